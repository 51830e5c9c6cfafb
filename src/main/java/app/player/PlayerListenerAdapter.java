/*
 * Bridges MediaPlayer callbacks to the app's listener interfaces. Each callback first checks the
 * weak recipient reference and does nothing when it is cleared, returning false for error and
 * info. Otherwise it reads the matching listener field from the strong player reference and
 * forwards the event. Prepared and video-size events pass that player as the Player argument.
 * Timed text is converted before it is forwarded.
 */
package app.player;

import android.media.MediaPlayer;
import android.media.TimedText;

import java.lang.ref.WeakReference;

import app.subtitle.ModeActionListener;

public final class PlayerListenerAdapter
implements
MediaPlayer.OnPreparedListener,
MediaPlayer.OnCompletionListener,
MediaPlayer.OnBufferingUpdateListener,
MediaPlayer.OnSeekCompleteListener,
MediaPlayer.OnVideoSizeChangedListener,
MediaPlayer.OnErrorListener,
MediaPlayer.OnInfoListener,
MediaPlayer.OnTimedTextListener {

	/**
	 * Strong reference whose listener fields are read and which is handed to listeners as the
	 * Player.
	 */
	public final PlatformPlayer player;
	/**
	 * Only tested for being cleared; the listeners themselves always come from player.
	 */
	public final WeakReference playerRef;

	public PlayerListenerAdapter(PlatformPlayer player, PlatformPlayer recipient) {
		this.player = player;
		this.playerRef = new WeakReference(recipient);
	}

	@Override // OnBufferingUpdateListener
	public final void onBufferingUpdate(MediaPlayer mp, int percent) {

		PlatformPlayer p = (PlatformPlayer) playerRef.get();
		if (p == null) return;

		// The field is read once into a local, so the null check and the call see the same
		// listener even if it is cleared meanwhile.
		BufferingListener l = player.bufferingListener;
		if (l != null) {
			l.onBufferingUpdate(percent);
		}
	}

	@Override // OnCompletionListener
	public final void onCompletion(MediaPlayer mp) {

		PlatformPlayer p = (PlatformPlayer) playerRef.get();
		if (p == null) return;

		CompletionListener l = player.completionListener;
		if (l != null) {
			l.onCompletion();
		}
	}

	@Override // OnErrorListener
	public final boolean onError(MediaPlayer mp, int what, int extra) {

		PlatformPlayer p = (PlatformPlayer) playerRef.get();
		if (p == null) return false;

		final ErrorListener l = player.errorListener;
		// True only when a listener exists and reports the error handled; on false, MediaPlayer
		// falls back to its own handling, which includes calling the completion listener.
		if (l != null && l.onError(what, extra)) {
			return true;
		}
		return false;
	}

	@Override // OnInfoListener
	public final boolean onInfo(MediaPlayer mp, int what, int extra) {

		PlatformPlayer p = (PlatformPlayer) playerRef.get();
		if (p == null) return false;

		final InfoListener l = player.infoListener;
		// Same rule as onError: handled only if a listener exists and returns true.
		if (l != null && l.onInfo(what, extra)) {
			return true;
		}
		return false;
	}

	@Override // OnPreparedListener
	public final void onPrepared(MediaPlayer mp) {

		PlatformPlayer p = (PlatformPlayer) playerRef.get();
		if (p == null) return;

		PreparedListener l = player.preparedListener;
		if (l != null) {
			l.onPrepared(player);
		}
	}

	@Override // OnSeekCompleteListener
	public final void onSeekComplete(MediaPlayer mp) {

		PlatformPlayer p = (PlatformPlayer) playerRef.get();
		if (p == null) return;

		SeekCompleteListener l = player.seekCompleteListener;
		if (l != null) {
			l.onSeekComplete();
		}
	}

	@Override // OnTimedTextListener
	public final void onTimedText(MediaPlayer mp, TimedText text) {

		PlatformPlayer p = (PlatformPlayer) playerRef.get();
		if (p == null) return;

		// A null text, meaning no text at this time, is forwarded as null; otherwise bounds and
		// text are wrapped with code 1, even when no listener is set.
		ModeActionListener t = text != null ? new ModeActionListener(1, text.getBounds(), text.getText()) : null;
		TimedTextListener l = player.timedTextListener;
		if (l != null) {
			l.onTimedText(t);
		}
	}

	@Override // OnVideoSizeChangedListener
	public final void onVideoSizeChanged(MediaPlayer mp, int width, int height) {

		PlatformPlayer p = (PlatformPlayer) playerRef.get();
		if (p == null) return;

		VideoSizeListener l = player.videoSizeListener;
		if (l != null) {
			l.onVideoSizeChanged(player, width, height);
		}
	}
}
