/*
 * Lists one folder's videos in a RecyclerView filled by a background MultiTask, which reload
 * starts with the bucket id and which fills the shared adapter. Taps and long presses arrive
 * through RecyclerListenerHolder. While actionMode is non-null, a tap toggles a row in
 * adapter.selectedItems; otherwise it plays the whole list of paths. The contextual menu hands the
 * selected paths to MediaUtils.handleMenuAction, and ending the mode clears the selection. A
 * "filedel" string on the event bus reloads the list once the previous load has finished.
 */
package app.videofolders;

import android.database.Cursor;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.view.ActionMode;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import java.util.ArrayList;

import actions.BaseDialogFragment;
import app.listing.VideoAdapter;
import app.listing.VideoClickListener;
import app.media.MediaUtils;
import app.music.util.MultiTask;
import app.res.AppUtils;
import app.res.RecyclerListenerHolder;
import app.ui4.BaseFragment;
import app.ui4.KeyListenerAdapter;
import music.search.player.mp3player.cut.music.R;
import music.search.player.mp3player.cut.music.video.listing.VideoItem;

/**
 * The videos of one folder (argument "bucketname", the bucket id), newest first. A tap plays the
 * list from that video; a long press starts selecting videos to play, share or delete.
 */
public class SubtitleDetailFragment extends BaseFragment implements VideoClickListener {
    /**
     * Created once in onCreate and kept with the retained instance, so its items and selection
     * outlive a rebuild of the view.
     */
    public VideoAdapter adapter;
    public RecyclerView recyclerView;
    public View loadingView;
    public String bucketId;
    /**
     * The load in flight, if any; reload and onDestroyView cancel it before it is replaced or its
     * view goes away.
     */
    public MultiTask loadTask;
    /**
     * Set by the first long press and cleared in onDestroyActionMode; whether it is null decides
     * if a tap selects or plays.
     */
    public ActionMode actionMode;

    /**
     * The videos of a MediaStore video cursor, which it closes.
     */
    public static ArrayList loadVideosFromCursor(SubtitleDetailFragment fragment, Cursor cursor) {
        ArrayList<VideoItem> list = new ArrayList<>();
        // A null cursor yields an empty list, and there is nothing to close.
        if (cursor == null) return list;
        try {
            // Each column index is looked up once before the loop; a missing column throws, and
            // the finally block still closes the cursor.
            int id = cursor.getColumnIndexOrThrow("_id");
            int name = cursor.getColumnIndexOrThrow("_display_name");
            int duration = cursor.getColumnIndexOrThrow("duration");
            int data = cursor.getColumnIndexOrThrow("_data");
            int added = cursor.getColumnIndexOrThrow("date_added");
            while (cursor.moveToNext()) {
                // The duration is turned into display text here, so the item holds the formatted
                // string, while date_added is kept as the cursor's string.
                list.add(new VideoItem(cursor.getLong(id), cursor.getString(name), MediaUtils.formatDuration(cursor.getLong(duration)),
                        cursor.getString(data), cursor.getString(added)));
            }
        } finally {
            cursor.close();
        }
        return list;
    }

    /**
     * Flips row i in the adapter's selection: a selected row is deleted and an unselected one is
     * put as true, so the size of selectedItems is the selected count. Only row i is redrawn.
     */
    public static void toggleSelection(SubtitleDetailFragment fragment, int i) {
        if (fragment.adapter.selectedItems.get(i)) fragment.adapter.selectedItems.delete(i);
        else fragment.adapter.selectedItems.put(i, true);
        fragment.adapter.notifyItemChanged(i);
        // The title changes only while the mode exists; for example, three selected rows give "3 "
        // followed by the selected string.
        if (fragment.actionMode != null) {
            fragment.actionMode.setTitle(fragment.adapter.selectedItems.size() + " " + fragment.getString(R.string.selected));
        }
    }

    /**
     * Cancels any earlier load before the new task starts, with the bucket id as its only
     * argument.
     */
    public final void reload() {
        AppUtils.setCancelled(loadTask);
        loadTask = new MultiTask(this);
        loadTask.execute(new String[]{bucketId});
    }

