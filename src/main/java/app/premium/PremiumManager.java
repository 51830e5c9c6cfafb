package app.premium;

import android.app.Activity;
import android.content.SharedPreferences;
import android.text.TextUtils;
import android.util.Log;

import androidx.preference.PreferenceManager;

import com.android.billingclient.api.a_2;
import com.android.billingclient.api.c_2;
import com.android.billingclient.api.h_2;
import com.android.billingclient.api.i_2;
import com.android.billingclient.api.p_2;
import com.android.billingclient.api.v_2;
import com.android.billingclient.api.w_2;
import com.google.android.gms.internal.play_billing.zzb;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

import s3.BillingEvents;

import y5.ModeActionListener;

public final class PremiumManager {
    public Activity activity;
    public SharedPreferences prefs;
    public c_2 billingClient;
    public boolean premium = false ;
    private static final int PURCHASE_STATE_PENDING = 4;
    
    public PremiumManager (Activity activity) { 

        if (activity == null || activity.isFinishing()) return;
        if (activity.isDestroyed()) return;

        this.activity = activity;      
        prefs = PreferenceManager.getDefaultSharedPreferences (activity);

        billingClient = new c_2 (
                activity,
                new ModeActionListener (this, activity, 26));
    }

    // Marks the user as premium when a purchase contains the premium product
    public static void markPremiumFromPurchases (PremiumManager this0, List purchases,boolean info)
    {
         try {
             if (purchases == null) return;
             
             purchases.size();
             
             for (Object obj : purchases) {
                 i_2 purchase = (i_2) obj;
                 
                 purchase.getClass();
                 
                 ArrayList productIds = new ArrayList();
                 JSONObject object = purchase.c;
                 
                 // Pending purchases have not been paid yet and do not unlock premium
                 if (object.optInt("purchaseState", 1) == PURCHASE_STATE_PENDING) {
                     continue;
                 }
                 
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
                         this0.prefs.edit().putBoolean("key_ip", this0.premium).commit();
                         
                         y5.EventBus.getInstance().post("premium_purchased");
                         
                         if (info) this0.acknowledgePurchase(purchase);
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

    public final void acknowledgePurchase (i_2 purchase)
    {
        JSONObject purchaseObj = purchase.c;
        if (purchaseObj.optBoolean("acknowledged", true)) {
            return;
        }
        String optString = purchaseObj.optString("token", purchaseObj.optString("purchaseToken"));
        
        if (optString == null) {
            throw new IllegalArgumentException("Purchase token must be set");
        }

        a_2 acknowledgePurchaseParams = new a_2();
        acknowledgePurchaseParams.a = optString;
        
        InappPurchaseQuery onAcknowledgePurchaseResponseListener = new InappPurchaseQuery(this);
        c_2 client = billingClient;
        
        if (!client.a()) {
            MultiTypeHolder logger = client.f;
            h_2 billingResult = p_2.l;
            logger.logBillingEvent(BillingEvents.failureEvent(2, 3, billingResult));
        } else if (TextUtils.isEmpty(acknowledgePurchaseParams.a)) {
            int logLevel = zzb.a;
            Log.isLoggable("BillingClient", 5);
            MultiTypeHolder logger2 = client.f;
            h_2 billingResult2 = p_2.i;
            logger2.logBillingEvent(BillingEvents.failureEvent(26, 3, billingResult2));
        } else if (!client.l) {
            MultiTypeHolder logger3 = client.f;
            h_2 billingResult3 = p_2.b;
            logger3.logBillingEvent(BillingEvents.failureEvent(27, 3, billingResult3));
        } else
         if (
                (client.h(
                        new v_2(client, acknowledgePurchaseParams, onAcknowledgePurchaseResponseListener, 0),
                        30000L, 
                        new w_2(0, client, onAcknowledgePurchaseResponseListener),
                        client.d()) == null)) {
             h_2 failureResult = client.f();
             MultiTypeHolder logger4 = client.f;
             logger4.logBillingEvent(BillingEvents.failureEvent(25, 3, failureResult));
        }
    }
}
