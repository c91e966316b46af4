/*
 * Collects values into a flat array of bins, then turns each aggregator factory's per-bin results
 * into one typed output data array. The number of bins is the product of the bin dimensions. Each
 * bin holds one aggregator per factory, looked up by that factory's output array index. The
 * expected sequence is initBins, binning through a subclass, flushBins, createDataArrays and then
 * transferDataArrays. createDataArrays discards the bins, so binning again needs a fresh initBins.
 * The factory vector is shared: bins build their aggregators from it, and each output array is
 * kept on its factory until transferred.
 */
package com.zalnono.openviz2.filter.aggregators;

import com.zalnono.openviz2.fw.Array;
import com.zalnono.openviz2.fw.ArrayBigDecimal;
import com.zalnono.openviz2.fw.ArrayByte;
import com.zalnono.openviz2.fw.ArrayColor;
import com.zalnono.openviz2.fw.ArrayDate;
import com.zalnono.openviz2.fw.ArrayDouble;
import com.zalnono.openviz2.fw.ArrayFloat;
import com.zalnono.openviz2.fw.ArrayInt;
import com.zalnono.openviz2.fw.ArrayLong;
import com.zalnono.openviz2.fw.ArrayPointFloat2;
import com.zalnono.openviz2.fw.ArrayPointFloat3;
import com.zalnono.openviz2.fw.ArrayShort;
import com.zalnono.openviz2.fw.ArrayString;
import com.zalnono.openviz2.fw.Dimensions;
import com.zalnono.openviz2.fw.NullMask;
import com.zalnono.openviz2.fw.PointFloat2;
import com.zalnono.openviz2.fw.PointFloat3;
import com.zalnono.openviz2.fw.field.DataArray;

import java.awt.Color;
import java.math.BigDecimal;
import java.util.Date;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Vector;

/**
* BinArray maintains an array of bins, and the necessary information to
* create the associated output data arrays.
*
* @see FieldIndexBinArray
*/

public abstract class BinArray {

    /**
     * Starts with an empty factory list that subclasses fill. The factories must be in place
     * before bins are built, because each Bin creates its aggregators from this list when it is
     * constructed.
     */
    public BinArray() {
        _aggregatorFactories = new Vector();
    }

    /**
    * Reports whether the bin at the given index is empty; implemented by
    * each subclass.
    */

    public abstract boolean isBinEmpty(int index);

    /**
     * Sizes the bin array from the product of the dimensions; for example, dimensions 4 by 3 give
     * 12 bins indexed 0 to 11. Every slot starts null, and createDataArrays reports a slot still
     * null as a null output value.
     */
    protected void initBins(Dimensions binDims) { 
        _binDims = binDims;
        _numBins = _binDims.calculateProduct();
        // bins initially have null value
        _bins = new Bin[_numBins]; 
    }

    /**
     * Indexed by flat bin index; null before initBins and again after createDataArrays has run.
     */
    protected Bin[] _bins = null;
    protected Dimensions _binDims = null;
    protected int _numBins = 0;


    /**
     * Every existing bin is flushed before endBinning reaches any factory, so factories are told
     * of the end only after all bins have finished; null slots are skipped.
     */
    public void flushBins() {
        for (int binIndex = 0; binIndex < _numBins; binIndex++) {
	    if (_bins[binIndex] != null) {
		_bins[binIndex].flushBin();
	    }
        }
        Enumeration factoryEnum = _aggregatorFactories.elements();
        while (factoryEnum.hasMoreElements()) {
            AggregatorFactory factory = (AggregatorFactory)factoryEnum.nextElement();
            factory.endBinning();
	}
    }

    /**
     * _numBins is left unchanged, so any method that walks the bins needs a new initBins before it
     * is used again.
     */
    protected void clearBinArray() {
        for (int binIndex = 0; binIndex < _numBins; binIndex++) {
            _bins[binIndex] = null;
        }
        _bins = null;
    }

    /**
     * Produces one output entry per bin in flat order, using the bin dimensions as the output
     * shape.
     */
    public void createDataArrays() {
        createDataArrays(null);
    }

