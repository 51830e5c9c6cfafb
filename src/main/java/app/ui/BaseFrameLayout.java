package app.ui;

import android.content.Context;
import android.widget.FrameLayout;

public abstract class BaseFrameLayout extends FrameLayout {
    protected BaseFrameLayout(Context context) {
        // Every subclass is built with the context it is shown in.
        super(context);
    }
}
