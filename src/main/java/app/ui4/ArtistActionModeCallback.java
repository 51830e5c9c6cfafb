/*
 * Contextual action bar callback for multi-selecting songs in BucketSongsFragment, inflating the
 * same menu as the album screen. A clicked action passes the adapter's selected ids to
 * MediaUtils.performAction, together with a MultiTypeHolder wrapping this callback and the mode.
 * Destroying the mode clears the fragment's mode reference, resets its invalidatePending flag and
 * clears the adapter's selection.
 */
package app.ui4;

import android.view.Menu;
import android.view.MenuItem;
import android.widget.CheckBox;

import androidx.appcompat.view.ActionMode;

import music.search.player.mp3player.cut.music.R;

import app.audio2.CheckedChangeListener;
import app.music.util.MediaUtils;
import app.premium.MultiTypeHolder;

public final class ArtistActionModeCallback implements ActionMode.Callback {
  public final BucketSongsFragment fragment;

  public ArtistActionModeCallback(BucketSongsFragment fragment) {
    this.fragment = fragment;
  }

  @Override
  public final boolean onActionItemClicked(ActionMode mode, MenuItem item) {
    // Unlike the album callback, nothing is null-checked here, so the adapter must exist whenever
    // an action is clicked.
    long[] ids = fragment.adapter.getSelectedIds();
    MediaUtils.performAction(
        fragment.getContext(),
        ids,
        item.getItemId(),
        new MultiTypeHolder(26, this, mode));
    return true;
  }

  @Override
  public final boolean onCreateActionMode(ActionMode mode, Menu menu) {
    mode.getMenuInflater().inflate(R.menu.menu_actionmode_frag_alb, menu);
    return true;
  }

  @Override
  public final void onDestroyActionMode(ActionMode mode) {
    fragment.actionMode = null;
    fragment.invalidatePending = false;
    // The adapter may be null on this path, unlike in onActionItemClicked.
    if (fragment.adapter != null) {
      fragment.adapter.clearSelection();
    }
  }

  @Override
  public final boolean onPrepareActionMode(ActionMode mode, Menu menu) {
    try {
      MenuItem selectAll = menu.findItem(R.id.action_selectall);
      CheckBox view = (CheckBox) selectAll.getActionView();
      view.setOnCheckedChangeListener(null);
      // The select-all checkbox mirrors fragment.invalidatePending, which onDestroyActionMode
      // resets to false. The listener is detached during setChecked so that this sync does not
      // trigger it.
      view.setChecked(fragment.invalidatePending);
      view.setOnCheckedChangeListener(new CheckedChangeListener(7, this));
    } catch (Exception e) {
      e.printStackTrace();
    }
    // Errors are logged and ignored, and false reports the menu as unchanged.
    return false;
  }
}
