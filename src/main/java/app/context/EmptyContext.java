package app.context;

import java.io.Serializable;

import app.util.CoroutineHelpers;

import app.functions.FoldOperation;

/**
 * An empty coroutine context.
 *
 * Adding a context to it returns that context; removing a key returns this instance.
 */
final public class EmptyContext implements ScopedContext, Serializable  {

    /**
     * Shared instance for callers to reuse instead of creating new empty contexts.
     */
    public static final EmptyContext EMPTY = new EmptyContext();

    /**
     * Always returns zero.
     */

    @Override
    public final int hashCode() {
        return 0;
    }

    /**
     * Always returns "[EmptyCoroutineContext]".
     */

    @Override
    public final String toString() {
        return "EmptyCoroutineContext";
    }

    /**
     * Always returns `null`.
     */

    @Override
    public final ContextElement get(ContextKey key) {
        CoroutineHelpers.checkParam(key, "key");
        return null;
    }

    /**
     * Returns `initial`.
     */

    @Override
    public final Object fold(Object initial, FoldOperation operation) {
        // Nothing to fold, so the operation is never invoked and is not checked, even for null.
        return initial;
    }

    @Override
    public final ScopedContext plus(ScopedContext context) {
        CoroutineHelpers.checkParam(context, "context");
        // Acts as the identity for plus: the argument itself is returned, not a merged context.
        return context;
    }

    @Override
    public final ScopedContext minusKey(ContextKey key) {
        CoroutineHelpers.checkParam(key, "key");
        // There is nothing to remove, so this same instance is returned.
        return this;
    }
}
