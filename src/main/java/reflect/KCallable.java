package reflect;

import java.util.List;
import java.util.Map;

/**
 * Represents a callable entity.
 */
public interface KCallable extends KAnnotated {
    /**
     * The list of parameters of this callable.
     */
    public List getParameters();

    /**
     * Positional counterpart of callBy.
     */
    public Object call(Object... args);

    /**
     * The list of type parameters of this callable.
     */
    public List getTypeParameters();
    
    /**
     * Open, final and abstract are separate queries on the callable.
     */
    public boolean isOpen();
    
    public KType getReturnType();
    public KVisibility getVisibility();
    public boolean isFinal();

    /**
     * Computes the return value of the callable given a map from its parameters to values.
     */
    public Object callBy(Map args);
    
    public boolean isAbstract();
    public boolean isSuspend();
}
