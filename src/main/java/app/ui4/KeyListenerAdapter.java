/*
 * One View.OnKeyListener serves many list fragments, and kind picks the branch and the class the
 * fragment is cast to. In the per-fragment kinds, a back key down is consumed while that fragment
 * has an action mode, so back does not leave the screen. Other keys, and back without a mode,
 * return false. Kind 4 adds folder navigation for the file list, and unlisted kinds pop the back
 * stack.
 */
package app.ui4;

import android.view.KeyEvent;
import android.view.View;

import androidx.fragment.app.Fragment;

import music.search.player.mp3player.cut.music.MainActivity;

import app.ui.menu.FileListFragment;

public final class KeyListenerAdapter implements View.OnKeyListener
{
	/**
	 * Kind and fragment must match. For kinds other than 4 and the default, a wrong pair throws
	 * ClassCastException on the first back key down.
	 */
	public final int kind;
	public final Fragment fragment;
	
	public KeyListenerAdapter(Fragment fragment, int kind)
	{
		this.kind = kind;
		this.fragment = fragment;
	}
	
	@Override
	public final boolean onKey(View v, int keyCode, KeyEvent event)
	{
		switch (kind)
		{
				case 0:
					// The && chain short-circuits, so the cast and the actionMode read happen only
					// for a back key down. A back key up returns false.
					if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN && ((AlbumFragment2)fragment).actionMode != null)
					{
						return true;
					}
					return false;
						case 1:
						if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN && ((ArtistFragment)fragment).actionMode != null)
						{
							return true;
						}
						return false;
						case 2:
						if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN && ((AlbumsFragment)fragment).actionMode != null)
						{
							return true;
						}
						return false;
						case 3:
						if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN && ((SongListFragment)fragment).actionMode != null)
						{
							return true;
						}
						return false;
						// Back key up is always consumed. Back key down is consumed outside
						// MainActivity or while a mode is open. When navigating, it calls
						// navigateUp(false) instead of leaving.
						case 4:
							 if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (event.getAction() != KeyEvent.ACTION_DOWN) {
                return true;
            }
                try {
                    FileListFragment fragment = (FileListFragment)KeyListenerAdapter.this.fragment;

                    if (!(fragment.getActivity() instanceof MainActivity)) {
                        return true;
                    }
					if (fragment.actionMode != null)
                    {
                        return true;
                    }
                    if (fragment.navigating) {
                        fragment.navigateUp(false);
                        return true; 
                    }
			
                } catch (Exception e) {
                    e.printStackTrace();
                    return true;
                }
        }

        // Non-back keys, and a back down in MainActivity with nothing to undo, return false so the
        // activity handles back.
        return false;
						case 5:
							if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN && ((AlbumFragment3)fragment).actionMode != null)
							{
								return true;
							}
							return false;
						case 6:
							if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN && ((BucketSongsFragment)fragment).actionMode != null)
							{
								return true;
							}
							return false;
						case 7:
							if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN && ((DuplicateScanFragment)fragment).actionMode != null)
							{
								return true;
							}
							return false;
						case 8:
							if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN && ((PlaylistsFragment)fragment).actionMode != null)
							{
								return true;
							}
							return false;
						case 9:
							if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN && ((PlaylistDetailFragment)fragment).actionMode != null)
							{
								return true;
							}
							return false;
						case 10:
							if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN && ((QueueFragment)fragment).actionMode != null)
							{
								return true;
							}
							return false;
						case 11:
							if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN && ((AlbumFragment)fragment).actionMode != null)
							{
								return true;
							}
							return false;
						case 12:
							if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN && ((SearchDetailsFragment)fragment).actionMode != null)
							{
								return true;
							}
							return false;
						case 13:
							if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN && ((app.videofolders.SubtitleDetailFragment)fragment).actionMode != null)
						    {
								return true;
							}
							return false;
						case 14:
							// The package-qualified name keeps this distinct from
							// app.ui4.AlbumFragment, which kind 11 uses.
							if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN && ((app.videofolders.AlbumFragment)fragment).actionMode != null)
							{
								return true;
							}
							return false;
				// Other kinds pop the back stack on a back key down and consume back keys of either
				// action, and the fragment must be a BackStackFragment.
				default:
					if (keyCode == KeyEvent.KEYCODE_BACK)
						{
						if (event.getAction() == KeyEvent.ACTION_DOWN)
							fragment.getActivity().getSupportFragmentManager().popBackStack();
						return true;
					}
					
					return false;
		}
	}
}
