package app.music.util;

import android.content.DialogInterface;

import music.search.player.mp3player.cut.music.FileAccessAudio;

/**
 * Buttons of FileAccessAudio's dialogs. Kind 0 (delete OK) starts the delete task, which finishes
 * the screen when done; kinds 1 and 2 (cancel) close the screen.
 */
public final class DialogButtonListener implements DialogInterface.OnClickListener {
    public final FileAccessAudio activity;
    public final int kind;

    public DialogButtonListener(FileAccessAudio activity, int kind) {
        this.activity = activity;
        this.kind = kind;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
        switch (kind) {
            case 0:
                activity.pendingHandler = new FileDeleteTask(activity);
                activity.pendingHandler.execute();
                break;
            default:
                activity.finish();
                break;
        }
    }
}
