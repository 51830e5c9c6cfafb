/*
 * Carries a context and data to media actions that run later as a Runnable, with the branch and
 * the argument types fixed by ordinal.
 */
package app.imageloader;

import android.content.Context;
import android.database.Cursor;

import app.music.util.ActionCallback;
import app.music.util.MediaUtils;

// Runs one of several posted actions, selected by ordinal.
public final class LoadTask implements Runnable {
    /**
     * ordinal picks the branch in run(): 1 plays ids, 2 and 3 queue cursor ids; any other value
     * does nothing.
     */
    public final int ordinal;
    public final Object receiver;
    public final Object first;
    public final Object second;

    @Override
    public final void run() {
        switch (this.ordinal) {
            case 1: {
                // Plays the ids starting at index 0, then calls the callback, if one was given, on
                // the same thread after playIds returns.
                MediaUtils.playIds((Context) this.first, (long[]) this.second, 0, false);
                final ActionCallback actionCallback = (ActionCallback) this.receiver;
                if (actionCallback != null) {
                    actionCallback.onActionDone();
                }
                return;
            }
            case 2: {
                // Cases 2 and 3 do the same thing: the cursor is converted to ids when the task
                // runs, then passed to addToQueue with 3.
                MediaUtils.addToQueue((Context) this.first, MediaUtils.cursorToIds((Cursor) this.second), 3);
                return;
            }
            case 3: {
                MediaUtils.addToQueue((Context) this.first, MediaUtils.cursorToIds((Cursor) this.second), 3);
                return;
            }
            default:
                return;
        }
    }

    /**
     * Argument order is receiver, first, second, ordinal; the values must have the types the
     * chosen branch casts to.
     */
    public LoadTask(final Object receiver, final Object first, final Object second, final int ordinal) {
        this.ordinal = ordinal;
        this.receiver = receiver;
        this.first = first;
        this.second = second;
    }

    /**
     * Shortcut for ordinal 1; the callback may be null.
     */
    public LoadTask(final Context context, final long[] array, final ActionCallback actionCallback) {
        this.ordinal = 1;
        this.first = context;
        this.second = array;
        this.receiver = actionCallback;
    }
}
