/*
 * Shared row-click handler for several list fragments. The type given at construction picks the
 * fragment class that the stored fragment is cast to. A mismatched pair therefore throws
 * ClassCastException on the first click. In each branch, an open action mode turns the click into
 * a selection toggle. Otherwise the album list opens a detail screen, and the other lists start
 * playback of their whole cursor from the clicked position.
 */
package app.ui4;

import android.database.Cursor;
import android.view.View;
import android.widget.AdapterView;

import app.music.util.MediaUtils;
import music.search.player.mp3player.cut.music.MainActivity;

public final class ItemClickListener implements AdapterView.OnItemClickListener {
    /**
     * 0 album list, 1 bucket songs, 2 duplicate scan, 3 queue; any other value selects
     * QueueFragment2.
     */
    public final int type;
    public final BaseFragment fragment;

    public ItemClickListener(BaseFragment baseFragment, int i) {
        this.type = i;
        this.fragment = baseFragment;
    }

    @Override
    public final void onItemClick(AdapterView adapterView, View view, int position, long id) {
        int type = this.type;
        BaseFragment fragobj = this.fragment;
        switch (type) {
            case 0:
                AlbumFragment3 albumFragment3 = (AlbumFragment3) fragobj;
                if (albumFragment3.actionMode != null) {
                    AlbumFragment3.toggleSelection(albumFragment3, position);
                } else if (albumFragment3.getActivity() instanceof MainActivity) {
                    MainActivity mainActivity1 = (MainActivity) albumFragment3.getActivity();
                    mainActivity1.showDetailFragment(
                            101, new String[]{String.valueOf(id)});
                }
                return;
            case 1:
                BucketSongsFragment bucketFragment = (BucketSongsFragment) fragobj;
                if (bucketFragment.actionMode != null) {
                    BucketSongsFragment.updateActionTitle(bucketFragment, position);
                } else {
                    // Every id in the cursor is collected and passed with the clicked position.
                    // Tapping the fourth of ten rows therefore plays all ten, starting at index 3.
                    // An empty cursor starts nothing.
                    final Cursor cursor = bucketFragment.adapter.getCursor();
                    if (cursor.getCount() != 0) {
                        final long[] ids = MediaUtils.cursorToIds(cursor);
                        MediaUtils.playIds(bucketFragment.getContext(), ids, position, false);
                    }
                }
                break;
            case 2:
                DuplicateScanFragment duplicateScanFragment = (DuplicateScanFragment) fragobj;
                if (duplicateScanFragment.actionMode != null) {
                    DuplicateScanFragment.toggleSelection(duplicateScanFragment, position);
                } else {
                    final Cursor cursor = duplicateScanFragment.adapter.getCursor();
                    if (cursor.getCount() != 0) {
                        final long[] ids = MediaUtils.cursorToIds(cursor);
                        MediaUtils.playIds(duplicateScanFragment.getContext(), ids, position, false);
                    }
                }
                return;
            case 3:
                QueueFragment queueFragment = (QueueFragment) fragobj;
                // With no adapter, a click on the queue list is ignored.
                if (queueFragment.adapter != null) {
                    if (queueFragment.actionMode != null) {
                        QueueFragment.toggleSelection(queueFragment, position);
                    } else {
                        final Cursor cursor = queueFragment.adapter.getCursor();
                        if (cursor.getCount() != 0) {
                            final long[] ids = MediaUtils.cursorToIds(cursor);
                            MediaUtils.playIds(queueFragment.getContext(), ids, position, false);
                        }
                    }
                    return;
                }
                return;
            default:
                // Unlike the other branches, this list has no selection mode and always starts
                // playback.
                QueueFragment2 queueFragment2 = (QueueFragment2) fragobj;
                if (queueFragment2.adapter != null) {
                    final Cursor cursor = queueFragment2.adapter.getCursor();
                    if (cursor.getCount() != 0) {
                        final long[] ids = MediaUtils.cursorToIds(cursor);
                        MediaUtils.playIds(queueFragment2.getContext(), ids, position, false);
                    }
                }
        }
    }
}
