// Stand-in for Firebase Remote Config internals (not served here): no server; values come from the defaults (R.xml.config_def).
package app.configstore;

import android.content.Context;

/** The file behind one cache; app.config's read and write tasks lock on it. */
public final class ConfigStorage {
    public final Context context;
    public final String fileName;

    public ConfigStorage(Context context, String fileName) {
        this.context = context;
        this.fileName = fileName;
    }

    public synchronized Void clear() {
        context.deleteFile(fileName);
        return null;
    }
}
