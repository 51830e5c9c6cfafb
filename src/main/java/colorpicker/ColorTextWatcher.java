/*
 * A text watcher whose behaviour depends on mode: in mode 0 it applies each edited color string to
 * a ColorPickerView, and in any other mode it sets a SubtitleDialogFragment's hashSearch flag from
 * the text length. Each mode acts in only one of the change callbacks.
 */
package colorpicker;

import android.graphics.Color;
import android.text.Editable;
import android.text.TextWatcher;

import androidx.annotation.NonNull;

import com.flask.colorpicker.ColorPickerView;

import subtitle.SubtitleDialogFragment;

public final class ColorTextWatcher implements TextWatcher {
    // 0: ColorPickerView target, otherwise SubtitleDialogFragment target
    public final int mode;
    public final Object target;

    public ColorTextWatcher(int mode, @NonNull java.lang.Object target) {
        this.mode = mode;
        this.target = target;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    /**
     * Color.parseColor accepts forms such as "#FF0000" or "red"; partial input such as "#FF0"
     * throws, the exception is swallowed and the picker keeps its previous color.
     */
    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        switch (mode) {
            case 0:
                try {
                    int c = Color.parseColor(s.toString());
                    ColorPickerView colorPickerView = (ColorPickerView) target;
                    colorPickerView.d(c, false);
                    colorPickerView.e();
                    colorPickerView.invalidate();
                } catch (Exception ignored) {
                }
                break;
            default:
                break;
        }
    }

    /**
     * hashSearch is true only for text longer than three characters: "abcd" sets it, while "abc",
     * empty or null text clear it.
     */
    @Override
    public void afterTextChanged(Editable s) {
        switch (mode) {
            case 0:
                break;
            default:
                SubtitleDialogFragment fragment = (SubtitleDialogFragment) target;
                if (s != null && s.length() > 3)
                    fragment.hashSearch = true;
                else
                    fragment.hashSearch = false;
                break;
        }
    }
}
