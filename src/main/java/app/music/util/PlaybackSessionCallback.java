/*
 * Each transport callback edits the service's sessionQueue and queueIndex, then calls a
 * Service_Playbck method that does the actual playback. Requests that name media, by id or by
 * search, build a new queue from the MediaLibrary, publish it on the media session, find the start
 * item, and end in applyQueueOrder. That method turns the queue into track ids and reopens the
 * service's player queue only when it differs from what is playing. A queueIndex of -1 means no
 * start item was found.
 */
package app.music.util;

import android.os.Bundle;
import android.support.v4.media.MediaMetadataCompat;
import android.support.v4.media.session.MediaSessionCompat;
import android.text.TextUtils;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import app.media.MediaUtils;
import app.media.library.LoadState;
import app.media.library.MediaLibrary;
import app.media.library.MediaQueues;
import music.search.player.mp3player.cut.music.R;
import music.search.player.mp3player.cut.music.Service_Playbck;
import music.search.player.mp3player.cut.music.auto.utils.Song;

/**
 * Maps media session transport controls onto Service_Playbck and keeps the service's queue,
 * queueIndex and queuePosition in step.
 */
public final class PlaybackSessionCallback extends MediaSessionCompat.Callback {
    public PlaybackSessionCallback(Service_Playbck service) {
        this.service = service;
    }

    /**
     * Owner of the queue state and the media session that every callback reads and writes.
     */
    public final Service_Playbck service;


    @Override
    public final void onPlay() {

        Service_Playbck srvc = this.service;

        // With no queue yet, play falls back to the MediaQueues.getArtistQueue list from the
        // library, titled with the shuf_all string and starting at its first item.
        if (srvc.sessionQueue == null || srvc.sessionQueue.isEmpty()) {
            srvc.sessionQueue = MediaQueues.getArtistQueue(srvc.mediaLibrary);
            srvc.mediaSession.setQueue(srvc.sessionQueue);
            srvc.mediaSession.setQueueTitle(service.getString(R.string.shuf_all));
            srvc.queueIndex = 0;
        }

        srvc.play();
    }

    @Override
    public final void onSkipToQueueItem(long queueId) {
        Service_Playbck srvc = this.service;

        if (srvc.sessionQueue == null || srvc.sessionQueue.isEmpty()) {
            return;
        }

        // queueIndex stays -1 when no item has queueId, and queuePosition then receives -1 as well.
        srvc.queueIndex = -1;
        int i = 0;
        // Linear search by the session queue id, not the track id; the first match wins.
        for (MediaSessionCompat.QueueItem item : srvc.sessionQueue) {
            if (queueId == item.getQueueId()) {
                srvc.queueIndex = i;
                break;
            }
            i++;
        }

        srvc.queuePosition = srvc.queueIndex;
        // openCurrent loads the item at queuePosition before play, and the metachanged broadcast
        // tells listeners that the track changed.
        srvc.openCurrent();
        srvc.play();
        srvc.notifyChange("music.search.player.mp3player.cut.music.metachanged");
    }

    @Override
    public final void onSkipToNext() {
        Service_Playbck srvc = this.service;
        // Wraps past the end: with three items, index 2 becomes 3 and then 0. Without a session
        // queue the index only increments, and gotoNext does the actual move.
        srvc.queueIndex++;
        if (srvc.sessionQueue != null && srvc.queueIndex >= srvc.sessionQueue.size()) {
            srvc.queueIndex = 0;
        }

        srvc.gotoNext(true, true);
    }

    @Override
    public final void onPause() {
        Boolean debug = Service_Playbck.DEBUG;
        Service_Playbck srvc = this.service;
        srvc.pause();
        srvc.updateNotification();
    }

    @Override
    public final void onStop() {
        Boolean debug = Service_Playbck.DEBUG;
        Service_Playbck srvc = this.service;
        srvc.stop(true);
    }

    @Override
    public final void onSkipToPrevious() {
        Service_Playbck srvc = this.service;
        // Clamped at 0 rather than wrapped, so previous on the first item stays there; prev does
        // the actual move.
        srvc.queueIndex--;
        if (srvc.sessionQueue != null && srvc.queueIndex < 0) {
            srvc.queueIndex = 0;
        }
        srvc.prev(true);
    }

    @Override
    public final void onSeekTo(long pos) {
        Boolean debug = Service_Playbck.DEBUG;
        Service_Playbck srvc = this.service;
        srvc.seek(pos);
    }

