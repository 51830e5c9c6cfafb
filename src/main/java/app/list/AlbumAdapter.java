/*
 * Binds album rows from a MediaStore album cursor into RecyclerView card rows and provides
 * fast-scroll section letters. bindRow receives the cursor for one row. It fills the
 * AlbumViewHolder made by onCreateViewHolder with the album name, artist, selection state, a
 * now-playing indicator and cover art from the album-art content URI. The caller owns the
 * selection list, which is only read here, and the playing album id is read from the playback
 * service in the constructor. getSectionName moves the inherited cursor itself, so it shares that
 * cursor's position with the rest of the adapter.
 */
package app.list;

import android.content.SharedPreferences;
import android.database.Cursor;
import android.os.RemoteException;
import android.provider.MediaStore;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.FragmentActivity;
import androidx.preference.PreferenceManager;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;

import music.search.player.mp3player.cut.music.R;

import app.fastscroll.SectionNameProvider;
import app.image.ImageLoader;
import app.music.util.MediaUtils;
import app.music.util.PlaybackService;

public final class AlbumAdapter extends CursorRecyclerAdapter
        implements SectionNameProvider {

        /**
         * Holds selected row positions; contains() is called with the autoboxed int position, so
         * only Integer entries can match.
         */
        public final ArrayList selectedItems;

        public AlbumCallback selectionListener;
        /**
         * Rows whose album id equals this value show the play indicator; it stays -1 when the
         * service is null or throws.
         */
        public long currentPlayingId;
        public final SharedPreferences preferences;
        public final FragmentActivity parent;

        public AlbumAdapter(FragmentActivity parent,ArrayList girdViewSelection) {
                super();
                this.parent = parent;

                currentPlayingId = -1L;
                selectedItems = girdViewSelection;
                // A missing service or any exception from it leaves the id at -1 rather than
                // failing construction.
                PlaybackService service = MediaUtils.playbackService;
                long albumId = -1L;
                if (service != null) {
                        try {
                                albumId = service.getAlbumId();
                        } catch (Exception e) {
                                // ignore
                        }
                }
                currentPlayingId = albumId;
                preferences = PreferenceManager.getDefaultSharedPreferences(parent);
        }

        @Override
        public final void bindRow(final RecyclerView.ViewHolder holder, Cursor cursor, int pos) {

                // The cast holds because onCreateViewHolder only creates AlbumViewHolder
                // instances.
                AlbumViewHolder albumViewHolder=(AlbumViewHolder)holder;

                if(cursor!=null) {

                        //Fetching Values From Cursor
                        String albumName=cursor.getString(cursor
                                .getColumnIndex(MediaStore.Audio.Albums.ALBUM));
                        long albumId = cursor.getLong(cursor.getColumnIndex(MediaStore.Audio.Albums._ID));

                        //Setting onCliCk of Menu
                        albumViewHolder.menuButton.setOnClickListener(
                                new CategoryMenuListener(this, parent, 101, albumViewHolder));

                        //Setting Selection On  Pos
                        if(selectedItems!=null){
                                // Both states are set because row views are recycled; a reused
                                // view would otherwise keep an old highlight.
                                if(selectedItems.contains(pos))
                                        holder.itemView.setSelected(true);
                                else
                                        holder.itemView.setSelected(false);
                        }

                        //Binding Data
                        albumViewHolder.titleText.setText(albumName);
                        String artistName=cursor.getString(cursor.getColumnIndex(MediaStore.Audio.AlbumColumns.ARTIST));
                        albumViewHolder.subtitleText.setText(artistName);

                        //Update Play Indicator
                        if(albumId==currentPlayingId){
                                albumViewHolder.playIndicator.setVisibility(View.VISIBLE);
                        }else{
                                // INVISIBLE keeps the indicator's space in the layout, and
                                // clearing it matters for recycled rows.
                                albumViewHolder.playIndicator.setVisibility(View.INVISIBLE);
                        }

                        final String imageURL = "content://media/external/audio/albumart/" + albumId;
                        final ImageLoader imgLoader = ImageLoader.getInstance();

                        imgLoader.displayFromPrefs(preferences, albumId, imageURL, albumViewHolder.coverImage);
                }
        }

      @Override
      public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

          LayoutInflater inflater = LayoutInflater.from(parent.getContext());
          // attachToRoot is false because RecyclerView adds the row itself; passing the parent
          // still applies the layout params from the XML.
          View itemView = inflater.inflate(R.layout.row_album_cardview, parent, false);
          return new AlbumViewHolder(itemView);
      }

      @Override
      public final String getSectionName(int position) {
              // Reads the album name of the row at position.
              if(cursor==null || !cursor.moveToPosition(position))
                return "";
          try {
                  final String albumName=cursor.getString(cursor.getColumnIndex(MediaStore.Audio.Albums.ALBUM));
                  final String sectionName;
                  if (albumName != null && albumName.length() > 0) {
                      // Only the first character, upper-cased, is the section: "abbey road" gives
                      // "A". A null or empty name, an unreachable position or any read error gives
                      // an empty section.
                      sectionName = String.valueOf(albumName.charAt(0)).toUpperCase();
                  } else {
                       sectionName = "";
                  }
                  return sectionName;
          } catch (Exception e) {
                  e.printStackTrace();
                  return "";
          }
      }
}
