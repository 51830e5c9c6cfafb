/*
 * Cursor that shows the playback service's queue in queue order, backed by a media-store query for
 * those ids. reload reads the queue, queries the external audio table with an id IN (...)
 * selection, and copies the returned ids into an array. Any queued id the query did not return is
 * then removed from the service, and the queue is read again. onMove maps a queue position to a
 * backing row by binary search over those ids, and the column getters read that row. The
 * constructor and requery both rebuild through reload.
 */
package app.mediacursor;

import android.content.Context;
import android.database.AbstractCursor;
import android.database.Cursor;
import android.os.RemoteException;
import android.provider.MediaStore;

import java.util.Arrays;

import app.music.util.MediaUtils;
import app.music.util.PlaybackService;

public final class QueueCursor extends AbstractCursor {

    public final String[] projection;
    public final Context  context;
    public final PlaybackService mService;
    /**
     * Track ids in play order as reported by the service; an empty array when getQueue throws.
     */
    public long []         queue;
    /**
     * Ids of the backing rows, indexed by row; the query passes _ID as its last argument, and the
     * binary searches here rely on these ids being in ascending order.
     */
    public long []         queueIds;
    public Cursor          cursor;
    /**
     * count is what getCount reports; reload resets position to -1 and onMove updates it.
     */
    public int count, position;
    public QueueCursor(Context context, PlaybackService service, String[] projection) {
        this.context = context;
        this.projection = projection;
        mService = service;
        reload();
    }

    public final void reload() {
        PlaybackService mService = this.mService;
        // The old backing cursor is closed before it is replaced, so repeated requery calls do not
        // leave cursors open.
        if (cursor != null) cursor.close();
        cursor = null;
        try {
            queue = mService.getQueue();
        } catch (Exception ex) {
            queue = new long[0];
        }
        // Example: queue {42, 7, 13} gives the selection "_id IN (42,7,13)"; the comma is skipped
        // after the last id.
        count = queue.length;
        // Empty queue: no query runs, cursor stays null and the cursor reports zero rows.
        if (count == 0) return;
        final StringBuilder builder = new StringBuilder();
        builder.append(MediaStore.Audio.Media._ID).append(" IN (");
        for (int i = 0; i < count; i++) {
            builder.append(queue[i]);
            if (i < count - 1) builder.append(",");
        }
        builder.append(")");
        final Context context = this.context;
        final Cursor cursor = MediaUtils.queryMedia(context, MediaStore.Audio.Media.EXTERNAL_CONTENT_URI, projection,
                builder.toString(), null, MediaStore.Audio.Media._ID);
        this.cursor = cursor;
        // A null query result leaves the cursor empty rather than failing.
        if (cursor == null) {
            count = 0;
            return;
        }
        // This local count shadows the field; it can be smaller than the queue when some queued
        // ids no longer exist in the media table.
        final int count = cursor.getCount();
        queueIds = new long[count];
        // One pass copies every row's id, then the cursor is rewound.
        cursor.moveToFirst();
        final int colId = cursor.getColumnIndexOrThrow(MediaStore.Audio.Media._ID);
        for (int i = 0; i < count; i++) {
            queueIds[i] = cursor.getLong(colId);
            cursor.moveToNext();
        }
        cursor.moveToFirst();
        position = -1;
        int total = 0;
        try {
            // ids of the queue that the media query did not return
            for (int i = queue.length - 1; i >= 0; i--) {
                final long id = queue[i];
                // Walks the queue from its end; each id absent from queueIds is removed through
                // the service, and the returned counts add up in total.
                if (Arrays.binarySearch(queueIds, id) < 0)
                    total += mService.removeTrack(id);
            }
            // The queue is read again only when something was removed; queueIds stays valid
            // because the removed ids were never in it.
            if (total > 0) {
                queue = mService.getQueue();
                this.count = queue.length;
                if (this.count == 0) queueIds = null;
            }
        } catch (RemoteException rex) {
            queue = new long[0];
            this.count = 0;
        }
    }

    @Override
    public void deactivate() {
        if (cursor != null)
            cursor.close();
    }

    @Override
    public void close() {
        super.close();
        if (cursor != null)
            cursor.close();
    }

    @Override
    public String[] getColumnNames() {
        return projection;
    }

    @Override
    public int getCount() {
        return count;
    }

    @Override
    public double getDouble(int column) {
        return cursor.getDouble(column);
    }

    @Override
    public float getFloat(int column) {
        return cursor.getFloat(column);
    }

    @Override
    public int getInt(int column) {
        try {
            return cursor.getInt(column);
        } catch (Exception ignored) {
            // On a backing-cursor failure, observers are notified through onChange(true) and 0 is
            // returned; getLong does the same and getString returns "".
            onChange(true);
        }
        return 0;
    }

    @Override
    public long getLong(int column) {
        try {
            return cursor.getLong(column);
        } catch (Exception ignored) {
            onChange(true);
        }
        return 0;
    }

    @Override
    public short getShort(int column) {
        return cursor.getShort(column);
    }

    @Override
    public String getString(int column) {
        try {
            return cursor.getString(column);
        } catch (Exception ignored) {
            onChange(true);
        }
        return "";
    }

    @Override
    public int getType(int column) {
        return cursor.getType(column);
    }

    @Override
    public boolean isNull(int column) {
        return cursor.isNull(column);
    }

    @Override
    public boolean onMove(int oldPosition, int newPosition) {
        if (oldPosition == newPosition)
            return true;

        // Refuses the move when nothing was loaded or the position is past the end of the queue.
        if (queue == null || queueIds == null || newPosition >= queue.length)
            return false;

        final long id = queue[newPosition];
        // Example: queue {42, 7, 13}, queueIds {7, 13, 42}; moving to position 0 looks up 42,
        // finds index 2, and moves the backing cursor to row 2.
        final int which = Arrays.binarySearch(queueIds, id);

        cursor.moveToPosition(which);
        position = newPosition;

        return true;
    }

    @Override
    public boolean requery() {
        // Rebuilds everything through reload and always reports success.
        reload();
        return true;
    }
}
