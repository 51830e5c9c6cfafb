package music.search.player.mp3player.cut.music.video.vidplyr.widget;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Matrix;
import android.graphics.PointF;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.Gravity;
import android.view.ScaleGestureDetector;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.preference.PreferenceManager;

import org.greenrobot.eventbus.EventBus;

import java.util.Locale;
import java.util.Map;

import app.crop.gesture.GestureListener;
import app.crop.gesture.ScaleListener;
import app.storage.MediaHelper;
import app.media.MediaUtils;
import app.player.CompletionListener;
import app.player.PlatformPlayer;
import app.player.Player;
import app.player.PreparedListener;
import app.player2.ErrorDialogListener;
import app.player2.HVideoViewListener;
import app.player2.SurfaceAttachHandler;
import app.render.RatioListener;
import app.render.SurfaceHandle;

/**
 * The full-screen player's video view: opens videoUri in a Player, shows it through a render
 * view, keeps the player's state (-1 error, 0 idle, 1 preparing, 2 prepared, 3 playing,
 * 4 paused, 5 completed), saves and resumes the position per video, and zooms through the
 * matrix of bigframe (matrix and midPoint are the same objects as frameMatrix and scaleFocus).
 */
public class HVideoView extends bigframe {
    /**
     * Display modes cycled by the size button: fit, fill height, fill width, 16:9, 4:3.
     */
    public static final int[] RATIOS = {0, 1, 2, 4, 5};

    public Player player;
    public RatioListener renderView;
    public SurfaceHandle surfaceHandle;
    public int surfaceWidth;
    public int surfaceHeight;
    public boolean surfaceDestroyed;
    public int videoWidth;
    public int videoHeight;
    /**
     * The sample aspect ratio's numerator and denominator, as Player reports them.
     */
    public int playerType;
    public int trackType;
    public int videoRotation;
    public int currentState = 0;
    public int targetState = 0;
    public int seekWhenPrepared;
    public boolean autoStart = true;
    public String videoPath;
    public Uri videoUri;
    public Map headers;
    public String videoKey;
    public SharedPreferences prefs;
    public MediaHelper mediaHelper;
    public boolean resumePending;
    public boolean completed;
    public int errorCount;
    public boolean errorDialogShown;
    public Context hostContext;
    public Context activityContext;
    public TextView subtitleView;
    public boolean subtitlesEnabled = true;
    public boolean subtitleUnavailable = true;
    public boolean playInBackground;
    public boolean needsReopen;
    public boolean wasPlaying;
    public long savedPosition;
    public int ratioIndex;
    public int currentRatio = RATIOS[0];
    public PreparedListener preparedListener;
    public CompletionListener completionListener;

    public Matrix matrix;
    public final Matrix inverseMatrix = new Matrix();
    public PointF midPoint;
    public GestureDetector gestureDetector;
    public ScaleGestureDetector scaleDetector;
    public boolean zoomLocked;
    public boolean zoomedIn;
    public boolean zoomedOut;
    public boolean multiTouch;

    /**
     * Message 34 resumes playback after a reopen when the video was playing before.
     */
    public final Handler handler = new Handler(Looper.getMainLooper(), new Handler.Callback() {
        @Override
        public boolean handleMessage(Message msg) {
            if (msg.what == 34 && wasPlaying) {
                start();
            }
            return true;
        }
    });

    public HVideoView(Context context) {
        super(context);
        init(context);
    }

    public HVideoView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    private void init(Context context) {
        hostContext = context;
        activityContext = context;
        matrix = frameMatrix;
        midPoint = scaleFocus;
        prefs = PreferenceManager.getDefaultSharedPreferences(context);
        mediaHelper = context instanceof Activity ? new MediaHelper((Activity) context, 0) : null;
        gestureDetector = new GestureDetector(context, new GestureListener(3, this));
        scaleDetector = new ScaleGestureDetector(context, new ScaleListener(1, this));
        setRenderView(new TextureRenderView(context));
    }

