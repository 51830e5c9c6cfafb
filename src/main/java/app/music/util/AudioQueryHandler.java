/*
 * Receives the result of an asynchronous content query and writes it into the activity that
 * started the query. The kind fixed at construction decides which activity class the stored
 * activity is cast to. Kind 0 fills Activity_openwith from the first row (song id, album art, and
 * title or display name), then calls onQueryFinished. Any other kind stores the row's album_id as
 * itemId on Audio_prev_flt, then calls startFloatingService. In both branches the cursor is closed
 * and the finishing call runs even when the cursor is null or empty.
 */
package app.music.util;

import android.content.AsyncQueryHandler;
import android.content.ContentResolver;
import android.database.Cursor;
import android.view.View;

import app.image.ImageLoader;
import music.search.player.mp3player.cut.music.Activity_openwith;
import music.search.player.mp3player.cut.music.Audio_prev_flt;
import music.search.player.mp3player.cut.music.PermissionActivityWithEventBus;

public final class AudioQueryHandler extends AsyncQueryHandler {

    public final PermissionActivityWithEventBus bus;
    public final int kind;

    /**
     * The type must match the concrete class of activity: 0 for Activity_openwith, anything else
     * for Audio_prev_flt. A mismatch makes the cast in onQueryComplete throw ClassCastException.
     */
    public AudioQueryHandler(PermissionActivityWithEventBus activity, ContentResolver contentResolver, int type) {
        super(contentResolver);
        this.kind = type;
        this.bus = activity;
    }

    @Override
    public final void onQueryComplete(int i, Object obj, Cursor cursor) {
        int kind = this.kind;
        PermissionActivityWithEventBus permissionActivityWithEventBus = this.bus;
        switch (kind) {
            case 0:
                // Only the first row is read. A null or empty cursor skips straight to closing and
                // still reaches onQueryFinished.
                if (cursor != null && cursor.moveToFirst()) {
                    int titleIndex = cursor.getColumnIndex("title");
                    int artistIndex = cursor.getColumnIndex("artist");
                    int idIndex = cursor.getColumnIndex("_id");
                    int nameIndex = cursor.getColumnIndex("_display_name");
                    int albumIndex = cursor.getColumnIndex("album_id");
                    // songId is set and the buttons are enabled only when the _id column exists.
                    // OpenWithClick acts only on a songId of 1 or more.
                    if (idIndex >= 0) {
                        Activity_openwith activity_openwith = (Activity_openwith) permissionActivityWithEventBus;
                        activity_openwith.songId = cursor.getLong(idIndex);
                        try {
                            // The art URI appends the album id, so album 42 gives
                            // ".../albumart/42". Any exception here is printed and caught, so the
                            // buttons below are still enabled.
                            ImageLoader.getInstance()
                                    .displayUri(
                                            ((Activity_openwith) permissionActivityWithEventBus).albumArt,
                                            "content://media/external/audio/albumart/" + cursor.getLong(albumIndex)
                                    );
                            ((Activity_openwith) permissionActivityWithEventBus).albumArt.setVisibility(View.VISIBLE);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        // Runs whether or not the art loaded.
                        activity_openwith.enableButtons(true);
                    }
                    // The title column is preferred. The display name is used only when there is
                    // no title column at all.
                    if (titleIndex >= 0) {
                        String string = cursor.getString(titleIndex);
                        ((Activity_openwith) permissionActivityWithEventBus).titleView.setText(string);
                        if (artistIndex >= 0) {
                            cursor.getString(artistIndex);
                        }
                    } else if (nameIndex >= 0) {
                        String displayName = cursor.getString(nameIndex);
                        ((Activity_openwith) permissionActivityWithEventBus).titleView.setText(displayName);
                    }
                }
                // The cursor is closed before the activity callback, so the callback never sees an
                // open cursor.
                if (cursor != null) {
                    cursor.close();
                }
                Activity_openwith openWith = (Activity_openwith) permissionActivityWithEventBus;
                int openWithInit = Activity_openwith.initFlag;
                // Called whether or not a row was found, so the activity always learns the query
                // is over.
                openWith.onQueryFinished();
                return;
            default:
                if (cursor != null && cursor.moveToFirst()) {
                    int albumIdIndex = cursor.getColumnIndex("album_id");
                    // With no row or no album_id column, itemId keeps its earlier value.
                    if (albumIdIndex >= 0) {
                        ((Audio_prev_flt) permissionActivityWithEventBus).itemId = cursor.getLong(albumIdIndex);
                    }
                }
                if (cursor != null) {
                    cursor.close();
                }
                Audio_prev_flt audio_prev_flt = (Audio_prev_flt) permissionActivityWithEventBus;
                int previewInit = Audio_prev_flt.defaultId;
                // Runs after itemId is set, so the service starts with whatever itemId holds at
                // that point.
                audio_prev_flt.startFloatingService();
                return;
        }
    }
}
