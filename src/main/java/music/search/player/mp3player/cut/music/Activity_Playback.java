/*
 * Runs the full-screen player: once storage permission is held it binds to the playback service,
 * then shows the current track's details, play state, shuffle and repeat modes and progress, and
 * turns buttons, D-pad and letter keys, swipes and vertical drags into service calls. Status
 * strings arrive through EventBus on the main thread and call refreshTrackInfo,
 * updatePlayPauseIcon, scheduleUpdate and syncPager; updateProgress returns the delay in
 * milliseconds before the next progress refresh. The key and repeat handlers share seekStartPos,
 * pendingSeekPos, lastSeekTime and seeking, and updateProgress reads pendingSeekPos, so a target
 * position shows while a seek is held. A visualizer view is rebuilt on the service's audio session
 * and released on destroy.
 */
package music.search.player.mp3player.cut.music;

import android.Manifest;
import android.app.Dialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.media.AudioManager;
import android.media.audiofx.AudioEffect;
import android.media.audiofx.Visualizer;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.RemoteException;
import android.os.SystemClock;
import android.provider.MediaStore;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.widget.Toolbar;
import androidx.core.content.ContextCompat;
import androidx.preference.PreferenceManager;
import androidx.viewpager.widget.ViewPager;

import cast.CastHelper;
import cast.CastListener;

import app.connect.MultiServiceConnection;

import music.search.player.mp3player.cut.music.extras.RepeatingImageButton;
import music.search.player.mp3player.cut.music.extras.wizlr;
import music.search.player.mp3player.cut.music.iqlzr.EqualizerActivity;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import app.permission.RequestCode;

import permission.PermissionUtils;

import app.music.util.MediaUtils;
import app.music.util.MessageHandler;
import app.music.util.PlaybackHandler;
import app.music.util.PlaybackItemListener;
import app.music.util.PlaybackMenuListener;
import app.music.util.PlaybackService;
import app.music.util.PlaybackTask;
import app.music.util.PlayerPagerAdapter;
import app.music.util.SeekBarListener;

import app.image.ImageLoader;

import app.ui3.ViewDispatcher;

/**
 * Serves as the touch listener of the touch overlay, the page listener of the queue pager and a
 * cast listener. Most methods return early or catch exceptions while playbackService is null.
 */
public class Activity_Playback extends PermissionActivityWithEventBus implements View.OnTouchListener, ViewPager.OnPageChangeListener, CastListener {
    public static final int DEFAULT_FLAGS = 0;
    public Toast toast;
    public AudioManager audioManager;
    public Dialog volumeDialog;
    public TextView volumeText;
    public ProgressBar volumeProgressBar;
    public int startVolume;
    public boolean volumeDragging;
    public float touchStartX;
    public float touchStartY;
    public int screenHeight;
    public wizlr visualizerView;
    public FrameLayout visualizerHolder;
    public SharedPreferences musicPrefs;
    public RepeatingImageButton prevButton;
    public ImageButton playPauseButton;
    public RepeatingImageButton nextButton;
    public ImageButton shuffleButton;
    public ImageButton repeatButton;
    public TextView trackCounterView;
    public TextView currentTimeView;
    public TextView totalTimeView;
    public TextView artistView;
    public TextView albumView;
    public TextView trackView;
    public ProgressBar progressBar;
    /**
     * Track length in milliseconds, set by refreshTrackInfo. updateProgress divides by it to get a
     * per-mille bar position and skips that division when it is zero or less.
     */
    public long duration;
    /**
     * Set in onPause and cleared in onResume; while true, scheduleUpdate posts nothing.
     */
    public boolean paused;
    /**
     * Becomes true once a D-pad arrow repeats. onKeyUp reads it to tell a tap (change track) from
     * a hold (finish the scrub).
     */
    public boolean seeking = false;
    public boolean hasDpad;
    /**
     * 0 selects the three-row nudge mode in onKeyDown; any other value makes the first grid row
     * jump to tenths of the track. onCreate sets it to 1 and the slash key flips it between 0 and
     * 1.
     */
    public int keyMode;
    /**
     * keyRow holds the grid column x (0 to 9) of the last matched key and keyCol holds its row y
     * (0 to 2). A non-grid key in mode 0 sets both to -1.
     */
    public int keyRow;
    public int keyCol;
    public SharedPreferences defaultPrefs;
    // keyboard rows used as a seek bar
    public final int[][] keyCodeGrid = { { 45, 51, 33, 46, 48, 53, 49, 37, 43, 44},
            { 29, 47, 32, 34, 35, 36, 38, 39, 40, 67},
            { 54, 52, 31, 50, 30, 42, 41, 55, 56, 66}};

    public CastHelper castManager;
    public ViewPager viewPager;
    public PlayerPagerAdapter queueAdapter;

    public int currentPage = 0;
    /**
     * Set by onPageSelected. While it is true, syncPager leaves the pager on the page the user
     * chose instead of snapping back to the service's queue position.
     */
    public boolean pageChanging = false;
    /**
     * Stays null until a connection sets it, and onDestroy clears it. Each method that calls the
     * service checks it first.
     */
    public PlaybackService playbackService = null;
    /**
     * Has two meanings. seekRepeat stores an elapsedRealtime timestamp in it, while seekLeft and
     * seekRight store the scaled seek distance at their last real seek, and reset it to 0 when a
     * press begins.
     */
    public long lastSeekTime;
    /**
     * Holds the binding token from bindPlaybackService. It stays null if binding threw, and
     * onDestroy unbinds only when it is set.
     */
    public ViewDispatcher mediaScanner;
    
    public final MessageHandler prevRepeatListener = new MessageHandler(this, 0);

    /**
     * Attached in onCreate as the click listener of the queue image. The integer argument picks
     * which action this listener instance runs.
     */
    public final PlaybackMenuListener queueClickListener = new PlaybackMenuListener(this, 3);

    public ProgressBar castProgressBar;

    public boolean castEnabled = false;

    @Override
    public final void onConnected() {
        if(playbackService != null) {
            try {
                playbackService.attachCast();
            } catch (Exception e) {
                e.printStackTrace();

            }
        }
    }

