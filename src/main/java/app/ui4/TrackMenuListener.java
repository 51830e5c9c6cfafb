/*
 * Handles the popup menu of one song row. It moves the adapter's cursor to the row's position and
 * reads the "_id" column. It then sends that single id to the playlist, queue, editor, delete,
 * details, play, ringtone or share helper that matches the chosen menu item. It returns false when
 * the cursor is missing, when the position cannot be reached, or when the item is not handled.
 */
package app.ui4;

import android.app.Activity;
import android.content.Context;
import android.database.Cursor;
import android.os.Handler;
import android.view.MenuItem;
import android.widget.PopupMenu;

import music.search.player.mp3player.cut.music.R;

import app.imageloader.LoadTask;
import app.list.CursorListAdapter;
import app.music.util.MediaUtils;
import app.playlist.ui.AudioConstants;

public final class TrackMenuListener implements PopupMenu.OnMenuItemClickListener {
    public final SongListFragment fragment;
    public final int position;

    public TrackMenuListener(SongListFragment fragment, int pos) {
        this.fragment = fragment;
        this.position = pos;
    }

    @Override
    public final boolean onMenuItemClick(MenuItem item) {
        Cursor cursor = ((CursorListAdapter) this.fragment.recyclerView.getAdapter()).cursor;

        Context context = this.fragment.getContext();

        if (cursor == null) return false;
        // moveToPosition moves the adapter's shared cursor itself, and it returns false when
        // position is outside 0 to count-1.
        if (!cursor.moveToPosition(this.position)) return false;
        long id = cursor.getLong(cursor.getColumnIndex("_id"));

        switch (item.getItemId()) {
            case R.id.action_addtoplaylist:
                AudioConstants.addToPlaylist(context, new long[]{id});
                return true;
            case R.id.action_addtoqueue:
                MediaUtils.addToQueue(context, new long[]{id}, 3);
                return true;
            case R.id.action_addtoqueueall:
                // Posts a LoadTask with the whole cursor and code 2, so that the work runs after
                // the menu click returns.
                new Handler().post(new LoadTask(this, context, cursor, 2));
                return true;
            case R.id.action_cut:
                MediaUtils.openAudioEditor(context, id);
                return true;
            case R.id.action_delete:
                // The cast requires the fragment's context to be an Activity, or it throws
                // ClassCastException.
                MediaUtils.launchFileAccess((Activity) context, new long[]{id});
                return true;
            case R.id.action_details:
                MediaUtils.showDetails(context, id, false);
                return true;
            case R.id.action_play:
                // A single-id array with start index 0 plays just this song.
                MediaUtils.playIds(context, new long[]{id}, 0, false);
                return true;
            case R.id.action_playnext:
                // addToQueue receives the same single id as the add-to-queue item, but with code 2
                // instead of 3.
                MediaUtils.addToQueue(context, new long[]{id}, 2);
                return true;
            case R.id.action_ringtone:
                MediaUtils.setRingtoneById(context, id);
                return true;
            case R.id.action_search:
                MediaUtils.shareSongById(context, id);
                return true;
            case R.id.action_send:
                MediaUtils.shareSongs(context, new long[]{id});
                return true;
            default:
                return false;
        }
    }
}
