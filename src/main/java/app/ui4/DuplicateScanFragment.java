/*
 * Hosts a screen that runs a background MultiTask, shows its progress widgets and lists results in
 * a TrackListAdapter2 that supports multi-select through an action mode. The fragment is retained
 * across configuration changes, so the adapter and task survive. onViewCreated starts a fresh task
 * only on a first creation or while scanStarted is still false, and both onDestroyView and
 * onDestroy pass the task to AppUtils.setCancelled. Whether an action mode is open is saved under
 * "actnmd" and the mode is reopened when the view is rebuilt. A static helper hashes a file's
 * bytes with MD5 into an uppercase hex string.
 */
package app.ui4;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.view.ActionMode;

import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.security.MessageDigest;

import app.list.TrackListAdapter2;
import app.music.util.MediaUtils;
import app.music.util.MultiTask;
import app.res.AppUtils;
import music.search.player.mp3player.cut.music.R;
import music.search.player.mp3player.cut.music.widget.ColorArcProgressBar;
import org.greenrobot.eventbus.Subscribe;

import org.greenrobot.eventbus.ThreadMode;

public class DuplicateScanFragment extends BaseFragment
{
	public ColorArcProgressBar progressBar;
	public TextView titleText;
	public TextView progressText;
	public TextView scanningText;
	public TextView warningText;
	public TrackListAdapter2 adapter;
	
	/**
	 * Ids requeried into the adapter when a "filedel" event arrives; a null or empty array skips
	 * the refresh.
	 */
	public Long[] selectedIds;
	public ActionMode actionMode;
	/**
	 * When true, the next toggle for which the adapter returns false invalidates the action mode
	 * so its menu is prepared again, and the flag drops back to false.
	 */
	public boolean actionModeDirty = false;
	public final SongSelectModeCallback actionModeCallback = new SongSelectModeCallback(this);
	
