/*
 * Every field is final and set once by the constructor, with arguments in the order album count,
 * track count, name, id.
 */
package app.model;

/**
 * An artist row of the search results.
 */
public final class ArtistItem {
    public final int albumCount;
    public final int trackCount;
    public final String name;
    public final long id;

    public ArtistItem(int albumCount, int trackCount, String name, long id) {
        this.albumCount = albumCount;
        this.trackCount = trackCount;
        this.name = name;
        this.id = id;
    }
}
