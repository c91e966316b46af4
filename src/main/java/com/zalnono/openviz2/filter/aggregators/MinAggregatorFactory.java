/*
 * Builds aggregators that report the smallest value in a bin by keeping one of the input objects,
 * so the output type equals the input type. startBinning accepts the six primitive numeric types
 * plus Date, BigDecimal and String and raises an Error for anything else. MaxAggregatorFactory
 * extends MinAggregator, reusing its fields, binFirstValue and getResult and overriding only
 * binValue, so changes to those members affect both aggregators.
 */
package com.zalnono.openviz2.filter.aggregators;

import java.math.BigDecimal;
import java.util.Date;

class MinAggregatorFactory extends AggregatorFactory {
    public MinAggregatorFactory(int fieldIndex, int arrayIndex, Object parameter) {
	super(arrayIndex, parameter);
	if (!isValueEmpty(parameter)) {
	    throw new Error("invalid parameter specified for Min aggregator");
	}
    }

    public int getFactoryType() {
	return nodeDataFactory; 
    }

    public void startBinning(Class inputType, int fieldIndex) {
	// The min aggregator supports a variety of input types, but
	// the output type will be the same as the input type,
	// because we never actually compute the min value, just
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
	    throw new Error(
		    "invalid type \"" 
		    + inputType.toString() 
		    + "\" passed to Min aggregator");
	}
    }
    
    public void endBinning() {}

    public AggregatorFactory.Aggregator createAggregator() {
	return new MinAggregator();
    }

    static class MinAggregator extends OneShotAggregator {
	public MinAggregator() {
	    _value = null;
	}
    
	public void binFirstValue(Object valueObj) {
	    _hasValue = true;
	    _value = valueObj;
	    // The runtime class, a boxed type such as Integer rather than Integer.TYPE, drives every
	    // later comparison; a null first value throws NullPointerException here.
	    _type = _value.getClass();
	}

	/**
	 * Each later value must have the first value's class or the cast throws ClassCastException;
	 * classes not listed are ignored and the current value stays.
	 */
	public void binValue(Object valueObj) {
	    if (_type == Byte.class) {
		if (((Byte) _value).byteValue() > ((Byte) valueObj).byteValue()) {
		    _value = valueObj;
		}
	    }
	    else if (_type == Short.class) {
		if (((Short) _value).shortValue() > ((Short) valueObj).shortValue()) {
		    _value = valueObj;
		}
	    }
	    else if (_type == Integer.class) {
		if (((Integer) _value).intValue() > ((Integer) valueObj).intValue()) {
		    _value = valueObj;
		}
	    }
	    else if (_type == Long.class) {
		if (((Long) _value).longValue() > ((Long) valueObj).longValue()) {
		    _value = valueObj;
		}
	    }
	    else if (_type == Float.class) {
		// Strict greater-than means ties keep the earlier object, and comparisons with NaN are
		// false, so a NaN never replaces the current value and a NaN first value is never
		// replaced.
		if (((Float) _value).floatValue() > ((Float) valueObj).floatValue()) {
		    _value = valueObj;
		}
	    }
	    else if (_type == Double.class) {
		if (((Double) _value).doubleValue() > ((Double) valueObj).doubleValue()) {
		    _value = valueObj;
		}
	    }
	    else if (_type == Date.class) {
		if (((Date) _value).after((Date) valueObj)) {
		    _value = valueObj;
		}
	    }
	    else if (_type == BigDecimal.class) {
		if (((BigDecimal) _value).compareTo((BigDecimal) valueObj) > 0) {
		    _value = valueObj;
		}
	    }
	    else if (_type == String.class) {
		// Strings compare by UTF-16 code unit, so "Zebra" is smaller than "apple".
		if (((String) _value).compareTo((String) valueObj) > 0) {
		    _value = valueObj;
		}
	    }
	    
	}
	    
	public Object getResult() {
	    if (_hasValue) {
		return _value;
	    }
	    else return null;
	}

	/**
	 * Protected so MaxAggregator can read and replace the kept value and its class.
	 */
	protected Object _value;
	protected Class _type;
	/**
	 * Set only by binFirstValue; until then getResult returns null.
	 */
	protected boolean _hasValue = false;
    }
    
}
