/*
 * Wraps Room's adapters and shared statements in small methods that the rest of the app calls for
 * playlist reads and writes. Each write runs inside a transaction that commits only after the
 * statement succeeded, so a thrown exception rolls back the whole batch. Each read builds a pooled
 * RoomSQLiteQuery, binds it, walks a Cursor and, in a finally block, closes the cursor and
 * releases the query back to the pool. Single-number reads share queryLong. The short methods near
 * the end only delegate to other ones.
 */
package dao;

import android.database.Cursor;

import androidx.room.EntityDeletionOrUpdateAdapter;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.SharedSQLiteStatement;
import androidx.room.util.DBUtil;
import androidx.room.util.StringUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

import java.util.ArrayList;
import java.util.List;

import app.model.PlaylistRecord;
import app.model.QueueEntry;

/**
 * Room DAO over the two playlist tables that PlaylistDatabaseOpenHelper creates. AppDatabase_Impl
 * creates one per database. A playlist (t_mu_plst) is a QueueEntry: addedTime is its id, name its
 * playlistName, count its sortOrder and rank its song count. A row (t_mu_plst_det) is a
 * PlaylistRecord: dateAdded is its id, startTime the playlist id, endTime the song id, position the
 * album id, length the duration, path the title, label the artist, tag the file path and rating
 * its sortOrder. Every value is bound as a parameter.
 */
public final class PlaylistDao {

    /**
     * Shared by every adapter and statement below, so all of them run on the same connection and
     * transactions.
     */
    public final RoomDatabase database;
    public final EntityInsertionAdapter insertAdapter;
    public final EntityInsertionAdapter insertRecordAdapter;
    public final EntityDeletionOrUpdateAdapter deleteAdapter;
    public final SharedSQLiteStatement removeStatement;
    public final SharedSQLiteStatement deletePlaylistStatement;
    public final SharedSQLiteStatement renamePlaylistStatement;
    public final SharedSQLiteStatement playlistOrderStatement;
    public final SharedSQLiteStatement trackOrderStatement;

    public PlaylistDao(RoomDatabase database) {
        this.database = database;
        this.insertAdapter = new EntityInsertionAdapter<QueueEntry>(database) {
            @Override
            public String createQuery() {
                // OR ABORT makes a constraint failure throw; in insert that skips
                // setTransactionSuccessful, so every playlist of the call is rolled back.
                return "INSERT OR ABORT INTO `t_mu_plst` (`playlistName`,`sortOrder`,`item_count`) VALUES (?,?,?)";
            }

            @Override
            public void bind(SupportSQLiteStatement stmt, QueueEntry entry) {
                // A null name is stored as SQL NULL instead of being passed to bindString.
                if (entry.name == null) {
                    stmt.bindNull(1);
                } else {
                    stmt.bindString(1, entry.name);
                }
                stmt.bindLong(2, entry.count);
                stmt.bindLong(3, entry.rank);
            }
        };
        // A song already in the playlist hits the unique index and is skipped, its id coming back
        // as -1.
        this.insertRecordAdapter = new EntityInsertionAdapter<PlaylistRecord>(database) {
            @Override
            public String createQuery() {
                return "INSERT OR IGNORE INTO `t_mu_plst_det` (`playlist_id`,`song_id`,`duration`,`album_id`,`artist`,`path`,`title`,`sortOrder`) VALUES (?,?,?,?,?,?,?,?)";
            }

            @Override
            public void bind(SupportSQLiteStatement stmt, PlaylistRecord record) {
                // The bind indices follow the column list in createQuery, not the field order of
                // PlaylistRecord, so the two must change together or values land in the wrong
                // columns.
                stmt.bindLong(1, record.startTime);
                stmt.bindLong(2, record.endTime);
                stmt.bindLong(3, record.length);
                stmt.bindLong(4, record.position);
                bindText(stmt, 5, record.label);
                bindText(stmt, 6, record.tag);
                bindText(stmt, 7, record.path);
                stmt.bindLong(8, record.rating);
            }
        };
        this.deleteAdapter = new EntityDeletionOrUpdateAdapter<PlaylistRecord>(database) {
            @Override
            public String createQuery() {
                return "DELETE FROM `t_mu_plst_det` WHERE `id` = ?";
            }

            @Override
            public void bind(SupportSQLiteStatement stmt, PlaylistRecord record) {
                // Only the row id is bound; the record's other fields play no part in which row is
                // deleted.
                stmt.bindLong(1, record.dateAdded);
            }
        };
        // Each statement is compiled once and reused through acquire and release.
        this.removeStatement = new Statement(database, "DELETE FROM t_mu_plst_det WHERE playlist_id = ? AND song_id = ?");
        this.deletePlaylistStatement = new Statement(database, "DELETE FROM t_mu_plst WHERE id = ?");
        this.renamePlaylistStatement = new Statement(database, "UPDATE t_mu_plst SET playlistName = ? WHERE id = ?");
        this.playlistOrderStatement = new Statement(database, "UPDATE t_mu_plst SET sortOrder = ? WHERE id = ?");
        this.trackOrderStatement = new Statement(database, "UPDATE t_mu_plst_det SET sortOrder = ? WHERE id = ?");
    }

