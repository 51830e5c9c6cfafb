/*
 * Function type whose implementations report an int arity through getArity.
 */
package kotlin.jvm.internal;

import function.Function;

public interface h_2 extends Function {

    int getArity();
}
