/*
 * Adapts a caller-supplied IUserDefinedAggregator to field-index aggregation. The factory forwards
 * startBinning and endBinning to it, turning any Throwable into an Error, and fixes its output
 * type only in endBinning, from the class the user code returns. Each bin's UserDefinedAggregator
 * collects field indices in a BinInfoImpl and asks the user code for one value per bin, computed
 * once and then cached. BinInfoImpl lets the user code read the bin index, the collected indices,
 * and the values of any data array at those indices.
 */
package com.zalnono.openviz2.filter.aggregators;

import com.zalnono.openviz2.filter.IUserDefinedAggregator;
import com.zalnono.openviz2.fw.ArrayInt;
import com.zalnono.openviz2.fw.ArrayUtil;
import com.zalnono.openviz2.fw.field.IDataArray;
import com.zalnono.openviz2.fw.field.IDataArrayCollection;

class UserDefinedAggregatorFactory extends AggregatorFactory
{
    public
    UserDefinedAggregatorFactory(
        int fieldIndex, int arrayIndex, Object param)
    {
        super(arrayIndex, param);
        // The parameter itself must be the user aggregator, and any other object raises an Error.
        if (! (param instanceof IUserDefinedAggregator))
            throw new Error("invalid parameter specified for UserDefinedAggregator aggregator");
        _usaggregator = (IUserDefinedAggregator)param;
        _fieldIndex = fieldIndex;
    }

    public int
    getFactoryType()
    {
        return AggregatorFactory.fieldIndexFactory;
    }

    public void
    startBinning(Class type, int numBins)
    {   
        try
        {
            // The class argument is not passed on; the user code gets the field index, the output
            // array index and the bin count instead.
            _usaggregator.startBinning(_fieldIndex, _outputArrayIndex, numBins);
        }
        catch (Throwable th)
        {
            // The user's message is kept, but checked and unchecked failures alike become an
            // Error.
            throw new Error("call to IUserDefinedAggregator.startBinning() failed: \"" +
                th.getMessage() +
                "\"");
        }
    }

    public void 
    endBinning()
    {
        Class type;
        try
        {
            type = _usaggregator.endBinning();
        }
        catch (Throwable th)
        {
            throw new Error("call to IUserDefinedAggregator.endBinning() failed: \"" +
                th.getMessage() +
                "\"");
        }

        // The returned class goes through convertToPrimitiveType before the checks below, which
        // compare numeric types against primitive classes.
        type = AggregatorFactory.convertToPrimitiveType(type);

        // Both branches only accept; a class outside both lists raises an Error and leaves
        // _outputType unchanged.
        if (type == byte.class ||
            type == short.class ||
            type == int.class ||
            type == long.class ||
            type == float.class ||
            type == double.class)
        {
            ;
        }
        else if (type == (pointFloat3Class != null ? pointFloat3Class:
                     (pointFloat3Class = classForName("com.zalnono.openviz2.fw.PointFloat3"))) ||
                 type == (pointFloat2Class != null ? pointFloat2Class:
                     (pointFloat2Class = classForName("com.zalnono.openviz2.fw.PointFloat2"))) ||
                 type == (colorClass != null ? colorClass:
                     (colorClass = classForName("java.awt.Color"))) ||
                 type == (stringClass != null ? stringClass:
                     (stringClass = classForName("java.lang.String"))) ||
                 type == (dateClass != null ? dateClass:
                     (dateClass = classForName("java.util.Date"))) ||
                 type == (bigDecimalClass != null ? bigDecimalClass:
                     (bigDecimalClass = classForName("java.math.BigDecimal"))) )
        {
            ;
        }
        else
        {
            throw new Error("call to IUserDefinedAggregator.endBinning() returned invalid type");
        }
        _outputType = type;
    }

    public Aggregator
    createAggregator()
    {
        return new UserDefinedAggregator(_usaggregator);
    }

    static Class 
    classForName(String className)
    {
        try
        {
            return Class.forName(className);
        }
        catch (ClassNotFoundException ex)
        {
            throw new NoClassDefFoundError(ex.getMessage());
        }
    }


