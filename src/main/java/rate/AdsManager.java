package rate;

import android.content.Context;
import android.content.SharedPreferences;
import android.view.View;

import app.core.SessionCallbacks;

/**
 * Keeps the rate-dialog conditions: launch count, install date, remind date and the user's
 * opt-out, in the "android_rate_pref_file" preferences. MainActivity reads them on Back to decide
 * whether to show the dialog; MainActivityTask(0) sets the thresholds and calls start() at launch.
 */
public final class AdsManager {

    public static final String PREF_FILE = "android_rate_pref_file";
    public static final String KEY_AGREE = "android_rate_is_agree_show_dialog";
    public static final String KEY_LAUNCH_TIMES = "android_rate_launch_times";
    public static final String KEY_INSTALL_DATE = "android_rate_install_date";
    public static final String KEY_REMIND = "android_rate_remind_interval";

    public static AdsManager instance;

    // The application context, so the shared instance does not hold on to an activity.
    public final Context context;
    // Custom title of the dialog (the play_rating view).
    public View titleView;
    public SessionCallbacks listener;
    // Days since install, launches and days since "later" that must pass before the dialog shows.
    public int installDays = 10;
    public int minLaunchTimes = 10;
    public int remindDays = 1;
    public boolean showNeutralButton = true;
    // Shows the dialog whatever the counts say.
    public boolean alwaysShow = false;

    public AdsManager(Context context) {
        this.context = context.getApplicationContext();
    }

    public final SharedPreferences prefs() {
        return context.getSharedPreferences(PREF_FILE, Context.MODE_PRIVATE);
    }

    /**
     * Stores the install date the first time it is called; later calls change nothing.
     */
    public final void recordLaunch() {
        SharedPreferences p = prefs();
        if (p.getLong(KEY_INSTALL_DATE, 0L) == 0L) {
            p.edit().putLong(KEY_INSTALL_DATE, System.currentTimeMillis()).apply();
        }
    }

    /**
     * Counts one launch of the app.
     */
    public final void start() {
        recordLaunch();
        SharedPreferences p = prefs();
        p.edit().putInt(KEY_LAUNCH_TIMES, p.getInt(KEY_LAUNCH_TIMES, 0) + 1).apply();
    }
}
