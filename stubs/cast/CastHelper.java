// Stand-in for a Cast helper library over the Cast framework (not served here): no device is found, so it never connects; the menu gets its cast button.
package cast;

import android.app.Activity;
import android.view.Menu;
import android.view.MenuItem;
import android.widget.Toast;

import com.google.android.gms.cast.framework.CastContext;
import com.google.android.gms.cast.framework.CastSession;
import com.google.android.gms.internal.cast.zzar;

import java.util.ArrayList;

import app.session.CastRemoteSession;

public final class CastHelper {
    public final Activity activity;
    public final ArrayList<CastListener> listeners = new ArrayList<>();
    public CastSession session;
    public zzar castDelegate;
    private final CastRemoteSession remoteSession = new CastRemoteSession();

    private CastHelper(Activity activity) {
        this.activity = activity;
        // The shared context is made as the framework does; it finds no device.
        CastContext.d(activity);
    }

    public static CastHelper create(Activity activity) {
        return new CastHelper(activity);
    }

    public void addListener(CastListener listener) {
        if (!listeners.contains(listener)) {
            listeners.add(listener);
        }
    }

    /** The cast button; with no device it only says so. */
    public MenuItem addMediaRouteMenuItem(final Activity activity, Menu menu) {
        MenuItem item = menu.add(Menu.NONE, Menu.NONE, 0, "Cast");
        item.setShowAsAction(MenuItem.SHOW_AS_ACTION_IF_ROOM);
        item.setOnMenuItemClickListener(new MenuItem.OnMenuItemClickListener() {
            @Override
            public boolean onMenuItemClick(MenuItem menuItem) {
                Toast.makeText(activity, "No cast devices found", Toast.LENGTH_SHORT).show();
                return true;
            }
        });
        return item;
    }

    /** The mini controller shows only during a session, which never starts here. */
    public void addMiniController() {
    }

    public boolean isConnected() {
        return session != null && session.isConnected();
    }

    public void setSession(CastSession castSession) {
        session = castSession;
        remoteSession.remoteMediaClient = castSession != null ? castSession.getRemoteMediaClient() : null;
        if (isConnected()) {
            for (CastListener listener : new ArrayList<>(listeners)) {
                listener.onConnected();
            }
        }
    }

    public CastRemoteSession getRemoteSession() {
        return remoteSession;
    }
}
