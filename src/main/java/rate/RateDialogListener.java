/*
 * The button is fixed at construction, so the dialog's which argument is not used. The shared
 * AdsManager is used when it exists; otherwise a new one opens the same preference file, so the
 * choice is stored either way.
 */
package rate;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;

import app.core.SessionCallbacks;

import widgets.RatingBarHolder;

/**
 * Buttons of the rate dialog: 0 rates (opens the store page and stops asking), 1 asks again
 * after the remind interval, 2 stops asking.
 */
public final class RateDialogListener implements DialogInterface.OnClickListener {

    public final Context context;
    public final SessionCallbacks listener;
    public final int button;

    public RateDialogListener(Context context, SessionCallbacks listener, int button) {
        this.context = context;
        this.listener = listener;
        this.button = button;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        AdsManager manager = AdsManager.instance != null ? AdsManager.instance : new AdsManager(context);
        switch (button) {
            case 0: {
                String pkg = context.getPackageName();
                try {
                    // The market scheme opens the store app; when nothing handles it the web page
                    // is tried, and if that fails too nothing opens, but the opt-out below is
                    // still stored.
                    context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + pkg)));
                } catch (ActivityNotFoundException e) {
                    try {
                        context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=" + pkg)));
                    } catch (ActivityNotFoundException ignored) {
                    }
                }
                manager.prefs().edit().putBoolean(AdsManager.KEY_AGREE, false).apply();
                break;
            }
            case 1:
                // Stores the time "later" was pressed, from which the remind interval is counted.
                manager.prefs().edit().putLong(AdsManager.KEY_REMIND, System.currentTimeMillis()).apply();
                break;
            // Covers button 2 and any other value.
            default:
                manager.prefs().edit().putBoolean(AdsManager.KEY_AGREE, false).apply();
                break;
        }
        // The dialog is gone, so the published rating bar is dropped with it.
        RatingBarHolder.ratingBar = null;
    }
}
