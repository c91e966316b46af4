package com.zalnono.openviz2.filter.mathparser;

import com.zalnono.openviz2.fw.Dimensions;

/**
 * A named variable of an expression, registered with ParseEngine.registerVariable. An assignment
 * to it sets its type and dimensions, allocates storage, writes every element and then finishes
 * the evaluation; a read takes its type and dimensions and then reads elements.
 */
public interface VariableInterface
{
    public Class getType();

    /**
     * Returns false when the variable cannot take this type.
     */
    public boolean setType(Class type);

    /**
     * Null stands for a single value.
     */
    public Dimensions getDimensions();

    /**
     * Returns false when the variable cannot take these dimensions.
     */
    public boolean setDimensions(Dimensions dims);

    /**
     * The expression being assigned to this variable also reads it, so the current values must
     * stay readable while the new ones are written.
     */
    public void keepCurrentValues();

    /**
     * Returns false when no storage could be made for the type and dimensions set.
     */
    public boolean allocStorage();

    /**
     * Called after the last element of an assignment was written.
     */
    public void evaluationFinished();

    public boolean isReadable();

    public boolean isWriteable();

    /**
     * True when only values of the variable's own dimensions (or single values) can be assigned.
     */
    public boolean areDimsFixed();

    public void setValue(int index, Value value) throws Exception;

    public Value getValue(int index) throws Exception;

    /**
     * Drops the values and storage.
     */
    public void cleanup();
}
