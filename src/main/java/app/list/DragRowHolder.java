/*
 * Holds the title, subtitle, menu button and drag handle of one row inflated from
 * row_dragdrop_item by PlaylistEditAdapter, looking each view up once when the holder is built.
 */
package app.list;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.media.R;
import androidx.recyclerview.widget.RecyclerView;

public final class DragRowHolder extends RecyclerView.ViewHolder {
    public final TextView title;
    public final TextView subtitle;
    public final ImageView menuButton;
    public final ImageView dragHandle;

    public DragRowHolder(View view) {
        super(view);
        // The title and drag handle use ids from the androidx.media R class and the other views
        // use the app's R class, so the layout must contain ids from both.
        this.title = (TextView) view.findViewById(R.id.line1);
        this.subtitle = (TextView) view.findViewById(music.search.player.mp3player.cut.music.R.id.line2);
        this.menuButton = (ImageView) view.findViewById(music.search.player.mp3player.cut.music.R.id.img_menu);
        ImageView coverView = (ImageView) view.findViewById(music.search.player.mp3player.cut.music.R.id.img_cover);
        this.dragHandle = (ImageView) view.findViewById(R.id.icon);
    }
}
