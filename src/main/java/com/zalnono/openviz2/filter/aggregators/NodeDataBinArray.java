/*
 * Collects node data values into per-bin accumulators and passes them to node-data aggregators.
 * Factories are registered with addAggregatorFactory, initBins stores the domain dimensions and
 * the node array, and checkInputNodeData tells every registered factory the element type and the
 * bin count. A value reaches a bin either directly by element index (binValue) or in two steps
 * (setCurrentFieldIndex, then binCurrentValue), while a null only raises a per-bin counter. Each
 * bin splits its aggregators into one-shot ones, fed value by value, and sorted ones, which
 * receive the bin's values sorted when flushBin runs.
 */
package com.zalnono.openviz2.filter.aggregators;

import com.zalnono.openviz2.fw.Array;
import com.zalnono.openviz2.fw.ArrayObject;
import com.zalnono.openviz2.fw.Dimensions;
import com.zalnono.openviz2.fw.util.IComparator;
import com.zalnono.openviz2.fw.util.Misc;

import java.math.BigDecimal;
import java.util.Date;
import java.util.Enumeration;
import java.util.Vector;

/**
 * Bin array that aggregates node data values
 */
public class NodeDataBinArray extends BinArray
{
    /**
     * @see BinArray#addAggregatorFactory(AggregatorFactory)
     */
    public void addAggregatorFactory(AggregatorFactory factory)
    {
        // Only node-data factories are accepted, so a factory of another kind is rejected here
        // with an Error instead of failing later inside a bin.
        if (factory.getFactoryType() != AggregatorFactory.nodeDataFactory)
            throw new Error("NodeDataBinArray.addAggregatorFactory: "
                            + "factory is not a fieldIndex factory");
        // This vector is handed to every bin created afterwards by binCurrentValue, binValue and
        // binNull.
        _aggregatorFactories.addElement(factory);
    }

    /**
     * Initialize the bins array
     * @param           nodeArray   the array of node data
     * @param           dimensions  the dimensions of the domain
     */
    public void initBins(Array nodeArray, Dimensions dimensions)
    {
        super.initBins(dimensions);
        // The node array is kept by reference, and setCurrentFieldIndex and binValue read from it
        // later, so initBins must run before either of them.
        _nodeArray = nodeArray;

    }

    /**
     * Check the node data input to ensure it is valid
     * @param       array   the input node data array
     */
    public void checkInputNodeData(Array array)
    {
        // Each factory checks this element type, and factories such as the sum or percentile ones
        // throw an Error for a type they cannot aggregate, so this call is where unsupported input
        // is rejected.
        Class type = array.getDataType();
        Enumeration e = _aggregatorFactories.elements();
        while (e.hasMoreElements())
        {
            AggregatorFactory af =
                    (AggregatorFactory)e.nextElement();
            // A factory registered after this loop is never told to start binning, so all
            // addAggregatorFactory calls belong before this method.
            af.startBinning(type, _numBins);
        }
    }

    /**
     * Set the current field index
     * @param       fieldIndex      the field index
     */
    public void setCurrentFieldIndex(int fieldIndex)
    {
        // java.lang.reflect.Array.get boxes primitive elements, so an element of an int array
        // comes back as an Integer, which is what the wrapper comparators in flushBin expect. The
        // value stays cached until the next call, so repeated binCurrentValue calls can place one
        // element in several bins.
        _currentValue = java.lang.reflect.Array.get(_nodeArray.getNativeArray(),
                                  fieldIndex);
    }

    /**
     * Bin the current field index into the specified bin
     * @param       binIndex    the bin index
     */
    public void binCurrentValue(int binIndex)
    {
        // Bins are created lazily on first use, which is why isBinEmpty can test for null instead
        // of counting values.
        NodeDataBin bin = (NodeDataBin)_bins[binIndex];
        if (bin == null)
        {
            bin = new NodeDataBin(_aggregatorFactories);
            _bins[binIndex] = bin;
        }
        bin.binValue(_currentValue);
    }

    /**
     * Bin the specified element into the specified bin
     * @param       elementIndex    the element index
     * @param       binIndex        the bin index
     */
    public void binValue(int elementIndex, int binIndex)
    {
        // Does in one call what setCurrentFieldIndex followed by binCurrentValue does, without
        // changing the cached current value.
        Object value = java.lang.reflect.Array.get(_nodeArray.getNativeArray(), elementIndex);
        NodeDataBin bin = (NodeDataBin)_bins[binIndex];
        if (bin == null)
        {
            bin = new NodeDataBin(_aggregatorFactories);
            _bins[binIndex] = bin;
        }
        bin.binValue(value);
    }

