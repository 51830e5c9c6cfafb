package app.list;

/**
 * Marks the search details screen that a TrackListDetailAdapter opens row menus for.
 */
public interface CursorAdapterCallbacks {
}
