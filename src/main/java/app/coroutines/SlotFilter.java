/*
 * Abstract test that accepts or rejects one value.
 */
package app.coroutines;

public abstract class SlotFilter {
    public abstract boolean matches(Object value);
}
