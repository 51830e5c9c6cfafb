/*
 * Background task that runs AudioConstants.initialize with the stored context, then shows a list
 * dialog of playlists in onPostExecute. The list starts with the nw_ string entry, followed by
 * every playlist name from the DAO. Picks go to a ConfirmClickListener that holds the same
 * playlist list, and cancel goes to a DialogClickListener.
 */
package app.playlist.ui;

import android.content.Context;
import android.widget.ArrayAdapter;

import androidx.appcompat.app.AlertDialog;

import java.util.ArrayList;

import music.search.player.mp3player.cut.music.R;
import music.search.player.mp3player.cut.music.db.AppDatabase;

import app.model.QueueEntry;
import app.music.util.ConfirmClickListener;
import app.music.util.DialogClickListener;
import app.async.AsyncTaskBase;

public final class PlaylistPickerTask
   extends AsyncTaskBase {

   public final Context context;
   /**
    * Kept on the task, and the task is passed to both click listeners.
    */
   public final long[] ids;

   public PlaylistPickerTask(Context context, long[] ids) {
      this.context = context;
      this.ids = ids;
   }

   @Override
   public Object doInBackground(Object[] params) {
      AudioConstants.initialize(this.context);
      // The null result reaches onPostExecute, which ignores it.
      return null;
   }

   @Override
   public void onPostExecute(Object result) {
      Context context = this.context;
      // A null context skips the dialog entirely.
      if (context != null) {
         ArrayList playlists = AppDatabase.getInstance(context).getImageLoaderEngine().getAllPlaylists();
         AlertDialog.Builder builder = new AlertDialog.Builder(context);
         builder.setTitle(R.string.playlists_menu);
         ArrayAdapter adapter = new ArrayAdapter(context, android.R.layout.select_dialog_item);
         adapter.add(context.getString(R.string.nw_));

         // Adapter position 0 is the nw_ entry, so position n shows playlists.get(n - 1); for
         // example, with two playlists, positions 1 and 2 are their names.
         for(int index = 0; index < playlists.size(); ++index) {
            adapter.add(((QueueEntry)playlists.get(index)).name);
         }

         builder.setNegativeButton(android.R.string.cancel, new DialogClickListener(4, this));
         builder.setAdapter(adapter, new ConfirmClickListener(1, this, playlists));
         builder.show();
      }

   }
}