	public MultiTask scanTask;
    public boolean scanStarted = false;
	
	
	@Override
	public void onCreate(Bundle instm)
	{
		super.onCreate(instm);
		// Retained so that adapter, scanTask and scanStarted outlive activity recreation, which
		// lets onViewCreated avoid restarting a task that is still running.
		setRetainInstance(true);
		
		// Starts with no columns so the list has an adapter before any results arrive.
		adapter = new TrackListAdapter2(getContext(), 0, new String[0], new int[0]);
		
		getActivity().setTitle(getString(R.string.duplicate));
	}
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle bundle)
	{
		View view = inflater.inflate(R.layout.fragment_same, container, false);
		
		progressBar = view.findViewById(R.id.bar1);
		titleText = view.findViewById(R.id.txt_titles);
		progressText = view.findViewById(R.id.txt_prog);
		scanningText = view.findViewById(R.id.txt_scanning);
		warningText = view.findViewById(R.id.txt_warning);
		
		ListView listView = view.findViewById(R.id.listview);
		listView.setOnItemClickListener(new ItemClickListener(this, 2));
		
		listView.setOnItemLongClickListener(new SongLongClickListener(this));
		
		if (adapter != null) {
			listView.setAdapter(adapter);
		}
		// Taking focus in touch mode lets the root view receive the key events handled by the
		// listener set below.
		view.setFocusableInTouchMode(true);
		view.requestFocus();
        view.setOnKeyListener(new KeyListenerAdapter(this, 7));

        return view;
	}
	
	@Override
	public void onViewCreated(View view, Bundle savedState)
	{
		super.onViewCreated(view, savedState);
		// Worked case: after rotation savedState is non-null, so a task is started again only if
		// scanStarted is still false; on a first creation a task always starts.
		if (savedState == null || !scanStarted) {
			// cancel the previous scan unless it has already finished
			if (scanTask != null) {
				if (scanTask.status != 3) {
					scanTask.cancelled = true;
				}
			}
			scanTask = new MultiTask(this);
			// The null Void array means the task receives no arguments.
			scanTask.execute((Void[]) null);
		}

        if (savedState != null && savedState.getBoolean("actnmd", false)) {
            actionMode = ((AppCompatActivity) getActivity()).startSupportActionMode(actionModeCallback);
            AppUtils.blackenActionBar(getActivity());
        }
	}
	
	@Override
	public void onDestroyView()
	{
		AppUtils.setCancelled(scanTask);
		super.onDestroyView();
	}

	
	@Override
	public void onSaveInstanceState(Bundle outState) {
		if (outState != null) {
			// Only whether a mode was open is saved; the selection itself stays in the retained
			// adapter.
			outState.putBoolean("actnmd", actionMode != null);
		}
		super.onSaveInstanceState(outState);
	}
	
	@Override
	public void onDestroy()
	{
		AppUtils.setCancelled(scanTask);
		super.onDestroy();
	}
	
	/**
	 * Toggles a row through the adapter, then retitles the mode with the new count, e.g. "3
	 * selected". fragment.actionMode must be non-null whenever the adapter is, since both branches
	 * use it.
	 */
	public static void toggleSelection(DuplicateScanFragment fragment, int position) {
		TrackListAdapter2 adapter = fragment.adapter;
		if (adapter != null) {
			if (!adapter.toggleSelection(position) && fragment.actionModeDirty) {
				fragment.actionModeDirty = false;
				fragment.actionMode.invalidate();
			}
			fragment.actionMode.setTitle(fragment.adapter.getSelectedCount() + " " + fragment.getString(R.string.selected));
		}
	}
	
	public static void setScanningVisible(DuplicateScanFragment fragment, boolean visible) {
		// Checking progressText guards against calls before onCreateView has run; the other three
		// views are found in the same place, so they are set whenever it is.
		if (fragment.progressText != null) {
			int visibility;
			if (visible) {
				visibility = View.VISIBLE;
			} else {
				// INVISIBLE keeps the widgets' space in the layout, so hiding them does not shift
				// the list.
				visibility = View.INVISIBLE;
			}
			fragment.progressBar.setVisibility(visibility);
			fragment.progressText.setVisibility(visibility);
			fragment.scanningText.setVisibility(visibility);
			fragment.titleText.setVisibility(visible ? View.VISIBLE : View.INVISIBLE);
		}
	}
	
	/**
	 * Delivered on the main thread by EventBus, so touching the adapter here is allowed; only the
	 * "filedel" message is acted on.
	 */
	@Subscribe(threadMode = ThreadMode.MAIN)
	public void onMessageEvent(String eventId)
	{
		if (eventId != null && eventId.equals("filedel")) {
            if (adapter != null) {
                if (selectedIds != null && selectedIds.length > 0) {
                    adapter.changeCursor(MediaUtils.querySongsByIds(getContext(), selectedIds));
                }
            }
        }
	}

    /**
     * Reads the file in 1024-byte chunks into an MD5 digest and returns 32 uppercase hex digits. A
     * missing file, or an error before the digest is finished, gives an empty string.
     */
    public static String computeFileMd5(DuplicateScanFragment fragment, String path) {
        String hex = "";

        try {
            File file = new File(path);
            if (!file.exists()) {
                return "".toUpperCase();
            }

            byte[] buffer = new byte[1024];
            MessageDigest digest = MessageDigest.getInstance("MD5");
            InputStream stream = new FileInputStream(path);

            try {
                // read starts at 0, so the first pass skips update and only reads; the loop ends
                // when read returns -1 at end of stream.
                for(int read = 0; read != -1; read = stream.read(buffer)) {
                    if (read > 0) {
                        digest.update(buffer, 0, read);
                    }
                }
            } finally {
                // Closing in finally releases the file handle even if a read throws.
                stream.close();
            }
            byte[] bytes = digest.digest();
            int length = bytes.length;

            for(int i = 0; i < length; ++i) {
                // Adding 256 forces a three-digit hex number, so substring(1) keeps two digits
                // with a leading zero: byte 0x0A gives 10+256=266, "10a", then "0a".
                hex = hex + Integer.toString((bytes[i] & 255) + 256, 16).substring(1);
            }
        } catch (Throwable e) {
            e.printStackTrace();
        }

        return hex.toUpperCase();
    }
}
