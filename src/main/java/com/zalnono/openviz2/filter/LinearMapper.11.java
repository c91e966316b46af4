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
import java.awt.Color;
import java.math.BigDecimal;
import java.util.Date;

/**
 * Maps long, int or short source values onto the destination values of a LinearDataMap.DataMap.
 * The source is either an array of values or a uniform range given by count, min and max. The
 * element type of the result follows the destination type. Each call stores its dimensions, value
 * count and null mask in instance fields before it dispatches. Two calls running at once on one
 * instance would therefore overwrite each other's state.
 */
public class LinearMapper {
    /**
     * The destination values of this map are read again on every call. Both the output element
     * type and the destination array follow the map as it stands at call time.
     */
    private LinearDataMap.DataMap dataMap;

    int count;
    double[] doubleKeys;

    Date[] dateKeys;

    BigDecimal[] decimalKeys;

    double[] doubleBounds;

    BigDecimal[] bigDecimalValues;

    double doubleMin, doubleMax;

    BigDecimal decimalMin, decimalMax;

    // null mask passed in with the values of the current call; cleared for uniform ranges
    NullMask nullMask;

    // null mask returned together with the mapped values
    NullMask nullMask2;

    // the destination array dimensions and value count
    Dimensions dimensions;
    int count2;

    int sampleIndex;

