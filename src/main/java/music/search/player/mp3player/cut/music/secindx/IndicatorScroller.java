/*
 * Holds the fast-scroll indicator's state and drag logic for fastRecyclerView: where the thumb is,
 * how far the track is slid sideways, its paints and the bubble. fastRecyclerView computes the
 * thumb position during each draw and calls setThumbPosition, forwards touch events to
 * handleTouch, and draws from the fields kept here. Dragging the thumb maps its height to a scroll
 * position, jumps the list there and, for a SectionedAdapter, puts the first letter of that row in
 * the bubble. The fadeAnimator and animating flag are shared with IndicatorScrollListener,
 * HideIndicatorTask and ResetAnimatingListener.
 */
package music.search.player.mp3player.cut.music.secindx;

import android.animation.Animator;
import android.content.Context;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.database.Cursor;
import android.graphics.Paint;
import android.graphics.Point;
import android.graphics.Rect;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ViewConfiguration;

import androidx.annotation.Keep;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.res.AppUtils;

import app.music.util.AttrIds;

import app.fastscroll.SectionInfo;

import app.list.TrackListDetailAdapter;

class IndicatorScroller {
    public final Rect hitRect = new Rect();
    public final Rect dirtyRect = new Rect();
    public final Rect thumbRect = new Rect();
    /**
     * (-1, -1) means no thumb; fastRecyclerView draws nothing while either coordinate is negative.
     */
    public final Point thumbPosition = new Point(-1, -1);
    /**
     * x is the animated sideways slide added to every drawn x; setOffsetX keeps y unchanged, so y
     * stays 0 here.
     */
    public final Point trackOffset = new Point(0, 0);
    public final IndicatorScrollBubble bubble;
    public final Paint thumbPaint;
    public final Paint trackPaint;
    public final fastRecyclerView recyclerView;
    public final int thumbHeight;
    public final int thumbWidth;
    public final int edgeInset;
    public final HideIndicatorTask hideTask;
    public int hideDelay = 1500;
    public Animator fadeAnimator;
    public boolean autoHide = true;
    public boolean animating;
    public boolean dragging;
    /**
     * Distance from the thumb top to the finger, so the thumb keeps its grip point instead of
     * jumping under the finger.
     */
    public int dragOffset;
    public boolean showBubble = true;

    public IndicatorScroller(Context context, final fastRecyclerView recyclerView, AttributeSet attrs) {
        final Resources res = context.getResources();

        this.recyclerView = recyclerView;

        thumbHeight = AppUtils.dpToPx(35);
        thumbWidth = AppUtils.dpToPx(5);
        // Negative inset enlarges the touch area around the thumb
        edgeInset = AppUtils.dpToPx(-30);


        bubble = new IndicatorScrollBubble(res, recyclerView);
        thumbPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        trackPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

        // Attribute indices: 0 is auto-hide, 7 is show bubble and 1 is the hide delay in ms.
        // setColors then gets 6 for the track colour, 5 for the thumb colour, 2 for the bubble
        // colour, 3 for the bubble text colour and 4 for the text size in dp.
        TypedArray typedArray = context.getTheme().obtainStyledAttributes(attrs, AttrIds.iconAttrs, 0, 0);
        try {
            autoHide = typedArray.getBoolean(0, autoHide);
            showBubble = typedArray.getBoolean(7, true);
            hideDelay = typedArray.getInteger(1, hideDelay);
            setColors(
                    typedArray.getColor(6, 0x1F000000),
                    typedArray.getColor(5, 0xFF000000),
                    typedArray.getColor(2, 0xFF000000),
                    typedArray.getColor(3, 0xFFFFFFFF),
                    typedArray.getInt(4, 38));
        } finally {
            // Recycled in finally so the TypedArray is returned even if reading a value throws.
            typedArray.recycle();
        }

        // Created after the attributes are read, so the first post below uses the styled
        // hideDelay.
        hideTask = new HideIndicatorTask(this);

        recyclerView.addOnScrollListener(new IndicatorScrollListener(this));

        // Starts the hide countdown at creation, so an idle list slides the indicator away after
        // hideDelay ms.
        if (autoHide && recyclerView != null) {
            recyclerView.removeCallbacks(hideTask);
            recyclerView.postDelayed(hideTask, hideDelay);
        }
    }

