/*
 * Renames or deletes the files whose paths arrive in the launching intent's "paths" extra,
 * choosing the action from the "oprtn" extra. onCreate stores the list and its first path, then
 * runOperation dispatches: a rename shows a name dialog, and a delete uses a MediaStore delete
 * request on API 30 and above or a confirmation dialog below it. When a path needs document-file
 * access that is not yet usable, a ContextRunnable is posted instead. A granted folder comes back
 * through onActivityResult, which saves and persists it and then calls runOperation again with the
 * same stored operation code, so the action resumes where it stopped.
 */
package music.search.player.mp3player.cut.music;

import android.app.PendingIntent;
import android.content.ContentUris;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;

import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.IntentSenderRequest;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;

import com.facebook.ads.m_2;

import app.res.AppUtils;

import app.core.SessionCallbacks;

import app.storage.MediaHelper;

import app.helpers.ContextRunnable;

import app.music.util.ConfirmClickListener;
import app.music.util.FinishClickListener;
import app.music.util.RenameDialogListener;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Objects;

import app.util.PathUtils;

public class FileAccessVideo extends AppCompatActivity {

    /**
     * Operation code read from the "oprtn" extra and kept so onActivityResult can rerun the same
     * action after access is granted.
     */
    public int operation;
    /**
     * Raw list of path strings from the "paths" extra; each element is cast to String where it is
     * read.
     */
    public ArrayList paths;
    public MediaHelper mediaHelper;
    /**
     * First entry of paths, set only when the list is non-empty; the pre-API-30 delete checks only
     * this path for document-file access.
     */
    public String path;

    /**
     * Launches the system delete confirmation built in runOperation; its result is handled by
     * SessionCallbacks with code 23.
     */
    public final ActivityResultLauncher deleteLauncher = registerForActivityResult(
            new ActivityResultContracts.StartIntentSenderForResult(),
            new SessionCallbacks(23, this));

    /**
     * Asks for a new name for the file at str. isSdCard goes to the listener and is true only on
     * the document-file access route.
     */
    public final void showRenameDialog(final Context context, final String str, boolean isSdCard) {
        AlertDialog.Builder builder = new AlertDialog.Builder(context, R.style.MyAlertDialogStyle);
        // When an extension is found, the edit field shows only the text before the last dot, so
        // "clip.final.mp4" shows "clip.final". The extension is passed to the listener separately.
        final String name = PathUtils.getFileNameFromPath(str);
        final String ext = PathUtils.getExtension(name);
        builder.setTitle(getString(R.string.rename));
        View view = getLayoutInflater().inflate(R.layout.lay_edittext, null);
        final EditText editText = view.findViewById(R.id.playlist_name);
        editText.setText(ext != null ? name.substring(0, name.lastIndexOf(".")) : name);
        builder.setView(view);

        // RenameDialogListener receives the field, the original path, the access route and the
        // extension, and builds and applies the new name when OK is pressed.
        builder.setPositiveButton(getString(android.R.string.ok), new RenameDialogListener(this, editText, str, isSdCard, ext, context, 1));
        builder.setNegativeButton(getString(android.R.string.cancel), new FinishClickListener(this, 1));
        builder.show();
    }

