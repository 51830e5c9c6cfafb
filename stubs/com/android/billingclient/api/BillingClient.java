// Stand-in for Google Play Billing (not served here): no store is reached; it answers "not purchased". Only a test may hand it owned purchases (BillingClient.setOwnedPurchasesForTest).
package com.android.billingclient.api;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Connects to no store. Setup succeeds, the catalogue is empty (no product can be bought), and the
 * owned purchases are empty unless a test hands some in.
 */
public final class BillingClient {

    public static final class BillingResponseCode {
        public static final int OK = 0;
        public static final int SERVICE_DISCONNECTED = -1;
        public static final int BILLING_UNAVAILABLE = 3;
        public static final int ITEM_UNAVAILABLE = 4;
        public static final int DEVELOPER_ERROR = 5;

        private BillingResponseCode() {
        }
    }

    public static final class SkuType {
        public static final String INAPP = "inapp";
        public static final String SUBS = "subs";

        private SkuType() {
        }
    }

    private static final List<Purchase> ownedPurchases = new ArrayList<>();

    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private final PurchasesUpdatedListener purchasesUpdatedListener;
    private boolean connected;

    BillingClient(PurchasesUpdatedListener listener) {
        this.purchasesUpdatedListener = listener;
    }

    /** Only a test calls this: the store then reports these purchases as owned. */
    public static void setOwnedPurchasesForTest(List<Purchase> purchases) {
        synchronized (ownedPurchases) {
            ownedPurchases.clear();
            if (purchases != null) {
                ownedPurchases.addAll(purchases);
            }
        }
    }

    public static Builder newBuilder(Context context) {
        return new Builder();
    }

    private static BillingResult result(int code, String message) {
        return new BillingResult(code, message);
    }

    public boolean isReady() {
        return connected;
    }

    /**
     * The client counts as ready at once and the setup posts OK without reaching any store, unlike
     * Play Billing, which first binds to the Play service.
     */
    public void startConnection(final BillingClientStateListener listener) {
        connected = true;
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                listener.onBillingSetupFinished(result(BillingResponseCode.OK, ""));
            }
        });
    }

    public void endConnection() {
        connected = false;
    }

    /**
     * The params are ignored: a connected client always answers ITEM_UNAVAILABLE with no details,
     * where Play Billing asks the store about the listed products.
     */
    public void querySkuDetailsAsync(SkuDetailsParams params, final SkuDetailsResponseListener listener) {
        final BillingResult answer = connected
                ? result(BillingResponseCode.ITEM_UNAVAILABLE, "No store here: the product is not for sale")
                : result(BillingResponseCode.SERVICE_DISCONNECTED, "Not connected");
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                listener.onSkuDetailsResponse(answer, Collections.<SkuDetails>emptyList());
            }
        });
    }

    /**
     * Always BILLING_UNAVAILABLE; no purchase screen is shown, unlike Play Billing.
     */
    public BillingResult launchBillingFlow(Activity activity, BillingFlowParams params) {
        return result(BillingResponseCode.BILLING_UNAVAILABLE, "No store here");
    }

    public void queryPurchasesAsync(String skuType, final PurchasesResponseListener listener) {
        final BillingResult answer;
        final List<Purchase> purchases = new ArrayList<>();
        if (connected) {
            answer = result(BillingResponseCode.OK, "");
            synchronized (ownedPurchases) {
                purchases.addAll(ownedPurchases);
            }
        } else {
            answer = result(BillingResponseCode.SERVICE_DISCONNECTED, "Not connected");
        }
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                listener.onQueryPurchasesResponse(answer, purchases);
            }
        });
    }

    /**
     * Answers OK without sending the token to any store.
     */
    public void acknowledgePurchase(AcknowledgePurchaseParams params, final AcknowledgePurchaseResponseListener listener) {
        final BillingResult answer = connected
                ? result(BillingResponseCode.OK, "")
                : result(BillingResponseCode.SERVICE_DISCONNECTED, "Not connected");
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                listener.onAcknowledgePurchaseResponse(answer);
            }
        });
    }

    public static final class Builder {
        private PurchasesUpdatedListener listener;

        public Builder setListener(PurchasesUpdatedListener listener) {
            this.listener = listener;
            return this;
        }

        public Builder enablePendingPurchases() {
            return this;
        }

        public BillingClient build() {
            if (listener == null) {
                throw new IllegalArgumentException("Please provide a valid listener for purchases updates.");
            }
            return new BillingClient(listener);
        }
    }
}
