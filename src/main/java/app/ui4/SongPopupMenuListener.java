/*
 * Handles the popup menu for one row of AlbumsFragment. It resolves the row's id to a song id
 * array through MediaUtils.genreTrackIds, then plays, queues, adds to a playlist, shares or opens
 * file access for those songs depending on the clicked item.
 */
package app.ui4;

import android.app.Activity;
import android.view.MenuItem;
import android.widget.PopupMenu;

import app.music.util.MediaUtils;
import app.playlist.ui.AudioConstants;
import music.search.player.mp3player.cut.music.R;

public final class SongPopupMenuListener implements PopupMenu.OnMenuItemClickListener
{
     public final long itemId;
     public final AlbumsFragment fragment;
     public SongPopupMenuListener(AlbumsFragment fragment, long itemId)
     {
         this.fragment = fragment;
         this.itemId = itemId;
     }
          
     
     @Override
      public boolean onMenuItemClick(MenuItem item)
     {
         long[] songs = MediaUtils.genreTrackIds(fragment.getActivity(), itemId);
         // The lookup runs before the switch, so a null result makes every item, even unknown
         // ones, report the click as unhandled.
         if (songs == null) {
             return false;
         }
         switch (item.getItemId()) {
             case R.id.action_play:
                 MediaUtils.playIds(fragment.getContext(), songs, 0, false);
                 return true;
             case R.id.action_playnext:
                 // Play next and add to queue differ only in the mode number passed to addToQueue,
                 // 2 versus 3.
                 MediaUtils.addToQueue(fragment.getContext(), songs, 2);
                 return true;
             case R.id.action_addtoqueue:
                 MediaUtils.addToQueue(fragment.getContext(), songs, 3);
                 return true;
             case R.id.action_addtoplaylist:
                 AudioConstants.addToPlaylist(fragment.getContext(), songs);
                 return true;
             case R.id.action_send:
                 MediaUtils.shareSongs(fragment.getContext(), songs);
                 return true;
             case R.id.action_delete:
                 // The cast needs the fragment's context to be an Activity.
                 MediaUtils.launchFileAccess((Activity)fragment.getContext(), songs);
                 return true;
             default:
                 return false;
         }
     }
}
