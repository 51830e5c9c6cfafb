/*
 * Starts the whole app from a launcher intent over a sample library and drives the home screen the
 * way a user would: tabs, drawer rows, Back, the menu and the settings dialogs. Before each test,
 * static state from an earlier app is cleared and the launch task's delay is let pass. Helpers
 * press Back as a down and up key pair, open and lay out the drawer so its rows exist, tap a row
 * with real touch events, and search fragments and views by type.
 */
package music.search.player.mp3player.cut.music;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.net.NetworkCapabilities;
import android.os.Looper;
import android.os.SystemClock;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.core.view.GravityCompat;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.preference.PreferenceManager;
import androidx.recyclerview.widget.RecyclerView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowNetworkCapabilities;

import java.io.File;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import app.list.TabOrderAdapter;
import app.music.util.ExcludeSongDialog;
import app.music.util.PlayerPreferencesFragment;
import app.ui4.HomeFragment;
import app.ui4.SleepTimerDialogFragment;
import app.ui4.TabOrderDialogFragment;
import host.AppHost;
import host.SampleMedia;
import music.search.player.mp3player.cut.music.widget.SlidingTabLayout;

/**
 * The home screen's jobs, from the launcher through MyApplication: the tabs, the drawer's rows,
 * Back (rate dialog, exit), the sleep timer and the settings' tab order.
 */
@RunWith(RobolectricTestRunner.class)
public class HomeScreenJobsTest {

    /**
     * A new host and activity are made before each test, so the tests share no app instance.
     */
    private AppHost host;
    private MainActivity main;

