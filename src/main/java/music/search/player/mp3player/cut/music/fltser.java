/*
 * Plays one audio uri in a popup window drawn over other apps while this service is started.
 * onStartCommand creates the popup once and starts a preview. startPreview releases any earlier
 * player and loads the new source asynchronously. startPlayback does nothing until the player is
 * prepared; then it takes transient audio focus and starts message 1 on the progress handler.
 * updateProgress copies the player's position into the seek bar and time label. releasePlayer and
 * onCompletion both clear that message and give up focus. stopPlaybackService removes both overlay
 * windows and stops the service.
 */
package music.search.player.mp3player.cut.music;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.PixelFormat;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Build;
import android.os.Handler;
import android.os.IBinder;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.preference.PreferenceManager;

import app.image.ImageLoader;
import app.music.util.FloatingControlListener;
import app.music.util.FloatingTouchListener;
import app.music.util.MediaUtils;
import app.music.util.MessageHandler;
import app.music.util.PreparedMediaPlayer;
import app.ui2.AudioFocusListener;

/**
 * Floating audio preview started by Audio_prev_flt. It shows a popup over other apps with play and
 * pause, progress, an "open app" and a close button; the popup can be dragged, a tap on it expands
 * or collapses it ("popupexpnd"), and dropping it on the trash view stops the service.
 */
public class fltser extends Service implements SeekBar.OnSeekBarChangeListener, MediaPlayer.OnCompletionListener {

    public static final int NO_FLAGS = 0;
    /**
     * Only intents with this action and a "uri" extra have any effect.
     */
    public static final String ACTION_START = "com.musicplayer.player.mp3player.white.ACTION_START";

