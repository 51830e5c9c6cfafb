/*
 * Lays out tabs in a row and paints, behind them, a colored block under the selected tab plus a
 * strip of indicatorHeight along the bottom edge. selectedIndex and positionOffset are set from
 * outside, followed by invalidate. While a scroll sits between two tabs, onDraw blends both the
 * block's edges and its color linearly toward the next tab. Tab colors come from the int array in
 * colorHolder.target, cycled by index. The constructor stores a single white entry there, so
 * blending changes nothing unless that array is replaced.
 */
package app.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.TypedValue;
import android.view.View;
import android.widget.LinearLayout;

import app.drawer.ItemClickHandler;

public final class TabIndicatorView extends LinearLayout {
    public final Paint indicatorPaint;
    public final Paint dividerPaint;
    public int selectedIndex;
    public float positionOffset;

    public final int indicatorHeight;
    public final ItemClickHandler colorHolder;

    public TabIndicatorView(Context context) {
        super(context, null);
        // A LinearLayout skips onDraw by default; this call enables it.
        setWillNotDraw(false);
        float density = getResources().getDisplayMetrics().density;

        TypedValue foreground = new TypedValue();
        context.getTheme().resolveAttribute(android.R.attr.colorForeground, foreground, true);
        int defaultColor = 0xFFFFFFFF;

        colorHolder = new ItemClickHandler(0);
        colorHolder.target = new int[]{defaultColor};
        // 2 dp in pixels, used both as the height of the bottom strip and as the point where the
        // block stops above it.
        indicatorHeight = (int) (2.0F * density);
        dividerPaint = new Paint();
        dividerPaint.setColor(defaultColor);
        indicatorPaint = new Paint();
    }

    @Override
    public final void onDraw(Canvas canvas) {
        int height = getHeight();
        int childCount = getChildCount();
        int currentColor;
        int left;
        int right;

        if (childCount > 0) {
            // selectedIndex must be a valid child index here; otherwise getChildAt returns null
            // and getLeft throws.
            View selectedTab = getChildAt(selectedIndex);
            left = selectedTab.getLeft();
            right = selectedTab.getRight();
            ItemClickHandler cm = colorHolder;
            int[] colors = (int[]) cm.target;
            // Colors cycle: with 3 colors, index 4 uses colors[1].
            currentColor = colors[selectedIndex % colors.length];

            // Blending needs a next tab, so the last tab never interpolates.
            if (positionOffset > 0.0F && selectedIndex < getChildCount() - 1) {
                int nextColorIndex = selectedIndex + 1;
                ItemClickHandler cm2 = colorHolder;
                int[] nextColors = (int[]) cm2.target;
                int nextColor = nextColors[nextColorIndex % nextColors.length];

                if (currentColor != nextColor) {
                    // blend the two tab colors by the scroll offset
                    float remaining = 1.0F - positionOffset;
                    // Example: a red channel going from 255 to 0 at offset 0.25 gives (int)(255 *
                    // 0.75) = 191. Color.rgb drops alpha, so the blend is opaque.
                    currentColor = Color.rgb(
                            (int) (Color.red(currentColor) * remaining + Color.red(nextColor) * positionOffset),
                            (int) (Color.green(currentColor) * remaining + Color.green(nextColor) * positionOffset),
                            (int) (Color.blue(currentColor) * remaining + Color.blue(nextColor) * positionOffset));
                }

                View nextTab = getChildAt(selectedIndex + 1);
                // The edges move linearly too: left 0 and next left 200 at offset 0.5 give 100.
                left = (int) (positionOffset * (float) nextTab.getLeft()
                        + (1.0F - positionOffset) * (float) left);
                right = (int) (positionOffset * (float) nextTab.getRight()
                        + (1.0F - positionOffset) * (float) right);
            }

            indicatorPaint.setColor(currentColor);
            canvas.drawRect(left, 0.0F, right, height - indicatorHeight, indicatorPaint);
        }

        // Drawn even when there are no children.
        canvas.drawRect(0.0F, height - indicatorHeight,
                getWidth(), height, dividerPaint);
    }

}
