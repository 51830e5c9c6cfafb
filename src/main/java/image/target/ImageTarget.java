/*
 * Contract for a view-backed destination that an image loader can measure, ask for a scale mode,
 * fill with a bitmap or drawable, and identify.
 */
package image.target;

import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.view.View;

import app.loader.ScaleMode;

public interface ImageTarget {
    int getWidth();
    int getHeight();
    ScaleMode getScaleType();
    boolean setBitmap(Bitmap bitmap);
    boolean setDrawable(Drawable drawable);
    boolean isCleared();
    View getView();
    int getId();
}
