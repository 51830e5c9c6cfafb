/*
 * Binds artist rows from a cursor. bindRow reads the cursor's columns by index, so the cursor's
 * projection order must match. Rows are highlighted from the caller's position list, and the
 * playing indicator marks the artist whose id matches currentPlayingId. That id is read once from
 * the playback service when the adapter is built.
 */
package app.list;

import android.app.Activity;
import android.content.res.Resources;
import android.database.Cursor;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;

import app.music.util.MediaUtils;
import app.res.AppUtils;
import music.search.player.mp3player.cut.music.R;

/**
 * Artist rows over a cursor of _id, artist, number_of_tracks, number_of_albums. Sibling of
 * AlbumAdapter: selection comes from the caller's list and the playing artist shows its
 * indicator.
 */
public final class ArtistAdapter extends CursorRecyclerAdapter {
    public final Activity activity;
    public final ArrayList selectedPositions;
    public ArtistCallback selectionListener;
    /**
     * -1 means no artist; it stays -1 when no service is bound and is reset to -1 when the service
     * call throws.
     */
    public long currentPlayingId = -1L;

    public ArtistAdapter(Activity activity, ArrayList selectedPositions) {
        this.activity = activity;
        this.selectedPositions = selectedPositions;
        try {
            if (MediaUtils.playbackService != null) {
                currentPlayingId = MediaUtils.playbackService.getArtistId();
            }
        } catch (Exception e) {
            currentPlayingId = -1L;
        }
    }

    @Override
    public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ArtistViewHolder(LayoutInflater.from(parent.getContext())
                .inflate(R.layout.row_artist, parent, false));
    }

    @Override
    public final void bindRow(RecyclerView.ViewHolder holder, Cursor cursor, int position) {
        ArtistViewHolder row = (ArtistViewHolder) holder;
        // Every bind resets the background, so a recycled row keeps no stale highlight.
        row.itemView.setBackgroundColor(selectedPositions != null && selectedPositions.contains(position) ? AppUtils.HIGHLIGHT_COLOR : 0);
        row.nameText.setText(cursor.getString(1));
        Resources res = activity.getResources();
        // Albums come first: 2 albums and 15 tracks read "2 " plus the albums label, then " | 15 "
        // plus the tracks label.
        row.trackCountText.setText(cursor.getInt(3) + " " + res.getString(R.string.albm_mnu) + " | "
                + cursor.getInt(2) + " " + res.getString(R.string.tracks));
        // Only the row whose id column equals currentPlayingId shows the indicator; INVISIBLE
        // keeps its space in the layout.
        row.playIndicator.setVisibility(cursor.getLong(0) == currentPlayingId ? View.VISIBLE : View.INVISIBLE);
        // A new menu listener is made on each bind, so it holds this holder, with 100 passed as
        // given.
        row.menuButton.setOnClickListener(new CategoryMenuListener(this, activity, 100, row));
    }
}
