/*
 * Pairs a final name with a mutable count; rank and addedTime start at 0 until they are assigned.
 */
package app.model;

public final class QueueEntry {
    public int count;
    public final String name;
    public int rank;
    public long addedTime;

    public QueueEntry(String name, int freq) {
        this.name = name;
        this.count = freq;
    }
}
