/*
 * Shows the album list and its multi-select mode. A MultiTask loader fills the adapter, and it is
 * restarted whenever the sort order changes or a "filedel" message arrives on the EventBus. A long
 * press (AlbumLongClickListener) opens an action mode run by AlbumActionModeCallback2. While that
 * mode is open, ItemClickListener toggles rows through toggleSelection instead of opening the
 * album. The fragment, its adapter, its action mode and the select-all flag are shared, public
 * state that these classes read and reset directly.
 */
package app.ui4;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.view.ActionMode;

import org.greenrobot.eventbus.Subscribe;
import app.list.AlbumListAdapter;
import app.music.util.MediaUtils;
import app.music.util.MultiTask;
import app.res.AppUtils;

import music.search.player.mp3player.cut.music.R;

import org.greenrobot.eventbus.ThreadMode;

public class AlbumFragment3 extends BaseFragment {
    public AlbumListAdapter adapter;
    public TextView warningText;
    /**
     * Mirrors the select-all checkbox of the action mode. It is cleared on any deselection and
     * when the mode ends.
     */
    public boolean selectAllChecked;
    /**
     * The current background load, replaced by a new MultiTask on each reload.
     */
    public MultiTask loader;
    /**
     * Non-null while the selection mode is open; the click and long-click listeners branch on it.
     */
    public ActionMode actionMode;
    public final AlbumActionModeCallback2 actionCallback;

    public AlbumFragment3() {
        super();
        this.selectAllChecked = false;
        this.actionCallback = new AlbumActionModeCallback2(this);
    }

    /**
     * Flips the selection of one list position in the adapter's map and redraws the list. The mode
     * must already be open, because its title is set without a check; both callers in this package
     * ensure it.
     */
    public static void toggleSelection(AlbumFragment3 localAlbumFragment,
                                       int index) {
        if (localAlbumFragment.adapter == null) {
            return;
        }

        int state;
        if (localAlbumFragment.adapter.selectedItems.get(index, false)) {
            localAlbumFragment.adapter.selectedItems
                    .delete(index);
            state = 0;
        } else {
            state = 1;
            localAlbumFragment.adapter.selectedItems
                    .put(index, true);
        }
        localAlbumFragment.adapter.notifyDataSetChanged();

        // Deselecting any row while select-all is checked unchecks it. invalidate makes the
        // callback's onPrepareActionMode set the checkbox again from the flag.
        if (state == 0 && localAlbumFragment.selectAllChecked) {
            localAlbumFragment.selectAllChecked = false;
            localAlbumFragment.actionMode.invalidate(); // update selectAll state
        }

        // With three positions selected, the title becomes "3 " followed by the localized selected
        // label.
        localAlbumFragment.actionMode.setTitle(
                "" + (localAlbumFragment.adapter.selectedItems != null ?
                        localAlbumFragment.adapter.selectedItems.size() : 0)
                        + " " + localAlbumFragment.getString(R.string.selected));
    }

    public final void reloadData() {
        // A previous loader whose status is not 3 is flagged as cancelled before a new MultiTask
        // replaces it, so only the newest load is referenced.
        if (this.loader != null && this.loader.status != 3) {
            this.loader.cancelled = true;
        }
        this.loader = new MultiTask(this);
        this.loader.execute(null);
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.setHasOptionsMenu(true);
        // With the instance retained, the adapter and selection survive configuration changes. The
        // adapter starts with empty column arrays.
        this.setRetainInstance(true);
        this.adapter = new AlbumListAdapter(this.getContext(), this,
                new String[0], new int[0]);
    }

    @Override
    public final void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        inflater.inflate(R.menu.menu_frag_album, menu);
        super.onCreateOptionsMenu(menu, inflater);
    }

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        final View v = inflater.inflate(R.layout.fragment_album, container,
                false);

        final ListView listView = v.findViewById(R.id.listview);
        this.warningText = v.findViewById(R.id.txt_warn);

        // Type 0 selects the album branch of ItemClickListener.
        listView.setOnItemClickListener(
                new ItemClickListener(this, 0));

        listView.setOnItemLongClickListener(
                new AlbumLongClickListener(this));

        // The adapter is created in onCreate, so it normally exists here; a new view after
        // rotation reattaches the retained adapter.
        if (adapter != null) {
            listView.setAdapter(adapter);
        }
        // The root view takes focus so that key events reach the KeyListenerAdapter.
        v.setFocusableInTouchMode(true);
        v.requestFocus();
        v.setOnKeyListener(new KeyListenerAdapter(this, 5));
        return v;
    }

    @Override
    public final void onDestroy() {
        AppUtils.setCancelled(this.loader);
        super.onDestroy();
    }

    @Override
    public final void onDestroyView() {
        // The loader is also handed to AppUtils.setCancelled when only the view is torn down,
        // since a retained instance does not get onDestroy on a configuration change.
        AppUtils.setCancelled(this.loader);
        super.onDestroyView();
    }

    /**
     * Called on the main thread for String posts while the fragment is attached (see
     * BaseFragment). Messages are ignored while AppUtils.isFinished reports the loader as still
     * running.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(String s) {
        if (s != null) {
            if (!AppUtils.isFinished(this.loader)) {
                return;
            }

            if (s.equals("filedel")) {
                this.reloadData();
            } else if (s.equals("music.search.player.mp3player.cut.music.metachanged")) {
                // A metadata change only redraws the existing rows; it does not reload the cursor.
                if (this.adapter != null) {
                    this.adapter.notifyDataSetChanged();
                }
            }
        }
    }

    @Override
    public final boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            // Each sort choice stores its key through MediaUtils.setAlbumSort and then reloads.
            // Unknown items return false so other handlers can take them.
            case R.id.action_album:
                MediaUtils.setAlbumSort(this.getActivity(), "album");
                this.reloadData();
                return true;
            case R.id.action_artist:
                MediaUtils.setAlbumSort(this.getActivity(), "artist");
                this.reloadData();
                return true;
            case R.id.action_defaulto:
                MediaUtils.setAlbumSort(this.getActivity(), "album_key");
                this.reloadData();
                return true;
            case R.id.action_songsn:
                MediaUtils.setAlbumSort(this.getActivity(), "numsongs");
                this.reloadData();
                return true;
            default:
                return false;
        }
    }

    @Override
    public final void onSaveInstanceState(Bundle savedInstanceState) {
        if (savedInstanceState != null) {
            // Only whether a mode was open is saved, not the selection; the retained adapter keeps
            // its own selection map.
            savedInstanceState.putBoolean("actnmd", this.actionMode != null);
        }
        super.onSaveInstanceState(savedInstanceState);
    }

    @Override
    public final void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // A load starts only while BaseFragment.loaded is false.
        if (!this.loaded) {
            reloadData();
        }

        if (savedInstanceState != null) {
            // A mode that was open before the state was saved is started again with the same
            // callback.
            if (savedInstanceState.getBoolean("actnmd", false)) {
                this.actionMode = ((AppCompatActivity) this.getActivity())
                        .startSupportActionMode(this.actionCallback);

                AppUtils.blackenActionBar(this.getActivity());
            }
        }
    }

}