    /**
     * Maps every value of a long array. The result array takes the caller's dimensions, so its
     * shape matches the input rather than the destination values.
     */
    public IDataMap.Result mapValues(Dimensions dimensions, long[] values, NullMask nullMask) {
        // This runs before the dimensions, count and null mask of this call are stored. While it
        // runs, those fields still hold the values left by the previous call.
        loadSourceArrays();

        // The type-specific helpers below take no dimensions, count or mask arguments and can only
        // read these fields. All three must therefore be set before the dispatch.
        this.dimensions = dimensions;
        // count2 is the value count over all dimensions taken together, not the length of one
        // axis.
        this.count2 = this.dimensions.calculateProduct();
        this.nullMask = nullMask;

        Array result;

        long[] sourceArray = values;

        // dispatch on the type of the destination values
        Class dataType = this.dataMap.getDestinationValues().getDataType();
        // Class objects are compared with ==, so only the primitive class literals match here. A
        // destination holding boxed Double values does not match double.class and ends in the
        // Error below. Exactly one branch runs per call.
        if (dataType == double.class) {
            ArrayDouble doubles = new ArrayDouble(this.dimensions);
            double[] destinationArray    = (double[])this.dataMap.getDestinationValues().getNativeArray();
            double[] destinationNullMask = coerceDefaultDoubles();
            result = doubles;
            interpolate(sourceArray, destinationArray, destinationNullMask, doubles.getNativeArrayDouble());
        }
        else if (dataType == float.class) {
            ArrayFloat floats = new ArrayFloat(this.dimensions);
            float[] destinationArray = (float[])this.dataMap.getDestinationValues().getNativeArray();
            float[] destinationNullMask = coerceDefaultFloats();
            result = floats;
            interpolate(sourceArray, destinationArray, destinationNullMask, floats.getNativeArrayFloat());
        }
        else if (dataType == long.class) {
            ArrayLong longs = new ArrayLong(this.dimensions);
            long[] destinationArray = (long[])this.dataMap.getDestinationValues().getNativeArray();
            // In this overload the long, int, short and byte destinations all go through
            // interpolateLongs overloads. The int and short overloads use helpers named per source
            // and destination type.
            long[] destinationNullMask = coerceDefaultLongs();
            result = longs;
            interpolateLongs(sourceArray, destinationArray, destinationNullMask, longs.getNativeArrayLong());
        }
        else if (dataType == int.class) {
            ArrayInt ints = new ArrayInt(this.dimensions);
            int[] destinationArray = (int[])this.dataMap.getDestinationValues().getNativeArray();
            int[] destinationNullMask = coerceDefaultInts();
            result = ints;
            interpolateLongs(sourceArray, destinationArray, destinationNullMask, ints.getNativeArrayInt());
        }
        else if (dataType == short.class) {
            ArrayShort shorts = new ArrayShort(this.dimensions);
            short[] destinationArray = (short[])this.dataMap.getDestinationValues().getNativeArray();
            short[] destinationNullMask = coerceDefaultShorts();
            result = shorts;
            interpolateLongs(sourceArray, destinationArray, destinationNullMask, shorts.getNativeArrayShort());
        }
        else if (dataType == byte.class) {
            ArrayByte bytes = new ArrayByte(this.dimensions);
            byte[] destinationArray = (byte[])this.dataMap.getDestinationValues().getNativeArray();
            byte[] destinationNullMask = coerceDefaultBytes();
            result = bytes;
            interpolateLongs(sourceArray, destinationArray, destinationNullMask, bytes.getNativeArrayByte());
        }
        else if (dataType == PointFloat3.class) {
            ArrayPointFloat3 points3D = new ArrayPointFloat3(this.dimensions);
            PointFloat3[] destinationArray = (PointFloat3[])this.dataMap.getDestinationValues().getNativeArray();
            PointFloat3[] destinationNullMask = coerceDefaultPointFloat3s();
            result = points3D;
            mapSamples3(sourceArray, destinationArray, destinationNullMask, points3D.getNativeArrayPointFloat3());
        }
        else if (dataType == PointFloat2.class) {
            ArrayPointFloat2 points2D = new ArrayPointFloat2(this.dimensions);
            PointFloat2[] destinationArray = (PointFloat2[])this.dataMap.getDestinationValues().getNativeArray();
            PointFloat2[] destinationNullMask = coerceDefaultPointFloat2s();
            result = points2D;
            // Here two-dimensional points go through interpolateLongs2D, while the int and short
            // overloads use mapSamples2 for the same destination type.
            interpolateLongs2D(sourceArray, destinationArray, destinationNullMask, points2D.getNativeArrayPointFloat2());
        }
        else if (dataType == Color.class) {
            ArrayColor colors = new ArrayColor(this.dimensions);
            // The Color branch fetches no destination array. Only the value from
            // coerceDefaultColors reaches interpolateArray.
            Color[] destinationNullMask = coerceDefaultColors();
            result = colors;
            interpolateArray(sourceArray, destinationNullMask, colors.getNativeArrayColor());
        }
        else if (dataType == Date.class) {
            ArrayDate dates = new ArrayDate(this.dimensions);
            Date[] destinationArray = (Date[])this.dataMap.getDestinationValues().getNativeArray();
            Date[] destinationNullMask = coerceDefaultDates();
            result = dates;
            interpolate(sourceArray, destinationArray, destinationNullMask, dates.getNativeArrayDate());
        }
        else if (dataType == BigDecimal.class) {
            ArrayBigDecimal decimals = new ArrayBigDecimal(this.dimensions);
            BigDecimal[] destinationArray = (BigDecimal[])this.dataMap.getDestinationValues().getNativeArray();
            BigDecimal[] destinationNullMask = coerceDefaultDecimals();
            result = decimals;
            mapLongsToDecimals(sourceArray, destinationArray, destinationNullMask, decimals.getNativeArrayBigDecimal());
        }
        else {
            // Error is unchecked and is not a subclass of Exception, so a caller catching
            // Exception will not intercept it. It is thrown after dimensions, count2 and nullMask
            // have already been replaced for this call.
            throw new Error("unknown or unsupported destination mapping type");
        }

        // This method never assigns nullMask2. It is returned as the field stands once the chosen
        // helper has run.
        return new IDataMap.Result(result, this.nullMask2);
    }

