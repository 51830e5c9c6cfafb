/*
 * Callbacks reporting a bitmap load's start, result, cancellation or failure.
 */
package image;

import android.graphics.Bitmap;

public interface ImageCallback {

    void onLoadStart();
    void onBitmapLoaded(Bitmap bitmap);
    void onLoadCancelled();
    void onLoadFailed();
}
