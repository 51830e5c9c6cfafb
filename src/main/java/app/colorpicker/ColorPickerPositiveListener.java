package app.colorpicker;

import android.content.DialogInterface;

/**
 * OK button of a colour picker dialog: hands the wheel's selected colour to the listener. mode is
 * kept as given.
 */
public final class ColorPickerPositiveListener implements DialogInterface.OnClickListener {
    public final ColorPickerDialog dialog;
    public final ColorPickerClickListener listener;
    public final int mode;

    public ColorPickerPositiveListener(ColorPickerDialog dialog, ColorPickerClickListener listener, int mode) {
        this.dialog = dialog;
        this.listener = listener;
        this.mode = mode;
    }

    @Override
    public final void onClick(DialogInterface dialogInterface, int which) {
        listener.applyVisualColor(dialog.colorPickerView.getSelectedColor());
    }
}
