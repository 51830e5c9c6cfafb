/*
 * Runs one of two background jobs chosen by the constructor: filling a MediaLibrary from the media
 * store, or writing the audio editor's selected range to a file. kind picks the branch in every
 * callback, and owner and payload are cast to the matching types. For a load, doInBackground
 * returns the final LoadState and onPostExecute turns it into a boolean for the callback; for a
 * save it returns null or the exception, and onPostExecute hides the progress view and, on
 * success, rescans the file and posts an event.
 */
package app.media.library;

import android.database.Cursor;
import android.support.v4.media.MediaMetadataCompat;
import android.view.View;

import org.greenrobot.eventbus.EventBus;
import callbacks.TaskCallback;
import filebrowser.AudioData;
import permission.PermissionUtils;
import app.async.AsyncTaskBase;
import app.music.util.MediaUtils;
import app.music.util.ResultCallback2;

import java.util.ArrayList;

import music.search.player.mp3player.cut.music.auto.utils.Song;
import music.search.player.mp3player.cut.music.cutter.AudioEditor;

/**
 * Background task that either loads the media library (kind 0)
 * or saves the selected segment of the audio editor (kind 1).
 */
public final class MediaTask extends AsyncTaskBase {

	  /**
	   * The library for a load, the editor for a save.
	   */
	  public final Object owner;
	  /**
	   * The result callback for a load, the output path for a save.
	   */
	  public final Object payload;
	  public final int kind;
  /**
   * Load constructor; the callback may be null, and onPostExecute then reports nothing.
   */
  public MediaTask(MediaLibrary paramMediaLibrary, ResultCallback2 paramResultCallback2) {
    this.kind = 0;
    this.owner = (Object)paramMediaLibrary;
    this.payload = (Object)paramResultCallback2;
  }


  @Override
  public final void onPreExecute() {
    // Only a save shows progress text, and only if the editor has that view.
    if (this.kind == 1) {
      View localObject = ((AudioEditor) this.owner).saveProgressText;
      if (localObject != null) localObject.setVisibility(View.VISIBLE);
    }

  }

