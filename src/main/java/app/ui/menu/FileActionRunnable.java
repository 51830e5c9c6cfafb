/*
 * Runs one deferred action on the file at holder.index in a FileListFragment. The file's path is
 * resolved to media ids and the ids are played, queued or added to a playlist, depending on
 * actionType. holder.target is cast to FileListFragment in every case.
 */
package app.ui.menu;

import com.android.billingclient.api.s_2;

import app.music.util.MediaUtils;
import app.playlist.ui.AudioConstants;
import app.ui4.FileTarget;

public final class FileActionRunnable implements Runnable {

    public final int actionType;
    public final FileTarget holder;

    public FileActionRunnable(FileTarget holder, int actionType) {
        this.actionType = actionType;
        this.holder = holder;
    }

    @Override
    public final void run() {
        s_2 lookup;
        long[] ids;
        switch (this.actionType) {
            case 0:
                // Plays the single resolved id from position 0.
                MediaUtils.playIds( ((FileListFragment)holder.target).getActivity(), MediaUtils.idsForFilePaths( ((FileListFragment)holder.target).getActivity(), new String[] { ((FileListFragment)holder.target).files[holder.index].getAbsolutePath() } ), 0, false);
                break;
            case 1:
                MediaUtils.addToQueue(((FileListFragment)holder.target).getActivity(), MediaUtils.idsForFilePaths( ((FileListFragment)holder.target).getActivity(), new String[] { ((FileListFragment)holder.target).files[holder.index].getAbsolutePath() } ), 2);
                break;
            case 2:
                MediaUtils.addToQueue(((FileListFragment)holder.target).getActivity(), MediaUtils.idsForFilePaths( ((FileListFragment)holder.target).getActivity(), new String[] { ((FileListFragment)holder.target).files[holder.index].getAbsolutePath() } ), 3);
                break;
            case 3:
                // This case queues the long[] that lookupFileIndex returns, not just the one
                // file's id, with queue mode 3.
                lookup = MediaUtils.lookupFileIndex( ((FileListFragment)holder.target).getActivity(), (( FileListFragment)holder.target).files[holder.index]);
                MediaUtils.addToQueue(((FileListFragment)holder.target).getActivity(), (long[])lookup.m, 3);
                break;
            default:
                // Any type other than 0–3 adds the file to a playlist.
                ids = MediaUtils.idsForFilePaths( ((FileListFragment)holder.target).getActivity(), new String[] { ((FileListFragment)holder.target).files[holder.index].getAbsolutePath() } );
                AudioConstants.addToPlaylist( ((FileListFragment)holder.target).getActivity(), ids);
                break;
        }
    }
}
