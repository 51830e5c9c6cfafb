/*
 * Shows the playback queue in a drag-sortable list and keeps it current. The adapter is created
 * once and survives configuration changes, while the list view is rebuilt each time. Every view
 * creation starts a MultiTask load stored in songLoader. File-deletion or queue-changed events
 * reload the list, while metadata or play-state events only redraw it. The options menu clears,
 * saves or shuffles the queue through MediaUtils.playbackService, and the loader is cancelled when
 * the view or the fragment is destroyed.
 */
package app.ui4;

import android.os.Bundle;
import android.os.RemoteException;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;

import music.search.player.mp3player.cut.music.R;
import music.search.player.mp3player.cut.music.drag.DragSortListView;

import org.greenrobot.eventbus.ThreadMode;

import org.greenrobot.eventbus.Subscribe;
import app.dragsort.DragFlingHost;
import app.list.TrackListAdapter2;
import app.music.util.MediaUtils;
import app.music.util.MultiTask;
import app.playlist.ui.AudioConstants;
import app.res.AppUtils;
import app.async.AsyncTaskBase;

public class QueueFragment2 extends BaseFragment {
  public static final int DEFAULT_INDEX;

  static {
    DEFAULT_INDEX =
        0;
  }

  public final String[] projection =
      new String[] {
        "_id",
        "title",
        "artist",
        "album_id",
        "duration"
      };

  public boolean reloadOnChange = true;

  public TrackListAdapter2 adapter;

  public DragSortListView listView;

  public MultiTask songLoader;

  @Override
  public final void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setHasOptionsMenu(true);
    // Retaining the instance keeps the adapter and songLoader across recreation, which is why the
    // adapter is only built while it is null.
    setRetainInstance(true);
    getArguments();
    if (adapter == null) {
      // The adapter starts with empty column mappings and no cursor. Its rows come from the
      // loader.
      adapter = new TrackListAdapter2(getContext(), 1, new String[] {}, new int[] {});
    }
  }

  @Override
  public final void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
    inflater.inflate(R.menu.menu_frag_queue, menu);
    super.onCreateOptionsMenu(menu, inflater);
  }

  @Override
  public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle dontKnow) {
    View view = inflater.inflate(R.layout.fragment_drapdrp_car, container, false);
    DragSortListView listView = (DragSortListView) view.findViewById(android.R.id.list);
    this.listView = listView;
    if (adapter != null) {
      // Attaching the retained adapter to the new list shows the previous rows right away, before
      // the reload finishes.
      listView.setAdapter(adapter);
    }
    listView.setOnItemClickListener(new ItemClickListener(this, 4));
    listView.removeListener = new RemoveListener(this, 1);
    listView.dropListener = new NullDragListener(1);
    // One controller serves as both the list's drag controller and its touch listener, so both
    // must be assigned. Drags start from the view with the icon id, with sorting on and swipe
    // removal off.
    DragFlingHost controller = new DragFlingHost(listView);
    controller.dragHandleId = androidx.media.R.id.icon;
    controller.removeEnabled = false;
    controller.sortEnabled = true;
    controller.dragInitMode = 1;
    listView.dragController = controller;
    listView.setOnTouchListener(controller);
    this.listView.dragEnabled = true;
    listView.setDivider(null);
    return view;
  }

  @Override
  public final void onDestroy() {
    // The loader is cancelled in both onDestroy and onDestroyView, because a retained fragment can
    // lose its view without being destroyed.
    AppUtils.setCancelled(songLoader);
    super.onDestroy();
  }

  @Override
  public final void onDestroyView() {
    AppUtils.setCancelled(songLoader);
    super.onDestroyView();
  }

  @Subscribe(threadMode = ThreadMode.MAIN)
  public void onMessageEvent(String action) {
    if (action == null) {
      return;
    }
    // An event is dropped unless AppUtils.isFinished reports the current loader done, so a change
    // that arrives during a load does not start another load.
    if (!AppUtils.isFinished(songLoader)) {
      return;
    }
    if (action.equals("filedel")
        || action.equals("music.search.player.mp3player.cut.music.queuechanged")) {
      // Flag a load that has not finished yet as cancelled
      AsyncTaskBase previous = songLoader;
      // A previous loader whose status is not 3 is flagged cancelled before the field is
      // overwritten with a new MultiTask.
      if (previous != null && previous.status != 3) {
        previous.cancelled = true;
      }
      songLoader = new MultiTask(this);
      songLoader.execute(null);
    } else if (action.equals("music.search.player.mp3player.cut.music.metachanged")
        || action.equals("music.search.player.mp3player.cut.music.playstatechanged")) {
      if (adapter != null) {
        // Metadata and play-state changes leave the queue's contents the same, so the rows are
        // only redrawn.
        adapter.notifyDataSetChanged();
      }
    }
  }

  @Override
  public final boolean onOptionsItemSelected(MenuItem menu) {
    int id = menu.getItemId();
    if (id == R.id.action_clear_playlist) {
      try {
        if (MediaUtils.playbackService != null) {
          // The range from 0 to Integer.MAX_VALUE covers the whole queue, whatever its length. A
          // RemoteException is ignored, and the item counts as handled either way.
          MediaUtils.playbackService.removeTracks(0, Integer.MAX_VALUE);
        }
      } catch (RemoteException ignored) {
      }
      return true;
    } else if (id == R.id.action_save_playlist) {
      // The ids are taken from the adapter's current cursor and saved as a new playlist.
      AudioConstants.createPlaylist(getContext(), MediaUtils.cursorToIds(adapter.getCursor()));
      return true;
    } else if (id == R.id.action_shuffle) {
      try {
        // Replays the service's current queue through playIds with -1 and true. If playbackService
        // is null, the resulting exception is caught and logged.
        MediaUtils.playIds(
            getContext(), MediaUtils.playbackService.getQueue(), -1, true);
      } catch (Exception e) {
        e.printStackTrace();
      }
      return true;
    }
    return false;
  }

  @Override
  public final void onViewCreated(View view, Bundle savedInstanceState) {
    super.onViewCreated(view, savedInstanceState);
    // Flag a load that has not finished yet as cancelled
    AsyncTaskBase previous = songLoader;
    // This is the same cancel-and-replace step as in the event handler, so a recreated view always
    // starts a fresh load.
    if (previous != null && previous.status != 3) {
      previous.cancelled = true;
    }
    songLoader = new MultiTask(this);
    songLoader.execute(null);
  }
}
