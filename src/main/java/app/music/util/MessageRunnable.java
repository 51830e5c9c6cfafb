package app.music.util;

import android.widget.Toast;

import org.greenrobot.eventbus.EventBus;

import music.search.player.mp3player.cut.music.R;

/**
 * Mode 0 shows the tag-edited toast; any other mode posts the "filedel" event.
 */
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
                // Duration 0 is Toast.LENGTH_SHORT.
                Toast.makeText(owner.activity, R.string.tagedited, 0).show();
                return;
            default:
                EventBus.getDefault().post("filedel");
                return;
        }
    }
}