    // request playback of a queue/album etc given a specific media ID
    @Override
    public final void onPlayFromMediaId(String mediaId, Bundle extras) {

        boolean shufflePlay = false;

        // The shuffle marker is stripped first, so the remaining id is what gets split and matched
        // against queue items.
        if (mediaId.contains("__SHUFFLE_ALL__")) {
            shufflePlay = true;
            mediaId = mediaId.replace("__SHUFFLE_ALL__", "");
        }

        Service_Playbck srvc = this.service;

        List<MediaSessionCompat.QueueItem> newQueue = null;

        String[] split = MediaUtils.splitJoinedKeys(mediaId);

        // Only a two-part key builds a queue; any other key, or an unknown group, leaves newQueue
        // null, and that null is still set on the session before the call returns.
        if (split.length == 2) {

            String group = split[0];
            String value = split[1];

            MediaLibrary lib = srvc.mediaLibrary;

            Iterable<MediaMetadataCompat> songs = null;

            switch (group) {
                case "__BY_SONG__":
                    // allTracks is read under the library lock; the other groups go through
                    // library lookups keyed by the second part.
                    synchronized (lib.lock) {
                        songs = lib.allTracks;
                    }
                    break;
                case "__BY_GENRE__":
                    songs = lib.getGenreTracks(value);
                    break;
                case "__BY_ALBUM__":
                    songs = lib.getAlbumTracks(value);
                    break;
                case "__BY_PLAYLIST__":
                    songs = lib.getPlaylistTracks(value);
                    break;
                case "__BY_FOLDER__":
                    songs = lib.getTracksByPath(value);
                    break;
            }

            if (songs != null)
                newQueue = MediaQueues.buildQueue(songs, split[0], split[1]);
        }

        srvc.sessionQueue = newQueue;

        srvc.mediaSession.setQueue(srvc.sessionQueue);

        String[] value = MediaUtils.splitJoinedKeys(mediaId);

        if (value != null && value.length == 2) {
            String keyValue = value[1];
        }

        srvc.mediaSession.setQueueTitle(service.getString(R.string.queue));

        if (srvc.sessionQueue == null || srvc.sessionQueue.isEmpty()) {
            return;
        }

        // The start item is the one whose media id equals the full request id, so a request for
        // one album track starts the album queue at that track.
        int index = 0;
        srvc.queueIndex = -1;
        for (MediaSessionCompat.QueueItem item : srvc.sessionQueue) {
            String itemKey = item.getDescription().getMediaId();
            if (mediaId.equals(itemKey)) {
                srvc.queueIndex = index; // set specified index
                break;
            }

            index++;
        }

        if (srvc.queueIndex < 0) {
            return; // if failed to set, don't attempt to start playback
        }

        applyQueueOrder(shufflePlay);
    }

    @Override
    public final void onPlayFromSearch(final String query, Bundle extras) {
        Service_Playbck srvc = this.service;
        // Without a media session nothing changes.
        if (srvc.mediaSession == null) return;

        // An empty query plays the same fallback queue as onPlay.
        if (TextUtils.isEmpty(query)) {
            srvc.sessionQueue = MediaQueues.getArtistQueue(srvc.mediaLibrary);
        } else {
            MediaLibrary lib = srvc.mediaLibrary;
            Iterable<MediaMetadataCompat> searchResults;
            // Before the library reaches INITIALIZED, any query gives an empty queue, which is
            // published and then ends the call.
            if (lib.state != LoadState.INITIALIZED) {
                searchResults = Collections.emptyList();
            } else {
                ArrayList<MediaMetadataCompat> matches = new ArrayList<>();
                // Matching is a case-insensitive substring test: the query "Rock" becomes "rock"
                // and matches a genre of "Classic Rock".
                String lowerQuery = query.toLowerCase();
                // match the query against title, artist, album and genre
                for (Song song : lib.songsById.values()) {
                    MediaMetadataCompat metadata = song.metadata;
                    if (!metadata.getString("android.media.metadata.TITLE").toLowerCase().contains(lowerQuery)
                            && !metadata.getString("android.media.metadata.ARTIST").toLowerCase().contains(lowerQuery)
                            && !metadata.getString("android.media.metadata.ALBUM").toLowerCase().contains(lowerQuery)
                            && !metadata.getString("android.media.metadata.GENRE").toLowerCase().contains(lowerQuery)) {
                        continue;
                    }
                    metadata.getString("android.media.metadata.TITLE");
                    matches.add(song.metadata);
                }
                searchResults = matches;
            }
            srvc.sessionQueue = MediaQueues.buildQueue(searchResults, "__BY_SEARCH__", query);
        }

        srvc.sessionQueue.size();

        srvc.mediaSession.setQueue(srvc.sessionQueue);

        if (srvc.sessionQueue == null || srvc.sessionQueue.isEmpty()) {
            return;
        }

        // Search results always start at the first match and are never shuffled.
        srvc.queueIndex = 0;
        applyQueueOrder(false);
    }

    public final void applyQueueOrder(boolean shufflePlay) {
        Service_Playbck srvc = this.service;

        // Needs a non-null queue; both callers return earlier when it is null or empty.
        final List<MediaSessionCompat.QueueItem> currentQueue = srvc.sessionQueue;

        final int qsize = currentQueue.size();
        final long[] ids = new long[qsize];

        int i = 0;
        for (MediaSessionCompat.QueueItem item : currentQueue) {
            // the track id follows the record separator (0x1E) in the media id
            String itemMediaId = item.getDescription().getMediaId();
            int separator = itemMediaId.indexOf(30);
            String trackId = separator >= 0 ? itemMediaId.substring(separator + 1) : null;
            // Each media id must end in a numeric track id after the separator, so a prefix, the
            // separator and then 42 yields 42.
            ids[i] = Long.parseLong(trackId);
            i++;
        }

        if (qsize > 0) {
            int currentIndex;
            final long currentSongId = srvc.getAudioId();

            // queuePosition is read while holding the service's monitor.
            synchronized (srvc) {
                currentIndex = srvc.queuePosition;
            }

            // The player is reopened only when something differs: no start index, a different play
            // position, a different current track, or a different queue; otherwise the call just
            // resumes. The queueIndex == -1 test comes first, so ids is never read at -1.
            if (srvc.queueIndex == -1
                    || currentIndex != srvc.queueIndex
                    || currentSongId != ids[srvc.queueIndex]
                    || !Arrays.equals(ids, Service_Playbck.getQueueIds(srvc))) {
                // Shuffle sets shuffle mode 1 and opens at position -1 instead of the requested
                // index.
                if (shufflePlay) {
                    srvc.setShuffleMode(1);
                    Service_Playbck.open(srvc, ids, -1);
                } else {
                    Service_Playbck.open(srvc, ids, srvc.queueIndex);
                }
            }

            srvc.play();
        }
    }
}
