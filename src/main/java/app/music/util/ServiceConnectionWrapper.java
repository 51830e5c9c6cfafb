package app.music.util;

import android.content.ComponentName;
import android.content.ServiceConnection;
import android.os.IBinder;
import android.os.RemoteException;

/**
 * Publishes the bound service in MusicUtils.playbackService before delegating, so the wrapped
 * callback can already use it.
 */
public final class ServiceConnectionWrapper implements ServiceConnection {

    public final ServiceConnection connection;

    public ServiceConnectionWrapper(ServiceConnection connection) {
        this.connection = connection;
    }

    public void onServiceConnected(ComponentName classname, IBinder obj) {
        PlaybackService service = MusicUtils.playbackService = PlaybackService.Stub.asInterface(obj);

        try {
			int currentIndex = service.getRepeatCount();
			// artCache is cleared, under its own lock, only when getRepeatCount differs from
			// lastIndex.
			if (currentIndex != MusicUtils.lastIndex) {
				synchronized (MusicUtils.artCache) {
					MusicUtils.artCache.clear();
				}
				MusicUtils.lastIndex = currentIndex;
			}
		} catch (RemoteException e) {
			e.printStackTrace();
		}
		if (connection != null) {
			connection.onServiceConnected(classname, obj);
		}
	}

	public void onServiceDisconnected(ComponentName classname) {
		if (connection != null) {
			connection.onServiceDisconnected(classname);
		}
        // Cleared after the wrapped callback runs, so that callback still sees the old service.
        MusicUtils.playbackService = null;
	}
}
