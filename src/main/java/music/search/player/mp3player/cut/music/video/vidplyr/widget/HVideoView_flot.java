/*
 * Plays videoUri in a PlatformPlayer shown through a TextureRenderView that the constructors
 * create and keep for the view's life. openVideo builds a new player, registers one
 * FlotVideoViewListener for every player callback including errors, and starts asynchronous
 * preparation. currentState records what the player is doing and targetState what the caller last
 * asked for; start and pause record the request even when the player cannot act on it yet. Set
 * videoUri (and headers if needed) before calling openVideo, then call start.
 */
package music.search.player.mp3player.cut.music.video.vidplyr.widget;

import android.content.Context;
import android.net.Uri;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;

import java.util.Map;

import app.player.CompletionListener;
import app.player.ErrorListener;
import app.player.PlatformPlayer;
import app.player.Player;
import app.player.PreparedListener;
import app.player2.FlotVideoViewListener;
import app.player2.SurfaceAttachHandler;
import app.render.RatioListener;
import app.render.SurfaceHandle;

/**
 * The floating window's video view: HVideoView without zoom, resume or subtitles. States as in
 * HVideoView.
 */
public class HVideoView_flot extends FrameLayout {
    /**
     * Null before openVideo and after release; every control method goes through
     * isInPlaybackState, so calls made before preparation do nothing to the player.
     */
    public Player mediaPlayer;
    public RatioListener renderView;
    public SurfaceHandle surfaceHandle;
    /**
     * This class itself only writes -1, 0, 1, 3 and 4 here.
     */
    public int currentState = 0;
    public int targetState = 0;
    public int videoWidth;
    public int videoHeight;
    public int playerType;
    public int trackType;
    /**
     * Milliseconds to seek to on the next startPlayback, then cleared; 0 means no pending seek, so
     * a pending seek to the very start is the same as none.
     */
    public int seekWhenPrepared;
    public boolean autoStart = true;
    public int errorCount;
    public boolean errorReported;
    public PreparedListener preparedListener;
    public CompletionListener completionListener;
    /**
     * Told onError(1, 0) when openVideo throws while building or preparing the player.
     */
    public ErrorListener errorListener;
    public String videoPath;
    public Uri videoUri;
    public Map headers;

    public HVideoView_flot(Context context) {
        super(context);
        init(context);
    }

    public HVideoView_flot(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    /**
     * The render view goes in at index 0, below any child added later, and its callback is told at
     * once if the texture already exists.
     */
    private void init(Context context) {
        TextureRenderView view = new TextureRenderView(context);
        renderView = view;
        view.setLayoutParams(new FrameLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.CENTER));
        addView(view, 0);
        view.addRenderCallback(new SurfaceAttachHandler(this, 1));
    }

    /**
     * Releases any previous player but keeps targetState, so a start requested before a reopen
     * still stands; does nothing without a uri.
     */
    public void openVideo() {
        if (videoUri == null) return;
        release(false);
        errorCount = 0;
        errorReported = false;
        try {
            PlatformPlayer mp = new PlatformPlayer();
            mediaPlayer = mp;
            FlotVideoViewListener listener = new FlotVideoViewListener(this);
            mp.setPreparedListener(listener);
            mp.setVideoSizeListener(listener);
            mp.setCompletionListener(listener);
            mp.setBufferingListener(listener);
            mp.setSeekCompleteListener(listener);
            mp.setErrorListener(listener);
            mp.setDataSource(getContext(), videoUri, headers);
            // With no surface yet, the player prepares without a display.
            if (surfaceHandle != null) surfaceHandle.bindToPlayer(mp);
            mp.useMusicStream();
            mp.keepScreenOn();
            // prepareAsync returns before preparation ends, so currentState stays 1 and
            // isInPlaybackState false until a later state is set.
            mp.prepareAsync();
            currentState = 1;
        } catch (Exception e) {
            e.printStackTrace();
            // With -1 in both states, start and pause do nothing until openVideo runs again.
            currentState = -1;
            targetState = -1;
            listenerError();
        }
    }

    private void listenerError() {
        if (errorListener != null) errorListener.onError(1, 0);
    }

    /**
     * True for states 2 to 5: the player exists and is neither idle, preparing nor failed.
     */
    public final boolean isInPlaybackState() {
        return mediaPlayer != null && currentState != -1 && currentState != 0 && currentState != 1;
    }

    public final boolean isPlaying() {
        return isInPlaybackState() && mediaPlayer.isPlaying();
    }

    public final void startPlayback() {
        if (isInPlaybackState()) {
            // The pending seek is applied before start, so playback begins at it.
            if (seekWhenPrepared != 0) {
                mediaPlayer.seekTo(seekWhenPrepared);
                seekWhenPrepared = 0;
            }
            mediaPlayer.start();
            currentState = 3;
        }
    }

    public final void start() {
        startPlayback();
        targetState = 3;
    }

    public final void pause() {
        if (isInPlaybackState() && mediaPlayer.isPlaying()) {
            mediaPlayer.pause();
            currentState = 4;
        }
        targetState = 4;
    }

    /**
     * Reset comes before release; any exception is only logged, so the field is still cleared and
     * the state returns to 0.
     */
    public final void release(boolean clearTargetState) {
        if (mediaPlayer != null) {
            try {
                mediaPlayer.reset();
                mediaPlayer.release();
            } catch (Exception e) {
                e.printStackTrace();
            }
            mediaPlayer = null;
            currentState = 0;
            if (clearTargetState) targetState = 0;
        }
    }
}
