/*
 * Runs a floating video player in an overlay window as a foreground service. An ACTION_START
 * intent copies the application's shared video list, empties that shared list, plays the entry at
 * the requested index and posts the notification. Tapping the notification sends ACTION_STOP back
 * here, which opens MainActivity and stops the service. onCreate builds the overlay, wires the
 * buttons, dragging and player callbacks to helper objects, registers the noisy-audio receiver and
 * requests audio focus. onDestroy undoes all of this. The pause and resume paths share playState
 * and the handler's delayed messages.
 */
package music.search.player.mp3player.cut.music.video.vidplyr.services;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.PixelFormat;
import android.media.AudioManager;
import android.net.Uri;
import android.os.Build;
import android.os.IBinder;
import android.os.Message;
import android.os.SystemClock;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;

import androidx.preference.PreferenceManager;

import com.android.billingclient.api.s_2;

import app.player.Player;

import receiver.NoisyReceiver;

import app.ui2.AudioFocusListener;
import floating.ButtonClickListener;
import floating.PlaybackCallback;
import floating.TouchDragListener;

import java.io.File;
import java.util.ArrayList;

import music.search.player.mp3player.cut.music.MainActivity;
import music.search.player.mp3player.cut.music.MyApplication;
import music.search.player.mp3player.cut.music.R;
import music.search.player.mp3player.cut.music.video.vidplyr.widget.HVideoView_flot;

import app.music.util.MessageHandler;
import app.music.util.NotificationHelper;

public class videoflt extends Service {

    public static final int STATE_IDLE = 0;
    public HVideoView_flot videoView;
    public final AudioFocusListener audioFocusListener = new AudioFocusListener(4, this);
    public final NoisyReceiver noisyReceiver = new NoisyReceiver(3, this);
    public final String tag = "videofloat";
    public final IntentFilter noisyFilter = new IntentFilter(AudioManager.ACTION_AUDIO_BECOMING_NOISY);
    /**
     * Elapsed-realtime stamp of the last accepted seek call, used by seekBy to drop calls that
     * come within 200 ms.
     */
    public long lastSeekTime;
    /**
     * Target of the last seek issued, so seekBy skips a repeated seek to the same position.
     */
    public float lastSeekPosition;
    public WindowManager windowManager;
    public boolean controlsVisible = false;
    /**
     * Position from the key_vidtme extra on ACTION_START, defaulting to 0.
     */
    public long savedPosition = 0;
    public AudioManager audioManager;
    /**
     * Index into playlist of the video now loaded.
     */
    public int currentIndex;
    /**
     * The service's own copy of the shared video list, holding file paths as strings.
     */
    public ArrayList playlist;
    /**
     * Neighbours of currentIndex in playlist, or -1 when there is none, recomputed by
     * updateNeighborIndices.
     */
    public int prevIndex;
    public int nextIndex;
    public NotificationManager notificationManager;
    public View floatView;
    public ImageView btnExpand;
    public ImageView btnClose;
    public ImageView btnSize;
    public ImageView btnRewind;
    public ImageView btnForward;
    public ImageView btnPlay;
    public ImageView btnPlaylistNext;
    public ImageView btnPlaylistPrevious;
    public final MessageHandler handler = new MessageHandler(this, 7);
    /**
     * Playback state code: resumePlayback sets 3 and pausePlayback sets 4, while -1, 0 and 1 block
     * both of them.
     */
    public int playState = 0;
    public boolean autoPlay = true;
    /**
     * Tracks whether focus is held, so setAudioFocus requests it or abandons it only once per
     * change.
     */
    public boolean audioFocusGranted = false;
    public int touchState = 0;

    /**
     * Seeks by deltaMs from the current position, accepting at most one call per 200 ms. E.g. at
     * 30000 ms with deltaMs 10000 the target is 40000, and a second call 150 ms later is ignored.
     * The seek is also skipped when the duration is not positive or the target equals the previous
     * one.
     */
    public static void seekBy(videoflt player, long deltaMs) {
        if (player.videoView.mediaPlayer != null) {
            long now = SystemClock.elapsedRealtime();
            if (now - player.lastSeekTime > 200) {
                // The stamp is taken before the duration and repeat checks, so a call those checks
                // reject still opens a new 200 ms window.
                player.lastSeekTime = now;

                long newPosition = player.videoView.mediaPlayer.getCurrentPosition() + deltaMs;
                long duration = player.videoView.mediaPlayer.getDuration();

                if (player.videoView.mediaPlayer != null && duration > 0 && player.lastSeekPosition != newPosition) {
                    player.videoView.mediaPlayer.seekTo(newPosition);
                    player.lastSeekPosition = newPosition;
                }
            }
        }
    }

