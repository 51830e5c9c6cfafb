package app.image;

import android.content.SharedPreferences;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.widget.ImageView;

import app.loader.DataSource;
import transition.FadeTransition;
import lru.LruMemoryCache;
import com.android.billingclient.api.w_2;
import imageengine.ImageLoaderEngine;
import image.ImageCallback;
import image.target.ImageTarget;
import image.target.ImageViewTarget;
import imagesize.DefaultImageSizeHolder;

import java.util.Map;
import java.util.concurrent.Executor;
import java.util.concurrent.locks.ReentrantLock;

public final class ImageLoader {

    /**
     * Volatile, so the double-checked locking in getInstance never publishes a partly built
     * instance.
     */
    public static volatile ImageLoader instance;
    public ImageLoaderConfiguration configuration;
    public ImageLoaderEngine engine;
    public final LruMemoryCache defaultListener = new LruMemoryCache(6);


    public static ImageLoader getInstance() {
        if (instance == null) {
            synchronized (ImageLoader.class) {
                if (instance == null) {
                    instance = new ImageLoader();
                }
            }
        }
        return instance;
    }

    /**
     * Every public load path calls this first, except loadImageSync, which reads configuration
     * directly.
     */
    public final void checkConfiguration() {
        if (configuration == null) {
            throw new IllegalStateException("ImageLoader must be init with configuration before using");
        }
    }

    public final void displayFromPrefs(SharedPreferences prefs, long id, String type, ImageView imageView) {
        if (prefs != null) {
            StringBuilder builder = new StringBuilder();
            // For example, id 42 is looked up as "URI/42". A stored uri replaces the type
            // argument.
            builder.append("URI/").append(id);
            String str = prefs.getString(builder.toString(), null);
            if (str != null) {
                displayUri(imageView, str);
            } else {
                loadAndDisplay(type, new ImageViewTarget(imageView), null, null);
            }
        } else {
            loadAndDisplay(type, new ImageViewTarget(imageView), null, null);
        }
    }

    public final void displayFromPrefsWithOptions(SharedPreferences prefs, long id, String type, ImageView imageView, DisplayOptions options) {
        if (prefs != null) {
            StringBuilder builder = new StringBuilder();
            builder.append("URI/").append(id);
            String str = prefs.getString(builder.toString(), null);
            if (str != null) {
                displayUri(imageView, str);
            } else {
                loadAndDisplay(type, new ImageViewTarget(imageView), options, null);
            }
        } else {
            loadAndDisplay(type, new ImageViewTarget(imageView), options, null);
        }
    }
    public final void displayUri(ImageView imageView, String str) {
        loadAndDisplay(str, new ImageViewTarget(imageView), null, null);
    }

    public final void displayWithOptions(String type, ImageView imageView, DisplayOptions options) {
        loadAndDisplay(type, new ImageViewTarget(imageView), options, null);
    }

