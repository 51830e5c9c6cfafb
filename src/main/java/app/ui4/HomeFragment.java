package app.ui4;

import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.preference.PreferenceManager;
import androidx.viewpager.widget.ViewPager;

import app.res.AppUtils;

import music.search.player.mp3player.cut.music.R;
import music.search.player.mp3player.cut.music.widget.SlidingTabLayout;

/**
 * Library home: a tab strip over a pager of the library pages. The page order comes from
 * AppUtils.getDragOrder, and the pager reopens at the position saved in "savedpos".
 */
public class HomeFragment extends Fragment {

    public int[] pageOrder;
    public int lastPage;
    public LibraryPagerAdapter pagerAdapter;
    public SharedPreferences prefs;
    public ViewPager viewPager;
    public SlidingTabLayout tabLayout;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_home, container, false);
        prefs = PreferenceManager.getDefaultSharedPreferences(getActivity());
        // The order is read on every view creation, so a rebuilt home shows a newly saved order.
        pageOrder = AppUtils.getDragOrder(getActivity());
        lastPage = prefs.getInt("savedpos", 0);

        viewPager = view.findViewById(R.id.viewpager);
        // Pages are children of this fragment, so they go with it when home is replaced.
        pagerAdapter = new LibraryPagerAdapter(this, getChildFragmentManager());
        viewPager.setAdapter(pagerAdapter);

        tabLayout = view.findViewById(R.id.sliding_tabs);
        tabLayout.setViewPager(viewPager);
        viewPager.addOnPageChangeListener(new PagePositionListener(this));

        // A saved position past the last page falls back to the first. Moving the pager also
        // moves the tab strip, through the listener setViewPager added.
        if (lastPage < 0 || lastPage >= pagerAdapter.getCount()) lastPage = 0;
        viewPager.setCurrentItem(lastPage, false);
        getActivity().setTitle(pagerAdapter.getPageTitle(lastPage));
        return view;
    }
}
