/*
 * Lists file system paths for a folder browser, showing each row by the last segment of its path.
 * A row named "..." gets the back icon plus sticky and home buttons. A name passing sakalam_fo's
 * extension check gets a music thumbnail. Any other row is drawn as a folder, tinted red when its
 * full path is in the excluded-directory list from MusicUtils. Icon clicks go to the registered
 * stickyListener, and a SparseBooleanArray keyed by row position holds the multi-selection, which
 * refresh clears whenever new paths arrive.
 */
package music.search.player.mp3player.cut.music.adpter;

import android.content.Context;
import android.graphics.Color;
import android.support.v7.widget.RecyclerView;
import android.util.SparseBooleanArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import music.search.player.mp3player.cut.music.MusicUtils;
import music.search.player.mp3player.cut.music.R;
import music.search.player.mp3player.cut.music.extras.abyutils;
import music.search.player.mp3player.cut.music.sakalam.foldr.sakalam_fo;

public class Adapter_dir extends RecyclerView.Adapter<Adapter_dir.ViewHolder> {
    /**
     * Keys are row positions; deselected rows are removed rather than stored as false, so size()
     * counts only selected rows.
     */
    private final SparseBooleanArray selectedItems;
    private final int excludedColor = Color.RED;
    private stickyListener listener;
    /**
     * Null until refresh is first called; getItemCount reports 0 in that state.
     */
    private String[] paths;
    private int folderColor = Color.parseColor("#ffd387");
    /**
     * Loaded in the constructor and reloaded only by refreshEXdirs; entries are matched against
     * whole path strings.
     */
    private ArrayList<String> excludedDirs;

    /**
     * Drawn only on the "..." row; setStickyIcon does not rebind, so a new icon appears at the
     * row's next bind.
     */
    private int stickyIconRes;
    int highlightColor = Color.parseColor("#5087CEE6");

    public Adapter_dir(Context context) {
        stickyIconRes = R.drawable.ic_unpin;
        excludedDirs = MusicUtils.getExcludedDirs(context);

        // initialize items
        selectedItems = new SparseBooleanArray();
    }

