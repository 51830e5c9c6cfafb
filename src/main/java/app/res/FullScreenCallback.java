/*
 * Full-screen callback for interstitials that clears AdManager.interstitialAd once the ad is
 * shown, since an interstitial can be shown only once; failure and dismissal do nothing.
 */
package app.res;

import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.FullScreenContentCallback;

public final class FullScreenCallback
        extends FullScreenContentCallback {
    public final AdManager manager;

    public FullScreenCallback(final AdManager manager) {
        super();
        this.manager = manager;
    }

    @Override
    public final void onAdFailedToShowFullScreenContent(AdError adError) {
    }

    @Override
    public final void onAdShowedFullScreenContent() {
        manager.interstitialAd = null;
    }

    @Override
    public final void onAdDismissedFullScreenContent() {
    }
}
