/*
 * Hosts the main screen: it starts the mobile ads SDK once per process, wires the toolbar and
 * navigation drawer, registers for cast events and requests storage permission. Once permission is
 * held it binds the playback service, and onServiceConnected stores the binder in a static field
 * that this class and its helpers read. The body container swaps between a home tab and a
 * duplicate-scan tab, with detail and playlist fragments pushed on the back stack. Event-bus
 * strings drive now-playing bar refreshes, library reloads, service rebinding and ad removal. The
 * back key returns to the home tab first, then may offer a rating dialog, and a second press
 * closes the app.
 */
package music.search.player.mp3player.cut.music;

import android.app.AlertDialog;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.net.ConnectivityManager;
import android.net.Network;
import android.net.NetworkCapabilities;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RatingBar;
import android.widget.Toast;

import androidx.appcompat.widget.Toolbar;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;
import androidx.preference.PreferenceManager;

import com.android.billingclient.api.PostedAction;
import com.android.billingclient.api.PostedPairAction;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.RequestConfiguration;
import com.google.android.gms.tasks.Tasks;

import cast.CastHelper;
import cast.CastListener;

import java.util.Arrays;
import java.util.Date;

import app.res.AdManager;
import app.res.InitCompleteListener;

import config.ConfigComponent;
import app.config.ConfigWriteTask;
import app.config.ConfigFetchHandler;

import app.ui3.ViewDispatcher;

import app.drawer.DrawerToggleListener;
import app.drawer.NavDrawerToggle;

import y5.ModeActionListener;
import org.greenrobot.eventbus.Subscribe;

import app.ui4.BucketSongsFragment;
import app.ui4.DuplicateScanFragment;
import app.ui4.HomeFragment;
import app.ui4.PlaylistDetailFragment;

import music.search.player.mp3player.cut.music.navdrawer.FragmentDrawer;

import org.greenrobot.eventbus.ThreadMode;

import app.permission.RequestCode;

import platform.AppRegistry;

import rate.AdsManager;
import rate.RateDialogListener;

import app.settings.ConfigSettings;

import permission.PermissionUtils;

import app.ui.ClickHandler;

import app.music.util.AdConfig;
import app.music.util.MainActivityTask;
import app.music.util.MediaUtils;
import app.music.util.PlaybackService;
import app.music.util.PlaybackStub;

import widgets.RatingBarHolder;

public class MainActivity extends PermissionActivityWithEventBus implements ServiceConnection, DrawerToggleListener, CastListener {

    /**
     * Static, so it is shared by every instance. It is set from the binder in onServiceConnected
     * and cleared in onServiceDisconnected, and it stays null until the service is bound.
     */
    public static PlaybackService playbackService;
    public SharedPreferences prefs;
    /**
     * Token returned by the bind call; onDestroy passes it back to unbind, and a null value means
     * no bind was made.
     */
    public ViewDispatcher serviceToken;

    public final ClickHandler nowPlayingClickListener = new ClickHandler(7, this);

    public CastHelper castContext;
    /**
     * Fragment found under the "frMain" tag at bind time; onPause removes it when the activity is
     * finishing.
     */
    public Fragment currentFragment;
    /**
     * -1 means no tab is shown yet, so the first switchFragment(0) always builds the home
     * fragment. onResume sets 101 to force a rebuild.
     */
    public int currentTab = -1;
    public View nowPlayingView;
    public View castMiniHolder;
    public boolean needsRefresh = false;
    /**
     * Limits the rating dialog to at most one attempt per activity instance.
     */
    public boolean ratingShown = false;
    /**
     * Set by the first back press on the home tab; a later call while it is still true finishes
     * the activity.
     */
    public boolean backPressedOnce = false;
    public boolean equalizerAttempted = false;
    /**
     * Set by the "lib_order" event and consumed in onResume, which rebuilds the home tab.
     */
    public boolean libOrderChanged = false;


    @RequestCode(123)
    private void SDPermissionReq() {
        // Binding waits for storage permission; otherwise the request is made, and onStorageReady
        // binds once it is granted.
        if (PermissionUtils.hasStoragePermission(this)) {
            this.bindPlaybackService();
        } else {
            PermissionUtils.requestStoragePermission(this);
        }
    }

