/*
 * An immutable record of one load request, read by BitmapDisplayTask. The constructor stores each
 * argument as given, with no null checks.
 */
package app.image;

import image.ImageCallback;
import image.target.ImageTarget;
import transition.FadeTransition;

import java.util.concurrent.locks.ReentrantLock;

public final class ImageLoadingInfo {

    /**
     * BitmapDisplayTask compares this with the engine's current key for imageAware to tell whether
     * the target was reused.
     */
    public final String memoryCacheKey;
    public final ImageTarget imageAware;
    public final String uri;
    public final FadeTransition targetSize;
    public final DisplayOptions options;
    public final ImageCallback listener;
    public final ReentrantLock loadLock;

    public ImageLoadingInfo(final String uri, final ImageTarget imageAware, FadeTransition targetSize, final String memoryCacheKey, final DisplayOptions options, final ImageCallback listener, final ReentrantLock loadLock) {
        this.uri = uri;

        this.imageAware = imageAware;
        this.targetSize = targetSize;
        this.options = options;
        this.listener = listener;
        this.loadLock = loadLock;
        this.memoryCacheKey = memoryCacheKey;
    }
}
