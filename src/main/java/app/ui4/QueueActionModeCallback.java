/*
 * Runs the contextual action bar of the play queue in QueueFragment. "Remove" sends the selected
 * ids to the playback service's removeFromQueue and closes the mode. Any other item passes the
 * same ids to MediaUtils.performAction. Preparing the mode sets the select-all checkbox again from
 * the fragment's flag. Ending the mode resets that flag, clears the adapter's selection and clears
 * the fragment's mode reference, which lets QueueLongClickListener start a new one.
 */
package app.ui4;

import android.view.Menu;
import android.view.MenuItem;
import android.widget.CheckBox;

import androidx.appcompat.view.ActionMode;

import app.audio2.CheckedChangeListener;
import app.list.TrackListAdapter2;
import app.music.util.MediaUtils;
import app.premium.MultiTypeHolder;

import music.search.player.mp3player.cut.music.R;

public final class QueueActionModeCallback implements ActionMode.Callback {
    public final QueueFragment fragment;

    public QueueActionModeCallback(QueueFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final boolean onActionItemClicked(ActionMode actionMode, MenuItem item) {
        QueueFragment fr = this.fragment;
        // Without an adapter there are no selected ids, so the click is consumed and nothing
        // happens.
        if (fr.adapter == null) {
            return true;
        }
        if (item.getItemId() == R.id.action_remove) {
            final long[] ids = fr.adapter.getSelectedIds();
            // Without a service nothing is removed and the mode still finishes. If removal
            // fails, the error is logged and the mode stays open with the selection kept.
            if (MediaUtils.playbackService != null) {
                try {
                    MediaUtils.playbackService.removeFromQueue(ids);
                } catch (Exception e) {
                    e.printStackTrace();
                    return true;
                }
            }
            if (actionMode != null) {
                actionMode.finish();
            }
        } else {
            final long[] ids = fr.adapter.getSelectedIds();
            // The code 28 and this callback travel with the ids inside a MultiTypeHolder.
            MediaUtils.performAction(fr.getContext(), ids, item.getItemId(),
                    new MultiTypeHolder(28, this, actionMode));
        }
        return true;
    }

    @Override
    public final boolean onCreateActionMode(ActionMode actionMode, Menu menu) {
        actionMode.getMenuInflater().inflate(R.menu.menu_actionmode_frag_nowplaying, menu);
        return true;
    }

    @Override
    public final void onDestroyActionMode(ActionMode actionMode) {
        QueueFragment fragobj = this.fragment;
        // Clearing the reference lets QueueLongClickListener open a new mode and sends later item
        // clicks back to playback.
        fragobj.actionMode = null;
        fragobj.selectAllChecked = false;
        final TrackListAdapter2 adapter = fragobj.adapter;
        if (adapter != null) {
            adapter.clearSelection();
        }
    }

    @Override
    public final boolean onPrepareActionMode(ActionMode actionMode, Menu menu) {
        try {
            final CheckBox checkBox = (CheckBox) menu.findItem(R.id.action_selectall).getActionView();
            // The listener is detached so that setting the checkbox from the flag does not fire
            // it, then a fresh one is attached. A missing item or action view is only logged.
            checkBox.setOnCheckedChangeListener(null);
            checkBox.setChecked(this.fragment.selectAllChecked);
            checkBox.setOnCheckedChangeListener(
                    new CheckedChangeListener(9, this));
        } catch (Exception e) {
            e.printStackTrace();
        }
        // False tells the framework that the menu itself was not changed.
        return false;
    }
}
