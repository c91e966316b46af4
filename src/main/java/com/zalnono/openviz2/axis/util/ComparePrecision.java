package com.zalnono.openviz2.axis.util;

import java.math.BigDecimal;

/**
 * Comparisons of computed values that allow for rounding errors.
 * <p>
 * Each comparison takes a precision argument, the scale of the values compared: two values are
 * identical when they differ by no more than a small fraction of that scale (EPSILON times the
 * precision for doubles, FLOAT_EPSILON times it for floats). A precision of 1.0 therefore compares
 * values of the order of 1 (angles in degrees, coordinates) with an absolute tolerance of EPSILON;
 * the step of a scale as precision compares values of that scale relative to the step; a
 * precision of 0 compares exactly.
 * <p>
 * "Really greater" means greater by more than the tolerance, "really smaller" smaller by more
 * than the tolerance.
 */

public final class ComparePrecision {

	private static final String copyright = "Copyright 1997-2000 Example Vendor";

	/**
	 * Relative tolerance for double values.
	 */
	public static final double EPSILON = 1.0E-10;

	/**
	 * Relative tolerance for float values.
	 */
	public static final float FLOAT_EPSILON = 1.0E-5F;

	/**
	 * Relative tolerance for BigDecimal values.
	 */
	public static final BigDecimal DECIMAL_EPSILON = new BigDecimal("1E-10");

	private ComparePrecision() {
	}

	/**
	 * @return true if a and b differ by no more than the tolerance for the precision.
	 */
	public static boolean reallyIdentical(double a, double b, double precision) {

		return Math.abs(a - b) <= EPSILON * Math.abs(precision);
	}

	/**
	 * @return true if a is greater than b by more than the tolerance for the precision.
	 */
	public static boolean reallyGreater(double a, double b, double precision) {

		return (a - b) > EPSILON * Math.abs(precision);
	}

	/**
	 * @return true if a is smaller than b by more than the tolerance for the precision.
	 */
	public static boolean reallySmaller(double a, double b, double precision) {

		return (b - a) > EPSILON * Math.abs(precision);
	}

	/**
	 * @return true if a is identical to or greater than b, i.e. not really smaller.
	 */
	public static boolean reallyIdenticalOrGreater(double a, double b, double precision) {

		return !reallySmaller(a, b, precision);
	}

	/**
	 * @return true if a is identical to or smaller than b, i.e. not really greater.
	 */
	public static boolean reallyIdenticalOrSmaller(double a, double b, double precision) {

		return !reallyGreater(a, b, precision);
	}

	/**
	 * @return true if a and b differ by no more than the tolerance for the precision.
	 */
	public static boolean reallyIdenticalFloat(float a, float b, float precision) {

		return Math.abs(a - b) <= FLOAT_EPSILON * Math.abs(precision);
	}

	/**
	 * @return true if a is greater than b by more than the tolerance for the precision.
	 */
	public static boolean reallyGreaterFloat(float a, float b, float precision) {

		return (a - b) > FLOAT_EPSILON * Math.abs(precision);
	}

	/**
	 * @return true if a is smaller than b by more than the tolerance for the precision.
	 */
	public static boolean reallySmallerFloat(float a, float b, float precision) {

		return (b - a) > FLOAT_EPSILON * Math.abs(precision);
	}

	/**
	 * @return true if a and b differ by no more than the tolerance for the precision.
	 */
	public static boolean reallyIdenticalDecimal(BigDecimal a, BigDecimal b, BigDecimal precision) {

		return a.subtract(b).abs().compareTo(decimalTolerance(precision)) <= 0;
	}

	/**
	 * @return true if a is greater than b by more than the tolerance for the precision.
	 */
	public static boolean reallyGreaterDecimal(BigDecimal a, BigDecimal b, BigDecimal precision) {

		return a.subtract(b).compareTo(decimalTolerance(precision)) > 0;
	}

	/**
	 * @return true if a is smaller than b by more than the tolerance for the precision.
	 */
	public static boolean reallySmallerDecimal(BigDecimal a, BigDecimal b, BigDecimal precision) {

		return b.subtract(a).compareTo(decimalTolerance(precision)) > 0;
	}

	/**
	 * @return true if a is identical to or greater than b, i.e. not really smaller.
	 */
	public static boolean reallyIdenticalOrGreaterDecimal(BigDecimal a, BigDecimal b, BigDecimal precision) {

		return !reallySmallerDecimal(a, b, precision);
	}

	/**
	 * Rounds down to a whole number; a value that lies below a whole number by no more than a few
	 * units of its last place (the rounding error of a computation) counts as that whole number.
	 * For example 2.9999999999999996 gives 3.0, while 2.9999 gives 2.0.
	 *
	 * @param value The value.
	 * @return The whole number, as a double.
	 */
	public static double floor(double value) {

		double down = Math.floor(value);
		double up = down + 1.0;

		if	((up - value) <= 4.0 * Math.ulp(value)) {

			return up;
		}
		return down;
	}

	/**
	 * Rounds to the nearest whole number; halves round up.
	 *
	 * @param value The value.
	 * @return The nearest whole number.
	 */
	public static int nearestInteger(double value) {

		return (int) Math.floor(value + 0.5);
	}

	private static BigDecimal decimalTolerance(BigDecimal precision) {

		return DECIMAL_EPSILON.multiply(precision.abs());
	}
}
