/*
 * Abstract RelativeLayout base that exposes only the attribute-based constructors, so subclasses
 * are built with an AttributeSet, as when inflated from XML.
 */
package com.facebook.ads.internal.layout;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

public abstract class BaseLayout extends RelativeLayout {

    public BaseLayout(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
    }

    public BaseLayout(Context context, AttributeSet attributeSet, int defAttr) {
        super(context, attributeSet, defAttr);
    }
}