    /**
     * With a bin list, the output is one-dimensional and entry i takes bin binList.getValue(i);
     * for example, a list {4, 0} yields two entries, taken from bins 4 and 0 in that order. Each
     * factory's result type picks the array class. A null bin slot or a null result marks its
     * entry in a null mask that is created only on the first null, so an output with no nulls gets
     * a null mask of null.
     */
    public void createDataArrays(ArrayInt binList) {
        int numOutputValues;
        Dimensions outputDims;
        if (binList == null) {
            numOutputValues = _numBins;
            outputDims = _binDims;
        } else {
            numOutputValues = binList.getNumValues();
            outputDims = new Dimensions(numOutputValues);
        }
        // create an output data array for each aggregator factory
        Enumeration factoryEnum = _aggregatorFactories.elements();
        while (factoryEnum.hasMoreElements()) {
            AggregatorFactory factory = (AggregatorFactory)factoryEnum.nextElement();
            
            Array outputArray;
            // The type must match one of the branches below, or the final else throws an Error.
            Class outputType = factory.getOutputType();
            // The same index is the key of this factory's aggregator in every bin's table.
            int arrayIndex = factory.getOutputArrayIndex();
            // Created lazily on the first null entry, covering the full output shape.
            NullMask nullMask = null;
            if (outputType == byte.class) {
                ArrayByte dataArray = new ArrayByte(new Dimensions(outputDims));
                outputArray = dataArray;
                for (int index = 0; index < numOutputValues; index++) {
                    int binIndex;
		    // Without a list, the output position and the bin index coincide; with one, the list
		    // maps each position to a bin, and an index outside 0 to _numBins-1 fails on the array
		    // access.
		    if (binList == null) {
			binIndex = index;
		    } else {
			binIndex = binList.getValue(index);
		    }
                    if (_bins[binIndex] != null) {
                        Number binValue;
                        // Any Throwable from getResult or the cast is rethrown as an Error with
                        // this message. That includes the Error getResult raises for a missing
                        // aggregator and a ClassCastException for a non-Number result.
                        try {
                            binValue = (Number)_bins[binIndex].getResult(arrayIndex);
                        } catch (Throwable e) {
                            throw new Error("failed to convert result, returned by aggregator, to a byte value");
                        }
                        if (binValue != null) {
                            // Narrowing follows Number.byteValue: a Double result of 300.0 goes
                            // through int 300 and is stored as 44, so out-of-range results wrap
                            // instead of failing.
                            dataArray.setValue(index, binValue.byteValue());
                        } else {
                            if (nullMask == null) {
                                nullMask = new NullMask(new Dimensions(outputDims));
                            }
                            // A null result from an existing bin is masked the same way as an
                            // empty slot.
                            nullMask.setNull(index, true);
                        }
                    } else {
                        // A bin slot that is still null from initBins becomes a null entry rather
                        // than an error.
                        if (nullMask == null) {
                            nullMask = new NullMask(new Dimensions(outputDims));
                        }
                        nullMask.setNull(index, true);
                    }
                }
            } else if (outputType == short.class) {
                // Same per-bin scheme as the byte branch, narrowing with shortValue, so 40000.0 is
                // stored as -25536.
                ArrayShort dataArray = new ArrayShort(new Dimensions(outputDims));
                outputArray = dataArray;
                for (int index = 0; index < numOutputValues; index++) {
                    int binIndex;
		    if (binList == null) {
			binIndex = index;
		    } else {
			binIndex = binList.getValue(index);
		    }
                    if (_bins[binIndex] != null) {
                        Number binValue;
                        try {
                            binValue = (Number)_bins[binIndex].getResult(arrayIndex);
                        } catch (Throwable e) {
                            throw new Error("failed to convert result, returned by aggregator, to a short value");
                        }
                        if (binValue != null) {
			    dataArray.setValue(index, binValue.shortValue());
                        } else {
                            if (nullMask == null) {
                                nullMask = new NullMask(new Dimensions(outputDims));
                            }
                            nullMask.setNull(index, true);
                        }
                    } else {
                        if (nullMask == null) {
                            nullMask = new NullMask(new Dimensions(outputDims));
                        }
                        nullMask.setNull(index, true);
                    }
                }
            } else if (outputType == int.class) {
                // Same scheme, using intValue, which truncates toward zero: 2.9 becomes 2 and -2.9
                // becomes -2.
                ArrayInt dataArray = new ArrayInt(new Dimensions(outputDims));
                outputArray = dataArray;
                for (int index = 0; index < numOutputValues; index++) {
                    int binIndex;
		    if (binList == null) {
			binIndex = index;
		    } else {
			binIndex = binList.getValue(index);
		    }
                    if (_bins[binIndex] != null) {
                        Number binValue;
                        try {
                            binValue = (Number)_bins[binIndex].getResult(arrayIndex);
                        } catch (Throwable e) {
                            throw new Error("failed to convert result, returned by aggregator, to a int value");
                        }
                        if (binValue != null) {
			    dataArray.setValue(index, binValue.intValue());
                        } else {
                            if (nullMask == null) {
                                nullMask = new NullMask(new Dimensions(outputDims));
                            }
                            nullMask.setNull(index, true);
                        }
                    } else {
                        if (nullMask == null) {
                            nullMask = new NullMask(new Dimensions(outputDims));
                        }
                        nullMask.setNull(index, true);
                    }
                }
            } else if (outputType == long.class) {
                // Same scheme, using longValue; a Double beyond the long range clamps to
                // Long.MAX_VALUE or Long.MIN_VALUE instead of wrapping.
                ArrayLong dataArray = new ArrayLong(new Dimensions(outputDims));
                outputArray = dataArray;
                for (int index = 0; index < numOutputValues; index++) {
                    int binIndex;
		    if (binList == null) {
			binIndex = index;
		    } else {
			binIndex = binList.getValue(index);
		    }
                    if (_bins[binIndex] != null) {
                        Number binValue;
                        try {
                            binValue = (Number)_bins[binIndex].getResult(arrayIndex);
                        } catch (Throwable e) {
                            throw new Error("failed to convert result, returned by aggregator, to a int value");
                        }
                        if (binValue != null) {
			    dataArray.setValue(index, binValue.longValue());
                        } else {
                            if (nullMask == null) {
                                nullMask = new NullMask(new Dimensions(outputDims));
                            }
                            nullMask.setNull(index, true);
                        }
                    } else {
                        if (nullMask == null) {
                            nullMask = new NullMask(new Dimensions(outputDims));
                        }
                        nullMask.setNull(index, true);
                    }
                }
            } else if (outputType == float.class) {
                // Same scheme, using floatValue, so a Double of 0.1 is stored as the nearest float
                // value.
                ArrayFloat dataArray = new ArrayFloat(new Dimensions(outputDims));
                outputArray = dataArray;
                for (int index = 0; index < numOutputValues; index++) {
                    int binIndex;
		    if (binList == null) {
			binIndex = index;
		    } else {
			binIndex = binList.getValue(index);
		    }
                    if (_bins[binIndex] != null) {
                        Number binValue;
                        try {
                            binValue = (Number)_bins[binIndex].getResult(arrayIndex);
                        } catch (Throwable e) {
                            throw new Error("failed to convert result, returned by aggregator, to a float value");
                        }
                        if (binValue != null) {
			    dataArray.setValue(index, binValue.floatValue());
                        } else {
                            if (nullMask == null) {
                                nullMask = new NullMask(new Dimensions(outputDims));
                            }
                            nullMask.setNull(index, true);
                        }
                    } else {
                        if (nullMask == null) {
                            nullMask = new NullMask(new Dimensions(outputDims));
                        }
                        nullMask.setNull(index, true);
                    }
                }
            } else if (outputType == double.class) {
                // Same scheme, using doubleValue; a Double result passes through unchanged.
                ArrayDouble dataArray = new ArrayDouble(new Dimensions(outputDims));
                outputArray = dataArray;
                for (int index = 0; index < numOutputValues; index++) {
                    int binIndex;
		    if (binList == null) {
			binIndex = index;
		    } else {
			binIndex = binList.getValue(index);
		    }
                    if (_bins[binIndex] != null) {
                        Number binValue;
                        try {
                            binValue = (Number)_bins[binIndex].getResult(arrayIndex);
                        } catch (Throwable e) {
                            throw new Error("failed to convert result, returned by aggregator, to a double value");
                        }
                        if (binValue != null) {
			    dataArray.setValue(index, binValue.doubleValue());
                        } else {
                            if (nullMask == null) {
                                nullMask = new NullMask(new Dimensions(outputDims));
                            }
                            nullMask.setNull(index, true);
                        }
                    } else {
                        if (nullMask == null) {
                            nullMask = new NullMask(new Dimensions(outputDims));
                        }
                        nullMask.setNull(index, true);
                    }
                }
            } else if (outputType == (bigDecimalClass == null ? (bigDecimalClass = classForName("java.math.BigDecimal")) : bigDecimalClass)) {
                // A BigDecimal result is rebuilt from its double value, so an exact decimal 0.1 is
                // stored as 0.1000000000000000055511151231257827021181583404541015625. A null
                // result fails in doubleValue and is rethrown as an Error rather than masked. The
                // BigDecimal class used in the comparison is looked up by name once and cached.
                ArrayBigDecimal dataArray = new ArrayBigDecimal(new Dimensions(outputDims));
                outputArray = dataArray;
                for (int index = 0; index < numOutputValues; index++) {
                    int binIndex;
		    if (binList == null) {
			binIndex = index;
		    } else {
			binIndex = binList.getValue(index);
		    }
                    if (_bins[binIndex] != null) {
                        BigDecimal binValue;
                        try {
                            Object resultsObj = _bins[binIndex].getResult(arrayIndex);
                            binValue = new BigDecimal(((Number)resultsObj).doubleValue());
                        } catch (Throwable e) {
                            throw new Error("failed to convert result, returned by aggregator, to a BigDecimal value");
                        }
                        if (binValue != null) {
			    dataArray.setValue(index, binValue);
                        } else {
                            if (nullMask == null) {
                                nullMask = new NullMask(new Dimensions(outputDims));
                            }
                            nullMask.setNull(index, true);
                        }
                    } else {
                        if (nullMask == null) {
                            nullMask = new NullMask(new Dimensions(outputDims));
                        }
                        nullMask.setNull(index, true);
                    }
                }
            } else if (outputType == (stringClass == null ? (stringClass = classForName("java.lang.String")) : stringClass)) {
                // A result that is not a String fails the cast and ends in the Error below.
                ArrayString dataArray = new ArrayString(new Dimensions(outputDims));
                outputArray = dataArray;
                for (int index = 0; index < numOutputValues; index++) {
                    int binIndex;
		    if (binList == null) {
			binIndex = index;
		    } else {
			binIndex = binList.getValue(index);
		    }
                    if (_bins[binIndex] != null) {
                        String binValue;
			String resultValue;
                        try {
                            resultValue = (String)_bins[binIndex].getResult(arrayIndex);
			    // copying the result also reports a null result as a conversion error
                            binValue = new String(resultValue);
                        } catch (Throwable e) {
                            throw new Error("failed to convert result, returned by aggregator, to a String value");
                        }
                        if (binValue != null) {
			    dataArray.setValue(index, binValue);
                        } else {
                            if (nullMask == null) {
                                nullMask = new NullMask(new Dimensions(outputDims));
                            }
                            nullMask.setNull(index, true);
                        }
                    } else {
                        if (nullMask == null) {
                            nullMask = new NullMask(new Dimensions(outputDims));
                        }
                        nullMask.setNull(index, true);
                    }
                }
            } else if (outputType == (colorClass == null ? (colorClass = classForName("java.awt.Color")) : colorClass)) {
                // The single-int Color constructor sets alpha to 255, so a translucent result is
                // stored as opaque. A null result throws in getRGB and becomes an Error.
                ArrayColor dataArray = new ArrayColor(new Dimensions(outputDims));
                outputArray = dataArray;
                for (int index = 0; index < numOutputValues; index++) {
                    int binIndex;
		    if (binList == null) {
			binIndex = index;
		    } else {
			binIndex = binList.getValue(index);
		    }
                    if (_bins[binIndex] != null) {
                        Color binValue;
			Color resultValue;
                        try {
                            resultValue = (Color)_bins[binIndex].getResult(arrayIndex);
                            binValue = new Color(resultValue.getRGB());
                        } catch (Throwable e) {
                            throw new Error("failed to convert result, returned by aggregator, to a Color value");
                        }
                        if (binValue != null) {
			    dataArray.setValue(index, binValue);
                        } else {
                            if (nullMask == null) {
                                nullMask = new NullMask(new Dimensions(outputDims));
                            }
                            nullMask.setNull(index, true);
                        }
                    } else {
                        if (nullMask == null) {
                            nullMask = new NullMask(new Dimensions(outputDims));
                        }
                        nullMask.setNull(index, true);
                    }
                }
            } else if (outputType == (pointFloat2Class == null ? (pointFloat2Class = classForName("com.zalnono.openviz2.fw.PointFloat2")) : pointFloat2Class)) {
                // Each result is cast and passed to a new PointFloat2; a result of any other type
                // fails the cast and ends in the Error below.
                ArrayPointFloat2 dataArray = new ArrayPointFloat2(new Dimensions(outputDims));
                outputArray = dataArray;
                for (int index = 0; index < numOutputValues; index++) {
                    int binIndex;
		    if (binList == null) {
			binIndex = index;
		    } else {
			binIndex = binList.getValue(index);
		    }
                    if (_bins[binIndex] != null) {
                        PointFloat2 binValue;
			PointFloat2 resultValue;
                        try {
                            resultValue = (PointFloat2)_bins[binIndex].getResult(arrayIndex);
                            binValue = new PointFloat2(resultValue);
                        } catch (Throwable e) {
                            throw new Error("failed to convert result, returned by aggregator, to a PointFloat2 value");
                        }
                        if (binValue != null) {
			    dataArray.setValue(index, binValue);
                        } else {
                            if (nullMask == null) {
                                nullMask = new NullMask(new Dimensions(outputDims));
                            }
                            nullMask.setNull(index, true);
                        }
                    } else {
                        if (nullMask == null) {
                            nullMask = new NullMask(new Dimensions(outputDims));
                        }
                        nullMask.setNull(index, true);
                    }
                }
            } else if (outputType == (pointFloat3Class == null ? (pointFloat3Class = classForName("com.zalnono.openviz2.fw.PointFloat3")) : pointFloat3Class)) {
                // Same handling as the PointFloat2 branch, for three-component points.
                ArrayPointFloat3 dataArray = new ArrayPointFloat3(new Dimensions(outputDims));
                outputArray = dataArray;
                for (int index = 0; index < numOutputValues; index++) {
                    int binIndex;
		    if (binList == null) {
			binIndex = index;
		    } else {
			binIndex = binList.getValue(index);
		    }
                    if (_bins[binIndex] != null) {
                        PointFloat3 binValue;
			PointFloat3 resultValue;
                        try {
                            resultValue = (PointFloat3)_bins[binIndex].getResult(arrayIndex);
                            binValue = new PointFloat3(resultValue);
                        } catch (Throwable e) {
                            throw new Error("failed to convert result, returned by aggregator, to a PointFloat3 value");
                        }
                        if (binValue != null) {
			    dataArray.setValue(index, binValue);
                        } else {
                            if (nullMask == null) {
                                nullMask = new NullMask(new Dimensions(outputDims));
                            }
                            nullMask.setNull(index, true);
                        }
                    } else {
                        if (nullMask == null) {
                            nullMask = new NullMask(new Dimensions(outputDims));
                        }
                        nullMask.setNull(index, true);
                    }
                }
            } else if (outputType == (dateClass == null ? (dateClass = classForName("java.util.Date")) : dateClass)) {
                // The only object branch that stores the result as returned, without building a
                // new object, so a null result is masked here instead of raising an Error.
                ArrayDate dataArray = new ArrayDate(new Dimensions(outputDims));
                outputArray = dataArray;
                for (int index = 0; index < numOutputValues; index++) {
                    int binIndex;
		    if (binList == null) {
			binIndex = index;
		    } else {
			binIndex = binList.getValue(index);
		    }
                    if (_bins[binIndex] != null) {
                        Date binValue;
                        try {
                            binValue = (Date)_bins[binIndex].getResult(arrayIndex);
                        } catch (Throwable e) {
                            throw new Error("failed to convert result, returned by aggregator, to a Date value");
                        }
                        if (binValue != null) {
			    dataArray.setValue(index, binValue);
                        } else {
                            if (nullMask == null) {
                                nullMask = new NullMask(new Dimensions(outputDims));
                            }
                            nullMask.setNull(index, true);
                        }
                    } else {
                        if (nullMask == null) {
                            nullMask = new NullMask(new Dimensions(outputDims));
                        }
                        nullMask.setNull(index, true);
                    }
                }
            } else {
                // Reached for every other type, including wrapper classes such as Integer, because
                // numbers are matched only against primitive classes.
                throw new Error("unknown output bin value type returned by aggregator");
            }


            // Wraps the typed array together with its mask and stores it on the factory, where
            // transferDataArrays later collects it.
            DataArray binDataArray = new DataArray(outputArray);
            binDataArray.setNullMask(nullMask);
            factory.setOutputDataArray(binDataArray);
        }
        // Runs only after every factory has its output; a second call needs a new initBins first.
        clearBinArray();
    }



