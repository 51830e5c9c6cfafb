/*
 * Dialog that lets the user reorder tabs by dragging rows in a list. The starting order comes from
 * AppUtils.getDragOrder, and the adapter gets this fragment as its DragListener. Drag requests
 * from the adapter come back through startDrag to the ItemTouchHelper built around a DragCallback
 * for the same adapter. Cancel and OK are both handled by TabOrderClickListener, told apart by 0
 * and 1.
 */
package app.ui4;

import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import androidx.fragment.app.DialogFragment;
import androidx.preference.PreferenceManager;
import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import music.search.player.mp3player.cut.music.R;

import app.list.TabOrderAdapter;
import app.res.AppUtils;
import drag.DragCallback;
import drag.DragListener;

public class TabOrderDialogFragment extends DialogFragment implements DragListener {

	public TabOrderAdapter adapter;
	public SharedPreferences preferences;
	public ItemTouchHelper touchHelper;

	/**
	 * touchHelper is only set in onCreateView, so drags can only start once the view has been
	 * built.
	 */
	@Override
	public final void startDrag(final RecyclerView.ViewHolder viewHolder) {
		touchHelper.startDrag(viewHolder);
	}

	@Override
	public final View onCreateView(LayoutInflater layoutInflater, final ViewGroup viewGroup, final Bundle bundle) {
		View inflate = layoutInflater.inflate(R.layout.lay_tab_order, viewGroup, false);
		// Preferences are fetched once and kept for later use by this fragment.
		if (preferences == null) {
			preferences = PreferenceManager.getDefaultSharedPreferences(getActivity());
		}

		RecyclerView recyclerView = (RecyclerView) inflate.findViewById(R.id.recycler_view_ordr);
		recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
		((Button) inflate.findViewById(R.id.cancel_button)).setOnClickListener(new TabOrderClickListener(TabOrderDialogFragment.this, 0));
		((Button) inflate.findViewById(R.id.ok_button)).setOnClickListener(new TabOrderClickListener(TabOrderDialogFragment.this, 1));
		int[] tabOrder = AppUtils.getDragOrder(getActivity());
		adapter = new TabOrderAdapter(getActivity(), tabOrder, TabOrderDialogFragment.this);

		// The callback wraps the same adapter the list shows, so moves made by the touch helper
		// act on that adapter's data.
		DragCallback dragCallback = new DragCallback(adapter);
		touchHelper = new ItemTouchHelper(dragCallback);
		touchHelper.attachToRecyclerView(recyclerView);
		recyclerView.setAdapter(adapter);

		return inflate;
	}
}