    /**
     * Maps a uniform range instead of an array. Only count, min and max are given. The result is
     * always one-dimensional with count elements: a count of 5 gives Dimensions(5), count2 of 5
     * and five output values.
     */
    public IUniformDataMapInfo.Result mapUniformRange(int count, long min, long max) {
        // As in mapValues, this runs before dimensions, count2 and nullMask are replaced for this
        // call.
        loadSourceArrays();

        Array result;

        this.dimensions = new Dimensions(count);
        this.count2 = count;
        // A uniform range carries no null entries. Clearing the field keeps a mask stored by an
        // earlier mapValues call from being applied to this range.
        this.nullMask = null;

        Class dataType = this.dataMap.getDestinationValues().getDataType();
        if (dataType == double.class) {
            ArrayDouble doubles = new ArrayDouble(this.dimensions);
            double[] destinationArray = (double[])this.dataMap.getDestinationValues().getNativeArray();
            double[] destinationNullMask = coerceDefaultDoubles();
            result = doubles;
            // The range helpers receive min and max in place of a source array. Each integer
            // destination type has its own helper for a long range.
            interpolate(min, max, destinationArray, destinationNullMask, doubles.getNativeArrayDouble());
        }
        else if (dataType == float.class) {
            ArrayFloat floats = new ArrayFloat(this.dimensions);
            float[] destinationArray = (float[])this.dataMap.getDestinationValues().getNativeArray();
            float[] destinationNullMask = coerceDefaultFloats();
            result = floats;
            interpolate(min, max, destinationArray, destinationNullMask, floats.getNativeArrayFloat());
        }
        else if (dataType == long.class) {
            ArrayLong longs = new ArrayLong(this.dimensions);
            long[] destinationArray = (long[])this.dataMap.getDestinationValues().getNativeArray();
            long[] destinationNullMask = coerceDefaultLongs();
            result = longs;
            interpolateLongRangeIntoLongs(min, max, destinationArray, destinationNullMask, longs.getNativeArrayLong());
        }
        else if (dataType == int.class) {
            ArrayInt ints = new ArrayInt(this.dimensions);
            int[] destinationArray = (int[])this.dataMap.getDestinationValues().getNativeArray();
            int[] destinationNullMask = coerceDefaultInts();
            result = ints;
            interpolateLongRangeIntoInts(min, max, destinationArray, destinationNullMask, ints.getNativeArrayInt());
        }
        else if (dataType == short.class) {
            ArrayShort shorts = new ArrayShort(this.dimensions);
            short[] destinationArray = (short[])this.dataMap.getDestinationValues().getNativeArray();
            short[] destinationNullMask = coerceDefaultShorts();
            result = shorts;
            interpolateLongRangeIntoShorts(min, max, destinationArray, destinationNullMask, shorts.getNativeArrayShort());
        }
        else if (dataType == byte.class) {
            ArrayByte bytes = new ArrayByte(this.dimensions);
            byte[] destinationArray = (byte[])this.dataMap.getDestinationValues().getNativeArray();
            byte[] destinationNullMask = coerceDefaultBytes();
            result = bytes;
            interpolateLongRangeIntoBytes(min, max, destinationArray, destinationNullMask, bytes.getNativeArrayByte());
        }
        else if (dataType == PointFloat3.class) {
            ArrayPointFloat3 points3D = new ArrayPointFloat3(this.dimensions);
            PointFloat3[] destinationArray = (PointFloat3[])this.dataMap.getDestinationValues().getNativeArray();
            PointFloat3[] destinationNullMask = coerceDefaultPointFloat3s();
            result = points3D;
            mapSpan3(min, max, destinationArray, destinationNullMask, points3D.getNativeArrayPointFloat3());
        }
        else if (dataType == PointFloat2.class) {
            ArrayPointFloat2 points2D = new ArrayPointFloat2(this.dimensions);
            PointFloat2[] destinationArray = (PointFloat2[])this.dataMap.getDestinationValues().getNativeArray();
            PointFloat2[] destinationNullMask = coerceDefaultPointFloat2s();
            result = points2D;
            mapSpan2(min, max, destinationArray, destinationNullMask, points2D.getNativeArrayPointFloat2());
        }
        else if (dataType == Color.class) {
            ArrayColor colors = new ArrayColor(this.dimensions);
            Color[] destinationNullMask = coerceDefaultColors();
            result = colors;
            // As in mapValues, the Color branch reads no destination array. The range goes to
            // interpolateRange with the coerced defaults only.
            interpolateRange(min, max, destinationNullMask, colors.getNativeArrayColor());
        }
        else if (dataType == Date.class) {
            ArrayDate dates = new ArrayDate(this.dimensions);
            Date[] destinationArray = (Date[])this.dataMap.getDestinationValues().getNativeArray();
            Date[] destinationNullMask = coerceDefaultDates();
            result = dates;
            interpolate(min, max, destinationArray, destinationNullMask, dates.getNativeArrayDate());
        }
        else if (dataType == BigDecimal.class) {
            ArrayBigDecimal decimals = new ArrayBigDecimal(this.dimensions);
            BigDecimal[] destinationArray = (BigDecimal[])this.dataMap.getDestinationValues().getNativeArray();
            BigDecimal[] destinationNullMask = coerceDefaultDecimals();
            result = decimals;
            interpolateLongsToDecimals(min, max, destinationArray, destinationNullMask, decimals.getNativeArrayBigDecimal());
        }
        else {
            // Unsupported destination types fail here as in mapValues. The dimensions of the range
            // and the cleared mask are already stored at this point.
            throw new Error("unknown or unsupported destination mapping type");
        }

        return new IUniformDataMapInfo.Result(result, this.nullMask2);
    }

