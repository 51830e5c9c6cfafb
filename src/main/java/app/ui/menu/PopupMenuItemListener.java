/*
 * Handles the popup menu for one file-list path. Play and queue items post a PopupMenuAction whose
 * type matches their order. Exclude and include toggle the path in the exclusion list saved in
 * shared preferences, then refresh the adapter. Share and delete resolve the path to ids and pass
 * them to MediaUtils.
 */
package app.ui.menu;

import android.content.SharedPreferences;
import android.os.Handler;
import android.view.MenuItem;
import android.widget.PopupMenu;

import androidx.fragment.app.FragmentActivity;
import androidx.preference.PreferenceManager;

import java.util.ArrayList;

import app.music.util.MediaUtils;

import music.search.player.mp3player.cut.music.R;

public final class PopupMenuItemListener implements PopupMenu.OnMenuItemClickListener {

    public final FileListFragment fragment;
    public final String path;

    public PopupMenuItemListener(FileListFragment fragment, String path) {
        this.fragment = fragment;
        this.path = path;
    }

    @Override
    public final boolean onMenuItemClick(MenuItem item) {
        switch(item.getItemId()) {
            // Types 0 to 3 match the cases in PopupMenuAction.run.
            case R.id.action_play:
                new Handler().post(new PopupMenuAction(this, 0));
                return true;
            case R.id.action_playnext:
                new Handler().post(new PopupMenuAction(this, 1));
                return true;
            case R.id.action_addtoqueue:
                new Handler().post(new PopupMenuAction(this, 2));
                return true;
            case R.id.action_addtoplaylist:
                new Handler().post(new PopupMenuAction(this, 3));
                return true;
            case R.id.action_exclud:
            // Both items share one toggle: the path is removed if it is listed and added if not.
            // With no stored list, a new one holding only this path is created.
            case R.id.action_includ:
                SharedPreferences prefs;
                FragmentActivity activity = fragment.getActivity();
                String[] defaultFilter = MediaUtils.songProjection;
                prefs = PreferenceManager.getDefaultSharedPreferences(activity);
                ArrayList<String> excludeList = MediaUtils.getExcludedDirs(activity);
                if (excludeList != null) {
                    if (excludeList.contains(path))
                        excludeList.remove(path);
                    else
                        excludeList.add(path);
                } else {
                    excludeList = new ArrayList<>();
                    excludeList.add(path);
                }
                StringBuilder excluderString = new StringBuilder();
                // Entries are joined with a fixed two-character separator and none after the last.
                // For example, [a, b] is stored as a, then the separator, then b.
                for (int i = 0, size = excludeList.size(); i < size; i++) {
                    if (i == size - 1)
                        excluderString.append(excludeList.get(i));
                    else {
                        excluderString.append(excludeList.get(i));
                        excluderString.append("\u00f3\u0178");
                    }
                }
                // commit writes synchronously, so getExcludedDirs below reads the updated list.
                prefs.edit().putString("key_exclud_dir", excluderString.toString()).commit();
                // The adapter rereads the list instead of using excludeList, so the rows are drawn
                // from the stored value.
                if (fragment.adapter != null) {
                    fragment.adapter.excludedDirs = MediaUtils.getExcludedDirs(fragment.getActivity());
                    fragment.adapter.notifyDataSetChanged();
                }
                return true;
            case R.id.action_send:
                MediaUtils.shareSongs(fragment.getActivity(), MediaUtils.idsForPaths(fragment.getActivity(), new String[]{path}));
                return true;
            case R.id.action_delete:
                MediaUtils.launchFileAccess(fragment.getActivity(), MediaUtils.idsForPaths(fragment.getActivity(), new String[]{path}));
                return true;
        }
        return false;
    }
}
