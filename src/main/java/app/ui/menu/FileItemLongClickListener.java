/*
 * Long-press handler that starts the fragment's contextual action mode, selects the pressed row
 * and darkens the action bar.
 */
package app.ui.menu;

import androidx.appcompat.app.AppCompatActivity;

import app.list.FileListAdapter;
import app.res.ActionModeSelectionListener;
import app.res.AppUtils;

public final class FileItemLongClickListener implements ActionModeSelectionListener {

    public final FileListFragment fragment;

    public FileItemLongClickListener(FileListFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final boolean onItemLongClick(int position) {
        // Returning false while a mode is already open leaves the press unconsumed and the current
        // selection unchanged.
        if (fragment.actionMode != null) {
            return false;
        }
        // Start the CAB using the fragment's ActionMode.Callback
        fragment.actionMode = ((AppCompatActivity) fragment.getActivity()).startSupportActionMode(fragment.actionModeCallback);
        if (fragment.selected != null) {
            FileListFragment.toggleSelection(fragment, position);
            ((FileListAdapter) fragment.recyclerView.getAdapter()).notifyItemChanged(position);
        }
        AppUtils.blackenActionBar(fragment.getActivity());
        return true;
    }
}
