package app.res;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import music.search.player.mp3player.cut.music.R;

/**
 * Click support for a RecyclerView: every attached row gets a click and a long-click listener that
 * hand the row's adapter position to clickListener and longClickListener. One holder per
 * RecyclerView, kept as the view's tag.
 */
public final class RecyclerListenerHolder {
    public final RecyclerView recyclerView;
    public ItemClickListener clickListener;
    public ActionModeSelectionListener longClickListener;

    public final View.OnClickListener rowClick = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            if (clickListener != null) {
                int position = recyclerView.getChildAdapterPosition(v);
                if (position != RecyclerView.NO_POSITION) {
                    clickListener.onItemClick(position, v);
                }
            }
        }
    };

    public final View.OnLongClickListener rowLongClick = new View.OnLongClickListener() {
        @Override
        public boolean onLongClick(View v) {
            if (longClickListener == null) {
                return false;
            }
            int position = recyclerView.getChildAdapterPosition(v);
            return position != RecyclerView.NO_POSITION && longClickListener.onItemLongClick(position);
        }
    };

    private RecyclerListenerHolder(RecyclerView recyclerView) {
        this.recyclerView = recyclerView;
        recyclerView.setTag(R.id.item_click_support, this);
        recyclerView.addOnChildAttachStateChangeListener(new RecyclerView.OnChildAttachStateChangeListener() {
            @Override
            public void onChildViewAttachedToWindow(View view) {
                view.setOnClickListener(rowClick);
                view.setOnLongClickListener(rowLongClick);
            }

            @Override
            public void onChildViewDetachedFromWindow(View view) {
            }
        });
    }

    /** The RecyclerView's holder, made and attached on first use. */
    public static RecyclerListenerHolder forView(RecyclerView recyclerView) {
        RecyclerListenerHolder holder = (RecyclerListenerHolder) recyclerView.getTag(R.id.item_click_support);
        return holder != null ? holder : new RecyclerListenerHolder(recyclerView);
    }
}