    @Before
    public void start() throws Exception {
        // A new process starts without the rate manager and cached preferences of an earlier test's app.
        rate.AdsManager.instance = null;
        app.music.util.MediaUtils.prefs = null;
        // A separate folder from the other test classes keeps their sample libraries apart.
        host = new AppHost(SampleMedia.library(new File("target/home-media")));
        Intent launcher = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).setPackage(host.app.getPackageName());
        main = (MainActivity) host.start(launcher);
        // MainActivityTask(0) runs 500 ms after onCreate.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        // Runs the background work that the delayed launch task started.
        host.idle();
    }

    @Test
    public void homeShowsTabsAndDrawerShowsEightLabelledRows() {
        Fragment home = main.getSupportFragmentManager().findFragmentById(R.id.container_body);
        assertTrue(home instanceof HomeFragment);
        // The default tab order, read from the tab strip's text children.
        assertEquals(titles("Albums", "Artists", "Songs", "Folders", "Videos", "Playlists", "Recent", "Genres"),
                texts(find(main.getWindow().getDecorView(), SlidingTabLayout.class).tabStrip));

        String[] labels = main.getResources().getStringArray(R.array.nav_drawer_labels);
        assertEquals(8, labels.length);
        RecyclerView rows = openDrawer();
        // Each row exists as a view holder only because openDrawer measured and laid out the list.
        assertEquals(8, rows.getAdapter().getItemCount());
        for (int i = 0; i < 8; i++) {
            View row = rows.findViewHolderForAdapterPosition(i).itemView;
            assertEquals(labels[i], ((TextView) row.findViewById(R.id.title)).getText().toString());
        }
    }

    @Test
    public void backTwiceWithinTwoSecondsExits() {
        // A first Back only arms the exit window.
        back();
        assertFalse(main.isFinishing());
        // After the 2 s window a Back counts as the first again.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2100));
        back();
        assertFalse(main.isFinishing());
        back();
        assertTrue(main.isFinishing());
    }

    @Test
    public void backOnlineShowsRateDialogOnceWhenLaunchedEnough() {
        // Wi-Fi on the active network makes the app see itself as online.
        ConnectivityManager cm = (ConnectivityManager) main.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkCapabilities wifi = ShadowNetworkCapabilities.newInstance();
        shadowOf(wifi).addTransportType(NetworkCapabilities.TRANSPORT_WIFI);
        shadowOf(cm).setNetworkCapabilities(cm.getActiveNetwork(), wifi);
        SharedPreferences rate = main.getSharedPreferences("android_rate_pref_file", 0);
        // Sets the stored launch count to 3, which the test name treats as launched enough.
        rate.edit().putInt("android_rate_launch_times", 3).commit();

        back();
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertNotNull(dialog);
        assertTrue(dialog.isShowing());
        assertEquals(main.getString(R.string.supp_us), shadowOf(dialog).getMessage().toString());
        // The negative button turns the prompt off for good, which the stored flag below records.
        dialog.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(rate.getBoolean("android_rate_is_agree_show_dialog", true));

        // Past the exit window, Back does not ask again in this activity.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2100));
        // Clears the recorded dialog, so any dialog seen after the next Back is a new one.
        ShadowAlertDialog.reset();
        back();
        assertNull(ShadowAlertDialog.getLatestAlertDialog());
        assertFalse(main.isFinishing());
    }

    @Test
    public void shuffleAllQueuesEverySongAndShowsTheNowPlayingBar() throws Exception {
        // Picks the shuffle item from the options menu as if tapped.
        shadowOf(main).clickMenuItem(R.id.action_shuffle);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        host.idle();
        // The sample library holds six songs.
        assertEquals(6, MainActivity.playbackService.getQueueCount());
        View bar = main.findViewById(R.id.nowplaying);
        assertEquals(View.VISIBLE, bar.getVisibility());
        String title = ((TextView) bar.findViewById(R.id.title)).getText().toString();
        // The shown title is passed as the failure message and must be one of the sample songs.
        assertTrue(title, titles("Morning Light", "River Song", "Night Drive", "City Lights", "Rain Dance", "Evening Tone").contains(title));
        // Playback starting offers the battery-optimisation prompt.
        assertNotNull(fragmentOfType(main, app.premium.BatteryOptDialog.class));
    }

    @Test
    public void sleepTimerRowSavesTheTimeout() {
        // Row 1 of the drawer opens the sleep timer.
        tapDrawerRow(1);
        SleepTimerDialogFragment timer = (SleepTimerDialogFragment) fragmentOfType(main, SleepTimerDialogFragment.class);
        assertNotNull(timer);
        View view = timer.getView();
        ((android.widget.CompoundButton) view.findViewById(R.id.switch_compat)).setChecked(true);
        view.findViewById(R.id.ok_button).performClick();
        host.idle();
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(main);
        assertTrue(prefs.getBoolean("timeout_enabled", false));
        assertEquals(1800, prefs.getInt("time_out", 0));
        // A timer end time was stored under "timerkey" in the "Music" file.
        assertTrue(main.getSharedPreferences("Music", 0).getLong("timerkey", 0L) > 0L);
        // OK also dismisses the dialog.
        assertNull(fragmentOfType(main, SleepTimerDialogFragment.class));
    }

    @Test
    public void settingsTabOrderIsSavedAndHomeRebuiltInIt() {
        // Row 6 of the drawer opens the settings.
        tapDrawerRow(6);
        Fragment settings = main.getSupportFragmentManager().findFragmentById(R.id.container_body);
        assertTrue(settings instanceof PlayerPreferencesFragment);
        ((PlayerPreferencesFragment) settings).findPreference(main.getString(R.string.key_tab_order)).performClick();
        host.idle();
        TabOrderDialogFragment dialog = (TabOrderDialogFragment) fragmentOfType(main, TabOrderDialogFragment.class);
        assertNotNull(dialog);
        TabOrderAdapter adapter = dialog.adapter;
        // The reorder list has nine entries, one more than the eight tabs on the strip.
        assertEquals(9, adapter.getItemCount());
        // Drags Albums from the first place to the third.
        adapter.onItemMove(0, 1);
        // Moves are swaps of neighbours: [0,1,2,…] becomes [1,0,2,…] and then [1,2,0,3,…].
        adapter.onItemMove(1, 2);
        dialog.getView().findViewById(R.id.ok_button).performClick();
        host.idle();
        // The saved order is the list of indices after both moves, joined by commas.
        assertEquals("1,2,0,3,4,5,6,7,8",
                PreferenceManager.getDefaultSharedPreferences(main).getString("key_dragordrv2", ""));

        // Back leaves the settings, and the home screen comes back built in the new order.
        back();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(main.getSupportFragmentManager().findFragmentById(R.id.container_body) instanceof HomeFragment);
        assertEquals(titles("Artists", "Songs", "Albums", "Folders", "Videos", "Playlists", "Recent", "Genres"),
                texts(find(main.getWindow().getDecorView(), SlidingTabLayout.class).tabStrip));
    }

    @Test
    public void settingsExcludeShortSongsStoresTheChosenSeconds() {
        tapDrawerRow(6);
        PlayerPreferencesFragment settings = (PlayerPreferencesFragment) main.getSupportFragmentManager().findFragmentById(R.id.container_body);
        androidx.preference.Preference exclude = settings.findPreference(main.getString(R.string.key_excld_sec));
        exclude.performClick();
        host.idle();
        ExcludeSongDialog dialog = (ExcludeSongDialog) fragmentOfType(main, ExcludeSongDialog.class);
        assertNotNull(dialog);
        // Sets the picker directly instead of scrolling it.
        dialog.picker.setValue(30);
        ((androidx.appcompat.app.AlertDialog) dialog.getDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        host.idle();
        assertEquals(30, PreferenceManager.getDefaultSharedPreferences(main).getInt(main.getString(R.string.key_excld_sec), 0));
        // For the stored 30, getExcludeSeconds returns 30000, a thousand times the saved value.
        assertEquals(30000, app.music.util.MediaUtils.getExcludeSeconds(main));
        // The summary is updated at once to the chosen number plus the localized word for seconds.
        assertEquals("30 " + main.getString(R.string.seconds), exclude.getSummary().toString());
    }

    /**
     * Sends a down and an up key, as a real Back press does, then runs whatever the press posted.
     */
    private void back() {
        main.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        main.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
        shadowOf(Looper.getMainLooper()).idle();
    }

    private RecyclerView openDrawer() {
        DrawerLayout drawer = main.findViewById(R.id.drawer_layout);
        // Opened without animation, so the drawer is open as soon as the looper is idle.
        drawer.openDrawer(GravityCompat.START, false);
        shadowOf(Looper.getMainLooper()).idle();
        RecyclerView rows = main.findViewById(R.id.drawerList);
        // An exact 600 by 1200 size and a layout make the list create its row views; without them
        // findViewHolderForAdapterPosition returns null.
        rows.measure(View.MeasureSpec.makeMeasureSpec(600, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1200, View.MeasureSpec.EXACTLY));
        rows.layout(0, 0, 600, 1200);
        return rows;
    }

    /** A tap on a drawer row, as the touch reaches DrawerTouchListener. */
    private void tapDrawerRow(int position) {
        RecyclerView rows = openDrawer();
        View row = rows.findViewHolderForAdapterPosition(position).itemView;
        // The centre of the row, in the list's coordinates.
        float x = row.getLeft() + row.getWidth() / 2f, y = row.getTop() + row.getHeight() / 2f;
        long t = SystemClock.uptimeMillis();
        // A down and an up at the same point 50 ms apart count as a tap for the list's touch
        // listener.
        rows.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        rows.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, x, y, 0));
        host.idle();
    }

    /**
     * Looks in the activity's fragments and one level of their child fragments, and returns the
     * first match. It returns null when none matches, which the tests use to check that a dialog
     * has closed.
     */
    private static Fragment fragmentOfType(FragmentActivity a, Class<?> type) {
        for (Fragment f : a.getSupportFragmentManager().getFragments()) {
            if (type.isInstance(f)) return f;
            for (Fragment c : f.getChildFragmentManager().getFragments()) if (type.isInstance(c)) return c;
        }
        return null;
    }

    /**
     * Builds a list that compares equal, element by element, with the list built by texts.
     */
    private static List<String> titles(String... t) {
        List<String> out = new ArrayList<>();
        for (String s : t) out.add(s);
        return out;
    }

    /**
     * Expects every child of the strip to be a TextView; any other child would make the cast fail.
     */
    private static List<String> texts(ViewGroup strip) {
        List<String> out = new ArrayList<>();
        for (int i = 0; i < strip.getChildCount(); i++) out.add(((TextView) strip.getChildAt(i)).getText().toString());
        return out;
    }

    /**
     * Depth-first search that returns the first view of the type, checking each view before its
     * children; null if there is none.
     */
    private static <T> T find(View v, Class<T> type) {
        if (type.isInstance(v)) return type.cast(v);
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                T t = find(((ViewGroup) v).getChildAt(i), type);
                if (t != null) return t;
            }
        }
        return null;
    }
}
