/*
 * Shows album entries in a RecyclerView and lets the user select several of them through a support
 * action mode. onCreate builds the albums and selectedIds lists once, hands both to the adapter,
 * and keeps the fragment across configuration changes, so the lists outlive each view.
 * onViewCreated attaches the adapter and the click handlers, starts a MultiTask load when loaded
 * is false, and reopens the action mode if the saved state recorded one. A "filedel" bus event
 * starts a fresh load. Destroying either the view or the fragment flags the current load task as
 * cancelled.
 */
package app.ui4;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.view.ActionMode;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.Iterator;

import music.search.player.mp3player.cut.music.R;

import org.greenrobot.eventbus.ThreadMode;

import app.drawer.ItemClickHandler;
import app.list.AlbumListAdapter2;
import app.list.AlbumListContract;
import app.music.util.MultiTask;
import app.res.AppUtils;
import app.res.RecyclerListenerHolder;
import app.res.TrackRef;
import app.async.AsyncTaskBase;

public class AlbumsFragment extends BaseFragment implements AlbumListContract {
    public MultiTask loadTask;

    /**
     * Turns each selected position into the trackId of the album at that position, keeping
     * selection order. For example, selectedIds [3, 0] gives the trackId of albums.get(3) and then
     * that of albums.get(0). Every stored position must still be a valid index into albums.
     */
    public static ArrayList<Long> getSelectedNames(AlbumsFragment albumsFragment) {
        ArrayList<Long> arrayList = new ArrayList<>();
        Iterator<Integer> it = albumsFragment.selectedIds.iterator();
        while (it.hasNext()) {
            arrayList.add(albumsFragment.albums.get(it.next()).trackId);
        }
        return arrayList;
    }

    /**
     * Adds position i to selectedIds or takes it out, then shows the new count in the action mode
     * title. The title call dereferences actionMode in both branches, so an action mode must be
     * active. Deselecting any row while select-all is checked clears that flag and invalidates the
     * mode, so its menu is prepared again.
     */
    public static void toggleSelection(AlbumsFragment albumsFragment, int i) {
        if (albumsFragment.selectedIds.contains(i)) {
            // The cast to Object calls remove(Object), which removes the value i. Without it,
            // remove(int) would treat i as an index: with [5, 2] and i = 2, that index is out of
            // range.
            albumsFragment.selectedIds.remove((Object) Integer.valueOf(i));
            if (albumsFragment.selectAllChecked && albumsFragment.actionMode != null) {
                albumsFragment.selectAllChecked = false;
                albumsFragment.actionMode.invalidate();
            }
        } else {
            albumsFragment.selectedIds.add(Integer.valueOf(i));
        }
        albumsFragment.actionMode.setTitle(albumsFragment.selectedIds.size() + " " + albumsFragment.getString(R.string.selected));
    }

    public ArrayList<TrackRef> albums;
    public AlbumListAdapter2 adapter;
    public ArrayList<Integer> selectedIds;
    public ProgressBar progressBar;
    public boolean dirty = false;
    public boolean selectAllChecked = false;
    public ActionMode actionMode;
    public final AlbumActionModeCallback actionModeCallback = new AlbumActionModeCallback(this);

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Keeps this instance, and with it the lists and loadTask, when the activity is recreated.
        setRetainInstance(true);
        this.albums = new ArrayList<TrackRef>();
        this.selectedIds = new ArrayList<Integer>();
        // The adapter is built here, before any view exists, so onViewCreated only has to attach
        // it.
        this.adapter = new AlbumListAdapter2(getActivity(), this.albums, this.selectedIds);
        this.adapter.listener = this;
    }

    @Override
    public final View onCreateView(LayoutInflater layoutInflater, ViewGroup viewGroup, Bundle bundle) {
        View inflate = layoutInflater.inflate(R.layout.fragment_album, viewGroup, false);
        // Makes the root view focusable and gives it focus so that its key listener receives key
        // events.
        inflate.setFocusableInTouchMode(true);
        inflate.requestFocus();
        inflate.setOnKeyListener(new KeyListenerAdapter(this, 2));
        return inflate;
    }

    @Override
    public final void onDestroy() {
        // The load task is flagged in both destroy callbacks because the retained fragment can
        // lose its view without being destroyed.
        AppUtils.setCancelled(this.loadTask);
        super.onDestroy();
    }

    @Override
    public final void onDestroyView() {
        AppUtils.setCancelled(this.loadTask);
        super.onDestroyView();
    }

    @org.greenrobot.eventbus.Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(String str) {
        // Handled only when AppUtils.isFinished approves the current load task, so an event that
        // arrives during a load does not start a second one.
        if (str != null && AppUtils.isFinished(this.loadTask)) {
            if (str.equals("filedel")) {
                AsyncTaskBase asyncTaskBase = this.loadTask;
                // A previous task whose status is not 3 is flagged cancelled before the field is
                // replaced, so that task is not left untracked.
                if (asyncTaskBase != null && asyncTaskBase.status != 3) {
                    asyncTaskBase.cancelled = true;
                }
                this.loadTask = new MultiTask(this);
                this.loadTask.execute(null);
            } else {
                str.equals("thmclr");
            }
        }
    }

    @Override
    public final void onResume() {
        super.onResume();
    }

    @Override
    public final void onSaveInstanceState(Bundle bundle) {
        if (bundle != null) {
            // Records whether an action mode is open so that onViewCreated can reopen it after
            // recreation.
            bundle.putBoolean("actnmd", this.actionMode != null);
        }
        super.onSaveInstanceState(bundle);
    }

    @Override
    public final void onViewCreated(View view, Bundle bundle) {
        RecyclerView recyclerView = view.findViewById(R.id.rv);

        recyclerView.setAdapter(adapter);
        progressBar = view.findViewById(R.id.progressBar2);

        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));

        RecyclerListenerHolder.forView(recyclerView).clickListener = new ItemClickHandler(1, this);
        RecyclerListenerHolder.forView(recyclerView).longClickListener = new AlbumItemSelectListener(this);
        // When loaded is false, any earlier task is flagged cancelled first and then a new
        // MultiTask runs.
        if (!loaded) {
            AsyncTaskBase asyncTaskBase = this.loadTask;
            if (asyncTaskBase != null && asyncTaskBase.status != 3) {
                asyncTaskBase.cancelled = true;
            }
            loadTask = new MultiTask(this);
            loadTask.execute(null);
        }

        // Reopens the action mode that was open when the state was saved, and darkens the action
        // bar in the same way a long press does.
        if (bundle != null && bundle.getBoolean("actnmd", false)) {
            this.actionMode = ((AppCompatActivity) getActivity()).startSupportActionMode(actionModeCallback);
            AppUtils.blackenActionBar(getActivity());
        }
    }
}
