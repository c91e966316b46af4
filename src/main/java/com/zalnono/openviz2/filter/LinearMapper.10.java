package com.zalnono.openviz2.filter;

import com.zalnono.openviz2.fw.Array;
import com.zalnono.openviz2.fw.ArrayBigDecimal;
import com.zalnono.openviz2.fw.ArrayByte;
import com.zalnono.openviz2.fw.ArrayColor;
import com.zalnono.openviz2.fw.ArrayDate;
import com.zalnono.openviz2.fw.ArrayDouble;
import com.zalnono.openviz2.fw.ArrayFloat;
import com.zalnono.openviz2.fw.ArrayInt;
import com.zalnono.openviz2.fw.ArrayLong;
import com.zalnono.openviz2.fw.ArrayPointFloat2;
import com.zalnono.openviz2.fw.ArrayPointFloat3;
import com.zalnono.openviz2.fw.ArrayShort;
import com.zalnono.openviz2.fw.Dimensions;
import com.zalnono.openviz2.fw.NullMask;
import com.zalnono.openviz2.fw.PointFloat2;
import com.zalnono.openviz2.fw.PointFloat3;
import com.zalnono.openviz2.fw.base.IDataMap;
import com.zalnono.openviz2.fw.base.IUniformDataMapInfo;
import com.zalnono.openviz2.fw.util.Common;
import java.awt.Color;
import java.math.BigDecimal;
import java.util.Date;

/**
 * Maps source values, or an evenly spaced source range, onto the destination values of dataMap,
 * giving one output per element of the requested dimensions. Each call keeps its working state in
 * the fields below, so one instance can serve only one mapping at a time.
 */
public class LinearMapper
{
	/**
	 * Bounds, inverse spans and destination values are read from this map again at the start of
	 * every mapping call.
	 */
	private LinearDataMap.DataMap dataMap;
	/**
	 * Number of source bounds from the last loadSourceArrays call.
	 */
	int count;
	double[] doubleKeys;
	Date[] dateKeys;
	BigDecimal[] decimalKeys;
	double[] doubleBounds;
	BigDecimal[] bigDecimalValues;
	double minValue;
	double maxValue;
	BigDecimal minDecimal;
	BigDecimal maxDecimal;
	NullMask nullMask;
	/**
	 * Null mask that goes into the returned Result; loadSourceArrays resets it to null.
	 */
	NullMask nullMask2;
	/**
	 * Number of output values for the current call: the product of the dimensions, or rawCount for
	 * a uniform range.
	 */
	int count2;
	Dimensions dimensions;
	/**
	 * fraction, index and fractionDecimal are written by the locate helpers as a side effect. They
	 * are read only after a locate call has returned true for the same sample.
	 */
	double fraction;
	int index;
	BigDecimal fractionDecimal;

	// The "fill" variants interpolate between neighbouring destination points;
	// the "prepare" variants prepare the destination points first.

	void prepareShortRangePoints3(short start, short limit, PointFloat3[] destValues2, PointFloat3[] bounds, PointFloat3[] values) {
		// prepare must run on the destination points before the loop, because interpolateRotated
		// reads the prepared array.
		prepare(destValues2);
		double v = start;
		// Samples begin at start and never reach limit. For example, start 0, limit 10 and count2
		// 4 give 0, 2.5, 5 and 7.5. The running sum in v can drift slightly from start + i *
		// increment over many steps. With count2 of zero the loop does not run.
		double increment = (double)(limit - start) / this.count2;
		for (int i = 0; i < this.count2; i++, v += increment) 
			if (locateDouble(v, i, bounds, values))
				values[i] = interpolateRotated(fraction, index, destValues2);
	}

	void fillByteRangePoints2(byte start, byte limit, PointFloat2[] destValues3, PointFloat2[] bounds, PointFloat2[] values) {
		double v = start;
		// The byte subtraction is done in int, so -128 to 127 gives a span of 255 without
		// wrapping.
		double increment = (double)(limit - start) / this.count2;
		for (int i = 0; i < this.count2; i++, v += increment) 
			if (locateDouble(v, i, bounds, values))
				values[i] = lerpPoint(fraction, destValues3[index], destValues3[index + 1]);
	}

