/*
 * Shows the playback queue as a drag-sortable list with a multi-select mode. A MultiTask loader
 * fills a TrackListAdapter2. EventBus messages for file deletion or queue changes restart the
 * load, and metadata or play-state messages only redraw. A long press opens an action mode run by
 * QueueActionModeCallback. While it is open, row clicks toggle selection; otherwise they play the
 * queue from the clicked row. The options menu clears, saves or shuffles the queue through the
 * playback service.
 */
package app.ui4;

import android.content.Context;
import android.os.Bundle;
import android.os.RemoteException;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.view.ActionMode;

import app.playlist.ui.AudioConstants;
import app.dragsort.DragFlingHost;
import org.greenrobot.eventbus.Subscribe;
import app.list.TrackListAdapter2;
import app.music.util.MediaUtils;
import app.music.util.MultiTask;
import app.res.AppUtils;

import music.search.player.mp3player.cut.music.R;
import music.search.player.mp3player.cut.music.drag.DragSortListView;

import org.greenrobot.eventbus.ThreadMode;

public class QueueFragment extends BaseFragment {
    public static final int SORT_DEFAULT = 0;

    /**
     * Column names of the queue rows: id, title, artist, album id and duration.
     */
    public final String[] projection;


    public TrackListAdapter2 adapter;
    public DragSortListView listView;
    public MultiTask loader;
    public ActionMode actionMode;
    public boolean allowDrag;
    public boolean selectAllChecked;
    public final QueueActionModeCallback actionCallback;

    public QueueFragment() {
        super();
        this.projection = new String[]{
                "_id", "title",
                "artist", "album_id",
                "duration"
        };
        this.allowDrag = true;
        this.selectAllChecked = false;
        this.actionCallback = new QueueActionModeCallback(this);
    }

    /**
     * Flips one row's selection in the adapter. The mode must already be open, because its title
     * is set without a check; both callers ensure it.
     */
    public static void toggleSelection(QueueFragment audioFragment,
                                       int position) {
        if (audioFragment.adapter == null) {
            return;
        }

        // When the adapter's toggleSelection returns false while select-all is checked, the flag
        // is cleared and invalidate makes the callback set the checkbox again.
        if (!audioFragment.adapter.toggleSelection(position) && audioFragment.selectAllChecked) {
            audioFragment.selectAllChecked = false;
            audioFragment.actionMode.invalidate(); // update selectAll state
        }

        // With two rows selected, the title reads "2 " followed by the localized selected label.
        audioFragment.actionMode.setTitle(audioFragment.adapter.getSelectedCount()
                + " " + audioFragment.getString(R.string.selected));
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.setHasOptionsMenu(true);
        // Retaining the instance keeps the adapter and its selection across configuration changes.
        this.setRetainInstance(true);
        this.getArguments();
        adapter = new TrackListAdapter2(this.getContext(),
                1, new String[0], new int[0]);
    }

