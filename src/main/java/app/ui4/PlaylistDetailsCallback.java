/*
 * Action mode menu for playlist detail rows. It reads the selected positions from the keys of
 * adapter.selection and looks up the PlaylistRecord at each one. Remove deletes those records
 * through PlaylistDao and posts "playslschnged", which makes the fragments reload. Every other
 * item passes each record's endTime to MediaUtils.performAction. When the mode closes, it clears
 * fragment.actionMode and the selection.
 */
package app.ui4;

import android.util.SparseBooleanArray;
import android.view.Menu;
import android.view.MenuItem;

import androidx.appcompat.view.ActionMode;

import java.util.ArrayList;

import music.search.player.mp3player.cut.music.R;
import music.search.player.mp3player.cut.music.db.AppDatabase;

import dao.PlaylistDao;
import app.premium.MultiTypeHolder;
import app.model.PlaylistRecord;
import app.music.util.MediaUtils;

public final class PlaylistDetailsCallback implements ActionMode.Callback {
    public final PlaylistDetailFragment fragment;

    public PlaylistDetailsCallback(PlaylistDetailFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final boolean onCreateActionMode(ActionMode mode, Menu menu) {
        mode.getMenuInflater().inflate(R.menu.menu_actionmode_frag_playlist_details, menu);
        return true;
    }

    @Override
    public final boolean onPrepareActionMode(ActionMode mode, Menu menu) {
        // Returning false tells the framework that the menu was not changed.
        return false;
    }

    @Override
    public final boolean onActionItemClicked(ActionMode actionMode, MenuItem item) {
        if (item.getItemId() == R.id.action_remove) {
            PlaylistDao dao = AppDatabase.getInstance(fragment.getContext()).getPlaylistDao();
            ArrayList<PlaylistRecord> list = new ArrayList<>();
            // Any exception while collecting is only logged, so the records collected before it
            // are still deleted.
            try {
                if (fragment.adapter.items != null && fragment.adapter.selection != null) {
                    for (int i = 0; i < fragment.adapter.selection.size(); i++) {
                        int index = fragment.adapter.selection.keyAt(i);
                        list.add((PlaylistRecord) fragment.adapter.items.get(index));
                    }
                }
            } catch (Exception x) {
                x.printStackTrace();
            }
            dao.delete(list);
            // The playlist fragments reload when they receive this event.
            org.greenrobot.eventbus.EventBus.getDefault().post("playslschnged");
            if (actionMode != null) {
                actionMode.finish(); // Action picked, so close the CAB
            }
        } else {
            long[] alist = null;
            try {
                if (fragment.adapter.items != null && fragment.adapter.selection != null) {
                    // alist stays null when items or selection is null, and is passed to
                    // performAction as null in that case.
                    alist = new long[fragment.adapter.selection.size()];
                    for (int i = 0; i < fragment.adapter.selection.size(); i++) {
                        int index = fragment.adapter.selection.keyAt(i);
                        alist[i] = ((PlaylistRecord) fragment.adapter.items.get(index)).endTime;
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            // The menu item id tells performAction which action to run. The MultiTypeHolder built
            // with code 24 carries this callback and the mode.
            MediaUtils.performAction(fragment.getContext(), alist, item.getItemId(), new MultiTypeHolder(24, this, actionMode));
            if (actionMode != null) {
                actionMode.finish(); // Action picked, so close the CAB
            }
        }

        return true;
    }

    @Override
    public final void onDestroyActionMode(ActionMode mode) {

        // Clearing this field lets the next long press start a new action mode.
        fragment.actionMode = null;

        if (fragment.adapter != null) {
            SparseBooleanArray selected = fragment.adapter.selection;
            if (selected != null) {
                // Each selected row is notified before the selection is cleared, so those rows are
                // drawn again as unselected.
                for (int i = 0; i < selected.size(); i++) {
                    fragment.adapter.notifyItemChanged(selected.keyAt(i));
                }
            }
            selected.clear();

        }
    }
}
