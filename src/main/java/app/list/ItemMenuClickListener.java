/*
 * Handles popup menu choices for search results. Type 0 comes from RowMenuClickListener and acts
 * on one track; any other type comes from AlbumMenuClickListener and acts on every track of an
 * album or artist. The track branch builds a one-element id array, and the other branch collects
 * the ids through MediaUtils or a MediaStore query. Some actions run at once; others are posted to
 * a Handler as runnables carrying an action code. onMenuItemClick returns true on every path, so
 * each click counts as consumed.
 */
package app.list;

import android.app.Activity;
import android.database.Cursor;
import android.os.Handler;
import android.provider.MediaStore;
import android.view.MenuItem;
import android.view.View;
import android.widget.PopupMenu;

import app.model.AlbumItem;
import app.model.ArtistItem;
import app.model.TrackItem;
import app.music.util.MediaUtils;
import app.playlist.ui.AudioConstants;

import music.search.player.mp3player.cut.music.R;

public final class ItemMenuClickListener implements PopupMenu.OnMenuItemClickListener
{
    public final int type;
    public final View.OnClickListener listener;

    public ItemMenuClickListener(int t, View.OnClickListener l)
    {
        type = t;
        this.listener = l;
    }

    @Override
    public final boolean onMenuItemClick(MenuItem item)
    {
        // Action code 0 is passed to both runnable types for "play".
        int i = 0;

        switch (type)
        {

            case 0:
                RowMenuClickListener rl=(RowMenuClickListener)this.listener;
                // The one-element array holds the id of the TrackItem at the listener's row
                // position.
                long[] mSongList = new long[] { ((TrackItem) ((SearchResultsAdapter)rl.adapter).items.get(rl.position)).id };

                switch (item.getItemId()) {
                    case R.id.action_cut:
                        MediaUtils.openAudioEditor(((SearchResultsAdapter) rl.adapter).activity, mSongList[0]);
                        break;
                    // Play and play-all are posted as TrackMenuActionRunnable with codes 0 and 1
                    // rather than run inline.
                    case R.id.action_play:
                        (new Handler()).post(new TrackMenuActionRunnable(ItemMenuClickListener.this, mSongList, i));
                        break;
                    case R.id.action_addtoqueueall:
                        (new Handler()).post(new TrackMenuActionRunnable(ItemMenuClickListener.this, mSongList, 1));
                        break;
                    case R.id.action_addtoqueue:
                        MediaUtils.addToQueue(((SearchResultsAdapter) rl.adapter).activity, mSongList, 3);
                        break;
                    case R.id.action_addtoplaylist:
                        AudioConstants.addToPlaylist(((SearchResultsAdapter) rl.adapter).activity, mSongList);
                        break;
                    case R.id.action_ringtone:
                        MediaUtils.setRingtoneById(((SearchResultsAdapter) rl.adapter).activity, mSongList[0]);
                        break;
                    case R.id.action_delete:
                        MediaUtils.launchFileAccess(((SearchResultsAdapter) rl.adapter).activity, mSongList);
                        break;

                    case R.id.action_search:
                        MediaUtils.shareSongById(((SearchResultsAdapter) rl.adapter).activity, mSongList[0]);
                        break;
                    case R.id.action_send:
                        MediaUtils.shareSongs(((SearchResultsAdapter) rl.adapter).activity, mSongList);
                        break;
                    case R.id.action_details:

                        MediaUtils.showDetails(((SearchResultsAdapter) rl.adapter).activity, mSongList[0], false);
                        break;
                    case R.id.action_playnext:
                        MediaUtils.addToQueue(((SearchResultsAdapter) rl.adapter).activity, mSongList, 2);
                        break;
                    default:
                        break;
                }
                // Returns true even for an item id that matches no case.
                return true;


            default:
                AlbumMenuClickListener al=(AlbumMenuClickListener)this.listener;
                long[] mSongList2;
                // For an album, MediaUtils.albumTrackIds supplies the ids, taking the album id as
                // a string.
                if(al.isAlbum) {
                    mSongList2 = MediaUtils.albumTrackIds(al.adapter.activity, String.valueOf(((AlbumItem) al.adapter.items.get(al.position)).id));
                }else{
                    // For an artist, the selection string is built from the id; artist 7 gives
                    // "artist_id=7".
                    Activity activity = al.adapter.activity;
                    String artistId = String.valueOf(((ArtistItem) al.adapter.items.get(al.position)).id);
                    // song ids of the artist, ordered by track
                    Cursor cursor = MediaUtils.queryMedia(activity, MediaStore.Audio.Media.EXTERNAL_CONTENT_URI, new String[] { "_id" }, "artist_id=" + artistId, null, "track");
                    if (cursor != null) {
                        // The array is sized to the row count and filled by walking forward from
                        // the first row, so an empty result gives a zero-length array.
                        int count = cursor.getCount();
                        mSongList2 = new long[count];
                        cursor.moveToFirst();
                        int idColumn;
                        try {
                            idColumn = cursor.getColumnIndexOrThrow("_id");
                        } catch (IllegalArgumentException e) {
                            idColumn = cursor.getColumnIndexOrThrow("_id");
                        }
                        for (int k = 0; k < count; k++) {
                            mSongList2[k] = cursor.getLong(idColumn);
                            cursor.moveToNext();
                        }
                        // The cursor is closed once the ids are copied, because only the array is
                        // used afterwards.
                        cursor.close();
                    } else {
                        // A null query result falls back to MediaUtils.emptyIds, so the actions
                        // below still get an array.
                        mSongList2 = MediaUtils.emptyIds;
                    }
                }

                if (mSongList2 != null) {

                    // The posted codes map as follows in MenuActionRunnable: play 0 plays the ids,
                    // play-next 1 queues them with mode 2, add-to-queue 2 queues them with mode 3,
                    // and add-to-playlist 3 falls to its default branch and adds them to a
                    // playlist.
                    switch (item.getItemId()) {
                        case R.id.action_play:
                            (new Handler()).post(new MenuActionRunnable(ItemMenuClickListener.this, mSongList2, i));
                            break;
                        case R.id.action_playnext:
                            (new Handler()).post(new MenuActionRunnable(ItemMenuClickListener.this, mSongList2, 1));
                            break;
                        case R.id.action_addtoqueue:
                            (new Handler()).post(new MenuActionRunnable(ItemMenuClickListener.this, mSongList2, 2));
                            break;
                        case R.id.action_addtoplaylist:
                            (new Handler()).post(new MenuActionRunnable(ItemMenuClickListener.this, mSongList2, 3));
                            break;
                        case R.id.action_delete:
                            // Delete and send run directly instead of being posted.
                            MediaUtils.launchFileAccess(al.adapter.activity, mSongList2);
                            break;
                        case R.id.action_send:
                            MediaUtils.shareSongs(al.adapter.activity, mSongList2);
                            break;
                        default:
                            break;
                    }
                }

                return true;


        }
    }


}
