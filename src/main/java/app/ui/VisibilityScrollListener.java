/*
 * Watches scrolling of a HorizontalRecyclerView carousel and keeps item opacity in step with
 * visibility. In orientation 1, items with under 15% of their width shown are dimmed to half
 * alpha, and the others are restored to full. When scrolling settles and enabled is set,
 * checkRange looks over the visible positions, and any item it returns is activated. The listener
 * registers itself in its constructor, so building it is enough to attach it.
 */
package app.ui;

import android.graphics.Rect;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.LinearSmoothScroller;
import androidx.recyclerview.widget.RecyclerView;

import java.util.HashSet;
import java.util.List;

import app.carousel.CarouselItemView;
import viewability.ViewabilityTracker;

public final class VisibilityScrollListener extends RecyclerView.OnScrollListener {
    public final int orientation;
    public boolean firstScroll;
    public boolean autoLoad;
    public boolean enabled;
    public final List items;
    public final LinearLayoutManager layoutManager;

    public VisibilityScrollListener(final HorizontalRecyclerView horizontalRecyclerView, final int orientation, final List items, final ViewabilityTracker viewabilityTracker) {
        new HashSet();
        this.autoLoad = true;
        this.firstScroll = true;
        // enabled and autoLoad start true, and firstScroll makes the first onScrolled call run
        // checkRange once.
        this.autoLoad = this.enabled = true;
        // Cached once; HorizontalRecyclerView never replaces its layout manager, so this stays
        // valid.
        this.layoutManager = horizontalRecyclerView.getLayoutManager();
        this.orientation = orientation;
        this.items = items;
        new LinearSmoothScroller(horizontalRecyclerView.getContext());
        horizontalRecyclerView.addOnScrollListener(this);
    }

    // True when at least 15% of the view's width is on screen.
    public static boolean isMostlyVisible(final CarouselItemView itemView) {
        final Rect rect = new Rect();
        itemView.getGlobalVisibleRect(rect);
        // Float division keeps the fraction: a 400 px view with 50 px shown gives 0.125 and fails,
        // while 60 px gives 0.15 and passes. A zero-width view with nothing shown gives 0/0, which
        // is NaN and fails.
        return rect.width() / (float)itemView.getWidth() >= 0.15f;
    }

    public final void setItemAlpha(final CarouselItemView itemView, final boolean b) {
        // Alpha changes only in orientation 1; in other orientations items keep their alpha.
        if (this.orientation == 1) {
            itemView.setAlpha(b ? 1.0f : 0.5f);
        }
    }

    @Override
    public final void onScrollStateChanged(final RecyclerView recyclerView, final int n) {
        super.onScrollStateChanged(recyclerView, n);
        // State 0 is SCROLL_STATE_IDLE, so this runs when the scroll has stopped.
        if (n == 0 && this.enabled) {
            final CarouselItemView checkRange = this.checkRange(this.layoutManager.findFirstVisibleItemPosition(), this.layoutManager.findLastVisibleItemPosition(), true);
            if (checkRange != null) {
                checkRange.activate();
            }
        }
    }

    @Override
    public final void onScrolled(final RecyclerView recyclerView, int n, final int n2) {
        super.onScrolled(recyclerView, n, n2);
        if (this.firstScroll) {
            if (this.enabled) {
                this.checkRange(this.layoutManager.findFirstVisibleItemPosition(), this.layoutManager.findLastVisibleItemPosition(), true);
            }
            this.firstScroll = false;
        }
        final int firstVisibleItemPosition = this.layoutManager.findFirstVisibleItemPosition();
        final int lastVisibleItemPosition = this.layoutManager.findLastVisibleItemPosition();
        final CarouselItemView firstView = (CarouselItemView) this.layoutManager.findViewByPosition(firstVisibleItemPosition);
        // The edge items are dimmed first if they are under the threshold. The loop below covers
        // them again but only raises items that pass, so a dimmed edge stays dimmed.
        if (!isMostlyVisible(firstView)) {
            this.setItemAlpha(firstView, false);
        }
        final CarouselItemView lastView = (CarouselItemView) this.layoutManager.findViewByPosition(lastVisibleItemPosition);
        if (!isMostlyVisible(lastView)) {
            this.setItemAlpha(lastView, false);
        }
        n = firstVisibleItemPosition;
        while (n <= lastVisibleItemPosition) {
            final CarouselItemView itemView = (CarouselItemView) this.layoutManager.findViewByPosition(n);
            if (isMostlyVisible(itemView)) {
                this.setItemAlpha(itemView, true);
            }
            if (this.autoLoad) {
                itemView.getClass();
            }
            ++n;
        }
    }

    public final CarouselItemView checkRange(final int n, final int n2, final boolean b) {
        // Positions n to n2 are both included; if n2 is below n, nothing is checked.
        for (int i = n; i <= n2; ++i) {
            final CarouselItemView itemView = (CarouselItemView) this.layoutManager.findViewByPosition(i);
            itemView.getClass();
            isMostlyVisible(itemView);
        }
        return null;
    }
}
