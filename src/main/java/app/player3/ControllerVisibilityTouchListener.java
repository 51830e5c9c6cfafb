/*
 * Touch listener for a b_2 owner that consumes every touch and, when the finger lifts, toggles p
 * between shown and hidden.
 */
package app.player3;

import android.view.MotionEvent;
import android.view.View;

public final class ControllerVisibilityTouchListener implements View.OnTouchListener {

    public final int mode;
    public final com.facebook.ads.internal.view.f.d.b_2 owner;

    public ControllerVisibilityTouchListener(com.facebook.ads.internal.view.f.d.b_2 owner, int mode) {
        this.mode = mode;
        this.owner = owner;
    }

    // Shows or hides the media controller when the touch is released (action 1 is ACTION_UP).
    @Override
    public final boolean onTouch(View view, MotionEvent motionEvent) {

        // Both cases run the same code, so the mode passed to the constructor has no effect on the
        // result.
        switch (mode) {
            case 0:
                if (owner.p != null && motionEvent.getAction() == 1) {
                    if (owner.p.isShowing()) {
                        owner.p.hide();
                    } else {
                        owner.p.show();
                    }
                }
                // Returning true for each action consumes the whole gesture, keeping the view's
                // own touch handling from running; when p is null the touch is swallowed with no
                // toggle.
                return true;
            default:
                if (owner.p != null && motionEvent.getAction() == 1) {
                    if (owner.p.isShowing()) {
                        owner.p.hide();
                    } else {
                        owner.p.show();
                    }
                }
                return true;
        }
    }
}
