/*
 * Tracks one viewability measurement with two ViewStats, either built fresh from its config's
 * threshold or restored from a saved Bundle. The report method marks the measurement ended and
 * sends an analytics event when it has passed.
 */
package app.viewability;

import android.os.Bundle;

import ads.AdContext;
import ads.AdSession;

import event.DefaultAnalyticsSink;

public final class ViewabilityTracker {

    public final MeasurementConfig config;
    public final ViewStats viewableStats;
    public final ViewStats testStats;
    /**
     * Set by report even when no event is sent.
     */
    public boolean ended;
    public boolean passed;

    public ViewabilityTracker(MeasurementConfig config) {
        this.ended = false;
        this.passed = false;
        this.config = config;
        this.testStats = new ViewStats(this.config.threshold, 0);
        this.viewableStats = new ViewStats(this.config.threshold, 0);
    }

    /**
     * Restoration constructor re-hydrating from persisted bundle.
     */
    public ViewabilityTracker(MeasurementConfig config, Bundle bundle) {
        // Restores both ViewStats and both flags by the same keys; a key missing from the bundle
        // yields null stats or false.
        this.config   = config;
        this.testStats     = (ViewStats) bundle.getSerializable("testStats");
        this.viewableStats = (ViewStats) bundle.getSerializable("viewableStats");
        this.ended    = bundle.getBoolean("ended");
        this.passed   = bundle.getBoolean("passed");
        bundle.getBoolean("complete");
    }

    /**
     * Marks the measurement as ended and, if it passed, reports event 4 (type 0) or 9 (other types).
     */
    public final void report() {
        this.ended = true;
        // The config must be an AdSession, and when passed is true its analytics must be a
        // DefaultAnalyticsSink, or these casts throw ClassCastException.
        AdSession session = (AdSession) this.config;
        AdContext context = session.context;
        if (this.passed) {
            if (session.type != 0) {
                ((DefaultAnalyticsSink) context.analytics).add(context.adId, context.buildParams(9));
            } else {
                ((DefaultAnalyticsSink) context.analytics).add(context.adId, context.buildParams(4));
            }
        }
    }
}
