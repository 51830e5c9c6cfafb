/*
 * Concrete Room database behind AppDatabase. createOpenHelper wraps a PlaylistDatabaseOpenHelper
 * delegate in a RoomOpenHelper and passes it as the callback to a SQLite helper built by the
 * configuration's factory, so creating and opening the file goes through that delegate. The
 * invalidation tracker watches the tables t_mu_plst_det and t_mu_plst, which clearAllTables also
 * empties. The static accessors expose RoomDatabase's protected callback list, database field and
 * tracker setup to code outside this subclass. The DAO is built lazily, once per database.
 */
package music.search.player.mp3player.cut.music.db;

import androidx.room.DatabaseConfiguration;
import androidx.room.InvalidationTracker;
import androidx.room.RoomOpenHelper;
import androidx.room.migration.AutoMigrationSpec;
import androidx.room.migration.Migration;
import androidx.sqlite.db.SupportSQLiteDatabase;
import androidx.sqlite.db.SupportSQLiteOpenHelper;

import app.playlist.ui.PlaylistDatabaseOpenHelper;

import dao.PlaylistDao;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

public final class AppDatabase_Impl extends AppDatabase {
    public volatile PlaylistDao _playlistDao;

    /**
     * getCallbacksOnDrop, getCallbacksOnCreate and getCallbacksOnOpen all return the same
     * mCallbacks list; only the name differs.
     */
    public static List getCallbacksOnDrop(AppDatabase_Impl database) {
        return database.mCallbacks;
    }

    public static List getCallbacksOnCreate(AppDatabase_Impl database) {
        return database.mCallbacks;
    }

    public static void setDatabase(AppDatabase_Impl database, SupportSQLiteDatabase db) {
        database.mDatabase = db;
    }

    public static void initInvalidationTracker(AppDatabase_Impl database, SupportSQLiteDatabase db) {
        database.internalInitInvalidationTracker(db);
    }

    public static List getCallbacksOnOpen(AppDatabase_Impl database) {
        return database.mCallbacks;
    }

    @Override // androidx.room.RoomDatabase
    public final SupportSQLiteOpenHelper createOpenHelper(DatabaseConfiguration configuration) {
        RoomOpenHelper openHelper = new RoomOpenHelper(configuration, new PlaylistDatabaseOpenHelper(this), "e1c7babda4c8f69a0c69d6ea334447c3", "3dee4e6937bb6fc7afd416b5628c9335");
        SupportSQLiteOpenHelper.Configuration.Builder configBuilder = SupportSQLiteOpenHelper.Configuration.builder(configuration.context);
        configBuilder.name(configuration.name).callback(openHelper);
        SupportSQLiteOpenHelper.Configuration config = configBuilder.build();
        SupportSQLiteOpenHelper _helper = configuration.sqliteOpenHelperFactory.create(config);
        return _helper;
    }

    @Override // androidx.room.RoomDatabase
    public final InvalidationTracker createInvalidationTracker() {
        HashMap<String, String> shadowTablesMap = new HashMap<>(0);
        HashMap<String, Set<String>> viewTables = new HashMap<>(0);
        // There are no shadow tables or views, so both maps are empty and only changes to the two
        // named tables reach observers.
        return new InvalidationTracker(this, shadowTablesMap, viewTables, "t_mu_plst_det", "t_mu_plst");
    }

    @Override // androidx.room.RoomDatabase
    public final void clearAllTables() {
        super.assertNotMainThread();
        SupportSQLiteDatabase _db = super.getOpenHelper().getWritableDatabase();
        try {
            super.beginTransaction();
            // Deferring foreign-key checks until commit lets the two tables be emptied in this
            // order without a constraint failing midway.
            _db.execSQL("PRAGMA defer_foreign_keys = TRUE");
            _db.execSQL("DELETE FROM `t_mu_plst_det`");
            _db.execSQL("DELETE FROM `t_mu_plst`");
            super.setTransactionSuccessful();
        } finally {
            super.endTransaction();
            // After the transaction ends, a full WAL checkpoint writes the changes into the main
            // file. VACUUM runs only when no outer transaction is still open, because SQLite
            // refuses VACUUM inside a transaction.
            _db.query("PRAGMA wal_checkpoint(FULL)").close();
            if (!_db.inTransaction()) {
                _db.execSQL("VACUUM");
            }
        }
    }

    @Override // androidx.room.RoomDatabase
    public final Map<Class<?>, List<Class<?>>> getRequiredTypeConverters() {
        HashMap<Class<?>, List<Class<?>>> _typeConvertersMap = new HashMap<>();
        // PlaylistDao needs no type converters, so it maps to an empty list; likewise no
        // auto-migrations or migration specs are declared below.
        _typeConvertersMap.put(PlaylistDao.class, Collections.emptyList());
        return _typeConvertersMap;
    }

    @Override // androidx.room.RoomDatabase
    public final Set<Class<? extends AutoMigrationSpec>> getRequiredAutoMigrationSpecs() {
        HashSet<Class<? extends AutoMigrationSpec>> _autoMigrationSpecsSet = new HashSet<>();
        return _autoMigrationSpecsSet;
    }

    @Override // androidx.room.RoomDatabase
    public final List<Migration> getAutoMigrations(Map<Class<? extends AutoMigrationSpec>, AutoMigrationSpec> autoMigrationSpecs) {
        List<Migration> _autoMigrations = new ArrayList<>();
        return _autoMigrations;
    }

    @Override // music.search.player.mp3player.cut.music.db.AppDatabase
    public final PlaylistDao getPlaylistDao() {
        // Double-checked locking: the volatile read skips the lock once the DAO exists, and the
        // second null check inside the lock stops two threads from each creating one.
        if (this._playlistDao != null) {
            return this._playlistDao;
        }
        synchronized (this) {
            if (this._playlistDao == null) {
                this._playlistDao = new PlaylistDao(this);
            }
        }
        return this._playlistDao;
    }
}
