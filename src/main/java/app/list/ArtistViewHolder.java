/*
 * Caches the five child views of an artist row by id when the holder is created. Binding code can
 * then set the artist name, track count, thumbnail background, menu listener and play indicator
 * without repeated lookups. Each field is null if the layout lacks that id.
 */
package app.list;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import music.search.player.mp3player.cut.music.R;

public final class ArtistViewHolder extends RecyclerView.ViewHolder {

    public final TextView nameText;
    public final TextView trackCountText;
    public final ImageView thumbBackground;
    public final ImageView menuButton;
    public final ImageView playIndicator;

    public ArtistViewHolder(View itemView) {
        super(itemView);
        nameText = itemView.findViewById(R.id.txt_artist);
        trackCountText = itemView.findViewById(R.id.txt_no_track);
        thumbBackground = itemView.findViewById(R.id.img_thumb_bg);
        menuButton = itemView.findViewById(R.id.img_menu);
        playIndicator = itemView.findViewById(R.id.indi_play);
    }
}
