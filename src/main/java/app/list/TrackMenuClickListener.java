/*
 * Opens the track context popup menu for one row of TrackListDetailAdapter. The adapter's listener
 * is treated as a SearchDetailsFragment, and its RecyclerView's current adapter supplies the
 * cursor. The cursor is moved to the row's position and the track's _id is read. The menu then
 * goes to a SongMenuListener, which gets the fragment, the id, the position and the cursor.
 */
package app.list;

import android.database.Cursor;
import android.view.View;
import android.widget.PopupMenu;

import music.search.player.mp3player.cut.music.R;

import app.ui4.SearchDetailsFragment;
import app.ui4.SongMenuListener;

public final class TrackMenuClickListener implements View.OnClickListener {
    public final TrackListDetailAdapter adapter;
    public final TrackDetailRowHolder holder;
    public final int position;

    public TrackMenuClickListener(TrackListDetailAdapter trackListDetailAdapter, TrackDetailRowHolder trackDetailRowHolder, int n) {
        this.adapter = trackListDetailAdapter;
        this.holder = trackDetailRowHolder;
        this.position = n;
    }

    @Override
    public final void onClick(View view) {
        CursorAdapterCallbacks listener = this.adapter.listener;
        // A null listener makes the tap a no-op.
        if (listener != null) {
            View itemView = this.holder.itemView;
            int position = this.position;
            // This cast throws for any CursorAdapterCallbacks that is not a SearchDetailsFragment.
            SearchDetailsFragment fragment = (SearchDetailsFragment) listener;
            fragment.getResources().getString(R.string.play);
            fragment.getResources().getString(R.string.playnxt);
            fragment.getResources().getString(R.string.add_to_queue);
            fragment.getResources().getString(R.string.addtoqueueall);
            fragment.getResources().getString(R.string.add_to_plylst);
            fragment.getResources().getString(R.string.send);
            fragment.getResources().getString(R.string.delete);
            fragment.getResources().getString(R.string.cut);
            fragment.getResources().getString(R.string.setasringtone);
            fragment.getResources().getString(R.string.details);
            // The cursor comes from the adapter attached to the fragment's RecyclerView, which
            // must be a TrackListDetailAdapter, not from this.adapter.
            Cursor cursor = ((TrackListDetailAdapter) fragment.recyclerView.getAdapter()).cursor;
            // A null or empty cursor shows no menu.
            if (cursor != null && cursor.getCount() >= 1) {
                try {
                    // A position the cursor cannot reach, or an error while moving, ends the call
                    // without a menu.
                    if (!cursor.moveToPosition(position)) {
                        return;
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    return;
                }
                cursor.getString(cursor.getColumnIndex("title"));
                // The cursor must have an "_id" column. Its value is the track id the menu acts
                // on.
                long id = cursor.getLong(cursor.getColumnIndex("_id"));
                // The popup is anchored to the img_menu view inside the tapped row.
                PopupMenu menu = new PopupMenu(fragment.getContext(), itemView.findViewById(R.id.img_menu));
                menu.inflate(R.menu.menu_context_track);
                menu.setOnMenuItemClickListener(new SongMenuListener(fragment, id, position, cursor));
                menu.show();
            }
        }
    }
}
