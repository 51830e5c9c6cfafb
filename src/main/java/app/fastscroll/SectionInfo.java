/*
 * Mutable holder for three integers: a height, an offset and a position.
 */
package app.fastscroll;

public final class SectionInfo {
    public int height;
    public int offset;
    public int position;
}
