/*
 * An immutable snapshot of an ImageLoaderConfigBuilder, taken after build has filled in its
 * defaults. The constructor copies the executors and their custom flags, the priorities, caches,
 * downloader and default options. It takes Resources from the builder's application context. It
 * builds an s_2 and an ItemClickHandler of its own from the builder's imageCacheHelper.
 * threadCount and tasksProcessingType are fixed at 3 and 1, whatever the builder holds.
 */
package app.image;

import android.content.res.Resources;

import app.drawer.ItemClickHandler;
import com.android.billingclient.api.r_2;
import com.android.billingclient.api.s_2;
import disk.DiskCache;

import java.util.concurrent.ThreadPoolExecutor;

public final class ImageLoaderConfiguration {
    public final ItemClickHandler downloaderWrapper;
    public final s_2 imageDecoder;
    public final Resources resources;
    public final int threadPoolSize;
    public final int threadCount = 3;
    public final int threadPriorityOffset;
    public final int threadPriority;
    public final ThreadPoolExecutor taskExecutor;
    public final boolean customExecutor;
    public final ThreadPoolExecutor taskExecutorForCachedImages;
    public final boolean customExecutorForCachedImages;
    public final int tasksProcessingType = 1;
    public final r_2 downloader;
    public final DiskCache diskCache;
    public final kotlinx.coroutines.internal.a_2 memoryCacheByRam;
    public final DisplayOptions defaultDisplayImageOptions;
    public final kotlinx.coroutines.internal.a_2 imageCacheHelper;

    /**
     * Expects a builder that build has completed. A fresh builder would leave the executors,
     * caches, helper and options null here.
     */
    public ImageLoaderConfiguration(ImageLoaderConfigBuilder builder) {
        resources = builder.context.getResources();
        threadPoolSize = builder.threadPoolSize;
        threadPriorityOffset = builder.threadPriorityOffset;
        taskExecutor = builder.taskExecutor;
        taskExecutorForCachedImages = builder.taskExecutorForCachedImages;
        threadPriority = builder.threadPriority;
        diskCache = builder.diskCache;
        memoryCacheByRam = builder.memoryCacheByRam;
        defaultDisplayImageOptions = builder.defaultDisplayImageOptions;
        imageCacheHelper = builder.imageCacheHelper;
        downloader = builder.downloader;
        customExecutor = builder.customExecutor;
        customExecutorForCachedImages = builder.customExecutorForCachedImages;
        imageDecoder = new s_2(6, imageCacheHelper);
        downloaderWrapper = new ItemClickHandler(9,imageCacheHelper);
    }
}
