/*
 * Holds the five views of an album card row, looked up by id once when the holder is built.
 * Binding code can then set the title, artist subtitle, cover art, play indicator and menu
 * listener without searching the view tree again.
 */
package app.list;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import music.search.player.mp3player.cut.music.R;

public final class AlbumViewHolder extends RecyclerView.ViewHolder {
    public final TextView titleText;
    public final TextView subtitleText;
    public final ImageView coverImage;
    public final ImageView playIndicator;
    public final ImageView menuButton;

    public AlbumViewHolder(View itemView) {
        super(itemView);
        titleText = itemView.findViewById(R.id.txt_title);
        subtitleText = itemView.findViewById(R.id.txt_subtitle);
        coverImage = itemView.findViewById(R.id.img_cover);
        playIndicator = itemView.findViewById(R.id.indi_play);
        menuButton = itemView.findViewById(R.id.img_menu);
    }

}
