/*
 * Handles taps on song rows. While an action mode is open, a tap toggles the row's selection and
 * redraws that row. Otherwise it posts a CursorRunnable of kind 0, which plays the cursor's tracks
 * starting from the tapped position.
 */
package app.ui4;

import android.database.Cursor;
import android.os.Handler;
import android.view.View;

import app.list.CursorListAdapter;
import app.res.ItemClickListener;

public final class TrackClickListener implements ItemClickListener {
    public final SongListFragment fragment;

    public TrackClickListener(SongListFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onItemClick(int pos, View view) {
        if (this.fragment.actionMode != null) {
            SongListFragment.toggleSelection(this.fragment, pos);
            ((CursorListAdapter) this.fragment.recyclerView.getAdapter()).notifyItemChanged(pos);
            return;
        }
        Cursor cursor = ((CursorListAdapter) this.fragment.recyclerView.getAdapter()).cursor;
        if (cursor != null) {
            // Posting to a new Handler on this thread runs playback after the current click has
            // been handled, not during it.
            new Handler().post(new CursorRunnable(this, cursor, pos, 0));
        }
    }
}
