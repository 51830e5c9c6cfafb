/*
 * Handles checked changes for the app's switches and select-all boxes, choosing the screen by the
 * kind given at construction and casting owner to that screen's type. The select-all cases record
 * the checked state on the fragment, fill or empty that screen's selection, redraw the list and
 * set the action mode's title to the selection size. The two static helpers hold the steps these
 * cases share. The kind must match the owner's real type, or the cast throws ClassCastException.
 */
package app.audio2;

import android.util.SparseBooleanArray;
import android.view.View;
import android.widget.CompoundButton;

import androidx.appcompat.view.ActionMode;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;

import music.search.player.mp3player.cut.music.R;
import music.search.player.mp3player.cut.music.iqlzr.EqualizerActivity;

import app.ui.menu.FileListFragment;
import app.ui4.ActionModeCallback;
import app.ui4.AlbumActionModeCallback;
import app.ui4.AlbumActionModeCallback2;
import app.ui4.AlbumActionModeCallback3;
import app.ui4.AlbumFragment;
import app.ui4.AlbumFragment2;
import app.ui4.AlbumFragment3;
import app.ui4.AlbumsFragment;
import app.ui4.ArtistActionModeCallback;
import app.ui4.ArtistFragment;
import app.ui4.ArtistSelectModeCallback;
import app.ui4.BucketSongsFragment;
import app.ui4.DuplicateScanFragment;
import app.ui4.SleepTimerDialogFragment;
import app.ui4.SongListFragment;
import app.ui4.SongSelectModeCallback;
import app.ui4.TrackActionCallback;

/**
 * The app's switch and checkbox listener, by kind. 0 turns the equalizer on or off. 11 turns the
 * sleep timer on or off (the time bar and the time left show only while on). Every other kind is the select-all
 * box of an action mode: checking it selects every row, unchecking it clears the selection; the
 * mode's title shows the count. 1 album grid, 2 artists, 3 genres, 4 songs, 5 folders, 6 album
 * list, 7 bucket songs, 8 duplicates, 10 recently added.
 */
public final class CheckedChangeListener implements CompoundButton.OnCheckedChangeListener {
    /**
     * Chooses the case in onCheckedChanged and never changes after construction.
     */
    public final int kind;
    /**
     * For kind 0 this is the EqualizerActivity and for kind 11 the SleepTimerDialogFragment. For
     * the other kinds it is an action-mode callback, and the screen is read from that callback's
     * fragment field, or from its owner field for kind 3.
     */
    public final Object owner;

    public CheckedChangeListener(int kind, Object owner) {
        this.kind = kind;
        this.owner = owner;
    }

    /** Puts every position below count into selection, or none when checked is false. */
    public static void selectPositions(ArrayList selection, int count, boolean checked) {
        // Clearing first means a second check adds no duplicates. Example: count 3 and checked
        // give [0, 1, 2]; unchecked gives [].
        selection.clear();
        if (checked) {
            for (int i = 0; i < count; i++) {
                // Boxed so the adapters' contains(position) finds each entry by equals.
                selection.add(Integer.valueOf(i));
            }
        }
    }

    /**
     * Does nothing while no action mode is active. With count 3, the title reads "3 " followed by
     * the selected string.
     */
    public static void setTitle(Fragment fragment, ActionMode mode, int count) {
        if (mode != null) {
            mode.setTitle(count + " " + fragment.getString(R.string.selected));
        }
    }

