/*
 * Runs the contextual action bar of the album list in AlbumFragment3. When an action is tapped,
 * the selected list positions become album id strings read from the adapter's cursor, and these go
 * through MediaUtils. Each time the mode is prepared, the select-all checkbox is set again from
 * the fragment's flag. Ending the mode clears the fragment's mode reference and the adapter's
 * selection, so a later long press can start a new mode.
 */
package app.ui4;

import android.content.Context;
import android.database.Cursor;
import android.view.Menu;
import android.view.MenuItem;
import android.widget.CheckBox;

import androidx.appcompat.view.ActionMode;

import app.audio2.CheckedChangeListener;
import app.premium.MultiTypeHolder;
import app.list.AlbumListAdapter;
import app.music.util.MediaUtils;

import music.search.player.mp3player.cut.music.R;

public final class AlbumActionModeCallback2 implements ActionMode.Callback {

    public final AlbumFragment3 fragment;

    public AlbumActionModeCallback2(AlbumFragment3 fragment) {
        this.fragment = fragment;
    }

    @Override
    public final boolean onActionItemClicked(ActionMode actionMode, MenuItem item) {
        Context context = this.fragment.getContext();
        AlbumListAdapter cur = this.fragment.adapter;
        // Each selected position key is looked up on the cursor and its id column is read. A
        // position the cursor cannot move to yields "0", so the array length always equals the
        // selection count. For selected positions 2 and 5 over a four-row cursor, the result is
        // the id of row 2 followed by "0". With no cursor or no selection map, null is passed on.
        String[] albumIds = null;
        Cursor cursor = cur.getCursor();
        if (cursor == null || cur.selectedItems == null) {
            albumIds = null;
        } else {
            albumIds = new String[cur.selectedItems.size()];
            int index = 0;
            while (true) {
                if (index >= cur.selectedItems.size()) {
                    break;
                }
                if (cursor.moveToPosition(cur.selectedItems.keyAt(index))) {
                    albumIds[index] = String.valueOf(cursor.getLong(cur.idColumn));
                } else {
                    albumIds[index] = "0";
                }
                ++index;
            }
        }
        // The id strings and the code 101 go to MediaUtils.idsForCategory. The resulting long
        // array and the tapped menu id are handed to performAction, together with this callback
        // and the mode.
        final long[] trackIds = MediaUtils.idsForCategory(context, albumIds, 101);
        MediaUtils.performAction(this.fragment.getContext(), trackIds, item.getItemId(),
                new MultiTypeHolder(22, this, actionMode));
        return true;
    }

    @Override
    public final boolean onCreateActionMode(ActionMode actionMode, Menu menu) {
        actionMode.getMenuInflater().inflate(R.menu.menu_actionmode_frag_alb, menu);
        return true;
    }

    @Override
    public final void onDestroyActionMode(ActionMode actionMode) {
        // Clearing the reference lets AlbumLongClickListener start a new mode, because it refuses
        // while one is open.
        this.fragment.actionMode = null;
        this.fragment.selectAllChecked = false;
        final AlbumListAdapter adapter = this.fragment.adapter;
        if (adapter != null) {
            adapter.selectedItems.clear();
            adapter.notifyDataSetChanged();
        }
    }

    @Override
    public final boolean onPrepareActionMode(ActionMode actionMode, Menu menu) {
        try {
            CheckBox checkBox = (CheckBox) menu.findItem(R.id.action_selectall).getActionView();
            // The listener is detached before setChecked, so restoring the state from
            // selectAllChecked does not fire it; a fresh listener is then attached.
            checkBox.setOnCheckedChangeListener(null);
            checkBox.setChecked(this.fragment.selectAllChecked);
            checkBox.setOnCheckedChangeListener(new CheckedChangeListener(6, this));
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }
}
