// Stand-in for the drag-sort list library (com.mobeta.android.dslv, not served here): its touch
// controller. A touch that starts on a row's drag handle (the view with dragHandleId) picks the row
// up; moving carries it over the rows below the finger; lifting drops it there. With removeEnabled,
// a row dragged sideways by more than half the list width is removed instead.
package app.dragsort;

import android.graphics.Rect;
import android.view.MotionEvent;
import android.view.View;

import music.search.player.mp3player.cut.music.drag.DragSortListView;

public class DragFlingHost implements View.OnTouchListener {
    public final DragSortListView listView;
    public int dragHandleId;
    public boolean removeEnabled;
    public boolean sortEnabled = true;
    public int dragInitMode;
    public boolean flingArmed;
    public int dragOffset;
    public float downX;

    public DragFlingHost(DragSortListView listView) {
        this.listView = listView;
    }

    /** Position of the row whose drag handle lies under (x, y), or -1. */
    public int handlePosition(int x, int y) {
        int position = listView.pointToPosition(x, y);
        if (position < 0) {
            return -1;
        }
        View row = listView.getChildAt(position - listView.getFirstVisiblePosition());
        if (row == null) {
            return -1;
        }
        View handle = dragHandleId != 0 ? row.findViewById(dragHandleId) : row;
        if (handle == null) {
            return -1;
        }
        Rect rect = new Rect();
        handle.getHitRect(rect);
        // The handle's rect is relative to its parent; walk up to the row.
        View parent = (View) handle.getParent();
        while (parent != null && parent != row) {
            rect.offset(parent.getLeft(), parent.getTop());
            parent = parent.getParent() instanceof View ? (View) parent.getParent() : null;
        }
        return rect.contains(x, y - row.getTop()) ? position : -1;
    }

    @Override
    public boolean onTouch(View view, MotionEvent event) {
        if (!listView.dragEnabled) {
            return false;
        }
        int x = (int) event.getX();
        int y = (int) event.getY();
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN: {
                int position = sortEnabled || removeEnabled ? handlePosition(x, y) : -1;
                if (position < 0) {
                    return false;
                }
                downX = event.getX();
                dragOffset = 0;
                flingArmed = true;
                listView.startDrag(position);
                return true;
            }
            case MotionEvent.ACTION_MOVE:
                if (listView.dragState != DragSortListView.DRAGGING) {
                    return false;
                }
                dragOffset = (int) (event.getX() - downX);
                if (sortEnabled) {
                    listView.dragTo(x, y);
                }
                return true;
            case MotionEvent.ACTION_UP:
                if (listView.dragState != DragSortListView.DRAGGING) {
                    return false;
                }
                listView.flingRemove = removeEnabled && Math.abs(dragOffset) > listView.getWidth() / 2;
                listView.stopDrag(listView.flingRemove, 0f);
                return true;
            case MotionEvent.ACTION_CANCEL:
                listView.cancelDrag();
                return false;
        }
        return false;
    }
}
