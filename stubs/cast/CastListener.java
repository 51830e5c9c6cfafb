// Stand-in for a Cast helper library over the Cast framework (not served here): no device is found, so it never connects; the menu gets its cast button.
package cast;

/** Hears that a cast session connected or changed. */
public interface CastListener {
    void onConnected();

    default void onChanged() {
    }
}