    /**
     * Shows or hides all eight overlay buttons together and records the choice in controlsVisible.
     */
    public final void setControlsVisible(boolean show) {
        controlsVisible = show;
        btnSize.setVisibility(show ? View.VISIBLE : View.GONE);
        btnExpand.setVisibility(show ? View.VISIBLE : View.GONE);
        btnClose.setVisibility(show ? View.VISIBLE : View.GONE);
        btnPlaylistPrevious.setVisibility(show ? View.VISIBLE : View.GONE);
        btnPlaylistNext.setVisibility(show ? View.VISIBLE : View.GONE);
        btnPlay.setVisibility(show ? View.VISIBLE : View.GONE);
        btnForward.setVisibility(show ? View.VISIBLE : View.GONE);
        btnRewind.setVisibility(show ? View.VISIBLE : View.GONE);
    }

    /**
     * Focus counts as held only after AUDIOFOCUS_REQUEST_GRANTED, so a denied request can be tried
     * again by a later call. The bgm_state parameter is set alongside each change.
     */
    public final void setAudioFocus(boolean requestFocus) {
        if (audioManager == null) return;
        if (requestFocus) {
            if (!audioFocusGranted) {
                int result = audioManager.requestAudioFocus(audioFocusListener, AudioManager.STREAM_MUSIC, AudioManager.AUDIOFOCUS_GAIN);
                if (result == AudioManager.AUDIOFOCUS_REQUEST_GRANTED) {
                    audioManager.setParameters("bgm_state=true;");
                    audioFocusGranted = true;
                }
            }
        } else {
            if (audioFocusGranted) {
                audioManager.abandonAudioFocus(audioFocusListener);
                audioManager.setParameters("bgm_state=false;");
                audioFocusGranted = false;
            }
        }
    }

