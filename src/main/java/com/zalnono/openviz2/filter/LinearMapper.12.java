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
import java.math.BigDecimal;
import java.util.Date;

/**
 * Maps source values (byte, Date or BigDecimal) to the destination type of the data map. Each
 * public method picks a branch from the data type of the destination values, allocates an output
 * array with the current dimensions, and hands the per-type work to a dedicated helper. Per-call
 * inputs are kept in instance fields, so one instance must not run two mappings at the same time.
 */
public class LinearMapper {
	/**
	 * Its destination values decide both the output array type and the native array cast in every
	 * branch.
	 */
	private LinearDataMap.DataMap dataMap;
	
	int count;
	double[] doubleKeys;

	Date[] dateKeys;

	BigDecimal[] decimalKeys;


	double[] doubleBounds;

	BigDecimal[] bigDecimalValues;

	double doubleMin;
	double doubleMax;

	BigDecimal decimalMin;
	BigDecimal decimalMax;

	NullMask nullMask;

	NullMask nullMask2;

	int count2;

	Dimensions dimensions;

	int index;

	/**
	 * Maps an array of byte samples shaped by the given dimensions. The output array has the same
	 * dimensions as the input. The result pairs it with whatever mask nullMask2 holds once the
	 * chosen helper returns.
	 */
	public IDataMap.Result mapValues(Dimensions dimensions, byte values[], NullMask nullMask ) {

	    // This runs at the start of every call, before any per-call field below is overwritten,
	    // and it is repeated in all six entry points.
	    loadSourceArrays();


	    // These three fields are overwritten on each call. A second mapping started on this
	    // instance before this one returns would replace them mid-run.
	    this.dimensions = dimensions;
	    // This is the total element count, the product of all extents. For example, dimensions 4 x
	    // 3 give count2 = 12, and the output array below is allocated with those same dimensions.
	    // The values array is expected to hold at least this many entries.
	    this.count2 = dimensions.calculateProduct();
	    // The caller's mask is stored by reference as it is, and null is stored unchanged.
	    this.nullMask = nullMask;

	    Array result = null;

	    // determine the destination data type first...

	    Class destinationDataClass = this.dataMap.getDestinationValues().getDataType();
	    // Primitive destinations report their primitive class (Double.TYPE, not Double.class). The
	    // cast on the native array then relies on that array really being double[]. A mismatch
	    // between the data type and the native array fails with ClassCastException.
	    if (destinationDataClass == Double.TYPE) {
	        ArrayDouble destinationArray = new ArrayDouble(this.dimensions);
	        this.interpolate(
	            values,
	            (double[])this.dataMap.getDestinationValues().getNativeArray(),
	            this.coerceDefaultDoubles(),
	            destinationArray.getNativeArrayDouble());
	        result = destinationArray;
	    } else if (destinationDataClass == Float.TYPE) {
	        ArrayFloat destinationArray = new ArrayFloat(this.dimensions);
	        this.interpolate(
	            values,
	            (float[])this.dataMap.getDestinationValues().getNativeArray(),
	            this.coerceDefaultFloats(),
	            destinationArray.getNativeArrayFloat());
	        result = destinationArray;
	    } else if (destinationDataClass == Long.TYPE) {
	        ArrayLong destinationArray = new ArrayLong(this.dimensions);
	        // Whole-number destinations (long, int, short, byte) each have a source-specific
	        // helper, while double and float share the overloaded interpolate.
	        this.interpolateBytesIntoLongs(
	            values,
	            (long[])this.dataMap.getDestinationValues().getNativeArray(),
	            this.coerceDefaultLongs(),
	            destinationArray.getNativeArrayLong());
	        result = destinationArray;
	    } else if (destinationDataClass == Integer.TYPE) {
	        ArrayInt destinationArray = new ArrayInt(this.dimensions);
	        this.interpolateBytesIntoInts(
	            values,
	            (int[])this.dataMap.getDestinationValues().getNativeArray(),
	            this.coerceDefaultInts(),
	            destinationArray.getNativeArrayInt());
	        result = destinationArray;
	    } else if (destinationDataClass == Short.TYPE) {
	        ArrayShort destinationArray = new ArrayShort(this.dimensions);
	        this.interpolateBytesIntoShorts(
	            values,
	            (short[])this.dataMap.getDestinationValues().getNativeArray(),
	            this.coerceDefaultShorts(),
	            destinationArray.getNativeArrayShort());
	        result = destinationArray;
	    } else if (destinationDataClass == Byte.TYPE) {
	        ArrayByte destinationArray = new ArrayByte(this.dimensions);
	        this.interpolateBytesIntoBytes(
	            values,
	            (byte[])this.dataMap.getDestinationValues().getNativeArray(),
	            this.coerceDefaultBytes(),
	            destinationArray.getNativeArrayByte());
	        result = destinationArray;
	    } else if (destinationDataClass == (pointFloat3Class == null ? (pointFloat3Class = classForName("com.zalnono.openviz2.fw.PointFloat3")) : pointFloat3Class)) {
	        ArrayPointFloat3 destinationArray = new ArrayPointFloat3(this.dimensions);
	        this.mapSamples3(
	            values,
	            (PointFloat3[])this.dataMap.getDestinationValues().getNativeArray(),
	            this.coerceDefaultPointFloat3s(),
	            destinationArray.getNativeArrayPointFloat3());
	        result = destinationArray;
	    } else if (destinationDataClass == (pointFloat2Class == null ? (pointFloat2Class = classForName("com.zalnono.openviz2.fw.PointFloat2")) : pointFloat2Class)) {
	        ArrayPointFloat2 destinationArray = new ArrayPointFloat2(this.dimensions);
	        this.mapSamples2(
	            values,
	            (PointFloat2[])this.dataMap.getDestinationValues().getNativeArray(),
	            this.coerceDefaultPointFloat2s(),
	            destinationArray.getNativeArrayPointFloat2());
	        result = destinationArray;
	    } else if (destinationDataClass == (colorClass == null ? (colorClass = classForName("java.awt.Color")) : colorClass)) {
	        ArrayColor destinationArray = new ArrayColor(this.dimensions);
	        // The Color branch, unlike the others, passes no destination native array to its
	        // helper; only the defaults and the output are given.
	        this.interpolateArray(
	            values,
	            this.coerceDefaultColors(),
	            destinationArray.getNativeArrayColor());
	        result = destinationArray;
	    } else if (destinationDataClass == (dateClass == null ? (dateClass = classForName("java.util.Date")) : dateClass)) {
	        ArrayDate destinationArray = new ArrayDate(this.dimensions);
	        this.interpolate(
	            values,
	            (Date[])this.dataMap.getDestinationValues().getNativeArray(),
	            this.coerceDefaultDates(),
	            destinationArray.getNativeArrayDate());
	        result = destinationArray;
	    } else if (destinationDataClass == (decimalClass == null ? (decimalClass = classForName("java.math.BigDecimal")) : decimalClass)) {
	        ArrayBigDecimal destinationArray = new ArrayBigDecimal(this.dimensions);
	        this.mapBytesToDecimals(
	            values,
	            (BigDecimal[])this.dataMap.getDestinationValues().getNativeArray(),
	            this.coerceDefaultDecimals(),
	            destinationArray.getNativeArrayBigDecimal());
	        result = destinationArray;
	    } else {
	        // Error is unchecked, so it passes through callers that catch only Exception. The
	        // output array has not been allocated by this point.
	        throw new Error("unknown or unsupported destination mapping type");
	    }

		// nullMask2 is not assigned in this method, so the result carries the field's current
		// value after the helper has run.
		return new IDataMap.Result(result,nullMask2);
	}