    /**
     * Bin a null to the specified bin
     * @param       binIndex        the bin index
     */
    public void binNull(int binIndex)
    {
        // A null still creates the bin, so after only nulls isBinEmpty reports false and the null
        // count reaches the aggregators at flush time.
        NodeDataBin bin = (NodeDataBin)_bins[binIndex];
        if (bin == null)
        {
            bin = new NodeDataBin(_aggregatorFactories);
            _bins[binIndex] = bin;
        }
        bin.binNull();
    }

    /**
     * Check whether the specified bin is empty (contains no values)
     * @param       binIndex        the index of the bin to be checked
     */
    public boolean isBinEmpty(int binIndex)
    {
        // True only while neither a value nor a null has been binned at this index.
        return _bins[binIndex] == null;
    }

    /**
     * State of one bin: its aggregators split by kind, the raw values kept for sorting, the class
     * of the first value, and the number of nulls seen.
     */
    class NodeDataBin extends BinArray.Bin
    {
        public NodeDataBin(Vector aggregators)
        {
            super(aggregators);

            // Every aggregator is filed by its type, and one that is neither one-shot nor sorted
            // makes the constructor throw an Error.
            Enumeration e = _aggregators.elements();
            _oneShotAggregators = new Vector();
            _oneShotAggregators = new Vector();
            _sortedAggregators = new Vector();
            while (e.hasMoreElements())
            {
                AggregatorFactory.Aggregator aggregator = 
                        (AggregatorFactory.Aggregator) e.nextElement();
                if (aggregator.getAggregatorType() ==
                    AggregatorFactory.oneShotAggregator)
                {
                    _oneShotAggregators.addElement((AggregatorFactory.OneShotAggregator)aggregator);
                }
                else if (aggregator.getAggregatorType() ==
                         AggregatorFactory.sortedAggregator)
                {
                    _sortedAggregators.addElement((AggregatorFactory.SortedAggregator)aggregator);
                }
                else
                {
                    throw new Error("invalid aggregator type for node data binning");
                }
            }
            // _values is only filled when at least one sorted aggregator exists, so a bin with
            // only one-shot aggregators keeps no copy of its values.
            _values = new ArrayObject();
            _valueType = null;
            _firstValue = true;
            _nullCount = 0;
        }

        public void binValue(Object value)
        {
            // The first value goes through binFirstValue so one-shot aggregators can seed their
            // running state from it, and later values go through binValue.
            if (_firstValue)
            {
                // The class of the first value picks the comparator used in flushBin, and later
                // values in the same bin are not checked against it.
                if (_sortedAggregators.size() > 0)
                    _valueType = value.getClass();

                _firstValue = false;

                Enumeration e = _oneShotAggregators.elements();

                while (e.hasMoreElements())
                {
                    AggregatorFactory.OneShotAggregator a =
                        (AggregatorFactory.OneShotAggregator)e.nextElement();
                    a.binFirstValue(value);
                }
            }
            else
            {
                Enumeration e = _oneShotAggregators.elements();

                while (e.hasMoreElements())
                {
                    AggregatorFactory.OneShotAggregator a =
                        (AggregatorFactory.OneShotAggregator)e.nextElement();
                    a.binValue(value);
                }
            }

            if (_sortedAggregators.size() > 0)
                _values.pushBack(value);
        }

        public void binNull()
        {
            // Nulls are only counted; they never reach binFirstValue, binValue or the list of
            // values to sort.
            _nullCount++;
        }


