/*
 * View on a c_2 base that owns three subscriber objects. c() hands them to l.q.l and d() hands
 * them to l.q.o, and both do nothing while l is null. When the view leaves the window it abandons
 * audio focus through whatever listener focusRef still holds.
 */
package app.ui2;

import android.content.Context;
import android.media.AudioManager;

import com.facebook.ads.internal.view.f.a.c_2;
import com.facebook.ads.r_2;
import com.facebook.ads.s_2;
import com.facebook.ads.u_2;

import java.lang.ref.WeakReference;

import app.event.Subscriber;

public final class FocusAwareView extends c_2 {
    public static final int DEFAULT_FLAGS = 0;

    /**
     * A weak reference does not keep the listener alive; when focusRef is unset or cleared, null
     * is passed to abandonAudioFocus.
     */
    public WeakReference focusRef = null;

    public final u_2 gainListener = new u_2(3, this);
    public final s_2 lossListener = new s_2(2, this);
    public final r_2 duckListener = new r_2(2, this);

    public FocusAwareView(Context context) {
        super(context);
    }

    @Override
    public final void c() {
        if (l == null) return;
        l.q.l(new Subscriber[]{duckListener, gainListener, lossListener});
    }

    @Override
    public final void d() {
        if (l == null) return;
        l.q.o(new Subscriber[]{lossListener, gainListener, duckListener});
    }

    @Override
    public final void onDetachedFromWindow() {
        ((AudioManager) getContext().getApplicationContext().getSystemService("audio")).abandonAudioFocus(focusRef == null ? null : (AudioManager.OnAudioFocusChangeListener) focusRef.get());
        super.onDetachedFromWindow();
    }
}