    @Override
    public final void onTerminated() {
        MyApplication.instance.onTerminate();
    }

    @Override
    public final void onStorageReady() {
        bindPlaybackService();
    }

    public final void switchFragment(final int pos) {
        Fragment frag = null;
        // Only positions 0 and 1 are handled; any other value leaves frag null and changes
        // nothing.
        switch (pos) {
            case 0:
                // Choosing the tab already shown does nothing, which avoids rebuilding the same
                // fragment.
                if (currentTab != 0) {
                    frag = new HomeFragment();
                    currentTab = 0;
                }
                break;
            case 1:
                if (currentTab != 1) {
                    frag = new DuplicateScanFragment();
                    currentTab = 1;
                }
                break;
        }
        if (frag != null) {
            // The fragment is handed to PostedPairAction with code 13 on a later main-loop pass
            // rather than in this call.
            new Handler().post(new PostedPairAction(this, frag, 13));
        }
    }

    public final void showRatingOrExit() {
        if (backPressedOnce) { finish(); return; }
        System.out.println();
        // Online means the active network has a Wi-Fi, cellular or Ethernet transport; any error
        // while checking leaves it false.
        boolean online = false;
        try {
            ConnectivityManager cv = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
            Network n = cv.getActiveNetwork();
            if (n != null) {
                NetworkCapabilities nc = cv.getNetworkCapabilities(n);
                if (nc != null) online = nc.hasTransport(NetworkCapabilities.TRANSPORT_WIFI)
                        || nc.hasTransport(NetworkCapabilities.TRANSPORT_CELLULAR)
                        || nc.hasTransport(NetworkCapabilities.TRANSPORT_ETHERNET);
            }
        } catch (Exception ex) { ex.printStackTrace(); }
        if (online && !ratingShown) {
            LayoutInflater inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            View view = inflater.inflate(R.layout.play_rating, null);
            view.setBackgroundColor(MyApplication.themeColor);
            // Creates the shared AdsManager lazily with double-checked locking, so only one
            // instance is built.
            if (AdsManager.instance == null) {
                synchronized (AdsManager.class) {
                    if (AdsManager.instance == null) AdsManager.instance = new AdsManager(this);
                }
            }
            AdsManager rm = AdsManager.instance;
            rm.titleView = view;
            rm.recordLaunch();
            AdsManager rm2 = AdsManager.instance;
            // alwaysShow skips every stored-preference check below.
            boolean show = rm2.alwaysShow;
            if (!show) {
                Context c = rm2.context;
                // Each check runs only if the previous one passed. The dialog needs the agree flag
                // to be on, enough recorded launches, enough days since install and enough days
                // since the last reminder.
                boolean b1 = c.getSharedPreferences("android_rate_pref_file", 0)
                        .getBoolean("android_rate_is_agree_show_dialog", true);
                boolean b2 = c.getSharedPreferences("android_rate_pref_file", 0)
                        .getInt("android_rate_launch_times", 0) >= rm2.minLaunchTimes;
                boolean b3 = false;
                if (b1 && b2) {
                    long first = c.getSharedPreferences("android_rate_pref_file", 0)
                            .getLong("android_rate_install_date", 0L);
                    // Days are converted to milliseconds; for example, 3 install days need 3 ×
                    // 86,400,000 = 259,200,000 ms since the stored install time.
                    b3 = new Date().getTime() - first >= rm2.installDays * 24 * 60 * 60 * 1000;
                }
                boolean b4 = false;
                if (b3) {
                    long last = c.getSharedPreferences("android_rate_pref_file", 0)
                            .getLong("android_rate_remind_interval", 0L);
                    b4 = new Date().getTime() - last >= rm2.remindDays * 24 * 60 * 60 * 1000;
                }
                show = b4;
            }
            if (show) {
                AdsManager rm3 = AdsManager.instance;
                // Skips building the dialog if the activity is already closing, since showing it
                // then would attach to a dying window.
                if (!isFinishing()) {
                    boolean showCancelButton = rm3.showNeutralButton;
                    app.core.SessionCallbacks darkNightClickListener = rm3.listener;
                    View customView = rm3.titleView;
                    AlertDialog.Builder builder = new AlertDialog.Builder(this);
                    builder.setMessage(R.string.supp_us);
                    if (customView != null) {
                        builder.setCustomTitle(customView);
                        // The rating bar inside the custom title is stored in a static holder,
                        // where code outside this method can reach it.
                        RatingBarHolder.ratingBar = (RatingBar) customView.findViewById(R.id.ratingBar1);
                    }
                    builder.setPositiveButton(R.string.rate, new RateDialogListener(this, darkNightClickListener, 0));
                    if (showCancelButton)
                        builder.setNeutralButton(android.R.string.cancel, new RateDialogListener(this, darkNightClickListener, 1));
                    builder.setNegativeButton(R.string.nolike, new RateDialogListener(this, darkNightClickListener, 2));
                    builder.create().show();
                }
            }
            // Marked as shown even when the checks chose not to show the dialog, so it is not
            // re-evaluated in this instance.
            ratingShown = true;
        }
        backPressedOnce = true;
        // After 2 s, MainActivityTask with code 3 runs; until then a second back press finishes
        // the activity.
        new Handler().postDelayed(new MainActivityTask(this, 3), 2000L);
    }

