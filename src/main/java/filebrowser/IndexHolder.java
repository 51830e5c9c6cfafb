/*
 * Stores the int kind given at construction, as a ResultListener.
 */
package filebrowser;

public final class IndexHolder implements ResultListener {
    public final int kind;

    public IndexHolder(int kind) {
        this.kind = kind;
    }
}
