package music.search.player.mp3player.cut.music;

import android.content.Context;
import android.content.Intent;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.provider.MediaStore;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import app.music.util.AudioQueryHandler;
import app.music.util.MediaUtils;
import app.music.util.MessageHandler;
import app.music.util.OpenWithClick;
import app.music.util.OpenWithPlayer;
import app.permission.RequestCode;
import app.ui2.AudioFocusListener;
import permission.PermissionUtils;

/**
 * Preview of an audio file opened from another app (VIEW) or from the trimmed list. The file is
 * looked up in the media store (AudioQueryHandler 0) for its title, cover and id, then played with
 * a progress bar. The song actions (cut, share, play in the app, delete) need the id, so they stay
 * disabled until the lookup finds one.
 */
public class Activity_openwith extends PermissionActivityWithEventBus implements MediaPlayer.OnCompletionListener, SeekBar.OnSeekBarChangeListener {

    public static final int initFlag = 0;

    public long songId = -1;
    public Uri dataUri;
    public ImageView albumArt;
    public TextView titleView;
    public TextView timeView;
    public TextView totalTimeView;
    public SeekBar progressBar;
    public ImageButton playPauseButton;
    public View[] songButtons;

    // previewPlayer and mediaPlayer are the same player; both are null once the preview stopped.
    public OpenWithPlayer previewPlayer;
    public MediaPlayer mediaPlayer;
    public int duration;
    public boolean pausedByFocusLoss;
    public AudioManager audioManager;
    public AudioFocusListener audioFocusListener;
    public Handler progressHandler;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_openwith);
        albumArt = findViewById(R.id.openwith_art);
        titleView = findViewById(R.id.openwith_title);
        timeView = findViewById(R.id.openwith_time);
        totalTimeView = findViewById(R.id.openwith_total);
        progressBar = findViewById(R.id.openwith_progress);
        playPauseButton = findViewById(R.id.openwith_playpause);
        progressBar.setMax(1000);
        progressBar.setOnSeekBarChangeListener(this);
        playPauseButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                togglePlayback();
            }
        });
        findViewById(R.id.openwith_close).setOnClickListener(new OpenWithClick(this, 0));
        View cut = findViewById(R.id.openwith_cut);
        cut.setOnClickListener(new OpenWithClick(this, 1));
        View share = findViewById(R.id.openwith_share);
        share.setOnClickListener(new OpenWithClick(this, 2));
        View play = findViewById(R.id.openwith_play);
        play.setOnClickListener(new OpenWithClick(this, 3));
        View delete = findViewById(R.id.openwith_delete);
        delete.setOnClickListener(new OpenWithClick(this, 4));
        songButtons = new View[]{cut, share, play, delete};
        enableButtons(false);

        audioManager = (AudioManager) getSystemService(Context.AUDIO_SERVICE);
        audioFocusListener = new AudioFocusListener(1, this);
        progressHandler = new MessageHandler(this, 1);
        SDPermissionReq();
    }

    /**
     * With storage permission the file is looked up at once; otherwise this runs again after the
     * grant.
     */
    @RequestCode(123)
    private void SDPermissionReq() {
        if (PermissionUtils.hasPermissions(this)) {
            resolveIntentData();
        } else {
            PermissionUtils.requestPermissions(this);
        }
    }

    /**
     * Media-store Uris are read directly, file Uris are matched by path, and other content Uris
     * (such as a FileProvider's) give their display name. A Uri with no scheme is played without a
     * lookup. onQueryFinished starts the preview in every case.
     */
    public final void resolveIntentData() {
        Intent intent = getIntent();
        dataUri = intent != null ? intent.getData() : null;
        if (dataUri == null) {
            finish();
            return;
        }
        titleView.setText(dataUri.getLastPathSegment());
        String scheme = dataUri.getScheme();
        AudioQueryHandler queryHandler = new AudioQueryHandler(this, getContentResolver(), 0);
        String[] projection = {MediaStore.Audio.Media._ID, MediaStore.Audio.AudioColumns.ALBUM_ID,
                MediaStore.Audio.AudioColumns.TITLE, MediaStore.Audio.AudioColumns.ARTIST};
        if ("content".equals(scheme)) {
            if (MediaStore.AUTHORITY.equals(dataUri.getAuthority())) {
                queryHandler.startQuery(0, null, dataUri, projection, null, null, null);
            } else {
                queryHandler.startQuery(0, null, dataUri, null, null, null, null);
            }
        } else if ("file".equals(scheme)) {
            queryHandler.startQuery(0, null, MediaStore.Audio.Media.EXTERNAL_CONTENT_URI, projection,
                    MediaStore.Audio.AudioColumns.DATA + "=?", new String[]{dataUri.getPath()}, null);
        } else {
            onQueryFinished();
        }
    }

    public final void enableButtons(boolean enabled) {
        for (View button : songButtons) {
            button.setEnabled(enabled);
            button.setAlpha(enabled ? 1f : 0.4f);
        }
    }

    /**
     * Called once the lookup ended, whatever it found: the preview starts playing.
     */
    public final void onQueryFinished() {
        if (previewPlayer != null || isFinishing()) {
            return;
        }
        OpenWithPlayer player = new OpenWithPlayer();
        player.activity = this;
        player.setOnPreparedListener(player);
        player.setOnCompletionListener(this);
        previewPlayer = player;
        mediaPlayer = player;
        try {
            if ("file".equals(dataUri.getScheme()) || dataUri.getScheme() == null) {
                player.setDataSource(dataUri.getPath());
            } else {
                player.setDataSource(this, dataUri);
            }
            player.prepareAsync();
        } catch (Exception e) {
            e.printStackTrace();
            stopPreview();
            titleView.setText(R.string.file_not);
        }
    }

    /**
     * OpenWithPlayer has already marked itself prepared.
     */
    public final void onPrepared(MediaPlayer player) {
        if (player != mediaPlayer) {
            return;
        }
        duration = player.getDuration();
        totalTimeView.setText(MediaUtils.formatDuration(this, duration / 1000));
        resumePlayback();
    }

    public final void resumePlayback() {
        MediaPlayer player = mediaPlayer;
        if (player == null || previewPlayer == null || !previewPlayer.prepared) {
            return;
        }
        audioManager.requestAudioFocus(audioFocusListener, AudioManager.STREAM_MUSIC, AudioManager.AUDIOFOCUS_GAIN_TRANSIENT);
        player.start();
        progressHandler.removeMessages(1);
        progressHandler.sendEmptyMessage(1);
        updateControls();
    }

    public final void togglePlayback() {
        MediaPlayer player = mediaPlayer;
        if (player == null) {
            return;
        }
        if (player.isPlaying()) {
            player.pause();
            pausedByFocusLoss = false;
            updateControls();
        } else {
            resumePlayback();
        }
    }

    public final void updateControls() {
        boolean playing = mediaPlayer != null && mediaPlayer.isPlaying();
        playPauseButton.setImageResource(playing ? R.drawable.vec_pause : R.drawable.vec_play);
    }

    /**
     * Shows the position; the result is the delay in ms before the next refresh (MessageHandler 1).
     */
    public final long updateProgress() {
        MediaPlayer player = mediaPlayer;
        if (player == null || previewPlayer == null || !previewPlayer.prepared || duration <= 0) {
            return 500;
        }
        int position = player.getCurrentPosition();
        progressBar.setProgress((int) (1000L * position / duration));
        timeView.setText(MediaUtils.formatDuration(this, position / 1000));
        if (!player.isPlaying()) {
            return 500;
        }
        return 1000 - (position % 1000);
    }

    @Override
    public final void onCompletion(MediaPlayer player) {
        progressHandler.removeMessages(1);
        progressBar.setProgress(progressBar.getMax());
        timeView.setText(MediaUtils.formatDuration(this, duration / 1000));
        audioManager.abandonAudioFocus(audioFocusListener);
        updateControls();
    }

    public final void stopPreview() {
        progressHandler.removeMessages(1);
        MediaPlayer player = mediaPlayer;
        previewPlayer = null;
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
        updateControls();
    }

    @Override
    public final void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        MediaPlayer player = mediaPlayer;
        if (fromUser && player != null && previewPlayer != null && previewPlayer.prepared && duration > 0) {
            player.seekTo((int) ((long) progress * duration / 1000));
        }
    }

    @Override
    public final void onStartTrackingTouch(SeekBar seekBar) {
    }

    @Override
    public final void onStopTrackingTouch(SeekBar seekBar) {
    }

    @Override
    public void onDestroy() {
        stopPreview();
        super.onDestroy();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(String event) {
    }
}
