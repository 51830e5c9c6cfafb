/*
 * Each bind reads the cursor by fixed column index: 0 id, 1 title, 2 artist, 3 album id, 4
 * duration, 5 album. The cursor's column order must therefore match these indexes. The playing
 * song's id is read once, from the playback service, when the adapter is built. Menu-button taps
 * are sent to contextMenuListener.
 */
package app.list;

import android.app.Activity;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.preference.PreferenceManager;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;

import app.image.ImageLoader;
import app.music.util.MediaUtils;
import app.res.AppUtils;
import music.search.player.mp3player.cut.music.R;

/**
 * Song rows over a cursor of MediaUtils.songProjection. The selection list is the caller's own,
 * the playing song (currentId) shows in bold, and a row's menu button asks contextMenuListener
 * for the menu.
 */
public final class CursorListAdapter extends CursorRecyclerAdapter {
    public final Activity activity;
    public final ArrayList selected;
    public final SharedPreferences preferences;
    /**
     * Stays -1 when there is no service or the lookup throws. Nothing here updates it later, so a
     * caller must assign it and rebind for the bold row to follow playback.
     */
    public long currentId = -1L;
    public ContextMenuListener contextMenuListener;

    public CursorListAdapter(Activity activity, ArrayList selected) {
        this.activity = activity;
        this.selected = selected;
        this.preferences = PreferenceManager.getDefaultSharedPreferences(activity);
        // Any exception from the service call is caught, so building the adapter never fails
        // because of it.
        try {
            if (MediaUtils.playbackService != null) {
                currentId = MediaUtils.playbackService.getCurrentId();
            }
        } catch (Exception e) {
            currentId = -1L;
        }
    }

    @Override
    public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new TrackDetailRowHolder(LayoutInflater.from(parent.getContext())
                .inflate(R.layout.row_track_list_item, parent, false));
    }

    @Override
    public final void bindRow(RecyclerView.ViewHolder holder, Cursor cursor, int position) {
        final TrackDetailRowHolder row = (TrackDetailRowHolder) holder;
        // contains(position) autoboxes to Integer, so the selection list must hold Integer
        // positions. Colour 0 clears a highlight left on a recycled row.
        row.itemView.setBackgroundColor(selected != null && selected.contains(position) ? AppUtils.HIGHLIGHT_COLOR : 0);
        row.title.setText(cursor.getString(1));
        row.title.setTypeface(null, cursor.getLong(0) == currentId ? Typeface.BOLD : Typeface.NORMAL);
        String artist = cursor.getString(2);
        String album = cursor.getString(5);
        // With artist "A" and album "B" this shows "A | B". With album null it shows "A", and with
        // artist null it shows "B".
        row.subtitle.setText(artist == null ? album : album == null ? artist : artist + " | " + album);
        long duration = cursor.getLong(4);
        // Milliseconds become whole seconds before formatting: 215000 shows as 215 s. A duration
        // of 0 or less leaves the field blank.
        row.duration.setText(duration >= 1L ? MediaUtils.formatDuration(activity, duration / 1000L) : "");
        long albumId = cursor.getLong(3);
        ImageLoader.getInstance().displayFromPrefsWithOptions(preferences, albumId,
                "content://media/external/audio/albumart/" + albumId, row.thumb, AppUtils.thumbOptions);
        row.menuButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The position is read at click time, not taken from bind's argument, so a row
                // that has shifted opens its current song's menu.
                int pos = row.getBindingAdapterPosition();
                if (contextMenuListener != null && pos != RecyclerView.NO_POSITION) {
                    contextMenuListener.showContextMenu(pos, view);
                }
            }
        });
    }
}
