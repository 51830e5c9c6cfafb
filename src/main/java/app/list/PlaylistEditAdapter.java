/*
 * Shows QueueEntry rows for editing a playlist list, lets the user reorder them by drag and runs
 * popup menu actions on one entry. Every swap is written to the playlist DAO before the in-memory
 * list changes. Row menus go through RowMenuClickListener. Menu clicks act on the entry at
 * selectedPosition, whose addedTime is used as the playlist id.
 */
package app.list;

import android.content.Context;
import android.util.SparseBooleanArray;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupMenu;

import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.Collections;

import app.playlist.ui.AudioConstants;
import app.model.QueueEntry;
import drag.DragListener;
import m4.ItemMoveListener;
import music.search.player.mp3player.cut.music.R;
import music.search.player.mp3player.cut.music.db.AppDatabase;
import app.music.util.MediaUtils;

public final class PlaylistEditAdapter extends RecyclerView.Adapter implements PopupMenu.OnMenuItemClickListener, ItemMoveListener {
    public final Context context;
    public final DragListener listener;
    /**
     * May be null until the caller sets it. getItemCount then reports 0 rows.
     */
    public ArrayList items;
    /**
     * Keyed by adapter position. A true value marks the row view as selected when it is bound.
     */
    public final SparseBooleanArray selection;
    /**
     * The index of the entry that onMenuItemClick acts on. It must be a valid index into items
     * when a menu item is clicked.
     */
    public int selectedPosition = 0;

    public PlaylistEditAdapter(FragmentActivity activity, DragListener dragListener) {
        this.listener = dragListener;
        this.context = activity;
        this.selection = new SparseBooleanArray();
    }


    @Override
    public final void onItemMove(int from, int to) {
        // Swaps the order values of the two entries. addedTime serves as the id and count as the
        // order. For example, from has count 5 and to has count 7: the database row of from gets
        // 7, the row of to gets 5, the two fields are swapped, and then the list positions are
        // swapped.
        long itemId1 = ((QueueEntry) items.get(from)).addedTime;
        long itemId2 = ((QueueEntry) items.get(to)).addedTime;
        int group1 = ((QueueEntry) items.get(from)).count;
        int group2 = ((QueueEntry) items.get(to)).count;
        // Both rows are written before the in-memory list changes, so a throw here leaves the list
        // as it was.
        AppDatabase.getInstance(context).playlistDao().setPlaylistOrder(group2, itemId1);
        AppDatabase.getInstance(context).playlistDao().setPlaylistOrder(group1, itemId2);
        ((QueueEntry) items.get(from)).count = group2;
        ((QueueEntry) items.get(to)).count = group1;

        Collections.swap(items, from, to);
        // notifyItemMoved lets RecyclerView animate the move without rebinding every row.
        notifyItemMoved(from, to);

    }

    @Override
    public final void onItemsChanged() {


    }

    @Override
    public final int getItemCount() {

        if(items!=null) {
            return this.items.size();
        }else{
            return 0;
        }
    }

    @Override
    public final void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
        DragRowHolder row = (DragRowHolder) viewHolder;
        // Reads the holder's current binding position rather than the position argument and uses
        // it for every lookup below.
        int adapterPosition = row.getBindingAdapterPosition();

        SparseBooleanArray selection = this.selection;
        if (selection != null) {
            row.itemView.setSelected(selection.get(adapterPosition));
        }
        String name = ((QueueEntry) items.get(adapterPosition)).name;
        row.title.setText(name);
        int trackRank = ((QueueEntry) items.get(adapterPosition)).rank;
        // A rank above 0 shows a line such as "12 tracks", using the localized tracks string.
        // Otherwise the subtitle line is hidden.
        if (trackRank > 0) {
            row.subtitle.setVisibility(View.VISIBLE);
            row.subtitle.setText(trackRank + " " + context.getResources().getString(R.string.tracks));
        } else {
            row.subtitle.setVisibility(View.GONE);
        }
        // A new listener is made on each bind with this row's position and the flag 0, while
        // TrackListAdapter passes 1.
        RowMenuClickListener menuClickListener = new RowMenuClickListener(this, adapterPosition, 0);
        row.menuButton.setOnClickListener(menuClickListener);
        // The handle is hidden, yet it still receives the drag touch listener.
        row.dragHandle.setVisibility(View.GONE);
        PlaylistDragTouchListener dragTouchListener = new PlaylistDragTouchListener(this, row);
        row.dragHandle.setOnTouchListener(dragTouchListener);
    }

    @Override
    public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        return new DragRowHolder(LayoutInflater.from(viewGroup.getContext())
                        .inflate(R.layout.row_dragdrop_item, viewGroup, false));
    }

    @Override
    public final boolean onMenuItemClick(MenuItem menuItem) {
        Context context = this.context;
        try {
            // The song ids are looked up before the switch, so every action, even delete and
            // rename, first queries the playlist's songs. Any exception is logged and the method
            // returns false.
            long[] fromEntity = AudioConstants.getSongIds(context, new long[]{((QueueEntry) this.items.get(this.selectedPosition)).addedTime});
            switch (menuItem.getItemId()) {
                case R.id.action_addtoqueue:
                    // addToQueue gets 3 here and 2 for play next.
                    MediaUtils.addToQueue(context, fromEntity, 3);
                    return true;
                case R.id.action_delete:
                    AudioConstants.deletePlaylist(context, ((QueueEntry) this.items.get(this.selectedPosition)).addedTime);
                    return true;
                case R.id.action_play:
                    // Playback starts at index 0 of the playlist's song ids.
                    MediaUtils.playIds(context, fromEntity, 0, false);
                    return true;
                case R.id.action_playnext:
                    MediaUtils.addToQueue(context, fromEntity, 2);
                    return true;
                case R.id.action_rename:
                    AudioConstants.renamePlaylist(context, ((QueueEntry) this.items.get(this.selectedPosition)).addedTime, ((QueueEntry) this.items.get(this.selectedPosition)).name);
                    return true;
                case R.id.action_send:
                    MediaUtils.shareSongs(context, fromEntity);
                    return true;
                default:
                    break;
            }
        } catch (Exception exception2) {
            exception2.printStackTrace();
        }
        return false;
    }
}
