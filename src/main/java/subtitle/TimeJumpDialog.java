/*
 * Lists preset minute counts; picking one schedules the sleep broadcast through setSleepTimer,
 * shows the label in a toast and asks the activity to rebuild its options menu.
 */
package subtitle;

import android.app.AlarmManager;
import android.app.Dialog;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.SystemClock;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.DialogFragment;

import music.search.player.mp3player.cut.music.MyApplication;
import music.search.player.mp3player.cut.music.R;

/**
 * The video player's sleep timer: after the chosen minutes an alarm sends the SleepIntent
 * broadcast, which closes the player. The PendingIntent stays in MyApplication.sleepTimer until
 * it fires or the menu item cancels it.
 */
public class TimeJumpDialog extends DialogFragment {
    public static final int[] MINUTES = {5, 15, 30, 45, 60, 90, 120};

    /**
     * Sets the alarm minutes from now.
     */
    public static void setSleepTimer(Context context, int minutes) {
        // The same request code and action give the same PendingIntent each time, so
        // AlarmManager.set replaces an earlier timer rather than adding a second alarm; it is
        // built on MyApplication.instance, not on the given context.
        PendingIntent pendingIntent = PendingIntent.getBroadcast(MyApplication.instance, 0,
                new Intent("music.search.player.mp3player.cut.music.SleepIntent"),
                PendingIntent.FLAG_IMMUTABLE | PendingIntent.FLAG_UPDATE_CURRENT);
        AlarmManager alarmManager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
        // ELAPSED_REALTIME_WAKEUP counts time since boot, sleep included, and wakes the device;
        // 60000L keeps the product in long, so 90 minutes adds 5,400,000 ms.
        alarmManager.set(AlarmManager.ELAPSED_REALTIME_WAKEUP, SystemClock.elapsedRealtime() + minutes * 60000L, pendingIntent);
        MyApplication.sleepTimer = pendingIntent;
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        String[] labels = new String[MINUTES.length];
        for (int i = 0; i < MINUTES.length; i++) {
            labels[i] = getString(R.string.minutes_n, MINUTES[i]);
        }
        return new AlertDialog.Builder(requireContext())
                .setTitle(R.string.sleep_timer)
                .setItems(labels, (dialog, which) -> {
                    setSleepTimer(requireContext(), MINUTES[which]);
                    Toast.makeText(requireContext(), labels[which], Toast.LENGTH_SHORT).show();
                    // A fragment no longer attached has no activity, hence the check before the
                    // menu is rebuilt to reflect the new timer.
                    if (getActivity() != null) getActivity().invalidateOptionsMenu();
                })
                .setNegativeButton(android.R.string.cancel, null)
                .create();
    }
}
