/*
 * Stores a loaded interstitial in AdManager.interstitialAd so it can be shown later, or clears
 * that field when loading fails.
 */
package app.res;

import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.interstitial.InterstitialAd;
import com.google.android.gms.ads.interstitial.InterstitialAdLoadCallback;

public final class InterstitialLoadCallback extends InterstitialAdLoadCallback {

    public final AdManager manager;

    public InterstitialLoadCallback(final AdManager manager) {
        super();
        this.manager = manager;
    }

    @Override
    public final void onAdLoaded(final InterstitialAd interstitialAd) {
        final AdManager manager = this.manager;
        try {
            // An ad that arrives after the activity is destroyed is dropped instead of being kept
            // for a dead screen.
            if (manager.activity.isDestroyed()) {
                manager.interstitialAd = null;
                return;
            }
            manager.interstitialAd = interstitialAd;
        } catch (final Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public final void onAdFailedToLoad(LoadAdError loadAdError) {
        loadAdError.getMessage();
        // Clearing the field keeps a stale interstitial from being shown after a failed reload.
        manager.interstitialAd = null;
    }
}
