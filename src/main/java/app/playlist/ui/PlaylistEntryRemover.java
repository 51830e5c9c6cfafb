/*
 * Dialog click listener that runs the DAO's shared delete-playlist statement for one id, inside a
 * Room transaction on the calling thread. It then posts a fixed string event on the default
 * EventBus. Any button of the dialog triggers it.
 */
package app.playlist.ui;

import android.content.Context;
import android.content.DialogInterface;

import androidx.room.RoomDatabase;
import androidx.room.SharedSQLiteStatement;
import androidx.sqlite.db.SupportSQLiteStatement;

import dao.PlaylistDao;
import org.greenrobot.eventbus.EventBus;

import music.search.player.mp3player.cut.music.db.AppDatabase;

public final class PlaylistEntryRemover
   implements DialogInterface.OnClickListener {

   public final Context context;

   public final long playlistId;

   public PlaylistEntryRemover(Context context, long playlistId) {
      this.context = context;
      this.playlistId = playlistId;
   }

   @Override
   public void onClick(DialogInterface dialogInterface, int i) {
      PlaylistDao dao = AppDatabase.getInstance(context).getImageLoaderEngine();
      Object database = dao.database;
      ((RoomDatabase) database).assertNotSuspendingTransaction();
      SharedSQLiteStatement deleteStatement = dao.deletePlaylistStatement;
      // The shared compiled statement is released in the outer finally on every path, so it can be
      // acquired again later.
      SupportSQLiteStatement statement = deleteStatement.acquire();
      statement.bindLong(1, playlistId);
      try {
         ((RoomDatabase) database).beginTransaction();
         // endTransaction without setTransactionSuccessful rolls back. A failed delete therefore
         // leaves the database unchanged, and its exception propagates before the event is posted.
         try {
            statement.executeUpdateDelete();
            ((RoomDatabase) database).setTransactionSuccessful();
         } finally {
            ((RoomDatabase) database).endTransaction();
         }
      } finally {
         deleteStatement.release(statement);
      }
      EventBus.getDefault().post("playslschnged");
   }
}
