/*
 * Opens DuplicateScanFragment's selection mode on a long press in an AdapterView and selects the
 * pressed item. The mode is assigned before toggleSelection runs, and a press made while a mode is
 * already open returns false and is not consumed.
 */
package app.ui4;

import android.view.View;
import android.widget.AdapterView;

import androidx.appcompat.app.AppCompatActivity;

import app.res.AppUtils;

public final class SongLongClickListener implements AdapterView.OnItemLongClickListener {

	public final  DuplicateScanFragment fragment;

	public SongLongClickListener(final DuplicateScanFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public final boolean onItemLongClick(final AdapterView adapterView, final View view, final int n, final long n2) {
		if (fragment.actionMode != null) {
			return false;
		}
		fragment.actionMode = ((AppCompatActivity) fragment.getActivity()).startSupportActionMode(fragment.actionModeCallback);
		DuplicateScanFragment.toggleSelection(fragment, n);
		AppUtils.blackenActionBar(fragment.getActivity());
		return true;
	}
}
