/*
 * A bottom sheet dialog fragment whose dialog opens fully expanded. onCreateDialog attaches a
 * BottomSheetShowListener that sets the sheet's state once the dialog is shown.
 */
package dialog;

import android.app.Dialog;
import android.os.Bundle;

import com.google.android.material.bottomsheet.BottomSheetDialogFragment;

public class BottomSheetFragment extends BottomSheetDialogFragment {

    @Override
    public final Dialog onCreateDialog( Bundle savedInstanceState) {
        final Dialog dialog = super.onCreateDialog(savedInstanceState);
        dialog.setOnShowListener(new BottomSheetShowListener(dialog));
        return dialog;
    }


}
