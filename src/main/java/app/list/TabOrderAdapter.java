package app.list;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import drag.DragListener;
import m4.ItemMoveListener;

import music.search.player.mp3player.cut.music.R;

/**
 * Rows of the tab-order dialog. values holds the page values (LibraryPagerAdapter's 0 to 8) in
 * display order; a drag started from a row's handle reorders it in place.
 */
public final class TabOrderAdapter extends RecyclerView.Adapter<TabOrderAdapter.RowHolder> implements ItemMoveListener {

    public final String[] titles;
    public final int[] values;
    public final DragListener dragListener;

    public TabOrderAdapter(Context context, int[] values, DragListener dragListener) {
        this.values = values;
        this.dragListener = dragListener;
        // Indexed by page value, in LibraryPagerAdapter's order; 8 is the album list.
        titles = new String[]{
                context.getString(R.string.albm_mnu), context.getString(R.string.artst),
                context.getString(R.string.trck_mnu), context.getString(R.string.folder),
                context.getString(R.string.videos), context.getString(R.string.playlists_menu),
                context.getString(R.string.recent), context.getString(R.string.genres),
                context.getString(R.string.albm_list)};
    }

    @Override
    public final int getItemCount() {
        return Math.min(values.length, titles.length);
    }

    @Override
    public final void onBindViewHolder(final RowHolder holder, int position) {
        int value = values[position];
        holder.title.setText(value >= 0 && value < titles.length ? titles[value] : "");
        holder.handle.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Only a press on the handle starts a drag.
                if (event.getActionMasked() == MotionEvent.ACTION_DOWN) {
                    dragListener.startDrag(holder);
                }
                return false;
            }
        });
    }

    @Override
    public final RowHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new RowHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.row_lib_order_item, parent, false));
    }

    /**
     * Carries the value at from to to, shifting the ones between by one: {0,1,2,3} moved from 0
     * to 2 becomes {1,2,0,3}.
     */
    @Override
    public final void onItemMove(int from, int to) {
        if (from < 0 || to < 0 || from >= values.length || to >= values.length) return;
        int moved = values[from];
        if (from < to) {
            System.arraycopy(values, from + 1, values, from, to - from);
        } else {
            System.arraycopy(values, to, values, to + 1, from - to);
        }
        values[to] = moved;
        notifyItemMoved(from, to);
    }

    @Override
    public final void onItemsChanged() {
    }

    /**
     * The order as stored in "key_dragordrv2", e.g. "0,1,2,3,4,5,6,7,8".
     */
    public final String getOrderString() {
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < values.length; i++) {
            if (i > 0) sb.append(',');
            sb.append(values[i]);
        }
        return sb.toString();
    }

    public static final class RowHolder extends RecyclerView.ViewHolder {
        public final TextView title;
        public final ImageView handle;

        public RowHolder(View view) {
            super(view);
            title = view.findViewById(R.id.line1);
            handle = view.findViewById(R.id.icon);
        }
    }
}
