/*
 * Dialog button handler that closes the given FileAccessVideo activity; both modes do the same
 * thing, so the stored mode value changes nothing.
 */
package app.music.util;

import android.content.DialogInterface;

import music.search.player.mp3player.cut.music.FileAccessVideo;

public final class FinishClickListener implements DialogInterface.OnClickListener {
    public final int mode;
    public final FileAccessVideo activity;

    public FinishClickListener(FileAccessVideo fileaccess, int i) {
        this.mode = i;
        this.activity = fileaccess;
    }

    @Override
    public final void onClick(DialogInterface dialogInterface, int i) {
        switch (mode){
            case 0:
                activity.finish();
                break;
            default:
                activity.finish();
                break;
        }
    }
}
