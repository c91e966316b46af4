/*
 * Wraps a single DataArray as a read-only variable. setDataArray builds the
 * TemporaryVariable.ReadVariable that type, dimension and value queries delegate to, so it must be
 * called first. The setters return false, setValue throws, and cleanup drops the wrapper.
 */
package com.zalnono.openviz2.filter.mathparser;

import com.zalnono.openviz2.fw.Dimensions;
import com.zalnono.openviz2.fw.field.DataArray;

public class InputVariable implements VariableInterface
{
    private static final String copyright = "Copyright 1997-2000 Example Vendor";
    TemporaryVariable.ReadVariable readVariable = null;

    public InputVariable()
    {
    }

    public void setDataArray(DataArray dataArray) throws Exception
    {
        readVariable = new TemporaryVariable.ReadVariable(dataArray);
    }

    public Class getType()
    {
        return readVariable.getDataClass();
    }

    public boolean setType(Class dataClass)
    {
        return false;
    }

    public Dimensions getDimensions()
    {
        return readVariable.getDimensions3();
    }

    public boolean setDimensions(Dimensions dimensions)
    {
        return false;
    }

    public void keepCurrentValues()
    {
    }

    public boolean allocStorage()
    {
        return false;
    }

    public void evaluationFinished()
    {
    }

    public boolean isReadable()
    {
        return true;
    }

    public boolean isWriteable()
    {
        return false;
    }

    public boolean areDimsFixed()
    {
        return false;
    }

    public void setValue(int arrayIndex, Value value) throws Exception
    {
        throw new Exception("variable is read only");
    }

    public Value getValue(int arrayIndex) throws Exception
    {
        // arrayIndex is passed straight to the wrapper without a range check.
        return readVariable.getValue3(arrayIndex);
    }

    public void cleanup()
    {
        readVariable = null;
    }
}
