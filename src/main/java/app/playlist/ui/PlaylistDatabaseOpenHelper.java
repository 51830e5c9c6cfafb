/*
 * Room open-helper delegate for schema version 1, covering two tables: playlists (t_mu_plst) and
 * their song entries (t_mu_plst_det). It creates and drops both tables and checks on open that the
 * on-disk schema matches the expected one. It forwards create, open and destructive-migration
 * events to the callbacks registered on its AppDatabase_Impl. onOpen also binds the opened SQLite
 * handle to that database object and turns on foreign keys, which the entry table's cascading
 * delete depends on.
 */
package app.playlist.ui;

import androidx.room.RoomDatabase;
import androidx.room.RoomOpenHelper;
import androidx.room.util.DBUtil;
import androidx.room.util.TableInfo;
import androidx.sqlite.db.SupportSQLiteDatabase;

import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;

import music.search.player.mp3player.cut.music.db.AppDatabase_Impl;

public final class PlaylistDatabaseOpenHelper extends RoomOpenHelper.Delegate {

   /**
    * The database object whose callbacks, connection and invalidation tracker the hooks below
    * reach through AppDatabase_Impl's static accessors.
    */
   public final AppDatabase_Impl database;

   public PlaylistDatabaseOpenHelper(AppDatabase_Impl impl) {
      super(1);
      this.database = impl;
   }

   @Override
   public final void createAllTables(SupportSQLiteDatabase db) {
      // Each entry belongs to one playlist. Deleting a playlist row removes its entries through ON
      // DELETE CASCADE, once foreign keys are enabled in onOpen.
      db.execSQL("CREATE TABLE IF NOT EXISTS `t_mu_plst_det` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `playlist_id` INTEGER NOT NULL, `song_id` INTEGER NOT NULL, `duration` INTEGER NOT NULL, `album_id` INTEGER NOT NULL, `artist` TEXT, `path` TEXT, `title` TEXT, `sortOrder` INTEGER NOT NULL, FOREIGN KEY(`playlist_id`) REFERENCES `t_mu_plst`(`id`) ON UPDATE NO ACTION ON DELETE CASCADE )");
      // The same song_id can appear only once per playlist_id, so adding a song to a playlist that
      // already holds it violates this index.
      db.execSQL("CREATE UNIQUE INDEX IF NOT EXISTS `index_t_mu_plst_det_playlist_id_song_id` ON `t_mu_plst_det` (`playlist_id`, `song_id`)");
      db.execSQL("CREATE INDEX IF NOT EXISTS `index_t_mu_plst_det_playlist_id` ON `t_mu_plst_det` (`playlist_id`)");
      // playlistName may be NULL. Through the unique index below, no two playlists can share the
      // same non-null name.
      db.execSQL("CREATE TABLE IF NOT EXISTS `t_mu_plst` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `playlistName` TEXT, `sortOrder` INTEGER NOT NULL, `item_count` INTEGER NOT NULL)");
      db.execSQL("CREATE UNIQUE INDEX IF NOT EXISTS `index_t_mu_plst_playlistName` ON `t_mu_plst` (`playlistName`)");
      db.execSQL("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)");
      // Room compares this stored identity hash against the one it expects when opening, so this
      // literal has to change together with any schema edit.
      db.execSQL("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, 'e1c7babda4c8f69a0c69d6ea334447c3')");
   }

   @Override
   public final void dropAllTables(SupportSQLiteDatabase db) {
      // The entry table is dropped before the table its foreign key references.
      db.execSQL("DROP TABLE IF EXISTS `t_mu_plst_det`");
      db.execSQL("DROP TABLE IF EXISTS `t_mu_plst`");
      // Callbacks learn of a destructive migration only after both tables are gone; a null list
      // means none were registered.
      List callbacks = AppDatabase_Impl.getCallbacksOnDrop(this.database);
      if (callbacks != null) {
         Iterator iterator = callbacks.iterator();

         while(iterator.hasNext()) {
            ((RoomDatabase.Callback)iterator.next()).onDestructiveMigration(db);
         }
      }

   }

   @Override
   public final void onCreate(SupportSQLiteDatabase db) {
      List callbacks = AppDatabase_Impl.getCallbacksOnCreate(this.database);
      if (callbacks != null) {
         Iterator iterator = callbacks.iterator();

         while(iterator.hasNext()) {
            ((RoomDatabase.Callback)iterator.next()).onCreate(db);
         }
      }

   }

   @Override
   public final void onOpen(SupportSQLiteDatabase db) {
      // The handle is stored on the database object first; the invalidation tracker and the
      // callbacks are set up after it.
      AppDatabase_Impl.setDatabase(this.database, db);
      db.execSQL("PRAGMA foreign_keys = ON");
      AppDatabase_Impl.initInvalidationTracker(this.database, db);
      List callbacks = AppDatabase_Impl.getCallbacksOnOpen(this.database);
      if (callbacks != null) {
         Iterator iterator = callbacks.iterator();

         while(iterator.hasNext()) {
            ((RoomDatabase.Callback)iterator.next()).onOpen(db);
         }
      }

   }

