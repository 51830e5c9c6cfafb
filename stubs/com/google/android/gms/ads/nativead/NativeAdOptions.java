// Stand-in for Google Mobile Ads (not served here): no ad network is reached, every load fails.
package com.google.android.gms.ads.nativead;

public final class NativeAdOptions {
    public static final int ADCHOICES_TOP_LEFT = 0;

    public final int adChoicesPlacement;

    NativeAdOptions(int adChoicesPlacement) {
        this.adChoicesPlacement = adChoicesPlacement;
    }

    public static final class Builder {
        private int placement = 1;

        public Builder setAdChoicesPlacement(int placement) {
            this.placement = placement;
            return this;
        }

        public NativeAdOptions build() {
            return new NativeAdOptions(placement);
        }
    }
}
