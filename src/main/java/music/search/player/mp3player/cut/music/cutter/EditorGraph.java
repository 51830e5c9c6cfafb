/*
 * Draws the loaded audio's normalised frame gains as vertical bars around a centre line. It
 * colours the selected pixel range and draws a playback line. setSoundFile computes the heights
 * and the zoom table, and every pixel-to-time conversion uses the current level. Scrolling,
 * markers and playback state live on the AudioEditor listener: touch events write its scroll and
 * touch fields directly. Every onDraw posts refresher, which updates the marker labels and calls
 * back into the editor. offset is the pixel position drawn at the view's left edge.
 */
package music.search.player.mp3player.cut.music.cutter;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.TextView;

import app.crop.gesture.GestureListener;

import filebrowser.AudioData;
import filebrowser.WaveformListener;

/**
 * The cutter's waveform. Positions are pixels at the current zoom level, where
 * zoomFactors[zoomLevel] pixels stand for one frame of the AudioData; level 0 is the closest.
 * Dragging scrolls, a fling goes through GestureListener type 1, and a tap plays from there.
 * While the editor plays or scrolls, each drawn frame asks it for the next marker update.
 */
public class EditorGraph extends View {
    /**
     * Touch handling and refreshing work only when this is an AudioEditor; with any other listener
     * the view just draws.
     */
    public WaveformListener listener;
    public AudioData audioData;
    /**
     * One value from 0 to 1 per frame, used as the fraction of half the view height.
     */
    public double[] heights;
    public double[] zoomFactors;
    public int numZoomLevels;
    public int zoomLevel;
    public int sampleRate;
    public int samplesPerFrame;
    /**
     * -1 draws no playback line while offset is 0 or more.
     */
    public int playbackPos = -1;
    public int selectionStart;
    public int selectionEnd;
    public int offset;
    /**
     * False until setSoundFile runs; until then the conversions return 0, and drawing and touches
     * do nothing.
     */
    public boolean initialized;
    public float density = 1f;
    public final Paint selectedPaint = new Paint();
    public final Paint unselectedPaint = new Paint();
    public final Paint playbackPaint = new Paint();
    public final Paint gridPaint = new Paint();
    public final GestureDetector gestureDetector;

    /** Sets the time labels and, while anything moves, asks for the next marker update. */
    public final Runnable refresher = new Runnable() {
        @Override
        public void run() {
            if (!(listener instanceof AudioEditor)) {
                return;
            }
            AudioEditor editor = (AudioEditor) listener;
            updateLabels(editor);
            // Marker updates are requested only while playing, flinging, or easing toward
            // targetOffset after a release; idle frames refresh the labels only.
            if (editor.isPlaying || editor.scrollVelocity != 0
                    || (!editor.scrollLocked && editor.targetOffset != editor.scrollOffset)) {
                editor.updateMarkers();
            }
        }
    };

    public EditorGraph(Context context, AttributeSet attrs) {
        super(context, attrs);
        setFocusable(false);
        selectedPaint.setColor(Color.parseColor("#FF00A9CF"));
        unselectedPaint.setColor(Color.parseColor("#FF9E9E9E"));
        playbackPaint.setColor(Color.parseColor("#FFE53935"));
        playbackPaint.setStrokeWidth(2f);
        gridPaint.setColor(Color.parseColor("#FF494949"));
        gestureDetector = new GestureDetector(context, new GestureListener(1, this));
    }

    public void setSoundFile(AudioData data) {
        audioData = data;
        sampleRate = data.sampleRate;
        samplesPerFrame = data.samplesPerFrame;
        // Gains are spread over 0..1 between the quietest and the loudest frame.
        int min = Integer.MAX_VALUE, max = 0;
        for (int i = 0; i < data.numFrames; i++) {
            min = Math.min(min, data.frameGains[i]);
            max = Math.max(max, data.frameGains[i]);
        }
        heights = new double[data.numFrames];
        for (int i = 0; i < data.numFrames; i++) {
            // For example, gains from 10 to 50 give frame gain 30 a height of 0.5; if every gain
            // is equal, all heights are 0.5.
            heights[i] = max > min ? (double) (data.frameGains[i] - min) / (max - min) : 0.5;
        }
        // 4, 2, 1, 1/2 ... pixels per frame, down to the level where the file fits in 256 dp.
        float density = getResources().getDisplayMetrics().density;
        int levels = 1;
        // For example, 10,000 frames at density 2 (512 px): level factors run 4, 2, 1 ... until
        // 10,000 × 1/32 = 312.5 fits, giving 8 levels. The cap is 16 levels.
        while (levels < 16 && data.numFrames * 4.0 / (1 << (levels - 1)) > 256 * density) {
            levels++;
        }
        numZoomLevels = levels;
        zoomFactors = new double[levels];
        zoomLevel = levels - 1;
        for (int i = 0; i < levels; i++) {
            zoomFactors[i] = 4.0 / (1 << i);
            // the closest level at which the whole file fits a phone's width
            if (zoomLevel == levels - 1 && data.numFrames * zoomFactors[i] <= 360 * density) {
                zoomLevel = i;
            }
        }
        initialized = true;
        invalidate();
    }

