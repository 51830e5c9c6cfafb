package app.list;

/**
 * Marks the artist list screen that an ArtistAdapter reports to.
 */
public interface ArtistCallback {
}
