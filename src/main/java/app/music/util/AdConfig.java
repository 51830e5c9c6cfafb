package app.music.util;

/** Build-time ad switch: true loads Google's test ad units and registers a test device. */
public final class AdConfig {
    public static final Boolean debugMode = Boolean.FALSE;

    private AdConfig() {
    }
}
