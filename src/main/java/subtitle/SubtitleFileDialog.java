/*
 * A folder browser: showFolder fills entries and the adapter's names for one folder, a row click
 * hands the matching File to open, which either shows that folder or passes the file's Uri to the
 * activity and closes. The shown folder is saved in the instance state and read back in
 * onCreateDialog, so a recreated dialog reopens there.
 */
package subtitle;

import android.app.Dialog;
import android.net.Uri;
import android.os.Bundle;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.DialogFragment;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Locale;

import music.search.player.mp3player.cut.music.R;

/**
 * Browses folders from the start path and hands a chosen subtitle file (srt, ass, ssa, stl, scc,
 * ttml, smi, txt) to the activity, which must be a SubtitleListener. The first row goes up a
 * folder.
 */
public class SubtitleFileDialog extends DialogFragment {
    static final List<String> EXTENSIONS = Arrays.asList("srt", "ass", "ssa", "stl", "scc", "ttml", "smi", "txt");

    public String startPath;
    public File currentDir;
    /**
     * entries matches the adapter's names index for index, so a clicked position maps straight to
     * its File; both are rebuilt together.
     */
    public final ArrayList<File> entries = new ArrayList<>();
    public ArrayAdapter<String> adapter;

    public final void setStartPath(String path) {
        this.startPath = path;
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        // A path saved before recreation overrides the one from setStartPath; with neither, the
        // root folder is shown.
        if (savedInstanceState != null) startPath = savedInstanceState.getString("path", startPath);
        adapter = new ArrayAdapter<>(requireContext(), android.R.layout.simple_list_item_1, new ArrayList<String>());
        ListView list = new ListView(requireContext());
        list.setAdapter(adapter);
        list.setOnItemClickListener((parent, view, position, id) -> open(entries.get(position)));
        showFolder(new File(startPath != null ? startPath : "/"));
        return new AlertDialog.Builder(requireContext())
                .setTitle(R.string.sel_sub_file)
                .setView(list)
                .setNegativeButton(android.R.string.cancel, null)
                .create();
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        if (currentDir != null) outState.putString("path", currentDir.getAbsolutePath());
    }

    public final void showFolder(File dir) {
        // A path that is not a folder, such as a file or one that does not exist, falls back to
        // its parent, or "/" without one; "/sdcard/movie.mp4" shows "/sdcard".
        if (!dir.isDirectory()) dir = dir.getParentFile() != null ? dir.getParentFile() : new File("/");
        currentDir = dir;
        entries.clear();
        ArrayList<String> names = new ArrayList<>();
        if (dir.getParentFile() != null) {
            entries.add(dir.getParentFile());
            names.add("..");
        }
        File[] files = dir.listFiles();
        if (files != null) {
            // Two passes over the sorted array list the folders first, then the subtitle files,
            // each in path name order.
            Arrays.sort(files);
            for (File f : files) {
                if (f.isHidden()) continue;
                if (f.isDirectory()) {
                    entries.add(f);
                    names.add(f.getName() + "/");
                }
            }
            for (File f : files) {
                if (f.isFile() && isSubtitle(f.getName())) {
                    entries.add(f);
                    names.add(f.getName());
                }
            }
        }
        // adapter is null when showFolder runs before onCreateDialog; then only currentDir and
        // entries change.
        if (adapter != null) {
            adapter.clear();
            adapter.addAll(names);
            adapter.notifyDataSetChanged();
        }
    }

    public static boolean isSubtitle(String name) {
        // dot > 0 rejects a name that starts with its only dot, so ".srt" is not a subtitle, while
        // "Movie.SRT" is, since the extension is lower-cased.
        int dot = name.lastIndexOf('.');
        return dot > 0 && EXTENSIONS.contains(name.substring(dot + 1).toLowerCase(Locale.ROOT));
    }

    public final void open(File file) {
        if (file.isDirectory()) {
            showFolder(file);
        } else {
            // With an activity that is not a SubtitleListener the choice is dropped, yet the
            // dialog still closes.
            if (getActivity() instanceof SubtitleListener) {
                ((SubtitleListener) getActivity()).onSubtitleFileChosen(Uri.fromFile(file));
            }
            dismiss();
        }
    }
}
