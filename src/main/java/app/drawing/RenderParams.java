/*
 * Mutable bundle of the settings and target canvas that both pattern renderers read while drawing.
 */
package app.drawing;

import android.graphics.Canvas;

public final class RenderParams {
    public int count;
    public float brightness;
    public float maxSize;
    public float radius;
    public float strokeWidth;
    public float alpha;
    public Canvas canvas;
}
