/*
 * Launches MainActivity over a sample library, takes the first three MediaStore songs by _id, and
 * drives the playback service through the reference held in MediaUtils. The tests check the
 * current id, the queue, isPlaying, the strings posted on the default EventBus, the now-playing
 * bar and the notification title. The setup launches the app, fills ids and titles, and registers
 * the recorder; teardown unregisters it. Tests that read ps must call playList first. playToEnd
 * advances simulated time until the service posts an event.
 */
package music.search.player.mp3player.cut.music;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.os.Looper;
import android.provider.MediaStore;
import android.support.v4.media.session.MediaSessionCompat;
import android.view.KeyEvent;
import android.widget.TextView;

import androidx.preference.PreferenceManager;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.net.ServerSocket;
import java.time.Duration;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import app.imageloader.LoadTask;
import artwork.ArtworkLoader;
import app.music.util.MediaUtils;
import app.music.util.PlaybackSessionCallback;
import app.music.util.PlaybackService;
import host.AppHost;
import host.SampleMedia;

/**
 * The playback service's jobs from the launcher: MainActivity binds it; a list of three songs,
 * played as the list menus play it, moves through next, previous, completion, repeat and
 * shuffle, with the metachanged events, the now-playing bar and the notification following.
 */
@RunWith(RobolectricTestRunner.class)
public class PlaybackServiceJobsTest {

    /**
     * Collects every String posted on the EventBus, in order; playToEnd clears it and uses its
     * first new entry as the sign of a change.
     */
    public static final class Recorder {
        public final List<String> events = new ArrayList<>();

        @Subscribe
        public void onMessageEvent(String event) {
            events.add(event);
        }
    }

    private AppHost host;
    private MainActivity main;
    private PlaybackService ps;
    private final Recorder recorder = new Recorder();
    /**
     * Parallel arrays: titles[i] is the title of song ids[i].
     */
    private final long[] ids = new long[3];
    private final String[] titles = new String[3];

