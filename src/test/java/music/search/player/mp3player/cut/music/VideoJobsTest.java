/*
 * Drives the video side of the app under Robolectric, each test building its own temporary "Clips"
 * folder of three small .mp4 files with a.srt beside a, and an AppHost over it. ShadowMediaPlayer
 * is told that each source lasts 60 s, so the video views prepare and play. waitFor advances the
 * looper and real time together until a condition holds and fails the test otherwise, covering
 * loaders that run on other threads. Tests reach the player from the launcher, through play() and
 * a path list, or through VIEW and SEND intents, then press buttons and menu items and check
 * paths, titles and subtitle text.
 */
package music.search.player.mp3player.cut.music;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkCapabilities;
import android.net.Uri;
import android.os.Looper;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowNetworkCapabilities;
import org.robolectric.shadows.ShadowSettings;

import org.robolectric.RuntimeEnvironment;


import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.nio.charset.Charset;
import java.util.ArrayList;
import java.util.function.BooleanSupplier;

import app.media.MediaUtils;
import app.ui4.HomeFragment;
import app.videofolders.AlbumFragment;
import app.videofolders.SubtitleDetailFragment;
import host.AppHost;
import music.search.player.mp3player.cut.music.video.vidplyr.VideoActivity;
import music.search.player.mp3player.cut.music.video.vidplyr.services.videoflt;
import subtitle.SubDelayDialog;
import subtitle.SubtitleDialogFragment;
import captions.SubtitleFetcher;
import lru.LruMemoryCache;
import subtitles.SubtitleDocument;

/**
 * The video area's jobs from the start: the videos tab and a folder's list, playing a list
 * (next, previous, repeat), a video opened from another app, the SRT cue at its time and the
 * delay, subtitle search and download, and the popup player.
 */
@RunWith(RobolectricTestRunner.class)
public class VideoJobsTest {
    /**
     * Gives each test a fresh directory that is removed afterwards, so clips() can create "Clips"
     * again every time.
     */
    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    /**
     * Two cues with CRLF endings: 1000 to 2500 ms with two lines and italic tags, and 4000 to 5000
     * ms.
     */
    static final String SRT = "1\r\n00:00:01,000 --> 00:00:02,500\r\nHello <i>there</i>\r\nsecond line\r\n\r\n"
            + "2\r\n00:00:04,000 --> 00:00:05,000\r\nBye\r\n";

    /**
     * Encodes and decodes with the same charset name, so the bytes read back as the given text.
     */
    static SubtitleDocument parse(int kind, String text, String charset) throws Exception {
        return new LruMemoryCache(kind).parse(new ByteArrayInputStream(text.getBytes(charset)), charset);
    }

    /** SRT: each cue shows from its start to its end, lines joined by a break. */
    @Test
    public void srtCueShowsAtItsTime() throws Exception {
        // The fetcher is bound to a bare TextView and given the parsed document directly, with no
        // player behind it.
        SubtitleFetcher fetcher = new SubtitleFetcher(new TextView(RuntimeEnvironment.getApplication()));
        fetcher.document = parse(3, SRT, "UTF-8");
        assertEquals(2, fetcher.document.captions.size());
        // Trace: 999 is before the first start of 1000, 1000 and 2499 lie inside, 2500 is the end
        // and shows nothing, so the end is exclusive; 4500 falls in the second cue.
        assertNull(fetcher.captionAt(999));
        assertEquals("Hello <i>there</i><br />second line", fetcher.captionAt(1000).content);
        assertEquals("Hello <i>there</i><br />second line", fetcher.captionAt(2499).content);
        assertNull(fetcher.captionAt(2500));
        assertEquals("Bye", fetcher.captionAt(4500).content);
    }






    /**
     * Overwrites the file with the UTF-8 bytes of text.
     */
    static void write(File f, String text) throws Exception {
        try (FileOutputStream out = new FileOutputStream(f)) {
            out.write(text.getBytes(Charset.forName("UTF-8")));
        }
    }

    /** Three small video files (newest first: a, b, c) and a.srt beside a, in a folder "Clips". */
    File clips() throws Exception {
        // Fails if "Clips" already exists in this test's temporary folder, so it is called once
        // per test.
        File dir = tmp.newFolder("Clips");
        long now = System.currentTimeMillis();
        String[] names = {"a", "b", "c"};
        for (int i = 0; i < 3; i++) {
            File f = new File(dir, names[i] + ".mp4");
            write(f, "video " + i);
            // Ages each file 100 s more than the one before: a is now, b is 100 s older, c 200 s
            // older.
            f.setLastModified(now - i * 100000L);
        }
        write(new File(dir, "a.srt"), SRT);
        return dir;
    }

