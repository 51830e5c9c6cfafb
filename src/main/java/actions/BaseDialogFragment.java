package actions;

import android.app.Dialog;
import android.os.Bundle;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.DialogFragment;

import java.util.ArrayList;

import app.media.MediaUtils;
import music.search.player.mp3player.cut.music.R;

/**
 * The actions of a video row or folder: play, share or delete its videos (argument "paths").
 * MediaUtils.handleMenuAction runs the chosen one and calls onActionFinished.
 */
public class BaseDialogFragment extends DialogFragment {
    public static final int[] ACTIONS = {R.id.action_play, R.id.action_send, R.id.action_delete};

    public static BaseDialogFragment newInstance(ArrayList<String> paths) {
        BaseDialogFragment fragment = new BaseDialogFragment();
        Bundle args = new Bundle();
        args.putStringArrayList("paths", paths);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        String[] labels = {getString(R.string.play), getString(R.string.send), getString(R.string.delete)};
        ArrayList<String> paths = requireArguments().getStringArrayList("paths");
        return new AlertDialog.Builder(requireContext())
                .setItems(labels, (dialog, which) -> MediaUtils.handleMenuAction(requireActivity(), paths, ACTIONS[which], this))
                .create();
    }

    /**
     * The action ran (or there was nothing to act on): the dialog closes.
     */
    public void onActionFinished() {
        dismissAllowingStateLoss();
    }
}