    /**
     * Same dispatch as the long overload, for an int source array. The integer destination types
     * use helpers named per source and destination type, and two-dimensional points go through
     * mapSamples2.
     */
    public IDataMap.Result mapValues(Dimensions dimensions, int[] values, NullMask nullMask) {
        loadSourceArrays();

        this.dimensions = dimensions;
        this.count2 = this.dimensions.calculateProduct();
        // The mask is stored before dispatch because the helpers read it only from this field.
        this.nullMask = nullMask;

        Array result;

        int[] sourceArray = values;

        Class dataType = this.dataMap.getDestinationValues().getDataType();
        if (dataType == double.class) {
            ArrayDouble doubles = new ArrayDouble(this.dimensions);
            double[] destinationArray = (double[])this.dataMap.getDestinationValues().getNativeArray();
            double[] destinationNullMask = coerceDefaultDoubles();
            result = doubles;
            interpolate(sourceArray, destinationArray, destinationNullMask, doubles.getNativeArrayDouble());
        }
        else if (dataType == float.class) {
            ArrayFloat floats = new ArrayFloat(this.dimensions);
            float[] destinationArray = (float[])this.dataMap.getDestinationValues().getNativeArray();
            float[] destinationNullMask = coerceDefaultFloats();
            result = floats;
            interpolate(sourceArray, destinationArray, destinationNullMask, floats.getNativeArrayFloat());
        }
        else if (dataType == long.class) {
            ArrayLong longs = new ArrayLong(this.dimensions);
            long[] destinationArray = (long[])this.dataMap.getDestinationValues().getNativeArray();
            long[] destinationNullMask = coerceDefaultLongs();
            result = longs;
            interpolateIntsIntoLongs(sourceArray, destinationArray, destinationNullMask, longs.getNativeArrayLong());
        }
        else if (dataType == int.class) {
            ArrayInt ints = new ArrayInt(this.dimensions);
            int[] destinationArray = (int[])this.dataMap.getDestinationValues().getNativeArray();
            int[] destinationNullMask = coerceDefaultInts();
            result = ints;
            // An int source mapped to an int destination has its own helper, separate from the
            // ones that widen to long or narrow to short and byte.
            interpolateIntsIntoInts(sourceArray, destinationArray, destinationNullMask, ints.getNativeArrayInt());
        }
        else if (dataType == short.class) {
            ArrayShort shorts = new ArrayShort(this.dimensions);
            short[] destinationArray = (short[])this.dataMap.getDestinationValues().getNativeArray();
            short[] destinationNullMask = coerceDefaultShorts();
            result = shorts;
            interpolateIntsIntoShorts(sourceArray, destinationArray, destinationNullMask, shorts.getNativeArrayShort());
        }
        else if (dataType == byte.class) {
            ArrayByte bytes = new ArrayByte(this.dimensions);
            byte[] destinationArray = (byte[])this.dataMap.getDestinationValues().getNativeArray();
            byte[] destinationNullMask = coerceDefaultBytes();
            result = bytes;
            interpolateIntsIntoBytes(sourceArray, destinationArray, destinationNullMask, bytes.getNativeArrayByte());
        }
        else if (dataType == PointFloat3.class) {
            ArrayPointFloat3 points3D = new ArrayPointFloat3(this.dimensions);
            PointFloat3[] destinationArray = (PointFloat3[])this.dataMap.getDestinationValues().getNativeArray();
            PointFloat3[] destinationNullMask = coerceDefaultPointFloat3s();
            result = points3D;
            mapSamples3(sourceArray, destinationArray, destinationNullMask, points3D.getNativeArrayPointFloat3());
        }
        else if (dataType == PointFloat2.class) {
            ArrayPointFloat2 points2D = new ArrayPointFloat2(this.dimensions);
            PointFloat2[] destinationArray = (PointFloat2[])this.dataMap.getDestinationValues().getNativeArray();
            PointFloat2[] destinationNullMask = coerceDefaultPointFloat2s();
            result = points2D;
            mapSamples2(sourceArray, destinationArray, destinationNullMask, points2D.getNativeArrayPointFloat2());
        }
        else if (dataType == Color.class) {
            ArrayColor colors = new ArrayColor(this.dimensions);
            Color[] destinationNullMask = coerceDefaultColors();
            result = colors;
            interpolateArray(sourceArray, destinationNullMask, colors.getNativeArrayColor());
        }
        else if (dataType == Date.class) {
            ArrayDate dates = new ArrayDate(this.dimensions);
            Date[] destinationArray = (Date[])this.dataMap.getDestinationValues().getNativeArray();
            Date[] destinationNullMask = coerceDefaultDates();
            result = dates;
            interpolate(sourceArray, destinationArray, destinationNullMask, dates.getNativeArrayDate());
        }
        else if (dataType == BigDecimal.class) {
            ArrayBigDecimal decimals = new ArrayBigDecimal(this.dimensions);
            BigDecimal[] destinationArray = (BigDecimal[])this.dataMap.getDestinationValues().getNativeArray();
            BigDecimal[] destinationNullMask = coerceDefaultDecimals();
            result = decimals;
            mapIntsToDecimals(sourceArray, destinationArray, destinationNullMask, decimals.getNativeArrayBigDecimal());
        }
        else {
            throw new Error("unknown or unsupported destination mapping type");
        }

        // As in the other overloads, the returned mask is whatever nullMask2 holds after the
        // helper has run.
        return new IDataMap.Result(result, this.nullMask2);
    }

