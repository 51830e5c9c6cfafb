package host;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Service;
import android.content.ComponentName;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Context;
import android.content.ServiceConnection;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.ProviderInfo;
import android.content.pm.ResolveInfo;
import android.database.Cursor;
import android.net.Uri;
import android.os.IBinder;
import android.os.Looper;
import android.view.KeyEvent;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowInstrumentation;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import java.io.File;
import java.io.InputStream;
import java.lang.reflect.Field;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;
import java.util.ArrayDeque;
import java.util.Deque;
import java.util.Map;

import app.music.util.MediaUtils;
import app.premium.MultiTypeHolder;
import host.media.MediaStoreProvider;
import rate.AdsManager;

/**
 * The host's part, for the start and the tests: the app's own providers, the media provider over a folder, the
 * permissions a user grants, the files' durations for the MediaPlayer, and the activity
 * stack and started services that Android would run. Bound services are real through
 * robolectric.bindRealServices (pom.xml).
 */
public final class AppHost {
    private final Deque<ActivityController<? extends Activity>> stack = new ArrayDeque<>();
    private final ServiceConnection hostConnection = new ServiceConnection() {
        @Override
        public void onServiceConnected(ComponentName name, IBinder binder) {
        }

        @Override
        public void onServiceDisconnected(ComponentName name) {
        }
    };
    private int startId;
    private final java.util.Set<ServiceConnection> connected = new java.util.HashSet<>();
    /** The last system confirm request (a media delete) that the user has answered. */
    private ShadowActivity.IntentSenderRequest answered;
    public final Application app = RuntimeEnvironment.getApplication();

