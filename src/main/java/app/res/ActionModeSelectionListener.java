package app.res;

/**
 * Long press on a RecyclerView row, dispatched by RecyclerListenerHolder. Returns true when the
 * press is consumed.
 */
public interface ActionModeSelectionListener {
    boolean onItemLongClick(int position);
}
