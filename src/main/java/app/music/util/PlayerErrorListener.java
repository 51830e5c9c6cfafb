/*
 * Recovers only from MediaPlayer error 100 (server died): the player is released and replaced by
 * one with a partial wake lock, and message 3 follows after 2 seconds. Other errors return false,
 * so MediaPlayer then calls its completion listener.
 */
package app.music.util;

import android.media.MediaPlayer;

public final class PlayerErrorListener implements MediaPlayer.OnErrorListener {
    public PlayerErrorListener(MediaPlayerHolder eqService) {
        this.owner = eqService;
    }

    public final MediaPlayerHolder owner;

    @Override
    public final boolean onError(MediaPlayer mediaPlayer, int i, int i2) {
        if (i != 100) {
            return false;
        }
        MediaPlayerHolder eqsr = this.owner;
        eqsr.isPrepared = false;
        eqsr.player.release();
        eqsr.player = new MediaPlayer();
        eqsr.player.setWakeMode(eqsr.service, 1);
        eqsr.handler.sendMessageDelayed(eqsr.handler.obtainMessage(3), 2000);
        return true;
    }
}
