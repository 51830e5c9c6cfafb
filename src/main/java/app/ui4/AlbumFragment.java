/*
 * Shows the recently added songs as a RecyclerView list fed by a MultiTask loader started from
 * reloadData. The selection is a single list object shared with the CursorListAdapter:
 * toggleSelection edits it, and the adapter draws from it. The instance is retained, so the loaded
 * data, the selection and the adapter survive view rebuilds, and a saved flag reopens an open
 * action mode. Event bus messages reload after a deletion or redraw the playing row after a track
 * change, but only when no load is running.
 */
package app.ui4;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupMenu;
import android.widget.ProgressBar;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.view.ActionMode;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import java.util.ArrayList;

import app.list.ContextMenuListener;
import app.list.CursorListAdapter;
import app.music.util.MediaUtils;
import app.music.util.MultiTask;
import app.res.AppUtils;
import app.res.RecyclerListenerHolder;
import music.search.player.mp3player.cut.music.R;

/**
 * Recently added songs, newest first, loaded by MultiTask type 16. Like SongListFragment: a tap
 * plays the list from that row, a long press starts multi-select over the shared
 * selectedPositions, and a row's menu opens TrackMenuItemClickListener.
 */
public class AlbumFragment extends BaseFragment implements ContextMenuListener {

    public MultiTask loader;
    public CursorListAdapter adapter;
    public ProgressBar progressBar;
    public RecyclerView recyclerView;
    /**
     * The same list object is handed to the adapter in onCreate, so toggles here show up on the
     * next adapter notify.
     */
    public ArrayList selectedPositions;
    public ActionMode actionMode;
    public boolean allSelected;
    /**
     * A single callback instance, used again to restart the action mode in onViewCreated.
     */
    public final AlbumActionModeCallback3 actionModeCallback = new AlbumActionModeCallback3(this);

    /**
     * Adds the position if absent, removes it if present, and shows the count in the action mode.
     */
    public static void toggleSelection(AlbumFragment fragment, int position) {
        if (fragment.selectedPositions.contains(position)) {
            // Integer.valueOf removes the stored value, not the element at that index.
            fragment.selectedPositions.remove(Integer.valueOf(position));
            if (fragment.allSelected && fragment.actionMode != null) {
                fragment.allSelected = false;
                fragment.actionMode.invalidate();
            }
        } else {
            fragment.selectedPositions.add(position);
        }
        // The title step uses actionMode without a null check, so toggling is done only while the
        // action mode is open.
        fragment.actionMode.setTitle(fragment.selectedPositions.size() + " " + fragment.getString(R.string.selected));
    }

    public final void reloadData() {
        if (this.loader != null && this.loader.status != 3) {
            // The old loader's cancelled flag is set unless its status is 3. A new task then
            // replaces it.
            this.loader.cancelled = true;
        }
        this.loader = new MultiTask(this);
        // The (Object[]) cast passes a null argument array rather than an array holding one null.
        this.loader.execute((Object[]) null);
    }

    @Override
    public final void showContextMenu(int position, View anchor) {
        PopupMenu popupMenu = new PopupMenu(this.getContext(), anchor);
        popupMenu.inflate(R.menu.menu_context_track);
        // The listener gets the row position that the chosen menu item acts on.
        popupMenu.setOnMenuItemClickListener(new TrackMenuItemClickListener(this, position));
        popupMenu.show();
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.setRetainInstance(true);
        // Created once per fragment instance, so the retained selection outlives view rebuilds.
        this.selectedPositions = new ArrayList();
        this.adapter = new CursorListAdapter(this.getActivity(), this.selectedPositions);
        // Registers this fragment as the adapter's ContextMenuListener, whose showContextMenu
        // opens the track popup.
        this.adapter.contextMenuListener = this;
    }

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_album, container, false);
        this.recyclerView = rootView.findViewById(R.id.rv);
        this.recyclerView.setLayoutManager(new LinearLayoutManager(this.getActivity()));
        this.recyclerView.setAdapter(this.adapter);
        this.progressBar = rootView.findViewById(R.id.progressBar2);
        // forView returns the same holder for this view, so both listeners land on one holder.
        RecyclerListenerHolder.forView(this.recyclerView).clickListener = new AlbumItemClickListener(this);
        RecyclerListenerHolder.forView(this.recyclerView).longClickListener = new ActionModeStarter(this);
        rootView.setFocusableInTouchMode(true);
        rootView.requestFocus();
        rootView.setOnKeyListener(new KeyListenerAdapter(this, 11));
        return rootView;
    }

    @Override
    public final void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // loaded is inherited from BaseFragment; a retained instance with a new view keeps its
        // data without reloading.
        if (!this.loaded) {
            this.reloadData();
        }
        // Reopens the action mode when it was open when the state was saved.
        if (savedInstanceState != null && savedInstanceState.getBoolean("actnmd", false)) {
            this.actionMode = ((AppCompatActivity) this.getActivity()).startSupportActionMode(this.actionModeCallback);
            AppUtils.blackenActionBar(this.getActivity());
        }
    }

    @Override
    public final void onSaveInstanceState(Bundle outState) {
        outState.putBoolean("actnmd", this.actionMode != null);
        super.onSaveInstanceState(outState);
    }

    @Override
    public final void onDestroyView() {
        // With a retained instance the view can go while the fragment stays, so the loader is
        // cancelled both here and in onDestroy.
        AppUtils.setCancelled(this.loader);
        super.onDestroyView();
    }

    @Override
    public final void onDestroy() {
        AppUtils.setCancelled(this.loader);
        super.onDestroy();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(String message) {
        // Messages arriving while the loader is still running, as judged by AppUtils.isFinished,
        // are dropped.
        if (message == null || !AppUtils.isFinished(this.loader)) {
            return;
        }
        if (message.equals("filedel")) {
            this.reloadData();
        } else if (message.equals("music.search.player.mp3player.cut.music.metachanged") && this.adapter != null) {
            // -1 stands for no current track when the service is absent or the call throws.
            long currentId = -1L;
            try {
                if (MediaUtils.playbackService != null) {
                    currentId = MediaUtils.playbackService.getCurrentId();
                }
            } catch (Exception e) {
                currentId = -1L;
            }
            this.adapter.currentId = currentId;
            // A full redraw, since the playing row may be anywhere in the list.
            this.adapter.notifyDataSetChanged();
        }
    }
}
