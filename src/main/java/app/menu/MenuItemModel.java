package app.menu;

/**
 * One row of the player's bottom-sheet menu: the action number the row runs, its icon and its
 * label.
 */
public final class MenuItemModel {
    public final int action;
    public final int icon;
    public final String label;

    public MenuItemModel(int action, int icon, String label) {
        this.action = action;
        this.icon = icon;
        this.label = label;
    }
}
