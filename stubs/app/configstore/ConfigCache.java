// Stand-in for Firebase Remote Config internals (not served here): no server; values come from the defaults (R.xml.config_def).
package app.configstore;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

import java.util.concurrent.ExecutionException;
import java.util.concurrent.Executor;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.TimeoutException;

import app.config.ConfigReadTask;
import app.config.ConfigWriteTask;

/** A container kept in memory and in its file; the first get() reads the file. */
public final class ConfigCache {
    public final Executor executor;
    public final ConfigStorage storage;
    public Task cachedTask;

    public ConfigCache(Executor executor, ConfigStorage storage) {
        this.executor = executor;
        this.storage = storage;
    }

    public synchronized Task get() {
        Task task = cachedTask;
        if (task == null || (task.isComplete() && !task.isSuccessful())) {
            cachedTask = Tasks.call(executor, new ConfigReadTask(1, storage));
        }
        return cachedTask;
    }

    /** Writes the container to its file; until the write ends, get() waits for it. */
    public synchronized Task put(final ConfigContainer container) {
        cachedTask = Tasks.call(executor, new ConfigWriteTask(1, this, container))
                .onSuccessTask(executor, unused -> Tasks.forResult(container));
        return cachedTask;
    }

    /** Waits up to 5 s for the current value; null when there is none. */
    public ConfigContainer getBlocking() {
        try {
            return (ConfigContainer) Tasks.await(get(), 5, TimeUnit.SECONDS);
        } catch (InterruptedException | ExecutionException | TimeoutException e) {
            return null;
        }
    }
}
