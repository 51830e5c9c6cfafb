/*
 * Declares what a video player exposes: attaching its view to a RelativeLayout, loading a source
 * by string or Uri, starting with a VideoStartReason, pausing, seeking, stopping and releasing,
 * and reporting state, position, duration, buffering, volume and audio session. The interface
 * itself fixes no call order.
 */
package app.player3;

import android.net.Uri;
import android.view.View;
import android.widget.RelativeLayout;

import playback.VideoStartReason;

public interface VideoPlayer {

    void attachToLayout(RelativeLayout relativeLayout);

    VideoStartReason getPlaybackReason();

    void prepare();

    void setListener(PlayerListener playerListener);

    void start(VideoStartReason reason);

    void reload();

    void release();

    void seekTo(int time);

    void pause(boolean userInitiated);

    int getBufferedPercentage();

    int getState();

    void resetPlayer();

    void destroy();

    int getCurrentPosition();

    boolean isPrepared();

    int getDuration();

    void setSource(String source);

    void stop();

    int getAudioSessionId();

    View getView();

    void setVideoUri(Uri uri);

    float getVolume();

    void setVolume(float volume);
}