    public final PlaybackMenuListener equalizerClickListener = new PlaybackMenuListener(this, 4);

    public final PlaybackMenuListener prevClickListener = new PlaybackMenuListener(this, 5);

    public final PlaybackMenuListener nextClickListener = new PlaybackMenuListener(this, 6);

    public final PlaybackMenuListener shuffleClickListener = new PlaybackMenuListener(this, 7);
    
    public final PlaybackMenuListener repeatClickListener = new PlaybackMenuListener(this, 8);

    public final PlaybackMenuListener searchClickListener = new PlaybackMenuListener(this, 9);
    public VelocityTracker velocityTracker = null;
    /**
     * Guards a single retry. The first cancelled system-equalizer result retries after 1200 ms,
     * and the second turns the system-equalizer preference off.
     */
    public boolean eqFallbackTried = false;

    /**
     * -1 means no seek is pending. A value of 0 or more replaces the service position in
     * updateProgress, so the bar follows a held seek before the service catches up.
     */
    public long pendingSeekPos = -1;
    /**
     * While true, updateProgress neither moves the bar nor hides the time counter.
     */
    public boolean scrubbing = false;
    /**
     * Service position when a D-pad press began. onKeyUp sets it to -1 after a hold so the tap
     * branch is skipped, and the next press with repeat count 0 records it afresh.
     */
    public long seekStartPos = 0;

    /**
     * Given to prevButton and nextButton as their repeat listeners in onCreate.
     */
    public final PlaybackItemListener rewindRepeatListener = new PlaybackItemListener(this, 1);
    public final PlaybackItemListener forwardRepeatListener = new PlaybackItemListener(this, 0);
    /**
     * Attached only when progressBar is a SeekBar.
     */
    public final SeekBarListener seekBarListener = new SeekBarListener(0, this);
    public final PlaybackMenuListener pauseClickListener = new PlaybackMenuListener(this, 0);
    public final MultiServiceConnection mediaScanCallback = new MultiServiceConnection(1, this);
    
    /**
     * Receives message 1 from scheduleUpdate, message 43 from onPageSelected, and the delayed task
     * posted in onResume.
     */
    public final PlaybackHandler uiHandler = new PlaybackHandler(this);
    
    /**
     * Only when this is true does a held record permission switch the visualizer preference on, so
     * a plain call with the permission already granted changes nothing.
     */
    public boolean recPermissionPending = false;

    /**
     * Binds to the service only when storage permission is held. Otherwise it asks for it. A later
     * grant runs this method again, and a denial terminates the app.
     */
    @RequestCode(123)
    private void SDPermissionReq() {
            if (PermissionUtils.hasStoragePermission(this)) {
                try {
                    // If binding throws, mediaScanner stays null and onDestroy skips the unbind.
                    mediaScanner = MediaUtils.bindPlaybackService(this, mediaScanCallback);
                } catch (Exception e) {
                    e.printStackTrace();
                }

            } else {
                PermissionUtils.requestStoragePermission(this);
            }

    }

    @RequestCode(124)
    private void RecPermissionReq() {
        String RecPermi = Manifest.permission.RECORD_AUDIO;
        if (PermissionUtils.hasPermissions(this, RecPermi)) {
            if(recPermissionPending) {
                recPermissionPending = false;
                
                // commit writes synchronously, so the flag is stored before the menu is rebuilt
                // and the visualizer is restarted.
                defaultPrefs.edit()
                                .putBoolean("is_visualzr", true).commit();
                
                invalidateOptionsMenu();
                
                refreshVisualizer();
                
                Toast.makeText(this, R.string.visualzr_enabled, Toast.LENGTH_SHORT).show();
            }
            
        } else {
            PermissionUtils.requestPermissions(this,
                    getString(R.string.rec_permi),
                    124, RecPermi);
        }
    }

    /**
     * Static entry point that lets other classes reach the private permission method.
     */
    public static void requestRecordPermission(Activity_Playback playback) {
        playback.RecPermissionReq();
    }

    @Override
    public final void onTerminated() {
        MyApplication.instance.onTerminate();
    }

