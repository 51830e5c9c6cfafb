/*
 * Wraps another scoped context together with a throwable. Lookup, fold, key removal and
 * combination all go straight to the wrapped context, so the wrapper behaves like that context for
 * these operations. The throwable is simply kept alongside it in a public field.
 */
package app.coroutines;

import app.context.ContextElement;
import app.context.ContextKey;
import app.context.ScopedContext;
import functions.FoldOperation;

public final class CoroutineContextWrapper implements ScopedContext {
    public final Throwable exception;
    public final ScopedContext delegate;

    public CoroutineContextWrapper(ScopedContext context, Throwable throwable) {
        this.exception = throwable;
        // The wrapped context receives every context operation below.
        this.delegate = context;
    }

    @Override
    public final Object fold(Object obj, FoldOperation function) {
        return delegate.fold(obj, function);
    }

    @Override
    public final ContextElement get(ContextKey key) {
        return delegate.get(key);
    }

    @Override
    public final ScopedContext minusKey(ContextKey key) {
        // The result comes from the delegate, so it is not itself a wrapper and does not carry the
        // stored throwable.
        return delegate.minusKey(key);
    }

    @Override
    public final ScopedContext plus(ScopedContext context) {
        return delegate.plus(context);
    }
}
