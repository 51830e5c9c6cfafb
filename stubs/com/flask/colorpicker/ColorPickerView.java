// Stand-in for the colour picker library com.flask.colorpicker (not served here): a colour wheel
// drawn by the project's own PatternRenderer; a touch selects the colour of the nearest drawn
// circle. Only the members the project calls, under the names it calls them by.
package com.flask.colorpicker;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.view.MotionEvent;
import android.view.View;

import java.util.ArrayList;

import app.drawing.PatternRenderer;
import app.drawing.RenderParams;
import colorpicker.HsvColor;

public class ColorPickerView extends View {
    /** Renderer that draws the wheel and records the circles it drew. */
    public PatternRenderer B;
    /** Density: number of rings of the wheel. */
    public int n = 10;
    /** Colour-change listeners. */
    public final ArrayList<OnColorChangedListener> y = new ArrayList<>();
    /** Colours of the preset slots, and the slot being edited. */
    public Integer[] q = {null, null, null, null, null};
    public int r = 0;

    public int selectedColor = Color.WHITE;
    public float brightness = 1f;
    public float alpha = 1f;
    public final Paint markerPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    public Bitmap wheel;

    public ColorPickerView(Context context) {
        super(context);
        markerPaint.setStyle(Paint.Style.STROKE);
        markerPaint.setStrokeWidth(4f);
    }

    /** Sets the selected colour; with notify the listeners hear of it. */
    public final void d(int color, boolean notify) {
        selectedColor = color;
        float[] hsv = new float[3];
        Color.colorToHSV(color, hsv);
        brightness = hsv[2];
        alpha = Color.alpha(color) / 255f;
        if (q != null && r >= 0 && r < q.length) {
            q[r] = color;
        }
        if (notify) {
            for (OnColorChangedListener listener : y) {
                listener.onColorChanged(color);
            }
        }
    }

    /** Forgets the drawn wheel so the next draw builds it again. */
    public final void e() {
        wheel = null;
    }

    public final int getSelectedColor() {
        return selectedColor;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = MeasureSpec.getSize(widthMeasureSpec);
        if (width == 0) {
            width = 600;
        }
        setMeasuredDimension(width, width);
    }

    public final void drawWheel() {
        int size = Math.max(1, Math.min(getWidth(), getHeight()));
        wheel = Bitmap.createBitmap(size, size, Bitmap.Config.ARGB_8888);
        if (B == null) {
            return;
        }
        RenderParams params = new RenderParams();
        params.count = Math.max(2, n);
        params.maxSize = size / 2f - size / 2f / params.count;
        params.radius = size / 2f / params.count / 2f;
        params.strokeWidth = 2f;
        params.brightness = brightness;
        params.alpha = alpha;
        params.canvas = new Canvas(wheel);
        B.draw = params;
        B.draw();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (wheel == null || wheel.getWidth() != Math.min(getWidth(), getHeight())) {
            drawWheel();
        }
        canvas.drawBitmap(wheel, 0, 0, null);
        markerPaint.setColor(selectedColor);
        canvas.drawCircle(getWidth() - 30f, 30f, 20f, markerPaint);
    }

    /** Nearest drawn circle to (x, y), or null before the first draw. */
    public final HsvColor nearest(float x, float y) {
        if (B == null) {
            return null;
        }
        HsvColor best = null;
        float bestDistance = Float.MAX_VALUE;
        for (Object o : B.points) {
            HsvColor point = (HsvColor) o;
            // HsvColor keeps the circle's centre in hue (x) and saturation (y).
            float dx = point.hue - x;
            float dy = point.saturation - y;
            float distance = dx * dx + dy * dy;
            if (distance < bestDistance) {
                bestDistance = distance;
                best = point;
            }
        }
        return best;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        int action = event.getAction();
        if (action == MotionEvent.ACTION_DOWN || action == MotionEvent.ACTION_MOVE
                || action == MotionEvent.ACTION_UP) {
            HsvColor point = nearest(event.getX(), event.getY());
            if (point != null) {
                d(Color.HSVToColor(Math.round(alpha * 255), point.hsv), true);
                invalidate();
            }
            return true;
        }
        return super.onTouchEvent(event);
    }
}
