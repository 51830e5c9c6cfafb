// Stand-in for the Google Cast framework (not served here): there is no cast device, so no session ever connects.
package com.google.android.gms.cast.framework;

import com.google.android.gms.internal.cast.zzeq;

public final class CastOptions {
    public final String receiverApplicationId;
    public final zzeq mediaOptions;

    CastOptions(String receiverApplicationId, zzeq mediaOptions) {
        this.receiverApplicationId = receiverApplicationId;
        this.mediaOptions = mediaOptions;
    }

    public static final class Builder {
        /** Receiver application id. */
        public String a;
        /** Media options. */
        public zzeq e;

        public CastOptions build() {
            return new CastOptions(a, e);
        }
    }
}
