/*
 * Lists the video folders in a RecyclerView from a MultiTask load. buildAlbumList turns the
 * MediaStore video rows into one DirectoryItem per bucket. Selection lives in the adapter's
 * selectedItems, keyed by row position. toggleSelection edits it, selectedPaths turns it into
 * video paths for the action mode's menu, and ending the mode clears it. videoPaths queries one
 * folder's videos and serves both the selection and a row's own menu dialog. A "filedel" event
 * reloads only when the previous load has finished.
 */
package app.videofolders;

import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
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
import java.util.LinkedHashMap;

import actions.BaseDialogFragment;
import app.drawer.ItemClickHandler;
import app.listing.DirectoryAdapter;
import app.listing.DirectoryClickListener;
import app.media.MediaUtils;
import app.music.util.MultiTask;
import app.res.AppUtils;
import app.res.RecyclerListenerHolder;
import app.ui4.BaseFragment;
import app.ui4.KeyListenerAdapter;
import model.DirectoryItem;
import music.search.player.mp3player.cut.music.R;

/**
 * The videos tab: the device's video folders (MediaStore buckets) with their video count and a
 * mark for new videos. A tap opens the folder's list (ItemClickHandler kind 3); a long press
 * starts selecting folders, whose videos can then be played, shared or deleted together.
 */
public class AlbumFragment extends BaseFragment implements DirectoryClickListener {
    /**
     * Made once in onCreate and given this fragment as its click listener. Its selectedItems holds
     * the selection.
     */
    public DirectoryAdapter adapter;
    public RecyclerView recyclerView;
    public View loadingView;
    /**
     * true until the first load has shown the loading view.
     */
    public boolean loadingPending = true;
    /**
     * Replaced by each reload and cancelled whenever the view is destroyed.
     */
    public MultiTask loadTask;
    public ActionMode actionMode;

    /**
     * Groups the video rows (bucket_id, bucket_display_name, datetaken, _data) into folders, in
     * the cursor's order, and closes the cursor. A folder is new when one of its videos was taken
     * in the last three days.
     */
    public static ArrayList buildAlbumList(AlbumFragment fragment, Cursor cursor) {
        ArrayList list = new ArrayList();
        if (cursor == null) return list;
        LinkedHashMap<String, DirectoryItem> folders = new LinkedHashMap<>();
        // Three days before now, in milliseconds (3 × 86,400,000 = 259,200,000). Any video taken
        // after that marks its folder as new.
        long newSince = System.currentTimeMillis() - 3 * 86400000L;
        try {
            while (cursor.moveToNext()) {
                String bucketId = cursor.getString(0);
                // Example: cursor rows with buckets A, A, B yield A with count 2 and B with count
                // 1. The first row of each bucket supplies its name and firstPath.
                DirectoryItem item = folders.get(bucketId);
                if (item == null) {
                    item = new DirectoryItem(bucketId, cursor.getString(1));
                    item.firstPath = cursor.getString(3);
                    folders.put(bucketId, item);
                }
                item.videoCount++;
                if (cursor.getLong(2) > newSince) item.hasNew = true;
            }
        } finally {
            // The cursor is closed even when reading a row throws.
            cursor.close();
        }
        // LinkedHashMap keeps insertion order, so folders appear in the order their first rows
        // came in the cursor.
        list.addAll(folders.values());
        return list;
    }

    /**
     * Adds position i to the selection or removes it, and shows the count as the mode's title.
     */
    public static void toggleSelection(AlbumFragment fragment, int i) {
        // A position that is present gets deleted, not set to false, so size() counts only
        // selected rows.
        if (fragment.adapter.selectedItems.get(i)) fragment.adapter.selectedItems.delete(i);
        else fragment.adapter.selectedItems.put(i, true);
        // Only the toggled row is redrawn.
        fragment.adapter.notifyItemChanged(i);
        // With no action mode there is no title to update, but the toggle still happens.
        if (fragment.actionMode != null) {
            fragment.actionMode.setTitle(fragment.adapter.selectedItems.size() + " " + fragment.getString(R.string.selected));
        }
    }

