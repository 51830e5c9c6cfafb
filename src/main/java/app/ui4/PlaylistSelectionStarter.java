/*
 * Long-click starter for AlbumFragment2. It opens the action mode with actionModeCallback, toggles
 * and redraws the pressed row through albumAdapter, and darkens the action bar.
 */
package app.ui4;

import androidx.appcompat.app.AppCompatActivity;

import app.res.ActionModeSelectionListener;
import app.res.AppUtils;

public final class PlaylistSelectionStarter implements ActionModeSelectionListener
{

	public final AlbumFragment2 fragment;

	public PlaylistSelectionStarter(AlbumFragment2 f)
	{
		fragment = f;
	}
	@Override
	public final boolean onItemLongClick(int position)
	{
		// While a mode is open the long click is declined. ActionModeCallback.onDestroyActionMode
		// clearing actionMode is what allows a new one.
		if (fragment.actionMode != null)
		{
			return false;
		}
		fragment.actionMode = ((AppCompatActivity) fragment.getActivity()).startSupportActionMode(fragment.actionModeCallback);
		if (fragment.selectedPositions != null)
		{
			AlbumFragment2.toggleSelection(fragment, position);
			fragment.albumAdapter.notifyItemChanged(position);

		}
		AppUtils.blackenActionBar(fragment.getActivity());

		return true;
	}
	

}
