/*
 * A Runnable posted for Activity_Playback, where the kind fixed at construction selects the
 * action. Kind 0 queues every song found and starts at a random one. Kind 1 clears eqFallbackTried
 * unless the activity is finishing. Any other kind turns the cast indicator off.
 */
package app.music.util;

import java.util.Random;

import app.res.AppUtils;
import music.search.player.mp3player.cut.music.Activity_Playback;

public final class PlaybackTask implements Runnable {

    public final int kind;
    public final Activity_Playback playback;

    public PlaybackTask(Activity_Playback playback, int type) {
        this.kind = type;
        this.playback = playback;
    }

    @Override
    public final void run() {
        int i = this.kind;
        Activity_Playback playback = this.playback;
        switch (i) {
            case 0:
                // A null result means nothing is queued or played.
                long[] songIds = MediaUtils.searchSongIds(playback, -1, null);
                if (songIds != null) {
                    int length = songIds.length;
                    int color = AppUtils.HIGHLIGHT_COLOR;
                    MediaUtils.playIds(
                            playback,
                            songIds,
                            length <= 0 ? 0 : new Random().nextInt(length),
                            false
                    );
                    return;
                }
                return;
            case 1:
                // Skipped while the activity is finishing.
                if (!playback.isFinishing()) {
                    playback.eqFallbackTried = false;
                    return;
                }
                return;
            default:
                int playbackInit = Activity_Playback.DEFAULT_FLAGS;
                playback.setCastIndicator(false);
                return;
        }
    }
}
