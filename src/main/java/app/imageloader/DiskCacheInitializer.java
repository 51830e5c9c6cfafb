/*
 * Starts building the FileStore on its own single-thread executor at construction; loadFuture lets
 * callers wait for it, and ImageLoader keeps one shared instance.
 */
package app.imageloader;

import android.content.Context;

import java.util.concurrent.Executors;
import java.util.concurrent.Future;

public final class DiskCacheInitializer
{
    public final Future loadFuture;
    public static DiskCacheInitializer instance;

    public DiskCacheInitializer(final Context context) {
        this.loadFuture = Executors.newSingleThreadExecutor().submit(new CacheCallable(1, this, context));
    }
}
