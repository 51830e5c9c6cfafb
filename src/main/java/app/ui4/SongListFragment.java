/*
 * Shows all songs in a RecyclerView with multi-select and a per-row popup menu. A MultiTask loader
 * fills a CursorListAdapter, and it is restarted when the sort changes or a "filedel" message
 * arrives. The selected positions live in one ArrayList shared with the adapter, so toggles made
 * here show up in the adapter without copying. Row clicks and long clicks are routed through
 * RecyclerListenerHolder to TrackClickListener and TrackLongClickListener. The action mode is run
 * by TrackActionCallback.
 */
package app.ui4;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupMenu;
import android.widget.ProgressBar;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.view.ActionMode;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import org.greenrobot.eventbus.Subscribe;
import app.list.ContextMenuListener;
import app.list.CursorListAdapter;
import app.music.util.MediaUtils;
import app.music.util.MultiTask;
import app.music.util.PlaybackService;
import app.res.AppUtils;
import app.res.RecyclerListenerHolder;

import java.util.ArrayList;

import music.search.player.mp3player.cut.music.R;

import org.greenrobot.eventbus.ThreadMode;

public class SongListFragment extends BaseFragment implements ContextMenuListener {

    /**
     * The current background load, replaced by a new MultiTask on each reload.
     */
    public MultiTask loader;
    public boolean selectAllChecked;
    public ProgressBar progressBar;
    public RecyclerView recyclerView;
    /**
     * List positions, as boxed Integers, of the selected rows; the adapter holds the same
     * instance.
     */
    public ArrayList selected;
    /**
     * Non-null while the selection mode is open.
     */
    public ActionMode actionMode;
    public final TrackActionCallback actionCallback;
    public CursorListAdapter adapter;

    public SongListFragment() {
        super();
        this.actionCallback = new TrackActionCallback(this);
    }

    /**
     * Adds or removes one position and retitles the mode. The mode must be open for the title
     * call.
     */
    public static void toggleSelection(SongListFragment fragment, int position) {
        if (fragment.selected.contains(position)) {
            // The position is boxed so that the element is removed by value, not by index. With
            // selected holding [7, 2], removing position 2 takes out the element 2. remove(2) by
            // index would go past the end of the two-element list.
            fragment.selected.remove(Integer.valueOf(position));
            // Removing a row while select-all is checked clears the flag. invalidate makes the
            // callback set the checkbox again.
            if (fragment.selectAllChecked) {
                if (fragment.actionMode != null) {
                    fragment.selectAllChecked = false;
                    fragment.actionMode.invalidate();
                }
            }
        } else fragment.selected.add(position);
        // With four positions selected, the title becomes "4 " followed by the localized selected
        // label.
        fragment.actionMode.setTitle(fragment.selected.size() + " " + fragment.getString(R.string.selected));
    }

    @Override
    public final void showContextMenu(int position, View anchor) {
        // The popup is anchored to the tapped row's view. TrackMenuListener receives the row
        // position so it can act on that track.
        PopupMenu popupMenu = new PopupMenu(this.getContext(), anchor);
        popupMenu.inflate(R.menu.menu_context_track);
        popupMenu.setOnMenuItemClickListener(new TrackMenuListener(this, position));
        popupMenu.show();
    }

    public final void reloadData() {
        // A previous loader whose status is not 3 is flagged as cancelled, so only the newest load
        // is referenced.
        if (this.loader != null && this.loader.status != 3) {
            this.loader.cancelled = true;
        }
        this.loader = new MultiTask(this);
        this.loader.execute(null);
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.setRetainInstance(true);
        this.setHasOptionsMenu(true);
        // The list is created before the adapter, because the adapter is given this same instance
        // to read selections from.
        this.selected = new ArrayList();
        this.adapter = new CursorListAdapter(this.getActivity(), this.selected);
        // Registering this fragment lets the adapter call showContextMenu for a row.
        this.adapter.contextMenuListener = this;
    }

