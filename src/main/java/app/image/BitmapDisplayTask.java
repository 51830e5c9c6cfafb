/*
 * A Runnable that finishes one load request. It shows the decoded bitmap in its target only if the
 * target is not cleared and is still mapped to this request's cache key in the engine's shared
 * id-to-key map. Otherwise it reports onLoadFailed to the listener. The constructor copies the
 * target, key, displayer and listener out of an ImageLoadingInfo.
 */
package app.image;

import android.graphics.Bitmap;

import app.image2.BitmapLoadListener;
import app.loader.DataSource;
import image.ImageCallback;
import image.target.ImageTarget;
import imageengine.ImageLoaderEngine;

import java.util.Map;

public final class BitmapDisplayTask implements Runnable {

    public final Bitmap bitmap;
    public final String memoryCacheKey;
    public final ImageTarget imageAware;
    public final ImageCallback listener;
    public final BitmapLoadListener displayer;
    public final ImageLoaderEngine engine;
    public final DataSource loadedFrom;

    public BitmapDisplayTask(Bitmap bitmap, ImageLoadingInfo imageLoadingInfo, ImageLoaderEngine engine, DataSource loadedFrom) {
        this.bitmap = bitmap;
        String uri = imageLoadingInfo.uri;
        imageAware = imageLoadingInfo.imageAware;
        memoryCacheKey = imageLoadingInfo.memoryCacheKey;
        displayer = imageLoadingInfo.options.displayer;
        listener = imageLoadingInfo.listener;
        this.engine = engine;
        this.loadedFrom = loadedFrom;
    }

    @Override
    public final void run() {

        // A cleared target gets no bitmap, and its listener is told the load failed.
        if (imageAware.isCleared()) {
            imageAware.getView();
            listener.onLoadFailed();
        } else {
            Map<Integer, String> map = (Map<Integer, String>) engine.cacheKeysForImageAware;
            final String currentCacheKey = map.get(imageAware.getId());
            // The map holds the key of the latest request for each target id. If another request
            // replaced it, or no entry exists (equals(null) is false), this bitmap is stale and is
            // not shown.
            boolean imageAwareWasReused = !memoryCacheKey.equals(currentCacheKey);
            if (imageAwareWasReused) {
                imageAware.getView();
                listener.onLoadFailed();
            } else {
                displayer.onBitmapReady(bitmap, imageAware, loadedFrom);
                // The entry is removed only after a successful display, which ends this target's
                // pending request. The stale and cleared paths leave the map untouched.
                map.remove(imageAware.getId());
                imageAware.getView();
                listener.onBitmapLoaded(bitmap);
            }
        }
    }
}
