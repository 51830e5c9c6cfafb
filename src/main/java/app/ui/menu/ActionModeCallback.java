/*
 * Contextual action bar for the file list. It inflates its menu and keeps the select-all checkbox
 * in step with fragment.allSelected. On an action it turns the selected rows into media ids,
 * taking directories not on the excluded list and plain files, and runs the chosen menu action on
 * them. Closing the bar clears the selection and redraws the list.
 */
package app.ui.menu;

import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.widget.CheckBox;

import androidx.appcompat.view.ActionMode;

import java.util.ArrayList;

import app.audio2.CheckedChangeListener;
import app.music.util.MediaUtils;
import app.premium.MultiTypeHolder;

import music.search.player.mp3player.cut.music.R;

public final class ActionModeCallback implements ActionMode.Callback {

    public final FileListFragment fragment;

    public ActionModeCallback(FileListFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final boolean onCreateActionMode(ActionMode mode, Menu menu) {

        MenuInflater inflater = mode.getMenuInflater();
        inflater.inflate(R.menu.menu_actionmode_frag_alb, menu);
        return true;
    }

    @Override
    public final boolean onPrepareActionMode(ActionMode mode, Menu menu) {

        try {
            CheckBox actionSelectAll = (CheckBox) menu.findItem(R.id.action_selectall).getActionView();
            // The listener is removed before setChecked, so setting the state from code does not
            // fire a select-all toggle. A new listener is attached afterwards.
            actionSelectAll.setOnCheckedChangeListener(null);
            actionSelectAll.setChecked(fragment.allSelected);
            actionSelectAll.setOnCheckedChangeListener(new CheckedChangeListener(5, this));
        } catch (Exception ex) {
            ex.printStackTrace();
        }

        // False reports that the menu itself was not changed.
        return false;
    }

    @Override
    public final boolean onActionItemClicked(ActionMode mode, MenuItem item) {
        String[] paths = null;
        String[] dirPaths = null;
        if (fragment.files != null) {
            try {
                ArrayList<Integer> selectedIndexList = fragment.selected;
                ArrayList<String> selectedDirList = new ArrayList<>();
                ArrayList<String> excludedPathList = MediaUtils.getExcludedDirs(fragment.getActivity());
                for (int selectedIndex : selectedIndexList) {
                    // Negative indices are skipped.
                    if (selectedIndex < 0)
                        continue;
                    if (fragment.files[selectedIndex].isDirectory()) {
                        String path =  fragment.files[selectedIndex].getAbsolutePath();
                        boolean excluded = false;
                        if (path != null) {
                            if (excludedPathList != null) {
                                if (excludedPathList.contains(path))
                                    excluded = true;
                            }
                        }
                        if (path != null && !excluded)
                            selectedDirList.add(fragment.files[selectedIndex].getAbsolutePath());
                    }
                }
                // An exception in either pass leaves that path array null, but the other pass
                // still runs.
                dirPaths = selectedDirList.toArray(new String[selectedDirList.size()]);
            } catch (Exception ex) {
                ex.printStackTrace();
            }
        }
        if (fragment.files != null) {
            try {
                ArrayList<Integer> selectedIndexList = fragment.selected;
                ArrayList<String> selectedFileList = new ArrayList<>();
                for (int selectedIndex : selectedIndexList) {
                    if (selectedIndex < 0)
                        continue;
                    if (!fragment.files[selectedIndex].isDirectory())
                        selectedFileList.add(fragment.files[selectedIndex].getAbsolutePath());
                }
                paths = selectedFileList.toArray(new String[selectedFileList.size()]);
            } catch (Exception ex) {
                ex.printStackTrace();
            }
        }
        long[] dirIds = MediaUtils.idsForPaths(fragment.getActivity(), dirPaths);
        long[] fileIds = MediaUtils.idsForFilePaths(fragment.getActivity(), paths);
        if (dirIds != null || fileIds != null) {
            // Directory ids come first, then file ids. For example, 3 directory ids and 2 file ids
            // give a 5-slot array, with the file ids starting at index 3.
            long[] ids = new long[(dirIds == null ? 0 : dirIds.length) + (fileIds == null ? 0 : fileIds.length)];
            if (dirIds != null)
                System.arraycopy(dirIds, 0, ids, 0, dirIds.length);
            if (fileIds != null)
                System.arraycopy(fileIds, 0, ids, (dirIds == null ? 0 : dirIds.length), fileIds.length);
            MediaUtils.performAction(fragment.getActivity(), ids, item.getItemId(), new MultiTypeHolder(25, this, mode));
        }
        return true;

    }

    @Override
    public final void onDestroyActionMode(ActionMode mode) {
        fragment.actionMode = null;
        ArrayList<Integer> selected = fragment.selected;
        if (selected != null) {
            selected.clear();
            fragment.recyclerView.getAdapter().notifyDataSetChanged();
        }
    }
}
