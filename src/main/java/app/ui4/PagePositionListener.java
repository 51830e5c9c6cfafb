/*
 * On each page selection, sets the activity title to the adapter's page title and stores the
 * position under "savedpos" in HomeFragment's preferences. Scroll callbacks do nothing.
 */
package app.ui4;

import android.content.SharedPreferences;

import androidx.viewpager.widget.ViewPager;

public final class PagePositionListener implements ViewPager.OnPageChangeListener
{
	public final HomeFragment fragment;
	
	
	public PagePositionListener(HomeFragment frag){
		fragment = frag;
	}
	@Override
	public final void onPageScrollStateChanged(int position)
	{
	}

	@Override
	public final void onPageScrolled(int position, float positionOffset, int positionOffsetPixels)
	{
	}

	@Override
	public final void onPageSelected(int position)
	{
		int lastPage = fragment.lastPage;
		// A failed title update, such as one with no activity, is only logged, so the position is
		// still saved.
		try
		{
			if (fragment.pagerAdapter != null)
				fragment.getActivity().setTitle(fragment.pagerAdapter.getPageTitle(position));
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}
				int savedPosition = position;
			SharedPreferences prefs = fragment.prefs;
			// apply() writes in the background. Without prefs the position is not kept.
			if (prefs != null)
				prefs.edit().putInt("savedpos", savedPosition).apply();
	}
}
