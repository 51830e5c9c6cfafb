package app.loader;

/**
 * Describes the mode to scale to a target size
 */
public enum ScaleMode {
	/**
	 * Fit inside target bounds
	 */
	FIT_INSIDE,
	/**
	 * Fill target bounds, cropping if necessary
	 */
	CROP;
};