	/**
	 * Builds count evenly spread samples between min and max instead of taking an input array. For
	 * example, count 5 gives Dimensions(5) and five outputs. The same destination dispatch as
	 * mapValues applies, but through the range helpers.
	 */
	public IUniformDataMapInfo.Result mapUniformRange(int count, byte min, byte max) {

	    loadSourceArrays();


	    // The result is always one-dimensional with count elements, whatever shape earlier calls
	    // used.
	    this.dimensions = new Dimensions(count);
	    this.count2 = count;
	    // A generated range has no input entries to mask, so any mask left from an earlier
	    // mapValues call is cleared here.
	    this.nullMask = null;

	    Array result = null;

	    // determine the destination data type first...

	    Class destinationDataClass = this.dataMap.getDestinationValues().getDataType();
	    if (destinationDataClass == Double.TYPE) {
	        ArrayDouble destinationArray = new ArrayDouble(this.dimensions);
	        this.interpolate(
	            min,
	            max,
	            (double[])this.dataMap.getDestinationValues().getNativeArray(),
	            this.coerceDefaultDoubles(),
	            destinationArray.getNativeArrayDouble());
	        result = destinationArray;
	    } else if (destinationDataClass == Float.TYPE) {
	        ArrayFloat destinationArray = new ArrayFloat(this.dimensions);
	        this.interpolate(
	            min,
	            max,
	            (float[])this.dataMap.getDestinationValues().getNativeArray(),
	            this.coerceDefaultFloats(),
	            destinationArray.getNativeArrayFloat());
	        result = destinationArray;
	    } else if (destinationDataClass == Long.TYPE) {
	        ArrayLong destinationArray = new ArrayLong(this.dimensions);
	        // min and max pass through as given, with no check that min <= max.
	        this.interpolateByteRangeIntoLongs(
	            min,
                max,
	            (long[])this.dataMap.getDestinationValues().getNativeArray(),
	            this.coerceDefaultLongs(),
	            destinationArray.getNativeArrayLong());
	        result = destinationArray;
	    } else if (destinationDataClass == Integer.TYPE) {
	        ArrayInt destinationArray = new ArrayInt(this.dimensions);
	        this.interpolateByteRangeIntoInts(
	            min,
                max,
	            (int[])this.dataMap.getDestinationValues().getNativeArray(),
	            this.coerceDefaultInts(),
	            destinationArray.getNativeArrayInt());
	        result = destinationArray;
	    } else if (destinationDataClass == Short.TYPE) {
	        ArrayShort destinationArray = new ArrayShort(this.dimensions);
	        this.interpolateByteRangeIntoShorts(
	            min,
                max,
	            (short[])this.dataMap.getDestinationValues().getNativeArray(),
	            this.coerceDefaultShorts(),
	            destinationArray.getNativeArrayShort());
	        result = destinationArray;
	    } else if (destinationDataClass == Byte.TYPE) {
	        ArrayByte destinationArray = new ArrayByte(this.dimensions);
	        this.interpolateByteRangeIntoBytes(
	            min,
                max,
	            (byte[])this.dataMap.getDestinationValues().getNativeArray(),
	            this.coerceDefaultBytes(),
	            destinationArray.getNativeArrayByte());
	        result = destinationArray;
	    } else if (destinationDataClass == (pointFloat3Class == null ? (pointFloat3Class = classForName("com.zalnono.openviz2.fw.PointFloat3")) : pointFloat3Class)) {
	        ArrayPointFloat3 destinationArray = new ArrayPointFloat3(this.dimensions);
	        this.mapSpan3(
	            min,
                max,
	            (PointFloat3[])this.dataMap.getDestinationValues().getNativeArray(),
	            this.coerceDefaultPointFloat3s(),
	            destinationArray.getNativeArrayPointFloat3());
	        result = destinationArray;
	    } else if (destinationDataClass == (pointFloat2Class == null ? (pointFloat2Class = classForName("com.zalnono.openviz2.fw.PointFloat2")) : pointFloat2Class)) {
	        ArrayPointFloat2 destinationArray = new ArrayPointFloat2(this.dimensions);
	        this.mapSpan2(
	            min,
                max,
	            (PointFloat2[])this.dataMap.getDestinationValues().getNativeArray(),
	            this.coerceDefaultPointFloat2s(),
	            destinationArray.getNativeArrayPointFloat2());
	        result = destinationArray;
	    } else if (destinationDataClass == (colorClass == null ? (colorClass = classForName("java.awt.Color")) : colorClass)) {
	        ArrayColor destinationArray = new ArrayColor(this.dimensions);
	        // As in mapValues, the Color helper gets no destination native array.
	        this.interpolateRange(
	            min,
                max,
	            this.coerceDefaultColors(),
	            destinationArray.getNativeArrayColor());
	        result = destinationArray;
	    } else if (destinationDataClass == (dateClass == null ? (dateClass = classForName("java.util.Date")) : dateClass)) {
	        ArrayDate destinationArray = new ArrayDate(this.dimensions);
	        this.interpolateBytesToDates(
	            min,
                max,
	            (Date[])this.dataMap.getDestinationValues().getNativeArray(),
	            this.coerceDefaultDates(),
	            destinationArray.getNativeArrayDate());
	        result = destinationArray;
	    } else if (destinationDataClass == (decimalClass == null ? (decimalClass = classForName("java.math.BigDecimal")) : decimalClass)) {
	        ArrayBigDecimal destinationArray = new ArrayBigDecimal(this.dimensions);
	        this.interpolateBytesToDecimals(
	            min,
                max,
	            (BigDecimal[])this.dataMap.getDestinationValues().getNativeArray(),
	            this.coerceDefaultDecimals(),
	            destinationArray.getNativeArrayBigDecimal());
	        result = destinationArray;
	    } else {
	        throw new Error("unknown or unsupported destination mapping type");
	    }

		return new IUniformDataMapInfo.Result(result,nullMask2);
	}

