/*
 * Drives the music player under Robolectric from the launcher, with start() run before each test:
 * it registers an equalizer effect, boots the app over a sample library, queues the first three
 * songs and opens the now-playing activity that every test then acts on through the playback
 * field. Tests click views or call listeners and key handlers directly, then read results back
 * from the playback service, preferences, toasts or the media store. wait() only advances the main
 * looper's clock, while settle() also sleeps real time for loaders on other threads. The
 * ParamsMediaPlayer shadow holds the last PlaybackParams so speed changes can be read back.
 */
package music.search.player.mp3player.cut.music;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.DialogInterface;
import android.media.MediaPlayer;
import android.media.PlaybackParams;
import android.media.audiofx.AudioEffect;
import android.media.audiofx.Equalizer;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.RecyclerView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowAudioEffect;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.time.Duration;
import java.util.UUID;

import app.audio2.PresetData;
import app.music.util.MediaUtils;
import app.music.util.PlaybackService;
import app.playback.PlaybackSpeedDialog;
import app.ui4.QueueFragment2;
import host.AppHost;
import host.SampleMedia;
import music.search.player.mp3player.cut.music.iqlzr.EqualizerActivity;

/**
 * The player's jobs from the launcher: the now-playing screen, its options sheet and speed
 * dialog, the queue screen and the equalizer, with three songs playing.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = PlayerJobsTest.ParamsMediaPlayer.class)
public class PlayerJobsTest {

    /** The device's player keeps the speed and pitch it is given (Robolectric's has no PlaybackParams). */
    @Implements(MediaPlayer.class)
    public static class ParamsMediaPlayer extends ShadowMediaPlayer {
        /**
         * Starts at speed and pitch 1 so a read before any set sees normal playback rather than an
         * empty PlaybackParams.
         */
        private PlaybackParams params = new PlaybackParams().setSpeed(1f).setPitch(1f);

        @Implementation
        protected PlaybackParams getPlaybackParams() {
            return params;
        }

        @Implementation
        protected void setPlaybackParams(PlaybackParams params) {
            // Keeps the very object passed in; each later set replaces it whole.
            this.params = params;
        }
    }

    /**
     * Built fresh in start(); used to launch activities, run pending work and fetch the top
     * activity.
     */
    private AppHost host;
    /**
     * Media-store ids of the three queued songs in queue order, so titles, counters and the
     * reordered queue can be checked against them.
     */
    private long[] ids;
    /**
     * The now-playing screen reached by clicking the main screen's now-playing view.
     */
    private Activity_Playback playback;

    @Before
    public void start() throws Exception {
        // The device lists an equalizer, so the service builds one on its audio session.
        ShadowAudioEffect.addEffect(new AudioEffect.Descriptor(AudioEffect.EFFECT_TYPE_EQUALIZER.toString(),
                UUID.randomUUID().toString(), "", "Equalizer", ""));
        // Builds the host over the sample library under target/player-media; the search below
        // needs at least three songs there.
        host = new AppHost(SampleMedia.library(new File("target/player-media")));
        MainActivity main = (MainActivity) host.start(new android.content.Intent(android.content.Intent.ACTION_MAIN)
                .addCategory(android.content.Intent.CATEGORY_LAUNCHER).setPackage(host.app.getPackageName()));
        // Gives the launched activity a second of looper time before the service is polled.
        wait(1000);
        // Polls up to 20 times at 100 ms for the static service reference; it goes on even if the
        // service never appears.
        for (int i = 0; i < 20 && MediaUtils.playbackService == null; i++) wait(100);
        long[] all = MediaUtils.searchSongIds(main, -1, null);
        ids = new long[]{all[0], all[1], all[2]};
        // Queues the three ids starting at index 0, so the first song is current and the counter
        // reads 1/3.
        MediaUtils.playIds(main, ids, 0, false);
        wait(500);
        main.nowPlayingView.performClick();
        host.idle();
        playback = (Activity_Playback) host.top();
        // Lets the now-playing screen's posted updates run before tests read its views.
        wait(500);
    }

    /**
     * Moves the looper's clock forward by ms, running tasks due in that span, then lets the host
     * drain anything else pending; no real time passes.
     */
    private void wait(int ms) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
        host.idle();
    }

    /** Lets the app's background loaders finish (they run on real threads) and their results land. */
    private void settle(java.util.function.BooleanSupplier done) throws InterruptedException {
        // At most 100 rounds of 20 ms real sleep plus 10 ms looper time (about 2 s real); it
        // returns quietly if done never holds, so callers assert afterwards.
        for (int i = 0; i < 100 && !done.getAsBoolean(); i++) {
            Thread.sleep(20);
            wait(10);
        }
    }

    private String text(int id) {
        // Fails with a cast error if the id is not a TextView in the playback screen.
        return ((TextView) playback.findViewById(id)).getText().toString();
    }

    private String title(long id) {
        // Looks up the title column for this _id in the external audio table; the id must exist,
        // since the result of moveToFirst is not checked.
        try (android.database.Cursor c = host.app.getContentResolver().query(
                android.provider.MediaStore.Audio.Media.EXTERNAL_CONTENT_URI, new String[]{"title"},
                "_id=?", new String[]{String.valueOf(id)}, null)) {
            c.moveToFirst();
            return c.getString(0);
        }
    }

    private PlaybackService service() {
        return playback.playbackService;
    }

    private void touch(View view, int action, float x, float y, long time) {
        // Down time 0 and meta state 0; the event comes from a pool, hence recycle after dispatch.
        MotionEvent e = MotionEvent.obtain(0, time, action, x, y, 0);
        view.dispatchTouchEvent(e);
        e.recycle();
    }

    /** Title and n/N follow next, previous, a swipe of the cover; seek and repeat reach the service. */
    @Test
    public void nowPlayingFollowsTransportSeekRepeatAndSwipe() throws Exception {
        assertEquals(title(ids[0]), text(R.id.trackname));
        assertEquals("1/3", text(R.id.txt_counter));

        playback.findViewById(R.id.next).performClick();
        wait(100);
        assertEquals(title(ids[1]), text(R.id.trackname));
        assertEquals("2/3", text(R.id.txt_counter));
        playback.findViewById(R.id.prev).performClick();
        wait(100);
        assertEquals("1/3", text(R.id.txt_counter));

        // The assertion below expects progress 500 to land at half the duration, within 100 ms.
        SeekBar bar = (SeekBar) playback.findViewById(android.R.id.progress);
        long duration = service().getDuration();
        // Start, change and stop are called in the order a real drag produces; the seek is checked
        // only after stop.
        playback.seekBarListener.onStartTrackingTouch(bar);
        playback.seekBarListener.onProgressChanged(bar, 500, true);
        playback.seekBarListener.onStopTrackingTouch(bar);
        wait(10);
        assertEquals(duration / 2, service().getSeekPosition(), 100);

        // One click from the starting mode must give mode 2 and the repeat_al toast.
        playback.findViewById(R.id.repeat).performClick();
        assertEquals(2, service().getRepeatMode());
        assertEquals(playback.getString(R.string.repeat_al), ShadowToast.getTextOfLatestToast());

        // A swipe to the third cover plays it once the pager has settled for 400 ms.
        playback.viewPager.setCurrentItem(2);
        // 500 ms is past the pager's 400 ms settle, so the third song has started.
        wait(500);
        assertEquals("3/3", text(R.id.txt_counter));
        assertEquals(title(ids[2]), text(R.id.trackname));
    }

    /** The top letter row jumps to tenths of the song (Y is the sixth key: 50%); space pauses. */
    @Test
    public void keysJumpAndPause() throws Exception {
        long duration = service().getDuration();
        playback.onKeyDown(android.view.KeyEvent.KEYCODE_Y, new android.view.KeyEvent(android.view.KeyEvent.ACTION_DOWN, android.view.KeyEvent.KEYCODE_Y));
        wait(10);
        assertEquals(duration / 2, service().getSeekPosition(), 100);
        // The jump must not pause playback; only space does.
        assertTrue(service().isPlaying());
        playback.onKeyDown(android.view.KeyEvent.KEYCODE_SPACE, new android.view.KeyEvent(android.view.KeyEvent.ACTION_DOWN, android.view.KeyEvent.KEYCODE_SPACE));
        wait(10);
        assertTrue(!service().isPlaying());
    }

    /** A quick leftward fling on the cover goes to the next song (it read the vertical speed before). */
    @Test
    public void horizontalFlingOnCoverGoesToNextSong() {
        View cover = playback.findViewById(R.id.touchview);
        long t = SystemClock.uptimeMillis();
        // Down at x 300, move to 200 after 20 ms, up at 100 after 40 ms: 200 px leftward in 40 ms
        // with y fixed at 20, so vertical speed is zero.
        touch(cover, MotionEvent.ACTION_DOWN, 300, 20, t);
        touch(cover, MotionEvent.ACTION_MOVE, 200, 20, t + 20);
        touch(cover, MotionEvent.ACTION_UP, 100, 20, t + 40);
        wait(100);
        assertEquals("2/3", text(R.id.txt_counter));
    }

    /** The options sheet lists its eleven rows; its speed row opens the dialog, and 1.5 reaches the player. */
    @Test
    public void optionsSheetSpeedRowSetsSpeed() throws Exception {
        playback.findViewById(R.id.menu_player).performClick();
        Dialog sheet = ShadowDialog.getLatestDialog();
        RecyclerView rows = sheet.findViewById(R.id.recyclerView);
        // Without a measure and layout the RecyclerView binds no rows and
        // findViewHolderForAdapterPosition returns null.
        rows.measure(0, 0);
        rows.layout(0, 0, 1000, 2000);
        assertEquals(11, rows.getAdapter().getItemCount());
        // Position 10 is the last of the eleven rows, the speed row.
        rows.findViewHolderForAdapterPosition(10).itemView.performClick();
        wait(100);
        PlaybackSpeedDialog dialog = (PlaybackSpeedDialog) playback.getSupportFragmentManager().findFragmentByTag("mu_speed");
        assertNotNull(dialog);
        // progress p gives 3^(p/100 - 1): 137 is 1.50
        dialog.speedSeekListener.onProgressChanged(dialog.speedSeek, 137, true);
        // Trace: 137/100 - 1 = 0.37 and 3^0.37 is about 1.50, which must reach the service within
        // 0.01 and show with two decimals.
        assertEquals(1.5f, MediaUtils.playbackService.getSpeed(), 0.01f);
        assertEquals("1.50x", dialog.speedLabel.getText().toString());
    }

    /** The sheet's colour row picks a visualizer colour: OK keeps it, and a new visualizer draws with it. */
    @Test
    public void visualizerColourIsKept() {
        playback.findViewById(R.id.menu_player).performClick();
        RecyclerView rows = ShadowDialog.getLatestDialog().findViewById(R.id.recyclerView);
        rows.measure(0, 0);
        rows.layout(0, 0, 1000, 2000);
        // Position 8 is the colour row, which opens an AlertDialog holding the colour wheel.
        rows.findViewHolderForAdapterPosition(8).itemView.performClick();
        wait(10);
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        com.flask.colorpicker.ColorPickerView wheel = find(dialog.getWindow().getDecorView());
        wheel.d(android.graphics.Color.RED, true);
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        wait(10);
        // A default of 0 means a missing key would not read as red.
        assertEquals(android.graphics.Color.RED, playback.defaultPrefs.getInt("visualcolor", 0));
        assertEquals(android.graphics.Color.RED, new music.search.player.mp3player.cut.music.extras.wizlr(playback).linePaint.getColor());
    }

    /**
     * Depth-first search in child order, returning the first wheel found or null when the tree has
     * none.
     */
    private static com.flask.colorpicker.ColorPickerView find(View view) {
        if (view instanceof com.flask.colorpicker.ColorPickerView) return (com.flask.colorpicker.ColorPickerView) view;
        if (view instanceof android.view.ViewGroup) {
            android.view.ViewGroup group = (android.view.ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                com.flask.colorpicker.ColorPickerView found = find(group.getChildAt(i));
                if (found != null) return found;
            }
        }
        return null;
    }

    /** The queue screen lists the three songs, and dropping the first row on the third reorders the queue. */
    @Test
    public void queueScreenListsAndDragReorders() throws Exception {
        playback.findViewById(R.id.img_queue).performClick();
        host.idle();
        // The queue button opens a separate queue activity, which becomes the top one.
        Activity_queue queue = (Activity_queue) host.top();
        QueueFragment2 fragment = (QueueFragment2) queue.getSupportFragmentManager().findFragmentById(R.id.content_holder);
        // The fragment fills its list on a background thread, so real time must pass before the
        // count is 3.
        settle(() -> fragment.listView.getCount() == 3);
        assertEquals(3, fragment.listView.getCount());

        // Drags row 0 and drops it at position 2: the moved song goes to the end and the other two
        // move up, giving ids 1, 2, 0.
        fragment.listView.startDrag(0);
        fragment.listView.dragTo = 2;
        fragment.listView.stopDrag(false, 0f);
        // The list reloads after the drop, so the test waits again before reading the queue.
        settle(() -> fragment.listView.getCount() == 3);
        assertArrayEquals(new long[]{ids[1], ids[2], ids[0]}, MediaUtils.playbackService.getQueue());
        assertEquals(3, fragment.listView.getCount());
    }

    /** Car mode shows the song and, from its queue button, the queue list over the screen. */
    @Test
    public void carModeShowsSongAndQueue() {
        // Opens car mode directly; it follows the same playback service as the now-playing screen.
        playback.startActivity(new android.content.Intent(playback, activity_car.class));
        host.idle();
        activity_car car = (activity_car) host.top();
        wait(500);
        assertEquals(title(ids[0]), car.titleView.getText().toString());
        car.findViewById(R.id.next).performClick();
        wait(100);
        assertEquals(title(ids[1]), car.titleView.getText().toString());
        car.findViewById(R.id.img_queue).performClick();
        wait(200);
        // The queue is shown as a fragment inside the car screen, not as a new activity.
        assertTrue(car.getSupportFragmentManager().findFragmentById(R.id.content_holder) instanceof QueueFragment2);
    }

    /** A band slider sets the service's equalizer band; a named preset is saved as JSON and reloads. */
    @Test
    public void equalizerBandPresetSaveAndReload() throws Exception {
        // The device's equalizer starts flat (Robolectric's answers a band level only once set).
        Equalizer equalizer = Service_Playbck.getEqualizer();
        // Done before the equalizer screen opens, so every band has a set level when the screen
        // reads them.
        for (short b = 0; b < equalizer.getNumberOfBands(); b++) equalizer.setBandLevel(b, (short) 0);
        playback.findViewById(R.id.img_equalizer).performClick();
        host.idle();
        EqualizerActivity eq = (EqualizerActivity) host.top();
        wait(500);
        eq.serviceToggle.setChecked(true);
        assertTrue(eq.bandLayout.getChildCount() > 0);
        // The second element is the upper bound that the slider's top maps to.
        int[] range = eq.playbackService.getBandLevelRange();

        // The top of the slider is the top of the range.
        music.search.player.mp3player.cut.music.extras.VerticalSeekBar band =
                (music.search.player.mp3player.cut.music.extras.VerticalSeekBar) eq.bandLayout.findViewById(0);
        // Progress 100 is the slider's top, as the assertion against range[1] shows.
        band.changeListener.onProgressChanged(band, 100, true);
        assertEquals(range[1], eq.playbackService.getBandLevel(0));

        eq.addPresetButton.performClick();
        AlertDialog ask = (AlertDialog) ShadowDialog.getLatestDialog();
        ((EditText) ask.findViewById(R.id.playlist_name)).setText("Loud");
        // OK saves the current band levels as a JSON preference under the typed name.
        ask.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        wait(10);
        PresetData saved = app.media.MediaUtils.loadJsonPreference(eq.prefs, "Loud");
        assertEquals(range[1], saved.bandLevels[0]);

        // Resets band 0 so only the reload can bring it back to the top level.
        eq.playbackService.setBandLevel(0, 0);
        eq.presetNameView.performClick();
        wait(100);
        AlertDialog pick = (AlertDialog) ShadowDialog.getLatestDialog();
        // Item 0 of the picker is the preset just saved; picking it applies its levels and shows
        // its name.
        pick.getListView().performItemClick(null, 0, 0);
        assertEquals(range[1], eq.playbackService.getBandLevel(0));
        assertEquals("Loud", eq.presetNameView.getText().toString());
        // Only named presets are stored, so a name never saved loads as null.
        assertNull(app.media.MediaUtils.loadJsonPreference(eq.prefs, "Quiet"));
    }
}
