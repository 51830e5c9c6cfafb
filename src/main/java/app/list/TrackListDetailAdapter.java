/*
 * Binds cursor rows of track data into TrackDetailRowHolder views. Each row gets an album-art
 * thumbnail, a title, a subtitle built from two columns and shortened, and a formatted duration.
 * Rows whose position is in items are highlighted. Each row's menu button opens a
 * TrackMenuClickListener for that position.
 */
package app.list;

import android.content.Context;
import android.content.SharedPreferences;
import android.database.Cursor;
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
import music.search.player.mp3player.cut.music.secindx.SectionedAdapter;

public final class TrackListDetailAdapter extends CursorRecyclerAdapter
        implements SectionedAdapter {
    public final Context context;
    public final SharedPreferences preferences;
    /**
     * Holds Integer positions. A row whose bound position is present gets the highlight color.
     */
    public final ArrayList items;
    /**
     * Must be set before a row menu is tapped. A null value makes the menu button do nothing.
     */
    public CursorAdapterCallbacks listener;

    public TrackListDetailAdapter(Context context, ArrayList arrayList) {
        this.context = context;
        this.preferences = PreferenceManager.getDefaultSharedPreferences(this.context);
        this.items = arrayList;
    }

    @Override
    public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int n) {
        View view = LayoutInflater.from(viewGroup.getContext())
                .inflate(R.layout.row_track_list_item, viewGroup, false);
        return new TrackDetailRowHolder(view);
    }

    /**
     * Binds only TrackDetailRowHolder rows; the listener must be set before a row menu opens.
     */
    @Override
    public final void bindRow(RecyclerView.ViewHolder holder, Cursor cursor, final int position) {
        TrackDetailRowHolder row = (TrackDetailRowHolder) holder;
        // A null cursor leaves every view as it was, including any text from the row's last use.
        if (cursor != null) {
            // A new listener is made on each bind, so a recycled row never keeps the position of
            // its earlier use.
            row.menuButton.setOnClickListener(new TrackMenuClickListener(this, row, position));
            ArrayList selectedPositions = this.items;
            if (selectedPositions != null) {
                // A background of 0 is fully transparent, which clears any highlight from the
                // row's last use.
                row.itemView.setBackgroundColor(
                        selectedPositions.contains(Integer.valueOf(position)) ? AppUtils.HIGHLIGHT_COLOR : 0);
            }
            // Column 3 holds the album id, 1 the title, 2 and 5 the subtitle parts, 4 the duration.
            long albumId = cursor.getLong(3);
            ImageLoader.getInstance().displayFromPrefsWithOptions(
                    this.preferences,
                    albumId,
                    "content://media/external/audio/albumart/" + albumId,
                    row.thumb,
                    AppUtils.thumbOptions);
            String title = cursor.getString(1);
            row.title.setText(title);
            String subtitle = cursor.getString(2);
            String album = cursor.getString(5);
            String durationText = "";
            // Examples of the cases: both parts null gives "". A null or empty subtitle gives the
            // album part alone. A non-empty subtitle with an empty album is kept as is. A
            // 17-character subtitle joined with a short album gives the first 15 characters, "..",
            // " | " and the album.
            if (subtitle == null && album == null) {
                subtitle = "";
            } else if (subtitle != null) {
                if (album != null) {
                    if (subtitle.length() >= 1) {
                        if (album.length() >= 1) {
                            // Shorten both parts to 15 characters and join them.
                            if (subtitle.length() > 15) {
                                subtitle = subtitle.substring(0, 15) + "..";
                            }
                            subtitle = subtitle + " | "
                                    + (album.length() > 15 ? album.substring(0, 15) + ".." : album);
                        }
                    } else {
                        subtitle = album;
                    }
                }
            } else {
                subtitle = album;
            }
            row.subtitle.setText(subtitle);
            long duration = cursor.getLong(4);
            Context context = this.context;
            // A duration below 1 leaves the text empty. A formatting error is logged and also
            // leaves it empty.
            if (duration >= 1L) {
                try {
                    // The cursor value is divided by 1000 before formatting. For example, 185000
                    // becomes 185.
                    durationText = MediaUtils.formatDuration(context, duration / 1000L);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            row.duration.setText(durationText);
        }

    }
}
