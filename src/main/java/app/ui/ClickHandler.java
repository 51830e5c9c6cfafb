package app.ui;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;

import com.android.billingclient.api.SkuDetailsParams;
import com.android.billingclient.api.s_2;
import com.flask.colorpicker.ColorPickerView;

import java.util.ArrayList;

import music.search.player.mp3player.cut.music.Activity_Playback;
import music.search.player.mp3player.cut.music.Activity_rmv_ads;
import music.search.player.mp3player.cut.music.MainActivity;
import music.search.player.mp3player.cut.music.iqlzr.EqualizerActivity;
import music.search.player.mp3player.cut.music.widget.SlidingTabLayout;

import app.adview.CtaView;
import app.equalizer.InflateTask;
import app.premium.PremiumManager;
import app.quasavik.QueueFragment;
import app.ui2.AbstractImageLabel;
import app.ui2.AbstractOverlayView;
import app.ui2.EnumOrdinalMap;
import app.ui4.SleepTimerDialogFragment;
import app.video.PlayTrigger;

/**
 * ordinal selects the action, and o must have the type that branch casts to, or ClassCastException
 * is thrown.
 */
public final class ClickHandler implements View.OnClickListener {
    public int ordinal;
    public final Object o;

    public ClickHandler(final SlidingTabLayout slidingTabLayout) {
        // Ordinal 11 has no case, so it reaches the default tab-strip branch.
        this(11, slidingTabLayout);
    }

    @Override
    public final void onClick(final View view) {
        switch (this.ordinal) {
            case 0: {
                ((BaseFrameLayout)this.o).getClass();
                throw null;
            }
            default: {
                final SlidingTabLayout slidingTabLayout = (SlidingTabLayout)this.o;
                // Moves the pager to the index of the clicked tab. A view outside the strip does
                // nothing.
                for (int i = 0; i < slidingTabLayout.tabStrip.getChildCount(); ++i) {
                    if (view == slidingTabLayout.tabStrip.getChildAt(i)) {
                        slidingTabLayout.viewPager.setCurrentItem(i);
                        return;
                    }
                }
                return;
            }

            case 1: {
                ((AbstractImageLabel) this.o).getClass();
                return;
            }

            case 2: {
                final com.facebook.ads.internal.view.f.a.c_2 overlay = (AbstractOverlayView) this.o;
                final int default_MODE = AbstractOverlayView.DEFAULT_MODE;
                // No player attached means the click is ignored.
                if (overlay.l != null) {
                    // The map turns the player state into a case number: 1 to 4 start playback as
                    // user-started, 5 calls d(true), and others do nothing.
                    switch (EnumOrdinalMap.ORDINAL_MAP[com.facebook.ads.d_2.b(overlay.l.k())]) {
                        case 1:
                        case 2:
                        case 3:
                        case 4: {
                            overlay.l.b(PlayTrigger.USER_STARTED);
                            break;
                        }
                        case 5: {
                            overlay.l.d(true);
                            break;
                        }
                        default:
                            break;
                    }
                }
                return;
            }

            case 3: {
                android.support.v4.media.b_2.B(this.o);
                throw null;
            }

            case 4: {
                ((CtaView)this.o).actionHandler.perform("performCtaClick");
                break;
            }
            case 5: {
                if (view != null) {
                    final Object tag = view.getTag();
                    // Only an Integer tag selects a color; any other tag is ignored.
                    if (tag != null && tag instanceof Integer) {
                        final ColorPickerView colorPickerView = (ColorPickerView)this.o;
                        final Integer[] q = colorPickerView.q;
                        if (q != null && q.length >= (int)tag) {
                            colorPickerView.r = (int) tag;
                            throw null;
                        }
                    }
                    break;
                }
                break;
            }
            case 6: {
                final PremiumManager premiumManager = ((Activity_rmv_ads)this.o).premiumManager;
                premiumManager.getClass();
                try {
                    final ArrayList list = new ArrayList();
                    // A single product id, "premiumuser", is queried as an in-app product.
                    list.add("premiumuser");
                    final ArrayList<String> skuList = new ArrayList<String>(list);
                    final com.android.billingclient.api.BillingClient billingClient = premiumManager.billingClient;
                    final SkuDetailsParams params = SkuDetailsParams.newBuilder().setType("inapp").setSkusList(skuList).build();
                    billingClient.querySkuDetailsAsync(params, new s_2(0, premiumManager));
                }
                catch (Exception ex) {
                    ex.printStackTrace();
                }
                return;
            }

            case 7: {
                final Context context = (MainActivity)this.o;
                // Opens the playback screen from the main activity.
                context.startActivity(new Intent(context, Activity_Playback.class));
                break;
            }

            case 8: {
                final LayoutInflater layoutInflater = ((EqualizerActivity)this.o).getLayoutInflater();
                // Inflation is posted to the current looper, so it runs after this click handler
                // returns.
                new Handler().post(new InflateTask(this, layoutInflater));
                break;
            }
            case 9: {
                ((SleepTimerDialogFragment)this.o).dismiss();
                break;
            }
            case 10: {
                // If the fragment is detached, getActivity() returns null. The resulting exception
                // is caught and printed like any other.
                try {
                    ((QueueFragment)this.o).getActivity().getSupportFragmentManager().popBackStack();
                }
                catch (Exception ex2) {
                    ex2.printStackTrace();
                }
                break;
            }
        }
    }

    public ClickHandler(final int ordinal, final Object o) {
        this.ordinal = ordinal;
        this.o = o;
    }
}
