package app.imageloader;

import android.content.Context;
import android.database.Cursor;

import com.android.billingclient.api.w_2;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.concurrent.Callable;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Future;
import java.util.concurrent.atomic.AtomicBoolean;

import app.music.util.ActionCallback;
import app.music.util.MediaUtils;

// Runs one of several posted actions, selected by ordinal.
public final class LoadTask implements Runnable {
    /**
     * ordinal picks the branch in run(): 0 runs a batch of callables, 1 plays ids, 2 and 3 queue
     * cursor ids; any other value does nothing.
     */
    public final int ordinal;
    public final Object receiver;
    public final Object first;
    public final Object second;

    @Override
    public final void run() {
        switch (this.ordinal) {
            case 0: {
                // Sized to the callable list, so it never grows while the futures are collected.
                ArrayList arrayOfFuture = new ArrayList(((ArrayList) this.first).size());
                Iterator iterator = ((ArrayList) this.first).iterator();
                while (iterator.hasNext()) {
                    // Every callable is submitted before any result is awaited, so they run side
                    // by side on the 5-thread pool.
                    arrayOfFuture.add(ImageLoader.poolExecutor.submit((Callable) iterator.next()));
                }
                // Starts true and stays true only if every callable returns true. An empty list
                // yields true.
                AtomicBoolean atomicBoolean = new AtomicBoolean(true);
                try {
                    iterator = arrayOfFuture.iterator();
                    while (iterator.hasNext()) {
                        // The non-short-circuit & still calls get() after a false, so every future
                        // is awaited in submission order.
                        atomicBoolean.set(atomicBoolean.get() & ((Boolean) ((Future) iterator.next()).get()).booleanValue());
                    }
                } catch (InterruptedException | ExecutionException exn) {
                    ExecutorService executor = ImageLoader.singleExecutor;
                    // Any interruption or callable failure makes the result false, and the
                    // remaining futures are not awaited.
                    atomicBoolean.set(false);
                }
                ((ImageLoader) this.receiver).handler.post(new w_2(this, atomicBoolean, 9));
                return;
            }
            case 1: {
                MediaUtils.playIds((Context) this.first, (long[]) this.second, 0, false);
                final ActionCallback actionCallback = (ActionCallback) this.receiver;
                // The callback is optional; null skips it.
                if (actionCallback != null) {
                    actionCallback.onActionDone();
                }
                return;
            }
            case 2: {
                MediaUtils.addToQueue((Context) this.first, MediaUtils.cursorToIds((Cursor) this.second), 3);
                return;
            }
            case 3: {
                // Cases 2 and 3 run the same call.
                MediaUtils.addToQueue((Context) this.first, MediaUtils.cursorToIds((Cursor) this.second), 3);
                return;
            }
            default:
                return;
        }
    }

    public LoadTask(final Object receiver, final Object first, final Object second, final int ordinal) {
        this.ordinal = ordinal;
        this.receiver = receiver;
        this.first = first;
        this.second = second;
    }

    /**
     * Shorthand for ordinal 1 (play ids, then the optional callback).
     */
    public LoadTask(final Context context, final long[] array, final ActionCallback actionCallback) {
        this.ordinal = 1;
        this.first = context;
        this.second = array;
        this.receiver = actionCallback;
    }
}
