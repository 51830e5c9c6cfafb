/*
 * A getter function type: a KFunctionImpl that is also a SafeCast.
 */
package reflect;

import functions.SafeCast;

public interface KPropertyGetter extends KFunctionImpl, SafeCast {

}
