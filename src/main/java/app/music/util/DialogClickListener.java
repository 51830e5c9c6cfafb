/*
 * Handles dialog button clicks for several dialogs with one class: the type fixed at construction
 * picks the action, and target is cast to whatever that type expects. Types 2 to 7 only close the
 * dialog, 0 finishes a playback activity, 1 does nothing, and any other type runs a completion
 * callback.
 */
package app.music.util;

import android.content.DialogInterface;

import app.player.CompletionListener;
import app.player2.ErrorDialogListener;

public final class DialogClickListener implements android.content.DialogInterface.OnClickListener {

	public final int type;
	public final Object target;

	public DialogClickListener(int type, Object target) {
		this.type = type;
		this.target = target;
	}

	public final void onClick(DialogInterface dialogInterface, int i) {
		switch (type) {
			case 0:
				// Type 0 requires a PlaybackHandler target. PlaybackHandler passes itself for its
				// startup-error dialog, so OK closes the playback screen.
				PlaybackHandler sc = (PlaybackHandler) target;
				sc.activity.finish();
				break;
			case 1:
				break;
			case 2:
				dialogInterface.dismiss();
				break;
			case 3:
				dialogInterface.dismiss();
				break;
			case 4:
				dialogInterface.dismiss();
				break;
			case 5:
				dialogInterface.cancel();
				break;
			case 6:
				dialogInterface.dismiss();
				break;
			case 7:
				dialogInterface.dismiss();
				break;

			default:
				// Types outside 0 to 7 require an ErrorDialogListener target. The callback fires
				// only when its view has one set.
				ErrorDialogListener errorDialog = (ErrorDialogListener) target;
				CompletionListener completionListener = errorDialog.view.completionListener;
				if (completionListener != null) {
					completionListener.onCompletion();
				}
				break;
		}
	}
}
