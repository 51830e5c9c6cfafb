// Stand-in for the Google Cast framework (not served here): there is no cast device, so no session ever connects.
package com.google.android.gms.internal.cast;

import com.google.android.gms.cast.framework.media.CastMediaOptions;

/** An optional holder of the media options. */
public final class zzeq {
    public final CastMediaOptions value;

    private zzeq(CastMediaOptions value) {
        this.value = value;
    }

    /** of */
    public static zzeq b(CastMediaOptions value) {
        return new zzeq(value);
    }
}
