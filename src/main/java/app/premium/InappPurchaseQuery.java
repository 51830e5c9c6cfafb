package app.premium;

import android.text.TextUtils;
import android.util.Log;

import com.android.billingclient.api.c_2;
import com.android.billingclient.api.h_2;
import com.android.billingclient.api.p_2;
import com.android.billingclient.api.v_2;
import com.android.billingclient.api.w_2;
import com.google.android.gms.internal.play_billing.zzb;
import com.google.android.gms.internal.play_billing.zzu;

import s3.BillingEvents;

import app.ui3.ViewDispatcher;

public final class InappPurchaseQuery {
    public final PremiumManager owner;

    public InappPurchaseQuery (PremiumManager owner) {
        this.owner = owner;
    }
    
    // On a successful result, queries the in-app purchases; failures report an empty list
    public final void queryInappPurchases (h_2 result) {
        if (result.b == 0) {
            c_2 client = owner.billingClient;
            ViewDispatcher dispatcher = new ViewDispatcher(29, this);
            if (!client.a()) {
                client.f.logBillingEvent(BillingEvents.failureEvent(2, 9, p_2.l));
                dispatcher.onResult(zzu.q());
            } else if (TextUtils.isEmpty("inapp")) {
                int logLevel = zzb.a;
                Log.isLoggable("BillingClient", 5);
                client.f.logBillingEvent(BillingEvents.failureEvent(50, 9, p_2.g));
                dispatcher.onResult(zzu.q());
            } else if (client.h(new v_2(client, "inapp", dispatcher, 2), 30000L, new w_2(2, client, dispatcher), client.d()) == null) {
                h_2 failureResult = client.f();
                client.f.logBillingEvent(BillingEvents.failureEvent(25, 9, failureResult));
                dispatcher.onResult(zzu.q());
            }
        }
    }
}