    @Override
    public final void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        inflater.inflate(R.menu.menu_frag_queue, menu);
        super.onCreateOptionsMenu(menu, inflater);
    }

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        final View rootView = inflater.inflate(R.layout.fragment_drapdrp, container, false);

        // The layout must provide a DragSortListView with the standard android list id.
        listView = rootView.findViewById(android.R.id.list);
        if (adapter != null) {
            listView.setAdapter(this.adapter);
        }

        // Setup onclick listener
        listView.setOnItemClickListener(
                new ItemClickListener(this, 3));

        listView.setOnItemLongClickListener(
                new QueueLongClickListener(this));

        // RemoveListener is given position 0 and this fragment.
        listView.removeListener = new RemoveListener(this, 0);
        new NullDragListener(0);

        // One DragFlingHost serves as both the list's drag controller and its touch listener, so
        // touches reach the drag logic. Drags start from the view with the icon id. Reordering is
        // enabled and removal by drag is disabled.
        DragFlingHost dragFlingHost = new DragFlingHost(listView);
        dragFlingHost.dragHandleId = androidx.media.R.id.icon;
        dragFlingHost.removeEnabled = false;
        dragFlingHost.sortEnabled = true;
        dragFlingHost.dragInitMode = 1;

        listView.dragController = dragFlingHost;
        listView.setOnTouchListener(dragFlingHost);
        listView.dragEnabled = true;
        listView.setDivider(null);

        // The root view takes focus so that key events reach the KeyListenerAdapter.
        rootView.setFocusableInTouchMode(true);
        rootView.requestFocus();
        rootView.setOnKeyListener(new KeyListenerAdapter(this, 10));
        return rootView;
    }


    @Override
    public final void onDestroy() {
        AppUtils.setCancelled(this.loader);
        super.onDestroy();
    }

    @Override
    public final void onDestroyView() {
        // The loader is also handed to AppUtils.setCancelled when only the view goes away, since a
        // retained instance skips onDestroy on rotation.
        AppUtils.setCancelled(this.loader);
        super.onDestroyView();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(String s) {
        if (s != null) {
            // While AppUtils.isFinished reports the loader as running, every message is dropped,
            // including queue changes.
            if (!AppUtils.isFinished(this.loader)) {
                return;
            }

            // "filedel" and queuechanged reload the rows. metachanged and playstatechanged only
            // redraw existing rows. Anything else is ignored.
            if (!s.equals("filedel") && !s.equals("music.search.player.mp3player.cut.music.queuechanged")) {
                if (s.equals("music.search.player.mp3player.cut.music.metachanged")
                        || s.equals("music.search.player.mp3player.cut.music.playstatechanged")) {
                    if (this.adapter != null) {
                        this.adapter.notifyDataSetChanged();
                    }
                }
            } else {

                // A previous loader whose status is not 3 is flagged as cancelled before a new one
                // replaces it.
                if (loader != null && loader.status != 3) {
                    loader.cancelled = true;
                }

                loader = new MultiTask(this);
                loader.execute(null);

            }
        }
    }

    @Override
    public final boolean onOptionsItemSelected(MenuItem item) {
        final int itemId = item.getItemId();
        if (itemId != R.id.action_clear_playlist) {
            if (itemId != R.id.action_save_playlist) {
                if (itemId == R.id.action_shuffle) {
                    final Context context = getContext();
                    try {
                        // The service's current queue is replayed with position -1 and the last
                        // flag true. Any exception, including one from a missing service, is only
                        // logged.
                        MediaUtils.playIds(context,
                                MediaUtils.playbackService.getQueue(), -1,
                                true);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    return true;
                }
                return false;
            } else {
                final Context context = getContext();
                // The saved playlist holds the ids of the rows now in the adapter's cursor, not a
                // fresh read from the service.
                final long[] ids = MediaUtils.cursorToIds(this.adapter.getCursor());
                AudioConstants.createPlaylist(context, ids);
                return true;
            }
        } else {
            try {
                if (MediaUtils.playbackService != null) {
                    // Removing from 0 to Integer.MAX_VALUE covers every index, so the whole queue
                    // goes. Without a service nothing happens, and a RemoteException is dropped
                    // silently.
                    MediaUtils.playbackService.removeTracks(0, Integer.MAX_VALUE);
                }
            } catch (RemoteException e) {
            }
            return true;
        }
    }

    @Override
    public final void onSaveInstanceState(Bundle savedInstanceState) {
        if (savedInstanceState != null) {
            // Only whether a mode was open is saved; onViewCreated reads this flag back.
            savedInstanceState.putBoolean("actnmd", this.actionMode != null);
        }
        super.onSaveInstanceState(savedInstanceState);
    }

    @Override
    public final void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // The initial load runs only while BaseFragment.loaded is false, using the same
        // cancel-and-replace steps as the message handler.
        if (!this.loaded) {

            if (loader != null && loader.status != 3) {
                loader.cancelled = true;
            }

            loader = new MultiTask(this);
            loader.execute(null);

        }

        if (savedInstanceState != null) {
            // The action mode is restarted with the same callback and the action bar is darkened
            // again.
            if (savedInstanceState.getBoolean("actnmd", false)) {
                this.actionMode = ((AppCompatActivity) this.getActivity())
                        .startSupportActionMode(this.actionCallback);
                AppUtils.blackenActionBar(this.getActivity());
            }
        }
    }
}
