/*
 * A marker interface: a KFunction with no members of its own.
 */
package reflect;

public interface KFunctionImpl extends KFunction{
}
