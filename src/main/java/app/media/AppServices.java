package app.media;

import android.content.Context;
import android.graphics.Paint;
import android.util.Log;

import app.drawing.OverlapRenderer;
import app.drawing.PatternRenderer;
import app.drawing.PlainPatternRenderer;

/**
 * Shared helpers reached through one class. The colour wheel's renderers draw with one shared
 * anti-aliased fill paint, held by the single instance.
 */
public final class AppServices {
    public static AppServices instance;
    public final Paint sharedPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public static synchronized AppServices getInstance() {
        if (instance == null)
            instance = new AppServices();
        return instance;
    }

    /** Logs an error of the given category and code. */
    public static void reportError(Context context, String category, int code, Exception e) {
        Log.e(category, "error " + code, e);
    }

    /**
     * Colour wheel renderer by type: 1 draws rings of same-size circles, any other type rings
     * whose circles grow towards the rim.
     */
    public static PatternRenderer getRenderer(int type) {
        if (type == 1)
            return new PlainPatternRenderer();
        return new OverlapRenderer();
    }
}
