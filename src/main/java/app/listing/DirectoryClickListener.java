package app.listing;

import android.view.View;

/**
 * Told when a folder row's menu button is tapped.
 */
public interface DirectoryClickListener {
    void onMenuClick(int position, View anchor);
}