	void prepareByteRangePoints2(byte start, byte limit, PointFloat2[] destValues3, PointFloat2[] bounds, PointFloat2[] values) {
		prepare(destValues3);
		double v = start;
		double increment = (double)(limit - start) / this.count2;
		for (int i = 0; i < this.count2; i++, v += increment) 
			if (locateDouble(v, i, bounds, values))
				values[i] = interpolateRotated(fraction, index, destValues3);
	}

	void fillByteRangePoints3(byte start, byte limit, PointFloat3[] destValues3, PointFloat3[] bounds, PointFloat3[] values) {
		double v = start;
		double increment = (double)(limit - start) / this.count2;
		for (int i = 0; i < this.count2; i++, v += increment) 
			if (locateDouble(v, i, bounds, values))
				values[i] = lerpPoint(fraction, destValues3[index], destValues3[index + 1]);
	}

	void prepareByteRangePoints3(byte start, byte limit, PointFloat3[] destValues3, PointFloat3[] bounds, PointFloat3[] values) {
		prepare(destValues3);
		double v = start;
		double increment = (double)(limit - start) / this.count2;
		for (int i = 0; i < this.count2; i++, v += increment) 
			if (locateDouble(v, i, bounds, values))
				values[i] = interpolateRotated(fraction, index, destValues3);
	}

	void fillDateRangePoints2(Date start, Date limit, PointFloat2[] destValues3, PointFloat2[] bounds, PointFloat2[] values) {
		long v = start.getTime();
		// The span is in milliseconds.
		double increment = (double)(limit.getTime() - v) / this.count2;
		// The compound assignment narrows each sum back to long. For example, an increment of 2.5
		// from 0 gives 0, 2, 4 and 6, not 0, 2.5, 5 and 7.5.
		for (int i = 0; i < this.count2; i++, v += increment) 
			if (locateDate(new Date(v), i, bounds, values))
				values[i] = lerpPoint(fraction, destValues3[index], destValues3[index + 1]);
	}

	void prepareDateRangePoints2(Date start, Date limit, PointFloat2[] destValues3, PointFloat2[] bounds, PointFloat2[] values) {
		prepare(destValues3);
		long v = start.getTime();
		double increment = (double)(limit.getTime() - v) / this.count2;
		for (int i = 0; i < this.count2; i++, v += increment) 
			if (locateDate(new Date(v), i, bounds, values))
				values[i] = interpolateRotated(fraction, index, destValues3);
	}

	void fillDateRangePoints3(Date start, Date limit, PointFloat3[] destValues3, PointFloat3[] bounds, PointFloat3[] values) {
		long v = start.getTime();
		double increment = (double)(limit.getTime() - v) / this.count2;
		for (int i = 0; i < this.count2; i++, v += increment) 
			if (locateDate(new Date(v), i, bounds, values))
				values[i] = lerpPoint(fraction, destValues3[index], destValues3[index + 1]);
	}

	void prepareDateRangePoints3(Date start, Date limit, PointFloat3[] destValues3, PointFloat3[] bounds, PointFloat3[] values) {
		prepare(destValues3);
		long v = start.getTime();
		double increment = (double)(limit.getTime() - v) / this.count2;
		for (int i = 0; i < this.count2; i++, v += increment) 
			if (locateDate(new Date(v), i, bounds, values))
				values[i] = interpolateRotated(fraction, index, destValues3);
	}

