package app.drawer;

/**
 * One navigation drawer row. NavAdapter shows title; the row's icon follows its position.
 */
public final class DrawerItem {
    public String title;
}
