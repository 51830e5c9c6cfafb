/*
 * Abstract RelativeLayout that also implements Plugin, with DEFAULT_FLAGS of 0 and a protected
 * no-argument constructor.
 */
package app.ui2;

import android.widget.RelativeLayout;

import app.plugin.Plugin;

public abstract class AbstractRelativeContainer extends RelativeLayout implements Plugin {
    public static final int DEFAULT_FLAGS = 0;

    protected AbstractRelativeContainer() {
        super(null);
    }
}
