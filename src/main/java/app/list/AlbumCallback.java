package app.list;

/**
 * Marks the album grid screen that an AlbumAdapter reports to.
 */
public interface AlbumCallback {
}
