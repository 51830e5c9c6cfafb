package app.loader;

/**
 * Indicates where loaded data came from.
 */
public enum DataSource {
	/**
	 * Loaded from network
	 */
	NETWORK,
	/**
	 * Loaded from disc cache
	 */
	DISC_CACHE,
	/**
	 * Loaded from memory cache
	 */
	MEMORY_CACHE;
};
