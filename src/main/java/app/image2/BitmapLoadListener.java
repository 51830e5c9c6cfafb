/*
 * Callback that receives a ready bitmap with its image target and data source.
 */
package app.image2;

import android.graphics.Bitmap;

import app.loader.DataSource;
import image.target.ImageTarget;

public interface BitmapLoadListener {
  void onBitmapReady(Bitmap bitmap, ImageTarget target, DataSource source);
}
