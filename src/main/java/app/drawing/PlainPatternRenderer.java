/*
 * Draws the same ring layout as the overlap renderer, but every ring uses one fixed circle size,
 * draw.radius. It records each circle's center and HSV color in points, reusing existing entries
 * by index. The circle count per ring comes from how many circles of that size fit around the
 * ring, with no upper cap.
 */
package app.drawing;

import android.graphics.Color;
import android.graphics.Paint;

import app.media.AppServices;
import colorpicker.HsvColor;

import java.util.ArrayList;

public final class PlainPatternRenderer extends PatternRenderer {
    public final float[] hsv = new float[3];
    public final Paint paint = AppServices.getInstance().sharedPaint;

    @Override
    public final void draw() {
        ArrayList points = this.points;
        int size = points.size();
        float center = this.draw.canvas.getWidth() / 2.0F;
        RenderParams params = this.draw;
        int count = params.count;
        float maxSize = params.maxSize;
        int index = 0;
        for (int ring = 0; ring < count; ring++) {
            // Ring radius rises evenly from 0 to maxSize, so count must be at least 2; ring 0 then
            // divides by zero in the asin ratio, which gives NaN, the cast makes it 0, and one
            // center circle is left.
            float ringRadius = (float) ring / (count - 1) * maxSize;
            float radius = this.draw.radius;
            // number of circles that fit around this ring
            int circles = Math.max(1, (int) (3.063052912151454 / Math.asin(radius / ringRadius) + 0.5));
            for (int i = 0; i < circles; i++) {
                double circleCount = circles;
                // every other ring is turned by half a step
                double angle = 3.141592653589793 / circleCount * ((ring + 1) % 2) + i * 6.283185307179586 / circleCount;
                double distance = ringRadius;
                float x = (float) (Math.cos(angle) * distance) + center;
                float y = (float) (distance * Math.sin(angle)) + center;
                float[] hsv = this.hsv;
                // Hue follows the angle in degrees and saturation the ring's share of maxSize; for
                // example, ring 2 of 5 gives 0.5.
                hsv[0] = (float) (angle * 180.0 / 3.141592653589793);
                hsv[1] = ringRadius / maxSize;
                hsv[2] = this.draw.brightness;
                int color = Color.HSVToColor(hsv);
                Paint paint = this.paint;
                paint.setColor(color);
                // setAlpha must follow setColor, which would otherwise reset alpha to the opaque
                // value from HSVToColor.
                paint.setAlpha(Math.round(this.draw.alpha * 255.0F));
                RenderParams current = this.draw;
                current.canvas.drawCircle(x, y, radius - current.strokeWidth, paint);
                if (index >= size) {
                    points.add(new HsvColor(x, y, hsv));
                } else {
                    ((HsvColor) points.get(index)).setColor(x, y, hsv);
                }
                index++;
            }
        }
    }
}