    /**
     * Places each factory's output in the caller's array at that factory's output array index,
     * then clears the factory's reference. The array must be long enough for every index, and when
     * two factories share an index, the later one in the vector wins.
     */
    public void transferDataArrays(DataArray[] outputDataArrays) {
        Enumeration factoryEnum = _aggregatorFactories.elements();
        while (factoryEnum.hasMoreElements()) {
            AggregatorFactory factory = (AggregatorFactory)factoryEnum.nextElement();
            int index = factory.getOutputArrayIndex();
            outputDataArrays[index] = factory.getOutputDataArray();
	    factory.setOutputDataArray(null);
        }
    }



    /**
     * Returns the live vector, not a copy, so additions made through it change which aggregators
     * later bins create.
     */
    public Vector getAggregatorFactories() { return _aggregatorFactories; }
    protected Vector _aggregatorFactories;

    /**
     * Maps each numeric wrapper class to its primitive class, for example java.lang.Integer to
     * int, and returns any other class unchanged. The wrapper classes are looked up by name once
     * and then cached.
     */
    private static Class toPrimitive(Class c) {
	if (c == (byteClass == null ? (byteClass = classForName("java.lang.Byte")) : byteClass)) {
	    return byte.class;
	} else if (c == (shortClass == null ? (shortClass = classForName("java.lang.Short")) : shortClass)) {
	    return short.class;
	} else if (c == (integerClass == null ? (integerClass = classForName("java.lang.Integer")) : integerClass)) {
	    return int.class;
	} else if (c == (longClass == null ? (longClass = classForName("java.lang.Long")) : longClass)) {
	    return long.class;
	} else if (c == (floatClass == null ? (floatClass = classForName("java.lang.Float")) : floatClass)) {
	    return float.class;
	} else if (c == (doubleClass == null ? (doubleClass = classForName("java.lang.Double")) : doubleClass)) {
	    return double.class;
	} else {
	    return c;
	}
    }

