/*
 * Computes the sample standard deviation of each bin's numeric node values. startBinning accepts
 * the numeric primitive types and BigDecimal, and each bin's aggregator makes two passes over the
 * value array it is given, first for the mean and then for the squared deviations from it.
 */
package com.zalnono.openviz2.filter.aggregators;

class StandardDeviationAggregatorFactory extends AggregatorFactory
{
    public
    StandardDeviationAggregatorFactory(
        int fieldIndex, int arrayIndex, Object param)
    {
        super(arrayIndex, param);
        // This aggregator takes no parameter, and anything isValueEmpty rejects raises an Error.
        if (!AggregatorFactory.isValueEmpty(param))
            throw new Error("invalid parameter specified for StandardDeviation aggregator");
    }

    public int
    getFactoryType()
    {
        return AggregatorFactory.nodeDataFactory;
    }

    public void
    startBinning(Class type, int numBins)
    {
        if (type == byte.class ||
            type == short.class ||
            type == int.class ||
            type == long.class ||
            type == float.class ||
            type == double.class)
        {
            _outputType = double.class;
        }
        else if (type == (bigDecimalClass != null ? bigDecimalClass:
                (bigDecimalClass = classForName("java.math.BigDecimal"))))
        {
            _outputType = (bigDecimalClass != null ? bigDecimalClass:
                (bigDecimalClass = classForName("java.math.BigDecimal")));
        }
        else
        {
            throw new Error("invalid type \"" +
                type.toString() +
                "\" passed to StandardDeviation aggregator");
        }
    }

    public void
    endBinning()
    {
    }

    public Aggregator
    createAggregator()
    {
        return new StandardDeviationAggregator();
    }

    static Class bigDecimalClass;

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

   public static class StandardDeviationAggregator extends SortedAggregator
   {
        public void binValues(int count, Object[] values)
        {
            _numValues = values.length;
            if (_numValues < 2)
            {
                _hasResult = false; // Won't work if there are less than 2 values
                                    // because numValues-1 will be < 1
            }
            else
            {
                int i = 0;

                _mean = 0.0;

                for (i = 0; i < _numValues; i++)
                {
                    // Every value is converted with Number.doubleValue, so BigDecimal input is
                    // also summed as double.
                    _mean += ((Number)values[i]).doubleValue();
                }

                _mean = _mean / _numValues;

                _result = 0.0;

                for (i = 0; i < _numValues; i++)
                {
                    double temp = ((Number)values[i]).doubleValue();
                    _result += (temp - _mean) * (temp - _mean);
                }
                // Dividing by n-1 gives the sample variance: for 1, 2 and 3 the mean is 2, the
                // squared deviations sum to 2, 2/2 is 1 and the square root is 1.0.
                _result = _result / (_numValues-1);
                _result = Math.sqrt(_result);
                _hasResult = true;
            }
        }

        public Object
        getResult()
        {
            // The result is boxed as a Double, and a bin with fewer than two values gives null;
            // the null count is not used.
            if (_hasResult)
               return new Double(_result);
            else
                return null;
        }

        protected double _result;
        protected double _mean;
        protected int    _numValues;
        protected boolean _hasResult;
   }
}
