/*
 * Every bind reads the fragment's own state directly: its files array, its navigating flag and its
 * selected positions. Exclusion is checked by exact absolute-path match against excludedDirs. That
 * list is loaded once, when the adapter is built. Each tap builds a fresh folder menu, and picks
 * go to PopupMenuItemListener with the folder's path.
 */
package app.list;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.PopupMenu;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import java.io.File;
import java.util.ArrayList;

import app.music.util.MediaUtils;
import app.res.AppUtils;
import app.ui.menu.FileListFragment;
import app.ui.menu.PopupMenuItemListener;
import music.search.player.mp3player.cut.music.R;

/**
 * Rows of the folder tab over fragment.files. Inside a folder row 0 is the way up. Folders show
 * their menu (with exclude or include, from excludedDirs) and excluded folders are tinted; songs
 * show the song icon.
 */
public final class FileListAdapter extends RecyclerView.Adapter {
    public final FileListFragment fragment;
    /**
     * Stays as loaded until reassigned. After exclusions change, a caller must replace this list
     * and rebind so the tint and the menu follow.
     */
    public ArrayList<String> excludedDirs;

    public FileListAdapter(FileListFragment fragment) {
        this.fragment = fragment;
        this.excludedDirs = MediaUtils.getExcludedDirs(fragment.getActivity());
    }

    @Override
    public final int getItemCount() {
        // A null files array shows an empty list instead of throwing.
        return fragment.files == null ? 0 : fragment.files.length;
    }

    @Override
    public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // RecyclerView.ViewHolder is abstract, hence the empty anonymous subclass. Child views are
        // looked up again on each bind.
        return new RecyclerView.ViewHolder(LayoutInflater.from(parent.getContext())
                .inflate(R.layout.row_folder, parent, false)) {
        };
    }

    @Override
    public final void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        View row = holder.itemView;
        TextView title = row.findViewById(R.id.txt_title);
        ImageView icon = row.findViewById(R.id.img_folder);
        ImageView menu = row.findViewById(R.id.img_menu);
        final File file = fragment.files[position];
        // The up row exists only while navigating. At the root, row 0 is an ordinary entry.
        boolean upRow = fragment.navigating && position == 0;
        // Positions are boxed to Integer for contains. Background 0 clears the highlight of a
        // recycled row.
        row.setBackgroundColor(fragment.selected.contains(position) ? AppUtils.HIGHLIGHT_COLOR : 0);
        title.setText(upRow ? ".." : file.getName());
        boolean directory = upRow || file.isDirectory();
        icon.setImageResource(directory ? R.drawable.ic_folder : R.drawable.ic_music_file);
        // Only an exact path match tints a row. A subfolder of an excluded folder is not tinted
        // unless it is listed itself, and the up row never is.
        final boolean excluded = !upRow && excludedDirs != null && excludedDirs.contains(file.getAbsolutePath());
        if (excluded) {
            icon.setColorFilter(ContextCompat.getColor(fragment.getActivity(), R.color.library_excluded));
        } else {
            icon.clearColorFilter();
        }
        // INVISIBLE rather than GONE keeps the button's space in the row layout.
        menu.setVisibility(directory && !upRow ? View.VISIBLE : View.INVISIBLE);
        menu.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                PopupMenu popupMenu = new PopupMenu(fragment.getActivity(), view);
                popupMenu.inflate(R.menu.menu_context_folder);
                // Exactly one of exclude and include is shown, chosen by the excluded flag
                // captured when the row was bound.
                popupMenu.getMenu().findItem(R.id.action_exclud).setVisible(!excluded);
                popupMenu.getMenu().findItem(R.id.action_includ).setVisible(excluded);
                popupMenu.setOnMenuItemClickListener(new PopupMenuItemListener(fragment, file.getAbsolutePath()));
                popupMenu.show();
            }
        });
    }
}
