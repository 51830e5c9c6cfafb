/*
 * Room database at schema version 1 holding playlist and queue-entry tables. It is reached through
 * one lazily built shared instance, whose single DAO can also be fetched under several other
 * method names.
 */
package music.search.player.mp3player.cut.music.db;

import android.content.Context;

import androidx.room.Database;
import androidx.room.Room;
import androidx.room.RoomDatabase;

import app.model.PlaylistRecord;
import app.model.QueueEntry;

import dao.PlaylistDao;

@Database(entities = {PlaylistRecord.class, QueueEntry.class}, version = 1, exportSchema = false)
public abstract class AppDatabase extends RoomDatabase {
    public static AppDatabase instance;

    // Synchronized so that concurrent first calls build only one instance. The application context
    // is used so the singleton does not keep the caller's context alive, and the database allows
    // queries on the main thread.
    public static synchronized AppDatabase getInstance(Context context) {
        if (instance != null) {
            return instance;
        }
        instance = Room.databaseBuilder(context.getApplicationContext(), AppDatabase.class, "user-db").allowMainThreadQueries().build();
        return instance;
    }
    public abstract PlaylistDao getPlaylistDao();

    // Callers reach the one DAO under these names too.
    public final PlaylistDao getImageLoaderEngine() {
        return getPlaylistDao();
    }

    public final PlaylistDao playlistDao() {
        return getPlaylistDao();
    }

    public final PlaylistDao dao() {
        return getPlaylistDao();
    }
}
