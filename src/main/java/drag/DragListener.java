package drag;

import androidx.recyclerview.widget.RecyclerView;

/**
 * Told when a row's drag handle is touched, so that the screen's ItemTouchHelper starts dragging
 * that row.
 */
public interface DragListener {
    void startDrag(RecyclerView.ViewHolder viewHolder);
}
