/*
 * Lists the audio files kept in the Mp3_Player/Trimmed storage folder and lets the user act on
 * each one. onCreate makes sure the folder exists, publishes it through the static trimmedDir,
 * attaches a click listener that carries six action labels, and then starts loading. A MultiTask
 * loader does the work. loadFiles and onDestroy flag the previous loader as cancelled unless its
 * status is 3, so the field only ever tracks the newest loader.
 */
package music.search.player.mp3player.cut.music.cutter;

import android.content.res.Configuration;
import android.os.Bundle;
import android.view.MenuItem;
import android.widget.ListView;

import androidx.appcompat.widget.Toolbar;
import androidx.preference.PreferenceManager;

import app.res.AppUtils;
import filebrowser.FileItemClickListener;

import java.io.File;

import music.search.player.mp3player.cut.music.AdActivity;
import music.search.player.mp3player.cut.music.R;

import app.async.AsyncTaskBase;

import app.music.util.MultiTask;

public class Activity_trimmed extends AdActivity {

    public static File trimmedDir;
    public ListView listView;
    public File[] files = null;
    public MultiTask loader;


    @Override
    public final void onCreate(Bundle savedInstanceState) {
        PreferenceManager.getDefaultSharedPreferences(this);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_trimmed);

        // The action bar setup sits in a try block because getSupportActionBar returns null when
        // no action bar is attached, and the resulting exception would otherwise abort onCreate.
        try {
            Toolbar toolbar = findViewById(R.id.toolbar);
            setSupportActionBar(toolbar);
            getSupportActionBar().setElevation(0.0f);
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setDisplayShowHomeEnabled(true);
        } catch (Exception e) {
            e.printStackTrace();
        }
        int i = AppUtils.HIGHLIGHT_COLOR;

        File file = new File(AppUtils.getStorageDir(112, "Mp3_Player/Trimmed"));
        // mkdirs also creates any missing parent folders.
        if (!file.exists()) {
            file.mkdirs();
        }
        trimmedDir = file;
        String[] options={getString(R.string.play), getString(R.string.send), getString(R.string.ringtone), getString(R.string.rename), getString(R.string.delete), getString(R.string.tagedit)};
        listView = findViewById(R.id.Listview_artist);
        listView.setOnItemClickListener(new FileItemClickListener(this, options));
        loadFiles();
        adHelper.loadAdsByPriority();
    }


    public final void loadFiles() {
        AsyncTaskBase loader = this.loader;
        // An earlier loader is only flagged as cancelled, not stopped, before it is replaced, so
        // calling loadFiles again restarts the listing with a fresh task.
        if (loader != null && loader.status != 3) {
            this.loader.cancelled = true;
        }
        this.loader = new MultiTask(this);
        this.loader.execute(null);
    }

    @Override
    public final void onPause() {

        super.onPause();
    }

    @Override
    public final void onConfigurationChanged(Configuration config) {
        super.onConfigurationChanged(config);
        // Ads are requested again after any configuration change that this activity handles
        // itself.
        adHelper.loadAdsByPriority();
    }

    @Override
    public final void onResume() {

        super.onResume();
    }

    @Override
    public final void onDestroy() {
        AsyncTaskBase loader = this.loader;
        // On exit the live loader is flagged as cancelled and the reference is dropped, so the
        // destroyed activity no longer points at it.
        if (!(loader == null || loader.status == 3)) {
            loader.cancelled = true;
            this.loader = null;
        }
        super.onDestroy();
    }

    @Override
    public final boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            finish();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

}
