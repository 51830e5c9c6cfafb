/*
 * Renames or deletes MediaStore audio tracks passed in the launching intent as "items" ids, with
 * "oprtn" 501 for rename and 502 for delete. onCreate resolves the ids to paths of files that
 * still exist, keeps the first as selectedPath and calls performOperation. Rename opens a dialog
 * when the path is external or a document-tree file is reachable. Delete uses the system delete
 * request on Android 11 and later, and on older releases a confirmation dialog listing track
 * titles. A returned tree grant, request 818, is stored and persisted, and the operation is then
 * retried.
 */
package music.search.player.mp3player.cut.music;

import android.app.Activity;
import android.content.ContentUris;
import android.content.Context;
import android.content.Intent;
import android.content.IntentSender;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.MediaStore;
import android.widget.EditText;

import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.IntentSenderRequest;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;

import app.helpers.ContextRunnable;

import com.facebook.ads.m_2;

import app.storage.MediaHelper;

import java.io.File;
import java.util.ArrayList;
import java.util.Objects;

import app.res.AppUtils;

import app.util.PathUtils;

import app.ui3.ViewDispatcher;

import app.music.util.MediaUtils;
import app.music.util.DialogButtonListener;
import app.music.util.RenameDialogListener;
import app.music.util.FileDeleteTask;

public class FileAccessAudio extends AppCompatActivity {

	/**
	 * Registered during field initialisation, which satisfies the rule that result launchers be
	 * registered before the activity is started.
	 */
	public final ActivityResultLauncher<IntentSenderRequest> deleteLauncher =
			registerForActivityResult(new ActivityResultContracts.StartIntentSenderForResult(),
					new ViewDispatcher(21, this));

	/**
	 * Holds only paths whose files exist, so it can be shorter than selectedIds and its indices
	 * need not match.
	 */
	public ArrayList<String> selectedPaths;
	/**
	 * Cancelled through AppUtils.setCancelled in onDestroy.
	 */
	public FileDeleteTask pendingHandler;
	public static final int defaultMode = Context.MODE_PRIVATE;
	public MediaHelper fileHelper;