   @Override
   public final void onPostMigrate(SupportSQLiteDatabase db) {
   }

   @Override
   public final void onPreMigrate(SupportSQLiteDatabase db) {
      // Removes full-text-search sync triggers before a migration runs; the schema here declares
      // no FTS tables.
      DBUtil.dropFtsSyncTriggers(db);
   }

   @Override
   public final RoomOpenHelper.ValidationResult onValidateSchema(SupportSQLiteDatabase db) {
      // Each Column gives name, type, NOT NULL flag and primary-key position (1 only for id, 0
      // elsewhere), with a null default. These must match the CREATE statement above for
      // validation to pass.
      HashMap detailColumns = new HashMap(9);
      detailColumns.put("id", new TableInfo.Column("id", "INTEGER", true, 1, null, 1));
      detailColumns.put("playlist_id", new TableInfo.Column("playlist_id", "INTEGER", true, 0, null, 1));
      detailColumns.put("song_id", new TableInfo.Column("song_id", "INTEGER", true, 0, null, 1));
      detailColumns.put("duration", new TableInfo.Column("duration", "INTEGER", true, 0, null, 1));
      detailColumns.put("album_id", new TableInfo.Column("album_id", "INTEGER", true, 0, null, 1));
      detailColumns.put("artist", new TableInfo.Column("artist", "TEXT", false, 0, null, 1));
      detailColumns.put("path", new TableInfo.Column("path", "TEXT", false, 0, null, 1));
      detailColumns.put("title", new TableInfo.Column("title", "TEXT", false, 0, null, 1));
      detailColumns.put("sortOrder", new TableInfo.Column("sortOrder", "INTEGER", true, 0, null, 1));
      HashSet detailForeignKeys = new HashSet(1);
      // Mirrors the CREATE clause: playlist_id references t_mu_plst.id, with CASCADE on delete and
      // NO ACTION on update.
      detailForeignKeys.add(new TableInfo.ForeignKey("t_mu_plst", "CASCADE", "NO ACTION", Arrays.asList("playlist_id"), Arrays.asList("id")));
      HashSet detailIndices = new HashSet(2);
      detailIndices.add(new TableInfo.Index("index_t_mu_plst_det_playlist_id_song_id", true, Arrays.asList("playlist_id", "song_id"), Arrays.asList("ASC", "ASC")));
      detailIndices.add(new TableInfo.Index("index_t_mu_plst_det_playlist_id", false, Arrays.asList("playlist_id"), Arrays.asList("ASC")));
      TableInfo detailExpected = new TableInfo("t_mu_plst_det", detailColumns, detailForeignKeys, detailIndices);
      // Reads the actual columns, foreign keys and indices from the open database.
      TableInfo detailFound = TableInfo.read(db, "t_mu_plst_det");
      // Tables are checked in order, and the first mismatch ends validation. For example, if
      // t_mu_plst_det lacks its unique index, a failure carrying the expected and found
      // descriptions is returned and t_mu_plst is never read.
      if (!detailExpected.equals(detailFound)) {
         StringBuilder message = new StringBuilder();
         message.append("t_mu_plst_det(music.search.player.mp3player.cut.music.db.model.t_mu_plst_det).\n Expected:\n");
         message.append(detailExpected);
         message.append("\n Found:\n");
         message.append(detailFound);
         return new RoomOpenHelper.ValidationResult(false, message.toString());
      } else {
         HashMap playlistColumns = new HashMap(4);
         playlistColumns.put("id", new TableInfo.Column("id", "INTEGER", true, 1, null, 1));
         playlistColumns.put("playlistName", new TableInfo.Column("playlistName", "TEXT", false, 0, null, 1));
         playlistColumns.put("sortOrder", new TableInfo.Column("sortOrder", "INTEGER", true, 0, null, 1));
         playlistColumns.put("item_count", new TableInfo.Column("item_count", "INTEGER", true, 0, null, 1));
         HashSet playlistForeignKeys = new HashSet(0);
         HashSet playlistIndices = new HashSet(1);
         playlistIndices.add(new TableInfo.Index("index_t_mu_plst_playlistName", true, Arrays.asList("playlistName"), Arrays.asList("ASC")));
         TableInfo playlistExpected = new TableInfo("t_mu_plst", playlistColumns, playlistForeignKeys, playlistIndices);
         TableInfo playlistFound = TableInfo.read(db, "t_mu_plst");
         if (!playlistExpected.equals(playlistFound)) {
            StringBuilder message = new StringBuilder();
            message.append("t_mu_plst(music.search.player.mp3player.cut.music.db.model.t_mu_plst).\n Expected:\n");
            message.append(playlistExpected);
            message.append("\n Found:\n");
            message.append(playlistFound);
            return new RoomOpenHelper.ValidationResult(false, message.toString());
         } else {
            // true with a null message means both tables match.
            return new RoomOpenHelper.ValidationResult(true, null);
         }
      }
   }
}
