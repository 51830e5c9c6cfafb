/*
 * Handles a dialog button click in one of two ways, chosen by the constructor. Mode 0 stores a
 * context, an EditText and an id array, and on any click starts a MultiTask with this listener.
 * Mode 1 serves a permission dialog. Its positive button asks the host fragment or activity for
 * the permissions in the PermissionArgs. Any other button reports all of those permissions as
 * denied to the callback.
 */
package app.playlist.ui;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.widget.EditText;

import androidx.fragment.app.Fragment;

import java.util.Arrays;

import app.music.util.MultiTask;
import app.permission.BasePermissionDialogFragment;
import app.permission.PermissionArgs;
import app.permission.PermissionDialogFragment;
import app.permission.PermissionResultCallback;
import permission.PermissionRequest;

public final class ClickActionListener
   implements DialogInterface.OnClickListener {

   /**
    * Holds the id array in mode 0 and the PermissionResultCallback in mode 1.
    */
   public final Object listener;

   /**
    * Holds the EditText in mode 0 and the PermissionArgs in mode 1.
    */
   public final Object request;

   public final Object host;

   /**
    * 0 or 1; any value other than 1 takes the default branch of onClick.
    */
   public final int mode;

   public ClickActionListener(Context context, EditText editText, long[] ids) {
      mode = 0;
      host = context;
      request = editText;
      listener = ids;
   }

   public ClickActionListener(PermissionDialogFragment activity, PermissionArgs args, PermissionResultCallback callback) {
      mode = 1;
      // The parent fragment wins over the activity, and the choice is made only once, here. If the
      // dialog has neither, host is null and a positive click throws the RuntimeException below.
      host = activity.getParentFragment() != null ? activity.getParentFragment() : activity.getActivity();
      request = args;
      listener = callback;
   }

   public ClickActionListener(BasePermissionDialogFragment activity, PermissionArgs args, PermissionResultCallback callback) {
      mode = 1;
      host = (activity).getParentFragment() != null ? (activity).getParentFragment() : (activity).getActivity();
      request = args;
      listener = callback;
   }

   @Override
   public void onClick(DialogInterface dialogInterface, int i) {
      switch (mode) {
         case 1: {
            Object request = this.request;
            // -1 is DialogInterface.BUTTON_POSITIVE; negative, neutral and any other value go to
            // the denial branch.
            if (i == -1) {
               Object host = this.host;
               if (host instanceof Fragment) {
                  int code = ((PermissionArgs) request).requestCode;
                  ((Fragment) host).requestPermissions(((PermissionArgs) request).permissions, code);
               } else if (host instanceof android.app.Fragment) {
                  int code = ((PermissionArgs) request).requestCode;
                  ((android.app.Fragment) host).requestPermissions(((PermissionArgs) request).permissions, code);
               } else {
                  if (!(host instanceof Activity)) {
                     throw new RuntimeException("Host must be an Activity or Fragment!");
                  }
                  int requestCode = ((PermissionArgs)request).requestCode;
                  PermissionRequest.create((Activity)host).requestPermissions2(requestCode, ((PermissionArgs)request).permissions);
               }
            } else {
               // The callback may be null, in which case the denial is silently dropped.
               PermissionResultCallback listener = (PermissionResultCallback) this.listener;
               if (listener != null) {
                  listener.onPermissionsDenied(Arrays.asList(((PermissionArgs) request).permissions));
               }
            }
            break;
         }
         default: {
            // Passes this listener, with its stored context, EditText and ids, and starts the task
            // with a null argument array; in mode 0 every button lands here.
            new MultiTask(5, this).execute((Object[]) null);
            break;
         }
      }
   }
}
