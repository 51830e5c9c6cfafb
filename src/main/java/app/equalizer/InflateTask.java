package app.equalizer;

import android.content.DialogInterface;
import android.view.LayoutInflater;

import androidx.appcompat.app.AlertDialog;

import java.util.ArrayList;

import app.audio2.PresetData;
import app.media.MediaUtils;
import app.ui.ClickHandler;
import music.search.player.mp3player.cut.music.R;
import music.search.player.mp3player.cut.music.iqlzr.EqualizerActivity;

/**
 * Preset picker of the equalizer screen, posted by the preset title's click handler. It lists the
 * saved preset names; choosing one sends its band levels to the service, shows its name, keeps it
 * as "preset_selected" and redraws the bands.
 */
public final class InflateTask implements Runnable, DialogInterface.OnClickListener {
    public final ClickHandler handler;
    public final LayoutInflater inflater;
    public ArrayList names;

    public InflateTask(ClickHandler handler, LayoutInflater inflater) {
        this.handler = handler;
        this.inflater = inflater;
    }

    @Override
    public final void run() {
        EqualizerActivity activity = (EqualizerActivity) handler.o;
        if (activity.isFinishing())
            return;
        names = activity.loadPresetNames();
        activity.presetNames = names;
        AlertDialog.Builder builder = new AlertDialog.Builder(activity, R.style.MyAlertDialogStyle);
        builder.setTitle(R.string.presets);
        if (names.isEmpty()) {
            builder.setMessage(R.string.no_presets);
        } else {
            builder.setItems((CharSequence[]) names.toArray(new CharSequence[0]), this);
        }
        builder.setNegativeButton(android.R.string.cancel, null);
        activity.dialog = builder.show();
    }

    /**
     * A preset that can no longer be read leaves the bands as they are.
     */
    @Override
    public final void onClick(DialogInterface dialogInterface, int which) {
        EqualizerActivity activity = (EqualizerActivity) handler.o;
        String name = (String) names.get(which);
        PresetData preset = MediaUtils.loadJsonPreference(activity.prefs, name);
        if (preset != null) {
            activity.applyPreset(preset);
            activity.presetIndex = which;
            activity.presetNameView.setText(name);
            activity.prefs.edit().putString("preset_selected", name).apply();
            activity.presetDirty = false;
            activity.bandsDirty = false;
            activity.refreshBands();
        }
        dialogInterface.dismiss();
    }
}
