/*
 * LinearLayout that paints a vertically flipped, fading copy of its children into the empty space
 * below the lowest child. getContentBottom and getReflectionHeight size that copy from the
 * children's positions. onDraw renders the children offscreen, flips them, masks them with a
 * gradient and draws the result under the content.
 */
package music.search.player.mp3player.cut.music.extras;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.LinearGradient;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Shader;
import android.util.AttributeSet;
import android.widget.LinearLayout;

public class ReflectingLayout extends LinearLayout {
    public Paint fadePaint;
    public Matrix flipMatrix;

    public ReflectingLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        setAddStatesFromChildren(true);
        // LinearLayout skips onDraw unless this is cleared, and the reflection is painted only
        // there.
        setWillNotDraw(false);
        setDrawingCacheEnabled(true);
        this.fadePaint = new Paint();
        this.fadePaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.DST_IN));
        this.flipMatrix = new Matrix();
        this.flipMatrix.preScale(1.0f, -1.0f);
    }

    public final int getReflectionHeight() {
        float maxHeight = getMeasuredHeight() - getContentBottom();
        int contentBottom = getContentBottom();
        int minTop = Integer.MAX_VALUE;
        for (int i = 0; i < getChildCount(); i++) {
            int top = getChildAt(i).getTop();
            if (top < minTop) {
                minTop = top;
            }
        }
        // The result is the smaller of the free space below the content and 90% of the span from
        // the topmost child's top to the lowest bottom. Example: measured height 500, children
        // spanning 20 to 300, gives min(200, 252) = 200. With no children minTop stays
        // Integer.MAX_VALUE, the result is negative, and onDraw draws nothing.
        return (int) Math.min(maxHeight, (contentBottom - minTop) * 0.9f);
    }

    /**
     * Largest child bottom, or 0 when there are no children.
     */
    public final int getContentBottom() {
        int bottom = 0;
        for (int i = 0; i < getChildCount(); i++) {
            int b = getChildAt(i).getBottom();
            if (b > bottom) {
                bottom = b;
            }
        }
        return bottom;
    }

    @Override // android.view.View
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        try {
            // Draws a flipped, fading copy of the children below them.
            if (getReflectionHeight() > 0) {
                Bitmap drawingCache = Bitmap.createBitmap(getMeasuredWidth(), getMeasuredHeight(), Bitmap.Config.ARGB_8888);
                Canvas cacheCanvas = new Canvas(drawingCache);
                super.dispatchDraw(cacheCanvas);
                int reflectionHeight = getReflectionHeight();
                int contentBottom = getContentBottom();
                // The flip matrix mirrors rows 0 to contentBottom, so the bottom edge of the
                // content becomes the top row of the reflection, right next to what it mirrors.
                Bitmap reflection = Bitmap.createBitmap(drawingCache, 0, 0, drawingCache.getWidth(), contentBottom, this.flipMatrix, false);
                Bitmap reflectionOverlay = Bitmap.createBitmap(getMeasuredWidth(), reflectionHeight, Bitmap.Config.ARGB_8888);
                Canvas overlayCanvas = new Canvas(reflectionOverlay);
                overlayCanvas.drawBitmap(reflection, 0.0f, 0.0f, null);
                LinearGradient shader = new LinearGradient(0.0f, 0.0f, 0.0f, reflectionHeight, 1358954495, 16777215, Shader.TileMode.CLAMP);
                this.fadePaint.setShader(shader);
                // DST_IN keeps the reflection only as far as the gradient's alpha allows, fading
                // it over reflectionHeight; any part taller than the overlay was clipped when
                // drawn into it.
                overlayCanvas.drawRect(0.0f, 0.0f, getMeasuredWidth(), reflectionHeight, this.fadePaint);
                canvas.drawBitmap(reflectionOverlay, 0.0f, contentBottom, null);
            }
        } catch (Exception e) {
            e.printStackTrace();
        } catch (Throwable e2) {
            e2.printStackTrace();
        }
    }
}
