/*
 * Holds named public static int arrays of attribute ids as constants and nothing else. Being
 * abstract, the class cannot be instantiated directly. Only seekBarPreference names its entry
 * through R.attr.min; every other array lists literal ids.
 */
package app.music.util;

public abstract class AttrIds {

    /** SeekBarPreference's attributes: index 0 is its minimum (the preference library's min). */
    public static final int[] seekBarPreference = {
            music.search.player.mp3player.cut.music.R.attr.min
    };

    /**
     * Each literal array below keeps its ids in ascending order. An entry's index is its position
     * in that order, so inserting an id shifts the index of every later entry in the same array.
     */
    public static final int[] toolbarAttrs = {
            2130968669, 2130968670, 2130969006, 2130969220, 2130969221, 2130969222, 2130969223,
            2130969288, 2130969289, 2130969290, 2130969291, 2130969501, 2130969805, 2130969806, 2130969986
    };
    public static final int[] listAttrs = {
            2130968871, 2130968890, 2130969056, 2130969057, 2130969058, 2130969059, 2130969075,
            2130969166, 2130969167, 2130969168, 2130969500, 2130969697, 2130969698, 2130969699, 2130969762, 2130969767,
            2130970002, 2130970035
    };
    public static final int[] tintAttrs = {
            2130968578
    };
    public static final int[] dividerAttrs = {
            2130969531
    };
    public static final int[] shadowAttrs = {
            2130969807, 2130969808, 2130969809
    };
    public static final int[] iconAttrs = {
            2130968576, 2130968577, 2130968579, 2130968580, 2130968581, 2130968584, 2130968585,
            2130969748
    };
    public static final int[] colorAttrs = {
            2130968667, 2130968668, 2130969276, 2130969277, 2130969287, 2130969327, 2130969331,
            2130969332, 2130969437, 2130969438, 2130969502, 2130969666, 2130969669, 2130969670, 2130969671, 2130969672,
            2130969673, 2130969674, 2130969675, 2130969792, 2130969828
    };
}