	void fillDecimalRangePoints2(BigDecimal start, BigDecimal limit, PointFloat2[] destValues3, PointFloat2[] bounds, PointFloat2[] values) {
		BigDecimal v = start;
		// The division is carried to 28 decimal places, rounding half up. A count2 of zero makes
		// BigDecimal.divide throw ArithmeticException before the loop starts, unlike the double
		// and Date variants.
		BigDecimal increment = Common.rescale((limit.subtract(start)).divide(new BigDecimal((double) this.count2), 
				28,
				BigDecimal.ROUND_HALF_UP));
		for (int i = 0; i < this.count2; i++, v = v.add(increment)) 
			if (locateDecimal(v, i, bounds, values))
				values[i] = lerpPoint(fractionDecimal.doubleValue(), destValues3[index], destValues3[index + 1]);
	}

	void prepareDecimalRangePoints2(BigDecimal start, BigDecimal limit, PointFloat2[] destValues2, PointFloat2[] bounds, PointFloat2[] values) {
		prepare(destValues2);
		BigDecimal v = start;
		BigDecimal increment = Common.rescale((limit.subtract(start)).divide(new BigDecimal((double) this.count2), 
				28,
				BigDecimal.ROUND_HALF_UP));
		for (int i = 0; i < this.count2; i++, v = v.add(increment)) 
			if (locateDecimal(v, i, bounds, values))
				values[i] = interpolateRotated(fractionDecimal.doubleValue(), index, destValues2);
	}

	void fillDecimalRangePoints3(BigDecimal start, BigDecimal limit, PointFloat3[] destValues3, PointFloat3[] bounds, PointFloat3[] values) {
		BigDecimal v = start;
		BigDecimal increment = Common.rescale((limit.subtract(start)).divide(new BigDecimal((double) this.count2), 
				28,
				BigDecimal.ROUND_HALF_UP));
		for (int i = 0; i < this.count2; i++, v = v.add(increment)) 
			if (locateDecimal(v, i, bounds, values))
				values[i] = lerpPoint(fractionDecimal.doubleValue(), destValues3[index], destValues3[index + 1]);
	}

	void prepareDecimalRangePoints3(BigDecimal start, BigDecimal limit, PointFloat3[] destValues3, PointFloat3[] bounds, PointFloat3[] values) {
		prepare(destValues3);
		BigDecimal v = start;
		BigDecimal increment = Common.rescale((limit.subtract(start)).divide(new BigDecimal((double) this.count2), 
				28,
				BigDecimal.ROUND_HALF_UP));
		for (int i = 0; i < this.count2; i++, v = v.add(increment)) 
			if (locateDecimal(v, i, bounds, values))
				values[i] = interpolateRotated(fractionDecimal.doubleValue(), index, destValues3);
	}

	
	/**
	 * Takes the keys and spans from dataMap for this call. The key array that gets filled depends
	 * on the element type of the bounds: Date, BigDecimal or otherwise double.
	 */
	void loadSourceArrays() {
		Array mappedSourceBounds = dataMap.getMappedSourceBounds();
		Array mappedInverseSpans = dataMap.getMappedInverseSpans();

		// The key count comes from the bounds array, not from the destination values.
		this.count = mappedSourceBounds.getNumValues();
		if (mappedSourceBounds.getDataType() == Date.class) {
			dateKeys = (Date[])mappedSourceBounds.getNativeArray();
		} else if (mappedSourceBounds.getDataType() == BigDecimal.class) {
			decimalKeys = (BigDecimal[])mappedSourceBounds.getNativeArray();
		} else
			doubleKeys = (double[])mappedSourceBounds.getNativeArray();
		// Inverse spans are either BigDecimal or double, and this is decided separately from the
		// key type.
		if (mappedInverseSpans.getDataType() == BigDecimal.class) {
			bigDecimalValues = (BigDecimal[])mappedInverseSpans.getNativeArray();
		} else {
			doubleBounds = (double[])mappedInverseSpans.getNativeArray();
		}
		
		// The reset keeps a mask from an earlier call out of this call's Result.
		nullMask2 = null;
	}

