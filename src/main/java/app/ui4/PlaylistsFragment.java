/*
 * Lists the playlists with drag-to-reorder, a support action mode for selection, and an options
 * menu item that creates a new playlist. The fragment is retained, and the adapter is built once
 * in onCreate. onViewCreated starts a MultiTask load unless dirty is set, and reopens the action
 * mode if one was saved. "filedel" and "playslschnged" bus events reload the list with a new task.
 * Both destroy callbacks flag the running task as cancelled.
 */
package app.ui4;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.view.ActionMode;
import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import music.search.player.mp3player.cut.music.R;

import org.greenrobot.eventbus.ThreadMode;

import drag.DragListener;
import app.list.PlaylistEditAdapter;
import app.music.util.MultiTask;
import app.playlist.ui.AudioConstants;
import app.res.AppUtils;
import app.res.RecyclerListenerHolder;
import app.async.AsyncTaskBase;
import app.ui3.ViewDispatcher;

public class PlaylistsFragment extends BaseFragment implements DragListener {

    @Override
    public final void startDrag(RecyclerView.ViewHolder viewHolder) {
        // Started from a row through the DragListener that was passed to the adapter. It requires
        // itemTouchHelper from onCreateView.
        this.itemTouchHelper.startDrag(viewHolder);
    }

    public MultiTask loadTask;
    public PlaylistEditAdapter adapter;

    public ActionMode actionMode;

    public boolean dirty;
    public ItemTouchHelper itemTouchHelper;
    public final int viewType = 1;
    public final PlaylistActionModeCallback actionModeCallback = new PlaylistActionModeCallback(this);

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setRetainInstance(true);
        setHasOptionsMenu(true);
        // The adapter receives this fragment as its DragListener so that rows can start drags.
        adapter = new PlaylistEditAdapter(getActivity(), this);
    }

    @Override
    public final void onCreateOptionsMenu(Menu menu, MenuInflater menuInflater) {
        // Adds the menu that holds action_new_playlist, which onOptionsItemSelected handles.
        menuInflater.inflate(R.menu.menu_playlist, menu);
        super.onCreateOptionsMenu(menu, menuInflater);
    }

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {


        View contentView = inflater.inflate(R.layout.fragment_album, container, false);

        RecyclerView recyclerView = contentView.findViewById(R.id.rv);
        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        // Taps go to a ViewDispatcher built with code 28, and long presses go to
        // PlaylistItemSelectListener.
        RecyclerListenerHolder.forView(recyclerView).clickListener = new ViewDispatcher(28, this);
        RecyclerListenerHolder.forView(recyclerView).longClickListener = new PlaylistItemSelectListener(this);


        recyclerView.setAdapter(adapter);

        // ItemMoveCallback and the ItemTouchHelper together enable drag-to-reorder on this list.
        ItemTouchHelper.Callback callback = new ItemMoveCallback(adapter);
        itemTouchHelper = new ItemTouchHelper(callback);
        itemTouchHelper.attachToRecyclerView(recyclerView);



        contentView.setFocusableInTouchMode(true);
        contentView.requestFocus();
        // The root view takes focus so that the key listener built with code 8 receives key
        // events.
        contentView.setOnKeyListener(new KeyListenerAdapter(this, 8));

        return contentView;
    }

    @Override
    public final void onDestroy() {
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
        // Only acts when AppUtils.isFinished approves the current task. An unfinished earlier task
        // (status not 3) is flagged cancelled before the new load starts.
        if (str != null && AppUtils.isFinished(this.loadTask)) {
            if (str.equals("filedel") || str.equals("playslschnged")) {
                AsyncTaskBase asyncTaskBase = this.loadTask;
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
    public final boolean onOptionsItemSelected(MenuItem menuItem) {
        // Any other item returns false and is left to other handlers.
        if (menuItem.getItemId() != R.id.action_new_playlist) {
            return false;
        }
        // A null second argument goes to createPlaylist unchanged.
        AudioConstants.createPlaylist(getContext(), null);
        return true;
    }

    @Override
    public final void onSaveInstanceState(Bundle bundle) {
        // Records whether the action mode is open, for onViewCreated to restore.
        bundle.putBoolean("actnmd", this.actionMode != null);
        super.onSaveInstanceState(bundle);
    }

    @Override
    public final void onViewCreated(View view, Bundle bundle) {
        super.onViewCreated(view, bundle);

        // Loads only while dirty is false.
        if (!dirty) {
            AsyncTaskBase asyncTaskBase2 = this.loadTask;
            if (asyncTaskBase2 != null && asyncTaskBase2.status != 3) {
                asyncTaskBase2.cancelled = true;
            }
            this.loadTask = new MultiTask(this);
            this.loadTask.execute(null);
        }

        if (bundle != null) {
            if (bundle.getBoolean("actnmd", false)) {
                this.actionMode = ((AppCompatActivity) getActivity()).startSupportActionMode(this.actionModeCallback);
                AppUtils.blackenActionBar(getActivity());
            }
        }
    }
}