	/**
	 * Date overload of mapValues. Its steps and branch order match the byte version. Only the
	 * whole-number, point, Color and BigDecimal helpers are Date-specific.
	 */
	public IDataMap.Result mapValues(Dimensions dimensions, Date values[], NullMask nullMask)  {
	    loadSourceArrays();


	    // Per-call state is replaced here as in the byte overload, after loadSourceArrays.
	    this.dimensions = dimensions;
	    this.count2 = dimensions.calculateProduct();
	    this.nullMask = nullMask;

	    Array result = null;

	    // determine the destination data type first...

	    Class destinationDataClass = this.dataMap.getDestinationValues().getDataType();
	    if (destinationDataClass == Double.TYPE) {
	        ArrayDouble destinationArray = new ArrayDouble(this.dimensions);
	        this.interpolate(
	            values,
	            (double[])this.dataMap.getDestinationValues().getNativeArray(),
	            this.coerceDefaultDoubles(),
	            destinationArray.getNativeArrayDouble());
	        result = destinationArray;
	    } else if (destinationDataClass == Float.TYPE) {
	        ArrayFloat destinationArray = new ArrayFloat(this.dimensions);
	        this.interpolate(
	            values,
	            (float[])this.dataMap.getDestinationValues().getNativeArray(),
	            this.coerceDefaultFloats(),
	            destinationArray.getNativeArrayFloat());
	        result = destinationArray;
	    } else if (destinationDataClass == Long.TYPE) {
	        ArrayLong destinationArray = new ArrayLong(this.dimensions);
	        this.interpolateDatesIntoLongs(
	            values,
	            (long[])this.dataMap.getDestinationValues().getNativeArray(),
	            this.coerceDefaultLongs(),
	            destinationArray.getNativeArrayLong());
	        result = destinationArray;
	    } else if (destinationDataClass == Integer.TYPE) {
	        ArrayInt destinationArray = new ArrayInt(this.dimensions);
	        this.interpolateDatesIntoInts(
	            values,
	            (int[])this.dataMap.getDestinationValues().getNativeArray(),
	            this.coerceDefaultInts(),
	            destinationArray.getNativeArrayInt());
	        result = destinationArray;
	    } else if (destinationDataClass == Short.TYPE) {
	        ArrayShort destinationArray = new ArrayShort(this.dimensions);
	        this.interpolateDatesIntoShorts(
	            values,
	            (short[])this.dataMap.getDestinationValues().getNativeArray(),
	            this.coerceDefaultShorts(),
	            destinationArray.getNativeArrayShort());
	        result = destinationArray;
	    } else if (destinationDataClass == Byte.TYPE) {
	        ArrayByte destinationArray = new ArrayByte(this.dimensions);
	        this.interpolateDatesIntoBytes(
	            values,
	            (byte[])this.dataMap.getDestinationValues().getNativeArray(),
	            this.coerceDefaultBytes(),
	            destinationArray.getNativeArrayByte());
	        result = destinationArray;
	    } else if (destinationDataClass == (pointFloat3Class == null ? (pointFloat3Class = classForName("com.zalnono.openviz2.fw.PointFloat3")) : pointFloat3Class)) {
	        ArrayPointFloat3 destinationArray = new ArrayPointFloat3(this.dimensions);
	        this.mapSamples3(
	            values,
	            (PointFloat3[])this.dataMap.getDestinationValues().getNativeArray(),
	            this.coerceDefaultPointFloat3s(),
	            destinationArray.getNativeArrayPointFloat3());
	        result = destinationArray;
	    } else if (destinationDataClass == (pointFloat2Class == null ? (pointFloat2Class = classForName("com.zalnono.openviz2.fw.PointFloat2")) : pointFloat2Class)) {
	        ArrayPointFloat2 destinationArray = new ArrayPointFloat2(this.dimensions);
	        this.mapSamples2(
	            values,
	            (PointFloat2[])this.dataMap.getDestinationValues().getNativeArray(),
	            this.coerceDefaultPointFloat2s(),
	            destinationArray.getNativeArrayPointFloat2());
	        result = destinationArray;
	    } else if (destinationDataClass == (colorClass == null ? (colorClass = classForName("java.awt.Color")) : colorClass)) {
	        ArrayColor destinationArray = new ArrayColor(this.dimensions);
	        this.interpolateArray(
	            values,
	            this.coerceDefaultColors(),
	            destinationArray.getNativeArrayColor());
	        result = destinationArray;
	    } else if (destinationDataClass == (dateClass == null ? (dateClass = classForName("java.util.Date")) : dateClass)) {
	        ArrayDate destinationArray = new ArrayDate(this.dimensions);
	        this.interpolate(
	            values,
	            (Date[])this.dataMap.getDestinationValues().getNativeArray(),
	            this.coerceDefaultDates(),
	            destinationArray.getNativeArrayDate());
	        result = destinationArray;
	    } else if (destinationDataClass == (decimalClass == null ? (decimalClass = classForName("java.math.BigDecimal")) : decimalClass)) {
	        ArrayBigDecimal destinationArray = new ArrayBigDecimal(this.dimensions);
	        // BigDecimal output from Date input has its own helper rather than the shared
	        // interpolate overload.
	        this.mapDatesToDecimals(
	            values,
	            (BigDecimal[])this.dataMap.getDestinationValues().getNativeArray(),
	            this.coerceDefaultDecimals(),
	            destinationArray.getNativeArrayBigDecimal());
	        result = destinationArray;
	    } else {
	        throw new Error("unknown or unsupported destination mapping type");
	    }

		return new IDataMap.Result(result,nullMask2);
	}

