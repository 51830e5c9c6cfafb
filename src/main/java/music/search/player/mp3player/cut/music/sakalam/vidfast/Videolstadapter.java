/*
 * Shows a list of videos in row_video rows, filling in the title, the duration, a cover image
 * loaded from the video URI, and a new marker for videos taken in the last three days. setData
 * replaces the list and clears the selection. toggleSelection, clearSelections and
 * getSelectedItems keep a set of selected positions that tints rows. Taps on a row's menu icon go
 * to the listener set through setVidmenuClick, together with the row's current adapter position.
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

import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.List;

import music.search.player.mp3player.cut.music.R;
import music.search.player.mp3player.cut.music.extras.abyutils;

public class Videolstadapter extends RecyclerView.Adapter<Videolstadapter.ViewHolder> {



    /**
     * Positions that are selected, keyed by adapter position and cleared whenever setData swaps
     * the list.
     */
    private final SparseBooleanArray selectedItems = new SparseBooleanArray();
    private ArrayList<VideoItem> items;
    private int folderColor = Color.parseColor("#ffd387");

    public Videolstadapter(Context context) {

    }

    private vidmenuClick vidmenuClickListener;
    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView;

        itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.row_video, null);


        return new ViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, final int position) {

        // Nothing is bound while the list is unset or empty.
        if (items == null || items.size() <= 0) {
            return;
        }
        try {
            VideoItem item = items.get(position);
            String title = item.getTitle();
            String duration = item.getDuration();
            String url = item.getvideoUri();
            try {
                // dateTaken is treated as seconds since the epoch. A null or non-numeric value
                // throws, is logged, and hides the marker.
                long lnlv = Long.parseLong(item.getDateTaken());
                // 3 days ago, in seconds
                long daysago = (System.currentTimeMillis() / 1000) - 259200;

                // Strictly greater: a video taken exactly at the cutoff gets no marker.
                if (lnlv > daysago) {
                    holder.newTag.setVisibility(View.VISIBLE);

                } else {
                    holder.newTag.setVisibility(View.INVISIBLE);
                }
            } catch (Exception e) {
                e.printStackTrace();
                holder.newTag.setVisibility(View.INVISIBLE);
            }

            holder.title.setText(title);

            holder.duration.setText(duration);


            if (selectedItems != null) {
                // Both branches set a colour, so a recycled row does not keep the tint of the
                // position it showed before.
                holder.itemView.setBackgroundColor(selectedItems.get(position) ? abyutils.colorselected
                        : Color.TRANSPARENT);
            }

            // Passes the video URI string to the shared ImageLoader singleton to fill the cover
            // view.
            ImageLoader.getInstance().displayImage(url, holder.cover);


            holder.menu.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    if(vidmenuClickListener !=null)
                    {
                        // The position is read at click time, so it stays correct after rows move.
                        vidmenuClickListener.vidmenuClicked(holder.menu,holder.getAdapterPosition());

                    }
                }
            });


        } catch (Exception ex) {
            ex.printStackTrace();
        }

    }


    @Override
    public int getItemCount() {
        return (items == null) ? 0 : items.size();
    }

    public ArrayList<VideoItem> getAllItems() {
        // Returns the list reference held by the adapter; changes made through it alter the
        // adapter's data but need a notify call before rows redraw.
        return items;
    }

    public VideoItem getItem(int position) {
        if (items == null) {
            return null;
        }
        // Unlike Dirlstadapter.getItem, a position out of range is caught, logged and answered
        // with null.
        try {
            return items.get(position);
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    public interface vidmenuClick
    {
        public void vidmenuClicked(View v,int adapter_Position);
    }
    public void setVidmenuClick(vidmenuClick vidmenuClickListener)
    {
        this.vidmenuClickListener = vidmenuClickListener;

    }

    public void setData(ArrayList<VideoItem> mItems) {
        try {
            this.items = mItems;
            // The selection is cleared because old positions would point at different videos in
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
        // selected keys.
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

    public static class ViewHolder extends RecyclerView.ViewHolder {
        private final TextView title;
        private final TextView duration;
        private final ImageView cover;
        private final ImageView menu;
        private final ImageView newTag;

        public ViewHolder(View itemView) {
            super(itemView);
            title = (TextView) itemView.findViewById(R.id.file_name);
            duration = (TextView) itemView.findViewById(R.id.duration);
            cover = (ImageView) itemView.findViewById(R.id.img_cover);
            menu = (ImageView) itemView.findViewById(R.id.img_menu);
            newTag = (ImageView) itemView.findViewById(R.id.img_new);

        }
    }
}
