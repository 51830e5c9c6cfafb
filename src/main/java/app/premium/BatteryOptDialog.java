/*
 * Builds the bottom sheet that asks the user about battery optimization. It wires a close button
 * and an OK button to BatteryOptClickListener with modes 0 and 1.
 */
package app.premium;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;

import app.media.MediaUtils;

import dialog.BottomSheetFragment;

import music.search.player.mp3player.cut.music.R;

public class BatteryOptDialog extends BottomSheetFragment {

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Battery preferences are saved through MediaUtils at creation, before the user taps
        // anything. This also runs again whenever the fragment is recreated.
        MediaUtils.saveBatteryPrefs(getActivity(), true, false);
    }

    @Override
    public final View onCreateView(LayoutInflater layoutInflater, ViewGroup viewGroup, Bundle bundle) {
        View inflate = layoutInflater.inflate(R.layout.battery_opt, viewGroup, false);
        
        ImageView closeButton = inflate.findViewById(R.id.btn_close);
        // Mode 0 makes the close icon only dismiss the sheet.
        closeButton.setOnClickListener(new BatteryOptClickListener(this, 0));

        Button okButton = inflate.findViewById(R.id.btn_ok);
        // Mode 1 makes OK open the system exemption request before dismissing.
        okButton.setOnClickListener(new BatteryOptClickListener(this, 1));
        
        return inflate;
    }
}
