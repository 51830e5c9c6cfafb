/*
 * Holds an in-memory index of the device's audio tracks, built from media store rows and database
 * playlists. A loader feeds each row through buildMetadata, then adds the result to allTracks,
 * both id maps, the album and genre lists and indexArtistAlbum, and runs loadPlaylists and
 * loadFolders afterwards. The lookup methods read these shared maps only once state is INITIALIZED
 * and otherwise answer with an empty list. The synchronized methods use the instance's own
 * monitor, which the loader also holds, so none of them runs from another thread during the load.
 */
package app.media.library;

import android.content.ContentUris;
import android.content.Context;
import android.graphics.Bitmap;
import android.net.Uri;
import android.provider.MediaStore;
import android.support.v4.media.MediaMetadataCompat;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import music.search.player.mp3player.cut.music.auto.utils.Song;
import music.search.player.mp3player.cut.music.db.AppDatabase;

import app.model.PlaylistRecord;
import app.model.QueueEntry;
import app.music.util.MediaUtils;

/**
 * class responsible for loading media content into memory from external source
 */
public final class MediaLibrary {

  /* artists map */
  public final ConcurrentHashMap<String, ConcurrentHashMap<String, MediaMetadataCompat>> artistAlbums;

  /**
   * Folder paths from MediaUtils.getMediaFolders, appended by loadFolders; a plain list, unlike
   * the concurrent maps, and never cleared in this class.
   */
  public final ArrayList<String> folders;
  /* albums map */
  public final ConcurrentHashMap<String, List<MediaMetadataCompat>> albumTracks;
  /* managed playlists map */
  public final ConcurrentHashMap<String, List<MediaMetadataCompat>> playlists;
  /* genre -> tracks map */
  public final ConcurrentHashMap<String, List<MediaMetadataCompat>> genreTracks;

  /* Songs by media ID */
  public final ConcurrentHashMap<Long, Song> songsById;
  /* Songs metadata */
  public final ArrayList<MediaMetadataCompat> allTracks;
  /* Songs by media ID string */
  public final ConcurrentHashMap<String, Song> songsByKey;
  public final Integer lock = 0;
  public final  Context context;
  /**
   * Volatile so that a load on a background thread is seen by readers on other threads; every
   * getter treats anything but INITIALIZED as empty.
   */
  public volatile LoadState state = LoadState.NON_INITIALIZED;

  public MediaLibrary(Context context) {
    this.artistAlbums = new ConcurrentHashMap<>();
    this.folders = new ArrayList<>();
    this.genreTracks = new ConcurrentHashMap<>();
    this.allTracks = new ArrayList<>();
    this.playlists = new ConcurrentHashMap<>();
    this.albumTracks = new ConcurrentHashMap<>();
    this.songsById = new ConcurrentHashMap<>();
    this.songsByKey = new ConcurrentHashMap<>();
    this.context = context;
    this.state = LoadState.NON_INITIALIZED;
  }


