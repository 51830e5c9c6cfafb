// Stand-in for Google Mobile Ads (not served here): no ad network is reached, every load fails.
package com.google.android.gms.ads;

import android.content.Context;

public final class AdView extends BaseAdView {
    public AdView(Context context) {
        super(context);
    }
}
