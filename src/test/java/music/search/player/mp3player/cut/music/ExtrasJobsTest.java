/*
 * Drives the app's outside entry points and side screens through an AppHost over a sample library
 * built on disk. Each test starts a screen or service with a real Intent and advances both the
 * Robolectric main looper and the host's background work until the expected state shows. The
 * stores are test doubles: BillingClient's owned purchases are set per test and cleared after
 * each, and the wear message is delivered straight to the listener's binder. The song file and
 * host are created anew before every test.
 */
package music.search.player.mp3player.cut.music;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.net.Uri;
import android.os.Looper;
import android.provider.MediaStore;
import android.view.View;
import android.widget.TextView;

import androidx.preference.PreferenceManager;

import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.Purchase;
import com.google.android.gms.wearable.WearableListenerService;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowSettings;

import java.io.File;
import java.time.Duration;
import java.util.Collections;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.function.BooleanSupplier;

import app.async.AsyncTaskBase;
import app.music.util.MediaUtils;
import host.AppHost;
import host.SampleMedia;

/**
 * The outside entries and the rest, each from its start: remove ads, remote config, the wear
 * remote, the open-with preview and the floating preview.
 */
@RunWith(RobolectricTestRunner.class)
public class ExtrasJobsTest {

    /**
     * The app under test, with helpers to start activities, find running services and run pending
     * background work.
     */
    private AppHost host;
    private File song;

    @Before
    public void setUp() throws Exception {
        // SampleMedia builds the song library under this folder and returns the folder the songs
        // are in.
        File dir = SampleMedia.library(new File("target/extras-media"));
        // Absolute, so Uri.fromFile yields a full file path for the VIEW intents.
        song = new File(dir, "02_river.mp3").getAbsoluteFile();
        host = new AppHost(dir);
    }

    @After
    public void tearDown() {
        // The owned purchases are static in the billing double, so a purchase set in one test
        // would otherwise still be owned in the next.
        BillingClient.setOwnedPurchasesForTest(null);
    }

    /** Runs the main looper in 100 ms steps until the condition holds (at most 10 s). */
    private void waitFor(BooleanSupplier condition) throws InterruptedException {
        // Each pass advances the looper's clock by 100 ms and runs the host's queued work. The
        // short real sleep gives worker threads time to post their results back.
        for (int i = 0; i < 100 && !condition.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            host.idle();
            Thread.sleep(10);
        }
        // Checked once more after the loop, so a condition that never comes true fails the test
        // here instead of passing silently.
        assertTrue(condition.getAsBoolean());
    }

    /**
     * An explicit component sends the intent to this screen whatever its action or data.
     */
    private Activity open(Class<? extends Activity> screen, Intent intent) {
        return host.start(intent.setComponent(new ComponentName(host.app, screen)));
    }

    /** The billing stand-in owns nothing, so the screen says not purchased; a test's purchase is restored. */
    @Test
    public void removeAdsShowsNotPurchasedThenRestoresAPurchase() throws Exception {
        // A new Intent with no action: the screen is reached only by its component.
        Activity_rmv_ads screen = (Activity_rmv_ads) open(Activity_rmv_ads.class, new Intent());
        // Lets the billing connection and the owned-purchase query finish before the status text
        // is read.
        host.idle();
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(host.app);
        assertEquals(host.app.getString(R.string.rmv_ads_not_purchased), screen.statusView.getText().toString());
        assertFalse(prefs.getBoolean("key_ip", false));
        // the buy button asks the store, which has nothing for sale: still not purchased
        screen.findViewById(R.id.rmv_ads_buy).performClick();
        host.idle();
        assertFalse(prefs.getBoolean("key_ip", false));

        // a pending purchase unlocks nothing; a paid one is restored on opening the screen
        BillingClient.setOwnedPurchasesForTest(Collections.singletonList(
                new Purchase("{\"productId\":\"premiumuser\",\"purchaseState\":4,\"purchaseToken\":\"t1\"}", "")));
        // A fresh screen is opened for each purchase state, because the restore runs when the
        // screen opens.
        Activity_rmv_ads pending = (Activity_rmv_ads) open(Activity_rmv_ads.class, new Intent());
        host.idle();
        assertFalse(prefs.getBoolean("key_ip", false));
        assertEquals(host.app.getString(R.string.rmv_ads_not_purchased), pending.statusView.getText().toString());

        BillingClient.setOwnedPurchasesForTest(Collections.singletonList(
                new Purchase("{\"productId\":\"premiumuser\",\"purchaseState\":1,\"purchaseToken\":\"t2\"}", "")));
        Activity_rmv_ads restored = (Activity_rmv_ads) open(Activity_rmv_ads.class, new Intent());
        host.idle();
        assertTrue(prefs.getBoolean("key_ip", false));
        assertEquals(host.app.getString(R.string.rmv_ads_purchased), restored.statusView.getText().toString());
    }

