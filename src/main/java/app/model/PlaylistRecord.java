/*
 * Holds one playlist entry's timing values, path, label, tag and rating. All fields are public and
 * most are final, so only dateAdded and rating can change after construction.
 */
package app.model;

public final class PlaylistRecord {
    /**
     * The constructor does not set this, so it stays 0 until it is assigned.
     */
    public long dateAdded;
    public final long startTime;
    public final long endTime;
    public final long position;
    public final long length;
    public final String path;
    public final String label;
    public final String tag;
    public int rating;

    public PlaylistRecord(long startTime, long endTime, long position, long length,
            String path, String label, String tag, int rating) {
        this.startTime = startTime;
        this.endTime = endTime;
        this.position = position;
        this.length = length;
        this.path = path;
        this.label = label;
        this.tag = tag;
        this.rating = rating;
    }
}
