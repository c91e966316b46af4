/*
 * Produces a confidence limit of the mean for each bin. The percentage parameter is turned once
 * into a z-score that every aggregator this factory creates shares. Each aggregator reuses the
 * inherited standard-deviation aggregator's running state and reports the mean plus the z-score
 * times the inherited result, divided by the square root of the count.
 */
package com.zalnono.openviz2.filter.aggregators;

class ConfidenceLimitAggregatorFactory extends AggregatorFactory {

  private double zScore;

  /**
   * Approximates the standard normal quantile with a rational function of t = sqrt(-2 ln x). For
   * in = 0.95: x = 0.05, t ≈ 2.4477, and the result is about 1.6452. The result is positive above
   * 0.5 and negated at or below it.
   */
  private double normalQuantile(double in) {

      double x = in;
      if(in > 0.5)
          x = 1.0 - in;

      double t = Math.sqrt(-2.0 * Math.log(x) );
      double q = t * t;

      double numerator   = ( 2.515517 + 0.802853*t + 0.010328 * q);
      double denominator = ( 1.      + 1.432788*t + 0.189269 * q + 0.001308 * (t * q));

      double value = t - numerator/denominator;

      if(in <= 0.5)
          value = -value;

      return value;
  }

/**
 * Percentages below 50 are mirrored and negated, so 5 gives about -1.645 (a lower limit) and 95
 * gives about +1.645 (an upper limit). The values 0 and 100, and anything outside that range,
 * raise an Error.
 */
public ConfidenceLimitAggregatorFactory(int objectID, int outputArrayIndex, Object parameter) {
    super(outputArrayIndex, parameter);
    if (!isValueDouble(parameter)) {
        throw new Error("invalid parameter specified for ConfidenceLimit aggregator");
    }
    double number = ((Number)parameter).doubleValue();

    if(number <= 0.0 || number >= 100.0)
    {
        throw new Error("Confidence range should be between 0.0 and 100.0");
    }
    else if(number < 50.0)
    {
        number = 1.0 - number/100.0;
        zScore = -normalQuantile(number);
    }
    else 
    {
        number = number/100.0;
        zScore = normalQuantile(number);
    }
}

public int getFactoryType() {
    return nodeDataFactory;
}

public void startBinning(Class valueType, int numBins) {
    
    // All integer and floating primitives produce double output; BigDecimal input keeps BigDecimal
    // output.
    if (valueType == byte.class || valueType == short.class || valueType == int.class || valueType == long.class || valueType == float.class || valueType == double.class) {
	_outputType = double.class;
    } else if (valueType == (bigDecimalClass == null ? (bigDecimalClass = classForName("java.math.BigDecimal")) : bigDecimalClass)) {
	_outputType = bigDecimalClass == null ? (bigDecimalClass = classForName("java.math.BigDecimal")) : bigDecimalClass;
    } else {
	throw new Error("invalid type \"" + valueType.toString() + "\" passed to ConfidenceLimit aggregator");
    }
}

public void endBinning() {
}

public Aggregator createAggregator() {
    return new ConfidenceLimitAggregator(zScore);
}

// Nested classes

private class ConfidenceLimitAggregator extends StandardDeviationAggregatorFactory.StandardDeviationAggregator {

    private double zScore;

    public ConfidenceLimitAggregator(double zScore) {
        super();
        this.zScore = zScore;
    }

    /**
     * Returns null until the inherited aggregator reports that it has a result.
     */
    public Object getResult() {
        if (_hasResult) {
            return new Double(_mean + zScore * _result / Math.sqrt(_numValues));
        } else {
            return null;
        }
    }
}

    static Class classForName(String class_) { 
      	try {
	    return Class.forName(class_);
	} catch (ClassNotFoundException e) {
            throw new NoClassDefFoundError(e.getMessage());
	}
    }

    static Class bigDecimalClass;

}
