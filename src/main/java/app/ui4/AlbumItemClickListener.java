/*
 * Handles a tap on an album row. With an action mode open the tap toggles that row's selection;
 * otherwise it posts a CursorRunnable carrying the cursor and position.
 */
package app.ui4;

import android.database.Cursor;
import android.os.Handler;
import android.view.View;

import app.res.ItemClickListener;

import app.list.CursorListAdapter;

public final class AlbumItemClickListener implements ItemClickListener{
	
	public final AlbumFragment owner;
	
	public AlbumItemClickListener(AlbumFragment owner)
	{
		this.owner = owner;
	}

	@Override
	public final void onItemClick(int position,View v)
	{
			if (owner.actionMode!=null) {
				AlbumFragment.toggleSelection(owner, position);
				((CursorListAdapter)owner.recyclerView.getAdapter()).notifyItemChanged(position);
				
			} else {

				Cursor c = ((CursorListAdapter)owner.recyclerView.getAdapter()).cursor;
				if (c == null) {
				} else {
				// The Handler binds to the current thread's looper, so the work runs after this
				// click returns. A null cursor makes the tap do nothing.
				new Handler().post(new CursorRunnable(AlbumItemClickListener.this,c,position,1));
				}
			}
	}
}
