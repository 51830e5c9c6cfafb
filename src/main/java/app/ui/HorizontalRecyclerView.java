/*
 * Horizontal, non-reversed RecyclerView whose LinearLayoutManager is set once in the constructor
 * and never replaced, so getLayoutManager can always cast to LinearLayoutManager.
 */
package app.ui;

import android.content.Context;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

public final class HorizontalRecyclerView extends RecyclerView {
    public HorizontalRecyclerView(final Context context) {
        super(context);
        // Orientation 0 is horizontal; auto-measure lets the list size itself to its items, since
        // the carousel is given a wrap_content height.
        final LinearLayoutManager layoutManager = new LinearLayoutManager(context, 0, false);
        layoutManager.setAutoMeasureEnabled(true);
        // super is called because this class's own setLayoutManager ignores its argument.
        super.setLayoutManager(layoutManager);
    }

    @Override
    public final LinearLayoutManager getLayoutManager() {
        return (LinearLayoutManager)super.getLayoutManager();
    }

    // The horizontal layout manager set in the constructor is fixed.
    @Override
    public final void setLayoutManager(final LayoutManager layoutManager) {
    }
}
