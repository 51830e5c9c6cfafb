/*
 * Decides whether an ad view counts as viewable and schedules repeated checks of it.
 * checkViewability runs its tests in a fixed order and returns a ViewabilityResult carrying the
 * status code of the first test that fails, or 0x2 when all pass. The tests cover attachment and
 * shown state, window visibility, size, combined alpha, position on screen, coverage by
 * later-drawn views, screen interactivity, device state, and optionally coverage inside the
 * current activity. computeArea and binarySearchIndex measure the union area of the rects gathered
 * by collectSiblingRects and collectVisibleRects. The synchronized startTracking, stopTracking and
 * fillParams post or cancel the check task and export the stored result and history.
 */
package viewability;

import android.app.Activity;
import android.content.Context;
import android.graphics.Rect;
import android.os.Handler;
import android.os.PowerManager;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;

import app.config.ConfigStore;
import app.device.CoroutineHelpers;
import app.media.AppServices;
import app.media.MediaUtils;
import app.tasks.TaskRunnable;
import app.util.PermissionUtils;
import app.util.ViewInitializer;

import com.facebook.ads.d_2;

import java.lang.ref.WeakReference;
import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.Locale;
import java.util.Map;
import java.util.Stack;
import java.util.Vector;

import org.json.JSONObject;

/**
 * Класс, осуществляющий проверку статуса видимости View
 */
public final class ViewabilityTracker {
    /**
     * Milliseconds before the first posted check; startTracking passes it to postDelayed.
     */
    public int initialDelay;
    /**
     * Visible time in milliseconds, reported in seconds by fillParams; startTracking does not
     * reset it.
     */
    public long visibleTimeMs;
    public int checkCount;
    public int checkInterval;
    /**
     * True until startTracking posts a task, and set again by stopTracking.
     */
    public boolean stopped;
    /**
     * Serialized to JSON under "vh" by fillParams; replaced by an empty map on each startTracking.
     */
    public HashMap statusHistory;
    public ViewabilityResult lastResult;
    public final View mAdView;
    public final int mViewabilityPercent;
    public final boolean mViewabilityTopActivity;
    /**
     * Held weakly, so the tracker does not keep the callback from being garbage collected.
     */
    public final WeakReference mViewabilityCallbackRef;
    /**
     * Bound to the Looper of the constructing thread, which must have one or this constructor
     * throws.
     */
    public final Handler handler;
    public TaskRunnable task;
    public final int reason;

    public ViewabilityTracker(final View view, final int percent, final boolean topActivity, final ViewabilityCallback viewabilityCallback) {
        this.handler = new Handler();
        this.initialDelay = 0;
        this.checkInterval = 1000;
        this.stopped = true;
        this.lastResult = new ViewabilityResult(0x1);
        this.statusHistory = new HashMap();
        this.visibleTimeMs = 0;
        this.checkCount = 0;
        this.mAdView = view;
        // The top-activity check looks the view up by id and skips views whose id is -1, so one is
        // assigned here.
        if (view.getId() == -1)
            ViewInitializer.assignId(view);
        this.mViewabilityPercent = percent;
        this.mViewabilityCallbackRef = new WeakReference(viewabilityCallback);
        this.mViewabilityTopActivity = topActivity;
        this.reason = 0x0;
    }

    /**
     * Synchronized with startTracking and stopTracking, so a reset cannot happen partway through
     * an export. Example: visibleTimeMs 2500 is passed to formatNumber as 2.5. The lastResult
     * params are put last and override any of the four keys they share.
     */
    public synchronized void fillParams(final Map hashMap) {
        hashMap.put("vrc", String.valueOf(d_2.b(this.lastResult.status)));
        hashMap.put("vp", String.valueOf(this.lastResult.visibilityPercent));
        hashMap.put("vh", new JSONObject(this.statusHistory).toString());
        hashMap.put("vt", AppServices.formatNumber(this.visibleTimeMs / 1000.0));
        hashMap.putAll(this.lastResult.params);
    }

