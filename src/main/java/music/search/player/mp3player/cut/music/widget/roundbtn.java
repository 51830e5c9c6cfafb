package music.search.player.mp3player.cut.music.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import app.widget.SliderListener;

/**
 * Rotary knob. Turning it sweeps 270 degrees, from 135 degrees left of the top to 135 degrees right
 * of it, for a progress of 0 to max. Each change made by touch goes to the listener.
 */
public class roundbtn extends View {
    public int max = 100;
    public int progress = 0;
    public SliderListener listener;
    public final Paint knobPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    public final Paint arcPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    public final Paint markPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public roundbtn(Context context) {
        this(context, null);
    }

    public roundbtn(Context context, AttributeSet attrs) {
        super(context, attrs);
        knobPaint.setColor(Color.rgb(0x37, 0x47, 0x4f));
        arcPaint.setColor(Color.rgb(0x33, 0xb5, 0xe5));
        arcPaint.setStyle(Paint.Style.STROKE);
        arcPaint.setStrokeWidth(8f);
        markPaint.setColor(Color.WHITE);
        markPaint.setStrokeWidth(6f);
    }

    public final void setListener(SliderListener listener) {
        this.listener = listener;
    }

    public final int getProgress() {
        return progress;
    }

    /** Values outside 0..max are clamped. Setting the value in code does not call the listener. */
    public final void setProgress(int value) {
        progress = Math.max(0, Math.min(max, value));
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float cx = getWidth() / 2f;
        float cy = getHeight() / 2f;
        float radius = Math.min(cx, cy) - 8f;
        if (radius <= 0) {
            return;
        }
        canvas.drawCircle(cx, cy, radius * 0.8f, knobPaint);
        // The arc starts at 135 degrees (lower left), measured clockwise from 3 o'clock.
        float sweep = 270f * progress / max;
        canvas.drawArc(cx - radius, cy - radius, cx + radius, cy + radius, 135f, sweep, false, arcPaint);
        double angle = Math.toRadians(135f + sweep);
        canvas.drawLine(cx, cy, cx + (float) Math.cos(angle) * radius * 0.7f,
                cy + (float) Math.sin(angle) * radius * 0.7f, markPaint);
    }

    /** Progress for a touch at (x, y): the angle from the lower-left stop, clamped to the sweep. */
    public final int progressAt(float x, float y) {
        double degrees = Math.toDegrees(Math.atan2(y - getHeight() / 2f, x - getWidth() / 2f));
        // Angle clockwise from the 135 degree stop, in 0..360.
        double fromStart = (degrees - 135 + 720) % 360;
        if (fromStart > 270) {
            // The dead zone at the bottom snaps to the nearer end.
            fromStart = fromStart > 315 ? 0 : 270;
        }
        return (int) Math.round(fromStart / 270 * max);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!isEnabled()) {
            return false;
        }
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                getParent().requestDisallowInterceptTouchEvent(true);
            case MotionEvent.ACTION_MOVE:
            case MotionEvent.ACTION_UP:
                int value = progressAt(event.getX(), event.getY());
                if (value != progress) {
                    setProgress(value);
                    if (listener != null) {
                        listener.onSliderChanged(this, progress);
                    }
                }
                return true;
        }
        return super.onTouchEvent(event);
    }
}
