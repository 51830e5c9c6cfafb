package app.context;

import app.util.CoroutineHelpers;

import app.functions.SafeCast;

import app.casts.SafeCastFactory;

/**
 * Helper class for implementing [ContextKey]
 * that keeps the provided safe cast and the top key of its hierarchy.
 *
 * @property safeCast cast of context elements kept for this key.
 * @property topKey top key in this context key hierarchy.
 */
public abstract class ContextKeyBase implements ContextKey {

    public final SafeCast safeCast;
    public final ContextKey topKey;

    /**
     * Creates new [ContextKeyBase].
     *
     * @param baseKey the parent key; if it is a [ContextKeyBase], its top key is used instead.
     * @param safeCast cast of context elements kept for this key.
     */
    public ContextKeyBase(ContextKey baseKey,
                          SafeCast safeCast) {
        CoroutineHelpers.checkParam(baseKey, "baseKey");
        this.safeCast = safeCast;
        // Chains collapse here: a key built on another ContextKeyBase takes that key's topKey, so
        // every key in one hierarchy shares a single top key.
        this.topKey = baseKey instanceof ContextKeyBase
                ? ((ContextKeyBase) baseKey).topKey
                : baseKey;

    }
}