    /**
     * percent is the required visible percentage on a 0 to 100 scale.
     */
    public static ViewabilityResult checkViewability(final int percent, final View view) {
        View targetView = view;
        if (view == null)
            return new ViewabilityResult(0x3);

        // A view without a parent and a view that is not shown both give 0x4.
        if (view.getParent() == null)
            return new ViewabilityResult(0x4);

        if (!view.isShown())
            return new ViewabilityResult(0x4);

        // 0 is View.VISIBLE, so an INVISIBLE or GONE window gives 0x5.
        if (view.getWindowVisibility() != 0x0)
            return new ViewabilityResult(0x5);

        // Rejecting zero sizes here also keeps the later division by measured area from dividing
        // by zero.
        if (view.getMeasuredWidth() <= 0 || view.getMeasuredHeight() <= 0)
            return new ViewabilityResult(0x7);

        float zAlpha, alpha = view.getAlpha();

        // Multiply by the alpha of every parent, each clamped to [0, 1]
        while (targetView.getParent() instanceof ViewGroup) {
            targetView = (View) targetView.getParent();
            zAlpha = targetView.getAlpha();
            if (zAlpha < 0)
                zAlpha = 0f;
            if (zAlpha > 1)
                zAlpha = 1f;
            alpha *= zAlpha;
        }
        // Example: a view of alpha 1 under parents at 0.95 and 0.9 gets 0.855 and fails with 0x8.
        // Only the parents' values are clamped.
        if (alpha < 0.90f)
            return new ViewabilityResult(0x8);

        final int width = view.getWidth();
        final int height = view.getHeight();
        final int[] propNumX = new int[0x2];
        try {
            view.getLocationOnScreen(propNumX);
        } catch (NullPointerException exception) {
            // A failure inside getLocationOnScreen is treated like a zero-size view.
            return new ViewabilityResult(0x7);
        }
        final Rect visibleRect = new Rect();
        // False when no part of the view is on screen.
        if (!view.getGlobalVisibleRect(visibleRect))
            return new ViewabilityResult(0x6);

        final DisplayMetrics metrics = new DisplayMetrics();
        final Context context = view.getContext();
        ((WindowManager) context.getSystemService("window")).getDefaultDisplay().getRealMetrics(metrics);

        final Vector coordinates = collectSiblingRects(view);
        final int area = computeArea(coordinates);
        coordinates.add(visibleRect);
        // Subtracting the siblings' union area from the union with visibleRect leaves the part of
        // visibleRect they do not cover. Example: visibleRect (0,0,100,100) and one sibling
        // (50,0,150,100) give 15000 minus 10000, so 5000 and a fraction of 0.5 for a 100x100 view.
        final int visibleArea = computeArea(coordinates) - area;
        final float visibilityPercent = visibleArea * 1.0f / (view.getMeasuredWidth() * view.getMeasuredHeight());

        final boolean areaBased = ConfigStore.getInstance(context).getBooleanPref("adnw_viewability_check_area_based");
        final int viewArea = view.getWidth() * view.getHeight();
        // Raises percent to at least ceil(100 / area). Example: percent 50 on a 200x100 view gives
        // ceil(0.005) = 1, so 50 and a threshold of 0.5; a zero area gives 100, a threshold of 1.
        final int viewabilityPercent = (int) Math.max(percent, Math.ceil(viewArea > 0 ? 100f / viewArea : 100f));
        final float threshold = viewabilityPercent / 100f;
        Float visibilityForTopActivityPercent = null;
        // Area-based mode tests only the uncovered fraction; otherwise the view's edges are tested
        // in pixels.
        if (areaBased) {
            if (visibilityPercent < threshold) {
                String.format(Locale.US, "mAdView visible area is too small [%.2f%% visible, current threshold %.2f%%]",
                        visibilityPercent, threshold);
                return new ViewabilityResult(0xe, visibilityPercent, null);
            }
        } else {
            // Example: on a 1080-pixel-wide screen, x = 1000 with width 100 leaves 80 pixels, so
            // 0xa; any negative x also fails.
            if (propNumX[0x0] < 0 || metrics.widthPixels - propNumX[0x0] < width)
                return new ViewabilityResult(0xa, visibilityPercent, null);

            // Rows allowed to be hidden. Example: 50 percent of a 200-pixel-high view lets 100
            // rows be hidden.
            final int maxHidden = (int) ((100.0 - viewabilityPercent) * height / 100.0);
            // Rows clipped at the top. Example: screen y 300 with visible top 420 hides 120 rows,
            // over 100, so 0xb; the next test does the same for the bottom with 0xc.
            if (visibleRect.top - propNumX[0x1] > maxHidden)
                return new ViewabilityResult(0xb, visibilityPercent, null);

            if ((propNumX[0x1] + height) - visibleRect.bottom > maxHidden)
                return new ViewabilityResult(0xc, visibilityPercent, null);
        }

        final int apiLevel = PermissionUtils.apiLevel;
        boolean isScreenInteractive;
        try {
            isScreenInteractive = ((PowerManager) context.getSystemService(Context.POWER_SERVICE)).isInteractive();
        } catch (Exception e) {
            AppServices.logError(context, "risky", 1501, e);
            // If the power service throws, the error is logged and the screen is taken as
            // interactive, so this test passes.
            isScreenInteractive = true;
        }
        if (!isScreenInteractive)
            return new ViewabilityResult(0xd, visibilityPercent, null);

        // This device-state map is attached to the lockscreen result and to the final passing or
        // threshold results.
        final HashMap stateMap = CoroutineHelpers.collectDeviceState(context);
        if (MediaUtils.isPlaybackRestricted(stateMap))
            return new ViewabilityResult(0x10, visibilityPercent, null);

        // 0x11 needs all three entries present and equal to "1", "1" and "true", so an empty map
        // never blocks.
        if (ConfigStore.getInstance(context).getBooleanPref("adnw_block_lockscreen")) {
            boolean kgwkg = false;
            if (!stateMap.isEmpty()) {
                final String kgrEnabled = (String) stateMap.get("wfdkg");
                final String kgr = (String) stateMap.get("wfswl");
                final String kgrValue = (String) stateMap.get("kgr");
                kgwkg = kgrEnabled != null && kgrEnabled.equals("1") && kgr != null && kgr.equals("1")
                        && kgrValue != null && kgrValue.equals("true");
            }
            if (kgwkg)
                return new ViewabilityResult(0x11, visibilityPercent, stateMap);
        }

        // Computes visibilityForTopActivityPercent: -1 if the view is not inside the current
        // activity's content, 0 if it is there but not VISIBLE, else the fraction of its visible
        // rect not covered. It stays null when the preference is off, no activity or content view
        // is found, or the id is -1.
        if (ConfigStore.getInstance(context).getBooleanPref("adnw_top_activity_viewability")) {
            Activity activeActivity = null;
            try {
                // Any exception leaves activeActivity null, which skips this check.
                activeActivity = AppServices.getCurrentActivity();
            } catch (Exception e) {
            }
            if (activeActivity != null) {
                View content = activeActivity.findViewById(android.R.id.content);
                if (content == null)
                    content = activeActivity.getWindow().getDecorView().findViewById(android.R.id.content);

                if (content != null && view.getId() != -1)
                    if (content.findViewById(view.getId()) == null) {
                        visibilityForTopActivityPercent = -1f;
                    } else if (view.getVisibility() == View.VISIBLE) {
                        // Collect visible leaf views drawn after the view or placed above it
                        final LinkedList linkedList = new LinkedList();
                        final Stack stack = new Stack();
                        boolean parent = false;
                        // Depth-first walk over the content tree in child order; views that are
                        // not VISIBLE are skipped with their subtree. The target view is not
                        // entered, and once it has been met every later visible leaf counts as an
                        // obstacle; earlier leaves count only if their Z is above the view's.
                        stack.push(content);
                        while (!stack.empty()) {
                            final View childView = (View) stack.pop();
                            if (childView.getVisibility() == View.VISIBLE) {
                                if (childView == view) {
                                    parent = true;
                                } else if (childView instanceof ViewGroup) {
                                    final ViewGroup viewGroup = (ViewGroup) childView;
                                    // Children are pushed last to first so they pop in index
                                    // order.
                                    for (int child = viewGroup.getChildCount() - 0x1; child >= 0x0; --child)
                                        stack.push(viewGroup.getChildAt(child));
                                } else if (parent || childView.getZ() > view.getZ())
                                    linkedList.add(childView);
                            }
                        }

                        if (linkedList.isEmpty()) {
                            // Nothing can cover the view, so it counts as fully visible.
                            visibilityForTopActivityPercent = 1f;
                        } else {
                            final Rect rect = new Rect();
                            if (!view.getGlobalVisibleRect(rect)) {
                                // 0 here turns into status 0x6 below.
                                visibilityForTopActivityPercent = 0f;
                            } else {
                                final int totalArea = rect.width() * rect.height();
                                final HashSet<Rect> visibleParts = new HashSet<>();
                                visibleParts.add(rect);
                                // Cut every obstacle out of the parts of the view that are still visible
                                for (final Iterator obstacles = linkedList.iterator(); obstacles.hasNext(); ) {
                                    final View obstacleView = (View) obstacles.next();
                                    final Rect obstacleBounds = new Rect();
                                    if (obstacleView.getGlobalVisibleRect(obstacleBounds)) {
                                        final HashSet remainingParts = new HashSet();
                                        for (final Rect part : visibleParts) {
                                            // Rect.intersect replaces obstacleRect with the
                                            // overlap, so each part needs a fresh copy of the
                                            // obstacle bounds.
                                            final Rect obstacleRect = new Rect(obstacleBounds);
                                            HashSet<Rect> pieces = new HashSet<>();
                                            if (!obstacleRect.intersect(part)) {
                                                pieces.add(part);
                                            } else {
                                                // Splits the part around the overlap. Example: part
                                                // (0,0,100,100) and obstacle (20,30,60,80) give left
                                                // (0,0,20,100), top (20,0,60,30), right
                                                // (60,0,100,100) and bottom (20,80,60,100): 2000 +
                                                // 1200 + 4000 + 800 = 8000, the 10000 minus the 2000
                                                // covered.
                                                pieces.add(new Rect(part.left, part.top, obstacleRect.left, part.bottom));
                                                pieces.add(new Rect(obstacleRect.left, part.top, obstacleRect.right, obstacleRect.top));
                                                pieces.add(new Rect(obstacleRect.right, part.top, part.right, part.bottom));
                                                pieces.add(new Rect(obstacleRect.left, obstacleRect.bottom, obstacleRect.right, part.bottom));
                                                final HashSet<Rect> nonEmptyPieces = new HashSet<>();
                                                for (Rect piece : pieces) {
                                                    // When the obstacle touches an edge of the part,
                                                    // some pieces have zero width or height and are
                                                    // dropped.
                                                    if (piece.width() > 0 && piece.height() > 0) {
                                                        nonEmptyPieces.add(piece);
                                                    }
                                                }
                                                pieces = nonEmptyPieces;
                                            }
                                            remainingParts.addAll(pieces);
                                        }
                                        // Obstacles are applied one after another, each to the
                                        // pieces left by the ones before.
                                        visibleParts.clear();
                                        visibleParts.addAll(remainingParts);
                                    }
                                }
                                final Iterator<Rect> partIterator = visibleParts.iterator();
                                int uncoveredArea = 0;
                                while (partIterator.hasNext()) {
                                    final Rect visiblePart = partIterator.next();
                                    uncoveredArea += visiblePart.width() * visiblePart.height();
                                }
                                // In the split example, 8000 / 10000 gives 0.8.
                                visibilityForTopActivityPercent = ((float) uncoveredArea) / totalArea;
                            }
                        }
                    } else
                        visibilityForTopActivityPercent = 0f;

            }
        }
        // -1 gives 0x12 and 0 gives 0x6, both without a visible fraction and before the threshold
        // check.
        if (null != visibilityForTopActivityPercent) {
            if (visibilityForTopActivityPercent == -1f)
                return new ViewabilityResult(0x12);

            if (visibilityForTopActivityPercent == 0f)
                return new ViewabilityResult(0x6);
        }
        // Applies only with the preference on and a computed fraction. Example: 0.4 against a
        // threshold of 0.5 gives 0xe; the result still carries the area-test visibilityPercent.
        if (ConfigStore.getInstance(context).getBooleanPref("adnw_enhanced_viewability_area_check") && null != visibilityForTopActivityPercent && visibilityForTopActivityPercent < threshold) {
            String.format(Locale.US, "mAdView visible area is too small [%.2f%% visible, current threshold %.2f%%]",
                    visibilityForTopActivityPercent, threshold);
            return new ViewabilityResult(0xe, visibilityPercent, stateMap);
        }

        return new ViewabilityResult(0x2, visibilityPercent, stateMap);
    }

