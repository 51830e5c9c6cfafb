/*
 * View that builds the same paints and 72-band zeroed buffer as the spectrum view, yet draws only
 * what View itself draws. Its handler is used only on detach, to drop any pending post of
 * refreshRunnable.
 */
package music.search.player.mp3player.cut.music.extras;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.View;

import androidx.preference.PreferenceManager;

import com.android.billingclient.api.PostedAction;

import app.res.AppUtils;

public class wizlr_old extends View {
    public Handler handler = null;
    public int pendingCount = 0;
    public byte[] waveform = null;
    public float strokeWidth;
    public Paint linePaint = null;
    public Paint pointPaint = null;
    public final PostedAction refreshRunnable = new PostedAction(18, this);

    public wizlr_old(Context context, AttributeSet attr) {
        super(context, attr);
        init(context);
    }

    public wizlr_old(Context context, AttributeSet attr, int defStyle) {
        super(context, attr, defStyle);
        init(context);
    }

    public final void init(Context context) {
        PreferenceManager.getDefaultSharedPreferences(context);
        new Rect();
        handler = new Handler();
        strokeWidth = AppUtils.dpToPx(2);
        linePaint = new Paint();
        linePaint.setStrokeWidth(strokeWidth);
        linePaint.setStrokeCap(Paint.Cap.ROUND);
        linePaint.setAntiAlias(true);
        linePaint.setColor(Color.argb(250, 255, 255, 255));
        pointPaint = new Paint();
        pointPaint.setStrokeWidth(strokeWidth);
        pointPaint.setAntiAlias(true);
        pointPaint.setColor(Color.argb(220, 255, 255, 255));
        waveform = new byte[72];
        for (int i = 0; i < 72; i++) {
            waveform[i] = 0;
        }
    }

    @Override // android.view.View
    public void onDetachedFromWindow() {
        try {
            // Pending callbacks are removed before super, so nothing posted to this handler runs
            // for a detached view; an exception here is logged instead of thrown.
            handler.removeCallbacks(refreshRunnable);
            super.onDetachedFromWindow();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override // android.view.View
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);
    }

    /**
     * Overrides View.setEnabled with an empty body, so calling it leaves the view's enabled state
     * unchanged.
     */
    @Override // android.view.View
    public void setEnabled(boolean enabled) {
    }
}
