/*
 * Seek bar shown upright. Measuring and sizing pass swapped width and height to the horizontal
 * parent, onDraw rotates the canvas into place, and onTouchEvent maps the touch's Y position to
 * progress, with the top at max. setOnSeekBarChangeListener keeps the listener here and never
 * hands it to the parent, so only this class's touch handling calls it.
 */
package music.search.player.mp3player.cut.music.extras;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.SeekBar;

import androidx.appcompat.widget.AppCompatSeekBar;

public class VerticalSeekBar extends AppCompatSeekBar {
    public SeekBar.OnSeekBarChangeListener changeListener;
    public int lastProgress = 0;

    public VerticalSeekBar(Context context) {
        super(context);
    }

    public VerticalSeekBar(Context context, AttributeSet set, int defStyle) {
        super(context, set, defStyle);
    }

    public VerticalSeekBar(Context context, AttributeSet set) {
        super(context, set);
    }

    @Override // android.widget.AbsSeekBar, android.widget.ProgressBar, android.view.View
    public void onSizeChanged(int w, int h, int oldw, int oldh) {
        // Passes height as width and width as height, so the parent lays the track out along the
        // view's vertical side.
        super.onSizeChanged(h, w, oldh, oldw);
    }

    @Override // android.widget.ProgressBar, android.view.View
    public synchronized void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Width and height are swapped for the vertical orientation.
        super.onMeasure(heightMeasureSpec, widthMeasureSpec);
        setMeasuredDimension(getMeasuredHeight(), getMeasuredWidth());
    }

    @Override // android.widget.ProgressBar, android.view.View
    public void onDraw(Canvas c) {
        // Rotates the canvas so the horizontal bar is drawn bottom to top.
        c.rotate(-90.0f);
        // After the -90 degree rotation the drawing lies above the view; shifting by -height along
        // the rotated x axis brings it back inside.
        c.translate(-getHeight(), 0.0f);
        super.onDraw(c);
    }

    @Override // android.widget.AbsSeekBar, android.view.View
    public boolean onTouchEvent(MotionEvent event) {
        if (!isEnabled()) {
            return false;
        }
        switch (event.getAction()) {
            // Action codes 0 to 3 are down, up, move and cancel. Down and up call changeListener
            // without a null check, so a listener must be set before the bar is touched.
            case 0:
                changeListener.onStartTrackingTouch(this);
                setPressed(true);
                setSelected(true);
                return true;
            case 1:
                changeListener.onStopTrackingTouch(this);
                setPressed(false);
                setSelected(false);
                break;
            case 2:
                super.onTouchEvent(event);
                // The top maps to max and the bottom to 0. Example: max 100, height 400, and a
                // touch at y 100 give 100 - 25 = 75; touches above or below the view clamp to max
                // or 0.
                int y = getMax() - (int) (getMax() * event.getY() / getHeight());
                if (y < 0) {
                    y = 0;
                }
                if (y > getMax()) {
                    y = getMax();
                }
                setProgress(y);
                // The listener hears only real changes, flagged as coming from the user.
                if (y != this.lastProgress) {
                    this.lastProgress = y;
                    changeListener.onProgressChanged(this, y, true);
                }
                onSizeChanged(getWidth(), getHeight(), 0, 0);
                setPressed(true);
                setSelected(true);
                break;
            case 3:
                super.onTouchEvent(event);
                setPressed(false);
                setSelected(false);
                break;
        }
        return true;
    }

    @Override
    public void setOnSeekBarChangeListener(SeekBar.OnSeekBarChangeListener changeListener) {
        this.changeListener = changeListener;
    }
}
