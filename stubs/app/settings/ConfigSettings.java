// Stand-in for Firebase Remote Config internals (not served here): no server; values come from the defaults (R.xml.config_def).
package app.settings;

/** The fetch timeout and minimum fetch interval, in seconds; the copy constructor is build(). */
public final class ConfigSettings {
    public long fetchTimeout = 60L;
    public long minimumFetchInterval = 43200L;

    public ConfigSettings() {
    }

    public ConfigSettings(ConfigSettings builder) {
        this.fetchTimeout = builder.fetchTimeout;
        this.minimumFetchInterval = builder.minimumFetchInterval;
    }
}
