/*
 * Comparator that orders items in ascending order of one integer field. Field 0 compares
 * QueueEntry.count, and any other value compares PlaylistRecord.rating. Both arguments must be of
 * the class that matches the field, or the cast throws.
 */
package app.ui4;

import java.util.Comparator;

import app.model.PlaylistRecord;
import app.model.QueueEntry;

public final class SortComparator implements Comparator {
    public final int sortField;

    // sorting field definitions
    private static final int SORT_PLAY_COUNT = 0;

    public SortComparator(int field) {
        sortField = field;
    }

    @Override
    public final int compare(Object lhs, Object rhs) {
        int value1 = 0, value2 = 0;
        switch (sortField) {
            case SORT_PLAY_COUNT:
                value1 = ((QueueEntry) lhs).count;
                value2 = ((QueueEntry) rhs).count;
                break;
            default:
                value1 = ((PlaylistRecord) lhs).rating;
                value2 = ((PlaylistRecord) rhs).rating;
        }
        // A negative result puts lhs first. For example, counts 3 and 7 give -4, so the entry with
        // 3 sorts before the one with 7.
        return value1 - value2;
    }
}