    /**
     * Returns the union area of the rects, counting overlaps once. The sorted edges split the
     * plane into a grid, each rect marks the cells it spans, and every marked cell adds its width
     * times height. Example: (0,0,10,10) and (5,0,15,10) mark three 5x10 cells for 150, not 200.
     * An empty vector gives 0, and the grid takes (2n)^2 booleans.
     */
    public static int computeArea(final Vector vector) {
        final int size = vector.size();
        final int edgeCount = size * 0x2;
        final int[] coordinatesX = new int[edgeCount];
        final int[] coordinatesY = new int[edgeCount];

        int xIndex = 0x0;

        final boolean[][] covered = new boolean[edgeCount][edgeCount];
        for (int i = 0x0, yIndex = 0x0; i < size; ++i) {
            final Rect coordinates = (Rect) vector.elementAt(i);
            coordinatesX[xIndex++] = coordinates.left;
            coordinatesY[yIndex++] = coordinates.bottom;
            coordinatesX[xIndex++] = coordinates.right;
            coordinatesY[yIndex++] = coordinates.top;
        }

        Arrays.sort(coordinatesX);
        Arrays.sort(coordinatesY);

        // Mark the grid cells between sorted edges that are covered by any rect
        for (int i = 0; i < size; i++) {
            final Rect rect = (Rect) vector.elementAt(i);
            // Every edge was inserted above, so these lookups always find it. With repeated values
            // either index may come back, but the cells between equal edges have zero width or
            // height and add nothing.
            final int left = binarySearchIndex(rect.left, coordinatesX);
            final int right = binarySearchIndex(rect.right, coordinatesX);
            final int top = binarySearchIndex(rect.top, coordinatesY);
            final int bottom = binarySearchIndex(rect.bottom, coordinatesY);
            // Cell x spans coordinatesX[x - 1] to coordinatesX[x], so starting at left + 1 covers
            // exactly the rect's columns.
            for (int x = left + 0x1; x <= right; ++x) {
                for (int y = top + 0x1; y <= bottom; ++y) {
                    covered[x][y] = true;
                }
            }
        }

        int area = 0x0;
        for (int i = 0x0; i < edgeCount; ++i) {
            for (int j = 0x0; j < edgeCount; ++j) {
                int cellArea;
                if (covered[i][j]) {
                    // Marking starts at index + 1, so a covered cell always has i and j of at
                    // least 1 and i - 1 stays in range.
                    final int width = coordinatesX[i] - coordinatesX[i - 0x1];
                    cellArea = (coordinatesY[j] - (coordinatesY[j - 0x1])) * (width);
                } else {
                    cellArea = 0x0;
                }
                area += cellArea;
            }
        }
        return area;
    }

