/*
 * Pairs two RunningStats, one judged against the caller's threshold and one against a fixed 0.5,
 * and starts both from an empty state.
 */
package app.viewability;

import java.io.Serializable;

public final class ViewStats implements Serializable {

    public final RunningStats fullStats;
    public final RunningStats halfStats;

    /**
     * The second argument is not used.
     */
    public ViewStats(double exposureThreshold, int fullViewFraction) {
        this.fullStats = new RunningStats(exposureThreshold);
        this.halfStats = new RunningStats(0.5);

        this.fullStats.mean = 0;
        this.fullStats.visibleTotal = 0;
        this.fullStats.maxValue = 0;
        this.fullStats.count = 0;
        this.fullStats.totalWeight = 0;
        // Seeded at 1.0 so the first sample not above 1.0 becomes the minimum; left at the default
        // 0, the minimum would never rise for non-negative samples.
        this.fullStats.minValue = 1.0;
        this.fullStats.weightedSum = 0;
        this.halfStats.mean = 0;
        this.halfStats.visibleTotal = 0;
        this.halfStats.maxValue = 0;
        this.halfStats.count = 0;
        this.halfStats.totalWeight = 0;
        this.halfStats.minValue = 1.0;
        this.halfStats.weightedSum = 0;
    }

    /**
     * Breaks both current visible runs but keeps maxRun and every total.
     */
    public final void resetCurrentRun() {
        this.fullStats.currentRun = 0;
        this.halfStats.currentRun = 0;
    }
}
