/*
 * Shows navigation drawer rows in a RecyclerView from a list of NavDrawerItem. Each row is
 * inflated from nav_drawer_row and takes its title from the item. Its icon comes from its
 * position, not from the item. delete removes a row and notifies the RecyclerView so it can
 * animate the change.
 */
package music.search.player.mp3player.cut.music.navdrawer;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Build;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.Collections;
import java.util.List;

import music.search.player.mp3player.cut.music.R;

public class NavigationDrawerAdapter extends
		RecyclerView.Adapter<NavigationDrawerAdapter.DrawerViewHolder> {

	private final LayoutInflater inflater;

	/**
	 * Replaced by the constructor's list, which is used directly rather than copied.
	 */
	private List<NavDrawerItem> items = Collections.emptyList();
	private final boolean isLollipop = Build.VERSION.SDK_INT > 20;

	public NavigationDrawerAdapter(Context context,
			List<NavDrawerItem> iconsArray) {

		inflater = LayoutInflater.from(context);
		this.items = iconsArray;
	}

	/**
	 * Removes from the caller's list, which must support remove. notifyItemRemoved tells
	 * RecyclerView to shift only the rows below instead of rebinding every row.
	 */
	public void delete(int position) {
		items.remove(position);
		notifyItemRemoved(position);
	}

	@Override
	public int getItemCount() {

		return items.size();
	}

	@SuppressLint("NewApi")
	@Override
	public void onBindViewHolder(DrawerViewHolder viewHolder, int position) {
		NavDrawerItem item = items.get(position);
		viewHolder.titleView.setText(item.title);
		// Positions 0 to 5 get fixed icons, and any later position keeps ic_album. Reordering the
		// items therefore changes titles but not icons.
		int icon = R.drawable.ic_album;
		switch (position) {
		case 0:
			icon = R.drawable.ic_eq;
			break;
		case 1:
			icon = R.drawable.ic_timer;
			break;
		case 2:
			icon = R.drawable.ic_like;
			break;
		case 3:
			icon = R.drawable.ic_share;
			break;
		case 4:
			icon = R.drawable.ic_settings;
			break;
		case 5:
			icon = R.drawable.ic_removead;
			break;
		}
		viewHolder.iconView.setImageResource(icon);
	}

	@Override
	public DrawerViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {

		// attachToRoot is false because RecyclerView adds the row view itself.
		View view = inflater.inflate(R.layout.nav_drawer_row, viewGroup, false);
		DrawerViewHolder holder = new DrawerViewHolder(view);
		return holder;
	}

	final class DrawerViewHolder extends RecyclerView.ViewHolder {
		final ImageView iconView;

		final TextView titleView;

		@SuppressLint("NewApi")
		public DrawerViewHolder(View itemView) {
			super(itemView);

			titleView = (TextView) itemView.findViewById(R.id.title);
			iconView = (ImageView) itemView.findViewById(R.id.img);

		}
	}
}
