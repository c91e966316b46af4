package com.zalnono.openviz2.fw.util;

import java.math.BigDecimal;

/**
 * Common is a static class containing general utility methods used by the Fw pacakges.
 * 
 */
public final class Common
{
    private static final String copyright = "Copyright 1997-2000 Example Vendor";

    /**
     * The epsilon factor used in comparison between doubles. This defines the range between which numbers are
     * considered to be equal.
     */
    public static final double DBL_EPSILON = 1e-7;

    /**
     * The numerical constant PI.
     */
    public static final double PI = 3.14159265358979;

    /**
     * The numerical constant DPI.
     */
    public static final double DPI = 6.283185307178;

    /**
     * The numerical constant HPI.
     */
    public static final double HPI = 1.570796326795;

    /**
     * The default epsilon used when comparing two single precision floats.
     */
    public static final float DEFAULT_EPSILON_FLOAT = 1e-7f;

    /**
     * The default epsilon used when comparing two double precision floats.
     */
    public static final double DEFAULT_EPSILON_DOUBLE = 1e-14;

    /**
     * The scale used when dividing BigDecimal values.
     */
    public static final int MAX_BIG_DECIMAL_SCALE = 28;

    /**
     * Compares to double values. If they differ within a given range the values are considered to be equal. This can
     * arise when doing double precision arithmetic on a scaled coordinate system.
     * 
     * @param d1
     *            The first double used in the comparison.
     * @param d2
     *            The second double used in the comparison.
     * @return True if d1 and d2 differ by less then DBL_EPSILON.
     */
    public static boolean isEqual(double d1, double d2)
    {
        // The tolerance is absolute and does not depend on magnitude. 1e-8 and 5e-8 compare equal,
        // while 1e10 and 1e10 + 1 do not.
        double diff = Math.abs(d1 - d2);
        return (diff < DBL_EPSILON);
    } // isEqual(double, double)

    /**
     * Compares to BigDecimal values. If they differ within a given range the values are considered to be equal. This
     * can arise when doing double precision arithmetic on a scaled coordinate system.
     * 
     * @param bd1
     *            The first BigDecimal used in the comparison.
     * @param bd2
     *            The second BigDecimal used in the comparison.
     * @return True if bd1 and bd2 compareTo 0.
     */
    public static boolean isEqual(BigDecimal bd1, BigDecimal bd2)
    {
        // compareTo ignores scale, so 1.0 and 1.00 compare equal. A null argument throws.
        return (bd1.compareTo(bd2) == 0);
    } // isEqual(BigDecimal, BigDecimal)

    /**
     * Compares a double value to DBL_EPSILON to determine if it is zero. This can arise when doing double precision
     * arithmetic on a scaled coordinate system.
     * 
     * @param d1
     *            The first double used in the comparison.
     * @return True if d1 is zero within DBL_EPSILON.
     */
    public static boolean isZero(double d1)
    {
        double diff = Math.abs(d1);
        return (diff < DBL_EPSILON);
    } // isZero(double)

    /**
     * Compares to double values. If they differ within a given range the values are considered to be equal. This can
     * arise when doing double precision arithmetic on a scaled coordinate system.
     * 
     * @param d1
     *            The first double used in the comparison.
     * @param d2
     *            The second double used in the comparison.
     * @param epsilon
     *            The absolute value of the allowable difference.
     * @return True if d1 and d2 differ by less then epsilon.
     */
    public static boolean isEqual(double d1, double d2, double epsilon)
    {
        double diff = Math.abs(d1 - d2);

        // The absolute value lets a negative epsilon work. The test is strict, so an epsilon of 0
        // never reports equality.
        return (diff < Math.abs(epsilon));
    } // isEqual(double, double, epsilon)

    /**
     * Checks to see if a double value is zero. This can arise when doing double precision arithmetic on a scaled
     * coordinate system.
     * 
     * @param d1
     *            The double used in the comparison to zero.
     * @param epsilon
     *            The absolute value of the allowable difference from zero.
     * @return True if the double is within epsilon of zero.
     */
    public static boolean isZero(double d1, double epsilon)
    {
        double diff = Math.abs(d1);

        return (diff < Math.abs(epsilon));
    } // isZero(double, epsilon)

