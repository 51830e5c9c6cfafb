/*
 * Receives the result of a purchase acknowledgement and follows it with a fresh query of in-app
 * purchases. The query runs through the owning PremiumManager's billing client. A ViewDispatcher
 * then receives the purchase list.
 */
package app.premium;

import com.android.billingclient.api.AcknowledgePurchaseResponseListener;
import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.BillingResult;

import java.util.ArrayList;

import app.ui3.ViewDispatcher;

public final class InappPurchaseQuery implements AcknowledgePurchaseResponseListener {
    public final PremiumManager owner;

    public InappPurchaseQuery (PremiumManager owner) {
        this.owner = owner;
    }
    
    @Override
    public final void onAcknowledgePurchaseResponse (BillingResult result) {
        // Acknowledging and querying share one path: each acknowledgement result is passed
        // straight on to the query.
        queryInappPurchases(result);
    }

    // On a successful result, queries the in-app purchases; failures report an empty list
    public final void queryInappPurchases (BillingResult result) {
        // Response code 0 is the billing library's OK code. For any other code nothing is queried
        // or dispatched.
        if (result.getResponseCode() == 0) {
            BillingClient client = owner.billingClient;
            final ViewDispatcher dispatcher = new ViewDispatcher(29, this);
            // If the client is not connected, an empty list is dispatched at once instead of
            // starting a query.
            if (!client.isReady()) {
                dispatcher.refreshList(new ArrayList());
            } else {
                // A failed query is turned into an empty list, so the dispatcher always gets a
                // list and never a failure code.
                client.queryPurchasesAsync("inapp", (r, purchases) -> dispatcher.refreshList(r.getResponseCode() == 0 ? purchases : new ArrayList()));
            }
        }
    }
}
