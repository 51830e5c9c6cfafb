package app.render;

import android.view.View;

/**
 * A view that shows the video (a SurfaceView or a TextureView) and lays itself out for the
 * video's size, sample aspect ratio, rotation and the chosen display mode.
 */
public interface RatioListener {
    View getView();

    /**
     * true when playback should wait until the surface has the video's size.
     */
    boolean shouldWaitForResize();

    void setVideoSize(int width, int height);

    /**
     * The sample (pixel) aspect ratio sarNum:sarDen.
     */
    void setAspectRatio(int sarNum, int sarDen);

    void setVideoRotation(int degrees);

    /**
     * The display mode, one of HVideoView.RATIOS: 0 fit, 1 fill height, 2 fill width, 4 16:9,
     * 5 4:3.
     */
    void onRatioChanged(int ratio);

    void addRenderCallback(SurfaceCallback callback);

    void removeRenderCallback(SurfaceCallback callback);
}
