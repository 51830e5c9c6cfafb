/*
 * Starts the playlist detail action mode on a long press and toggles the pressed row in the
 * adapter's selection. When an action mode is already active, it returns false without changing
 * anything.
 */
package app.ui4;

import android.util.SparseBooleanArray;

import androidx.appcompat.app.AppCompatActivity;

import app.res.ActionModeSelectionListener;
import app.res.AppUtils;

public final class PlaylistDetailLongClickListener implements ActionModeSelectionListener {
    public final PlaylistDetailFragment fragment;

    public PlaylistDetailLongClickListener(PlaylistDetailFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final boolean onItemLongClick(int position) {
        if (fragment.actionMode != null) {
            return false;
        }
        fragment.actionMode = ((AppCompatActivity) fragment.getActivity()).startSupportActionMode(fragment.actionModeCallback);
        if (fragment.adapter != null) {
            SparseBooleanArray selected = fragment.adapter.selection;
            // SparseBooleanArray toggle: a true entry is deleted rather than set to false, so the
            // keys of the array are exactly the selected positions. For example, pressing row 2
            // twice leaves the array empty.
            if (selected.get(position, false)) {
                selected.delete(position);
            } else {
                selected.put(position, true);
            }
            fragment.adapter.notifyItemChanged(position);
        }
        AppUtils.blackenActionBar(fragment.getActivity());
        return true;
    }
}