    /**
     * Binary search over a sorted array; returns the index of a matching element, or -1 if there
     * is none.
     */
    public static int binarySearchIndex(final int value, final int[] array) {
        int low = 0x0;
        int high = array.length;
        while (low < high) {
            // Written as an offset from low, so the midpoint cannot overflow the way low + high
            // could.
            final int middle = (high - low) / 0x2 + low;
            final int middleValue = array[middle];
            if (middleValue == value) {
                return middle;
            }
            if (middleValue > value) {
                high = middle;
            } else {
                low = middle + 0x1;
            }
        }
        return -0x1;
    }

    /**
     * Gathers visible rects of the views after the given view in its parent, then does the same
     * for the parent within its own parent, and so on. It stops at the first ancestor whose parent
     * is not a ViewGroup, where an empty vector is returned.
     */
    public static Vector collectSiblingRects(final View contentView) {
        final Vector vec = new Vector();
        if (!(contentView.getParent() instanceof ViewGroup)) {
            return vec;
        }
        final ViewGroup parent = (ViewGroup) contentView.getParent();
        final int indexOfChild = parent.indexOfChild(contentView);
        // Proceed with each view in current view group to get the list of coordinate of overlapping zone
        int i = indexOfChild + 0x1;
        while (i < parent.getChildCount()) {
            vec.addAll(collectVisibleRects(parent.getChildAt(i)));
            ++i;
        }
        // Proceed with parent view groups too
        vec.addAll(collectSiblingRects(parent));
        return vec;
    }