    /**
     * Loads a class by name and turns ClassNotFoundException into NoClassDefFoundError, so the
     * lazy lookups need no checked-exception handling.
     */
    static Class classForName(String className) {
        try {
            return Class.forName(className);
        } catch (ClassNotFoundException e) {
	    throw new NoClassDefFoundError(e.getMessage());
        }
    }

    /**
     * Base for one bin: it keeps one aggregator per factory, keyed by boxed output array index,
     * and subclasses add the binning and the flushing.
     */
    abstract class Bin {

	protected Hashtable _aggregators;
	
	/**
	 * Creates a fresh aggregator from every factory. If two factories share an output array index,
	 * only the later one's aggregator stays in the table.
	 */
	public Bin(Vector aggregatorFactories) {
	    _aggregators = new Hashtable();
	    Enumeration factoryEnum = aggregatorFactories.elements();
	    while (factoryEnum.hasMoreElements()) {
		AggregatorFactory factory = (AggregatorFactory)factoryEnum.nextElement();
		int outputArrayIndex = factory.getOutputArrayIndex();
		AggregatorFactory.Aggregator aggregator = factory.createAggregator();
		_aggregators.put(new Integer(outputArrayIndex), aggregator);
	    }
	}
	
	/**
	 * Looks up the aggregator by output array index and returns its result. An index with no
	 * aggregator raises an Error, which createDataArrays rewraps with its own conversion message.
	 */
	public Object getResult(int outputArrayIndex) {
	    AggregatorFactory.Aggregator aggregator = (AggregatorFactory.Aggregator)_aggregators.get(new Integer(outputArrayIndex));
	    if (aggregator == null) {
		throw new Error("failed to find aggregator for given output data array index");
	    }
	    return aggregator.getResult();
	}

	/**
	 * Does nothing by default; FieldIndexBin overrides it to end aggregation.
	 */
	public void flushBin() {
	}
    }
    /**
     * Class objects filled on first use by the lazy lookups above; each starts as null.
     */
    static Class bigDecimalClass;
    static Class stringClass;
    static Class colorClass;
    static Class pointFloat2Class;
    static Class pointFloat3Class;
    static Class dateClass;
    static Class byteClass;
    static Class shortClass;
    static Class integerClass;
    static Class longClass;
    static Class floatClass;
    static Class doubleClass;
};
