/*
 * Builds a table with one slot per State value and stores case indices 1 to 5 at five chosen
 * ordinals; all other ordinals keep Java's default 0.
 */
package app.ui2;

import app.state.State;

/** Maps {@link State} ordinals to switch case indices. */
public abstract class EnumOrdinalMap {
    public static final int[] ORDINAL_MAP = new int[State._values().length];

    static {
        // Each store has its own try, so one NoSuchFieldError does not skip the stores after it.
        try {
            ORDINAL_MAP[2] = 1;
        } catch (NoSuchFieldError e) {}
        try {
            ORDINAL_MAP[0] = 2;
        } catch (NoSuchFieldError e) {}
        try {
            ORDINAL_MAP[4] = 3;
        } catch (NoSuchFieldError e) {}
        try {
            ORDINAL_MAP[6] = 4;
        } catch (NoSuchFieldError e) {}
        try {
            ORDINAL_MAP[3] = 5;
        } catch (NoSuchFieldError e) {}
    }
}