	/**
	 * Maps each source value through the piecewise linear map, choosing the helper by the
	 * destination element type. Integer, point, Color and BigDecimal destinations each use their
	 * own helper.
	 */
	public IDataMap.Result mapValues(Dimensions dimensions, double[] sourceValues, NullMask nullMask) {
		// This has to come first, since it loads the keys the helpers read and clears nullMask2.
		loadSourceArrays();
		this.dimensions = dimensions;
		// One output value is produced for each element of the dimensions.
		this.count2 = dimensions.calculateProduct();
		this.nullMask = nullMask;
		Array retArray = null;
		// Only the types below are handled. Any other type throws Error, not an Exception, so a
		// catch of Exception will not stop it.
		Class destType = dataMap.getDestinationValues().getDataType();
		if (destType == double.class) {
			ArrayDouble d = new ArrayDouble(dimensions);
			interpolate(sourceValues, (double[])dataMap.getDestinationValues().getNativeArray(),
					coerceDefaultDoubles(), d.getNativeArrayDouble());
			retArray = d;
		} else if (destType == float.class) {
			ArrayFloat d = new ArrayFloat(dimensions);
			interpolate(sourceValues, (float[])dataMap.getDestinationValues().getNativeArray(),
					coerceDefaultFloats(), d.getNativeArrayFloat());
			retArray = d;
		} else if (destType == long.class) {
			ArrayLong d = new ArrayLong(dimensions);
			interpolateDoubles(sourceValues, (long[])dataMap.getDestinationValues().getNativeArray(),
					coerceDefaultLongs(), d.getNativeArrayLong());
			retArray = d;
		} else if (destType == int.class) {
			ArrayInt d = new ArrayInt(dimensions);
			interpolateDoubles(sourceValues, (int[])dataMap.getDestinationValues().getNativeArray(),
					coerceDefaultInts(), d.getNativeArrayInt());
			retArray = d;
		} else if (destType == short.class) {
			ArrayShort d = new ArrayShort(dimensions);
			interpolateDoubles(sourceValues, (short[])dataMap.getDestinationValues().getNativeArray(),
					coerceDefaultShorts(), d.getNativeArrayShort());
			retArray = d;
		} else if (destType == byte.class) {
			ArrayByte d = new ArrayByte(dimensions);
			interpolateDoubles(sourceValues, (byte[])dataMap.getDestinationValues().getNativeArray(),
					coerceDefaultBytes(), d.getNativeArrayByte());
			retArray = d;
		} else if (destType == PointFloat3.class) {
			ArrayPointFloat3 d = new ArrayPointFloat3(dimensions);
			interpolateDoubles3D(sourceValues, (PointFloat3[])dataMap.getDestinationValues().getNativeArray(),
					coerceDefaultPointFloat3s(), d.getNativeArrayPointFloat3());
			retArray = d;
		} else if (destType == PointFloat2.class) {
			ArrayPointFloat2 d = new ArrayPointFloat2(dimensions);
			interpolateDoubles2D(sourceValues, (PointFloat2[])dataMap.getDestinationValues().getNativeArray(),
					coerceDefaultPointFloat2s(), d.getNativeArrayPointFloat2());
			retArray = d;
		} else if (destType == Color.class) {
			ArrayColor d = new ArrayColor(dimensions);
			// Only the default colors are passed here; the destination values array is not.
			interpolateArray(sourceValues,
					coerceDefaultColors(), d.getNativeArrayColor());
			retArray = d;
		} else if (destType == Date.class) {
			ArrayDate d = new ArrayDate(dimensions);
			interpolate(sourceValues, (Date[])dataMap.getDestinationValues().getNativeArray(),
					coerceDefaultDates(), d.getNativeArrayDate());
			retArray = d;
		} else if (destType == BigDecimal.class) {
			ArrayBigDecimal d = new ArrayBigDecimal(dimensions);
			mapDoublesToDecimals(sourceValues, (BigDecimal[])dataMap.getDestinationValues().getNativeArray(),
					coerceDefaultDecimals(), d.getNativeArrayBigDecimal());
			retArray = d;
		} else
			throw new Error("unknown or unsupported destination mapping type");
		
		// nullMask2 is whatever the helpers left after loadSourceArrays reset it, and may be null.
		return new IDataMap.Result(retArray, nullMask2);
	}

