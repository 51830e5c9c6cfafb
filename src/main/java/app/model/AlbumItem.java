package app.model;

/**
 * An album row of the search results.
 */
public final class AlbumItem {
    public final long id;
    public final String title;
    public final String artist;

    public AlbumItem(long id, String title, String artist) {
        this.id = id;
        this.title = title;
        this.artist = artist;
    }
}
