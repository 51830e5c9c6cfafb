/*
 * Shows the tracks of one playlist, whose id comes from the "playlistId" argument (0 if it is
 * absent). Rows can be reordered by dragging through an ItemTouchHelper. A support action mode
 * handles selection. reload() replaces any running MultiTask with a new one; it runs when the view
 * is created while dirty is false, and again on "filedel" or "playslschnged" bus events.
 * PlaylistDetailsCallback posts "playslschnged" after it removes entries, so removals refresh this
 * list. Both destroy callbacks flag the load task as cancelled.
 */
package app.ui4;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.view.ActionMode;
import androidx.preference.PreferenceManager;
import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import music.search.player.mp3player.cut.music.R;

import org.greenrobot.eventbus.ThreadMode;

import drag.DragListener;
import app.drawer.ItemClickHandler;
import app.list.TrackListAdapter;
import app.music.util.MultiTask;
import app.res.AppUtils;
import app.res.RecyclerListenerHolder;
import app.async.AsyncTaskBase;

public class PlaylistDetailFragment extends BaseFragment implements DragListener {

    @Override
    public final void startDrag(RecyclerView.ViewHolder viewHolder) {
        // Called through DragListener, for example from a drag handle in a row. It only works
        // after onCreateView has created itemTouchHelper.
        this.itemTouchHelper.startDrag(viewHolder);
    }

    /**
     * Flags an unfinished task (status not 3) as cancelled before replacing it, so only the newest
     * task is referenced by loadTask.
     */
    public final void reload() {
        AsyncTaskBase asyncTaskBase = this.loadTask;
        if (asyncTaskBase != null && asyncTaskBase.status != 3) {
            asyncTaskBase.cancelled = true;
        }
        MultiTask task = this.loadTask = new MultiTask(this);
        task.execute(null);
    }

    public long playlistId;
    public MultiTask loadTask;
    public TrackListAdapter adapter;
    public ActionMode actionMode;

    public boolean dirty;
    public ItemTouchHelper itemTouchHelper;
    public final PlaylistDetailsCallback actionModeCallback = new PlaylistDetailsCallback(this);
    public TextView warningText;

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The retained instance keeps the adapter, playlistId and loadTask when the activity is
        // recreated.
        setRetainInstance(true);
        setHasOptionsMenu(true);

        Bundle args = getArguments();

        if (args != null) {
            this.playlistId = args.getLong("playlistId", 0);
        }
        PreferenceManager.getDefaultSharedPreferences(getContext());

        // Passing this gives the adapter a DragListener, so a row can call startDrag.
        adapter = new TrackListAdapter(getActivity(), this);
    }

    @Override
    public final void onCreateOptionsMenu(Menu menu, MenuInflater menuInflater) {
        super.onCreateOptionsMenu(menu, menuInflater);
    }

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {


        View contentView = inflater.inflate(R.layout.fragment_album, container, false);

        RecyclerView recyclerView = contentView.findViewById(R.id.rv);
        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        RecyclerListenerHolder.forView(recyclerView).clickListener = new ItemClickHandler(2, this);
        // The long-click listener starts the action mode, and the click handler built with code 2
        // handles plain taps.
        RecyclerListenerHolder.forView(recyclerView).longClickListener = new PlaylistDetailLongClickListener(this);

        warningText = contentView.findViewById(R.id.txt_warn);

        recyclerView.setAdapter(adapter);

        // PlaylistTouchCallback allows only vertical drags, and attaching it to the list enables
        // the drag gestures.
        ItemTouchHelper.Callback callback = new PlaylistTouchCallback(adapter);
        itemTouchHelper = new ItemTouchHelper(callback);
        itemTouchHelper.attachToRecyclerView(recyclerView);



        contentView.setFocusableInTouchMode(true);
        contentView.requestFocus();
        // The root view takes focus so that the key listener built with code 9 receives key
        // events.
        contentView.setOnKeyListener(new KeyListenerAdapter(this, 9));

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
        if (str != null && AppUtils.isFinished(this.loadTask)) {
            // "playslschnged" is the event that PlaylistDetailsCallback posts after it deletes
            // entries.
            if (str.equals("filedel") || str.equals("playslschnged")) {
                reload();
            } else {
                str.equals("thmclr");
            }
        }
    }

    @Override
    public final void onSaveInstanceState(Bundle bundle) {
        // Saves whether the action mode is open, and onViewCreated reads the flag back.
        bundle.putBoolean("actnmd", this.actionMode != null);
        super.onSaveInstanceState(bundle);
    }

    @Override
    public final void onViewCreated(View view, Bundle bundle) {
        super.onViewCreated(view, bundle);

        // Loads unless dirty is set.
        if (!dirty) {
            reload();
        }

        if (bundle != null) {
            if (bundle.getBoolean("actnmd", false)) {
                this.actionMode = ((AppCompatActivity) getActivity()).startSupportActionMode(this.actionModeCallback);
                AppUtils.blackenActionBar(getActivity());
            }
        }
    }
}