    public final void showDetailFragment(int type, String[] params) {
        try {
            FragmentManager fm = getSupportFragmentManager();
            Fragment f = fm.findFragmentById(R.id.container_body);
            // An already-visible songs fragment is reloaded in place rather than stacked again.
            if (f != null && f instanceof BucketSongsFragment) {
                ((BucketSongsFragment) f).reloadCursor(type, params);
            } else {
                FragmentTransaction ft = fm.beginTransaction();
                Bundle b = new Bundle();
                b.putStringArray("bucketname", params);
                b.putInt("type", type);
                BucketSongsFragment sf = new BucketSongsFragment();
                sf.setArguments(b);
                ft.replace(R.id.container_body, sf, "frSub");
                // Pushed on the back stack, so back returns to the previous body fragment.
                ft.addToBackStack("detailfrag");
                ft.commit();
            }
        } catch (Exception e) { e.printStackTrace(); }
    }

    public final void bindPlaybackService() {
        try {
            serviceToken = MediaUtils.bindPlaybackService(this, this);
            // After a recreation, the "frMain" fragment is restored by the fragment manager; its
            // type sets currentTab without building a new one. Any other type, or none, falls back
            // to the home tab.
            Fragment f = getSupportFragmentManager().findFragmentByTag("frMain");
            currentFragment = f;
            if (f == null) switchFragment(0);
            else if (f instanceof HomeFragment) currentTab = 0;
            else if (f instanceof DuplicateScanFragment) currentTab = 1;
            else switchFragment(0);
            adHelper.loadAdsByPriority();
        } catch (Exception e) { e.printStackTrace(); }
    }

    public final void showPlaylist(final long j) {
        FragmentManager fm = getSupportFragmentManager();
        Fragment f = fm.findFragmentById(R.id.container_body);
        if (f != null && f instanceof PlaylistDetailFragment) {
            PlaylistDetailFragment fa = (PlaylistDetailFragment) f;
            // The existing fragment gets the new id and reloads, so repeated playlist opens do not
            // stack.
            fa.playlistId = j;
            fa.reload();
        } else {
            FragmentTransaction ft = fm.beginTransaction();
            Fragment fa = new PlaylistDetailFragment();
            Bundle args = new Bundle();
            args.putLong("playlistId", j);
            fa.setArguments(args);
            ft.replace(R.id.container_body, fa, "myfragmenttag");
            ft.addToBackStack("playlistfrag");
            ft.commit();
            // Runs the commit now, so the playlist fragment is attached when this method returns.
            fm.executePendingTransactions();
        }
    }

