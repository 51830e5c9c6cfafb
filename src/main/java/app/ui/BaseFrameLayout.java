package app.ui;

import android.content.Context;
import android.widget.FrameLayout;

public abstract class BaseFrameLayout extends FrameLayout {
    protected BaseFrameLayout() {
        // Every subclass is built with a null Context.
        super((Context)null);
    }
}
