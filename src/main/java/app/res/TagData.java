package app.res;

import java.io.File;

/**
 * The tag values to write into the audio file at path (AppUtils.writeTags). Null text, a null
 * artwork file and year or track 0 leave the file's value as it is.
 */
public final class TagData {
    public final String title;
    public final String artist;
    public final String album;
    public final File artworkFile;
    public final String path;
    public final int year;
    public final int track;
    public final String composer;

    public TagData(String title, String artist, String album, File artworkFile, String path, int year, int track, String composer) {
        this.title = title;
        this.artist = artist;
        this.album = album;
        this.artworkFile = artworkFile;
        this.path = path;
        this.year = year;
        this.track = track;
        this.composer = composer;
    }
}
