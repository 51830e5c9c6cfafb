/*
 * Preference row showing a SeekBar from 0 to maxValue (100) beside a text view of the value. The
 * stored integer is read and clamped in onSetInitialValue. Each time the row is bound, that value
 * is pushed into the bar and the label, and the bar reports its changes to seekListener.
 */
package music.search.player.mp3player.cut.music.extras;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.View;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.preference.Preference;
import androidx.preference.PreferenceViewHolder;

import music.search.player.mp3player.cut.music.R;

import app.music.util.SeekBarListener;
import app.music.util.AttrIds;

public class SeekBarPreference extends Preference {
    public int keyIncrement;

    public final int maxValue = 100;
    public int currentValue = 0;
    public int styleValue = 0;
    public final boolean showValue;
    public SeekBar seekBar;
    public TextView valueView;
    public final SeekBarListener seekListener = new SeekBarListener(2, this);

    public SeekBarPreference(@NonNull Context context,
                             @Nullable AttributeSet attrs,
                             int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        TypedArray a = context.obtainStyledAttributes(attrs, AttrIds.seekBarPreference, defStyleAttr, defStyleRes);
        // Reads the first attribute of AttrIds.seekBarPreference as an int, 0 when unset;
        // showValue is always true here.
        this.styleValue = a.getInt(0, 0);
        this.showValue = true;
        a.recycle();
    }

    public SeekBarPreference(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        this(context, attrs, defStyleAttr, 0);
    }

    public SeekBarPreference(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, R.attr.seekBarPreferenceStyle);
    }

    public SeekBarPreference(@NonNull Context context) {
        this(context, null);
    }

    @Override
    public void onBindViewHolder(PreferenceViewHolder holder) {
        super.onBindViewHolder(holder);
        seekBar = (SeekBar) holder.findViewById(R.id.seekbar);
        valueView = (TextView) holder.findViewById(R.id.seekbar_value);
        if (showValue) {
            valueView.setVisibility(View.VISIBLE);
        } else {
            valueView.setVisibility(View.GONE);
            // Clearing valueView when the label is hidden makes later text updates skip it.
            valueView = null;
        }
        if (seekBar == null) return;

        seekBar.setOnSeekBarChangeListener(seekListener);
        seekBar.setMax(maxValue);
        // A non-zero keyIncrement is applied to the bar. A value of 0 means the bar's own step is
        // adopted and remembered for later binds.
        if (keyIncrement != 0) {
            seekBar.setKeyProgressIncrement(keyIncrement);
        } else {
            this.keyIncrement = seekBar.getKeyProgressIncrement();
        }

        // Progress and label are set from currentValue, so rebinding a recycled row restores the
        // stored value.
        seekBar.setProgress(currentValue);
        int currentProgress = currentValue;
        final TextView progressView = valueView;
        if (progressView != null) {
            progressView.setText(String.valueOf(currentProgress));
        }
        seekBar.setEnabled(isEnabled());
    }

    @Override
    public Object onGetDefaultValue(TypedArray a, int index) {
        // The XML default is read as an int, or 0 when it is missing.
        return a.getInt(index, 0);
    }

    @Override
    public void onSetInitialValue(Object defaultValue) {
        int defaultInt = defaultValue == null ? 0 : (Integer) defaultValue;
        int newValue = getPersistedInt(defaultInt);
        if (newValue < 0) {
            newValue = 0;
        }
        // Clamps to 0..100. Example: a persisted 150 becomes 100, which differs from currentValue,
        // so it is written back and observers are notified. A persisted -5 becomes 0, which equals
        // the initial currentValue, so nothing is written and -5 stays stored.
        if (newValue > maxValue) {
            newValue = maxValue;
        }
        if (newValue != currentValue) {
            currentValue = newValue;
            if (valueView != null) {
                valueView.setText(String.valueOf(newValue));
            }
            persistInt(newValue);
            notifyChanged();
        }
    }

    /** Public so that the bar's listener (SeekBarListener kind 2) can store the value it commits. */
    @Override
    public boolean persistInt(int value) {
        return super.persistInt(value);
    }
}
