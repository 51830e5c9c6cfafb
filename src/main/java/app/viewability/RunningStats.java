/*
 * Accumulates weighted visibility samples into a weighted mean, extremes, total visible weight and
 * the longest unbroken visible stretch, with one update call per sample.
 */
package app.viewability;

import java.io.Serializable;

public final class RunningStats implements Serializable {

    public final double visibilityThreshold;
    public double weightedSum;
    public double totalWeight;
    public double visibleTotal;
    public double currentRun;
    public double maxRun;
    public double minValue;
    public double maxValue;
    public double mean;
    public int    count;

    public RunningStats(double visibilityThreshold) {
        this.visibilityThreshold = visibilityThreshold;
    }

    public final void update(double weight, double value) {
        this.count++;
        this.totalWeight += weight;
        this.weightedSum += value * weight;
        // For example, weights 1 and 3 with values 0.2 and 0.6 give (0.2 + 1.8) / 4 = 0.5.
        this.mean = this.weightedSum / this.totalWeight;
        this.minValue = Math.min(this.minValue, value);
        this.maxValue = Math.max(this.maxValue, value);
        if (value >= this.visibilityThreshold) {
            this.visibleTotal += weight;
            this.currentRun   += weight;
            this.maxRun        = Math.max(this.maxRun, this.currentRun);
        } else {
            // A value below the threshold ends the run, while maxRun keeps the longest run seen so
            // far.
            this.currentRun = 0;
        }
    }
}
