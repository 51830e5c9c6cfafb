/*
 * Action-mode callback for artist selection in ArtistFragment. Chosen menu actions turn the
 * selected positions into artist strings read from the adapter cursor, expand them into song ids
 * and hand them to MediaUtils.performAction. Ending the mode clears the fragment's reference and
 * the shared selection list. Preparing the mode syncs the select-all checkbox with the fragment's
 * pendingInvalidate flag.
 */
package app.ui4;

import android.database.Cursor;
import android.view.Menu;
import android.view.MenuItem;
import android.widget.CheckBox;
import android.widget.CompoundButton;

import androidx.appcompat.view.ActionMode;

import java.util.ArrayList;

import music.search.player.mp3player.cut.music.R;

import app.audio2.CheckedChangeListener;
import app.list.ArtistAdapter;
import app.music.util.MediaUtils;
import app.premium.MultiTypeHolder;

public final class ArtistSelectModeCallback implements ActionMode.Callback {

	public final ArtistFragment fragment;

	public ArtistSelectModeCallback(final ArtistFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public final boolean onActionItemClicked(ActionMode actionMode, MenuItem menuItem) {
		try {
			Cursor mcurspr = ((ArtistAdapter) fragment.recyclerView.getAdapter()).cursor;
			if (mcurspr != null) {
				// Values are read from the cursor row at each selected position, and
				// idsForCategory then collects the songs for them, both with the same category
				// code 100.
				String[] column = MediaUtils.readStrings(mcurspr, fragment.selectedPositions, 100);
				long[] songs = MediaUtils.idsForCategory(fragment.getContext(), column, 100);
				MediaUtils.performAction(fragment.getActivity(), songs, menuItem.getItemId(), new MultiTypeHolder(20, ArtistSelectModeCallback.this, actionMode));
			}
		} catch (Exception e) {
			e.printStackTrace();
		}

		return true;
	}

	@Override
	public final boolean onCreateActionMode(ActionMode actionMode, Menu menu) {
		actionMode.getMenuInflater().inflate(R.menu.menu_actionmode_frag_alb, menu);
		return true;
	}

	@Override
	public final void onDestroyActionMode(ActionMode actionMode) {
		fragment.actionMode = null;
		ArrayList selectedPositions = fragment.selectedPositions;
		if (selectedPositions != null) {
			selectedPositions.clear();
			// Every row is redrawn because any number of selected rows may need their checked look
			// removed.
			fragment.recyclerView.getAdapter().notifyDataSetChanged();
		}
	}

	@Override
	public final boolean onPrepareActionMode(ActionMode actionMode, Menu menu) {
		try {
			CheckBox checkBox = (CheckBox) menu.findItem(R.id.action_selectall).getActionView();
			// The listener is detached before setChecked so the programmatic check does not fire
			// the select-all handler, then reattached.
			checkBox.setOnCheckedChangeListener((CompoundButton.OnCheckedChangeListener) null);
			checkBox.setChecked(fragment.pendingInvalidate);
			checkBox.setOnCheckedChangeListener(new CheckedChangeListener(2, ArtistSelectModeCallback.this));
		} catch (Exception e) {
			e.printStackTrace();
		}

		// Returning false tells the action mode the menu itself was not changed.
		return false;
	}
}
