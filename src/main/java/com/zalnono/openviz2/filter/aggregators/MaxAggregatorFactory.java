/*
 * Builds aggregators that report the largest value in a bin by keeping one of the input objects
 * rather than computing a new one. startBinning accepts the six primitive numeric types plus Date,
 * BigDecimal and String, sets the output type equal to the input type, and raises an Error for
 * anything else. The aggregator reuses MinAggregator's stored value, runtime class and getResult,
 * and overrides only binValue, where a later value replaces the current one only when it is
 * strictly larger.
 */
package com.zalnono.openviz2.filter.aggregators;

import java.math.BigDecimal;
import java.util.Date;

class MaxAggregatorFactory extends AggregatorFactory {
    public MaxAggregatorFactory(int fieldIndex, int arrayIndex, Object parameter) {
	super(arrayIndex, parameter);
	if (!isValueEmpty(parameter)) {
	    throw new Error("invalid parameter specified for Max aggregator");
	}
    }

    public int getFactoryType() {
	return nodeDataFactory; 
    }

    public void startBinning(Class inputType, int fieldIndex) {
	// The max aggregator supports a variety of input types, but
	// the output type will be the same as the input type,
	// because we never actually compute the max value, just
	// pass through one of the input objects.
	if (inputType == Byte.TYPE) {
	    _outputType = Byte.TYPE;
	}
	else if (inputType == Short.TYPE) {
	    _outputType = Short.TYPE;
	}
	else if (inputType == Integer.TYPE) {
	    _outputType = Integer.TYPE;
	}
	else if (inputType == Long.TYPE) {
	    _outputType = Long.TYPE;
	}
	else if (inputType == Float.TYPE) {
	    _outputType = Float.TYPE;
	}
	else if (inputType == Double.TYPE) {
	    _outputType = Double.TYPE;
	}
	else if (inputType == Date.class) {
	    _outputType = Date.class;
	}
	else if (inputType == BigDecimal.class) {
	    _outputType = BigDecimal.class;
	}
	else if (inputType == String.class) {
	    _outputType = String.class;
	}
	else {
	    // Any other type, such as Character.TYPE or Boolean.TYPE, is rejected here.
	    throw new Error(
		    "invalid type \"" 
		    + inputType.toString() 
		    + "\" passed to Max aggregator");
	}
    }
    
    public void endBinning() {}

    public AggregatorFactory.Aggregator createAggregator() {
	return new MaxAggregator();
    }

    private class MaxAggregator extends MinAggregatorFactory.MinAggregator {
	public void binValue(Object valueObj) {   
	    // Dispatch uses the boxed class captured from the first value, such as Integer.class, not
	    // the primitive Class given to startBinning; for a class not listed the call does nothing
	    // and the first value stays.
	    if (_type == Byte.class) {
		if (((Byte) _value).byteValue() < ((Byte) valueObj).byteValue()) {
		    _value = valueObj;
		}
	    }
	    else if (_type == Short.class) {
		if (((Short) _value).shortValue() < ((Short) valueObj).shortValue()) {
		    _value = valueObj;
		}
	    }
	    else if (_type == Integer.class) {
		if (((Integer) _value).intValue() < ((Integer) valueObj).intValue()) {
		    _value = valueObj;
		}
	    }
	    else if (_type == Long.class) {
		if (((Long) _value).longValue() < ((Long) valueObj).longValue()) {
		    _value = valueObj;
		}
	    }
	    else if (_type == Float.class) {
		if (((Float) _value).floatValue() < ((Float) valueObj).floatValue()) {
		    _value = valueObj;
		}
	    }
	    else if (_type == Double.class) {
		// Strict less-than keeps the earliest of equal maxima, and any comparison with NaN is
		// false, so a NaN never replaces the current value and a NaN first value is never
		// replaced.
		if (((Double) _value).doubleValue() < ((Double) valueObj).doubleValue()) {
		    _value = valueObj;
		}
	    }
	    else if (_type == Date.class) {
		if (((Date) _value).before((Date) valueObj)) {
		    _value = valueObj;
		}
	    }
	    else if (_type == BigDecimal.class) {
		if (((BigDecimal) _value).compareTo((BigDecimal) valueObj) < 0) {
		    _value = valueObj;
		}
	    }
	    else if (_type == String.class) {
		// Strings compare by UTF-16 code unit, so "b" beats "apple" and "apple" beats "Zebra".
		if (((String) _value).compareTo((String) valueObj) < 0) {
		    _value = valueObj;
		}
	    }
	    
	}
    }
    
}