	/**
	 * Date overload of mapUniformRange. It generates count outputs from the min..max span, with
	 * the same one-dimensional shape and no input mask.
	 */
	public IUniformDataMapInfo.Result mapUniformRange(int count, Date min, Date max)  {
	    loadSourceArrays();


	    this.dimensions = new Dimensions(count);
	    this.count2 = count;
	    // Cleared because the generated range has no masked entries.
	    this.nullMask = null;

	    Array result = null;

	    // determine the destination data type first...

	    Class destinationDataClass = this.dataMap.getDestinationValues().getDataType();
	    if (destinationDataClass == Double.TYPE) {
	        ArrayDouble destinationArray = new ArrayDouble(this.dimensions);
	        this.interpolate(
	            min,
                max,
	            (double[])this.dataMap.getDestinationValues().getNativeArray(),
	            this.coerceDefaultDoubles(),
	            destinationArray.getNativeArrayDouble());
	        result = destinationArray;
	    } else if (destinationDataClass == Float.TYPE) {
	        ArrayFloat destinationArray = new ArrayFloat(this.dimensions);
	        this.interpolate(
	            min,
                max,
	            (float[])this.dataMap.getDestinationValues().getNativeArray(),
	            this.coerceDefaultFloats(),
	            destinationArray.getNativeArrayFloat());
	        result = destinationArray;
	    } else if (destinationDataClass == Long.TYPE) {
	        ArrayLong destinationArray = new ArrayLong(this.dimensions);
	        this.interpolateDateRangeIntoLongs(
	            min,
                max,
	            (long[])this.dataMap.getDestinationValues().getNativeArray(),
	            this.coerceDefaultLongs(),
	            destinationArray.getNativeArrayLong());
	        result = destinationArray;
	    } else if (destinationDataClass == Integer.TYPE) {
	        ArrayInt destinationArray = new ArrayInt(this.dimensions);
	        this.interpolateDateRangeIntoInts(
	            min,
                max,
	            (int[])this.dataMap.getDestinationValues().getNativeArray(),
	            this.coerceDefaultInts(),
	            destinationArray.getNativeArrayInt());
	        result = destinationArray;
	    } else if (destinationDataClass == Short.TYPE) {
	        ArrayShort destinationArray = new ArrayShort(this.dimensions);
	        this.interpolateDateRangeIntoShorts(
	            min,
                max,
	            (short[])this.dataMap.getDestinationValues().getNativeArray(),
	            this.coerceDefaultShorts(),
	            destinationArray.getNativeArrayShort());
	        result = destinationArray;
	    } else if (destinationDataClass == Byte.TYPE) {
	        ArrayByte destinationArray = new ArrayByte(this.dimensions);
	        this.interpolateDateRangeIntoBytes(
	            min,
                max,
	            (byte[])this.dataMap.getDestinationValues().getNativeArray(),
	            this.coerceDefaultBytes(),
	            destinationArray.getNativeArrayByte());
	        result = destinationArray;
	    } else if (destinationDataClass == (pointFloat3Class == null ? (pointFloat3Class = classForName("com.zalnono.openviz2.fw.PointFloat3")) : pointFloat3Class)) {
	        ArrayPointFloat3 destinationArray = new ArrayPointFloat3(this.dimensions);
	        this.mapSpan3(
	            min,
                max,
	            (PointFloat3[])this.dataMap.getDestinationValues().getNativeArray(),
	            this.coerceDefaultPointFloat3s(),
	            destinationArray.getNativeArrayPointFloat3());
	        result = destinationArray;
	    } else if (destinationDataClass == (pointFloat2Class == null ? (pointFloat2Class = classForName("com.zalnono.openviz2.fw.PointFloat2")) : pointFloat2Class)) {
	        ArrayPointFloat2 destinationArray = new ArrayPointFloat2(this.dimensions);
	        this.mapSpan2(
	            min,
                max,
	            (PointFloat2[])this.dataMap.getDestinationValues().getNativeArray(),
	            this.coerceDefaultPointFloat2s(),
	            destinationArray.getNativeArrayPointFloat2());
	        result = destinationArray;
	    } else if (destinationDataClass == (colorClass == null ? (colorClass = classForName("java.awt.Color")) : colorClass)) {
	        ArrayColor destinationArray = new ArrayColor(this.dimensions);
	        this.interpolateRange(
	            min,
                max,
	            this.coerceDefaultColors(),
	            destinationArray.getNativeArrayColor());
	        result = destinationArray;
	    } else if (destinationDataClass == (dateClass == null ? (dateClass = classForName("java.util.Date")) : dateClass)) {
	        ArrayDate destinationArray = new ArrayDate(this.dimensions);
	        // Date to Date over a range goes through a dedicated helper, not the interpolate
	        // overload used by mapValues.
	        this.interpolateTimesToDates(
	            min,
                max,
	            (Date[])this.dataMap.getDestinationValues().getNativeArray(),
	            this.coerceDefaultDates(),
	            destinationArray.getNativeArrayDate());
	        result = destinationArray;
	    } else if (destinationDataClass == (decimalClass == null ? (decimalClass = classForName("java.math.BigDecimal")) : decimalClass)) {
	        ArrayBigDecimal destinationArray = new ArrayBigDecimal(this.dimensions);
	        // BigDecimal output from a Date range uses the shared interpolate overload, unlike the
	        // BigDecimal-input paths.
	        this.interpolate(
	            min,
                max,
	            (BigDecimal[])this.dataMap.getDestinationValues().getNativeArray(),
	            this.coerceDefaultDecimals(),
	            destinationArray.getNativeArrayBigDecimal());
	        result = destinationArray;
	    } else {
	        throw new Error("unknown or unsupported destination mapping type");
	    }

		return new IUniformDataMapInfo.Result(result,nullMask2);
	}

