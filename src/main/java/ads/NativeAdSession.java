/*
 * Holds the settings of a native ad request: application context, placement id, ad type, load
 * status, listener and adapter. The constructor starts the ad type at NATIVE_UNKNOWN and the load
 * status at 2.
 */
package ads;

import adapter.AdAdapter;

import android.content.Context;
import android.view.View;

import androidx.annotation.NonNull;

import app.imageloader.ImageLoader;

import java.util.ArrayList;
import java.util.UUID;
import java.util.WeakHashMap;

import model.AdType;

public final class NativeAdSession {
    static {
        new WeakHashMap<>();
    }

    /**
     * volatile, so a write on one thread is seen by reads on others without locking.
     */
    public volatile boolean loaded;

    // constructor values

    public final Context appContext;
    public final String placementId;

    public AdType adType;

    public int loadStatus;

    public NativeAdListener listener;

    public AdAdapter adapter;

    /**
     * The context and placement id are final and keep the values given here.
     */
    public NativeAdSession(@NonNull Context context, @NonNull String adPlacementId) {
        UUID.randomUUID().toString();

        adType = AdType.NATIVE_UNKNOWN;
        new ArrayList<>();
        loadStatus = 2;
        appContext = context;
        placementId = adPlacementId;
        new ImageLoader(context);
        new View(context);
    }
}
