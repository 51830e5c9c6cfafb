// Stand-in for Firebase Remote Config internals (not served here): no server; values come from the defaults (R.xml.config_def).
package app.configstore;

import java.util.regex.Pattern;

/** Reads values from the activated and default caches. */
public final class ParameterReader {
    public static final Pattern TRUE_PATTERN = Pattern.compile("^(1|true|t|yes|y|on)$", Pattern.CASE_INSENSITIVE);
    public static final Pattern FALSE_PATTERN = Pattern.compile("^(0|false|f|no|n|off|)$", Pattern.CASE_INSENSITIVE);

    public final ConfigCache activatedCache;
    public final ConfigCache defaultsCache;

    public ParameterReader(ConfigCache activatedCache, ConfigCache defaultsCache) {
        this.activatedCache = activatedCache;
        this.defaultsCache = defaultsCache;
    }

    public static ConfigContainer getContainer(ConfigCache cache) {
        return cache.getBlocking();
    }

    /** Personalization listeners would hear of the access; there are none here. */
    public void recordAccess(ConfigContainer container, String key) {
    }
}