    private class UserDefinedAggregator extends FieldIndexAggregator
    {
        public UserDefinedAggregator(IUserDefinedAggregator aggregator)
        {
            _aggregator = aggregator;
        }

        public void initAggregation(int binIndex, IDataArrayCollection arrays)
        {
            // Each bin starts with fresh bin info and no result, so indices and results from the
            // previous bin never carry over.
            _binInfo = new BinInfoImpl(binIndex, arrays);
            _result = null;
            _resultComputed = false;
        }

        public void endAggregation()
        {
            // Calling getResult here runs the user callback once the bin's indices are complete.
            getResult();
        }

        public void binFieldIndex(int fieldIndex)
        {
            _binInfo.pushBack(fieldIndex);
        }

        public Object 
        getResult()
        {
            // The callback runs only while _resultComputed is false; if it throws, the flag stays
            // false and the next getResult calls it again.
            if (!_resultComputed)
            {
                Object value = null;
                try
                {
                    value = _aggregator.getAggregatedValueForBin(_binInfo);
                }
                catch (Throwable th)
                {
                    throw new Error("call to IUserDefinedAggregator.getAggregatedValueForBin(IBinInfo binInfo) failed: \"" +
                        th.getMessage() +
                        "\"");
                }
                _resultComputed = true;
                _result = value;
            }
            return _result;
        }

        private IUserDefinedAggregator _aggregator;
        private BinInfoImpl _binInfo;
        private Object _result;
        private boolean _resultComputed;

        private class BinInfoImpl
            implements IUserDefinedAggregator.IBinInfo
        {
            public BinInfoImpl(int binIndex, IDataArrayCollection dataArrays)
            {
                _binIndex = binIndex;
                _dataArrays = dataArrays;
                _fieldIndices = new ArrayInt();
            }

            public void pushBack(int fieldIndex)
            {
                _fieldIndices.pushBack(fieldIndex);
            }

            public int
            getBinIndex()
            {
                return _binIndex;
            }

            public int[] 
            getFieldIndices()
            {
                // The indices are handed out as the native array of the ArrayInt.
                return _fieldIndices.getNativeArrayInt();
            }

            public Object[] 
            getDataValuesForBin(int dataArrayIndex)
            {
                int numArrays = _dataArrays.getNumDataArrays();
                // A dataArrayIndex outside 0 to numArrays-1 raises an Error.
                if (dataArrayIndex < 0 || dataArrayIndex >= numArrays)
                    throw new Error("IBinInfo.getDataTypeForBin(int dataArrayIndex): invalid dataArrayIndex specified by user defined aggregator ");
                int numIndices = _fieldIndices.getNumValues();
                // A bin with no collected field indices returns null instead of an array.
                if (numIndices == 0)
                    return null;
                IDataArray dataArray = _dataArrays.getDataArray(dataArrayIndex);
                boolean create = true;
                // The values and their null mask are read at the collected indices and turned into
                // a Java object array, with create set to true.
                Object value = ArrayUtil.createJavaArray(dataArray.getValuesAtIndices(_fieldIndices), 
                    dataArray.getNullMaskAtIndices(_fieldIndices), create);
                return (Object[])value;
            }


            public Class 
            getDataType(int dataArrayIndex)
            {
                int numArrays = _dataArrays.getNumDataArrays();
                if (dataArrayIndex < 0 || dataArrayIndex >= numArrays)
                    throw new Error("IBinInfo.getDataTypeForBin(int dataArrayIndex): invalid dataArrayIndex specified by user defined aggregator ");
                // Checked against the same range as getDataValuesForBin before the data array's
                // class is returned.
                return _dataArrays.getDataArray(dataArrayIndex).getDataClass();
            }

            private int _binIndex;
            private ArrayInt _fieldIndices;
            private IDataArrayCollection _dataArrays;
        }
    }

    private IUserDefinedAggregator _usaggregator;
    private int _fieldIndex;

    static Class pointFloat3Class, pointFloat2Class, colorClass, stringClass;
    static Class dateClass, bigDecimalClass;
}