	/**
	 * Maps rawCount values spaced evenly from start toward limit, without any source array. The
	 * output is one-dimensional with length rawCount.
	 */
	public IUniformDataMapInfo.Result mapUniformRange(int rawCount, double start, double limit) {
		loadSourceArrays();
		this.dimensions = new Dimensions(rawCount);
		this.count2 = rawCount;
		// A generated range has no source mask.
		this.nullMask = null;
		Class destType = dataMap.getDestinationValues().getDataType();
		Array retArray = null;
		
		if (destType == double.class) {
			ArrayDouble d = new ArrayDouble(dimensions);
			interpolate(start, limit,
					(double[])dataMap.getDestinationValues().getNativeArray(),
					coerceDefaultDoubles(), d.getNativeArrayDouble());
			retArray = d;
		} else if (destType == float.class) {
			ArrayFloat d = new ArrayFloat(dimensions);
			interpolate(start, limit,
					(float[])dataMap.getDestinationValues().getNativeArray(),
					coerceDefaultFloats(), d.getNativeArrayFloat());
			retArray = d;
		} else if (destType == long.class) {
			ArrayLong d = new ArrayLong(dimensions);
			interpolateDoubleRangeIntoLongs(start, limit,
					(long[])dataMap.getDestinationValues().getNativeArray(),
					coerceDefaultLongs(), d.getNativeArrayLong());
			retArray = d;
		} else if (destType == int.class) {
			ArrayInt d = new ArrayInt(dimensions);
			interpolateDoubleRangeIntoInts(start, limit,
					(int[])dataMap.getDestinationValues().getNativeArray(),
					coerceDefaultInts(), d.getNativeArrayInt());
			retArray = d;
		} else if (destType == short.class) {
			ArrayShort d = new ArrayShort(dimensions);
			interpolateDoubleRangeIntoShorts(start, limit,
					(short[])dataMap.getDestinationValues().getNativeArray(),
					coerceDefaultShorts(), d.getNativeArrayShort());
			retArray = d;
		} else if (destType == byte.class) {
			ArrayByte d = new ArrayByte(dimensions);
			interpolateDoubleRangeIntoBytes(start, limit,
					(byte[])dataMap.getDestinationValues().getNativeArray(),
					coerceDefaultBytes(), d.getNativeArrayByte());
			retArray = d;
		} else if (destType == PointFloat3.class) {
			ArrayPointFloat3 d = new ArrayPointFloat3(dimensions);
			interpolateDoubleRange3D(start, limit,
					(PointFloat3[])dataMap.getDestinationValues().getNativeArray(),
					coerceDefaultPointFloat3s(), d.getNativeArrayPointFloat3());
			retArray = d;
		} else if (destType == PointFloat2.class) {
			ArrayPointFloat2 d = new ArrayPointFloat2(dimensions);
			interpolateDoubleRange2D(start, limit,
					(PointFloat2[])dataMap.getDestinationValues().getNativeArray(),
					coerceDefaultPointFloat2s(), d.getNativeArrayPointFloat2());
			retArray = d;
		} else if (destType == Color.class) {
			ArrayColor d = new ArrayColor(dimensions);
			interpolateRange(start, limit,
					coerceDefaultColors(), d.getNativeArrayColor());
			retArray = d;
		} else if (destType == Date.class) {
			ArrayDate d = new ArrayDate(dimensions);
			interpolate(start, limit,
					(Date[])dataMap.getDestinationValues().getNativeArray(),
					coerceDefaultDates(), d.getNativeArrayDate());
			retArray = d;
		} else if (destType == BigDecimal.class) {
			ArrayBigDecimal d = new ArrayBigDecimal(dimensions);
			interpolateDoublesToDecimals(start, limit,
					(BigDecimal[])dataMap.getDestinationValues().getNativeArray(),
					coerceDefaultDecimals(), d.getNativeArrayBigDecimal());
			retArray = d;
		} else
			throw new Error("unknown or unsupported destination mapping type");

		return new IUniformDataMapInfo.Result(retArray, nullMask2);
	}

