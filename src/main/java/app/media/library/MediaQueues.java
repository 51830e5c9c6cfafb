/*
 * Converts track metadata into media session queue items, and builds such a queue for an artist
 * from the library's album index by handing the gathered tracks to buildQueue with a tag naming
 * the artist.
 */
package app.media.library;

import android.os.Bundle;
import android.support.v4.media.MediaDescriptionCompat;
import android.support.v4.media.MediaMetadataCompat;
import android.support.v4.media.session.MediaSessionCompat;

import app.media.MediaUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;
import java.util.Set;

public abstract class MediaQueues {

  /**
   * Each track becomes a queue item whose queue id is its position, starting at 0, and whose media
   * id is the track's id joined with the given parts by MediaUtils.joinWithSeparators. Title,
   * icons, uri and description come from the track's description, the subtitle is the artist, and
   * the duration goes into the extras so the queue item carries it.
   */
  public static ArrayList<MediaSessionCompat.QueueItem> buildQueue(Iterable<MediaMetadataCompat> songs, String... paramVarArgs) {
    int j = 0;
    ArrayList localArrayList = new ArrayList();
    Iterator localIterator = songs.iterator();
    while (localIterator.hasNext()) {
      MediaMetadataCompat localIMediaMetadata = (MediaMetadataCompat)localIterator.next();
      String str = MediaUtils.joinWithSeparators(localIMediaMetadata.getDescription().getMediaId(), paramVarArgs);
      long l = localIMediaMetadata.getLong("android.media.metadata.DURATION");
      MediaDescriptionCompat.Builder localBuilder = new MediaDescriptionCompat.Builder();
      MediaDescriptionCompat localMediaDescriptionCompat = localIMediaMetadata.getDescription();
      Bundle localBundle = localMediaDescriptionCompat.getExtras();
      // Tracks without extras get a fresh bundle so the duration can still be stored.
      if (localBundle == null) localBundle = new Bundle();
      localBundle.putLong("android.media.metadata.DURATION", l);
      localBuilder.setExtras(localBundle).setMediaId(str).setTitle(localMediaDescriptionCompat.getTitle()).setSubtitle(localIMediaMetadata.getString("android.media.metadata.ARTIST")).setIconBitmap(localMediaDescriptionCompat.getIconBitmap()).setIconUri(localMediaDescriptionCompat.getIconUri()).setMediaUri(localMediaDescriptionCompat.getMediaUri()).setDescription(localMediaDescriptionCompat.getDescription());
      localArrayList.add(new MediaSessionCompat.QueueItem(localBuilder.build(), j));
      j += 1;
    }
    return localArrayList;
  }

  public static List<MediaSessionCompat.QueueItem> getArtistQueue(MediaLibrary library) {
    // Artist names are read only after the load finished; otherwise the iterator is empty and the
    // method returns an empty list.
    Iterator localIterator = (library.state == LoadState.INITIALIZED ? (Set<String>)library.artistAlbums.keySet() : Collections.emptyList()).iterator();
    // An if rather than a loop, so only the first artist in the map's iteration order is queued.
    if (localIterator.hasNext()) {
      String str = (String)localIterator.next();
      // The artist's tracks are gathered from its albums; a track counts when its artist matches.
      ArrayList<MediaMetadataCompat> tracks = new ArrayList<>();
      for (String album : library.artistAlbums.get(str).keySet()) {
        for (MediaMetadataCompat track : library.getAlbumTracks(album)) {
          String artist = track.getString("android.media.metadata.ARTIST");
          // Album lists are keyed only by album name, so one album name used by several artists
          // holds all their tracks; this test keeps the current artist's, counting a null artist
          // as "UNKNOWN" as indexArtistAlbum does.
          if (str.equals(artist == null ? "UNKNOWN" : artist)) tracks.add(track);
        }
      }
      // The __BY_ARTIST__ tag and the artist name become part of every queued media id.
      return buildQueue(tracks, new String[]{"__BY_ARTIST__", str});
    }
    return Collections.emptyList();
  }
}
