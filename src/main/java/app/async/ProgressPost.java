package app.async;

/**
 * Delivers a task's data on the main thread: kind 1 passes values (an Object[]) to
 * onProgressUpdate; kind 0 passes the result to onPostExecute and marks the task done.
 */
public final class ProgressPost implements Runnable {
    public final AsyncTaskBase task;
    public final Object data;
    public final int kind;

    public ProgressPost(AsyncTaskBase task, Object data, int kind) {
        this.task = task;
        this.data = data;
        this.kind = kind;
    }

    @Override
    public void run() {
        if (kind == 1) {
            task.onProgressUpdate((Object[]) data);
        } else {
            task.finish(data);
        }
    }
}
