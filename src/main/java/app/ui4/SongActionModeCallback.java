/*
 * Action-mode callback for song selection in SearchDetailsFragment. A menu action maps the
 * selected positions to song ids through the adapter cursor and runs MediaUtils.performAction on
 * them. Ending the mode clears the fragment's actionMode and selection and redraws the list.
 * Unlike the artist and duplicate callbacks, preparing the mode sets up no select-all checkbox.
 */
package app.ui4;

import android.database.Cursor;
import android.view.Menu;
import android.view.MenuItem;

import androidx.appcompat.view.ActionMode;
import androidx.recyclerview.widget.RecyclerView;


import music.search.player.mp3player.cut.music.R;

import app.list.TrackListDetailAdapter;
import app.music.util.MediaUtils;
import app.premium.MultiTypeHolder;

public final class SongActionModeCallback implements ActionMode.Callback {

	public final SearchDetailsFragment fragment;

	public SongActionModeCallback(final SearchDetailsFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public final boolean onActionItemClicked(final ActionMode actionMode, final MenuItem menuItem) {
		RecyclerView recyclerView = fragment.recyclerView;
		// Without a list there is nothing to act on, but true still marks the click as handled.
		if (recyclerView == null) {
			return true;
		}
		Cursor cursor = ((TrackListDetailAdapter) recyclerView.getAdapter()).cursor;
		if (cursor != null) {
			// Ids are looked up at the selected cursor positions, so the positions must still
			// match the cursor behind the adapter.
			long[] songIds = MediaUtils.idsAtPositions(cursor, fragment.selectedPositions);
			MediaUtils.performAction(fragment.getActivity(), songIds, menuItem.getItemId(), new MultiTypeHolder(29, SongActionModeCallback.this, actionMode));

		}
		return true;
	}

	@Override
	public final boolean onCreateActionMode(final ActionMode actionMode, final Menu menu) {
		actionMode.getMenuInflater().inflate(R.menu.menu_actionmode_frag_alb, menu);
		return true;
	}

	@Override
	public final void onDestroyActionMode(final ActionMode actionMode) {
		// Nulling the field lets SongSelectionStarter open a new mode on the next long press.
		fragment.actionMode = null;
		if (fragment.selectedPositions != null) {
			fragment.selectedPositions.clear();
			fragment.recyclerView.getAdapter().notifyDataSetChanged();
		}
	}

	@Override
	public final boolean onPrepareActionMode(final ActionMode actionMode, final Menu menu) {
		// False tells the action mode that the menu was not changed.
		return false;
	}
}
