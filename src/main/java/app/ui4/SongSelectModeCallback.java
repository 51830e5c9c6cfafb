/*
 * Action-mode callback for DuplicateScanFragment. The ids for an action come from the adapter's
 * own selection, not from positions. Ending the mode resets the fragment's actionMode and
 * actionModeDirty and clears the adapter's selection. Preparing the mode mirrors actionModeDirty
 * into the select-all checkbox.
 */
package app.ui4;

import android.view.Menu;
import android.view.MenuItem;
import android.widget.CheckBox;
import android.widget.CompoundButton;

import androidx.appcompat.view.ActionMode;

import music.search.player.mp3player.cut.music.R;

import app.audio2.CheckedChangeListener;
import app.music.util.MediaUtils;
import app.premium.MultiTypeHolder;

public final class SongSelectModeCallback implements ActionMode.Callback {

	public final DuplicateScanFragment fragment;

	public SongSelectModeCallback(final DuplicateScanFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public final boolean onActionItemClicked(final ActionMode actionMode, final MenuItem menuItem) {
		// The adapter supplies the ids, so no cursor positions are read here.
		final long[] selectedIds = this.fragment.adapter.getSelectedIds();
		MediaUtils.performAction(this.fragment.getContext(), selectedIds, menuItem.getItemId(), new MultiTypeHolder(23, SongSelectModeCallback.this, actionMode));
		return true;
	}

	@Override
	public final boolean onCreateActionMode(final ActionMode actionMode, final Menu menu) {
		actionMode.getMenuInflater().inflate(R.menu.menu_actionmode_frag_alb, menu);
		return true;
	}

	@Override
	public final void onDestroyActionMode(final ActionMode actionMode) {

		final DuplicateScanFragment fragment = this.fragment;

		fragment.actionMode = null;
		// actionModeDirty is reset so the next mode's select-all checkbox starts unchecked.
		fragment.actionModeDirty = false;
		if (fragment.adapter != null) {
			fragment.adapter.clearSelection();
		}
	}

	@Override
	public final boolean onPrepareActionMode(final ActionMode actionMode, final Menu menu) {
		try {
			final CheckBox checkBox = (CheckBox) menu.findItem(R.id.action_selectall).getActionView();
			// Removing the listener before setChecked stops the restored state from firing the
			// select-all handler; it is put back afterwards.
			checkBox.setOnCheckedChangeListener((CompoundButton.OnCheckedChangeListener) null);
			checkBox.setChecked(this.fragment.actionModeDirty);
			checkBox.setOnCheckedChangeListener(new CheckedChangeListener(8, SongSelectModeCallback.this));
		} catch (final Exception ex) {
			ex.printStackTrace();
		}
		// False signals that the menu was not modified.
		return false;
	}
}
