/*
 * Supplies a StateModel with fixed lookup tables. It builds two int arrays and a 16-entry index
 * array, then hands them to the superclass constructor together with the count 16 and a constant
 * from CodecConstants. Each row of the int arrays comes from EqualizerRange.packNibbles called
 * with eight values from 0 to 15. The arrays are static, so every instance passes the same arrays.
 * The lookups themselves happen in StateModel.
 */
package app.codec;

import app.audio2.EqualizerRange;
import constants.CodecConstants;

/**
 * Declares no methods of its own; its only work is passing the static tables to the StateModel
 * constructor.
 */
public final class CodecTables extends StateModel {
    /**
     * Has 32 rows of eight values, 256 values in all. The first sixteen rows are all 1 except for
     * three zeros: the last two values of row 1 and the fourth value of row 3. From row 16 the
     * values rise, for example 2,2,2,2,3,3,3,3 in row 16, up to 12 through 15 and two zeros in the
     * last row.
     */
    public final static int[] outputTable = {
            EqualizerRange.packNibbles(1, 1, 1, 1, 1, 1, 1, 1),
            EqualizerRange.packNibbles(1, 1, 1, 1, 1, 1, 0, 0),
            EqualizerRange.packNibbles(1, 1, 1, 1, 1, 1, 1, 1),
            EqualizerRange.packNibbles(1, 1, 1, 0, 1, 1, 1, 1),
            EqualizerRange.packNibbles(1, 1, 1, 1, 1, 1, 1, 1),
            EqualizerRange.packNibbles(1, 1, 1, 1, 1, 1, 1, 1),
            EqualizerRange.packNibbles(1, 1, 1, 1, 1, 1, 1, 1),
            EqualizerRange.packNibbles(1, 1, 1, 1, 1, 1, 1, 1),
            EqualizerRange.packNibbles(1, 1, 1, 1, 1, 1, 1, 1),
            EqualizerRange.packNibbles(1, 1, 1, 1, 1, 1, 1, 1),
            EqualizerRange.packNibbles(1, 1, 1, 1, 1, 1, 1, 1),
            EqualizerRange.packNibbles(1, 1, 1, 1, 1, 1, 1, 1),
            EqualizerRange.packNibbles(1, 1, 1, 1, 1, 1, 1, 1),
            EqualizerRange.packNibbles(1, 1, 1, 1, 1, 1, 1, 1),
            EqualizerRange.packNibbles(1, 1, 1, 1, 1, 1, 1, 1),
            EqualizerRange.packNibbles(1, 1, 1, 1, 1, 1, 1, 1),
            EqualizerRange.packNibbles(2, 2, 2, 2, 3, 3, 3, 3),
            EqualizerRange.packNibbles(4, 4, 4, 4, 4, 4, 4, 4),
            EqualizerRange.packNibbles(4, 4, 4, 4, 4, 4, 4, 4),
            EqualizerRange.packNibbles(4, 4, 4, 4, 4, 4, 4, 4),
            EqualizerRange.packNibbles(5, 5, 5, 5, 5, 5, 5, 5),
            EqualizerRange.packNibbles(5, 5, 5, 5, 5, 5, 5, 5),
            EqualizerRange.packNibbles(5, 5, 5, 5, 5, 5, 5, 5),
            EqualizerRange.packNibbles(5, 5, 5, 5, 5, 5, 5, 5),
            EqualizerRange.packNibbles(0, 0, 6, 6, 6, 6, 6, 6),
            EqualizerRange.packNibbles(6, 6, 6, 6, 6, 6, 6, 6),
            EqualizerRange.packNibbles(6, 6, 6, 6, 6, 6, 6, 6),
            EqualizerRange.packNibbles(6, 6, 6, 6, 6, 6, 6, 6),
            EqualizerRange.packNibbles(7, 8, 8, 8, 8, 8, 8, 8),
            EqualizerRange.packNibbles(8, 8, 8, 8, 8, 9, 8, 8),
            EqualizerRange.packNibbles(10, 11, 11, 11, 11, 11, 11, 11),
            EqualizerRange.packNibbles(12, 13, 13, 13, 14, 15, 0, 0),
    };

    /**
     * Has 26 rows of eight values, 208 values in all, ranging from 0 to 12. Only the first two
     * rows are varied; the rest are mostly 1 with runs of a single larger value in their middle
     * positions.
     */
    public final static int[] nextStateTable = {
            EqualizerRange.packNibbles(1, 0, 1, 1, 1, 1, 12, 10),
            EqualizerRange.packNibbles(9, 11, 8, 7, 6, 5, 4, 3),
            EqualizerRange.packNibbles(1, 1, 1, 1, 1, 1, 1, 1),
            EqualizerRange.packNibbles(1, 1, 1, 1, 1, 1, 1, 1),
            EqualizerRange.packNibbles(2, 2, 2, 2, 2, 2, 2, 2),
            EqualizerRange.packNibbles(2, 2, 2, 2, 2, 2, 2, 2),
            EqualizerRange.packNibbles(1, 1, 5, 5, 5, 5, 1, 1),
            EqualizerRange.packNibbles(1, 1, 1, 1, 1, 1, 1, 1),
            EqualizerRange.packNibbles(1, 1, 1, 5, 5, 5, 1, 1),
            EqualizerRange.packNibbles(1, 1, 1, 1, 1, 1, 1, 1),
            EqualizerRange.packNibbles(1, 1, 7, 7, 7, 7, 1, 1),
            EqualizerRange.packNibbles(1, 1, 1, 1, 1, 1, 1, 1),
            EqualizerRange.packNibbles(1, 1, 1, 1, 7, 7, 1, 1),
            EqualizerRange.packNibbles(1, 1, 1, 1, 1, 1, 1, 1),
            EqualizerRange.packNibbles(1, 1, 9, 9, 9, 9, 1, 1),
            EqualizerRange.packNibbles(1, 1, 1, 1, 1, 1, 1, 1),
            EqualizerRange.packNibbles(1, 1, 1, 1, 1, 9, 1, 1),
            EqualizerRange.packNibbles(1, 1, 1, 1, 1, 1, 1, 1),
            EqualizerRange.packNibbles(1, 1, 12, 12, 12, 12, 1, 1),
            EqualizerRange.packNibbles(1, 1, 1, 1, 1, 1, 1, 1),
            EqualizerRange.packNibbles(1, 1, 1, 1, 1, 12, 1, 1),
            EqualizerRange.packNibbles(1, 1, 1, 1, 1, 1, 1, 1),
            EqualizerRange.packNibbles(1, 1, 12, 12, 12, 1, 1, 1),
            EqualizerRange.packNibbles(1, 1, 1, 1, 1, 1, 1, 1),
            EqualizerRange.packNibbles(1, 1, 0, 0, 0, 0, 1, 1),
            EqualizerRange.packNibbles(1, 1, 1, 1, 1, 1, 1, 1),
    };

    /**
     * Holds one entry per value from 0 to 15, matching the 16 passed to the superclass, and maps
     * each to a group from 0 to 6.
     */
    public final static int[] groupIndex = {0, 1, 0, 0, 0, 0, 2, 3, 3, 3, 4, 4, 5, 5, 6, 6};

    public CodecTables() {
        // Wraps both tables in new EqualizerRange objects on each construction, while groupIndex
        // goes to the superclass as the shared array.
        super(new EqualizerRange(outputTable), 16, new EqualizerRange(nextStateTable), groupIndex, CodecConstants.CODEC_TABLES);
    }
}
