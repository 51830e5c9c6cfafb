package app.ui4;

import app.dragsort.DragEventListener;

/**
 * The constructor argument is ignored; the class adds no behaviour of its own.
 */
public final class NullDragListener implements DragEventListener {
    public NullDragListener(int i) {
    }
}
