/*
 * Zooms a crop image view around a fixed focus point over 200 ms with cubic ease-in-out. Each run
 * reposts itself while time remains. On the final run it calls the view's bounds wrap instead.
 */
package app.crop.gesture;

import com.image.crop.view.CropImageView;
import com.image.crop.view.GestureCropImageView;

import java.lang.ref.WeakReference;

public final class CropZoomToCenter implements Runnable {
    public final long durationMs;
    public final float deltaScale;
    public final float startScale;
    public final float focusY;
    public final float focusX;
    public final long startTime;
    public final WeakReference viewRef;

    public CropZoomToCenter(GestureCropImageView view, float startScale, float deltaScale, float focusX, float focusY) {
        this.viewRef = new WeakReference(view);
        this.startTime = System.currentTimeMillis();
        // The duration is fixed, whatever the caller wants.
        this.durationMs = 200L;
        this.startScale = startScale;
        this.deltaScale = deltaScale;
        this.focusX = focusX;
        this.focusY = focusY;
    }

    @Override
    public void run() {
        // A collected view ends the animation silently.
        CropImageView view = (CropImageView) this.viewRef.get();
        if (view == null) {
            return;
        }

        long currentTime = System.currentTimeMillis() - this.startTime;
        long elapsed = (long) Math.min(this.durationMs, currentTime);
        // This is the progress over half the duration. At 50 ms it is 0.5, giving deltaScale / 16.
        // At 150 ms it is 1.5, which becomes -0.5, giving deltaScale / 2 * 1.875.
        float progress = (float) elapsed / (this.durationMs / 2.0F);
        float delta = this.deltaScale / 2.0F;
        float scaleProgress;
        if (progress < 1.0F) {
            scaleProgress = (delta * progress * progress * progress);
        } else {
            progress -= 2.0F;
            scaleProgress = (delta * ((progress * progress * progress) + 2.0F));
        }

        if (elapsed < this.durationMs) {
            float scale = this.startScale + scaleProgress;
            // Scaling by the ratio to the current scale sets the absolute scale to startScale plus
            // the eased amount. Values above maxScale skip this frame but still repost.
            if (scale <= view.maxScale) {
                float ratio = scale / view.getCurrentScale();
                view.postScale(ratio, this.focusX, this.focusY);
            }
            view.post(this);
        } else {
            // Runs once, after the time is up, to pull the image back inside the crop bounds.
            view.wrapCropBounds(true);
        }
    }
}
