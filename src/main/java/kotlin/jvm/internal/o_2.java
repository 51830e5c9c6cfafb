/*
 * Zero-argument function bound to a receiver and described as the classSimpleName getter of
 * DebugStrings. invoke casts this to kotlinx.coroutines.internal.h_2 and returns its a(), so a
 * subclass of any other type throws ClassCastException there.
 */
package kotlin.jvm.internal;

import debug.DebugStrings;
import lambda.Function0;
import reflect.KCallable;

public abstract class o_2 extends r_2 implements Function0 {

    public o_2(Object receiver) {
        super(receiver, DebugStrings.class, "classSimpleName", "getClassSimpleName(Ljava/lang/Object;)Ljava/lang/String;", 1);
    }

    @Override
    public final KCallable computeReflected() {
        u_2.a.getClass();
        return this;
    }

    @Override
    public final Object invoke() {
        return ((kotlinx.coroutines.internal.h_2) this).a();
    }
}
