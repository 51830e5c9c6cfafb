/*
 * Drives the contextual action bar for multi-selecting albums in AlbumFragment. A clicked action
 * reads the album ids at the fragment's selected positions from the adapter's cursor. It then
 * passes them to MediaUtils.performAction with the item id and a MultiTypeHolder wrapping this
 * callback and the mode. Closing the mode clears the fragment's reference to it and its selection.
 * Preparing the mode syncs the select-all checkbox with the fragment's allSelected flag.
 */
package app.ui4;

import android.database.Cursor;
import android.view.Menu;
import android.view.MenuItem;
import android.widget.CheckBox;

import androidx.appcompat.view.ActionMode;
import androidx.fragment.app.FragmentActivity;

import music.search.player.mp3player.cut.music.R;

import app.audio2.CheckedChangeListener;
import app.premium.MultiTypeHolder;
import app.list.CursorListAdapter;
import app.music.util.MediaUtils;

public final class AlbumActionModeCallback3 implements ActionMode.Callback {
  public final AlbumFragment fragment;

  public AlbumActionModeCallback3(AlbumFragment fragment) {
    this.fragment = fragment;
  }

  @Override
  public final boolean onActionItemClicked(ActionMode mode, MenuItem item) {
    // The cast requires the adapter to be a CursorListAdapter. While no cursor is loaded, the
    // click is still consumed but does nothing.
    Cursor cursor = ((CursorListAdapter) fragment.recyclerView.getAdapter()).cursor;
    if (cursor != null) {
      FragmentActivity activity = fragment.getActivity();
      fragment.getActivity();
      MediaUtils.performAction(
          activity,
          MediaUtils.idsAtPositions(cursor, fragment.selectedPositions),
          item.getItemId(),
          new MultiTypeHolder(25, this, mode));
    }
    return true;
  }

  @Override
  public final boolean onCreateActionMode(ActionMode mode, Menu menu) {
    mode.getMenuInflater().inflate(R.menu.menu_actionmode_frag_alb, menu);
    return true;
  }

  @Override
  public final void onDestroyActionMode(ActionMode mode) {
    // The fragment's reference is cleared first, so a later long press can start a new mode.
    fragment.actionMode = null;
    if (fragment.selectedPositions != null) {
      fragment.selectedPositions.clear();
      // The list is refreshed so that rows redraw without their selection state.
      fragment.recyclerView.getAdapter().notifyDataSetChanged();
    }
  }

  @Override
  public final boolean onPrepareActionMode(ActionMode mode, Menu menu) {
    try {
      MenuItem selectAll = menu.findItem(R.id.action_selectall);
      CheckBox view = (CheckBox) selectAll.getActionView();
      // The listener is detached before setChecked, so the programmatic state change does not
      // trigger the select-all handler; it is reattached afterwards.
      view.setOnCheckedChangeListener(null);
      view.setChecked(fragment.allSelected);
      view.setOnCheckedChangeListener(new CheckedChangeListener(10, this));
    } catch (Exception e) {
      e.printStackTrace();
    }
    // A missing item or a non-CheckBox action view is logged and ignored. Returning false reports
    // the menu itself as unchanged.
    return false;
  }
}