    public final void setThumbPosition(int x, int y) {
        Point position = thumbPosition;
        int currentX = position.x;
        int currentY = position.y;

        // An unchanged position skips the redraw; dispatchDraw calls this on every frame.
        if (currentX == x && currentY == y) {
            return;
        }

        Point offset = trackOffset;
        int offsetX = offset.x;
        int offsetY = offset.y;
        int width = thumbWidth;
        int height = recyclerView.getHeight() + offset.y;

        Rect dirty = dirtyRect;
        // The dirty area is the whole column at the old x, over the full list height, because the
        // track is drawn along that column too. Unioned with the column at the new x, it makes
        // sure both the old and new pixels are redrawn.
        dirty.set(currentX + offsetX, offsetY, currentX + offsetX + width, height);
        position.set(x, y);

        int currentX2 = thumbPosition.x;
        int offsetX2 = offset.x;
        int offsetY2 = offset.y;
        int height2 = recyclerView.getHeight() + offset.y;

        Rect thumbRect1 = thumbRect;
        thumbRect1.set(currentX2 + offsetX2, offsetY2, currentX2 + offsetX2
                + width, height2);
        dirty.union(thumbRect1);
        recyclerView.invalidate(dirty);
    }

    final void setColors(
            int indicatorColor, int indicatorColorDragged, int bubbleColor, int bubbleTextColor,
            int bubbleTextsSize) {
        trackPaint.setColor(indicatorColor);
        thumbPaint.setColor(indicatorColorDragged);
        bubble.bubblePaint.setColor(bubbleColor);
        recyclerView.invalidate(bubble.bounds);

        bubble.textPaint.setColor(bubbleTextColor);
        recyclerView.invalidate(bubble.bounds);

        bubble.textPaint.setTextSize(AppUtils.dpToPx(bubbleTextsSize));
        // The bubble is 20 dp taller than the text size: the default of 38 gives 58 dp and a 29 dp
        // corner radius.
        bubble.bubbleSize = AppUtils.dpToPx(bubbleTextsSize + 20);
        bubble.bubbleRadius = bubble.bubbleSize / 2;
        recyclerView.invalidate(bubble.bounds);
    }

    /**
     * Kept because ObjectAnimator calls it by reflection through the property name "offsetX".
     */
    @Keep
    public void setOffsetX(int offsetX) {
        Point offset = trackOffset;
        int currentY = offset.y;
        int currentX = offset.x;

        // No change means nothing to redraw.
        if (currentX == offsetX) {
            return;
        }

        Point position = thumbPosition;
        int offsetX2 = currentX + position.x;
        int width = thumbWidth;
        int height = recyclerView.getHeight() + offset.y;

        Rect dirty = dirtyRect;
        // Same old-plus-new column invalidation as setThumbPosition, but for a sideways move of
        // the offset.
        dirty.set(offsetX2, currentY, offsetX2 + width, height);
        offset.set(offsetX, currentY);

        int offsetX3 = position.x + offset.x;
        int offsetY = offset.y;
        int height2 = recyclerView.getHeight() + offset.y;

        Rect thumbRect1 = thumbRect;
        thumbRect1.set(offsetX3, offsetY, offsetX3 + width, height2);

        dirty.union(thumbRect1);
        recyclerView.invalidate(dirty);
    }

    private RecyclerView.Adapter getAdapter() {
        return recyclerView.getAdapter();
    }

    private RecyclerView.LayoutManager getLayoutManager() {
        return recyclerView.getLayoutManager();
    }

