// Stand-in for the colour picker library com.flask.colorpicker (not served here): the listener
// that ColorPickerView tells of each colour the user touches.
package com.flask.colorpicker;

public interface OnColorChangedListener {
    void onColorChanged(int selectedColor);
}
