package app.ui4;

import android.database.Cursor;
import android.os.Handler;
import android.view.View;

import app.list.TrackListDetailAdapter;
import app.res.ItemClickListener;

/**
 * Tap on a search details row: toggles the row while selecting, else plays the whole list from the
 * tapped row.
 */
public final class ContextItemHolder implements ItemClickListener {
    public final SearchDetailsFragment owner;

    public ContextItemHolder(SearchDetailsFragment owner) {
        this.owner = owner;
    }

    @Override
    public final void onItemClick(int position, View view) {
        if (owner.actionMode != null) {
            SearchDetailsFragment.toggleSelection(owner, position);
            owner.recyclerView.getAdapter().notifyItemChanged(position);
            return;
        }
        Cursor cursor = ((TrackListDetailAdapter) owner.recyclerView.getAdapter()).cursor;
        if (cursor != null) {
            new Handler().post(new CursorRunnable(this, cursor, position, 2));
        }
    }
}
