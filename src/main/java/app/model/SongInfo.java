/*
 * Immutable record of one song's id, title, artist, album, album id and duration, each set once by
 * the constructor and exposed as a public final field.
 */
package app.model;

public final class SongInfo {
    public final long id;
    public final String title;
    public final String artist;
    public final String album;
    public final long albumId;
    public final long duration;

    public SongInfo(long id, String title, String artist, String album, long albumId, long duration) {
        this.id = id;
        this.title = title;
        this.artist = artist;
        this.album = album;
        this.albumId = albumId;
        this.duration = duration;
    }
}