    /**
     * Builds the foreground notification. Tapping it fires a PendingIntent that starts this
     * service with ACTION_STOP.
     */
    public final Notification buildNotification() {
        ComponentName component = new ComponentName(this, videoflt.class);

        Intent intent = new Intent("com.musicplayer.player.mp3player.white.ACTION_STOP");
        intent.setComponent(component);

        PendingIntent pendingIntent = PendingIntent.getService(
                this,
                0,
                intent,
                PendingIntent.FLAG_IMMUTABLE
        );

        Notification.Builder builder;

        // Notification channels exist only from API 26, so the channel is created there, and only
        // when getChannel returns null.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            if (NotificationHelper.getChannel(notificationManager) == null) {
                NotificationChannel chan = new NotificationChannel("my_service", getString(R.string.videoplyr), NotificationManager.IMPORTANCE_LOW);
                chan.setSound(null, null);
                chan.enableVibration(false);
                chan.setShowBadge(false);
                chan.setLockscreenVisibility(Notification.VISIBILITY_PUBLIC);
                notificationManager.createNotificationChannel(chan);
            }
            // For Android 8.0+: Use NotificationHelper
            builder = NotificationHelper.createBuilder(this);
        } else {
            // For Android 7.1.2 and lower: Use deprecated constructor
            builder = new Notification.Builder(this);
        }

        return builder.setContentTitle(getString(R.string.videoplyr))
                .setContentText(getString(R.string.touchstop))
                .setSmallIcon(R.drawable.indicator_playing)
                .setContentIntent(pendingIntent)
                .build();
    }

    /**
     * Sets prevIndex and nextIndex to the neighbours of currentIndex, or -1 at either end. E.g.
     * with 5 entries and currentIndex 4, they become 3 and -1. With currentIndex 0, they become -1
     * and 1.
     */
    public final void updateNeighborIndices() {
        prevIndex = -1;
        nextIndex = -1;
        final int listSize = playlist.size();
        if (currentIndex > 0) {
            prevIndex = currentIndex - 1;
        }
        if (currentIndex + 1 < listSize) {
            nextIndex = currentIndex + 1;
        } else {
            nextIndex = -1;
        }
    }

    /**
     * Moves to the next playlist entry if there is one. At the last entry nothing changes, and any
     * exception is printed and swallowed.
     */
    public final void playNext() {
        try {
            updateNeighborIndices();
            if (nextIndex != -1) {
                currentIndex = nextIndex;
                String nextPath = (String) playlist.get(nextIndex);
                videoView.targetState = 3;
                playPath(nextPath);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Pauses only when the view exists, the state guard passes and the view reports it is playing.
     * It then records 4 and schedules message 2 after 200 ms. The method is synchronized on the
     * service, so it does not interleave with resumePlayback.
     */
    public final void pausePlayback() {
        synchronized (this) {
            boolean canPause = videoView != null && playState != -1 && playState != 0 && playState != 1;
            if (canPause && videoView.isPlaying()) {
                videoView.pause();
                playState = 4; // PAUSED
                sendDelayedMessage(2, 200L);
            }
        }
    }

    /**
     * Requests focus first, then starts the view under the same state guard as pausePlayback.
     * Unlike pause, it does not check whether the view is already playing.
     */
    public final void resumePlayback() {
        synchronized (this) {
            setAudioFocus(true);
            boolean canPlay = videoView != null && playState != -1 && playState != 0 && playState != 1;
            if (canPlay) {
                videoView.start();
                playState = 3; // PLAYING
                sendDelayedMessage(2, 200L);
            }
        }
    }

    /**
     * Removing pending messages with the same code first makes repeated calls within the delay
     * collapse into a single delivery, timed from the latest call.
     */
    public final void sendDelayedMessage(int what, long delayMs) {
        if (handler != null) {
            Message msg = handler.obtainMessage(what);
            handler.removeMessages(what);
            handler.sendMessageDelayed(msg, delayMs);
        }
    }

    /**
     * Releases the current source if a path is loaded, then opens the given file with no headers
     * from offset 0 and forces a relayout and redraw. A failure inside the inner block is caught
     * there, so isFloatingPlaying is still set to true.
     */
    public final void playPath(String path) {
        try {

            if (videoView != null && videoView.videoPath != null) {
                if (videoView != null) videoView.release(true);
            }

            if (videoView != null) {
                try {
                    videoView.videoPath = path;
                    // The argument must be a local file path, since Uri.fromFile turns it into a
                    // file URI.
                    videoView.videoUri = Uri.fromFile(new File(path));
                    videoView.headers = null;
                    videoView.seekWhenPrepared = 0;
                    videoView.openVideo();
                    videoView.requestLayout();
                    videoView.invalidate();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            MyApplication.instance.isFloatingPlaying = true;
        } catch (Exception e) {
            e.printStackTrace();
            e.toString();
            // Only failures outside the inner open block reach this point and stop the service.
            stopService();
        }
    }

    public final void stopService() {
        stopSelf();
        // Passing true also removes the foreground notification.
        stopForeground(true);
    }

    @Override
    public final void onCreate() {
        super.onCreate();

        PreferenceManager.getDefaultSharedPreferences(this);

        // Initialize floating view
        floatView = LayoutInflater.from(this).inflate(R.layout.lay_flot_video_player, null);
        // Keeps the screen on while the overlay is attached.
        floatView.setKeepScreenOn(true);

        // Window layout params
        WindowManager.LayoutParams params = new WindowManager.LayoutParams(WindowManager.LayoutParams.WRAP_CONTENT, WindowManager.LayoutParams.WRAP_CONTENT, Build.VERSION.SDK_INT > Build.VERSION_CODES.N_MR1 ? WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY : WindowManager.LayoutParams.TYPE_SYSTEM_ALERT, WindowManager.LayoutParams.FLAG_HARDWARE_ACCELERATED | WindowManager.LayoutParams.FLAG_LAYOUT_IN_SCREEN | WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE, PixelFormat.TRANSLUCENT);
        // The window is TYPE_APPLICATION_OVERLAY above API 25 and TYPE_SYSTEM_ALERT below that. It
        // is not focusable, so key input stays with the window beneath, and it is placed from the
        // top-left corner at x 0, y 100.
        params.gravity = Gravity.TOP | Gravity.LEFT;
        params.x = 0;
        params.y = 100;

        // Audio and receivers
        audioManager = (AudioManager) getSystemService(Context.AUDIO_SERVICE);
        if (noisyReceiver != null) {
            // Listens for ACTION_AUDIO_BECOMING_NOISY, for example when headphones are unplugged.
            // onDestroy unregisters it.
            registerReceiver(noisyReceiver, noisyFilter);
        }

        windowManager = (WindowManager) getSystemService(WINDOW_SERVICE);
        windowManager.addView(floatView, params);

        notificationManager = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);

        videoView = floatView.findViewById(R.id.video_view);
        // Completion, error and prepared events from the view go to helper objects that hold this
        // service.
        videoView.completionListener = new PlaybackCallback(this);
        videoView.errorListener = new s_2(5, this);
        videoView.preparedListener = new PlaybackCallback(this);

        btnPlay = floatView.findViewById(R.id.player_overlay_play);
        btnRewind = floatView.findViewById(R.id.img_ff_bwd);
        btnForward = floatView.findViewById(R.id.img_ff_fwd);

        // Each button gets a ButtonClickListener with this service and its own int code, and the
        // codes 0 to 7 are each used once.
        btnPlay.setOnClickListener(new ButtonClickListener(this, 3));

        btnPlaylistPrevious = floatView.findViewById(R.id.playlist_previous);
        btnPlaylistPrevious.setOnClickListener(new ButtonClickListener(this, 4));

        btnPlaylistNext = floatView.findViewById(R.id.playlist_next);
        btnPlaylistNext.setOnClickListener(new ButtonClickListener(this, 5));

        btnSize = floatView.findViewById(R.id.player_overlay_size);
        btnSize.setOnClickListener(new ButtonClickListener(this, 6));

        btnRewind = floatView.findViewById(R.id.img_ff_bwd);
        btnRewind.setOnClickListener(new ButtonClickListener(this, 7));

        btnForward = floatView.findViewById(R.id.img_ff_fwd);
        btnForward.setOnClickListener(new ButtonClickListener(this, 0));

        btnExpand = floatView.findViewById(R.id.player_overlay_expnd);
        btnExpand.setOnClickListener(new ButtonClickListener(this, 1));

        btnClose = floatView.findViewById(R.id.player_overlay_close);
        btnClose.setOnClickListener(new ButtonClickListener(this, 2));

        // Controls start hidden. Every button must be looked up before this call, since it touches
        // each one.
        setControlsVisible(false);

        View rootLayout = floatView.findViewById(R.id.root_container);
        // The touch listener receives the same params object passed to addView.
        rootLayout.setOnTouchListener(new TouchDragListener(this, params));

        // Focus is requested at creation, before onStartCommand has started any video.
        setAudioFocus(true);
    }

    @Override
    public final void onDestroy() {
        // If stopping or releasing the player fails, the inner catch lets teardown continue. A
        // failure in a later outer step skips the steps after it.
        super.onDestroy();
        try {
            MyApplication.instance.isFloatingPlaying = false;
            try {

                if (videoView != null) {
                    Player mediaPlayer = videoView.mediaPlayer;
                    if (mediaPlayer != null) {
                        mediaPlayer.stop();
                        videoView.mediaPlayer.release();
                        videoView.mediaPlayer = null;
                        // Both states go back to 0 once the player is gone.
                        videoView.currentState = 0;
                        videoView.targetState = 0;
                    }
                    videoView.release(true);
                    playState = 0;
                }
            } catch (Exception e) {
                e.printStackTrace();
            }

            if (handler != null) {
                // Drops any queued message 1 so it is not delivered after teardown.
                this.handler.removeMessages(1);


            }
            if (windowManager != null && floatView != null) {
                windowManager.removeView(floatView);
            }
            setAudioFocus(false);
            if (noisyReceiver != null) unregisterReceiver(noisyReceiver);


        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public final int onStartCommand(Intent mintent, int flags, int i) {

        if (mintent != null) {
            try {
                String action = mintent.getAction();
                switch (action) {
                    case "com.musicplayer.player.mp3player.white.ACTION_START":
                        ArrayList tempList = MyApplication.instance.videoList;
                        if (tempList != null) {
                            // Cloned so the service keeps its entries after the shared list is
                            // cleared below.
                            playlist = (ArrayList) tempList.clone();
                            // The shared list is emptied once copied
                            MyApplication app = MyApplication.instance;
                            if (app.videoList != null) {
                                app.videoList.clear();
                                app.videoList = null;
                            }
                        }

                        // currentpos defaults to 0. An index outside playlist throws, which the
                        // catch below handles, so startForeground is skipped.
                        currentIndex = mintent.getIntExtra("currentpos", 0);
                        savedPosition = mintent.getLongExtra("key_vidtme", 0);

                        playPath((String) playlist.get(currentIndex));

                        // The service goes to the foreground only after playback has been set up.
                        startForeground(9938, buildNotification());
                        break;

                    case "com.musicplayer.player.mp3player.white.ACTION_STOP":
                        Intent musicIntent = new Intent(this, MainActivity.class);
                        // Starting an activity from a service context needs
                        // FLAG_ACTIVITY_NEW_TASK.
                        musicIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        startActivity(musicIntent);
                        stopService();
                        break;
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        // With START_NOT_STICKY, the system does not recreate the service after killing it unless
        // new start intents arrive.
        return START_NOT_STICKY;
    }

    @Override
    public final IBinder onBind(Intent mintent) {
        return null;
    }
}
