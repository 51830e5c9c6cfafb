/*
 * Holds the title and icon views of one drawer row; the title id comes from the androidx.media R
 * class and the icon id from the app's R class.
 */
package app.drawer;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.media.R;
import androidx.recyclerview.widget.RecyclerView;

public final class NavViewHolder extends RecyclerView.ViewHolder {

    public final TextView titleView;

    public final ImageView iconView;

    public NavViewHolder(View view) {
        super(view);
        this.titleView = (TextView) view.findViewById(R.id.title);
        this.iconView = (ImageView) view.findViewById(music.search.player.mp3player.cut.music.R.id.img);
    }
}
