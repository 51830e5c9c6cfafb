package music.search.player.mp3player.cut.music.widget;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import app.ui.ClickHandler;
import app.widget.SlidingTabPageListener;
import app.widget.TabIndicatorView;

import music.search.player.mp3player.cut.music.R;

/**
 * Scrollable strip of page titles above a ViewPager. A tap on a title moves the pager
 * (ClickHandler kind 11); SlidingTabPageListener moves the indicator and the scroll with the pager.
 */
public class SlidingTabLayout extends HorizontalScrollView {

    public static int defaultMode = 0;

    public final TabIndicatorView tabStrip;
    public ViewPager viewPager;
    // Keeps the selected tab this far from the left edge once the strip has scrolled.
    public final int titleOffset;
    private ViewPager.OnPageChangeListener pageListener;

    public SlidingTabLayout(Context context) {
        this(context, null);
    }

    public SlidingTabLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        setHorizontalScrollBarEnabled(false);
        setFillViewport(true);
        titleOffset = (int) (24 * getResources().getDisplayMetrics().density);
        tabStrip = new TabIndicatorView(context);
        // One indicator colour for every tab.
        tabStrip.colorHolder.target = new int[]{getResources().getColor(R.color.shell_tab_indicator)};
        addView(tabStrip, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
    }

    /**
     * Builds one title per page of the pager's adapter and follows the pager from then on.
     */
    public void setViewPager(ViewPager pager) {
        tabStrip.removeAllViews();
        if (viewPager != null && pageListener != null) viewPager.removeOnPageChangeListener(pageListener);
        viewPager = pager;
        if (pager == null) return;
        pageListener = new SlidingTabPageListener(this);
        pager.addOnPageChangeListener(pageListener);
        PagerAdapter adapter = pager.getAdapter();
        ClickHandler tabClick = new ClickHandler(this);
        float density = getResources().getDisplayMetrics().density;
        int padH = (int) (16 * density);
        for (int i = 0; i < adapter.getCount(); i++) {
            TextView tab = new TextView(getContext());
            tab.setGravity(Gravity.CENTER);
            tab.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
            tab.setTextColor(Color.WHITE);
            tab.setAllCaps(true);
            tab.setPadding(padH, 0, padH, 0);
            tab.setText(adapter.getPageTitle(i));
            tab.setOnClickListener(tabClick);
            tabStrip.addView(tab, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT));
        }
        int current = pager.getCurrentItem();
        if (current < tabStrip.getChildCount()) {
            tabStrip.selectedIndex = current;
            tabStrip.getChildAt(current).setSelected(true);
        }
    }

    /**
     * Scrolls so the tab at tabIndex, moved on by positionOffset pixels, shows near the left
     * edge. Indexes outside the strip are ignored.
     */
    public void scrollToTab(int tabIndex, int positionOffset) {
        int count = tabStrip.getChildCount();
        if (count == 0 || tabIndex < 0 || tabIndex >= count) return;
        int targetScrollX = tabStrip.getChildAt(tabIndex).getLeft() + positionOffset;
        if (tabIndex > 0 || positionOffset > 0) targetScrollX -= titleOffset;
        scrollTo(targetScrollX, 0);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        if (viewPager != null) scrollToTab(viewPager.getCurrentItem(), 0);
    }
}
