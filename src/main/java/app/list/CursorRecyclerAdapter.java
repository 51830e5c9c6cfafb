/*
 * Base RecyclerView adapter that reads its rows from a Cursor. setCursor swaps the cursor, moves
 * the shared observer to the new one, caches the _id column and notifies the list, then closes the
 * old cursor. getItemCount and getItemId return 0 while no valid cursor is held. onBindViewHolder
 * positions the cursor before calling the subclass's bindRow.
 */
package app.list;

import android.database.Cursor;

import androidx.recyclerview.widget.RecyclerView;

public abstract class CursorRecyclerAdapter extends RecyclerView.Adapter
{


    public Cursor cursor=null;
    public boolean dataValid=false;
    public int idColumn=-1;


    public final CursorDataObserver observer;


    public CursorRecyclerAdapter()
    {

        observer=new CursorDataObserver(this);
        // cursor is always null at this point, so observer registration happens only in
        // setCursor.
        if (cursor != null) {
            cursor.registerDataSetObserver(observer);
        }

    }

    /**
     * Takes ownership of the cursor: the replaced cursor is closed, so callers must not use it
     * after passing a new one. Passing the current cursor again does nothing.
     */
    public final void setCursor(Cursor newCursor)
    {
        Cursor oldCursor=null;
        if (newCursor != cursor) {
            oldCursor = cursor;
            if (oldCursor != null && observer != null) {
                oldCursor.unregisterDataSetObserver(observer);
            }

            cursor = newCursor;
            if (newCursor != null) {
                if (observer != null) {
                    newCursor.registerDataSetObserver(observer);
                }

                // Throws IllegalArgumentException if the cursor has no _id column; getItemId reads
                // this index.
                idColumn = newCursor.getColumnIndexOrThrow("_id");
                dataValid = true;
                this.notifyDataSetChanged();
            } else {
                idColumn = -1;
                dataValid = false;
                // notify the observers about the lack of a data set
                notifyDataSetChanged();
            }
        }
        // The old cursor is closed only after the observer has moved and the list has been
        // notified about the new data.
        if(oldCursor!=null){
            oldCursor.close();
        }
    }




    @Override
    public final int getItemCount()
    {
        if (dataValid && cursor != null) {
            return cursor.getCount();
        } else {
            return 0;
        }
    }


    @Override
    public final long getItemId(int position)
    {
        if (dataValid && cursor != null && cursor.moveToPosition(position)) {
            // Returns the row's _id, and returns 0 if the position cannot be reached.
            return cursor.getLong(idColumn);
        } else {
            return 0;
        }
    }


    public abstract void bindRow(RecyclerView.ViewHolder holder, Cursor cursor, int position);

    @Override
    public final void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        if (!dataValid) {
            throw new IllegalStateException("this should only be called when the cursor is valid");
        }
        // A position beyond the cursor's rows throws instead of binding stale data.
        if (!cursor.moveToPosition(position)) {
            throw new IllegalStateException("couldn't move cursor to position " + position);
        }

        bindRow(holder, cursor, position);
    }

    @Override
    public final void setHasStableIds(boolean hasStableIds) {
        // The argument is ignored and stable ids are always enabled, which depends on getItemId
        // returning the _id values.
        super.setHasStableIds(true);
    }
}
