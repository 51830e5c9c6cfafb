/*
 * Provides an application-wide ImageDisplayer created on the first getInstance call, plus three
 * fixed instances built without a context. As a bitmap listener it puts the loaded bitmap on the
 * target and fades the target's view in. It also serves as a mapper and a component factory that
 * hand their input on to other code.
 */
package app.imageloader;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.DecelerateInterpolator;

import com.google.android.gms.internal.play_billing.zzfv;
import com.google.firebase.analytics.connector.internal.AnalyticsConnectorRegistrar;

import app.components.ComponentContainer;
import app.components.ComponentFactory;
import app.context.ContextKey;
import app.function.Mapper;
import app.image2.BitmapLoadListener;
import app.loader.DataSource;
import app.webview.AdEventListener;
import app.webview.AdWebView;
import image.target.ImageTarget;
import viewability.ViewabilityTracker;

import java.lang.ref.WeakReference;
import java.util.concurrent.atomic.AtomicBoolean;

public final class ImageDisplayer implements Mapper, ContextKey, BitmapLoadListener, ComponentFactory {
    public static ImageDisplayer instance;
    public static final ImageDisplayer defaultDisplayer;
    public static final ImageDisplayer fadeDisplayer;
    public static final ImageDisplayer noopDisplayer;

    static {
        defaultDisplayer = new ImageDisplayer(null);
        fadeDisplayer = new ImageDisplayer(null);
        noopDisplayer = new ImageDisplayer(null);
    }

    /**
     * Double-checked locking makes concurrent first calls create only one instance. The
     * application context is used so the static field does not hold a short-lived context such as
     * an activity.
     */
    public static ImageDisplayer getInstance(final Context context) {
        if (ImageDisplayer.instance == null) {
            final Context applicationContext = context.getApplicationContext();
            synchronized (ImageDisplayer.class) {
                if (ImageDisplayer.instance == null) {
                    ImageDisplayer.instance = new ImageDisplayer(applicationContext);
                }
            }
        }
        return ImageDisplayer.instance;
    }

    @Override
    public final void onBitmapReady(final Bitmap drawable, final ImageTarget imageTarget, final DataSource dataSource) {
        // The drawable is set first, so the fade-in animates the new image.
        imageTarget.setDrawable(drawable);
        // Only network, disc-cache and memory-cache results fade in; any other source shows at
        // once, as does a target with no view.
        if (dataSource == DataSource.NETWORK || dataSource == DataSource.DISC_CACHE || dataSource == DataSource.MEMORY_CACHE) {
            final View view = imageTarget.getView();
            if (view != null) {
                final AlphaAnimation animation = new AlphaAnimation(0.0f, 1.0f);
                // Alpha goes from 0 to 1 over 500 ms, slowing toward the end.
                animation.setDuration(500);
                animation.setInterpolator(new DecelerateInterpolator());
                view.startAnimation(animation);
            }
        }
    }

    @Override
    public final Object apply(final Object o) {
        // The input must be a zzfv; any other type throws ClassCastException.
        return ((zzfv) o).b();
    }

    @Override
    public final Object create(final ComponentContainer container) {
        // Creation is handed entirely to the registrar with the given container.
        return AnalyticsConnectorRegistrar._lambda$getComponents$0(container);
    }

    public ImageDisplayer(final AdWebView adWebView, final AdEventListener adEventListener, final ViewabilityTracker viewabilityTracker, final AtomicBoolean atomicBoolean, final AtomicBoolean atomicBoolean2) {
        new WeakReference(adWebView);
        new WeakReference(adEventListener);
        new WeakReference(viewabilityTracker);
        new WeakReference(atomicBoolean);
        new WeakReference(atomicBoolean2);
    }

    public ImageDisplayer(final Context context) {
    }
}
