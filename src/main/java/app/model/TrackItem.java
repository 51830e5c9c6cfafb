/*
 * Every field is set once by the constructor. The arguments come in the order id, album id, title,
 * artist, so the two longs are easy to swap.
 */
package app.model;

/**
 * A song row of the search results.
 */
public final class TrackItem {
    public final long id;
    public final long albumId;
    public final String title;
    public final String artist;

    public TrackItem(long id, long albumId, String title, String artist) {
        this.id = id;
        this.albumId = albumId;
        this.title = title;
        this.artist = artist;
    }
}
