/*
 * A MediaPlayer that is also its own OnPreparedListener. When preparation completes it marks
 * itself prepared and forwards the event to the owning activity.
 */
package app.music.util;

import android.media.MediaPlayer;

import music.search.player.mp3player.cut.music.Activity_openwith;

public final class OpenWithPlayer extends MediaPlayer implements MediaPlayer.OnPreparedListener {

    /**
     * Must be set before preparation completes; otherwise onPrepared throws NullPointerException.
     */
    public Activity_openwith activity;
    public boolean prepared = false;

    @Override
    public final void onPrepared(MediaPlayer mediaPlayer) {
        this.prepared = true;
        this.activity.onPrepared(mediaPlayer);
    }
}
