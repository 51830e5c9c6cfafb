/*
 * Starts the queue's selection mode on a long press. It sets the fragment's actionMode, selects
 * the pressed row and darkens the action bar. A press while a mode is already open returns false,
 * leaving the event unconsumed.
 */
package app.ui4;

import android.view.View;
import android.widget.AdapterView;

import androidx.appcompat.app.AppCompatActivity;

import app.res.AppUtils;

public final class QueueLongClickListener implements AdapterView.OnItemLongClickListener {
    public final QueueFragment fragment;

    public QueueLongClickListener(QueueFragment queueFragment) {
        this.fragment = queueFragment;
    }

    @Override
    public final boolean onItemLongClick(AdapterView adapterView, View view, int position, long id) {
        QueueFragment queueFragment = this.fragment;
        if (queueFragment.actionMode != null) {
            return false;
        }
        // The mode is stored before toggleSelection, because that method sets the mode's title.
        queueFragment.actionMode = ((AppCompatActivity) queueFragment.getActivity()).startSupportActionMode(queueFragment.actionCallback);
        QueueFragment.toggleSelection(queueFragment, position);
        AppUtils.blackenActionBar(queueFragment.getActivity());
        return true;
    }
}
