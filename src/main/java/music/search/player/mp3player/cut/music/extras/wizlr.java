/*
 * Audio spectrum view. startVisualizer attaches an Android Visualizer when the "is_visualzr"
 * preference is on and RECORD_AUDIO is granted. updateWaveform reduces each FFT capture to 72 band
 * magnitudes, which onDraw paints as vertical bars with a falling peak dot above each. The enabled
 * flag is set only once a capture has started, and it gates both updates and drawing, so with the
 * preference off or the permission missing the view stays empty.
 */
package music.search.player.mp3player.cut.music.extras;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.media.audiofx.Visualizer;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.View;

import androidx.core.content.ContextCompat;
import androidx.preference.PreferenceManager;

import com.android.billingclient.api.PostedAction;

import app.res.AppUtils;
import app.res.VisualizerCaptureListener;

public class wizlr extends View {

    public Context context;

    public SharedPreferences prefs;

    public Visualizer visualizer = null;
    public Handler handler = null;
    public int frameCount = 0;

    public boolean visualizing = false;

    public byte[] waveform = null;

    public float strokeWidth;
    public float[] linePoints = null;
    public float[] peakPoints = null;
    public float[] dropPoints = null;

    public Rect bounds = null;
    public Paint linePaint = null;
    public Paint pointPaint = null;

    public boolean enabled = false;

    public final PostedAction refreshRunnable = new PostedAction(17, this);

    public wizlr(Context context) {
        super(context);
        init(context);
    }

    public wizlr(Context context, AttributeSet set) {
        super(context, set);
        init(context);
    }

    public wizlr(Context context, AttributeSet set, int defStyle) {
        super(context, set, defStyle);
        init(context);
    }

    public final void init(Context context) {
        this.context = context;
        prefs = PreferenceManager.getDefaultSharedPreferences(context);
        bounds = new Rect();
        handler = new Handler();
        strokeWidth = AppUtils.dpToPx(2);
        linePaint = new Paint();
        linePaint.setStrokeWidth(strokeWidth);
        linePaint.setStrokeCap(Paint.Cap.ROUND);
        linePaint.setAntiAlias(true);
        // The colour chosen in the player menu is kept as "visualcolor"; white until one is chosen.
        linePaint.setColor(prefs.getInt("visualcolor", Color.argb(250, 255, 255, 255)));
        pointPaint = new Paint();
        pointPaint.setStrokeWidth(strokeWidth);
        pointPaint.setAntiAlias(true);
        pointPaint.setColor(Color.argb(220, 255, 255, 255));
        // Starts with 72 zero bands so onDraw has data before the first capture arrives.
        waveform = new byte[72];
        for (int i = 0; i < 72; i++) {
            waveform[i] = 0;
        }
    }

    public final void startVisualizer(int id) {
        // Reset first, so a skipped or failed start leaves updates and drawing off.
        enabled = false;
        boolean v_pref = prefs.getBoolean("is_visualzr", false);
        if (v_pref) {
            if (ContextCompat.checkSelfPermission(context, "android.permission.RECORD_AUDIO") == 0) {
                handler.removeCallbacks(refreshRunnable);
                visualizing = true;
                frameCount = 0;
                int mode = prefs.getInt("KEY_VISUALIZER_MODE", 1);
                if (visualizer != null) {
                    // Any earlier Visualizer is released before a new one is made, so this view
                    // holds one capture at a time.
                    visualizer.release();
                }
                try {
                    // Mode 0 captures the global output mix instead of the given session.
                    if (mode == 0) {
                        visualizer = new Visualizer(0);
                    } else {
                        visualizer = new Visualizer(id);
                    }
                    visualizer.setCaptureSize(Visualizer.getCaptureSizeRange()[1]);
                    // Uses the largest capture size and half the maximum capture rate; the two
                    // flags request FFT data only, with no waveform.
                    visualizer.setDataCaptureListener(new VisualizerCaptureListener(this), Visualizer.getMaxCaptureRate() / 2, false, true);
                    visualizer.setEnabled(true);
                    enabled = true;
                } catch (Exception e) {
                    e.printStackTrace();
                    enabled = false;
                }
            }
        }
    }

    public final void stopRefreshing() {
        if (!enabled) {
            return;
        }
        handler.removeCallbacks(refreshRunnable);
    }

