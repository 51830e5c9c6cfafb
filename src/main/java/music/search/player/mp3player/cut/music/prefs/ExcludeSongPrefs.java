/*
 * Preference that stores a duration in seconds as an int and shows it in its summary.
 * onSetInitialValue loads the persisted value into durationSeconds, and getSummary formats that
 * field each time the summary is asked for.
 */
package music.search.player.mp3player.cut.music.prefs;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;

import androidx.annotation.NonNull;
import androidx.preference.DialogPreference;
import androidx.preference.Preference;

import music.search.player.mp3player.cut.music.R;

import app.music.util.MediaUtils;

public class ExcludeSongPrefs extends DialogPreference {

    public int durationSeconds;


    public ExcludeSongPrefs(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public final CharSequence getSummary() {
        // Up to one minute the raw count is shown, e.g. 45 gives "45" plus the seconds string;
        // above that the formatted duration is followed by the minutes string.
        if (durationSeconds <= 60) {
            return durationSeconds + " " + this.getContext().getString(R.string.seconds);
        } else {
            String duration;
            try {
                duration = MediaUtils.formatDuration(this.getContext(), durationSeconds);
            } catch (Exception e) {
                e.printStackTrace();
                // A failed format still yields a summary, just a space and the minutes string.
                duration = "";
            }
            return new StringBuilder()
                    .append(duration).append(" ")
                    .append(this.getContext().getString(R.string.minutes)).toString();
        }
    }

    @Override
    public final void onDependencyChanged(@NonNull Preference dependency, boolean disableDependent) {
        dependency.getKey();
        notifyChanged();
        super.onDependencyChanged(dependency, disableDependent);
    }

    @Override
    public final Object onGetDefaultValue(@NonNull TypedArray a, int index) {
        // 100 is used when the XML attribute holds no int.
        return a.getInt(index, 100);
    }


    @Override
    public final void onSetInitialValue(Object defaultValue) {
        // Falls back to the default value, or to the field's current value when no int default is given.
        durationSeconds = getPersistedInt(defaultValue instanceof Integer ? (Integer) defaultValue : durationSeconds);
        super.onSetInitialValue(defaultValue);
    }
}
