// Stand-in for Google Play Billing (not served here): no store is reached; it answers "not purchased". Only a test may hand it owned purchases (BillingClient.setOwnedPurchasesForTest).
package com.android.billingclient.api;

public interface AcknowledgePurchaseResponseListener {
    void onAcknowledgePurchaseResponse(BillingResult billingResult);
}
