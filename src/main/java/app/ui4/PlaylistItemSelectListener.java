/*
 * Starts playlist selection on long press. With no mode running and a position at or past the
 * owner's viewType, it opens the owner's action mode, flips the position in the adapter's
 * SparseBooleanArray and redraws that row.
 */
package app.ui4;

import android.util.SparseBooleanArray;

import androidx.appcompat.app.AppCompatActivity;

import app.list.PlaylistEditAdapter;
import app.res.ActionModeSelectionListener;
import app.res.AppUtils;

public final class PlaylistItemSelectListener implements ActionModeSelectionListener
{
    public final PlaylistsFragment owner;
    public PlaylistItemSelectListener(PlaylistsFragment owner)
    {
      this.owner = owner;
    }

    @Override
    public boolean onItemLongClick(int  index)
    {
        if (owner.actionMode != null) {
            return false;
        }
        int pos = index;
        // Positions below viewType are refused; e.g. with viewType 2, long presses on positions 0
        // and 1 return false and start no mode.
        if (pos < owner.viewType) {
            return false;
        }



        owner.actionMode = ((AppCompatActivity) owner.getActivity()).startSupportActionMode(owner.actionModeCallback);
        PlaylistEditAdapter adapter = owner.adapter;
        if (adapter != null) {

            SparseBooleanArray selection = adapter.selection;
            // Flipping with delete instead of storing false keeps the array holding only selected
            // positions, which the action mode callback walks with keyAt.
            if (selection.get(pos,false)) {
                selection.delete(pos);
            } else {
                selection.put(pos, true);
            }
            adapter.notifyItemChanged(pos);
        }
        AppUtils.blackenActionBar(owner.getActivity());

        return true;
    }
}
