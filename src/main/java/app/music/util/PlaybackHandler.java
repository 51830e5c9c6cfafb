/*
 * Runs playback-screen work on a Handler by message code: 1 refreshes progress and reschedules
 * itself, 2 shows a startup error dialog, and 43 commits a page change to the queue. Other codes
 * are ignored.
 */
package app.music.util;

import android.os.Handler;
import android.os.Message;

import androidx.appcompat.app.AlertDialog;

import music.search.player.mp3player.cut.music.Activity_Playback;
import music.search.player.mp3player.cut.music.R;

public final class PlaybackHandler extends Handler {

	public final Activity_Playback activity;

	public PlaybackHandler(Activity_Playback activity) {
		this.activity = activity;
	}

	@Override
	public final void handleMessage(Message msg) {
		switch (msg.what) {
			case 1:
				// updateProgress returns the delay that scheduleUpdate uses to post the next
				// message 1, which keeps the refresh loop going.
				long next = activity.updateProgress();
				activity.scheduleUpdate(next);
				break;
			case 2:
				// The dialog cannot be cancelled. OK goes through DialogClickListener type 0,
				// which finishes the activity.
				new AlertDialog.Builder(activity)
				.setTitle(R.string.plyback_pbm)
				.setMessage(R.string.strt_err)
				.setPositiveButton(android.R.string.ok, new DialogClickListener(0, this))
				.setCancelable(false)
				.show();
				break;
			case 43:
				try {
					activity.pageChanging = false;
					PlaybackService serv = activity.playbackService;
					// Moves the service to the page the user settled on, keeping it playing or
					// paused as it was.
					if (serv != null)
						serv.setQueuePosition(activity.currentPage, serv.isPlaying());
				} catch (Exception e) {
					e.printStackTrace();
				}
				break;
		}
	}
}
