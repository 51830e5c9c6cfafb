/*
 * Fixes the receiver to c_2.NO_RECEIVER and passes the other four constructor arguments on to i_2.
 */
package kotlin.jvm.internal;

public abstract class j_2 extends i_2 {

    public j_2(int arity, Class funcClass, String name, String sig) {
        super(arity, c_2.NO_RECEIVER, funcClass, name, sig);
    }
}
