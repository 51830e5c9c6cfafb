package host;

import android.app.Instrumentation;
import android.content.ComponentName;
import android.content.Intent;

import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowInstrumentation;

import java.util.Queue;
import java.util.concurrent.ConcurrentLinkedQueue;

/**
 * The services that the app started (robolectric.properties). Robolectric queues each bind as a
 * started service too; Android starts nothing for a bind, so AppHost delivers only these.
 */
@Implements(Instrumentation.class)
public class HostInstrumentation extends ShadowInstrumentation {
    final Queue<Intent> started = new ConcurrentLinkedQueue<>();

    @Override
    protected ComponentName startService(Intent intent) {
        started.add(intent);
        return super.startService(intent);
    }
}
