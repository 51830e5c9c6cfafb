/*
 * Adapts a b_2 player to Android's MediaController.MediaPlayerControl so a MediaController can
 * drive it. Pause, seek and start are forwarded to the player's m, j and c methods, while duration
 * and position are read from the player. Playing state and audio session come from its MediaPlayer
 * field o.
 */
package app.player3;

import android.media.MediaPlayer;
import android.widget.MediaController;

import playback.VideoStartReason;

public final class MediaPlayerControls implements MediaController.MediaPlayerControl {

    public final com.facebook.ads.internal.view.f.d.b_2 player;

    public MediaPlayerControls(com.facebook.ads.internal.view.f.d.b_2 player) {
        this.player = player;
    }

    @Override
    public final void pause() {
        this.player.m(true);
    }

    @Override
    public final int getDuration() {
        return this.player.getDuration();
    }

    @Override
    public final int getCurrentPosition() {
        return this.player.getCurrentPosition();
    }

    @Override
    public final void seekTo(int position) {
        this.player.j(position);
    }

    @Override
    public final boolean isPlaying() {
        // A null o reports not playing instead of throwing.
        MediaPlayer mediaPlayer = this.player.o;
        return mediaPlayer != null && mediaPlayer.isPlaying();
    }

    @Override
    public final int getBufferPercentage() {
        // Fixed at 0, so the controller's progress bar shows no buffered region.
        return 0;
    }

    @Override
    public final boolean canPause() {
        return true;
    }

    @Override
    public final boolean canSeekBackward() {
        return true;
    }

    @Override
    public final boolean canSeekForward() {
        return true;
    }

    @Override
    public final int getAudioSessionId() {
        MediaPlayer mediaPlayer = this.player.o;
        if (mediaPlayer != null) {
            // Falls back to 0 when o is null.
            return mediaPlayer.getAudioSessionId();
        }
        return 0;
    }

    @Override
    public final void start() {
        // The controller's play button calls start, so the start is tagged USER_STARTED.
        this.player.c(VideoStartReason.USER_STARTED);
    }
}
