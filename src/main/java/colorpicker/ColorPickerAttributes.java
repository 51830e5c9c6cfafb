/*
 * Holds a fixed array of attribute resource ids for the color picker, shared through a public
 * static field.
 */
package colorpicker;

public abstract class ColorPickerAttributes {
    // Attribute resource ids
    public static final int[] pickerAttrs = {2130968640, 2130968641, 2130969032, 2130969279, 2130969412,
            2130969413, 2130969634, 2130969635, 2130969636, 2130969637, 2130970053};
}
