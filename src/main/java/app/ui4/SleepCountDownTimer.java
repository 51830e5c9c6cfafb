/*
 * Counts down to the sleep deadline once per second, writing the time left into the owner dialog's
 * remainingText and clearing it when the count ends.
 */
package app.ui4;

import android.os.CountDownTimer;
import android.widget.TextView;

public final class SleepCountDownTimer extends CountDownTimer
{
    public final SleepTimerDialogFragment owner;
    public SleepCountDownTimer(SleepTimerDialogFragment owner,long remaining)
    {
        super(remaining, 1000);
        this.owner = owner;
    }

     @Override
    public void onFinish()
    {
         TextView remainingText = owner.remainingText;
         if (remainingText != null) {
           remainingText.setText("");
        }
    }

    @Override
    public void onTick(long millisUntilFinished) {
        // Example: 3,725,000 ms gives 3725 s, so 5 s, 2 min and 1 h, shown as "01 h : 02 m : 05
        // s".
        int seconds = (int)(millisUntilFinished / 1000L) % 60;
        int minutes = (int)(millisUntilFinished / 60000L % 60L);
        int hours = (int)(millisUntilFinished / 3600000L % 24L);

        String text = String.format("%02d h : %02d m : %02d s",  hours, minutes, seconds);
        TextView remainingText = owner.remainingText;
        if (remainingText != null) {
            remainingText.setText(text);
        }
    }
}
