/*
 * Adapts an ImageView, held only weakly, into an image destination, so a pending load neither
 * keeps the view alive nor writes to one that has been collected. Size queries try the measured
 * size first, then the layout params, then the view's private max-size fields read by reflection.
 * The setters act only on the main thread and return false when called elsewhere or after the view
 * is gone. The scale query reduces the view's scale type to either fitting inside or cropping.
 */
package image.target;

import android.graphics.Bitmap;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.Drawable;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import java.lang.ref.WeakReference;
import java.lang.reflect.Field;

import app.loader.ScaleMode;

public final class ImageViewTarget implements ImageTarget {

    /**
     * Always true here; when true, the measured size is used unless the layout asks for
     * wrap_content.
     */
    public final boolean allowMeasured;

    /**
     * Weak, so this target does not keep the view alive; isCleared reports true once the view has
     * been collected.
     */
    public final WeakReference<View> viewRef;

    public ImageViewTarget(final ImageView imageView) {
        if (imageView == null) {
            throw new IllegalArgumentException("view must not be null");
        }
        viewRef = new WeakReference<>(imageView);
        allowMeasured = true;
    }

    @Override
    public boolean setDrawable(final Drawable drawable) {
        // Off the main thread nothing is touched and false is returned, because Android views may
        // only be changed on their UI thread.
        if (Looper.myLooper() != Looper.getMainLooper()) {
            return false;
        }
        final View view = viewRef.get();
        if (view != null) {
            final ImageView imageView = (ImageView) view;
            imageView.setImageDrawable(drawable);
            // Animated drawables are started here, so their frames play without the caller having
            // to start them.
            if (drawable instanceof AnimationDrawable) {
                ((AnimationDrawable) drawable).start();
            }
            return true;
        } else {
            return false;
        }
    }

    @Override
    public View getView() {
        return ((ImageView) viewRef.get());
    }

    @Override
    public boolean isCleared() {
        return (viewRef.get() == null);
    }

    @Override
    public int getId() {
        final View view = viewRef.get();
        // Uses the view's hash while the view lives, so two targets on the same view share an id;
        // after collection it falls back to this target's own hash.
        return (view == null) ? hashCode() : view.hashCode();
    }

    @Override
    public boolean setBitmap(final Bitmap bitmap) {
        if (Looper.myLooper() != Looper.getMainLooper()) {
            return false;
        }
        final View view = viewRef.get();
        if (view != null) {
            final ImageView imageView = (ImageView) view;
            imageView.setImageBitmap(bitmap);
            return true;
        } else {
            return false;
        }
    }

    @Override
    public int getWidth() {
        int width = 0;
        final View view = viewRef.get();
        if (view != null) {
            final ViewGroup.LayoutParams params = view.getLayoutParams();
            if (allowMeasured) {
                if (params != null) {
                    // With wrap_content the measured width depends on the current content, so it
                    // is skipped.
                    boolean uninitialized = (params.width == ViewGroup.LayoutParams.WRAP_CONTENT);
                    if (!uninitialized) {
                        width = view.getWidth();
                    }
                }
            }
            // Falls back to the layout width. For example, params.width of 300 on a view that is
            // not yet laid out gives getWidth 0 here, then 300. For match_parent and wrap_content,
            // params.width is negative, so the value stays at or below zero and the next step
            // runs.
            if ((width <= 0) && (params != null)) {
                width = params.width;
            }
        }
        // The last resort is the ImageView's private max width; readIntField yields 0 when that is
        // unset or unreadable, so this method can return 0.
        if (width <= 0) {
            final View view1 = viewRef.get();
            if (view1 != null) {
                width = readIntField((ImageView) view1, "mMaxWidth");
            }
        }
        return width;
    }

    @Override
    public int getHeight() {
        int height = 0;
        final View view = viewRef.get();
        if (view != null) {
            final ViewGroup.LayoutParams params = view.getLayoutParams();
            if (allowMeasured) {
                if (params != null) {
                    // Same order as getWidth: measured height, then layout height, then the
                    // private max height.
                    boolean uninitialized = (params.height == ViewGroup.LayoutParams.WRAP_CONTENT);
                    if (!uninitialized) {
                        height = view.getHeight();
                    }
                }
            }
            if ((height <= 0) && (params != null)) {
                height = params.height;
            }
        }
        if (height <= 0) {
            final View view1 = viewRef.get();
            if (view1 != null) {
                height = readIntField((ImageView) view1, "mMaxHeight");
            }
        }
        return height;
    }

    // Reads a private int field of ImageView by reflection; 0 when missing or out of range.
    public static int readIntField(final ImageView imageView, final String field) {
        int result = 0;
        try {
            Field f = ImageView.class.getDeclaredField(field);
            f.setAccessible(true);
            // Unboxing throws if the field does not hold an Integer; that and a missing field both
            // end in the catch and leave 0.
            int val = (Integer) f.get(imageView);

            // Integer.MAX_VALUE is treated as no limit, so an unconstrained view also yields 0.
            if ((val > 0) && (val < Integer.MAX_VALUE)) {
                result = val;
            }
        } catch (Exception ignored) {
        }
        return result;
    }

    @Override
    public ScaleMode getScaleType() {
        final View view = viewRef.get();
        // CROP is the result for every type not listed below, and also when the view has been
        // collected.
        ScaleMode mode = ScaleMode.CROP;
        if (view != null) {
            final ImageView imageView = (ImageView) view;
            final ImageView.ScaleType type = imageView.getScaleType();
            // The types listed all keep the whole image visible, and each maps to FIT_INSIDE.
            switch (type) {
                case FIT_XY:
                case FIT_START:
                case FIT_END:
                case FIT_CENTER:
                case CENTER_INSIDE: {
                    mode = ScaleMode.FIT_INSIDE;
                    break;
                }
                default:
                    break;
            }
        }
        return mode;
    }
}
