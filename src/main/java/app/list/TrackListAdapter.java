/*
 * Shows the PlaylistRecord tracks of a playlist with thumbnails and durations. It supports drag
 * reordering that is saved through the playlist DAO, popup menu actions on the record at
 * selectedPosition, and fast-scroll section letters taken from each file name. Row taps go to
 * RowMenuClickListener, and touches on the row icon start a drag through the DragListener. Menu
 * actions use the record's endTime as the song id, dateAdded as the row id and rating as the order
 * value.
 */
package app.list;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.util.SparseBooleanArray;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.ViewGroup;
import android.widget.PopupMenu;

import androidx.fragment.app.FragmentActivity;
import androidx.preference.PreferenceManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.room.RoomDatabase;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;

import app.playlist.ui.AudioConstants;
import dao.PlaylistDao;
import app.model.PlaylistRecord;
import drag.DragListener;
import m4.ItemMoveListener;
import music.search.player.mp3player.cut.music.R;
import music.search.player.mp3player.cut.music.db.AppDatabase;
import app.res.AppUtils;
import app.image.ImageLoader;
import app.fastscroll.SectionNameProvider;
import app.music.util.MediaUtils;

public final class TrackListAdapter extends RecyclerView.Adapter implements PopupMenu.OnMenuItemClickListener, ItemMoveListener, SectionNameProvider {
    public final Context context;
    public final DragListener listener;
    public final SharedPreferences preferences;
    /**
     * May be null. getItemCount then returns 0, and getSectionName returns an empty string.
     */
    public ArrayList items;
    public final SparseBooleanArray selection;
    public int selectedPosition = 0;

    public TrackListAdapter(FragmentActivity activity, DragListener dragListener) {
        this.listener = dragListener;
        this.context = activity;
        this.preferences = PreferenceManager.getDefaultSharedPreferences(this.context);
        this.selection = new SparseBooleanArray();
    }

    /**
     * Returns the uppercased first letter of the file name in the record's path. For example,
     * "/music/abc.mp3" gives "A". A null list, a null record or an empty name give "". An
     * out-of-range position throws, and the catch logs it and returns "".
     */
    @Override
    public final String getSectionName(int position) {
        String substring = "";
        File file;
        try {
            if (this.items != null && this.items.get(position) != null) {
                String overViewLetter = ((PlaylistRecord) this.items.get(position)).path;

                file = new File(overViewLetter);
                String name = file.getName();
                String name2 = substring;

                if (name != null) {
                    if (name.length() > 0) {
                        String vstring = String.valueOf(name.charAt(0));
                        name2 = vstring.toUpperCase();
                    }
                }

                substring = name2;
            }
            return substring;
        } catch (Exception exception) {
            exception.printStackTrace();
        }
        return substring;
    }

    @Override
    public final void onItemsChanged() {
        // Any change to the items triggers a full rebind of every row.
        refresh();
    }


    @Override
    public final void refresh() {
        try {
            // notifyDataSetChanged throws IllegalStateException when called while RecyclerView is
            // computing a layout or scrolling. The catch logs this instead of crashing.
            notifyDataSetChanged();
        } catch (Exception exception) {
            exception.printStackTrace();
        }
    }