    /**
     * Every video's path, in list order.
     */
    public final ArrayList<String> allPaths() {
        ArrayList<String> paths = new ArrayList<>();
        if (adapter.items != null) {
            for (VideoItem item : adapter.items) paths.add(item.path);
        }
        return paths;
    }

    /**
     * Collects the paths of the selected rows in the order selectedItems holds its keys.
     */
    public final ArrayList<String> selectedPaths() {
        ArrayList<String> paths = new ArrayList<>();
        for (int i = 0; i < adapter.selectedItems.size(); i++) {
            VideoItem item = adapter.getItem(adapter.selectedItems.keyAt(i));
            // A key whose row getItem no longer returns is skipped instead of adding a null path.
            if (item != null) paths.add(item.path);
        }
        return paths;
    }

    public final ActionMode.Callback actionModeCallback = new ActionMode.Callback() {
        @Override
        public boolean onCreateActionMode(ActionMode mode, Menu menu) {
            mode.getMenuInflater().inflate(R.menu.menu_video_actions, menu);
            return true;
        }

        @Override
        public boolean onPrepareActionMode(ActionMode mode, Menu menu) {
            // Returning false reports that the menu needed no update.
            return false;
        }

        @Override
        public boolean onActionItemClicked(ActionMode mode, MenuItem item) {
            // The action runs on the selected paths before finish, because finishing calls
            // onDestroyActionMode, which clears the selection.
            MediaUtils.handleMenuAction(getActivity(), selectedPaths(), item.getItemId(), null);
            mode.finish();
            return true;
        }

        @Override
        public void onDestroyActionMode(ActionMode mode) {
            // Clearing the field makes the next tap play again instead of toggling, and the full
            // redraw removes every selection highlight.
            actionMode = null;
            adapter.selectedItems.clear();
            adapter.notifyDataSetChanged();
        }
    };

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Retaining the instance keeps adapter, loadTask and bucketId across configuration
        // changes.
        setRetainInstance(true);
        Bundle args = getArguments();
        // With no arguments, bucketId stays null and the load is started with a null id.
        bucketId = args != null ? args.getString("bucketname") : null;
        adapter = new VideoAdapter();
        adapter.listener = this;
    }

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_album, container, false);
        recyclerView = view.findViewById(R.id.rv);
        loadingView = view.findViewById(R.id.progressBar2);
        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        recyclerView.setAdapter(adapter);
        // In selection mode a tap toggles the row; otherwise every path in the list is handed
        // over, with the tapped position as the start.
        RecyclerListenerHolder.forView(recyclerView).clickListener = (position, row) -> {
            if (actionMode != null) {
                toggleSelection(this, position);
            } else {
                MediaUtils.playVideos(getActivity(), allPaths(), position);
            }
        };
        // The first long press opens the selection mode and then also selects the pressed row.
        RecyclerListenerHolder.forView(recyclerView).longClickListener = position -> {
            if (actionMode == null) {
                actionMode = ((AppCompatActivity) getActivity()).startSupportActionMode(actionModeCallback);
            }
            toggleSelection(this, position);
            return true;
        };
        // The root view takes focus so that the key listener set below receives key events.
        view.setFocusableInTouchMode(true);
        view.requestFocus();
        view.setOnKeyListener(new KeyListenerAdapter(this, 13));
        // A load starts only while the inherited loaded flag is false.
        if (!loaded) reload();
        return view;
    }

    @Override
    public final void onMenuClick(int position, View anchor) {
        // The row menu acts on that one video, so only its path goes to the actions dialog; a
        // position with no item does nothing.
        VideoItem item = adapter.getItem(position);
        if (item == null) return;
        ArrayList<String> paths = new ArrayList<>();
        paths.add(item.path);
        BaseDialogFragment.newInstance(paths).show(getParentFragmentManager(), "actions");
    }

    @Override
    public final void onDestroyView() {
        // Cancels the running load when the view is torn down, before the base class handles it.
        AppUtils.setCancelled(loadTask);
        super.onDestroyView();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(String event) {
        // Other strings are ignored, and a "filedel" that arrives while a load is still running is
        // dropped rather than starting a second load; PostedAction kind 12 posts this string.
        if ("filedel".equals(event) && AppUtils.isFinished(loadTask)) reload();
    }
}
