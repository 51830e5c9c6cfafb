// Stand-in for the Wearable data layer (not served here): no watch is paired, so there are no nodes; the host delivers a message to a WearableListenerService as dispatchMessage does.
package com.google.android.gms.wearable;

import android.app.Service;
import android.content.Intent;
import android.os.Binder;
import android.os.IBinder;

/**
 * Receives data-layer events. The host binds with the action BIND_LISTENER and hands each message
 * to dispatchMessage, which calls onMessageReceived on the main thread.
 */
public abstract class WearableListenerService extends Service {
    public static final String BIND_LISTENER_INTENT_ACTION = "com.google.android.gms.wearable.BIND_LISTENER";

    /** The binder the host talks to: it delivers messages and data events to this service. */
    public final class ListenerBinder extends Binder {
        public void dispatchMessage(final String sourceNodeId, final String path, final byte[] data) {
            onMessageReceived(new MessageEvent() {
                @Override
                public int getRequestId() {
                    return 0;
                }

                @Override
                public String getPath() {
                    return path;
                }

                @Override
                public byte[] getData() {
                    return data;
                }

                @Override
                public String getSourceNodeId() {
                    return sourceNodeId;
                }
            });
        }

        public void dispatchDataChanged(DataEventBuffer events) {
            onDataChanged(events);
        }
    }

    private final ListenerBinder binder = new ListenerBinder();

    @Override
    public IBinder onBind(Intent intent) {
        return BIND_LISTENER_INTENT_ACTION.equals(intent.getAction()) ? binder : null;
    }

    public void onDataChanged(DataEventBuffer dataEvents) {
    }

    public void onMessageReceived(MessageEvent messageEvent) {
    }
}
