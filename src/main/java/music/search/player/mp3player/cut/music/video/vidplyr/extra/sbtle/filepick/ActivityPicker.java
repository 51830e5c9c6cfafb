/*
 * Shows a subtitle file-picking fragment and returns the picked file's URI to the launching
 * activity as its result. onCreate installs the fragment and presets a cancelled result, and the
 * fragment later calls onFilePicked, which replaces that result with RESULT_OK and finishes.
 */
package music.search.player.mp3player.cut.music.video.vidplyr.extra.sbtle.filepick;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import filepicker.SubtitleListener;
import filepicker.SubtitleFileDialog;

import music.search.player.mp3player.cut.music.R;

public class ActivityPicker extends AppCompatActivity implements SubtitleListener {

    public String initPath = null;

    @Override
    public final void onFilePicked(Uri uri) {
        Intent intent = new Intent();
        intent.setData(uri);
        setResult(RESULT_OK, intent);
        finish();
    }

    @Override
    public final void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        setContentView(R.layout.activity_filepick);
        Intent intent = getIntent();
        if (intent != null) {
            initPath = intent.getStringExtra("subtle.intent.init_path");
        }
        FragmentManager mFragmentManager = getSupportFragmentManager();
        // Looking the fragment up by tag reuses one the manager already holds, so only a newly
        // created dialog is given a start path.
        SubtitleFileDialog dialog = (SubtitleFileDialog) mFragmentManager.findFragmentByTag("filepick");
        if (dialog == null) {
            dialog = new SubtitleFileDialog();
            dialog.setStartPath(initPath == null ? Environment.getExternalStorageDirectory().getPath() : initPath);
        }
        FragmentTransaction mFragmentTransaction = mFragmentManager.beginTransaction();
        mFragmentTransaction.replace(R.id.fragment, dialog, "filepick").commit();
        // Backing out without a pick therefore returns RESULT_CANCELED.
        setResult(RESULT_CANCELED);
    }
}
