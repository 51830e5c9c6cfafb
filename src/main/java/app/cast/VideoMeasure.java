package app.cast;

import android.view.View;

import java.lang.ref.WeakReference;

/**
 * Computes the measured size of a video view from the video size, its rotation and the resize mode.
 */
public final class VideoMeasure {
    /**
     * 3 passes the specs through; 0, 4 and 5 fit inside the bounds; 1 fills them; other values
     * also fit but never grow past the video size.
     */
    public int resizeMode = 0;
    /**
     * The video width.
     */
    public int videoWidth;
    /**
     * The video height.
     */
    public int videoHeight;
    /**
     * The width computed by {@link #measure(int, int)}.
     */
    public int measuredWidth;
    /**
     * The height computed by {@link #measure(int, int)}.
     */
    public int measuredHeight;
    /**
     * The video rotation in degrees.
     */
    public int videoRotation;
    /**
     * Numerator of the pixel aspect ratio.
     */
    public int sarNum;
    /**
     * Denominator of the pixel aspect ratio.
     */
    public int sarDen;

    public VideoMeasure(View view) {
        new WeakReference<>(view);
    }

    public final void measure(int widthMeasureSpec, int heightMeasureSpec) {
        int swap;
        int widthMeasuredSize = widthMeasureSpec;
        int heightMeasuredSize = heightMeasureSpec;

        // Swapping the specs for a quarter turn compares bounds against the unrotated video axes,
        // so the measured width and height come out in the video's own axes.
        if (videoRotation == 90 || videoRotation == 270) {
            swap = widthMeasuredSize;
            widthMeasuredSize = heightMeasuredSize;
            heightMeasuredSize = swap;
        }

        // These fallbacks stand when the video size is not yet known, i.e. width or height is 0 or
        // negative.
        int width = View.getDefaultSize(videoWidth, widthMeasuredSize);
        int height = View.getDefaultSize(videoHeight, heightMeasuredSize);

        if (this.resizeMode != 3) {
            if (videoWidth > 0 && videoHeight > 0) {
                int widthMode = View.MeasureSpec.getMode(widthMeasuredSize);
                int widthSize = View.MeasureSpec.getSize(widthMeasuredSize);
                int heightMode = View.MeasureSpec.getMode(heightMeasuredSize);
                int heightSize = View.MeasureSpec.getSize(heightMeasuredSize);

                if (widthMode == View.MeasureSpec.AT_MOST && heightMode == View.MeasureSpec.AT_MOST) {
                    float specAspectRatio = (float) widthSize / heightSize;
                    float videoAspectRatio;
                    // Modes 5 and 4 force a 4:3 and a 16:9 aspect ratio.
                    if (resizeMode == 5) {
                        videoAspectRatio = (videoRotation == 90 || videoRotation == 270)
                                ? 3f / 4
                                : 4f / 3;
                    } else if (resizeMode == 4) {
                        videoAspectRatio = (videoRotation == 90 || videoRotation == 270)
                                ? 9f / 16
                                : 16f / 9;
                    } else {
                        // 1920x1080 gives 1.777; a pixel aspect of 4/3 turns it into 2.37.
                        videoAspectRatio = (float) videoWidth / videoHeight;

                        // The pixel aspect is applied only when both parts are positive, so an
                        // unset 0/0 leaves the ratio as is.
                        if (sarNum > 0 && sarDen > 0) {
                            videoAspectRatio = videoAspectRatio * sarNum / sarDen;
                        }
                    }
                    boolean shouldBeWider = videoAspectRatio > specAspectRatio;

                    switch (resizeMode) {
                        case 0:
                        case 4:
                        case 5:
                            if (shouldBeWider) {
                                // too wide, fix width
                                width = widthSize;
                                // 1000x1000 bounds with a 16:9 video give 1000x562.
                                height = (int) (width / videoAspectRatio);
                            } else {
                                // not wide enough, fix height
                                height = heightSize;
                                width = (int) (height * videoAspectRatio);
                            }
                            break;
                        case 1:
                            // This fills both bounds, so one side ends up larger than its bound.
                            if (shouldBeWider) {
                                // too wide, fill the height instead
                                height = heightSize;
                                width = (int) (height * videoAspectRatio);
                            } else {
                                // not wide enough, fill the width instead
                                width = widthSize;
                                height = (int) (width / videoAspectRatio);
                            }
                            break;
                        default:
                            if (shouldBeWider) {
                                // too wide, fix width
                                width = Math.min(videoWidth, widthSize);
                                height = (int) (width / videoAspectRatio);
                            } else {
                                // not wide enough, fix height
                                height = Math.min(videoHeight, heightSize);
                                width = (int) (height * videoAspectRatio);
                            }
                            break;
                    }
                } else if (widthMode == View.MeasureSpec.EXACTLY && heightMode == View.MeasureSpec.EXACTLY) {
                    // Width and height are fixed. Shrink one of them to match the aspect ratio.
                    width = widthSize;
                    height = heightSize;
                    // Cross-multiplying compares the ratios without floats; 1920x1080 in 1000x1000
                    // yields height 1080*1000/1920 = 562, truncated.
                    if (videoWidth * height < width * videoHeight) {
                        width = videoWidth * height / videoHeight;
                    } else if (videoWidth * height > width * videoHeight) {
                        height = videoHeight * width / videoWidth;
                    }
                } else if (widthMode == View.MeasureSpec.EXACTLY) {
                    // Only the width is fixed. Adjust the height to match the aspect ratio.
                    width = widthSize;
                    height = videoHeight * width / videoWidth;
                    if (heightMode == View.MeasureSpec.AT_MOST && height > heightSize) {
                        // Required height is too high to pass down to parent.
                        height = heightSize;
                    }
                } else if (heightMode == View.MeasureSpec.EXACTLY) {
                    // Only the height is fixed. Adjust the width to match the aspect ratio.
                    height = heightSize;
                    width = videoWidth * height / videoHeight;
                    if (widthMode == View.MeasureSpec.AT_MOST && width > widthSize) {
                        // Required width is too high to pass down to parent.
                        width = widthSize;
                    }
                } else {
                    // Neither width nor height is fixed. Use the video size.

                    int unfixedVideoWidth = videoWidth;
                    int unfixedVideoHeight = videoHeight;

                    // Height is clamped first, then width, so a result that is still too wide is
                    // cut again and both bounds hold.
                    if (heightMode == View.MeasureSpec.AT_MOST && unfixedVideoHeight > heightSize) {
                        // Too tall. Shrink the height and adjust the width to the video aspect ratio.
                        unfixedVideoHeight = heightSize;
                        unfixedVideoWidth = unfixedVideoHeight * videoWidth / videoHeight;
                    }
                    if (widthMode == View.MeasureSpec.AT_MOST && unfixedVideoWidth > widthSize) {
                        // Too wide. Shrink the width and adjust the height to the video aspect ratio.
                        unfixedVideoWidth = widthSize;
                        unfixedVideoHeight = unfixedVideoWidth * videoHeight / videoWidth;
                    }
                    width = unfixedVideoWidth;
                    height = unfixedVideoHeight;
                }
            }
        } else {
            // Match parent: the measure specs are passed through as they are.
            width = widthMeasuredSize;
            height = heightMeasuredSize;
        }

        measuredWidth = width;
        measuredHeight = height;
    }
}