	/**
	 * Float-source counterpart of the double mapValues. The steps and type dispatch are the same;
	 * only the helper overloads differ.
	 */
	public IDataMap.Result mapValues(Dimensions dimensions, float[] sourceValues, NullMask nullMask) {
		loadSourceArrays();
		this.dimensions = dimensions;
		this.count2 = dimensions.calculateProduct();
		this.nullMask = nullMask;
		Array retArray = null;
		Class destType = dataMap.getDestinationValues().getDataType();
		if (destType == double.class) {
			ArrayDouble d = new ArrayDouble(dimensions);
			interpolate(sourceValues, (double[])dataMap.getDestinationValues().getNativeArray(),
					coerceDefaultDoubles(), d.getNativeArrayDouble());
			retArray = d;
		} else if (destType == float.class) {
			ArrayFloat d = new ArrayFloat(dimensions);
			interpolate(sourceValues, (float[])dataMap.getDestinationValues().getNativeArray(),
					coerceDefaultFloats(), d.getNativeArrayFloat());
			retArray = d;
		} else if (destType == long.class) {
			ArrayLong d = new ArrayLong(dimensions);
			interpolateFloats(sourceValues, (long[])dataMap.getDestinationValues().getNativeArray(),
					coerceDefaultLongs(), d.getNativeArrayLong());
			retArray = d;
		} else if (destType == int.class) {
			ArrayInt d = new ArrayInt(dimensions);
			interpolateFloats(sourceValues, (int[])dataMap.getDestinationValues().getNativeArray(),
					coerceDefaultInts(), d.getNativeArrayInt());
			retArray = d;
		} else if (destType == short.class) {
			ArrayShort d = new ArrayShort(dimensions);
			interpolateFloats(sourceValues, (short[])dataMap.getDestinationValues().getNativeArray(),
					coerceDefaultShorts(), d.getNativeArrayShort());
			retArray = d;
		} else if (destType == byte.class) {
			ArrayByte d = new ArrayByte(dimensions);
			interpolateFloats(sourceValues, (byte[])dataMap.getDestinationValues().getNativeArray(),
					coerceDefaultBytes(), d.getNativeArrayByte());
			retArray = d;
		} else if (destType == PointFloat3.class) {
			ArrayPointFloat3 d = new ArrayPointFloat3(dimensions);
			interpolateFloats3D(sourceValues, (PointFloat3[])dataMap.getDestinationValues().getNativeArray(),
					coerceDefaultPointFloat3s(), d.getNativeArrayPointFloat3());
			retArray = d;
		} else if (destType == PointFloat2.class) {
			ArrayPointFloat2 d = new ArrayPointFloat2(dimensions);
			interpolateFloats2D(sourceValues, (PointFloat2[])dataMap.getDestinationValues().getNativeArray(),
					coerceDefaultPointFloat2s(), d.getNativeArrayPointFloat2());
			retArray = d;
		} else if (destType == Color.class) {
			ArrayColor d = new ArrayColor(dimensions);
			interpolateArray(sourceValues,
					coerceDefaultColors(), d.getNativeArrayColor());
			retArray = d;
		} else if (destType == Date.class) {
			ArrayDate d = new ArrayDate(dimensions);
			interpolate(sourceValues, (Date[])dataMap.getDestinationValues().getNativeArray(),
					coerceDefaultDates(), d.getNativeArrayDate());
			retArray = d;
		} else if (destType == BigDecimal.class) {
			ArrayBigDecimal d = new ArrayBigDecimal(dimensions);
			mapFloatsToDecimals(sourceValues, (BigDecimal[])dataMap.getDestinationValues().getNativeArray(),
					coerceDefaultDecimals(), d.getNativeArrayBigDecimal());
			retArray = d;
		} else
			throw new Error("unknown or unsupported destination mapping type");
		
		return new IDataMap.Result(retArray, nullMask2);
	}

