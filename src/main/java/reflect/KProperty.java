package reflect;

import functions.SafeCast;

/**
 * Represents a property.
 */
public interface KProperty extends KPropertyBase, SafeCast {
    /**
     * The getter of this property.
     */
    public KPropertyGetter getGetter();
    
    /**
     * Returns the value of the property for the given object.
     * @param instance the object for which the value is returned.
     * @return the property value.
     */
    public Object get(Object instance);
    
    /**
     * Takes the same instance argument as get, but returns the property's delegate instead of its
     * value.
     */
    public Object getDelegate(Object instance);
}
