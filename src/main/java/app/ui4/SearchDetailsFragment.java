/*
 * Shows the tracks for one entry chosen by the int type and bucket name in the fragment arguments,
 * in a RecyclerView backed by a cursor adapter. swapCursor queries MediaUtils for that type and
 * installs the cursor by hand, moving the data observer over and closing the old cursor. It runs
 * when the view is created and again on each "filedel" event. Selected positions live in one
 * ArrayList shared with the adapter, and an open action mode is saved under "actnmd" and reopened
 * after recreation.
 */
package app.ui4;

import android.database.Cursor;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.view.ActionMode;
import androidx.appcompat.widget.SearchView;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;

import app.list.CursorAdapterCallbacks;
import app.list.CursorDataObserver;
import app.list.TrackListDetailAdapter;
import app.music.util.MediaUtils;
import app.res.AppUtils;
import app.res.RecyclerListenerHolder;
import music.search.player.mp3player.cut.music.R;
import org.greenrobot.eventbus.Subscribe;

import org.greenrobot.eventbus.ThreadMode;

public class SearchDetailsFragment extends BaseFragment implements CursorAdapterCallbacks
{
	public TrackListDetailAdapter adapter;
	/**
	 * The same list object is handed to the adapter, so changes made by toggleSelection are what
	 * the adapter sees; it holds Integer positions.
	 */
	public ArrayList selectedPositions;
	public RecyclerView recyclerView;
	
	public String bucketName;
	public int type;
	public ActionMode actionMode;
	public final SongActionModeCallback actionModeCallback = new SongActionModeCallback(this);
	
	public static void toggleSelection(SearchDetailsFragment fragment, int position)
	{
		if (fragment.selectedPositions.contains(position)) {
			// Integer.valueOf forces remove(Object); passing the bare int would call remove(index)
			// and drop whatever element sits at that index.
			fragment.selectedPositions.remove(Integer.valueOf(position));
		} else {
			fragment.selectedPositions.add(Integer.valueOf(position));
		}
	}
	
	@Override
	public void onCreate(Bundle instm)
	{
		super.onCreate(instm);
		// Retained, so the adapter, its cursor and selectedPositions survive activity recreation.
		setRetainInstance(true);
		setHasOptionsMenu(true);
		selectedPositions = new ArrayList();
		
		adapter = new TrackListDetailAdapter(getContext(), selectedPositions);
		adapter.listener = this;
		
	}
	
	
	@Override
	public void onCreateOptionsMenu(Menu menu, MenuInflater menuInflater)
	{
		super.onCreateOptionsMenu(menu, menuInflater);
		// The menu is not inflated here, so the R.id.search item must already be in the menu or
		// this line fails.
		MenuItem menuItem = menu.findItem(R.id.search);
		SearchView search= (SearchView)menuItem.getActionView();
		// The search view is shown expanded at once but without focus.
		search.setIconified(false);
		search.setIconifiedByDefault(false);
		search.clearFocus();
		
	}
	
	
	@Override
	public boolean onOptionsItemSelected(MenuItem item)
	{
		item.getItemId();
		// Returning false leaves every item to other handlers.
		return false;
	}
	
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle bundle)
	{
		View view = inflater.inflate(R.layout.fragment_search_details, container, false);
		recyclerView = view.findViewById(R.id.recyclerview_details);
		
		LinearLayoutManager lm = new LinearLayoutManager(getContext());
		recyclerView.setLayoutManager(lm);
		recyclerView.setAdapter(adapter);
		
		// Arguments must carry "bucketname" and "type"; if there are none, getArguments() is null
		// and this throws.
		bucketName = getArguments().getString("bucketname");
		type = getArguments().getInt("type");
		RecyclerListenerHolder.forView(recyclerView).clickListener = new ContextItemHolder(this);
		RecyclerListenerHolder.forView(recyclerView).longClickListener = new SongSelectionStarter(this);
		swapCursor(type,bucketName);
		view.setFocusableInTouchMode(true);
		view.requestFocus();
		view.setOnKeyListener(new KeyListenerAdapter(this, 12));
		return view;
	}
	
	
	public void swapCursor(final int type, final String bucketName)
	{
		Cursor newCursor = null;
		// Types other than 100, 101, 105 and 107 leave newCursor null, which empties the list. For
		// 107 bucketName must hold a number, e.g. " 12 " trims to 12; anything else throws
		// NumberFormatException.
		switch (type) {
			case 100:
			case 101:
				newCursor = MediaUtils.queryTracksOf(getActivity(), type, bucketName);
				break;
			case 105:
				newCursor = MediaUtils.queryRecentSongs(getContext());
				break;
			case 107:
				newCursor = MediaUtils.queryGenreMembers(getActivity(),
						Long.valueOf(bucketName.trim()));
				break;
		}
		TrackListDetailAdapter adapter = this.adapter;
		if (adapter != null) {
			Cursor oldCursor = adapter.cursor;
			Cursor replaced = null;
			// Passing the current cursor again does nothing, which keeps it from being closed
			// while still in use.
			if (newCursor != oldCursor) {
				CursorDataObserver observer = adapter.observer;
				if (oldCursor != null && observer != null) {
					// Moving the observer keeps exactly one cursor reporting changes to the
					// adapter.
					oldCursor.unregisterDataSetObserver(observer);
				}
				adapter.cursor = newCursor;
				if (newCursor != null) {
					if (observer != null) {
						newCursor.registerDataSetObserver(observer);
					}
					// getColumnIndexOrThrow fails if a query lacks an _id column, so every query
					// above must return one.
					adapter.idColumn = newCursor.getColumnIndexOrThrow("_id");
					adapter.dataValid = true;
					adapter.notifyDataSetChanged();
				} else {
					adapter.idColumn = -1;
					adapter.dataValid = false;
					adapter.notifyDataSetChanged();
				}
				replaced = oldCursor;
			}
			// the cursor that was swapped out is no longer needed
			if (replaced != null) {
				replaced.close();
			}
		}
	}

	@Override
	public void onViewCreated(View view, Bundle savedState)
	{
		super.onViewCreated(view, savedState);
		// Only the open flag is restored; the selection itself survives because the fragment is
		// retained.
		if (savedState != null && savedState.getBoolean("actnmd", false)) {
			actionMode = ((AppCompatActivity) getActivity()).startSupportActionMode(actionModeCallback);
			AppUtils.blackenActionBar(getActivity());
		}
	}
	
	@Subscribe(threadMode = ThreadMode.MAIN)
	public void onMessageEvent(String eventId)
	{
		if (eventId != null)  {
            if(eventId.equals("filedel"))
			{
				swapCursor(type,bucketName);
			}
		}
	}
	
	
	
	@Override
	public void onSaveInstanceState(Bundle outState)
	{
		outState.putBoolean("actnmd", actionMode != null);
		super.onSaveInstanceState(outState);
	}
	
	@Override
	public void onDestroy()
	{
		super.onDestroy();
		// The adapter's cursor is closed only here, when the retained fragment is actually
		// destroyed, not when its view is torn down.
		if (adapter != null && adapter.cursor != null) {
			adapter.cursor.close();
		}
	}
}
