/*
 * Confirmation dialog that deletes the tracks or videos whose ids arrive in the "items" extra,
 * showing the "description" extra as its prompt. Below API 21 a tap on delete removes them at once
 * with MusicUtils.deleteTracks. From API 21 the delete runs in a background task through
 * MusicUtils.deleteTracksapi21 with the shared FilePermissonUtil, and the result is toasted. In
 * both paths the dialog returns RESULT_OK with MESSAGE=DELETE after 100 ms. A tree-URI grant
 * returning under request code 818 is stored in the FilePermissonUtil and persisted.
 */
package music.search.player.mp3player.cut.music;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.aby.fileaccesstone.FilePermissonUtil;

public class KalayalClass extends Activity {
    private ProgressBar progressBar;
    private Button deleteButton;
    private long[] items;
    private boolean isVideo;
    /**
     * Static, so it is shared across instances. It is bound to each newly created dialog on API
     * 21+ and used again when the grant result returns.
     */
    private static FilePermissonUtil permissionUtil;
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (resultCode == RESULT_OK && data != null) {
            // On API 21 and up, the tree URI grant is handed to permissionUtil and kept as a
            // persistable read and write permission.
            if (requestCode == 818) {
                if (Build.VERSION.SDK_INT >= 21) {
                    Uri treeUri = data.getData();
                    permissionUtil.SaveResult(data);
                    if (Build.VERSION.SDK_INT >= 19) {
                        getContentResolver().takePersistableUriPermission(treeUri, Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
                    }

                }

            }
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onCreate(final Bundle bundle) {
        // Keeps the dialog open when the user touches outside it. Below API 11 the outside-touch
        // watch flag is cleared instead.
        if (Build.VERSION.SDK_INT >= 11) {
            setFinishOnTouchOutside(false);
        } else {
            getWindow().clearFlags(WindowManager.LayoutParams.FLAG_WATCH_OUTSIDE_TOUCH);
        }
        super.onCreate(bundle);
        // Each new dialog on API 21 and up replaces the static util with one bound to itself.
        if (Build.VERSION.SDK_INT >= 21) {
            permissionUtil = new FilePermissonUtil(this);
        }
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_delete);
        // The dialog window spans the full width and is only as tall as its content.
        getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        progressBar = (ProgressBar) findViewById(R.id.progressBar);

        // Obtain handles to UI objects
        TextView prompt = (TextView) findViewById(R.id.prompt);
        deleteButton = (Button) findViewById(R.id.delete);
        deleteButton.setOnClickListener(mDeleteClickListener);
        findViewById(R.id.cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });

        // Get the arguments associated with the deletion
        final Bundle b = getIntent().getExtras();
        // Reads the expected extras. A missing "items" leaves items null, and a missing "isvideo"
        // reads as false.
        String desc = b.getString("description");
        isVideo = b.getBoolean("isvideo");
        items = b.getLongArray("items");

        // Set the dialog contents
        prompt.setText(desc);
    }

    private final View.OnClickListener mDeleteClickListener = new View.OnClickListener() {
        public void onClick(View v) {
            // Delete the selected tracks

            if (Build.VERSION.SDK_INT < 21) {
                // Below API 21 the delete runs synchronously on the UI thread, with no progress
                // bar and no toast.
                MusicUtils.deleteTracks(KalayalClass.this, items, isVideo);
                // Return the result after a short delay
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        if (!isFinishing()) {
                            Intent i = new Intent();
                            i.putExtra("MESSAGE", "DELETE");
                            setResult(Activity.RESULT_OK, i);
                            finish();
                        }

                    }
                }, 100);

            } else {
                // Creates the util here if onCreate did not set one.
                if (permissionUtil == null) {
                    permissionUtil = new FilePermissonUtil(KalayalClass.this);
                }

                new AsyncTask() {
                    // Starts true and is overwritten with the value returned by deleteTracksapi21.
                    boolean deleteSucceeded = true;

                    @Override
                    protected Object doInBackground(Object[] objects) {
                        deleteSucceeded = MusicUtils.deleteTracksapi21(KalayalClass.this, permissionUtil, items, isVideo);

                        return null;
                    }

                    @Override
                    protected void onPreExecute() {
                        super.onPreExecute();
                        progressBar.setVisibility(View.VISIBLE);
                        // Disabling the button keeps a second tap from starting another delete
                        // while one is running.
                        deleteButton.setEnabled(false);
                    }

                    @Override
                    protected void onPostExecute(Object o) {
                        super.onPostExecute(o);
                        // Skips all UI updates if the dialog is already finishing.
                        if (!isFinishing()) {
                            try {

                                deleteButton.setEnabled(true);
                                progressBar.setVisibility(View.INVISIBLE);
                                // When the delete fails, the button is re-enabled and the dialog
                                // stays open with no result set, so the user can retry or cancel.
                                if (deleteSucceeded) {

                                    // The count comes from items.length, so deleting 3 songs
                                    // formats the songs_to_delete string with 3.
                                    String message = isVideo ? String.format(getResources().getString(R.string.vids_delete), items.length)
                                            : String.format(getResources().getString(R.string.songs_to_delete), items.length);
                                    Toast.makeText(KalayalClass.this, message, Toast.LENGTH_SHORT).show();
                                    new Handler().postDelayed(new Runnable() {
                                        @Override
                                        public void run() {
                                            if (!isFinishing()) {
                                                Intent i = new Intent();
                                                i.putExtra("MESSAGE", "DELETE");
                                                setResult(Activity.RESULT_OK, i);
                                                finish();
                                            }

                                        }
                                    }, 100);
                                }

                            } catch (Exception ex) {
                                ex.printStackTrace();
                            }
                        }

                    }
                }.execute();
            }


        }
    };

}
