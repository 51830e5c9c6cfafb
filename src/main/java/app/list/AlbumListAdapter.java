/*
 * Binds album rows from a media cursor into the row_album_list layout, showing title, artist, song
 * count, artwork and a playing indicator, and gives each row a popup menu. changeCursor refreshes
 * the column indexes and the alphabet indexer through updateCursorColumns before passing the
 * cursor to the superclass, so bindView reads the columns of the current cursor. newView attaches
 * a SecondaryRowViews holder that bindView reads back from the view tag. A click on a row's menu
 * button records its cursor position in selectedPosition, and onMenuItemClick later moves the
 * cursor there, resolves the album's track ids and runs the chosen action.
 */
package app.list;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.Resources;
import android.database.Cursor;
import android.graphics.drawable.Drawable;
import android.os.RemoteException;
import android.util.SparseBooleanArray;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.PopupMenu;
import android.widget.SectionIndexer;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.cursoradapter.widget.SimpleCursorAdapter;
import androidx.preference.PreferenceManager;

import app.image.ImageLoader;
import app.music.util.KeyAlphabetIndexer;
import app.music.util.MediaUtils;
import app.music.util.PlaybackService;
import app.playlist.ui.AudioConstants;
import app.res.AppUtils;
import app.ui4.AlbumFragment3;

import music.search.player.mp3player.cut.music.R;

public final class AlbumListAdapter extends SimpleCursorAdapter implements SectionIndexer, View.OnClickListener, PopupMenu.OnMenuItemClickListener
{

    public final Context context;
    public int idColumn;
    public int albumColumn;
    public int artistColumn;
    public int songCountColumn;
    public KeyAlphabetIndexer alphabetIndexer;
    public final String unknownArtist;

    public final AlbumFragment3 host;

    public int albumArtColumn;

    /**
     * Cursor most recently accepted by changeCursor; a second call with the same cursor is
     * ignored.
     */
    public Cursor lastCursor;
    public final Resources resources;
    public final Drawable playingIndicator;
    public final SharedPreferences preferences;
    /**
     * Cursor position of the row whose menu was opened last; onClick writes it and onMenuItemClick
     * reads it.
     */
    public int selectedPosition = 0;

    public final String unknownArtistAlt;

    /**
     * Positions mapped to true are drawn with the highlight colour in bindView; every other
     * position gets a transparent background.
     */
    public final SparseBooleanArray selectedItems;

    public AlbumListAdapter(Context context, AlbumFragment3 host, String[] from, int[] to)
    {
        // Starts with no cursor; flag 2 is CursorAdapter.FLAG_REGISTER_CONTENT_OBSERVER, so a
        // content observer is registered on each cursor the adapter takes.
        super(context, R.layout.row_album_list, null, from, to, 2);
        this.host = host;
        this.context = context;
        preferences = PreferenceManager.getDefaultSharedPreferences(context);
        unknownArtist = context.getString(R.string.unknw_artst);
        unknownArtistAlt = context.getString(R.string.unknw_artst);


        Resources resources = context.getResources();


        playingIndicator = ContextCompat.getDrawable(context, R.drawable.indicator_playing);

        this.resources = context.getResources();


        selectedItems = new SparseBooleanArray();
    }

    @Override
    public final void bindView(View view, Context context, Cursor cursor)
    {

        // The holder is attached in newView, so every row passed here, new or recycled, already
        // carries one.
        SecondaryRowViews viewHolder = (SecondaryRowViews) view.getTag();
        int position = cursor.getPosition();
        SparseBooleanArray selectedItems = this.selectedItems;
        if (selectedItems != null)
            view.setBackgroundColor(selectedItems.get(position) ? AppUtils.HIGHLIGHT_COLOR : 0x00000000);

        String album = cursor.getString(albumColumn);
        // A null or "<unknown>" album shows the fallback label, and the same flag suppresses the
        // artwork further down.
        boolean unknown = album == null || album.equals("<unknown>");
        if (unknown)
            album = unknownArtist;


        viewHolder.titleView.setText(album);

        String artist = cursor.getString(artistColumn);
        if (artist == null || artist.equals("<unknown>")) {
            artist = unknownArtistAlt;
        }
        viewHolder.subtitleView.setText(artist);

        int songCount = cursor.getInt(songCountColumn);
        // The count is substituted into the n_sngscom format, so a count of 12 produces that
        // string with 12 filled in.
        viewHolder.durationView.setText(context.getString(R.string.n_sngscom, songCount));

        ImageView artwork = viewHolder.thumbView;
        String albumArt = cursor.getString(albumArtColumn);
        // Column 0 is read as the album id; both the artwork URI and the now-playing check use it.
        long current = cursor.getLong(0);


        // Artwork is cleared explicitly rather than left alone, so a recycled view cannot show
        // another album's picture.
        if (unknown || albumArt == null || albumArt.length() == 0) {
            artwork.setImageDrawable(null);
        } else {

            ImageLoader.getInstance().displayFromPrefs(preferences, current, "content://media/external/audio/albumart/" + current, artwork);
        }
        // Stays -1 when there is no playback service or the call throws, so the indicator is shown
        // only when the service reports this row's album id.
        long j = -1;

        PlaybackService service = MediaUtils.playbackService;
        if (service != null) {
            try
            {
                j = service.getAlbumId();
            } catch (Exception remoteexception) { }

        }

        ImageView playIndicator = viewHolder.iconView;


        if (j == current)
        {
            playIndicator.setImageDrawable(playingIndicator);

        }
        else
        {
            playIndicator.setImageDrawable(null);
        }
        ImageView menuButton = viewHolder.menuView;
        menuButton.setOnClickListener(this);
        // The tag carries the cursor position so onClick can tell which row's button was pressed.
        menuButton.setTag(Integer.valueOf(position));
    }

