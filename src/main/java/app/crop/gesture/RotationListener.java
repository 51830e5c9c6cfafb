/*
 * Applies rotation gestures to a crop image view. Each rotation angle from the detector is added
 * to the view's current matrix around the pivot of the current gesture. The matrix is then pushed
 * back to the view, and a registered transform listener is notified.
 */
package app.crop.gesture;

import com.image.crop.view.GestureCropImageView;

import app.media.MediaEngine;
import rotation.RotationDetector;

public final class RotationListener extends MediaEngine {
    public final GestureCropImageView view;

    public RotationListener(GestureCropImageView view) {
        this.view = view;
    }

    @Override
    public void setSource(RotationDetector settings) {
        float angle = settings.angle;
        float px = view.gesturePivotX;
        float py = view.gesturePivotY;

        // A zero angle leaves the matrix untouched and sends no notification.
        if (angle != 0.0F) {
            view.currentImageMatrix.postRotate(angle, px, py);
            view.setImageMatrix(view.currentImageMatrix);

            // Notification happens only when a listener is registered.
            if (view.transformListener != null) {
                view.notifyTransform(view.currentImageMatrix);
            }
        }
    }
}
