// Stand-in for the Firebase app registry (not served here): the init provider registers the app
// context once per process, and each component is made on first use.
package platform;

import android.content.Context;

import java.util.HashMap;
import java.util.Map;

import config.ConfigComponent;

public final class AppRegistry {
    private static AppRegistry instance;

    public final Context context;
    public final Map<Class<?>, Object> components = new HashMap<>();
    private boolean deleted;

    private AppRegistry(Context context) {
        this.context = context;
        components.put(ConfigComponent.class, new ConfigComponent(context));
    }

    public static synchronized AppRegistry initializeApp(Context context) {
        if (instance == null) {
            instance = new AppRegistry(context.getApplicationContext() != null ? context.getApplicationContext() : context);
        }
        return instance;
    }

    public static synchronized AppRegistry getInstance() {
        if (instance == null) {
            throw new IllegalStateException("Default app is not initialized in this process. Make sure the init provider is in the manifest.");
        }
        return instance;
    }

    public void checkNotDeleted() {
        if (deleted) {
            throw new IllegalStateException("AppRegistry was deleted");
        }
    }

    public synchronized void delete() {
        deleted = true;
    }
}
