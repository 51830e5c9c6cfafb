/*
 * Draws a bitmap clipped to a rounded rectangle by filling a round rect with an antialiased paint
 * whose shader is the bitmap, clamped at its edges. The constructor fixes the source region. Each
 * bounds change recomputes the destination rectangle and maps the source onto it through the
 * shader's local matrix, so drawing only has to fill the shape.
 */
package app.image2;

import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.Shader;
import android.graphics.drawable.Drawable;

public final class RoundedBitmapDrawable extends Drawable {

  public final Paint paint;
  public final BitmapShader shader;

  public final RectF bounds;
  public final RectF sourceRect;

  public final float cornerRadius;
  public final int inset;

  public RoundedBitmapDrawable(Bitmap bitmap, int cornerRadius, int inset) {
    bounds = new RectF();
    this.cornerRadius = cornerRadius;
    this.inset = inset;
    BitmapShader shader = new BitmapShader(bitmap, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP);
    this.shader = shader;
    // The source region trims inset pixels from every edge. For example, a 100x80 bitmap with
    // inset 4 gives (4, 4, 96, 76).
    sourceRect = new RectF(inset, inset, bitmap.getWidth() - inset, bitmap.getHeight() - inset);
    Paint paint = new Paint();
    this.paint = paint;
    paint.setAntiAlias(true);
    paint.setShader(shader);
  }

  @Override
  public final void draw(Canvas canvas) {
    // Fills only after a bounds change has set bounds and the shader matrix; before that, bounds
    // is empty.
    canvas.drawRoundRect(bounds, cornerRadius, cornerRadius, paint);
  }

  @Override
  public final int getOpacity() {
    // Reported as translucent because the rounded corners leave transparent pixels.
    return PixelFormat.TRANSLUCENT;
  }

  @Override
  public final void onBoundsChange(Rect bounds) {
    super.onBoundsChange(bounds);
    // Only the width and height of the new bounds are used, so the rectangle starts at the origin
    // plus inset, whatever its left and top are.
    this.bounds.set(inset, inset, bounds.width() - inset, bounds.height() - inset);
    Matrix matrix = new Matrix();
    // FILL scales each axis separately, so the bitmap is stretched rather than kept at its aspect
    // ratio.
    matrix.setRectToRect(sourceRect, this.bounds, Matrix.ScaleToFit.FILL);
    shader.setLocalMatrix(matrix);
  }

  @Override
  public final void setAlpha(int alpha) {
    paint.setAlpha(alpha);
  }

  @Override
  public final void setColorFilter(ColorFilter colorFilter) {
    paint.setColorFilter(colorFilter);
  }
}