    /**
     * Uniform range over int bounds, with the same result shape as the long version: a single
     * dimension of count elements and no input mask.
     */
    public IUniformDataMapInfo.Result mapUniformRange(int count, int min, int max) {
        loadSourceArrays();

        Array result;

        this.dimensions = new Dimensions(count);
        this.count2 = count;
        // No nulls can occur in a generated range, so a mask left by an earlier call is dropped.
        this.nullMask = null;

        Class dataType = this.dataMap.getDestinationValues().getDataType();
        if (dataType == double.class) {
            ArrayDouble doubles = new ArrayDouble(this.dimensions);
            double[] destinationArray = (double[])this.dataMap.getDestinationValues().getNativeArray();
            double[] destinationNullMask = coerceDefaultDoubles();
            result = doubles;
            interpolate(min, max, destinationArray, destinationNullMask, doubles.getNativeArrayDouble());
        }
        else if (dataType == float.class) {
            ArrayFloat floats = new ArrayFloat(this.dimensions);
            float[] destinationArray = (float[])this.dataMap.getDestinationValues().getNativeArray();
            float[] destinationNullMask = coerceDefaultFloats();
            result = floats;
            interpolate(min, max, destinationArray, destinationNullMask, floats.getNativeArrayFloat());
        }
        else if (dataType == long.class) {
            ArrayLong longs = new ArrayLong(this.dimensions);
            long[] destinationArray = (long[])this.dataMap.getDestinationValues().getNativeArray();
            long[] destinationNullMask = coerceDefaultLongs();
            result = longs;
            interpolateIntRangeIntoLongs(min, max, destinationArray, destinationNullMask, longs.getNativeArrayLong());
        }
        else if (dataType == int.class) {
            ArrayInt ints = new ArrayInt(this.dimensions);
            int[] destinationArray = (int[])this.dataMap.getDestinationValues().getNativeArray();
            int[] destinationNullMask = coerceDefaultInts();
            result = ints;
            // Each integer destination type has a helper specific to an int range, parallel to the
            // long-range helpers.
            interpolateIntRangeIntoInts(min, max, destinationArray, destinationNullMask, ints.getNativeArrayInt());
        }
        else if (dataType == short.class) {
            ArrayShort shorts = new ArrayShort(this.dimensions);
            short[] destinationArray = (short[])this.dataMap.getDestinationValues().getNativeArray();
            short[] destinationNullMask = coerceDefaultShorts();
            result = shorts;
            interpolateIntRangeIntoShorts(min, max, destinationArray, destinationNullMask, shorts.getNativeArrayShort());
        }
        else if (dataType == byte.class) {
            ArrayByte bytes = new ArrayByte(this.dimensions);
            byte[] destinationArray = (byte[])this.dataMap.getDestinationValues().getNativeArray();
            byte[] destinationNullMask = coerceDefaultBytes();
            result = bytes;
            interpolateIntRangeIntoBytes(min, max, destinationArray, destinationNullMask, bytes.getNativeArrayByte());
        }
        else if (dataType == PointFloat3.class) {
            ArrayPointFloat3 points3D = new ArrayPointFloat3(this.dimensions);
            PointFloat3[] destinationArray = (PointFloat3[])this.dataMap.getDestinationValues().getNativeArray();
            PointFloat3[] destinationNullMask = coerceDefaultPointFloat3s();
            result = points3D;
            mapSpan3(min, max, destinationArray, destinationNullMask, points3D.getNativeArrayPointFloat3());
        }
        else if (dataType == PointFloat2.class) {
            ArrayPointFloat2 points2D = new ArrayPointFloat2(this.dimensions);
            PointFloat2[] destinationArray = (PointFloat2[])this.dataMap.getDestinationValues().getNativeArray();
            PointFloat2[] destinationNullMask = coerceDefaultPointFloat2s();
            result = points2D;
            mapSpan2(min, max, destinationArray, destinationNullMask, points2D.getNativeArrayPointFloat2());
        }
        else if (dataType == Color.class) {
            ArrayColor colors = new ArrayColor(this.dimensions);
            Color[] destinationNullMask = coerceDefaultColors();
            result = colors;
            interpolateRange(min, max, destinationNullMask, colors.getNativeArrayColor());
        }
        else if (dataType == Date.class) {
            ArrayDate dates = new ArrayDate(this.dimensions);
            Date[] destinationArray = (Date[])this.dataMap.getDestinationValues().getNativeArray();
            Date[] destinationNullMask = coerceDefaultDates();
            result = dates;
            interpolate(min, max, destinationArray, destinationNullMask, dates.getNativeArrayDate());
        }
        else if (dataType == BigDecimal.class) {
            ArrayBigDecimal decimals = new ArrayBigDecimal(this.dimensions);
            BigDecimal[] destinationArray = (BigDecimal[])this.dataMap.getDestinationValues().getNativeArray();
            BigDecimal[] destinationNullMask = coerceDefaultDecimals();
            result = decimals;
            interpolateIntsToDecimals(min, max, destinationArray, destinationNullMask, decimals.getNativeArrayBigDecimal());
        }
        else {
            throw new Error("unknown or unsupported destination mapping type");
        }

        return new IUniformDataMapInfo.Result(result, this.nullMask2);
    }

