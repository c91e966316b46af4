/*
 * Builds aggregators that report the median of a bin, working on the whole list of bin values at
 * once rather than one value at a time. startBinning maps the primitive numeric types to double,
 * and Date and BigDecimal to themselves; createAggregator passes that type on, so it has to run
 * after startBinning. MedianAggregator is public and static and is also held directly by the
 * MedianPlusNStdDev aggregator.
 */
package com.zalnono.openviz2.filter.aggregators;

import com.zalnono.openviz2.fw.util.Common;

import java.math.BigDecimal;
import java.util.Date;

class MedianAggregatorFactory extends AggregatorFactory {
    public MedianAggregatorFactory(int fieldIndex, int arrayIndex, Object parameter) {
	super(arrayIndex, parameter);
	if (!isValueEmpty(parameter))
	    throw new Error("invalid parameter specified for Median aggregator");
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
	else if (inputType == Date.class) {
		    _outputType = Date.class;
	}
	else if (inputType == BigDecimal.class)
	{
		_outputType = BigDecimal.class;
	}
	else {
	    throw new Error(
		"invalid type \"" 
		+ inputType.toString() 
		+ "\" passed to Median aggregator");
	}
    }

    public void endBinning() {}

    public AggregatorFactory.Aggregator createAggregator() {
	return new MedianAggregator(_outputType);
    }

    public static class MedianAggregator extends SortedAggregator {
	public MedianAggregator(Class type) {
	    this.type = type;
	};
	
	/**
	 * An empty list clears hasValue so getResult returns null; each call replaces the result of
	 * the previous one.
	 */
	public void binValues(int fieldIndex, Object[] valueObjList) {
	    // values are sorted in increasing order
	    int length = valueObjList.length;
	    if (length == 0) {
		hasValue = false;
	    }
	    else {
		hasValue = true;
		// Values are read through Number here, so any boxed numeric class works for the double
		// case.
		if (type == Double.TYPE) {
		    // Odd lengths take the middle element; even lengths average the middle pair, e.g.
		    // length 4 averages indexes 1 and 2, so [1, 3, 5, 9] gives 4.0.
		    int avgIndex = length / 2;
		    double valueDouble;
		    if (length % 2 == 0) {
			valueDouble = 
			    (
				((Number)valueObjList[avgIndex - 1]).doubleValue()
				+ ((Number)valueObjList[avgIndex]).doubleValue()
			    ) 
			    / 2.0;
		    }
		    else {
			valueDouble = ((Number)valueObjList[avgIndex]).doubleValue();
		    }
		    value = new Double(valueDouble);
		}
		else if (type == BigDecimal.class) {
		int avgIndex = length / 2;
		BigDecimal valueBigDecimal;
		if (length % 2 == 0) {
		    // The middle pair's sum is divided by 2 at Common.MAX_BIG_DECIMAL_SCALE decimal places
		    // with half-up rounding, e.g. 1 and 2 give 1.5 padded to that scale.
		    valueBigDecimal = 
			(
				(((BigDecimal)valueObjList[avgIndex - 1]).add(
						(BigDecimal)valueObjList[avgIndex])
			    ).divide(
			    		new BigDecimal(2.0),
			    		Common.MAX_BIG_DECIMAL_SCALE,
			    		BigDecimal.ROUND_HALF_UP
			    )
		    );
		}
		else {
		    valueBigDecimal = (BigDecimal)valueObjList[avgIndex];
		}
		value = valueBigDecimal;
		}
		else if (type == Date.class) {
			    int avgIndex = length / 2;
			    Date valueDate;
			    if (length % 2 == 0) {
				// Millisecond times are averaged with long division, which truncates, e.g. 1000 ms
				// and 1001 ms give 1000 ms.
				valueDate = 
					new Date(
					((((Date)valueObjList[avgIndex - 1]).getTime())
					+ ((Date)valueObjList[avgIndex]).getTime())
					/ 2L);
			    }
			    else {
				valueDate = (Date)valueObjList[avgIndex];
			    }
			    value = valueDate;
		}
			
	    }
	}

	public Object getResult() {
	    if (hasValue)
		return value;
	    else
		return null;
	}

	private Object value;
	private boolean hasValue;
	/**
	 * Chooses one of the three branches; for any other class hasValue still becomes true but value
	 * is left as it was.
	 */
	private Class type;
	
    }
    
}
