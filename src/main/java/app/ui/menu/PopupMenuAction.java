/*
 * Runs one popup-menu action for the owner's path. The path is resolved with
 * MediaUtils.idsForPaths, then actionType chooses play (0), queue mode 2 (1), queue mode 3 (2) or
 * add to playlist (any other value).
 */
package app.ui.menu;

import app.music.util.MediaUtils;
import app.playlist.ui.AudioConstants;

public final class PopupMenuAction implements Runnable {

    public final int actionType;
    public final PopupMenuItemListener owner;

    public PopupMenuAction(PopupMenuItemListener owner, int type) {
        this.actionType = type;
        this.owner = owner;
    }

    @Override
    public final void run() {
        long[] ids;
        switch (this.actionType) {
            case 0:
                // Every case resolves ids again with the same lookup, so the result reflects the
                // media store at run time, not at click time.
                ids = MediaUtils.idsForPaths(owner.fragment.getActivity(), new String[]{owner.path});
                MediaUtils.playIds(owner.fragment.getActivity(), ids,  0, false);
                break;
            case 1:
                ids = MediaUtils.idsForPaths(owner.fragment.getActivity(), new String[]{owner.path});
                MediaUtils.addToQueue(owner.fragment.getActivity(), ids, 2);
                break;
            case 2:
                ids = MediaUtils.idsForPaths(owner.fragment.getActivity(), new String[]{owner.path});
                MediaUtils.addToQueue(owner.fragment.getActivity(), ids, 3);
                break;
            default:
                ids = MediaUtils.idsForPaths(owner.fragment.getActivity(), new String[]{owner.path});
                AudioConstants.addToPlaylist(owner.fragment.getActivity(), ids);
                break;
        }
    }
}
