// Stand-in for Google Play Billing (not served here): no store is reached; it answers "not purchased". Only a test may hand it owned purchases (BillingClient.setOwnedPurchasesForTest).
package com.android.billingclient.api;

public final class SkuDetails {
    private final String sku;
    private final String type;

    SkuDetails(String sku, String type) {
        this.sku = sku;
        this.type = type;
    }

    public String getSku() {
        return sku;
    }

    public String getType() {
        return type;
    }
}