    /**
     * Same dispatch as the long and int overloads, for a short source array. Integer destinations
     * use short-specific helpers.
     */
    public IDataMap.Result mapValues(Dimensions dimensions, short[] values, NullMask nullMask) {
        loadSourceArrays();

        this.dimensions = dimensions;
        this.count2 = this.dimensions.calculateProduct();
        // Stored before dispatch, since the helpers take the mask only from this field.
        this.nullMask = nullMask;

        Array result;

        short[] sourceArray = values;

        Class dataType = this.dataMap.getDestinationValues().getDataType();
        if (dataType == double.class) {
            ArrayDouble doubles = new ArrayDouble(this.dimensions);
            double[] destinationArray = (double[])this.dataMap.getDestinationValues().getNativeArray();
            double[] destinationNullMask = coerceDefaultDoubles();
            result = doubles;
            interpolate(sourceArray, destinationArray, destinationNullMask, doubles.getNativeArrayDouble());
        }
        else if (dataType == float.class) {
            ArrayFloat floats = new ArrayFloat(this.dimensions);
            float[] destinationArray = (float[])this.dataMap.getDestinationValues().getNativeArray();
            float[] destinationNullMask = coerceDefaultFloats();
            result = floats;
            interpolate(sourceArray, destinationArray, destinationNullMask, floats.getNativeArrayFloat());
        }
        else if (dataType == long.class) {
            ArrayLong longs = new ArrayLong(this.dimensions);
            long[] destinationArray = (long[])this.dataMap.getDestinationValues().getNativeArray();
            long[] destinationNullMask = coerceDefaultLongs();
            result = longs;
            interpolateShortsIntoLongs(sourceArray, destinationArray, destinationNullMask, longs.getNativeArrayLong());
        }
        else if (dataType == int.class) {
            ArrayInt ints = new ArrayInt(this.dimensions);
            int[] destinationArray = (int[])this.dataMap.getDestinationValues().getNativeArray();
            int[] destinationNullMask = coerceDefaultInts();
            result = ints;
            interpolateShortsIntoInts(sourceArray, destinationArray, destinationNullMask, ints.getNativeArrayInt());
        }
        else if (dataType == short.class) {
            ArrayShort shorts = new ArrayShort(this.dimensions);
            short[] destinationArray = (short[])this.dataMap.getDestinationValues().getNativeArray();
            short[] destinationNullMask = coerceDefaultShorts();
            result = shorts;
            // A short source mapped to a short destination has its own helper, like the int-to-int
            // case.
            interpolateShortsIntoShorts(sourceArray, destinationArray, destinationNullMask, shorts.getNativeArrayShort());
        }
        else if (dataType == byte.class) {
            ArrayByte bytes = new ArrayByte(this.dimensions);
            byte[] destinationArray = (byte[])this.dataMap.getDestinationValues().getNativeArray();
            byte[] destinationNullMask = coerceDefaultBytes();
            result = bytes;
            interpolateShortsIntoBytes(sourceArray, destinationArray, destinationNullMask, bytes.getNativeArrayByte());
        }
        else if (dataType == PointFloat3.class) {
            ArrayPointFloat3 points3D = new ArrayPointFloat3(this.dimensions);
            PointFloat3[] destinationArray = (PointFloat3[])this.dataMap.getDestinationValues().getNativeArray();
            PointFloat3[] destinationNullMask = coerceDefaultPointFloat3s();
            result = points3D;
            mapSamples3(sourceArray, destinationArray, destinationNullMask, points3D.getNativeArrayPointFloat3());
        }
        else if (dataType == PointFloat2.class) {
            ArrayPointFloat2 points2D = new ArrayPointFloat2(this.dimensions);
            PointFloat2[] destinationArray = (PointFloat2[])this.dataMap.getDestinationValues().getNativeArray();
            PointFloat2[] destinationNullMask = coerceDefaultPointFloat2s();
            result = points2D;
            mapSamples2(sourceArray, destinationArray, destinationNullMask, points2D.getNativeArrayPointFloat2());
        }
        else if (dataType == Color.class) {
            ArrayColor colors = new ArrayColor(this.dimensions);
            Color[] destinationNullMask = coerceDefaultColors();
            result = colors;
            interpolateArray(sourceArray, destinationNullMask, colors.getNativeArrayColor());
        }
        else if (dataType == Date.class) {
            ArrayDate dates = new ArrayDate(this.dimensions);
            Date[] destinationArray = (Date[])this.dataMap.getDestinationValues().getNativeArray();
            Date[] destinationNullMask = coerceDefaultDates();
            result = dates;
            interpolate(sourceArray, destinationArray, destinationNullMask, dates.getNativeArrayDate());
        }
        else if (dataType == BigDecimal.class) {
            ArrayBigDecimal decimals = new ArrayBigDecimal(this.dimensions);
            BigDecimal[] destinationArray = (BigDecimal[])this.dataMap.getDestinationValues().getNativeArray();
            BigDecimal[] destinationNullMask = coerceDefaultDecimals();
            result = decimals;
            mapShortsToDecimals(sourceArray, destinationArray, destinationNullMask, decimals.getNativeArrayBigDecimal());
        }
        else {
            throw new Error("unknown or unsupported destination mapping type");
        }

        return new IDataMap.Result(result, this.nullMask2);
    }

