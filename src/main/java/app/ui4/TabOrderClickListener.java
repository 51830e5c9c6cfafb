package app.ui4;

import android.view.View;

import org.greenrobot.eventbus.EventBus;

/**
 * Buttons of the tab-order dialog: kind 0 cancels, kind 1 saves the order to "key_dragordrv2",
 * posts "lib_order" so MainActivity rebuilds home, and closes the dialog.
 */
public final class TabOrderClickListener implements View.OnClickListener {
    public final TabOrderDialogFragment dialog;
    public final int kind;

    public TabOrderClickListener(TabOrderDialogFragment dialog, int kind) {
        this.dialog = dialog;
        this.kind = kind;
    }

    @Override
    public final void onClick(View view) {
        if (kind == 1 && dialog.adapter != null) {
            dialog.preferences.edit().putString("key_dragordrv2", dialog.adapter.getOrderString()).apply();
            EventBus.getDefault().post("lib_order");
        }
        dialog.dismiss();
    }
}
