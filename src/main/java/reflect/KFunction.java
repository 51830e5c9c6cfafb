package reflect;

import core.Function;

/**
 * Represents a function, property accessor, or constructor.
 */
public interface KFunction extends KCallable, Function {

    public boolean isOperator();

    /**
     * Redeclared from KCallable without changing its signature.
     */
    @Override
    public boolean isSuspend();
    public boolean isExternal();
    public boolean isInfix();
    public boolean isInline();
}
