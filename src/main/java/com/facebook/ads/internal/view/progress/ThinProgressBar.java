/*
 * Determinate progress bar drawn as a 2-pixel-high translucent track, with a left-clipped solid
 * fill on top, on a 0 to 100 scale.
 */
package com.facebook.ads.internal.view.progress;

import android.annotation.TargetApi;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.drawable.ClipDrawable;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.LayerDrawable;
import android.util.AttributeSet;
import android.widget.ProgressBar;

@TargetApi(19)
public class ThinProgressBar extends ProgressBar {

    /**
     * Alpha 26 of 255 gives black at about 10 percent opacity.
     */
    public static final int TRACK_COLOR = Color.argb(26, 0, 0, 0);
    public static final int PROGRESS_COLOR = Color.rgb(88, 144, 255);

    public Rect bounds;
    public Paint paint;

    public ThinProgressBar(Context context, AttributeSet attributeSet, int defAttr) {
        super(context, attributeSet, defAttr);
        setIndeterminate(false);
        setMax(100);

        // The bottom layer is transparent, so the visible track comes from onDraw instead.
        ColorDrawable colorDrawable = new ColorDrawable(0);
        ColorDrawable color2Drawable = new ColorDrawable(PROGRESS_COLOR);
        // Gravity 3 is LEFT and orientation 1 is HORIZONTAL, so the fill grows from the left edge.
        ClipDrawable clipDrawable = new ClipDrawable(color2Drawable, 3, 1);
        setProgressDrawable(new LayerDrawable(new Drawable[]{colorDrawable, clipDrawable}));

        this.bounds = new Rect();
        this.paint = new Paint();
        this.paint.setStyle(Paint.Style.FILL);
        this.paint.setColor(TRACK_COLOR);
    }

    @Override
    public final synchronized void onDraw(Canvas canvas) {
        // The track is painted before super.onDraw, so the progress fill lands above it.
        canvas.drawRect(this.bounds, this.paint);
        super.onDraw(canvas);
    }

    @Override
    public final synchronized void onMeasure(int i, int j) {
        super.onMeasure(i, j);
        // Track height stays at 2 pixels whatever height was measured.
        this.bounds.set(0, 0, getMeasuredWidth(), 2);
    }

    @Override
    public final synchronized void setProgress(int progress) {
        // 100 maps to 0 and values below 5 become 5, so 3 shows as 5, 42 stays 42, and 100 empties
        // the bar.
        super.setProgress(progress == 100 ? 0 : Math.max(progress, 5));
    }
}
