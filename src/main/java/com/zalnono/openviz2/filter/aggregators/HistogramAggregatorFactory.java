/*
 * Builds aggregators that count how many field indexes are binned and report the count as a
 * Double, so the output type is fixed to double at construction whatever the input type. The
 * Boolean parameter chooses whether an empty bin yields null or 0.0.
 */
package com.zalnono.openviz2.filter.aggregators;

class HistogramAggregatorFactory extends AggregatorFactory {
    public HistogramAggregatorFactory(int fieldIndex, int arrayIndex, Object parameter) {
	super(arrayIndex, parameter);
	if (!isValueBoolean(parameter)) {
	    throw new Error("invalid parameter specified for Histogram aggregator");
	}
	_outputType = double.class;
    }

    public int getFactoryType() {
	return fieldIndexFactory; 
    }

    public void startBinning(Class inputType, int fieldIndex) {
    }

    public void endBinning() {}

    public AggregatorFactory.Aggregator createAggregator() {
	return new HistogramAggregator(_parameter);
    }

    private class HistogramAggregator extends FieldIndexAggregator {
	public HistogramAggregator(Object parameter) {
	    // The cast relies on the constructor having checked that the parameter is Boolean.
	    nullIfEmpty = ((Boolean) parameter).booleanValue();
	    count = 0;
	}

	public void binFieldIndex(int index) {
	    count += 1;
	}

	public Object getResult() {
	    // Example: with nullIfEmpty false and nothing binned the result is 0.0; after three
	    // binFieldIndex calls it is 3.0.
	    if ((count == 0) && nullIfEmpty) {
		return null;
	    }
	    else {
		return new Double(count);
	    }
	}

	private int count;
	private boolean nullIfEmpty;
    }
    
}
