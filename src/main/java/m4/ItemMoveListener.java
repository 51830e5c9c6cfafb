package m4;

/**
 * An adapter whose rows DragCallback moves. onItemMove runs for each step of a drag, and
 * onItemsChanged once the dragged row is dropped.
 */
public interface ItemMoveListener {
    void onItemMove(int from, int to);

    void onItemsChanged();

    default void refresh() {
    }
}
