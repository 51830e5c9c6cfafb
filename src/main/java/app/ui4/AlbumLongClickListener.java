/*
 * Starts the album list's selection mode on a long press. It sets the fragment's actionMode,
 * selects the pressed row and darkens the action bar through AppUtils. A press while a mode is
 * already open returns false, leaving the event unconsumed.
 */
package app.ui4;

import android.view.View;
import android.widget.AdapterView;

import androidx.appcompat.app.AppCompatActivity;

import app.res.AppUtils;

public final class AlbumLongClickListener implements AdapterView.OnItemLongClickListener {
    public final AlbumFragment3 fragment;

    public AlbumLongClickListener(AlbumFragment3 localAlbumFragment) {
        this.fragment = localAlbumFragment;
    }

    @Override
    public final boolean onItemLongClick(AdapterView adapterView, View view, int position, long id) {
        AlbumFragment3 albumFragment = this.fragment;
        if (albumFragment.actionMode != null) {
            return false;
        }

        // The mode is stored before toggleSelection, because that method sets the mode's title.
        albumFragment.actionMode = ((AppCompatActivity) albumFragment.getActivity()).startSupportActionMode(albumFragment.actionCallback);
        AlbumFragment3.toggleSelection(albumFragment, position);
        AppUtils.blackenActionBar(albumFragment.getActivity());
        return true;
    }
}
