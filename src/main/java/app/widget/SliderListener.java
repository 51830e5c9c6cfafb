package app.widget;

import android.view.View;

/**
 * Told of each value a knob takes while the user turns it.
 */
public interface SliderListener {
    void onSliderChanged(View view, int progress);
}
