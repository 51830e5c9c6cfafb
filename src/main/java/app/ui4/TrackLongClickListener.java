/*
 * Starts the song list action mode on a long press, selects the pressed row, and darkens the
 * action bar. It returns false without doing anything when a mode is already open.
 */
package app.ui4;

import androidx.appcompat.app.AppCompatActivity;

import app.list.CursorListAdapter;
import app.res.ActionModeSelectionListener;
import app.res.AppUtils;

public final class TrackLongClickListener implements ActionModeSelectionListener {
    public final SongListFragment fragment;

    public TrackLongClickListener(SongListFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final boolean onItemLongClick(int pos) {
        if (this.fragment.actionMode != null) return false;
        // The mode is assigned first, because toggleSelection sets the title of
        // fragment.actionMode.
        this.fragment.actionMode = ((AppCompatActivity) this.fragment.getActivity()).startSupportActionMode(this.fragment.actionCallback);
        if (this.fragment.selected != null) {
            SongListFragment.toggleSelection(this.fragment, pos);
            ((CursorListAdapter) this.fragment.recyclerView.getAdapter()).notifyItemChanged(pos);
        }
        AppUtils.blackenActionBar(this.fragment.getActivity());

        return true;
    }
}