  @Override
  public final Object doInBackground(Object[] paramArrayOfParams) {
    switch (kind) {
		case 0: {
			MediaLibrary library = (MediaLibrary) this.owner;
			// A finished library is not reloaded; its state is returned at once.
			if (library.state == LoadState.INITIALIZED) return library.state;

			// Set before taking the lock, so the getters already answer empty while this thread
			// waits or loads.
			library.state = LoadState.INITIALIZING;
			boolean bool = false;
			// Locks the same monitor as the library's synchronized methods; Java monitors are
			// reentrant, so the calls below proceed while other threads calling those methods
			// wait.
			synchronized (library) {
				// Without storage permission nothing is read and the load ends as NON_INITIALIZED.
				if (PermissionUtils.hasStoragePermission(library.context)) {
					Cursor cursor = MediaUtils.queryAllSongs(library.context);
					if (cursor != null) {
						// An empty cursor still counts as success: state becomes INITIALIZED with
						// empty collections, and playlists and folders are not loaded.
						if (cursor.moveToFirst()) {
							int idColumn = cursor.getColumnIndex("_id");
							int albumIdColumn = cursor.getColumnIndex("album_id");
							int titleColumn = cursor.getColumnIndex("title");
							int dataColumn = cursor.getColumnIndex("_data");
							int albumColumn = cursor.getColumnIndex("album");
							int artistColumn = cursor.getColumnIndex("artist");
							int durationColumn = cursor.getColumnIndex("duration");
							// index every track of the media store by id, album, artist and genre
							do {
								long id = cursor.getLong(idColumn);
								cursor.getLong(albumIdColumn);
								MediaMetadataCompat metadata = library.buildMetadata(id, cursor.getString(dataColumn),
										cursor.getString(titleColumn), cursor.getString(albumColumn),
										cursor.getString(artistColumn), cursor.getLong(durationColumn));
								// Null means the file was missing or building failed, so the row
								// is left out of every index.
								if (metadata != null) {
									Song song = new Song(id, metadata, null);
									library.allTracks.add(metadata);
									library.songsById.put(id, song);
									library.songsByKey.put(String.valueOf(id), song);
									String album = metadata.getString("android.media.metadata.ALBUM");
									if (album == null) {
										album = "UNKNOWN";
									}
									if (!library.albumTracks.containsKey(album)) {
										library.albumTracks.put(album, new ArrayList<>());
									}
									library.albumTracks.get(album).add(metadata);
									library.indexArtistAlbum(metadata);
									// buildMetadata always sets genre to "UNKNOWN", so every track
									// goes into that one genre list.
									String genre = metadata.getString("android.media.metadata.GENRE");
									if (genre == null) {
										genre = "UNKNOWN";
									}
									if (!library.genreTracks.containsKey(genre)) {
										library.genreTracks.put(genre, new ArrayList<>());
									}
									library.genreTracks.get(genre).add(metadata);
								}
							} while (cursor.moveToNext());
							// Playlists come after the loop because getPlaylistSongs resolves
							// songs through songsById.
							library.loadPlaylists();
							library.loadFolders();
						}
						cursor.close();
						bool = true;
					} else {
						library.state = LoadState.NON_INITIALIZED;
					}
				}
			}
			// bool is true only when a cursor was obtained.
			if (bool) {
			library.state = LoadState.INITIALIZED;
			} else {
			library.state = LoadState.NON_INITIALIZED;
			}

			return library.state;
		}

		default: {
		AudioEditor localObject = (AudioEditor) owner;
		// If the task is already cancelled, nothing is written and the result is null.
		if (!cancelled) {
			java.io.File fs1;
			Object localObject1 = payload;
			String s = (String) localObject1;

			fs1 = new java.io.File(s);

			// A failure while writing or reloading is returned as the result; otherwise the
			// result is null.
			try {
			// The selection's x positions are converted to seconds and then to frame indexes, and
			// writeRange gets the start frame and a frame count: frames 100 to 400 write 300
			// frames from frame 100.
			double wavAudioStart = localObject.waveform.toSeconds(localObject.startX);

			double wavAudioEnd = localObject.waveform.toSeconds(localObject.endX);

			int audioStart = localObject.waveform.toFrame(wavAudioStart);
			int audioEnd = localObject.waveform.toFrame(wavAudioEnd);

			localObject.audioData.writeRange(fs1, audioStart, audioEnd - audioStart);
			TaskCallback callback = new TaskCallback(27, this);
			if (!cancelled) {
				// The written file is loaded back only if no cancel arrived during the write.
				AudioData.load((String) localObject1, callback);
			}

			} catch (Exception e) {
			e.printStackTrace();
			return e;
			}
		}
		return null;
		}

		} // switch
  }

  @Override
  public final void onPostExecute(Object paramObject) {
    switch(kind) {
		case 0: {
			LoadState localObject = (LoadState) paramObject;
			// The callback receives true only for INITIALIZED.
			ResultCallback2 callback = (ResultCallback2) payload;
			if (callback != null) {
			boolean bool = false;
			if(localObject == LoadState.INITIALIZED) bool=true;
			callback.onResult(bool);
			}
			return;
		}

		default: {
		AudioEditor localObject = (AudioEditor) owner;
		try {
			// The progress view is hidden even when cancelled or failed; the scan and the event
			// run only otherwise.
			if (localObject.saveProgressText != null) {
				localObject.saveProgressText.setVisibility(View.GONE);
			}

			if (!cancelled && !(paramObject instanceof Exception)) {
				// The scan uses the same output path that was written.
				MediaUtils.scanFile(localObject.getApplicationContext(),
	                                   new java.io.File((String) payload), false);

				EventBus.getDefault().post("ffmpeg_excte");
			}

		} catch (Exception e) {
			e.printStackTrace();
		}
	    return;
		}

	}
  }

  /**
   * Save constructor; paths is the single output file path used for the write, the reload and the
   * scan.
   */
  public MediaTask(AudioEditor audioEditor, String paths) {
	  kind = 1;
	  owner = audioEditor;
	  this.payload = (Object)paths;
  }

}
