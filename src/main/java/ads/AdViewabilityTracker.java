/*
 * Tracks how much of an ad container is on screen and drives the ad view found inside it. The
 * constructor finds the container's first child of type j_2, attaches a ThumbnailView and an
 * overlay to it, and builds a ViewabilityTracker whose callback is an ImpressionLogger in mode 0.
 * updateViewability starts or stops that tracker, and the logger's callbacks read and reset
 * pendingResume and pendingPause, which both classes share as plain public fields.
 */
package ads;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.facebook.ads.internal.view.f.c.h_2;
import com.facebook.ads.internal.view.j_2;

import java.util.HashSet;
import java.util.concurrent.atomic.AtomicBoolean;

import tracking.ActivityTracking;

import util.ViewInitializer;

import viewability.ViewabilityTracker;

import app.ui2.ThumbnailView;

public final class AdViewabilityTracker {
    /**
     * Stays null when the container has no j_2 child; every use here and in ImpressionLogger
     * checks for null first.
     */
    public j_2 adView;

    public final View view;
    public final ThumbnailView layoutHelper;
    public final ViewabilityTracker viewabilityChecker;

    /**
     * Must be set true by the caller before updateViewability will ever start tracking.
     */
    public boolean trackingEnabled;
    /**
     * Set by updateViewability and ImpressionLogger.cancel; ImpressionLogger.execute clears it
     * together with pendingPause.
     */
    public boolean pendingResume;
    public boolean pendingPause;

    /**
     * Always 1, set once in the constructor.
     */
    public final int visibilityState;

    public AdViewabilityTracker(Context context, View view) {
        new AtomicBoolean(false);
        new AtomicBoolean(false);
        visibilityState = 1;
        this.view = view;
        layoutHelper = new ThumbnailView(context);
        // The logger is built with this instance, so its callbacks act on this object's ad view
        // and flags.
        viewabilityChecker = new ViewabilityTracker(view, 50, true,
                new ImpressionLogger(0, this));

        float density = ViewInitializer.density;

        // Scales 2 and 25 by the display density, truncating toward zero; at density 2.5 this
        // gives 5 and 62.
        final int padding[] = new int[]{(int) (density * 2), (int) (density * 25)};

        h_2 adInfoOverlay = new h_2(context, null);
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        params.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
        params.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        // Left and bottom get the small padding and top and right the large one, with the overlay
        // pinned to the parent's bottom-left corner.
        adInfoOverlay.setPadding(padding[0], padding[1], padding[1], padding[0]);
        adInfoOverlay.setLayoutParams(params);

        // Throws ClassCastException if the view passed in is not a ViewGroup.
        ViewGroup container = (ViewGroup) this.view;

        // Only direct children are searched and the loop stops at the first match, so a later or
        // nested j_2 is ignored.
        for (int i = 0; i < container.getChildCount(); i++) {
            View item = container.getChildAt(i);
            if (item instanceof j_2) {
                adView = (j_2) item;
                break;
            }
        }

        if (adView == null) {
            HashSet entries = ActivityTracking.entries;
        } else {
            // Both views are attached only when a j_2 child was found; otherwise they are created
            // but never added.
            adView.c(layoutHelper);
            adView.c(adInfoOverlay);
        }

        // Written straight into the tracker's fields after it is built.
        viewabilityChecker.delay = 0;
        viewabilityChecker.intervalMs = 250;
    }

    /**
     * Starts tracking only when the view is VISIBLE, trackingEnabled is true and the window has
     * focus; in every other case it stops tracking, first setting pendingResume if the ad view's
     * k() returns 5.
     */
    public void updateViewability() {
        if (view.getVisibility() == View.VISIBLE) {
            if (trackingEnabled && view.hasWindowFocus())
                viewabilityChecker.startTracking();
            else {
                if (adView != null && adView.k() == 5) {
                    pendingResume = true;
                }
                viewabilityChecker.stopTracking();
            }
        } else {
            if (adView != null && adView.k() == 5) {
                pendingResume = true;
            }
            viewabilityChecker.stopTracking();
        }
    }
}
