/*
 * Draws a square gauge: two stroked arcs share one bounding box, inset by the stroke width, the
 * grey track first and the coloured progress over it. setProgress replaces any running animation
 * with a 200 ms one from currentValue to the clamped target, and every frame calls invalidate.
 * onDraw only reads progressFraction, clamps it to 0..1 and scales the 270 degree sweep by it.
 */
package music.search.player.mp3player.cut.music.widget;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

import app.widget.ArcProgressAnimatorListener;

/**
 * Arc-shaped progress of the duplicate scan: a grey 270-degree track with the done part drawn over
 * it. setProgress animates currentValue to the new value through ArcProgressAnimatorListener.
 */
public class ColorArcProgressBar extends View {
    public float currentValue;
    public float maxValue = 100f;
    public float progressFraction;
    public final Paint trackPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    public final Paint progressPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    public final RectF arcBounds = new RectF();
    public ValueAnimator animator;

    public ColorArcProgressBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        // 8 dp in pixels; at density 2 the stroke is 16 px. Both paints share this width, so the
        // progress arc covers the track exactly.
        float stroke = 8f * context.getResources().getDisplayMetrics().density;
        trackPaint.setStyle(Paint.Style.STROKE);
        trackPaint.setStrokeWidth(stroke);
        trackPaint.setColor(Color.LTGRAY);
        progressPaint.setStyle(Paint.Style.STROKE);
        progressPaint.setStrokeWidth(stroke);
        progressPaint.setStrokeCap(Paint.Cap.ROUND);
        progressPaint.setColor(Color.rgb(0x00, 0x96, 0x88));
    }

    public void setProgress(int progress) {
        // Cancelling first lets only the latest target drive the view; a quick series of calls
        // starts each new animation from wherever currentValue had got to.
        if (animator != null) {
            animator.cancel();
        }
        // Only the upper end is clamped: a progress of 150 animates to 100.
        animator = ValueAnimator.ofFloat(currentValue, Math.min(progress, maxValue));
        animator.setDuration(200L);
        animator.addUpdateListener(new ArcProgressAnimatorListener(this));
        // This second listener redraws the view on each animation frame.
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                invalidate();
            }
        });
        animator.start();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // The stroke is centred on the arc's path, so insetting by the full width keeps it inside
        // the view; using the smaller side keeps the arc circular, anchored at the top-left.
        float inset = trackPaint.getStrokeWidth();
        float size = Math.min(getWidth(), getHeight());
        arcBounds.set(inset, inset, size - inset, size - inset);
        canvas.drawArc(arcBounds, 135f, 270f, false, trackPaint);
        // A fraction of 0.5 sweeps 135 degrees from the lower-left start and ends straight up at
        // 270 degrees.
        canvas.drawArc(arcBounds, 135f, 270f * Math.max(0f, Math.min(1f, progressFraction)), false, progressPaint);
    }
}
