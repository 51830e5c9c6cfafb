/*
 * Looks up the five child views of a directory row once, when the holder is created.
 * DirectoryAdapter can then set text, images and visibility without searching the view tree on
 * each bind.
 */
package app.listing;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import music.search.player.mp3player.cut.music.R;

public final class DirectoryViewHolder extends RecyclerView.ViewHolder {
    public final ImageView menuImg;
    public final ImageView newImg;
    public final TextView resolutionTextView;
    public final TextView titleTextView;
    public final ImageView thumbnailImg;

    public DirectoryViewHolder(View view) {
        super(view);
        this.titleTextView = (TextView) view.findViewById(R.id.ml_item_title);
        this.resolutionTextView = (TextView) view.findViewById(R.id.ml_item_resolution);
        this.thumbnailImg = (ImageView) view.findViewById(R.id.ml_item_thumbnail);
        // The menuImg and newImg ids are the same as in VideoViewHolder, so both row layouts name
        // these views alike.
        this.menuImg = (ImageView) view.findViewById(R.id.img_menu);
        this.newImg = (ImageView) view.findViewById(R.id.img_new);
    }
}
