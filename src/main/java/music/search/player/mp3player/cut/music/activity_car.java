/*
 * Car-mode player screen that mirrors the bound playback service and steers it. While the activity
 * is started, track and play-state changes arrive as EventBus strings. Each one refreshes the
 * labels and the play button, and a metadata change also restarts the progress loop. Progress is
 * driven by message 1 on the MessageHandler: scheduleUpdate queues it, and updateProgress computes
 * the next delay. Seek-bar drags are handled by SeekBarListener kind 1, and seekRepeat forwards
 * pendingSeekPos to the service.
 */
package music.search.player.mp3player.cut.music;

import android.os.Bundle;
import android.os.Message;
import android.os.RemoteException;
import android.os.SystemClock;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import app.connect.MultiServiceConnection;
import app.music.util.ActivityClickListener;
import app.music.util.MediaUtils;
import app.music.util.MessageHandler;
import app.music.util.PlaybackService;
import app.music.util.SeekBarListener;
import app.ui3.ViewDispatcher;

import music.search.player.mp3player.cut.music.extras.wizlr;

/**
 * Car mode: large transport buttons, title, artist, times and a seek bar, a visualizer, and
 * buttons for the queue (QueueFragment2 in content_holder), the equalizer and deleting the current
 * song. The service is bound through MultiServiceConnection kind 3, which does the first refresh.
 */
public class activity_car extends AppCompatActivity {
    public static final int mode = 0;
    public static final int initFlag = 0;

    /**
     * Null until the connection sets it and again after onDestroy; every reader here checks it for
     * null first.
     */
    public PlaybackService service = null;
    /**
     * Returned by bindPlaybackService and handed back to unbindPlaybackService in onDestroy; while
     * it is null, no unbind is done.
     */
    public ViewDispatcher serviceToken;
    public final MultiServiceConnection connection = new MultiServiceConnection(3, this);
    public final MessageHandler handler = new MessageHandler(this, 3);
    public final SeekBarListener seekBarListener = new SeekBarListener(1, this);

    public wizlr visualizerView;
    public FrameLayout visualizerContainer;
    public TextView titleView;
    public TextView artistView;
    public TextView currentTimeView;
    public TextView totalTimeView;
    public SeekBar seekBar;
    public ImageButton playButton;

