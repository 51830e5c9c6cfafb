/*
 * Handles taps on file-list rows. In action mode a tap toggles that row's selection. While
 * navigating, position 0 moves up a level. Tapping a directory either opens its item menu, if the
 * directory is excluded, or navigates into it. Tapping a file posts a DeferredTask for that
 * position to the current thread's Handler.
 */
package app.ui.menu;

import android.os.Handler;
import android.view.View;

import androidx.fragment.app.FragmentActivity;

import java.util.ArrayList;

import app.list.FileListAdapter;
import app.music.util.MediaUtils;
import app.res.ItemClickListener;
import app.ui2.DeferredTask;

import music.search.player.mp3player.cut.music.R;

public final class FileItemClickListener implements ItemClickListener {

    public final FileListFragment fragment;

    public FileItemClickListener(FileListFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onItemClick( int position, View view) {
        // Holds the listener's lock, so two taps are never handled at the same time.
        synchronized (this) {
            if (fragment.actionMode != null) {
                FileListFragment.toggleSelection(fragment, position);
                ((FileListAdapter) fragment.recyclerView.getAdapter()).notifyItemChanged(position);
                return;
            }
            // This check runs before the files array is used, so row 0 never opens an entry while
            // navigating.
            if (fragment.navigating && position == 0) {
                fragment.navigateUp( true);
                return;
            }
            try {
                if (fragment.files == null)
                    return;
                if (fragment.files.length < 1)
                    return;
                if (fragment.files[position].isDirectory()) {
                    String path =  fragment.files[position].getAbsolutePath();
                    FragmentActivity activity = fragment.getActivity();
                    boolean excluded = false;
                    if (path != null) {
                        ArrayList<String> excludedPathList = MediaUtils.getExcludedDirs(activity);
                        if (excludedPathList != null) {
                            if (excludedPathList.contains(path))
                                excluded = true;
                        }
                    } else {
                        String[] projection = MediaUtils.songProjection;
                    }
                    // If the menu view is missing, an excluded directory falls through and is
                    // opened like any other.
                    if (excluded) {
                        // Excluded directories open their item menu instead
                        View menuView = view.findViewById(R.id.img_menu);
                        if (menuView != null) {
                            menuView.performClick();
                            return;
                        }
                    }
                    // Navigate into the directory
                    fragment.selectedFile = fragment.files[position];
                    fragment.navigating = true;
                    fragment.updateFiles( false, false, false, false);
                    return;
                }
                // The file action is posted rather than run inline, so it runs on a later loop
                // pass. Failures inside this block, such as an index past the array, are only
                // logged.
                new Handler().post(new DeferredTask(position, 2, this));
            } catch (Exception ex) {
                ex.printStackTrace();
            }
        }
    }
}
