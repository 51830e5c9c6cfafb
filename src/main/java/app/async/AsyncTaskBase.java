package app.async;

import java.util.concurrent.Executor;
import java.util.concurrent.Executors;

/**
 * The app's own AsyncTask: doInBackground runs on a worker thread, onPreExecute, onProgressUpdate
 * and onPostExecute on the main thread. status is 1 before execute, 2 while running and 3 once
 * onPostExecute has returned. cancelled is only a flag: each task checks it itself, and
 * onPostExecute still runs for a cancelled task.
 */
public abstract class AsyncTaskBase {
    /** Worker threads shared by every task. */
    public static final Executor EXECUTOR = Executors.newCachedThreadPool();

    public volatile int status = 1;
    public volatile boolean cancelled;

    public abstract Object doInBackground(Object[] params);

    public void onPreExecute() {
    }

    public void onPostExecute(Object result) {
    }

    public void onProgressUpdate(Object[] values) {
    }

    /** Must be called on the main thread, once. */
    public final AsyncTaskBase execute(Object... params) {
        if (status != 1) {
            throw new IllegalStateException(status == 2 ? "Cannot execute task: the task is already running."
                    : "Cannot execute task: the task has already been executed (a task can be executed only once)");
        }
        status = 2;
        onPreExecute();
        EXECUTOR.execute(() -> {
            Object result = doInBackground(params);
            MainThread.INSTANCE.handler.post(new ProgressPost(this, result, 0));
        });
        return this;
    }

    /** Hands values to onProgressUpdate on the main thread. */
    public final void publishProgress(Object... values) {
        MainThread.INSTANCE.handler.post(new ProgressPost(this, values, 1));
    }

    /** Called on the main thread with the result of doInBackground. */
    final void finish(Object result) {
        onPostExecute(result);
        status = 3;
    }
}
