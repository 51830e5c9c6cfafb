package app.image;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.widget.ImageView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.assist.ImageSize;

import app.res.AppUtils;

/**
 * The app's image loader for album art and video thumbnails. The loading, decoding and caching
 * are done by Universal Image Loader, which init sets up once (MyApplication does it at start).
 * A "URI/<id>" entry in the given preferences replaces an item's art uri.
 */
public final class ImageLoader {

    /**
     * Volatile, so the double-checked locking in getInstance never publishes a partly built
     * instance.
     */
    public static volatile ImageLoader instance;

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

    /** Sets up the served loader with memory and disk caches and the app's image options. */
    public final void init(Context context) {
        com.nostra13.universalimageloader.core.ImageLoader loader = com.nostra13.universalimageloader.core.ImageLoader.getInstance();
        if (!loader.isInited()) {
            loader.init(new ImageLoaderConfiguration.Builder(context)
                    .defaultDisplayImageOptions(toLoaderOptions(AppUtils.imageOptions))
                    .build());
        }
    }

    /**
     * Every load path calls this first.
     */
    public final void checkConfiguration() {
        if (!com.nostra13.universalimageloader.core.ImageLoader.getInstance().isInited()) {
            throw new IllegalStateException("ImageLoader must be init with configuration before using");
        }
    }

    public final void displayFromPrefs(SharedPreferences prefs, long id, String type, ImageView imageView) {
        displayFromPrefsWithOptions(prefs, id, type, imageView, null);
    }

    public final void displayFromPrefsWithOptions(SharedPreferences prefs, long id, String type, ImageView imageView, DisplayOptions options) {
        // For example, id 42 is looked up as "URI/42". A stored uri replaces the type argument
        // and is shown with the default options.
        String str = prefs != null ? prefs.getString("URI/" + id, null) : null;
        if (str != null) {
            displayUri(imageView, str);
        } else {
            displayWithOptions(type, imageView, options);
        }
    }

    public final void displayUri(ImageView imageView, String str) {
        displayWithOptions(str, imageView, null);
    }

    /** Null options mean the default ones. */
    public final void displayWithOptions(String uri, ImageView imageView, DisplayOptions options) {
        checkConfiguration();
        com.nostra13.universalimageloader.core.ImageLoader.getInstance().displayImage(uri, imageView, toLoaderOptions(options));
    }

    /**
     * Loads on the calling thread. Null size means the screen size; the result is null if the uri
     * is empty or the load produced no bitmap.
     */
    public final Bitmap loadImageSync(String uri, ImageSize targetSize) {
        checkConfiguration();
        return com.nostra13.universalimageloader.core.ImageLoader.getInstance().loadImageSync(uri, targetSize);
    }

    /** Drops every decoded image, so changed art is read again. */
    public final void clearMemoryCache() {
        checkConfiguration();
        com.nostra13.universalimageloader.core.ImageLoader.getInstance().clearMemoryCache();
    }

    /** The loader's form of the app's options; null stays null (the default options). */
    public static DisplayImageOptions toLoaderOptions(DisplayOptions options) {
        if (options == null) {
            return null;
        }
        DisplayImageOptions.Builder builder = new DisplayImageOptions.Builder();
        // A resource id wins over the matching Drawable.
        if (options.imageResOnLoading != 0) builder.showImageOnLoading(options.imageResOnLoading);
        else builder.showImageOnLoading(options.imageOnLoading);
        if (options.imageResOnFail != 0) builder.showImageOnFail(options.imageResOnFail);
        else builder.showImageOnFail(options.imageOnFail);
        if (options.imageResForEmptyUri != 0) builder.showImageForEmptyUri(options.imageResForEmptyUri);
        else builder.showImageForEmptyUri(options.imageForEmptyUri);
        return builder.cacheInMemory(options.cacheInMemory)
                .cacheOnDisk(options.cacheOnDisk)
                .considerExifParams(options.considerExifParams)
                // The values follow the loader's order: 3 is IN_SAMPLE_INT.
                .imageScaleType(ImageScaleType.values()[options.imageScaleType])
                .decodingOptions(options.decodingOptions)
                .delayBeforeLoading(options.delayBeforeLoading)
                .resetViewBeforeLoading(options.resetViewBeforeLoading)
                .extraForDownloader(options.extraForDownloader)
                .displayer(options.displayer)
                .handler(options.handler)
                .build();
    }
}
