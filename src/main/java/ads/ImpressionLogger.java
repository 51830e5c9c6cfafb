/*
 * Receives viewability callbacks and, depending on mode, acts on one of three owner objects held
 * in obj. In mode 0 it drives an AdViewabilityTracker's ad view: cancel records whether to resume
 * or pause and passes that to the ad view, and execute later auto-starts it if needed and clears
 * both flags. In mode 1 and any other mode, the first execute stamps a start time on the owner's
 * ElapsedTimer so later calls skip the work, and builds a parameter map from the owner's scroll
 * and gesture data.
 */
package ads;

import android.text.TextUtils;

import adview.TrackedAdView;

import com.facebook.ads.k_2;

import app.event.Analytics;
import app.event.Event;

import java.util.HashMap;
import java.util.HashSet;

import app.media.AppServices;

import tracking.ActivityTracking;

import app.ui.AdOverlayView;

import util.ElapsedTimer;

import video.StartReason;

import viewability.ViewabilityCallback;

public final class ImpressionLogger extends ViewabilityCallback {
    // 0: AdViewabilityTracker, 1: AdOverlayView, otherwise TrackedAdView
    public final int mode;
    /**
     * Cast to the class that mode names, so a mismatched pair throws ClassCastException on the
     * first callback.
     */
    public final Object obj;

    public ImpressionLogger(int mode, Object obj) {
        this.mode = mode;
        this.obj = obj;
    }

    @Override
    public void execute() {
        switch (mode) {
            case 0: {
                AdViewabilityTracker tracker = (AdViewabilityTracker) obj;
                com.facebook.ads.internal.view.f.a_2 adView = tracker.adView;
                if (adView != null) {
                    // Auto-starts only if no resume was recorded and either a pause was recorded
                    // or k() is not 7 while visibilityState is 2; since AdViewabilityTracker fixes
                    // visibilityState at 1, pendingPause alone triggers it.
                    if (!tracker.pendingResume && (tracker.pendingPause ||
                            (adView.k() != 7 && tracker.visibilityState == 2))) {
                        StartReason reason = StartReason.AUTO_STARTED;
                        com.facebook.ads.internal.view.f.a_2 currentAdView = tracker.adView;
                        if (currentAdView != null) {
                            currentAdView.b(reason);
                        } else {
                            HashSet entries = ActivityTracking.entries;
                        }
                    }
                    // Both flags are cleared whether or not the ad view was started, so each
                    // record applies to one execute at most.
                    tracker.pendingPause = false;
                    tracker.pendingResume = false;
                }
                break;
            }
            case 1: {
                HashMap map = new HashMap<>();
                AdOverlayView adOverlayView = (AdOverlayView) obj;
                ElapsedTimer timer = adOverlayView.gestureHelper;
                // -1 marks a timer not yet started; stamping it here means a second execute finds
                // a real timestamp and does nothing, so the listener hears the impression once.
                if (timer.startTimeMs == -1L) {
                    timer.startTimeMs = System.currentTimeMillis();
                    k_2 adListener = adOverlayView.adListener;
                    if (adListener != null) {
                        adListener.b("com.facebook.ads.interstitial.impression.logged");
                    }
                    if (!TextUtils.isEmpty(null)) {
                        adOverlayView.scrollHelper.appendParams(map);
                        map.put("touch", AppServices.encode(adOverlayView.gestureHelper.elapsedMs()));
                        Analytics analytics = (Analytics) adOverlayView.analytics;
                        if (!TextUtils.isEmpty(null)) {
                            analytics.log(new Event(null, Analytics.sessionTime, Analytics.sessionId, map, 1, 4));
                        }
                    }
                }
                break;
            }
            default: {
                TrackedAdView trackedAdView = (TrackedAdView) obj;
                ElapsedTimer timer = trackedAdView.gestureHelper;
                // Same -1 check as mode 1: once the time is stamped, later calls return at once.
                if (timer.startTimeMs != -1L) {
                    return;
                }
                timer.startTimeMs = System.currentTimeMillis();
                HashMap map = new HashMap<>();
                trackedAdView.scrollHelper.appendParams(map);
                // The gesture timer's elapsed time is encoded and stored under "touch" beside the
                // scroll parameters.
                map.put("touch", AppServices.encode(trackedAdView.gestureHelper.elapsedMs()));
                break;
            }
        }
    }

    /**
     * Only mode 0 reacts: a k() of 5 sets pendingResume, otherwise a k() of 4 sets pendingPause,
     * and d is then called with pendingResume. Flags stay set until execute clears them, so the
     * value passed to d may come from an earlier cancel or from updateViewability.
     */
    @Override
    public void cancel() {
        switch (mode) {
            case 0: {
                AdViewabilityTracker tracker = (AdViewabilityTracker) obj;
                com.facebook.ads.internal.view.f.a_2 adView = tracker.adView;
                if (adView != null) {
                    if (adView.k() == 5)
                        tracker.pendingResume = true;
                    else if (tracker.adView.k() == 4)
                        tracker.pendingPause = true;
                    boolean pendingResume = tracker.pendingResume;
                    com.facebook.ads.internal.view.f.a_2 currentAdView = tracker.adView;
                    if (currentAdView != null) {
                        currentAdView.d(pendingResume);
                    } else {
                        HashSet entries = ActivityTracking.entries;
                    }
                }
                break;
            }
            default:
                break;
        }
    }
}
