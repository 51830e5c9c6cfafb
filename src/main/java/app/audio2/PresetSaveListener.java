/*
 * Opens a dialog asking for a preset name when clicked, with the cancel and save buttons handled
 * by separate listeners.
 */
package app.audio2;

import android.view.View;

import androidx.appcompat.app.AlertDialog;

import music.search.player.mp3player.cut.music.R;
import music.search.player.mp3player.cut.music.iqlzr.EqualizerActivity;

import app.music.util.ConfirmClickListener;
import app.music.util.DialogClickListener;

public final class PresetSaveListener implements View.OnClickListener {
    public final EqualizerActivity activity;

    public PresetSaveListener(EqualizerActivity activity) {
        this.activity = activity;
    }

    @Override // android.view.View.OnClickListener
    public final void onClick(View view) {
        EqualizerActivity activity = this.activity;
        // Cleared before the dialog opens, so it stays false even if the user cancels.
        activity.presetDirty = false;
        AlertDialog.Builder builder = new AlertDialog.Builder(activity, R.style.MyAlertDialogStyle);
        builder.setTitle(activity.getString(R.string.preset_name));
        builder.setCancelable(true);
        View inflate = activity.getLayoutInflater().inflate(R.layout.dia_preset_name, null);
        builder.setView(inflate);
        builder.setNegativeButton(activity.getResources().getString(android.R.string.cancel), new DialogClickListener(6, this));
        // The save handler receives the inflated layout along with this listener.
        builder.setPositiveButton(activity.getResources().getString(R.string.save), new ConfirmClickListener(3, this, inflate));
        builder.create().show();
    }
}
