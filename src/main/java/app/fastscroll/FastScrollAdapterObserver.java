/*
 * Keeps the fast-scroll RecyclerView in step with its adapter. Every notification, whether a full
 * change or a ranged insert, remove, move or payload change, goes to clearCache, which empties the
 * view's q collection. Positions, counts and payloads are ignored, so a one-item update costs the
 * same as a full refresh. It has effect only once registered as the adapter's data observer.
 */
package app.fastscroll;

import androidx.recyclerview.widget.RecyclerView;

import com.simplecityapps.recyclerview_fastscroll.views.FastScrollRecyclerView;

public final class FastScrollAdapterObserver extends RecyclerView.AdapterDataObserver {
    public final FastScrollRecyclerView recyclerView;

    public FastScrollAdapterObserver(FastScrollRecyclerView recyclerViewParent) {
        this.recyclerView = recyclerViewParent;
    }

    /**
     * q is only cleared here, never rebuilt.
     */
    public final void clearCache() {
        this.recyclerView.q.clear();
    }

    @Override // androidx.recyclerview.widget.RecyclerView.AdapterDataObserver
    public final void onChanged() {
        clearCache();
    }

    @Override // androidx.recyclerview.widget.RecyclerView.AdapterDataObserver
    public final void onItemRangeChanged(int i, int i2) {
        clearCache();
    }

    @Override // androidx.recyclerview.widget.RecyclerView.AdapterDataObserver
    public final void onItemRangeInserted(int i, int i2) {
        clearCache();
    }

    @Override // androidx.recyclerview.widget.RecyclerView.AdapterDataObserver
    public final void onItemRangeMoved(int i, int i2, int i3) {
        clearCache();
    }

    @Override // androidx.recyclerview.widget.RecyclerView.AdapterDataObserver
    public final void onItemRangeRemoved(int i, int i2) {
        clearCache();
    }

    @Override // androidx.recyclerview.widget.RecyclerView.AdapterDataObserver
    public final void onItemRangeChanged(int i, int i2, Object obj) {
        clearCache();
    }
}
