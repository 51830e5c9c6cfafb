package app.list;

import android.content.Context;
import android.content.SharedPreferences;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.preference.PreferenceManager;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;

import music.search.player.mp3player.cut.music.R;
import music.search.player.mp3player.cut.music.secindx.SectionedAdapter;

/**
 * Cursor-backed track list for search details. listener must be a SearchDetailsFragment when a
 * menu opens, because TrackMenuClickListener casts it.
 */
public final class TrackListDetailAdapter extends CursorRecyclerAdapter2
        implements SectionedAdapter {
    public final Context context;
    public final SharedPreferences preferences;
    public final ArrayList items;
    public TrackItemListener listener;

    public TrackListDetailAdapter(Context context, ArrayList arrayList) {
        this.context = context;
        this.preferences = PreferenceManager.getDefaultSharedPreferences(this.context);
        this.items = arrayList;
    }

    @Override
    public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int n) {
        View view = LayoutInflater.from(viewGroup.getContext())
                .inflate(R.layout.row_track_list_item, viewGroup, false);
        return new TrackDetailRowHolder(view);
    }
}
