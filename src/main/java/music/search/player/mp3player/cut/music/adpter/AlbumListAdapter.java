/*
 * Binds album rows from a MediaStore album cursor, showing the title, artist, song count, album
 * art loaded through ImageLoader and a marker on the album now playing. Column indices and the
 * alphabet section indexer are recomputed whenever a different cursor is set, and bindView and the
 * menu handler read columns through those cached indices. Each row's menu button carries its
 * cursor position as a tag; a click opens a popup, and the chosen action turns the album at that
 * position into song ids for MusicUtils. Multi-selection is a SparseBooleanArray keyed by cursor
 * position.
 */
package music.search.player.mp3player.cut.music.adpter;

import android.app.Activity;
import android.content.Context;
import android.content.res.Resources;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.provider.MediaStore.Audio.AlbumColumns;
import android.provider.MediaStore.Audio.AudioColumns;
import android.support.v4.content.ContextCompat;
import android.support.v4.widget.SimpleCursorAdapter;
import android.util.SparseBooleanArray;
import android.view.MenuItem;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.AlphabetIndexer;
import android.widget.ImageView;
import android.widget.PopupMenu;
import android.widget.PopupMenu.OnMenuItemClickListener;
import android.widget.SectionIndexer;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.List;

import music.search.player.mp3player.cut.music.MusicAlphabetIndexer;
import music.search.player.mp3player.cut.music.MusicUtils;
import music.search.player.mp3player.cut.music.R;
import music.search.player.mp3player.cut.music.extras.abyutils;
import music.search.player.mp3player.cut.music.sakalam.sakalam_al;

