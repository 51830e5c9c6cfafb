/*
 * Builds the shared image-loading options once, when the class loads, and exposes them as
 * defaultOptions: memory and disk caching on, EXIF ignored, no view reset before loading, and
 * RGB_565 bitmaps. The class is abstract and holds only static members, so it acts as a holder and
 * is never instantiated.
 */
package app.music.util;

import android.graphics.Bitmap;
import android.os.Handler;

import app.imageloader.ImageDisplayer;

public abstract class DisplayOptions {

	public static final app.image.DisplayOptions defaultOptions;

	static {
		app.image.DisplayOptions builder = new app.image.DisplayOptions();
		builder.cacheInMemory = true;
		builder.cacheOnDisk = true;
		builder.considerExifParams = false;
		builder.resetViewBeforeLoading = false;
		builder.imageScaleType = 3;
		builder.bitmapConfig(Bitmap.Config.RGB_565);
		// new Handler() binds to the looper of the thread that first loads this class, so that
		// thread must have one.
		builder.handler = new Handler();
		defaultOptions = new app.image.DisplayOptions(builder);

		// built once at class load; the result is not kept
		app.image.DisplayOptions displayerBuilder = new app.image.DisplayOptions();
		displayerBuilder.displayer = new ImageDisplayer();
		displayerBuilder.cacheInMemory = true;
		displayerBuilder.cacheOnDisk = true;
		displayerBuilder.considerExifParams = false;
		displayerBuilder.resetViewBeforeLoading = false;
		displayerBuilder.imageScaleType = 3;
		displayerBuilder.bitmapConfig(Bitmap.Config.RGB_565);
		displayerBuilder.handler = new Handler();
		displayerBuilder.build();
	}

}
