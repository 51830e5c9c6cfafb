/*
 * Lists artists in a vertical list and supports multi-select through an action mode driven by
 * ArtistSelectModeCallback. onCreate builds the adapter once around a selection list, and the
 * instance is retained. onCreateView wires the list, the layout manager, ArtistItemClickListener
 * and ArtistSelectionStarter, and onViewCreated starts the first load and reopens a saved action
 * mode. Loads go through reloadArtists, which replaces loadTask. Bus events reload after deletions
 * or update the playing-artist highlight, but only once the current load is finished, and the sort
 * menu stores a key and then reloads.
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
import android.widget.ProgressBar;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.view.ActionMode;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;

import music.search.player.mp3player.cut.music.R;

import org.greenrobot.eventbus.ThreadMode;

import app.list.ArtistAdapter;
import app.list.ArtistCallback;
import app.music.util.MediaUtils;
import app.music.util.MultiTask;
import app.music.util.PlaybackService;
import app.res.AppUtils;
import app.res.RecyclerListenerHolder;
import app.async.AsyncTaskBase;

public class ArtistFragment extends BaseFragment implements ArtistCallback {


    public MultiTask loadTask;
    public RecyclerView recyclerView;
    public boolean needsReload = false;
    public ArtistAdapter artistAdapter;
    /**
     * Boxed Integer positions shared by reference with the adapter, the click listeners and the
     * action-mode callback; that callback clears the list when selection mode ends.
     */
    public ArrayList selectedPositions;
    public ActionMode actionMode;
    /**
     * When set, the next deselection clears it and invalidates the action mode;
     * ArtistSelectModeCallback also mirrors it into the select-all checkbox.
     */
    public boolean pendingInvalidate = false;
    public ProgressBar progressBar;
    public final ArtistSelectModeCallback actionModeCallback = new ArtistSelectModeCallback(this);

    /**
     * The previous task is flagged cancelled instead of being stopped, and loadTask always ends up
     * referring to the latest load, which onMessageEvent and the destroy callbacks rely on.
     */
    public final void reloadArtists() {
        AsyncTaskBase previousTask = loadTask;
        // flag the previous load as cancelled unless it is in state 3
        if (previousTask != null && previousTask.status != 3)
            previousTask.cancelled = true;
        loadTask = new MultiTask(ArtistFragment.this);
        loadTask.execute(null);
    }

    @Override
    public final void onCreate( final Bundle bundle) {
        super.onCreate(bundle);
        // Retaining the instance keeps the adapter, the selection and the running task across
        // configuration changes, while onCreateView rebuilds the views around them.
        setRetainInstance(true);
        setHasOptionsMenu(true);
        selectedPositions = new ArrayList();
        artistAdapter = new ArtistAdapter(getActivity(), selectedPositions);
        artistAdapter.selectionListener = this;
    }

    @Override
    public final void onCreateOptionsMenu(final Menu menu, final MenuInflater menuInflater) {
        menuInflater.inflate(R.menu.menu_frag_artist, menu);
        super.onCreateOptionsMenu(menu, menuInflater);
    }

    @Override
    public final View onCreateView(final LayoutInflater layoutInflater, final ViewGroup viewGroup, final Bundle bundle) {
        final View inflate = layoutInflater.inflate(R.layout.fragment_folder, viewGroup, false);
        recyclerView = (RecyclerView) inflate.findViewById(R.id.recyclerview_folder);
        recyclerView.setAdapter(artistAdapter);
        progressBar = (ProgressBar) inflate.findViewById(R.id.progressBar2);
        final LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this.getActivity());
        recyclerView.setLayoutManager(linearLayoutManager);
        RecyclerListenerHolder.forView(recyclerView).clickListener = new ArtistItemClickListener(this);
        RecyclerListenerHolder.forView(recyclerView).longClickListener = new ArtistSelectionStarter(this);
        // Focus is required for the key listener set below to receive key presses.
        inflate.setFocusableInTouchMode(true);
        inflate.requestFocus();
        inflate.setOnKeyListener(new KeyListenerAdapter(this, 1));
        return inflate;
    }

    @Override
    public final void onDestroy() {
        // onDestroyView cancels too, since a retained fragment can drop its view long before
        // onDestroy.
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
            // Events that arrive while a load is still running are ignored, not deferred.
            if (!AppUtils.isFinished(loadTask)) {
                return;
            }
            if (eventType.equals("filedel")) {
                reloadArtists();
                return;
            }
            if (eventType.equals("thmclr")) {
                return;
            }
            if (eventType.equals("music.search.player.mp3player.cut.music.metachanged")) {
                if (artistAdapter != null) {
                    PlaybackService service = MediaUtils.playbackService;
                    long artistId;
                    if (service != null) {
                        try {
                            // A RemoteException from the service, or no service at all, gives -1,
                            // and every row is then redrawn against the new currentPlayingId.
                            artistId = service.getArtistId();
                        } catch (RemoteException e) {
                            artistId = -1L;
                        }
                    } else {
                        artistId = -1L;
                    }
                    artistAdapter.currentPlayingId = artistId;
                    artistAdapter.notifyDataSetChanged();
                }
            }
        }
    }

    @Override
    public final boolean onOptionsItemSelected(final MenuItem menuItem) {
        switch (menuItem.getItemId()) {
            case R.id.action_artist:
                // Name sorting uses "artist", the default uses "artist_key" and song count uses
                // "number_of_tracks"; any other item is left to other handlers by returning false.
                MediaUtils.setArtistSort(this.getActivity(), "artist");
                this.reloadArtists();
                return true;
            case R.id.action_defaulto:
                MediaUtils.setArtistSort(this.getActivity(), "artist_key");
                this.reloadArtists();
                return true;
            case R.id.action_songsn:
                MediaUtils.setArtistSort(this.getActivity(), "number_of_tracks");
                this.reloadArtists();
                return true;
            default:
                return false;
        }
    }

    @Override
    public final void onSaveInstanceState(final Bundle bundle) {
        if (bundle != null) {
            // Stores only whether selection mode was active; the selected positions themselves
            // live on in the retained instance.
            bundle.putBoolean("actnmd", this.actionMode != null);
        }
        super.onSaveInstanceState(bundle);
    }

    @Override
    public final void onViewCreated(final View view, final Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // loaded belongs to the base class, so a retained fragment that already has data does not
        // reload when its view is recreated.
        if (!loaded) {
            reloadArtists();
        }
        if (savedInstanceState != null && savedInstanceState.getBoolean("actnmd", false)) {
            this.actionMode = ((AppCompatActivity)this.getActivity()).startSupportActionMode(this.actionModeCallback);
            AppUtils.blackenActionBar(this.getActivity());
        }
    }


    /**
     * actionMode must be non-null, because the title is always updated. Integer.valueOf makes
     * remove call remove(Object), which deletes the entry equal to position rather than the
     * element at that index. Selecting 4 in an empty list sets the title to "1" plus the selected
     * string.
     */
    public static void toggleSelection(final ArtistFragment artistFragment, final int position) {
        if (artistFragment.selectedPositions.contains(position)) {
            artistFragment.selectedPositions.remove(Integer.valueOf(position));
            if (artistFragment.pendingInvalidate && artistFragment.actionMode != null) {
                artistFragment.pendingInvalidate = false;
                artistFragment.actionMode.invalidate();
            }
        } else {
            artistFragment.selectedPositions.add(Integer.valueOf(position));
        }

        artistFragment.actionMode.setTitle(artistFragment.selectedPositions.size() + " " + artistFragment.getString(R.string.selected));
    }


}
