package app.res;

import android.view.View;

/** Tap on a RecyclerView row, dispatched by RecyclerListenerHolder with the row's adapter position. */
public interface ItemClickListener {
    void onItemClick(int position, View view);
}
