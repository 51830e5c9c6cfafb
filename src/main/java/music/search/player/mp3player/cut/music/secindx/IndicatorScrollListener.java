/*
 * Scroll listener that brings the fast-scroll indicator back into view on any scroll and restarts
 * the countdown to hide it again. It shares the scroller's fadeAnimator and animating flag with
 * HideIndicatorTask and ResetAnimatingListener.
 */
package music.search.player.mp3player.cut.music.secindx;

import android.animation.ObjectAnimator;

import androidx.annotation.NonNull;
import androidx.interpolator.view.animation.LinearOutSlowInInterpolator;
import androidx.recyclerview.widget.RecyclerView;

public final class IndicatorScrollListener extends RecyclerView.OnScrollListener {
    public final IndicatorScroller scroller;

    public IndicatorScrollListener(IndicatorScroller scroller) {
        this.scroller = scroller;
    }

    @Override
    public final void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
        super.onScrolled(recyclerView, dx, dy);

        IndicatorScroller scroller = this.scroller;
        // Only this listener sets animating, so a running hide animation does not block this
        // branch; it is cancelled and replaced by the slide back to offset 0.
        if (!scroller.animating) {
            if (scroller.fadeAnimator != null) {
                scroller.fadeAnimator.cancel();
            }

            scroller.fadeAnimator =
                    ObjectAnimator.ofInt(this.scroller, "offsetX", 0);
            scroller.fadeAnimator.setInterpolator(new LinearOutSlowInInterpolator());
            scroller.fadeAnimator.setDuration(150);
            scroller.fadeAnimator.addListener(new ResetAnimatingListener(scroller));
            // Set before start so later scroll events skip restarting the same animation;
            // ResetAnimatingListener clears it.
            scroller.animating = true;
            scroller.fadeAnimator.start();
        }

        if (scroller.autoHide) {
            if (scroller.recyclerView != null) {
                // Removing before posting leaves a single pending hide, which runs hideDelay ms
                // after the last scroll.
                scroller.recyclerView.removeCallbacks(scroller.hideTask);
                scroller.recyclerView.postDelayed(scroller.hideTask, scroller.hideDelay);
            }
        } else if (scroller.recyclerView != null) {
            scroller.recyclerView.removeCallbacks(scroller.hideTask);
        }

    }
}