        public void flushBin()
        {
            // Every one-shot aggregator receives the same null count once per flush.
            Enumeration e = _oneShotAggregators.elements();

            while (e.hasMoreElements())
            {
                AggregatorFactory.OneShotAggregator a =
                    (AggregatorFactory.OneShotAggregator)e.nextElement();
                a.putNullCount(_nullCount);
            }

            if (_sortedAggregators.size() > 0)
            {
                Object[] nativeArray = _values.getNativeArrayObject();
                // The comparator is chosen by comparing _valueType with Class objects cached in
                // static fields, each looked up the first time a flush reaches it. For example,
                // Integer values 5, 2 and 9 take the Integer branch and are sorted to 2, 5, 9. A
                // class matching no branch leaves the values in the order they were binned.
                if (_valueType == (byteClass != null ? byteClass:
                        (byteClass = classForName("java.lang.Byte"))))
                {
                    Misc.sort(nativeArray, new IComparator () {public
                        int compare(Object o1, Object o2) {byte f1 =
                        ((Byte)(o1)).byteValue();byte f2 =
                        ((Byte)(o2)).byteValue();if (f1 < f2) { return -1;}
                        else { if (f1 > f2) {return 1;} else {return 0;}}}
                    });
                }
                else if (_valueType == (shortClass != null ? shortClass:
                        (shortClass = classForName("java.lang.Short"))))
                {
                    Misc.sort(nativeArray, new IComparator () {public
                        int compare(Object o1, Object o2) {short f1 =
                        ((Short)(o1)).shortValue();short f2 =
                        ((Short)(o2)).shortValue();if (f1 < f2) { return -1;}
                        else { if (f1 > f2) {return 1;} else {return 0;}}}
                    });
                }
                else if (_valueType == (integerClass != null ? integerClass:
                        (integerClass = classForName("java.lang.Integer"))))
                {
                    Misc.sort(nativeArray, new IComparator () {public
                        int compare(Object o1, Object o2) {int f1 =
                        ((Integer)(o1)).intValue();int f2 =
                        ((Integer)(o2)).intValue();if (f1 < f2) { return -1;}
                        else { if (f1 > f2) {return 1;} else {return 0;}}}
                    });
                }
                else if (_valueType == (floatClass != null ? floatClass:
                        (floatClass = classForName("java.lang.Float"))))
                {
                    Misc.sort(nativeArray, new IComparator () {public
                        int compare(Object o1, Object o2) {float f1 =
                        ((Float)(o1)).floatValue();float f2 =
                        ((Float)(o2)).floatValue();if (f1 < f2) { return -1;}
                        else { if (f1 > f2) {return 1;} else {return 0;}}}
                    });
                }
                else if (_valueType == (doubleClass != null ? doubleClass:
                        (doubleClass = classForName("java.lang.Double"))))
                {
                    Misc.sort(nativeArray, new IComparator () {public
                        int compare(Object o1, Object o2) {double
                        f1=((Double)(o1)).doubleValue();double
                        f2=((Double)(o2)).doubleValue();if (f1 < f2) { return
                        -1;} else { if (f1 > f2) {return 1;} else {return
                        0;}}}});
                }
                else if (_valueType == (dateClass != null ? dateClass:
                        (dateClass = classForName("java.util.Date"))))
                {
                    Misc.sort(nativeArray, new IComparator () {public
                        int compare(Object o1, Object o2) {Date f1=(Date)o1;
                        Date f2=(Date)o2;if (f1.before(f2)) { return -1;}
                        else { if (f1.after(f2)) {return 1;} else {return
                        0;}}}});
                }
                else if (_valueType == (bigDecimalClass != null ? bigDecimalClass:
                        (bigDecimalClass = classForName("java.math.BigDecimal"))))
                {
                    Misc.sort(nativeArray, new IComparator () {public
                        int compare(Object o1, Object o2) {BigDecimal f1 =
                        (BigDecimal)o1;BigDecimal f2 =
                        (BigDecimal)o2;return f1.compareTo(f2);}});
                }
                else if (_valueType == (stringClass != null ? stringClass:
                        (stringClass = classForName("java.lang.String"))))
                {
                    Misc.sort(nativeArray, new IComparator () {public
                        int compare(Object o1, Object o2) {String f1 =
                        (String)o1;String f2 =
                        (String)o2;return f1.compareTo(f2);}});
                }
                // Every sorted aggregator receives the same null count and the same array object,
                // sorted once above.
                e = _sortedAggregators.elements();

                while (e.hasMoreElements())
                {
                    AggregatorFactory.SortedAggregator a =
                        (AggregatorFactory.SortedAggregator)e.nextElement();
                    a.binValues(_nullCount, nativeArray);
                }
            }
        }

        /**
         * A missing class becomes a NoClassDefFoundError, which is unchecked, so the lazy lookups
         * in flushBin need no try block.
         */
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

        private Vector  _oneShotAggregators;
        private Vector  _sortedAggregators;
        private ArrayObject _values;
        private Class   _valueType;
        int             _nullCount;
        boolean         _firstValue;

        /**
         * Shared by all bins and filled lazily by the lookups in flushBin; each stays null until a
         * flush first compares against it.
         */
        static Class byteClass, shortClass, integerClass, floatClass,
            doubleClass, dateClass, bigDecimalClass, stringClass;
    }

    private Array   _nodeArray;
    /**
     * Set by setCurrentFieldIndex and read by binCurrentValue; it keeps the same value across
     * repeated binCurrentValue calls.
     */
    private Object  _currentValue;
}
