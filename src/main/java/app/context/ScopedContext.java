/*
 * Keyed context contract: fold over elements, look up by key, remove a key, combine contexts.
 */
package app.context;

import app.functions.FoldOperation;

public interface ScopedContext {

    Object fold(Object initial, FoldOperation operation);

    ContextElement get(ContextKey key);

    ScopedContext minusKey(ContextKey key);

    ScopedContext plus(ScopedContext context);
}
