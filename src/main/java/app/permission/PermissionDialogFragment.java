/*
 * Platform DialogFragment version of the rationale alert, which cannot be cancelled. It uses the
 * same argument parsing, the same shared button listener and the same callback lookup order, but
 * builds the dialog on the hosting activity. It also records whether the instance state has been
 * saved, which the host can check.
 */
package app.permission;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.DialogFragment;
import android.content.Context;
import android.os.Bundle;

import app.playlist.ui.ClickActionListener;

public final class PermissionDialogFragment extends DialogFragment {
  public PermissionResultCallback callbacks;
  /**
   * Becomes true once onSaveInstanceState runs, and nothing here resets it.
   */
  public boolean stateSaved;

  public PermissionDialogFragment() {
    stateSaved = false;
  }

  @Override
  public final void onAttach(Context context) {
    super.onAttach(context);
    // The parent fragment is preferred over the host context. If neither implements the callback
    // interface, callbacks keeps its earlier value.
    if (getParentFragment() != null && getParentFragment() instanceof PermissionResultCallback) {
      callbacks = (PermissionResultCallback) getParentFragment();
    } else if (context instanceof PermissionResultCallback) {
      callbacks = (PermissionResultCallback) context;
    }
  }

  @Override
  public final Dialog onCreateDialog(Bundle savedInstanceState) {
    setCancelable(false);
    PermissionArgs args = new PermissionArgs(getArguments());
    ClickActionListener listener = new ClickActionListener(this, args, callbacks);
    // The dialog is built on the host activity, so it must be created while the fragment is
    // attached.
    Activity activity = getActivity();
    AlertDialog dialog =
        new AlertDialog.Builder(activity)
            .setCancelable(false)
            .setPositiveButton(args.positiveButton, listener)
            .setNegativeButton(args.negativeButton, listener)
            .setMessage(args.rationaleMessage)
            .create();
    return dialog;
  }

  @Override
  public final void onDetach() {
    super.onDetach();
    callbacks = null;
  }

  @Override
  public final void onSaveInstanceState(Bundle outState) {
    // The flag is set before the superclass saves the state.
    stateSaved = true;
    super.onSaveInstanceState(outState);
  }
}