    public AppHost(File mediaDir) {
        // A new process: the app's singletons from an earlier test's app are gone.
        AdsManager.instance = null;
        MediaUtils.prefs = null;
        MultiTypeHolder.instance = null;
        MediaStoreProvider.setFolder(mediaDir);
        Robolectric.setupContentProvider(MediaStoreProvider.class, "media");
        try {
            PackageInfo info = app.getPackageManager().getPackageInfo(app.getPackageName(),
                    PackageManager.GET_PERMISSIONS | PackageManager.GET_PROVIDERS);
            if (info.requestedPermissions != null) shadowOf(app).grantPermissions(info.requestedPermissions);
            // Android creates the app's providers as its process starts; Robolectric only on a query.
            if (info.providers != null) {
                for (ProviderInfo p : info.providers) {
                    Robolectric.setupContentProvider(Class.forName(p.name).asSubclass(ContentProvider.class));
                }
            }
        } catch (PackageManager.NameNotFoundException | ClassNotFoundException e) {
            throw new IllegalStateException(e);
        }
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(durationOf(source), 0));
    }

    /** A data source's duration as its file's header gives it (1 s where it names no file). */
    private int durationOf(DataSource source) {
        String s;
        try {
            Field f = DataSource.class.getDeclaredField("dataSource");
            f.setAccessible(true);
            s = (String) f.get(source);
        } catch (ReflectiveOperationException e) {
            return 1000;
        }
        String path = s.startsWith("file://") ? Uri.parse(s).getPath() : s;
        if (s.startsWith("content://")) {
            try (Cursor c = app.getContentResolver().query(Uri.parse(s), new String[]{"_data"}, null, null, null)) {
                path = c != null && c.moveToFirst() ? c.getString(0) : null;
            } catch (RuntimeException e) {
                path = null;
            }
        }
        File copy = null;
        if (path == null && s.startsWith("content://")) {
            // a provider with no _data (the app's FileProvider): the player reads its stream
            copy = new File(app.getCacheDir(), "host-" + Uri.parse(s).getLastPathSegment());
            try (InputStream in = app.getContentResolver().openInputStream(Uri.parse(s))) {
                Files.copy(in, copy.toPath(), StandardCopyOption.REPLACE_EXISTING);
                path = copy.getPath();
            } catch (Exception e) {
                path = null;
            }
        }
        if (path == null || !new File(path).isFile()) return 1000;
        String name = path.toLowerCase();
        boolean video = name.endsWith(".mp4") || name.endsWith(".3gp") || name.endsWith(".mkv") || name.endsWith(".webm");
        ContentValues v = MediaStoreProvider.read(new File(path), !video);
        if (copy != null) copy.delete();
        Long d = v.getAsLong("duration");
        return d == null || d <= 0 ? 1000 : d.intValue();
    }

    /** Starts the activity that the intent resolves to, as the launcher or another app would. */
    public Activity start(Intent intent) {
        ResolveInfo ri = app.getPackageManager().resolveActivity(intent, 0);
        if (ri == null) throw new IllegalArgumentException("No activity for " + intent);
        intent.setComponent(new ComponentName(ri.activityInfo.packageName, ri.activityInfo.name));
        return launch(intent);
    }

    private Activity launch(Intent intent) {
        try {
            Class<? extends Activity> cls = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
            ActivityController<? extends Activity> top = stack.peek();
            if (top != null) top.pause();
            ActivityController<? extends Activity> c = Robolectric.buildActivity(cls, intent).setup();
            if (top != null) top.stop();
            stack.push(c);
            idle();
            return c.get();
        } catch (ClassNotFoundException e) {
            throw new IllegalArgumentException(e);
        }
    }

    /** The activity on top, or null when all have finished. */
    public Activity top() {
        return stack.isEmpty() ? null : stack.peek().get();
    }

    /** Runs the main looper, starts what the app asked the host to start, and drops finished activities. */
    public void idle() {
        HostInstrumentation instrumentation = Shadow.extract(ShadowInstrumentation.getInstrumentation());
        for (int round = 0; round < 20; round++) {
            shadowOf(Looper.getMainLooper()).idle();
            boolean changed = false;
            Intent next;
            while ((next = instrumentation.started.poll()) != null) {
                startService(next);
                changed = true;
            }
            for (ActivityController<? extends Activity> c : stack) {
                while ((next = shadowOf(c.get()).getNextStartedActivity()) != null) {
                    if (resolve(next)) {
                        launch(next);
                        return;
                    }
                }
            }
            while ((next = shadowOf(app).getNextStartedActivity()) != null) {
                if (resolve(next)) {
                    launch(next);
                    return;
                }
            }
            for (ActivityController<? extends Activity> c : stack) {
                ShadowActivity.IntentSenderRequest req = shadowOf(c.get()).getLastIntentSenderRequest();
                if (req != null && req != answered && MediaStoreProvider.confirmDelete(app)) {
                    answered = req;
                    shadowOf(c.get()).callOnActivityResult(req.requestCode, Activity.RESULT_OK, null);
                    changed = true;
                }
            }
            while (!stack.isEmpty() && stack.peek().get().isFinishing()) {
                stack.pop().pause().stop().destroy();
                if (!stack.isEmpty()) stack.peek().restart().resume();
                changed = true;
            }
            if (!changed) return;
        }
    }

    private boolean resolve(Intent intent) {
        if (intent.getComponent() != null) return intent.getComponent().getPackageName().equals(app.getPackageName());
        ResolveInfo ri = app.getPackageManager().resolveActivity(intent, 0);
        if (ri == null || !ri.activityInfo.packageName.equals(app.getPackageName())) return false;
        intent.setComponent(new ComponentName(ri.activityInfo.packageName, ri.activityInfo.name));
        return true;
    }

    /** A started service runs in the one instance that binding uses too; the host holds it bound. */
    private void startService(Intent intent) {
        ComponentName cn = intent.getComponent();
        if (cn == null) {
            ResolveInfo ri = app.getPackageManager().resolveService(intent, 0);
            if (ri == null) return;
            cn = new ComponentName(ri.serviceInfo.packageName, ri.serviceInfo.name);
        }
        Service s = service(cn.getClassName());
        if (s == null) {
            app.bindService(new Intent().setComponent(cn), hostConnection, Context.BIND_AUTO_CREATE);
            shadowOf(Looper.getMainLooper()).idle();
            s = service(cn.getClassName());
        }
        if (s != null) {
            s.onStartCommand(intent, 0, ++startId);
            connectWaitingBinds(cn, s);
        }
    }

    /**
     * A bind without BIND_AUTO_CREATE waits, on Android, until the service is created, then
     * connects. Robolectric forgets such binds: the app's bindings that no running service
     * holds are connected to the service that the app has just started.
     */
    private void connectWaitingBinds(ComponentName cn, Service s) {
        try {
            Map<?, ?> held = boundServices("recordsByConnection");
            IBinder binder = null;
            for (ServiceConnection conn : shadowOf(app).getBoundServiceConnections()) {
                if (conn == hostConnection || held.containsKey(conn) || !connected.add(conn)) continue;
                if (shadowOf(app).getUnboundServiceConnections().contains(conn)) continue;
                if (binder == null) binder = s.onBind(new Intent().setComponent(cn));
                conn.onServiceConnected(cn, binder);
            }
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }

    /** A map of Robolectric's real bound services (robolectric.bindRealServices): "records" or "recordsByConnection". */
    private static Map<?, ?> boundServices(String map) throws ReflectiveOperationException {
        Object inst = Shadow.extract(ShadowInstrumentation.getInstrumentation());
        Field f = ShadowInstrumentation.class.getDeclaredField("realBoundServices");
        f.setAccessible(true);
        Object real = f.get(inst);
        Field m = real.getClass().getDeclaredField(map);
        m.setAccessible(true);
        return (Map<?, ?>) m.get(real);
    }

    /** The running instance of that service class, or null. */
    public Service service(String className) {
        try {
            for (Map.Entry<?, ?> e : boundServices("records").entrySet()) {
                if (!((ComponentName) e.getKey()).getClassName().equals(className)) continue;
                Field sf = e.getValue().getClass().getDeclaredField("service");
                sf.setAccessible(true);
                return (Service) sf.get(e.getValue());
            }
            return null;
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }

    /** The Back key, pressed and released on the top activity, as the host dispatches it. */
    public void back() {
        Activity a = top();
        if (a != null) {
            a.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
            a.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
        }
        idle();
    }
}
