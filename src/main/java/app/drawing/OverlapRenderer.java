/*
 * Draws concentric rings of colored circles onto the canvas in draw and records each circle's
 * center and HSV color in the inherited points list. For each ring it works out a ring radius, a
 * circle size that grows from inner to outer rings by the overlap factor, and how many circles fit
 * around it. Hue then follows each circle's angle and saturation its distance from the center.
 * Points entries are overwritten by index on each call, so repeated draws reuse the same objects.
 */
package app.drawing;

import android.graphics.Color;
import android.graphics.Paint;

import app.media.AppServices;
import colorpicker.HsvColor;

import java.util.ArrayList;

public final class OverlapRenderer extends PatternRenderer {
    public final float overlap = 1.2f;
    public final float[] hsv = new float[3];
    public final Paint paint = AppServices.getInstance().sharedPaint;

    @Override
    public final void draw() {
        ArrayList points = this.points;
        int size = points.size();
        float center = this.draw.canvas.getWidth() / 2.0F;
        RenderParams params = this.draw;
        int count = params.count;
        float strokeWidth = params.strokeWidth;
        float maxSize = params.maxSize;
        float radius = params.radius;
        int index = 0;
        for (int ring = 0; ring < count; ring++) {
            float ringIndex = ring;
            float ringCount = count;
            // Rings step evenly from radius 0 at ring 0 to maxSize at the last one, which needs
            // count of at least 2; with count 5 and maxSize 100, ring 1 sits at 25.
            float ringRadius = ringIndex / (count - 1) * maxSize;
            // circle size shifts from ring to ring, scaled by the overlap factor
            float circleRadius = Math.max(1.5F + strokeWidth,
                    (ring == 0 ? 0.0F : (ringIndex - ringCount / 2.0F) / ringCount * (overlap * radius)) + radius);
            // number of circles that fit around this ring
            int circles = Math.min(Math.max(1, (int) (3.063052912151454 / Math.asin(circleRadius / ringRadius) + 0.5)), count * 2);
            // For ring 0 the size ratio divides by zero, asin of infinity is NaN and the cast
            // yields 0, so max(1, ...) leaves one center circle. Size example with count 5 and
            // radius 10: ring 4 gets 10 + (4 - 2.5) / 5 * 12 = 13.6, while ring 1 gets 6.4. The
            // count is capped at count * 2.
            for (int i = 0; i < circles; i++) {
                double circleCount = circles;
                // every other ring is turned by half a step
                double angle = 3.141592653589793 / circleCount * ((ring + 1) % 2) + i * 6.283185307179586 / circleCount;
                double distance = ringRadius;
                float x = (float) (Math.cos(angle) * distance) + center;
                // Both coordinates are offset by half the canvas width, so the pattern is centered
                // only on a square canvas.
                float y = (float) (distance * Math.sin(angle)) + center;
                float[] hsv = this.hsv;
                // Hue is the angle in degrees and stays below 360 because the largest angle is (2n
                // - 1)π/n; saturation runs from 0 at the center to 1 on the last ring.
                hsv[0] = (float) (angle * 180.0 / 3.141592653589793);
                hsv[1] = ringRadius / maxSize;
                hsv[2] = this.draw.brightness;
                int color = Color.HSVToColor(hsv);
                Paint paint = this.paint;
                paint.setColor(color);
                // Alpha is set after the color because setColor also replaces the alpha with the
                // fully opaque value from HSVToColor; draw.alpha 0.5 gives 128.
                paint.setAlpha(Math.round(this.draw.alpha * 255.0F));
                // The drawn radius is shrunk by strokeWidth, and the floor of 1.5 + strokeWidth
                // above keeps it at least 1.5.
                this.draw.canvas.drawCircle(x, y, circleRadius - strokeWidth, paint);
                // New HsvColor objects are created only when this pass has more circles than the
                // list holds; surplus entries from a larger earlier pass stay in the list.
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