    public void setDensity(float density) {
        this.density = density;
    }

    public int maxPos() {
        // The whole file's width in pixels at the current zoom.
        return initialized ? (int) (audioData.numFrames * zoomFactors[zoomLevel]) : 0;
    }

    public int pixelsToMillis(int pixels) {
        // Adds 0.5 before truncating, so the result is rounded to the nearest millisecond.
        return initialized ? (int) (toSeconds(pixels) * 1000.0 + 0.5) : 0;
    }

    public double toSeconds(int pixels) {
        // For example, at 44,100 Hz with 1024 samples per frame and factor 1, 441 px is 441 × 1024
        // / 44,100 = 10.24 s.
        return initialized ? pixels * (double) samplesPerFrame / (sampleRate * zoomFactors[zoomLevel]) : 0;
    }

    public int secondsToFrames(double seconds) {
        // Rounds to the nearest frame; for example, 10.24 s at 44,100 Hz and 1024 samples per
        // frame is 441 frames.
        return (int) (seconds * sampleRate / samplesPerFrame + 0.5);
    }

    public int toFrame(double seconds) {
        return secondsToFrames(seconds);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // Keeps the editor's windowWidth equal to the view's current width.
        if (listener instanceof AudioEditor) {
            ((AudioEditor) listener).windowWidth = w;
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!initialized || !(listener instanceof AudioEditor)) {
            return false;
        }
        // When the detector reports the event as handled, the drag logic below is skipped for that
        // event.
        if (gestureDetector.onTouchEvent(event)) {
            return true;
        }
        AudioEditor editor = (AudioEditor) listener;
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                // scrollLocked stops refresher from easing toward targetOffset while the finger is
                // down.
                editor.scrollLocked = true;
                editor.scrollVelocity = 0;
                editor.touchStartX = event.getX();
                editor.touchOffset = editor.scrollOffset;
                editor.touchStartTime = System.currentTimeMillis();
                break;
            case MotionEvent.ACTION_MOVE:
                // Content follows the finger: starting from offset 200, moving from x 300 to 250
                // gives offset 250, clamped by the editor.
                editor.scrollOffset = editor.clampPosition((int) (editor.touchOffset + editor.touchStartX - event.getX()));
                // Keeping targetOffset equal to scrollOffset leaves nothing to ease toward after
                // the drag.
                editor.targetOffset = editor.scrollOffset;
                editor.updateMarkers();
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                editor.scrollLocked = false;
                editor.targetOffset = editor.scrollOffset;
                // A short lifted touch that stays in place is a tap: play (or stop) from the tapped place.
                if (event.getActionMasked() == MotionEvent.ACTION_UP
                        && System.currentTimeMillis() - editor.touchStartTime < 300
                        && Math.abs(event.getX() - editor.touchStartX)
                                <= ViewConfiguration.get(getContext()).getScaledTouchSlop()) {
                    // The tapped position in pixels is the editor's scrollOffset plus the touch x.
                    editor.playFrom((int) (editor.scrollOffset + event.getX()));
                }
                break;
        }
        return true;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (!initialized) {
            return;
        }
        int width = getWidth();
        int height = getHeight();
        float middle = height / 2f;
        double factor = zoomFactors[zoomLevel];
        canvas.drawLine(0, middle, width, middle, gridPaint);
        for (int x = 0; x < width; x++) {
            int pos = offset + x;
            int first = (int) (pos / factor);
            // Each pixel column covers frames first to last. At factor 0.25, pixel 10 covers
            // frames 40 to 43 and shows their maximum. At factor 4, pixel 10 maps to frame 2
            // alone, so each frame spans four columns.
            int last = Math.max(first, (int) ((pos + 1) / factor) - 1);
            if (first >= heights.length) {
                break;
            }
            double h = 0;
            for (int f = first; f <= last && f < heights.length; f++) {
                h = Math.max(h, heights[f]);
            }
            // Leaves a 2 px margin at the edges and adds 1 so a silent frame still shows a 2 px
            // bar.
            float half = (float) (h * (middle - 2)) + 1;
            // The selection is half-open: selectionStart is coloured, selectionEnd is not.
            Paint paint = pos >= selectionStart && pos < selectionEnd ? selectedPaint : unselectedPaint;
            canvas.drawLine(x, middle - half, x, middle + half, paint);
        }
        if (playbackPos >= offset && playbackPos < offset + width) {
            canvas.drawLine(playbackPos - offset, 0, playbackPos - offset, height, playbackPaint);
        }
        // Posting after every draw keeps the labels and the editor's marker updates in step with
        // what is on screen.
        post(refresher);
    }

    /** Shows the markers' times, for example "00:01.250". */
    public void updateLabels(AudioEditor editor) {
        setLabel(editor.startText, editor.formatTime(editor.startX));
        setLabel(editor.endText, editor.formatTime(editor.endX));
    }

    private static void setLabel(TextView view, String text) {
        // Skips setText when the text is unchanged, since this runs after every drawn frame.
        if (view != null && !text.contentEquals(view.getText())) {
            view.setText(text);
        }
    }
}
