package app.colorpicker;

import android.content.Context;
import android.widget.LinearLayout;

import androidx.appcompat.app.AlertDialog;

import com.flask.colorpicker.ColorPickerView;

/**
 * Builds an alert dialog around a colour wheel. Callers set the title and buttons on builder,
 * then call build().
 */
public final class ColorPickerDialog {
    public final AlertDialog.Builder builder;
    public final ColorPickerView colorPickerView;
    public final LinearLayout layout;
    public final Integer[] initialColors = {null, null, null, null, null};

    public ColorPickerDialog(Context context) {
        builder = new AlertDialog.Builder(context);
        layout = new LinearLayout(context);
        layout.setOrientation(LinearLayout.VERTICAL);
        colorPickerView = new ColorPickerView(context);
        layout.addView(colorPickerView, new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
    }

    /**
     * The wheel starts on the first initial colour that is set; the slots are copied to the view.
     */
    public final AlertDialog build() {
        colorPickerView.q = initialColors;
        for (int i = 0; i < initialColors.length; i++) {
            if (initialColors[i] != null) {
                colorPickerView.r = i;
                colorPickerView.d(initialColors[i], false);
                break;
            }
        }
        builder.setView(layout);
        return builder.create();
    }
}
