// Stand-in for Firebase Remote Config internals (not served here): no server; values come from the defaults (R.xml.config_def).
package config;

import android.content.Context;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import app.config.ConfigFetchHandler;
import app.configstore.ConfigCache;
import app.configstore.ConfigFetcher;
import app.configstore.ConfigMetadata;
import app.configstore.ConfigStorage;
import app.configstore.ParameterReader;

/** Makes the default remote-config instance once, with its three caches and settings. */
public final class ConfigComponent {
    private final Context context;
    private ConfigFetchHandler defaultInstance;

    public ConfigComponent(Context context) {
        this.context = context;
    }

    public synchronized ConfigFetchHandler getDefault() {
        if (defaultInstance == null) {
            ExecutorService executor = Executors.newCachedThreadPool();
            ConfigCache fetched = cache(executor, "fetch");
            ConfigCache activated = cache(executor, "activate");
            ConfigCache defaults = cache(executor, "defaults");
            ConfigMetadata metadata = new ConfigMetadata(context.getSharedPreferences("frc_firebase_settings", Context.MODE_PRIVATE));
            defaultInstance = new ConfigFetchHandler(context, null, executor, fetched, activated, defaults,
                    new ConfigFetcher(metadata, fetched, executor), new ParameterReader(activated, defaults), metadata);
        }
        return defaultInstance;
    }

    private ConfigCache cache(ExecutorService executor, String name) {
        // Names such as frc_firebase_fetch.json leave out the app id, which the public component
        // puts between frc and the namespace.
        return new ConfigCache(executor, new ConfigStorage(context, "frc_firebase_" + name + ".json"));
    }
}
