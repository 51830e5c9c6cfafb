/*
 * When its dialog is shown, finds the Material design_bottom_sheet frame and sets its
 * BottomSheetBehavior to STATE_EXPANDED, so the sheet opens at full height.
 */
package dialog;

import android.app.Dialog;
import android.content.DialogInterface;
import android.widget.FrameLayout;

import com.google.android.material.bottomsheet.BottomSheetBehavior;

import music.search.player.mp3player.cut.music.R;

public final class BottomSheetShowListener implements DialogInterface.OnShowListener {

    public final Dialog dialog;

    public BottomSheetShowListener(Dialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public final void onShow(DialogInterface dialogInterface) {
        // If the frame is missing or has no BottomSheetBehavior, the exception is printed and the
        // sheet keeps its default state.
        try {
            final FrameLayout bottomSheet =  dialog
                    .findViewById(R.id.design_bottom_sheet);
                final BottomSheetBehavior bottomSheetBehavior = BottomSheetBehavior
                    .from(bottomSheet);
                bottomSheetBehavior.setState(BottomSheetBehavior.STATE_EXPANDED);

        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
