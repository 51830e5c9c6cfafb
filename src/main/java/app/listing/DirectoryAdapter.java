/*
 * Binds a list of directory entries into RecyclerView rows. Each row shows the entry's name, its
 * video count, a tinted thumbnail, a new-item badge and a selection background. The list comes
 * from items, which may be null, and each bound element is cast to DirectoryItem. Selection state
 * lives in selectedItems, keyed by adapter position. Each row's menu icon gets an
 * ItemClickListener built with code 8, this adapter and the row's holder.
 */
package app.listing;

import android.content.Context;
import android.graphics.Color;
import android.util.SparseBooleanArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import ui.ItemClickListener;

import java.util.ArrayList;

import music.search.player.mp3player.cut.music.R;

import app.res.AppUtils;

import model.DirectoryItem;
import model.ListItem;

public final class DirectoryAdapter extends RecyclerView.Adapter {
    /**
     * Raw list of ListItem elements; getItemCount, getItem and onBindViewHolder treat null as an
     * empty list.
     */
    public ArrayList items;
    /**
     * Applied as a color filter to every row thumbnail on bind.
     */
    public final int highlightColor = Color.parseColor("#ffd387");
    public DirectoryClickListener listener;
    public final Context mContext;
    /**
     * Positions mapped to true are drawn with AppUtils.HIGHLIGHT_COLOR; positions that are absent
     * or false get a transparent background.
     */
    public final SparseBooleanArray selectedItems;

    public DirectoryAdapter(Context context) {
        this.mContext = context;
        this.selectedItems = new SparseBooleanArray();
    }

    /**
     * Returns null both when items is null and when i is out of range, because the exception
     * thrown by get is caught and printed.
     */
    public final ListItem getItem(int i) {
        try {
            ArrayList arrayList = this.items;
            if (arrayList != null) {
                return (ListItem) arrayList.get(i);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    @Override // androidx.recyclerview.widget.RecyclerView.Adapter
    public final int getItemCount() {
        ArrayList arrayList = this.items;
        if (arrayList != null) {
            return arrayList.size();
        }
        return 0;
    }

    @Override // androidx.recyclerview.widget.RecyclerView.Adapter
    public final int getItemViewType(int i) {
        ((ListItem) this.items.get(i)).getType();
        return 0;
    }

    @Override // androidx.recyclerview.widget.RecyclerView.Adapter
    public final void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int i) {
        DirectoryItem directoryItem;
        DirectoryViewHolder directoryViewHolder = (DirectoryViewHolder) viewHolder;
        ArrayList arrayList = this.items;
        // Nothing is bound for an empty or missing list, so the holder keeps whatever it showed
        // before.
        if (arrayList == null || arrayList.size() < 1) {
            return;
        }
        try {
            directoryItem = (DirectoryItem) this.items.get(i);
            directoryViewHolder.titleTextView.setText(directoryItem.name);
            // For a videoCount of 5 this shows "5 " followed by the localized videos string.
            directoryViewHolder.resolutionTextView.setText(directoryItem.videoCount + " " + this.mContext.getString(R.string.videos));
            directoryViewHolder.thumbnailImg.setColorFilter(this.highlightColor);
        } catch (Exception e) {
            e.printStackTrace();
            // Returns early if the position is invalid or the element is not a DirectoryItem, so
            // the badge, background and click listener below are left as they were.
            return;
        }
        try {
            if (directoryItem.hasNew) {
                directoryViewHolder.newImg.setVisibility(View.VISIBLE);
            } else {
                directoryViewHolder.newImg.setVisibility(View.INVISIBLE);
            }
            SparseBooleanArray sparseBooleanArray = this.selectedItems;
            if (sparseBooleanArray != null) {
                // Color value 0 is fully transparent, which clears a highlight left on a recycled
                // row.
                directoryViewHolder.itemView.setBackgroundColor(sparseBooleanArray.get(i) ? AppUtils.HIGHLIGHT_COLOR : 0);
            }
            // A new listener is set on every bind so that it refers to the holder of the row
            // currently shown.
            directoryViewHolder.menuImg.setOnClickListener(new ItemClickListener(8, this, directoryViewHolder));
        } catch (Exception e2) {
            e2.printStackTrace();
        }
    }

    @Override // androidx.recyclerview.widget.RecyclerView.Adapter
    public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        return new DirectoryViewHolder(LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.row_video_dir, viewGroup, false));
    }
}
