/*
 * Shows a drag-reorderable list of seven library section titles, where values maps each row
 * position to an index into titles. A touch-down on a row's icon asks the drag listener to start a
 * drag, and the drag helper then reports each step through onItemMove. onItemMove reorders values
 * in place and tells the RecyclerView which item moved. getValues returns the same array the
 * constructor received, so the caller reads the new order straight from it.
 */
package music.search.player.mp3player.cut.music.adpter;

import android.content.Context;
import android.support.v4.view.MotionEventCompat;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import music.search.player.mp3player.cut.music.R;
import music.search.player.mp3player.cut.music.drag_recycler.ItemTouchHelperAdapter;
import music.search.player.mp3player.cut.music.drag_recycler.OnStartDragListener;

public class Ad_tab_ordr extends RecyclerView.Adapter<Ad_tab_ordr.ViewHolder> implements ItemTouchHelperAdapter {
    /**
     * Labels indexed 0 to 6; every entry of values must be one of these indices.
     */
    private final String[] titles;
    private final int[] values;

    private final OnStartDragListener dragListener;


    public Ad_tab_ordr(Context context, int[] values, OnStartDragListener dragListener) {
        this.values = values;
        this.dragListener = dragListener;

        // The array index of each label is the number stored in values, so changing this order
        // changes what saved values mean.
        titles = new String[7];
        titles[0] = context.getResources().getString(R.string.albm_mnu);
        titles[1] = context.getResources().getString(R.string.artst);
        titles[2] = context.getResources().getString(R.string.trck_mnu);
        titles[3] = context.getResources().getString(R.string.playlists_menu);
        titles[4] = context.getResources().getString(R.string.recent);
        titles[5] = context.getResources().getString(R.string.directory);
        titles[6] = context.getResources().getString(R.string.videos);

    }




    @Override
    public void onItemDismiss(int position) {
        // nothing here
    }

    @Override
    public void onItemMove(int fromPosition, int toPosition) {
        // Shifts the item one slot at a time by swapping neighbours, so the rows in between slide
        // by one; moving 1 to 3 in {0,1,2,3} gives {0,2,1,3} and then {0,2,3,1}.
        if (fromPosition < toPosition) {
            for (int i = fromPosition; i < toPosition; i++) {
                int tmp = values[i];
                values[i] = values[i + 1];
                values[i + 1] = tmp;
            }
        } else {
            for (int i = fromPosition; i > toPosition; i--) {
                int tmp = values[i];
                values[i] = values[i - 1];
                values[i - 1] = tmp;
            }
        }
        // Reports a single move rather than a full data change.
        notifyItemMoved(fromPosition, toPosition);
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {
        public final TextView title;
        public final ImageView img;

        public ViewHolder(View view) {
            super(view);
            title = (TextView) view.findViewById(R.id.line1);
            img = (ImageView) view.findViewById(R.id.icon);
        }

           }

    /**
     * The count comes from titles, not values, so values must hold at least seven entries for
     * every row to bind.
     */
    public int getItemCount() {
        try {
            return titles.length;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return 0;
    }

    public int[] getValues() {
        return values;
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, int position) {
        // Text is looked up through values, so after a move each row shows the title whose index
        // now sits at that position.
        holder.title.setText(titles[values[position]]);
        holder.img.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (MotionEventCompat.getActionMasked(event) ==
                        MotionEvent.ACTION_DOWN) {
                    dragListener.onStartDrag(holder);
                }
                // Returning false leaves the touch unconsumed.
                return false;
            }
        });
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        final View rootView = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.row_lib_order_item, null);
        return new ViewHolder(rootView);
    }

}
