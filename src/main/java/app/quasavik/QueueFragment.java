/*
 * Fragment showing a reorderable list of the paths passed in its arguments, with the current item
 * highlighted. onCreateView builds a QueueAdapter from "paths", marks the "currentpos" index as
 * selected, and attaches an ItemTouchHelper driven by DragCallback. It also wires the close
 * button, item clicks and key events to handler objects. As a DragListener it starts drags on that
 * touch helper, so startDrag works only after onCreateView has created it.
 */
package app.quasavik;

import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.preference.PreferenceManager;
import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.android.billingclient.api.s_2;

import java.util.ArrayList;

import app.res.RecyclerListenerHolder;

import app.ui.ClickHandler;

import app.ui4.KeyListenerAdapter;

import drag.DragCallback;

import drag.DragListener;

import music.search.player.mp3player.cut.music.R;

import app.adapter.QueueAdapter;

public class QueueFragment extends Fragment implements DragListener {
	public QueueAdapter adapter;
	public ItemTouchHelper mItemTouchHelper;
	public static final int INITIAL_POSITION = 0;
	public SharedPreferences prefs;
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		final View v = inflater.inflate(R.layout.fragment_vid_queue, container, false);
		// Preferences are loaded once per instance and kept across view recreation.
		if (prefs == null)
		prefs = PreferenceManager.getDefaultSharedPreferences(getActivity());
		v.findViewById(R.id.close).setOnClickListener(new ClickHandler(10, this));
		RecyclerView recyclerView = (RecyclerView) v.findViewById(R.id.recycler_view_ordr);
		recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
		RecyclerListenerHolder.forView(recyclerView).clickListener = new s_2(4, this);
		final Bundle args = getArguments();
		// Arguments are used without a null check, so the fragment needs a Bundle; a missing
		// "currentpos" gives 0, the Bundle.getInt default.
		final ArrayList<String> paths = args.getStringArrayList("paths");
		adapter = new QueueAdapter(paths, this);
		final int pos = args.getInt("currentpos");
		if (adapter != null) {
			// The selection is set before the adapter is attached to the list.
			adapter.selectedPosition = pos;
			adapter.notifyDataSetChanged();
		}
		ItemTouchHelper.Callback callback =
				new DragCallback(adapter);
		mItemTouchHelper = new ItemTouchHelper(callback);
		mItemTouchHelper.attachToRecyclerView(recyclerView);
		recyclerView.setAdapter(adapter);
		// The root view takes focus so its key listener receives key events.
		v.setFocusableInTouchMode(true);
		v.requestFocus();
		v.setOnKeyListener(new KeyListenerAdapter(this, 15));
		return v;
	}

	@Override
	public void startDrag(RecyclerView.ViewHolder viewHolder) {
		// Reached through DragListener; the adapter was given this fragment for that purpose.
		mItemTouchHelper.startDrag(viewHolder);
	}

	@Override
	public void onDestroyView() {
		super.onDestroyView();
	}
	@Override
	public void onDestroy() {
		super.onDestroy();
	}
}