    @Override
    public final void onStorageReady() {
        try {
            mediaScanner = MediaUtils.bindPlaybackService(this, mediaScanCallback);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(String status) {
        if (status == null) {
            return;
        }
         if (status.equals("music.search.player.mp3player.cut.music.metachanged")) {
            // A track change refreshes the text and the icon, schedules a progress refresh in 1 ms
            // and moves the pager to the new queue position.
            refreshTrackInfo();
            updatePlayPauseIcon();
            scheduleUpdate(1);
            syncPager();
        } else {
            if (status.equals("music.search.player.mp3player.cut.music.playstatechanged")) {
                updatePlayPauseIcon();
            } else {
                if (status.equals("music.search.player.mp3player.cut.music.queuechanged")) {
                    if (queueAdapter != null) {
                        try {
                            // The service is read through the activity the adapter holds. A count
                            // of 1 marks the adapter as single-track, and other counts leave that
                            // flag unchanged.
                            PlaybackService service = queueAdapter.playback.playbackService;
                            if (service != null) {
                                queueAdapter.count = service.getQueueCount();
                                if (queueAdapter.count == 1) {
                                    queueAdapter.singleTrack = true;
                                }
                                queueAdapter.notifyDataSetChanged();
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                } else {
                    // A connected cast hides the cast progress bar, and a lost connection shows
                    // it.
                    if (status.equals("com.android.music.castupdateconnected")) {
                        setCastIndicator(false);
                    } else {
                        if (status.equals("com.android.music.castupdatenotconnected")) {
                            setCastIndicator(true);
                        }
                    }
                    
                }
            }
        }
    }
    
    /**
     * Moves the pager to the service's queue position without triggering this activity's own page
     * handling.
     */
    public final void syncPager() {
        try {
            if (viewPager != null && playbackService != null) {
                // The listener is removed before setCurrentItem. Otherwise the programmatic move
                // would reach onPageSelected, set pageChanging and queue message 43 for a page the
                // service already plays. The listener is added back afterwards.
                viewPager.clearOnPageChangeListeners();
                if (viewPager.getCurrentItem() != playbackService.getQueuePosition() && !pageChanging)
                    viewPager.setCurrentItem(playbackService.getQueuePosition());
                viewPager.addOnPageChangeListener(this);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
    
    /**
     * Draws the time counter and bar, then returns how many milliseconds to wait before the next
     * refresh. It returns 500 when there is no service, when paused, or on error.
     */
    public final long updateProgress() {
        if (playbackService == null)
            return 500L;
        try {
            // A pending seek target is shown in place of the service's position.
            long pos = pendingSeekPos >= 0 ? pendingSeekPos : playbackService.getSeekPosition();
            // An unknown position or length shows dashes and a full bar.
            if ((pos < 0) || (duration <= 0)) {
                currentTimeView.setText("--:--");
                progressBar.setProgress(1000);
            } else {
                currentTimeView.setText(MediaUtils.formatDuration(this, pos/1000));
                // Progress is in thousandths, matching setMax(1000). For example, pos 30000 of
                // duration 240000 gives 125. The product is computed in long before the cast.
                int progress = (int) (1000 * pos / duration);
                if (!scrubbing) {
                    progressBar.setProgress(progress);
                }
                if (playbackService.isPlaying()) {
                    currentTimeView.setVisibility(View.VISIBLE);
                } else {
                    // blink the counter
                    if (!scrubbing) {
                        // Each call while paused flips the counter's visibility and returns 500,
                        // so the counter alternates every half second.
                        int vis = currentTimeView.getVisibility();
                        currentTimeView.setVisibility(vis == View.INVISIBLE ? View.VISIBLE : View.INVISIBLE);
                    } else {
                        currentTimeView.setVisibility(View.VISIBLE);
                    }
                    return 500;
                }
            }

            // calculate the number of milliseconds
            // until the next full second, so
            // the counter can be updated at just the right time
            long remaining = 1000 - pos % 1000;

            // approximate how often we would need to refresh the slider to
            // move it smoothly
            int width = progressBar.getWidth();
            if (width == 0) {
                // The width is 0 before layout, so 320 pixels stands in to keep the division below
                // defined.
                width = 320;
            }
            // Milliseconds of audio per pixel of bar. For example, duration 240000 over 800 px
            // gives 300, below the 750 remaining, so 300 is returned. A one-hour track over 800 px
            // gives 4500, so the 750 remaining is returned instead. A 10-second track over 1000 px
            // gives 10, clamped to 20.
            long smoothRefresh = duration / width;

            if (smoothRefresh > remaining)
                return remaining;
            if (smoothRefresh < 20)
                return 20;
            return smoothRefresh;
        } catch (Exception ex) {
        }
        return 500;
    }
    /**
     * Removing queued copies of message 1 first keeps at most one refresh pending, however often
     * this is called.
     */
    public final void scheduleUpdate(long delayInMs) {
        if (paused)
            return;
        try {
            // message 1 refreshes the progress display
            Message msg = uiHandler.obtainMessage(1);
            uiHandler.removeMessages(1);
            uiHandler.sendMessageDelayed(msg, delayInMs);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
    /**
     * Loads title, artist, album, queue counter and duration from the service. It closes the
     * activity when there is no path or when the service call throws.
     */
    public final void refreshTrackInfo() {
        if(playbackService == null)
            return;
        try {
            String path = playbackService.getPath();
            if (path == null) {
                finish();
                return;
            }

            // A negative id with an http path is treated as a stream. The artist and album rows
            // are hidden and the URL is shown as the title.
            if (playbackService.getCurrentId() < 0 && path.toLowerCase().startsWith("http://")) {
                 ((View)artistView.getParent()).setVisibility(View.INVISIBLE);
                ((View)albumView.getParent()).setVisibility(View.INVISIBLE);
                trackView.setText(path);
            } else {
                 ((View)artistView.getParent()).setVisibility(View.VISIBLE);
                ((View)albumView.getParent()).setVisibility(View.VISIBLE);
                
                String artist =playbackService.getArtist();
                if (MediaStore.UNKNOWN_STRING.equals(artist))
                    artist = getString(R.string.unknw_artst);
                artistView.setText(artist);
                String album = playbackService.getAlbumName();
                long albumId = playbackService.getAlbumId();
                if (MediaStore.UNKNOWN_STRING.equals(album))
                    album = getString(R.string.unknw_artst);
                albumView.setText(album);
                // The queue position is zero-based. The integer addition runs before the string
                // concatenation, so position 0 of 12 shows "1/12".
                trackCounterView.setText(playbackService.getQueuePosition() + 1 + "/" + playbackService.getQueueCount());

                String name = playbackService.getTitle();
                trackView.setText(name);
            }
            // Stored for updateProgress, and shown as whole seconds.
            duration = playbackService.getDuration();
            totalTimeView.setText(MediaUtils.formatDuration(this, duration/1000));
        } catch ( Exception ex) {
            finish();
            return;
        }
    }


    public final void updatePlayPauseIcon() {
        try {
            // The pause icon shows while playing, and the play icon shows otherwise, including
            // when there is no service.
            if (playbackService != null && playbackService.isPlaying()) {
                playPauseButton.setImageResource(R.drawable.vec_pause);
            } else {
                playPauseButton.setImageResource(R.drawable.vec_play);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
    public final void updateRepeatIcon() {
        if (playbackService == null)
            return;
        try {
            // Mode 2 shows the repeat-on icon and mode 1 the repeat-once icon. Any other value
            // shows repeat-off.
            switch (playbackService.getRepeatMode()) {
                case 2:
                    repeatButton.setImageResource(R.drawable.vec_repeat_on);
                    break;
                case 1:
                    repeatButton.setImageResource(R.drawable.vec_repeat_once);
                    break;
                default:
                    repeatButton.setImageResource(R.drawable.vec_repeat_off);
                    break;
            }
        } catch (RemoteException ex) {
        }
    }
    public final void updateShuffleIcon() {
        if (playbackService == null)
            return;
        try {
            // Mode 0 shows shuffle-off and mode 2 the party icon. Every other value shows
            // shuffle-on.
            switch (playbackService.getShuffleMode()) {
                case 0:
                    shuffleButton.setImageResource(R.drawable.vec_shuffle_off);
                    break;
                case 2:
                    shuffleButton.setImageResource(R.drawable.icon_menu_partyshufle);
                    break;
                default:
                    shuffleButton.setImageResource(R.drawable.vec_shuffle_on);
                    break;
            }
        } catch (RemoteException ex) {
        }
    }
    /**
     * Reuses one Toast, so quick successive messages replace the shown text instead of queueing.
     */
    public final void showToast(int resid) {
        if (toast == null) {
            toast = Toast.makeText(this, "", Toast.LENGTH_SHORT);
        }
        toast.setText(resid);
        toast.show();
    }
    /**
     * Turns shuffle from 0 to 1, or from 1 or 2 back to 0. Other values are left as they are, but
     * the icon is still redrawn.
     */
    public final void toggleShuffle() {
        if (playbackService == null)
            return;
        try {
            int shuffle = playbackService.getShuffleMode();
            if (shuffle == 0) {
                playbackService.setShuffleMode(1);
                
                // Turning shuffle on while repeat mode is 1 also moves repeat to mode 2 and
                // redraws its icon.
                if (playbackService.getRepeatMode() == 1) {
                    playbackService.setRepeatMode(2);
                    updateRepeatIcon();
                }
                showToast(R.string.shfle_on);
            } else if (shuffle == 1 ||
                    shuffle == 2) {
                playbackService.setShuffleMode(0);
                showToast(R.string.shfle_off);
            }
            updateShuffleIcon();
        } catch (RemoteException ex) {
        }
    }

    /**
     * Throttled seek to pendingSeekPos: 200 ms between seeks going forward and 800 ms going back.
     * For example, going forward with the last seek at 1000 and now at 1150, the 150 ms gap is too
     * short and nothing happens.
     */
    public static void seekRepeat(Activity_Playback playback, boolean forward) {
        long now = SystemClock.elapsedRealtime();
        if (now - playback.lastSeekTime > (forward ? 200 : 800)) {
            playback.lastSeekTime = now;
            try {
                playback.playbackService.seek(playback.pendingSeekPos);
            } catch (Exception e) {
                //ignore
            }
            // When not scrubbing, the pending value is drawn once and then dropped, so later
            // refreshes read the service position.
            if (!playback.scrubbing) {
                playback.updateProgress();
                playback.pendingSeekPos = -1;
            }
        }
    }

    /**
     * Repeat count 0 records the start of a press. A positive count scrubs backwards by the held
     * time. onKeyUp passes -1 to force a final seek and clear the pending target.
     */
    public final void seekLeft(int repcnt, long delta) {
        if (playbackService == null)
            return;
        try {
            if (repcnt == 0) {
                seekStartPos = playbackService.getSeekPosition();
                lastSeekTime = 0;
                seeking = false;
            } else {
                seeking = true;
                // seek at 10x speed for the first 5 seconds, then at 40x speed
                if (delta < 5000) {
                    // seek at 10x speed for the first 5 seconds
                    delta = delta * 10;
                } else {
                    // seek at 40x after that
                    delta = 50000 + (delta - 5000) * 40;
                }
                // For example, held 2000 ms gives a 20000 ms jump back, and held 8000 ms gives
                // 50000 + 3000 × 40 = 170000 ms.
                long newpos = seekStartPos - delta;
                // When the target passes the start, the previous track is loaded and its length is
                // added to both the start and the target, so the scrub continues from its end. For
                // example, start 10000 and delta 30000 give -20000, which becomes 160000 on a
                // 180000 ms track.
                if (newpos < 0) {
                    // move to previous track
                    playbackService.prev(true);
                    long duration = playbackService.getDuration();
                    seekStartPos += duration;
                    newpos += duration;
                }
                // A real seek happens only once the scaled distance has grown more than 250 ms
                // past the last one, or on release. Between seeks only the display moves.
                if (((delta - lastSeekTime) > 250) || repcnt < 0) {
                    playbackService.seek(newpos);
                    lastSeekTime = delta;
                }
                if (repcnt >= 0) {
                    pendingSeekPos = newpos;
                } else {
                    pendingSeekPos = -1;
                }
                updateProgress();
            }
        } catch (RemoteException ex) {
        }
    }
    /**
     * Mirrors seekLeft going forward. Here the duration is read before the track change, so the
     * old track's length is what gets subtracted.
     */
    public final void seekRight(int repcnt, long delta) {
        if (playbackService == null)
            return;
        try {
            if (repcnt == 0) {
                seekStartPos = playbackService.getSeekPosition();
                lastSeekTime = 0;
                seeking = false;
            } else {
                seeking = true;
                // seek at 10x speed for the first 5 seconds, then at 40x speed
                if (delta < 5000) {
                    // seek at 10x speed for the first 5 seconds
                    delta = delta * 10;
                } else {
                    // seek at 40x after that
                    delta = 50000 + (delta - 5000) * 40;
                }
                long newpos = seekStartPos + delta;
                long duration = playbackService.getDuration();
                // For example, start 170000 plus delta 20000 on a 180000 ms track gives 190000.
                // The player moves to the next track and seeks to 10000.
                if (newpos >= duration) {
                    playbackService.gotoNext(true);
                    seekStartPos -= duration;
                    newpos -= duration;
                }
                if (((delta - lastSeekTime) > 250) || repcnt < 0) {
                    playbackService.seek(newpos);
                    lastSeekTime = delta;
                }
                if (repcnt >= 0) {
                    pendingSeekPos = newpos;
                } else {
                    pendingSeekPos = -1;
                }
                updateProgress();
            }
        } catch (RemoteException ex) {
        }
    }



    @Override
    public final void onPageScrolled(int i, float v, int i1) {

    }

    /**
     * Debounces page swipes. Earlier 43 messages are removed, so only the last page selected
     * within 400 ms is applied, and currentPage keeps that page for the delayed message.
     */
    @Override
    public final void onPageSelected(int position) {
        try {
            currentPage = position;
            // message 43 applies the selected page after a short delay
            Message message = uiHandler.obtainMessage(43);
            uiHandler.removeMessages(43);
            // Keeps syncPager from snapping the pager back to the old queue position before the
            // delayed message runs.
            pageChanging = true;
            uiHandler.sendMessageDelayed(message, 400L);
        } catch (Exception e) {
            e.printStackTrace();

        }
    }

    @Override
    public final void onPageScrollStateChanged(int i) {

    }

    @Override
    public final void onActivityResult(int acc, int resultCode, Intent intent) {
        // A finishing activity returns before any handling, and also before the superclass call.
        if (isFinishing())
            return;
        switch (acc) {
            case 112:
                if (resultCode == RESULT_OK) {
                    try {
                        // After result 112 succeeds, cached images are dropped and the adapter is
                        // set again, so the pages rebuild and redraw before the pager is resynced.
                        ImageLoader.getInstance().clearMemoryCache();

                        if (queueAdapter != null) {
                            Activity_Playback activity = queueAdapter.playback;
                            try {
                                activity.viewPager.setAdapter(activity.queueAdapter);
                                activity.syncPager();
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                break;
            // Result of the system effect panel opened in openEqualizer. Only a cancellation is
            // acted on.
            case 234:
                if (resultCode == RESULT_CANCELED) {
                    if (eqFallbackTried) {
                        Toast.makeText(Activity_Playback.this, R.string.eq_error, Toast.LENGTH_LONG).show();
                        if (defaultPrefs != null)
                            defaultPrefs.edit().putBoolean("key_systemeq", false).apply();
                    } else {
                        eqFallbackTried = true;
                        // On the first cancellation a retry task runs after 1200 ms. A second
                        // cancellation reaches the branch above.
                        new Handler().postDelayed(new PlaybackTask(this, 1), 1200);
                    }
                }
                break;
        }
        super.onActivityResult(acc, resultCode, intent);

    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {        
        super.onCreate(savedInstanceState);
        defaultPrefs = PreferenceManager.getDefaultSharedPreferences(this);
        audioManager = (AudioManager) getSystemService(AUDIO_SERVICE);
        // requestWindowFeature has to be called before setContentView, or Android throws.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        
        setContentView(R.layout.activity_playback);
        try {
            // Wrapped in try because getSupportActionBar can be null, and the resulting exception
            // is only logged.
            Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
            setSupportActionBar(toolbar);
            getSupportActionBar().setElevation(0f);
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setDisplayShowHomeEnabled(true);
            getSupportActionBar().setTitle("");
        } catch (Exception e) {
            e.printStackTrace();
        }

        viewPager = (ViewPager) findViewById(R.id.viewpager);
        visualizerHolder = (FrameLayout) findViewById(R.id.visualizer_holder);
        castProgressBar = (ProgressBar) findViewById(R.id.progressBarcast);
        
        currentTimeView = (TextView) findViewById(R.id.currenttime);
        totalTimeView = (TextView) findViewById(R.id.totaltime);
        progressBar = (ProgressBar) findViewById(android.R.id.progress);
        trackCounterView = (TextView) findViewById(R.id.txt_counter);

        // Screen height in pixels scales the volume drag in onTouch.
        screenHeight = getResources().getDisplayMetrics().heightPixels;
        findViewById(R.id.touchview).setOnTouchListener(this);

        ((ImageView) findViewById(R.id.img_equalizer)).setOnClickListener(equalizerClickListener);

        ((ImageView) findViewById(R.id.menu_player)).setOnClickListener(new PlaybackMenuListener(this, 1));

        ((ImageView) findViewById(R.id.img_playlist)).setOnClickListener(new PlaybackMenuListener(this, 2));

        artistView = (TextView) findViewById(R.id.artistname);
        albumView = (TextView) findViewById(R.id.albumname);
        trackView = (TextView) findViewById(R.id.trackname);
        musicPrefs = getSharedPreferences("Music", 0);

        ((ImageView) findViewById(R.id.img_queue)).setOnClickListener(queueClickListener);
        
        // Previous and next take single clicks for track changes and repeat listeners for holds,
        // with a 260 repeat delay.
        prevButton = (RepeatingImageButton) findViewById(R.id.prev);
        prevButton.setOnClickListener(prevClickListener);
        prevButton.repeatListener = rewindRepeatListener;
        prevButton.repeatDelay = 260;
        playPauseButton = (ImageButton) findViewById(R.id.pause);
        // Focus starts on play/pause, so isDpadFocused holds from the start on D-pad devices.
        playPauseButton.requestFocus();
        playPauseButton.setOnClickListener(pauseClickListener);
        nextButton = (RepeatingImageButton) findViewById(R.id.next);
        nextButton.setOnClickListener(nextClickListener);
        nextButton.repeatListener = forwardRepeatListener;
        nextButton.repeatDelay = 260;
        Configuration config = getResources().getConfiguration();
        // The grid starts in jump mode, where the first row seeks to tenths of the track.
        keyMode = 1;
        hasDpad = (config.navigation == Configuration.NAVIGATION_DPAD);
        shuffleButton = (ImageButton) findViewById(R.id.shuffle);
        shuffleButton.setOnClickListener(shuffleClickListener);
        repeatButton = (ImageButton) findViewById(R.id.repeat);
        repeatButton.setOnClickListener(repeatClickListener);
        
        if (progressBar instanceof SeekBar) {
            SeekBar seeker = (SeekBar) progressBar;
            seeker.setOnSeekBarChangeListener(seekBarListener);
        }
        // 1000 steps match the per-mille progress computed in updateProgress and the jump-mode
        // percentages.
        progressBar.setMax(1000);
        findViewById(R.id.linearlayout_ad);


        try {
            // castEnabled is set before the helper is created. If creation throws it stays true
            // with castManager null, which is why onCreateOptionsMenu checks both.
            castEnabled = true;
            castManager = CastHelper.create(this);
            castManager.addListener(this);
        } catch (Exception e) {
            e.printStackTrace();
        }

        // check external storage permission
        SDPermissionReq();
    }

    @Override
    public final boolean onCreateOptionsMenu(Menu menu) {
        try {
            // The cast route button is added before the activity menu is inflated.
            if (castEnabled && castManager != null) {
                castManager.addMediaRouteMenuItem(this, menu);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        getMenuInflater().inflate(R.menu.menu_activty_playback, menu);
        
        return super.onCreateOptionsMenu(menu);
    }
    
    @Override
    public final void onDestroy() {
        // unbind from the playback service
        if (mediaScanner != null)
            MediaUtils.unbindPlaybackService(mediaScanner);

        if (castManager != null) {
            castManager.listeners.remove(this);
        }

        if (visualizerView != null) {
            if (visualizerView.enabled) {
                releaseVisualizer();
            }
            // Holder views are removed even when the visualizer was not enabled.
            visualizerHolder.removeAllViews();
        }

        if (velocityTracker != null) {
            velocityTracker.recycle();
            velocityTracker = null;
        }

        // Clearing the reference makes later callbacks take their null-service paths.
        playbackService = null;
        super.onDestroy();
    }
    

    @Override
    public final boolean onKeyDown(int keyCode, KeyEvent event) {
        int repcnt = event.getRepeatCount();
        boolean handled = false;
        
        if (keyMode == 0) {
            keyRowColumn:
            {
                if (playbackService != null) {
                    for (int x = 0; x < 10; x++) {
                        for (int y = 0; y < 3; y++) {
                            if (((keyCodeGrid[y][x]) == keyCode)) {
                                int dir = 0;
                                // Moving right along row 0 gives +1. Row 2 is reversed, so moving
                                // left gives +1. Going to an upper row in columns 0 to 4, or a
                                // lower row in columns 5 to 9, gives +1, and the opposite pairs
                                // give -1. Pressing the same key again, or moving within row 1,
                                // gives 0.
                                if((x != keyRow) || (y != keyCol)) {
                                    // compute the jump direction
                                    if ((y == 0) && (keyCol == 0) && (x > keyRow)) {
                                        dir = 1;
                                    } else if ((y == 0) && (keyCol == 0) && (x < keyRow)) {
                                        dir = -1;
                                    } else if ((y == 2) && (keyCol == 2) && (x > keyRow)) {
                                        dir = -1;
                                    } else if ((y == 2) && (keyCol == 2) && (x < keyRow)) {
                                        dir = 1;
                                    } else if ((y < keyCol) && (x <= 4)) {
                                        dir = 1;
                                    } else if ((y > keyCol) && (x >= 5)) {
                                        dir = 1;
                                    } else if ((y < keyCol) && (x >= 5)) {
                                        dir = -1;
                                    } else if ((y > keyCol) && (x <= 4)) {
                                        // After a reset to -1, every row is below keyCol, so a key
                                        // in columns 5 to 9 gives +1 and one in columns 0 to 4
                                        // gives -1.
                                        dir = -1;
                                    }
                                }
                                // store the new coordinate
                                keyRow = x;
                                keyCol = y;

                                try {
                                    // nudge the position forward or backward
                                    playbackService.seek(playbackService.getSeekPosition() + (5 * dir));
                                } catch (RemoteException ex) {

                                }
                                updateProgress();
                                handled = true;
                                // The labelled break leaves both loops, so the reset to -1 below
                                // runs only when no grid key matched.
                                break keyRowColumn;
                            }
                        }
                    }
                    keyRow = -1;
                    keyCol = -1;
                }
            }
            if (handled) {
                return true;
            }
        } else {
            if (playbackService != null) {
                // Jump mode: key i of row 0 seeks to i tenths of the track. For example, i = 3 on
                // a 200000 ms track seeks to 60000.
                for (int i = 0; i < 10; i++) {
                    if (keyCodeGrid[0][i] == keyCode) {
                        int percent = 100 * i / 10;
                        try {
                            playbackService.seek(playbackService.getDuration() * percent / 100);
                        } catch (RemoteException ex) {
                        }
                        updateProgress();
                        handled = true;
                        break;
                    }
                }
            }
            if (handled) {
                return true;
            }
        }
        // Reached only when the grid check above did not consume the key.
        switch (keyCode) {
            case KeyEvent.KEYCODE_SLASH:
                // Flips keyMode between 0 and 1.
                keyMode = 1 - keyMode;
                return true;
            case KeyEvent.KEYCODE_DPAD_CENTER:
            case KeyEvent.KEYCODE_SPACE:
                togglePlayPause();
                return true;
            case KeyEvent.KEYCODE_DPAD_LEFT:
                // Arrows seek only on D-pad devices with a transport button focused. Otherwise
                // they keep their default focus movement.
                if (!isDpadFocused()) {
                    return super.onKeyDown(keyCode, event);
                }
                if (!prevButton.hasFocus()) {
                    prevButton.requestFocus();
                }
                // The hold time in milliseconds is the event time minus the down time, and it sets
                // the scrub speed.
                seekLeft(repcnt, event.getEventTime() - event.getDownTime());
                return true;
            case KeyEvent.KEYCODE_DPAD_RIGHT:
                if (!isDpadFocused()) {
                    return super.onKeyDown(keyCode, event);
                }
                if (!nextButton.hasFocus()) {
                    nextButton.requestFocus();
                }
                seekRight(repcnt, event.getEventTime() - event.getDownTime());
                return true;
            case KeyEvent.KEYCODE_S:
                toggleShuffle();
                return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public final boolean onKeyUp(int keyCode, KeyEvent event) {
        switch (keyCode) {
            
            case KeyEvent.KEYCODE_DPAD_LEFT:
                try {
                    if (isDpadFocused()) {
                        if (playbackService != null) {
                            // A tap is a release with no repeat while a start position is
                            // recorded.
                            if (!seeking && (seekStartPos >= 0)) {
                                // a short press goes to the previous track near the start, else back to the start
                                playPauseButton.requestFocus();
                                // The tap rule depends on where the press began: within the first
                                // 1000 ms prev is called, otherwise the track seeks to 0.
                                if (seekStartPos < 1000) {
                                    playbackService.prev(true);
                                } else {
                                    playbackService.seek(0);
                                }
                            } else {
                                // Finishing a hold with repeat count -1 makes seekLeft seek to the
                                // final target regardless of the 250 ms throttle and clear the
                                // pending target.
                                seekLeft(-1, event.getEventTime() - event.getDownTime());
                                playPauseButton.requestFocus();
                                seekStartPos = -1;
                            }
                        }
                        seeking = false;
                        pendingSeekPos = -1;
                        return true;
                    }
                } catch (RemoteException ex) {
                }
                break;
            case KeyEvent.KEYCODE_DPAD_RIGHT:
                try {
                    if (isDpadFocused()) {
                        if (playbackService != null) {
                            // A tap on right always skips to the next track, with no check on the
                            // position.
                            if (!seeking && (seekStartPos >= 0)) {
                                playPauseButton.requestFocus();
                                playbackService.gotoNext(true);
                            } else {
                                seekRight(-1, event.getEventTime() - event.getDownTime());
                                playPauseButton.requestFocus();
                                seekStartPos = -1;
                            }
                        }
                        // Both fields are reset after any focused release, so the next refresh
                        // reads the service position again.
                        seeking = false;
                        pendingSeekPos = -1;
                        return true;
                    }
                } catch (RemoteException ex) {
                }
                // If the service call threw or no transport button is focused, the superclass
                // handles the release.
                return super.onKeyUp(keyCode, event);
        }
        return super.onKeyUp(keyCode, event);
    }
    
    @Override
    public final boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case android.R.id.home:
                finish();
                break;
            case R.id.action_eq:
                openEqualizer();
                break;
            case R.id.action_search:
                    Intent intent = new Intent(this, Activity_search.class);
                    intent.setFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
                    startActivity(intent);
                break;
            case R.id.action_shuffle:
                (new Handler()).post(new PlaybackTask(this, 0));
                return true;
        }
        
        return super.onOptionsItemSelected(item);
    }

    @Override
    public final void onNewIntent(Intent intent) {
        // Stores the new intent so later getIntent calls see it rather than the one that first
        // started the activity.
        setIntent(intent);
        super.onNewIntent(intent);
    }


    @Override
    public final void onPause() {
        super.onPause();
        // Blocks new progress refreshes and stops the visualizer redrawing while hidden.
        paused = true;
        if (visualizerView != null)
            visualizerView.stopRefreshing();
    }
    @Override
    public final void onResume() {
        super.onResume();
        // Cleared before scheduleUpdate below, which would otherwise return without posting.
        paused = false;
        if (isFinishing()) {
            return;
        }
        refreshTrackInfo();
        updatePlayPauseIcon();
        scheduleUpdate(1);
        if (visualizerView != null)
            visualizerView.handler.postDelayed(visualizerView.refreshRunnable, 50L);
        if (uiHandler != null)
            uiHandler.postDelayed(new PlaybackTask(this, 2), 1000);

    }

    // a vertical drag changes the volume, a horizontal fling skips tracks
    @Override
    public final boolean onTouch(View v, MotionEvent event) {
        float posX = event.getX();
        float posY = event.getY();

        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                touchStartX = posX;
                touchStartY = posY;
                // Each gesture starts as a possible fling. The tracker is reused between gestures
                // and cleared here.
                volumeDragging = false;
                if (velocityTracker == null) {
                    velocityTracker = VelocityTracker.obtain();
                } else {
                    velocityTracker.clear();
                }
                velocityTracker.addMovement(event);
                break;
            case MotionEvent.ACTION_MOVE:
                 float differenceX = posX - touchStartX;
                float differenceY = posY - touchStartY;
                float absX = Math.abs(differenceX);
                float absY = Math.abs(differenceY);
                velocityTracker.addMovement(event);

                // A volume drag starts only for a mostly vertical move: more than 60 px vertically
                // and under 60 px horizontally. The volume at that moment is the baseline for the
                // rest of the drag.
                if (!volumeDragging && (absY > 60) && (absX < 60)) {
                    volumeDragging = true;
                    startVolume = audioManager.getStreamVolume(AudioManager.STREAM_MUSIC);
                }
                if (volumeDragging) {
                    float scrollY = -differenceY;
                    
                    int max = audioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
                    // Dragging a third of the screen height covers the whole volume range. For
                    // example, max 15, a 1920 px screen and a drag up of 320 px give 15 × 320 × 3
                    // / 1920 = 7.5, truncated to 7 steps.
                    int delta = (int) (max * scrollY * 3 / screenHeight);
                    audioManager.setStreamVolume(AudioManager.STREAM_MUSIC, startVolume + delta, 0);
                    
                    int startpercent = startVolume * 100 / max;
                    // The displayed percentage uses the same scale. For example, a baseline of 5
                    // of 15 gives 33, plus 320 × 300 / 1920 = 50, which shows 83%.
                    int percent = (int) (startpercent + (scrollY * 3 * 100 / screenHeight));
                    
                    // The dialog is built once and reused. Its window flags keep it from taking
                    // focus or touches, so the drag keeps reaching the touch view.
                    if (volumeDialog == null) {
                        View volume = getLayoutInflater().inflate(R.layout.dia_volume, null);
                        ImageView tip = (ImageView) volume.findViewById(R.id.volume_image_tip);
                        volumeText = (TextView) volume.findViewById(R.id.tv_volume);
                        volumeProgressBar = (ProgressBar) volume.findViewById(R.id.volume_progressbar);
                        volumeDialog = new Dialog(this, R.style.jc_style_dialog_progress);
                        volumeDialog.setContentView(volume);
                        volumeDialog.getWindow().addFlags(WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE);
                        volumeDialog.getWindow().addFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL);
                        volumeDialog.getWindow().addFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE);
                        volumeDialog.getWindow().setLayout(WindowManager.LayoutParams.WRAP_CONTENT,
                                WindowManager.LayoutParams.WRAP_CONTENT);
                        WindowManager.LayoutParams localLayoutParams = volumeDialog.getWindow().getAttributes();
                        localLayoutParams.gravity = Gravity.LEFT;
                        volumeDialog.getWindow().setAttributes(localLayoutParams);
                    }
                    if (!volumeDialog.isShowing()) {
                        volumeDialog.show();
                    }
                    // The value is clamped to 0–100 for the dialog only. The volume set above uses
                    // the unclamped delta.
                    if (percent > 100) {
                        percent = 100;
                    } else if (percent < 0) {
                        percent = 0;
                    }
                    
                    volumeText.setText(percent + "%");
                    volumeProgressBar.setProgress(percent);
                }
                break;

            case MotionEvent.ACTION_UP:
                // A volume drag ends with the dialog closing and is never treated as a fling.
                if (volumeDragging) {
                    if (volumeDialog != null)
                        volumeDialog.dismiss();
                    break;
                }
                // Velocity is in pixels per second. A fling needs more than 130 px/s and more than
                // 90 px of travel. Left goes to the next track and right to the previous one,
                // through the same click listeners as the buttons.
                velocityTracker.computeCurrentVelocity(1000);
                float velocityX = velocityTracker.getXVelocity();
                if ((Math.abs(velocityX) > 130)) {
                    float leftSlideThreshold = touchStartX - posX;
                    if (leftSlideThreshold > 90) {
                        //song forward
                        if (nextButton != null)
                            nextButton.performClick();
                    } else if (posX - touchStartX > 90) {
                        //song back
                        if (prevButton != null)
                            prevButton.performClick();
                    }
                }
                break;
        }
        // Returning true for every event keeps the move and up events of each gesture coming to
        // this view.
        return true;
    }

    /** Stops the visualizer view's refreshes and releases its native Visualizer. */
    public final void releaseVisualizer() {
        // Pending refreshes are removed first so none runs after the Visualizer is released.
        visualizerView.handler.removeCallbacks(visualizerView.refreshRunnable);
        visualizerView.enabled = false;
        visualizerView.visualizing = false;
        Visualizer visualizer = visualizerView.visualizer;
        if (visualizer != null) {
            visualizer.release();
        }
        visualizerView.visualizer = null;
    }

    /**
     * Replaces any visualizer view with a new wizlr view on the service's audio session. Capture
     * and redraws are enabled only when the view reports itself enabled and record permission is
     * granted.
     */
    public final void refreshVisualizer() {
        try {
            if(playbackService != null) {
                
                if (visualizerView != null) {
                    releaseVisualizer();
                }
                visualizerView = new wizlr(this);
                visualizerHolder.removeAllViews();
                visualizerHolder.addView(visualizerView);
                // The session id comes from the static MediaUtils.playbackService, not this
                // activity's field. It falls back to 0 when that is null or the call throws.
                PlaybackService service = MediaUtils.playbackService;
                int audioSessionId;
                if (service != null) {
                    try {
                        audioSessionId = service.getAudioSessionId();
                    } catch (Exception e) {
                        audioSessionId = 0;
                    }
                } else {
                    audioSessionId = 0;
                }
                visualizerView.startVisualizer(audioSessionId);
                if (visualizerView.enabled
                        && ContextCompat.checkSelfPermission(visualizerView.context, Manifest.permission.RECORD_AUDIO)
                        == PackageManager.PERMISSION_GRANTED) {
                    Visualizer visualizer = visualizerView.visualizer;
                    if (visualizer != null) {
                        visualizer.setEnabled(true);
                    }
                    visualizerView.handler.postDelayed(visualizerView.refreshRunnable, 50L);
                }
                
            }
        } catch (Exception e) {
            e.printStackTrace();
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

    /**
     * true shows the cast progress bar and false hides it. It does nothing before onCreate has
     * found the bar.
     */
    public final void setCastIndicator(boolean visible) {
        if (castProgressBar == null)
            return;
        if (visible) {
            castProgressBar.setVisibility(View.VISIBLE);
        } else {
            castProgressBar.setVisibility(View.INVISIBLE);
        }

    }
    public final boolean isDpadFocused() {
        return (hasDpad && (prevButton.isFocused() || nextButton.isFocused() || playPauseButton.isFocused()));
    }
    /**
     * Toggles playback, stops or restarts the visualizer redraws to match, then redraws the
     * progress and icon at once. The delay updateProgress returns is not used here.
     */
    public final void togglePlayPause() {

        try {
            if (playbackService != null) {
                if (playbackService.isPlaying()) {
                    playbackService.pause();
                    if (visualizerView != null)
                        visualizerView.stopRefreshing();
                } else {
                    playbackService.play();
                    if (visualizerView != null)
                        visualizerView.handler.postDelayed(visualizerView.refreshRunnable, 50L);

                }
                updateProgress();
                updatePlayPauseIcon();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }
    
    /**
     * When the system-equalizer preference is on and some app can show the effect panel, it opens
     * the panel with this package and the session id and waits for result 234. Otherwise, or if
     * anything throws, including reading the session id, the in-app EqualizerActivity opens.
     */
    public final void openEqualizer() {
        if (defaultPrefs.getBoolean(getString(R.string.key_systemeq), false)) {
            try {
                Intent intent = new Intent(AudioEffect.ACTION_DISPLAY_AUDIO_EFFECT_CONTROL_PANEL);
                if (getPackageManager().resolveActivity(intent, 0) != null) {
                    String packageName = this.getPackageName();
                    intent.putExtra(AudioEffect.EXTRA_PACKAGE_NAME, packageName);
                    intent.putExtra(AudioEffect.EXTRA_AUDIO_SESSION, playbackService.getAudioSessionId());
                    startActivityForResult(intent, 234);
                    
                } else
                    startActivity(new Intent(this, EqualizerActivity.class));
                
            } catch (Exception e) {
                e.printStackTrace();
                startActivity(new Intent(this, EqualizerActivity.class));
            }
        } else {
            startActivity(new Intent(this, EqualizerActivity.class));
        }
    }
    
}
