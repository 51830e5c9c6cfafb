/*
 * One instance per row acts as both the click handler of the row's menu button and the handler of
 * the popup it opens, so picks come back to this same object. At pick time, the row's current
 * position is turned into an id through the adapter. MediaUtils then expands that id into the song
 * ids of the category, and the chosen action receives those ids.
 */
package app.list;

import android.app.Activity;
import android.content.Context;
import android.view.MenuItem;
import android.view.View;
import android.widget.PopupMenu;

import androidx.recyclerview.widget.RecyclerView;

import app.music.util.MediaUtils;
import app.playlist.ui.AudioConstants;
import music.search.player.mp3player.cut.music.R;

/**
 * Row menu of an album (category 101) or artist (100) row: the picked action runs on all the
 * row's songs. The row is read from the holder when the menu item is picked.
 */
public final class CategoryMenuListener implements View.OnClickListener, PopupMenu.OnMenuItemClickListener {
    public final CursorRecyclerAdapter adapter;
    public final Context context;
    public final int category;
    /**
     * The holder is kept instead of a position, so a row that has moved since it was bound still
     * gives its current place.
     */
    public final RecyclerView.ViewHolder holder;

    public CategoryMenuListener(CursorRecyclerAdapter adapter, Context context, int category, RecyclerView.ViewHolder holder) {
        this.adapter = adapter;
        this.context = context;
        this.category = category;
        this.holder = holder;
    }

    @Override
    public final void onClick(View view) {
        PopupMenu popupMenu = new PopupMenu(context, view);
        popupMenu.inflate(R.menu.menu_context_album);
        popupMenu.setOnMenuItemClickListener(this);
        popupMenu.show();
    }

    @Override
    public final boolean onMenuItemClick(MenuItem item) {
        // NO_POSITION means the row has been removed or is waiting for layout, so the pick is left
        // unhandled rather than run on a wrong row.
        int position = holder.getBindingAdapterPosition();
        if (position == RecyclerView.NO_POSITION) {
            return false;
        }
        // The row's album or artist id becomes a one-element string selection. The ids are fetched
        // before the switch, even for a pick that matches no case.
        long[] ids = MediaUtils.idsForCategory(context, new String[]{String.valueOf(adapter.getItemId(position))}, category);
        switch (item.getItemId()) {
            case R.id.action_play:
                MediaUtils.playIds(context, ids, 0, false);
                return true;
            case R.id.action_playnext:
                MediaUtils.addToQueue(context, ids, 2);
                return true;
            case R.id.action_addtoqueue:
                MediaUtils.addToQueue(context, ids, 3);
                return true;
            case R.id.action_addtoplaylist:
                AudioConstants.addToPlaylist(context, ids);
                return true;
            case R.id.action_send:
                MediaUtils.shareSongs(context, ids);
                return true;
            case R.id.action_delete:
                // The cast requires the listener to have been built with an Activity context; any
                // other Context throws ClassCastException on this pick.
                MediaUtils.launchFileAccess((Activity) context, ids);
                return true;
            default:
                return false;
        }
    }
}
