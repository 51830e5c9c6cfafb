/*
 * Shows the system prompt that lets this app skip battery optimizations, or simply closes the
 * sheet. One listener class serves both buttons of the battery optimization sheet, and the mode
 * given at construction decides which action a tap takes. Mode 0 only dismisses. Any other mode
 * asks the system to exempt this app's own package and then dismisses the sheet.
 */
package app.premium;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.provider.Settings;
import android.view.View;

public final class BatteryOptClickListener implements View.OnClickListener {
    // 0 closes the dialog, any other value opens the battery optimization settings
    public final int mode;
    public final BatteryOptDialog dialog;

    public BatteryOptClickListener(BatteryOptDialog dialog, int mode) {
        this.mode = mode;
        this.dialog = dialog;
    }

    @Override
    public final void onClick(View view) {
        int mode = this.mode;
        BatteryOptDialog dialog = this.dialog;
        switch (mode) {
            case 0: {
                dialog.dismiss();
                break;
            }
            default: {
                Context context = dialog.getContext();
                String packageName = context.getPackageName();
                
                Intent intent = new Intent();
                intent.setAction(Settings.ACTION_REQUEST_IGNORE_BATTERY_OPTIMIZATIONS);
                
                // Starting an activity from a context that is not an Activity needs
                // FLAG_ACTIVITY_NEW_TASK, or Android refuses the launch.
                if (!(context instanceof Activity)) {
                     intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                }

                // The settings screen reads the app to exempt from a "package:<name>" URI, built
                // here from this app's own package name.
                intent.setData(Uri.parse("package:" + packageName));
                context.startActivity(intent);
                // The sheet closes right after the settings request is sent, so it is gone when
                // the user returns.
                dialog.dismiss();
                break;
            }
        }
    }
}
