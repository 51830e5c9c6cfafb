/*
 * Opens the AlbumFragment action mode on a long click and toggles the pressed row. While a mode is
 * already open the long click is declined with false.
 */
package app.ui4;

import androidx.appcompat.app.AppCompatActivity;

import app.res.ActionModeSelectionListener;
import app.res.AppUtils;

import app.list.CursorListAdapter;

public final class ActionModeStarter implements ActionModeSelectionListener
{

	public final AlbumFragment fragment;

	public ActionModeStarter(AlbumFragment f)
	{
		fragment = f;
	}
	@Override
	public final boolean onItemLongClick(int position)
	{
		if (fragment.actionMode != null)
		{
			return false;
		}
		// Storing the mode makes AlbumItemClickListener toggle selection on later taps instead of
		// opening items.
		fragment.actionMode = ((AppCompatActivity) fragment.getActivity()).startSupportActionMode(fragment.actionModeCallback);
		if (fragment.selectedPositions != null)
		{
			AlbumFragment.toggleSelection(fragment, position);
			((CursorListAdapter)fragment.recyclerView.getAdapter()).notifyItemChanged(position);

		}
		AppUtils.blackenActionBar(fragment.getActivity());

		return true;
	}
}
