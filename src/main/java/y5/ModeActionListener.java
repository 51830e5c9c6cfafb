package y5;

import androidx.annotation.NonNull;

import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.Purchase;
import com.android.billingclient.api.PurchasesUpdatedListener;
import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;

import java.util.List;

import app.music.util.MultiTask;
import app.premium.PremiumManager;

/**
 * Listener whose role is chosen by kind. Kind 19: the remote-config fetch has completed
 * (activity = MainActivity, config = its ConfigFetchHandler); MultiTask type 1 copies the fetched
 * values into prefs. Kind 26: the billing client's purchase updates (activity = PremiumManager);
 * an OK answer marks the user premium from the purchases and acknowledges them.
 */
public final class ModeActionListener implements OnCompleteListener, PurchasesUpdatedListener {
    public final Object activity;
    public final Object config;
    public final int kind;

    public ModeActionListener(Object activity, Object config, int kind) {
        this.activity = activity;
        this.config = config;
        this.kind = kind;
    }

    @Override
    public void onComplete(@NonNull Task task) {
        if (kind == 19) {
            new MultiTask(1, this).execute((Object[]) null);
        }
    }

    @Override
    public void onPurchasesUpdated(BillingResult billingResult, List<Purchase> purchases) {
        if (kind == 26 && billingResult.getResponseCode() == 0) {
            PremiumManager.markPremiumFromPurchases((PremiumManager) activity, purchases, true);
        }
    }
}
