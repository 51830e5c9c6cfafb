package app.music.util;

/**
 * Told whether a MediaTask library load ended INITIALIZED.
 */
public interface ResultCallback2 {
    void onResult(boolean success);
}
