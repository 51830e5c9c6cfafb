package provider;

import di.ObjectProvider;

/** A {@link ObjectProvider} implementation which memoizes (or "caches") the value from another {@link
 * ObjectProvider}. */
public final class DoubleCheck implements ObjectProvider {

    /**
     * Sentinel that no delegate can return, so a null result is cached like any other value.
     */
    public static final Object UNINITIALIZED = new Object();

    public volatile ObjectProvider delegate;
    public volatile Object cachedValue = UNINITIALIZED;

    public DoubleCheck(ComponentSource delegate) {
        this.delegate = delegate;
    }

    /**
     * Wraps the given source, unless it is already a {@link DoubleCheck}.
     */
    public static ObjectProvider wrap(ComponentSource provider) {
        if (provider instanceof DoubleCheck) {
            return provider;
        }
        return new DoubleCheck(provider);
    }

    @Override
    public final Object get() {
        // Volatile read without the lock; once a value is cached, later calls never synchronize.
        Object result = cachedValue;
        if (result == UNINITIALIZED) {
            synchronized (this) {
                // Re-read under the lock because another thread may have filled the cache while
                // this one waited.
                result = cachedValue;
                if (result == UNINITIALIZED) {
                    result = delegate.get();
                    // The delegate may re-enter get() on this thread, since the lock is reentrant,
                    // and may already have stored a value.
                    Object currentInstance = cachedValue;

                    // A recursive call that produced the same instance is accepted; a different
                    // one means two instances of a scoped value.
                    if (currentInstance != UNINITIALIZED && currentInstance != result) {
                        throw new IllegalStateException(
                                "Scoped provider was invoked recursively returning "
                                        + "different results: "
                                        + currentInstance
                                        + " & "
                                        + result
                                        + ". This is likely due to a circular dependency.");
                    }

                    cachedValue = result;

                    // Null out the reference to the provider. We are never going to need it again, so we no
                    // longer need to keep it in memory.
                    delegate = null;
                }
            }
        }
        return result;
    }
}
