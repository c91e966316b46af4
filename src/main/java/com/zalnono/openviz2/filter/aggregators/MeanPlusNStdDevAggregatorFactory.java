/*
 * Builds aggregators that report a bin's mean plus a fixed multiple of its standard deviation,
 * reusing StandardDeviationAggregator's binning and its _mean and _result fields. The Double
 * parameter is the multiplier, kept on the factory and handed to each aggregator. Primitive
 * numeric inputs map to a double output and BigDecimal to BigDecimal; other types raise an Error.
 */
package com.zalnono.openviz2.filter.aggregators;

import java.math.BigDecimal;

class MeanPlusNStdDevAggregatorFactory extends AggregatorFactory {
    public MeanPlusNStdDevAggregatorFactory(int fieldIndex, int arrayIndex, Object parameter) {
	super(arrayIndex, parameter);
	if (!isValueDouble(parameter))
	    throw new Error("invalid parameter specified for MeanPlusNStdDevAggregator aggregator");
	// The cast is valid only because isValueDouble has just passed.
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
		+ "\" passed to MeanPlusNStdDev aggregator");
	}
    }

    public void endBinning() {}

    public AggregatorFactory.Aggregator createAggregator() {
	return new MeanPlusNStdDevAggregator(stdDevMultiplier);
    }

    private class MeanPlusNStdDevAggregator extends StandardDeviationAggregatorFactory.StandardDeviationAggregator {
	public MeanPlusNStdDevAggregator(double n) {
	    stdDevMultiplier = n;
	}

	public Object getResult() {
	    if (_hasResult)
		return new Double(_mean + stdDevMultiplier * ((Double) _result).doubleValue());
	    else
		return null;
	}

	private double stdDevMultiplier;
    }
    
    private double stdDevMultiplier;
}
