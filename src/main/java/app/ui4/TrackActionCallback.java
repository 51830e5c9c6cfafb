/*
 * Action mode for the song list. The menu actions run on the ids at the selected cursor positions.
 * The select-all checkbox is kept in step with fragment.selectAllChecked. When the mode ends, the
 * fragment's actionMode and selection are cleared and the list is redrawn.
 */
package app.ui4;

import android.database.Cursor;
import android.view.Menu;
import android.view.MenuItem;
import android.widget.CheckBox;

import androidx.appcompat.view.ActionMode;

import music.search.player.mp3player.cut.music.R;

import app.premium.MultiTypeHolder;
import app.list.CursorListAdapter;
import app.music.util.MediaUtils;
import app.audio2.CheckedChangeListener;

public final class TrackActionCallback implements ActionMode.Callback {
    public final SongListFragment fragment;

    public TrackActionCallback(SongListFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final boolean onActionItemClicked(ActionMode mode, MenuItem item) {
        // The adapter must be a CursorListAdapter. When its cursor is null, no action runs, but
        // the click still counts as handled.
        Cursor cursor = ((CursorListAdapter) fragment.recyclerView.getAdapter()).cursor;
        if (cursor != null) {
            // Collects the ids at fragment.selected from the cursor and passes them, with the menu
            // item id, to performAction. The MultiTypeHolder built with code 21 carries this
            // callback and the mode.
            MediaUtils.performAction(fragment.getActivity(), MediaUtils.idsAtPositions(cursor, fragment.selected), item.getItemId(), new MultiTypeHolder(21, this, mode));
        }
        return true;
    }

    @Override
    public final boolean onCreateActionMode(ActionMode mode, Menu menu) {
        mode.getMenuInflater().inflate(R.menu.menu_actionmode_frag_alb, menu);

        return true;
    }

    @Override
    public final void onDestroyActionMode(ActionMode mode) {
        // Clearing actionMode lets TrackLongClickListener start a new mode. The full redraw then
        // shows every row as unselected.
        fragment.actionMode = null;
        if (fragment.selected != null) {
            fragment.selected.clear();
            fragment.recyclerView.getAdapter().notifyDataSetChanged();
        }
    }

    @Override
    public final boolean onPrepareActionMode(ActionMode mode, Menu menu) {
        try {
            MenuItem item = menu.findItem(R.id.action_selectall);
            CheckBox checkBox = (CheckBox) item.getActionView();
            // The listener is removed before setChecked and restored afterwards, so setting the
            // checkbox from code does not trigger the select-all handler.
            checkBox.setOnCheckedChangeListener(null);
            checkBox.setChecked(fragment.selectAllChecked);
            checkBox.setOnCheckedChangeListener(new CheckedChangeListener(4, this));
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Returning false tells the framework that the menu was not changed.
        return false;
    }
}
