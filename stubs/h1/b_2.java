// Stand-in for Firebase Remote Config internals (not served here): no server; values come from the defaults (R.xml.config_def).
package h1;

import com.google.android.gms.tasks.Continuation;
import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

import app.config.ConfigFetchHandler;
import app.config.FetchSuccessContinuation;
import app.configstore.ConfigContainer;

/**
 * The activate step (kind 5): fetched values newer than the activated ones become the activated
 * ones; otherwise the result is false.
 */
public final class b_2 implements Continuation {
    public final ConfigFetchHandler handler;
    public final Task fetchedTask, activatedTask;
    public final int kind;

    public b_2(ConfigFetchHandler handler, Task fetchedTask, Task activatedTask, int kind) {
        this.handler = handler;
        this.fetchedTask = fetchedTask;
        this.activatedTask = activatedTask;
        this.kind = kind;
    }

    @Override
    public Object then(Task unused) {
        if (!fetchedTask.isSuccessful() || fetchedTask.getResult() == null) {
            return Tasks.forResult(Boolean.FALSE);
        }
        ConfigContainer fetched = (ConfigContainer) fetchedTask.getResult();
        if (activatedTask.isSuccessful()) {
            ConfigContainer activated = (ConfigContainer) activatedTask.getResult();
            if (activated != null && !fetched.fetchTime.after(activated.fetchTime)) {
                return Tasks.forResult(Boolean.FALSE);
            }
        }
        return handler.activatedCache.put(fetched).continueWith(handler.executor, new FetchSuccessContinuation(handler));
    }
}
