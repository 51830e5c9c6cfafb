/*
 * Lists albums in a grid and lets the user multi-select them through a support action mode.
 * onCreate builds the adapter once around the selection list, and the instance is retained.
 * onViewCreated attaches views, the span count and the click and long-click listeners, then starts
 * the first load through reloadAlbums if nothing is loaded yet. Bus events reload the list after a
 * file deletion or refresh the now-playing highlight, but only once the current load has finished.
 * Sort menu items store a sort key and reload, and whether the action mode was open is saved so it
 * can be reopened after recreation.
 */
package app.ui4;

import android.content.Context;
import android.content.res.Configuration;
import android.os.Bundle;
import android.os.RemoteException;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.view.ActionMode;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;

import music.search.player.mp3player.cut.music.R;

import org.greenrobot.eventbus.ThreadMode;

import app.list.AlbumAdapter;
import app.list.AlbumCallback;
import app.music.util.MediaUtils;
import app.music.util.MultiTask;
import app.music.util.PlaybackService;
import app.res.AppUtils;
import app.res.RecyclerListenerHolder;
import app.ui3.ViewDispatcher;
import app.async.AsyncTaskBase;

public class AlbumFragment2 extends BaseFragment implements AlbumCallback {

	public boolean needsReload = false;
	public TextView warningText;
	public RecyclerView recyclerView;
	public ActionMode actionMode;
	/**
	 * Raw list of boxed Integer adapter positions; the same list object is handed to the adapter
	 * in onCreate, and toggleSelection and the action-mode callback edit it.
	 */
	public ArrayList selectedPositions;

	public AlbumAdapter albumAdapter;
	/**
	 * When set, the next deselection clears it and invalidates the action mode once, so the menu
	 * is prepared again.
	 */
	public boolean pendingInvalidate = false;
	public MultiTask loadTask;
	public ProgressBar progressBar;

	public final ActionModeCallback actionModeCallback = new ActionModeCallback(AlbumFragment2.this);

	/**
	 * The old task is only flagged, not stopped, and loadTask then points at the newest load;
	 * onMessageEvent checks that field to decide whether a load is still running.
	 */
	public final void reloadAlbums() {
		AsyncTaskBase previousTask = loadTask;
		// flag the previous load as cancelled unless it is in state 3
		if (previousTask != null && previousTask.status != 3)
			previousTask.cancelled = true;
		loadTask = new MultiTask(AlbumFragment2.this);
		loadTask.execute(null);
	}

	@Override
	public final void onConfigurationChanged(Configuration configuration) {
		super.onConfigurationChanged(configuration);
		// Portrait phone gets 2 columns, portrait tablet 3, landscape phone 4 and landscape tablet
		// 6; onViewCreated uses the same formula, so keep the two in step. This relies on the
		// view, and so recyclerView, already existing.
		GridLayoutManager gridLayoutManager = (GridLayoutManager) recyclerView.getLayoutManager();
		Context context = getActivity();
		// more columns in landscape and on tablets
		gridLayoutManager.setSpanCount(context.getResources().getBoolean(R.bool.islandscape)
				? context.getResources().getBoolean(R.bool.isTablet) ? 6 : 4
				: context.getResources().getBoolean(R.bool.isTablet) ? 3 : 2);
	}

	@Override
	public final void onCreate(Bundle bundle) {
		super.onCreate(bundle);
		// A retained instance keeps the adapter, the selection list and loadTask across
		// configuration changes, so this setup runs once while onViewCreated reattaches the same
		// adapter to each new view.
		setRetainInstance(true);
		setHasOptionsMenu(true);
		selectedPositions = new ArrayList();

		albumAdapter = new AlbumAdapter(getActivity(), selectedPositions);
		albumAdapter.selectionListener = this;
	}

	@Override
	public final void onCreateOptionsMenu(Menu menu, MenuInflater menuInflater) {
		menuInflater.inflate(R.menu.menu_frag_album, menu);
		super.onCreateOptionsMenu(menu, menuInflater);
	}

	@Override
	public final View onCreateView(LayoutInflater layoutInflater, ViewGroup viewGroup, Bundle bundle) {
		View inflate = layoutInflater.inflate(R.layout.fragment_album, viewGroup, false);
		// The root view must be focusable and focused for the key listener to receive key events.
		inflate.setFocusableInTouchMode(true);
		inflate.requestFocus();
		inflate.setOnKeyListener(new KeyListenerAdapter(AlbumFragment2.this, 0));
		return inflate;
	}

	@Override
	public final void onDestroy() {
		// The load is cancelled here as well as in onDestroyView because a retained fragment can
		// lose its view without being destroyed.
		AppUtils.setCancelled(loadTask);
		super.onDestroy();
	}

	@Override
	public final void onDestroyView() {
		AppUtils.setCancelled(loadTask);
		super.onDestroyView();
	}

