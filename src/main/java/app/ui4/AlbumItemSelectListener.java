/*
 * Starts album selection on long press: if no action mode is running, it opens one with the
 * owner's callback, toggles the pressed position and redraws that row.
 */
package app.ui4;

import androidx.appcompat.app.AppCompatActivity;

import app.res.ActionModeSelectionListener;
import app.res.AppUtils;

public final class AlbumItemSelectListener implements ActionModeSelectionListener
{
    public final AlbumsFragment owner;
    public AlbumItemSelectListener(AlbumsFragment owner)
    {
      this.owner = owner;
    }

    @Override
    public boolean onItemLongClick(int index)
    {
        // A running mode means selection is already active; returning false leaves this press
        // unhandled.
        if (owner.actionMode != null) {
            return false;
        }

        int pos =index;
        owner.actionMode = ((AppCompatActivity) owner.getActivity()).startSupportActionMode(owner.actionModeCallback);
        if (owner.selectedIds != null) {
            AlbumsFragment.toggleSelection(owner, pos);
            owner.adapter.notifyItemChanged(pos);
        }
        AppUtils.blackenActionBar(owner.getActivity());
        return true;
    }
}
