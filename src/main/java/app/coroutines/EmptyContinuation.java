/*
 * Provides a single shared continuation whose context is the empty context and which discards any
 * result passed to it.
 */
package app.coroutines;

import context.Continuation;
import app.context.EmptyContext;
import app.context.ScopedContext;

public final class EmptyContinuation implements Continuation {
    public static final EmptyContinuation INSTANCE;

    static {
        EmptyContinuation object = new EmptyContinuation();
        INSTANCE = object;
    }

    @Override
    public final ScopedContext getContext() {
        return EmptyContext.EMPTY;
    }

    @Override
    public final void resumeWith(Object o) {
    }
}
