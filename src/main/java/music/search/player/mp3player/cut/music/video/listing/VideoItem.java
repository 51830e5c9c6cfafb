package music.search.player.mp3player.cut.music.video.listing;

import model.ListItem;

/**
 * A video of a folder's list: name, duration as shown ("02:03"), its path, the image loader's
 * thumbnail uri, and dateAdded in seconds since the epoch, as text.
 */
public class VideoItem implements ListItem {
    public final long id;
    public final String name;
    public final String duration;
    public final String path;
    public final String thumbnail;
    public final String dateAdded;

    public VideoItem(long id, String name, String duration, String path, String dateAdded) {
        this.id = id;
        this.name = name;
        this.duration = duration;
        this.path = path;
        this.thumbnail = "file://" + path;
        this.dateAdded = dateAdded;
    }

    @Override
    public int getType() {
        return TYPE_DATA;
    }
}
