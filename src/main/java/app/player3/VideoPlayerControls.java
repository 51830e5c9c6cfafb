/*
 * Adapts an a_2 owner to MediaController.MediaPlayerControl. Pause, seek and start go to the
 * owner's m, j and c methods, and duration and position are read from the owner. Playing state,
 * buffering and audio session come from the object returned by the static t(owner), falling back
 * to false or 0 when that is null.
 */
package app.player3;

import android.widget.MediaController;

import playback.VideoStartReason;

public final class VideoPlayerControls implements MediaController.MediaPlayerControl {

    public final com.facebook.ads.internal.view.f.d.a_2 owner;

    public VideoPlayerControls(com.facebook.ads.internal.view.f.d.a_2 owner) {
        this.owner = owner;
    }

    @Override
    public final void pause() {
        this.owner.m(true);
    }

    @Override
    public final int getDuration() {
        return owner.getDuration();
    }

    @Override
    public final int getCurrentPosition() {
        return this.owner.getCurrentPosition();
    }

    @Override
    public final void seekTo(int position) {
        this.owner.j(position);
    }

    @Override
    public final boolean isPlaying() {
        // t is called twice, so the null check guards the second call only if t returns the same
        // value both times; playing is reported from getPlayWhenReady.
        return com.facebook.ads.internal.view.f.d.a_2.t(this.owner) != null && com.facebook.ads.internal.view.f.d.a_2.t(this.owner).getPlayWhenReady();
    }

    @Override
    public final int getBufferPercentage() {
        if (com.facebook.ads.internal.view.f.d.a_2.t(this.owner) != null) {
            // Same double call to t as in isPlaying; a null result yields 0 buffered.
            return com.facebook.ads.internal.view.f.d.a_2.t(this.owner).getBufferedPercentage();
        }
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
        if (com.facebook.ads.internal.view.f.d.a_2.t(this.owner) != null) {
            // A null result from t gives audio session 0 instead of throwing.
            return com.facebook.ads.internal.view.f.d.a_2.t(this.owner).getAudioSessionId();
        }
        return 0;
    }

    @Override
    public final void start() {
        // Starts from the controller are tagged USER_STARTED.
        this.owner.c(VideoStartReason.USER_STARTED);
    }
}
