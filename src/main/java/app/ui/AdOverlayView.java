/*
 * Shows an ad overlay built from a vertical LinearLayout and a horizontal carousel whose visible
 * items are watched by a ViewabilityTracker. onConfigurationChanged drops the old views and
 * rebuilds them for the new orientation, wiring a VisibilityScrollListener to the carousel.
 * Touches are recorded by gestureHelper as they pass through onInterceptTouchEvent. onDestroy
 * reports, clears the views and stops tracking.
 */
package app.ui;

import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.MotionEvent;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.facebook.ads.AudienceNetworkActivity;

import app.adview.BaseAdView;
import app.common.Converters;
import app.event.Analytics;
import app.event.Event;
import app.event.EventSink2;
import app.imageloader.ImageLoader;
import app.metrics.ElapsedTimer;
import app.metrics.ViewInitializer;
import app.tracking.Report;
import app.tracking.Reporter;
import ads.ImpressionLogger;
import viewability.ViewabilityTracker;

import java.util.HashMap;

public final class AdOverlayView extends BaseAdView {
    public static final int SPACING;
    public LinearLayout linearContainer;
    public HorizontalRecyclerView recyclerView;
    public ViewabilityTracker scrollHelper;
    public final ElapsedTimer gestureHelper;

    static {
        // SPACING is 8 dp in pixels, fixed when the class loads; at density 2.0 it is 16.
        SPACING = (int)(ViewInitializer.density * 8.0f);
    }

    public AdOverlayView(final Context context, final EventSink2 eventSink2, final ImageLoader imageLoader) {
        super(context, eventSink2);
        this.gestureHelper = new ElapsedTimer();
    }

    @Override
    public final void pause() {
    }

    @Override
    public final void saveState(final Bundle bundle) {
    }

    @Override
    public final void attach(final Intent intent, final Bundle bundle, final AudienceNetworkActivity audienceNetworkActivity) {
        android.support.v4.media.b_2.A(intent.getSerializableExtra("ad_data_bundle"));
        audienceNetworkActivity.getWindow();
        adContext.getClass();
        throw null;
    }

    @Override
    public final void resume() {
    }

    public final void clearViews() {
        if (this.linearContainer != null) {
            this.linearContainer.removeAllViews();
            this.linearContainer = null;
        }
        if (this.recyclerView != null) {
            this.recyclerView.removeAllViews();
            this.recyclerView = null;
        }
    }

    @Override
    public final void onConfigurationChanged(final Configuration configuration) {
        // Old views are removed first, so their children are not kept when the layout is rebuilt.
        this.clearViews();
        final int orientation = configuration.orientation;
        this.linearContainer = new LinearLayout(this.getContext());
        // Orientation 1 is portrait, where content is centered (gravity 17); other orientations
        // align it to the top (48). The container fills its parent and stacks its children
        // vertically.
        this.linearContainer.setGravity(orientation == 1 ? 17 : 48);
        this.linearContainer.setLayoutParams(new RelativeLayout.LayoutParams(-1, -1));
        this.linearContainer.setOrientation(1);
        final DisplayMetrics displayMetrics = ViewInitializer.displayMetrics;
        final int widthPixels = displayMetrics.widthPixels;
        final int heightPixels = displayMetrics.heightPixels;
        if (orientation == 1) {
            // In portrait the size is the smaller of the width minus four spacings and half the
            // height. Example: 1080 by 1920 at density 2 gives 1080 - 64 = 1016 and 960, so 960,
            // and (1080 - 960) / 8 = 15.
            final int min = Math.min(widthPixels - AdOverlayView.SPACING * 4, heightPixels / 2);
            final int n = (widthPixels - min) / 8;
        }
        (scrollHelper = new ViewabilityTracker(this, 1, false, new ImpressionLogger(1, this))).delay = 0;
        scrollHelper.intervalMs = 0;
        recyclerView = new HorizontalRecyclerView(getContext());
        recyclerView.setLayoutParams(new RelativeLayout.LayoutParams(-1, -2));
        // The listener adds itself to the recycler, so no reference to it is kept here.
        new VisibilityScrollListener(recyclerView, orientation, null, scrollHelper);
        throw null;
    }

    @Override
    public final void onDestroy() {
        // The destroy report goes out after the base class's cleanup.
        super.onDestroy();
        Reporter.report(Report.create(0L, 3, null));
        if (!TextUtils.isEmpty((CharSequence)null)) {
            final HashMap map = new HashMap();
            scrollHelper.fillParams(map);
            map.put("touch", Converters.toText(gestureHelper.snapshot()));
            final Analytics analytics = (Analytics) eventSink;
            analytics.getClass();
            if (!TextUtils.isEmpty((CharSequence) null)) {
                analytics.logEvent(new Event(null, Analytics.sessionStart, Analytics.sessionId, map, 2, 3));
            }
        }
        clearViews();
        // scrollHelper is null if onConfigurationChanged never ran, so it is checked first; it is
        // then cleared so later calls skip it.
        if (scrollHelper != null) {
            scrollHelper.stopTracking();
        }
        scrollHelper = null;
    }

    @Override
    public final boolean onInterceptTouchEvent(final MotionEvent motionEvent) {
        // Every intercepted touch is recorded before the base class decides. The result is the
        // base class's, so recording never changes touch handling.
        this.gestureHelper.track(motionEvent, this, this);
        return super.onInterceptTouchEvent(motionEvent);
    }
}
