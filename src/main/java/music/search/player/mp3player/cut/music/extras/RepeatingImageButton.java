/*
 * Image button that, once long-pressed, reports how long it has been held. performLongClick
 * records the start time, resets the count and posts repeatRunnable. Releasing by touch up, touch
 * cancel, or a DPAD-centre or Enter key-up removes that pending runnable and sends one final
 * report, then sets lastPressTime back to 0.
 */
package music.search.player.mp3player.cut.music.extras;

import android.content.Context;
import android.os.SystemClock;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.MotionEvent;

import androidx.appcompat.widget.AppCompatImageButton;

import com.android.billingclient.api.PostedAction;

import app.res.ItemClickListener2;

public class RepeatingImageButton extends AppCompatImageButton {
    public long lastPressTime;
    public int repeatCount;
    public long repeatDelay = 500;
    public ItemClickListener2 repeatListener;
    public static final int REPEAT_NONE = 0;
    public final PostedAction repeatRunnable = new PostedAction(16, this);

    public RepeatingImageButton(Context context, AttributeSet set) {
        this(context, set, android.R.attr.imageButtonStyle);
    }

    public RepeatingImageButton(Context context, AttributeSet set, int defStyleAttr) {
        super(context, set, defStyleAttr);
        setFocusable(true);
        setLongClickable(true);
    }

    // Reports the press duration; a final call passes -1 as the repeat count.
    public final void fireRepeat(boolean z) {
        ItemClickListener2 listener = repeatListener;
        if (listener != null) {
            // The count is post-incremented, so reports carry 0, 1, 2 and so on. Example: a long
            // press at elapsed time 1000 ms and a release at 2500 ms give a final call with 1500
            // and -1.
            listener.onItemClick(this, SystemClock.elapsedRealtime() - lastPressTime, z ? -1 : repeatCount++);
        }
    }

    @Override
    public boolean onKeyDown(int i, KeyEvent keyEvent) {
        if (i == KeyEvent.KEYCODE_DPAD_CENTER || i == KeyEvent.KEYCODE_ENTER) {
            super.onKeyDown(i, keyEvent);
            // Reports the centre and Enter key-down as handled, whatever the superclass returns.
            return true;
        }
        return super.onKeyDown(i, keyEvent);
    }

    @Override
    public boolean onKeyUp(int i, KeyEvent keyEvent) {
        if (i == KeyEvent.KEYCODE_DPAD_CENTER || i == KeyEvent.KEYCODE_ENTER) {
            removeCallbacks(repeatRunnable);
            // lastPressTime is 0 unless a long press is in progress, so a release without one
            // sends nothing and the final report goes out only once.
            if (lastPressTime != 0) {
                fireRepeat(true);
                lastPressTime = 0;
            }
        }
        return super.onKeyUp(i, keyEvent);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_UP || event.getAction() == MotionEvent.ACTION_CANCEL) {
            removeCallbacks(repeatRunnable);
            if (lastPressTime != 0) {
                fireRepeat(true);
                lastPressTime = 0;
            }
        }
        return super.onTouchEvent(event);
    }

    @Override
    public boolean performLongClick() {
        lastPressTime = SystemClock.elapsedRealtime();
        repeatCount = 0;
        post(repeatRunnable);
        return true;
    }
}
