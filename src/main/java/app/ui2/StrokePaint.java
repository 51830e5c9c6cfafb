/*
 * Paint for the play and pause glyphs: filled and stroked, round caps, a 3 px stroke, antialiased,
 * white when highlighted and grey otherwise.
 */
package app.ui2;

import android.graphics.Paint;

public final class StrokePaint extends Paint {
    public StrokePaint(boolean highlighted) {
        setStyle(Style.FILL_AND_STROKE);
        setStrokeCap(Cap.ROUND);
        setStrokeWidth(3);
        setAntiAlias(true);
        setColor(highlighted ? 0xffffffff : 0xff666666);
    }
}
