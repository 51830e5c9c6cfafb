// Stand-in for Firebase Remote Config internals (not served here): no server; values come from the defaults (R.xml.config_def).
package app.configstore;

import com.google.android.gms.tasks.Task;

import java.util.concurrent.Executor;

/**
 * Fetches from the config server. There is none here: a fetch completes at once with the values
 * already fetched (none at first), so the defaults stay in force.
 */
public final class ConfigFetcher {
    public static final long DEFAULT_MINIMUM_FETCH_INTERVAL = 43200L;

    public final ConfigMetadata metadata;
    public final ConfigCache fetchedCache;
    public final Executor executor;

    public ConfigFetcher(ConfigMetadata metadata, ConfigCache fetchedCache, Executor executor) {
        this.metadata = metadata;
        this.fetchedCache = fetchedCache;
        this.executor = executor;
    }

    public Task fetch(long minimumFetchIntervalSeconds) {
        return fetchedCache.get();
    }
}
