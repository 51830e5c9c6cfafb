/*
 * Receives player callbacks for an HVideoView and drives its state. Size and rotation updates go
 * to the render view, completion marks the video done, and timed text is shown in the subtitle
 * view as HTML. Preparation is the main path: it notifies the view's listener and applies a
 * pending seek. It then starts or nudges playback once the surface fits the video, schedules a
 * ResumeSeekTask to restore saved progress, and posts a play-state event on the default EventBus.
 */
package app.player2;

import android.text.Html;
import android.widget.TextView;

import app.subtitle.ModeActionListener;
import app.storage.MediaHelper;
import app.media.MediaUtils;
import app.player.BufferingListener;
import app.player.CompletionListener;
import app.player.InfoListener;
import app.player.Player;
import app.player.PreparedListener;
import app.player.SeekCompleteListener;
import app.player.TimedTextListener;
import app.player.VideoSizeListener;
import app.render.RatioListener;
import app.res.AppUtils;
import music.search.player.mp3player.cut.music.video.vidplyr.widget.HVideoView;
import org.greenrobot.eventbus.EventBus;

public final class HVideoViewListener implements TimedTextListener, PreparedListener, InfoListener, SeekCompleteListener, VideoSizeListener,
        CompletionListener, BufferingListener {
    public final HVideoView view;

    public HVideoViewListener(HVideoView v) {
        super();
        this.view = v;
    }

    @Override
    public final void onSeekComplete() {
        System.currentTimeMillis();
    }

    @Override
    public final void onBufferingUpdate(int percent) {
    }

    @Override
    public final void onVideoSizeChanged(Player mp, int width, int height) {
        HVideoView videoView = this.view;
        videoView.videoWidth = mp.getVideoWidth();
        videoView.videoHeight = mp.getVideoHeight();
        videoView.playerType = mp.getPlayerType();
        videoView.trackType = mp.getTrackType();
        if(videoView.videoWidth != 0 && videoView.videoHeight != 0) {
            RatioListener renderView = videoView.renderView;
            if(renderView != null) {
                renderView.setVideoSize(videoView.videoWidth, videoView.videoHeight);
                videoView.renderView.setAspectRatio(videoView.playerType, videoView.trackType);
            }

            videoView.requestLayout();
        }
    }

    @Override
    public final void onCompletion() {
        HVideoView videoView = this.view;
        // The completed flag stops a pending ResumeSeekTask from seeking within a finished video.
        videoView.completed = true;
        videoView.currentState = 5;
        videoView.targetState = 5;
        MediaUtils.resetProgress(videoView.videoKey, videoView.prefs, true);
        CompletionListener listener = videoView.completionListener;
        if(listener != null) {
            listener.onCompletion();
        }
    }

    @Override
    public final void onPrepared(Player player) {
        System.currentTimeMillis();
        HVideoView videoView = this.view;
        videoView.currentState = 2;
        PreparedListener listener = videoView.preparedListener;
        if(listener != null) {
            listener.onPrepared(videoView.player);
        }

        videoView.videoWidth = player.getVideoWidth();
        videoView.videoHeight = player.getVideoHeight();
        // A seek requested before preparation is applied now that the player is ready.
        int i = videoView.seekWhenPrepared;
        if(i != 0) {
            videoView.seekToPosition(i);
        }

        if(videoView.videoWidth != 0 && videoView.videoHeight != 0) {
            RatioListener rr = videoView.renderView;
            if(rr != null) {
                rr.setVideoSize(videoView.videoWidth, videoView.videoHeight);
                videoView.renderView.setAspectRatio(videoView.playerType, videoView.trackType);
                // Playback goes on here only if the render view does not wait for a resize or the
                // surface already equals the video size; otherwise
                // SurfaceAttachHandler.onSurfaceChanged starts it once the sizes match.
                if(!videoView.renderView.shouldWaitForResize() || videoView.surfaceWidth == videoView.videoWidth && videoView.surfaceHeight == videoView.videoHeight) {
                    if(videoView.targetState == 3) {
                        videoView.startPlayback();
                    }
                    else if(!videoView.isPlaying()) {
                        int pos = 0;
                        try {
                            if(videoView.isInPlaybackState()) {
                                pos = (int)videoView.player.getCurrentPosition();
                            }

                            pos += 1000;
                            videoView.seekToPosition(pos);
                        }
                        catch(Exception e) {
                            e.printStackTrace();
                        }
                    }
                }
            }
        }
        else if(videoView.targetState == 3) {
            // With no known video size there is nothing to fit, so playback starts directly when
            // the target state is 3.
            videoView.startPlayback();
        }

        String song_key = videoView.videoKey;
        if(song_key != null && videoView.prefs != null) {
            MediaHelper helper = videoView.mediaHelper;
            // Resuming stays on unless the helper's preferences set save_resume_time to false; the
            // saved position is read from the video key with prog appended.
            if(helper != null && helper.prefs.getBoolean("save_resume_time", true)) {
                long prog = videoView.prefs.getLong(song_key + "prog", 0L);
                // resumePending allows only one restore, and the task runs 300 ms later on the
                // view's handler, after the start or seek above.
                if(prog > 0L && videoView.resumePending) {
                    ResumeSeekTask task = new ResumeSeekTask(videoView, prog);
                    videoView.handler.postDelayed(task, 300L);
                }
            }
        }

        int color = AppUtils.HIGHLIGHT_COLOR;
        try {
            // The play-state string itself is the event, and any failure from the bus is caught so
            // that preparation still finishes.
            EventBus.getDefault().post("com.android.vid.playstate");
        }
        catch(Throwable tx) {
            tx.printStackTrace();
        }
    }

    @Override
    public final boolean onInfo(int what, int extra) {
        HVideoView videoView = this.view;
        // For info code 10001 the extra value is stored as the video rotation and passed to the
        // render view; every info code returns true.
        if(what == 10001) {
            videoView.videoRotation = extra;
            RatioListener renderView = videoView.renderView;
            if(renderView != null) {
                renderView.setVideoRotation(extra);
            }
        }

        return true;
    }

    @Override
    public final void onTimedText(ModeActionListener timedText) {
        HVideoView videoView = this.view;
        // Timed text is shown only with subtitles enabled, and its payload must be a String
        // because it is cast before HTML parsing.
        if(videoView.subtitlesEnabled && timedText != null) {
            TextView subtitleView = videoView.subtitleView;
            if(subtitleView != null) {
                subtitleView.setText(Html.fromHtml((String)timedText.payload));
            }
        }
    }
}
