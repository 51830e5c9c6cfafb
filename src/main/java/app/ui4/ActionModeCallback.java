/*
 * Runs the contextual action mode of AlbumFragment2. A menu click turns the fragment's selected
 * positions into ids and hands them to MediaUtils.performAction. Preparing the mode syncs the
 * select-all checkbox with pendingInvalidate, and ending the mode clears the selection.
 */
package app.ui4;

import android.database.Cursor;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.widget.CheckBox;

import androidx.appcompat.view.ActionMode;

import music.search.player.mp3player.cut.music.R;

import app.audio2.CheckedChangeListener;

import app.premium.MultiTypeHolder;

import app.music.util.MediaUtils;

import app.list.AlbumAdapter;

public final class ActionModeCallback implements ActionMode.Callback
{
	    public final AlbumFragment2 fragment;
	    
	    public ActionModeCallback(AlbumFragment2 f){
	        fragment = f;
	    }
		
			
		@Override
		public final boolean onCreateActionMode(ActionMode mode, Menu menu)
		{
		MenuInflater inflater = mode.getMenuInflater();
		inflater.inflate(R.menu.menu_actionmode_frag_alb, menu);
		return true;
	}

		@Override
	public final boolean onActionItemClicked(ActionMode mode, MenuItem item)
	{
		try{
			int itemId = item.getItemId();
			AlbumAdapter adapter=((AlbumAdapter)fragment.recyclerView.getAdapter());
				Cursor c = adapter.cursor;
				if (c != null) {
					// Both calls use the same category code 101. With no adapter cursor the click
					// does nothing, but it still returns true.
					String[] strin= MediaUtils.readStrings(c, fragment.selectedPositions, 101);
					long[] list = MediaUtils.idsForCategory(fragment.getContext(),strin ,101);

				MediaUtils.performAction(fragment.getActivity(), list, itemId, new MultiTypeHolder(23, ActionModeCallback.this,mode));
					
			}

		}catch(Exception e){
			// Any failure, such as an adapter that is not an AlbumAdapter, is logged and the click
			// is still reported handled.
			e.printStackTrace();
		}
		return true;
	}

	@Override
		public final void onDestroyActionMode(ActionMode mode)
		{
			// Clearing actionMode is what lets the long-click starter, which refuses while a mode
			// exists, open a new one. The full redraw removes the checked state from every row.
			fragment.actionMode = null;
								 if (fragment.selectedPositions != null) {
                    fragment.selectedPositions.clear();
                    
                    fragment.recyclerView.getAdapter().notifyDataSetChanged();
								
						}
	}

	
		@Override
		public final boolean onPrepareActionMode(ActionMode mode, Menu menu)
		{
		try
		{
			CheckBox element = (CheckBox) menu.findItem(R.id.action_selectall).getActionView();
			// Detaching the listener before setChecked keeps the programmatic change from firing
			// it. A fresh listener is attached afterwards.
			element.setOnCheckedChangeListener(null);
			element.setChecked(fragment.pendingInvalidate);
			element.setOnCheckedChangeListener(new CheckedChangeListener(1,ActionModeCallback.this));
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}
		// False tells the framework the menu itself was not changed.
		return false;
	}

	
	}