	/**
	 * performOperation acts only on 501 and 502; any other value does nothing.
	 */
	public int operation;
	public long[] selectedIds;
	public String selectedPath;
	/**
	 * A context that is not an Activity raises ClassCastException, which is caught and printed, so
	 * no message is shown.
	 */
	public static void showErrorToast(Context context) {
		try {
			Activity activity1 = (Activity) context;
			activity1.runOnUiThread(new ContextRunnable(context, 1));
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public final void showRenameDialog(final Context context, String path,
								  final boolean isSdCard) {
		final AlertDialog.Builder builder = new AlertDialog.Builder(
				context, R.style.MyAlertDialogStyle);
		final EditText editText = new EditText(context);
		final String mName = PathUtils.getFileNameFromPath(path);
		final String extension = PathUtils.getExtension(path);

		// When an extension is found, the text after the last dot is cut from the name shown for
		// editing, so "song.mp3" is offered as "song".
		final String newName = null != extension ?
				mName.substring(0, mName.lastIndexOf(".")) : mName;
		editText.setText(newName);
		builder.setTitle(this.getString(R.string.rename));
		builder.setView(editText);
		builder.setPositiveButton(this.getString(android.R.string.ok),
				new RenameDialogListener(this, editText, path, isSdCard, extension, context, 0));
		builder.setNegativeButton(this.getString(android.R.string.cancel),
				new DialogButtonListener(this, 2));
		builder.show();
	}

	public final void performOperation(int oNo) {
		switch (oNo) {

			// Rename
			case 501: {
				// The onCreate guards ensure selectedPaths holds at least one entry before the
				// first call.
				final String path = this.selectedPaths.get(0);
				final String mPath = this.selectedPaths.get(0);

				// External paths are renamed directly with isSdCard false; other paths need tree
				// permission and a resolvable DocumentFile, otherwise an error is shown.
				if (AppUtils.isExternalPath(mPath)) {
					this.showRenameDialog(this, mPath, false);
				} else if (this.fileHelper.hasPermission()
						&& this.fileHelper.getDocumentFile(new File(mPath)) != null) {
					this.showRenameDialog(this, mPath, true);
				} else {
					showErrorToast(this);
				}
			}
			break;

			// Delete
			case 502: {
				// On Android 11 and later the system shows its own consent dialog, and the outcome
				// arrives through deleteLauncher.
				if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {

					final long[] selectedItems = this.selectedIds;

					if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
						final ArrayList<Uri> uriList = new ArrayList<>();
						final Uri baseUri = MediaStore.Audio.Media.EXTERNAL_CONTENT_URI;
						// Each id becomes the external audio content Uri with the id appended, for
						// example 42 becomes …/audio/media/42.
						for (int i = 0, count = selectedItems.length; i < count; i++) {
							Uri uri2 = ContentUris.withAppendedId(baseUri, selectedItems[i]);
							uriList.add(uri2);
						}

						// Skips the request when no ids were given, so no consent dialog opens.
						if (uriList.size() > 0) {
							final IntentSender intentSender = MediaStore.createDeleteRequest(
									this.getContentResolver(), uriList).getIntentSender();
							final IntentSenderRequest deleteReq = new IntentSenderRequest.Builder(
									intentSender).setFillInIntent(null).setFlags(2, 0).build();
							deleteLauncher.launch(deleteReq);
						}
					}
				} else {
					// Before Android 11 a non-external path must resolve to a DocumentFile, or the
					// user sees an error and nothing is deleted.
					if (!AppUtils.isExternalPath(this.selectedPath)
							&& this.fileHelper.getDocumentFile(new File(this.selectedPath)) == null) {
						showErrorToast(this);
						return;
					}
					final AlertDialog.Builder builder = new AlertDialog.Builder(
							(Context) this, R.style.MyAlertDialogStyle);
					builder.setTitle(this.getString(R.string.delete));

					final String warning = this.getString(R.string.delete_warn);
					// Numbered list of the titles of the tracks to be deleted
					String tracksInfo = null;
					final long[] ids = this.selectedIds;
					if (ids != null) {
						try {
							if (ids.length >= 1) {
								final Uri baseUri = MediaStore.Audio.Media.EXTERNAL_CONTENT_URI;
								final String tracksLabel = this.getString(R.string.tracks);
								final String[] projection = {"title"};
								final StringBuilder selection = new StringBuilder();
								selection.append("_id");
								selection.append(" IN (");
								// For ids {3, 7} the selection becomes "_id IN (3,7)".
								for (int i = 0; i < ids.length; i++) {
									selection.append(ids[i]);
									if (i < ids.length - 1) {
										selection.append(",");
									}
								}
								final Cursor cursor = MediaUtils.queryMedia(this, baseUri, projection,
										selection.append(")").toString(), null, null);
								if (cursor != null && cursor.moveToFirst()) {
									final int count = cursor.getCount();
									final StringBuilder info = new StringBuilder();
									// The count label appears only for more than one row; three
									// rows give "(3 tracks)" followed by a blank line, then
									// "1.title", "2.title" and "3.title" on separate lines.
									if (count > 1) {
										info.append("(");
										info.append(count);
										info.append(" ");
										info.append(tracksLabel);
										info.append(")");
									}
									info.append(System.getProperty("line.separator"));
									for (int i = 0; i < count; i++) {
										info.append(System.getProperty("line.separator"));
										info.append(i + 1);
										info.append(".");
										info.append(cursor.getString(0));
										cursor.moveToNext();
									}
									cursor.close();
									tracksInfo = info.toString();
								} else {
									if (cursor != null) {
										cursor.close();
									}
									tracksInfo = "";
								}
							}
						} catch (Exception e) {
							e.printStackTrace();
							tracksInfo = "";
						}
					}

					// tracksInfo fills the format argument of the delete_warn string.
					final String str = String.format(warning, tracksInfo);
					// Not cancelable, so the dialog closes only through OK or cancel, both handled
					// by DialogButtonListener with modes 0 and 1.
					builder.setCancelable(false);
					builder.setMessage(str);
					builder.setPositiveButton(this.getString(android.R.string.ok),
							new DialogButtonListener(this, 0));
					builder.setNegativeButton(this.getString(android.R.string.cancel),
							new DialogButtonListener(this, 1));
					builder.show();
				}
			}
			break;
		}
	}

	@Override
	public final void onActivityResult(int requestCode, int resultCode, Intent data) {

		// Any non-OK result finishes the activity; the superclass is still called afterwards.
		if (resultCode != RESULT_OK) {
			this.finish();
		}
		// 818 marks the result of a document-tree grant; the chosen tree Uri is saved under
		// "permission" in fileHelper's preferences.
		if (resultCode == RESULT_OK && data != null && requestCode == 818) {
			Uri treeUri = data.getData();
			Objects.toString(treeUri);
			SharedPreferences prefs = fileHelper.prefs;
			if (null != prefs) {
				SharedPreferences.Editor editor = prefs.edit();
				editor.putString("permission", data.getData().toString());
				editor.apply();
			}
			final int modeFlags = Intent.FLAG_GRANT_READ_URI_PERMISSION
					| Intent.FLAG_GRANT_WRITE_URI_PERMISSION;
			// Taking the persistable permission keeps tree access valid after the app restarts.
			getContentResolver().takePersistableUriPermission(treeUri, modeFlags);

			// Retries the pending rename or delete now that tree access exists.
			performOperation(operation);
		}
		super.onActivityResult(requestCode, resultCode, data);
	}

	@Override
	public final void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.lay_fayalacess);

