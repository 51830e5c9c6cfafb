package filebrowser;

import music.search.player.mp3player.cut.music.cutter.MarkerGripView;

/**
 * Told when a start or end marker is let go after a drag.
 */
public interface MarkerListener {
    void onMarkerReleased(MarkerGripView marker);
}