    /**
     * Returns nothing for views that are not shown or whose alpha is at most 0. A ViewGroup with
     * no background, or a background whose alpha is at most 0, contributes its children's rects
     * recursively. Any other view adds its global visible rect if it has one.
     */
    public static Vector collectVisibleRects(View contentView) {
        boolean flag;
        Rect rect;
        final Vector vec = new Vector();
        if (contentView.isShown()) {
            if (contentView.getAlpha() <= 0.0f) //if invisible
            {
                return vec;
            }

            if (contentView instanceof ViewGroup) // Determine whether the current view is transparent
            {
                flag = contentView.getBackground() == null || contentView.getBackground().getAlpha() <= 0;
                // if transparent
                if (flag) {
                    final ViewGroup parent = (ViewGroup) contentView;
                    // Collect Rect of visible child views
                    int i = 0;
                    while (i < parent.getChildCount()) {
                        vec.addAll(collectVisibleRects(parent.getChildAt(i)));
                        ++i;
                    }
                    return vec;
                }
            }
            rect = new Rect();
            if (contentView.getGlobalVisibleRect(rect)) {
                vec.add(rect);
            }
        }
        return vec;
    }

    public synchronized void startTracking() {
        // A pending task is cancelled first, so only one task is queued at a time.
        if (null != this.task) {
            this.stopTracking();
        }
        this.task = new TaskRunnable(0x2, this);
        this.handler.postDelayed(this.task, (long) this.initialDelay);
        this.stopped = false;
        this.checkCount = 0;
        this.lastResult = new ViewabilityResult(0x1);
        // Resets the count, result and history; visibleTimeMs is kept.
        this.statusHistory = new HashMap();
    }

    public synchronized void stopTracking() {
        // Only the pending task is removed; lastResult, statusHistory and visibleTimeMs stay
        // readable by fillParams.
        this.handler.removeCallbacks(this.task);
        this.task = null;
        this.stopped = true;
        this.checkCount = 0;
    }
}
