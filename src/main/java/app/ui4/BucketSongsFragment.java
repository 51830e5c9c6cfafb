/*
 * Lists the songs of one category in a ListView. The "type" and "bucketname" arguments choose the
 * query that reloadCursor runs into the retained TrackListAdapter2. Event-bus strings either
 * re-query or only redraw. Long clicks and ArtistActionModeCallback run a selection mode whose
 * open state is saved under "actnmd" and restarted after recreation.
 */
package app.ui4;

import android.content.Context;
import android.database.Cursor;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.view.ActionMode;

import music.search.player.mp3player.cut.music.R;

import app.res.AppUtils;

import org.greenrobot.eventbus.ThreadMode;

import app.music.util.MediaUtils;

import app.list.TrackListAdapter2;

import org.greenrobot.eventbus.Subscribe;

public class BucketSongsFragment extends BaseFragment{
	/**
	 * Query selector. reloadCursor handles 100, 101, 102, 105, 106 and 107, and any other value
	 * leaves the list with a null cursor.
	 */
	public int type;
    public String[] bucketNames;
    public final ArtistActionModeCallback actionCallback=new ArtistActionModeCallback(this);
/**
 * When a toggle returns false while this is set, updateActionTitle clears it and invalidates the
 * mode once, so its menu is prepared again.
 */
public boolean invalidatePending=false;    
public ActionMode actionMode;
/**
 * Built in onCreate and nulled in onDestroy. Because the instance is retained, it outlives view
 * recreation, which is why readers check it for null.
 */
public TrackListAdapter2 adapter;

    
	/**
	 * When the adapter exists, actionMode must be non-null, since both invalidate and setTitle use
	 * it. Example: after the toggle leaves three rows selected, the title becomes "3 " followed by
	 * the selected string.
	 */
	public static void updateActionTitle(BucketSongsFragment BucketSongsFragment,int p1){
		 if (BucketSongsFragment.adapter == null) {
            return;
        }
        boolean valueSet = BucketSongsFragment.adapter.toggleSelection(p1);
      if (!valueSet) {
            if (BucketSongsFragment.invalidatePending) {
                BucketSongsFragment.invalidatePending = false;
                BucketSongsFragment.actionMode.invalidate();
            }
        }
        int selectCount = BucketSongsFragment.adapter.getSelectedCount();

        BucketSongsFragment.actionMode.setTitle(selectCount + " " + BucketSongsFragment.getString(R.string.selected));
	}
	
	/**
	 * Types 100, 101 and 102 pass every string to querySongsForCategory. Type 107 parses
	 * strings[0] as a long, so it must be numeric. Type 105 ignores the strings. The chosen
	 * cursor, null when nothing matched, replaces the adapter's cursor.
	 */
	public final void reloadCursor(int type,String[] strings){
		 Cursor cursor = null;
        switch (type) {

            case 100:
                cursor = MediaUtils.querySongsForCategory(getActivity(), strings, type);
                break;
            case 101:
                cursor = MediaUtils.querySongsForCategory(getActivity(), strings, type);
                break;
                  case 102: {
                // Type 102 needs at least two strings, and a shorter array throws here.
                String first = strings[0];
                String second = strings[1];
                cursor = MediaUtils.querySongsForCategory(getActivity(), strings, type);
                break;
            }
              case 107:
                cursor = MediaUtils.queryGenreMembers(getActivity(), Long.valueOf(strings[0]));
                break;
    
            case 106: {
                Context context = getContext();
                StringBuilder selection = new StringBuilder();
                // The selection starts from is_podcast=1 and is passed to appendExclusionFilter
                // before querying external audio sorted by title_key.
                selection.append("is_podcast=1 ");
                MediaUtils.appendExclusionFilter(context, selection, true);
                Cursor c = MediaUtils.queryMedia(context, MediaStore.Audio.Media.EXTERNAL_CONTENT_URI, MediaUtils.songProjection, selection.toString(), null, "title_key");
                if (c != null) {
                    cursor = c;
                }
                break;
            }
            case 105:
                cursor = MediaUtils.queryRecentSongs(getContext());
                break;
        }
        // After onDestroy there is no adapter, and the new cursor is not shown.
        if (adapter != null) {
            adapter.changeCursor(cursor);
        }
	}
	@Override
public final void onCreate(Bundle p1)
{
	super.onCreate(p1);
	setRetainInstance(true);
	// Empty column mappings; rows come only from the cursors that reloadCursor supplies.
	adapter = new TrackListAdapter2(getContext(), 0, new String[0], new int[0]);
}

@Override
public final View onCreateView(LayoutInflater li, ViewGroup g2, Bundle sis)
{
	 View ret = li.inflate(R.layout.fragment_list, g2, false);
    ListView listView = (ListView) ret.findViewById(R.id.listview);
	listView.setAdapter(adapter);
	// Arguments are read before the first reload, so type and bucketNames are set for every later
	// reload and event.
	bucketNames=getArguments().getStringArray("bucketname");
    type = getArguments().getInt("type");
	listView.setOnItemClickListener(new ItemClickListener(BucketSongsFragment.this,1));
    listView.setOnItemLongClickListener(new ArtistLongClickListener(BucketSongsFragment.this));
	reloadCursor(type,bucketNames);
    // Taking focus lets this view receive the back key. KeyListenerAdapter kind 6 consumes that
    // key while the action mode is open.
    ret.setFocusableInTouchMode(true);
    ret.requestFocus();
    ret.setOnKeyListener(new KeyListenerAdapter(BucketSongsFragment.this, 6));
    return ret;
}

	@Override
	public final void onDestroy()
	{
		super.onDestroy();
		adapter = null;
	}

	/**
	 * Runs on the main thread. "filedel" re-runs the query, the metachanged string only redraws
	 * existing rows, and any other string is ignored.
	 */
	@Subscribe(threadMode = ThreadMode.MAIN)
public void onMessageEvent(String event)
{
	if (event != null) {
            if (event.equals("filedel")) {
                            
              reloadCursor(type, bucketNames);

            } else if (event.equals("music.search.player.mp3player.cut.music.metachanged")) {
                if (adapter != null) {
                    adapter.notifyDataSetChanged();
                }
            }
        }
}

	@Override
    public final void onSaveInstanceState(Bundle outState) {
        if (outState != null) {
            // Only whether a mode was open is saved, not which rows were selected.
            outState.putBoolean("actnmd", actionMode != null);
        }

        super.onSaveInstanceState(outState);
    }

    @Override
	public final void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
		// On a fresh start the cursor loads here. After recreation the retained adapter still
		// holds its cursor.
		if(savedInstanceState==null)    
			reloadCursor(type,bucketNames);
        if(savedInstanceState!=null&&savedInstanceState.getBoolean("actnmd",false)){
            // Reopens the action mode that was showing before recreation, with the same callback.
            actionMode = ((AppCompatActivity) getActivity()).startSupportActionMode(actionCallback);
            AppUtils.blackenActionBar(getActivity());
        }
	}
}
