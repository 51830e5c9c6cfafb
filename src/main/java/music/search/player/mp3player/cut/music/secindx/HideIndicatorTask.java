/*
 * Runnable that slides the fast-scroll track and thumb sideways out of view by animating the
 * scroller's offsetX. IndicatorScrollListener reposts it on every scroll, so it fires only once
 * scrolling has paused for the hide delay.
 */
package music.search.player.mp3player.cut.music.secindx;

import android.animation.ObjectAnimator;

import androidx.interpolator.view.animation.FastOutLinearInInterpolator;

import app.res.AppUtils;

public final class HideIndicatorTask implements Runnable {
    public final IndicatorScroller scroller;

    public HideIndicatorTask(IndicatorScroller scroller) {
        this.scroller = scroller;
    }

    @Override
    public final void run() {

        IndicatorScroller scroller = this.scroller;
        // While the thumb is being dragged the indicator is left in place.
        if (!scroller.dragging) {
            if (scroller.fadeAnimator != null) {
                // Cancelling first keeps two animators from setting offsetX at once.
                scroller.fadeAnimator.cancel();
            }

            // Slide the indicator off the edge, mirrored for right-to-left layouts
            scroller.fadeAnimator =
                    ObjectAnimator.ofInt(this.scroller, "offsetX",
                            30 * (AppUtils.isRtl(scroller.recyclerView.getResources()) ? -1 : 1));
            scroller.fadeAnimator.setInterpolator(new FastOutLinearInInterpolator());
            scroller.fadeAnimator.setDuration(200);
            scroller.fadeAnimator.start();

        }
    }
}