    @Override
    public final void onItemMove(int from, int to) {
        // Swaps the rating order values of the two records. For example, from has rating 4 and to
        // has rating 9: the database row of from gets 9, the row of to gets 4, the fields are
        // swapped, and then the list positions are swapped.
        long itemId1 = ((PlaylistRecord) items.get(from)).dateAdded;
        long itemId2 = ((PlaylistRecord) items.get(to)).dateAdded;

        int group1 = ((PlaylistRecord) items.get(from)).rating;
        int group2 = ((PlaylistRecord) items.get(to)).rating;


        AppDatabase.getInstance(context).playlistDao().setTrackOrder(group2, itemId1);
        AppDatabase.getInstance(context).playlistDao().setTrackOrder(group1, itemId2);
        ((PlaylistRecord) items.get(from)).rating = group2;
        ((PlaylistRecord) items.get(to)).rating = group1;
        // The list swap comes after the database writes, so a failed write leaves the list
        // unchanged.
        Collections.swap(items, from, to);


        notifyItemMoved(from, to);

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
        TrackRowHolder row = (TrackRowHolder) viewHolder;
        int adapterPosition = row.getBindingAdapterPosition();

        SparseBooleanArray selection = this.selection;
        if (selection != null) {
            row.itemView.setSelected(selection.get(adapterPosition));
        }
        // The title line shows the record's full path string.
        String name = ((PlaylistRecord) items.get(adapterPosition)).path;
        row.title.setText(name);
        long trackSize = ((PlaylistRecord) items.get(adapterPosition)).length;
        // length is divided by 1000 before formatting. For example, 215000 becomes 215.
        long duration =(trackSize / 1000);
        String d = MediaUtils.formatDuration(context, duration);
        row.subtitle.setText(d);
        // The record's position field is used as the album id, both for the album-art content URI
        // and as the image loader key.
        long trackId = ((PlaylistRecord) items.get(adapterPosition)).position;

        String uriString = "content://media/external/audio/albumart/" + trackId;

        ImageLoader.getInstance().displayFromPrefsWithOptions(this.preferences, trackId, uriString,
                row.thumb, AppUtils.thumbOptions);
        // The flag 1 marks this adapter's rows. PlaylistEditAdapter passes 0.
        RowMenuClickListener menuClickListener = new RowMenuClickListener(this, adapterPosition,1);
        row.menuButton.setOnClickListener(menuClickListener);
        TrackDragTouchListener dragTouchListener = new TrackDragTouchListener(this, row);
        // The drag starts from the icon view, not from the whole row.
        row.icon.setOnTouchListener(dragTouchListener);
    }

    @Override
    public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        return new TrackRowHolder(LayoutInflater.from(viewGroup.getContext())
                        .inflate(R.layout.row_dragdrop_item, viewGroup, false));
    }


    @Override
    public final boolean onMenuItemClick(MenuItem menuItem) {
        // The id is read before the switch, so a selectedPosition outside the list throws even for
        // unknown menu ids.
        long id = ((PlaylistRecord) this.items.get(this.selectedPosition)).endTime;
        switch (menuItem.getItemId()) {
            case R.id.action_addtoplaylist:
                AudioConstants.addToPlaylist(this.context, new long[]{id});
                return true;
            case R.id.action_addtoqueue:
                MediaUtils.addToQueue(this.context, new long[]{id}, 3);
                return true;
            case R.id.action_cut:
                MediaUtils.openAudioEditor(this.context, id);
                return true;
            case R.id.action_delete:
                // The delete action requires the context to be an Activity because of this cast.
                MediaUtils.launchFileAccess((Activity) this.context, new long[]{id});
                return true;
            case R.id.action_details:
                MediaUtils.showDetails(this.context, id, false);
                return true;
            case R.id.action_play:
                MediaUtils.playIds(this.context, new long[]{id}, 0, false);
                return true;
            case R.id.action_playnext:
                MediaUtils.addToQueue(this.context, new long[]{id}, 2);
                return true;
            case R.id.action_remove:
                {
                    PlaylistRecord playlistRecord = (PlaylistRecord) this.items.get(this.selectedPosition);
                    PlaylistDao dao = AppDatabase.getInstance(this.context).playlistDao();
                    RoomDatabase roomDatabase = dao.database;
                    // Follows Room's transaction pattern: assert no suspending transaction, begin,
                    // delete, mark successful, then end in finally. If the delete throws, the
                    // transaction ends without being marked successful and rolls back.
                    roomDatabase.assertNotSuspendingTransaction();
                    roomDatabase.beginTransaction();
                    try {
                        dao.deleteAdapter.handle(playlistRecord);
                        dao.database.setTransactionSuccessful();
                    } finally {
                        roomDatabase.endTransaction();
                    }
                    org.greenrobot.eventbus.EventBus busProvider = org.greenrobot.eventbus.EventBus.getDefault();
                    // A fixed string event is posted on the default EventBus after the transaction
                    // ends. items itself is not changed here.
                    busProvider.post("playslschnged");
                    return true;
                }
            case R.id.action_ringtone:
                MediaUtils.setRingtoneById(this.context, id);
                return true;
            case R.id.action_search:
                MediaUtils.shareSongById(this.context, id);
                return true;
            case R.id.action_send:
                MediaUtils.shareSongs(this.context, new long[]{id});
                return true;
            default:
                return false;
        }
    }

}
