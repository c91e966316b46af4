/*
 * Builds aggregators that average the values in a bin, reusing SumAggregator's running state and
 * replacing only getResult. startBinning maps the six primitive numeric types to a double output,
 * and BigDecimal and Date to themselves; createAggregator passes that output type to each
 * aggregator, so it has to run after startBinning.
 */
package com.zalnono.openviz2.filter.aggregators;

import java.math.BigDecimal;
import java.util.Date;

class MeanAggregatorFactory extends AggregatorFactory {
    public MeanAggregatorFactory(int fieldIndex, int arrayIndex, Object parameter) {
	super(arrayIndex, parameter);
	if (!isValueEmpty(parameter))
	    throw new Error("invalid parameter specified for Mean aggregator");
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
	else if (inputType == Date.class)
	{
		_outputType = Date.class;
	}
	else {
	    throw new Error(
		"invalid type \"" 
		+ inputType.toString() 
		+ "\" passed to Mean aggregator");
	}
    }

    public void endBinning() {}

    public AggregatorFactory.Aggregator createAggregator() {
	return new MeanAggregator(_outputType);
    }

    private class MeanAggregator extends SumAggregatorFactory.SumAggregator {
	public MeanAggregator(Class t) {
	    super(t);
	}

	public Object getResult() {
	    // An empty bin yields null instead of asking for a mean over a zero count.
	    if (_count == 0)
	        return null;
	    else
		return _impl.getMean(_count);
	}
    }
}
