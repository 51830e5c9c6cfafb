/*
 * Image view on a c_2 base that fills its bounds over a black background and hides or shows itself
 * through two VisibilityHandler subscribers. c() hands both subscribers to l.q.l and d() hands
 * them to l.q.o, and neither does anything while l is null.
 */
package app.ui2;

import android.content.Context;
import android.graphics.Color;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import app.event.Subscriber;
import app.view.ViewInitializer;

import com.facebook.ads.internal.view.f.a.c_2;

public final class ThumbnailView extends c_2 {
    public final ImageView imageView;

    public final VisibilityHandler hideState = new VisibilityHandler(this, 0);
    public final VisibilityHandler showState = new VisibilityHandler(this, 1);

    public ThumbnailView(Context context) {
        super(context);
        imageView = new ImageView(context);
        // FIT_CENTER keeps the image's aspect ratio, so the black background shows in any leftover
        // space.
        imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
        ViewInitializer.setBackgroundColor(Color.BLACK, imageView);
        imageView.setLayoutParams(new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT));
        addView(imageView);
    }

    @Override
    public final void c() {
        if (l == null) return;
        l.q.l(new Subscriber[]{hideState, showState});
    }

    @Override
    public final void d() {
        if (l == null) return;
        l.q.o(new Subscriber[]{showState, hideState});
    }

    @Override
    public final void onLayout(boolean changed, int left, int top, int right, int bottom) {
        // Coordinates are relative to this view, so the image spans its full size; bounds 10–310
        // by 20–220 give a 300×200 image at 0,0.
        imageView.layout(0, 0, right - left, bottom - top);
    }
}
