/*
 * Trims one audio file. Once storage permission is granted, it reads the source path from a share
 * intent or from the url, title and artist extras, builds the views, and starts an audio loader
 * and a waveform loader side by side. The user drags start and end markers over an EditorGraph
 * waveform. updateMarkers is the shared redraw step: it follows the MediaPlayer position, animates
 * scrolling toward targetOffset and places both markers. playFrom and pausePlayback share
 * isPlaying, and mode decides whether playback stops at playEnd (682) or jumps over the playStart
 * to playEnd span (685). Saving goes through SaveDialog, and the "ffmpeg_excte" event then opens
 * the trimmed list.
 */
package music.search.player.mp3player.cut.music.cutter;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Configuration;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.DisplayMetrics;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.widget.Toolbar;
import androidx.preference.PreferenceManager;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.interstitial.InterstitialAd;

import app.res.AdManager;
import app.res.AppUtils;
import app.res.FullScreenCallback;
import app.res.InterstitialLoadCallback;
import app.res.ItemClickListener2;

import dialogs.SaveDialog;

import app.ui3.ViewDispatcher;

import filebrowser.AudioData;
import filebrowser.AudioLoader;
import filebrowser.ControlClickListener;
import filebrowser.DelayedAction;
import filebrowser.MarkerListener;
import filebrowser.PlaybackCompletionListener;
import filebrowser.WaveformListener;
import filebrowser.WaveformLoader;

import java.io.File;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;

import app.media.library.MediaTask;

import music.search.player.mp3player.cut.music.PermissionActivityWithEventBus;
import music.search.player.mp3player.cut.music.R;

import app.util.PathUtils;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import permission.PermissionUtils;

import app.permission.RequestCode;

import app.ui2.DeferredTask;

import app.music.util.AdConfig;
import app.music.util.MessageHandler;

public class AudioEditor extends PermissionActivityWithEventBus implements View.OnClickListener, WaveformListener, MarkerListener, ItemClickListener2 {
    /**
     * Set in onCreate to the same Mp3_Player/Trimmed folder that Activity_trimmed lists.
     */
    public static File outputDir;
    public EditorGraph waveform;
    public AudioData audioData;
    public TextView infoText;
    public ImageButton playButton;
    public ImageView zoomInButton;
    public ImageView zoomOutButton;
    public MarkerGripView startMarker;
    public MarkerGripView endMarker;
    public TextView startText;
    public TextView endText;
    public TextView saveProgressText;
    public String fileExtension;
    public File sourceFile;
    /**
     * These flags mirror marker visibility, so updateMarkers only calls setVisibility or posts a
     * re-show when the state actually changes.
     */
    public boolean startMarkerShown, endMarkerShown;
    public boolean scrolling;
    public long touchStartTime;
    public float touchStartX;
    /**
     * startX and endX are the selection bounds in waveform pixels at the current zoom.
     * updateMarkers copies them into the graph as selectionStart and selectionEnd.
     */
    public int touchOffset, touchInitialStart, touchInitialEnd, startX, endX;
    /**
     * maxOffset is the waveform's last pixel position. scrollOffset is the current scroll.
     * scrollVelocity is a fling speed that updateMarkers turns into movement and decays toward
     * zero.
     */
    public int maxOffset, windowWidth, startMarkerWidth, endMarkerWidth, scrollOffset, scrollVelocity;
    public int markerBottomMargin, markerTopMargin;
    /**
     * Both are milliseconds, converted from pixels by pixelsToMillis in playFrom.
     */
    public int playEnd, playStart; // Start and finish of playback
    public long startTime; // Time the audio started loading
    public Handler mHandler;
    public float mDensity;
    public MediaPlayer mMediaPlayer;
    public boolean isPlaying = false;
    public MediaTask saveDialog;
    public String title, artist;
    public String sourcePath;
    public String info = "";
    public boolean scrollLocked = false;
    /**
     * With 682, playback stops once the position reaches playEnd. With 685, updateMarkers seeks
     * past the playStart to playEnd span while playing. onMessageEvent skips opening the trimmed
     * list when the value is 683.
     */
    public int mode = 682;
    /**
     * lastStartX and lastEndX are reset to -1 by every initViews. targetOffset is the scroll
     * position that updateMarkers eases scrollOffset toward.
     */
    public int lastStartX, lastEndX, targetOffset;
    public boolean running;