	@org.greenrobot.eventbus.Subscribe(threadMode = ThreadMode.MAIN)
	public void onMessageEvent(final String eventType) {
		if (eventType != null) {
			// While a load is running, every event is dropped rather than queued, so a deletion
			// that arrives mid-load does not trigger a second reload.
			if (!AppUtils.isFinished(loadTask))
				return;
			if (eventType.equals("filedel") == true) {
				reloadAlbums();
				return;
			}
			if (eventType.equals("thmclr") == true) {
				return;
			}
			if (eventType.equals("music.search.player.mp3player.cut.music.metachanged") == true) {
				if (albumAdapter != null) {
					PlaybackService service = MediaUtils.playbackService;
					long albumId;
					if (service != null) {
						try {
							// The id falls back to -1 when there is no service or the call throws.
							// notifyDataSetChanged redraws every row because the rows of the old
							// and new playing album are not tracked.
							albumId = service.getAlbumId();
						} catch (Exception e) {
							albumId = -1L;
						}
					} else {
						albumId = -1L;
					}
					albumAdapter.currentPlayingId = albumId;
					albumAdapter.notifyDataSetChanged();
				}
				return;
			}
		}
	}

	@Override
	public final boolean onOptionsItemSelected(MenuItem menuItem) {
		switch (menuItem.getItemId()) {
		case R.id.action_album:
			// Each sort item stores a different key: album and artist use the column names, the
			// default uses "album_key" and song count uses "numsongs".
			MediaUtils.setAlbumSort(getActivity(), "album");
			reloadAlbums();
			return true;

		case R.id.action_artist:
			MediaUtils.setAlbumSort(getActivity(), "artist");
			reloadAlbums();
			return true;

		case R.id.action_defaulto:
			MediaUtils.setAlbumSort(getActivity(), "album_key");
			reloadAlbums();
			return true;

		case R.id.action_songsn:
			MediaUtils.setAlbumSort(getActivity(), "numsongs");
			reloadAlbums();
			return true;

		}
		return false;
	}

	@Override
	public final void onSaveInstanceState(Bundle bundle) {
		if (bundle != null) {
			// Only a flag is saved, not the selection itself; the positions survive in the
			// retained instance.
			bundle.putBoolean("actnmd", actionMode != null);
		}
		super.onSaveInstanceState(bundle);
	}

	@Override
	public final void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		warningText = (TextView) view.findViewById(R.id.txt_warn);
		recyclerView = (RecyclerView) view.findViewById(R.id.rv);
		recyclerView.setAdapter(albumAdapter);

		progressBar = (ProgressBar) view.findViewById(R.id.progressBar2);
		Context context = getActivity();
		int spanCount = context.getResources().getBoolean(R.bool.islandscape)
				? context.getResources().getBoolean(R.bool.isTablet) ? 6 : 4
				: context.getResources().getBoolean(R.bool.isTablet) ? 3 : 2;
		GridLayoutManager gridLayoutManager = new GridLayoutManager(getActivity(), spanCount);
		recyclerView.setLayoutManager(gridLayoutManager);
		// Taps go to the dispatcher and long presses to the selection starter, both bound to this
		// fragment through the view's listener holder.
		RecyclerListenerHolder.forView(recyclerView).clickListener = new ViewDispatcher(27, AlbumFragment2.this);
		RecyclerListenerHolder.forView(recyclerView).longClickListener = new PlaylistSelectionStarter(AlbumFragment2.this);
		// loaded comes from the base class; when it is already true, a recreated view keeps the
		// retained data without reloading.
		if (!loaded)
			reloadAlbums();
		if (savedInstanceState != null) {
			if (savedInstanceState.getBoolean("actnmd", false)) {
				// Reopens the action mode only if it was open when state was saved, reusing the
				// same callback.
				actionMode = ((AppCompatActivity) getActivity()).startSupportActionMode(actionModeCallback);
				AppUtils.blackenActionBar(getActivity());
			}
		}
	}

	/**
	 * Must only be called while actionMode is non-null, because the title is always set on it.
	 * remove((Object) position) removes by value, not by index. With positions 2 and 5 selected,
	 * tapping 5 leaves one entry and the title reads "1" followed by the selected string.
	 */
	public static void toggleSelection(final AlbumFragment2 albumFragment2, final int position) {
		if (albumFragment2.selectedPositions.contains(position)) {
			albumFragment2.selectedPositions.remove((Object) position);
			if (albumFragment2.pendingInvalidate && albumFragment2.actionMode != null) {
				albumFragment2.pendingInvalidate = false;
				albumFragment2.actionMode.invalidate();
			}
		} else {
			albumFragment2.selectedPositions.add((Object) position);
		}
		albumFragment2.actionMode.setTitle((CharSequence) (albumFragment2.selectedPositions.size() + " "+ albumFragment2.getString(R.string.selected)));
	}

}
