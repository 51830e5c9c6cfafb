/*
 * Marker interface: an adapter implementing it gets a section letter in the drag bubble.
 */
package music.search.player.mp3player.cut.music.secindx;

public interface SectionedAdapter {
}
