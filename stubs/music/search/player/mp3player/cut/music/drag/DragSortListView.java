// Stand-in for the drag-sort list library (com.mobeta.android.dslv, not served here): a ListView
// whose rows can be dragged to another position or removed. Its controller (DragFlingHost) turns
// touches into startDrag/dragTo/stopDrag; a drop goes to dropListener, a removal to removeListener,
// and the owner reloads the rows.
package music.search.player.mp3player.cut.music.drag;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ListView;

import app.dragsort.DragEventListener;
import app.dragsort.DragFlingHost;
import app.dragsort.DragRemoveCallback;

public class DragSortListView extends ListView {
    public static final int IDLE = 0;
    public static final int DRAGGING = 4;

    public DragRemoveCallback removeListener;
    public DragEventListener dropListener;
    public DragFlingHost dragController;
    public boolean dragEnabled = true;
    public boolean flingRemove;
    public int dragState = IDLE;
    public int dragFrom = -1;
    public int dragTo = -1;
    public View draggedRow;

    public DragSortListView(Context context) {
        super(context);
    }

    public DragSortListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void startDrag(int position) {
        dragState = DRAGGING;
        dragFrom = position;
        dragTo = position;
        flingRemove = false;
        draggedRow = getChildAt(position - getFirstVisiblePosition());
        if (draggedRow != null) {
            draggedRow.setAlpha(0.5f);
        }
    }

    /** Moves the dragged row's target to the row under (x, y); the row follows the finger. */
    public void dragTo(int x, int y) {
        int position = pointToPosition(x, y);
        if (position >= 0) {
            dragTo = position;
        }
        if (draggedRow != null) {
            draggedRow.setTranslationY(y - draggedRow.getTop() - draggedRow.getHeight() / 2f);
        }
    }

    /** Ends the drag: removes the row, or drops it at its target. Returns false when no drag ran. */
    public boolean stopDrag(boolean remove, float velocityX) {
        if (dragState != DRAGGING) {
            return false;
        }
        int from = dragFrom;
        int to = dragTo;
        endDrag();
        if (remove) {
            if (removeListener != null) {
                removeListener.remove(from);
            }
        } else if (from != to && dropListener != null) {
            dropListener.drop(from, to);
        }
        return true;
    }

    /** Ends the drag and leaves the rows as they were. */
    public void cancelDrag() {
        if (dragState == DRAGGING) {
            endDrag();
        }
    }

    private void endDrag() {
        if (draggedRow != null) {
            draggedRow.setAlpha(1f);
            draggedRow.setTranslationY(0f);
            draggedRow = null;
        }
        dragState = IDLE;
    }
}
