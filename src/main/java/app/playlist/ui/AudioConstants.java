package app.playlist.ui;

import android.content.Context;
import android.database.Cursor;
import android.provider.MediaStore;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;

import androidx.appcompat.app.AlertDialog;

import java.util.ArrayList;
import java.util.HashMap;

import app.model.PlaylistRecord;
import app.music.util.DialogDismissListener;
import dao.PlaylistDao;
import music.search.player.mp3player.cut.music.R;
import music.search.player.mp3player.cut.music.db.AppDatabase;

/**
 * Playlist helper over the Room playlist tables: the picker, the new, rename and delete dialogs,
 * and the background steps that add songs and read a playlist's songs.
 */
public final class AudioConstants {

   public static final long[] emptyLongs = new long[0];

   /**
    * Opens the playlist database. Callers run it off the main thread, before their first query.
    */
   public static void prepare(Context context) {
      AppDatabase.getInstance(context).getOpenHelper().getWritableDatabase();
   }

   public static void initialize(Context context) {
      prepare(context);
   }

   /**
    * Shows the picker: "new" first, then every playlist. A pick adds the ids.
    */
   public static void addToPlaylist(Context context, long[] ids) {
      new PlaylistPickerTask(context, ids).execute((Object[]) null);
   }

   /**
    * Appends the songs with these MediaStore ids to the playlist, after its last row, and returns
    * how many were added. Songs the playlist already holds and ids MediaStore doesn't know are
    * skipped.
    */
   public static Integer addToPlaylist(Context context, long playlistId, long[] ids) {
      if (ids == null || ids.length == 0) {
         return 0;
      }
      StringBuilder where = new StringBuilder("_id IN (");
      String[] args = new String[ids.length];
      for (int i = 0; i < ids.length; i++) {
         where.append(i == 0 ? "?" : ",?");
         args[i] = String.valueOf(ids[i]);
      }
      where.append(")");
      String[] projection = new String[]{"_id", "duration", "album_id", "artist", "_data", "title"};
      HashMap<Long, PlaylistRecord> found = new HashMap<>();
      PlaylistDao dao = AppDatabase.getInstance(context).getPlaylistDao();
      int order = dao.maxTrackOrder(playlistId);
      Cursor cursor = context.getContentResolver().query(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI, projection, where.toString(), args, null);
      if (cursor == null) {
         return 0;
      }
      try {
         while (cursor.moveToNext()) {
            found.put(cursor.getLong(0), new PlaylistRecord(playlistId, cursor.getLong(0), cursor.getLong(2), cursor.getLong(1),
                  cursor.getString(5), cursor.getString(3), cursor.getString(4), 0));
         }
      } finally {
         cursor.close();
      }
      // Rows keep the order of the ids given.
      ArrayList<PlaylistRecord> records = new ArrayList<>();
      for (long id : ids) {
         PlaylistRecord record = found.remove(id);
         if (record != null) {
            record.rating = ++order;
            records.add(record);
         }
      }
      int added = 0;
      if (!records.isEmpty()) {
         for (long rowId : dao.insertRecords(records)) {
            if (rowId > 0) {
               added++;
            }
         }
      }
      return added;
   }

   /** The song ids of the given playlists, in their stored order. */
   public static long[] getSongIds(Context context, long[] playlistIds) {
      if (playlistIds == null || playlistIds.length == 0) {
         return emptyLongs;
      }
      ArrayList<PlaylistRecord> records = AppDatabase.getInstance(context).getPlaylistDao().getRecordsForPlaylist(playlistIds);
      long[] songIds = new long[records.size()];
      for (int i = 0; i < songIds.length; i++) {
         songIds[i] = records.get(i).endTime;
      }
      return songIds;
   }

   /**
    * Asks for a name; OK creates the playlist and adds the ids (which may be null) in a MultiTask.
    * OK stays off while the name is empty or taken.
    */
   public static void createPlaylist(Context context, long[] ids) {
      View layout = inflateNameLayout(context);
      EditText nameField = layout.findViewById(R.id.playlist_name);
      AlertDialog.Builder builder = new AlertDialog.Builder(context);
      builder.setTitle(R.string.nw_);
      builder.setView(layout);
      builder.setPositiveButton(android.R.string.ok, new ClickActionListener(context, nameField, ids));
      builder.setNegativeButton(android.R.string.cancel, new DialogDismissListener(5));
      AlertDialog dialog = builder.show();
      dialog.getButton(AlertDialog.BUTTON_POSITIVE).setEnabled(false);
      nameField.addTextChangedListener(new InputValidationWatcher(dialog, context, 1));
   }

   /** The name field alone: the dialog's own buttons replace the layout's. */
   public static View inflateNameLayout(Context context) {
      View layout = LayoutInflater.from(context).inflate(R.layout.lay_nw_playlist, null);
      ((View) layout.findViewById(R.id.btn_ok).getParent()).setVisibility(View.GONE);
      return layout;
   }

   /** Asks for a new name, shown filled with the current one. */
   public static void renamePlaylist(Context context, long playlistId, String name) {
      View layout = inflateNameLayout(context);
      EditText nameField = layout.findViewById(R.id.playlist_name);
      nameField.setText(name);
      AlertDialog.Builder builder = new AlertDialog.Builder(context);
      builder.setTitle(R.string.rename);
      builder.setView(layout);
      builder.setPositiveButton(R.string.rename, new PlaylistRenamer(nameField, context, playlistId));
      builder.setNegativeButton(android.R.string.cancel, new DialogDismissListener(5));
      AlertDialog dialog = builder.show();
      dialog.getButton(AlertDialog.BUTTON_POSITIVE).setEnabled(false);
      nameField.addTextChangedListener(new InputValidationWatcher(dialog, context, 0));
   }

   /** Asks before deleting the playlist. */
   public static void deletePlaylist(Context context, long playlistId) {
      AlertDialog.Builder builder = new AlertDialog.Builder(context);
      builder.setTitle(R.string.delete);
      builder.setMessage(R.string.delete_plylst);
      builder.setPositiveButton(R.string.delete, new PlaylistEntryRemover(context, playlistId));
      builder.setNegativeButton(android.R.string.cancel, new DialogDismissListener(5));
      builder.show();
   }
}
