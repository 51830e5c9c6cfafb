/*
 * Handles the per-song popup menu in SearchDetailsFragment for the song id and cursor captured
 * when the menu was built. Most items act at once on a single-id array. Play and queue-all are
 * posted through a new Handler as a DeferredMenuAction, so they run after this callback returns.
 */
package app.ui4;

import android.database.Cursor;
import android.os.Handler;
import android.view.MenuItem;
import android.widget.PopupMenu;

import music.search.player.mp3player.cut.music.R;

import app.music.util.MediaUtils;
import app.playlist.ui.AudioConstants;

public final class SongMenuListener implements PopupMenu.OnMenuItemClickListener {

	public final SearchDetailsFragment fragment;
	public final long songId;
	public final int position;
	public final Cursor cursor;

	public SongMenuListener(final SearchDetailsFragment fragment, final long songId, final int position, final Cursor cursor) {
		this.fragment = fragment;
		this.songId = songId;
		this.position = position;
		this.cursor = cursor;
	}

	@Override
	public final boolean onMenuItemClick(final MenuItem menuItem) {
		switch (menuItem.getItemId()) {

		// Every branch works on a one-element array holding only this song.
		case R.id.action_addtoplaylist:
			AudioConstants.addToPlaylist(this.fragment.getContext(), new long[] { this.songId });
			break;

		case R.id.action_addtoqueue:
			// Queue mode 3 adds to the queue, while play-next below uses mode 2.
			MediaUtils.addToQueue(this.fragment.getContext(), new long[] { this.songId }, 3);
			break;

		case R.id.action_addtoqueueall: {
			// Type 1 makes DeferredMenuAction queue every id in the captured cursor, not just this
			// song.
			new Handler().post(new DeferredMenuAction(SongMenuListener.this, 1));
			break;
		}

		case R.id.action_cut:
			MediaUtils.openAudioEditor(this.fragment.getContext(), this.songId);
			break;

		case R.id.action_delete:
			MediaUtils.launchFileAccess(this.fragment.getActivity(), new long[] { this.songId });
			break;

		case R.id.action_details:
			MediaUtils.showDetails(this.fragment.getContext(), this.songId, false);
			break;

		case R.id.action_play: {
			// Type 0 makes DeferredMenuAction play only this song, starting at index 0.
			new Handler().post(new DeferredMenuAction(SongMenuListener.this, 0));
			break;
		}

		case R.id.action_playnext:
			MediaUtils.addToQueue(this.fragment.getContext(), new long[] { this.songId }, 2);
			break;

		case R.id.action_ringtone:
			MediaUtils.setRingtoneById(this.fragment.getContext(), this.songId);
			break;

		case R.id.action_search:
			MediaUtils.shareSongById(this.fragment.getActivity(), this.songId);
			break;

		case R.id.action_send:
			MediaUtils.shareSongs(this.fragment.getContext(), new long[] { this.songId });
			break;

		}
		// True is returned for every item, including ids no case matches, so the click is always
		// consumed.
		return true;
	}
}
