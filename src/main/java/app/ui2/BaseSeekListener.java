/*
 * Abstract Plugin that holds a position and requires subclasses to implement onSeek(start, end).
 */
package app.ui2;

import app.plugin.Plugin;

public abstract class BaseSeekListener implements Plugin {
    public int position;

    public abstract void onSeek(int start, int end);
}