    @Before
    public void start() throws Exception {
        host = new AppHost(SampleMedia.library(new File("target/service-media")));
        Intent launcher = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).setPackage(host.app.getPackageName());
        main = (MainActivity) host.start(launcher);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        host.idle();
        // Sorting by _id makes ids hold the three lowest ids; with fewer rows the loop stops early
        // and the remaining slots stay 0.
        try (Cursor c = host.app.getContentResolver().query(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI,
                new String[]{"_id", "title"}, null, null, "_id")) {
            for (int i = 0; i < 3 && c.moveToNext(); i++) {
                ids[i] = c.getLong(0);
                titles[i] = c.getString(1);
            }
        }
        EventBus.getDefault().register(recorder);
    }

    @After
    public void stop() {
        EventBus.getDefault().unregister(recorder);
    }

    /**
     * Fetches the host's running Service_Playbck by class name, for the fields the public service
     * interface does not expose.
     */
    private Service_Playbck service() {
        return (Service_Playbck) host.service(Service_Playbck.class.getName());
    }

    /** The list menus' "play": LoadTask 1 hands the ids to MediaUtils.playIds. */
    private void playList() {
        // Runs the task synchronously on the test thread, then idles, and only then reads the
        // service reference it used.
        new LoadTask(main, ids, null).run();
        host.idle();
        ps = MediaUtils.playbackService;
    }

    /** Lets the playing song run until the service reports a change (the samples last 2 to 5 s). */
    private void playToEnd() {
        // Idles in 100 ms steps for at most 10 simulated seconds, stopping at the first event; if
        // none arrives it returns quietly and the caller's assertions decide.
        recorder.events.clear();
        for (int i = 0; i < 100 && recorder.events.isEmpty(); i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        }
    }

    private String barTitle() {
        return ((TextView) main.nowPlayingView.findViewById(R.id.title)).getText().toString();
    }

    private String notificationTitle() {
        NotificationManager nm = (NotificationManager) host.app.getSystemService(Context.NOTIFICATION_SERVICE);
        // Prefers the notification posted under NOTIFICATION_ID and falls back to the one last
        // passed to startForeground.
        Notification n = shadowOf(nm).getNotification(Service_Playbck.NOTIFICATION_ID);
        if (n == null) {
            n = shadowOf(service()).getLastForegroundNotification();
        }
        return n.extras.getCharSequence(Notification.EXTRA_TITLE).toString();
    }

    @Test
    public void mainActivityBindsTheService() {
        assertNotNull(MediaUtils.playbackService);
        assertNotNull(MainActivity.playbackService);
        assertTrue(service().bound);
    }

    @Test
    public void aListOfThreePlaysWithBarAndNotificationFollowing() throws Exception {
        playList();
        assertEquals(ids[0], ps.getCurrentId());
        assertTrue(ps.isPlaying());
        assertTrue(recorder.events.contains("music.search.player.mp3player.cut.music.metachanged"));
        assertEquals(titles[0], barTitle());
        assertEquals(titles[0], notificationTitle());

        // The idle lets the bar update before its title is read.
        ps.gotoNext(true);
        host.idle();
        assertEquals(ids[1], ps.getCurrentId());
        assertEquals(titles[1], barTitle());
        assertEquals(titles[1], notificationTitle());

        // Previous from the second song goes back to the first.
        ps.prev(true);
        assertEquals(ids[0], ps.getCurrentId());
        // Previous from the first song wraps to the last.
        ps.prev(true);
        assertEquals(ids[2], ps.getCurrentId());
    }

    @Test
    public void completionMovesOnAndRepeatDecidesTheEnd() throws Exception {
        playList();
        playToEnd();
        assertEquals(ids[1], ps.getCurrentId());
        assertTrue(ps.isPlaying());

        // Mode 1 replays the same song on completion, mode 0 moves on and stops after the last
        // song, and mode 2 wraps from the last song to the first.
        ps.setRepeatMode(1);
        playToEnd();
        assertEquals(ids[1], ps.getCurrentId());
        assertTrue(ps.isPlaying());

        ps.setRepeatMode(0);
        playToEnd();
        assertEquals(ids[2], ps.getCurrentId());
        playToEnd();
        assertFalse(ps.isPlaying());

        ps.setRepeatMode(2);
        // Playback stopped at the end of the queue, so it is restarted before testing the wrap.
        ps.play();
        playToEnd();
        assertEquals(ids[0], ps.getCurrentId());
        assertTrue(ps.isPlaying());

        // A file outside the library plays without a queue and stops at its end.
        ps.playFile(SampleMedia.wav(new File("target/service-outside"), "lone", 1).getPath());
        ps.play();
        assertTrue(ps.isPlaying());
        playToEnd();
        assertFalse(ps.isPlaying());
    }

    /** Play from the media session with nothing queued there queues one artist's songs. */
    @Test
    public void sessionPlayQueuesOneArtistsSongs() {
        Service_Playbck s = service();
        // As the session hands a controller's play to the service's callback.
        new PlaybackSessionCallback(s).onPlay();
        // All three queued items carry the same subtitle, which is the artist.
        assertEquals(3, s.sessionQueue.size());
        String artist = s.sessionQueue.get(0).getDescription().getSubtitle().toString();
        for (MediaSessionCompat.QueueItem item : s.sessionQueue) {
            assertEquals(artist, item.getDescription().getSubtitle().toString());
        }
    }

    /** When casting ends the song goes on playing here, and the file server closes. */
    @Test
    public void castEndResumesHereAndClosesTheFileServer() throws Exception {
        playList();
        Service_Playbck s = service();
        // Casting pauses the local player; the file server's socket is captured before the cast
        // session is cleared with null.
        s.setCastPlayback(true);
        assertFalse(s.playerHolder.player.isPlaying());
        ServerSocket socket = ArtworkLoader.server.socket;
        s.attachCastSession(null);
        assertTrue(s.playerHolder.player.isPlaying());
        assertTrue(ps.isPlaying());
        assertTrue(socket.isClosed());
    }

    @Test
    public void shufflePlaysEachSongOnceThenEnds() throws Exception {
        playList();
        ps.setShuffleMode(1);
        Set<Long> heard = new HashSet<>();
        heard.add(ps.getCurrentId());
        playToEnd();
        heard.add(ps.getCurrentId());
        playToEnd();
        heard.add(ps.getCurrentId());
        assertEquals(3, heard.size());
        assertTrue(ps.isPlaying());
        playToEnd();
        assertFalse(ps.isPlaying());
    }

    @Test
    public void queueEditsKeepTheCurrentSong() throws Exception {
        playList();
        // Play next lands right after the current song.
        ps.enqueue(new long[]{ids[2]}, 2);
        assertArrayEquals(new long[]{ids[0], ids[2], ids[1], ids[2]}, ps.getQueue());
        // Removing the playing song plays the one that takes its place.
        assertEquals(1, ps.removeTracks(0, 0));
        assertEquals(ids[2], ps.getCurrentId());
        assertTrue(ps.isPlaying());
        // Moving the playing song from position 0 to 2 turns the queue into 1, 2, 2, and the queue
        // position follows it to 2.
        ps.moveQueueItem(0, 2);
        assertArrayEquals(new long[]{ids[1], ids[2], ids[2]}, ps.getQueue());
        assertEquals(2, ps.getQueuePosition());
        // Every occurrence of ids[2] goes, 2 in all, and the remaining song ids[1] becomes
        // current.
        assertEquals(2, ps.removeFromQueue(new long[]{ids[2]}));
        assertArrayEquals(new long[]{ids[1]}, ps.getQueue());
        assertEquals(ids[1], ps.getCurrentId());
    }

    @Test
    public void headsetButtonTogglesPlayback() throws Exception {
        playList();
        // One down-and-up press of play/pause pauses playback and leaves the song unchanged.
        for (int action : new int[]{KeyEvent.ACTION_DOWN, KeyEvent.ACTION_UP}) {
            new MediaBtnIntentReceiver().onReceive(main, new Intent(Intent.ACTION_MEDIA_BUTTON)
                    .putExtra(Intent.EXTRA_KEY_EVENT, new KeyEvent(0, 0, action, KeyEvent.KEYCODE_MEDIA_PLAY_PAUSE, 0)));
        }
        host.idle();
        assertFalse(ps.isPlaying());
        assertEquals(ids[0], ps.getCurrentId());
    }

    @Test
    public void headsetLongPressOpensTheAppInAutoShuffle() throws Exception {
        // Two down events 1.5 s apart with repeat counts 0 and 1 model the button held down; the
        // up event at 2600 ends the hold.
        for (int repeat = 0; repeat < 2; repeat++) {
            new MediaBtnIntentReceiver().onReceive(host.app, new Intent(Intent.ACTION_MEDIA_BUTTON).putExtra(Intent.EXTRA_KEY_EVENT,
                    new KeyEvent(1000, 1000 + 1500 * repeat, KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_HEADSETHOOK, repeat)));
        }
        host.idle();
        new MediaBtnIntentReceiver().onReceive(host.app, new Intent(Intent.ACTION_MEDIA_BUTTON).putExtra(Intent.EXTRA_KEY_EVENT,
                new KeyEvent(1000, 2600, KeyEvent.ACTION_UP, KeyEvent.KEYCODE_HEADSETHOOK, 0)));
        host.idle();
        assertTrue(host.top() != main);
        assertTrue(MediaUtils.playbackService.isPlaying());
        // The queue holds 6 songs, the whole sample library, not just the three used elsewhere.
        assertEquals(6, MediaUtils.playbackService.getQueue().length);
    }

    @Test
    public void sleepTimerPausesAtItsDeadline() throws Exception {
        playList();
        // Repeat mode 2 keeps the short samples playing past the end of the queue, so only the
        // timer can stop playback.
        ps.setRepeatMode(2);
        // As the sleep timer dialog saves it: one minute from now.
        PreferenceManager.getDefaultSharedPreferences(main).edit().putInt("time_out", 60).putBoolean("timeout_enabled", true).apply();
        // Stores the timer's start as now; with time_out 60 the deadline falls one minute later,
        // between the 30 s and 61 s checks.
        main.getSharedPreferences("Music", Context.MODE_PRIVATE).edit().putLong("timerkey", System.currentTimeMillis()).apply();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(30));
        assertTrue(ps.isPlaying());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(31));
        assertFalse(ps.isPlaying());
    }
}
