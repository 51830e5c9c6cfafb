/*
 * Receives player callbacks for an HVideoView_flot and writes their results into the view's public
 * fields: video size, player and track types, current and target states, and the error count. Size
 * changes feed the render view and trigger a layout pass. Preparation notifies the view's own
 * listener and then starts playback. Completion, and the first error when nothing else handles it,
 * are forwarded to the view's completion listener. Seek and buffering updates are ignored.
 */
package app.player2;

import app.player.BufferingListener;
import app.player.CompletionListener;
import app.player.ErrorListener;
import app.player.PreparedListener;
import app.player.Player;
import app.player.SeekCompleteListener;
import app.player.VideoSizeListener;
import app.render.RatioListener;

import music.search.player.mp3player.cut.music.video.vidplyr.widget.HVideoView_flot;

public final class FlotVideoViewListener implements CompletionListener, VideoSizeListener, SeekCompleteListener, BufferingListener,
        PreparedListener, ErrorListener {
    public final HVideoView_flot view;

    public FlotVideoViewListener(HVideoView_flot v) {
        super();
        this.view = v;
    }

    @Override
    public final void onSeekComplete() {
    }

    @Override
    public final void onBufferingUpdate(int percent) {
    }

    @Override
    public final void onVideoSizeChanged(Player mp, int width, int height) {
        HVideoView_flot flot = this.view;
        flot.videoWidth = mp.getVideoWidth();
        flot.videoHeight = mp.getVideoHeight();
        flot.playerType = mp.getPlayerType();
        flot.trackType = mp.getTrackType();
        // A zero width or height means the size is not yet known, so the render view and layout
        // are left unchanged.
        if(flot.videoWidth != 0 && flot.videoHeight != 0) {
            RatioListener renderView = flot.renderView;
            if(renderView != null) {
                renderView.setVideoSize(flot.videoWidth, flot.videoHeight);
                flot.renderView.setAspectRatio(flot.playerType, flot.trackType);
            }

            // The layout pass runs even when there is no render view, so the view is remeasured
            // for the new size either way.
            flot.requestLayout();
        }
    }

    @Override
    public final void onCompletion() {
        HVideoView_flot flot = this.view;
        flot.currentState = 5;
        flot.targetState = 5;
        CompletionListener listener = flot.completionListener;
        if(listener != null) {
            listener.onCompletion();
        }
    }

    @Override
    public final void onPrepared(Player mp) {
        HVideoView_flot flot = this.view;
        flot.currentState = 2;
        PreparedListener listener = flot.preparedListener;
        if(listener != null) {
            // The outer listener receives the view's mediaPlayer, not the mp argument of this
            // callback.
            listener.onPrepared(flot.mediaPlayer);
        }

        // Playback starts straight after preparation, whatever the target state is.
        flot.startPlayback();
    }

    @Override
    public final boolean onError(int what, int extra) {
        HVideoView_flot flot = this.view;
        flot.currentState = -1;
        flot.targetState = -1;
        // Only the first error is processed, and errorCount is never reset here, so every later
        // error just sets both states to -1.
        if(flot.errorCount > 0) {
            return true;
        }

        flot.errorCount++;
        ErrorListener errorListener = flot.errorListener;
        // If the view's own error listener reports the error as handled, the completion fallback
        // below is skipped.
        if(errorListener != null && errorListener.onError(what, extra)) {
            return true;
        }

        // Otherwise, at most once and only while the view has a window token, the error is passed
        // on as a completion to the view's completion listener.
        if(!flot.errorReported && flot.getWindowToken() != null) {
            flot.errorReported = true;
            CompletionListener listener = flot.completionListener;
            if(listener != null) {
                listener.onCompletion();
            }
        }

        return true;
    }
}
