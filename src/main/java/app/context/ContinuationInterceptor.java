package app.context;

/**
 * Continuation interceptor is a [ContextElement] that intercepts continuations.
 */
public interface ContinuationInterceptor extends ContextElement {

    /**
     * Set once through initialState(), which returns zero.
     */
    int INITIAL_STATE = initialState();

    static int initialState() {
        return 0;
    }

    /**
     * Intercepts the given [continuation].
     */

    Continuation interceptContinuation(Continuation continuation);

    /**
     * Releases interceptor of the continuation.
     */
    void releaseInterceptedContinuation(Continuation continuation);
}
