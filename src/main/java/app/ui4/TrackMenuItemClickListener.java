/*
 * Runs a popup-menu action for one row of the album fragment's list. It moves the adapter cursor
 * to that row and reads its _ID. It then dispatches on the menu item id to MediaUtils or
 * AudioConstants helpers for queueing, playlists, file access, sharing, details, editing or
 * ringtones.
 */
package app.ui4;

import android.app.Activity;
import android.content.Context;
import android.database.Cursor;
import android.os.Handler;
import android.provider.MediaStore;
import android.view.MenuItem;
import android.widget.PopupMenu;

import app.playlist.ui.AudioConstants;

import app.imageloader.LoadTask;

import music.search.player.mp3player.cut.music.R;

import app.music.util.MediaUtils;

import app.list.CursorListAdapter;

public final class TrackMenuItemClickListener implements PopupMenu.OnMenuItemClickListener
{
	public final AlbumFragment fragment;
			/**
			 * Cursor position of the row whose menu was opened. It is checked again at click time
			 * because the cursor may have changed.
			 */
			public final int index;
			
			public TrackMenuItemClickListener(AlbumFragment frag,int i){
				fragment = frag;
				index=i;
			}
			
			@Override
			public final boolean onMenuItemClick(MenuItem p1)
			{
				Cursor c =((CursorListAdapter)fragment.recyclerView.getAdapter()).cursor;
				
				Context context = fragment.getContext();

				// With no cursor, or an index now outside the cursor, the item is left unhandled
				// with false.
				if (c == null) return false;
				if(!c.moveToPosition(index)) {
					return false;
				}

				// getColumnIndex gives -1 when _ID is absent, so the adapter's cursor must include
				// that column.
				long trackId=c.getLong(c.getColumnIndex(MediaStore.Audio.AudioColumns._ID));

				switch (p1.getItemId()) {
					case R.id.action_addtoqueueall:
				// This item alone passes the whole cursor, through a posted LoadTask. Every other
				// item acts on the single trackId.
				new Handler().post(new LoadTask(this,context,c,3));
						return true;
					case R.id.action_addtoplaylist:
						AudioConstants.addToPlaylist(context, new long[]{trackId});
						return true;
					case R.id.action_addtoqueue:
						// addToQueue gets 3 here and 2 for play next, the only difference between
						// the two items.
						MediaUtils.addToQueue(context, new long[]{trackId},3);
						return true;
					case R.id.action_delete:
						// Casting context to Activity requires the fragment to be attached to an
						// activity.
						MediaUtils.launchFileAccess((Activity) context, new long[]{trackId});
						return true;
					case R.id.action_search:
						MediaUtils.shareSongById(context, trackId);
						return true;
					case R.id.action_playnext:
						MediaUtils.addToQueue(context, new long[]{trackId},2);
						return true;
					case R.id.action_play:
						// Plays a one-item list starting at position 0.
						MediaUtils.playIds(context, new long[]{trackId}, 0, false);
						return true;
					case R.id.action_details:
						MediaUtils.showDetails(context, trackId, false);
						return true;
					case R.id.action_send:
						MediaUtils. shareSongs(context,new long[]{trackId});
						return true;
					case R.id.action_cut:
						MediaUtils.openAudioEditor(context, trackId);
						return true;
					case R.id.action_ringtone:
						MediaUtils. setRingtoneById(context,trackId);
						return true;
					default:
						return false;
				}
			}
		}
