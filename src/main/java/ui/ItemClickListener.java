package ui;

import android.app.Dialog;
import android.view.View;

/**
 * Click listener shared by rows and dialogs, chosen by kind. Kind 6 closes the dialog held in
 * second (the cancel button of the trimmed list's rename dialog).
 */
public final class ItemClickListener implements View.OnClickListener {
    public final int kind;
    public final Object first;
    public final Object second;

    public ItemClickListener(int kind, Object first, Object second) {
        this.kind = kind;
        this.first = first;
        this.second = second;
    }

    @Override
    public final void onClick(View view) {
        switch (kind) {
            case 6:
                ((Dialog) second).dismiss();
                break;
        }
    }
}
