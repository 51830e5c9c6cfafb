package app.list;

/**
 * Marks the genre list screen that an AlbumListAdapter2 opens row menus for.
 */
public interface AlbumListContract {
}
