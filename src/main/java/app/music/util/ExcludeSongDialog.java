/*
 * A preference dialog whose only view is a NumberPicker built in code. The picker's start value
 * comes from ExcludeSongPrefs, and the chosen value is reported to the listener rather than stored
 * here.
 */
package app.music.util;

import android.content.Context;
import android.view.View;
import android.widget.NumberPicker;

import androidx.constraintlayout.core.state.a_2;
import androidx.preference.PreferenceDialogFragmentCompat;

import music.search.player.mp3player.cut.music.prefs.ExcludeSongPrefs;

/**
 * Picks the length in seconds below which songs are left out of the library. OK hands the value
 * to resultListener; Cancel changes nothing.
 */
public class ExcludeSongDialog extends PreferenceDialogFragmentCompat {

    public static final int MAX_SECONDS = 600;

    public a_2 resultListener;
    public NumberPicker picker;

    @Override
    protected View onCreateDialogView(Context context) {
        picker = new NumberPicker(context);
        picker.setMinValue(0);
        picker.setMaxValue(MAX_SECONDS);
        return picker;
    }

    @Override
    protected void onBindDialogView(View view) {
        super.onBindDialogView(view);
        // The cast requires the dialog's preference to be an ExcludeSongPrefs.
        int current = ((ExcludeSongPrefs) getPreference()).durationSeconds;
        // Clamped into range: a stored 900 shows as 600, and -5 shows as 0.
        picker.setValue(Math.max(0, Math.min(MAX_SECONDS, current)));
    }

    @Override
    public void onDialogClosed(boolean positiveResult) {
        if (positiveResult && resultListener != null) {
            // Clearing focus commits a number typed into the picker's text field before getValue
            // reads it.
            picker.clearFocus();
            resultListener.onResult(picker.getValue());
        }
    }
}
