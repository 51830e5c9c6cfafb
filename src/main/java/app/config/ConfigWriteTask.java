/*
 * Callable that persists config state off the calling thread. Mode 0 saves the fetch timeout and
 * minimum fetch interval from settings to the handler's preferences under the metadata lock. Any
 * other mode writes a container's text as UTF-8 to its cache's storage file while holding the
 * storage lock that ConfigReadTask also takes.
 */
package app.config;

import java.io.FileOutputStream;
import java.io.IOException;
import java.util.concurrent.Callable;

import app.configstore.ConfigCache;
import app.configstore.ConfigContainer;
import app.configstore.ConfigMetadata;
import app.configstore.ConfigStorage;
import app.settings.ConfigSettings;

public final class ConfigWriteTask implements Callable {
    
    public final int mode;
    public final Object source, target;

    public ConfigWriteTask(int mode, Object s, Object t)
	{
		this.mode = mode;
        this.source = s;
        this.target = t;
    }

    public Object call() throws IOException {
        switch (mode) {
            case 0:
                ConfigFetchHandler handler = (ConfigFetchHandler) this.source;
                ConfigSettings settings = (ConfigSettings) this.target;
                ConfigMetadata metadata = handler.settings;
                synchronized (metadata.lock) {
                    // commit() writes synchronously on this worker thread; the interval key is the
                    // same one fetch() reads its minimum interval from.
                    metadata.preferences.edit().putLong("fetch_timeout_in_seconds", settings.fetchTimeout).putLong("minimum_fetch_interval_in_seconds", settings.minimumFetchInterval).commit();
                }
                return null;
            default:
                ConfigCache cache = (ConfigCache) this.source;
                ConfigContainer container = (ConfigContainer) this.target;
                ConfigStorage storage = cache.storage;
                synchronized (storage) {
                    // Mode 0 is Context.MODE_PRIVATE, so the file is replaced rather than appended
                    // to.
                    FileOutputStream outputStream = storage.context.openFileOutput(storage.fileName, 0);
                    try {
                        outputStream.write(container.toString().getBytes("UTF-8"));
                    } finally {
                        outputStream.close();
                    }
                }
                return null;
        }
    }
}
