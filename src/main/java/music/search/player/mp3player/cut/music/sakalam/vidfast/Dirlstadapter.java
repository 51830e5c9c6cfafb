/*
 * Shows a list of video folders in a RecyclerView, filling row_video_dir rows with each entry's
 * bucket name, video count and new marker. setData replaces the list and clears the selection.
 * toggleSelection and clearSelections keep a set of selected positions that tints rows when they
 * are bound, and getSelectedItems reports them. Taps on a row's menu icon go to the listener set
 * through setDirmenuClick, together with the row's current adapter position.
 */
package music.search.player.mp3player.cut.music.sakalam.vidfast;

import android.content.Context;
import android.graphics.Color;
import android.support.v7.widget.RecyclerView;
import android.util.SparseBooleanArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import music.search.player.mp3player.cut.music.R;
import music.search.player.mp3player.cut.music.extras.abyutils;

public class Dirlstadapter extends  android.support.v7.widget.RecyclerView.Adapter<Dirlstadapter.ViewHolder> {


    private final Context context;
    /**
     * Positions that are selected, keyed by adapter position, which is why setData clears them
     * whenever the list is swapped.
     */
    private final SparseBooleanArray selectedItems;
    /**
     * Null until setData is called; getItemCount then reports 0.
     */
    private ArrayList<ListItem> items;
    private int folderColor = Color.parseColor("#ffd387");

    public Dirlstadapter(Context context) {
        this.context = context;
        this.selectedItems = new SparseBooleanArray();
    }

    private dirmenuClick dirmenuClickListener;
    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView;

        itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.row_video_dir, null);


        return new ViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, final int position) {


        // Nothing is bound while the list is unset or empty.
        if (items == null || items.size() <= 0) {
            return;
        }
        try {
            // Each entry is cast to viddir_item; an entry of another type throws, is logged, and
            // leaves the row showing whatever it held before.
            viddir_item vidgrpitem = (viddir_item) items.get(position);
            holder.title.setText(vidgrpitem.getBucketName());

            // Count string, a space, then the R.string.videos text; a count string of "12" gives
            // "12" followed by that text.
            holder.resolution.setText(vidgrpitem.getTotalCountString()+ " " + this.context.getString(R.string.videos));

            if (vidgrpitem.isNewtag()) {
                holder.newTag.setVisibility(View.VISIBLE);
            } else {
                holder.newTag.setVisibility(View.INVISIBLE);
            }

            if (selectedItems != null) {
                // Both branches set a colour so that a recycled row does not keep the tint of the
                // position it showed before.
                holder.itemView.setBackgroundColor(selectedItems.get(position) ? abyutils.colorselected
                        : Color.TRANSPARENT);
            }

            holder.menu.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if(dirmenuClickListener !=null)
                    {
                        // The position is read when the click happens, not when the row was bound,
                        // so it stays correct after rows move.
                        dirmenuClickListener.dirmenuClicked(holder.menu,holder.getAdapterPosition());

                    }
                }
            });
        } catch (Exception ex) {
            ex.printStackTrace();
        }

    }

    @Override
    public int getItemViewType(int position) {
        // Uses each entry's own getType as the view type; RecyclerView asks for it only while
        // getItemCount is above 0.
        return items.get(position).getType();
    }

    @Override
    public int getItemCount() {
        return items != null ? items.size() : 0;
    }

    public ListItem getItem(int position) {
        // Returns null when no list is set; a position out of range still throws.
        return items != null ? items.get(position) : null;
    }

    public interface dirmenuClick
    {
        public void dirmenuClicked(View v,int adapter_Position);
    }
    public void setDirmenuClick(dirmenuClick dirmenuClickListener)
    {
        this.dirmenuClickListener = dirmenuClickListener;

    }

    public void setData(ArrayList<ListItem> mItems) {
        try {
            this.items = mItems;
            // The selection is cleared because old positions would point at different entries in
            // the new list.
            clearSelections();
            notifyDataSetChanged();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void clearSelections() {
        selectedItems.clear();
        notifyDataSetChanged();
    }

    public void toggleSelection(int position) {
        // A selected position is deleted rather than stored as false, so the array holds only
        // selected keys and getSelectedItems can list all of them.
        if (selectedItems.get(position, false)) {
            selectedItems.delete(position);

        } else {
            selectedItems.put(position, true);
        }

        notifyItemChanged(position);
    }

    public List<Integer> getSelectedItems() {
        // Returns positions in ascending order, because SparseBooleanArray keeps its keys sorted.
        List<Integer> items = new ArrayList<>(selectedItems.size());
        for (int i = 0; i < selectedItems.size(); i++) {
            items.add(selectedItems.keyAt(i));
        }
        return items;
    }

    public void setFolderColor(int color) {
        if (folderColor != color) {
            folderColor = color;
        }
    }

    public static class ViewHolder extends android.support.v7.widget.RecyclerView.ViewHolder {
        private final TextView title;
        private final TextView resolution;
        private final ImageView thumbnail;
        private final ImageView menu;
        private final ImageView newTag;

        public ViewHolder(View itemView) {
            super(itemView);
            title = (TextView) itemView.findViewById(R.id.ml_item_title);
            resolution = (TextView) itemView.findViewById(R.id.ml_item_resolution);
            thumbnail = (ImageView) itemView.findViewById(R.id.ml_item_thumbnail);
            menu = (ImageView) itemView.findViewById(R.id.img_menu);
            newTag = (ImageView) itemView.findViewById(R.id.img_new);
        }
    }
}
