/*
 * doMeasure reads the fields set beforehand and leaves its result in measuredWidth and
 * measuredHeight, which a render view's onMeasure passes to setMeasuredDimension. Until both video
 * dimensions are positive it falls back to View.getDefaultSize, which gives the spec's size for
 * AT_MOST and EXACTLY specs.
 */
package music.search.player.mp3player.cut.music.video.vidplyr.widget;

import android.view.View;

/**
 * Works out a render view's measured size from the video's size, its sample aspect ratio, its
 * rotation and the display mode: 0 fit inside, 1 fill the height, 2 fill the width, 4 16:9 fit,
 * 5 4:3 fit. Other modes fit inside too.
 */
public final class MeasureHelper {
    public int videoWidth;
    public int videoHeight;
    public int sarNum;
    public int sarDen;
    public int rotation;
    public int ratio;
    public int measuredWidth;
    public int measuredHeight;

    public final void setVideoSize(int width, int height) {
        videoWidth = width;
        videoHeight = height;
    }

    public final void setAspectRatio(int num, int den) {
        sarNum = num;
        sarDen = den;
    }

    public final void doMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        if (rotation == 90 || rotation == 270) {
            int t = widthMeasureSpec;
            widthMeasureSpec = heightMeasureSpec;
            heightMeasureSpec = t;
        }
        int width = View.getDefaultSize(videoWidth, widthMeasureSpec);
        int height = View.getDefaultSize(videoHeight, heightMeasureSpec);
        if (videoWidth > 0 && videoHeight > 0) {
            int specW = View.MeasureSpec.getSize(widthMeasureSpec);
            int specH = View.MeasureSpec.getSize(heightMeasureSpec);
            float display;
            // Modes 4 and 5 ignore both the video's own shape and its sample aspect ratio.
            if (ratio == 4) {
                display = 16f / 9f;
            } else if (ratio == 5) {
                display = 4f / 3f;
            } else {
                display = (float) videoWidth / videoHeight;
                // Pixels that are not square scale the shape: 720x576 at 16:15 gives 1.25 * 16 /
                // 15 = 1.333.
                if (sarNum > 0 && sarDen > 0) display = display * sarNum / sarDen;
            }
            // For a quarter turn the specs were swapped above and the display shape is inverted
            // here.
            if (rotation == 90 || rotation == 270) display = 1f / display;
            float spec = (float) specW / specH;
            boolean wider = display > spec;
            if (ratio == 1) {
                // height fills, width follows (may overflow the sides)
                height = specH;
                width = (int) (specH * display);
            } else if (ratio == 2) {
                width = specW;
                height = (int) (specW / display);
            } else if (wider) {
                width = specW;
                height = (int) (specW / display);
            } else {
                height = specH;
                width = (int) (specH * display);
            }
        }
        measuredWidth = width;
        measuredHeight = height;
    }
}
