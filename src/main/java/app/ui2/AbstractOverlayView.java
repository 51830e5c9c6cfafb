/*
 * Abstract c_2 subclass with a DEFAULT_MODE of 0 and a protected no-argument constructor.
 */
package app.ui2;

import com.facebook.ads.internal.view.f.a.c_2;

public abstract class AbstractOverlayView extends c_2 {
    public static final int DEFAULT_MODE = 0;
    protected AbstractOverlayView() {
        super(null, null, 0);
    }
}
