/*
 * Full-screen video player that builds a playlist of file paths, plays its entries through
 * HVideoView and reacts to taps, swipes, pinches, buttons, menu items and EventBus strings.
 * onCreate takes the playlist from MyApplication.videoList or, failing that, resolves a single
 * path from the launching intent; SDpermissionReq then opens it once storage permission is held.
 * playNext, the previous button and playNextOrFinish all go through updateTrackIndices, which
 * turns currentIndex, shuffleOn, repeatMode and the history stack into nextIndex and prevIndex.
 * Control visibility and overlay text are timed by messages posted to uiHandler, whose
 * MessageCallback receives them. Seek gestures share seekTarget and seekBase with
 * getPlaybackPosition, so the reported position does not jump back while a seek settles.
 */
package music.search.player.mp3player.cut.music.video.vidplyr;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.database.Cursor;
import android.graphics.Matrix;
import android.graphics.PointF;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.net.ConnectivityManager;
import android.net.Network;
import android.net.NetworkCapabilities;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Looper;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.Patterns;
import android.view.Display;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.Toolbar;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;
import androidx.preference.PreferenceManager;

import com.android.billingclient.api.DelayedAction;
import com.github.rubensousa.previewseekbar.PreviewSeekBar;

import subtitle.SubtitleFileDialog;
import subtitle.SubtitleListener;

import captions.SubtitleFetcher;
import app.cast.DeviceQuirks;
import subtitle.PlaybackSpeedDialog;
import subtitle.SubDelayDialog;
import subtitle.SubtitleDialogFragment;
import subtitle.TimeJumpDialog;
import app.drawer.ItemClickHandler;
import org.greenrobot.eventbus.Subscribe;
import app.media.MediaUtils;
import app.permission.RequestCode;
import playback.DialogClickListener;
import playback.MessageCallback;
import playback.PlaybackReceiver;
import playback.SeekBarListener;
import player.SeekHoldListener;
import app.player.CompletionListener;
import app.player.Player;
import app.player.PreparedListener;
import preview.PendingTask;
import app.quasavik.QueueFragment;
import permission.PermissionUtils;
import app.music.util.DialogDismissListener;
import app.music.util.MultiTask;
import app.core.SessionCallbacks;
import app.res.AppUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.Random;
import java.util.Stack;
import java.util.regex.Matcher;

import music.search.player.mp3player.cut.music.MyApplication;
import music.search.player.mp3player.cut.music.PermissionActivityWithEventBus;
import music.search.player.mp3player.cut.music.R;
import music.search.player.mp3player.cut.music.extras.RepeatingImageButton;
import music.search.player.mp3player.cut.music.video.vidplyr.services.MediaPlayerService;
import music.search.player.mp3player.cut.music.video.vidplyr.services.videoflt;
import music.search.player.mp3player.cut.music.video.vidplyr.widget.HVideoView;

import app.util.PathUtils;
import org.greenrobot.eventbus.ThreadMode;

public class VideoActivity extends PermissionActivityWithEventBus implements View.OnClickListener, PreparedListener, CompletionListener, SubtitleListener
{
    /**
     * Static, so the flag is shared by every instance in the process and survives activity
     * recreation; only the action_night menu item toggles it.
     */
    public static boolean nightMode;
    public HVideoView videoView;
    /**
     * Fraction of screenMin that a vertical swipe must cover before it makes a step. ACTION_DOWN
     * sets it to 0.05, and it drops to 0.01 after the first step, so later steps come more easily.
     */
    public double swipeThreshold;
    /**
     * Both are read from STREAM_MUSIC in onCreate. A volume swipe then moves currentVolume by one
     * per step and clamps it to maxVolume.
     */
    public int currentVolume, maxVolume;
    public RepeatingImageButton previousButton;
    public RepeatingImageButton nextButton;
    public PreviewSeekBar seekBar;
    /**
     * Paired with playStateReceiver, not noisyReceiver. It is registered in onStart and
     * unregistered in onStop, so it only listens while the activity is started.
     */
    public final IntentFilter mNoisyFilter = new IntentFilter(AudioManager.ACTION_AUDIO_BECOMING_NOISY);
    /**
     * Registered in onCreate for the SleepIntent action, the same action the sleep menu item
     * cancels, and unregistered in onDestroy.
     */
    public final PlaybackReceiver noisyReceiver = new PlaybackReceiver(this, 0);
    public View infoOverlay;
    public View infoOverlay2;
    public TextView overlayText;
    public TextView overlayText2;
    public ImageView playButton;
    public TextView percentText;
    public Toolbar toolbar;
    public TextView timeText;
    public ImageView lockButton;
    public TextView lengthText;
    public View progressOverlay;
    public ImageView sizeButton;
    public TextView titleText;
    public TextView subtitleText;
    public TextView previewSeekText;
    public ImageView previewImage;
    public ImageView infoImage;
    public View previewFrame;
    public ImageView muteButton;
    public ImageView rotateButton;
    public ImageView unlockButton;
    public View nightView;
    /**
     * Guards showControls and hideControls, so each does its show or hide work only when the state
     * actually changes.
     */
    public boolean controlsVisible;
    public View adContainer;
    public LinearLayout adLayout;
    /**
     * View that had focus when the controls were hidden. showControls gives focus back to it once,
     * then clears it.
     */
    public View focusedView;
    /**
     * touchStartX and touchStartY hold -1 while no touch is in progress, and onTouchEvent then
     * treats both distances as 0. During vertical swipes they are reset after each step, so the
     * next step measures only the new motion.
     */
    public float touchStartY = -1.0F;
    public float touchStartX = -1.0F;
    public boolean edgeTouch = false;
    /**
     * 0 means no gesture, 1 volume swipe, 2 brightness swipe, 3 horizontal seek. Once set to
     * non-zero, the kind of gesture is kept until ACTION_UP or a second finger resets it.
     */
    public int gestureMode = 0;
    public AudioManager audioManager;
    public SharedPreferences defaultPrefs;
    public SharedPreferences musicPrefs;
    /**
     * Tracks whether playback was last started or paused from here. When no explicit delay is
     * given, showControls uses it to pick a 4000 ms auto-hide while playing or no auto-hide while
     * paused.
     */
    public boolean isPlaying = true;
    public String currentPath;
    /**
     * Raw list of String paths; currentIndex, nextIndex and prevIndex are positions in it, and -1
     * means no such entry.
     */
    public ArrayList playlist;
    public int currentIndex;
    public int nextIndex;
    public int prevIndex;
    public boolean isMuted = false;
    public boolean isLocked = false;
    public boolean shuffleOn = false;
    /**
     * 0 is off, 1 repeats the current entry (repeat_one menu item), 2 repeats the whole list
     * (repeat_all menu item).
     */
    public int repeatMode = 0;
    public boolean isExiting = false;
    /**
     * Stream Uri taken from a SEND intent; SDpermissionReq opens it only when currentPath is null.
     */
    public Uri pendingUri;
    /**
     * Created lazily, seeded with the current time, and recreated whenever a full shuffle round is
     * cleared.
     */
    public Random random = null;
    /**
     * Integer indices already played in shuffle mode, most recent on top. The previous button pops
     * it, and updateTrackIndices compares its size with the playlist size to tell when a shuffle
     * round is complete.
     */
    public Stack history;
    public long pendingSeek;
    public boolean isSeeking;
    /**
     * seekTarget and seekBase hold -1 while no seek is pending. seekToPosition stores the target
     * and the position the seek started from, and getPlaybackPosition clears both once playback
     * has passed the target.
     */
    public long seekTarget = -1L;
    public long seekBase = -1L;
    /**
     * Playback position captured at ACTION_DOWN. Horizontal seek offsets are added to this fixed
     * value rather than to the live position, so a long swipe previews one steady target.
     */
    public long gestureStartPos = 0L;
    /**
     * Last target passed to player.seekTo; asking for the same target again skips the seek call.
     */
    public float lastSeekValue = -1.0F;
    public long lastTapTime;
    public boolean subtitleReady = false;
    // true until the first brightness gesture has read the current brightness
    public boolean brightnessSaved = true;
    /**
     * Set when a second finger goes down (action 5, ACTION_POINTER_DOWN) and cleared on ACTION_UP.
     * While set, move events are ignored for volume, brightness and seek, and the zoom percentage
     * is shown instead.
     */
    public boolean isScrolling = false;
    /**
     * Parsed from the string preference "screen_orientation", default "99". getScreenOrientation
     * maps 99, 101 and 102 to sensor modes; with 100, lockControls and unlockControls leave the
     * orientation alone.
     */
    public int orientationSetting;
    public int savedOrientation;
    /**
     * Stream volume captured at ACTION_DOWN; setMuted(false) restores it after a seek swipe
     * silenced the audio.
     */
    public float savedVolume;
    /**
     * Volume saved by the mute button before it sets the stream to 0, and restored when the button
     * is pressed again.
     */
    public int volumeBeforeMute;
    /**
     * True while setMuted(true) has silenced the stream for a seek swipe; only then does
     * setMuted(false) restore savedVolume.
     */
    public boolean volumeDucked = false;
    /**
     * Smaller screen side in pixels, computed on the first touch and reused. Vertical swipe
     * distances are divided by it, so volume and brightness steps scale with the device.
     */
    public int screenMin;

    /**
     * Runs on the main looper and hands every message to MessageCallback. Most senders remove a
     * code before sending it again, so at most one copy of that code is pending and a new request
     * restarts its delay.
     */
    public final Handler uiHandler = new Handler(Looper.getMainLooper(), new MessageCallback(this, 0));
    public SubtitleFetcher subtitleManager;
    /**
     * Consumed once by resetSeekState, which runs it through MultiTask code 21 and then drops the
     * reference.
     */
    public PendingTask pendingTask;
    /**
     * Set as the repeatListener of the previous button, with a 260 ms repeat delay, in onCreate.
     */
    public final ItemClickHandler previousHoldListener = new ItemClickHandler(4, this);
    public final SeekHoldListener nextHoldListener = new SeekHoldListener(this);
    public final SeekBarListener seekBarListener = new SeekBarListener(this);
    /**
     * Cycles 0 through 6 on each size-button press, independently of videoView.ratioIndex, which
     * cycles modulo 5.
     */
    public int sizeIndex;
    /**
     * True between onPause and onResume; setAdVisible does nothing while it is set.
     */
    public boolean isPaused = false;
    public final PlaybackReceiver playStateReceiver = new PlaybackReceiver(this, 1);

