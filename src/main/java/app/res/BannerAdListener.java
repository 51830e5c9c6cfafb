/*
 * Listens to one banner request from AdManager.loadBanner. It reveals the banner on success and,
 * when retryOnFail is set, falls back once to a native ad whose failure listener is disabled.
 */
package app.res;

import android.app.Activity;
import android.view.View;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.LoadAdError;

public final class BannerAdListener extends AdListener {
    public final boolean retryOnFail;
    public final AdManager manager;
    public final AdView adView;

    public BannerAdListener(final AdManager manager, final AdView adView, final boolean retryOnFail) {
        super();
        this.manager = manager;
        this.adView = adView;
        this.retryOnFail = retryOnFail;
    }

    @Override
    public final void onAdLoaded() {
        final AdManager manager = this.manager;
        try {
            // When the activity is already destroyed, the manager's current banner is destroyed,
            // yet adView is still made visible below.
            if (manager.activity.isDestroyed()) {
                manager.bannerView.destroy();
            }
            final AdView adView = this.adView;
            if (adView != null) {
                adView.setVisibility(View.VISIBLE);
            }
        } catch (final Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public final void onAdFailedToLoad(LoadAdError loadAdError) {
        super.onAdFailedToLoad(loadAdError);
        if (retryOnFail) {
            final AdManager validateCaptureState = manager;
            final Activity activity = validateCaptureState.activity;
            if (activity == null || activity.isFinishing()) {
                return;
            }
            // done is false here, so this native request's AdLoadListener does not fall back to
            // another banner.
            validateCaptureState.loadNativeAd(false, false, true, null);
        }
    }
}
