/*
 * Lists the folder tab from the MediaStore's audio paths. Each listing rebuilds the files array
 * from fresh queries. navigating and selectedFile decide which level is built, and navigateUp
 * moves them one step up before listing again. Row selection lives in selected, with an action
 * mode whose open state survives recreation through the saved "actnmd" flag. A "filedel" event on
 * the event bus relists the current level.
 */
package app.ui.menu;

import android.database.Cursor;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.view.ActionMode;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;

import app.list.FileListAdapter;
import app.music.util.MediaUtils;
import app.res.AppUtils;
import app.res.RecyclerListenerHolder;
import app.ui4.BaseFragment;
import app.ui4.KeyListenerAdapter;
import music.search.player.mp3player.cut.music.R;

/**
 * Folder tab. At the top it lists the folders that hold songs; inside a folder (navigating) it
 * lists the way up, then the subfolders that lead to songs, then the folder's songs. Back and the
 * ".." row go up one level. selected holds the selected rows of files.
 */
public class FileListFragment extends BaseFragment {

    /**
     * Rebuilt whole by each updateFiles. Inside a folder, index 0 is the way-up row, followed by
     * the subfolders and then the songs.
     */
    public File[] files;
    /**
     * Holds row positions as Integer values. Each listing clears it unless keepSelection is true.
     */
    public final ArrayList<Integer> selected = new ArrayList<>();
    public boolean allSelected;
    public ActionMode actionMode;
    /**
     * A single callback instance, also used to restart the action mode in onViewCreated.
     */
    public final ActionModeCallback actionModeCallback = new ActionModeCallback(this);
    public RecyclerView recyclerView;
    public FileListAdapter adapter;
    public ProgressBar progressBar;
    /** True inside a folder, false on the top list. */
    public boolean navigating;
    /** The folder shown while navigating. */
    public File selectedFile;

