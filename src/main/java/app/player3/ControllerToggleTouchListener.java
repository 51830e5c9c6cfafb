/*
 * Touch listener that consumes every touch on a view and, on release, flips the q field of its a_2
 * owner between shown and hidden.
 */
package app.player3;

import android.view.MotionEvent;
import android.view.View;

public final class ControllerToggleTouchListener implements View.OnTouchListener {

    public final int mode;
    public final com.facebook.ads.internal.view.f.d.a_2 owner;

    public ControllerToggleTouchListener(com.facebook.ads.internal.view.f.d.a_2 owner, int mode) {
        this.mode = mode;
        this.owner = owner;
    }

    // Shows or hides the media controller when the touch is released (action 1 is ACTION_UP).
    @Override
    public final boolean onTouch(View view, MotionEvent motionEvent) {

        // Both switch branches run identical code, so any mode value gives the same behavior.
        switch (mode) {
            case 0:
                if (this.owner.q != null && motionEvent.getAction() == 1) {
                    if (this.owner.q.isShowing()) {
                        this.owner.q.hide();
                    } else {
                        this.owner.q.show();
                    }
                }
                // Returning true for down, move and up alike consumes the gesture, so the view's
                // own onTouchEvent never runs; a null q still consumes the touch without toggling
                // anything.
                return true;
            default:
                if (this.owner.q != null && motionEvent.getAction() == 1) {
                    if (this.owner.q.isShowing()) {
                        this.owner.q.hide();
                    } else {
                        this.owner.q.show();
                    }
                }
                return true;
        }
    }
}
