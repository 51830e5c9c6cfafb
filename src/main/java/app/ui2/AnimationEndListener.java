/*
 * Animator listener whose end and cancel handling depends on kind, with target cast to the type
 * that kind expects. Kind 2 runs the adapter's default handling and then clears p on a
 * FastScroller target, both on end and on cancel. Any kind other than 0, 1 or 2 flips goingBack on
 * a ReversibleAnimation each time an animation ends. Kinds 0 and 1 cast their target, directly or
 * through field b, to BaseSeekListener.
 */
package app.ui2;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;

import com.android.billingclient.api.n_2;
import com.facebook.ads.t_2;
import com.simplecityapps.recyclerview_fastscroll.views.FastScroller;

import app.anim.ReversibleAnimation;

public final class AnimationEndListener extends AnimatorListenerAdapter {
    public final int kind;
    public final Object target;

    public AnimationEndListener(int kind, Object target) {
        super();
        this.kind = kind;
        this.target = target;
    }

    @Override
    public final void onAnimationEnd(Animator animation) {
        switch (kind) {
            case 0: {
                ((BaseSeekListener) ((t_2) target).b).getClass();
                new n_2(9, this);
                throw null;
            }
            case 1: {
                ((BaseSeekListener) target).getClass();
                throw null;
            }
            case 2:
                super.onAnimationEnd(animation);
                ((FastScroller) target).p = false;
                break;
            // Each end flips the flag, so it alternates over successive runs: false, true, false,
            // and so on.
            default: ((ReversibleAnimation) target).goingBack ^= true; break;
        }
    }

    @Override
    public final void onAnimationCancel(Animator animation) {
        switch (kind) {
            case 2:
                super.onAnimationCancel(animation);
                ((FastScroller) target).p = false;
                break;
            // For every kind except 2, a cancel only runs the adapter's default handling.
            default: super.onAnimationCancel(animation); break;
        }
    }
}
