/*
 * Binds track rows from a cursor through a SimpleCursorAdapter in one of two modes fixed at
 * construction. Mode 0 reads a MediaStore track cursor by column name; any other mode reads a
 * queue cursor whose column fields are remapped. changeCursor refreshes the column indices before
 * handing the new cursor on, and bindView reads those indices to fill the title, artist, duration,
 * album art and a now-playing indicator. Row selection lives in a position-keyed
 * SparseBooleanArray that bindView, the selection methods and getSelectedIds share. Tapping a
 * row's menu button stores that row's position and opens a popup, whose item handler acts on the
 * song at that position.
 */
package app.list;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.os.Handler;
import android.os.RemoteException;
import android.provider.MediaStore;
import android.util.SparseBooleanArray;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.PopupMenu;
import android.widget.TextView;

import androidx.cursoradapter.widget.SimpleCursorAdapter;
import androidx.preference.PreferenceManager;

import music.search.player.mp3player.cut.music.R;

import app.image.ImageLoader;
import app.res.AppUtils;
import app.mediacursor.QueueCursor;
import app.music.util.MediaUtils;
import app.music.util.PlaybackService;
import app.playlist.ui.AudioConstants;

public final class TrackListAdapter2 extends SimpleCursorAdapter
    implements View.OnClickListener, PopupMenu.OnMenuItemClickListener {
    /**
     * Cursor last passed to changeCursor. Repeats of it are skipped, and in queue mode it is cast
     * to QueueCursor when a track is removed.
     */
    public Cursor currentCursor;
    public final Context context;
    /**
     * Column indices start at 0 and change only when updateColumnIndices gets a non-null cursor;
     * outside mode 0, three of them are remapped.
     */
    public int idColumn;
    public int titleColumn;
    public int artistColumn;
    public int durationColumn;
    public int albumIdColumn;
    public final SharedPreferences preferences;
    /**
     * Selected row positions. Deselecting deletes the key instead of storing false, so size() is
     * the selected count and every key is a selected row.
     */
    public final SparseBooleanArray selectedItems;
    /**
     * Row of the last opened popup menu, written by showContextMenu and read by onMenuItemClick.
     */
    public int selectedPosition;
    /**
     * 0 uses the track menu and name-based column lookup; any other value takes the default
     * branches, which use the queue menu and the remapped column fields.
     */
    public final int mode;

    @Override
    public final void changeCursor(Cursor cursor) {
        // Both branches are identical. The cursor already held is ignored; otherwise indices are
        // read from the new cursor before super.changeCursor swaps it in, so rows bound after the
        // swap use that cursor's columns.
        int i = mode;
        switch (i) {
            case 0:
                if (cursor!= currentCursor) {
                    this.updateColumnIndices(cursor);
                    currentCursor = cursor;
                    super.changeCursor(cursor);
                }
                break;
            default:
                if (cursor!= currentCursor) {
                    this.updateColumnIndices(cursor);
                    currentCursor = cursor;
                    super.changeCursor(cursor);
                }
                break;
        }
    }

    public TrackListAdapter2(Context context, int mode, String[] from, int[] to) {
        // Starts with no cursor, and flag 2 is CursorAdapter.FLAG_REGISTER_CONTENT_OBSERVER. Only
        // mode 1 gets the drag-and-drop row layout; every other mode gets the track row.
        super(
            context,
            mode != 1 ? R.layout.row_track_list_item : R.layout.row_dragdrop_item,
            null,
            from,
            to,
            2);
        this.mode = mode;
        selectedPosition = 0;
        this.context = context;
        preferences = PreferenceManager.getDefaultSharedPreferences(context);
        // A null cursor sets nothing, so all indices stay 0 until the first changeCursor.
        updateColumnIndices(null);
        selectedItems = new SparseBooleanArray();
    }

    /**
     * Returns one id per selected position in ascending order, since SparseBooleanArray keeps its
     * keys sorted: selection {2, 5} gives the ids at rows 2 and 5. A position the cursor cannot
     * reach gives 0, no cursor gives null, and the cursor is left at the last row read.
     */
    public final long[] getSelectedIds() {
        SparseBooleanArray selected = selectedItems;
        int mode = this.mode;
        int i = 0;
        long[] result = null;
        switch (mode) {
            case 0:
                {
                    Cursor cursor = getCursor();
                    if (cursor != null && selected != null) {
                        result = new long[selected.size()];
                        while (i < selected.size()) {
                            if (cursor.moveToPosition(selected.keyAt(i))) {
                                result[i] = cursor.getLong(idColumn);
                            } else {
                                result[i] = 0L;
                            }
                            i = i + 1;
                        }
                    }
                }
                break;
            default:
                {
                    Cursor cursor = getCursor();
                    if (cursor != null && selected != null) {
                        result = new long[selected.size()];
                        while (i < selected.size()) {
                            if (cursor.moveToPosition(selected.keyAt(i))) {
                                // Outside mode 0, durationColumn holds the _ID index, so this
                                // still yields song ids.
                                result[i] = cursor.getLong(durationColumn);
                            } else {
                                result[i] = 0L;
                            }
                            i = i + 1;
                        }
                    }
                }
                break;
        }
        return result;
    }

    /**
     * Reads only the selection map, so the count is available even without a cursor.
     */
    public final int getSelectedCount() {
        SparseBooleanArray selected = selectedItems;
        switch (mode) {
            case 0:
                return selected!= null? selected.size() : 0;
            default:
                return selected!= null? selected.size() : 0;
        }
    }

    /**
     * The holder is stored as the view's tag, so bindView reuses these lookups on every recycled
     * row instead of calling findViewById again.
     */
    @Override
    public final View newView(Context context, Cursor cursor, ViewGroup parent) {
        // Both branches cache the same six views in a SecondaryRowViews.
        int mode = this.mode;
        switch (mode) {
            case 0:
                {
                    View view = super.newView(context, cursor, parent);
                    SecondaryRowViews holder = new SecondaryRowViews();
                    holder.titleView = (TextView) view.findViewById(androidx.media.R.id.line1);
                    holder.subtitleView = (TextView) view.findViewById(R.id.line2);
                    holder.durationView = (TextView) view.findViewById(R.id.duration);
                    holder.thumbView = (ImageView) view.findViewById(R.id.play_indicator);
                    holder.menuView = (ImageView) view.findViewById(R.id.img_menu);
                    holder.iconView = (ImageView) view.findViewById(R.id.img_thumb);
                    view.setTag(holder);
                    return view;
                }
            default:
                {
                    View view = super.newView(context, cursor, parent);
                    SecondaryRowViews holder = new SecondaryRowViews();
                    holder.titleView = (TextView) view.findViewById(androidx.media.R.id.line1);
                    holder.subtitleView = (TextView) view.findViewById(R.id.line2);
                    holder.durationView = (TextView) view.findViewById(R.id.duration);
                    holder.thumbView = (ImageView) view.findViewById(R.id.play_indicator);
                    holder.menuView = (ImageView) view.findViewById(R.id.img_menu);
                    holder.iconView = (ImageView) view.findViewById(R.id.img_thumb);
                    view.setTag(holder);
                    return view;
                }
        }
    }

    /**
     * The cursor arrives already at the row. Its position is the selection key, the menu button's
     * tag and the row the popup later acts on.
     */
    @Override
    public final void bindView(View view, Context context, Cursor cursor) {
        SparseBooleanArray selected = selectedItems;
        int mode = this.mode;
        long currentId = -1L;
        switch (mode) {
            case 0:
                {
                    SecondaryRowViews holder = (SecondaryRowViews) view.getTag();
                    int position = cursor.getPosition();
                    if (selected!= null) {
                        // Colour 0 clears the highlight on recycled rows that are no longer
                        // selected.
                        view.setBackgroundColor(selected.get(position) ? AppUtils.HIGHLIGHT_COLOR : 0);
                    }
                    holder.titleView.setText(cursor.getString(titleColumn));
                    // Milliseconds become whole seconds by integer division: 185400 gives 185.
                    // Anything under 1000 gives 0 and an empty label.
                    int duration = cursor.getInt(durationColumn) / 1000;
                    if (duration == 0) {
                        holder.durationView.setText("");
                    } else {
                        holder.durationView.setText(MediaUtils.formatDuration(context, duration));
                    }
                    String artist = cursor.getString(artistColumn);
                    holder.subtitleView.setText(artist);
                    ImageView nowPlayingIndicator = holder.thumbView;
                    // The playing id is requested from the service on every bind; a null service
                    // or any exception leaves it at -1.
                    PlaybackService service = MediaUtils.playbackService;
                    if (service != null) {
                        try {
                            currentId = service.getCurrentId();
                        } catch (Exception e) {
                            // ignore
                        }
                    }
                    long songId = cursor.getLong(idColumn);
                    if (songId == currentId) {
                        nowPlayingIndicator.setImageResource(R.drawable.indicator_playing);
                        nowPlayingIndicator.setVisibility(View.VISIBLE);
                    } else {
                        // GONE removes the indicator from the layout; setting both states keeps
                        // recycled rows from showing a stale indicator.
                        nowPlayingIndicator.setVisibility(View.GONE);
                    }
                    ImageView menuButton = holder.menuView;
                    long albumId = cursor.getLong(albumIdColumn);
                    String imageUrl = "content://media/external/audio/albumart/" + albumId;
                    ImageLoader imageLoader = ImageLoader.getInstance();
                    imageLoader.displayFromPrefsWithOptions(
                        preferences,
                        albumId,
                        imageUrl,
                        holder.iconView,
                        AppUtils.thumbOptions);
                    menuButton.setOnClickListener(this);
                    // The boxed position is read back by showContextMenu to know which row's menu
                    // was tapped.
                    menuButton.setTag(position);
                    return;
                }
            default:
                {
                    // Same steps as mode 0, but each value is read through the remapped indices,
                    // and the listener is set before the art loads.
                    SecondaryRowViews holder = (SecondaryRowViews) view.getTag();
                    int position = cursor.getPosition();
                    if (selected!= null) {
                        view.setBackgroundColor(selected.get(position) ? AppUtils.HIGHLIGHT_COLOR : 0);
                    }
                    holder.titleView.setText(cursor.getString(titleColumn));
                    // albumIdColumn holds the DURATION index here, so this is the track length in
                    // milliseconds.
                    int duration = cursor.getInt(albumIdColumn) / 1000;
                    if (duration == 0) {
                        holder.durationView.setText("");
                    } else {
                        holder.durationView.setText(MediaUtils.formatDuration(context, duration));
                    }
                    String artist = cursor.getString(artistColumn);
                    holder.subtitleView.setText(artist);
                    ImageView nowPlayingIndicator = holder.thumbView;
                    PlaybackService service = MediaUtils.playbackService;
                    if (service != null) {
                        try {
                            currentId = service.getCurrentId();
                        } catch (Exception e) {
                            // ignore
                        }
                    }
                    holder.menuView.setOnClickListener(this);
                    holder.menuView.setTag(position);
                    // idColumn holds the ALBUM_ID index in this mode.
                    long albumId = cursor.getLong(idColumn);
                    String imageUrl = "content://media/external/audio/albumart/" + albumId;
                    ImageLoader imageLoader = ImageLoader.getInstance();
                    imageLoader.displayFromPrefsWithOptions(
                        preferences,
                        albumId,
                        imageUrl,
                        holder.iconView,
                        AppUtils.thumbOptions);
                    // durationColumn holds the _ID index here, so this compares the song id with
                    // the playing id.
                    long songId = cursor.getLong(durationColumn);
                    if (songId == currentId) {
                        nowPlayingIndicator.setImageResource(R.drawable.indicator_playing);
                        nowPlayingIndicator.setVisibility(View.VISIBLE);
                    } else {
                        nowPlayingIndicator.setVisibility(View.GONE);
                    }
                    return;
                }
        }
    }

    /**
     * A null cursor leaves every index unchanged.
     */
    public final void updateColumnIndices(Cursor cursor) {
        int mode = this.mode;
        switch (mode) {
            case 0:
                if (cursor!= null) {
                    titleColumn = cursor.getColumnIndexOrThrow(MediaStore.Audio.Media.TITLE);
                    // getColumnIndex returns -1 instead of throwing, so a cursor without an album
                    // id column is accepted. The other four columns are required, and
                    // getColumnIndexOrThrow throws IllegalArgumentException when one is absent.
                    albumIdColumn = cursor.getColumnIndex(MediaStore.Audio.Media.ALBUM_ID);
                    artistColumn = cursor.getColumnIndexOrThrow(MediaStore.Audio.Media.ARTIST);
                    durationColumn = cursor.getColumnIndexOrThrow(MediaStore.Audio.Media.DURATION);
                    idColumn = cursor.getColumnIndexOrThrow(MediaStore.Audio.Media._ID);
                }
                break;
            default:
                // The queue layout keeps duration, id and album id in the album id,
                // duration and id fields.
                if (cursor!= null) {
                    // All five columns, album id included, are required in this mode;
                    // getColumnIndexOrThrow throws for any that is missing.
                    titleColumn = cursor.getColumnIndexOrThrow(MediaStore.Audio.Media.TITLE);
                    artistColumn = cursor.getColumnIndexOrThrow(MediaStore.Audio.Media.ARTIST);
                    albumIdColumn = cursor.getColumnIndexOrThrow(MediaStore.Audio.Media.DURATION);
                    durationColumn = cursor.getColumnIndexOrThrow(MediaStore.Audio.Media._ID);
                    idColumn = cursor.getColumnIndexOrThrow(MediaStore.Audio.Media.ALBUM_ID);
                }
                break;
        }
    }

    /**
     * Empties the selection and redraws so every highlight goes away; both modes do the same.
     */
    public final void clearSelection() {
        SparseBooleanArray selected = selectedItems;
        switch (mode) {
            case 0:
                selected.clear();
                notifyDataSetChanged();
                break;
            default:
                selected.clear();
                notifyDataSetChanged();
                break;
        }
    }

    /**
     * Returns true when the position is now selected and false when it was deselected, so toggling
     * 3 twice returns true then false. Deselecting deletes the key, which keeps getSelectedCount
     * exact.
     */
    public final boolean toggleSelection(int position) {
        SparseBooleanArray selected = selectedItems;
        int mode = this.mode;
        switch (mode) {
            case 0:
                {
                    boolean result = true;
                    if (selected.get(position, false)) {
                        selected.delete(position);
                        result = false;
                    } else {
                        selected.put(position, true);
                    }
                    // Redrawing lets bindView apply the new highlight colour to every visible row.
                    notifyDataSetChanged();
                    return result;
                }
            default:
                {
                    boolean result = true;
                    if (selected.get(position, false)) {
                        selected.delete(position);
                        result = false;
                    } else {
                        selected.put(position, true);
                    }
                    notifyDataSetChanged();
                    return result;
                }
        }
    }

    /**
     * Selects rows 0 to getCount()-1, or none. With no cursor getCount is 0, so the selection ends
     * up empty either way.
     */
    public final void setAllSelected(boolean selected) {
        SparseBooleanArray selectedItems = this.selectedItems;
        int mode = this.mode;
        switch (mode) {
            case 0:
                {
                    selectedItems.clear();
                    if (selected) {
                        int count = getCount();
                        for (int i = 0; i < count; ++i) {
                            selectedItems.put(i, true);
                        }
                    }
                    notifyDataSetChanged();
                }
                break;
            default:
                {
                    selectedItems.clear();
                    if (selected) {
                        int count = getCount();
                        for (int i = 0; i < count; ++i) {
                            selectedItems.put(i, true);
                        }
                    }
                    notifyDataSetChanged();
                }
                break;
        }
    }

    /**
     * Only the menu button, which bindView tags with its row position, opens the popup; clicks on
     * other views are ignored in both modes.
     */
    @Override
    public final void onClick(View v) {
        int mode = this.mode;
        switch (mode) {
            case 0:
                {
                    int id = v.getId();
                    if (id == R.id.img_menu) {
                        this.showContextMenu(v);
                    }
                    break;
                }
            default:
                {
                    int id2 = v.getId();
                    if (id2 == R.id.img_menu) {
                        this.showContextMenu(v);
                    }
                    break;
                }
        }
    }

    /**
     * Acts on the song at selectedPosition, which showContextMenu stored before opening this
     * popup. Returns true once an item is handled. Returns false when there is no cursor, the row
     * cannot be reached or the item id is not handled in this mode.
     */
    @Override
    public final boolean onMenuItemClick(MenuItem item) {
        int mode = this.mode;
        boolean result = false;
        switch (mode) {
            case 0:
                {
                    Context context = this.context;
                    Cursor cursor = getCursor();
                    if (cursor != null && cursor.moveToPosition(selectedPosition)) {
                        // Mode 0 looks up the id column by name on each click rather than using
                        // idColumn.
                        long songId = cursor.getLong(cursor.getColumnIndex(MediaStore.Audio.Media._ID));
                        switch (item.getItemId()) {
                            case R.id.action_details:
                                MediaUtils.showDetails(context, songId, false);
                                return true;
                            case R.id.action_play:
                                MediaUtils.playIds(context, new long[]{songId}, 0, false);
                                return true;
                            case R.id.action_playnext:
                                MediaUtils.addToQueue(context, new long[]{songId}, 2);
                                return true;
                            case R.id.action_addtoqueue:
                                MediaUtils.addToQueue(context, new long[]{songId}, 3);
                                return true;
                            case R.id.action_addtoplaylist:
                                AudioConstants.addToPlaylist(context, new long[]{songId});
                                return true;
                            case R.id.action_send:
                                MediaUtils.shareSongs(context, new long[]{songId});
                                return true;
                            case R.id.action_ringtone:
                                MediaUtils.setRingtoneById(context, songId);
                                return true;
                            case R.id.action_search:
                                MediaUtils.shareSongById(context, songId);
                                return true;
                            case R.id.action_cut:
                                MediaUtils.openAudioEditor(context, songId);
                                return true;
                            case R.id.action_addtoqueueall:
                                // Posting defers this to a later message on the current thread's
                                // looper, so it runs after this menu callback has returned.
                                new Handler()
                                    .post(
                                        new com.android.billingclient.api.PostedPairAction(
                                            this, cursor, 14));
                                return true;
                            case R.id.action_delete:
                                // The context must be an Activity in both modes; any other Context
                                // makes this cast throw ClassCastException.
                                MediaUtils.launchFileAccess((Activity) context, new long[]{songId});
                                return true;
                            default:
                                return false;
                        }
                    }
                    break;
                }
            default:
                {
                    Context context = this.context;
                    Cursor cursor = getCursor();
                    if (cursor != null && cursor.moveToPosition(selectedPosition)) {
                        // durationColumn holds the _ID index in this mode, so this is the song id.
                        long songId = cursor.getLong(durationColumn);
                        switch (item.getItemId()) {
                            case R.id.action_details:
                                MediaUtils.showDetails(context, songId, false);
                                return true;
                            case R.id.action_play:
                                MediaUtils.playIds(context, new long[]{songId}, 0, false);
                                return true;
                            case R.id.action_playnext:
                                MediaUtils.addToQueue(context, new long[]{songId}, 2);
                                return true;
                            case R.id.action_addtoqueue:
                                MediaUtils.addToQueue(context, new long[]{songId}, 3);
                                return true;
                            case R.id.action_addtoplaylist:
                                AudioConstants.addToPlaylist(context, new long[]{songId});
                                return true;
                            case R.id.action_send:
                                MediaUtils.shareSongs(context, new long[]{songId});
                                return true;
                            case R.id.action_ringtone:
                                MediaUtils.setRingtoneById(context, songId);
                                return true;
                            case R.id.action_search:
                                MediaUtils.shareSongById(context, songId);
                                return true;
                            case R.id.action_cut:
                                MediaUtils.openAudioEditor(context, songId);
                                return true;
                            case R.id.action_delete:
                                MediaUtils.launchFileAccess(
                                    (Activity) context,
                                    new long[]{songId});
                                return true;
                            case R.id.action_remove:
                                {
                                    int position = selectedPosition;
                                    // In this mode currentCursor must be a QueueCursor, or the
                                    // cast below throws.
                                    Cursor queueCursor = currentCursor;
                                    if (queueCursor != null) {
                                        QueueCursor queue = (QueueCursor) queueCursor;
                                        try {
                                            // The local ids change only when the service reports a
                                            // nonzero result; otherwise the queue is left as it
                                            // was.
                                            if (queue.mService.removeTracks(position, position) != 0) {
                                                // Shift the remaining queue entries down by one.
                                                queue.count--;
                                                // Removing position 1 from ids [a, b, c, d] with
                                                // count 4 sets count to 3 and copies c, then d, one
                                                // slot left. This gives [a, c, d, d], of which only
                                                // the first three count.
                                                while (position < queue.count) {
                                                    long[] ids = queue.queue;
                                                    int next = position + 1;
                                                    ids[position] = ids[next];
                                                    position = next;
                                                }
                                                // onMove gets -1 and the queue cursor's current
                                                // position after the shift.
                                                queue.onMove(-1, queue.position);
                                            }
                                        } catch (RemoteException e) {
                                            // ignore
                                        }
                                        // Runs whether the service removed the track, removed
                                        // nothing or threw RemoteException, and the action reports
                                        // true in every case.
                                        notifyDataSetChanged();
                                    }
                                    return true;
                                }
                        }
                    }
                    break;
                }
        }
        return result;
    }

    /**
     * Reads the row position that bindView stored in the menu button's tag. It must be saved
     * before the popup shows, because onMenuItemClick reads it later. Mode 0 inflates the track
     * menu and other modes the queue menu, with this adapter handling the clicks.
     */
    public final void showContextMenu(View view) {
        int mode = this.mode;
        Context context = this.context;
        switch (mode) {
            case 0:
                {
                    selectedPosition = (int) view.getTag();
                    PopupMenu popup = new PopupMenu(context, view);
                    popup.setOnMenuItemClickListener(this);
                    popup.inflate(R.menu.menu_context_track);
                    popup.show();
                    break;
                }
            default:
                {
                    selectedPosition = (int) view.getTag();
                    PopupMenu popup = new PopupMenu(context, view);
                    popup.setOnMenuItemClickListener(this);
                    popup.inflate(R.menu.menu_context_queue);
                    popup.show();
                    break;
                }
        }
    }
}