		findViewById(R.id.layout).setOnTouchListener(new m_2(4, this));

		this.fileHelper = new MediaHelper(this, defaultMode);
		Intent launchtent = this.getIntent();
		Bundle bundle = launchtent.getExtras();
		// "items" carries MediaStore audio ids and "oprtn" the operation code. A missing or empty
		// id array returns early and leaves the activity open without running any operation.
		selectedIds = bundle.getLongArray("items");
		operation = bundle.getInt("oprtn");
		if (null == selectedIds) { return; }
		int size = selectedIds.length;
		if (size < 1) { return; }

		// Resolve the file paths of the selected tracks that still exist on disk
		ArrayList paths = null;
		final Uri baseUri = MediaStore.Audio.Media.EXTERNAL_CONTENT_URI;
		final String[] projection = {"_data"};
		final StringBuilder selection = new StringBuilder("_id IN (");
		for (int i = 0; i < selectedIds.length; i++) {
			selection.append(selectedIds[i]);
			if (i < selectedIds.length - 1) {
				selection.append(",");
			}
		}
		final Cursor cursor = MediaUtils.queryMedia(this, baseUri, projection,
				selection.append(")").toString(), null, null);
		if (cursor != null) {
			final ArrayList found = new ArrayList<>();
			if (cursor.moveToFirst()) {
				final int count = cursor.getCount();
				for (int i = 0; i < count; i++) {
					try {
						// Rows whose file no longer exists are dropped, and a row that throws is
						// printed and skipped.
						File file = new File(cursor.getString(cursor.getColumnIndex("_data")));
						if (file.exists()) {
							found.add(file.getAbsolutePath());
						}
					} catch (Exception e) {
						e.printStackTrace();
					}
					cursor.moveToNext();
				}
				// paths stays null when the cursor has no rows, so the guard below returns without
				// running an operation.
				paths = found;
			}
			cursor.close();
		}
		selectedPaths = paths;

		if (null == selectedPaths) { return; }
		int siz_1 = selectedPaths.size();
		if (siz_1 < 1) { return; }

		// The first existing path is the one the pre-Android-11 delete check uses.
		selectedPath = selectedPaths.get(0);

		performOperation(operation);
	}

	@Override
	public final void onDestroy() {
		// Cancels the pending delete task when the activity goes away.
		AppUtils.setCancelled(pendingHandler);
		super.onDestroy();
	}
}
