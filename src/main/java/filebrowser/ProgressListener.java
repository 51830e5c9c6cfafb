package filebrowser;

/**
 * Told how far a load has gone, as a fraction from 0 to 1. Returning false stops the load.
 */
public interface ProgressListener {
    boolean onProgress(double fraction);
}