    /**
     * The paths of the videos in one folder, newest first.
     */
    public static ArrayList<String> videoPaths(Context context, String bucketId) {
        ArrayList<String> paths = new ArrayList<>();
        // The folder key is bound as a selection argument rather than joined into the query text.
        Cursor cursor = app.music.util.MediaUtils.queryMedia(context, MediaStore.Video.Media.EXTERNAL_CONTENT_URI, new String[]{"_data"},
                "bucket_id = ?", new String[]{bucketId}, "date_added DESC ");
        if (cursor != null) {
            while (cursor.moveToNext()) paths.add(cursor.getString(0));
            cursor.close();
        }
        return paths;
    }

    public final void reload() {
        // The previous task is cancelled before a new one replaces it, so two loads do not run
        // side by side.
        AppUtils.setCancelled(loadTask);
        loadTask = new MultiTask(this);
        loadTask.execute((Object[]) null);
    }

    /**
     * The videos of the selected folders.
     */
    public final ArrayList<String> selectedPaths() {
        ArrayList<String> paths = new ArrayList<>();
        for (int i = 0; i < adapter.selectedItems.size(); i++) {
            // keyAt(i) maps the i-th selected entry back to its row position, which getItem
            // resolves to the folder.
            DirectoryItem item = (DirectoryItem) adapter.getItem(adapter.selectedItems.keyAt(i));
            // Rows that no longer resolve to a folder are skipped. The videos of every selected
            // folder are joined into one list.
            if (item != null) paths.addAll(videoPaths(getContext(), item.bucketName));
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
            // false tells the action mode the menu was left unchanged.
            return false;
        }

        @Override
        public boolean onActionItemClicked(ActionMode mode, MenuItem item) {
            // The action runs on every video of the selected folders. Finishing the mode
            // afterwards ends the selection through onDestroyActionMode.
            MediaUtils.handleMenuAction(getActivity(), selectedPaths(), item.getItemId(), null);
            mode.finish();
            return true;
        }

        @Override
        public void onDestroyActionMode(ActionMode mode) {
            // Runs however the mode ends, whether by back, done or an action. The selection is
            // cleared and every row is redrawn unmarked.
            actionMode = null;
            adapter.selectedItems.clear();
            adapter.notifyDataSetChanged();
        }
    };

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The retained instance keeps the adapter and its selection across recreation.
        setRetainInstance(true);
        // The adapter is made once here and attached again to each new RecyclerView.
        adapter = new DirectoryAdapter(getActivity());
        adapter.listener = this;
    }

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_album, container, false);
        recyclerView = view.findViewById(R.id.rv);
        loadingView = view.findViewById(R.id.progressBar2);
        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        recyclerView.setAdapter(adapter);
        // forView returns the same holder for this view, so both listeners are set on one holder.
        RecyclerListenerHolder.forView(recyclerView).clickListener = new ItemClickHandler(3, this);
        RecyclerListenerHolder.forView(recyclerView).longClickListener = position -> {
            // The first long press opens the action mode; later presses only toggle their row.
            if (actionMode == null) {
                actionMode = ((AppCompatActivity) getActivity()).startSupportActionMode(actionModeCallback);
            }
            toggleSelection(this, position);
            // Returning true consumes the press, so no tap follows it.
            return true;
        };
        view.setFocusableInTouchMode(true);
        view.requestFocus();
        view.setOnKeyListener(new KeyListenerAdapter(this, 14));
        // The first load starts here in onCreateView; loaded is inherited from BaseFragment.
        if (!loaded) reload();
        return view;
    }

    @Override
    public final void onMenuClick(int position, View anchor) {
        DirectoryItem item = (DirectoryItem) adapter.getItem(position);
        // A position that no longer maps to a folder is ignored.
        if (item == null) return;
        // The dialog gets the paths of that one folder's videos, newest first.
        BaseDialogFragment.newInstance(videoPaths(getContext(), item.bucketName)).show(getParentFragmentManager(), "actions");
    }

    @Override
    public final void onDestroyView() {
        // The view is torn down while the retained fragment lives on, so the running load is
        // cancelled here.
        AppUtils.setCancelled(loadTask);
        super.onDestroyView();
    }

    /**
     * An event arriving while a load is still running is dropped, not queued.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(String event) {
        // a deleted video changes the counts
        if ("filedel".equals(event) && AppUtils.isFinished(loadTask)) reload();
    }
}
