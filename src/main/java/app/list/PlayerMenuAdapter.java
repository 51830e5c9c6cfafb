/*
 * Lists MenuItemModel entries as icon-and-label rows for a player menu. Each row is a
 * PlayerMenuHolder. The holder reaches the MultiTypeHolder listener through this adapter to run
 * the row's action when it is clicked.
 */
package app.list;

import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.List;

import app.menu.MenuItemModel;
import music.search.player.mp3player.cut.music.R;
import app.premium.MultiTypeHolder;

public final class PlayerMenuAdapter extends RecyclerView.Adapter {
    public final MultiTypeHolder listener;
    /**
     * The list passed to the constructor is stored as is, so later changes to it show up after the
     * next notify call.
     */
    public final List items;

    public PlayerMenuAdapter(ArrayList arrayList, MultiTypeHolder dialogHolder) {
        Color.parseColor("#8897a1");
        this.items = arrayList;
        this.listener = dialogHolder;
    }

    @Override
    public final int getItemCount() {
        return this.items.size();
    }

    @Override
    public final void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int n) {
        PlayerMenuHolder playerMenuHolder;
        // The cast only holds because onCreateViewHolder creates a PlayerMenuHolder for every view
        // type.
        PlayerMenuHolder playerMenuHolder2 = playerMenuHolder = (PlayerMenuHolder) viewHolder;
        MenuItemModel menuItemModel = (MenuItemModel) this.items.get(n);
        // The holder keeps the model so that its click handler can switch on the model's action
        // code.
        playerMenuHolder2.item = menuItemModel;
        playerMenuHolder.icon.setImageResource(menuItemModel.icon);
        playerMenuHolder.label.setText(menuItemModel.label);
    }

    @Override
    public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int n) {
        // The adapter itself goes to the holder, which reads the listener from it at click time
        // and not at bind time.
        return new PlayerMenuHolder(this, LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.row_player_menu, viewGroup, false));
    }
}
