package com.zalnono.openviz2.filter.mathparser;

/**
 * A function that expressions can call, registered with ParseEngine.registerFunction.
 */
public interface FunctionInterface
{
    /**
     * The exact number of arguments a call must pass.
     */
    public int getNumArgs();

    /**
     * Checks the argument types and returns the type of the result. inputs is null for a function
     * without arguments.
     */
    public Class getType(Class[] inputs) throws Exception;

    /**
     * Computes the result for one element from the argument values.
     */
    public Value getValue(Value[] args) throws Exception;
}
