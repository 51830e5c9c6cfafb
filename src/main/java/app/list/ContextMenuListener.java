package app.list;

import android.view.View;

/**
 * Shows the row menu of the song at position, anchored to the row's menu button.
 */
public interface ContextMenuListener {
    void showContextMenu(int position, View anchor);
}
