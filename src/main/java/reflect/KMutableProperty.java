/*
 * A property that adds a setter accessor to KProperty's read access.
 */
package reflect;

public interface KMutableProperty extends KProperty, KPropertyBase {
    public KPropertySetter getSetter();
}