    @Override // android.view.View
    public void onDetachedFromWindow() {
        try {
            handler.removeCallbacks(refreshRunnable);
            super.onDetachedFromWindow();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (waveform == null) {
            return;
        }
        if (!enabled) {
            return;
        }
        // Buffers are sized for 72 bands: four line coordinates, two peak coordinates, and three
        // drop values (x, y, speed) per band.
        if (linePoints == null || linePoints.length < 288) {
            linePoints = new float[288];
        }
        if (peakPoints == null || peakPoints.length < 144) {
            peakPoints = new float[144];
        }
        if (dropPoints == null || dropPoints.length < 216) {
            dropPoints = new float[216];
            // Every y and speed slot starts at 1024, so on a view less than 1024 pixels tall the
            // first frame snaps each marker to its bar.
            for (int i = 0; i < 216; i++) {
                if (i % 3 != 0) {
                    dropPoints[i] = 1024.0f;
                }
            }
        }
        bounds.set(0, 0, getWidth(), getHeight());
        // Integer spacing per band. Example: a width of 720 pixels gives 10, so band i sits at
        // 10·i plus the stroke width plus a 10dp margin.
        int width = bounds.width() / 72;
        int height = bounds.height();
        int l_margin = AppUtils.dpToPx(10);
        for (int i = 0; i < 72; i++) {
            // A magnitude above 127 wraps negative in updateWaveform's byte cast; such bands are
            // drawn at full height, 127.
            if (waveform[i] < 0) {
                waveform[i] = Byte.MAX_VALUE;
            }
            int x = (int) ((width * i) + strokeWidth + l_margin);
            // Stroke width grows linearly from 2dp at magnitude 0 to 7dp at 127.
            float _scale = (AppUtils.dpToPx(2)) + ((waveform[i] / 127.0f) * AppUtils.dpToPx(5));
            linePaint.setStrokeWidth(_scale);
            if (visualizing) {
                linePoints[i * 4] = (float) x;
                linePoints[(i * 4) + 1] = (float) height;
                linePoints[(i * 4) + 2] = (float) x;
                linePoints[(i * 4) + 3] = height - ((float) waveform[i]);
                canvas.drawLines(linePoints, i * 4, 4, linePaint);
            }
            // Each bar rises from the bottom edge by its magnitude in pixels, and the marker's
            // target sits 3 pixels above the bar top.
            int offset = height - waveform[i];
            int y = offset - 3;
            // Each peak marker jumps up with its bar and then falls with growing speed.
            if (dropPoints[(i * 3) + 1] > ((float) y)) {
                dropPoints[i * 3] = x;
                dropPoints[(i * 3) + 1] = y;
                dropPoints[(i * 3) + 2] = 0.0f;
                peakPoints[i * 2] = x;
                peakPoints[(i * 2) + 1] = y;
            } else {
                dropPoints[i * 3] = x;
                float[] drops = dropPoints;
                // Each frame the marker falls 0.2·v² for its stored speed v, and v then grows by
                // 1: that is 0, 0.2, 0.8 and 1.8 pixels for v = 0 to 3. Clamping to y keeps the
                // marker from dropping below its bar top.
                float new_y = drops[(i * 3) + 1] + ((drops[(i * 3) + 2] * 0.4f) * drops[(i * 3) + 2] * 0.5f);
                float v = drops[(i * 3) + 2];
                drops[(i * 3) + 2] = v + 1.0f;
                if (new_y > y) {
                    new_y = y;
                }
                drops[(i * 3) + 1] = new_y;
                peakPoints[i * 2] = x;
                peakPoints[(i * 2) + 1] = dropPoints[(i * 3) + 1];
            }
        }
        for (int j = 0; j < peakPoints.length; j += 2) {
            canvas.drawPoint(peakPoints[j], peakPoints[j + 1], pointPaint);
        }
    }

    // Turns the captured FFT data into one magnitude per band.
    public static void updateWaveform(wizlr view, byte[] bytes) {
        if (!view.enabled) {
            return;
        }
        // Reads bytes up to index 143, so the capture must hold at least 144 bytes; only the first
        // 72 entries of the new array are filled.
        byte[] update = new byte[bytes.length / 2 + 1];
        update[0] = (byte) Math.abs((int) bytes[0]);
        int k = 2;
        for (int i = 1; i < 72; i++) {
            // Band 0 is the absolute value of the first byte. Each later band is the length of the
            // pair at k and k+1, taken as real and imaginary parts; for example, 3 and 4 give 5.
            update[i] = (byte) ((int) Math.hypot(bytes[k], bytes[k + 1]));
            k += 2;
        }
        view.waveform = update;
        view.invalidate();
    }

    @Override // android.view.View
    public void setEnabled(boolean enabled) {
        try {
            if (visualizer != null) {
                visualizer.setEnabled(enabled);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
