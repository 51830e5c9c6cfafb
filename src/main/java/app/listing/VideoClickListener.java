package app.listing;

import android.view.View;

/**
 * Told when a video row's menu button is tapped.
 */
public interface VideoClickListener {
    void onMenuClick(int position, View anchor);
}
