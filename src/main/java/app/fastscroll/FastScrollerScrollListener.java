/*
 * Reacts to each scroll of the RecyclerView unless the view in a is in edit mode. When p is false,
 * it starts a 150 ms animation of the scroller's offsetX property to 0. It then either reschedules
 * the runnable in s after q milliseconds when r is set, or cancels it.
 */
package app.fastscroll;

import android.animation.Animator;
import android.animation.ObjectAnimator;
import android.view.View;

import androidx.interpolator.view.animation.LinearOutSlowInInterpolator;
import androidx.recyclerview.widget.RecyclerView;

import app.ui2.AnimationEndListener;

import com.simplecityapps.recyclerview_fastscroll.views.FastScroller;

public final class FastScrollerScrollListener extends RecyclerView.OnScrollListener {
    public final FastScroller scroller;

    public FastScrollerScrollListener(FastScroller parent) {
        this.scroller = parent;
    }

    @Override
    public final void onScrolled(RecyclerView rv, int dx, int dy) {
        super.onScrolled(rv, dx, dy);
        FastScroller s = this.scroller;
        if (!s.a.isInEditMode()) {
            // p becomes true below, so while it stays set, later scrolls skip starting another
            // animation.
            if (!s.p) {
                Animator a = s.o;
                if (a != null) {
                    // The old animator is cancelled before being replaced so two animators never
                    // drive offsetX at once.
                    a.cancel();
                }
                ObjectAnimator anim = ObjectAnimator.ofInt(s, "offsetX", 0);
                s.o = anim;
                anim.setInterpolator(new LinearOutSlowInInterpolator());
                s.o.setDuration(150L);
                Animator a2 = s.o;
                a2.addListener(new AnimationEndListener(2, s));
                s.p = true;
                s.o.start();
            }

            Runnable hide = s.s;
            View v = s.a;
            if (s.r) {
                if (v != null) {
                    // Removing before posting keeps a single pending post, pushed back on every
                    // scroll.
                    v.removeCallbacks(hide);
                    v.postDelayed(hide, s.q);
                }
            } else if (v != null) {
                v.removeCallbacks(hide);
            }
        }
    }
}
