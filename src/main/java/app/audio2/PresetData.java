/*
 * Pairs a preset name with its band levels, keeping the given array itself.
 */
package app.audio2;

public final class PresetData {
    public final short[] bandLevels;
    public final String name;

    public PresetData(String name, short[] bandLevels) {
        this.name = name;
        this.bandLevels = bandLevels;
    }
}
