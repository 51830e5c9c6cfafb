// Stand-in for Google Mobile Ads (not served here): no ad network is reached, every load fails.
package com.google.android.gms.ads;

import android.os.Handler;
import android.os.Looper;

public class LoadAdError extends AdError {

    public LoadAdError(int code, String message) {
        super(code, message);
    }

    /** Every request ends here: no network is reachable, so it reports no fill on the main looper. */
    static void failLater(Runnable report) {
        new Handler(Looper.getMainLooper()).post(report);
    }

    static LoadAdError noFill() {
        return new LoadAdError(AdRequest.ERROR_CODE_NO_FILL, "No ad network here (stand-in)");
    }
}
