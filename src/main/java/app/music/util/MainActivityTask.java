/*
 * Runs one of several MainActivity jobs as a Runnable, with the job chosen by the action code
 * passed to the constructor. Code 0 sets up and starts the shared AdsManager and handles first-run
 * setup. Code 1 plays the songs found by MediaUtils, starting at a random position. Code 2
 * refreshes the now-playing bar, code 3 clears backPressedOnce, and any other code clears
 * equalizerAttempted. Codes 0 and 2 and the default case do nothing once the activity is
 * finishing.
 */
package app.music.util;

import android.content.Intent;

import java.util.Random;

import rate.AdsManager;
import app.core.SessionCallbacks;
import app.res.AppUtils;
import music.search.player.mp3player.cut.music.MainActivity;
import music.search.player.mp3player.cut.music.R;

public final class MainActivityTask implements Runnable {
    public final int action;
    public final MainActivity activity;

    public MainActivityTask(MainActivity mainActivity, int i) {
        this.action = i;
        this.activity = mainActivity;
    }

    @Override
    public final void run() {
        int i = action;
        MainActivity mainActivity = activity;
        // The action is fixed at construction, so an instance repeats the same job each time it
        // runs.
        switch (i) {
            case 0:
                if (!mainActivity.isFinishing()) {
                    // Lazily create the shared instance
                    if (AdsManager.instance == null) {
                        synchronized (AdsManager.class) {
                            // Checked again under the lock so that two threads passing the outer
                            // test cannot both create an instance; the outer test lets later runs
                            // skip the lock.
                            if (AdsManager.instance == null) {
                                AdsManager.instance = new AdsManager(mainActivity);
                            }
                        }
                    }
                    AdsManager adsManager = AdsManager.instance;
                    // These settings are written on every run of code 0, before start is called,
                    // and overwrite any values set earlier on the shared instance.
                    adsManager.installDays = 0;
                    adsManager.minLaunchTimes = 3;
                    adsManager.remindDays = 2;
                    adsManager.showNeutralButton = false;
                    adsManager.alwaysShow = false;
                    adsManager.listener = new SessionCallbacks(24, this);
                    adsManager.start();
                    // If the package name's hash differs from the fixed value, the activity is
                    // asked to finish, but the rest of this case still runs.
                    if (mainActivity.getPackageName().hashCode() != 1090195340) {
                        mainActivity.finish();
                    }
                    // A missing preference defaults to true, so this block runs on first launch.
                    // The flag is then stored as false even if the broadcast failed, so later runs
                    // skip it.
                    if (mainActivity.prefs.getBoolean("firsttime", true)) {
                        int highlightColor = AppUtils.HIGHLIGHT_COLOR;
                        try {
                            Intent intent = new Intent();
                            intent.putExtra("android.intent.extra.shortcut.NAME", mainActivity.getString(R.string.musik));
                            intent.putExtra("android.intent.extra.shortcut.ICON_RESOURCE", Intent.ShortcutIconResource.fromContext(mainActivity, R.drawable.icon_app));
                            intent.setAction("com.android.launcher.action.INSTALL_SHORTCUT");
                            intent.putExtra("android.intent.extra.shortcut.INTENT", new Intent(mainActivity, MainActivity.class));
                            // A duplicate extra of false asks the launcher not to add a second
                            // copy of the shortcut.
                            intent.putExtra("duplicate", false);
                            mainActivity.sendBroadcast(intent);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        mainActivity.prefs.edit().putBoolean("firsttime", false).apply();
                    }
                }
                return;
            case 1:
                // If the search returns null, the job ends without playing anything.
                long[] searchSongIds = MediaUtils.searchSongIds(mainActivity, -1, null);
                if (searchSongIds != null) {
                    int length = searchSongIds.length;
                    int highlightColor = AppUtils.HIGHLIGHT_COLOR;
                    // Random.nextInt(length) yields 0 to length-1, so with 10 ids playback starts
                    // at any position from 0 to 9. An empty array is given start index 0, because
                    // nextInt would throw on 0.
                    MediaUtils.playIds(mainActivity, searchSongIds, length <= 0 ? 0 : new Random().nextInt(length), false);
                    return;
                }
                return;
            case 2:
                if (!mainActivity.isFinishing()) {
                    MediaUtils.updateNowPlayingBar(mainActivity.nowPlayingView, mainActivity.castMiniHolder);
                    // The flag is only set here and is read elsewhere on the activity.
                    mainActivity.needsRefresh = true;
                    return;
                }
                return;
            case 3:
                mainActivity.backPressedOnce = false;
                return;
            default:
                if (!mainActivity.isFinishing()) {
                    mainActivity.equalizerAttempted = false;
                    return;
                }
                return;
        }
    }
}
