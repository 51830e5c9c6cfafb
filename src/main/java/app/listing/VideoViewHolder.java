/*
 * Holds the views of one video row, found by id once in the constructor, so VideoAdapter can fill
 * the name, duration, cover, menu icon and new badge on each bind without searching the layout
 * again.
 */
package app.listing;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import music.search.player.mp3player.cut.music.R;

public final class VideoViewHolder extends RecyclerView.ViewHolder {
    public final ImageView coverImg;
    public final TextView durationTextView;
    public final ImageView menuImg;
    public final TextView nameTextView;
    public final ImageView newImg;

    public VideoViewHolder(View view) {
        super(view);
        this.nameTextView = (TextView) view.findViewById(R.id.file_name);
        this.durationTextView = (TextView) view.findViewById(R.id.duration);
        this.coverImg = (ImageView) view.findViewById(R.id.img_cover);
        this.menuImg = (ImageView) view.findViewById(R.id.img_menu);
        this.newImg = (ImageView) view.findViewById(R.id.img_new);
    }
}
