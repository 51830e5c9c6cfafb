package app.music.util;

import com.flask.colorpicker.OnColorChangedListener;

/**
 * Listens to the visualizer colour wheel while the user picks; the colour itself is applied only
 * when the dialog is confirmed (ViewDispatcher kind 20), so a pick that is cancelled changes
 * nothing.
 */
public final class ColorChangeCallback implements OnColorChangedListener {
    @Override
    public final void onColorChanged(int selectedColor) {
    }
}
