/*
 * Loads ads for one activity and shows them in the view with id linearlayout_ad. loadAdsByPriority
 * reads the banner_priority preference to choose whether a banner or a native ad is tried first.
 * Each request's failure listener falls back to the other kind of ad once, so a chain of failures
 * stops after two requests. NativeAdLoadedListener and BannerAdListener store their ads in the
 * nativeAd and bannerView fields, while the interstitial callbacks set and clear interstitialAd.
 * When the preference key_ip is true, no native or banner ad is loaded.
 */
package app.res;

import android.app.Activity;
import android.content.SharedPreferences;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.preference.PreferenceManager;

import com.google.android.gms.ads.AdLoader;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.interstitial.InterstitialAd;
import com.google.android.gms.ads.nativead.MediaView;
import com.google.android.gms.ads.nativead.NativeAd;
import com.google.android.gms.ads.nativead.NativeAdOptions;
import com.google.android.gms.ads.nativead.NativeAdView;

import music.search.player.mp3player.cut.music.R;

import app.music.util.AdConfig;
import player.SeekHoldListener;

public final class AdManager {

    public final Activity activity;
    /**
     * Default shared preferences, read for key_ip and banner_priority on every load.
     */
    public final SharedPreferences prefs;
    //  the {@link NativeAd} The native ad object to be displayed.
    public NativeAd nativeAd;
    /**
     * Current banner; the next loadBanner call destroys it before creating a new one.
     */
    public AdView bannerView;
    /**
     * Set by InterstitialLoadCallback on load, cleared on load failure and cleared by
     * FullScreenCallback once the ad is shown.
     */
    public InterstitialAd interstitialAd;
    public static boolean initialized;

    public AdManager(final Activity activity) {
        super();
        this.activity = activity;
        this.prefs = PreferenceManager.getDefaultSharedPreferences(activity);
    }

