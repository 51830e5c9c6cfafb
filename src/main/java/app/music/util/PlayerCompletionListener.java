/*
 * When a track finishes, holds the service wake lock for 30 seconds so the device stays awake
 * while the holder's handler processes messages 1 and 2, queued in that order.
 */
package app.music.util;

import android.media.MediaPlayer;

public final class PlayerCompletionListener implements MediaPlayer.OnCompletionListener {

    public final MediaPlayerHolder owner;

    public PlayerCompletionListener(MediaPlayerHolder eqService) {
        this.owner = eqService;
    }

    @Override
    public final void onCompletion(MediaPlayer mediaPlayer) {
        MediaPlayerHolder eqsr = this.owner;
        eqsr.service.wakeLock.acquire(30000);
        eqsr.handler.sendEmptyMessage(1);
        eqsr.handler.sendEmptyMessage(2);
    }
}
