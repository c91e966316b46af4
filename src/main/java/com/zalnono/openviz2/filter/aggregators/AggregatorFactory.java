package com.zalnono.openviz2.filter.aggregators;

import com.zalnono.openviz2.filter.NodeDataSetupEnum;
import com.zalnono.openviz2.fw.field.DataArray;
import com.zalnono.openviz2.fw.field.IDataArrayCollection;

/**
 * AggregatorFactory is the factory which actually creates the Aggregator objects.
 * The method createAggregatorFactory provides access to these factories.
 */

public abstract class AggregatorFactory 
{

/**
 * Factory types:
 * 1 = nodeDataFactory - the factory generates Aggregator objects
					which bin arrays of node data
 * 2 = fieldIndexFactory - the factory generates Aggregator objects
					which bin values from single input fields and put
					their results into a *different* output field
 * 3 = axisFactory - the factory generates Aggregator objects
					which bin field axis values
*/
public static int nodeDataFactory = 1;
public static int fieldIndexFactory = 2;
public static int axisFactory = 3;

/**
 * Nothing in this class sets _outputType or _outputDataArray to anything but null. Both getters
 * return null until a subclass or setOutputDataArray assigns them.
 */
protected int  _outputArrayIndex;
protected Object _parameter;
protected DataArray _outputDataArray;
protected Class _outputType;

/**
 * Aggregator types returned by Aggregator.getAggregatorType().
 */
public static int oneShotAggregator = 1;
public static int sortedAggregator = 2;
public static int fieldIndexAggregator = 3;


/**
 * Returns one of nodeDataFactory, fieldIndexFactory or axisFactory.
 */
public abstract int getFactoryType();

/**
 * Starts the binning process.
 */
public abstract void startBinning(Class dataClass, int numBins);

/**
 * Ends the binning process. Result is ready to be obtained.
 */
public abstract void endBinning();

/**
 * Constructor specifying the array index of the outputted data and a parameter, if any
 */
public AggregatorFactory(int outputIndex, Object parameter)
	{
	super();
	_outputArrayIndex = outputIndex;
	// Stored as given, including null. Its meaning belongs to the concrete factory.
	_parameter = parameter;
	_outputDataArray = null;
	_outputType = null;
	}

/**
 * Returns the array index of the outputted data.
 */
public int getOutputArrayIndex()
	{
	return _outputArrayIndex;
	}

/**
 * Returns the type of data being outputted.
 */
public Class getOutputType()
	{
	return _outputType;
	}

/**
 * Returns a reference to the ouput data array.
 */
public DataArray getOutputDataArray()
	{
	return _outputDataArray;
	}

/**
 * Sets the reference to the output data array.
 */
public void setOutputDataArray(DataArray dataArray)
	{
	// Only the reference is kept, so the caller and this factory share the same array.
	_outputDataArray = dataArray;
	}

/**
 * Returns an AggregatorFactory corresponding to the NodeDataSetupEnum dataSetup.
 * Note: this is a static method which returns null if the data setup is not recognized.
 */
public static AggregatorFactory createAggregatorFactory(NodeDataSetupEnum dataSetup,
															int dataIndex, int outputIndex,
															Object parameter)
	{
	// Setups are matched by identity against the enum constants. Each match passes dataIndex
	// straight to the concrete factory, e.g. MEAN gives a MeanAggregatorFactory. A null or
	// unlisted setup returns null, and callers must check for it.
	if (dataSetup == NodeDataSetupEnum.SUM)
		{
		return new SumAggregatorFactory(dataIndex, outputIndex, parameter);
		}
	else if (dataSetup == NodeDataSetupEnum.MEAN)
		{
		return new MeanAggregatorFactory(dataIndex, outputIndex, parameter);
		}
	else if (dataSetup == NodeDataSetupEnum.MINIMUM)
		{
		return new MinAggregatorFactory(dataIndex, outputIndex, parameter);
		}
	else if (dataSetup == NodeDataSetupEnum.MAXIMUM)
		{
		return new MaxAggregatorFactory(dataIndex, outputIndex, parameter);
		}
	else if (dataSetup == NodeDataSetupEnum.MEDIAN)
		{
		return new MedianAggregatorFactory(dataIndex, outputIndex, parameter);
		}
	else if (dataSetup == NodeDataSetupEnum.COUNT)
		{
		return new CountAggregatorFactory(dataIndex, outputIndex, parameter);
		}
	else if (dataSetup == NodeDataSetupEnum.FIRST)
		{
		return new FirstAggregatorFactory(dataIndex, outputIndex, parameter);
		}
	else if (dataSetup == NodeDataSetupEnum.LAST)
		{
		return new LastAggregatorFactory(dataIndex, outputIndex, parameter);
		}
	else if (dataSetup == NodeDataSetupEnum.STANDARD_DEVIATION)
		{
		return new StandardDeviationAggregatorFactory(dataIndex, outputIndex, parameter);
		}
	else if (dataSetup == NodeDataSetupEnum.PERCENTILE)
		{
		return new PercentileAggregatorFactory(dataIndex, outputIndex, parameter);
		}
	else if (dataSetup == NodeDataSetupEnum.MEAN_PLUS_N_STDDEV)
		{
		return new MeanPlusNStdDevAggregatorFactory(dataIndex, outputIndex, parameter);
		}
	else if (dataSetup == NodeDataSetupEnum.MEDIAN_PLUS_N_STDDEV)
		{
		return new MedianPlusNStdDevAggregatorFactory(dataIndex, outputIndex, parameter);
		}
	else if (dataSetup == NodeDataSetupEnum.CONFIDENCE_LIMIT)
		{
		return new ConfidenceLimitAggregatorFactory(dataIndex, outputIndex, parameter);
		}
	else if (dataSetup == NodeDataSetupEnum.HISTOGRAM)
		{
		return new HistogramAggregatorFactory(dataIndex, outputIndex, parameter);
		}
	else if (dataSetup == NodeDataSetupEnum.USER_DEFINED)
		{
		return new UserDefinedAggregatorFactory(dataIndex, outputIndex, parameter);
		}
	else
		{
		return null;
		}
	}

/**
 * Creates an aggregator.
 */
public abstract Aggregator createAggregator();

/** 
 * Returns the primitive equivalent of a class if one is available.
 * For example, the class:  java.lang.Float will be converted to the primitive float.
 * If not readily available the class will be left unchanged.
 */
protected static Class convertToPrimitiveType(Class classToConvert)
	{
	Class newClass;
	// Each wrapper Class is looked up once and cached in the static fields below. For example,
	// Float maps to float, while String, Boolean and Character come back unchanged.
	if (classToConvert == (byteClass != null ? byteClass : (byteClass = classForName("java.lang.Byte"))))
		{
		newClass = byte.class;
		}
	else if (classToConvert == (shortClass != null ? shortClass : (shortClass = classForName("java.lang.Short"))))
		{
		newClass = short.class;
		}
	else if (classToConvert == (integerClass != null ? integerClass : (integerClass = classForName("java.lang.Integer"))))
		{
		newClass = int.class;
		}
	else if (classToConvert == (longClass != null ? longClass : (longClass = classForName("java.lang.Long"))))
		{
		newClass = long.class;
		}
	else if (classToConvert == (floatClass != null ? floatClass : (floatClass = classForName("java.lang.Float"))))
		{
		newClass = float.class;
		}
	else if (classToConvert == (doubleClass != null ? doubleClass : (doubleClass = classForName("java.lang.Double"))))
		{
		newClass = double.class;
		}
	else
		{
		newClass = classToConvert;
		}
		
	return newClass;
	}


/**
 * Returns true if this value is empty.
 */
protected static boolean isValueEmpty(Object value)
	{
	// Only null counts as empty.
	return (value == null);
	}

/**
 * Returns true if this value is a double.
 */
protected static boolean isValueDouble(Object value)
	{
	// Any Number passes, so Integer and Long values count as doubles here too.
	return (value instanceof Number);
	}

/**
 * Returns true if this value is a boolean.
 */
protected static boolean isValueBoolean(Object value)
	{
	return (value instanceof Boolean);
	}


/**
 * Aggregator is the object used for binning.
 */
public static abstract class Aggregator
	{
	/**
	 * Returns the type of Aggregator
	 */
	public abstract int getAggregatorType();

