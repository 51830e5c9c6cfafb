/*
 * Draws a smooth curve through a series of values from 0 to 100, with points spaced evenly across
 * the padded width. setChartData copies the data and requests a redraw. onDraw then chains cubic
 * Bézier segments, taking each segment's control points from the neighbouring points scaled by
 * 0.15, and clampIndex repeats the end points at both edges.
 */
package music.search.player.mp3player.cut.music.equalizer;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;
import android.view.View;

public class LineChartView extends View {

    float[] values;
    private Paint linePaint = new Paint();
    private Path linePath = new Path();

    private static final int[] gridSteps = new int[]{1, 2, 5};

    public LineChartView(Context context, AttributeSet attributes) {
        super(context, attributes);

        // Setup the paints
        linePaint.setStyle(Paint.Style.STROKE);
        linePaint.setStrokeWidth(4);
        linePaint.setColor(0xFF33B5E5);
        linePaint.setAntiAlias(true);
        linePaint.setShadowLayer(4, 3, 3, 0x81000000);
        linePaint.setStrokeCap(Paint.Cap.ROUND);
    }

    public void setChartData(float[] data) {
        // The copy means later edits to the caller's array, such as drawGraph(int) patching
        // chartData, only show up after the next setChartData call.
        values = data.clone();
        invalidate();
    }

    /**
     * 100 maps to the top padding and 0 to the bottom; with h = 200, a value of 75 lands 50 px
     * below the top padding.
     */
    private float valueToY(float value) {

        float h = getHeight() - getPaddingTop() - getPaddingBottom();
        return (h - (value / 100f) * h) + getPaddingTop();
    }

    /**
     * Index 0 sits at the left padding and the last index at the right edge of the content area.
     */
    private float indexToX(float index) {

        float v = (index / (values.length - 1));
        float w = getWidth() - getPaddingLeft() - getPaddingRight();
        return (w * v) + getPaddingLeft();
    }

    @Override
    protected void onDraw(Canvas canvas) {

        if (values == null || values.length <= 0) {
            return;
        }

        float[] values = this.values;
        linePath.reset();
        Path graphPath = new Path();
        graphPath.moveTo(indexToX(0), valueToY(values[0]));

        for (int i = 0; i < values.length - 1; ++i) {

            float x = indexToX(i);
            float y = valueToY(values[i]);
            float x2 = indexToX(i + 1);
            float y2 = valueToY(values[clampIndex(i + 1)]);

            // The tangent at each end runs from the neighbour before to the neighbour after,
            // scaled by 0.15 to keep the curve close to the points.
            float kx = (x2 - indexToX(clampIndex(i - 1))) * 0.15f;
            float ky = (y2 - valueToY(values[clampIndex(i - 1)])) * 0.15f;
            float kx2 = (indexToX(clampIndex(i + 2)) - x) * 0.15f;
            float ky2 = (valueToY(values[clampIndex(i + 2)]) - y) * 0.15f;

            graphPath.cubicTo(x + kx, y + ky, x2 - kx2, y2 - ky2, x2, y2);
        }
        linePath = graphPath;
        canvas.drawPath(linePath, linePaint);
    }

    private int clampIndex(int i) {

        if (i > values.length - 1) {
            i = values.length - 1;
        } else if (i < 0) {
            i = 0;
        }
        return i;
    }

}
