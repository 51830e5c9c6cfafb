// Stand-in for the drag-sort list library (com.mobeta.android.dslv, not served here): its remove
// listener, told when a row is flung or dragged off the list.
package app.dragsort;

public interface DragRemoveCallback {
    default void remove(int which) {
    }
}
