/*
 * Keeps a SlidingTabLayout's tab strip in step with a ViewPager. While pages scroll, it moves the
 * strip's indicator by position and fraction and scrolls the layout to follow. When a page is
 * selected while the pager is idle, it snaps the indicator to that page. On every selection it
 * marks only the matching tab child as selected. scrollState keeps the last scroll state for
 * onPageSelected to check.
 */
package app.widget;

import android.view.View;

import androidx.viewpager.widget.ViewPager;

import music.search.player.mp3player.cut.music.widget.SlidingTabLayout;

public final class SlidingTabPageListener implements ViewPager.OnPageChangeListener {
    public final SlidingTabLayout tabLayout;
    public int scrollState;

    public SlidingTabPageListener(SlidingTabLayout layout) {
        this.tabLayout = layout;
    }

    @Override
    public final void onPageScrollStateChanged(int state) {
        scrollState = state;
        int defaultMode = SlidingTabLayout.defaultMode;
    }

    @Override
    public final void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        int tabCount = tabLayout.tabStrip.getChildCount();
        // An empty strip or a position outside its children is ignored.
        if (tabCount != 0 && position >= 0 && position < tabCount) {
            TabIndicatorView indicator = tabLayout.tabStrip;
            indicator.selectedIndex = position;
            indicator.positionOffset = positionOffset;
            indicator.invalidate();

            View selectedTab = indicator.getChildAt(position);
            int extraOffset;
            if (selectedTab != null) {
                // The scroll follows the tab's width times the offset; for example, a 200 px tab
                // at offset 0.25 adds 50 px.
                extraOffset = (int) (selectedTab.getWidth() * positionOffset);
            } else {
                extraOffset = 0;
            }

            tabLayout.scrollToTab(position, extraOffset);
        }
    }

    @Override
    public final void onPageSelected(int position) {
        // State 0 is idle. During a drag or settle, onPageScrolled already moves the indicator, so
        // only idle selections are snapped here.
        if (scrollState == 0) {
            TabIndicatorView indicator = tabLayout.tabStrip;
            indicator.selectedIndex = position;
            indicator.positionOffset = 0.0F;
            indicator.invalidate();

            tabLayout.scrollToTab(position, 0);
        }

        // Runs in every scroll state, so at most one child reports selected.
        for (int i = 0; i < tabLayout.tabStrip.getChildCount(); ++i) {
            tabLayout.tabStrip.getChildAt(i).setSelected(position == i);
        }

    }
}