public class AlbumListAdapter extends SimpleCursorAdapter implements
        OnClickListener, OnMenuItemClickListener, SectionIndexer {

    private final Resources resources;
    private final Drawable playingIndicator;
    private final SparseBooleanArray selectedItems;
    private int idColumn;
    private int albumColumn;
    private int artistColumn;
    private int albumArtColumn;
    private int songCountColumn;
    private AlphabetIndexer sectionIndexer;
    private Cursor cursor;
    /**
     * Set when a popup opens and read when one of its items is chosen, so only the most recently
     * opened popup's row is remembered.
     */
    private int clickedPosition = 0;
    /**
     * Used by changeCursor to check whether the hosting activity is finishing; setActivity
     * replaces it.
     */
    private sakalam_al fragment;
    private final String unknownAlbum;
    private final String unknownArtist;

    public AlbumListAdapter(final Context context, final sakalam_al currentactivity,
                            final Cursor cursor, final String[] from, final int[] to) {
        // Flag 2 is CursorAdapter.FLAG_REGISTER_CONTENT_OBSERVER, so the adapter watches the
        // cursor for content changes.
        super(context, R.layout.row_album_list, cursor, from, to, 2);
        fragment = currentactivity;
        unknownAlbum = context.getString(R.string.unknw_artst);
        unknownArtist = context.getString(R.string.unknw_artst);
        resources = context.getResources();
        playingIndicator = ContextCompat.getDrawable(context, R.drawable.play_indicator);

        final Bitmap bmp = BitmapFactory.decodeResource(resources, R.drawable.default_img);

        final BitmapDrawable drawable = new BitmapDrawable(context.getResources(), bmp);
        drawable.setFilterBitmap(false);
        drawable.setDither(false);

        // With a null initial cursor this does nothing: the indices stay 0 and no section indexer
        // exists until a non-null cursor arrives through changeCursor.
        initColumnIndices(cursor);
        selectedItems = new SparseBooleanArray();
    }

    @Override
    public void bindView(final View view, final Context context, final Cursor cursor) {
        final AlbumRowHolder holder = (AlbumRowHolder) view.getTag();
        // The cursor position is the key shared by the selection array, the menu button tag and
        // clickedPosition.
        final int position = cursor.getPosition();

        if (selectedItems != null) view.setBackgroundColor(selectedItems.get(position) ? abyutils.colorselected : Color.TRANSPARENT);

        String name = cursor.getString(albumColumn);

        // MediaStore reports a missing album as "<unknown>"; such rows get the localized label,
        // and the same flag later skips art loading.
        final boolean unknownAlbum = name == null || name.equals("<unknown>");
        if (unknownAlbum) {
            name = this.unknownAlbum;
        }
        holder.title.setText(name);

        final String artistName = cursor.getString(artistColumn);
        final boolean unknown = artistName == null || artistName.equals("<unknown>");
        holder.artist.setText(unknown ? unknownArtist : artistName);

        holder.duration.setText(context.getString(R.string.n_sngscom, cursor.getInt(songCountColumn)));

        final ImageView iv = holder.icon;
        final String uri = cursor.getString(albumArtColumn);
        // The id is read from column 0 rather than idColumn, so the cursor's projection must list
        // the album id first; it builds the art URI and is compared with the playing album.
        final long id = cursor.getLong(0);

        // Art is requested only for a known album with a non-empty ALBUM_ART value, and is fetched
        // by id through the albumart content URI; otherwise the image is cleared so a recycled row
        // does not show another album's art.
        if (!unknownAlbum && uri != null && uri.length() != 0) {
            ImageLoader.getInstance().displayImage("content://media/external/audio/albumart/" + id, iv);
        } else {
            iv.setImageDrawable(null);
        }
        final long currentalbumid = MusicUtils.getCurrentAlbumId();
        final ImageView indicator = holder.playIndicator;
        if (currentalbumid == id) {
            indicator.setImageDrawable(playingIndicator);
        } else {
            indicator.setImageDrawable(null);
        }

        final ImageView button = holder.menuButton;
        // All menu buttons share this adapter as listener; the position tag set next tells onClick
        // which row was tapped.
        button.setOnClickListener(this);
        button.setTag(position);
    }

    @Override
    public void changeCursor(Cursor cursor) {
        // When the activity is finishing, the incoming cursor is closed and treated as null, so
        // the adapter lets go of its data instead of adopting a cursor nobody will use.
        if (fragment.getActivity().isFinishing() && cursor != null) {
            cursor.close();
            cursor = null;
        }
        // Handing back the same cursor skips the column lookup and the base-class swap.
        if (cursor != this.cursor) {
            this.cursor = cursor;
            initColumnIndices(cursor);
            super.changeCursor(cursor);
        }
    }

    public void clearSelections() {
        selectedItems.clear();
        notifyDataSetChanged();
    }

    @Override
    public int getPositionForSection(final int section) {
        final int position = sectionIndexer.getPositionForSection(section);
        return position;
    }

    @Override
    public int getSectionForPosition(final int position) {
        return 0;
    }

    @Override
    public Object[] getSections() {
        return sectionIndexer.getSections();
    }

    /**
     * Returns one album id per selected position in ascending position order, "0" for a position
     * the cursor cannot reach, an empty array for no selection and null without a cursor; it moves
     * the adapter's own cursor while doing so.
     */
    public String[] getSelectedAlbumIds() {
        String[] result = null;
        final Cursor c = getCursor();
        if (c != null && selectedItems != null) {
            result = new String[selectedItems.size()];
            for (int i = 0; i < selectedItems.size(); i++) {
                if (c.moveToPosition(selectedItems.keyAt(i))) {
                    result[i] = String.valueOf(c.getLong(idColumn));
                } else {
                    result[i] = "0";
                }
            }
        }
        return result;
    }

    public List<Integer> getSelectedItems() {
        List<Integer> items =
                new ArrayList<Integer>(selectedItems.size());
        for (int i = 0; i < selectedItems.size(); i++) {
            items.add(selectedItems.keyAt(i));
        }
        return items;
    }

    @Override
    public View newView(final Context context, final Cursor cursor, final ViewGroup parent) {
        final View v = super.newView(context, cursor, parent);
        final AlbumRowHolder holder = new AlbumRowHolder();
        holder.title = (TextView) v.findViewById(R.id.line1);
        holder.artist = (TextView) v.findViewById(R.id.line2);
        holder.duration = (TextView) v.findViewById(R.id.duration);
        holder.playIndicator = (ImageView) v.findViewById(R.id.play_indicator);
        holder.icon = (ImageView) v.findViewById(R.id.icon);
        holder.menuButton = (ImageView) v.findViewById(R.id.img_menu);
        holder.icon.setPadding(0, 0, 1, 0);
        v.setTag(holder);
        return v;
    }

    @Override
    public void onClick(final View v) {
        switch (v.getId()) {
            case R.id.img_menu:
                // The tag is the cursor position stored by bindView.
                clickedPosition = (Integer) v.getTag();
                PopupMenu popup = new PopupMenu(mContext, v);
                popup.setOnMenuItemClickListener(this);
                popup.inflate(R.menu.menu_context_album);
                popup.show();
                break;
        }
    }

    @Override
    public boolean onMenuItemClick(final MenuItem item) {
        final Cursor cursor = getCursor();

        if (cursor == null) {
            return false;
        }

        // If the cursor has shrunk since the popup opened and the remembered position is gone, the
        // menu action does nothing.
        if (!cursor.moveToPosition(clickedPosition)) {
            return false;
        }

        String[] albumid = new String[]{cursor.getString(idColumn)};
        // The album's song ids are fetched once before the switch, and every action below works on
        // that same array.
        long[] sng_ids = MusicUtils.getSongsIdsFromAlbumOrArtistIds(mContext, albumid, 101);

        switch (item.getItemId()) {
            case R.id.action_play:
                MusicUtils.playAll(mContext, sng_ids, 0);
                return true;
            case R.id.action_playnext:
                MusicUtils.addToCurrentPlaylist(mContext, sng_ids, 2);
                return true;
            case R.id.action_addtoqueue:

                MusicUtils.addToCurrentPlaylist(mContext, sng_ids, 3);
                return true;
            case R.id.action_addtoplaylist:

                MusicUtils.addToPlaylist(mContext, sng_ids);
                return true;
            case R.id.action_delete:
                // The cast means the adapter must be built with an Activity context for delete to
                // work.
                MusicUtils.deleteByIds((Activity) mContext, sng_ids, false);
                return true;
            case R.id.action_send:
                MusicUtils.sendbyId(mContext, sng_ids, false);
                return true;
        }
        return false;
    }

    public void setActivity(final sakalam_al newactivity) {
        fragment = newactivity;
    }

    public void toggleSelection(int pos) {
        if (selectedItems.get(pos, false)) {
            selectedItems.delete(pos);
        } else {
            selectedItems.put(pos, true);
        }
        // Unlike Adapter_dir, this rebinds the whole list instead of only the toggled row.
        notifyDataSetChanged();
    }

    /**
     * getColumnIndex returns -1 for a column the cursor lacks, so the projection must include
     * every column used here.
     */
    private void initColumnIndices(final Cursor cursor) {
        if (cursor != null) {
            idColumn = cursor.getColumnIndex(AudioColumns._ID);
            albumColumn = cursor.getColumnIndex(AlbumColumns.ALBUM);
            artistColumn = cursor.getColumnIndex(AlbumColumns.ARTIST);
            albumArtColumn = cursor.getColumnIndex(AlbumColumns.ALBUM_ART);
            songCountColumn = cursor.getColumnIndex(AlbumColumns.NUMBER_OF_SONGS);
            // The first indexer is built over the album column with the alphabet string from
            // resources; later cursors are handed to the existing indexer.
            if (sectionIndexer != null) {
                sectionIndexer.setCursor(cursor);
            } else {
                sectionIndexer = new MusicAlphabetIndexer(cursor, albumColumn,
                        resources.getString(R.string.fst_scrl_alphbt));
            }
        }
    }

    /**
     * Created in newView and stored as the row's tag, so bindView can reach the child views
     * without looking them up again.
     */
    static final class AlbumRowHolder {
        TextView title, artist, duration;
        ImageView icon, playIndicator, menuButton;

    }
}
