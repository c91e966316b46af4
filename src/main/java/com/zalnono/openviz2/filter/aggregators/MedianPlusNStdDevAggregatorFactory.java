/*
 * Builds aggregators that report a bin's median plus a fixed multiple of its standard deviation.
 * Each aggregator extends StandardDeviationAggregator for the deviation and owns a
 * MedianAggregator of the output type, and binValues feeds the same value list to both, median
 * first. The Double parameter is the multiplier; primitive numeric inputs map to double and
 * BigDecimal to BigDecimal, and other types raise an Error.
 */
package com.zalnono.openviz2.filter.aggregators;

import java.math.BigDecimal;

class MedianPlusNStdDevAggregatorFactory extends AggregatorFactory {
    public MedianPlusNStdDevAggregatorFactory(int fieldIndex, int arrayIndex, Object parameter) {
	super(arrayIndex, parameter);
	if (!isValueDouble(parameter))
	    throw new Error("invalid parameter specified for MedianPlusNStdDevAggregator aggregator");
	stdDevMultiplier = ((Double) parameter).doubleValue();
    }

    public int getFactoryType() {
	return nodeDataFactory; 
    }

    public void startBinning(Class inputType, int fieldIndex) {
	if (inputType == Byte.TYPE ||
		inputType == Short.TYPE ||
		inputType == Integer.TYPE ||
		inputType == Long.TYPE ||
		inputType == Float.TYPE ||
		inputType == Double.TYPE)
	{
		_outputType = Double.TYPE;
	}
	else if (inputType == BigDecimal.class)
	{
		_outputType = BigDecimal.class;
	}
	else {
	    throw new Error(
		"invalid type \"" 
		+ inputType.toString() 
		+ "\" passed to MedianPlusNStdDev aggregator");
	}
    }

    public void endBinning() {}

    public AggregatorFactory.Aggregator createAggregator() {
	return new MedianPlusNStdDevAggregator(stdDevMultiplier, _outputType);
    }

    private class MedianPlusNStdDevAggregator extends StandardDeviationAggregatorFactory.StandardDeviationAggregator {
	public MedianPlusNStdDevAggregator(double n, Class type) {
	    stdDevMultiplier = n;
	    // The median helper takes the factory's output type, so the aggregator has to be created
	    // after startBinning sets it.
	    medianAggregator = new MedianAggregatorFactory.MedianAggregator(type);
	};
	
	public void binValues(int fieldIndex, Object[] valueObjList) {
	    medianAggregator.binValues(fieldIndex, valueObjList);
	    // Both parts must see every value list; skipping this call would leave the deviation out
	    // of step with the median.
	    super.binValues(fieldIndex, valueObjList);
	}

	public Object getResult() {
	    if (_hasResult) {
		Object medianObj = medianAggregator.getResult();
		// With double or BigDecimal types the median is null only when the last list was empty.
		// Example: median 4.0, deviation 2.0 and multiplier -1 give 2.0.
		if (medianObj != null) {
		    double valueDouble = 
			((Number)medianObj).doubleValue()
			+ stdDevMultiplier * ((Double) _result).doubleValue();
		    return new Double(valueDouble);
		}
		else {
		    return null;
		}
	    }
	    else
		return null;
	}

	private double stdDevMultiplier;
	private MedianAggregatorFactory.MedianAggregator medianAggregator;
    }
    
    private double stdDevMultiplier;
}