    public WindowManager windowManager;
    public View popupView;
    public View trashView;
    public SharedPreferences prefs;
    /**
     * Null between previews; every reader here checks for null and for the prepared flag.
     */
    public PreparedMediaPlayer mediaPlayer;
    public SeekBar progressBar;
    public TextView totalTimeView;
    public TextView timeView;
    public TextView titleView;
    public ImageButton playButton;
    public AudioManager audioManager;
    public AudioFocusListener audioFocusListener;
    public Handler progressHandler;
    /**
     * Must be positive before progress display and seeking do anything.
     */
    public int duration;
    public boolean pausedByFocusLoss;

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        prefs = PreferenceManager.getDefaultSharedPreferences(this);
        windowManager = (WindowManager) getSystemService(Context.WINDOW_SERVICE);
        audioManager = (AudioManager) getSystemService(Context.AUDIO_SERVICE);
        audioFocusListener = new AudioFocusListener(3, this);
        progressHandler = new MessageHandler(this, 5);
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        if (intent != null && ACTION_START.equals(intent.getAction()) && intent.getStringExtra("uri") != null) {
            showPopup();
            // The "id" extra is passed as the album id used for the cover art.
            startPreview(Uri.parse(intent.getStringExtra("uri")), intent.getStringExtra("id"));
        }
        return START_NOT_STICKY;
    }

    /**
     * Adds the popup (top left, expanded as last left) and the hidden trash view (bottom centre)
     * once per service.
     */
    public final void showPopup() {
        if (popupView != null) {
            return;
        }
        // TYPE_APPLICATION_OVERLAY is required from Android O on, and TYPE_PHONE is used before
        // it.
        int type = Build.VERSION.SDK_INT >= Build.VERSION_CODES.O
                ? WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY
                : WindowManager.LayoutParams.TYPE_PHONE;
        LayoutInflater inflater = LayoutInflater.from(this);

        trashView = inflater.inflate(R.layout.lay_float_trash, null);
        trashView.setVisibility(View.INVISIBLE);
        WindowManager.LayoutParams trashParams = new WindowManager.LayoutParams(
                WindowManager.LayoutParams.WRAP_CONTENT, WindowManager.LayoutParams.WRAP_CONTENT, type,
                WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE | WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE,
                PixelFormat.TRANSLUCENT);
        trashParams.gravity = Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL;
        trashParams.y = 48;
        windowManager.addView(trashView, trashParams);

        popupView = inflater.inflate(R.layout.lay_float_prev, null);
        WindowManager.LayoutParams params = new WindowManager.LayoutParams(
                WindowManager.LayoutParams.WRAP_CONTENT, WindowManager.LayoutParams.WRAP_CONTENT, type,
                WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE, PixelFormat.TRANSLUCENT);
        params.gravity = Gravity.TOP | Gravity.START;
        params.x = 0;
        params.y = 100;
        View collapseView = popupView.findViewById(R.id.collapse_view);
        // With no saved value the popup starts expanded.
        collapseView.setVisibility(prefs.getBoolean("popupexpnd", true) ? View.VISIBLE : View.GONE);
        progressBar = popupView.findViewById(R.id.flt_progress);
        // Uses the same 0 to 1000 scale as updateProgress and onProgressChanged.
        progressBar.setMax(1000);
        timeView = popupView.findViewById(R.id.flt_time);
        totalTimeView = popupView.findViewById(R.id.flt_total);
        titleView = popupView.findViewById(R.id.flt_title);
        playButton = popupView.findViewById(R.id.flt_playpause);
        playButton.setOnClickListener(new FloatingControlListener(this, 0));
        popupView.findViewById(R.id.flt_close).setOnClickListener(new FloatingControlListener(this, 1));
        popupView.findViewById(R.id.flt_open).setOnClickListener(new FloatingControlListener(this, 2));
        // The touch listener receives the window params and the collapsible part, so it can move
        // the window and expand or collapse it.
        popupView.setOnTouchListener(new FloatingTouchListener(this, params, collapseView));
        windowManager.addView(popupView, params);
    }

    /**
     * Replaces any running preview. PreparedMediaPlayer starts it once prepared.
     */
    public final void startPreview(Uri uri, String albumId) {
        // Releasing first ends the old player's progress messages and audio focus before the new
        // source loads.
        releasePlayer();
        titleView.setText(uri.getLastPathSegment());
        ImageView art = popupView.findViewById(R.id.flt_art);
        try {
            // A missing or non-numeric id throws, and the error is only logged; a negative id is
            // skipped, so no art is loaded.
            long id = Long.parseLong(albumId);
            if (id >= 0) {
                ImageLoader.getInstance().displayUri(art, "content://media/external/audio/albumart/" + id);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        PreparedMediaPlayer player = new PreparedMediaPlayer();
        player.service = this;
        // The player is its own prepared listener.
        player.setOnPreparedListener(player);
        player.setOnCompletionListener(this);
        mediaPlayer = player;
        try {
            // A uri without a scheme or with "file" is played from its path; any other scheme goes
            // through setDataSource with a Context.
            if (uri.getScheme() == null || "file".equals(uri.getScheme())) {
                player.setDataSource(uri.getPath());
            } else {
                player.setDataSource(this, uri);
            }
            player.prepareAsync();
        } catch (Exception e) {
            e.printStackTrace();
            // If the source cannot be set or prepared, the whole popup and service are torn down.
            stopPlaybackService();
        }
    }

    public static void startPlayback(fltser service) {
        PreparedMediaPlayer player = service.mediaPlayer;
        if (player == null || !player.prepared) {
            return;
        }
        service.audioManager.requestAudioFocus(service.audioFocusListener, AudioManager.STREAM_MUSIC, AudioManager.AUDIOFOCUS_GAIN_TRANSIENT);
        player.start();
        // Removing before sending keeps exactly one progress message in the queue.
        service.progressHandler.removeMessages(1);
        service.progressHandler.sendEmptyMessage(1);
    }

    public static void resumePlayback(fltser service) {
        startPlayback(service);
        service.updateControls();
    }

    public final void updatePlayButton() {
        if (playButton != null) {
            boolean playing = mediaPlayer != null && mediaPlayer.isPlaying();
            playButton.setImageResource(playing ? R.drawable.vec_pause : R.drawable.vec_play);
        }
    }

    public final void updateControls() {
        updatePlayButton();
        updateProgress();
    }

    /**
     * Shows the position; the result is the delay in ms before the next refresh (MessageHandler 5).
     */
    public final long updateProgress() {
        PreparedMediaPlayer player = mediaPlayer;
        if (player == null || !player.prepared || duration <= 0 || progressBar == null) {
            return 500;
        }
        int position = player.getCurrentPosition();
        // The long arithmetic avoids int overflow for long tracks; for example, 30,000 ms of
        // 120,000 gives progress 250.
        progressBar.setProgress((int) (1000L * position / duration));
        timeView.setText(MediaUtils.formatDuration(this, position / 1000));
        if (!player.isPlaying()) {
            return 500;
        }
        // For example, at 12,340 ms the next refresh comes 660 ms later, on the whole second.
        return 1000 - (position % 1000);
    }

    @Override
    public final void onCompletion(MediaPlayer player) {
        progressHandler.removeMessages(1);
        if (progressBar != null) {
            // The bar is filled to the end because the last timed update may have stopped short of
            // it.
            progressBar.setProgress(progressBar.getMax());
        }
        audioManager.abandonAudioFocus(audioFocusListener);
        updatePlayButton();
    }

    @Override
    public final void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        PreparedMediaPlayer player = mediaPlayer;
        if (fromUser && player != null && player.prepared && duration > 0) {
            // For example, progress 500 on a 200,000 ms track seeks to 100,000 ms; the long cast
            // avoids overflow in the product.
            player.seekTo((int) ((long) progress * duration / 1000));
        }
    }

    /**
     * Seeking happens live in onProgressChanged, so the start and end of tracking need no
     * handling.
     */
    @Override
    public final void onStartTrackingTouch(SeekBar seekBar) {
    }

    @Override
    public final void onStopTrackingTouch(SeekBar seekBar) {
    }

    public final void releasePlayer() {
        progressHandler.removeMessages(1);
        PreparedMediaPlayer player = mediaPlayer;
        // The field is cleared before the player is stopped, so no other call reaches a released
        // player.
        mediaPlayer = null;
        if (player != null) {
            try {
                player.stop();
            } catch (IllegalStateException e) {
                // never prepared
            }
            player.release();
        }
        audioManager.abandonAudioFocus(audioFocusListener);
    }

    /**
     * Stops the preview, removes the popup and the trash view, and stops the service.
     */
    public final void stopPlaybackService() {
        // Releasing the player also stops the progress loop and gives up focus before the windows
        // are removed.
        releasePlayer();
        if (popupView != null) {
            windowManager.removeView(popupView);
            popupView = null;
        }
        if (trashView != null) {
            windowManager.removeView(trashView);
            trashView = null;
        }
        stopSelf();
    }

    @Override
    public void onDestroy() {
        // After stopPlaybackService has run, both fields are null, so this cleanup runs only when
        // the service is destroyed some other way.
        if (popupView != null || mediaPlayer != null) {
            stopPlaybackService();
        }
        super.onDestroy();
    }
}
