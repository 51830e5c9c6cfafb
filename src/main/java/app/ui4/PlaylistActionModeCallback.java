/*
 * Runs the contextual action bar for playlist selection in PlaylistsFragment. On any menu click it
 * first collects ids for the selected rows from the adapter's SparseBooleanArray. Delete runs a
 * Room query for those playlists' names and shows a numbered confirmation dialog; every other item
 * turns the playlist ids into song ids through AudioConstants.getSongIds and passes them to
 * MediaUtils.performAction. Both branches finish the mode, after which onDestroyActionMode clears
 * the selection and redraws the affected rows.
 */
package app.ui4;

import android.content.Context;
import android.database.Cursor;
import android.util.SparseBooleanArray;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.view.ActionMode;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.util.DBUtil;
import androidx.room.util.StringUtil;

import dao.PlaylistDao;
import app.list.PlaylistEditAdapter;
import app.model.QueueEntry;
import app.music.util.ConfirmClickListener;
import app.music.util.DialogDismissListener;
import app.music.util.MediaUtils;
import app.playlist.ui.AudioConstants;
import app.premium.MultiTypeHolder;
import music.search.player.mp3player.cut.music.R;
import music.search.player.mp3player.cut.music.db.AppDatabase;

public final class PlaylistActionModeCallback implements ActionMode.Callback
{
    public final PlaylistsFragment owner;
    public PlaylistActionModeCallback(PlaylistsFragment owner)
     {
         this.owner = owner;
     }

     @Override
     public boolean onCreateActionMode(ActionMode mode, Menu menu) {
         MenuInflater inflater = mode.getMenuInflater();
         inflater.inflate(R.menu.menu_actionmode_frag_alb, menu);

         return true;
     }

     @Override
    public boolean onPrepareActionMode(ActionMode mode, Menu menu) {

         try {
             MenuItem item = menu.findItem(R.id.action_selectall);
             // The album menu is reused here, so its select-all item is hidden.
             item.setVisible(false);
         } catch (Exception e){
             e.printStackTrace();
         }
         return false; // Return false if nothing is done
     }

     @Override
     public boolean onActionItemClicked(ActionMode mode, MenuItem item) {
            PlaylistEditAdapter adapter = owner.adapter;
            // ids of the selected playlists
            long[] l = null;
            try {
                // When items is null, l stays null, and both branches below must cope with that.
                if (adapter.items != null) {
                    SparseBooleanArray selection = adapter.selection;
                    l = new long[selection.size()];
                    for (int i = 0; i < selection.size(); i++) {
                        // keyAt(i) is the adapter position of the i-th selected row, so l follows
                        // ascending position order. Each id is read from the entry's addedTime
                        // field, which the query below matches against the table's id column.
                        l[i] = ((QueueEntry) adapter.items.get(selection.keyAt(i))).addedTime;
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }

             if (item.getItemId() == R.id.action_delete) {
                  final Context context = owner.getContext();
            AlertDialog.Builder builder = new AlertDialog.Builder(context);
            builder.setTitle(R.string.delete);

            PlaylistDao dao = AppDatabase.getInstance(context).getPlaylistDao();
            StringBuilder sql = StringUtil.newStringBuilder();
            sql.append("SELECT playlistName FROM t_mu_plst WHERE id IN(");
            int argCount;
            // A null id list still yields one placeholder, bound to NULL below, so the SQL stays
            // valid and IN(NULL) matches no rows. Example: three ids give "IN(?,?,?)".
            if (l == null) {
                argCount = 1;
            } else {
                argCount = l.length;
            }
            StringUtil.appendPlaceholders(sql, argCount);
            // acquire hands out a pooled query object, so it must be released in the finally block
            // below.
            RoomSQLiteQuery query = RoomSQLiteQuery.acquire(sql.append(")").toString(), argCount);
            if (l == null) {
                query.bindNull(1);
            } else {
                int argIndex = 1;
                for (int i = 0; i < l.length; i++) {
                    query.bindLong(argIndex, l[i]);
                    argIndex++;
                }
            }
            RoomDatabase database = dao.database;
            database.assertNotSuspendingTransaction();
            // The cursor is read fully and closed before the dialog is built.
            Cursor cursor = DBUtil.query(database, query, false, null);
            int count;
            String[] pos;
            try {
                count = cursor.getCount();
                pos = new String[count];
                int row = 0;
                while (cursor.moveToNext()) {
                    // A NULL name is kept as null and later appended as the text "null".
                    pos[row] = cursor.isNull(0) ? null : cursor.getString(0);
                    row++;
                }
            } finally {
                cursor.close();
                query.release();
            }

            StringBuilder sb = new StringBuilder();
            // Builds one numbered line per name, e.g. "1. Rock\n2. Chill\n".
            for (int i = 0, k = 1; i < count; i++, k++) {
                String ps = pos[i];
                sb.append(k).append(". ");
                sb.append(ps).append("\n");
            }

            builder.setMessage(sb.toString());

            // The confirm listener receives the id array itself, so it acts on those ids rather
            // than on the names shown.
            builder.setPositiveButton(context.getString(R.string.delete), new ConfirmClickListener(context, l));

            builder.setNegativeButton(android.R.string.cancel,new DialogDismissListener(5));


            builder.show();
            // The mode ends right after show(), so the selection is cleared before the user
            // answers; the ids are already captured in l.
            if (mode != null) {
                mode.finish();
            }
            return true;
             }


             // Every item other than delete reaches here; the item id tells performAction which
             // action to run.
             long[] ll = AudioConstants.getSongIds(owner.getContext(), l);

             MediaUtils.performAction(owner.getContext(), ll, item.getItemId(), new MultiTypeHolder(27, this, mode));
             if (mode != null) {
                 mode.finish();
             }
             return true;

     }

     @Override
     public void onDestroyActionMode(ActionMode mode) {
         owner.actionMode = null;
         PlaylistEditAdapter adapter = owner.adapter;
         if (adapter != null) {
             SparseBooleanArray selection = adapter.selection;
             if (selection != null) {

                 for (int i = 0; i < selection.size(); i++) {
                     adapter.notifyItemChanged(selection.keyAt(i));
                 }
             }
             // notifyItemChanged only schedules rebinds, so clearing afterwards still lets each
             // previously selected row redraw unchecked.
             selection.clear();
         }
     }
}
