package app.handler;

import android.content.Context;
import android.view.View;
import android.widget.CompoundButton;

import app.ui4.SleepTimerDialogFragment;

/**
 * Kind 7 is the sleep timer's OK button: it saves the timeout in seconds ("time_out"), whether
 * it is on ("timeout_enabled") and, when on, the start time in ms ("timerkey" in the "Music"
 * preferences), then closes the dialog. The playback service stops at timerkey + time_out.
 */
public final class ButtonClickHandler implements View.OnClickListener {
    public final int kind;
    public final Object owner;
    public final CompoundButton toggle;

    public ButtonClickHandler(int kind, Object owner, CompoundButton toggle) {
        this.kind = kind;
        this.owner = owner;
        this.toggle = toggle;
    }

    @Override
    public final void onClick(View view) {
        switch (kind) {
            case 7:
            default: {
                SleepTimerDialogFragment fragment = (SleepTimerDialogFragment) owner;
                boolean enabled = toggle.isChecked();
                fragment.timeoutEnabled = enabled;
                fragment.defaultPrefs.edit()
                        .putInt("time_out", fragment.timeoutSeconds)
                        .putBoolean("timeout_enabled", enabled)
                        .apply();
                if (enabled) {
                    Context context = fragment.getActivity();
                    context.getSharedPreferences("Music", Context.MODE_PRIVATE).edit()
                            .putLong("timerkey", System.currentTimeMillis()).apply();
                }
                fragment.dismiss();
                break;
            }
        }
    }
}