  /**
   * Keeps one summary entry per artist and album whose NUM_TRACKS counts the tracks seen; a
   * missing artist or album is filed under "UNKNOWN". A new summary starts from 0, so two tracks
   * by one artist on one album leave a single entry with NUM_TRACKS 2. The summary keeps the first
   * album art it receives and takes a track's art only while it has none.
   */
  public final void indexArtistAlbum(MediaMetadataCompat paramMediaMetadataCompat)
  {
    String str = paramMediaMetadataCompat.getString("android.media.metadata.ARTIST");
    String albumName = "UNKNOWN";
    if (str == null) str = "UNKNOWN";
    String str2 = paramMediaMetadataCompat.getString("android.media.metadata.ALBUM");
    if (str2 != null) albumName = str2;
    if (!this.artistAlbums.containsKey(str)) this.artistAlbums.put(str, new ConcurrentHashMap<>());
    Map<String, MediaMetadataCompat> localObject1 = this.artistAlbums.get(str);
    Bitmap localObject2 = paramMediaMetadataCompat.getBitmap("android.media.metadata.ALBUM_ART");
    long l = 0L;
    MediaMetadataCompat.Builder localBuilder;
    if (localObject1.containsKey(albumName)) {
      MediaMetadataCompat localMediaMetadataCompat1 = localObject1.get(albumName);
      l = localMediaMetadataCompat1.getLong("android.media.metadata.NUM_TRACKS");
      if (localMediaMetadataCompat1.getBitmap("android.media.metadata.ALBUM_ART") != null) localObject2 = null;
      localBuilder = new MediaMetadataCompat.Builder(localMediaMetadataCompat1);
    } else {
      localBuilder = new MediaMetadataCompat.Builder();
      localBuilder.putString("android.media.metadata.ALBUM", albumName).putString("android.media.metadata.ARTIST", str);
    }
    if (localObject2 != null) localBuilder.putBitmap("android.media.metadata.ALBUM_ART", localObject2);
    localBuilder.putLong("android.media.metadata.NUM_TRACKS", l + 1L);
    localObject1.put(albumName, localBuilder.build());
  }

  /**
   * Returns the stored list itself, not a copy, so callers see later additions and share any
   * change to it; an unknown album or an unfinished load gives an empty list.
   */
  public final Iterable<MediaMetadataCompat> getAlbumTracks(String paramString) {
    if ((this.state == LoadState.INITIALIZED) && (this.albumTracks.containsKey(paramString))) return (Iterable)this.albumTracks.get(paramString);
    return Collections.emptyList();
  }

  /* Filter by source */
  public final List<MediaMetadataCompat> getTracksByPath(String paramString) {
    // Scans every track and keeps those whose source path begins with the given string: "/music"
    // keeps "/music/a.mp3", and since it is a plain string prefix "/music2/b.mp3" as well. Returns
    // a new list, empty before the load finishes.
    if (this.state != LoadState.INITIALIZED) return Collections.emptyList();
    List localList = new ArrayList();
    Iterator localIterator = this.allTracks.iterator();
    while (localIterator.hasNext()) {
      MediaMetadataCompat localMediaMetadataCompat = (MediaMetadataCompat)localIterator.next();
      if (localMediaMetadataCompat.getString("__SOURCE__").startsWith(paramString)) {
        localList.add(localMediaMetadataCompat);
      }
    }
    return localList;
  }
  /**
   * Same contract as getAlbumTracks: the live genre list, or an empty one.
   */
  public final Iterable<MediaMetadataCompat> getGenreTracks(String paramString) {
    if ((this.state == LoadState.INITIALIZED) && (this.genreTracks.containsKey(paramString))) return (Iterable)this.genreTracks.get(paramString);
    return Collections.emptyList();
  }
  /**
   * Same contract as getAlbumTracks: the live playlist list, or an empty one.
   */
  public final Iterable<MediaMetadataCompat> getPlaylistTracks(String paramString) {
    if ((this.state == LoadState.INITIALIZED) && (this.playlists.containsKey(paramString))) return (Iterable)this.playlists.get(paramString);
    return Collections.emptyList();
  }

