/*
 * Caches the title, subtitle, menu button, drag icon and thumbnail of one row_dragdrop_item row
 * for TrackListAdapter, looking each view up once when the holder is built.
 */
package app.list;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.media.R;
import androidx.recyclerview.widget.RecyclerView;

public final class TrackRowHolder extends RecyclerView.ViewHolder {
    public final TextView title;
    public final TextView subtitle;
    public final ImageView menuButton;
    public final ImageView icon;
    public final ImageView thumb;

    public TrackRowHolder(View view) {
        super(view);
        // The title and icon ids come from the androidx.media R class and the rest from the app's
        // R class, so the layout must contain all five ids.
        this.title = (TextView) view.findViewById(R.id.line1);
        this.subtitle = (TextView) view.findViewById(music.search.player.mp3player.cut.music.R.id.line2);
        this.menuButton = (ImageView) view.findViewById(music.search.player.mp3player.cut.music.R.id.img_menu);
        this.icon = (ImageView) view.findViewById(R.id.icon);
        this.thumb = (ImageView) view.findViewById(music.search.player.mp3player.cut.music.R.id.img_thumb);
    }
}
