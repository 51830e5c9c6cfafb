package app.res;

import android.view.View;

/**
 * Press report of a RepeatingImageButton: the view, how long it has been held in ms, and the
 * repeat count (-1 on the final report).
 */
public interface ItemClickListener2 {
    void onItemClick(View view, long duration, int repeatCount);
}
