/*
 * The four visibility levels that KCallable.getVisibility can report.
 */
package reflect;

public enum KVisibility {
    PUBLIC,
    PROTECTED,
    INTERNAL,
    PRIVATE;
    
}
