/*
 * Marks whether the media library is unloaded, loading or loaded.
 */
package app.media.library;

public enum LoadState {
	NON_INITIALIZED, INITIALIZING, INITIALIZED
}