    /**
     * Treated as milliseconds: it is divided by 1000 for display and used as the denominator of
     * the seek-bar ratio.
     */
    public long duration;
    public long lastSeekTime;
    /**
     * -1 means no seek is pending; while it is 0 or more, updateProgress shows this target instead
     * of the service's position.
     */
    public long pendingSeekPos = -1;
    /**
     * While true, updateProgress leaves the seek bar where the finger put it, and seekRepeat skips
     * its refresh.
     */
    public boolean scrubbing = false;
    /**
     * Set in onPause and cleared in onResume; while it is set, scheduleUpdate queues nothing, so
     * the loop stops off-screen.
     */
    public boolean paused = false;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_car);
        titleView = (TextView) findViewById(R.id.trackname);
        artistView = (TextView) findViewById(R.id.artistname);
        currentTimeView = (TextView) findViewById(R.id.currenttime);
        totalTimeView = (TextView) findViewById(R.id.totaltime);
        visualizerContainer = (FrameLayout) findViewById(R.id.visualizer_holder);
        seekBar = (SeekBar) findViewById(android.R.id.progress);
        // 0..1000, the scale SeekBarListener kind 1 reads.
        seekBar.setMax(1000);
        seekBar.setOnSeekBarChangeListener(seekBarListener);
        findViewById(R.id.img_queue).setOnClickListener(new ActivityClickListener(this, 0));
        findViewById(R.id.img_equalizer).setOnClickListener(new ActivityClickListener(this, 1));
        findViewById(R.id.img_delete).setOnClickListener(new ActivityClickListener(this, 2));
        findViewById(R.id.prev).setOnClickListener(new ActivityClickListener(this, 3));
        findViewById(R.id.next).setOnClickListener(new ActivityClickListener(this, 4));
        playButton = (ImageButton) findViewById(R.id.pause);
        playButton.setOnClickListener(new ActivityClickListener(this, 5));
        serviceToken = MediaUtils.bindPlaybackService(this, connection);
    }

    @Override
    public void onStart() {
        super.onStart();
        // The check is needed because EventBus throws if the same subscriber is registered twice.
        if (!EventBus.getDefault().isRegistered(this))
            EventBus.getDefault().register(this);
    }

    @Override
    public void onStop() {
        // After unregistering, status events sent while the screen is stopped are lost, which is
        // why onResume refreshes everything.
        EventBus.getDefault().unregister(this);
        super.onStop();
    }

    @Override
    public void onResume() {
        super.onResume();
        paused = false;
        refreshTrackInfo();
        updatePlayButton();
        // A delay of 1 ms makes the first progress refresh run almost at once.
        scheduleUpdate(1);
    }

    @Override
    public void onPause() {
        paused = true;
        // Drops the queued refresh; with paused now set, no new one can be scheduled.
        handler.removeMessages(1);
        if (visualizerView != null)
            visualizerView.stopRefreshing();
        super.onPause();
    }

    @Override
    public void onDestroy() {
        if (serviceToken != null)
            MediaUtils.unbindPlaybackService(serviceToken);
        // The visualizer's native object is released and the reference cleared, so it is not used
        // after release.
        if (visualizerView != null && visualizerView.visualizer != null) {
            visualizerView.visualizer.release();
            visualizerView.visualizer = null;
        }
        service = null;
        super.onDestroy();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(String status) {
        // Statuses are compared as plain strings; any other value is ignored.
        if ("music.search.player.mp3player.cut.music.metachanged".equals(status)) {
            refreshTrackInfo();
            updatePlayButton();
            scheduleUpdate(1);
        } else if ("music.search.player.mp3player.cut.music.playstatechanged".equals(status)) {
            updatePlayButton();
        }
    }

    /** Title, artist and total time of the current song. The screen closes when nothing is loaded. */
    public final void refreshTrackInfo() {
        if (service == null)
            return;
        try {
            // A null path means the service has no song loaded, so the screen closes.
            if (service.getPath() == null) {
                finish();
                return;
            }
            titleView.setText(service.getTitle());
            artistView.setText(service.getArtist());
            duration = service.getDuration();
            totalTimeView.setText(MediaUtils.formatDuration(this, duration / 1000));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public final void updatePlayButton() {
        boolean playing = false;
        try {
            // If the service is absent or the call throws, playing stays false and the button
            // shows the play icon.
            playing = service != null && service.isPlaying();
        } catch (Exception e) {
            e.printStackTrace();
        }
        playButton.setImageResource(playing ? R.drawable.vec_pause : R.drawable.vec_play);
    }

    /** Called once the service is connected and has a song: starts the progress loop. */
    public final void refreshControls() {
        updatePlayButton();
        scheduleUpdate(1);
    }

    /** At most one progress message is queued; nothing is scheduled while paused. */
    public final void scheduleUpdate(long delay) {
        if (paused)
            return;
        // The message is obtained before removeMessages runs, which only clears queued messages;
        // the new one is then the only one sent.
        Message msg = handler.obtainMessage(1);
        handler.removeMessages(1);
        handler.sendMessageDelayed(msg, delay);
    }

    /**
     * Shows the position (or a pending seek target) and returns the delay to the next refresh: the
     * time to the next whole second while playing, 500 ms otherwise.
     */
    public final long updateProgress() {
        if (service == null)
            return 500L;
        try {
            long pos = pendingSeekPos >= 0 ? pendingSeekPos : service.getSeekPosition();
            // An unknown position or duration shows "--:--" with a full bar and checks again in
            // 500 ms.
            if (pos < 0 || duration <= 0) {
                currentTimeView.setText("--:--");
                seekBar.setProgress(1000);
                return 500L;
            }
            currentTimeView.setText(MediaUtils.formatDuration(this, pos / 1000));
            if (!scrubbing)
                seekBar.setProgress((int) (1000 * pos / duration));
            if (!service.isPlaying())
                return 500L;
            // For example, at 12,340 ms the next refresh comes 660 ms later, when the clock
            // reaches 13 seconds.
            return 1000 - pos % 1000;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return 500L;
    }

    /** Sends the pending seek at most every 200 ms while dragging; the final call always goes. */
    public static void seekRepeat(activity_car car, boolean last) {
        // elapsedRealtime is monotonic, so changes to the wall clock do not disturb the throttle.
        long now = SystemClock.elapsedRealtime();
        // For example, drag events at 120 ms and then 250 ms after the last send: only the 250 ms
        // event passes the 200 ms gate.
        if (last || now - car.lastSeekTime > 200) {
            car.lastSeekTime = now;
            try {
                if (car.service != null && car.pendingSeekPos >= 0)
                    car.service.seek(car.pendingSeekPos);
            } catch (RemoteException e) {
                e.printStackTrace();
            }
            // Once the finger is up, the new position is shown at once instead of waiting for the
            // next timed refresh.
            if (!car.scrubbing)
                car.updateProgress();
        }
    }
}