    // Applies the config settings, loads the defaults and fetches the remote values.
    public final void fetchRemoteConfig() {
        try {
            AppRegistry registry = AppRegistry.getInstance();
            // Checks that the registry is still usable before its components are read.
            registry.checkNotDeleted();
            ConfigFetchHandler rc = ((ConfigComponent) registry.components.get(ConfigComponent.class)).getDefault();
            ConfigSettings builder = new ConfigSettings();
            ConfigSettings settings = new ConfigSettings(builder);
            ConfigWriteTask writeTask = new ConfigWriteTask(0, rc, settings);
            // The settings are written on the config object's own executor, then defaults are
            // loaded and a fetch is started; ModeActionListener with code 19 handles its
            // completion.
            Tasks.call(rc.executor, writeTask);
            rc.loadDefaults();
            rc.fetch().addOnCompleteListener(new ModeActionListener(this, rc, 19));
        } catch (Exception e) { e.printStackTrace(); }
    }

    @Override
    public final void onActivityResult(final int requestCode, final int resultCode, final Intent intent) {
        // Only a cancelled result for request code 234 is handled here; every result still reaches
        // super.
        if (requestCode == 234 && resultCode == RESULT_CANCELED) {
            // The first cancellation only sets the flag and posts MainActivityTask with code 4
            // after 1200 ms. A later one shows the error toast and turns off the "key_systemeq"
            // preference.
            if (equalizerAttempted) {
                SharedPreferences p = PreferenceManager.getDefaultSharedPreferences(this);
                Toast.makeText(this, R.string.eq_error, Toast.LENGTH_LONG).show();
                if (p != null) p.edit().putBoolean("key_systemeq", false).apply();
            } else {
                equalizerAttempted = true;
                new Handler().postDelayed(new MainActivityTask(this, 4), 1200);
            }
        }
        super.onActivityResult(requestCode, resultCode, intent);
    }

    @Override
    public final void onConfigurationChanged(final Configuration configuration) {
        super.onConfigurationChanged(configuration);
        // Ad views are reloaded after a configuration change such as a rotation.
        adHelper.loadAdsByPriority();
    }

    @Override
    public final void onConnected() {
        if (playbackService != null) {
            // Runs when the cast callback fires; it does nothing if the service is not yet bound.
            try { playbackService.attachCast(); }
            catch (Exception e) { e.printStackTrace(); }
        }
    }

