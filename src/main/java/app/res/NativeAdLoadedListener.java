/*
 * Handles a native ad loaded for AdManager.loadNativeAd. It swaps the ad into AdManager.nativeAd,
 * inflates the big or row layout and fills it through AdManager's populate methods. It then puts
 * the view in the ad container, replacing whatever was shown. When a SeekHoldListener was passed,
 * it also reveals the video screen's ad container unless the video is playing.
 */
package app.res;

import android.app.Activity;
import android.view.View;
import android.widget.LinearLayout;

import com.google.android.gms.ads.nativead.NativeAd;
import com.google.android.gms.ads.nativead.NativeAdView;

import music.search.player.mp3player.cut.music.R;
import player.SeekHoldListener;

public final class NativeAdLoadedListener implements NativeAd.OnNativeAdLoadedListener {

    public final boolean bigLayout;
    public final LinearLayout container;
    public final SeekHoldListener callback;
    public final AdManager manager;

    public NativeAdLoadedListener(final AdManager manager, final boolean bigLayout, final LinearLayout container, final SeekHoldListener callback) {
        this.manager = manager;
        this.bigLayout = bigLayout;
        this.container = container;
        this.callback = callback;
    }

    @Override
    public final void onNativeAdLoaded(NativeAd nativeAd) {
        final LinearLayout container = this.container;
        AdManager manager = this.manager;
        boolean bigLayout = this.bigLayout;
        try {
            // An ad that arrives after the activity is destroyed is destroyed at once and never
            // stored.
            if(manager.activity.isDestroyed()) {
                nativeAd.destroy();
                return;
            }
            NativeAd nativeAdVar = manager.nativeAd;
            // The previous native ad is destroyed before it is replaced, so only one is held at a
            // time.
            if (nativeAdVar != null) {
                nativeAdVar.destroy();
            }
            manager.nativeAd = nativeAd;
        } catch (Exception e) {
            e.printStackTrace();
            // Returning here skips inflating when storing the ad failed.
            return;
        }
        Activity activity = manager.activity;
        try {
            NativeAdView adView;
            if (bigLayout) {
                // Inflated without a parent; the container below becomes its parent.
                adView = (NativeAdView) activity.getLayoutInflater().inflate(R.layout.ad_big_unified, null);
                AdManager.populateBigNativeAd(manager, nativeAd, adView);
            }
            else {
                adView = (NativeAdView) activity.getLayoutInflater().inflate(R.layout.ad_row_big_unified, null);
                AdManager.populateRowNativeAd(manager, nativeAd, adView);
            }

            container.removeAllViews();
            container.addView(adView);

            SeekHoldListener callback = this.callback;
            if (callback != null) {
                // While the video is playing, the container's visibility is left as it is, though
                // the ad view is still added.
                if (!callback.videoActivity.isPlaying)
                    callback.videoActivity.adContainer.setVisibility(View.VISIBLE);
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