    // 501 renames the first path, 502 deletes all paths
    public final void runOperation(int op_code) {
        // Stays true unless the document-file access check below fails.
        boolean z = true;
        if (op_code == 501) {
            // Rename works only on the first path; any other entries are ignored.
            String str = (String) paths.get(0);
            if (AppUtils.isExternalPath(str)) {
                showRenameDialog(this, str, false);
            } else {
                // A non-external path can be renamed only with granted access and a resolvable
                // document file. Otherwise the SD access request runs instead of the dialog.
                if (!mediaHelper.hasPermission() || mediaHelper.getDocumentFile(new File(str)) == null) {
                    z = false;
                }
                if (z) {
                    showRenameDialog(this, str, true);
                } else {
                    // Posts the access request on the UI thread; after a grant, onActivityResult
                    // calls runOperation again and this check is repeated.
                    runOnUiThread(new ContextRunnable(this, 1));
                }
            }
        } else if (op_code == 502) {
            String message = null;
            if (Build.VERSION.SDK_INT >= 30) {
                long[] buildCatPlayList;
                ArrayList pathList = paths;
                // A null or empty list leaves the id array null, so no delete request is launched.
                if (pathList == null || pathList.size() < 1) {
                    buildCatPlayList = null;
                } else {
                    int size = pathList.size();
                    // The paths become the selection arguments, one per "?" placeholder in the
                    // selection built below.
                    String[] selectionargs = new String[size];
                    pathList.toArray(selectionargs);
                    if (size < 1) {
                        buildCatPlayList = null;
                    } else {
                        String selection;
                        try {
                            String[] projection;
                            // Builds one placeholder per path, so three paths give "_data IN
                            // (?,?,?)". Passing the values as arguments keeps quotes in file names
                            // from breaking the SQL.
                            selection = "_data IN (" + TextUtils.join(",", Collections.nCopies(size, "?")) + ")";
                            Uri externalUri = MediaStore.Video.Media.EXTERNAL_CONTENT_URI;
                            projection = new String[] {"_id"};
                            Cursor cursor = getContentResolver().query(externalUri, projection,  selection + "", selectionargs, null);
                            if (cursor != null) {
                                // Sized to the matched rows, not the requested paths. Paths with
                                // no video row in MediaStore add nothing, and paths under other
                                // media collections are not matched.
                                buildCatPlayList = new long[cursor.getCount()];
                                int i = 0;
                                if (cursor.moveToFirst()) {
                                    int idColumn = cursor.getColumnIndexOrThrow(MediaStore.Video.Media._ID);
                                    do {
                                        buildCatPlayList[i] = cursor.getLong(idColumn);
                                        i++;
                                    }
                                    while (cursor.moveToNext());
                                }
                                cursor.close();
                            } else {
                                buildCatPlayList = null;
                            }
                        } catch (Exception exception) {
                            // Any query failure falls back to a null id array, which skips the
                            // request below.
                            exception.printStackTrace();
                            buildCatPlayList = null;
                        }
                    }
                }
                if (Build.VERSION.SDK_INT >= 30) {
                    ArrayList<Uri> uris = new ArrayList<>();
                    Uri uri= MediaStore.Video.Media.EXTERNAL_CONTENT_URI;
                    for (int i = 0; buildCatPlayList != null && i < buildCatPlayList.length; i++) {
                        // Turns each row id into a content URI under the external video
                        // collection, because createDeleteRequest takes content URIs rather than
                        // file paths.
                        Uri appendedId = ContentUris.withAppendedId(uri, buildCatPlayList[i]);
                        uris.add(appendedId);
                    }
                    // With no matched rows nothing is launched and no dialog is shown.
                    if (uris.size() > 0) {
                        // The system shows its own consent prompt for these URIs; the files are
                        // removed only if the user accepts it.
                        PendingIntent deleteRequest = MediaStore.createDeleteRequest(getContentResolver(), uris);
                        IntentSenderRequest build = new IntentSenderRequest.Builder(deleteRequest.getIntentSender()).setFillInIntent(null).setFlags(2, 0).build();
                        deleteLauncher.launch(build);
                    }
                }
            }
            else{
                // Below API 30, a non-external first path needs a document file. Without one,
                // the SD access request runs and no dialog appears.
                if(!AppUtils.isExternalPath(path)){
                    File file=new File(path);
                    if (mediaHelper.getDocumentFile(file) == null) {
                        runOnUiThread(new ContextRunnable(this, 2));
                        return;
                    }
                }
                // The confirmation message lists the files, and the OK listener receives the same
                // list as the files to delete.
                final ArrayList selectedPaths = paths;
                AlertDialog.Builder builder = new AlertDialog.Builder(this, R.style.MyAlertDialogStyle);
                builder.setTitle(getString(R.string.delete));
                String string = getString(R.string.delete_warn);
                Object[] formatArgs = new Object[1];
                if (selectedPaths != null) {
                    int count = selectedPaths.size();
                    if (count >= 1) {
                        StringBuilder sb = new StringBuilder();
                        // A count prefix is added only for multiple files, e.g. "(3 " + the files
                        // string + ")".
                        if (count > 1) {
                            sb.append("(");
                            sb.append(count);
                            sb.append(" ");
                            sb.append(getString(R.string.files));
                            sb.append(")");
                        }
                        // Missing files are skipped, but numbering uses the list index, so if only
                        // the second of three is missing the lines read "1.a.mp4" and "3.c.mp4".
                        for (int i2 = 0; i2 < count; i2++) {
                            File file = new File((String) selectedPaths.get(i2));
                            if (file.exists()) {
                                sb.append(System.getProperty("line.separator"));
                                sb.append(i2 + 1);
                                sb.append(".");
                                sb.append(file.getName());
                            }
                        }
                        message = sb.toString();
                    }
                }
                // Stays null when the path list is null or empty, and is then formatted into the
                // warning string as it is.
                formatArgs[0] = message;
                builder.setMessage(String.format(string, formatArgs));
                builder.setPositiveButton(getString(android.R.string.ok), new ConfirmClickListener(0, this, selectedPaths));
                builder.setNegativeButton(getString(android.R.string.cancel), new FinishClickListener(this, 0));
                builder.show();
            }
        }
    }

    @Override
    public final void onActivityResult(final int requestCode, final int resultCode, final Intent intent) {
        // -1 is RESULT_OK, so any cancelled or failed result closes this activity.
        if (resultCode != -1) {
            finish();
        }
        if (resultCode == -1) {
            // Only request code 818 with a returned intent is treated as a folder grant.
            if (intent != null && requestCode == 818) {
                final Uri data = intent.getData();
                Objects.toString(data);
                final SharedPreferences prefs = this.mediaHelper.prefs;
                if (prefs != null) {
                    final SharedPreferences.Editor edit = prefs.edit();
                    // The granted tree URI is written to the helper's own preferences before the
                    // retry below.
                    edit.putString("permission", intent.getData().toString());
                    edit.apply();
                }
                // Flag 3 combines read and write URI grants; making it persistable keeps access
                // across restarts.
                this.getContentResolver().takePersistableUriPermission(data, 3);
                // Resumes the pending rename or delete with the newly granted access.
                this.runOperation(operation);
            }
        }
        super.onActivityResult(requestCode, resultCode, intent);
    }

    @Override
    public final void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.lay_fayalacess);
        // The root layout's touches go to m_2 with code 5.
        this.findViewById(R.id.layout).setOnTouchListener(new m_2(5, this));
        this.mediaHelper = new MediaHelper(this, 0);
        final Bundle extras = getIntent().getExtras();
        // Expects the launch intent to carry extras holding a "paths" string list and an "oprtn"
        // int.
        this.paths = extras.getStringArrayList("paths");
        this.operation = extras.getInt("oprtn");
        // A null or empty list leaves path unset and skips runOperation, so no dialog or request
        // is started.
        if(paths==null)
            return;
        if(paths.size()<1)
             return;
        path=(String)paths.get(0);
        runOperation(operation);

    }
}
