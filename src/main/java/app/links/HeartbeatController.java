/*
 * Collects and hands out usage heartbeats. Each payload request and each recorded heartbeat runs
 * as a HeartbeatTask on one lazily started background thread, and those tasks reach the storage
 * and agent info through the two providers kept here. Neither entry point schedules background
 * work while the device user is locked. A flush records a new heartbeat only when the pending-task
 * set is non-empty.
 */
package app.links;

import android.content.Context;

import androidx.core.os.UserManagerCompat;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

import inject.ComponentProvider;

import java.util.Set;
import java.util.concurrent.Executor;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

import storage.HeartbeatStorageProvider;

public final class HeartbeatController implements HeartbeatPayloadSource, HeartbeatRecorder {
    public static final HeartbeatThreadFactory THREAD_FACTORY = new HeartbeatThreadFactory();
    public final Context context;
    public final Executor executor;
    public final ComponentProvider infoProvider;
    public final Set pendingTasks;
    public final ComponentProvider storeProvider;

    public HeartbeatController(Context context, String key, Set pendingTasks, ComponentProvider infoProvider) {
        HeartbeatStorageProvider storageProvider = new HeartbeatStorageProvider(context, key);
        // The pool has zero core threads, a maximum of one thread and an unbounded queue. Tasks
        // therefore run one at a time in submission order, and the single thread exits after 30
        // idle seconds.
        ThreadPoolExecutor threadPool = new ThreadPoolExecutor(0, 1, 30, TimeUnit.SECONDS, new LinkedBlockingQueue(), THREAD_FACTORY);
        this.storeProvider = storageProvider;
        this.pendingTasks = pendingTasks;
        this.executor = threadPool;
        this.infoProvider = infoProvider;
        this.context = context;
    }

    public final Task getHeartbeatsPayloadAsync() {
        if (!UserManagerCompat.isUserUnlocked(this.context)) {
            return Tasks.forResult("");
        }
        return Tasks.call(this.executor, new HeartbeatTask(this, 0));
    }

    public final void flushPendingAsync() {
        if (this.pendingTasks.size() <= 0) {
            Tasks.forResult(null);
        } else if (!UserManagerCompat.isUserUnlocked(this.context)) {
            Tasks.forResult(null);
        } else {
            Tasks.call(this.executor, new HeartbeatTask(this, 1));
        }
    }
}
