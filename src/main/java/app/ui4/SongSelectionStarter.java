/*
 * Starts SearchDetailsFragment's song selection mode on a long press, toggles the pressed position
 * and redraws that row. The mode is stored before toggling because toggleSelection sets its title.
 * A press made during an open mode returns false, so it is not consumed.
 */
package app.ui4;

import androidx.appcompat.app.AppCompatActivity;

import app.res.ActionModeSelectionListener;
import app.res.AppUtils;

public final class SongSelectionStarter implements ActionModeSelectionListener {

	public final SearchDetailsFragment fragment;

	public SongSelectionStarter(final SearchDetailsFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public final boolean onItemLongClick(int n) {
		if (fragment.actionMode == null) {
			fragment.actionMode = ((AppCompatActivity) fragment.getActivity())
					.startSupportActionMode(fragment.actionModeCallback);
			if (fragment.selectedPositions != null) {
				SearchDetailsFragment.toggleSelection(fragment, n);
				fragment.recyclerView.getAdapter().notifyItemChanged(n);
			}
			AppUtils.blackenActionBar(fragment.getActivity());
			return true;
		}
		return false;
	}
}
