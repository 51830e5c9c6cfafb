/*
 * Holds the state of the letter bubble shown beside the thumb while dragging: its paints, size,
 * text, on-screen bounds and scratch rectangles that IndicatorScroller fills and fastRecyclerView
 * draws from. Visibility fades by animating alpha, and each alpha step invalidates the bubble's
 * current bounds so the list redraws it.
 */
package music.search.player.mp3player.cut.music.secindx;

import android.animation.ObjectAnimator;
import android.content.res.Resources;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Rect;
import android.graphics.RectF;

import androidx.annotation.Keep;

import app.res.AppUtils;

class IndicatorScrollBubble {
    public final Resources resources;
    public final fastRecyclerView recyclerView;
    public final Path path = new Path();
    public final RectF bubbleRect = new RectF();
    public final Rect dirtyRect = new Rect();
    public final Rect drawRect = new Rect();
    public final Rect bounds = new Rect();
    public final Rect textBounds = new Rect();
    public final Paint bubblePaint;
    public final Paint textPaint;
    public String text;
    public int bubbleSize;
    public int bubbleRadius;
    public ObjectAnimator alphaAnimator;
    public boolean visible;
    public float alpha = 1f;

    public IndicatorScrollBubble(Resources resources, fastRecyclerView recyclerView) {
        this.resources = resources;
        this.recyclerView = recyclerView;

        // Starting size only; setColors replaces the size, the radius and the text size from the
        // style attributes.
        bubbleSize = AppUtils.dpToPx(88);
        bubbleRadius = bubbleSize / 2;

        bubblePaint = new Paint(Paint.ANTI_ALIAS_FLAG);

        textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        textPaint.setAlpha(0);
        textPaint.setTextSize(AppUtils.dpToPx(56));

    }

    public final void animateVisibility(boolean visible) {
        // Repeated calls with the same value do not restart the fade.
        if (this.visible != visible) {
            this.visible = visible;

            if (alphaAnimator != null) {
                alphaAnimator.cancel();
            }

            // Animates through setAlpha by property name; fading in takes 200 ms and fading out
            // takes 150 ms.
            alphaAnimator = ObjectAnimator.ofFloat(this, "alpha", visible ? 1f : 0f);
            alphaAnimator.setDuration(visible ? 200 : 150);

            alphaAnimator.start();
        }
    }

    /**
     * Kept from shrinking because ObjectAnimator finds this setter only by reflection.
     */
    @Keep
    public void setAlpha(float alpha) {
        this.alpha = alpha;
        recyclerView.invalidate(bounds);
    }
}
