/*
 * Player contract shared by player implementations: listener registration per event, playback
 * control, source selection, output surface and volume. PlatformPlayer implements it over
 * MediaPlayer, and BasePlayer supplies the listener setters.
 */
package app.player;

import android.content.Context;
import android.net.Uri;
import android.view.Surface;
import android.view.SurfaceHolder;

import java.io.IOException;
import java.util.Map;

import app.core.SessionCallbacks;

import app.source.FileSource;

public interface Player {
	int getVideoWidth();

	int getVideoHeight();

	void setErrorListener(ErrorListener l);

	void setInfoListener(InfoListener l);

	int getPlayerType();

	void setCompletionListener(CompletionListener l);

	void setPreparedListener(PreparedListener l);

	long getCurrentPosition();

	long getDuration();

	SessionCallbacks[] getTrackInfo();

	/**
	 * Sources come either as a FileSource read through the player or as a content Uri with request
	 * headers.
	 */
	void setDataSource(FileSource s);

	boolean isPlaying();

	void setVideoSizeListener(VideoSizeListener l);

	void keepScreenOn();

	void setSurface(Surface surface);

	void setDisplay(SurfaceHolder holder);

	void setVolume(float left, float right);

	void setBufferingListener(BufferingListener l);

	int getTrackType();

	void pause();

	void prepareAsync();

	void useMusicStream();

	void release();

	void setSeekCompleteListener(SeekCompleteListener l);

	/**
	 * Position is given in milliseconds.
	 */
	void seekTo(long msec);

	void start();

	void stop();

	void setDataSource(Context context, Uri contentUri, Map headers) throws IOException;

	void setTimedTextListener(TimedTextListener l);

	void reset();
}
