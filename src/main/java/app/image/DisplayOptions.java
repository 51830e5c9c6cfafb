/*
 * A mutable set of per-request settings: placeholders as resource ids or Drawables, cache flags, a
 * scale-type index, decode options, delay, displayer and handler. The no-arg constructor creates a
 * fresh BitmapFactory.Options with purgeable, input-shareable decoding and a
 * SimpleBitmapDisplayer. copy, copyFrom and the copy constructor are shallow. decodingOptions,
 * displayer, handler, extraForDownloader and the Drawables are shared by reference, so
 * setBitmapConfig on a copy also changes the original.
 */
package app.image;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.Drawable;
import android.os.Handler;

import com.nostra13.universalimageloader.core.display.BitmapDisplayer;
import com.nostra13.universalimageloader.core.display.SimpleBitmapDisplayer;

/**
 * Options for one display request. ImageLoader hands them to the loader as DisplayImageOptions.
 */
public final class DisplayOptions {

    /**
     * ImageLoader.toLoaderOptions treats 0 as unset and uses the matching Drawable field instead.
     * The same rule holds for imageResOnFail and imageResForEmptyUri.
     */
    public int imageResOnLoading = 0;
    public int imageResOnFail = 0;
    public int imageResForEmptyUri = 0;
    public boolean cacheInMemory = false;
    public boolean cacheOnDisk = false;
    /**
     * This is an index into the loader's ImageScaleType values, and toLoaderOptions looks it up
     * directly. A value outside the enum's range makes that conversion throw
     * ArrayIndexOutOfBoundsException.
     */
    public int imageScaleType = 3;
    public BitmapFactory.Options decodingOptions;
    public boolean resetViewBeforeLoading = false;
    public boolean considerExifParams = false;
    public Object extraForDownloader = null;
    public int delayBeforeLoading = 0;
    public BitmapDisplayer displayer;
    public Handler handler = null;
    public boolean syncLoading = false;

    public Drawable imageOnLoading = null;
    public Drawable imageOnFail = null;
    public Drawable imageForEmptyUri = null;

    public DisplayOptions() {
        decodingOptions = new BitmapFactory.Options();
        displayer = new SimpleBitmapDisplayer();
        decodingOptions.inPurgeable = true;
        decodingOptions.inInputShareable = true;
    }


    public final void setBitmapConfig(Bitmap.Config bitmapConfig) {
        // Null is rejected before any change. The config is written into the decodingOptions
        // object, which copies share, so they all see it.
        if (bitmapConfig == null) throw new IllegalArgumentException("bitmapConfig can't be null");
        decodingOptions.inPreferredConfig = bitmapConfig;
    }

    public final DisplayOptions copy() {
        return new DisplayOptions(this);
    }

    /**
     * Overwrites every field with the source's references and duplicates the copy constructor's
     * assignments. A new field has to be added to both, or copies silently keep its default.
     */
    public final void copyFrom(DisplayOptions options) {
        imageResOnLoading = options.imageResOnLoading;
        imageResOnFail = options.imageResOnFail;
        imageResForEmptyUri = options.imageResForEmptyUri;
        imageOnLoading = options.imageOnLoading;
        imageOnFail = options.imageOnFail;
        imageForEmptyUri = options.imageForEmptyUri;
        cacheInMemory = options.cacheInMemory;
        cacheOnDisk = options.cacheOnDisk;
        considerExifParams = options.considerExifParams;
        imageScaleType = options.imageScaleType;
        decodingOptions = options.decodingOptions;
        delayBeforeLoading = options.delayBeforeLoading;
        resetViewBeforeLoading = options.resetViewBeforeLoading;
        extraForDownloader = options.extraForDownloader;
        displayer = options.displayer;
        handler = options.handler;
        syncLoading = options.syncLoading;
    }

    public DisplayOptions(DisplayOptions options) {
        imageResOnLoading = options.imageResOnLoading;
        imageResOnFail = options.imageResOnFail;
        imageResForEmptyUri = options.imageResForEmptyUri;
        imageOnLoading = options.imageOnLoading;
        imageOnFail = options.imageOnFail;
        imageForEmptyUri = options.imageForEmptyUri;
        cacheInMemory = options.cacheInMemory;
        cacheOnDisk = options.cacheOnDisk;
        considerExifParams = options.considerExifParams;
        imageScaleType = options.imageScaleType;
        decodingOptions = options.decodingOptions;
        delayBeforeLoading = options.delayBeforeLoading;
        resetViewBeforeLoading = options.resetViewBeforeLoading;
        extraForDownloader = options.extraForDownloader;
        displayer = options.displayer;
        handler = options.handler;
        syncLoading = options.syncLoading;
    }
}
