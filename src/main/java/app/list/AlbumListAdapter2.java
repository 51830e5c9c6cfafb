/*
 * Shows genres in a RecyclerView using the artist row layout. Each row shows the genre name, its
 * song count with the tracks label, and a menu button. A row is highlighted when its position is
 * in selectedIds, a list the caller fills and clears. The menu opens only after listener is set,
 * and it hands the genre id to SongPopupMenuListener.
 */
package app.list;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupMenu;

import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;

import app.res.AppUtils;
import app.res.TrackRef;
import app.ui4.AlbumsFragment;
import app.ui4.SongPopupMenuListener;
import music.search.player.mp3player.cut.music.R;

/**
 * Genre rows: each TrackRef holds the genre id, its name and its song count. Selection comes from
 * the caller's list of positions, and a row's menu acts on the genre's songs through
 * SongPopupMenuListener, so listener must be the AlbumsFragment.
 */
public final class AlbumListAdapter2 extends RecyclerView.Adapter {
    public final Activity activity;
    public final ArrayList<TrackRef> items;
    /**
     * Holds row positions, because onBindViewHolder tests contains(position); it may be null, in
     * which case no row is highlighted.
     */
    public final ArrayList<Integer> selectedIds;
    /**
     * Null until the caller sets it; it must be an AlbumsFragment, since the menu click casts it
     * to that type.
     */
    public AlbumListContract listener;

    public AlbumListAdapter2(Activity activity, ArrayList<TrackRef> items, ArrayList<Integer> selectedIds) {
        this.activity = activity;
        this.items = items;
        this.selectedIds = selectedIds;
    }

    @Override
    public final int getItemCount() {
        return items == null ? 0 : items.size();
    }

    @Override
    public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ArtistViewHolder(LayoutInflater.from(parent.getContext())
                .inflate(R.layout.row_artist, parent, false));
    }

    @Override
    public final void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        ArtistViewHolder row = (ArtistViewHolder) holder;
        final TrackRef genre = items.get(position);
        // Every bind sets the background, so a recycled row never keeps another row's highlight.
        row.itemView.setBackgroundColor(selectedIds != null && selectedIds.contains(position) ? AppUtils.HIGHLIGHT_COLOR : 0);
        row.nameText.setText(genre == null ? "" : genre.trackTitle);
        // Example: a refCount of 12 shows "12 " followed by the tracks string; a null entry shows
        // empty texts.
        row.trackCountText.setText(genre == null ? "" : genre.refCount + " " + activity.getString(R.string.tracks));
        // Genre rows never show the playing indicator.
        row.playIndicator.setVisibility(View.INVISIBLE);
        // A new listener on each bind captures this row's genre, so the menu of a recycled row
        // acts on the genre it now shows.
        row.menuButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // A tap does nothing when the genre is null or no listener has been set yet.
                if (genre == null || listener == null) {
                    return;
                }
                PopupMenu popupMenu = new PopupMenu(activity, view);
                popupMenu.inflate(R.menu.menu_context_album);
                popupMenu.setOnMenuItemClickListener(new SongPopupMenuListener((AlbumsFragment) listener, genre.trackId));
                popupMenu.show();
            }
        });
    }
}
