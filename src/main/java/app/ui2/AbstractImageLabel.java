/*
 * Abstract base that is both an ImageView and a Plugin, built through a protected no-argument
 * constructor.
 */
package app.ui2;

import android.widget.ImageView;

import app.plugin.Plugin;

public abstract class AbstractImageLabel extends ImageView implements Plugin {
    protected AbstractImageLabel() {
        super(null);
    }
}
