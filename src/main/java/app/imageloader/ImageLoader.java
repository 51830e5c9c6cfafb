/*
 * Each ImageLoader makes sure the shared ImageDisplayer and DiskCacheInitializer exist, then keeps
 * the latter so ordinal 0 CacheCallables can reach the disk store. The two executors are static
 * and shared by all loaders.
 */
package app.imageloader;

import android.content.Context;
import android.os.Handler;

import java.util.ArrayList;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public final class ImageLoader {
    /**
     * Handler() binds to the constructing thread's Looper, so a loader must be built on a thread
     * that has one.
     */
    public final Handler handler = new Handler();
    public final DiskCacheInitializer diskCache;
    public static final ExecutorService singleExecutor;
    public static final ExecutorService poolExecutor;

    static {
        singleExecutor = Executors.newSingleThreadExecutor();
        poolExecutor = Executors.newFixedThreadPool(5);
    }

    public ImageLoader(final Context context) {
        ImageDisplayer.getInstance(context);
        // Uses the same double-checked pattern as ImageDisplayer, with the application context, so
        // only one disk store build starts.
        if (DiskCacheInitializer.instance == null) {
            final Context applicationContext = context.getApplicationContext();
            synchronized (DiskCacheInitializer.class) {
                if (DiskCacheInitializer.instance == null) {
                    DiskCacheInitializer.instance = new DiskCacheInitializer(applicationContext);
                }
            }
        }
        this.diskCache = DiskCacheInitializer.instance;
        new ArrayList<Object>();
    }
}
