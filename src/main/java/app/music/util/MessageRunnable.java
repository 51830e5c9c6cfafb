/*
 * Runnable posted by TagSaveTask. Mode 0 shows the tag-edited toast on the task's activity, and
 * any other mode posts the string event "filedel" to the default EventBus.
 */
package app.music.util;

import android.widget.Toast;

import org.greenrobot.eventbus.EventBus;

import music.search.player.mp3player.cut.music.R;

public final class MessageRunnable implements Runnable {
    public final int mode;
    public final TagSaveTask owner;


    public MessageRunnable(TagSaveTask owner, int mode) {
        this.mode = mode;
        this.owner = owner;
    }

    @Override
    public final void run() {
        switch (mode) {
            case 0:
                Toast.makeText(owner.activity, R.string.tagedited, Toast.LENGTH_SHORT).show();
                return;
            default:
                EventBus.getDefault().post("filedel");
                return;
        }
    }
}
