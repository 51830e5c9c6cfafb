/*
 * Caches the title, subtitle, duration, thumbnail and menu button of a row_track_list_item row for
 * TrackListDetailAdapter, looking each view up once when the holder is created.
 */
package app.list;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.media.R;
import androidx.recyclerview.widget.RecyclerView;

public final class TrackDetailRowHolder extends RecyclerView.ViewHolder {
    public final TextView title;
    public final TextView subtitle;
    public final TextView duration;
    public final ImageView thumb;
    public final ImageView menuButton;


    public TrackDetailRowHolder(View view) {
        super(view);
        // The lookups go through itemView, which super sets to the view passed in. Only the title
        // id comes from the androidx.media R class.
        this.title = (TextView) this.itemView.findViewById(R.id.line1);
        this.subtitle = (TextView) this.itemView.findViewById(music.search.player.mp3player.cut.music.R.id.line2);
        this.duration = (TextView) this.itemView.findViewById(music.search.player.mp3player.cut.music.R.id.duration);
        this.thumb = (ImageView) this.itemView.findViewById(music.search.player.mp3player.cut.music.R.id.img_thumb);
        this.menuButton = (ImageView) this.itemView.findViewById(music.search.player.mp3player.cut.music.R.id.img_menu);
    }
}
