/*
 * Handles pinch gestures for a frame view. During the pinch it records the latest scale factor. At
 * the start it snapshots the matrix and focus point, and at the end it does nothing for type 1.
 */
package app.crop.gesture;

import android.view.ScaleGestureDetector;
import android.view.View;

import music.search.player.mp3player.cut.music.video.vidplyr.widget.bigframe;

/**
 * In onScale every type is cast to the frame view. Begin and end handle type 1 specially.
 */
public final class ScaleListener extends ScaleGestureDetector.SimpleOnScaleGestureListener {
    public int type;
    public final View target;

    public ScaleListener(int type, View target) {
        this.type = type;
        this.target = target;
    }

    @Override
    public boolean onScale(ScaleGestureDetector detector) {
        switch (type) {
            default -> {
                ((bigframe) target).scaleFactor = detector.getScaleFactor();
                return true;
            }
        }
    }

    @Override
    public boolean onScaleBegin(ScaleGestureDetector detector) {
        switch (type) {
            case 1 -> {
                bigframe frame = (bigframe) target;
                float span = detector.getCurrentSpan();
                frame.getClass();
                // The matrix and focus are saved only when the fingers are more than 10 px apart.
                // Smaller spans keep the earlier snapshot.
                if (span > 10.0f) {
                    frame.savedMatrix.set(frame.frameMatrix);
                    frame.scaleFocus.set(detector.getFocusX(), detector.getFocusY());
                }
                return true;
            }
            default -> {
                return super.onScaleBegin(detector);
            }
        }
    }

    @Override
    public void onScaleEnd(ScaleGestureDetector detector) {
        switch (type) {
            case 1 -> {
                // nothing to do for the frame view
            }
            // Only types other than 1 reach the superclass callback.
            default -> super.onScaleEnd(detector);
        }
    }
}
