/*
 * Holds an equalizer's band level bounds together with its band and preset counts, read from a
 * live Equalizer or supplied directly.
 */
package app.audio2;

import android.media.audiofx.Equalizer;

public final class EqualizerRange {
    public int[] bandLevelRange;
    public int maxLevel;
    public int minLevel;
    public int numberOfPresets;
    public int numberOfBands;

    public EqualizerRange(int[] bandLevelRange) {
        this.maxLevel = 3;
        this.minLevel = 7;
        this.numberOfPresets = 2;
        this.numberOfBands = 15;
        this.bandLevelRange = bandLevelRange;
    }

    /**
     * Packs eight 4-bit values into one int with n0 in the lowest nibble, e.g. n0 = 1 and n1 = 2
     * give 0x21; a value above 15 overlaps its neighbour.
     */
    public static int packNibbles(int n0, int n1, int n2, int n3, int n4, int n5, int n6, int n7) {
        return n0 | (n1 << 4) | ((n2 | (n3 << 4)) << 8) | (((n4 | (n5 << 4)) | ((n6 | (n7 << 4)) << 8)) << 16);
    }

    public EqualizerRange(Equalizer equalizer) {
        this.minLevel = -1500;
        this.maxLevel = 1500;
        this.numberOfBands = 5;
        this.numberOfPresets = 10;
        // These defaults stay if a query throws; minLevel and maxLevel come from the first two
        // entries of the returned range.
        try {
            short[] bandLevelRange = equalizer.getBandLevelRange();
            this.bandLevelRange = new int[bandLevelRange.length];
            int i = 0;
            while (true) {
                int[] range = this.bandLevelRange;
                if (i >= range.length) {
                    break;
                }
                range[i] = bandLevelRange[i];
                i++;
            }
            this.numberOfBands = (int) equalizer.getNumberOfBands();
            this.numberOfPresets = (int) equalizer.getNumberOfPresets();
            this.minLevel = this.bandLevelRange[0];
            this.maxLevel = this.bandLevelRange[1];
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