    public final void loadAndDisplay(String uri, ImageTarget target, DisplayOptions options, ImageCallback callback) {
        checkConfiguration();

        // Callers may pass null for callback and options; the shared listener and the configured
        // default options are used instead.
        if (callback == null) callback = defaultListener;

        if (options == null) options = configuration.defaultDisplayImageOptions;

        // TextUtils.isEmpty treats null the same as "". The target is unregistered, shown the fail
        // drawable or cleared, and completes with a null bitmap.
        if (TextUtils.isEmpty(uri)) { //Image uri is empty

            ((Map) engine.cacheKeysForImageAware).remove(target.getId());
            target.getView();
            callback.onLoadCancelled();

            boolean isData; //Is there a drawable to show?

            if (options.imageOnFail != null || options.imageResOnFail != 0) {
                isData = true;
            } else {
                isData = false;
            }

            if (isData) {
                Resources resources = configuration.resources;
                final int data = options.imageResOnFail;
                target.setDrawable(data != 0 ? resources.getDrawable(data) : options.imageOnFail);
            } else {
                target.setDrawable(null);
            }

            target.getView();
            callback.onBitmapLoaded(null);
            return;
        }


        DisplayMetrics metrics = configuration.resources.getDisplayMetrics();
        int widthPx = metrics.widthPixels;
        int heightPx = metrics.heightPixels;

        FadeTransition defaultSize = DefaultImageSizeHolder.defaultSize;
        int width = target.getWidth();
        // Target dimensions of 0 or less fall back to the screen size.
        if (width > 0) widthPx = width;
        int height = target.getHeight();
        if (height > 0) heightPx = height;

        FadeTransition targetSize = new FadeTransition(widthPx, heightPx,1,0);
        // For example, "a.jpg" loaded at 200x100 uses the key "a.jpg_200x100". The same uri at
        // another size is cached separately.
        final String memoryCacheKey = uri + "_" + widthPx + "x" + heightPx;

        ((Map) engine.cacheKeysForImageAware).put(target.getId(), memoryCacheKey);
        target.getView();
        callback.onLoadCancelled();

        //Look up in memory cache to see if there is a valid bitmap.
        Bitmap bitmap = configuration.memoryCacheByRam.a(memoryCacheKey);
        // A recycled bitmap cannot be drawn, so it counts as a cache miss.
        if (bitmap != null && !bitmap.isRecycled()) {
            // Throws NullPointerException here if no options were resolved.
            options.getClass();
            options.displayer.onBitmapReady(bitmap, target, DataSource.MEMORY_CACHE);
            target.getView();
            callback.onBitmapLoaded(bitmap);
        } else {
            if (options.imageOnLoading != null || options.imageResOnLoading != 0) {
                Resources resources = configuration.resources;
                final int data = options.imageResOnLoading;
                target.setDrawable(data != 0 ? resources.getDrawable(data) : options.imageOnLoading);
            } else if (options.cacheInMemory) {
                target.setDrawable(null);
            }


            // One lock per uri
            Map<String, ReentrantLock> map = (Map<String, ReentrantLock>) engine.uriLocks;
            // The lookup and the put are separate steps, not one atomic operation on the map.
            ReentrantLock lock = map.get(uri);

            if (lock == null) {
                lock = new ReentrantLock();
                map.put(uri, lock);
            }

            ReentrantLock loadLock = lock;

            ImageLoadingInfo cacheImage = new ImageLoadingInfo(uri, target, targetSize, memoryCacheKey, options, callback, loadLock);
            ImageLoaderEngine engine = this.engine;
            Handler handler = options.handler;

            if (options.syncLoading) {
                handler = null;
            } else if (handler == null && Looper.myLooper() == Looper.getMainLooper()) {
                handler = new Handler();
            }
            ImageLoadTask r = new ImageLoadTask(engine, cacheImage, handler);

            // Synchronous loads run the task on the calling thread before this method returns.
            if (options.syncLoading) {
                r.run();
            } else {
                ImageLoaderEngine imageLoaderEngine = this.engine;
                ((Executor) imageLoaderEngine.taskExecutor).execute(new w_2(imageLoaderEngine, r, 19));
            }
        }
    }

    public final void loadImage( String uri, FadeTransition targetSize, DisplayOptions options, ImageCallback callback) {
        checkConfiguration();

        // A null targetSize means the full screen size.
        if (targetSize == null) {
            DisplayMetrics metrics = configuration.resources.getDisplayMetrics();
            int widthPx = metrics.widthPixels;
            int heightPx = metrics.heightPixels;
            targetSize = new FadeTransition(widthPx, heightPx, 1,0);
        }

        if (options == null) {
            options = configuration.defaultDisplayImageOptions;
        }

        com.android.billingclient.api.b_2 imageViewTarget = new com.android.billingclient.api.b_2(uri, targetSize);
        loadAndDisplay(uri, imageViewTarget, options, callback);
    }

    /**
     * Works on a copy of the defaults, so setting syncLoading does not change the shared default
     * options. The decodingOptions object is still shared.
     */
    public final Bitmap loadImageSync(String uri, FadeTransition targetSize) {
        DisplayOptions defaultConfig = configuration.defaultDisplayImageOptions;
        DisplayOptions config = new DisplayOptions();
        config.copyFrom(defaultConfig);
        config.syncLoading = true;
        DisplayOptions options = config.copy();
        BitmapCapture imageListener = new BitmapCapture();
        loadImage(uri, targetSize, options, imageListener);
        // Is null if the uri is empty or the load produced no bitmap.
        return imageListener.bitmap;
    }
}
