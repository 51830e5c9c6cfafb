package app.player;

/**
 * Listener for video size event.
 */
public interface VideoSizeListener {
	/**
	 * Invoked when video size changed.
	 *
	 * @param player - Player object.
	 * @param width - Current width of video.
	 * @param height - Current height of video.
	 */
	void onVideoSizeChanged(Player player, int width, int height);
}
