/*
 * Serves many click targets with one listener class: ordinal picks the action, and o holds the
 * object it acts on, cast to the type that action needs. Ordinals 0 and 5 to 10 have their own
 * cases. Every other value, including 11 from the SlidingTabLayout constructor, goes to default,
 * which switches the tab pager to the clicked tab.
 */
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

import app.equalizer.InflateTask;
import app.premium.PremiumManager;
import app.quasavik.QueueFragment;
import app.ui4.SleepTimerDialogFragment;

public final class ClickHandler implements View.OnClickListener {
    /**
     * Unlike o, ordinal is not final, so the action can be changed after construction.
     */
    public int ordinal;
    public final Object o;

    /**
     * Ordinal 11 has no case of its own and so runs the default tab branch.
     */
    public ClickHandler(final SlidingTabLayout slidingTabLayout) {
        this(11, slidingTabLayout);
    }

    @Override
    public final void onClick(final View view) {
        switch (this.ordinal) {
            case 0: {
                ((BaseFrameLayout)this.o).getClass();
                throw null;
            }
            // Although default is written before cases 5 to 10, Java matches those labels first;
            // default runs only for values with no case.
            default: {
                final SlidingTabLayout slidingTabLayout = (SlidingTabLayout)this.o;
                // The clicked view is matched by identity against the tab strip's children, and
                // its index selects the page: the third child gives item 2. A view that is not
                // found does nothing.
                for (int i = 0; i < slidingTabLayout.tabStrip.getChildCount(); ++i) {
                    if (view == slidingTabLayout.tabStrip.getChildAt(i)) {
                        slidingTabLayout.viewPager.setCurrentItem(i);
                        return;
                    }
                }
                return;
            }

            case 5: {
                if (view != null) {
                    final Object tag = view.getTag();
                    // Only an Integer tag is used, and only when the color array exists and the
                    // tag is no larger than its length.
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
                    // The list is copied into an ArrayList<String> for setSkusList.
                    final ArrayList list = new ArrayList();
                    list.add("premiumuser");
                    final ArrayList<String> skuList = new ArrayList<String>(list);
                    final com.android.billingclient.api.BillingClient billingClient = premiumManager.billingClient;
                    final SkuDetailsParams params = SkuDetailsParams.newBuilder().setType("inapp").setSkusList(skuList).build();
                    // The query for the in-app "premiumuser" SKU is asynchronous, and its result
                    // goes to the s_2 callback with the manager. Any exception while building or
                    // sending it is printed and ignored.
                    billingClient.querySkuDetailsAsync(params, new s_2(0, premiumManager));
                }
                catch (Exception ex) {
                    ex.printStackTrace();
                }
                return;
            }

            case 7: {
                // Opens the playback screen from the main activity.
                final Context context = (MainActivity)this.o;
                context.startActivity(new Intent(context, Activity_Playback.class));
                break;
            }

            case 8: {
                final LayoutInflater layoutInflater = ((EqualizerActivity)this.o).getLayoutInflater();
                // Inflation is posted to run after this click returns, on the thread that created
                // the Handler.
                new Handler().post(new InflateTask(this, layoutInflater));
                break;
            }
            // Dismisses the sleep timer dialog.
            case 9: {
                ((SleepTimerDialogFragment)this.o).dismiss();
                break;
            }
            case 10: {
                // Pops the back stack to leave the queue screen; failures, such as the fragment no
                // longer being attached, are printed and ignored.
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

    /**
     * General constructor; o must have the type that the ordinal's case casts to.
     */
    public ClickHandler(final int ordinal, final Object o) {
        this.ordinal = ordinal;
        this.o = o;
    }
}
