/*
 * Tracks whether the user owns the premium in-app product and keeps that flag in preferences. The
 * constructor builds a BillingClient whose purchase updates go to a ModeActionListener.
 * markPremiumFromPurchases scans a purchase list, sets the flag, stores it as "key_ip", posts
 * "premium_purchased" on the EventBus, and can acknowledge the matching purchase. Each
 * acknowledgement result goes to InappPurchaseQuery, which queries the in-app purchases again
 * through this manager's client.
 */
package app.premium;

import android.app.Activity;
import android.content.SharedPreferences;
import android.text.TextUtils;
import android.util.Log;

import androidx.preference.PreferenceManager;

import com.android.billingclient.api.AcknowledgePurchaseParams;
import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.Purchase;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

import y5.ModeActionListener;

public final class PremiumManager {
    public Activity activity;
    public SharedPreferences prefs;
    public BillingClient billingClient;
    public boolean premium = false ;
    private static final int PURCHASE_STATE_PENDING = 4;
    
    public PremiumManager (Activity activity) { 

        // A null, finishing or destroyed activity leaves activity, prefs and billingClient null,
        // so any later billing call on this instance would fail.
        if (activity == null || activity.isFinishing()) return;
        if (activity.isDestroyed()) return;

        this.activity = activity;      
        prefs = PreferenceManager.getDefaultSharedPreferences (activity);

        billingClient = BillingClient.newBuilder(activity).setListener(
                new ModeActionListener (this, activity, 26)).enablePendingPurchases().build();
    }

    // Marks the user as premium when a purchase contains the premium product
    public static void markPremiumFromPurchases (PremiumManager this0, List purchases,boolean info)
    {
         // Any exception, such as bad JSON or a non-Purchase element, is logged. Processing of the
         // rest of the list then stops.
         try {
             if (purchases == null) return;
             
             purchases.size();
             
             for (Object obj : purchases) {
                 Purchase purchase = (Purchase) obj;
                 
                 purchase.getClass();
                 
                 ArrayList productIds = new ArrayList();
                 JSONObject object = new JSONObject(purchase.getOriginalJson());
                 
                 // Pending purchases have not been paid yet and do not unlock premium
                 if (object.optInt("purchaseState", 1) == PURCHASE_STATE_PENDING) {
                     continue;
                 }
                 
                 // A productIds array takes precedence over a single productId. A purchase with
                 // neither adds no ids and cannot unlock premium.
                 if (object.has("productIds")) {
                     JSONArray jSONArray = object.optJSONArray("productIds");
                     if (jSONArray != null) {
                         for (int i = 0; i < jSONArray.length(); i++) {
                             productIds.add(jSONArray.optString(i));
                         }
                     }
                 } else if (object.has("productId")) {
                     productIds.add(object.optString("productId"));
                 }
                 
                 for (Object productId : productIds) {
                     if (((String) productId).equals("premiumuser")) {
                         this0.premium = true;
                         // commit writes synchronously, so the flag is stored before the event is
                         // posted.
                         this0.prefs.edit().putBoolean("key_ip", this0.premium).commit();
                         
                         org.greenrobot.eventbus.EventBus.getDefault().post("premium_purchased");
                         
                         // Only callers that pass true have the matching purchase acknowledged.
                         if (info) this0.acknowledgePurchase(purchase);
                         // Scanning stops at the first match within one purchase. Later purchases
                         // are still checked, so two matching purchases post the event twice.
                         break;
                     }
                 }
             }
             return;
         } catch (Exception e) {
             e.printStackTrace();
             return;
         }
    }

    public final void acknowledgePurchase (Purchase purchase)
    {
        // Acknowledging an already acknowledged purchase is skipped, so no listener call and no
        // re-query follow.
        if (purchase.isAcknowledged()) {
            return;
        }
        String optString = purchase.getPurchaseToken();
        
        if (optString == null) {
            throw new IllegalArgumentException("Purchase token must be set");
        }

        AcknowledgePurchaseParams acknowledgePurchaseParams = AcknowledgePurchaseParams.newBuilder().setPurchaseToken(optString).build();
        
        // On an OK result this listener queries the in-app purchases again.
        InappPurchaseQuery onAcknowledgePurchaseResponseListener = new InappPurchaseQuery(this);
        // The client reports a disconnected or failed request to the listener itself.
        billingClient.acknowledgePurchase(acknowledgePurchaseParams, onAcknowledgePurchaseResponseListener);
    }
}
