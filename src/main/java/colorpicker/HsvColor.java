/*
 * Holds a color as hue, saturation and a three-element HSV array, and hands out a copy of that
 * array with a different brightness.
 */
package colorpicker;

import android.graphics.Color;

import androidx.annotation.NonNull;

public final class HsvColor {
    public float hue;
    public float saturation;
    public final float[] hsv = new float[3];
    public float[] adjustedColor;

    public HsvColor(float hue, float saturation, @NonNull float[] hsv) {
        setColor(hue, saturation, hsv);
    }

    public final void setColor(float hue, float saturation, @NonNull float[] hsv) {
        this.hue = hue;
        this.saturation = saturation;
        // Copies the elements so later changes to the caller's array do not affect this object.
        this.hsv[0] = hsv[0];
        this.hsv[1] = hsv[1];
        this.hsv[2] = hsv[2];
        Color.HSVToColor(this.hsv);
    }

    /**
     * Allocates the result once and reuses it, so each call overwrites the array returned before;
     * with hsv {120, 0.5, 1}, withBrightness(0.3) returns {120, 0.5, 0.3}.
     */
    public final float[] withBrightness(float brightness) {
        if (adjustedColor == null)
            adjustedColor = hsv.clone();
        adjustedColor[0] = hsv[0];
        adjustedColor[1] = hsv[1];
        adjustedColor[2] = brightness;
        return adjustedColor;
    }
}
