package app.loader;

/**
 * Describes load failure exceptions.
 */
public enum LoadError {
	/**
	 * ordinal() follows this order, so reordering the constants changes it.
	 */
	IO_ERROR,
	DECODING_ERROR,
	NETWORK_DENIED,
	OUT_OF_MEMORY,
	UNKNOWN
};