	/**
	 * BigDecimal overload of mapValues. The dispatch is the same. Here both the Date and the
	 * BigDecimal destinations use the shared interpolate overload.
	 */
	public IDataMap.Result mapValues(Dimensions dimensions, BigDecimal values[], NullMask nullMask) {
	    loadSourceArrays();


	    this.dimensions = dimensions;
	    // As in the other overloads, count2 is the product of the extents, so a 10 x 10 grid gives
	    // 100.
	    this.count2 = dimensions.calculateProduct();
	    this.nullMask = nullMask;

	    Array result = null;

	    // determine the destination data type first...

	    Class destinationDataClass = this.dataMap.getDestinationValues().getDataType();
	    if (destinationDataClass == Double.TYPE) {
	        ArrayDouble destinationArray = new ArrayDouble(this.dimensions);
	        this.interpolate(
	            values,
	            (double[])this.dataMap.getDestinationValues().getNativeArray(),
	            this.coerceDefaultDoubles(),
	            destinationArray.getNativeArrayDouble());
	        result = destinationArray;
	    } else if (destinationDataClass == Float.TYPE) {
	        ArrayFloat destinationArray = new ArrayFloat(this.dimensions);
	        this.interpolate(
	            values,
	            (float[])this.dataMap.getDestinationValues().getNativeArray(),
	            this.coerceDefaultFloats(),
	            destinationArray.getNativeArrayFloat());
	        result = destinationArray;
	    } else if (destinationDataClass == Long.TYPE) {
	        ArrayLong destinationArray = new ArrayLong(this.dimensions);
	        this.interpolateBigDecimalsIntoLongs(
	            values,
	            (long[])this.dataMap.getDestinationValues().getNativeArray(),
	            this.coerceDefaultLongs(),
	            destinationArray.getNativeArrayLong());
	        result = destinationArray;
	    } else if (destinationDataClass == Integer.TYPE) {
	        ArrayInt destinationArray = new ArrayInt(this.dimensions);
	        this.interpolateBigDecimalsIntoInts(
	            values,
	            (int[])this.dataMap.getDestinationValues().getNativeArray(),
	            this.coerceDefaultInts(),
	            destinationArray.getNativeArrayInt());
	        result = destinationArray;
	    } else if (destinationDataClass == Short.TYPE) {
	        ArrayShort destinationArray = new ArrayShort(this.dimensions);
	        this.interpolateBigDecimalsIntoShorts(
	            values,
	            (short[])this.dataMap.getDestinationValues().getNativeArray(),
	            this.coerceDefaultShorts(),
	            destinationArray.getNativeArrayShort());
	        result = destinationArray;
	    } else if (destinationDataClass == Byte.TYPE) {
	        ArrayByte destinationArray = new ArrayByte(this.dimensions);
	        this.interpolateBigDecimalsIntoBytes(
	            values,
	            (byte[])this.dataMap.getDestinationValues().getNativeArray(),
	            this.coerceDefaultBytes(),
	            destinationArray.getNativeArrayByte());
	        result = destinationArray;
	    } else if (destinationDataClass == (pointFloat3Class == null ? (pointFloat3Class = classForName("com.zalnono.openviz2.fw.PointFloat3")) : pointFloat3Class)) {
	        ArrayPointFloat3 destinationArray = new ArrayPointFloat3(this.dimensions);
	        this.mapSamples3(
	            values,
	            (PointFloat3[])this.dataMap.getDestinationValues().getNativeArray(),
	            this.coerceDefaultPointFloat3s(),
	            destinationArray.getNativeArrayPointFloat3());
	        result = destinationArray;
	    } else if (destinationDataClass == (pointFloat2Class == null ? (pointFloat2Class = classForName("com.zalnono.openviz2.fw.PointFloat2")) : pointFloat2Class)) {
	        ArrayPointFloat2 destinationArray = new ArrayPointFloat2(this.dimensions);
	        this.mapSamples2(
	            values,
	            (PointFloat2[])this.dataMap.getDestinationValues().getNativeArray(),
	            this.coerceDefaultPointFloat2s(),
	            destinationArray.getNativeArrayPointFloat2());
	        result = destinationArray;
	    } else if (destinationDataClass == (colorClass == null ? (colorClass = classForName("java.awt.Color")) : colorClass)) {
	        ArrayColor destinationArray = new ArrayColor(this.dimensions);
	        this.interpolateArray(
	            values,
	            this.coerceDefaultColors(),
	            destinationArray.getNativeArrayColor());
	        result = destinationArray;
	    } else if (destinationDataClass == (dateClass == null ? (dateClass = classForName("java.util.Date")) : dateClass)) {
	        ArrayDate destinationArray = new ArrayDate(this.dimensions);
	        this.interpolate(
	            values,
	            (Date[])this.dataMap.getDestinationValues().getNativeArray(),
	            this.coerceDefaultDates(),
	            destinationArray.getNativeArrayDate());
	        result = destinationArray;
	    } else if (destinationDataClass == (decimalClass == null ? (decimalClass = classForName("java.math.BigDecimal")) : decimalClass)) {
	        ArrayBigDecimal destinationArray = new ArrayBigDecimal(this.dimensions);
	        // BigDecimal to BigDecimal uses the plain interpolate overload, while the byte and
	        // Date sources each need a dedicated BigDecimal helper.
	        this.interpolate(
	            values,
	            (BigDecimal[])this.dataMap.getDestinationValues().getNativeArray(),
	            this.coerceDefaultDecimals(),
	            destinationArray.getNativeArrayBigDecimal());
	        result = destinationArray;
	    } else {
	        throw new Error("unknown or unsupported destination mapping type");
	    }

		return new IDataMap.Result(result,nullMask2);
	}

