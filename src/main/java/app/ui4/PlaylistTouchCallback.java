/*
 * Lets playlist rows be dragged up and down to reorder them, with swiping turned off (swipe flags
 * 0). All other drag handling is inherited from DragCallback, built with the given adapter.
 */
package app.ui4;

import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.RecyclerView;

import drag.DragCallback;
import app.list.TrackListAdapter;

public final class PlaylistTouchCallback extends DragCallback {
    public PlaylistTouchCallback(TrackListAdapter adapter) {
        super(adapter);
    }

    @Override
    public final int getMovementFlags(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder) {
        // Only vertical drag directions are allowed.
        return makeMovementFlags(ItemTouchHelper.UP | ItemTouchHelper.DOWN, 0);
    }
}
