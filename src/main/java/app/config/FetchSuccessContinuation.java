/*
 * Continuations for the fetch flow. then(Object) runs after a successful fetch: it loads the
 * fetched and activated caches, waits for both, and hands both tasks to h1.b_2 on the handler's
 * executor. then(Task) handles a task whose result is a container: it resets the fetched cache and
 * passes the container's parsed entries to the handler's listener.
 */
package app.config;

import com.google.android.gms.tasks.Continuation;
import com.google.android.gms.tasks.SuccessContinuation;
import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

import org.json.JSONArray;
import org.json.JSONException;

import app.configstore.ConfigCache;
import app.configstore.ConfigContainer;
import app.error.EntryListener;
import app.error.PlayerException;

public final class FetchSuccessContinuation implements SuccessContinuation, Continuation {
    public final ConfigFetchHandler handler;

    public FetchSuccessContinuation(ConfigFetchHandler handler) {
        this.handler = handler;
    }

    public Task then(Object obj) {
        ConfigFetchHandler handler = this.handler;
        Task fetchedTask = handler.fetchedCache.get();
        Task activatedTask = handler.activatedCache.get();
        // whenAllComplete waits even when one load fails, so the next step receives both outcomes.
        return Tasks.whenAllComplete(fetchedTask, activatedTask).continueWithTask(handler.executor, new h1.b_2(handler, fetchedTask, activatedTask, 5));
    }

    public Object then(Task task) {
        ConfigFetchHandler handler = this.handler;
        boolean succeeded = true;
        if (!task.isSuccessful()) {
            succeeded = false;
        } else {
            ConfigCache cache = handler.fetchedCache;
            synchronized (cache) {
                // The fetched cache's task is reset to an empty result under its lock, and its
                // file is cleared before entries from the new result are delivered.
                cache.cachedTask = Tasks.forResult(null);
            }
            cache.storage.clear();
            if (task.getResult() != null) {
                JSONArray entries = ((ConfigContainer) task.getResult()).entries;
                EntryListener listener = handler.listener;
                if (listener != null) {
                    try {
                        // Parse and listener errors are swallowed so they cannot turn a successful
                        // task into false.
                        listener.onEntries(ConfigFetchHandler.parseEntries(entries));
                    } catch (JSONException | PlayerException ignore) { }
                }
            }
        }
        // False only when the task failed. A missing listener or empty result still counts as
        // success.
        return Boolean.valueOf(succeeded);
    }
}
