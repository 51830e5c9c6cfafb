/*
 * Gives each list entry an int type code through getType, which adapters can return as the view
 * type; three codes are declared.
 */
package music.search.player.mp3player.cut.music.sakalam.vidfast;

public interface ListItem {
    public static final int TYPE_DATA = 0;
    public static final int TYPE_AD_EXP = 1;
    public static final int TYPE_AD_ADV_CONTENT = 2;
    int getType();
}
