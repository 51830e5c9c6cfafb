/*
 * Runnable that SongMenuListener posts to a Handler so playback or queueing runs after the menu
 * click returns. Type 0 plays only the listener's song; any other type queues every id read from
 * the listener's cursor.
 */
package app.ui4;

import android.content.Context;

import app.music.util.MediaUtils;

public final class DeferredMenuAction implements Runnable {

	public final int actionType;
	public final SongMenuListener listener;

	public DeferredMenuAction(final SongMenuListener listener, final int n) {
		this.actionType = n;
		this.listener = listener;
	}

	@Override
	public final void run() {
		switch (actionType) {

		case 0:

			// Plays a one-id array from its only index.
			MediaUtils.playIds(listener.fragment.getContext(), new long[] { listener.songId }, 0, false);

			break;

		default:

			final SongMenuListener listener = this.listener;
			final Context context = listener.fragment.getContext();
			listener.fragment.getContext();
			final long[] readIds = MediaUtils.readIds(listener.cursor);
			// Mode 3 is the same one SongMenuListener uses to add a single song to the queue, here
			// applied to all ids from the cursor.
			MediaUtils.addToQueue(context, readIds, 3);

			break;
		}

	}
}
