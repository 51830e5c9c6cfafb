package callbacks;

import app.media.library.MediaTask;

import filebrowser.ProgressListener;

/**
 * Progress listener of a background load. Kind 27 belongs to the cutter's save task: the load goes
 * on while that task is not cancelled.
 */
public final class TaskCallback implements ProgressListener {
    public final int kind;
    public final Object target;

    public TaskCallback(int kind, Object target) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public final boolean onProgress(double fraction) {
        return !((MediaTask) target).cancelled;
    }
}
