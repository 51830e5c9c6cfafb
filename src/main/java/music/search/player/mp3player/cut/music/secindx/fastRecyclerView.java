/*
 * RecyclerView that draws a fast-scroll track, thumb and letter bubble over its rows and lets the
 * thumb be dragged. After inflation it registers itself as its own item touch listener, so each
 * touch goes through handleTouch to IndicatorScroller; returning the drag state lets a drag take
 * the gesture over from normal scrolling. Each dispatchDraw lets the rows draw first, then derives
 * the thumb position from the first visible child, pushes it to the scroller and paints the
 * indicator on top.
 */
package music.search.player.mp3player.cut.music.secindx;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Path;
import android.graphics.Point;
import android.graphics.Rect;
import android.graphics.RectF;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.res.AppUtils;

import app.fastscroll.SectionInfo;

public class fastRecyclerView extends RecyclerView implements RecyclerView.OnItemTouchListener {

    public final IndicatorScroller indicator;
    /**
     * One instance, filled again on every draw and on every drag step.
     */
    public final SectionInfo scrollState = new SectionInfo();
    public int downX;
    public int downY;
    public int lastY;

    public fastRecyclerView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public fastRecyclerView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        // Created in the constructor, so the scroller reads its styled attributes from this view's
        // attrs.
        indicator = new IndicatorScroller(context, this, attrs);
    }

    // Fills in the first visible row index, its top offset and its height, or -1 for each when empty
    public final void updateScrollState(SectionInfo outState) {
        outState.position = -1;
        outState.offset = -1;
        outState.height = -1;

        boolean cantScroll = getAdapter().getItemCount() == 0 || getChildCount() == 0;
        if (!cantScroll) {
            View child = getChildAt(0);

            outState.position = getChildAdapterPosition(child);
            boolean b = getLayoutManager() instanceof GridLayoutManager;
            if (b) {
                // For grids the adapter position becomes a row index: position 7 in 3 columns is
                // row 2.
                outState.position /= (((GridLayoutManager) getLayoutManager()).getSpanCount());
            }

            // The decorated top is zero or negative once the first row is partly scrolled off.
            outState.offset = getLayoutManager().getDecoratedTop(child);
            outState.height = child.getHeight();
        }
    }

    /**
     * Required by OnItemTouchListener; children's requests to stop intercepting are ignored.
     */
    @Override
    public final void onRequestDisallowInterceptTouchEvent(boolean disallowIntercept) {
    }

    /**
     * Returning true once dragging starts makes RecyclerView send the rest of the gesture to
     * onTouchEvent below instead of scrolling itself.
     */
    @Override
    public final boolean onInterceptTouchEvent(@NonNull RecyclerView rv, @NonNull MotionEvent e) {
        return handleTouch(e);
    }

    @Override
    public final void onTouchEvent(@NonNull RecyclerView rv, @NonNull MotionEvent e) {
        handleTouch(e);
    }

    public final boolean handleTouch(MotionEvent event) {
        int action = event.getAction();
        int x = (int) event.getX();
        int y = (int) event.getY();
        // getAction is not masked, so pointer actions of a second finger fall to default and are
        // ignored.
        switch (action) {
            case MotionEvent.ACTION_DOWN:
                downX = x;
                downY = y;
                // lastY starts at the down point and follows each MOVE; UP and CANCEL reuse the
                // last MOVE value.
                lastY = y;
                indicator.handleTouch(downX, downY, event, lastY);
                break;
            case MotionEvent.ACTION_MOVE:
                lastY = y;
                indicator.handleTouch(downX, downY, event, lastY);
                break;
            case MotionEvent.ACTION_CANCEL:
            case MotionEvent.ACTION_UP:
                indicator.handleTouch(downX, downY, event, lastY);
                break;

            default:
                break;
        }

        return indicator.dragging;
    }

    @Override
    public final void dispatchDraw(@NonNull Canvas canvas) {
        // Rows draw first so the indicator lands on top.
        super.dispatchDraw(canvas);

        if (getAdapter() != null) {
            int totalItemCount = getAdapter().getItemCount();
            // Counts rows rather than items for grids, rounded up.
            if (getLayoutManager() instanceof GridLayoutManager) {
                totalItemCount = (int) Math.ceil(totalItemCount
                        / (double) ((GridLayoutManager) getLayoutManager()).getSpanCount());
            }

            if (totalItemCount == 0) {
                indicator.setThumbPosition(-1, -1);
            } else {
                SectionInfo state = scrollState;
                updateScrollState(state);

                if (state.position < 0) {
                    indicator.setThumbPosition(-1, -1);
                } else {
                    int itemHeight = state.height;
                    int childCount = getHeight();
                    // Scroll range in px, as in IndicatorScroller: e.g. 50 rows of 100 px in a
                    // 1000 px list give 4000. Zero or less means everything fits, and the thumb is
                    // hidden.
                    int scrollRange = getPaddingTop() + 0 + (itemHeight * totalItemCount) + getPaddingBottom() - childCount;
                    int scrollDistance = getHeight() - indicator.thumbHeight;

                    if (scrollRange <= 0) {
                        indicator.setThumbPosition(-1, -1);
                    } else {
                        // The distance already scrolled, over the range, scales the thumb's
                        // travel. First row 20 at offset -50 gives 2050 / 4000 = 0.5125 of 900 px
                        // of travel, so the thumb top is 461.
                        int thumbPosition = (int) (scrollDistance * ((float) (getPaddingTop() + 0 + (state.height * state.position) - state.offset) / scrollRange));

                        // x hugs the right edge, or the left edge in RTL layouts.
                        indicator.setThumbPosition(AppUtils.isRtl(getResources()) ? 0 : getWidth() - indicator.thumbWidth, thumbPosition);
                    }
                }
            }
        }

        Point thumbPosition = indicator.thumbPosition;
        if (thumbPosition.x >= 0 && thumbPosition.y >= 0) {
            Point offset = indicator.trackOffset;
            int thumbHeightHalf = indicator.thumbHeight / 2;

            // The track is 5 px narrower than the thumb on each side. It runs from half a thumb
            // height below the top to half a thumb height above the bottom, so its ends meet the
            // thumb's centre at either extreme.
            canvas.drawRect((thumbPosition.x + offset.x) + 5, offset.y + thumbHeightHalf,
                    (thumbPosition.x + offset.x) + indicator.thumbWidth - 5, (offset.y + indicator.recyclerView.getHeight()) - thumbHeightHalf,
                    indicator.trackPaint);


            canvas.drawRect(thumbPosition.x + offset.x, thumbPosition.y + offset.y,
                    (thumbPosition.x + offset.x) + indicator.thumbWidth, (thumbPosition.y + offset.y) + indicator.thumbHeight,
                    indicator.thumbPaint);

            if (indicator.showBubble) {
                IndicatorScrollBubble bubble = indicator.bubble;
                boolean bubbleVisible = bubble.alpha > 0f && !TextUtils.isEmpty(bubble.text);

                if (bubbleVisible) {
                    // Draws in bubble-local coordinates after translating to the bubble's top-left
                    // corner; restoreToCount undoes the translation.
                    int save = canvas.save();
                    canvas.translate(bubble.bounds.left, bubble.bounds.top);

                    Rect drawRect = bubble.drawRect;
                    drawRect.set(bubble.bounds);
                    drawRect.offsetTo(0, 0);

                    Path path = bubble.path;
                    path.reset();

                    RectF bubbleRect = bubble.bubbleRect;
                    bubbleRect.set(drawRect);

                    // The corner next to the thumb stays square
                    if (AppUtils.isRtl(bubble.resources)) {
                        // Radius pairs run top-left, top-right, bottom-right, bottom-left; the
                        // zero pair squares the bottom-left corner here and the bottom-right
                        // corner below.
                        path.addRoundRect(bubbleRect, new float[]{(float) bubble.bubbleRadius, (float) bubble.bubbleRadius, (float) bubble.bubbleRadius, (float) bubble.bubbleRadius, (float) bubble.bubbleRadius, (float) bubble.bubbleRadius, 0.0F, 0.0F}, Path.Direction.CW);
                    } else {
                        path.addRoundRect(bubbleRect, new float[]{(float) bubble.bubbleRadius, (float) bubble.bubbleRadius, (float) bubble.bubbleRadius, (float) bubble.bubbleRadius, 0.0F, 0.0F, (float) bubble.bubbleRadius, (float) bubble.bubbleRadius}, Path.Direction.CW);
                    }

                    // The animated alpha of 0..1 scales both paints to 0..255 on every draw.
                    bubble.bubblePaint.setAlpha((int) (bubble.alpha * 255));
                    bubble.textPaint.setAlpha((int) (bubble.alpha * 255));

                    canvas.drawPath(path, bubble.bubblePaint);

                    // The text is centred horizontally by its measured width, and its baseline
                    // sits at the bottom of a text-height box centred vertically.
                    canvas.drawText(bubble.text, (bubble.bounds.width()
                            - bubble.textBounds.width()) / 2, bubble.bounds
                            .height()
                            - (bubble.bounds.height() - bubble.textBounds
                            .height()) / 2, bubble.textPaint);

                    canvas.restoreToCount(save);
                }
            }
        }
    }

    @Override
    public final void onFinishInflate() {

        // Registering here means only inflated instances get the touch handling.
        super.onFinishInflate();
        addOnItemTouchListener(this);
    }
}
