/*
 * Keeps the last bitmap passed to onBitmapLoaded in a public field, on top of an LruMemoryCache
 * built with 6.
 */
package app.image;

import android.graphics.Bitmap;

import lru.LruMemoryCache;

public final class BitmapCapture extends LruMemoryCache {

    public Bitmap bitmap;

    public BitmapCapture() {
        super(6);
    }

    @Override
    public final void onBitmapLoaded(Bitmap bitmap) {
        this.bitmap = bitmap;
    }
}
