/*
 * Runs on a Handler to play tracks whose ids are read from a cursor, starting at a given position.
 * The kind value decides which listener class target is cast to, and so how a Context is reached:
 * 0 for TrackClickListener, 1 for AlbumItemClickListener, anything else for ContextItemHolder. If
 * target is of a different class, the cast throws ClassCastException.
 */
package app.ui4;

import android.database.Cursor;

import app.music.util.MediaUtils;
import app.res.ItemClickListener;

public final class CursorRunnable implements Runnable {
    public final ItemClickListener target;
    public final Cursor cursor;
    public final int position;
    public final int kind;

    public CursorRunnable(ItemClickListener target, Cursor cursor, int position, int kind) {
        this.kind = kind;
        this.target = target;
        this.cursor = cursor;
        this.position = position;
    }

    @Override
    public final void run() {
        switch (this.kind) {
            case 0:
                TrackClickListener tracklistener = ((TrackClickListener) target);
                // The ids come from the whole cursor, and position is the index within them to
                // start from. For example, a click on row 4 plays the full list starting at its
                // fifth id.
                MediaUtils.playIds(tracklistener.fragment.getActivity(), MediaUtils.readIds(cursor), position, false);
                return;
            case 1:
                AlbumItemClickListener albumlistener = ((AlbumItemClickListener) target);
                MediaUtils.playIds(albumlistener.owner.getActivity(), MediaUtils.readIds(cursor), position, false);
                return;
            default:
                ContextItemHolder handler = ((ContextItemHolder) target);
                MediaUtils.playIds(handler.owner.getContext(), MediaUtils.readIds(cursor), position, false);
        }

    }
}