    @Override
    public void onCheckedChanged(CompoundButton button, boolean checked) {
        switch (kind) {
            case 0: {
                EqualizerActivity activity = (EqualizerActivity) owner;
                // The flag is set before the service call, so refreshBands sees the new state even
                // when no service is bound or the call fails.
                activity.eqEnabled = checked;
                // A failure in the service is printed and ignored, so the bands are still redrawn.
                try {
                    if (activity.playbackService != null) {
                        activity.playbackService.setEqualizer(checked);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                activity.refreshBands();
                break;
            }
            case 1: {
                AlbumFragment2 fragment = ((ActionModeCallback) owner).fragment;
                // The count comes from the adapter, so every row it holds becomes selected.
                RecyclerView.Adapter adapter = fragment.recyclerView.getAdapter();
                fragment.pendingInvalidate = checked;
                selectPositions(fragment.selectedPositions, adapter.getItemCount(), checked);
                adapter.notifyDataSetChanged();
                setTitle(fragment, fragment.actionMode, fragment.selectedPositions.size());
                break;
            }
            case 2: {
                ArtistFragment fragment = ((ArtistSelectModeCallback) owner).fragment;
                RecyclerView.Adapter adapter = fragment.recyclerView.getAdapter();
                fragment.pendingInvalidate = checked;
                selectPositions(fragment.selectedPositions, adapter.getItemCount(), checked);
                adapter.notifyDataSetChanged();
                setTitle(fragment, fragment.actionMode, fragment.selectedPositions.size());
                break;
            }
            case 3: {
                AlbumsFragment fragment = ((AlbumActionModeCallback) owner).owner;
                fragment.selectAllChecked = checked;
                // Kind 3 sizes the selection from the fragment's albums list instead of from an
                // adapter.
                selectPositions(fragment.selectedIds, fragment.albums.size(), checked);
                fragment.adapter.notifyDataSetChanged();
                setTitle(fragment, fragment.actionMode, fragment.selectedIds.size());
                break;
            }
            case 4: {
                SongListFragment fragment = ((TrackActionCallback) owner).fragment;
                RecyclerView.Adapter adapter = fragment.recyclerView.getAdapter();
                fragment.selectAllChecked = checked;
                selectPositions(fragment.selected, adapter.getItemCount(), checked);
                adapter.notifyDataSetChanged();
                setTitle(fragment, fragment.actionMode, fragment.selected.size());
                break;
            }
            case 5: {
                FileListFragment fragment = ((app.ui.menu.ActionModeCallback) owner).fragment;
                RecyclerView.Adapter adapter = fragment.recyclerView.getAdapter();
                fragment.allSelected = checked;
                selectPositions(fragment.selected, adapter.getItemCount(), checked);
                adapter.notifyDataSetChanged();
                setTitle(fragment, fragment.actionMode, fragment.selected.size());
                break;
            }
            case 6: {
                AlbumFragment3 fragment = ((AlbumActionModeCallback2) owner).fragment;
                // Kind 6 keeps its selection in the adapter's SparseBooleanArray keyed by position
                // and counts rows with getCount. Because the array is cleared first, its size
                // equals the rows put in.
                SparseBooleanArray selected = fragment.adapter.selectedItems;
                fragment.selectAllChecked = checked;
                selected.clear();
                if (checked) {
                    for (int i = 0; i < fragment.adapter.getCount(); i++) {
                        selected.put(i, true);
                    }
                }
                fragment.adapter.notifyDataSetChanged();
                setTitle(fragment, fragment.actionMode, selected.size());
                break;
            }
            case 7: {
                BucketSongsFragment fragment = ((ArtistActionModeCallback) owner).fragment;
                fragment.invalidatePending = checked;
                // Kinds 7 and 8 leave selecting and counting to the adapter's setAllSelected and
                // getSelectedCount, so no list or notify call is made here.
                fragment.adapter.setAllSelected(checked);
                setTitle(fragment, fragment.actionMode, fragment.adapter.getSelectedCount());
                break;
            }
            case 8: {
                DuplicateScanFragment fragment = ((SongSelectModeCallback) owner).fragment;
                fragment.actionModeDirty = checked;
                fragment.adapter.setAllSelected(checked);
                setTitle(fragment, fragment.actionMode, fragment.adapter.getSelectedCount());
                break;
            }
            case 10: {
                AlbumFragment fragment = ((AlbumActionModeCallback3) owner).fragment;
                RecyclerView.Adapter adapter = fragment.recyclerView.getAdapter();
                fragment.allSelected = checked;
                selectPositions(fragment.selectedPositions, adapter.getItemCount(), checked);
                adapter.notifyDataSetChanged();
                setTitle(fragment, fragment.actionMode, fragment.selectedPositions.size());
                break;
            }
            case 11: {
                SleepTimerDialogFragment fragment = (SleepTimerDialogFragment) owner;
                fragment.timeoutEnabled = checked;
                // While the timer is off, the seek bar takes no input and the remaining-time text
                // takes no space.
                fragment.seekBar.setEnabled(checked);
                fragment.remainingText.setVisibility(checked ? View.VISIBLE : View.GONE);
                if (!checked) {
                    // Turning the timer off cancels it at once. Turning it on only changes the
                    // dialog, and the time is stored when the OK button is pressed.
                    fragment.cancelTimer();
                }
                break;
            }
            // Kind 9 and any kind without a case land here and do nothing.
            default:
                break;
        }
    }
}
