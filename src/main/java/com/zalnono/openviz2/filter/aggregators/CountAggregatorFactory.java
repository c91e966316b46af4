/*
 * Counts how many values land in each bin and reports the count as a Double. The output type is
 * always double, and only an empty parameter is accepted.
 */
package com.zalnono.openviz2.filter.aggregators;

class CountAggregatorFactory extends AggregatorFactory {

public CountAggregatorFactory(int objectID, int outputArrayIndex, Object parameter) {
    super(outputArrayIndex, parameter);
    if (!isValueEmpty(parameter)) {
        throw new Error("invalid parameter specified for Count aggregator");
    }
    _outputType = double.class;
}

    public int getFactoryType() {
	return nodeDataFactory;
    }

    public void startBinning(Class valueType, int numBins) {
    }

    public void endBinning() {
    }

    public Aggregator createAggregator() {
	return new CountAggregator();
    }

// Nested classes

    private class CountAggregator extends OneShotAggregator {
	private int count;

	public CountAggregator() {
	    count = 0;
	}

	/**
	 * The first value and every later value each add one, so a bin given three values reports 3.0.
	 */
	public void binFirstValue(Object value) {
	    count++;
	}

	public void binValue(Object value) {
	    count++;
	}

	public Object getResult() {
	    return new Double((double) count);
	}

    }
}