    /**
     * Converts a double from degrees to radians.
     * 
     * @param degrees
     *            The angle in degrees.
     * @return radians
     */
    static public double degreesToRadians(double degrees)
    {
        // PI is held to 14 decimals, so results can differ from Math.toRadians in the last digits.
        return degrees * PI / 180.0;
    } // degreesToRadians(double)

    /**
     * Converts a double from radians to degrees.
     * 
     * @param radians
     *            The angle in radians.
     * @return degrees
     */
    static public double radiansToDegrees(double radians)
    {
        return radians * 180.0 / PI;
    }

    /**
     * Checks to see whether a data class is a numeric type.
     * 
     * @return Returns true if the data class is byte, short, int, long, float, double, or BigDecimal, or false
     *         otherwise.
     */
    public static boolean isDataTypeNumeric(Class dataClass)
    {
        // BigDecimal is looked up once and kept in this class's own cache, separate from
        // ArrayFormatter's.
        if (dataClass == byte.class || dataClass == short.class || dataClass == int.class
                || dataClass == long.class || dataClass == float.class
                || dataClass == double.class
                || dataClass == (Common.bigDecimalClass == null
                        ? Common.bigDecimalClass = classForName("java.math.BigDecimal") : Common.bigDecimalClass))
        {
            return true;
        }
        return false;

    } // isDataTypeNumeric( Class )

    //
    // Base-10 logarithm
    //
    static public double log10(double x)
    {
        // Follows Math.log: 0 gives negative infinity and a negative x gives NaN.
        return (Math.log(x) / Common._log10);
    }

    /**
     * Has no effect: the integers are passed by value, so the caller's values are not swapped.
     * 
     * @param i1
     *            The first integer.
     * @param i2
     *            The second integer.
     */
    static public void swapInt(int i1, int i2)
    {
        int t;
        int j1 = i1;
        int j2 = i2;

        t = j1;
    }

    /**
     * Computes Nice values for low and high limits for a min & max.
     * 
     * @param data
     *            The two ranges values.
     * @return The low and high nice limits.
     */
    public static double[] niceLimits(double[] data)
    {
        // Only the first two elements are read. A shorter array throws.
        double low = data[0];
        double high = data[1];

        double fbreadth = Math.abs(high - low);
        if (fbreadth != 0.0)
        {
            double powerof10, minimum, maximum;
            double result[] = new double[2];

            boolean swapped = false;
            // The values are swapped so the rounding below works on low <= high. The original
            // order is restored on output, so a descending input gives a descending result.
            if (high < low)
            {
                swapped = true;
                double swap = low;
                low = high;
                high = swap;
            }

            // The step is 10^floor(log10(breadth / 2) - 0.001). Example: 3 and 87 give a breadth
            // of 84, and log10(42) = 1.62, so the step is 10.
            powerof10 = Math.pow(10.0, Math.floor(Common.log10(fbreadth / 2.0) - 0.501 + 0.5));

            // Continuing the example: floor(0.3 + 0.00001) × 10 = 0 and floor(8.7 + 0.99999) × 10
            // = 90, so the result is [0, 90]. The min and max keep the data inside the range.
            minimum = Math.min(powerof10 * Math.floor((low / powerof10) - 0.49999 + 0.5), low);
            maximum = Math.max(powerof10 * Math.floor((high / powerof10) + 0.49999 + 0.5), high);

            if (swapped)
            {
                result[0] = maximum;
                result[1] = minimum;
            }
            else
            {
                result[0] = minimum;
                result[1] = maximum;
            }
            return (result);

        }
        else
        {

            double logip;
            // A zero breadth is widened by the power of ten of the value's magnitude, or by 1 when
            // the value is 0. Example: 250 and 250 become 150 and 350. The recursion then sees a
            // nonzero breadth and returns.
            if (low != 0.0)
                logip = Math.floor(Common.log10(Math.abs(low)));
            else
                logip = 0.0;
            double powerof10 = Math.pow(10.0, logip);

            double result[] = new double[2];
            result[0] = low - powerof10;
            result[1] = high + powerof10;
            return (Common.niceLimits(result));
        }

    }

