/*
 * Holds a shared three-argument function, set once when the class loads.
 */
package app.coroutines;

import functions.ThreeArgFunction;
import intrinsics.CoroutineHelpers;

public abstract class CoroutineDefaults {
    public static final ThreeArgFunction context;

    static {
        ContinuationHolder holder = ContinuationHolder.INSTANCE;
        // The arity check runs before the field is assigned.
        CoroutineHelpers.checkFunctionArity(3, holder);
        context = holder;
    }
}