    /** A shared statement over fixed SQL. */
    public static final class Statement extends SharedSQLiteStatement {
        public final String sql;

        public Statement(RoomDatabase database, String sql) {
            super(database);
            this.sql = sql;
        }

        @Override
        public String createQuery() {
            return sql;
        }
    }

    /**
     * Maps a null string to SQL NULL; non-null values are bound as text.
     */
    public static void bindText(SupportSQLiteStatement stmt, int index, String value) {
        if (value == null) {
            stmt.bindNull(index);
        } else {
            stmt.bindString(index, value);
        }
    }

    /** Inserts the playlists and returns their new ids. */
    public long[] insert(QueueEntry... entries) {
        // One transaction covers the whole array, so the inserts commit together or not at all.
        database.assertNotSuspendingTransaction();
        database.beginTransaction();
        try {
            long[] ids = insertAdapter.insertAndReturnIdsArray(entries);
            database.setTransactionSuccessful();
            return ids;
        } finally {
            database.endTransaction();
        }
    }

    /** Inserts the rows and returns their ids, -1 for a song that the playlist already holds. */
    public long[] insertRecords(List<PlaylistRecord> records) {
        database.assertNotSuspendingTransaction();
        database.beginTransaction();
        try {
            // The ids come back in the same order as the list, so ids[i] belongs to
            // records.get(i).
            long[] ids = insertRecordAdapter.insertAndReturnIdsArray(records);
            database.setTransactionSuccessful();
            return ids;
        } finally {
            database.endTransaction();
        }
    }

    /** Runs a shared update statement with an int and a long parameter. */
    public void update(SharedSQLiteStatement shared, long first, long second) {
        database.assertNotSuspendingTransaction();
        // The statement is acquired and bound before the transaction begins. The finally block
        // returns it to the pool after the transaction ends, even when the update throws.
        SupportSQLiteStatement stmt = shared.acquire();
        stmt.bindLong(1, first);
        stmt.bindLong(2, second);
        database.beginTransaction();
        try {
            // The affected row count is discarded, so an id that matches no row changes nothing
            // and raises no error.
            stmt.executeUpdateDelete();
            database.setTransactionSuccessful();
        } finally {
            database.endTransaction();
            shared.release(stmt);
        }
    }

    public void setPlaylistOrder(int sortOrder, long playlistId) {
        // The int order is widened to long to fit update's parameters.
        update(playlistOrderStatement, sortOrder, playlistId);
    }

    public void setTrackOrder(int sortOrder, long recordId) {
        update(trackOrderStatement, sortOrder, recordId);
    }

    /** Deletes the given playlist rows by their ids. */
    public void delete(List<PlaylistRecord> records) {
        database.assertNotSuspendingTransaction();
        database.beginTransaction();
        try {
            // The delete statement runs once per record; ids that are not in the table delete
            // nothing.
            deleteAdapter.handleMultiple(records);
            database.setTransactionSuccessful();
        } finally {
            database.endTransaction();
        }
    }

    public void deleteRecords(List<PlaylistRecord> records) {
        delete(records);
    }

    /** Runs a query whose first column is a number, and returns it, or 0 with no row. */
    public long queryLong(RoomSQLiteQuery query) {
        database.assertNotSuspendingTransaction();
        Cursor cursor = DBUtil.query(database, query, false, null);
        try {
            // Only the first row is read. A NULL in the first column also reads as 0 here.
            return cursor.moveToFirst() ? cursor.getLong(0) : 0L;
        } finally {
            cursor.close();
            // Once released, the query goes back to Room's pool and must not be used again.
            query.release();
        }
    }

    public int count() {
        return (int) queryLong(RoomSQLiteQuery.acquire("SELECT COUNT(*) FROM t_mu_plst", 0));
    }

    public int countByName(String name) {
        RoomSQLiteQuery query = RoomSQLiteQuery.acquire("SELECT COUNT(*) FROM t_mu_plst WHERE playlistName = ?", 1);
        // Binding NULL makes the condition playlistName = NULL, which SQL never treats as true, so
        // a null name counts 0.
        if (name == null) {
            query.bindNull(1);
        } else {
            query.bindString(1, name);
        }
        return (int) queryLong(query);
    }

