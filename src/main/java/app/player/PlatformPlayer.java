/*
 * Player built on the platform MediaPlayer. The constructor creates the media player, selects the
 * music stream, and registers one PlayerListenerAdapter for eight MediaPlayer callbacks; the
 * adapter forwards them to the listener fields inherited from BasePlayer. A FileSource is wrapped
 * in a StreamDataSource that this class owns and closes when it is replaced, on reset and on
 * release. lock guards the released flag, so that setDisplay is skipped once release has run.
 * Several queries catch IllegalStateException, log it, and return 0 or false.
 */
package app.player;

import android.content.Context;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.net.Uri;
import android.view.Surface;
import android.view.SurfaceHolder;

import java.io.IOException;
import java.util.Map;

import app.core.SessionCallbacks;

import app.source.FileSource;

public final class PlatformPlayer extends BasePlayer {
    /**
     * The single adapter gets this player both as the object whose listener fields it reads and as
     * its weakly held recipient.
     */
    public final PlayerListenerAdapter listener;
	public final MediaPlayer      player;
	/**
	 * Guards construction of the media player, release, and setDisplay's check of released.
	 */
	public final Object           lock = new Object();
	/**
	 * Source now owned by this player; it is closed before being replaced or dropped.
	 */
	public StreamDataSource dataSource;
	/**
	 * Set only in release and never cleared; only setDisplay consults it.
	 */
	public boolean released;

	public PlatformPlayer() {
		synchronized (lock) {
			player = new MediaPlayer();
		}
		player.setAudioStreamType(AudioManager.STREAM_MUSIC);
		listener = new PlayerListenerAdapter(this, this);
		attachListeners();
	}

	@Override
	public final int getVideoWidth() {
		return player.getVideoWidth();
	}

	@Override
	public final int getVideoHeight() {
		return player.getVideoHeight();
	}

	@Override
	public final int getPlayerType() {
		// Fixed type code; getTrackType returns the same constant.
		return 1;
	}

	@Override
	public final long getCurrentPosition() {
		try {
			// MediaPlayer throws IllegalStateException when queried in a state it rejects; the
			// error is logged and 0 returned.
			return player.getCurrentPosition();
		} catch (IllegalStateException e) {
			e.printStackTrace();
		}

		return 0;
	}

	@Override
	public final long getDuration() {
		try {
			return player.getDuration();
		} catch (IllegalStateException e) {
			e.printStackTrace();
		}

		return 0;
	}

	@Override
	public final SessionCallbacks[] getTrackInfo() {

		// Each platform track is wrapped with code 1; a null platform array yields null, not an
		// empty array.
		MediaPlayer.TrackInfo[] raw = player.getTrackInfo();

		SessionCallbacks[] trackInfoArray = null;

		if (raw != null) {

			SessionCallbacks trackInfo;
			trackInfoArray = new SessionCallbacks[raw.length];

			for (int i = 0; i < raw.length; i++) {
				trackInfo = new SessionCallbacks(1, raw[i]);
				trackInfoArray[i] = trackInfo;
			}
		}

		return trackInfoArray;
	}

	@Override
	public final void setDataSource(FileSource stream) {

		// An IOException on close is only logged, and the old reference is still dropped.
		if (dataSource != null) {
			try {
				dataSource.close();
			} catch (IOException e) {
				e.printStackTrace();
			}
			dataSource = null;
		}

		dataSource = new StreamDataSource(stream);

			// MediaPlayer then pulls bytes through StreamDataSource.readAt.
			player.setDataSource(dataSource);
	}

	@Override
	public final int getTrackType() {
		return 1;
	}

	@Override
	public final void pause() {
		player.pause();
	}

	@Override
	public final void prepareAsync() {
		player.prepareAsync();
	}

	@Override
	public final void useMusicStream() {
		player.setAudioStreamType(AudioManager.STREAM_MUSIC);
	}

	@Override
	public final void release() {

		// Setting the flag and releasing under one lock means setDisplay sees either a live player
		// or released set, never a half-released one.
		synchronized (lock) {
			released = true;

			// 1. Release the player.
			player.release();
		}

		// 2. Release the data source.
		if (dataSource != null) {

			try {
				dataSource.close();
			} catch (IOException e) {
				e.printStackTrace();
			}

			dataSource = null;
		}

		// 3. Clear the listeners.
		preparedListener = null;
		bufferingListener = null;
		completionListener = null;
		seekCompleteListener = null;
		videoSizeListener = null;
		errorListener = null;
		infoListener = null;
		timedTextListener = null;

		// 4. Re-attach the listener adapter to the player.
		attachListeners();
	}

	@Override
	public final void seekTo(long msec) {
		// The platform call takes int milliseconds, so msec is narrowed; positions up to
		// Integer.MAX_VALUE ms pass through unchanged.
		player.seekTo((int) msec);
	}

	@Override
	public final void start() {
		player.start();
	}

	@Override
	public final void stop() {
		player.stop();
	}

	@Override
	@SuppressWarnings({"rawtypes", "unchecked"})
	public final void setDataSource(Context context, Uri contentUri, Map headers) throws IOException {
			player.setDataSource(context, contentUri, headers);
	}

	@Override
	public final void setDisplay(SurfaceHolder holder) {
		
		synchronized (lock) {
			if (!released) player.setDisplay(holder);
		}
	}

	@Override
	public final void setVolume(float left, float right) {
		player.setVolume(left, right);
	}

	@Override
	public final void reset() {
		// Same cleanup as release without releasing the player; every listener is cleared, so
		// callers must register them again after reset.
		try {
			player.reset();
		} catch (IllegalStateException e) {
			e.printStackTrace();
		}

		if (dataSource != null) {
			try {
				dataSource.close();
			} catch (IOException e) {
				e.printStackTrace();
			}
			dataSource = null;
		}

		preparedListener = null;
		bufferingListener = null;
		completionListener = null;
		seekCompleteListener = null;
		videoSizeListener = null;
		errorListener = null;
		infoListener = null;
		timedTextListener = null;

		// The adapter is registered on the player again, so events after reset are still routed
		// through it.
		attachListeners();
	}

	@Override
	public final void setSurface(Surface surface) {
		player.setSurface(surface);
	}

	@Override
	public final void keepScreenOn() {
		player.setScreenOnWhilePlaying(true);
	}

	@Override
	public final boolean isPlaying() {

		try {
			return player.isPlaying();
		} catch (IllegalStateException e) {
			e.printStackTrace();
		}

		return false;
	}

	/**
	 * Registers the same adapter for all eight callback kinds; called from the constructor, reset
	 * and release.
	 */
	public final void attachListeners() {

		MediaPlayer player = this.player;
		PlayerListenerAdapter listener = this.listener;

		player.setOnPreparedListener(listener);
		player.setOnBufferingUpdateListener(listener);
		player.setOnCompletionListener(listener);
		player.setOnSeekCompleteListener(listener);
		player.setOnVideoSizeChangedListener(listener);
		player.setOnErrorListener(listener);
		player.setOnInfoListener(listener);
		player.setOnTimedTextListener(listener);
	}
}
