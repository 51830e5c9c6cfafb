package app.music.util;

import androidx.appcompat.widget.SearchView;

import music.search.player.mp3player.cut.music.Activity_search;

/**
 * Runs a new search (MultiTask type 0) on each change of the search text, flagging an unfinished
 * one cancelled first. Empty text clears the results.
 */
public final class SearchQueryListener implements SearchView.OnQueryTextListener {
    public final Activity_search activity;

    public SearchQueryListener(Activity_search activity) {
        this.activity = activity;
    }

    @Override
    public final boolean onQueryTextChange(String text) {
        activity.query = text;
        if (activity.loader != null && activity.loader.status != 3) {
            activity.loader.cancelled = true;
        }
        activity.loader = null;
        if (text == null || text.trim().length() == 0) {
            activity.adapter.items = activity.items;
            activity.adapter.notifyDataSetChanged();
            return true;
        }
        activity.loader = new MultiTask(activity);
        // Passed as a String[] so that MultiTask can read the params as one.
        activity.loader.execute((Object[]) new String[]{text.trim()});
        return true;
    }

    @Override
    public final boolean onQueryTextSubmit(String text) {
        if (activity.searchView != null) {
            activity.hideKeyboard(activity.searchView);
        }
        return true;
    }
}
