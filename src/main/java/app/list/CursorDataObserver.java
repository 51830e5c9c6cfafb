/*
 * Forwards cursor data-set events. For a CursorRecyclerAdapter, both callbacks set dataValid (true
 * on change, false on invalidation) and then refresh the whole list. For a DragSortListView, both
 * callbacks cancel the drag only when dragState is 4.
 */
package app.list;

import android.database.DataSetObserver;

import music.search.player.mp3player.cut.music.drag.DragSortListView;

/**
 * One observer serving two targets chosen by kind: 0 is a CursorRecyclerAdapter, anything else a
 * DragSortListView. target must match kind, or the cast fails.
 */
public final class CursorDataObserver extends DataSetObserver
{
    public int kind;
    public final Object target;

    public CursorDataObserver(int kind,Object adapter)
    {
        this.kind=kind;
        target = adapter;
    }

    public CursorDataObserver(CursorRecyclerAdapter adapter)
    {
        // The adapter shortcut used by CursorRecyclerAdapter's constructor; it fixes kind at 0.
        this(0, adapter);
    }

    @Override
    public final void onChanged()
    {
        switch (kind){
            case 0:
                super.onChanged();
                CursorRecyclerAdapter a=(CursorRecyclerAdapter)target;
                // dataValid must be set before the notify, because getItemCount reads it while the
                // list refreshes.
                a.dataValid = true;
                a.notifyDataSetChanged();
                break;

            default:
                DragSortListView c=(DragSortListView)target;
                if (c.dragState == 4) {
                    c.cancelDrag();
                }
                break;

        }



    }

    @Override
    public final void onInvalidated()
    {
        switch (kind){
            case 0:
                super.onInvalidated();
                CursorRecyclerAdapter a=(CursorRecyclerAdapter)target;
                // With dataValid false, getItemCount returns 0, so the refresh empties the list
                // until the cursor reports a change again.
                a.dataValid = false;
                a.notifyDataSetChanged();
                break;

            default:
                DragSortListView c=(DragSortListView)target;
                if (c.dragState == 4) {
                    c.cancelDrag();
                }
                break;

        }

    }


}
