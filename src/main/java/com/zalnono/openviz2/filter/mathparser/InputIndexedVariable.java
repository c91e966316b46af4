/*
 * Exposes each data array of an input collection as a read-only indexed variable and registers
 * numInputs with the engine so expressions can ask how many arrays there are.
 * setDataArrayCollection must run before any read: it wraps each array in a
 * TemporaryVariable.ReadVariable and works out one dimension set shared by all of them. Every
 * write path either throws or returns false. cleanup drops the collection, so numInputs reports an
 * error until a new collection is set.
 */
package com.zalnono.openviz2.filter.mathparser;

import com.zalnono.openviz2.fw.Dimensions;
import com.zalnono.openviz2.fw.field.IDataArray;
import com.zalnono.openviz2.fw.field.IDataArrayCollection;

public class InputIndexedVariable implements IndexedVariableInterface
{
    private static final String copyright = "Copyright 1997-2000 Example Vendor";
    protected IDataArrayCollection _dataArrayCollection = null;
    protected TemporaryVariable.ReadVariable _inputVariables[] = null;
    protected Dimensions _dimensions = null;

    /**
     * NumInputs is an inner class, so the registered variable reads this instance's
     * _inputVariables.
     */
    public InputIndexedVariable(ParseEngine engine)
    {
        engine.registerVariable("numInputs", new NumInputs());
    }

    /**
     * Wraps each array and returns the dimensions shared by all of them. Only the first array's
     * element count is compared with dataCollectionDims; later arrays are merged through
     * ValueSpec.commonDimensions without that check. With no arrays the collection's own
     * dimensions are used.
     */
    public Dimensions setDataArrayCollection(IDataArrayCollection dataArrayCollection, Dimensions dataCollectionDims) throws Exception
    {
        _dataArrayCollection = dataArrayCollection;
        int numDataArrays = _dataArrayCollection.getNumDataArrays();
        _inputVariables = new TemporaryVariable.ReadVariable[numDataArrays];
        if (numDataArrays != 0)
        {
            IDataArray dataArray = _dataArrayCollection.getDataArray(0);
            _inputVariables[0] = new TemporaryVariable.ReadVariable(dataArray);
            _dimensions = dataArray.getDimensions();
            if (_dimensions.calculateProduct() != dataCollectionDims.calculateProduct())
                throw new Exception("data array dimensions does not match the data collections");
            for (int i = 1; i < numDataArrays; i++)
            {
                dataArray = _dataArrayCollection.getDataArray(i);
                _dimensions = ValueSpec.commonDimensions(_dimensions, dataArray.getDimensions());
                _inputVariables[i] = new TemporaryVariable.ReadVariable(dataArray);
            }

        } else
        {
            _dimensions = dataCollectionDims;
        }
        _dimensions = new Dimensions(_dimensions);
        return _dimensions;
    }

    public void setAllVariables(Object array) throws Exception
    {
        throw new Exception("cannot overwrite input data array collection");
    }

    public Object getAllVariables() throws Exception
    {
        return _dataArrayCollection;
    }

    public Class getType(int varIndex)
    {
        return _inputVariables[varIndex].getDataClass();
    }

    public boolean setType(Class dataClass)
    {
        return false;
    }

    /**
     * Every index reports the single dimension set computed in setDataArrayCollection.
     */
    public Dimensions getDimensions(int varIndex)
    {
        return _dimensions;
    }

    public boolean setDimensions(Dimensions dims)
    {
        return false;
    }

    public boolean allocStorage()
    {
        return false;
    }

    public void evaluationFinished()
    {
    }

    public boolean isReadable(int varIndex)
    {
        return true;
    }

    public boolean isWriteable(int varIndex)
    {
        return false;
    }

    public boolean areDimsFixed()
    {
        return false;
    }

    public void setValue(int varIndex, Value val) throws Exception
    {
        throw new Exception("can't set value, variable is read only");
    }

    /**
     * varIndex picks the array and arrayIndex the element within it; this method makes no range
     * check.
     */
    public Value getValue(int varIndex, int arrayIndex) throws Exception
    {
        return _inputVariables[varIndex].getValue3(arrayIndex);
    }

    public boolean checkArrayIndexForWriting(int varIndex)
    {
        return checkArrayIndexForReading(varIndex);
    }

    /**
     * Accepts indices 0 through the number of arrays minus 1; with 3 arrays, index 3 is rejected.
     * The writing check uses the same range.
     */
    public boolean checkArrayIndexForReading(int varIndex)
    {
        boolean result = false;
        if (varIndex >= 0 && varIndex < _inputVariables.length)
            result = true;
        return result;
    }

    public void keepCurrentValues()
    {
    }

    /**
     * Drops all references; reads fail until setDataArrayCollection is called again.
     */
    public void cleanup()
    {
        _dataArrayCollection = null;
        _inputVariables = null;
        _dimensions = null;
    }

    /**
     * Read-only integer variable giving the number of input arrays; it throws before
     * setDataArrayCollection has run and after cleanup.
     */
    public class NumInputs extends StandardDimensionVariables.ReadOnlyIntegerVariable
    {

        public Value getValue(int arrayIndex) throws Exception
        {
            if (_inputVariables == null)
                throw new Exception("no input data array collection has been specified");
            else
                return new Value(_inputVariables.length);
        }

        public NumInputs()
        {
        }
    }

}
