/*
 * Runs one of four cache jobs chosen by ordinal, with owner and argument cast to the types that
 * job needs. Ordinal 0 waits for the shared disk store from DiskCacheInitializer. It then submits
 * a default-branch CacheCallable to that store's executor, which reads one keyed entry to its end;
 * the submit is retried with growing pauses, and the store is reset after the last failure.
 * Ordinal 1 builds the FileStore itself and is what DiskCacheInitializer submits. Ordinal 2
 * refreshes a cached file's modification time and then deletes files from its directory until
 * DbConnection accepts the total size.
 */
package app.imageloader;

import android.content.Context;
import android.os.SystemClock;

import java.io.File;
import java.io.IOException;
import java.io.RandomAccessFile;
import java.util.Arrays;
import java.util.Collections;
import java.util.LinkedList;
import java.util.List;
import java.util.concurrent.Callable;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.TimeoutException;

import app.disk.FileStore;
import app.disk.StoreException;
import app.disk.StoreReader;
import app.sorting.FileComparator;
import app.storage.DbConnection;

// Task selected by ordinal: cache lookup, store creation, touch-and-trim of a cached file, or a full read.
public final class CacheCallable implements Callable {
    /**
     * Owner and argument must match the ordinal: 0 takes an ImageLoader and a String key, 1 takes
     * a Context as argument, 2 takes a DbConnection and a File, and any other value takes a
     * FileStore and a String key. A mismatch fails with ClassCastException inside call().
     */
    public final int ordinal;
    public final Object owner;
    public final Object argument;

    @Override
    public final Object call() throws IOException, StoreException {
        switch (this.ordinal) {
            case 0:
                return loadFile();
            case 1:
                return new FileStore((Context) this.argument);
            case 2: {
                final DbConnection dbControl = (DbConnection) this.owner;
                final File file = (File) this.argument;
                long n2 = 0L;
                if (file.exists()) {
                    final long currentTimeMillis = System.currentTimeMillis();
                    // When setLastModified fails, the time is pushed forward by writing instead.
                    // An empty file is deleted and recreated; a non-empty one has its last byte
                    // read and written back unchanged, so its contents stay the same.
                    if (!file.setLastModified(currentTimeMillis)) {
                        final long length = file.length();
                        if (length == 0L) {
                            if (!file.delete() || !file.createNewFile()) {
                                throw new IOException("Error recreate zero-size file " + file);
                            }
                        }
                        else {
                            // Mode "rwd" writes content updates synchronously to the device, so
                            // the rewrite reaches the file before lastModified is checked below.
                            final RandomAccessFile randomAccessFile = new RandomAccessFile(file, "rwd");
                            final long lastPosition = length - 1L;
                            randomAccessFile.seek(lastPosition);
                            final byte byte1 = randomAccessFile.readByte();
                            randomAccessFile.seek(lastPosition);
                            randomAccessFile.write(byte1);
                            randomAccessFile.close();
                        }
                        // Either fallback counts as success only if the modification time is now
                        // at least the time captured before the attempt; otherwise an IOException
                        // is thrown and no trimming happens.
                        if (file.lastModified() < currentTimeMillis) {
                            throw new IOException("Error set last modified date to " + file);
                        }
                    }
                }
                // Trimming runs whether or not the file existed, over every entry in its parent
                // directory.
                final File directory = file.getParentFile();
                List files = new LinkedList();
                // listFiles returns null for a missing or unreadable directory; the empty list
                // then keeps the total at zero and deletes nothing.
                final File[] listFiles = directory.listFiles();
                if (listFiles != null) {
                    files = Arrays.asList(listFiles);
                    // Files are deleted in the order FileComparator gives, so files sorted first
                    // are removed first.
                    Collections.sort(files, new FileComparator());
                }
                // n2 starts as the sum of all file lengths and is lowered only by files that were
                // really deleted.
                for (File cachedFile : (List<File>) files) {
                    n2 += cachedFile.length();
                }
                files.size();
                for (File cachedFile : (List<File>) files) {
                    // The limit is checked again before each file, so deleting stops once it is
                    // met. Example: lengths 3, 4 and 5 give 12; if isWithinLimit(12) is false the
                    // first file goes and n2 becomes 9, and if isWithinLimit(9) is true the other
                    // two stay.
                    if (!dbControl.isWithinLimit(n2)) {
                        final long length = cachedFile.length();
                        // If delete fails, the length stays counted and the next file is tried.
                        if (cachedFile.delete()) {
                            n2 -= length;
                        }
                        cachedFile.toString();
                    }
                }
                return null;
            }
            default:
                return loadFile();
        }
    }

    public final Boolean loadFile() throws StoreException {
        switch (this.ordinal) {
            case 0: {
                final DiskCacheInitializer diskCache = ((ImageLoader) this.owner).diskCache;
                final String key = (String) this.argument;
                FileStore diskCache2 = null;
                try {
                    // Waits at most 500 ms for the store being built by DiskCacheInitializer.
                    // Interruption, a build failure or a timeout leave diskCache2 null, and the
                    // lookup returns false.
                    diskCache2 = (FileStore) diskCache.loadFuture.get(500L, TimeUnit.MILLISECONDS);
                } catch (InterruptedException | ExecutionException | TimeoutException ex) {
                }
                if (diskCache2 != null) {
                    int delay = 300;
                    // up to three attempts, doubling the pause each time
                    for (int n = 0; n < 3; ++n, delay *= 2) {
                        try {
                            // The read runs on the store's own executor as a CacheCallable with
                            // ordinal 3, which call() sends to loadFile's default branch; get()
                            // waits without a time limit. Pauses after false results are 300, 600
                            // and 1200 ms; an exception skips the pause.
                            if ((Boolean) diskCache2.executor.submit(new CacheCallable(3, diskCache2, key)).get()) {
                                return true;
                            }
                            SystemClock.sleep(delay);
                        }
                        catch (InterruptedException | ExecutionException ex) {
                        }
                    }
                    // reset runs only after all three attempts failed.
                    diskCache2.reset();
                }
                return false;
            }
            default: {
                final FileStore fileStore = (FileStore) this.owner;
                final String key = (String) this.argument;
                // Errors from get(key) or the StoreReader constructor propagate to the caller;
                // only failures in open and read become false.
                final StoreReader reader = new StoreReader(fileStore.get(key));
                boolean b = false;
                try {
                    reader.open(0);
                    final byte[] buffer = new byte[8192];
                    // Bytes are read into the buffer and discarded, so true only shows that the
                    // whole entry could be read; close runs in finally on every path.
                    while (reader.read(buffer) != -1) {

                    }
                    b = true;
                    return b;
                }
                catch (StoreException storeException) {
                    return b;
                }
                finally {
                    reader.close();
                }
            }
        }
    }

    public CacheCallable(final int ordinal, final Object owner, final Object argument) {
        this.ordinal = ordinal;
        this.owner = owner;
        this.argument = argument;
    }
}
