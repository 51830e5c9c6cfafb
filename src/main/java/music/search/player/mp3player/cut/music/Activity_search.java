/*
 * Runs a search screen: onCreate sets up the toolbar and a vertical list backed by
 * SearchResultsAdapter, and onCreateOptionsMenu installs an expanded SearchView whose text goes to
 * SearchQueryListener. openBucket shows a SearchDetailsFragment in container_body, or reuses the
 * one already there. The home button pops that fragment when it is showing and otherwise finishes
 * the activity. hideKeyboard hides the soft keyboard once per activity instance, and onDestroy
 * flags an unfinished loader as cancelled.
 */
package music.search.player.mp3player.cut.music;

import android.content.Context;
import android.content.res.Configuration;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.widget.SearchView;
import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;
import androidx.preference.PreferenceManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.facebook.ads.m_2;

import java.util.Collections;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import app.list.SearchResultsAdapter;

import app.music.util.SearchQueryListener;

import app.async.AsyncTaskBase;

import app.ui4.SearchDetailsFragment;

import org.greenrobot.eventbus.ThreadMode;

import org.greenrobot.eventbus.Subscribe;

@SuppressWarnings("deprecation")
public class Activity_search extends Act_Eventbus_compat {
    public RecyclerView recyclerView;
    public SearchResultsAdapter adapter;
    public SearchView searchView;
    public final ExecutorService executor = Executors.newSingleThreadExecutor();
    /**
     * Read only in onDestroy in this class; null means there is nothing to cancel.
     */
    public AsyncTaskBase loader = null;
    public String query;
    /**
     * Collections.emptyList is immutable, so adding to this list throws
     * UnsupportedOperationException.
     */
    public final List items = Collections.emptyList();
    /**
     * Set only by hideKeyboard and reset nowhere in this class, so the keyboard is hidden at most
     * once per instance.
     */
    public boolean keyboardHidden = false;

    /**
     * A null name does nothing. A details fragment already in container_body is retargeted with
     * swapCursor instead of stacking a second one. Otherwise a new fragment gets "bucketname" and
     * "type" arguments and is added to the back stack. Any exception, such as a commit after state
     * was saved, is printed and swallowed.
     */
    public final void openBucket(int type, String name) {

        if (null != name) {
            try {
                FragmentManager fragmentManager = getSupportFragmentManager();
                Fragment fragment = fragmentManager.findFragmentById(R.id.container_body);
                // Reusing the current fragment keeps a single details entry on the back stack, so
                // one home press returns to the results.
                if (fragment != null && fragment instanceof SearchDetailsFragment) {
                    ((SearchDetailsFragment) fragment).swapCursor(type, name);
                    return;
                }
                FragmentTransaction transaction = fragmentManager.beginTransaction();
                Bundle args = new Bundle();

                args.putString("bucketname", name);
                args.putInt("type", type);
                fragment = new SearchDetailsFragment();
                fragment.setArguments(args);
                transaction.replace(R.id.container_body, fragment, "frSub");
                // The home handler in onOptionsItemSelected pops this entry.
                transaction.addToBackStack("detailfrag");
                transaction.commit();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {

        PreferenceManager.getDefaultSharedPreferences(this);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_search);

        InputMethodManager inputMethodManager = (InputMethodManager)
                getSystemService(Context.INPUT_METHOD_SERVICE);

        final Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);

        final ActionBar ab = getSupportActionBar();
        // setSupportActionBar was just called with the toolbar, so getSupportActionBar returns
        // non-null here.
        ab.setElevation(0);
        ab.setDisplayHomeAsUpEnabled(true);
        ab.setDisplayShowHomeEnabled(true);
        setTitle("");

        recyclerView = findViewById(R.id.recyclerview);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));

        adapter = new SearchResultsAdapter(this);

        recyclerView.setAdapter(adapter);

        recyclerView.setOnTouchListener(new m_2(3, this));
        // Ads are requested again in onConfigurationChanged.
        adHelper.loadAdsByPriority();
    }

    /**
     * The window token must belong to an attached view; on the second and later calls this returns
     * at once because of keyboardHidden.
     */
    public void hideKeyboard(View view1) {
        if (keyboardHidden) return;
        keyboardHidden = true;
        InputMethodManager in = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
        in.hideSoftInputFromWindow(view1.getWindowToken(), 0);
    }

    @Override
    public final boolean onCreateOptionsMenu(Menu menu) {

        getMenuInflater().inflate(R.menu.menu_search, menu);

        MenuItem menuItem = menu.findItem(R.id.search);

        searchView = (SearchView) menuItem.getActionView();
        searchView.setOnQueryTextListener(new SearchQueryListener(this));
        // Not iconified means the search field opens expanded and ready for typing, with no tap on
        // the icon needed.
        searchView.setIconified(false);
        return true;
    }

    @Override
    public final boolean onOptionsItemSelected(MenuItem item) {
        // Home first leaves the details view, if one is showing, and closes the search screen only
        // when none is.
        if (item.getItemId() == android.R.id.home) {
            boolean poppedDetails = false;
            try {
                FragmentManager fm = getSupportFragmentManager();
                Fragment fragment = fm.findFragmentById(R.id.container_body);
                if (fragment != null && fragment instanceof SearchDetailsFragment) {
                    // Pops the "detailfrag" entry added by openBucket.
                    fm.popBackStack();
                    poppedDetails = true;
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            if (!poppedDetails) {
                finish();
            }
        }
        // The superclass still runs even after a pop or finish.
        return super.onOptionsItemSelected(item);
    }

    @Override
    public final void onDestroy() {
        // A loader whose status is not 3 is flagged cancelled before the activity is torn down.
        if (loader != null && loader.status != 3) {
            loader.cancelled = true;
        }
        super.onDestroy();
    }

    @Override
    public final void onConfigurationChanged(Configuration config) {
        super.onConfigurationChanged(config);
        // This callback runs only for configuration changes the activity handles itself, so it is
        // not recreated and the ads are reloaded here instead.
        adHelper.loadAdsByPriority();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(String event) {
        if (event != null) {
            event.equals("music.search.player.mp3player.cut.music.metachanged");
        }
    }
}