    /** The host over the folder, each video a minute long. */
    static AppHost host(File dir) {
        AppHost host = new AppHost(dir);
        // Set after the host is built and before any player prepares; each source reports 60000 ms
        // and no preparation delay.
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(60000, 0));
        return host;
    }

    /** Runs the app (20 ms of its clock and of real time per step) until done. */
    static void waitFor(AppHost host, BooleanSupplier done) throws InterruptedException {
        // At most 150 steps of 20 ms on both clocks, about 3 s, then the assertion fails the test
        // if done still does not hold.
        for (int i = 0; i < 150 && !done.getAsBoolean(); i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(20));
            host.idle();
        }
        assertTrue(done.getAsBoolean());
    }

    VideoActivity play(AppHost host, File dir, int position) {
        ArrayList<String> paths = new ArrayList<>();
        // The list is a, b, c in that order, so position 0 is a.mp4 and 2 is c.mp4.
        for (String n : new String[]{"a", "b", "c"}) paths.add(new File(dir, n + ".mp4").getPath());
        MediaUtils.playVideos(host.app, paths, position);
        host.idle();
        return (VideoActivity) host.top();
    }

    /** From the launcher: the Videos tab lists the folder, a tap lists its videos, a tap plays one. */
    @Test
    public void videosTabListsFolderAndPlaysTappedVideo() throws Exception {
        File dir = clips();
        AppHost host = host(dir);
        MainActivity main = (MainActivity) host.start(new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).setPackage(host.app.getPackageName()));
        HomeFragment home = (HomeFragment) main.getSupportFragmentManager().findFragmentById(R.id.container_body);
        // Tab 4 is selected without animation so its fragment is created at once.
        home.viewPager.setCurrentItem(4, false);
        host.idle();
        AlbumFragment folders = null;
        for (Fragment f : home.getChildFragmentManager().getFragments()) if (f instanceof AlbumFragment) folders = (AlbumFragment) f;
        // Copied into an unassigned local because folders is reassigned in the loop and the lambda
        // needs an effectively final value.
        AlbumFragment tab = folders;
        waitFor(host, () -> tab.adapter.getItemCount() == 1);
        model.DirectoryItem item = (model.DirectoryItem) tab.adapter.getItem(0);
        assertEquals("Clips", item.name);
        assertEquals(3, item.videoCount);
        // Measure and layout at 360 by 640 create the row views so child 0 can be clicked.
        tab.recyclerView.measure(0, 0);
        tab.recyclerView.layout(0, 0, 360, 640);
        tab.recyclerView.getChildAt(0).performClick();
        host.idle();
        // The folder's video list replaces the home fragment in container_body.
        SubtitleDetailFragment list = (SubtitleDetailFragment) main.getSupportFragmentManager().findFragmentById(R.id.container_body);
        waitFor(host, () -> list.adapter.getItemCount() == 3);
        // Both newest-first and by-name order put b.mp4 at index 1.
        assertEquals("b.mp4", list.adapter.getItem(1).name);
        list.recyclerView.measure(0, 0);
        list.recyclerView.layout(0, 0, 360, 640);
        list.recyclerView.getChildAt(1).performClick();
        host.idle();
        VideoActivity video = (VideoActivity) host.top();
        assertEquals(new File(dir, "b.mp4").getPath(), video.currentPath);
        assertEquals("b.mp4", video.titleText.getText().toString());
    }

    /** Next and previous move through the list; repeat all wraps; shuffle keeps its history. */
    @Test
    public void nextAndPreviousMoveThroughTheList() throws Exception {
        File dir = clips();
        AppHost host = host(dir);
        VideoActivity video = play(host, dir, 0);
        // Next is pressed only once the first video plays.
        waitFor(host, () -> video.videoView.isPlaying());
        video.findViewById(R.id.playlist_next).performClick();
        host.idle();
        assertEquals(new File(dir, "b.mp4").getPath(), video.videoView.videoPath);
        video.findViewById(R.id.playlist_next).performClick();
        host.idle();
        assertEquals(new File(dir, "c.mp4").getPath(), video.currentPath);
        waitFor(host, () -> video.videoView.isPlaying());
        video.findViewById(R.id.playlist_previous).performClick();
        host.idle();
        assertEquals(new File(dir, "b.mp4").getPath(), video.currentPath);
        // Making c current without playing it sets up the wrap: with repeat all, next from index 2
        // goes to index 0, a.mp4.
        video.currentIndex = 2;
        shadowOf(video).clickMenuItem(R.id.repeat_all);
        video.findViewById(R.id.playlist_next).performClick();
        host.idle();
        assertEquals(new File(dir, "a.mp4").getPath(), video.currentPath);

        // shuffle, repeat off: previous returns to the second one played, and after each has
        // played once the player ends
        shadowOf(video).clickMenuItem(R.id.repeat_all);
        // The earlier repeat_all click toggles repeat off again before shuffle is turned on.
        shadowOf(video).clickMenuItem(R.id.shuffle);
        video.findViewById(R.id.playlist_next).performClick();
        host.idle();
        String second = video.currentPath;
        video.findViewById(R.id.playlist_next).performClick();
        host.idle();
        String third = video.currentPath;
        // Starting from a, the two shuffled picks must be b and c in some order, so all three
        // paths differ.
        assertEquals(3, new java.util.HashSet<>(java.util.Arrays.asList(new File(dir, "a.mp4").getPath(), second, third)).size());
        video.findViewById(R.id.playlist_previous).performClick();
        host.idle();
        // Previous returns along the shuffle history rather than picking at random, and next then
        // replays the history forward.
        assertEquals(second, video.currentPath);
        video.findViewById(R.id.playlist_next).performClick();
        host.idle();
        assertEquals(third, video.currentPath);
        // With all three played, repeat off and nothing left in the shuffle, completion closes the
        // player.
        video.onCompletion();
        assertTrue(video.isFinishing());
    }

    /** The video's SRT loads after prepare; its cue shows at its time, and the delay dialog shifts it. */
    @Test
    public void subtitleShowsCueAtItsTimeAndDelayShiftsIt() throws Exception {
        File dir = clips();
        AppHost host = host(dir);
        VideoActivity video = play(host, dir, 0);
        // The subtitle manager finds a.srt beside a.mp4 once the player has prepared.
        waitFor(host, () -> video.subtitleManager != null && video.subtitleManager.document != null);
        // Stops the manager's own ticking so the subtitle text changes only on the test's tick
        // calls.
        video.subtitleManager.executor.shutdownNow();
        video.videoView.pause();
        // 1200 ms is inside the first cue, 1000 to 2500.
        video.videoView.player.seekTo(1200);
        host.idle();
        video.subtitleManager.tick(null);
        host.idle();
        // On screen the italic tags are dropped and the line break becomes a newline.
        assertEquals("Hello there\nsecond line", video.subtitleText.getText().toString());
        shadowOf(video).clickMenuItem(R.id.delay_sub);
        host.idle();
        SubDelayDialog delay = (SubDelayDialog) video.getSupportFragmentManager().findFragmentByTag("sub_delay");
        // Ten shifts of 100 ms delay the cues by 1000 ms, so the first cue runs 2000 to 3500 and
        // 1200 shows nothing.
        for (int i = 0; i < 10; i++) delay.shift(100);
        video.subtitleManager.tick(null);
        host.idle();
        assertEquals("", video.subtitleText.getText().toString());
        // 2300 ms lies inside the delayed cue, 2000 to 3500.
        video.videoView.player.seekTo(2300);
        host.idle();
        video.subtitleManager.tick(null);
        host.idle();
        assertTrue(video.subtitleText.getText().toString().startsWith("Hello there"));
    }

    /** Search by name finds the SRT in the stand-in's folder; a tap downloads it and the player loads it. */
    @Test
    public void subtitleSearchFindsAndDownloads() throws Exception {
        File dir = clips();
        // Removed so the only subtitle the player can load is the downloaded one.
        new File(dir, "a.srt").delete();
        File folder = tmp.newFolder("server");
        write(new File(folder, "Holiday.en.srt"), SRT);
        // The search reads its results from the folder named by this property; it is cleared in
        // finally so later tests do not see it.
        System.setProperty("opensub4j.folder", folder.getPath());
        try {
            AppHost host = host(dir);
            ConnectivityManager cm = (ConnectivityManager) host.app.getSystemService(Context.CONNECTIVITY_SERVICE);
            // Gives the active network a Wi-Fi transport before playback starts, for the download
            // dialog's network check.
            NetworkCapabilities wifi = ShadowNetworkCapabilities.newInstance();
            shadowOf(wifi).addTransportType(NetworkCapabilities.TRANSPORT_WIFI);
            shadowOf(cm).setNetworkCapabilities(cm.getActiveNetwork(), wifi);
            VideoActivity video = play(host, dir, 0);
            waitFor(host, () -> video.videoView.isPlaying());
            shadowOf(video).clickMenuItem(R.id.down_sub);
            host.idle();
            SubtitleDialogFragment search = (SubtitleDialogFragment) video.getSupportFragmentManager().findFragmentByTag("subdwnld");
            search.nameInput.setText("Holiday");
            search.getView().findViewById(R.id.btn_ok).performClick();
            // "Holiday" matches only Holiday.en.srt, so one result row appears.
            waitFor(host, () -> search.adapter.getItemCount() == 1);
            RecyclerView rv = search.getView().findViewById(R.id.rv);
            rv.measure(0, 0);
            rv.layout(0, 0, 360, 400);
            rv.getChildAt(0).performClick();
            waitFor(host, () -> video.subtitleManager != null && video.subtitleManager.document != null);
            // The downloaded file is the same SRT, so it parses to two cues.
            assertEquals(2, video.subtitleManager.document.captions.size());
        } finally {
            System.clearProperty("opensub4j.folder");
        }
    }

    /** The popup plays the current video in the floating window; its next button moves on. */
    @Test
    public void popupPlaysInFloatingWindow() throws Exception {
        File dir = clips();
        AppHost host = host(dir);
        // Grants the overlay permission the floating window needs.
        ShadowSettings.setCanDrawOverlays(true);
        // Starts at index 1, so the popup should take over b.mp4.
        VideoActivity video = play(host, dir, 1);
        waitFor(host, () -> video.videoView.isPlaying());
        shadowOf(video).clickMenuItem(R.id.action_popup);
        host.idle();
        // The popup service is fetched from the host by class name once the menu item has started
        // it.
        videoflt popup = (videoflt) host.service(videoflt.class.getName());
        assertNotNull(popup);
        assertEquals(new File(dir, "b.mp4").getPath(), popup.videoView.videoPath);
        waitFor(host, () -> popup.videoView.isPlaying());
        popup.btnPlaylistNext.performClick();
        // Next switches the popup's path at once, without running the looper.
        assertEquals(new File(dir, "c.mp4").getPath(), popup.videoView.videoPath);
        // After 300 ms of looper time the full-screen player is closing, leaving playback to the
        // popup.
        shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(300));
        assertTrue(video.isFinishing());
    }

    /**
     * A video opened from another app (VIEW of a file) plays in the player; repeat one plays it
     * again, a second VIEW plays the new file, and without repeat its end closes the player.
     */
    @Test
    public void viewIntentOpensVideo() throws Exception {
        File dir = clips();
        AppHost host = host(dir);
        File c = new File(dir, "c.mp4");
        // A VIEW intent with a file URI opens the player directly on that path.
        VideoActivity video = (VideoActivity) host.start(new Intent(Intent.ACTION_VIEW).setDataAndType(Uri.fromFile(c), "video/*"));
        assertEquals(c.getPath(), video.currentPath);
        waitFor(host, () -> video.videoView.isPlaying());
        shadowOf(video).clickMenuItem(R.id.repeat_one);
        // Kept so the test can check that repeat one builds a new player for the replay.
        Object ended = video.videoView.player;
        video.onCompletion();
        assertFalse(video.isFinishing());
        assertNotSame(ended, video.videoView.player);
        assertEquals(c.getPath(), video.videoView.videoPath);
        File a = new File(dir, "a.mp4");
        video.onNewIntent(new Intent(Intent.ACTION_VIEW).setDataAndType(Uri.fromFile(a), "video/*"));
        assertEquals(a.getPath(), video.videoView.videoPath);
        // A second click on repeat one turns it off, so the next completion closes the player.
        shadowOf(video).clickMenuItem(R.id.repeat_one);
        video.onCompletion();
        assertTrue(video.isFinishing());
    }

    /** A video shared from another app (no file path) plays, and the subtitle file picker opens. */
    @Test
    public void sharedVideoPlaysAndSubtitlePickerOpens() throws Exception {
        File dir = clips();
        AppHost host = host(dir);
        // SEND carries the video only as EXTRA_STREAM, with no intent data.
        VideoActivity video = (VideoActivity) host.start(new Intent(Intent.ACTION_SEND).setType("video/*")
                .putExtra(Intent.EXTRA_STREAM, Uri.fromFile(new File(dir, "b.mp4"))));
        waitFor(host, () -> video.videoView.isPlaying());
        shadowOf(video).clickMenuItem(R.id.sel_sub_file);
        host.idle();
        // The subtitle file picker is shown as a fragment tagged "subtitle".
        assertNotNull(video.getSupportFragmentManager().findFragmentByTag("subtitle"));
    }
}
