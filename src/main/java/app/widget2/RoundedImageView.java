/*
 * Image view that clips its drawing to a rounded rectangle, or to half the shorter side when
 * circular is set, which makes a square view a circle.
 */
package app.widget2;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Path;
import android.graphics.RectF;
import android.widget.ImageView;

import app.ui.ViewInitializer;

public final class RoundedImageView extends ImageView
{
	/**
	 * 8 multiplied by ViewInitializer.dp, truncated to int and computed once when the class loads.
	 */
	public final static int DEFAULT_RADIUS = (int) (ViewInitializer.dp * 8.0F);
	public int radius = DEFAULT_RADIUS;
	public boolean circular = false;
	public final Path path = new Path();
	public final RectF bounds = new RectF();

	public RoundedImageView(Context context)
	{
		super(context);
	}

	@Override
	public final void onDraw(Canvas canvas)
	{
		bounds.set(0, 0, getWidth(), getHeight());
		path.reset();
		// Circular mode divides the shorter side by 2 with integer division: a 101 by 61 view
		// gives a radius of 30.
		float round = circular ? (Math.min(getWidth(), getHeight()) / 2) : radius;
		path.addRoundRect(bounds, round, round, Path.Direction.CW);
		// Clipping before super.onDraw makes the image itself follow the rounded outline.
		canvas.clipPath(path);
		super.onDraw(canvas);
	}
}
