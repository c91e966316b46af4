/*
 * Picks a percentile value out of each bin's sorted node data. The factory checks that its
 * parameter is a number from 0 to 100, keeps the input element type as the output type in
 * startBinning, and creates a sorted aggregator per bin that returns the element at the rounded
 * rank for that percentile.
 */
package com.zalnono.openviz2.filter.aggregators;

class PercentileAggregatorFactory extends AggregatorFactory
{
    public
    PercentileAggregatorFactory(
        int fieldIndex, int arrayIndex, Object param)
    {
        super(arrayIndex, param);
        // The parameter must pass isValueDouble before it is read as a Number; 0 and 100
        // themselves are accepted.
        if (!AggregatorFactory.isValueDouble(param))
            throw new Error("invalid parameter specified for Percentile aggregator");
        double percentile = ((Number)param).doubleValue();
        if (percentile < 0.0 || percentile > 100.0)
            throw new Error("Percentile range should be between 0.0 and 100.0");
        _percentile = percentile;
    }

    public int
    getFactoryType()
    {
        return AggregatorFactory.nodeDataFactory;
    }

    public void
    startBinning(Class type, int numBins)
    {
        // The result is one of the binned values, so the output type is the input type unchanged,
        // and a type outside this list is rejected with an Error.
        if (type == byte.class)
            _outputType = byte.class;
        else if (type == short.class)
            _outputType = short.class;
        else if (type == int.class)
            _outputType = int.class;
        else if (type == long.class)
            _outputType = long.class;
        else if (type == float.class)
            _outputType = float.class;
        else if (type == double.class)
            _outputType = double.class;
        else if (type == (dateClass != null ? dateClass:
                (dateClass = classForName("java.util.Date"))))
            _outputType = (dateClass != null ? dateClass:
                (dateClass = classForName("java.util.Date")));
        else if (type == (bigDecimalClass != null ? bigDecimalClass:
                (bigDecimalClass = classForName("java.math.BigDecimal"))))
            _outputType = (bigDecimalClass != null ? bigDecimalClass:
                (bigDecimalClass = classForName("java.math.BigDecimal")));
        else if (type == (stringClass != null ? stringClass:
                (stringClass = classForName("java.lang.String"))))
            _outputType = (stringClass != null ? stringClass:
                (stringClass = classForName("java.lang.String")));
        else
        {
            throw new Error("invalid type \"" +
                type.toString() +
                "\" passed to Percentile aggregator");
        }
    }

    public void
    endBinning()
    {
    }

    public Aggregator
    createAggregator()
    {
        return new PercentileAggregator(_percentile);
    }

    private class PercentileAggregator extends SortedAggregator
    {
        private double  _percent;
        private Object  _result;
        private boolean _hasResult;

        public PercentileAggregator(double percentile)
        {
            _percent = percentile;
        }

        public void binValues(int count, Object[] values)
        {
            int numValues = values.length;
            // An empty bin clears _hasResult, so getResult returns null instead of a value left
            // over from an earlier call.
            if (numValues == 0)
                _hasResult = false;
            else if (numValues == 1)
            {
                _result = values[0];
                _hasResult = true;
            }
            else
            {
                // The rank is rounded half up: for percentile 50 and 4 values, 50*3/100 = 1.5,
                // plus 0.5 gives 2, so values[2] is picked, while 0 picks the smallest and 100 the
                // largest. The values must already be sorted, as NodeDataBin.flushBin does, and
                // the null count is not used.
                _result = values[(int)Math.floor((_percent * (numValues-1)) / 100.0 + 0.5)];
                _hasResult = true;
            }
        }

        public Object
        getResult()
        {
            if (_hasResult)
                return _result;
            else
                return null;
        }
    }
    
    private double _percentile;

    /**
     * Cached Class objects, each filled the first time startBinning compares against it.
     */
    static Class dateClass, bigDecimalClass, stringClass;

    static Class classForName(String className)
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
}
