/*
 * Draws the equalizer curve as one smooth stroked line through the values array. Points are spread
 * evenly across the padded width, and each value from 0 to 100 maps from the bottom to the top of
 * the padded height. Nothing is drawn while values is null or empty, and values must be set before
 * toX and clampIndex are called.
 */
package music.search.player.mp3player.cut.music.iqlzr;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;
import android.view.View;

public class LineChartView extends View {
	public final Paint paint = new Paint();
	public Path linePath = new Path();
	public float[] values;

	public LineChartView(Context paramContext, AttributeSet paramAttributeSet) {
		super(paramContext, paramAttributeSet);
		this.paint.setStyle(Paint.Style.STROKE);
		this.paint.setStrokeWidth(4.0F);
		this.paint.setColor(-13388315);
		this.paint.setAntiAlias(true);
		this.paint.setShadowLayer(4.0F, 3.0F, 3.0F, -2130706432);
		this.paint.setStrokeCap(Paint.Cap.ROUND);
	}

	/**
	 * Maps a point index to x. With 7 values, 600 px of width and no padding, index 3 gives 3 / 6
	 * * 600 = 300.
	 */
	public final float toX(final float paramFloat) {
		final float f = getWidth() - getPaddingLeft() - getPaddingRight();
		return paramFloat / (this.values.length - 1) * f + getPaddingLeft();
	}

	/**
	 * Maps a value to y, flipped so larger values sit higher: 0 is the bottom, 100 the top and 50
	 * the middle of the padded height.
	 */
	public final float toY(final float paramFloat) {
		final float f = getHeight() - getPaddingTop() - getPaddingBottom();
		return f - paramFloat / 100.0F * f + getPaddingTop();
	}

	/**
	 * Keeps neighbour lookups at the ends inside the array: -1 becomes 0, and length or more
	 * becomes the last index.
	 */
	public final int clampIndex(final int paramInt) {
		if (paramInt > this.values.length - 1)
			return this.values.length - 1;
		if (paramInt < 0)
			return 0;
		return paramInt;
	}

	@Override
	public final void onDraw(final Canvas paramCanvas) {
		if ((this.values == null) || (this.values.length <= 0))
			return;
		float f1 = this.values[0];
	    for (int i = 1; i < this.values.length; i++) {
	      float f2 = this.values[i];
	      if (f2 > f1)
	        f1 = f2;
	    }
	    // The path is rebuilt on every draw from the current values.
	    this.linePath.reset();
	    int i = 0;
	    Path localPath = new Path();
	    localPath.moveTo(toX(0.0F), toY(this.values[0]));
	    // Smooth curve: each segment's control points follow the slope between neighbouring points.
	    while (i < this.values.length - 1)
	    {
	      f1 = toX(i);
	      float f2 = toY(this.values[i]);
	      float f3 = toX(i + 1) - toX(clampIndex(i - 1));
	      float f4 = toY(this.values[clampIndex(i + 1)]) - toY(this.values[clampIndex(i - 1)]);
	      float f5 = toX(clampIndex(i + 2)) - f1;
	      float f6 = toY(this.values[clampIndex(i + 2)]);
	      float f7 = toX(i + 1);
	      float f8 = toY(this.values[clampIndex(i + 1)]);
	      // The first control point is the segment start moved 0.15 of the way along the line from
	      // the previous point to the next one. The second is the end moved back 0.15 along the
	      // line from the start to the point after the end. Clamped neighbours flatten the slope
	      // at both ends.
	      localPath.cubicTo(f3 * 0.15F + f1, f4 * 0.15F + f2, f7 - f5 * 0.15F, f8 - (f6 - f2) * 0.15F, f7, f8);
	      i += 1;
	    }
	    this.linePath = localPath;
	    paramCanvas.drawPath(this.linePath, this.paint);
	}
}
