/*
 * ACTION_DOWN records the window's position and the raw touch point. ACTION_MOVE offsets the
 * window by the finger's travel once that travel passes the touch slop. ACTION_UP toggles the
 * controls only if no drag happened. The moved flag links the three, so once a drag starts it
 * keeps following even inside the slop.
 */
package floating;

import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.WindowManager;

import music.search.player.mp3player.cut.music.video.vidplyr.services.videoflt;

/**
 * Drags the floating window by its root view; a touch that barely moves is a tap and shows or
 * hides the controls (shown controls hide again after three seconds).
 */
public final class TouchDragListener implements View.OnTouchListener {
    public final videoflt service;
    public final WindowManager.LayoutParams params;
    /**
     * Snapshot taken at ACTION_DOWN; each move is applied against it, not step by step.
     */
    public int startX;
    public int startY;
    public float touchX;
    public float touchY;
    public boolean moved;

    public TouchDragListener(videoflt service, WindowManager.LayoutParams params) {
        this.service = service;
        this.params = params;
    }

    @Override
    public final boolean onTouch(View v, MotionEvent event) {
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                startX = params.x;
                startY = params.y;
                touchX = event.getRawX();
                touchY = event.getRawY();
                moved = false;
                return true;
            case MotionEvent.ACTION_MOVE: {
                float dx = event.getRawX() - touchX;
                float dy = event.getRawY() - touchY;
                int slop = ViewConfiguration.get(service).getScaledTouchSlop();
                // With a slop of 8 px, a 5 px move leaves the window still; at 12 px the window
                // goes to startX + 12, and later moves skip the slop test.
                if (moved || Math.abs(dx) > slop || Math.abs(dy) > slop) {
                    moved = true;
                    params.x = startX + (int) dx;
                    params.y = startY + (int) dy;
                    service.windowManager.updateViewLayout(service.floatView, params);
                }
                return true;
            }
            case MotionEvent.ACTION_UP:
                if (!moved) {
                    service.setControlsVisible(!service.controlsVisible);
                    if (service.controlsVisible) service.sendDelayedMessage(1, 3000);
                }
                return true;
        }
        // Other actions, such as ACTION_CANCEL, are not consumed.
        return false;
    }
}