	/**
	 * Float-range counterpart of the double mapUniformRange, with the same order of steps: load
	 * the source arrays, set the sizes, clear the mask, then dispatch on the destination type.
	 */
	public IUniformDataMapInfo.Result mapUniformRange(int rawCount, float start, float limit) {
		loadSourceArrays();
		this.dimensions = new Dimensions(rawCount);
		this.count2 = rawCount;
		this.nullMask = null;
		Class destType = dataMap.getDestinationValues().getDataType();
		Array retArray = null;
		
		if (destType == double.class) {
			ArrayDouble d = new ArrayDouble(dimensions);
			interpolate(start, limit,
					(double[])dataMap.getDestinationValues().getNativeArray(),
					coerceDefaultDoubles(), d.getNativeArrayDouble());
			retArray = d;
		} else if (destType == float.class) {
			ArrayFloat d = new ArrayFloat(dimensions);
			interpolate(start, limit,
					(float[])dataMap.getDestinationValues().getNativeArray(),
					coerceDefaultFloats(), d.getNativeArrayFloat());
			retArray = d;
		} else if (destType == long.class) {
			ArrayLong d = new ArrayLong(dimensions);
			interpolateFloatRangeIntoLongs(start, limit,
					(long[])dataMap.getDestinationValues().getNativeArray(),
					coerceDefaultLongs(), d.getNativeArrayLong());
			retArray = d;
		} else if (destType == int.class) {
			ArrayInt d = new ArrayInt(dimensions);
			interpolateFloatRangeIntoInts(start, limit,
					(int[])dataMap.getDestinationValues().getNativeArray(),
					coerceDefaultInts(), d.getNativeArrayInt());
			retArray = d;
		} else if (destType == short.class) {
			ArrayShort d = new ArrayShort(dimensions);
			interpolateFloatRangeIntoShorts(start, limit,
					(short[])dataMap.getDestinationValues().getNativeArray(),
					coerceDefaultShorts(), d.getNativeArrayShort());
			retArray = d;
		} else if (destType == byte.class) {
			ArrayByte d = new ArrayByte(dimensions);
			interpolateFloatRangeIntoBytes(start, limit,
					(byte[])dataMap.getDestinationValues().getNativeArray(),
					coerceDefaultBytes(), d.getNativeArrayByte());
			retArray = d;
		} else if (destType == PointFloat3.class) {
			ArrayPointFloat3 d = new ArrayPointFloat3(dimensions);
			interpolateFloatRange3D(start, limit,
					(PointFloat3[])dataMap.getDestinationValues().getNativeArray(),
					coerceDefaultPointFloat3s(), d.getNativeArrayPointFloat3());
			retArray = d;
		} else if (destType == PointFloat2.class) {
			ArrayPointFloat2 d = new ArrayPointFloat2(dimensions);
			interpolateFloatRange2D(start, limit,
					(PointFloat2[])dataMap.getDestinationValues().getNativeArray(),
					coerceDefaultPointFloat2s(), d.getNativeArrayPointFloat2());
			retArray = d;
		} else if (destType == Color.class) {
			ArrayColor d = new ArrayColor(dimensions);
			interpolateRange(start, limit,
					coerceDefaultColors(), d.getNativeArrayColor());
			retArray = d;
		} else if (destType == Date.class) {
			ArrayDate d = new ArrayDate(dimensions);
			interpolate(start, limit,
					(Date[])dataMap.getDestinationValues().getNativeArray(),
					coerceDefaultDates(), d.getNativeArrayDate());
			retArray = d;
		} else if (destType == BigDecimal.class) {
			ArrayBigDecimal d = new ArrayBigDecimal(dimensions);
			interpolateFloatsToDecimals(start, limit,
					(BigDecimal[])dataMap.getDestinationValues().getNativeArray(),
					coerceDefaultDecimals(), d.getNativeArrayBigDecimal());
			retArray = d;
		} else
			throw new Error("unknown or unsupported destination mapping type");

		return new IUniformDataMapInfo.Result(retArray, nullMask2);
	}

}
