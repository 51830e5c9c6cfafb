// Stand-in for the Wearable data layer (not served here): no watch is paired, so there are no nodes; the host delivers a message to a WearableListenerService as dispatchMessage does.
package com.google.android.gms.wearable;

import android.content.Context;

public final class Wearable {
    private Wearable() {
    }

    public static NodeClient getNodeClient(Context context) {
        return new NodeClient();
    }

    public static MessageClient getMessageClient(Context context) {
        return new MessageClient();
    }
}
