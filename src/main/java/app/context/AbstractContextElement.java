/*
 * Base for a context element that holds one key and acts as a context of just itself: fold applies
 * the operation once to this element, while key lookup, key removal and combining with another
 * context go to shared helper routines, after null checks on the operation and the context.
 */
package app.context;

import app.util.CoroutineHelpers;

import app.functions.FoldOperation;

/**
 * An optional base class for [ContextElement] interface implementations.
 */
public abstract class AbstractContextElement implements ContextElement {

    private final ContextKey key;

    public AbstractContextElement(ContextKey key) {
        this.key = key;
    }

    @Override
    public <R> R fold(R initial, FoldOperation operation) {
        CoroutineHelpers.checkParam(operation, "operation");
        // Unchecked cast: the caller's R must match what the operation actually returns.
        return (R) operation.invoke(initial, this);
    }

    @Override
    public ContextElement get(ContextKey key) {
        return CoroutineHelpers.getElement(this, key);
    }

    @Override
    public ContextKey getKey() {
        return key;
    }

    @Override
    public ScopedContext minusKey(ContextKey key) {
        return CoroutineHelpers.removeKey(this, key);
    }

    @Override
    public ScopedContext plus(ScopedContext context) {
        CoroutineHelpers.checkParam(context, "context");
        return CoroutineHelpers.combineContexts(this, context);
    }
}