    /**
     * "Rescale" a BigDecimal by removing consecutive trailing zeros.
     * 
     * @param value
     *            The BigDecimal to be rescaled
     * @return a new rescaled BigDecimal
     */
    public static BigDecimal rescale(BigDecimal value)
    {
        // The scale is lowered one step at a time until setScale would have to round and throws.
        // Example: 2.500 becomes 2.5. A scale of 0 or below is returned unchanged.
        BigDecimal rescaled = value;
        int newScale = value.scale();
        for (; newScale > 0; --newScale)
            try
            {
                rescaled = rescaled.setScale(newScale - 1);
            }
            catch (Exception e)
            {
                break;
            }
        return rescaled;
    }

    /**
     * Computes Nice values for low and high limits for a min & max.
     * 
     * @param data
     *            The two ranges values.
     * @return The low and high nice limits.
     */
    public static BigDecimal[] niceLimits(BigDecimal[] data)
    {
        // Both values are built from doubles, so point00001 holds the exact binary value nearest
        // 0.49999, with many digits.
        BigDecimal zero = new BigDecimal(0.0);
        BigDecimal point00001 = new BigDecimal(0.49999);

        BigDecimal low = data[0];
        BigDecimal high = data[1];

        BigDecimal breadth = high.subtract(low).abs();
        // The zero test goes through doubleValue, matching the double version.
        if (breadth.doubleValue() != 0.0)
        {
            BigDecimal powerof10, minimum, maximum;
            BigDecimal result[] = new BigDecimal[2];

            boolean swapped = false;
            if (high.compareTo(low) < 0)
            {
                swapped = true;
                BigDecimal swap = low;
                low = high;
                high = swap;
            }

            // The step is computed in double, with the same rule as the double version, then
            // converted.
            powerof10 = new BigDecimal(Math.pow(10.0, Math.floor(Common.log10((breadth.doubleValue()) / 2.0) - 0.501 + 0.5)));

            // The quotient is kept to 28 places and rounded down, trailing zeros are removed, and
            // it is shifted by point00001 and rounded half up to an integer. It is then multiplied
            // back. min(low) keeps the data inside the range.
            minimum = powerof10.multiply(rescale(low.divide(powerof10, MAX_BIG_DECIMAL_SCALE, BigDecimal.ROUND_DOWN)).subtract(point00001).setScale(0, BigDecimal.ROUND_HALF_UP)).min(low);
            maximum = powerof10.multiply(rescale(high.divide(powerof10, MAX_BIG_DECIMAL_SCALE, BigDecimal.ROUND_DOWN)).add(point00001).setScale(0, BigDecimal.ROUND_HALF_UP)).max(high);

            if (swapped)
            {
                result[0] = maximum;
                result[1] = minimum;
            }
            else
            {
                result[0] = minimum;
                result[1] = maximum;
            }
            return (result);

        }
        else
        {

            double logip;
            // compareTo treats 0.00 as zero, so a zero value widens by 1.
            if (low.compareTo(zero) != 0)
                logip = Math.floor(Common.log10(Math.abs(low.doubleValue())));
            else
                logip = 0.0;
            double powerof10 = Math.pow(10.0, logip);

            BigDecimal result[] = new BigDecimal[2];
            result[0] = low.subtract(new BigDecimal(powerof10));
            result[1] = high.add(new BigDecimal(powerof10));
            return (Common.niceLimits(result));
        }

    }

    //---------------------------------------------------------------------------
    //--- Private Methods
    //---------------------------------------------------------------------------
	static Class classForName(String name)
	{
		Class result;
		try {
			// Turns the checked ClassNotFoundException into an unchecked error so the lookup can
			// be used inside an expression.
			result = java.lang.Class.forName (name);
		}
		catch (ClassNotFoundException e) {
			throw (new NoClassDefFoundError (e.getMessage()));
		}
		return result;
	} // classForName( String )

    // -------------------------------------------------------------------------
    // --- Members
    // -------------------------------------------------------------------------
	public final static double _log10 = Math.log (10.0);
	/**
	 * Filled lazily by isDataTypeNumeric and separate from ArrayFormatter's cache.
	 */
	static Class bigDecimalClass;
} // final class Common
