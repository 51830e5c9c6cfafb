/*
 * Fills in defaults for an image loader setup and freezes them into an ImageLoaderConfiguration.
 * Callers may set any public field first. build then replaces each null with a default: two thread
 * pools from MediaUtils, a disk cache in "uil-images" cache folders, an a_2 sized from the app's
 * memory class, another a_2, an r_2 and default DisplayOptions. It also records whether each
 * executor came from the caller. build writes those defaults back into the builder, so a second
 * call reuses them.
 */
package app.image;

import android.app.ActivityManager;
import android.content.Context;

import lru.LruMemoryCache;
import com.android.billingclient.api.r_2;
import disk.DiskCache;
import app.media.MediaUtils;
import unlimited.UnlimitedDiskCache;
import limited.LimitedAgeDiskCache;

import java.io.File;
import java.io.IOException;
import java.util.concurrent.ThreadPoolExecutor;

public final class ImageLoaderConfigBuilder {
    public final Context context;
    public int threadPoolSize = 0;
    public int threadPriorityOffset = 0;
    public ThreadPoolExecutor taskExecutor = null;
    public ThreadPoolExecutor taskExecutorForCachedImages = null;
    public boolean customExecutor = false;
    public boolean customExecutorForCachedImages = false;
    public int threadPriority = 3;
    public int diskCacheSize = 0;
    public kotlinx.coroutines.internal.a_2 memoryCacheByRam = null;
    public r_2 downloader;
    public DiskCache diskCache = null;
    public LruMemoryCache memoryCache = null;
    public kotlinx.coroutines.internal.a_2 imageCacheHelper = null;
    public DisplayOptions defaultDisplayImageOptions = null;

    public ImageLoaderConfigBuilder(Context context) {
        // Keeps the application context rather than the one passed in.
        this.context = context.getApplicationContext();
    }

    public final ImageLoaderConfiguration build() {

        ThreadPoolExecutor executor = taskExecutor;
        if (executor == null) {
            // The default pool gets 3 and threadPriority (3 unless changed). customExecutor stays
            // false, so the flag marks only caller-supplied pools.
            taskExecutor = MediaUtils.createThreadPool(3, threadPriority, 1);
        } else {
            customExecutor = true;
        }

        if (taskExecutorForCachedImages == null) {
            taskExecutorForCachedImages = MediaUtils.createThreadPool(3, threadPriority, 1);
        } else  {
            customExecutorForCachedImages = true;
        }

        // A disk cache is built only when none was supplied. The memory cache is settled first
        // (LruMemoryCache(4) if unset) because both disk cache constructors take it.
        if (diskCache == null) {
            if (memoryCache == null) {
                memoryCache = new LruMemoryCache(4);
            }
            LruMemoryCache iLruMemoryCache = memoryCache;
            LruMemoryCache memoryCache = iLruMemoryCache;
            int diskMaxSize = diskCacheSize;
            Context context2 = context;

            File file = MediaUtils.getCacheDirectory(context2, false);
            File file2 = new File(file, "uil-images");
            File dir = file2;
            // If the "uil-images" subfolder of the first cache directory neither exists nor can be
            // made, the directory itself is used as dir.
            if (file2.exists() || file2.mkdir()) {
                dir = file2;
            } else {
                dir = file;
            }

            DiskCache diskCache = null;
            try {
                // A positive diskCacheSize selects LimitedAgeDiskCache with that size, using a
                // "uil-images" subfolder when it can be made. Zero or a negative size selects
                // UnlimitedDiskCache on the cache directory as returned. Both get dir as their
                // second argument.
                if (diskMaxSize > 0) {
                    File parentDir = MediaUtils.getCacheDirectory(context2, true);
                    File file3 = new File(parentDir, "uil-images");
                    if (file3.exists() || file3.mkdir()) {
                        parentDir = file3;
                    }
                    diskCache = new LimitedAgeDiskCache(parentDir, dir, memoryCache, diskMaxSize);
                } else {
                    File file4 = MediaUtils.getCacheDirectory(context2, true);
                    diskCache = new UnlimitedDiskCache(file4, dir, memoryCache);
                }
            } catch (IOException e) {
                File file5 = MediaUtils.getCacheDirectory(context2, true);
                diskCache = new UnlimitedDiskCache(file5, dir, memoryCache);
            }
            this.diskCache = diskCache;
        }
        if (memoryCacheByRam == null) {
            ActivityManager mgr = (ActivityManager) context.getSystemService("activity");

            int memoryClassBytes = mgr.getMemoryClass();
            // 1048576 (0x100000) is ApplicationInfo.FLAG_LARGE_HEAP. When the app requests a large
            // heap, the larger memory class is used.
            if ((context.getApplicationInfo().flags & 1048576) != 0) {
                memoryClassBytes = mgr.getLargeMemoryClass();
            }

            // The memory class is in megabytes, so this is one eighth of the heap in bytes. For
            // example, 256 gives 256 * 1048576 / 8 = 33554432 bytes, which is 32 MB.
            int memoryCacheSize = (memoryClassBytes * 1048576) / 8;

            memoryCacheByRam = new kotlinx.coroutines.internal.a_2(memoryCacheSize);
        }
        if (imageCacheHelper == null) {
            imageCacheHelper = new kotlinx.coroutines.internal.a_2(context);
        }
        if (downloader == null) {
            downloader = new r_2(null);
        }
        // The defaults are a copy of a fresh DisplayOptions, so they share no object with any
        // caller's instance.
        if (defaultDisplayImageOptions == null) {
            DisplayOptions displayOptions = new DisplayOptions();
            defaultDisplayImageOptions = displayOptions.copy();
        }
        // The configuration reads the builder's fields, so it must be created after every default
        // above is in place.
        return new ImageLoaderConfiguration( this);
    }
}