    public final void handleTouch(int downX, int downY, MotionEvent event, int lastY) {
        ViewConfiguration config = ViewConfiguration.get(recyclerView.getContext());
        int action = event.getAction();
        int y = (int) event.getY();
        Point position = thumbPosition;
        switch (action) {
            case MotionEvent.ACTION_DOWN:
                int thumbX = position.x;
                int thumbY = position.y;
                // The hit area is the thumb grown by 30 dp on every side; a down outside it leaves
                // dragOffset as it was.
                hitRect.set(thumbX, thumbY, thumbX + thumbWidth, thumbY + thumbHeight);
                hitRect.inset(edgeInset, edgeInset);
                if (!hitRect.contains(downX, downY)) {
                    break;
                }
                // E.g. a thumb top at 400 and a down at 410 give 10.
                dragOffset = downY - position.y;
                break;
            case MotionEvent.ACTION_MOVE:
                // A drag starts only when the down landed on the thumb and the finger has moved
                // farther than the touch slop.
                if (!dragging) {
                    int hitX = position.x;
                    int hitY = position.y;
                    hitRect.set(hitX, hitY, hitX + thumbWidth, hitY + thumbHeight);
                    hitRect.inset(edgeInset, edgeInset);
                    if (hitRect.contains(downX, downY) && Math.abs(y - downY) > config.getScaledTouchSlop()) {
                        // Stops parent views from taking the gesture once dragging begins.
                        recyclerView.getParent().requestDisallowInterceptTouchEvent(true);
                        dragging = true;
                        // For MOVE, lastY is the current y, so dragOffset becomes y minus the
                        // thumb top. In the example, reaching 430 gives 30, and the thumb stays at
                        // 400 rather than jumping by the slop distance.
                        dragOffset += lastY - downY;
                        bubble.animateVisibility(true);
                    }
                }

                if (dragging) {
                    // Clamps the thumb top to 0..height minus thumbHeight; with a 1000 px list and
                    // a 100 px thumb, an offset of 450 gives a percent of 0.5.
                    int offset = Math.max(0, Math.min(recyclerView.getHeight() - thumbHeight, y - dragOffset));
                    float percent = (float) offset / (recyclerView.getHeight() - thumbHeight);
                    String text = "";
                    SectionInfo info = recyclerView.scrollState;
                    try {
                        // Any exception in the jump ends in the outer catch with text "", which
                        // hides the bubble. Examples are a null adapter or layout manager, a zero
                        // row height, or a failed cast.
                        int rowCount = getAdapter().getItemCount();
                        if (rowCount != 0) {
                            int spanCount = 1;
                            if (getLayoutManager() instanceof GridLayoutManager) {
                                spanCount = ((GridLayoutManager) getLayoutManager()).getSpanCount();
                                // Grids scroll by rows: 10 items in 3 columns make 4 rows.
                                rowCount = (int) Math.ceil((double) rowCount / (double) spanCount);
                            }

                            // Stops any fling so it does not carry the list away from the jump.
                            recyclerView.stopScroll();
                            int startPosition = 0;
                            // Every row is taken to have the height of the first visible child.
                            recyclerView.updateScrollState(info);
                            int itemHeight = info.height;
                            int totalHeight = recyclerView.getHeight();

                            // Scrollable range in px: the paddings plus all rows, minus the
                            // visible height. E.g. 50 rows of 100 px in a 1000 px list give 4000.
                            totalHeight = (recyclerView.getPaddingTop() + startPosition) + (itemHeight * rowCount) + recyclerView.getPaddingBottom() - totalHeight;
                            // Pixel offset to scroll to: 4000 times 0.5 is 2000. The next call
                            // jumps to row 2000 / 100 = 20 (times the span count for grids) and
                            // shifts it up by the remainder, 0 here.
                            int position1 = (int) (totalHeight * percent);
                            ((LinearLayoutManager) getLayoutManager()).scrollToPositionWithOffset(spanCount * position1 / info.height, -(position1 % info.height));

                            // The section letter is the first character of the cursor's second column
                            if (getAdapter() instanceof SectionedAdapter) {
                                // The cursor is moved to the row being jumped to before it is
                                // read. The adapter must also be a
                                // TrackListDetailAdapter, or the cast throws and the outer catch
                                // sets the text to "".
                                Cursor cursor = ((TrackListDetailAdapter) (SectionedAdapter) getAdapter()).cursor;
                                // A null cursor sets text to null, which leaves the bubble
                                // unchanged.
                                if (cursor != null) {
                                    try {
                                        cursor.moveToPosition(spanCount * position1 / info.height);
                                        text = cursor.getString(1);
                                        // Keeps only the first character; an empty or null value
                                        // gives null, so the bubble keeps its previous letter.
                                        text = (text != null && text.length() > 0) ? String.valueOf(text.charAt(0)) : null;
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                        text = null;
                                    }
                                } else {
                                    text = null;
                                }
                            }
                        }
                    } catch (Exception exception) {
                        exception.printStackTrace();
                        text = "";
                    }

                    // null means leave the bubble as it is; "" (no sectioned adapter, or a failed
                    // jump) fades it out.
                    if (text != null) {

                        if (!text.equals(bubble.text)) {
                            bubble.text = text;
                            int length = bubble.text.length();

                            Rect textBounds = bubble.textBounds;
                            bubble.textPaint.getTextBounds(text, 0, length,
                                    textBounds);

                            // getTextBounds gives the tight glyph box; the right edge is widened
                            // to the advance width from measureText, so centring and bubble width
                            // use the full text width.
                            float right = textBounds.left;
                            textBounds.right = (int) (right + bubble.textPaint.measureText(text));
                        }

                        bubble.animateVisibility(!text.isEmpty());
                    }

                    int currentY = position.y;
                    Rect dirty = bubble.dirtyRect;
                    Rect bounds = bubble.bounds;
                    dirty.set(bounds);
                    // Same visibility test that dispatchDraw uses before drawing.
                    boolean bubbleVisible = bubble.alpha > 0f && !TextUtils.isEmpty(bubble.text);

                    if (bubbleVisible) {
                        // The thumb width doubles as the margin kept from the list's top and
                        // bottom edges.
                        int bubbleWidth = recyclerView.indicator.thumbWidth;
                        int spaceRequired = bubble.bubbleSize;
                        // The horizontal padding equals the vertical gap around the text, so wide
                        // text widens the bubble beyond bubbleSize.
                        int totalWidth = (spaceRequired - bubble.textBounds.height()) / 2;
                        spaceRequired = Math.max(spaceRequired, bubble.textBounds.width() + (totalWidth * 2));

                        if (AppUtils.isRtl(bubble.resources)) {
                            // The bubble sits two thumb widths in from the thumb's side: the left
                            // edge in RTL, the right edge otherwise.
                            bounds.right = (bounds.left = recyclerView.indicator.thumbWidth * 2) + spaceRequired;
                        } else {
                            bounds.left = (bounds.right = recyclerView.getWidth() - (recyclerView.indicator.thumbWidth * 2)) - spaceRequired;
                        }

                        // The bubble's bottom lines up with the thumb's centre: a thumb top of
                        // 400, a 150 px bubble and a 90 px thumb give a top of 400 - 150 + 45 =
                        // 295, which is then clamped inside the list.
                        int top = currentY - bubble.bubbleSize;
                        currentY = recyclerView.indicator.thumbHeight / 2;
                        bounds.top = top + currentY;
                        currentY = Math.max(bubbleWidth, Math.min(bounds.top, (recyclerView.getHeight() - bubbleWidth) - bubble.bubbleSize));
                        bounds.top = currentY;
                        bounds.bottom = currentY + bubble.bubbleSize;
                    } else {
                        // Empty bounds, so only the old area is redrawn and erased.
                        bounds.setEmpty();
                    }

                    // The old bounds are unioned with the new ones, so the bubble's previous spot
                    // is cleared as it moves.
                    dirty.union(bounds);
                    recyclerView.invalidate(dirty);
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                // Reset on every up or cancel so the next down starts fresh.
                dragOffset = 0;

                if (dragging) {
                    dragging = false;
                    bubble.animateVisibility(false);
                }
                break;

            default:
                break;
        }
    }
}
