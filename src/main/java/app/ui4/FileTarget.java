package app.ui4;

/**
 * A row of a file list: target is the list's fragment and index the row.
 */
public final class FileTarget {
    public final Object target;
    public final int index;

    public FileTarget(Object target, int index) {
        this.target = target;
        this.index = index;
    }
}