    public final void setRenderView(RatioListener view) {
        if (renderView != null) {
            if (player != null) player.setDisplay(null);
            removeView(renderView.getView());
            renderView = null;
        }
        if (view == null) return;
        renderView = view;
        view.onRatioChanged(currentRatio);
        if (videoWidth > 0 && videoHeight > 0) view.setVideoSize(videoWidth, videoHeight);
        if (playerType > 0 && trackType > 0) view.setAspectRatio(playerType, trackType);
        View v = view.getView();
        v.setLayoutParams(new FrameLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.CENTER));
        addView(v, 0);
        view.addRenderCallback(new SurfaceAttachHandler(this, 0));
        view.setVideoRotation(videoRotation);
    }

    /**
     * Opens videoUri in a new player. The surface is bound now if there is one, else when it is
     * created.
     */
    public void openVideo() {
        if (videoUri == null) return;
        release(false);
        videoKey = videoPath != null ? videoPath : videoUri.toString();
        // a video opened while autoStart is on plays as soon as it is prepared
        if (autoStart) targetState = 3;
        completed = false;
        resumePending = true;
        errorCount = 0;
        errorDialogShown = false;
        try {
            PlatformPlayer mp = new PlatformPlayer();
            player = mp;
            HVideoViewListener listener = new HVideoViewListener(this);
            mp.setPreparedListener(listener);
            mp.setVideoSizeListener(listener);
            mp.setCompletionListener(listener);
            mp.setInfoListener(listener);
            mp.setBufferingListener(listener);
            mp.setSeekCompleteListener(listener);
            mp.setTimedTextListener(listener);
            mp.setErrorListener(new ErrorDialogListener(this));
            mp.setDataSource(getContext(), videoUri, headers);
            if (surfaceHandle != null) surfaceHandle.bindToPlayer(mp);
            mp.useMusicStream();
            mp.keepScreenOn();
            mp.prepareAsync();
            currentState = 1;
            needsReopen = false;
        } catch (Exception e) {
            e.printStackTrace();
            currentState = -1;
            targetState = -1;
            needsReopen = true;
        }
    }

    public final boolean isInPlaybackState() {
        return player != null && currentState != -1 && currentState != 0 && currentState != 1;
    }

    public final boolean isPlaying() {
        return isInPlaybackState() && player.isPlaying();
    }

    /**
     * Starts the prepared player; the play button's icon follows through the
     * "com.android.vid.playstate" event.
     */
    public final void startPlayback() {
        if (isInPlaybackState()) {
            player.start();
            currentState = 3;
            setKeepAwake(true);
            EventBus.getDefault().post("com.android.vid.playstate");
        }
    }

    public final void start() {
        startPlayback();
        targetState = 3;
    }

    public final void pause() {
        if (isInPlaybackState() && player.isPlaying()) {
            player.pause();
            currentState = 4;
            setKeepAwake(false);
            EventBus.getDefault().post("com.android.vid.playstate");
        }
        targetState = 4;
    }

    public final void seekToPosition(int msec) {
        if (isInPlaybackState()) {
            player.seekTo(msec);
            seekWhenPrepared = 0;
        } else {
            seekWhenPrepared = msec;
        }
    }

    public final void seekToTime(long msec) {
        seekToPosition((int) msec);
    }

    /**
     * Resumes at msec once the reopened video is prepared.
     */
    public final void resumeAt(long msec) {
        seekWhenPrepared = (int) msec;
    }

    public final void release(boolean clearTargetState) {
        if (player != null) {
            try {
                player.reset();
                player.release();
            } catch (Exception e) {
                e.printStackTrace();
            }
            player = null;
            currentState = 0;
            if (clearTargetState) targetState = 0;
            setKeepAwake(false);
        }
    }

    public final void setKeepAwake(boolean on) {
        setKeepScreenOn(on);
    }

    /**
     * Saves the position of video key (its path) under key + "prog", and the percentage under
     * key + "prog100", when "save_resume_time" is on. A video within 2 s of its end starts over
     * next time. commit writes at once, else in the background.
     */
    public final void savePosition(String key, boolean commit) {
        if (key == null || prefs == null || !isInPlaybackState()) return;
        if (mediaHelper != null && !mediaHelper.prefs.getBoolean("save_resume_time", true)) return;
        long position = player.getCurrentPosition();
        long duration = player.getDuration();
        if (duration > 0 && position >= duration - 2000) {
            MediaUtils.resetProgress(key, prefs, commit);
            return;
        }
        SharedPreferences.Editor editor = prefs.edit();
        editor.putLong(key + "prog", position);
        editor.putInt(key + "prog100", duration > 0 ? (int) (position * 100 / duration) : 0);
        if (commit) editor.commit();
        else editor.apply();
    }

    /**
     * A new render view in place of the old one, for a surface that was lost.
     */
    public final void resetSurface() {
        surfaceHandle = null;
        setRenderView(new TextureRenderView(getContext()));
    }

    public final void reopenVideo() {
        openVideo();
        requestLayout();
        invalidate();
    }

    public final void resetZoom() {
        matrix.reset();
        savedMatrix.reset();
        inverseMatrix.reset();
        invalidate();
    }

    public final int getZoomPercent() {
        float[] values = new float[9];
        matrix.getValues(values);
        return Math.round(values[Matrix.MSCALE_X] * 100);
    }

    /**
     * "1920 x 1080", with " [SAR 4:3]" when the pixels are not square.
     */
    public static String formatResolution(int width, int height, int sarNum, int sarDen) {
        StringBuilder sb = new StringBuilder();
        sb.append(width).append(" x ").append(height);
        if ((sarNum > 1 || sarDen > 1) && sarNum != sarDen) {
            sb.append(" [SAR ").append(sarNum).append(':').append(sarDen).append(']');
        }
        return sb.toString();
    }

    /**
     * "1:02:03" from 3723000 ms, "02:03" under an hour.
     */
    public static String formatDuration(long duration) {
        long total = Math.max(0, duration / 1000);
        long h = total / 3600;
        long m = total % 3600 / 60;
        long s = total % 60;
        return h > 0 ? String.format(Locale.US, "%d:%02d:%02d", h, m, s) : String.format(Locale.US, "%02d:%02d", m, s);
    }
}
