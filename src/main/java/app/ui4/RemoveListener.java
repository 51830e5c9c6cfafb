/*
 * Holds a fragment and an integer; QueueFragment installs one as its list's remove listener.
 */
package app.ui4;

import app.dragsort.DragRemoveCallback;

public final class RemoveListener implements DragRemoveCallback {
    public final int position;
    public final BaseFragment fragment;

    public RemoveListener(BaseFragment baseFragment, int i) {
        this.position = i;
        this.fragment = baseFragment;
    }
}
