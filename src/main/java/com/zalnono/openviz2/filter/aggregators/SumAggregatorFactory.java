/*
 * Totals node values in each bin as they arrive. startBinning maps numeric primitive inputs to a
 * double output and BigDecimal to BigDecimal, and createAggregator passes that output type to a
 * SumAggregator, whose constructor picks a type-specific implementation to hold the running total.
 * binFirstValue seeds the total and the count, binValue adds to both, and getResult returns the
 * total, or null when nothing was binned.
 */
package com.zalnono.openviz2.filter.aggregators;

import com.zalnono.openviz2.fw.util.Common;

import java.math.BigDecimal;
import java.util.Date;

class SumAggregatorFactory extends AggregatorFactory
{
    public SumAggregatorFactory(int fieldIndex, int arrayIndex, Object param)
    {
        super(arrayIndex, param);
        // This aggregator takes no parameter, and anything isValueEmpty rejects raises an Error.
        if (!AggregatorFactory.isValueEmpty(param))
            throw new Error("invalid parameter specified for Sum aggregator");
    }

    public int getFactoryType()
    {
        return AggregatorFactory.nodeDataFactory;
    }

    public void startBinning(Class type, int numBins)
    {
        if (type == byte.class ||
            type == short.class ||
            type == int.class ||
            type == long.class ||
            type == float.class ||
            type == double.class)
        {
            // Every numeric primitive input maps to double because DoubleSumAggregatorImpl widens
            // each value with Number.doubleValue.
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
                "\" passed to Sum aggregator");
        }
    }

    public void endBinning()
    {
    }

    public Aggregator createAggregator()
    {
        return new SumAggregator(_outputType);
    }

    static Class bigDecimalClass, dateClass;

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

    static abstract class SumAggregatorImpl
    {
        /**
         * binFirstValue seeds the total, so it has to be called before binValue.
         */
        abstract public void binFirstValue(Object value);
        abstract public void binValue(Object value);
        abstract public Object getSum();
        abstract public Object getMean(int count);
    }

    private static class DoubleSumAggregatorImpl extends SumAggregatorImpl
    {
        public void binFirstValue(Object value)
        {
            // Seeding instead of adding makes the total start from the first value: Integer 3
            // followed by Short 4 gives 7.0.
            _sum = ((Number)value).doubleValue();
        }

        public void binValue(Object value)
        {
            _sum += ((Number)value).doubleValue();
        }

        public Object getSum()
        {
            return new Double(_sum);
        }

        public Object getMean(int count)
        {
            return new Double(_sum/(double)count);
        }

        protected double _sum;
    }

    private static class BigDecimalSumAggregatorImpl extends SumAggregatorImpl
    {
        public void binFirstValue(Object value)
        {
            _sum = (BigDecimal)value;
        }

        public void binValue(Object value)
        {
            // BigDecimal is immutable, so add returns a new object that replaces the total.
            _sum = _sum.add( (BigDecimal)value );
        }

        public Object getSum()
        {
            return _sum;
        }

        public Object getMean(int count)
        {
            // The quotient keeps Common.MAX_BIG_DECIMAL_SCALE digits after the point, rounded half
            // up, before Common.rescale is applied.
            return Common.rescale(_sum.divide(new BigDecimal((double)count), Common.MAX_BIG_DECIMAL_SCALE,
                                    BigDecimal.ROUND_HALF_UP));
        }

        protected BigDecimal _sum;
    }

    private static class DateSumAggregatorImpl extends SumAggregatorImpl
    {

        public void binFirstValue(Object value)
        {
            // Dates are totalled as millisecond values in a long, and getMean divides by the count
            // with integer division, so the mean of 1000 ms and 1001 ms is 1000 ms.
            _sum = ((Date)value).getTime();
        }

        public void binValue(Object value)
        {
            _sum += ((Date)value).getTime();
        }

        public Object getSum()
        {
            throw new Error("invalid operation for sum DateSumAggregatorImpl");
        }

        public Object getMean(int count)
        {
            long mean = _sum/count;
            return new Date(mean);
        }

        protected long _sum;
    }

    public static class SumAggregator extends OneShotAggregator
    {
        public SumAggregator(Class type)
        {
            // The implementation follows the output type, and a type with no branch raises an
            // Error.
            if (type == double.class)
            {
                _impl = new DoubleSumAggregatorImpl();
            }
            else if (type == (bigDecimalClass != null ? bigDecimalClass:
                    (bigDecimalClass = classForName("java.math.BigDecimal"))))
            {
                _impl = new BigDecimalSumAggregatorImpl();
            }
            else if (type ==
                    (dateClass != null ? dateClass:
                     (dateClass = classForName("java.util.Date"))) )
            {
                _impl = new DateSumAggregatorImpl();
            }
            else
            {
               throw new Error("invalid type for sum aggregator");
            }
        }

        public void binFirstValue(Object value)
        {
            _impl.binFirstValue(value);
            // Setting the count to 1 also restarts it, so a bin is counted from its first value.
            _count = 1;
        }

        public void binValue(Object value)
        {
            _impl.binValue(value);
            _count++;
        }

        public Object getResult()
        {
            // A count of 0 means neither bin method has run, so null is returned instead of asking
            // the implementation for a total it never set.
            if (_count == 0)
                return null;
            else
                return _impl.getSum();
        }

        protected SumAggregatorImpl _impl = null;
        protected int _count = 0;
    }


}
