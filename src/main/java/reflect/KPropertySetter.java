/*
 * A setter type joining KPropertySetterBase and FoldOperation, with no members of its own.
 */
package reflect;

import functions.FoldOperation;

public interface KPropertySetter extends KPropertySetterBase, FoldOperation {
}