    @Override
    public final void onCreate(final Bundle bundle) {
        super.onCreate(bundle);
        setContentView(R.layout.activity_pager);

        // Static flag, so the ads SDK is initialized at most once per process, even when this
        // activity is recreated.
        if (!AdManager.initialized) {
            // In debug mode a test-device request configuration is applied before initialization.
            if (AdConfig.debugMode) {
                final RequestConfiguration.Builder testDeviceIds = new RequestConfiguration.Builder()
                        .setTestDeviceIds(Arrays.asList(new String[]{""}));
                testDeviceIds.build();
                MobileAds.setRequestConfiguration(testDeviceIds.build());
            }
            MobileAds.initialize(this, new InitCompleteListener());
            AdManager.initialized = true;
        }

        this.prefs = PreferenceManager.getDefaultSharedPreferences(this);

        // MainActivityTask with code 0 runs 500 ms after creation.
        new Handler().postDelayed(new MainActivityTask(this, 0), 500);


        Toolbar mToolbar = findViewById(R.id.toolbar);
        setSupportActionBar(mToolbar);
        getSupportActionBar().setElevation(0);
        getSupportActionBar().setDisplayShowHomeEnabled(true);
        FragmentDrawer drawerFragment = (FragmentDrawer) getSupportFragmentManager().findFragmentById(R.id.fragment_navigation_drawer);

        DrawerLayout drawerLayout = findViewById(R.id.drawer_layout);

        // The drawer fragment is wired by setting its fields directly: its view, layout, toggle
        // and a callback back to this activity.
        drawerFragment.drawerView = drawerFragment.getActivity().findViewById(R.id.fragment_navigation_drawer);
        drawerFragment.drawerLayout = drawerLayout;
        drawerFragment.drawerCallbacks = new  NavDrawerToggle(drawerFragment.getActivity(), drawerLayout, mToolbar);
        drawerFragment.drawerLayout.addDrawerListener(drawerFragment.drawerCallbacks);
        drawerFragment.drawerLayout.post(new PostedAction(20, drawerFragment));
        drawerFragment.drawerToggleListener = this;

        this.nowPlayingView = this.findViewById(R.id.nowplaying);
        this.nowPlayingView.setOnClickListener(this.nowPlayingClickListener);
        try {
            // Cast setup failures are caught so the screen still opens without a cast mini-player
            // holder.
            this.castContext = CastHelper.create(this);
            this.castMiniHolder = this.findViewById(R.id.cast_mini_holder);
            this.castContext.addListener(this);
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Runs after the views exist, because binding can switch fragments and refresh the
        // now-playing bar.
        SDPermissionReq();
        try {
            fetchRemoteConfig();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    @Override
    public final boolean onCreateOptionsMenu(Menu menu) {
        try {
            CastHelper castHelper = this.castContext;
            if (castHelper != null) {
                // The cast route item is added before the menu resource is inflated; if the helper
                // is null or fails, the menu still inflates.
                castHelper.addMediaRouteMenuItem(this, menu);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        getMenuInflater().inflate(R.menu.menu_activty_main, menu);
        return true;
    }

    @Override
    public final void onDestroy() {
        ViewDispatcher videoViewbinder = this.serviceToken;
        if (videoViewbinder != null) {
            // Unbinds only if a bind was made, matching the token stored when the service was
            // bound.
            MediaUtils.unbindPlaybackService(videoViewbinder);
        }
        super.onDestroy();
    }

    @Override
    public final boolean onKeyDown(final int keyCode, final KeyEvent keyEvent) {
        // Key code 4 is the back key. On a tab other than home, back switches to home instead of
        // leaving.
        if (keyCode == 4) {
            try {
                if (this.currentTab != 0) {
                    switchFragment(0);
                    return true;
                } else {
                    // On the home tab, back leads to showRatingOrExit only when the body is empty
                    // or is the home fragment; a detail fragment on top gets the default back
                    // handling.
                    final Fragment fragmentById = getSupportFragmentManager().findFragmentById(R.id.container_body);
                    if (fragmentById == null) {
                        this.showRatingOrExit();
                        return true;
                    }
                    if (fragmentById instanceof HomeFragment) {
                        this.showRatingOrExit();
                        return true;
                    }
                }
            } catch (Exception ex) {
                ex.printStackTrace();
            }
        }
        return super.onKeyDown(keyCode, keyEvent);
    }

    /**
     * Runs on the main thread because it touches views.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(String s) {
        if (s != null) {
            if (s.equals("music.search.player.mp3player.cut.music.metachanged") || s.equals("music.search.player.mp3player.cut.music.playstatechanged")) {
                // Both playback strings refresh the bar; only a play-state change that reports
                // playing also calls showBatteryDialog with false.
                if (s.equals("music.search.player.mp3player.cut.music.playstatechanged")) {
                    boolean playing;
                    if (MediaUtils.playbackService != null) {
                        try {
                            // A failing remote call counts as not playing.
                            playing = MediaUtils.playbackService.isPlaying();
                        } catch (Exception ex) {
                            playing = false;
                        }
                    } else {
                        playing = false;
                    }
                    if (playing) {
                        app.media.MediaUtils.showBatteryDialog(this, false);
                    }
                }
                MediaUtils.updateNowPlayingBar(this.nowPlayingView, this.castMiniHolder);
            } else if (s.equals("lib_order")) {
                this.libOrderChanged = true;
            } else if (s.equals("reconnect_ser")) {
                if (PermissionUtils.hasStoragePermission(this)) {
                    // Rebinding happens only with storage permission, matching the first bind.
                    this.serviceToken = MediaUtils.bindPlaybackService(this, this);
                }
            } else if (s.equals("premium_purchased")) {
                AdManager adManager = this.adHelper;
                try {
                    // Ad views are removed only once the "key_ip" preference is true.
                    if (adManager.prefs.getBoolean("key_ip", false)) {
                        LinearLayout linearLayout = (LinearLayout) adManager.activity.findViewById(R.id.linearlayout_ad);
                        if (linearLayout != null) {
                            linearLayout.removeAllViews();
                        }
                    }
                } catch (Exception ex) {
                    ex.printStackTrace();
                }
            }
        }
    }


    @Override
    public final void onNewIntent(final Intent intent) {
        super.onNewIntent(intent);
        // Replaces the stored intent, so this call and later reads of getIntent see the new one.
        setIntent(intent);
        MediaUtils.handleSearchIntent(this, this.getIntent());
    }

    @Override
    public final boolean onOptionsItemSelected(final MenuItem menuItem) {
        // Every menu action needs storage permission; without it the request is made and the item
        // is consumed.
        if (!PermissionUtils.hasStoragePermission(this)) {
            PermissionUtils.requestStoragePermission(this);
            return true;
        }
        final int itemId = menuItem.getItemId();
        if (itemId != R.id.action_search) {
            if (itemId == R.id.action_shuffle) {
                // Shuffle runs as MainActivityTask with code 1, posted to the main loop.
                new Handler().post(new MainActivityTask(this, 1));
                return true;
            }
        } else {
            final Intent intent = new Intent(this, Activity_search.class);
            // 65536 is FLAG_ACTIVITY_NO_ANIMATION, so the search screen opens without a
            // transition.
            intent.setFlags(65536);
            this.startActivity(intent);
        }
        return super.onOptionsItemSelected(menuItem);
    }

    @Override
    public final void onPause() {
        if (isFinishing() && currentFragment != null) {
            // Removes the tracked fragment only when the activity is closing, not on a simple
            // pause.
            getSupportFragmentManager().beginTransaction().remove(currentFragment).commit();
        }
        super.onPause();
    }

    @Override
    public final void onResume() {
        super.onResume();
        if (isFinishing()) {
            return;
        }
        if (libOrderChanged) {
            libOrderChanged = false;
            // Setting a value other than 0 makes switchFragment(0) build a fresh home fragment
            // instead of returning early.
            currentTab = 101;
            switchFragment(0);
        }
        // The now-playing bar is refreshed only when a service is bound and needsRefresh is set.
        if (playbackService != null && this.needsRefresh) {
            MediaUtils.updateNowPlayingBar(this.nowPlayingView, this.castMiniHolder);
        }
        app.media.MediaUtils.showBatteryDialog(this, true);
    }

    @Override
    public final void onServiceConnected(final ComponentName componentName, final IBinder binder) {
        // Wraps the binder in the remote interface and stores it in the shared static field.
        playbackService = PlaybackStub.asInterface(binder);
        try {
            // MainActivityTask with code 2 runs 700 ms after the connection.
            new Handler().postDelayed(new MainActivityTask(this, 2), 700);
            MediaUtils.handleSearchIntent(this, this.getIntent());
            // A long press on the headset button opens the app with "autoshuffle": shuffle all.
            if ("true".equals(this.getIntent().getStringExtra("autoshuffle"))) {
                // The extra is removed before shuffling, so a later connection with the same
                // intent does not shuffle again.
                this.getIntent().removeExtra("autoshuffle");
                new Handler().post(new MainActivityTask(this, 1));
            }

        } catch (Exception ex) {
            ex.printStackTrace();
        }

    }

    @Override
    public final void onServiceDisconnected(final ComponentName componentName) {
        // Losing the service clears the shared field and closes the screen.
        playbackService = null;
        this.finish();
    }


    public void playPauseClicked(final View view) {
        // Reads MediaUtils.playbackService, not this class's static field. Any exception from
        // isPlaying counts as not playing, so play is called then.
        if (MediaUtils.playbackService != null) {
            boolean playing;
            if (MediaUtils.playbackService != null) {
                try {
                    playing = MediaUtils.playbackService.isPlaying();
                } catch (Exception ex) {
                    playing = false;
                }
            } else {
                playing = false;
            }
            if (playing) {
                if (MediaUtils.playbackService != null) {
                    try {
                        // Errors from pause and play are ignored, so a failed toggle leaves the
                        // state as it was.
                        MediaUtils.playbackService.pause();
                    } catch (Exception ex) {
                    }
                }
            } else if (MediaUtils.playbackService != null) {
                try {
                    MediaUtils.playbackService.play();
                } catch (Exception ex) {
                }
            }
        }
    }

}
