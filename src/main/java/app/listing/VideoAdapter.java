/*
 * Binds VideoItem entries into RecyclerView rows. Each row shows the name, the duration, a cover
 * thumbnail loaded through the shared ImageLoader, a badge for recently added videos and a
 * selection background. selectedItems marks highlighted positions. Each row's menu icon gets an
 * ItemClickListener built with code 9, this adapter and the row's holder.
 */
package app.listing;

import android.graphics.Color;
import android.util.SparseBooleanArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import ui.ItemClickListener;

import java.util.ArrayList;

import music.search.player.mp3player.cut.music.R;
import music.search.player.mp3player.cut.music.video.listing.VideoItem;

import app.res.AppUtils;

public final class VideoAdapter extends RecyclerView.Adapter {
	public ArrayList<VideoItem> items;
	public VideoClickListener listener;
	public final SparseBooleanArray selectedItems;

	public VideoAdapter() {
		Color.parseColor("#ffd387");
		this.selectedItems = new SparseBooleanArray();
	}

	/**
	 * Gets the video at position p, or null if there is none.
	 * @param p the position of the video.
	 * @return the video at position p.
	 */
	public final VideoItem getItem(final int p) {
		// A position out of range is caught and printed, so the method returns null instead of
		// throwing.
		VideoItem item = null;
		if (items == null) {
			return null;
		}
		try {
			item = items.get(p);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return item;
	}

	@Override
	public final int getItemCount() {
		if (items == null) {
			return 0;
		}
		return items.size();
	}

	@Override
	public final void onBindViewHolder(RecyclerView.ViewHolder holder, int i) {
		VideoViewHolder viewHolder = (VideoViewHolder) holder;
		if (items == null || items.size() < 1) {
			return;
		}
		try {
			VideoItem item = items.get(i);
			String title = item.name;
			String duration = item.duration;
			String cover = item.thumbnail;
			try {
				// dateAdded is read as seconds, and the badge shows when it falls within the last
				// 3*86400 = 259200 seconds. With the clock at 1,000,000 s the cutoff is 740,800,
				// so a dateAdded of 800,000 shows the badge and 700,000 hides it.
				if (Long.parseLong(item.dateAdded) > System.currentTimeMillis()/1000-3*86400) {
					viewHolder.newImg.setVisibility(View.VISIBLE);
				} else {
					viewHolder.newImg.setVisibility(View.INVISIBLE);
				}
			} catch (Exception e) {
				// A missing or non-numeric dateAdded only skips the badge update; the name,
				// duration and cover below are still bound.
				e.printStackTrace();
			}
			viewHolder.nameTextView.setText(title);
			viewHolder.durationTextView.setText(duration);
			// Positions not set in selectedItems read as false and get a transparent background,
			// which clears any highlight on a recycled row.
			viewHolder.itemView.setBackgroundColor(selectedItems.get(i) ? AppUtils.HIGHLIGHT_COLOR : Color.TRANSPARENT);
			app.image.ImageLoader.getInstance().displayWithOptions(cover, viewHolder.coverImg, AppUtils.thumbOptions);
			viewHolder.menuImg.setOnClickListener(new ItemClickListener(9, this, viewHolder));
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int i) {
		return new VideoViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.row_video, parent, false));
	}
}
