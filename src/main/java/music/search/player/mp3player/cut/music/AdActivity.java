/*
 * Acts as a base activity that creates an AdManager in onCreate and ties its ads to the lifecycle.
 * The banner is paused in onPause and resumed in onResume. In onDestroy the banner and native ad
 * are destroyed and the interstitial reference is dropped. Each step catches every Throwable and
 * prints it, so an ad failure cannot stop the matching super call from running.
 */
package music.search.player.mp3player.cut.music;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

import com.google.android.gms.ads.BaseAdView;
import com.google.android.gms.ads.nativead.NativeAd;

import app.res.AdManager;

public class AdActivity extends AppCompatActivity {
	public AdManager adHelper;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Created after super.onCreate; subclasses can use adHelper only once their own call to
		// super.onCreate has returned.
		adHelper = new AdManager(this);
	}

	@Override
	public void onDestroy() {
		if (null != adHelper) {
			try {
				BaseAdView adView = adHelper.bannerView;
				if (adView != null) {
					adView.destroy();
				}
				NativeAd nativeAd = adHelper.nativeAd;
				if (nativeAd != null) {
					nativeAd.destroy();
				}
				if (adHelper.interstitialAd != null) {
					// Dropping the reference is the only cleanup the interstitial gets here.
					adHelper.interstitialAd = null;
				}
			} catch (Exception e) {
				e.printStackTrace();
			} catch (Throwable t) {
				t.printStackTrace();
			}
		}
		super.onDestroy();
	}

	@Override
	public void onPause() {
		if (null != adHelper) {
			try {
				BaseAdView adView = adHelper.bannerView;
				if (adView != null) {
					// The banner is paused before super.onPause, and in onResume it is resumed
					// only after super.onResume, mirroring the order.
					adView.pause();
				}
			} catch (Exception e) {
				e.printStackTrace();
			} catch (Throwable t) {
				t.printStackTrace();
			}
		}
		super.onPause();
	}

	@Override
	public void onResume() {
		super.onResume();
		if (null != adHelper) {
			try {
				BaseAdView adView = adHelper.bannerView;
				if (adView != null) {
					adView.resume();
				}
			} catch (Exception e) {
				e.printStackTrace();
			} catch (Throwable t) {
				t.printStackTrace();
			}
		}
	}
}
