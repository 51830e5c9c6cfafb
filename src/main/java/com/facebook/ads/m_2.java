package com.facebook.ads;

import android.app.Activity;
import android.content.Context;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

/**
 * The app's touch listener, by kind: 3 hides the soft keyboard when the search results are
 * touched and lets the list scroll; 4 and 5 close the file-access screen when its empty
 * background is touched.
 */
public final class m_2 implements View.OnTouchListener {
    public final int kind;
    public final Activity activity;

    public m_2(int kind, Activity activity) {
        this.kind = kind;
        this.activity = activity;
    }

    @Override
    public boolean onTouch(View view, MotionEvent event) {
        switch (kind) {
            case 3: {
                InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
                if (imm != null) {
                    imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
                }
                return false;
            }
            default:
                activity.finish();
                return true;
        }
    }
}