  /**
   * Looks up the playlist's records in the database and treats each record's endTime as a song id
   * in songsById; ids not loaded are skipped and record order is kept. Returns null when the
   * playlist has no records but an empty list when records exist and none match, so it gives
   * useful results only after songsById is filled.
   */
  public final synchronized ArrayList<MediaMetadataCompat> getPlaylistSongs(long paramLong) {
    Object localObject1 = AppDatabase.getInstance(this.context).playlistDao().getPlaylistRecords(new long[] { paramLong });
    ArrayList localArrayList = new ArrayList();
    if (((ArrayList)localObject1).size() < 1) return null;
    for (int i = 0; i < ((ArrayList)localObject1).size(); i++) {
      long l = ((PlaylistRecord)((ArrayList)localObject1).get(i)).endTime;
      if (this.songsById.containsKey(Long.valueOf(l))) {
        Song localSong = this.songsById.get(Long.valueOf(l));
        localArrayList.add(localSong);
      }
    }
    ArrayList localObject2 = new ArrayList();
    localObject1 = localArrayList.iterator();
    while (((Iterator)localObject1).hasNext()) {
      Song localSong1 = (Song)((Iterator)localObject1).next();
      localObject2.add(localSong1.metadata);
    }
    return localObject2;
  }
  /**
   * Turns one media store row into track metadata keyed by the id, with the file path stored as
   * __SOURCE__. Only rows whose file exists yield metadata: a missing title falls back to the file
   * name, missing album and artist become "UNKNOWN", and genre is always "UNKNOWN". A missing file
   * or any exception makes the result null, which callers use to skip the row.
   */
  public final synchronized MediaMetadataCompat buildMetadata(long paramLong, String paramString1, String paramString2, String paramString3, String paramString4, long paramLong2) {
    try {
      Uri localObject2 = ContentUris.withAppendedId(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI, paramLong);
      java.io.File localObject3 = new java.io.File(paramString1);
      if (localObject3.exists()) {
        if (paramString2 == null) paramString2 = localObject3.getName();

        MediaMetadataCompat localObject4 = new MediaMetadataCompat.Builder().putString("android.media.metadata.MEDIA_ID", String.valueOf(paramLong)).putString("__SOURCE__",paramString1).putString("android.media.metadata.TITLE", paramString2 == null ? "UNKNOWN" : paramString2).putString("android.media.metadata.ALBUM", paramString3 == null ? "UNKNOWN" : paramString3).putString("android.media.metadata.ARTIST", paramString4 == null ? "UNKNOWN" : paramString4).putString("android.media.metadata.GENRE", "UNKNOWN").putLong("android.media.metadata.DURATION", paramLong2).build();
	return localObject4;
      } else {
        // the file is gone, so drop its stale media store entry
        this.context.getContentResolver().delete(localObject2, null, null);
      }
    } catch (Exception localException) {
      localException.printStackTrace();
    } catch (Throwable localThrowable) {
      localThrowable.printStackTrace();
    }
    return null;
  }
  /**
   * Appends each folder path; a null or empty result leaves the list unchanged. The list is not
   * cleared first, so a second call adds the same paths again.
   */
  public final synchronized void loadFolders() {
    Object localObject = MediaUtils.getMediaFolders(this.context);
    if ((localObject != null) && (((ArrayList)localObject).size() > 0)) {
      Iterator localIterator = ((ArrayList)localObject).iterator();
      while (localIterator.hasNext()) {
        localObject = (String)localIterator.next();
        try {
          this.folders.add((String)localObject);
        }catch (Exception localException2) {
          localException2.printStackTrace();
        }
      }
    }
  }
  /**
   * Builds the named playlists from the database queue entries, using each entry's addedTime as
   * the playlist id passed to getPlaylistSongs. Entries with no records are skipped, and a later
   * entry with the same name replaces the earlier one. An exception stops the loop but keeps the
   * playlists added so far.
   */
  public final synchronized void loadPlaylists() {
    try {
      ArrayList<QueueEntry> localArrayList1 = AppDatabase.getInstance(this.context).playlistDao().getQueueEntries();
      int i = 0;
      while (i < localArrayList1.size()) {
	        long l = localArrayList1.get(i).addedTime;
	        String str = localArrayList1.get(i).name;
	        ArrayList<MediaMetadataCompat> localArrayList2 = getPlaylistSongs(l);
	        if (localArrayList2 != null) {
          localArrayList2.size();
	        	this.playlists.put(str, localArrayList2);
	        }
        i += 1;
      }
    } catch (Exception localException) {
      localException.printStackTrace();
    }
  }
}
