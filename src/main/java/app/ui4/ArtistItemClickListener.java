/*
 * Handles a tap on an artist row. While the fragment's action mode is open, the tap only toggles
 * that position and redraws the row. Otherwise, when hosted by MainActivity, it reads the row's
 * _id from the adapter cursor and opens detail view 100 with it.
 */
package app.ui4;

import android.database.Cursor;
import android.view.View;

import music.search.player.mp3player.cut.music.MainActivity;

import app.list.CursorRecyclerAdapter;
import app.res.ItemClickListener;

public final class ArtistItemClickListener implements ItemClickListener {

	public final ArtistFragment fragment;

	public ArtistItemClickListener(final ArtistFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public final void onItemClick(final int n, final View view) {
		if (fragment.actionMode != null) {
			ArtistFragment.toggleSelection(fragment, n);
			fragment.recyclerView.getAdapter().notifyItemChanged(n);
			return;
		}
		if (fragment.getActivity() instanceof MainActivity) {
			String tag = null;

			CursorRecyclerAdapter cursorRecyclerAdapter = fragment.artistAdapter;

			Cursor mCursor = cursorRecyclerAdapter.cursor;

			// If the cursor is null, cannot reach position n or throws, tag stays null, and
			// String.valueOf then passes the text "null" on to showDetailFragment.
			try {
				if (mCursor != null && mCursor.moveToPosition(n))
					tag = mCursor.getString(mCursor.getColumnIndex("_id"));
			} catch (Exception e) {
				e.printStackTrace();
				tag = null;
			}

			CursorRecyclerAdapter cursorRecyclerAdapter2 = fragment.artistAdapter;
			Cursor mCursor1 = cursorRecyclerAdapter2.cursor;
			try {
				if (mCursor1 != null && mCursor1.moveToPosition(n))
					mCursor1.getString(mCursor1.getColumnIndex("artist"));
			} catch (Exception e) {

				e.printStackTrace();
			}
			((MainActivity) fragment.getActivity()).showDetailFragment(100, new String[] { String.valueOf(tag) });
		}

	}
}
