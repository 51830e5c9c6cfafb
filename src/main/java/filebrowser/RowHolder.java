/*
 * Caches a row's title view so recycled rows skip findViewById.
 */
package filebrowser;

import android.widget.TextView;

public final class RowHolder {
    public TextView title;
}