	/**
	 * BigDecimal overload of mapUniformRange. It yields count evenly generated outputs between min
	 * and max, in one dimension.
	 */
	public IUniformDataMapInfo.Result mapUniformRange(int count, BigDecimal min, BigDecimal max)  {
	    loadSourceArrays();


	    this.dimensions = new Dimensions(count);
	    this.count2 = count;
	    // No mask applies to a generated range, so the previous one is dropped.
	    this.nullMask = null;

	    Array result = null;

	    // determine the destination data type first...

	    Class destinationDataClass = this.dataMap.getDestinationValues().getDataType();
	    if (destinationDataClass == Double.TYPE) {
	        ArrayDouble destinationArray = new ArrayDouble(this.dimensions);
	        this.interpolate(
	            min,
                max,
	            (double[])this.dataMap.getDestinationValues().getNativeArray(),
	            this.coerceDefaultDoubles(),
	            destinationArray.getNativeArrayDouble());
	        result = destinationArray;
	    } else if (destinationDataClass == Float.TYPE) {
	        ArrayFloat destinationArray = new ArrayFloat(this.dimensions);
	        this.interpolate(
	            min,
                max,
	            (float[])this.dataMap.getDestinationValues().getNativeArray(),
	            this.coerceDefaultFloats(),
	            destinationArray.getNativeArrayFloat());
	        result = destinationArray;
	    } else if (destinationDataClass == Long.TYPE) {
	        ArrayLong destinationArray = new ArrayLong(this.dimensions);
	        this.interpolateBigDecimalRangeIntoLongs(
	            min,
                max,
	            (long[])this.dataMap.getDestinationValues().getNativeArray(),
	            this.coerceDefaultLongs(),
	            destinationArray.getNativeArrayLong());
	        result = destinationArray;
	    } else if (destinationDataClass == Integer.TYPE) {
	        ArrayInt destinationArray = new ArrayInt(this.dimensions);
	        this.interpolateBigDecimalRangeIntoInts(
	            min,
                max,
	            (int[])this.dataMap.getDestinationValues().getNativeArray(),
	            this.coerceDefaultInts(),
	            destinationArray.getNativeArrayInt());
	        result = destinationArray;
	    } else if (destinationDataClass == Short.TYPE) {
	        ArrayShort destinationArray = new ArrayShort(this.dimensions);
	        this.interpolateBigDecimalRangeIntoShorts(
	            min,
                max,
	            (short[])this.dataMap.getDestinationValues().getNativeArray(),
	            this.coerceDefaultShorts(),
	            destinationArray.getNativeArrayShort());
	        result = destinationArray;
	    } else if (destinationDataClass == Byte.TYPE) {
	        ArrayByte destinationArray = new ArrayByte(this.dimensions);
	        // Byte output here uses the shared interpolate overload. The byte and Date range
	        // overloads call dedicated byte helpers instead.
	        this.interpolate(
	            min,
                max,
	            (byte[])this.dataMap.getDestinationValues().getNativeArray(),
	            this.coerceDefaultBytes(),
	            destinationArray.getNativeArrayByte());
	        result = destinationArray;
	    } else if (destinationDataClass == (pointFloat3Class == null ? (pointFloat3Class = classForName("com.zalnono.openviz2.fw.PointFloat3")) : pointFloat3Class)) {
	        ArrayPointFloat3 destinationArray = new ArrayPointFloat3(this.dimensions);
	        this.mapSpan3(
	            min,
                max,
	            (PointFloat3[])this.dataMap.getDestinationValues().getNativeArray(),
	            this.coerceDefaultPointFloat3s(),
	            destinationArray.getNativeArrayPointFloat3());
	        result = destinationArray;
	    } else if (destinationDataClass == (pointFloat2Class == null ? (pointFloat2Class = classForName("com.zalnono.openviz2.fw.PointFloat2")) : pointFloat2Class)) {
	        ArrayPointFloat2 destinationArray = new ArrayPointFloat2(this.dimensions);
	        this.mapSpan2(
	            min,
                max,
	            (PointFloat2[])this.dataMap.getDestinationValues().getNativeArray(),
	            this.coerceDefaultPointFloat2s(),
	            destinationArray.getNativeArrayPointFloat2());
	        result = destinationArray;
	    } else if (destinationDataClass == (colorClass == null ? (colorClass = classForName("java.awt.Color")) : colorClass)) {
	        ArrayColor destinationArray = new ArrayColor(this.dimensions);
	        this.interpolateRange(
	            min,
                max,
	            this.coerceDefaultColors(),
	            destinationArray.getNativeArrayColor());
	        result = destinationArray;
	    } else if (destinationDataClass == (dateClass == null ? (dateClass = classForName("java.util.Date")) : dateClass)) {
	        ArrayDate destinationArray = new ArrayDate(this.dimensions);
	        this.interpolateDecimalsToDates(
	            min,
                max,
	            (Date[])this.dataMap.getDestinationValues().getNativeArray(),
	            this.coerceDefaultDates(),
	            destinationArray.getNativeArrayDate());
	        result = destinationArray;
	    } else if (destinationDataClass == (decimalClass == null ? (decimalClass = classForName("java.math.BigDecimal")) : decimalClass)) {
	        ArrayBigDecimal destinationArray = new ArrayBigDecimal(this.dimensions);
	        // Decimal to decimal over a range has its own helper, distinct from the interpolate
	        // call used in mapValues.
	        this.interpolateDecimalsToDecimals(
	            min,
                max,
	            (BigDecimal[])this.dataMap.getDestinationValues().getNativeArray(),
	            this.coerceDefaultDecimals(),
	            destinationArray.getNativeArrayBigDecimal());
	        result = destinationArray;
	    } else {
	        throw new Error("unknown or unsupported destination mapping type");
	    }

		return new IUniformDataMapInfo.Result(result,nullMask2);
	}

	/**
	 * These are lazily filled Class caches shared by all instances. They start null and are set on
	 * first use by the dispatch comparisons. An unsynchronized race only repeats the same lookup.
	 */
	static Class dateClass;
	static Class decimalClass;
	static Class pointFloat3Class;
	static Class pointFloat2Class;
	static Class colorClass;

    /**
     * Resolves a class by name for the dispatch comparisons. Each name is a fixed class the file
     * already imports or uses.
     */
    static Class classForName(String classname) {
        try {
            return Class.forName(classname);
        } catch(ClassNotFoundException e) {
            // The checked ClassNotFoundException becomes an unchecked NoClassDefFoundError, so the
            // mapping methods need no throws clause. The failure then surfaces as an Error with
            // the original message.
            throw new NoClassDefFoundError(e.getMessage());
        }
    }
}
