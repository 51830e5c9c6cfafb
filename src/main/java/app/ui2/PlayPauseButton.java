/*
 * Button that paints its own play or pause glyph with a StrokePaint instead of using text or a
 * drawable. setPlaying stores the state and invalidates, which leads to onDraw. onDraw rebuilds
 * the paths on each call inside a 0–100 unit box scaled to the canvas, then lets Button draw. When
 * playing is true the triangle is drawn; otherwise two bars.
 */
package app.ui2;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Path;
import android.widget.Button;

import app.view.ViewInitializer;

public final class PlayPauseButton extends Button {
    public boolean playing = false;
    public final StrokePaint paint;

    /**
     * The paths are reused across frames and rewound before rebuilding, so drawing creates no new
     * Path objects.
     */
    public final Path leftBar = new Path();
    public final Path rightBar = new Path();
    public final Path triangle = new Path();

    public PlayPauseButton(Context context, boolean highlighted) {
        super(context);
        paint = new StrokePaint(highlighted);
        setClickable(true);
        ViewInitializer.setBackgroundColor(0, this);
    }

    public final void setPlaying(boolean playing) {
        this.playing = playing;
        // refreshDrawableState lets state-based backgrounds update, and invalidate schedules
        // onDraw with the new glyph.
        refreshDrawableState();
        invalidate();
    }

    @Override
    public final void onDraw(Canvas canvas) {
        canvas.isHardwareAccelerated();

        // Shapes use a 0–100 unit box scaled by the smaller canvas side. For example, a 200×120
        // canvas gives 1.2 px per unit, so x = 90 lands at 108 px.
        float density = Math.min(canvas.getWidth(), canvas.getHeight()) / 100f;

        // The triangle spans x 26.5 to 90 and y 15.5 to 84.5, with its tip at mid-height; on a
        // 100×100 canvas the tip lands at (90, 50) px.
        if (playing) {
            triangle.rewind();
            triangle.moveTo(26.5f * density, 15.5f * density);
            triangle.lineTo(26.5f * density, 84.5f * density);
            triangle.lineTo(90f * density, 50f * density);
            triangle.lineTo(26.5f * density, 15.5f * density);
            triangle.close();
            canvas.drawPath(triangle, paint);
        } else {
            // Each bar is 16 units wide (29–45 and 55–71) and 58 tall (21–79), leaving a 10-unit
            // gap centred on x 50.
            leftBar.rewind();
            leftBar.moveTo(29.0f * density, 21.0f * density);
            leftBar.lineTo(29.0f * density, 79.0f * density);
            leftBar.lineTo(45.0f * density, 79.0f * density);
            leftBar.lineTo(45.0f * density, 21.0f * density);
            leftBar.lineTo(29.0f * density, 21.0f * density);
            leftBar.close();

            rightBar.rewind();
            rightBar.moveTo(55.0f * density, 21.0f * density);
            rightBar.lineTo(55.0f * density, 79.0f * density);
            rightBar.lineTo(71.0f * density, 79.0f * density);
            rightBar.lineTo(71.0f * density, 21.0f * density);
            rightBar.lineTo(55.0f * density, 21.0f * density);
            rightBar.close();

            canvas.drawPath(leftBar, paint);
            canvas.drawPath(rightBar, paint);
        }

        // The super call runs last, so any Button text is drawn over the glyph.
        super.onDraw(canvas);
    }
}
