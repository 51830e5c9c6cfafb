/*
 * Maps each Schedule ordinal to a case number for switches over Schedule: ordinals 1, 2 and 3 map
 * to themselves, and ordinal 0 maps to 4.
 */
package transport;

import app.scheduling.Schedule;

// Case table for switch statements over Schedule, indexed by ordinal.
public abstract class EncodingSwitchMap {

    /**
     * Any ordinal that is not set stays 0, which matches no case label and so reaches the default
     * branch.
     */
    public static final int[] $SwitchMap$app$scheduling$Schedule = new int[Schedule.values().length];

    static {
        try {
            $SwitchMap$app$scheduling$Schedule[1] = 1;
        } catch (NoSuchFieldError e) {
        }
        try {
            $SwitchMap$app$scheduling$Schedule[2] = 2;
        } catch (NoSuchFieldError e) {
        }
        try {
            $SwitchMap$app$scheduling$Schedule[3] = 3;
        } catch (NoSuchFieldError e) {
        }
        try {
            $SwitchMap$app$scheduling$Schedule[0] = 4;
        } catch (NoSuchFieldError e) {
        }
    }
}
