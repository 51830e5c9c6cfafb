/*
 * Starts artist selection mode on a long press and selects the pressed row. actionMode is assigned
 * before toggleSelection runs, because that method writes the title onto it. When a mode is
 * already open the press is not consumed, and the click listener toggles items instead.
 */
package app.ui4;

import androidx.appcompat.app.AppCompatActivity;

import app.res.ActionModeSelectionListener;
import app.res.AppUtils;

public final class ArtistSelectionStarter implements ActionModeSelectionListener {

	public final ArtistFragment fragment;

	public ArtistSelectionStarter(final ArtistFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public final boolean onItemLongClick(final int n) {
		if (fragment.actionMode != null) {
			return false;
		}
		fragment.actionMode = ((AppCompatActivity) fragment.getActivity()).startSupportActionMode(fragment.actionModeCallback);
		if (fragment.selectedPositions != null) {
			ArtistFragment.toggleSelection(fragment, n);
			fragment.recyclerView.getAdapter().notifyItemChanged(n);
		}
		AppUtils.blackenActionBar(fragment.getActivity());
		return true;
	}
}
