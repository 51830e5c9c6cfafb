package app.list;

import java.util.ArrayList;

import app.model.TrackItem;
import app.music.util.MediaUtils;

/**
 * Deferred action over a search track row: 0 plays the song, any other value queues every track
 * of the results at the end. menuListener.listener must be a RowMenuClickListener.
 */
public final class TrackMenuActionRunnable implements Runnable {
    public final ItemMenuClickListener menuListener;
    public final long[] songIds;
    public final int action;

    public TrackMenuActionRunnable(ItemMenuClickListener l, long[] ids, int a) {
        menuListener = l;
        songIds = ids;
        action = a;
    }

    @Override
    public final void run() {
        SearchResultsAdapter adapter = (SearchResultsAdapter) ((RowMenuClickListener) menuListener.listener).adapter;
        if (action == 0) {
            MediaUtils.playIds(adapter.activity, songIds, 0, false);
            return;
        }
        ArrayList<Long> ids = new ArrayList<>();
        for (Object item : adapter.items) {
            if (item instanceof TrackItem) {
                ids.add(((TrackItem) item).id);
            }
        }
        long[] all = new long[ids.size()];
        for (int i = 0; i < all.length; i++) {
            all[i] = ids.get(i);
        }
        MediaUtils.addToQueue(adapter.activity, all, 3);
    }
}
