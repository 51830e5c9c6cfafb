package app.colorpicker;

/**
 * Receives the colour chosen when a colour picker dialog is confirmed.
 */
public interface ColorPickerClickListener {
    void applyVisualColor(int color);
}
