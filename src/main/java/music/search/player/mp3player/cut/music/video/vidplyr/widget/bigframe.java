package music.search.player.mp3player.cut.music.video.vidplyr.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.PointF;
import android.util.AttributeSet;
import android.widget.FrameLayout;

/**
 * A FrameLayout that draws its children through frameMatrix, so they can be zoomed and moved.
 * app.crop.gesture's GestureListener (kind 3) moves it, ScaleListener (kind 1) records the pinch
 * focus and scaleFactor.
 */
public class bigframe extends FrameLayout {
    public final Matrix frameMatrix = new Matrix();
    public final Matrix savedMatrix = new Matrix();
    public final PointF touchStart = new PointF();
    public final PointF scaleFocus = new PointF();
    public float scaleFactor = 1.0f;

    public bigframe(Context context) {
        super(context);
    }

    public bigframe(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        canvas.save();
        canvas.concat(frameMatrix);
        super.dispatchDraw(canvas);
        canvas.restore();
    }
}
