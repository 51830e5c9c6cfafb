/*
 * Callable that loads config off the calling thread: mode 0 delegates to a ConfigLoader, any other
 * mode reads a ConfigStorage file as UTF-8 JSON into a ConfigContainer. File reads lock the
 * storage object, as ConfigWriteTask's writes do, so a read cannot interleave with a write to the
 * same file.
 */
package app.config;

import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.util.concurrent.Callable;

import org.json.JSONException;
import org.json.JSONObject;

import app.configstore.ConfigContainer;
import app.configstore.ConfigStorage;

public final class ConfigReadTask implements Callable {

    public final int mode;
    public final Object source;
    
    public ConfigReadTask(int mode, Object source)
	{
		this.mode = mode;
        this.source = source;
    }

    public Object call() throws IOException {
		switch (mode) {
			case 0:
				return ((ConfigLoader)source).load();
			default:
				ConfigStorage storage = (ConfigStorage)source;
				synchronized (storage) {
					FileInputStream inputStream;
					try {
						inputStream = storage.context.openFileInput(storage.fileName);
					} catch (FileNotFoundException ignored) {
						// A file that was never written counts as no stored config.
						return null;
					}
					try {
						ConfigContainer container;
						int available = inputStream.available();
						byte[] bytes = new byte[available];
						inputStream.read(bytes, 0, available);
						container = ConfigContainer.fromJson(new JSONObject(new String(bytes, "UTF-8")));
						return container;
					} catch (JSONException ignored) {
						// Unreadable content counts as no stored config
						return null;
					} finally {
						// Runs on every exit, including the null return for unreadable JSON.
						inputStream.close();
					}
				}
		}
    }
}
