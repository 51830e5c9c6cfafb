package reflect;

/**
 * A type descriptor with only KAnnotated's members, none of its own.
 */
public interface KType extends KAnnotated {
}