    /**
     * The catch absorbs the NullPointerException thrown while paths is still null, so an unset
     * adapter shows an empty list.
     */
    public int getItemCount() {
        try {
            return paths.length;
        } catch (Exception e) {
        }
        return 0;
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, final int position) {
        String path = paths[position];
        String folderName = null;
        try {
            // File.getName keeps only the text after the last separator, e.g. "/sdcard/Music"
            // gives "Music".
            folderName = new File(path).getName();
        } catch (Exception e) {
            e.printStackTrace();
        }
        try {
            holder.text1.setText(folderName);

            if (folderName.equals("...")) {
                holder.img_menu.setVisibility(View.INVISIBLE);
                holder.folder.setVisibility(View.VISIBLE);
                holder.img_sticky.setVisibility(View.VISIBLE);
                holder.img_home.setVisibility(View.VISIBLE);
                holder.img_sticky.setImageResource(stickyIconRes);
                holder.folder.setImageResource(R.drawable.def_dir_back);
                // Clears any red tint a recycled row may carry from an excluded folder it showed
                // earlier.
                holder.folder.setColorFilter(null);
                holder.img_thumb.setVisibility(View.GONE);

            }  else if (sakalam_fo.checkFileExtension(folderName)) {

                holder.img_thumb.setVisibility(View.VISIBLE);
                holder.img_thumb
                        .setImageResource(R.drawable.music_thumb);
                holder.folder.setVisibility(View.GONE);

                holder.img_sticky.setVisibility(View.INVISIBLE);
                holder.img_home.setVisibility(View.INVISIBLE);
                holder.img_menu.setVisibility(View.VISIBLE);
            } else {


                holder.img_thumb.setVisibility(View.GONE);
                holder.folder.setVisibility(View.VISIBLE);
                holder.folder.setImageResource(R.drawable.def_dir);

                holder.img_sticky.setVisibility(View.INVISIBLE);
                holder.img_home.setVisibility(View.INVISIBLE);
                holder.img_menu.setVisibility(View.VISIBLE);
                // Matching needs the exact path string, so "/sdcard/Music" and "/sdcard/Music/"
                // count as different entries.
                if (excludedDirs != null && excludedDirs.contains(path)) {

                    holder.folder.setColorFilter(excludedColor);

                } else {
                    // Set on every bind so a recycled view does not keep the excluded tint.
                    holder.folder.setColorFilter(null);
                }

            }
            if (selectedItems != null) {
                // Background is set on every bind, either the shared selected color or
                // transparent, so recycled rows never show a stale selection.
                holder.itemView.setBackgroundColor(selectedItems.get(position) ? abyutils.colorselected : Color.TRANSPARENT);
            }
            holder.img_menu.setOnClickListener(new View.OnClickListener() {
                public void onClick(View view) {
                    if (listener != null) {
                        // The position is read when the click happens, not captured at bind time,
                        // so it stays correct if rows shift after binding.
                        listener.rightMenuClicked(view, holder.getAdapterPosition());
                    }
                }
            });
            holder.img_sticky.setOnClickListener(new View.OnClickListener() {
                public void onClick(View view) {
                    if (listener != null) {
                        listener.stickyClicked(view);
                    }
                }
            });
            holder.img_home.setOnClickListener(new View.OnClickListener() {
                public void onClick(View view) {
                    if (listener != null) {
                        listener.homeClicked(view);
                    }
                }
            });
        } catch (Exception e) {
        }
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        final View rootView = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.row_folder_list, null);
        return new ViewHolder(rootView);
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {
        public final TextView text1;
        public final ImageView img_menu,  folder, img_sticky,
                img_home, img_thumb;

        public ViewHolder(View view) {
            super(view);
            text1 = (TextView) view.findViewById(R.id.txt_title);
            img_menu = (ImageView) view.findViewById(R.id.img_menu);
            folder = (ImageView) view.findViewById(R.id.img_folder);
            img_sticky = (ImageView) view.findViewById(R.id.img_sticky);
            img_home = (ImageView) view.findViewById(R.id.img_home);
            img_thumb = (ImageView) view.findViewById(R.id.img_thumb);
        }


    }

    /**
     * Selections are cleared because their keys are positions and would point at different paths
     * in the new array.
     */
    public void refresh(String[] paths) {
        this.paths = paths;
        clearSelections();
        notifyDataSetChanged();
    }

    public void refreshPos(int pos) {
        notifyItemChanged(pos);
    }

    /**
     * Rebinds every row so folder tints follow the newly read exclusion list.
     */
    public void refreshEXdirs(Context context) {
        excludedDirs = MusicUtils.getExcludedDirs(context);
        notifyDataSetChanged();
    }

    public void setFolderColor(int folderColor) {
        if (this.folderColor != folderColor) {
            this.folderColor = folderColor;
        }
    }

    public void setStickyIcon(int res) {
        stickyIconRes = res;
    }

    public void setListener(stickyListener listener) {
        this.listener = listener;
    }

    /**
     * Callbacks for clicks on the row's menu, sticky and home icons.
     */
    public interface stickyListener {

        void rightMenuClicked(View v, final int position);

        void stickyClicked(View v);

        void homeClicked(View v);
    }

    /**
     * Deleting the key on deselect keeps selectedItems free of false entries, which
     * getSelectedItems and its size rely on.
     */
    public void toggleSelection(int pos) {
        if (selectedItems.get(pos, false)) {
            selectedItems.delete(pos);
        } else {
            selectedItems.put(pos, true);
        }
        notifyItemChanged(pos);
    }

    public void clearSelections() {
        selectedItems.clear();
        notifyDataSetChanged();
    }

    /**
     * SparseBooleanArray keeps keys sorted, so positions come back ascending; toggling 5 then 2
     * returns [2, 5].
     */
    public List<Integer> getSelectedItems() {
        List<Integer> items =
                new ArrayList<Integer>(selectedItems.size());
        for (int i = 0; i < selectedItems.size(); i++) {
            items.add(selectedItems.keyAt(i));
        }
        return items;
    }
}
