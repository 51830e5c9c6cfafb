/*
 * Clears the scroller's animating flag when the slide-in animation ends or is cancelled, so the
 * next scroll event can start another one.
 */
package music.search.player.mp3player.cut.music.secindx;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;

import androidx.annotation.NonNull;

public final class ResetAnimatingListener extends AnimatorListenerAdapter {
    public final IndicatorScroller scroller;

    public ResetAnimatingListener(IndicatorScroller scroller) {
        super();
        this.scroller = scroller;
    }

    @Override
    public final void onAnimationCancel(@NonNull Animator animation) {
        // Cancellation also clears the flag, e.g. when HideIndicatorTask replaces the animator.
        super.onAnimationCancel(animation);

        this.scroller.animating = false;
    }

    @Override
    public final void onAnimationEnd(@NonNull Animator animation) {
        super.onAnimationEnd(animation);

        this.scroller.animating = false;
    }
}
