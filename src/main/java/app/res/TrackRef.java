/*
 * Pairs a fixed track id and title with a mutable refCount that starts at zero.
 */
package app.res;

public final class TrackRef {
    public final Long trackId;
    public final String trackTitle;
    public int refCount;

    public TrackRef(Long trackId, String trackTitle) {
        this.trackId = trackId;
        this.trackTitle = trackTitle;
    }
}
