package music.search.player.mp3player.cut.music.auto.utils;

import android.graphics.Bitmap;
import android.support.v4.media.MediaMetadataCompat;

/**
 * One song of the media library: its audio id and the metadata the media session shows.
 */
public final class Song {
    public final long id;
    public final MediaMetadataCompat metadata;
    public Bitmap art;

    public Song(long id, MediaMetadataCompat metadata, Bitmap art) {
        this.id = id;
        this.metadata = metadata;
        this.art = art;
    }
}