	/**
	 * Returns the result of the binning.
	 */
	public abstract Object getResult();
	}

/**
 * OneShotAggregator - The simplest type of Aggregator, it simply bins 
 * one value at a time and can return the result.
 */
public static abstract class OneShotAggregator extends Aggregator
	{
	/**
	 * The binning hooks have empty defaults. A subclass overrides only the ones it needs.
	 */
	public int getAggregatorType()
		{
		return oneShotAggregator;
		}

	/**
	 * First time function.
	 */
	public void binFirstValue(Object newValue)
		{
		}

	/**
	 * Bins the value.
	 */
	public void binValue(Object value)
		{
		}

	/**
	 * Set the null count.
	 */
	public void putNullCount(int nullCount)
		{
		}
	}

/**
 * SortedAggregator - An aggregator which requires values to be put in
 * sorted order before binning.
 */
public static abstract class SortedAggregator extends Aggregator
	{
	public int getAggregatorType()
		{
		return sortedAggregator;
		}

	/** 
	 * Binning member function.
	 */
	public abstract void binValues(int numBins, Object[] results);
	}


/**
 * FieldIndexAggregator - An aggregator which bins values from
 * one field into values to another field based on the index position.
 */
public static abstract class FieldIndexAggregator extends Aggregator
	{
	/**
	 * The three hooks default to no-ops.
	 */
	public int getAggregatorType()
		{
		return fieldIndexAggregator;
		}

	/** 
	 * Binning member function.
	 */
	public void binFieldIndex(int inputIndex)
		{
		// do nothing
		}

	/** 
	 * Init function.
	 */
	public void initAggregation(int numBins, IDataArrayCollection collection)
		{
		// do nothing
		}

	/** 
	 * Ends the aggregation
	 */
	public void endAggregation()
		{
		// do nothing
		}
	}


/**
 * Loads the class with the given name.
 */
static private Class classForName(String name) {
	// Used inside static field expressions, where a checked exception cannot be thrown.
	try {
		return Class.forName(name);
		} 
	catch (ClassNotFoundException e) {
		throw new NoClassDefFoundError(e.getMessage());
		}
	}
static Class byteClass;
static Class shortClass;
static Class integerClass;
static Class longClass;
static Class floatClass;
static Class doubleClass;

}
