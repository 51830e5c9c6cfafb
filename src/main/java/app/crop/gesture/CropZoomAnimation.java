/*
 * Animates a crop image view toward a target translation and scale over a fixed duration. Each
 * frame is posted to the view and reschedules itself until the time runs out or the image covers
 * the crop bounds. A weak reference lets the view be collected while frames are still queued.
 */
package app.crop.gesture;

import android.graphics.RectF;

import com.image.crop.view.CropImageView;

import java.lang.ref.WeakReference;

public final class CropZoomAnimation implements Runnable {
    public final boolean skipScale;
    public final long durationMs;
    public final float deltaX;
    public final float deltaY;
    public final float startScale;
    public final float deltaScale;
    public final long startTime;
    public final float startX;
    public final float startY;
    /**
     * Weak, so a pending animation frame doesn't keep a discarded view alive.
     */
    public final WeakReference viewRef;

    public CropZoomAnimation(CropImageView view, long durationMs, float startX, float startY,
                      float deltaX, float deltaY, float startScale, float deltaScale,
                      boolean skipScale) {
        this.viewRef = new WeakReference(view);
        this.durationMs = durationMs;
        // The clock starts at construction, not at the first run.
        this.startTime = System.currentTimeMillis();
        this.startX = startX;
        this.startY = startY;
        this.deltaX = deltaX;
        this.deltaY = deltaY;
        this.startScale = startScale;
        this.deltaScale = deltaScale;
        this.skipScale = skipScale;
    }

    @Override
    public void run() {
        CropImageView view = (CropImageView) this.viewRef.get();
        // If the view has been collected, the animation stops without posting again.
        if (view == null) {
            return;
        }

        long currentTime = System.currentTimeMillis() - this.startTime;
        // Elapsed time is clamped to the duration, so progress never exceeds 1.
        long elapsed = (long) Math.min(this.durationMs, currentTime);
        long duration = this.durationMs;
        float progress = (float) elapsed / (float) duration;
        // Cubic ease-out for translation. For example, at progress 0.5 this gives (-0.5)^3 + 1 =
        // 0.875, so most of the movement happens early.
        float eased = ((progress - 1.0F) * (progress - 1.0F) * (progress - 1.0F)) + 1.0F;
        float centerX = eased * this.deltaX;
        float centerY = eased * this.deltaY;
        // Scale uses cubic ease-in-out over two halves. With a 500 ms duration and 250 elapsed,
        // scaleProgress is 1.0, so the else branch gives delta * (-1 + 2) = deltaScale / 2.
        float scaleProgress = (float) elapsed / (duration / 2.0F);
        float delta = this.deltaScale / 2.0F;
        float scaleEased;
        if (scaleProgress < 1.0F) {
            scaleEased = (delta * scaleProgress * scaleProgress * scaleProgress);
        } else {
            scaleProgress -= 2.0F;
            scaleEased = (delta * ((scaleProgress * scaleProgress * scaleProgress) + 2.0F));
        }

        // Once elapsed reaches the duration, nothing is applied and no frame is posted, which ends
        // the animation.
        if (elapsed < duration) {
            float[] matrixValues = view.currentImageCenter;
            // Subtracts the movement already applied since the start, so each frame adds only the
            // remaining difference to reach the eased target.
            float translateX = centerX - (matrixValues[0] - this.startX);
            float translateY = centerY - (matrixValues[1] - this.startY);
            view.postTranslate(translateX, translateY);
            if (!this.skipScale) {
                float scale = this.startScale + scaleEased;
                RectF rect = view.cropRect;
                float focusX = rect.centerX();
                float focusY = rect.centerY();
                // Scale is applied as a ratio to the current scale, which brings the absolute
                // scale to startScale + scaleEased. Steps that would exceed maxScale are skipped.
                if (scale <= view.maxScale) {
                    view.postScale(scale / view.getCurrentScale(), focusX, focusY);
                }
            }

            boolean bounded = view.coversCropBounds(view.currentImageCorners);
            if (!bounded) {
                // Reposts only while the image still fails to cover the crop area. Covering it
                // stops the animation early.
                view.post(this);
            }
        }
    }
}
