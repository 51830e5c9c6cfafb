/*
 * Starts the fragment's selection action mode on a long press, unless a mode is already active. It
 * then updates the title for the pressed position and restyles the action bar.
 */
package app.ui4;

import android.view.View;
import android.widget.AdapterView;

import androidx.appcompat.app.AppCompatActivity;

import app.res.AppUtils;

public final class ArtistLongClickListener implements AdapterView.OnItemLongClickListener {
  public final BucketSongsFragment fragment;

  public ArtistLongClickListener(BucketSongsFragment fragment) {
    this.fragment = fragment;
  }

  @Override
  public final boolean onItemLongClick(AdapterView parent, View view, int position, long id) {
    // While a mode is already running, the press is reported as unhandled and nothing changes.
    if (fragment.actionMode != null) {
      return false;
    }
    // The host activity must be an AppCompatActivity for startSupportActionMode to be reachable.
    fragment.actionMode =
        ((AppCompatActivity) fragment.getActivity()).startSupportActionMode(fragment.actionCallback);
    BucketSongsFragment.updateActionTitle(fragment, position);
    AppUtils.blackenActionBar(fragment.getActivity());
    return true;
  }
}
