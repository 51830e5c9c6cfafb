/*
 * Runs a deferred album or artist menu action, posted by ItemMenuClickListener, on a list of song
 * ids. The listener's own listener must be an AlbumMenuClickListener, whose adapter activity
 * receives each call. Action 0 plays from the first song, 1 and 2 queue the songs with modes 2 and
 * 3, and any other value adds them to a playlist.
 */
package app.list;

import app.music.util.MediaUtils;
import app.playlist.ui.AudioConstants;

public final class MenuActionRunnable implements Runnable
{
    public final int action;
    public final ItemMenuClickListener menuListener;
    public final long[] songIds;

    public MenuActionRunnable(ItemMenuClickListener l,long[] ids,int a){
        action = a;
        menuListener = l;
        songIds = ids;
    }

    @Override
    public final void run() {

        switch (action)
        {
            default:

                AudioConstants.addToPlaylist(((AlbumMenuClickListener)menuListener.listener).adapter.activity, songIds);
                return;
            case 0:

                MediaUtils.playIds((((AlbumMenuClickListener)menuListener.listener).adapter.activity), songIds, 0, false);
                return;
            case 1:

                MediaUtils.addToQueue(((AlbumMenuClickListener)menuListener.listener).adapter.activity,songIds, 2);
                return;
            case 2:

                MediaUtils.addToQueue( ((AlbumMenuClickListener)menuListener.listener).adapter.activity,songIds, 3);
                return;
        }
    }

}
