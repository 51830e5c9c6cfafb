package music.search.player.mp3player.cut.music;

import android.os.Bundle;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.preference.PreferenceManager;

import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.BillingClientStateListener;
import com.android.billingclient.api.BillingResult;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import app.premium.InappPurchaseQuery;
import app.premium.PremiumManager;
import app.ui.ClickHandler;

/**
 * Remove-ads screen, opened from the drawer and from settings. It shows whether the "premiumuser"
 * product is owned ("key_ip"), restores an owned purchase once billing is connected, and its buy
 * button (ClickHandler 6) starts the purchase.
 */
public class Activity_rmv_ads extends AppCompatActivity implements BillingClientStateListener {

    public PremiumManager premiumManager;
    public TextView statusView;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_rmv_ads);
        setTitle(R.string.rmv_ads_title);
        statusView = findViewById(R.id.rmv_ads_status);
        findViewById(R.id.rmv_ads_buy).setOnClickListener(new ClickHandler(6, this));
        premiumManager = new PremiumManager(this);
        showStatus();
        EventBus.getDefault().register(this);
        // Connecting leads to onBillingSetupFinished, which restores an owned purchase.
        BillingClient client = premiumManager.billingClient;
        if (client != null) {
            client.startConnection(this);
        }
    }

    /**
     * The text follows "key_ip", which PremiumManager sets when the product is found owned.
     */
    public final void showStatus() {
        boolean purchased = PreferenceManager.getDefaultSharedPreferences(this).getBoolean("key_ip", false);
        statusView.setText(purchased ? R.string.rmv_ads_purchased : R.string.rmv_ads_not_purchased);
    }

    @Override
    public final void onBillingSetupFinished(BillingResult billingResult) {
        if (premiumManager != null) {
            new InappPurchaseQuery(premiumManager).queryInappPurchases(billingResult);
        }
    }

    @Override
    public final void onBillingServiceDisconnected() {
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(String event) {
        if ("premium_purchased".equals(event)) {
            showStatus();
        }
    }

    @Override
    public void onDestroy() {
        EventBus.getDefault().unregister(this);
        if (premiumManager != null && premiumManager.billingClient != null) {
            premiumManager.billingClient.endConnection();
        }
        super.onDestroy();
    }
}
