/*
 * Shows a rationale alert that cannot be cancelled, taking its message and button labels from the
 * fragment arguments. Both buttons share one ClickActionListener, which is given this fragment,
 * the parsed arguments and the result callback. The callback is looked up on attach, with the
 * parent fragment preferred over the host context, and cleared on detach.
 */
package app.permission;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;

import androidx.annotation.RestrictTo;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatDialogFragment;

import app.playlist.ui.ClickActionListener;

@RestrictTo(RestrictTo.Scope.LIBRARY)
public class BasePermissionDialogFragment extends AppCompatDialogFragment {

  public PermissionResultCallback callbacks;

  @Override
  public final void onAttach(Context context) {
    super.onAttach(context);
    // The parent fragment is checked first, so a nested host receives the results. If neither the
    // parent nor the context implements the interface, callbacks keeps its previous value, which
    // is null after a detach.
    if (getParentFragment() != null && getParentFragment() instanceof PermissionResultCallback) {
      callbacks = (PermissionResultCallback) getParentFragment();
    } else if (context instanceof PermissionResultCallback) {
      callbacks = (PermissionResultCallback) context;
    }
  }

  @Override
  public final Dialog onCreateDialog(Bundle savedInstanceState) {
    // Cancelling is disabled both on the fragment and on the dialog, so back presses and outside
    // touches cannot dismiss it without a button choice.
    setCancelable(false);
    PermissionArgs args = new PermissionArgs(getArguments());
    // The listener captures callbacks as it stands now, so onAttach must have run before the
    // dialog is built.
    ClickActionListener listener = new ClickActionListener(this, args, callbacks);
    Context context = getContext();
    AlertDialog dialog =
            new AlertDialog.Builder(context)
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
}
