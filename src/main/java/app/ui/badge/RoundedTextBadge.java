/*
 * Displays one piece of bold black text centered on a white rounded-rectangle badge. The
 * constructor builds the TextView with 6 dp padding and prepares a fill Paint and a reusable
 * RectF. onDraw sizes the rectangle to the whole view and paints it, and the child text is drawn
 * over it afterwards.
 */
package app.ui.badge;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.Typeface;
import android.widget.RelativeLayout;
import android.widget.TextView;

import viewutil.ViewInitializer;

public final class RoundedTextBadge extends RelativeLayout {

    /**
     * Held as Object and cast at every use.
     */
    public final Object paint;
    public final Object bounds;

    public RoundedTextBadge(final Context context, final String text) {
        super(context);

        // Density converts dp to pixels: at density 2.0 the 6 dp padding becomes 12 px and the 10
        // dp corner radius becomes 20 px.
        final float res = context.getResources().getDisplayMetrics().density;

        final TextView textView = new TextView(context);
        textView.setTextColor(Color.BLACK);
        textView.setTextSize(16.0F);
        textView.setText(text);
        textView.setTypeface(Typeface.defaultFromStyle(1));
        // 17 is Gravity.CENTER, which centers the text both horizontally and vertically.
        this.setGravity(17);

        int padding = (int) (6.0F * res);
        textView.setPadding(padding, padding, padding, padding);
        this.addView(textView);

        paint = new Paint();
        ((Paint) paint).setStyle(Paint.Style.FILL);
        ((Paint) paint).setColor(Color.WHITE);
        // Allocated once and reset in each onDraw, so drawing allocates nothing.
        bounds = new RectF();
        ViewInitializer.apply(0, this);
    }

    @Override
    public final void onDraw(final Canvas canvas) {
        final float res = getContext().getResources().getDisplayMetrics().density;
        ((RectF) bounds).set(0.0F, 0.0F, getWidth(), getHeight());
        canvas.drawRoundRect((RectF) bounds, 10.0F * res, 10.0F * res, (Paint) paint);
        super.onDraw(canvas);
    }

}