    /**
     * The title step at the end uses actionMode without a null check, so callers toggle only while
     * the action mode is open.
     */
    public static void toggleSelection(FileListFragment fragment, int position) {
        if (fragment.selected.contains(position)) {
            // Integer.valueOf makes remove drop the matching value rather than the element at that
            // index. With selected = [7, 3], toggling 3 removes the 3, while remove(3) would reach
            // past the end.
            fragment.selected.remove(Integer.valueOf(position));
            // Removing any row means not every row is selected. invalidate has the action mode
            // prepare its menu again.
            if (fragment.allSelected && fragment.actionMode != null) {
                fragment.allSelected = false;
                fragment.actionMode.invalidate();
            }
        } else {
            fragment.selected.add(position);
        }
        // The title is the count followed by the "selected" string.
        fragment.actionMode.setTitle(fragment.selected.size() + " " + fragment.getString(R.string.selected));
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The retained instance keeps files, selected and the adapter across recreation, so only
        // the view is rebuilt.
        setRetainInstance(true);
        // The adapter is made once here and attached again to each new RecyclerView in
        // onCreateView.
        adapter = new FileListAdapter(this);
    }

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_folder, container, false);
        recyclerView = view.findViewById(R.id.recyclerview_folder);
        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        recyclerView.setAdapter(adapter);
        progressBar = view.findViewById(R.id.progressBar2);
        // forView returns the same holder for a given view, so these two lines set both listeners
        // on one holder.
        RecyclerListenerHolder.forView(recyclerView).clickListener = new FileItemClickListener(this);
        RecyclerListenerHolder.forView(recyclerView).longClickListener = new FileItemLongClickListener(this);
        view.setFocusableInTouchMode(true);
        view.requestFocus();
        view.setOnKeyListener(new KeyListenerAdapter(this, 4));
        return view;
    }

    @Override
    public final void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // loaded is inherited and set by updateFiles. A retained instance coming back with a new
        // view keeps its current listing.
        if (!loaded) {
            updateFiles(false, false, false, false);
        }
        // Reopens the action mode when it was open at save time; the rows it acts on are still in
        // selected because the instance was retained.
        if (savedInstanceState != null && savedInstanceState.getBoolean("actnmd", false)) {
            actionMode = ((AppCompatActivity) getActivity()).startSupportActionMode(actionModeCallback);
            AppUtils.blackenActionBar(getActivity());
        }
    }

    @Override
    public final void onSaveInstanceState(Bundle outState) {
        // Read back as "actnmd" in onViewCreated.
        outState.putBoolean("actnmd", actionMode != null);
        super.onSaveInstanceState(outState);
    }

    /**
     * Goes up one level, from the ".." row (fromRow) or the Back key: to the parent folder while
     * it still lies under a top folder, else back to the top list.
     */
    public final void navigateUp(boolean fromRow) {
        // Does nothing on the top list.
        if (!navigating || selectedFile == null) {
            return;
        }
        // Example: from /sd/Music/Rock with top folder /sd/Music, the parent is a top folder, so
        // Music is shown. From /sd/Music, the parent /sd lies under no top folder, so the top list
        // returns.
        File parent = selectedFile.getParentFile();
        if (parent != null && isUnderTop(parent)) {
            selectedFile = parent;
        } else {
            navigating = false;
            selectedFile = null;
        }
        updateFiles(false, false, false, false);
    }

    /** True when the folder lies inside or is one of the top song folders. */
    public final boolean isUnderTop(File folder) {
        String path = folder.getAbsolutePath();
        // Each call runs a fresh MediaStore query through songFolders.
        for (String top : songFolders()) {
            // The added "/" keeps /sd/Music2 from counting as inside the top folder /sd/Music.
            if (path.equals(top) || path.startsWith(top + "/")) {
                return true;
            }
        }
        return false;
    }

    /** The folders that directly hold songs, sorted. */
    public final ArrayList<String> songFolders() {
        ArrayList<String> folders = new ArrayList<>();
        // Songs are sorted by path, but contains still scans the whole list for each song to skip
        // duplicate parents.
        for (String path : songPaths()) {
            String parent = new File(path).getParent();
            if (parent != null && !folders.contains(parent)) {
                folders.add(parent);
            }
        }
        // Case-insensitive, so "music" and "Music" sort next to each other.
        Collections.sort(folders, String.CASE_INSENSITIVE_ORDER);
        return folders;
    }

    public final ArrayList<String> songPaths() {
        ArrayList<String> paths = new ArrayList<>();
        // Every audio path in the external MediaStore, in path order. Rows with a null path are
        // skipped.
        Cursor cursor = MediaUtils.queryMedia(getActivity(), MediaStore.Audio.Media.EXTERNAL_CONTENT_URI,
                new String[]{MediaStore.Audio.Media.DATA}, null, null, MediaStore.Audio.Media.DATA);
        if (cursor != null) {
            while (cursor.moveToNext()) {
                if (cursor.getString(0) != null) {
                    paths.add(cursor.getString(0));
                }
            }
            cursor.close();
        }
        return paths;
    }

    /**
     * Lists the current level into files. Unless keepSelection, the selection is cleared; unless
     * keepPosition, the list goes back to its top; reloadExcluded re-reads the excluded folders;
     * showProgress shows the progress bar while listing.
     */
    public final void updateFiles(boolean keepSelection, boolean keepPosition, boolean reloadExcluded, boolean showProgress) {
        // A detached fragment has no context to query with, so nothing changes.
        if (getActivity() == null) {
            return;
        }
        if (showProgress && progressBar != null) {
            progressBar.setVisibility(View.VISIBLE);
        }
        ArrayList<File> list = new ArrayList<>();
        // navigating without a folder is reset here, so the state falls back to the top list.
        if (!navigating || selectedFile == null) {
            navigating = false;
            for (String folder : songFolders()) {
                list.add(new File(folder));
            }
        } else {
            // This is the ".." row. A folder with no parent, the file system root, lists itself
            // there instead.
            list.add(selectedFile.getParentFile() != null ? selectedFile.getParentFile() : selectedFile);
            String current = selectedFile.getAbsolutePath();
            ArrayList<String> dirs = new ArrayList<>();
            ArrayList<String> songs = new ArrayList<>();
            // Only media folders whose direct parent is the current folder appear. A deeper folder
            // shows only once its intermediate folder is itself in that list.
            ArrayList<String> mediaFolders = MediaUtils.getMediaFolders(getActivity());
            if (mediaFolders != null) {
                for (String folder : mediaFolders) {
                    if (current.equals(new File(folder).getParent())) {
                        dirs.add(folder);
                    }
                }
            }
            for (String path : songPaths()) {
                // Only songs lying directly in the current folder are included; songs in
                // subfolders are not.
                if (current.equals(new File(path).getParent())) {
                    songs.add(path);
                }
            }
            Collections.sort(dirs, String.CASE_INSENSITIVE_ORDER);
            Collections.sort(songs, String.CASE_INSENSITIVE_ORDER);
            for (String dir : dirs) {
                list.add(new File(dir));
            }
            for (String song : songs) {
                list.add(new File(song));
            }
        }
        // files is replaced before notifyDataSetChanged, so the adapter redraws from the new
        // array.
        files = list.toArray(new File[0]);
        if (!keepSelection) {
            selected.clear();
        }
        if (reloadExcluded) {
            // Runs only when asked, as after a deletion, so other listings reuse the adapter's
            // current excluded set.
            adapter.excludedDirs = MediaUtils.getExcludedDirs(getActivity());
        }
        adapter.notifyDataSetChanged();
        if (!keepPosition && recyclerView != null) {
            recyclerView.scrollToPosition(0);
        }
        // The bar is hidden at the end whether or not it was shown.
        if (progressBar != null) {
            progressBar.setVisibility(View.INVISIBLE);
        }
        loaded = true;
    }

    /**
     * A deletion relists while keeping the scroll position and reloads the excluded folders. The
     * selection is cleared because the rows may have shifted.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(String message) {
        if ("filedel".equals(message)) {
            updateFiles(false, true, true, false);
        }
    }
}
