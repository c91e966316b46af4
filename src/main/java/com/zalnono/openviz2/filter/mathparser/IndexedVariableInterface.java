/*
 * Declares the contract for a group of variables addressed by an index: type and dimension
 * queries, per-element reads and writes, whole-group get and set, and hooks for storage
 * allocation, end of evaluation and cleanup. getValue takes both the variable index and the
 * element index within it.
 */
package com.zalnono.openviz2.filter.mathparser;

import com.zalnono.openviz2.fw.Dimensions;

interface IndexedVariableInterface
{
    public Class getType(int index);

    public Dimensions getDimensions(int index);

    public boolean checkArrayIndexForReading(int index);

    public boolean isReadable(int varIndex);

    public Value getValue(int varIndex, int arrayIndex) throws Exception;

    public Object getAllVariables() throws Exception;

    public void setAllVariables(Object variables) throws Exception;

    public void cleanup();

    public boolean checkArrayIndexForWriting(int index);

    public boolean isWriteable(int varIndex);

    public boolean areDimsFixed();

    public boolean setDimensions(Dimensions dims);

    public boolean setType(Class type);

    public void keepCurrentValues();

    public boolean allocStorage();

    public void setValue(int varIndex, Value val) throws Exception;

    public void evaluationFinished();
}
