// Stand-in for Google Play Billing (not served here): no store is reached; it answers "not purchased". Only a test may hand it owned purchases (BillingClient.setOwnedPurchasesForTest).
package com.android.billingclient.api;

import java.util.List;

public interface PurchasesUpdatedListener {
    void onPurchasesUpdated(BillingResult billingResult, List<Purchase> purchases);
}
