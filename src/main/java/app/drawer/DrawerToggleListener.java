package app.drawer;

/**
 * Marks the activity that owns the navigation drawer. DrawerTouchListener casts
 * FragmentDrawer.drawerToggleListener back to MainActivity to run a row's action.
 */
public interface DrawerToggleListener {
}
