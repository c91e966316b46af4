/*
 * Builds aggregators that report the first value binned into a bin, unchanged, so startBinning
 * sets the output type to whatever input type it receives. The constructor rejects any non-empty
 * parameter with an Error.
 */
package com.zalnono.openviz2.filter.aggregators;

class FirstAggregatorFactory extends AggregatorFactory {
    public FirstAggregatorFactory(int fieldIndex, int arrayIndex, Object parameter) {
	super(arrayIndex, parameter);
	if (!isValueEmpty(parameter))
	    throw new Error("invalid parameter specified for First aggregator");
    }

    public int getFactoryType() {
	return nodeDataFactory; 
    }

    public void startBinning(Class inputType, int fieldIndex) {
	_outputType = inputType;
    }

    public void endBinning() {}

    public AggregatorFactory.Aggregator createAggregator() {
	return new FirstAggregator();
    }

    private class FirstAggregator extends OneShotAggregator {
	public FirstAggregator() {
	    hasValue = false;
	}

	public void binFirstValue(Object valueObj) {
	    hasValue = true;
	    value = valueObj;
	}

	public void binValue(Object valueObj) {
	    // only the first value is kept
	}
	    
	/**
	 * The hasValue flag, not a null check, decides the result, so nothing binned gives null and a
	 * binned null is also returned as null.
	 */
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
