/*
 * Dialog button listener whose action number, fixed at construction, decides the response: actions
 * 0, 1 and 2 all dismiss the dialog, and any other value leaves it open. The button index is
 * ignored.
 */
package app.music.util;

import android.content.DialogInterface;

public final class DialogDismissListener implements DialogInterface.OnClickListener {
    public final int action;

    public DialogDismissListener(int i) {
        this.action = i;
    }

    // android.content.DialogInterface$OnClickListener
    @Override
    public final void onClick(DialogInterface dialog, int which) {
        switch(this.action) {
            case 0: {
                dialog.dismiss();
                return;
            }
            case 1: {
                dialog.dismiss();
                return;
            }
            case 2: {
                dialog.dismiss();
                return;
            }
            default: {
                return;
            }
        }
    }
}