    /** After the start, the fetch completes from the defaults and MultiTask 1 copies them. */
    @Test
    public void remoteConfigDefaultsReachThePreferences() throws Exception {
        // A launcher intent limited to the app's package, so it resolves to MainActivity as a
        // home-screen tap would.
        Intent launcher = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).setPackage(host.app.getPackageName());
        MainActivity main = (MainActivity) host.start(launcher);
        // inter_delay_sec appearing is taken as the sign that the copy into the preferences has
        // run; the next assertions read the defaults it carried.
        waitFor(() -> main.prefs.contains("inter_delay_sec"));
        assertEquals(4L, main.prefs.getLong("min_rate", -1));
        assertTrue(main.prefs.getBoolean("show_interstitial", false));
        assertEquals(60L, main.prefs.getLong("inter_delay_sec", -1));
    }

    /**
     * A wear message "next", delivered as the host does, moves the player to the next song, and
     * the title sent back to the watch (MultiTask 2) fails on no worker thread.
     */
    @Test
    public void wearNextMovesThePlayerOn() throws Exception {
        // Uncaught exceptions from worker threads are collected in a list that is safe to append
        // to from those threads while the test thread reads it.
        java.util.List<Throwable> failures = new java.util.concurrent.CopyOnWriteArrayList<>();
        // The earlier handler is kept so it can be put back once the worker threads have gone
        // quiet.
        Thread.UncaughtExceptionHandler before = Thread.getDefaultUncaughtExceptionHandler();
        Thread.setDefaultUncaughtExceptionHandler((thread, e) -> failures.add(e));
        Intent launcher = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).setPackage(host.app.getPackageName());
        MainActivity main = (MainActivity) host.start(launcher);
        // The playback service is bound asynchronously after launch, so the queue cannot be used
        // before this.
        waitFor(() -> MediaUtils.playbackService != null);
        long[] ids;
        // Ordered by _id, so ids[0] and ids[1] are the first two queue entries and ids[1] is the
        // song expected after "next".
        try (Cursor c = host.app.getContentResolver().query(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI,
                new String[]{"_id"}, null, null, "_id")) {
            ids = new long[c.getCount()];
            for (int i = 0; c.moveToNext(); i++) ids[i] = c.getLong(0);
        }
        MediaUtils.playIds(main, ids, 0, false);
        host.idle();
        assertEquals(0, MediaUtils.playbackService.getQueuePosition());

        // The listener service is built and created without starting it. Binding it with the
        // listener action returns the binder the wearable host would call.
        DataLayerListenerService listener = Robolectric.buildService(DataLayerListenerService.class).create().get();
        WearableListenerService.ListenerBinder binder = (WearableListenerService.ListenerBinder)
                listener.onBind(new Intent(WearableListenerService.BIND_LISTENER_INTENT_ACTION));
        // The message from node "watch" on path "/cmd" with the bytes of "next", as the host
        // dispatches it.
        binder.dispatchMessage("watch", "/cmd", "next".getBytes());
        waitFor(() -> {
            try {
                // Reading the position can throw while the service is changing songs; that case
                // counts as not yet moved.
                return MediaUtils.playbackService.getQueuePosition() == 1;
            } catch (Exception e) {
                return false;
            }
        });
        assertEquals(ids[1], MediaUtils.playbackService.getCurrentId());
        // Waits until the shared executor has no running task, so any exception from the reply to
        // the watch has reached the handler before the list is checked.
        waitFor(() -> ((ThreadPoolExecutor) AsyncTaskBase.EXECUTOR).getActiveCount() == 0);
        Thread.setDefaultUncaughtExceptionHandler(before);
        // An empty list means no worker thread ended with an uncaught exception.
        assertEquals(Collections.emptyList(), failures);
    }

    /** VIEW of an audio file: the preview finds the song, plays it to its end and offers its actions. */
    @Test
    public void openWithPlaysTheFileToItsEnd() throws Exception {
        // A file Uri with a wildcard audio type, as a file manager would send.
        Intent view = new Intent(Intent.ACTION_VIEW).setDataAndType(Uri.fromFile(song), "audio/*");
        Activity_openwith preview = (Activity_openwith) open(Activity_openwith.class, view);
        waitFor(() -> preview.mediaPlayer != null && preview.mediaPlayer.isPlaying());
        // The title comes from the media store's tag, not the file name, which shows the preview
        // matched the file to its library row.
        assertEquals("River Song", preview.titleView.getText().toString());
        // A row id of at least 1 shows the lookup found the song.
        assertTrue(preview.songId >= 1);
        assertTrue(preview.findViewById(R.id.openwith_cut).isEnabled());
        int duration = preview.duration;
        assertTrue(duration >= 3000);

        // Moving the looper's clock a second past the duration lets the player reach its end.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(duration + 1000));
        assertFalse(preview.mediaPlayer.isPlaying());
        // At completion the progress bar is full.
        assertEquals(preview.progressBar.getMax(), preview.progressBar.getProgress());
        assertEquals(duration, preview.mediaPlayer.getCurrentPosition());
    }

    /** VIEW to the floating preview: the popup shows and plays; dropping it on close stops it. */
    @Test
    public void floatingPreviewShowsThePopupAndPlays() throws Exception {
        // Grants the overlay permission, without which the popup could not be added.
        ShadowSettings.setCanDrawOverlays(true);
        Intent view = new Intent(Intent.ACTION_VIEW).setDataAndType(Uri.fromFile(song), "audio/*");
        Activity starter = open(Audio_prev_flt.class, view);
        // Waits for both the service to start and its popup view to exist.
        waitFor(() -> host.service(fltser.class.getName()) != null
                && ((fltser) host.service(fltser.class.getName())).popupView != null);
        // The starting screen only hands the Uri to the service and then finishes.
        assertTrue(starter.isFinishing());
        fltser popup = (fltser) host.service(fltser.class.getName());
        waitFor(() -> popup.mediaPlayer != null && popup.mediaPlayer.isPlaying());
        assertEquals(View.VISIBLE, popup.progressBar.getVisibility());
        // The popup shows the file name rather than the tag title.
        assertEquals("02_river.mp3", ((TextView) popup.popupView.findViewById(R.id.flt_title)).getText().toString());

        popup.popupView.findViewById(R.id.flt_playpause).performClick();
        assertFalse(popup.mediaPlayer.isPlaying());
        // Closing removes the popup and releases the player, so both fields end up null.
        popup.popupView.findViewById(R.id.flt_close).performClick();
        assertNull(popup.popupView);
        assertNull(popup.mediaPlayer);
    }

    /** A Uri with no scheme, or another scheme, goes straight to the popup and the screen closes. */
    @Test
    public void floatingPreviewTakesUrisWithoutLookup() throws Exception {
        ShadowSettings.setCanDrawOverlays(true);
        // Uri.parse on a bare path gives a Uri with no scheme.
        Activity noScheme = open(Audio_prev_flt.class, new Intent(Intent.ACTION_VIEW).setData(Uri.parse(song.getPath())));
        assertTrue(noScheme.isFinishing());
        waitFor(() -> host.service(fltser.class.getName()) != null
                && ((fltser) host.service(fltser.class.getName())).mediaPlayer != null
                && ((fltser) host.service(fltser.class.getName())).mediaPlayer.isPlaying());
        // An http Uri is passed on without any local lookup.
        Activity http = open(Audio_prev_flt.class, new Intent(Intent.ACTION_VIEW).setData(Uri.parse("http://localhost/a.mp3")));
        assertTrue(http.isFinishing());
        // The popup service stays running after the second hand-off.
        assertNotNull(host.service(fltser.class.getName()));
    }
}
