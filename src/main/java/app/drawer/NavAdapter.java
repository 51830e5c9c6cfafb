/*
 * Binds the navigation drawer list: each DrawerItem supplies the row title, and the icon is chosen
 * by adapter position rather than by the item. The same positions drive the actions in
 * DrawerTouchListener, so item order, icon order and action order must stay aligned.
 */
package app.drawer;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import music.search.player.mp3player.cut.music.R;

public final class NavAdapter extends RecyclerView.Adapter {

    public final LayoutInflater inflater;
    /**
     * Starts as an empty list, but the constructor replaces it with the caller's list, which is
     * kept by reference; changes to that list show only after the adapter is notified.
     */
    public List<DrawerItem> items;

    public NavAdapter(FragmentActivity fragmentActivity, ArrayList<DrawerItem> arrayList) {
        this.items = Collections.emptyList();
        this.inflater = LayoutInflater.from(fragmentActivity);
        this.items = arrayList;
    }

    @Override
    public final int getItemCount() {
        return this.items.size();
    }

    @Override
    public final void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int i) {
        NavViewHolder navViewHolder = (NavViewHolder) viewHolder;
        DrawerItem drawerItem = this.items.get(i);
        navViewHolder.titleView.setText(drawerItem.title);
        // Positions past 7 keep the album icon as a fallback.
        int i2 = R.drawable.vec_album;
        switch (i) {
            case 0:
                i2 = R.drawable.vec_eq;
                break;
            case 1:
                i2 = R.drawable.ic_timer;
                break;
            case 2:
                i2 = R.drawable.vec_car;
                break;
            case 3:
                i2 = R.drawable.vec_dupli;
                break;
            case 4:
                i2 = R.drawable.vec_like;
                break;
            case 5:
                i2 = R.drawable.vec_share;
                break;
            case 6:
                i2 = R.drawable.vec_settings;
                break;
            case 7:
                i2 = R.drawable.vec_removead;
                break;
        }
        navViewHolder.iconView.setImageResource(i2);
    }

    @Override
    public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        // Rows inflate row_nav_drawer without attaching to the parent, because RecyclerView
        // attaches them itself.
        return new NavViewHolder(this.inflater.inflate(R.layout.row_nav_drawer, viewGroup, false));
    }
}
