/*
 * Holds fixed settings for a viewability measurement: an on switch, a visibility threshold and an
 * exposure duration, all set once through the subclass constructor.
 */
package app.viewability;

/**
 * Base configuration shared by viewability measurements.
 */

public abstract class MeasurementConfig {

    public final boolean enabled;

    /**
     * Always -1.
     */
    public final double defaultValue;

    public final double threshold;

    public final double exposureDuration;

    /**
     * Arguments come in the order duration, threshold, enabled.
     */
    public MeasurementConfig(double exposureDuration, double threshold, boolean enabled) {
        this.exposureDuration = exposureDuration;
        this.defaultValue     = -1;
        this.threshold        = threshold;
        this.enabled          = enabled;
    }
}