    @Override
    public final void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        inflater.inflate(R.menu.menu_songs, menu);
        super.onCreateOptionsMenu(menu, inflater);
    }

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The album layout is reused; it must contain the rv RecyclerView and the progressBar2
        // view.
        View rootView = inflater.inflate(R.layout.fragment_album, container, false);
        this.recyclerView = rootView.findViewById(R.id.rv);

        this.recyclerView.setAdapter(this.adapter);
        this.progressBar = rootView.findViewById(R.id.progressBar2);
        LinearLayoutManager layoutManager = new LinearLayoutManager(this.getActivity());
        this.recyclerView.setLayoutManager(layoutManager);
        // Both listeners are stored on the holder obtained for this RecyclerView through forView.
        RecyclerListenerHolder.forView(this.recyclerView).clickListener = new TrackClickListener(this);

        RecyclerListenerHolder.forView(this.recyclerView).longClickListener = new TrackLongClickListener(this);

        // The root view takes focus so that key events reach the KeyListenerAdapter.
        rootView.setFocusableInTouchMode(true);
        rootView.requestFocus();
        rootView.setOnKeyListener(new KeyListenerAdapter(this, 3));
        return rootView;
    }


    @Override
    public final void onDestroy() {
        AppUtils.setCancelled(this.loader);
        super.onDestroy();
    }

    @Override
    public final void onDestroyView() {
        // The loader is also handed to AppUtils.setCancelled on view teardown, since a retained
        // instance skips onDestroy on rotation.
        AppUtils.setCancelled(this.loader);
        super.onDestroyView();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(String message) {
        if (message != null) {
            // Every message is ignored while AppUtils.isFinished reports the loader as still
            // running.
            if (!AppUtils.isFinished(this.loader)) {
                return;
            }

            if (message.equals("filedel")) {
                this.reloadData();
            } else if (message.equals("thmclr")) {

            } else if (message.equals("music.search.player.mp3player.cut.music.metachanged")) {
                if (this.adapter != null) {
                    // The adapter's currentId comes from the playback service. It is -1 when there
                    // is no service or the call throws, which also leaves no row marked as the
                    // current track.
                    PlaybackService service = MediaUtils.playbackService;
                    long currentId;
                    if (service != null) {
                        try {
                            currentId = service.getCurrentId();
                        } catch (Exception e) {
                            currentId = -1L;
                        }
                    } else currentId = -1L;
                    this.adapter.currentId = currentId;
                    this.adapter.notifyDataSetChanged();
                }
            }
        }
    }

    @Override
    public final boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            // Each choice stores its sort column through MediaUtils.setSongSort and reloads.
            // Unknown items return false so other handlers can take them.
            case R.id.action_album:
                MediaUtils.setSongSort(this.getActivity(), "album");
                this.reloadData();
                return true;
            case R.id.action_artist:
                MediaUtils.setSongSort(this.getActivity(), "artist");
                this.reloadData();
                return true;
            case R.id.action_date:
                MediaUtils.setSongSort(this.getActivity(), "date_added");
                this.reloadData();
                return true;
            case R.id.action_defaulto:
                MediaUtils.setSongSort(this.getActivity(), "title_key");
                this.reloadData();
                return true;
            case R.id.action_duration:
                MediaUtils.setSongSort(this.getActivity(), "duration");
                this.reloadData();
                return true;
            case R.id.action_title:
                MediaUtils.setSongSort(this.getActivity(), "title");
                this.reloadData();
                return true;
            default:
                return false;
        }
    }

    @Override
    public final void onSaveInstanceState(Bundle outState) {
        if (outState != null) {
            // Only whether a mode was open is saved; the retained selected list keeps the
            // positions.
            outState.putBoolean("actnmd", this.actionMode != null);
        }
        super.onSaveInstanceState(outState);
    }

    @Override
    public final void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // A load starts only while BaseFragment.loaded is false.
        if (!this.loaded) {
            this.reloadData();
        }
        if (savedInstanceState != null) {
            // A mode that was open before the state was saved is started again with the same
            // callback, and the action bar is darkened.
            if (savedInstanceState.getBoolean("actnmd", false)) {
                this.actionMode = ((AppCompatActivity) this.getActivity())
                        .startSupportActionMode(this.actionCallback);

                AppUtils.blackenActionBar(this.getActivity());
            }
        }

    }
}