    /**
     * Prepares the output folder, then checks the storage permission and loads the audio.
     */
    @Override
    public final void onCreate(Bundle icicle) {
        PreferenceManager.getDefaultSharedPreferences(this);
        super.onCreate(icicle);
        mMediaPlayer = null;
        isPlaying = false;
        try {
            int i = AppUtils.HIGHLIGHT_COLOR;
            File file = new File(AppUtils.getStorageDir(112, "Mp3_Player/Trimmed"));
            if (!file.exists()) {
                file.mkdirs();
            }
            outputDir = file;
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Everything else, including building the views, happens inside the permission check.
        SDpermissionReq();


    }

    //SD permission request
    @RequestCode(123)
    private void SDpermissionReq() {
        if (PermissionUtils.hasStoragePermission(this)) {
            try {
                Intent intent = getIntent();
                if (intent == null) {
                    finish();
                } else {
                    if (intent.getAction() != null) {
                        String action = intent.getAction();
                        int actionIndex = -1;
                        // The switch matches the action's hash and then confirms it with equals,
                        // so only ACTION_SEND sets index 0. Any other non-null action leaves
                        // sourcePath unset.
                        switch (action.hashCode()) {
                            case -1173264947:
                                if (action.equals(Intent.ACTION_SEND)) {
                                    actionIndex = 0;
                                    break;
                                }
                                break;
                            default:
                                actionIndex = -1;
                                break;
                        }
                        if (actionIndex == 0) {
                            this.sourcePath = PermissionUtils
                                    .getPath(this, (Uri) intent.getParcelableExtra(Intent.EXTRA_STREAM));
                            // When the resolved path is still a content URI, it is parsed again
                            // and its external_files segment is replaced with storage to form a
                            // file path.
                            if (sourcePath != null && sourcePath.contains("content://")) {
                                this.sourcePath = new File(Uri.parse(PermissionUtils
                                        .getPath(this, (Uri) intent.getParcelableExtra(Intent.EXTRA_STREAM))).getPath())
                                        .getPath()
                                        .replace("external_files", "storage");
                            }
                            this.artist = "";
                            File file = new File(this.sourcePath);
                            // The title becomes the file name without its extension; for example,
                            // song.mp3 gives song. A missing file leaves the title empty.
                            if (file.exists()) {
                                this.title = file.getName();
                                String ext = PathUtils.getExtension(file.getAbsolutePath());
                                this.title = this.title.replace("." + ext, "");
                                setTitle(this.title);
                            } else {
                                this.title = "";
                            }
                        }

                    } else {
                        try {
                            // A null extras bundle throws here. The catch shows the format toast,
                            // and execution then continues to the checks below.
                            Bundle b = intent.getExtras();
                            this.sourcePath = b.getString("url");
                            this.title = b.getString("title");
                            setTitle(this.title);
                            int i = AppUtils.HIGHLIGHT_COLOR;
                            this.artist = b.getString("artist");
                            // Returning here leaves the views unbuilt, so the screen has no editor
                            // layout.
                            if (sourcePath == null) {
                                Toast.makeText(this, getResources()
                                        .getString(R.string.file_not), 1).show();
                                return;
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                            Toast.makeText(this, getResources().getString(R.string.file_frmt_not), Toast.LENGTH_LONG).show();

                        }
                    }
                    // A non-audio path only produces a warning; the views are still built.
                    if (!AppUtils.isAudioFile(this.sourcePath)) {
                        Toast.makeText(this, getResources().getString(R.string.file_frmt_not), Toast.LENGTH_LONG).show();
                    }
                    this.audioData = null;
                    this.scrolling = false;
                    this.mHandler = new Handler();
                    initViews();
                    // When the artist is key_recordfile, loading is skipped, so no waveform or
                    // player is prepared.
                    if (!"key_recordfile".equals(this.artist)) {
                        startLoading();
                    }
                    AdManager ads = adHelper;
                    Activity activity = ads.activity;
                    if (activity != null) {
                        try {
                            // An interstitial is preloaded unless the key_ip preference is true.
                            // AdConfig.debugMode chooses between the two ad unit ids.
                            if (!ads.prefs.getBoolean("key_ip", false)) {
                                AdRequest request = new AdRequest.Builder().build();
                                InterstitialAd.load(activity,
                                        AdConfig.debugMode.booleanValue() ? "ca-app-pub-3940256099942544/1033173712"
                                        : "ca-app-pub-0000000000000000/0000000000", request, new InterstitialLoadCallback(ads));
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                }

            } catch (Exception e) {
                e.printStackTrace();
            }
        } else {
            // Without permission, the method only requests it and loads nothing.
            PermissionUtils.requestStoragePermission(this);
        }
    }

    //Initialize views
    public final void initViews() {
        // Because the layout is inflated again, a second call (from onConfigurationChanged)
        // replaces every view reference and listener set below.
        setContentView(R.layout.activity_mp3cutter);
        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setElevation(0.0f);
        // Flag 128 is FLAG_KEEP_SCREEN_ON, so the screen stays on while editing.
        getWindow().addFlags(128);
        DisplayMetrics metrics = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(metrics);
        mDensity = metrics.density;
        // Marker sizes are given in dp and converted with the screen density; for example, density
        // 2.0 gives a start marker width of 92 px, an end marker width of 96 px and margins of 30
        // px.
        startMarkerWidth = (int) (46f * mDensity);
        endMarkerWidth = (int) (48f * mDensity);
        markerBottomMargin = markerTopMargin = (int) (15f * mDensity);
        startText = findViewById(R.id.starttext);
        endText = findViewById(R.id.endtext);
        playButton = findViewById(R.id.play_imgbtn);
        playButton.setOnClickListener(playClickListener);
        ImageButton rewindButton = findViewById(R.id.rew_imgbtn);
        rewindButton.setOnClickListener(rewindListener);
        ImageButton frwdButton = (ImageButton) findViewById(R.id.ffwd_imgbtn);
        frwdButton.setOnClickListener(forwardListener);
        zoomInButton = findViewById(R.id.zoom_in);
        zoomInButton.setOnClickListener(zoomInListener);
        zoomOutButton = findViewById(R.id.zoom_out);
        zoomOutButton.setOnClickListener(zoomOutListener);
        saveProgressText = findViewById(R.id.txt_save_progress);
        ImageButton saveButton = (ImageButton) findViewById(R.id.save_imgbtn);
        saveButton.setOnClickListener(saveClickListener);
        // updatePlayIcon needs playButton, which is assigned just above.
        updatePlayIcon();
        waveform = findViewById(R.id.waveform);
        this.waveform.listener = this;
        this.infoText = findViewById(R.id.info);
        this.infoText.setText(info);
        this.maxOffset = 0;
        this.lastStartX = -1;
        this.lastEndX = -1;
        // On the first call audioData is still null, so maxOffset stays 0. After a rebuild, the
        // loaded data is handed back to the new graph and the scroll limit is recomputed.
        if (this.audioData != null) {
            waveform.setSoundFile(this.audioData);
            waveform.setDensity(mDensity);
            maxOffset = waveform.maxPos();
        }
        startMarker = findViewById(R.id.startmarker);
        startMarker.listener = this;
        startMarker.setFocusable(true);
        startMarker.setFocusableInTouchMode(true);
        startMarkerShown = true;
        endMarker = findViewById(R.id.endmarker);
        endMarker.listener = this;
        endMarker.setFocusable(true);
        endMarker.setFocusableInTouchMode(true);
        endMarkerShown = true;
        updateMarkers();
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        adHelper.loadAdsByPriority();
    }
//Audio loading
    public final void startLoading() {
        try {
            sourceFile = new File(sourcePath);
            // The extension keeps its dot, so music.mp3 gives .mp3. A path with no dot makes
            // substring throw, and the catch then skips starting the loaders.
            fileExtension = sourcePath.substring(sourcePath.lastIndexOf('.'));
            String title = this.title;
            String artist = this.artist;
            // A non-empty artist is appended, giving a title such as Song - Artist.
            setTitle((artist == null || artist.length() <= 0) ? title : title + " - " + artist);
            startTime = System.currentTimeMillis();
            // onDestroy sets running back to false.
            running = true;
            saveProgressText.setVisibility(View.VISIBLE);
            ViewDispatcher dispatcher = new ViewDispatcher(25, this);
            // The audio and the waveform load on two separate loaders started together; the
            // waveform loader also receives the dispatcher.
            new AudioLoader(this).start();
            new WaveformLoader(this, dispatcher).start();

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public final void onConfigurationChanged(Configuration configuration) {
        try {
            // The zoom level is read before initViews replaces the graph. The DeferredTask gets
            // this level 500 ms later, after the new views have been laid out.
            int click_pos = waveform.zoomLevel;
            super.onConfigurationChanged(configuration);
            initViews();
            adHelper.loadAdsByPriority();
            updateZoomButtons();
            mHandler.postDelayed(new DeferredTask(click_pos, 1, this), 500);
        } catch (Exception e) {
            e.printStackTrace();
        }
        super.onConfigurationChanged(configuration);
    }

    @Override
    public final void onDestroy() {
        try {
            running = false;
            // The player is stopped only while it is playing, then released and cleared so no
            // later call touches a released player.
            if (mMediaPlayer != null && mMediaPlayer.isPlaying()) {
                mMediaPlayer.stop();
            }
            if (mMediaPlayer != null) {
                mMediaPlayer.release();
            }
            mMediaPlayer = null;
            super.onDestroy();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override // android.app.Activity
    public final boolean onKeyDown(int keyCode, KeyEvent msg) {
        if (keyCode == KeyEvent.KEYCODE_SPACE) {
            // space toggles playback from the start marker
            playFrom(startX);
            return true;
        } else if (keyCode != KeyEvent.KEYCODE_BACK) {
            return false;
        } else {
            // Back returns RESULT_OK with an empty result extra and finishes the activity.
            Intent intent = new Intent();
            intent.putExtra("result", "");
            AudioEditor.this.setResult(Activity.RESULT_OK, intent);
            AudioEditor.this.finish();
            return false;
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    // Eventbus subscribe
    public void onMessageEvent(String message) {
        View view;
        if (!isFinishing()) {
            // This event arrives on the main thread. Unless mode is 683, it opens the trimmed
            // list, posts DelayedAction 2 one second later and hides the progress text.
            if (message != null && message.equals("ffmpeg_excte")) {
                try {
                    if (!isFinishing() && mode != 683) {
                        try {
                            startActivity(new Intent(this, Activity_trimmed.class));
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        mHandler.postDelayed(new DelayedAction(this, 2), 1000);
                        view = saveProgressText;
                        if (view != null) {
                            view.setVisibility(View.GONE);
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    }

    @Override
    public final boolean onCreateOptionsMenu(Menu menu) {
        MenuInflater inflater = getMenuInflater();
        inflater.inflate(R.menu.menu_mp3_editor, menu);
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public final boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case android.R.id.home:
                finish();
                return true;
            case R.id.menu_save:
                showSaveDialog();
                return true;
            case R.id.menu_all_songs:
                try {
                    startActivity(new Intent(this, Activity_trimmed.class));
                } catch (Exception e) {
                    e.printStackTrace();
                }
                return true;
            default:
                return super.onOptionsItemSelected(item);
        }
    }

    @Override
    public final void onPause() {
        // Pausing here stops audio from going on in the background.
        if (isPlaying) {
            pausePlayback();
        }
        super.onPause();
    }

    /**
     * Pauses playback, opens the save dialog and shows the interstitial ad if one is loaded.
     */
    public final void showSaveDialog() {
        if (isPlaying) {
            pausePlayback();
        }
        // The dialog receives a Message whose target is a MessageHandler built with this activity
        // and 4.
        Message m = Message.obtain(new MessageHandler(this, 4));
        new SaveDialog(this, getResources(), this.title, m).show();
        AdManager ads = adHelper;
        if (ads != null) {
            Activity activity = ads.activity;
            if (activity != null) {
                try {
                    // The interstitial is shown only if one was loaded earlier and key_ip is not
                    // set.
                    if (!ads.prefs.getBoolean("key_ip", false)) {
                        InterstitialAd interstitialAd = ads.interstitialAd;
                        if (interstitialAd != null) {
                            interstitialAd.setFullScreenContentCallback(new FullScreenCallback(ads));
                            ads.interstitialAd.show(activity);
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * Marker updater for layout
     */
    public final synchronized void updateMarkers() {
        try {
            if (isPlaying) {
                int sPos = 0 + mMediaPlayer.getCurrentPosition();
                EditorGraph ewave = waveform;
                // This converts the player position from milliseconds to waveform pixels, rounding
                // to nearest: 2000 ms at 44100 Hz, zoom factor 1.0 and 1152 samples per frame
                // gives 2000·44100/1152000 = 76.56, and adding 0.5 and truncating gives 77.
                waveform.playbackPos = (int) (((((double) sPos) * ewave.sampleRate) * ewave.zoomFactors[ewave.zoomLevel]) / (((double) ewave.samplesPerFrame) * 1000.0) + 0.5);
                // Sets the scroll target so the playhead sits in the middle of the window.
                setScrollTarget(ewave.playbackPos - (windowWidth / 2));
                int currentMode = mode;
                if (currentMode == 682) {
                    if (sPos >= playEnd) {
                        pausePlayback();
                    }
                } else if (currentMode == 685 && sPos >= playStart && sPos < playEnd && mMediaPlayer != null && mMediaPlayer.isPlaying()) {
                    mMediaPlayer.seekTo(playEnd);
                }
            }
            if (!scrollLocked && scrollVelocity != 0) {
                // Fling step: the offset moves by velocity/30 and the velocity shrinks by 80 each
                // tick, so a velocity of 300 moves 10, 7, 4 and 2 px and then stops. Hitting
                // either bound also stops it.
                int delta = scrollVelocity / 30;
                if (scrollVelocity > 80) {
                    scrollVelocity -= 80;
                } else if (scrollVelocity < -80) {
                    scrollVelocity += 80;
                } else {
                    scrollVelocity = 0;
                }
                scrollOffset += delta;
                if (scrollOffset + (windowWidth / 2) > maxOffset) {
                    scrollOffset = maxOffset - (windowWidth / 2);
                    scrollVelocity = 0;
                }
                if (scrollOffset < 0) {
                    scrollOffset = 0;
                    scrollVelocity = 0;
                }
                // The target follows the fling, so the easing below does not pull the view back.
                targetOffset = scrollOffset;
            }
            if (!scrollLocked) {
                int dist = targetOffset - scrollOffset;
                int step = 0;
                // The scroll eases a tenth of the remaining distance per tick, and at least one
                // pixel; for example, 55 moves 5, 7 moves 1 and -25 moves -2.
                if (dist > 10) {
                    step = dist / 10;
                } else if (dist > 0) {
                    step = 1;
                } else if (dist < -10) {
                    step = dist / 10;
                } else if (dist < 0) {
                    step = -1;
                }
                scrollOffset += step;
            }
            EditorGraph graph = waveform;
            int start = startX;
            int end = endX;
            int offset = scrollOffset;

            // The graph redraws from the selection and the offset pushed here.
            graph.selectionStart = start;
            graph.selectionEnd = end;
            graph.offset = offset;
            graph.invalidate();
            // These are the markers' screen x positions: the start marker sits its width to the
            // left of startX, and the end marker is shifted by the gap between endMarkerWidth and
            // its measured width.
            int ds = (startX - scrollOffset) - startMarkerWidth;
            int st = startMarker.getWidth();
            int de = (endX - scrollOffset) - endMarker.getWidth() + endMarkerWidth;
            int et = endMarker.getWidth();
            // A marker whose right edge is still on screen is shown again through a DelayedAction
            // 50 ms later if it was hidden. Otherwise it is hidden and its left margin is pinned
            // to 0.
            if (ds + st >= 0) {
                if (!startMarkerShown) {
                    mHandler.postDelayed(new DelayedAction(this, 0), 50);
                }
            } else {
                if (startMarkerShown) {
                    startMarker.setVisibility(View.INVISIBLE);
                    startMarkerShown = false;
                }
                ds = 0;
            }
            if (de + et >= 0) {
                if (!endMarkerShown) {
                    mHandler.postDelayed(new DelayedAction(this, 1), 50);
                }
            } else {
                if (endMarkerShown) {
                    endMarker.setVisibility(View.INVISIBLE);
                    endMarkerShown = false;
                }
                de = 0;
            }
            // -2 is WRAP_CONTENT. Only the left and top margins place each marker.
            ViewGroup.MarginLayoutParams lp = new RelativeLayout.LayoutParams(-2, -2);
            lp.setMargins(ds, markerTopMargin, Integer.MIN_VALUE, Integer.MIN_VALUE);
            startMarker.setLayoutParams(lp);
            ViewGroup.MarginLayoutParams lp2 = new RelativeLayout.LayoutParams(-2, -2);
            // The end marker is pinned to the bottom of the waveform, above markerBottomMargin.
            lp2.setMargins(de, (waveform.getMeasuredHeight() - endMarker.getHeight()) - markerBottomMargin, Integer.MIN_VALUE, Integer.MIN_VALUE);
            endMarker.setLayoutParams(lp2);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onClick(View v2) {
        switch (v2.getId()) {
        }
    }

    @Override
    public final void onItemClick(View model, long time, int action) {
        model.getId();
    }

    /**
     * Releasing a marker ends the drag, scrolls so that marker is centred, and posts DelayedAction
     * 3 after 100 ms.
     */
    public final void onMarkerReleased(MarkerGripView markerView) {
        scrolling = false;
        if (markerView == startMarker) {
            setScrollTarget(startX - (windowWidth / 2));
        } else {
            setScrollTarget(endX - (windowWidth / 2));
        }
        mHandler.postDelayed(new DelayedAction(this, 3), 100);
    }
//Audioplay start end
    public final synchronized void playFrom(int start) {
        // A call while playing acts as a toggle and only pauses.
        if (isPlaying) {
            pausePlayback();
            return;
        } else if (mMediaPlayer == null) {
            return;
        } else {
            try {
                // In mode 682, the end depends on where playback starts: before startX it ends at
                // startX; after endX it ends at maxOffset; inside the selection it ends at endX.
                // For example, with a selection of 100 to 400 px, starting at 50 plays 50 to 100.
                if (mode == 682) {
                    playStart = waveform.pixelsToMillis(start);
                    if (start < startX) {
                        playEnd = waveform.pixelsToMillis(startX);
                    } else if (start > endX) {
                        playEnd = waveform.pixelsToMillis(maxOffset);
                    } else {
                        playEnd = waveform.pixelsToMillis(endX);
                    }
                } else {
                    playStart = waveform.pixelsToMillis(startX);
                    playEnd = waveform.pixelsToMillis(endX);
                }
                int sPos = waveform.secondsToFrames(((double) playStart) * 0.001d);
                int ePos = waveform.secondsToFrames(((double) playEnd) * 0.001d);
                audioData.getFrameOffset(sPos);
                audioData.getFrameOffset(ePos);
                // The completion listener is set before start so that the end of the file is
                // handled.
                mMediaPlayer.setOnCompletionListener(new PlaybackCompletionListener(this));
                // isPlaying is set before start, so the updateMarkers call below already follows
                // the playhead.
                isPlaying = true;
                if (mode == 682) {
                    mMediaPlayer.seekTo(playStart);
                } else {
                    mMediaPlayer.seekTo(waveform.pixelsToMillis(start));
                }
                mMediaPlayer.start();
                updateMarkers();
                updatePlayIcon();
            } catch (Exception e) {
                getResources().getText(R.string.failed);
            }
        }
    }
    // pause Audio
    public final synchronized void pausePlayback() {
        if (mMediaPlayer != null && mMediaPlayer.isPlaying()) {
            mMediaPlayer.pause();
        }
        // The playback position is reset to -1, which is used while nothing is playing, since
        // updateMarkers only sets it during playback.
        waveform.playbackPos = -1;
        isPlaying = false;
        updatePlayIcon();
    }
    //Zoom button update
    public final void updateZoomButtons() {
        ImageView zoomIn = zoomInButton;
        EditorGraph ewave = this.waveform;
        // With four zoom levels, level 0 enables only zoomOut and level 3 enables only zoomIn.
        zoomIn.setEnabled(ewave.zoomLevel > 0);

        ImageView zoomOut = zoomOutButton;
        zoomOut.setEnabled(ewave.zoomLevel < ewave.numZoomLevels - 1);
    }
    // Update play Icon
    public final void updatePlayIcon() {
        if (isPlaying) {
            playButton.setImageResource(R.drawable.widget_music_pause);
        } else {
            playButton.setImageResource(R.drawable.widget_music_play_icon);
        }
    }

    public final String formatTime(int pixels) {
        EditorGraph ewave = this.waveform;
        String result = "";
        // The result is empty until the graph exists and is initialized.
        if (ewave != null && ewave.initialized) {
            long millis = ewave.pixelsToMillis(pixels);
            int i = AppUtils.HIGHLIGHT_COLOR;
            try {
                Date date = new Date(millis);
                DateFormat format = new SimpleDateFormat("HH:mm:ss.SSS", Locale.ENGLISH);
                // UTC keeps the duration from shifting with the device time zone; for example,
                // 83500 ms formats as 00:01:23.500 and is shortened to 01:23.500.
                format.setTimeZone(TimeZone.getTimeZone("UTC"));
                String formatted = format.format(date);
                // drop a leading zero hour
                result = formatted.length() > 7 && formatted.startsWith("00:") ? formatted.substring(3) : formatted;
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return result;
    }

    public final void setScrollTarget(int offset) {
        if (!scrollLocked) {
            targetOffset = offset;
            // The upper clamp keeps half a window of room before maxOffset; for example, maxOffset
            // 1000, window 600 and offset 900 give 700. When the window is wider than twice
            // maxOffset, the lower clamp sets it to 0.
            if (targetOffset + (windowWidth / 2) > maxOffset) {
                targetOffset = maxOffset - (windowWidth / 2);
            }
            if (targetOffset < 0) {
                targetOffset = 0;
            }
        }
    }

    /**
     * Clamps a position to the range from 0 to the maximum offset.
     * @param position
     * 	position to clamp
     * @return
     * 	the clamped position
     */
    public final int clampPosition(int position) {
        if (position < 0) {
            return 0;
        } else if (position <= this.maxOffset) {
            return position;
        } else {
            return this.maxOffset;
        }
    }

    /**
     * Field initializers run before onCreate, so these listeners exist when initViews attaches
     * them. Each index matches one button: save, play, zoom in, zoom out, rewind and forward.
     */
    public final ControlClickListener saveClickListener = new ControlClickListener(AudioEditor.this, 0);
    public final ControlClickListener playClickListener = new ControlClickListener(AudioEditor.this, 1);
    public final ControlClickListener zoomInListener = new ControlClickListener(AudioEditor.this, 2);
    public final ControlClickListener zoomOutListener = new ControlClickListener(AudioEditor.this, 3);
    public final ControlClickListener rewindListener = new ControlClickListener(AudioEditor.this, 4);
    public final ControlClickListener forwardListener = new ControlClickListener(AudioEditor.this, 5);


}
