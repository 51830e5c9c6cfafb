/*
 * Drives the contextual action bar for album selection in AlbumsFragment. It inflates the album
 * action menu and syncs the select-all checkbox with the owner's selectAllChecked flag. On a click
 * it turns the selected names into an id array for MediaUtils.performAction, and it clears the
 * selection when the mode ends. It reads and writes the owner's public fields actionMode,
 * selectedIds and adapter, so those must be in place before the mode starts.
 */
package app.ui4;

import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.widget.CheckBox;

import androidx.appcompat.view.ActionMode;

import app.audio2.CheckedChangeListener;
import app.music.util.MediaUtils;
import app.premium.MultiTypeHolder;
import music.search.player.mp3player.cut.music.R;

public final class AlbumActionModeCallback implements ActionMode.Callback
{
    public final AlbumsFragment owner;
    public AlbumActionModeCallback(AlbumsFragment owner)
     {
         this.owner = owner;
     }

     @Override
     public boolean onCreateActionMode(ActionMode mode, Menu menu) {
         MenuInflater inflater = mode.getMenuInflater();
         inflater.inflate(R.menu.menu_actionmode_frag_alb, menu);

         return true;
     }

     @Override
    public boolean onPrepareActionMode(ActionMode mode, Menu menu) {

         try {
             MenuItem item = menu.findItem(R.id.action_selectall);
             CheckBox actView=(CheckBox)item.getActionView();
            // The listener is detached before setChecked so that restoring the stored state does
            // not fire it as if the user had tapped the box; it is reattached right after.
            actView.setOnCheckedChangeListener(null);
            actView.setChecked(owner.selectAllChecked);
             actView.setOnCheckedChangeListener(new CheckedChangeListener(3,this));
         } catch (Exception e){
             e.printStackTrace();
         }
         return false; // Return false if nothing is done
     }

     @Override
     public boolean onActionItemClicked(ActionMode mode, MenuItem item) {
         int itemId = item.getItemId();


             try {
                 // Every menu item, whatever its id, takes this same path. The item id is handed
                 // on to performAction, which picks the action; a failure is printed and the click
                 // still counts as handled.
                 long[] ids = MediaUtils.genreIdsFor(owner.getContext(), AlbumsFragment.getSelectedNames(owner));
                 MediaUtils.performAction(owner.getActivity(), ids, item.getItemId(), new MultiTypeHolder(24, this, mode));
             } catch (Exception e) {
                 e.printStackTrace();
             }



             return true;

     }

     @Override
     public void onDestroyActionMode(ActionMode mode) {
         // Clearing the owner's reference is what lets AlbumItemSelectListener start a new mode on
         // the next long press.
         owner.actionMode = null;
         if (owner.selectedIds != null) {
        	 owner.selectedIds.clear();
             // The whole list is redrawn so no row keeps a checked look after the ids are cleared.
             owner.adapter.notifyDataSetChanged();
         }
     }
}