    /** The id of the playlist with that name, or 0 when there is none. */
    public long getIdByName(String name) {
        // When several playlists share the name, the first row the cursor returns wins, because no
        // ORDER BY picks one.
        RoomSQLiteQuery query = RoomSQLiteQuery.acquire("SELECT id FROM t_mu_plst WHERE playlistName = ?", 1);
        if (name == null) {
            query.bindNull(1);
        } else {
            query.bindString(1, name);
        }
        return queryLong(query);
    }

    public int countSongInPlaylist(long songId, long playlistId) {
        RoomSQLiteQuery query = RoomSQLiteQuery.acquire("SELECT COUNT(*) FROM t_mu_plst_det WHERE song_id = ? AND playlist_id = ?", 2);
        query.bindLong(1, songId);
        query.bindLong(2, playlistId);
        return (int) queryLong(query);
    }

    /** The highest sortOrder of the playlist's rows, 0 when it is empty. */
    public int maxTrackOrder(long playlistId) {
        // MAX over no rows still yields one row holding NULL, which queryLong reads as 0. An empty
        // playlist therefore gives 0, and an existing one with orders 1, 4 and 2 gives 4.
        RoomSQLiteQuery query = RoomSQLiteQuery.acquire("SELECT MAX(sortOrder) FROM t_mu_plst_det WHERE playlist_id = ?", 1);
        query.bindLong(1, playlistId);
        return (int) queryLong(query);
    }

    /** Every playlist, its song count in rank. */
    public ArrayList<QueueEntry> getAllPlaylists() {
        database.assertNotSuspendingTransaction();
        // The correlated subquery counts rows per playlist, so a playlist with no songs still
        // appears, with 0, where an inner join would drop it.
        RoomSQLiteQuery query = RoomSQLiteQuery.acquire("SELECT p.id, p.playlistName, p.sortOrder, (SELECT COUNT(*) FROM t_mu_plst_det d WHERE d.playlist_id = p.id) FROM t_mu_plst p ORDER BY p.sortOrder", 0);
        Cursor cursor = DBUtil.query(database, query, false, null);
        // getCount runs the query and sizes the list to the row count.
        ArrayList<QueueEntry> list = new ArrayList<>(cursor.getCount());
        try {
            while (cursor.moveToNext()) {
                // Columns are read by their position in the SELECT list: 0 id, 1 name, 2 sortOrder
                // and 3 the song count.
                QueueEntry entry = new QueueEntry(cursor.getString(1), cursor.getInt(2));
                entry.addedTime = cursor.getLong(0);
                entry.rank = cursor.getInt(3);
                list.add(entry);
            }
        } finally {
            cursor.close();
            query.release();
        }
        return list;
    }

    public ArrayList<QueueEntry> getQueueEntries() {
        return getAllPlaylists();
    }

    /** The rows of the given playlists, in their stored order. */
    public ArrayList<PlaylistRecord> getRecordsForPlaylist(long[] playlistIds) {
        database.assertNotSuspendingTransaction();
        StringBuilder sql = StringUtil.newStringBuilder();
        sql.append("SELECT id, playlist_id, song_id, album_id, duration, title, artist, path, sortOrder FROM t_mu_plst_det WHERE playlist_id IN (");
        // A null array still needs one placeholder, bound to NULL below. IN (NULL) matches
        // nothing, so the result is empty. For ids {3, 7}, size is 2 and the clause becomes
        // IN(?,?), with 3 and 7 bound to positions 1 and 2.
        int size = playlistIds == null ? 1 : playlistIds.length;
        StringUtil.appendPlaceholders(sql, size);
        sql.append(") ORDER BY sortOrder");
        // The argument count passed to acquire must equal the placeholder count, or the bindings
        // will not line up.
        RoomSQLiteQuery query = RoomSQLiteQuery.acquire(sql.toString(), size);
        if (playlistIds == null) {
            query.bindNull(1);
        } else {
            for (int i = 0; i < playlistIds.length; i++) {
                query.bindLong(i + 1, playlistIds[i]);
            }
        }
        Cursor cursor = DBUtil.query(database, query, false, null);
        ArrayList<PlaylistRecord> list = new ArrayList<>(cursor.getCount());
        try {
            while (cursor.moveToNext()) {
                // The constructor arguments are taken by cursor position 1 to 8, so a change to
                // the SELECT column order must be mirrored here.
                PlaylistRecord record = new PlaylistRecord(cursor.getLong(1), cursor.getLong(2), cursor.getLong(3),
                        cursor.getLong(4), cursor.getString(5), cursor.getString(6), cursor.getString(7), cursor.getInt(8));
                // The row id is not a constructor argument and is set after construction.
                record.dateAdded = cursor.getLong(0);
                list.add(record);
            }
        } finally {
            cursor.close();
            query.release();
        }
        return list;
    }

    public ArrayList<PlaylistRecord> getPlaylistRecords(long[] playlistIds) {
        return getRecordsForPlaylist(playlistIds);
    }
}
