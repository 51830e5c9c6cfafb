/*
 * Feeds a RecyclerView from a cursor that is used only while dataValid is set. Item count and ids
 * come from the cursor, and binding first moves the cursor to the row. Binding casts the adapter
 * to TrackListDetailAdapter and the holder to TrackDetailRowHolder, then sets the menu listener,
 * selection highlight, album art, title, a shortened subtitle and the duration. The cursor starts
 * null and dataValid false, so the list stays empty until both are set from outside.
 */
package app.list;

import android.content.Context;
import android.database.Cursor;

import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;

import app.res.AppUtils;
import app.image.ImageLoader;
import app.music.util.MediaUtils;

public abstract class CursorRecyclerAdapter2 extends RecyclerView.Adapter {
  public boolean dataValid;
  public int idColumn;
  public final CursorDataObserver observer;

  public Cursor cursor;

  @Override public final void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
    // getItemCount reports 0 while data is invalid, so a bind in that state fails loudly here.
    if (!dataValid) {
      throw new IllegalStateException("this should only be called when the cursor is valid");
    }
    if (!this.cursor.moveToPosition(position)) {
      throw new IllegalStateException("couldn't move cursor to position " + position);
    }

    Cursor cursor = this.cursor;
    // Any subclass other than TrackListDetailAdapter, or any other holder type, fails here with
    // ClassCastException.
    TrackListDetailAdapter adapter = (TrackListDetailAdapter) this;
    TrackDetailRowHolder row = (TrackDetailRowHolder) holder;
    if (cursor != null) {
      row.menuButton.setOnClickListener(new TrackMenuClickListener(adapter, row, position));
      ArrayList selectedPositions = adapter.selectedPositions;
      if (selectedPositions != null) {
        // Colour 0 clears the highlight on recycled rows that are no longer selected.
        row.itemView.setBackgroundColor(
            selectedPositions.contains(Integer.valueOf(position)) ? AppUtils.HIGHLIGHT_COLOR : 0);
      }
      // Column 3 holds the album id, 1 the title, 2 and 5 the subtitle parts, 4 the duration.
      long albumId = cursor.getLong(3);
      ImageLoader.getInstance().displayFromPrefsWithOptions(
          adapter.preferences,
          albumId,
          "content://media/external/audio/albumart/" + albumId,
          row.albumArt,
          AppUtils.thumbOptions);
      String title = cursor.getString(1);
      row.titleText.setText(title);
      String subtitle = cursor.getString(2);
      String album = cursor.getString(5);
      String durationText = "";
      // Two non-empty parts are joined after each part longer than 15 characters is cut to 15 plus
      // "..". For example, "The Very Long Artist Name" and "Hits" give "The Very Long A.. | Hits".
      // Otherwise whichever part is non-empty is shown, or an empty string.
      if (subtitle == null && album == null) {
        subtitle = "";
      } else if (subtitle != null) {
        if (album != null) {
          if (subtitle.length() >= 1) {
            if (album.length() >= 1) {
              // Shorten both parts to 15 characters and join them.
              if (subtitle.length() > 15) {
                subtitle = subtitle.substring(0, 15) + "..";
              }
              subtitle = subtitle + " | "
                  + (album.length() > 15 ? album.substring(0, 15) + ".." : album);
            }
          } else {
            subtitle = album;
          }
        }
      } else {
        subtitle = album;
      }
      row.subtitleText.setText(subtitle);
      long duration = cursor.getLong(4);
      Context context = adapter.context;
      // The value is divided by 1000 before formatting, so 215000 becomes 215; values below 1 and
      // formatting failures leave the label empty.
      if (duration >= 1L) {
        try {
          durationText = MediaUtils.formatDuration(context, duration / 1000L);
        } catch (Exception e) {
          e.printStackTrace();
        }
      }
      row.durationText.setText(durationText);
    }
  }

  @Override
  public final long getItemId(int position) {
    // Gives 0 for invalid data or an unreachable position; otherwise the cursor is left at that
    // row.
    if (dataValid && cursor != null && cursor.moveToPosition(position)) {
      return cursor.getLong(idColumn);
    } else {
      return 0;
    }
  }

  @Override
  public final void setHasStableIds(boolean hasStableIds) {
    // The argument is ignored and stable ids are always on, so item ids come from getItemId.
    super.setHasStableIds(true);
  }

  @Override
  public final int getItemCount() {
    if (dataValid && cursor != null) {
      return cursor.getCount();
    } else {
      return 0;
    }
  }

  public CursorRecyclerAdapter2() {
    cursor = null;
    dataValid = false;
    idColumn = -1;
    observer = new CursorDataObserver(this);
    if (cursor != null) {
      cursor.registerDataSetObserver(observer);
    }
  }
}
