// Stand-in for the drag-sort list library (com.mobeta.android.dslv, not served here): its drop
// listener, told when a dragged row is dropped at another position.
package app.dragsort;

public interface DragEventListener {
    default void drop(int from, int to) {
    }
}
