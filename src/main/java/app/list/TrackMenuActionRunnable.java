package app.list;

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
        java.util.ArrayList<Long> ids = new java.util.ArrayList<>();
        for (Object item : adapter.items) {
            if (item instanceof app.model.TrackItem) {
                ids.add(((app.model.TrackItem) item).id);
            }
        }
        long[] all = new long[ids.size()];
        for (int i = 0; i < all.length; i++) {
            all[i] = ids.get(i);
        }
        MediaUtils.addToQueue(adapter.activity, all, 3);
    }
}
