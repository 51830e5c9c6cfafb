/*
 * Supplies a section name for an integer position.
 */
package app.fastscroll;

public interface SectionNameProvider {
    String getSectionName(int i);
}
