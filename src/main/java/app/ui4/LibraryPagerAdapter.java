/*
 * Builds the home pager from eight titles in fixed slot order. HomeFragment.pageOrder maps each
 * page index to a slot, and that slot picks both the fragment getItem creates and the title
 * getPageTitle returns.
 */
package app.ui4;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import music.search.player.mp3player.cut.music.R;

import app.ui.menu.FileListFragment;

public final class LibraryPagerAdapter extends FragmentPagerAdapter
{
	public final String[] titles;
	public final HomeFragment fragment;

	public LibraryPagerAdapter(HomeFragment f, FragmentManager fm)
	{
		super(fm);
		fragment = f;
		
	// Slot v titles page v. Slots 6 ("recent") and 7 ("genres") create AlbumFragment and
	// AlbumsFragment in getItem.
	titles= new String[]{
				fragment.getResources().getString(R.string.albm_mnu),fragment.getResources().getString(R.string.artst),
				fragment.getResources().getString(R.string.trck_mnu),fragment.getResources().getString(R.string.folder),
				fragment.getResources().getString(R.string.videos),fragment.getResources().getString(R.string.playlists_menu),
											fragment.getResources().getString(R.string.recent), fragment.getResources().getString(R.string.genres)
			};
	}

	@Override
	public final int getCount()
	{
		// Always eight pages, so pageOrder needs at least eight entries or lookups throw
		// ArrayIndexOutOfBoundsException.
		return titles.length;
	}

	@Override
	public final Fragment getItem(int index)
	{
		BaseFragment ret;
		// Each call builds a new fragment. FragmentPagerAdapter calls getItem only when it holds
		// no fragment for that position yet.
		switch (fragment.pageOrder[index])
		{
			case 0:
				ret = new AlbumFragment2();
				break;
			case 1:
				ret = new ArtistFragment();
				break;
			case 2:
				ret = new SongListFragment();
				break;
			case 3:
				ret = new FileListFragment();
				break;
			case 4:
				ret = new app.videofolders.AlbumFragment();
				break;
			case 5:
				ret = new PlaylistsFragment();
				break;
			case 6:
				ret = new AlbumFragment();
				break;
			case 7:
				ret = new AlbumsFragment();
				break;
			case 8:
				ret = new AlbumFragment3();
				break;
			default:
				ret = new AlbumFragment3();
				break;
		}
		return ret;
	}

	@Override
	public final CharSequence getPageTitle(int index)
	{

		// For example, pageOrder[0] = 2 gives page 0 the trck_mnu title and a SongListFragment.
		// The value 8 and unknown values show AlbumFragment3, an album list, so they take albm_mnu.
		int value = fragment.pageOrder[index];
		return titles[value >= 0 && value < titles.length ? value : 0];
	}
}
