package app.music.util;

import android.content.ComponentName;
import android.content.ServiceConnection;
import android.os.IBinder;
import android.os.RemoteException;

/**
 * Publishes the bound service in MediaUtils.playbackService before delegating, so the wrapped
 * callback can already use it.
 */
public final class ServiceConnectionWrapper implements ServiceConnection {

    public final ServiceConnection connection;

    public ServiceConnectionWrapper(ServiceConnection connection) {
        this.connection = connection;
    }

    public void onServiceConnected(ComponentName classname, IBinder obj) {
        PlaybackService service = MediaUtils.playbackService = PlaybackStub.asInterface(obj);

        try {
			int currentIndex = service.getRepeatCount();
			// sharedMap (the art cache) is cleared, under its own lock, only when getRepeatCount differs from
			// lastIndex.
			if (currentIndex != MediaUtils.lastIndex) {
				synchronized (MediaUtils.sharedMap) {
					MediaUtils.sharedMap.clear();
				}
				MediaUtils.lastIndex = currentIndex;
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
        MediaUtils.playbackService = null;
	}
}