    @RequestCode(123)
    private void SDpermissionReq() {
        if (PermissionUtils.hasStoragePermission(this)) {
            if (currentPath != null) {
                playFile(currentPath);
            } else if (pendingUri != null) {
                // Same open sequence as playFile, but only a Uri is known, so videoPath and the
                // title text stay as they were.
                HVideoView view = videoView;
                view.videoUri = pendingUri;
                view.headers = null;
                view.seekWhenPrepared = 0;
                view.openVideo();
                view.requestLayout();
                view.invalidate();
            } else {
                finish();
            }
        } else {
            PermissionUtils.requestStoragePermission(this);
        }
    }
    /**
     * Static teardown with two outcomes. If the view is not set to play in the background, the
     * view's player and the service's static player are both stopped, released and cleared. If it
     * is, the running player is handed to MediaPlayerService instead of being stopped. Any
     * subtitle task is cancelled in both cases, and exceptions are only logged.
     */
    public static void stopPlayback(VideoActivity activity) {
        try {
            HVideoView view = activity.videoView;
            if (view != null) {
                if (!view.playInBackground) {
                    Player player = view.player;
                    if (player != null) {
                        player.stop();
                        view.player.release();
                        view.player = null;
                        view.currentState = 0;
                        view.targetState = 0;
                        view.setKeepAwake(false);
                    }
                    activity.videoView.release(true);
                    Player servicePlayer = MediaPlayerService.player;
                    if (servicePlayer != null) {
                        if (servicePlayer.isPlaying()) {
                            MediaPlayerService.player.stop();
                        }
                        MediaPlayerService.player.release();
                        MediaPlayerService.player = null;
                    }
                    MediaPlayerService.player = null;
                } else {
                    // hand the running player over to the service
                    Player player = view.player;
                    Player servicePlayer = MediaPlayerService.player;
                    // A different player already held by the service is stopped and released
                    // first, so after the handover only the view's player remains. If the service
                    // already holds this same player, it is kept.
                    if (servicePlayer != null && servicePlayer != player) {
                        if (servicePlayer.isPlaying()) {
                            MediaPlayerService.player.stop();
                        }
                        MediaPlayerService.player.release();
                        MediaPlayerService.player = null;
                    }
                    MediaPlayerService.player = player;
                }
                if (activity.subtitleManager != null && activity.subtitleManager.executor != null) {
                    activity.subtitleManager.executor.shutdownNow();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
    /**
     * Static; does nothing while finishing or before the view exists. It reads the view's real
     * state into isPlaying and shows the pause icon while playing and the play icon otherwise.
     */
    public static void updatePlayPauseIcon(VideoActivity vidActivity) {
        if(!vidActivity.isFinishing() && vidActivity.videoView!=null) {
            vidActivity.isPlaying = vidActivity.videoView.isPlaying();
            try {
                vidActivity.isPlaying = vidActivity.videoView.isPlaying();

                if (vidActivity.isPlaying) vidActivity.playButton.setImageResource(R.drawable.vec_pause);
                else vidActivity.playButton.setImageResource(R.drawable.vec_play);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }
    /**
     * Calls Display.getRotation by reflection on the application's default display, which gives a
     * quarter-turn count from 0 to 3; any failure in the lookup gives 0.
     */
    public static int getDisplayRotation() {
        Display defaultDisplay = ((WindowManager) MyApplication.instance.getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay();
        try {
            return (Integer) defaultDisplay.getClass().getDeclaredMethod("getRotation").invoke(defaultDisplay);
        } catch (Exception e) {
            return 0;
        }
    }
    /**
     * Stores the target and the pre-seek position for getPlaybackPosition even when no seek is
     * issued. The seek itself happens only with a known duration and a new target. For example,
     * asking for 60000 twice in a row seeks once, and the second call only refreshes seekTarget
     * and seekBase.
     */
    public final void seekToPosition(long targetPos, long duration) {
        if(videoView.player==null) return;
        seekTarget = targetPos ;
        seekBase = videoView.player.getCurrentPosition();
        if(duration>0 && lastSeekValue!=targetPos){
            videoView.player.seekTo(targetPos);
            lastSeekValue = targetPos;
        }
    }
    public final void playFile(String path) {
        if(videoView!=null) {
            // Cleared here and set again by onPrepared, so it stays false while the new file is
            // still opening.
            subtitleReady = false;

                // Opening the file and setting the title are in separate try blocks, so a failure
                // in one still lets the other run.
                try {
                    videoView.videoPath = path;
                    videoView.videoUri = Uri.fromFile(new File(path));
                    videoView.headers = null;
                    videoView.seekWhenPrepared = 0;
                    videoView.openVideo();
                    videoView.requestLayout();
                    videoView.invalidate();
                } catch (Exception e) {
                    e.printStackTrace();
                }

                try {
                    String filename = PathUtils.getFileNameFromPath(path);
                    titleText.setText(filename);
                } catch (Exception e) {
                    e.printStackTrace();
                }
        }
    }
    /**
     * The pause is skipped when no player exists, but the ad request still runs; the play button
     * calls setAdVisible(false) when it resumes.
     */
    public final void pausePlayback() {
        if (videoView.player != null) {
            videoView.pause();
            isPlaying = false;
        }
        setAdVisible(true);
    }
    public final void setAdVisible(boolean show) {
        // Does nothing while finishing or between onPause and onResume. Hiding empties the ad
        // layout and removes the container from layout with GONE.
        if(!isFinishing()&&!isPaused) {
            if (show)
                adHelper.loadNativeAd(true, false, false, new SeekHoldListener(this));
            else {
                adLayout.removeAllViews();
                adContainer.setVisibility(View.GONE);
            }
        }
    }
    /**
     * The type code picks the dialog: 455 subtitle delay, 1 time jump (also used for the sleep
     * item), 3399 subtitle file picker, 6 playback speed. Any other value returns without showing
     * anything.
     */
    public final void showDialogFor(int type) {
        DialogFragment dialog;
        FragmentManager fragmentManager = getSupportFragmentManager();
        String tag;
        if (type == 455) {
            dialog = new SubDelayDialog();
            tag = "sub_delay";
        } else if (type == 1) {
            dialog = new TimeJumpDialog();
            tag = "time";
        } else if (type == 3399) {
            // Start folder for the picker: the folder last saved under "subpath" by
            // onSubtitleFileChosen, else the current video's folder, else the external storage
            // root.
            String subPath = musicPrefs.getString("subpath", currentPath == null ? null : new File(currentPath).getParent());
            dialog = new SubtitleFileDialog();
            if (subPath == null)
                subPath = Environment.getExternalStorageDirectory().getPath();
            ((SubtitleFileDialog) dialog).setStartPath(subPath);
            tag = "subtitle";
        } else if (type != 6) {
            return;
        } else {
            dialog = new PlaybackSpeedDialog();
            tag = "playback_speed";
        }
        dialog.show(fragmentManager, tag);
    }
    /**
     * Message 3 is removed and sent again after 1000 ms, so a quick second call replaces the
     * pending one and restarts the delay.
     */
    public final void showOverlayText(int resId) {
        MediaUtils.setViewVisibility(View.VISIBLE, infoOverlay);
        overlayText.setVisibility(View.VISIBLE);
        overlayText.setText(resId);
        uiHandler.removeMessages(3);
        uiHandler.sendEmptyMessageDelayed(3, 1000);
    }
    /**
     * Same pattern with a 500 ms delay; seekByGesture calls it on every move, so the text stays up
     * while the finger keeps moving.
     */
    public final void showOverlayTexts(String first, String second) {
        MediaUtils.setViewVisibility(View.VISIBLE, infoOverlay);
        overlayText.setVisibility(View.VISIBLE);
        overlayText.setText(first);
        overlayText2.setVisibility(View.VISIBLE);
        overlayText2.setText(second);
        uiHandler.removeMessages(3);
        uiHandler.sendEmptyMessageDelayed(3, 500);
    }
    /**
     * Auto-hide delay in ms for the controls: 0 means work it out from isPlaying, and -1 means do
     * not auto-hide. A non-zero override given to showControls is kept here for later calls.
     */
    public int hideDelayMs = 0;


    /**
     * With forceShow, the kept override is dropped, so showControls picks 4000 ms or no auto-hide
     * based on isPlaying.
     */
    public final void resetControlsTimer(boolean forceShow) {
        if (forceShow) hideDelayMs = 0;
        showControls(0);

    }
    /**
     * When the controls are hidden, this shows them, or only the unlock button while locked. In
     * every case it then cancels pending message 1, sends message 2 at once and schedules message
     * 1 after hideDelayMs. Example: override 0 and stored 0 while playing gives 4000 ms; paused
     * gives -1, so message 1 is not scheduled.
     */
    public final void showControls(int overrideDelay) {

        if (!controlsVisible){
            controlsVisible = true;

            if (!isLocked) {


                if (playButton != null) {
                    playButton.setVisibility(View.VISIBLE);
                }

                if (sizeButton != null) {
                    MediaUtils.setViewVisibility(View.VISIBLE, sizeButton);
                }
                if (nextButton != null) {
                    MediaUtils.setViewVisibility(View.VISIBLE, nextButton);
                }
                if (previousButton != null) {
                    MediaUtils.setViewVisibility(View.VISIBLE, previousButton);
                }
                if (muteButton != null) {
                    MediaUtils.setViewVisibility(View.VISIBLE, muteButton);
                }
                if (rotateButton != null) {
                    MediaUtils.setViewVisibility(View.VISIBLE, rotateButton);
                }
                if (progressOverlay != null) {
                    progressOverlay.setVisibility(View.VISIBLE);
                }
                if (lockButton != null) {
                    MediaUtils.setViewVisibility(View.VISIBLE, lockButton);
                }

                // setSystemUiVisible(false) shows the toolbar with layout-only flags while the
                // controls are up; in the locked branch it keeps the immersive flags.
                setSystemUiVisible(false);
            }else {
                setSystemUiVisible(false);

                if (unlockButton != null) {
                    MediaUtils.setViewVisibility(View.VISIBLE, unlockButton);
                }
            }
            uiHandler.removeMessages(1);


        } else if (controlsVisible) {
            uiHandler.removeMessages(1);
        }

        hideDelayMs = overrideDelay != 0 ? overrideDelay : hideDelayMs;

        if(hideDelayMs==0) hideDelayMs = isPlaying ? 4000 : -1;
        uiHandler.sendEmptyMessage(2);
        if (hideDelayMs != -1) {
            uiHandler.sendMessageDelayed(uiHandler.obtainMessage(1), hideDelayMs);
        }

        // Focus is given back once to the view that held it when hideControls ran, then the
        // reference is released.
        if (focusedView != null) {
            if (focusedView.isFocusable()) focusedView.requestFocus();
            focusedView = null;
        }
    }
    /**
     * Without overlay permission only the prompt is shown, and onActivityResult with 2084 retries
     * once permission is granted. Otherwise playback pauses and the playlist, position and index
     * go to videoflt. The playlist travels through the same MyApplication.videoList field
     * that onCreate reads.
     */
    public final void startFloatingPlayer() {
        if (!Settings.canDrawOverlays(this)) {
            AlertDialog.Builder alertBuilder = new AlertDialog.Builder(this);
            alertBuilder.setTitle(getResources().getString(R.string.overlay_permi));
            alertBuilder.setNegativeButton(android.R.string.cancel, new DialogClickListener(this, 0));
            alertBuilder.setPositiveButton(getResources().getString(android.R.string.ok), new DialogClickListener(this, 1));
            alertBuilder.create().show();
        } else {
            Intent floatingIntent;
            try {
                pausePlayback();
                floatingIntent = new Intent(this, videoflt.class);
                floatingIntent.setAction("com.musicplayer.player.mp3player.white.ACTION_START");
                MyApplication.instance.videoList = playlist;
                // Uses getPlaybackPosition, so a seek target still being reached is passed on
                // rather than the older live position.
                floatingIntent.putExtra("key_vidtme", getPlaybackPosition());
                floatingIntent.putExtra("currentpos", currentIndex);
                startService(floatingIntent);
            } catch (Exception e) {
                e.printStackTrace();
            }
            uiHandler.postDelayed(new DelayedAction(21, this), 200);
        }
    }
    /**
     * Undoes lockControls: restores the orientation saved at lock time unless orientationSetting
     * is 100, and enables the seek and size controls again. controlsVisible is forced to false
     * before resetControlsTimer, so showControls runs its full show branch with isLocked already
     * false and brings back every control.
     */
    public final void unlockControls() {
        if (orientationSetting != 100) {
            setRequestedOrientation(savedOrientation);
        }
        showOverlayText(R.string.unlocked);
        timeText.setEnabled(true);
        seekBar.setEnabled(true);
        lengthText.setEnabled(true);
        sizeButton.setEnabled(true);
        if (nextButton != null) {
            nextButton.setEnabled(true);
        }

        if (previousButton != null) {
            previousButton.setEnabled(true);
        }
        controlsVisible = false;

        isLocked = false;
        resetControlsTimer(false);
    }
    /**
     * Used by the seek swipe. Muting is skipped while the user has muted with the button, and
     * volumeDucked is set even when the volume is already 0. Unmuting restores savedVolume only
     * after a duck. Example: the volume is 7 at ACTION_DOWN, a sideways swipe sets it to 0, and
     * ACTION_UP sets it back to 7.
     */
    public final void setMuted(boolean mute) {
        try {
            if (mute) {
                if (!isMuted) {
                    volumeDucked = true;
                    int currentVol = audioManager.getStreamVolume(AudioManager.STREAM_MUSIC);
                    if (currentVol != 0) {
                        audioManager.setStreamVolume(AudioManager.STREAM_MUSIC, 0, 0);
                    }
                }
            } else {
                if (volumeDucked) {
                    volumeDucked = false;
                    audioManager.setStreamVolume(AudioManager.STREAM_MUSIC, (int) savedVolume, 0);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
    @Override
    public void onSubtitleFileChosen(Uri subtitleUri) {
        if (!isFinishing()) {
            File subtitleFile = new File(subtitleUri.getPath());
            if (subtitleFile.exists()) {
                File parentDir = new File(subtitleFile.getParent());
                if (parentDir.exists()) {
                    SharedPreferences.Editor editor = musicPrefs.edit();
                    editor.putString("subpath", parentDir.getAbsolutePath());
                    editor.apply();
                }
                loadSubtitle(subtitleFile.getAbsolutePath());
            }
        }
    }
    @Override
    public void onCompletion() {
        if (subtitleManager != null && subtitleManager.executor != null) {
            subtitleManager.executor.shutdownNow();
        }
        if (videoView != null) {
            videoView.subtitleUnavailable = true;
            invalidateOptionsMenu();
            if (subtitleManager != null && subtitleManager.executor != null) {
                subtitleManager.executor.shutdownNow();
            }
        }
        playNextOrFinish();
    }
    @Override
    public void onPrepared(Player player) {
        if (uiHandler != null) {
            subtitleReady = true;
            uiHandler.removeMessages(56);
            uiHandler.sendEmptyMessageDelayed(56, 500);
            uiHandler.removeMessages(57);
            uiHandler.sendEmptyMessageDelayed(57, 0);
        }
    }
    /**
     * Resets both indices to -1, then fills them in from repeatMode, shuffle state and history.
     * Callers read nextIndex and prevIndex straight afterwards, and -1 there means there is no
     * entry to move to.
     */
    public final void updateTrackIndices() {
        nextIndex = -1;
        prevIndex = -1;
        int playlistSize = playlist.size();
        // The compound assignment switches shuffle off for lists of two or fewer entries and
        // leaves it off, which onPrepareOptionsMenu then shows as unchecked.
        boolean isShuffling = shuffleOn &= playlistSize > 2;
        if (repeatMode == 1) {
            // Repeat one: both directions point back to the current entry, so next and previous
            // replay it.
            prevIndex = nextIndex = currentIndex;
        } else if (isShuffling) {
            // Previous is the top of history, but entries that are no longer valid indices, for
            // example after a "filedel" event shrank the list, are dropped from the top until a
            // valid one or an empty stack remains.
            if (!history.isEmpty()) {
                prevIndex = (Integer) history.peek();
                while (!(prevIndex >= 0 && prevIndex < playlist.size())) {
                    history.remove(history.size() - 1);
                    if (history.isEmpty()) {
                        prevIndex = -1;
                        break;
                    }
                    prevIndex = (Integer) history.peek();
                }
            }
            // History plus the current entry covering the whole list means the round is complete.
            // With repeat off, next stays -1; with repeat all, history is cleared and the
            // generator reseeded. Example: 5 entries and 4 in history.
            if (history.size() + 1 == playlistSize) {
                if (repeatMode == 0) {
                    nextIndex = -1;
                    return;
                }
                history.clear();
                random = new Random(System.currentTimeMillis());
            }
            if (random == null) {
                random = new Random(System.currentTimeMillis());
            }
            int randomIndex;
            // Draws until the index is neither the current entry nor in history; the loop ends
            // only when such an index comes up.
            do {
                randomIndex = random.nextInt(playlistSize);
                nextIndex = randomIndex;
            } while (nextIndex == currentIndex || history.contains(nextIndex));
        } else {
            // Sequential order: no previous at index 0. At the end, next wraps to 0 only when
            // repeat is on, which here can only be repeat all. Example: 3 entries at index 2 with
            // repeat all gives next 0.
            if (currentIndex > 0) {
                prevIndex = currentIndex - 1;
            }
            if (currentIndex + 1 < playlistSize) {
                nextIndex = currentIndex + 1;
            } else if (repeatMode == 0) {
                nextIndex = -1;
            } else {
                nextIndex = 0;
            }
        }
    }
    /**
     * true, as hideControls passes it, or any call while locked hides the toolbar and sets
     * fullscreen and immersive flags. false while unlocked shows the toolbar with layout-only
     * flags. FLAG_FULLSCREEN is added only in the first branch.
     */
    public final void setSystemUiVisible(boolean visible) {

        if(visible||isLocked) toolbar.setVisibility(View.INVISIBLE);

        int systemUiVisibility;
        int flags;
        if (!visible && !isLocked) {
            this.toolbar.setVisibility(View.VISIBLE);
            systemUiVisibility = View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION;
            flags  = View.SYSTEM_UI_FLAG_LAYOUT_STABLE|View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN;
        } else {
            this.getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
            ((TelephonyManager) MyApplication.instance.getSystemService(Context.TELEPHONY_SERVICE)).getPhoneType();

            systemUiVisibility = View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION|View.SYSTEM_UI_FLAG_HIDE_NAVIGATION|View.SYSTEM_UI_FLAG_LOW_PROFILE;
            flags = View.SYSTEM_UI_FLAG_IMMERSIVE|View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN|View.SYSTEM_UI_FLAG_LAYOUT_STABLE|View.SYSTEM_UI_FLAG_FULLSCREEN;

        }
        // The navigation-hiding flags are applied only on devices with a navigation bar
        // (DeviceQuirks.supportedDevice).
        // Otherwise only the layout flags are used.
        int uiFlags = DeviceQuirks.supportedDevice ? flags | systemUiVisibility : flags;
        this.getWindow().getDecorView().setSystemUiVisibility(uiFlags);
    }
    /**
     * swipeDeltaX is a horizontal distance in centimetres. Moves under 1 cm and moves during a
     * volume or brightness gesture are ignored. The offset grows with the fourth power of
     * distance: ms = (|cm| / 8)^4 * 600000 + 1000, signed by direction. The seek bar follows every
     * call, but the player seeks only when isFinalSeek is set.
     */
    public final void seekByGesture(long currentPos, float swipeDeltaX, boolean isFinalSeek) {
        if (videoView.player == null) return;
        float absDeltaX = Math.abs(swipeDeltaX);
        if (absDeltaX < 1.0f) return;

        if (gestureMode != 0 && gestureMode != 3) return;
        // Visible controls have their auto-hide timer restarted rather than being hidden while
        // seeking.
        if(controlsVisible) showControls(0);


        gestureMode = 3;
        long duration = videoView.player.getDuration();
        float normalizedSwipe = Math.abs(swipeDeltaX / 8.0f);
        // Examples: 2 cm gives 0.25^4 * 600000 + 1000 = 3343 ms after the int cast, 4 cm gives
        // 38500 ms, and 8 cm gives 601000 ms.
        double seekMs = Math.pow(normalizedSwipe, 4) * 600000.0 + 1000.0;
        double signedSeekMs = seekMs * Math.signum(swipeDeltaX);
        int seekOffset = (int) signedSeekMs;

        // Clamped to stay within 0 and the duration. Example: at 50000 with duration 60000, a
        // +38500 offset becomes +10000, so the target is the end of the file.
        if (seekOffset > 0 && seekOffset + currentPos > duration) {
            seekOffset = (int) (duration - currentPos);
        }
        if (seekOffset < 0 && seekOffset + currentPos < 0) {
            seekOffset = (int) (0 - currentPos);
        }
        long targetPos = seekOffset + currentPos;
        Player player = videoView.player;
        if (player !=null) {
            int total = (int) player.getDuration();
            seekBar.setMax(total);
            seekBar.setProgress((int) targetPos);
        }

        // With an unknown duration, the seek bar is still updated, but there is no seek and no
        // overlay text.
        if (duration <= 0) {
            return;
        }
        if (isFinalSeek) {
            seekToPosition(targetPos, duration);
        }
        String targetTime = MediaUtils.formatDuration(targetPos);
        String offsetTime = MediaUtils.formatDuration(seekOffset);
        showOverlayTexts(String.format("%s ", targetTime), String.format("[%s%s]", seekOffset >= 0 ? "+" : "", offsetTime));
    }
    /**
     * 99, 101 and 102 return sensor-based modes. Any other value locks the current orientation:
     * result is true on devices whose natural orientation is landscape, chosen by width versus
     * height flipped for rotations 1 and 3. Each rotation then maps to an ActivityInfo constant: 0
     * landscape, 1 portrait, 8 reverse landscape, 9 reverse portrait.
     */
    public final int getScreenOrientation(int orientationLock) {
        if (orientationLock == 99) {
            return ActivityInfo.SCREEN_ORIENTATION_FULL_SENSOR;
        }
        if (orientationLock == 101) {
            return ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE;
        }
        if (orientationLock == 102) {
            return ActivityInfo.SCREEN_ORIENTATION_SENSOR_PORTRAIT;
        }
        DisplayMetrics metrics = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(metrics);
        int widthPx = metrics.widthPixels;
        int heightPx = metrics.heightPixels;
        int rotation = getDisplayRotation();
        boolean widthIsGreater = widthPx > heightPx;
        boolean flipWhenRotated1or3 = rotation == 1 || rotation == 3;
        boolean result = widthIsGreater;
        // Example: a portrait-natural phone at rotation 1 reports 2000 x 1000. widthIsGreater is
        // true, the flip makes result false, and the second switch returns 0, landscape.
        if (flipWhenRotated1or3) {
            result = !widthIsGreater;
        }
        if (result) {

            switch (rotation) {
                default:
                    return 0;
                case 1:
                    return ActivityInfo.SCREEN_ORIENTATION_PORTRAIT;
                case 2:
                    return 8;
                case 3:
                    return 9;
            }
        } else {

            switch (rotation) {
                default:
                    return 0;
                case 0:
                    return ActivityInfo.SCREEN_ORIENTATION_PORTRAIT;
                case 2:
                    return 9;
                case 3:
                    return 8;
            }
        }
    }
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Result of the overlay-permission prompt; startFloatingPlayer runs again only if the
        // permission was actually granted.
        if(requestCode==2084){
            if (Settings.canDrawOverlays(this)) {
                startFloatingPlayer();
            }
        }
        super.onActivityResult(requestCode, resultCode, data);
    }
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.img_ad_close: {
                setAdVisible(false);
                break;
            }
            case R.id.unlock_top:
                if (isLocked) {
                    unlockControls();
                    unlockButton.setVisibility(View.INVISIBLE);
                } else {
                    lockControls();
                }
                break;
            // Rotation 0 switches to sensor landscape, rotations 1 and 3 switch to portrait, and
            // rotation 2 leaves the orientation unchanged.
            case R.id.screen_rotate:
                getDisplayRotation();
                int r2 = getDisplayRotation();
                if (r2 == 0) {
                    setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE);
                } else if (r2 == 1 || r2 == 3) {
                    setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
                }

                break;
            case R.id.player_mute_button:
            case R.id.player_overlay_length:
                // Shared by the mute button and the length text. Muting stores the current music
                // volume and sets stream 3, AudioManager.STREAM_MUSIC, to 0. Unmuting restores it
                // and also copies it into savedVolume.
                if (!isMuted) {
                    volumeBeforeMute = audioManager.getStreamVolume(AudioManager.STREAM_MUSIC);
                    isMuted = true;
                    audioManager.setStreamVolume(3, 0, 0);
                    muteButton.setImageResource(R.drawable.vectr_mute);

                } else {
                    int i2 = volumeBeforeMute;
                    savedVolume = (float) i2;
                    isMuted = false;
                    audioManager.setStreamVolume(3, i2, 0);
                    muteButton.setImageResource(R.drawable.vectr_mute_off);

                }
                break;
            case R.id.lock_overlay_button:
                if (isLocked) unlockControls();
                else lockControls();
                break;
            case R.id.player_overlay_play:
                // Ignored until a player exists. Pausing also requests an ad through
                // pausePlayback, and resuming hides the ad.
                if (videoView.player == null) break;
                if (isPlaying) {
                    pausePlayback();
                } else {
                    if (videoView.player != null) {
                        videoView.start();
                        isPlaying = true;
                    }
                    setAdVisible(false);
                }
                break;

            case R.id.player_overlay_size: {

                if (videoView == null) break;

                // The pinch zoom is reset first, so the new ratio applies to an unscaled picture.
                // ratioIndex cycles 0 to 4 through HVideoView.RATIOS, and the chosen value is
                // passed to the render view.
                videoView.resetZoom();
                if (sizeIndex < 6) sizeIndex++;
                else sizeIndex = 0;
                int ratioIndex = videoView.ratioIndex = (videoView.ratioIndex + 1) % 5;
                videoView.currentRatio = HVideoView.RATIOS[ratioIndex];
                if (videoView.renderView != null) {
                    videoView.renderView.onRatioChanged(videoView.currentRatio);
                }
                int newMode = videoView.currentRatio;
                // Ratio values 0, 1, 2, 4 and 5 each show a label for 1000 ms through message 3;
                // any other value shows no text.
                switch (newMode) {
                    case 0:
                        showOverlayText(R.string.best_fit);
                        break;
                    case 1:
                        showOverlayText(R.string.fit_vertical);
                        break;
                    case 2:
                        showOverlayText(R.string.fit_horizontal);
                        break;
                    case 4:
                        MediaUtils.setViewVisibility(View.VISIBLE, infoOverlay);
                        overlayText.setVisibility(View.VISIBLE);
                        overlayText.setText("16:9");
                        uiHandler.removeMessages(3);
                        uiHandler.sendEmptyMessageDelayed(3, 1000);
                        break;
                    case 5:
                        MediaUtils.setViewVisibility(View.VISIBLE, infoOverlay);
                        overlayText.setVisibility(View.VISIBLE);
                        overlayText.setText("4:3");
                        uiHandler.removeMessages(3);
                        uiHandler.sendEmptyMessageDelayed(3, 1000);
                        break;
                }
                SharedPreferences.Editor editor = musicPrefs.edit();
                // The ratio is stored per file and per rotation under a key built as path +
                // "video_ratio" + rotation, for example "/sdcard/a.mp4video_ratio1".
                editor.putInt(currentPath + "video_ratio" + getDisplayRotation(), newMode);
                editor.apply();

                resetControlsTimer(false);
                break;
            }
            case R.id.playlist_next:
                if (videoView != null) {
                        // The position is saved before switching, with false as the flag, where
                        // closePlayer passes true.
                        videoView.savePosition(currentPath,false);
                }
                playNext();
                break;

            case R.id.playlist_previous:

                if (videoView != null) {

                    videoView.savePosition(currentPath,false);

                }
                try {
                    // Indices are worked out from the current state first, so prevIndex reflects
                    // the latest shuffle history, and any pending seek is dropped before the file
                    // changes.
                    updateTrackIndices();

                    resetSeekState();

                        // With no previous entry (-1), playback restarts from index 0. A null path
                        // breaks out of the switch before the player is released.
                        // In shuffle, going back to the top of history takes it off.
                        if (shuffleOn && repeatMode != 1 && prevIndex != -1 && !history.isEmpty()) history.pop();
                        currentIndex = prevIndex == -1 ? 0 : prevIndex;
                        currentPath = (String) playlist.get(currentIndex);
                        if (currentPath == null) break;
                        videoView.release(true);
                        videoView.targetState = 3;
                        playFile(currentPath);

                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
        }
    }
    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // Message 57 is removed and sent again after 500 ms, so several configuration changes in
        // quick succession lead to a single message.
        if (uiHandler != null) {
            uiHandler.removeMessages(57);
            uiHandler.sendEmptyMessageDelayed(57, 500);
        }
    }
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_videoplayer);
        videoView = (HVideoView) findViewById(R.id.video_view);

        // Both listeners are set before any file is opened, so the first onPrepared and
        // onCompletion reach this activity.
        videoView.preparedListener = this;
        videoView.completionListener = this;

        currentIndex = -1;
        prevIndex = -1;
        nextIndex = -1;
        history = new Stack();
        defaultPrefs = PreferenceManager.getDefaultSharedPreferences(this);
        musicPrefs = getSharedPreferences("Music", 0);
        // The preference is stored as a string, so it is parsed to an int here.
        orientationSetting = Integer.valueOf(defaultPrefs.getString("screen_orientation", "99"));
        audioManager = (AudioManager) getSystemService(AUDIO_SERVICE);
        currentVolume = audioManager.getStreamVolume(AudioManager.STREAM_MUSIC);
        maxVolume = audioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
        try {
            Intent intent = getIntent();
            Bundle extras = intent.getExtras();
            // The shared list is read only when the intent carries extras; otherwise
            // MyApplication.videoList is not touched and the path comes from the intent data.
            if (extras != null) {
                // The playlist arrives through MyApplication.videoList rather than the
                // intent. It is cloned, a shallow ArrayList copy, before the shared list is
                // cleared and nulled, so the copy keeps its entries and a later launch does not
                // pick up a stale list.
                ArrayList incoming = MyApplication.instance.videoList;
                if (incoming != null) {
                    playlist = (ArrayList) incoming.clone();
                    if (MyApplication.instance.videoList != null) {
                        MyApplication.instance.videoList.clear();
                        MyApplication.instance.videoList = null;
                    }
                }
                // Missing "currentpos" means index 0. An index outside the list makes playlist.get
                // throw, and the catch below closes the activity.
                currentIndex = extras.getInt("currentpos", 0);
            }
            if (playlist != null ) {
                currentPath = (String) playlist.get(currentIndex);
            } else {
                // resolveIntentPath can return null, for a SEND intent or an intent without data.
                // The list then holds one null entry, and SDpermissionReq falls back to
                // pendingUri.
                currentPath = resolveIntentPath();
                playlist = new ArrayList();
                playlist.add(currentPath);
                currentIndex = 0;
            }
        } catch (Exception e) {
            e.printStackTrace();
            finish();
            return;
        }
        try {
            toolbar = (Toolbar) findViewById(R.id.toolbar);
            setSupportActionBar(toolbar);
            (getSupportActionBar()).setElevation(0);
            (getSupportActionBar()).setDisplayHomeAsUpEnabled(true);
            (getSupportActionBar()).setDisplayShowHomeEnabled(true);
        } catch (Exception e) {
            e.printStackTrace();
        }
        infoOverlay2 = findViewById(R.id.player_overlay_info2);
        infoOverlay = findViewById(R.id.player_overlay_info);
        nextButton = findViewById(R.id.playlist_next);
        nextButton.setOnClickListener(this);
        // Holding next or previous fires the hold listeners every 260 ms in addition to the normal
        // click.
        nextButton.repeatListener = nextHoldListener;
        nextButton.repeatDelay = 260;
        previousButton = findViewById(R.id.playlist_previous);
        previousButton.setOnClickListener(this);
        previousButton.repeatListener = previousHoldListener;
        previousButton.repeatDelay = 260;

        nightView = findViewById(R.id.night_view);
        infoImage = (ImageView) findViewById(R.id.infoimg);

        overlayText = (TextView) findViewById(R.id.player_overlay_textinfo);
        overlayText2 = (TextView) findViewById(R.id.player_overlay_textinfo2);
        percentText = (TextView) findViewById(R.id.percent_text);
        seekBar = (PreviewSeekBar) findViewById(R.id.previewSeekBar);
        playButton = (ImageView) findViewById(R.id.player_overlay_play);
        playButton.setOnClickListener(this);
        sizeButton = (ImageView) findViewById(R.id.player_overlay_size);
        sizeButton.setOnClickListener(this);
        muteButton = (ImageView) findViewById(R.id.player_mute_button);
        muteButton.setOnClickListener(this);
        rotateButton = (ImageView) findViewById(R.id.screen_rotate);
        rotateButton.setOnClickListener(this);
        progressOverlay = findViewById(R.id.progress_overlay);
        lockButton = (ImageView) findViewById(R.id.lock_overlay_button);
        lockButton.setOnClickListener(this);
        unlockButton = (ImageView) findViewById(R.id.unlock_top);
        unlockButton.setOnClickListener(this);
        subtitleText = (TextView) findViewById(R.id.subtitleDisplay);
        // The video view writes subtitle text into this view, and the video_menu_disablesub item
        // toggles its visibility.
        videoView.subtitleView = subtitleText;
        timeText = (TextView) findViewById(R.id.player_overlay_time);
        lengthText = (TextView) findViewById(R.id.player_overlay_length);

        previewImage = (ImageView) findViewById(R.id.preview_img);
        previewSeekText = (TextView) findViewById(R.id.txt_prevseek);
        previewFrame = findViewById(R.id.previewFrameLayout);

        titleText = (TextView) findViewById(R.id.txt_vidtitle);
        PreviewSeekBar seekbar = this.seekBar;
        SeekBarListener listener = seekBarListener;
        seekbar.addOnScrubListener(listener);

        adContainer = findViewById(R.id.ad_container);
        adLayout = (LinearLayout) findViewById(R.id.linearlayout_ad);

        findViewById(R.id.img_ad_close).setOnClickListener(this);

        // The 4000 ms override is kept in hideDelayMs and applies to later showControls(0) calls
        // until resetControlsTimer(true) clears it.
        showControls(4000);
        IntentFilter filter = new IntentFilter();
        filter.addAction("music.search.player.mp3player.cut.music.SleepIntent");
        // On API 33 and above the receiver is registered as not exported, so only broadcasts from
        // this app reach it.
        if (android.os.Build.VERSION.SDK_INT >= 33) registerReceiver(noisyReceiver, filter, RECEIVER_NOT_EXPORTED);
        else registerReceiver(noisyReceiver, filter);

        // Runs only after every view is looked up, because playFile writes the title into
        // titleText.
        SDpermissionReq();
        setRequestedOrientation(getScreenOrientation(orientationSetting));
    }
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.activity_vid_player, menu);
        return true;
    }
    @Override
    public void onDestroy() {
        // Unregisters the sleep receiver and starts MultiTask code 19 with this activity;
        // exceptions are only logged.
        super.onDestroy();
        try {
            if (noisyReceiver != null) {
                unregisterReceiver(noisyReceiver);
            }
            new MultiTask(19, this).execute(null);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back first pops a fragment such as the queue and consumes the key. Otherwise it closes
        // the player and still passes the key to super.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            try {
                FragmentManager fm = getSupportFragmentManager();
                if (fm.getBackStackEntryCount() > 0) {
                    fm.popBackStackImmediate();
                    return true;
                }
                closePlayer();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return super.onKeyDown(keyCode, event);
    }
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(String event) {
        if (event != null) {
            switch (event) {
                case "com.android.vid.playstate":
                    if (uiHandler != null) {
                        uiHandler.removeMessages(59);
                        uiHandler.sendMessageDelayed(uiHandler.obtainMessage(59), 300);
                    }
                    break;
                case "subtitle_dwmld":
                    try {
                        String subtitlePath = AppUtils.findSubtitlePath(currentPath);
                        if (subtitlePath != null && subtitlePath.length() > 3) {
                            loadSubtitle(subtitlePath);
                        }
                    } catch (Exception e8) {
                        e8.printStackTrace();
                    }
                    break;
                case "filedel":
                        try {
                            // currentIndex is decremented so that playNextOrFinish's current + 1
                            // lands on the entry that moved into the removed slot. Example: [a, b,
                            // c] at 1 becomes [a, c] at 0, and c plays next. Deleting c at 2
                            // leaves [a, b] at 1, the last index, so with repeat off the activity
                            // finishes.
                            playlist.remove(currentIndex);
                            if (playlist.size() < 1) {
                                finish();
                            } else {
                                currentIndex--;
                                playNextOrFinish();
                            }
                        } catch (Exception e8) {
                            e8.printStackTrace();
                        }
                    break;
            }
        }
    }
    @Override
    public void onNewIntent(Intent incoming) {
        super.onNewIntent(incoming);
        // The new intent replaces the launch one, and its video plays as a one-entry list.
        setIntent(incoming);
        try {
            currentPath = resolveIntentPath();
            playlist = new ArrayList();
            playlist.add(currentPath);
            currentIndex = 0;
        } catch (Exception e) {
            e.printStackTrace();
        }
        // The new path, or the SEND Uri stored by resolveIntentPath, is opened through the same
        // permission check used at launch.
        SDpermissionReq();
    }
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int selectedItemId = item.getItemId();
        switch (selectedItemId) {
            case R.id.shuffle:
                // History is cleared when shuffle is turned off, so turning it on again starts a
                // fresh round.
                if (shuffleOn) {
                    history.clear();
                }
                shuffleOn = !shuffleOn;
                updateTrackIndices();
                item.setChecked(shuffleOn);
                break;
            case R.id.repeat_one:
                // Repeat one and repeat all share the single repeatMode field, so checking one
                // replaces the other. Indices are recomputed at once so the next track follows the
                // new mode.
                if (repeatMode != 1) {
                    repeatMode = 1;
                    updateTrackIndices();
                    item.setChecked(true);
                } else {
                    repeatMode = 0;
                    updateTrackIndices();
                    item.setChecked(false);
                }
                break;
            case R.id.repeat_all:
                if (repeatMode != 2) {
                    repeatMode = 2;
                    updateTrackIndices();
                    item.setChecked(true);
                } else {
                    repeatMode = 0;
                    updateTrackIndices();
                    item.setChecked(false);
                }
                break;
            case R.id.sleep:
                 // No running timer opens dialog type 1; otherwise the alarm is cancelled and the
                 // static timer reference cleared.
                 if (MyApplication.sleepTimer == null) {
                    showDialogFor(1);
                } else {
                    item.setChecked(false);
                    AlarmManager alarmManager = (AlarmManager) MyApplication.instance.getSystemService(ALARM_SERVICE);
                    // The PendingIntent is rebuilt with the same SleepIntent action.
                    // AlarmManager.cancel matches pending intents by their intent, so this finds
                    // an alarm set with an equal intent.
                    alarmManager.cancel(PendingIntent.getBroadcast(MyApplication.instance, 0, new Intent("music.search.player.mp3player.cut.music.SleepIntent"), PendingIntent.FLAG_IMMUTABLE | PendingIntent.FLAG_UPDATE_CURRENT));
                    MyApplication.sleepTimer = null;
                }
                break;
            case R.id.sel_sub_file:
                showDialogFor(3399);
                break;
            case R.id.delay_sub:
                showDialogFor(455);
                break;
            case R.id.video_menu_disablesub:
                if (videoView != null) {
                    // The toggle changes nothing when no subtitle view is attached, but the menu
                    // is still rebuilt and any subtitle task is cancelled.
                    boolean visible = !videoView.subtitlesEnabled;
                    View subtitleView = videoView.subtitleView;
                    if (subtitleView != null) {
                        videoView.subtitlesEnabled = visible;
                        subtitleView.setVisibility(visible ? View.VISIBLE : View.INVISIBLE);
                    }
                    invalidateOptionsMenu();
                    if (subtitleManager != null && subtitleManager.executor != null) {
                        subtitleManager.executor.shutdownNow();
                    }
                }
                break;
            case R.id.action_delete:
                try {
                    ArrayList filePaths = new ArrayList();
                    // The current entry is passed as a one-element list; an out-of-range index is
                    // caught and only logged.
                    filePaths.add((String) playlist.get(currentIndex));
                    MediaUtils.openFileList(this, filePaths);
                } catch (Exception e4) {
                    e4.printStackTrace();
                }
                break;
            case R.id.action_send:
                ArrayList paths = new ArrayList();
                paths.add(currentPath);
                MediaUtils.shareTracks(this, paths);
                break;
            case R.id.action_night:
                if (!nightMode) {
                    nightMode = true;
                    nightView.setBackgroundColor(ContextCompat.getColor(this, R.color.transparent_black));
                    item.setTitle(getString(R.string.night_mode_off));
                    showOverlayText(R.string.night_mode_on);
                } else {
                    nightMode = false;
                    nightView.setBackgroundResource(0);
                    item.setTitle(getString(R.string.night_mode_on));
                    showOverlayText(R.string.night_mode_off);
                }
                break;
            case R.id.action_popup:
                startFloatingPlayer();
                break;
            case R.id.action_show_info:
                if (videoView != null) {
                    try {
                        if (videoView.player != null) {
                            // The details text lists resolution, duration, location, then size and
                            // creation date when PathUtils returns them, followed by one "stream
                            // N" line per track.
                            StringBuilder infoBuffer = new StringBuilder();
                            String str = videoView.getContext().getString(R.string.resolu) + " : " + HVideoView.formatResolution(videoView.videoWidth, videoView.videoHeight, videoView.playerType, videoView.trackType);
                            infoBuffer.append(str);
                            String lineSep = System.getProperty("line.separator");
                            infoBuffer.append(lineSep);
                            infoBuffer.append(lineSep);

                            infoBuffer.append(
                                    videoView.getContext().getString(R.string.duration) + " : " + HVideoView.formatDuration(videoView.player.getDuration())
                            );
                            infoBuffer.append(System.getProperty("line.separator"));
                            infoBuffer.append(System.getProperty("line.separator"));


                            String loc = videoView.getContext().getString(R.string.location) + " : " + videoView.videoPath;
                            infoBuffer.append(loc);
                            infoBuffer.append(System.getProperty("line.separator"));
                            infoBuffer.append(System.getProperty("line.separator"));

                            String fileSize = PathUtils.getSize(videoView.videoPath);
                            if (fileSize != null) {
                                String videoSize = videoView.getContext().getString(R.string.size) + " : " + fileSize;

                                infoBuffer.append(videoSize);
                                infoBuffer.append(System.getProperty("line.separator"));
                                infoBuffer.append(System.getProperty("line.separator"));

                            }
                            String createdDate = PathUtils.getDateCreated(videoView.videoPath);
                            if (createdDate != null) {
                                String date = videoView.getContext().getString(R.string.date) + " : " + createdDate;

                                infoBuffer.append(date);
                                infoBuffer.append(System.getProperty("line.separator"));


                            }
                            SessionCallbacks[] trackInfo = videoView.player.getTrackInfo();
                            if (trackInfo != null) {
                                int streamIndex = -1;
                                for (SessionCallbacks track : trackInfo) {
                                    streamIndex++;
                                    infoBuffer.append(System.getProperty("line.separator"));
                                    infoBuffer.append(System.getProperty("line.separator"));

                                    MediaPlayer.TrackInfo info = (MediaPlayer.TrackInfo) track.target;
                                    int trackType = info == null ? 0 : info.getTrackType();
                                    infoBuffer.append(videoView.getContext().getString(R.string.stream, streamIndex));
                                    infoBuffer.append(" ");

                                    // Track type codes follow MediaPlayer.TrackInfo: 1 video, 2
                                    // audio, 3 timed text, 4 subtitle, 5 metadata. Anything else,
                                    // including a null track info that gives 0, shows the unknown
                                    // label.
                                    String type = (trackType == 1)
                                            ? videoView.getContext().getString(R.string.videos)
                                            : (trackType == 2)
                                            ? videoView.getContext().getString(R.string.audio)
                                            : (trackType == 3)
                                            ? videoView.getContext().getString(R.string.timedtext)
                                            : (trackType == 4)
                                            ? videoView.getContext().getString(R.string.subtitle)
                                            : (trackType == 5)
                                            ? videoView.getContext().getString(R.string.metadata)
                                            : videoView.getContext().getString(R.string.unknw_artst);
                                    infoBuffer.append(type);
                                    infoBuffer.append(", ");
                                    // A missing track info, or an empty language, is shown as
                                    // "und".
                                    String language = info == null ? "und" : info.getLanguage();
                                    if (TextUtils.isEmpty(language)) {
                                        language = "und";
                                    }
                                    infoBuffer.append(language);
                                    infoBuffer.append(", ");

                                    if (info != null) {
                                        info.getFormat();
                                    }
                                }
                            }

                            AlertDialog.Builder builder = new AlertDialog.Builder(videoView.activityContext);
                            builder.setTitle(R.string.details);
                            builder.setMessage(infoBuffer);
                            builder.setNegativeButton(android.R.string.ok, new DialogDismissListener(0));
                            AlertDialog dialog = builder.create();
                            dialog.show();
                        }
                    } catch (Exception e11) {
                        e11.printStackTrace();
                    }
                }
                break;
            case R.id.action_queue:
                try {
                    FragmentManager queueFragMgr = getSupportFragmentManager();
                    FragmentTransaction queueTransaction = queueFragMgr.beginTransaction();
                    ArrayList queuePlaylist = playlist;
                    int queuePosition = currentIndex;
                    Fragment queueFrag = new QueueFragment();
                    Bundle queueArgs = new Bundle();
                    // The queue fragment receives the playlist and the current index. It replaces
                    // content_holder and is added to the back stack as "playlistfrag", so the back
                    // key in onKeyDown pops it.
                    queueArgs.putStringArrayList("paths", queuePlaylist);
                    queueArgs.putInt("currentpos", queuePosition);
                    queueFrag.setArguments(queueArgs);
                    queueTransaction.replace(R.id.content_holder, queueFrag);
                    queueTransaction.addToBackStack("playlistfrag");
                    queueTransaction.commit();

                    hideControls(true);
                } catch (Exception e12) {
                    e12.printStackTrace();
                }
                break;
            case R.id.down_sub:
                System.out.println();
                // Online means an active network with a Wi-Fi, cellular or Ethernet transport;
                // reachability of any server is not checked.
                boolean online = false;
                try {
                    ConnectivityManager cm = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
                    Network network = cm.getActiveNetwork();
                    if (network != null) {
                        NetworkCapabilities caps = cm.getNetworkCapabilities(network);
                        if (caps != null && (
                                caps.hasTransport(NetworkCapabilities.TRANSPORT_WIFI) ||
                                        caps.hasTransport(NetworkCapabilities.TRANSPORT_CELLULAR) ||
                                        caps.hasTransport(NetworkCapabilities.TRANSPORT_ETHERNET))) {
                            online = true;
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                if (online) {
                    String pth = this.currentPath;
                    DialogFragment subtitleTask = new SubtitleDialogFragment();
                    // The static lastQuery is set to the current path before the dialog is shown,
                    // so the dialog can read it when it starts.
                    SubtitleDialogFragment.lastQuery = pth;
                    subtitleTask.show(getSupportFragmentManager(), "subdwnld");
                } else {
                    Toast.makeText(this, R.string.no_connetn, Toast.LENGTH_LONG).show();
                }
                break;
            case android.R.id.home:
                closePlayer();
                break;
        }

        // Every item, including the ones handled above, is also passed on to super.
        return super.onOptionsItemSelected(item);
    }
    @Override
    public void onPause() {
        // Set before super, so setAdVisible ignores requests from the moment pausing begins.
        isPaused = true;
        super.onPause();
    }
    @Override
    public boolean onPrepareOptionsMenu(Menu menu) {
        // The queue item is hidden for lists with fewer than two entries, and the delete item is
        // hidden when the current path is a web URL.
        if(playlist!=null && playlist.size() < 2)  menu.findItem(R.id.action_queue).setVisible(false);
        menu.findItem(R.id.video_menu_disablesub).setTitle(videoView.subtitlesEnabled ? R.string.disable : R.string.enable);
        try {
            Matcher matcher = Patterns.WEB_URL.matcher(currentPath);
            if (matcher.matches()) menu.findItem(R.id.action_delete).setVisible(false);
        } catch (Exception e14) {
            e14.printStackTrace();
        }
        if(MyApplication.sleepTimer==null) menu.findItem(R.id.sleep).setChecked(false);
        else menu.findItem(R.id.sleep).setChecked(true);
        // The check marks are rebuilt from the fields on each menu preparation, so a shuffle flag
        // turned off by updateTrackIndices shows correctly.
        if (repeatMode == 1) {
            menu.findItem(R.id.repeat_one).setChecked(true);
            menu.findItem(R.id.repeat_all).setChecked(false);
        } else if (repeatMode == 2) {
            menu.findItem(R.id.repeat_one).setChecked(false);
            menu.findItem(R.id.repeat_all).setChecked(true);
        } else {
            menu.findItem(R.id.repeat_one).setChecked(false);
            menu.findItem(R.id.repeat_all).setChecked(false);
        }
        if (shuffleOn) menu.findItem(R.id.shuffle).setChecked(true);
        else menu.findItem(R.id.shuffle).setChecked(false);
        return super.onPrepareOptionsMenu(menu);

    }
    @Override
    public void onResume() {
        super.onResume();
        isPaused = false;
    }
    @Override
    public void onStart() {
        super.onStart();
        if (videoView != null) {
            // After a stop that left the view needing a reopen, the surface is reset and the video
            // reopened at savedPosition + 3000 ms, for example 65000 for a stop at 62000. Message
            // 34 is then scheduled on the view's own handler after 500 ms.
            if (videoView.needsReopen) {
                videoView.resetSurface();
                videoView.reopenVideo();
                if (videoView.savedPosition > 0) {
                    videoView.resumeAt(videoView.savedPosition + 3000);
                    Handler videoHandler = videoView.handler;
                    videoHandler.removeMessages(34);
                    videoHandler.sendEmptyMessageDelayed(34, 500);
                }
            }
            // Playback resumes only if it was playing when onStop saved its state.
            if (videoView.wasPlaying) videoView.start();
        }
        PlaybackReceiver pReceiver = playStateReceiver;
        // Paired with the unregister in onStop; message 58 follows 300 ms after each start,
        // replacing any pending copy.
        if (pReceiver != null) registerReceiver(pReceiver, mNoisyFilter);
        Handler handler = uiHandler;
        if (handler != null) {
            handler.removeMessages(58);
            handler.sendMessageDelayed(uiHandler.obtainMessage(58), 300);
        }
    }
    @Override
    public void onStop() {
        try {
            // wasPlaying and savedPosition are read before pausePlayback, which would report the
            // player as paused; they are skipped when the player is not in a playback state.
            if (videoView != null && videoView.player != null &&  videoView.isInPlaybackState()) {
               videoView.wasPlaying = videoView.isPlaying();
                videoView.savedPosition = videoView.player.getCurrentPosition();
            }
            pausePlayback();
            hideControls(true);
            // Exceptions here are only logged, and super.onStop still runs afterwards.
            if (playStateReceiver != null) unregisterReceiver(playStateReceiver);

        } catch (Exception e) {
            e.printStackTrace();
        }
        super.onStop();
    }
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        float distanceY;
        float distanceX;

        DisplayMetrics displayMetrics = new DisplayMetrics();
        (getWindowManager()).getDefaultDisplay().getMetrics(displayMetrics);
        // screenMin is measured on the first touch and kept for later ones.
        if (screenMin == 0)
            screenMin = Math.min(displayMetrics.widthPixels, displayMetrics.heightPixels);
        if (touchStartX != -1 && touchStartY != -1) {
            distanceY = event.getRawY() - touchStartY;
            distanceX = event.getRawX() - touchStartX;
        } else distanceX = distanceY = 0;
        float verticalDiff = distanceY;
        float horizontalDiff = distanceX;

        // Vertical-to-horizontal ratio: above 2 counts as a vertical swipe. Float division means a
        // purely vertical move gives Infinity, which counts as vertical, while 0 / 0 gives NaN,
        // which does not.
        float absRatio = Math.abs(distanceY / distanceX);
        // Horizontal pixels are converted to centimetres through xdpi, which is pixels per inch,
        // times 2.54. Example: 320 px at 160 dpi is 2 inches, or 5.08 cm.
        float horizontalCm = horizontalDiff / displayMetrics.xdpi * 2.54f;
        // Masking with 255 keeps only the action code (MotionEvent.ACTION_MASK), dropping the
        // pointer index bits.
        int actionCode = event.getAction() & 255;
        int newVolume;
        switch (actionCode) {
            case MotionEvent.ACTION_DOWN:
                // Each press restarts the step threshold, the gesture kind, the start point, the
                // volume to restore and the seek base position.
                swipeThreshold = 0.05;
                touchStartY = event.getRawY();
                savedVolume = audioManager.getStreamVolume(AudioManager.STREAM_MUSIC);
                gestureMode  = 0;
                touchStartX = event.getRawX();
                gestureStartPos = getPlaybackPosition();
                // touches in the status bar area are ignored for swipe gestures
                if (event.getRawY() < (displayMetrics.density * 24))
                    edgeTouch = true;
                break;
            case MotionEvent.ACTION_UP:
                edgeTouch = false;
                // Audio silenced by a seek swipe is restored first. A touch that made no gesture
                // and no pinch then toggles the controls.
                setMuted(false);
                if (gestureMode == 0 && !isScrolling) {
                    if (!controlsVisible) resetControlsTimer(true);
                    else hideControls(true);
                }
                if (gestureMode == 3) {
                    // The final seek uses the full horizontal distance from the start point, added
                    // to the position captured at ACTION_DOWN.
                    seekByGesture(gestureStartPos, horizontalCm, true);
                    gestureMode = 0;
                }
                touchStartX = -1;
                touchStartY = -1;
                isScrolling = false;
                break;
            case MotionEvent.ACTION_MOVE:
                if (isScrolling) break;
                if (gestureMode != 3 &&
                    absRatio>2) {
                    // The first step needs 5% of screenMin and later steps need 1%; a shorter move
                    // returns false without consuming the event. Example: with screenMin 1080,
                    // that is 54 px, then about 11 px.
                    if (Math.abs(verticalDiff / screenMin) < swipeThreshold) {
                        return false;
                    }

                    if (swipeThreshold == 0.05) swipeThreshold = 0.01;

                    // The start point moves to the finger, so the next step measures only new
                    // motion, and the side checks below use the finger's current x rather than
                    // where it first touched.
                    touchStartY = event.getRawY();

                    touchStartX = event.getRawX();

                    // right side of the screen changes the volume
                    if (!edgeTouch && ((int) (touchStartX)) > (displayMetrics.widthPixels * 4 / 7)) {
                        if (gestureMode == 0 || gestureMode == 1) {
                            // Only the sign of deltaVolume is used, so each step changes the
                            // volume by exactly one. Bumping 0 to 1 before the change keeps a
                            // downward step at 0 instead of -1, and Math.min caps the volume at
                            // maxVolume.
                            float deltaVolume = -(verticalDiff / screenMin * maxVolume);
                            if (currentVolume == 0)
                                currentVolume = 1;
                            if (deltaVolume > 0) currentVolume++;
                            else currentVolume--;
                            newVolume = Math.min(currentVolume, maxVolume);
                            currentVolume = newVolume;
                            int volLevel;
                            if (newVolume <= maxVolume) {
                                if (newVolume != audioManager.getStreamVolume(AudioManager.STREAM_MUSIC))
                                    try {
                                        audioManager.setStreamVolume(AudioManager.STREAM_MUSIC, newVolume, 0);
                                        // If the stream did not take the new level, it is set
                                        // again with FLAG_REMOVE_SOUND_AND_VIBRATE. A
                                        // SecurityException leaves the volume unchanged, but the
                                        // overlay still shows the new value.
                                        if (audioManager.getStreamVolume(AudioManager.STREAM_MUSIC) != newVolume) {
                                            audioManager.setStreamVolume(AudioManager.STREAM_MUSIC, newVolume, AudioManager.FLAG_REMOVE_SOUND_AND_VIBRATE);
                                        }
                                    } catch (SecurityException ignored) {

                                    }
                                // Shown on a 0 to 15 scale using integer arithmetic. Example:
                                // maxVolume 25 and volume 10 give 10 * 15 / 25 = 6.
                                volLevel = Math.round(newVolume * 15 / maxVolume);
                            } else volLevel = Math.round(newVolume * 15 / maxVolume);

                            gestureMode  = 1;
                            String volumeText = " " + Integer.toString(volLevel);
                            MediaUtils.setViewVisibility(View.VISIBLE, infoOverlay2);
                            infoImage.setImageResource(R.drawable.icon_sound);
                            percentText.setVisibility(View.VISIBLE);
                            percentText.setText(volumeText);
                            uiHandler.removeMessages(33);
                            uiHandler.sendEmptyMessageDelayed(33, 1000);
                        }
                        hideControls(true);
                    }
                    // left side of the screen changes the brightness
                    if (!edgeTouch && ((int) (touchStartX)) < (displayMetrics.widthPixels * 3 / 7)) {
                        if (gestureMode == 0 || gestureMode == 2) {
                            // The first brightness step of this activity turns a window brightness
                            // that follows the system (-1) into an explicit value. It reads the
                            // system setting on the 0 to 255 scale, for example 153 gives 0.6. An
                            // explicit window value of exactly 0.6 also triggers the read.
                            if(brightnessSaved) {
                                WindowManager.LayoutParams airAttributes = getWindow().getAttributes();
                                float currentBrightness = airAttributes.screenBrightness;
                                if (currentBrightness == -1.0f) currentBrightness = 0.6f;
                                float targetBrightness = currentBrightness;
                                try {
                                    if (targetBrightness == 0.6f) {
                                        targetBrightness = Settings.System.getInt(getContentResolver(), Settings.System.SCREEN_BRIGHTNESS) / 255.0f;
                                    }
                                } catch (Exception e22) {
                                    e22.printStackTrace();
                                }
                                airAttributes.screenBrightness = targetBrightness;
                                getWindow().setAttributes(airAttributes);
                                brightnessSaved = false;
                            }

                            gestureMode  = 2;
                            // Brightness moves in proportion to the swipe. Example: 108 px upward
                            // on a screen with screenMin 1080 adds 0.1. The result is clamped to
                            // 0.01 to 1 and saved to preferences on every step.
                            float brightnessDelta = -verticalDiff / (float) screenMin;

                            try {
                                float currentLevel = getWindow().getAttributes().screenBrightness;
                                float newBrightness = Math.min(Math.max(currentLevel + brightnessDelta, 0.01f), 1);
                                SharedPreferences.Editor prefs = defaultPrefs.edit();
                                prefs.putBoolean("save_brightness", true);
                                prefs.putFloat("brightness_value", newBrightness);
                                prefs.apply();
                                WindowManager.LayoutParams windowAttr = getWindow().getAttributes();

                                windowAttr.screenBrightness = newBrightness;
                                getWindow().setAttributes(windowAttr);
                                String brightnessText = " " + (int) (float) Math.round(newBrightness * 100.0f);
                                MediaUtils.setViewVisibility(View.VISIBLE, infoOverlay2);
                                infoImage.setImageResource(R.drawable.icon__bright);
                                percentText.setVisibility(View.VISIBLE);
                                percentText.setText(brightnessText);
                                uiHandler.removeMessages(33);
                                uiHandler.sendEmptyMessageDelayed(33, 1000);
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                        hideControls(true);
                    }
                } else {
                    // Horizontal moves, and any move once a seek has started, need at least 1 cm.
                    // The audio is silenced, and only the preview and seek bar update until
                    // ACTION_UP.
                    if (Math.abs(horizontalCm) < 1.0f) {
                        break;
                    }
                    setMuted(true);
                    seekByGesture(gestureStartPos, horizontalCm, false);

                    if (!controlsVisible) hideControls(true);
                }
                break;
            case 5:
                // A second finger starts a pinch: swipe gestures are suspended and gestureMode is
                // cleared until ACTION_UP.
                isScrolling = true;
                gestureMode  = 0;
                break;
        }

        int actionCode1 = event.getAction() & 255;
        // Zoom bookkeeping by raw action code: 0 (down) and 6 (pointer up) reset the direction
        // flags and the lock, 1 (up) ends multi-touch, and 5 (pointer down) starts it.
        if (actionCode1 == 0) {
            videoView.zoomLocked = false;
            videoView.zoomedIn = false;
            videoView.zoomedOut = false;
        } else if (actionCode1 == 1) {
            videoView.multiTouch = false;
        } else if (actionCode1 == 5) {
            videoView.multiTouch = true;
        } else if (actionCode1 == 6) {
            videoView.zoomLocked = false;
            videoView.zoomedIn = false;
            videoView.zoomedOut = false;
        }

        if (!videoView.zoomLocked) {
            int zoomPercent = videoView.getZoomPercent();
            // If a single gesture takes the zoom both above 101% and below 99%, zooming is locked
            // for the rest of that gesture and the picture snaps back to unzoomed.
            if (zoomPercent > 101) videoView.zoomedIn = true;
            else if (zoomPercent < 99) videoView.zoomedOut = true;

            if (videoView.zoomedIn && videoView.zoomedOut) {
                videoView.zoomLocked = true;
                videoView.resetZoom();

            } else if (videoView.multiTouch) {
                // The matrix starts from savedMatrix, and the detectors are fed the event before
                // scaleFactor and midPoint are read below.
                videoView.matrix.set(videoView.savedMatrix);
                videoView.gestureDetector.onTouchEvent(event);
                if (event.getPointerCount() > 1) {
                    videoView.scaleDetector.onTouchEvent(event);
                    float[] matrixValues = new float[9];
                    videoView.matrix.getValues(matrixValues);
                    // Matrix values 0 and 4 are the X and Y scales. The new scale is applied about
                    // midPoint only if both products stay strictly between 0.25 and 5. Example: a
                    // current scale of 4.8 with factor 1.1 gives 5.28, which is rejected.
                    float x = matrixValues[0] * videoView.scaleFactor;
                    float y = matrixValues[4] * videoView.scaleFactor;
                    boolean zoomLimitExceeded = false;
                    if (x <= 0.25f || x >= 5.0f) zoomLimitExceeded = true;
                    else if (y <= 0.25f || y >= 5.0f) zoomLimitExceeded = true;

                    if (!zoomLimitExceeded) {
                        Matrix matrix = videoView.matrix;
                        float scale = videoView.scaleFactor;
                        PointF midPoint = videoView.midPoint;
                        matrix.postScale(scale, scale, midPoint.x, midPoint.y);
                    }
                }
                // The inverse matrix and savedMatrix are refreshed after every pinch event, so the
                // next event builds on the current zoom.
                videoView.matrix.invert(videoView.inverseMatrix);
                videoView.savedMatrix.set(videoView.matrix);
                videoView.invalidate();
            }
        }

        if (isScrolling) {
            String zoomText = videoView.getZoomPercent() + " %";
            MediaUtils.setViewVisibility(View.VISIBLE, infoOverlay2);
            this.percentText.setVisibility(View.VISIBLE);
            this.percentText.setText(zoomText);
            uiHandler.removeMessages(33);
            uiHandler.sendEmptyMessageDelayed(33, 1000);
        }
        // The event counts as consumed only while a volume, brightness or seek gesture is active;
        // plain taps and pinches return false.
        return gestureMode != 0;
    }
    public final long getPlaybackPosition() {
        HVideoView vView = videoView;
        if (vView == null) return 0;
        Player player = vView.player;
        if (player == null) return 0;
        long currentPos = player.getCurrentPosition();
        // report the pending seek target until playback has moved past it
        if (seekTarget != -1 && seekBase != -1) {
            if (seekBase > seekTarget) {
                if (currentPos <= seekBase && currentPos > seekTarget || currentPos > seekBase) {
                    seekTarget = -1;
                    seekBase = -1;
                }
            } else if (currentPos > seekTarget) {
                seekTarget = -1;
                seekBase = -1;
            }
        }
        return (seekTarget != -1 ? seekTarget : currentPos);
    }
    public final void closePlayer() {
        // Marks the activity as exiting and saves the position with true as the flag. The
        // requested orientation returns to the full-sensor mode from code 99 before playback
        // pauses and the activity finishes.
        try {
            isExiting = true;
            if (videoView != null) {
                    videoView.savePosition(currentPath,true);
            }
            setRequestedOrientation(getScreenOrientation(99));
            pausePlayback();
            finish();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
    public final void playNextOrFinish() {
        try {
            // At the last entry (in shuffle, once every other entry is in history), repeat-all
            // resets the indices to -1 so the following updateTrackIndices picks -1 + 1 = 0 with a
            // fresh shuffle history, and repeat-one plays the entry again. Repeat off finishes
            // the activity.
            if (shuffleOn && repeatMode != 1 ? history.size() + 1 >= playlist.size() : currentIndex == playlist.size() - 1) {
                if (repeatMode == 2) {
                    currentIndex = -1;
                    prevIndex = -1;
                    nextIndex = -1;
                    history = new Stack();
                    playNext();
                } else if (repeatMode == 1) playNext();
                else finish();
            } else playNext();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
    public final void hideControls(boolean instant) {
        // Does nothing when the controls are already hidden. It cancels messages 1 and 2 and
        // remembers the focused view for showControls. The fade-out plays only when not instant
        // and not locked, then every control becomes INVISIBLE and immersive mode is applied.
        if (controlsVisible) {
            uiHandler.removeMessages(1);
            uiHandler.removeMessages(2);
            focusedView = getCurrentFocus();
            if (!instant && !isLocked) {
                progressOverlay.startAnimation(AnimationUtils.loadAnimation(this, android.R.anim.fade_out));
                playButton.startAnimation(AnimationUtils.loadAnimation(this, android.R.anim.fade_out));
                Object[] animatedViews = new Object[]{muteButton, rotateButton, nextButton, previousButton, sizeButton, lockButton};

                for (Object obj : animatedViews) {
                    if (obj != null) {
                        ((View) obj).startAnimation(AnimationUtils.loadAnimation(this, android.R.anim.fade_out));
                    }
                }
            }
            Object[] visibleViews = new Object[]{progressOverlay, playButton, unlockButton};

            for (Object obj : visibleViews) {
                if (obj != null) {
                    ((View) obj).setVisibility(View.INVISIBLE);
                }
            }
            Object[] hideViews = new Object[]{muteButton, rotateButton, sizeButton, lockButton, nextButton, previousButton};

            for (Object obj : hideViews) {
                if (obj != null) {
                    MediaUtils.setViewVisibility(View.INVISIBLE, (View) obj);
                }
            }
            controlsVisible = false;
            setSystemUiVisible(true);
        }
    }

    public final void loadSubtitle(String subtitlePath) {
        try {
            String subtitleFile = null;
            if (subtitlePath != null) {
                subtitleFile = subtitlePath.startsWith("file://") ? subtitlePath.substring("file://".length()) : subtitlePath;
            }
            if (videoView != null && videoView.player != null) {
                if (subtitleManager == null) {
                    subtitleManager = new SubtitleFetcher(subtitleText);
                }
                subtitleManager.player = videoView.player;
                if (subtitleManager.executor != null) {
                    subtitleManager.executor.shutdownNow();
                }
                new MultiTask(subtitleManager).execute(new String[]{subtitleFile});
                if (videoView != null) {
                    videoView.subtitleUnavailable = false;
                    invalidateOptionsMenu();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
    /**
     * Unless orientationSetting is 100, the requested orientation is saved for unlockControls and
     * replaced with ActivityInfo value 14, SCREEN_ORIENTATION_LOCKED. The seek and size controls
     * are then disabled and the controls hidden.
     */
    public final void lockControls() {
        if (orientationSetting != 100) {
            savedOrientation = getRequestedOrientation();
            setRequestedOrientation(14);
        }
        showOverlayText(R.string.locked);
        timeText.setEnabled(false);
        seekBar.setEnabled(false);
        lengthText.setEnabled(false);
        sizeButton.setEnabled(false);
        if (nextButton != null) nextButton.setEnabled(false);
        if (previousButton != null) previousButton.setEnabled(false);
        hideControls(true);
        isLocked = true;
    }
    /**
     * Does nothing when updateTrackIndices finds no next entry. In shuffle mode, the entry being
     * left is pushed on history before currentIndex moves. A null path returns before the release,
     * so the current video keeps playing.
     */
    public final void playNext() {
        try {
            updateTrackIndices();
            resetSeekState();
            if (nextIndex != -1) {
                // In shuffle, the entry moved on from is pushed on history for previous.
                if (shuffleOn && repeatMode != 1) history.push(currentIndex);
                currentIndex = nextIndex;
                currentPath = (String) playlist.get(currentIndex);
                if (currentPath == null) return;
                videoView.release(true);
                videoView.targetState = 3;
                playFile(currentPath);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
    /**
     * Resolves the path to play from the current intent. A missing intent finishes the activity
     * and returns null. A SEND intent stores EXTRA_STREAM in pendingUri and returns null, leaving
     * SDpermissionReq to open the Uri. A file Uri returns its path, a content Uri returns the
     * "_data" column of the first row, and any other case or failure returns null.
     */
    public final String resolveIntentPath() {
        Intent incoming = getIntent();
        if (incoming == null) {
            finish();
            return null;
        } else if ("android.intent.action.SEND".equals(incoming.getAction())) {
            pendingUri = (Uri) incoming.getParcelableExtra("android.intent.extra.STREAM");

            return null;
        } else {
            Uri data = incoming.getData();
            String incomingPath = null;
            if (data == null) {
                return null;
            } else if (data.getScheme().equalsIgnoreCase("file")) {
                return data.getPath();
            } else if (data.getScheme().equalsIgnoreCase("content")) {

                String[] projection = {"_id", "_data", "title"};
                try {

                    Cursor cursor = getContentResolver().query(data, projection, null, null, null);

                    int dataIndex = cursor.getColumnIndexOrThrow("_data");
                    if (cursor.moveToFirst()) {

                        incomingPath = cursor.getString(dataIndex);
                    }
                    cursor.close();
                    return incomingPath;
                } catch (Exception e) {
                }
            }
            return null;
        }
    }
    public final void resetSeekState() {
        // Dropping the pending seek makes getPlaybackPosition report the live position of the next
        // file. Any pending task runs once through MultiTask code 21 and is then released.
        seekTarget = -1;
        seekBase = -1;
        if (pendingTask != null) {
            new MultiTask(21, pendingTask).execute(null);
            pendingTask = null;
        }
    }
}
