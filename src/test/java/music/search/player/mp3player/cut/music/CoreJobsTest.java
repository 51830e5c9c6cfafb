/*
 * Checks the app's first run under Robolectric through AppHost. Each test writes the sample
 * library into its own folder under target and launches the main screen from the launcher intent.
 * It then answers the storage request, waits for background preference writes, or delivers a new
 * intent. launch advances the main looper by one second before idling the host, so tasks posted
 * with a delay at start-up have run before any assertion. The player binding is read from
 * MainActivity.serviceToken and the running service from the static MainActivity.playbackService.
 */
package music.search.player.mp3player.cut.music;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.SearchManager;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Looper;
import android.provider.MediaStore;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.DialogFragment;
import androidx.preference.PreferenceManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;

import java.io.File;
import java.time.Duration;

import app.music.util.PlaybackService;
import host.AppHost;
import host.SampleMedia;

/**
 * The start and what every screen rests on: the launcher through MyApplication, the storage
 * permission request and its answer, the remote-config values copied in the background, and a
 * later voice search reaching the running main screen.
 */
@RunWith(RobolectricTestRunner.class)
public class CoreJobsTest {
    /**
     * The two media permissions the main screen asks for, in the order it asks for them; the tests
     * deny or grant exactly these.
     */
    private static final String[] STORAGE = {"android.permission.READ_MEDIA_AUDIO", "android.permission.READ_MEDIA_VIDEO"};

    /**
     * Each call writes the six sample songs again into target/<dir>, with a different dir per
     * test. When storageGranted is false, both permissions are denied before anything starts.
     */
    private AppHost host(String dir, boolean storageGranted) throws Exception {
        AppHost host = new AppHost(SampleMedia.library(new File("target/" + dir)));
        if (!storageGranted) shadowOf(host.app).denyPermissions(STORAGE);
        return host;
    }

    private static MainActivity launch(AppHost host) {
        Intent launcher = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).setPackage(host.app.getPackageName());
        MainActivity main = (MainActivity) host.start(launcher);
        // Moves the main looper's clock one second ahead, so delayed start-up tasks run before the
        // host settles.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        host.idle();
        return main;
    }

    @Test
    public void launcherAsksForStorageAndBindsThePlayerOnceGranted() throws Exception {
        AppHost host = host("core-media-1", false);
        MainActivity main = launch(host);
        assertTrue(host.app instanceof MyApplication);
        assertSame(host.app, MyApplication.instance);

        // The launch alone must ask for storage with request code 123 and leave the player
        // unbound.
        ShadowActivity.PermissionsRequest asked = shadowOf(main).getLastRequestedPermission();
        assertNotNull(asked);
        assertEquals(123, asked.requestCode);
        assertArrayEquals(STORAGE, asked.requestedPermissions);
        assertNull(main.serviceToken);

        // The user allows: the @RequestCode(123) method runs again and binds the player service.
        shadowOf(host.app).grantPermissions(STORAGE);
        // 0 is PERMISSION_GRANTED for both entries; the shadow grant above makes any later
        // permission check agree with this result.
        main.onRequestPermissionsResult(123, STORAGE, new int[]{0, 0});
        host.idle();
        assertNotNull(main.serviceToken);
        assertFalse(main.isFinishing());
    }

    @Test
    public void refusedStorageLeavesThePlayerUnboundAndRationaleOkAsksAgain() throws Exception {
        AppHost host = host("core-media-2", false);
        MainActivity main = launch(host);
        // -1 is PERMISSION_DENIED for both entries, so the player stays unbound.
        main.onRequestPermissionsResult(123, STORAGE, new int[]{-1, -1});
        host.idle();
        assertNull(main.serviceToken);

        // Once refused, the system wants a rationale: the app explains first, and OK asks again.
        shadowOf(host.app.getPackageManager()).setShouldShowRequestPermissionRationale(STORAGE[0], true);
        // Any menu action first asks for storage.
        shadowOf(main).clickMenuItem(R.id.action_shuffle);
        host.idle();
        // The rationale is a dialog fragment found by this tag, and its message must be the app's
        // sd_permi string.
        DialogFragment rationale = (DialogFragment) main.getSupportFragmentManager().findFragmentByTag("RationaleDialogFragmentCompat");
        assertNotNull(rationale);
        AlertDialog dialog = (AlertDialog) rationale.getDialog();
        assertEquals(main.getString(R.string.sd_permi), ((TextView) dialog.findViewById(android.R.id.message)).getText().toString());
        // OK on the rationale repeats the very same request: code 123 and both permissions.
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        host.idle();
        ShadowActivity.PermissionsRequest asked = shadowOf(main).getLastRequestedPermission();
        assertEquals(123, asked.requestCode);
        assertArrayEquals(STORAGE, asked.requestedPermissions);
    }

    @Test
    public void remoteConfigDefaultsReachThePrefsInTheBackground() throws Exception {
        AppHost host = host("core-media-3", true);
        MainActivity main = launch(host);
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(main);
        // The fetch completes, then MultiTask type 1 copies the values on a worker thread and
        // commits them; its result comes back through the main looper.
        for (int i = 0; i < 250 && !prefs.contains("inter_delay_sec"); i++) {
            // Up to 250 rounds of a 20 ms sleep, about 5 s, each followed by running the main
            // looper so the worker's result is delivered; the loop ends as soon as inter_delay_sec
            // is stored.
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
        // The fallbacks -1 and false differ from the expected values 4, true and 60, so a key that
        // was never written fails the test.
        assertEquals(4L, prefs.getLong("min_rate", -1));
        assertTrue(prefs.getBoolean("show_interstitial", false));
        assertEquals(60L, prefs.getLong("inter_delay_sec", -1));
    }

    @Test
    public void laterVoiceSearchPlaysTheSongItNames() throws Exception {
        AppHost host = host("core-media-4", true);
        MainActivity main = launch(host);
        // With storage granted from the start, launch already binds the player, so the static
        // service is set.
        PlaybackService player = MainActivity.playbackService;
        assertNotNull(player);

        Intent search = new Intent(MediaStore.INTENT_ACTION_MEDIA_PLAY_FROM_SEARCH)
                .putExtra(MediaStore.EXTRA_MEDIA_FOCUS, MediaStore.Audio.Media.ENTRY_CONTENT_TYPE)
                .putExtra(SearchManager.QUERY, "River Song");
        // The play-from-search goes to the running main screen instead of starting a new one.
        main.onNewIntent(search);
        host.idle();
        // onNewIntent must keep the search as the activity's intent. The player's title then shows
        // that the sample song tagged River Song was picked.
        assertSame(search, main.getIntent());
        assertEquals("River Song", player.getTitle());
    }
}
