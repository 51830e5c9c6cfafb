/*
 * Base for the pattern renderers: draw paints onto the canvas held in draw and fills points.
 */
package app.drawing;

import java.util.ArrayList;

public abstract class PatternRenderer {
    public final ArrayList points = new ArrayList<>();
    public RenderParams draw;

    public abstract void draw();
}