    @Override
    public final void changeCursor(Cursor cursor)
    {
        // While the host activity is finishing, an incoming cursor is closed and replaced by null,
        // so the adapter does not keep it.
        if (host.getActivity().isFinishing() && cursor != null) {
            cursor.close();
            cursor = null;
        }
        // A repeated cursor is skipped, which avoids re-reading columns and rebuilding the index;
        // a null cursor still reaches the superclass, but updateCursorColumns leaves the old
        // indexes in place.
        if (cursor != lastCursor) {
            lastCursor = cursor;
            updateCursorColumns(cursor);
            super.changeCursor(cursor);
        }
    }

    @Override
    public final int getPositionForSection(int section)
    {
        // Relies on the indexer that updateCursorColumns creates, so a non-null cursor must have
        // been set first.
        return alphabetIndexer.getPositionForSection(section);
    }

    @Override
    public final int getSectionForPosition(int position)
    {
        return 0;
    }

    @Override
    public final Object[] getSections()
    {
        return alphabetIndexer.getSections();
    }

    @Override
    public final View newView(Context context, Cursor cursor, ViewGroup group)
    {
        View view = super.newView(context, cursor, group);

        SecondaryRowViews viewHolder = new SecondaryRowViews();

        viewHolder.titleView = (TextView) view.findViewById(androidx.media.R.id.line1);
        viewHolder.subtitleView = (TextView) view.findViewById(R.id.line2);
        viewHolder.durationView = (TextView) view.findViewById(R.id.duration);
        viewHolder.iconView = (ImageView) view.findViewById(R.id.play_indicator);
        viewHolder.thumbView = (ImageView) view.findViewById(androidx.media.R.id.icon);
        viewHolder.menuView = (ImageView) view.findViewById(R.id.img_menu);
        viewHolder.thumbView.setPadding(0, 0, 1, 0);

        view.setTag(viewHolder);

        return view;
    }



    @Override
    public final void onClick(View v)
    {
        // Only the row's menu button is handled; a click on any other view is ignored.
        if (v.getId() != R.id.img_menu) {
            return;
        }
        // The Integer tag was set in bindView for this row.
        selectedPosition = (Integer) v.getTag();
        PopupMenu popupMenu = new PopupMenu(context, v);
        popupMenu.setOnMenuItemClickListener(this);
        popupMenu.inflate(R.menu.menu_context_album);
        popupMenu.show();
    }

    @Override
    public final boolean onMenuItemClick(MenuItem item)
    {
        long[] id;
        // Returns false when there is no cursor, or when the stored position no longer exists, for
        // example after the cursor was swapped for a shorter one.
        Cursor cursor = getCursor();
        if (cursor == null) {
            return false;
        }
        if (!cursor.moveToPosition(selectedPosition)) {
            return false;
        }
        // The album's id is passed as a one-element array with category 101 to get its track ids,
        // and every action below works on that array.
        id = MediaUtils.idsForCategory(context, new String[]{cursor.getString(idColumn)}, 101);


        switch (item.getItemId()) {
            case R.id.action_addtoplaylist:
                AudioConstants.addToPlaylist(context, id);
                return true;
            case R.id.action_play:
                MediaUtils.playIds(context, id, 0, false);
                return true;
            case R.id.action_playnext:
                MediaUtils.addToQueue(context, id, 2);
                return true;
            case R.id.action_addtoqueue:
                MediaUtils.addToQueue(context, id, 3);
                return true;
            case R.id.action_delete:
                // The cast requires that the adapter was built with an Activity context.
                MediaUtils.launchFileAccess((Activity) context, id);
                return true;
            case R.id.action_send:
                MediaUtils.shareSongs(context, id);
                return true;
            default:
                return false;
        }


    }

    /**
     * Looks up each column by name, so a missing column yields -1. The indexer is built once over
     * the album column with the fst_scrl_alphbt alphabet, and later cursors are only attached to
     * it.
     */
    public final void updateCursorColumns(Cursor cursor)
    {
        if (cursor != null) {
            idColumn = cursor.getColumnIndex("_id");
            albumColumn = cursor.getColumnIndex("album");
            artistColumn = cursor.getColumnIndex("artist");
            albumArtColumn = cursor.getColumnIndex("album_art");
            songCountColumn = cursor.getColumnIndex("numsongs");
            if (alphabetIndexer != null) {
                alphabetIndexer.setCursor(cursor);
            } else {
                alphabetIndexer = new KeyAlphabetIndexer(cursor, albumColumn, resources.getString(R.string.fst_scrl_alphbt));
            }
        }
    }


}
