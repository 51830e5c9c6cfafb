/*
 * Dialog click listener that saves the EditText's current text as the name of one playlist. It
 * uses the DAO's shared rename statement in a Room transaction on the calling thread, then posts
 * the same fixed string event on the default EventBus. Any button triggers it.
 */
package app.playlist.ui;

import android.content.Context;
import android.content.DialogInterface;
import android.widget.EditText;

import androidx.room.RoomDatabase;
import androidx.room.SharedSQLiteStatement;
import androidx.sqlite.db.SupportSQLiteStatement;

import dao.PlaylistDao;
import org.greenrobot.eventbus.EventBus;

import music.search.player.mp3player.cut.music.db.AppDatabase;

public final class PlaylistRenamer
   implements DialogInterface.OnClickListener {

   public final EditText input;

   public final Context context;

   public final long playlistId;

   public PlaylistRenamer(EditText editText, Context context, long playlistId) {
      input = editText;
      this.context = context;
      this.playlistId = playlistId;
   }

   @Override
   public void onClick(DialogInterface dialogInterface, int i) {
      // The text is bound as typed; this method does no trimming, empty check or duplicate-name
      // check.
      String string = input.getText().toString();
      PlaylistDao dao = AppDatabase.getInstance(context).getImageLoaderEngine();
      Object database = dao.database;
      ((RoomDatabase) database).assertNotSuspendingTransaction();
      SharedSQLiteStatement renameStatement = dao.renamePlaylistStatement;
      SupportSQLiteStatement statement = renameStatement.acquire();
      if (string == null) {
         statement.bindNull(1);
      } else {
         statement.bindString(1, string);
      }
      // Placeholder 1 takes the name and placeholder 2 the playlist id.
      statement.bindLong(2, playlistId);
      // As with deletion, an exception rolls back the transaction, still releases the statement
      // and skips the event.
      try {
         ((RoomDatabase) database).beginTransaction();
         try {
            statement.executeUpdateDelete();
            ((RoomDatabase) database).setTransactionSuccessful();
         } finally {
            ((RoomDatabase) database).endTransaction();
         }
      } finally {
         renameStatement.release(statement);
      }
      EventBus.getDefault().post("playslschnged");
   }
}