    /**
     * Uniform range over short bounds. The result is one-dimensional with count elements, and no
     * input mask applies.
     */
    public IUniformDataMapInfo.Result mapUniformRange(int count, short min, short max) {
        loadSourceArrays();

        Array result;

        this.dimensions = new Dimensions(count);
        this.count2 = count;
        // Clears any mask left by an earlier mapValues call, since a generated range has no null
        // entries.
        this.nullMask = null;

        Class dataType = this.dataMap.getDestinationValues().getDataType();
        if (dataType == double.class) {
            ArrayDouble doubles = new ArrayDouble(this.dimensions);
            double[] destinationArray = (double[])this.dataMap.getDestinationValues().getNativeArray();
            double[] destinationNullMask = coerceDefaultDoubles();
            result = doubles;
            interpolate(min, max, destinationArray, destinationNullMask, doubles.getNativeArrayDouble());
        }
        else if (dataType == float.class) {
            ArrayFloat floats = new ArrayFloat(this.dimensions);
            float[] destinationArray = (float[])this.dataMap.getDestinationValues().getNativeArray();
            float[] destinationNullMask = coerceDefaultFloats();
            result = floats;
            interpolate(min, max, destinationArray, destinationNullMask, floats.getNativeArrayFloat());
        }
        else if (dataType == long.class) {
            ArrayLong longs = new ArrayLong(this.dimensions);
            long[] destinationArray = (long[])this.dataMap.getDestinationValues().getNativeArray();
            long[] destinationNullMask = coerceDefaultLongs();
            result = longs;
            interpolateShortRangeIntoLongs(min, max, destinationArray, destinationNullMask, longs.getNativeArrayLong());
        }
        else if (dataType == int.class) {
            ArrayInt ints = new ArrayInt(this.dimensions);
            int[] destinationArray = (int[])this.dataMap.getDestinationValues().getNativeArray();
            int[] destinationNullMask = coerceDefaultInts();
            result = ints;
            interpolateShortRangeIntoInts(min, max, destinationArray, destinationNullMask, ints.getNativeArrayInt());
        }
        else if (dataType == short.class) {
            ArrayShort shorts = new ArrayShort(this.dimensions);
            short[] destinationArray = (short[])this.dataMap.getDestinationValues().getNativeArray();
            short[] destinationNullMask = coerceDefaultShorts();
            result = shorts;
            interpolateShortRangeIntoShorts(min, max, destinationArray, destinationNullMask, shorts.getNativeArrayShort());
        }
        else if (dataType == byte.class) {
            ArrayByte bytes = new ArrayByte(this.dimensions);
            byte[] destinationArray = (byte[])this.dataMap.getDestinationValues().getNativeArray();
            byte[] destinationNullMask = coerceDefaultBytes();
            result = bytes;
            interpolateShortRangeIntoBytes(min, max, destinationArray, destinationNullMask, bytes.getNativeArrayByte());
        }
        else if (dataType == PointFloat3.class) {
            ArrayPointFloat3 points3D = new ArrayPointFloat3(this.dimensions);
            PointFloat3[] destinationArray = (PointFloat3[])this.dataMap.getDestinationValues().getNativeArray();
            PointFloat3[] destinationNullMask = coerceDefaultPointFloat3s();
            result = points3D;
            mapSpan3(min, max, destinationArray, destinationNullMask, points3D.getNativeArrayPointFloat3());
        }
        else if (dataType == PointFloat2.class) {
            ArrayPointFloat2 points2D = new ArrayPointFloat2(this.dimensions);
            PointFloat2[] destinationArray = (PointFloat2[])this.dataMap.getDestinationValues().getNativeArray();
            PointFloat2[] destinationNullMask = coerceDefaultPointFloat2s();
            result = points2D;
            mapSpan2(min, max, destinationArray, destinationNullMask, points2D.getNativeArrayPointFloat2());
        }
        else if (dataType == Color.class) {
            ArrayColor colors = new ArrayColor(this.dimensions);
            Color[] destinationNullMask = coerceDefaultColors();
            result = colors;
            interpolateRange(min, max, destinationNullMask, colors.getNativeArrayColor());
        }
        else if (dataType == Date.class) {
            ArrayDate dates = new ArrayDate(this.dimensions);
            Date[] destinationArray = (Date[])this.dataMap.getDestinationValues().getNativeArray();
            Date[] destinationNullMask = coerceDefaultDates();
            result = dates;
            interpolate(min, max, destinationArray, destinationNullMask, dates.getNativeArrayDate());
        }
        else if (dataType == BigDecimal.class) {
            ArrayBigDecimal decimals = new ArrayBigDecimal(this.dimensions);
            BigDecimal[] destinationArray = (BigDecimal[])this.dataMap.getDestinationValues().getNativeArray();
            BigDecimal[] destinationNullMask = coerceDefaultDecimals();
            result = decimals;
            // A decimal destination gets a short-range helper of its own, as do the int and long
            // ranges.
            interpolateShortsToDecimals(min, max, destinationArray, destinationNullMask, decimals.getNativeArrayBigDecimal());
        }
        else {
            // Reached only when the destination type matches none of the classes above by
            // identity.
            throw new Error("unknown or unsupported destination mapping type");
        }

        return new IUniformDataMapInfo.Result(result, this.nullMask2);
    }

}
