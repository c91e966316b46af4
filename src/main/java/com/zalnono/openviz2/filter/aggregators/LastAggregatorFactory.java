/*
 * Builds aggregators that report the last value binned into a bin, unchanged, so startBinning sets
 * the output type to the input type it receives. Any non-empty parameter is rejected with an
 * Error.
 */
package com.zalnono.openviz2.filter.aggregators;

class LastAggregatorFactory extends AggregatorFactory {
    public LastAggregatorFactory(int fieldIndex, int arrayIndex, Object parameter) {
	super(arrayIndex, parameter);
	if (!isValueEmpty(parameter))
	    throw new Error("invalid parameter specified for Last aggregator");
    }

    public int getFactoryType() {
	return nodeDataFactory; 
    }

    public void startBinning(Class inputType, int fieldIndex) {
	_outputType = inputType;
    }

    public void endBinning() {}

    public AggregatorFactory.Aggregator createAggregator() {
	return new LastAggregator();
    }

    private class LastAggregator extends OneShotAggregator {
	public LastAggregator() {
	    hasValue = false;
	}

	public void binFirstValue(Object valueObj) {
	    hasValue = true;
	    value = valueObj;
	}

	/**
	 * Each later value overwrites the stored one, so after values 4, 9, 2 the result is 2.
	 */
	public void binValue(Object valueObj) {
	    value = valueObj;
	}
	    
	public Object getResult() {
	    if (hasValue) {
		return value;
	    }
	    else return null;
	}

	private Object value;
	private boolean hasValue;
    }
    
}
