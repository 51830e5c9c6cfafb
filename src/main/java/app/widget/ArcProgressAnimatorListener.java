/*
 * Copies each animation frame's value into a ColorArcProgressBar and recomputes its fraction as
 * currentValue / maxValue; for example, 30 of 120 gives 0.25.
 */
package app.widget;

import android.animation.ValueAnimator;

import music.search.player.mp3player.cut.music.widget.ColorArcProgressBar;

public final class ArcProgressAnimatorListener implements ValueAnimator.AnimatorUpdateListener {

    public final ColorArcProgressBar progressBar;

    public ArcProgressAnimatorListener(ColorArcProgressBar bar) {
        this.progressBar = bar;
    }

    @Override
    public final void onAnimationUpdate(ValueAnimator animation) {
        // The cast needs a float-valued animator; any other value type throws ClassCastException.
        float animatedValue = ((Float) animation.getAnimatedValue()).floatValue();
        progressBar.currentValue = animatedValue;
        // A maxValue of 0 makes the fraction infinite or NaN.
        progressBar.progressFraction = progressBar.currentValue / progressBar.maxValue;
    }

}
