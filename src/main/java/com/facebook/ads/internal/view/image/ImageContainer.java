/*
 * Frame that hosts a single ImageView, created with the same context, attributes and style as the
 * container, and then stretched, added and styled by setupImage.
 */
package com.facebook.ads.internal.view.image;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;
import android.widget.ImageView;

import views.ImageStyler;

public class ImageContainer extends FrameLayout {

    public final ImageView imageView;

    @Override
    public final void onLayout(boolean bln, int n, int n2, int n3, int n4) {
        super.onLayout(bln, n, n2, n3, n4);
    }

    public ImageContainer(Context context) {
        super(context);
        this.imageView = new ImageView(context);
        setupImage();
    }

    public ImageContainer(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.imageView = new ImageView(context, attrs);
        setupImage();
    }

    public ImageContainer(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        this.imageView = new ImageView(context, attrs, defStyle);
        setupImage();
    }

    public final void setupImage() {
        // FIT_XY scales the image to fill the view on both axes without keeping its aspect ratio.
        ImageView.ScaleType scaleType = ImageView.ScaleType.FIT_XY;
        this.imageView.setScaleType(scaleType);
        // -2 is WRAP_CONTENT for both width and height.
        FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(-2, -2);
        ImageView imageView = this.imageView;
        addView(imageView, layoutParams);
        // Styling runs after addView, so the image already has this container as its parent when
        // the styler sees it.
        ImageStyler.apply(imageView);
    }
}
