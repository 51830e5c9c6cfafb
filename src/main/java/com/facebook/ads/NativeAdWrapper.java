/*
 * Wraps a native ad session created for one placement and marks its ad type as native-unknown as
 * soon as it is built.
 */
package com.facebook.ads;

import android.content.Context;

import model.AdType;
import ads.NativeAdSession;

public final class NativeAdWrapper implements AdInterface {

    public final NativeAdSession adRequest;

    public NativeAdWrapper(Context context, String placementId) {
        adRequest = new NativeAdSession(context, placementId);
        adRequest.adType = AdType.NATIVE_UNKNOWN;
    }

    public final void release() {
        this.adRequest.getClass();
    }
}