    /**
     * Requests one native ad for the linearlayout_ad container. bigLayout picks the big or row
     * layout in NativeAdLoadedListener, and callback may reveal a video screen's ad container.
     * done becomes the failure listener's fallback flag and enabled becomes its size flag for the
     * fallback banner. A missing activity or container, or key_ip being set, means no request is
     * made, and exceptions are printed, not thrown.
     */
    public final void loadNativeAd(final boolean bigLayout, final boolean done, final boolean enabled, final SeekHoldListener callback) {
        Activity activity = this.activity;
        if (activity != null) {
            try {
                LinearLayout container = activity.findViewById(R.id.linearlayout_ad);

                if (container == null) {
                    return;
                }
                if (!!this.prefs.getBoolean("key_ip", false)) {
                    return;
                }

                // Debug mode picks the first ad unit id, otherwise the second.
                AdLoader.Builder builder = (new AdLoader.Builder(
                        activity,
                        AdConfig.debugMode.booleanValue()
                                ? "ca-app-pub-3940256099942544/2247696110"
                                : "ca-app-pub-0000000000000000/1111111111"
                )).forNativeAd(
                        new NativeAdLoadedListener(
                                this,
                                bigLayout,
                                container,
                                callback
                        )
                ).withAdListener(
                        new AdLoadListener(this, done, enabled)
                );
                // The AdChoices overlay goes to the top-left corner of the native ad.
                builder.withNativeAdOptions(new NativeAdOptions.Builder()
                        .setAdChoicesPlacement(NativeAdOptions.ADCHOICES_TOP_LEFT).build());
                AdLoader adLoader = builder.build();
                adLoader.loadAd(new AdRequest.Builder().build());
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

    }

    /**
     * Example: with banner_priority false this calls loadNativeAd(false, true, true, null), and on
     * failure AdLoadListener calls loadBanner(true, false), whose own failure ends the chain. With
     * banner_priority true, loadBanner(true, true) falls back once to loadNativeAd with done
     * false.
     */
    public final void loadAdsByPriority() {
        try {
            if (prefs.getBoolean("banner_priority", false))
                this.loadBanner(true, true);
            else
                this.loadNativeAd(false, true, true, null);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * fullBannerAllowed permits the wider FULL_BANNER size in landscape; retryOnFail lets
     * BannerAdListener fall back to a native ad on failure.
     */
    public final void loadBanner(final boolean fullBannerAllowed, final boolean retryOnFail) {
        final Activity activity = this.activity;
        if (activity != null) {
            try {
                // The previous banner is destroyed even when key_ip then stops the new load.
                AdView oldBanner = this.bannerView;
                if (oldBanner != null) {
                    oldBanner.destroy();
                }

                if (!!this.prefs.getBoolean("key_ip", false)) {
                    return;
                }
                this.bannerView = new AdView(activity);
                AdView bannerView = this.bannerView;
                if (fullBannerAllowed) {
                    // The size follows the islandscape resource for the current configuration;
                    // portrait, or a call that does not allow a full banner, gets BANNER.
                    if (activity.getResources().getBoolean(R.bool.islandscape)) {
                        bannerView.setAdSize(AdSize.FULL_BANNER);
                    } else {
                        bannerView.setAdSize(AdSize.BANNER);
                    }
                } else {
                    bannerView.setAdSize(AdSize.BANNER);
                }

                final AdView bannerView2 = this.bannerView;

                bannerView.setAdUnitId(AdConfig.debugMode.booleanValue()
                        ? "ca-app-pub-3940256099942544/6300978111"
                        : "ca-app-pub-0000000000000000/2222222222");


                // If the container is missing, the new AdView stays in bannerView without being
                // attached or loaded.
                final ViewGroup container = (ViewGroup) activity.findViewById(R.id.linearlayout_ad);
                if (container == null) {
                    return;
                }

                // Clearing the container first removes any native ad or earlier banner, so one ad
                // is shown at a time.
                container.removeAllViews();
                container.addView(this.bannerView);

                final AdRequest adRequest = new AdRequest.Builder().build();
                this.bannerView.loadAd(adRequest);

                // The banner stays hidden until BannerAdListener.onAdLoaded makes it visible.
                this.bannerView.setVisibility(View.GONE);

                // bannerView2 is the AdView just added, so the listener acts on this banner.
                bannerView2.setAdListener(new BannerAdListener(this, bannerView2, retryOnFail));
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    // Populates a {@link NativeAdView} object with data from a given {@link NativeAd}.
    public static void populateBigNativeAd(
            @NonNull AdManager manager,
            @NonNull NativeAd nativeAd, @NonNull NativeAdView adView) {
        // Asset views are registered with the NativeAdView before their text is set. A layout that
        // lacks one of these ids makes a cast or call throw; the exception is printed and the view
        // is left partly filled.
        try {
            adView.setMediaView((MediaView) adView.findViewById(R.id.ad_media));
            adView.setHeadlineView(adView.findViewById(R.id.ad_headline));
            adView.setBodyView(adView.findViewById(R.id.ad_body));
            adView.setCallToActionView(adView.findViewById(R.id.ad_call_to_action));
            adView.setIconView(adView.findViewById(R.id.ad_icon));


            ((TextView) adView.getHeadlineView()).setText(nativeAd.getHeadline());

            ((TextView) adView.getBodyView()).setText(nativeAd.getBody());
            ((Button) adView.getCallToActionView()).setText(nativeAd.getCallToAction());

            // The icon is hidden when the ad has none.
            final NativeAd.Image icon = nativeAd.getIcon();
            if (icon == null) {
                // INVISIBLE keeps the icon's space in the layout, so the text does not shift.
                adView.getIconView().setVisibility(View.INVISIBLE);
            } else {
                ((ImageView) adView.getIconView()).setImageDrawable(icon.getDrawable());
                adView.getIconView().setVisibility(View.VISIBLE);
            }

            // setNativeAd comes last, so the SDK binds the ad to the views registered above.
            adView.setNativeAd(nativeAd);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    // Populates a {@link NativeAdView} object with data from a given {@link NativeAd}.
    public static void populateRowNativeAd(
            @NonNull AdManager manager,
            @NonNull NativeAd nativeAd, @NonNull NativeAdView adView) {
        // Same steps as populateBigNativeAd, but without a media view, for the row layout.
        try {
            adView.setHeadlineView(adView.findViewById(R.id.ad_headline));
            adView.setBodyView(adView.findViewById(R.id.ad_body));
            adView.setCallToActionView(adView.findViewById(R.id.ad_call_to_action));
            adView.setIconView(adView.findViewById(R.id.ad_icon));


            ((TextView) adView.getHeadlineView()).setText(nativeAd.getHeadline());

            ((TextView) adView.getBodyView()).setText(nativeAd.getBody());
            ((Button) adView.getCallToActionView()).setText(nativeAd.getCallToAction());

            // The icon is hidden when the ad has none.
            final NativeAd.Image icon = nativeAd.getIcon();
            if (icon == null) {
                adView.getIconView().setVisibility(View.INVISIBLE);
            } else {
                ((ImageView) adView.getIconView()).setImageDrawable(icon.getDrawable());
                adView.getIconView().setVisibility(View.VISIBLE);
            }

            adView.setNativeAd(nativeAd);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
