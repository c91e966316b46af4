package com.zalnono.openviz2.fw;

import java.awt.Color;
import java.util.Date;

/**
 * Static helpers that convert between primitive, string, point, color and date arrays. Each one
 * returns a Result that pairs the new array with its null mask. Conversions with no automatic
 * meaning throw Error, and a catch of Exception does not intercept Error.
 */
public class ArrayConvert {
static Class elementClass;

/**
 * Holds a converted array and its null mask. The mask is null when no element was marked, so
 * callers must read a null mask as "no nulls".
 */
public static class Result {
	private Object array;
	private NullMask nullMask;
	
	public Result(Object array, NullMask nullMask) {
		this.array = array;
		this.nullMask = nullMask;
	}
	/**
	 * Gets the converted array
	 *
	 */
	public Object getArray() {
		return array;
	}
	/**
	 * Gets nullMask for this set of values
	 *
	 */
	public NullMask getNullMask() {
		return nullMask;
	}
}

/**
 * This method and every other overload whose whole body is a throw reject the conversion for any
 * input, including an empty array.
 */
public static Result convertToLong(Color[] value, Object nullValue) {
	throw new Error("Can't automatically convert from vector to scalar");
}

public static Result convertToDate(long[] value) {
	throw new Error("Can't automatically convert from value to date");
}

public static Result convertToDate(long[] value, Object nullValue) {
	throw new Error("Can't automatically convert from value to date");
}

public static Result convertToLong(Date[] value) {
	throw new Error("Can't automatically convert from date to value");
}

public static Result convertToLong(Date[] value, Object nullValue) {
	throw new Error("Can't automatically convert from date to value");
}

/**
 * Components are packed in consecutive pairs. With 6 ints the result has 3 points, and point 2 is
 * built from value[4] and value[5]. An empty array gives an empty result, and an odd length throws
 * before anything is built.
 */
public static Result convertToPointFloat2(int[] value) {
	if (value.length%2 != 0) throw new Error("scalar array must make a complete set of pointfloat2 values to convert ");
	int newLen = value.length/2;
	PointFloat2[] result = new PointFloat2[newLen];
	for (int i = 0; i < newLen; i++)
		result[i] = new PointFloat2(value[i*2], value[i*2+1]);
	return new Result(result,null);
}
/**
 * A tuple is masked if any one of its components equals the null marker, and that result slot
 * stays null. The mask is sized by the tuple count newLen, not value.length, so mask index i is
 * tuple i.
 */
public static Result convertToPointFloat2(int[] value,Object nullValue) {
	if (value.length%2 != 0) throw new Error("scalar array must make a complete set of pointfloat2 values to convert ");
	int newLen = value.length/2;
	PointFloat2[] result = new PointFloat2[newLen];
	int m = getNullAsInt(nullValue);
	NullMask nullMask = null;
	for (int i = 0; i < newLen; i++){
		if (value[i*2] == m || value[i*2+1] == m) {
			// The mask is created only when the first null is found, so input with no marker
			// returns a null mask.
			if (nullMask == null) nullMask = new NullMask(new Dimensions(newLen));
			nullMask.setNull(i, true);
		} else {
			result[i] = new PointFloat2(value[i*2], value[i*2+1]);
		}
	}
	return new Result(result,nullMask);
}
public static Result convertToPointFloat3(int[] value) {
	if (value.length%3 != 0) throw new Error("scalar array must make a complete set of pointfloat3 values to convert ");
	int newLen = value.length/3;
	PointFloat3[] result = new PointFloat3[newLen];
	for (int i = 0; i < newLen; i++)
		result[i] = new PointFloat3(value[i*3], value[i*3+1], value[i*3+2]);
	return new Result(result,null);
}
/**
 * Same rule as the pair version. With 6 ints and a marker in value[4], tuple 1 is masked and tuple
 * 0 converts.
 */
public static Result convertToPointFloat3(int[] value,Object nullValue) {
	if (value.length%3 != 0) throw new Error("scalar array must make a complete set of pointfloat3 values to convert ");
	int newLen = value.length/3;
	PointFloat3[] result = new PointFloat3[newLen];
	int m = getNullAsInt(nullValue);
	NullMask nullMask = null;
	for (int i = 0; i < newLen; i++)
		if (value[i*3] == m || value[i*3+1] == m || value[i*3+2] == m){
			if (nullMask == null) nullMask = new NullMask(new Dimensions(newLen));
			nullMask.setNull(i,true);
			} else {
		result[i] = new PointFloat3(value[i*3], value[i*3+1], value[i*3+2]);
			}
	return new Result(result,nullMask);
}

public static Result convertToPointFloat4(int[] value) {
	if (value.length%4 != 0) throw new Error("scalar array must make a complete set of pointfloat4 values to convert ");
	int newLen = value.length/4;
	PointFloat4[] result = new PointFloat4[newLen];
	for (int i = 0; i < newLen; i++)
		result[i] = new PointFloat4(value[i*4], value[i*4+1], value[i*4+2], value[i*4+3]);
	return new Result(result,null);
}
public static Result convertToPointFloat4(int[] value, Object nullValue) {
	if (value.length%4 != 0) throw new Error("scalar array must make a complete set of pointfloat4 values to convert ");
	int newLen = value.length/4;
	PointFloat4[] result = new PointFloat4[newLen];
	int m = getNullAsInt(nullValue);
	NullMask nullMask = null;
	for (int i = 0; i < newLen; i++)
		if (value[i*4] == m || value[i*4+1] == m || value[i*4+2] == m || value[i*4+3] == m){
			if (nullMask == null) nullMask = new NullMask(new Dimensions(newLen));
			nullMask.setNull(i,true);
			} else {
		result[i] = new PointFloat4(value[i*4], value[i*4+1], value[i*4+2], value[i*4+3]);
			}
	return new Result(result,nullMask);
}

/**
 * Each int becomes its decimal text, so -5 becomes "-5".
 */
public static Result convertToString(int[] value) {
	String[] result = new String[value.length];
	for (int i = 0; i < result.length; i++)
		result[i] = String.valueOf(value[i]);
	return new Result(result,null);
}
/**
 * Elements equal to the marker are left null in the String array and marked in the mask.
 */
public static Result convertToString(int[] value, Object nullValue) {
	String[] result = new String[value.length];
	int m = getNullAsInt(nullValue);
	NullMask nullMask = null;
	for (int i = 0; i < result.length; i++)
		if (value[i] == m) {
			if (nullMask == null) nullMask = new NullMask(new Dimensions(value.length));
			nullMask.setNull(i, true);
		} else
		result[i] = String.valueOf(value[i]);
	return new Result(result,nullMask);
}
/**
 * Each string is parsed as a double and then truncated toward zero, so "3.7" gives 3, "-2.9" gives
 * -2 and "1e3" gives 1000. Values beyond int range clamp, so "1e10" gives 2147483647, and "NaN"
 * gives 0. Null entries and unparsable entries are masked and keep the default 0.
 */
public static Result convertToInt(String[] value) {
	int[] result = new int[value.length];
	int i = 0;
	NullMask nullMask = null;
// After each NumberFormatException, this outer loop restarts the inner for at the failing index,
// so one bad string does not stop the rest from converting. For example, {"1","x","3"} gives
// {1,0,3} with index 1 masked.
while (i < value.length) {
	try {
		for (; i < value.length; i++){
			if (value[i] == null) {
				if (nullMask == null) nullMask = new NullMask(new Dimensions(value.length));
				nullMask.setNull(i, true);
			} else
			result[i] = Double.valueOf(value[i]).intValue();
		}
	} catch (NumberFormatException ex) {
		// Here i still points at the string that failed. It must be marked and stepped past before
		// the while loop runs again, or the same string would be retried forever.
		if (nullMask == null) nullMask = new NullMask(new Dimensions(value.length));
		nullMask.setNull(i, true);
		i++;
	}
}
return new Result(result,nullMask);
}
/**
 * Strings equal to the marker text are also masked. The comparison is exact text equality, so "5"
 * and "5.0" are different. A null entry is masked before equals is called on it.
 */
public static Result convertToInt(String[] value, Object nullValue) {
	int[] result = new int[value.length];
	int i = 0;
	String m = getNullAsString(nullValue);
	NullMask nullMask = null;
	while (i < value.length) {
		try{
		for (; i < value.length; i++){
			if (value[i] == null || value[i].equals(m)) {
				if (nullMask == null) nullMask = new NullMask(new Dimensions(value.length));
				nullMask.setNull(i, true);
			} else
			result[i] = Double.valueOf(value[i]).intValue();
		}}
		catch (NumberFormatException ex) {
				if (nullMask == null) nullMask = new NullMask(new Dimensions(value.length));
				nullMask.setNull(i, true);
				i++;
			}
		}
	return new Result(result,nullMask);
}

public static Result convertToInt(PointFloat2[] value) {
	throw new Error("Can't automatically convert from vector to scalar");
}
public static Result convertToInt(PointFloat2[] value,Object nullValue) {
	throw new Error("Can't automatically convert from vector to scalar");
}
public static Result convertToInt(PointFloat3[] value) {
	throw new Error("Can't automatically convert from vector to scalar");
}
public static Result convertToInt(PointFloat3[] value,Object nullValue) {
	throw new Error("Can't automatically convert from vector to scalar");
}
public static Result convertToInt(PointFloat4[] value) {
	throw new Error("Can't automatically convert from vector to scalar");
}
public static Result convertToInt(PointFloat4[] value,Object nullValue) {
	throw new Error("Can't automatically convert from vector to scalar");
}

/**
 * The float constructor of java.awt.Color takes components from 0.0 to 1.0 and throws
 * IllegalArgumentException outside that range. So only 0 (black) and 1 (white) convert, and every
 * other value throws. Each value is used for all three channels.
 */
public static Result convertToColor(int[] value) {
	Color[] result = new Color[value.length];
	for (int i = 0; i < result.length; i++)
		result[i] = new Color((float)value[i],(float)value[i],(float)value[i]);
	return new Result(result,null);
}
/**
 * Marker entries are skipped before a Color is built, so the marker itself may lie outside 0..1
 * without throwing. Those slots stay null.
 */
public static Result convertToColor(int[] value, Object nullValue) {
	Color[] result = new Color[value.length];
	int m = getNullAsInt(nullValue);
	NullMask nullMask = null;
	for (int i = 0; i < result.length; i++)
		if (value[i] == m) {
			if (nullMask == null) nullMask = new NullMask(new Dimensions(value.length));
			nullMask.setNull(i, true);
		} else {
		result[i] = new Color((float)value[i],(float)value[i],(float)value[i]);
		}
	return new Result(result,nullMask);
}

public static Result convertToInt(Color[] value) {
	throw new Error("Can't automatically convert from vector to scalar");
}

public static Result convertToInt(Color[] value, Object nullValue) {
	throw new Error("Can't automatically convert from vector to scalar");
}

public static Result convertToDate(int[] value) {
	throw new Error("Can't automatically convert from value to date");
}

public static Result convertToDate(int[] value, Object nullValue) {
	throw new Error("Can't automatically convert from value to date");
}

public static Result convertToInt(Date[] value) {
	throw new Error("Can't automatically convert from date to value");
}

public static Result convertToInt(Date[] value, Object nullValue) {
	throw new Error("Can't automatically convert from date to value");
}

public static Result convertToPointFloat2(short[] value) {
	if (value.length%2 != 0) throw new Error("scalar array must make a complete set of pointfloat2 values to convert ");
	int newLen = value.length/2;
	PointFloat2[] result = new PointFloat2[newLen];
	for (int i = 0; i < newLen; i++)
		result[i] = new PointFloat2(value[i*2], value[i*2+1]);
	return new Result(result,null);
}
/**
 * The marker is held as a short and compared component by component, using the same tuple rules as
 * the int versions.
 */
public static Result convertToPointFloat2(short[] value,Object nullValue) {
	if (value.length%2 != 0) throw new Error("scalar array must make a complete set of pointfloat2 values to convert ");
	int newLen = value.length/2;
	PointFloat2[] result = new PointFloat2[newLen];
	short m = getNullAsShort(nullValue);
	NullMask nullMask = null;
	for (int i = 0; i < newLen; i++)
		if (value[i*2] == m || value[i*2+1] == m){
			if (nullMask == null) nullMask = new NullMask(new Dimensions(newLen));
			nullMask.setNull(i,true);
			} else {
		result[i] = new PointFloat2(value[i*2], value[i*2+1]);
			}
	return new Result(result,nullMask);
}
public static Result convertToPointFloat3(short[] value) {
	if (value.length%3 != 0) throw new Error("scalar array must make a complete set of pointfloat3 values to convert ");
	int newLen = value.length/3;
	PointFloat3[] result = new PointFloat3[newLen];
	for (int i = 0; i < newLen; i++)
		result[i] = new PointFloat3(value[i*3], value[i*3+1], value[i*3+2]);
	return new Result(result,null);
}
public static Result convertToPointFloat3(short[] value, Object nullValue) {
	if (value.length%3 != 0) throw new Error("scalar array must make a complete set of pointfloat3 values to convert ");
	int newLen = value.length/3;
	PointFloat3[] result = new PointFloat3[newLen];
	short m = getNullAsShort(nullValue);
	NullMask nullMask = null;
	for (int i = 0; i < newLen; i++)
		if (value[i*3] == m || value[i*3+1] == m || value[i*3+2] == m) {
			if (nullMask == null) nullMask = new NullMask(new Dimensions(newLen));
			nullMask.setNull(i,true);
			} else {
		result[i] = new PointFloat3(value[i*3], value[i*3+1], value[i*3+2]);
			}
	return new Result(result,nullMask);
}
public static Result convertToPointFloat4(short[] value) {
	if (value.length%4 != 0) throw new Error("scalar array must make a complete set of pointfloat4 values to convert ");
	int newLen = value.length/4;
	PointFloat4[] result = new PointFloat4[newLen];
	for (int i = 0; i < newLen; i++)
		result[i] = new PointFloat4(value[i*4], value[i*4+1], value[i*4+2], value[i*4+3]);
	return new Result(result,null);
}
public static Result convertToPointFloat4(short[] value,Object nullValue) {
	if (value.length%4 != 0) throw new Error("scalar array must make a complete set of pointfloat4 values to convert ");
	int newLen = value.length/4;
	PointFloat4[] result = new PointFloat4[newLen];
	short m = getNullAsShort(nullValue);
	NullMask nullMask = null;
	for (int i = 0; i < newLen; i++)
		if (value[i*4] == m || value[i*4+1] == m || value[i*4+2] == m || value[i*4+3] == m){
			if (nullMask == null) nullMask = new NullMask(new Dimensions(newLen));
			nullMask.setNull(i,true);
			} else {
		result[i] = new PointFloat4(value[i*4], value[i*4+1], value[i*4+2], value[i*4+3]);
			}
	return new Result(result,nullMask);
}

public static Result convertToString(short[] value) {
	String[] result = new String[value.length];
	for (int i = 0; i < result.length; i++)
		result[i] = String.valueOf(value[i]);
	return new Result(result,null);
}
/**
 * As with the int version, slots equal to the marker stay null in the String array.
 */
public static Result convertToString(short[] value, Object nullValue) {
	String[] result = new String[value.length];
	short m = getNullAsShort(nullValue);
	NullMask nullMask = null;
	for (int i = 0; i < result.length; i++)
		if (value[i] == m) {
			if (nullMask == null) nullMask = new NullMask(new Dimensions(value.length));
			nullMask.setNull(i,true);
		} else
		result[i] = String.valueOf(value[i]);
	return new Result(result,nullMask);
}
/**
 * This uses the same retry scheme as convertToInt(String[]), but the result is narrowed to short,
 * which wraps instead of clamping. "70000" gives 4464 (70000 - 65536).
 */
public static Result convertToShort(String[] value) {
	short[] result = new short[value.length];
	int i = 0;
	NullMask nullMask = null;
	while (i < value.length) {
		try{
		for (; i < value.length; i++){
			if (value[i] == null) {
				if (nullMask == null) nullMask = new NullMask(new Dimensions(value.length));
				nullMask.setNull(i,true);
			} else
			result[i] = Double.valueOf(value[i]).shortValue();
			}
		} catch (NumberFormatException ex) {
				if (nullMask == null) nullMask = new NullMask(new Dimensions(value.length));
				nullMask.setNull(i,true);
				i++;
		}
	}
	return new Result(result,nullMask);
}

/**
 * The marker string is compared with equals, and a null entry is masked before that comparison.
 * Parsing and wrapping follow convertToShort(String[]).
 */
public static Result convertToShort(String[] value, Object nullValue) {
	short[] result = new short[value.length];
	int i = 0;
	String m = getNullAsString(nullValue);
	NullMask nullMask = null;
	while (i < value.length) {
		try {
	for (; i < value.length; i++)
		if (value[i] == null || value[i].equals(m)){
			if (nullMask == null) nullMask = new NullMask(new Dimensions(value.length));
			nullMask.setNull(i,true);
	    } else
		result[i] = Double.valueOf(value[i]).shortValue();
		} catch (NumberFormatException ex) {
				if (nullMask == null) nullMask = new NullMask(new Dimensions(value.length));
				nullMask.setNull(i,true);
				i++;
	}
	}
	return new Result(result,nullMask);
}

public static Result convertToShort(PointFloat2[] value) {
	throw new Error("Can't automatically convert from vector to scalar");
}

public static Result convertToShort(PointFloat2[] value, Object nullValue) {
	throw new Error("Can't automatically convert from vector to scalar");
}

public static Result convertToShort(PointFloat3[] value) {
	throw new Error("Can't automatically convert from vector to scalar");
}
public static Result convertToShort(PointFloat3[] value, Object nullValue) {
	throw new Error("Can't automatically convert from vector to scalar");
}
public static Result convertToShort(PointFloat4[] value) {
	throw new Error("Can't automatically convert from vector to scalar");
}

public static Result convertToShort(PointFloat4[] value, Object nullValue) {
	throw new Error("Can't automatically convert from vector to scalar");
}
/**
 * The 0..1 range rule of the float Color constructor applies here too, so only 0 and 1 convert
 * without throwing.
 */
public static Result convertToColor(short[] value) {
	Color[] result = new Color[value.length];
	for (int i = 0; i < result.length; i++)
		result[i] = new Color((float)value[i],(float)value[i],(float)value[i]);
	return new Result(result,null);
}

public static Result convertToColor(short[] value, Object nullValue) {
	Color[] result = new Color[value.length];
	short m = getNullAsShort(nullValue);
	NullMask nullMask = null;
	for (int i = 0; i < result.length; i++)
		if (value[i] == m) {
			if (nullMask == null) nullMask = new NullMask(new Dimensions(value.length));
			nullMask.setNull(i,true);
	} else {
		result[i] = new Color((float)value[i],(float)value[i],(float)value[i]);
	}
	return new Result(result,nullMask);
}

public static Result convertToShort(Color[] value) {
	throw new Error("Can't automatically convert from vector to scalar");
}

public static Result convertToShort(Color[] value, Object nullValue) {
	throw new Error("Can't automatically convert from vector to scalar");
}

public static Result convertToDate(short[] value) {
	throw new Error("Can't automatically convert from value to date");
}

public static Result convertToDate(short[] value, Object nullValue) {
	throw new Error("Can't automatically convert from value to date");
}

public static Result convertToShort(Date[] value) {
	throw new Error("Can't automatically convert from date to value");
}

public static Result convertToShort(Date[] value, Object nullValue) {
	throw new Error("Can't automatically convert from date to value");
}

/**
 * Bytes are signed, so each component lies from -128 to 127 when it is passed to the point.
 */
public static Result convertToPointFloat2(byte[] value) {
	if (value.length%2 != 0) throw new Error("scalar array must make a complete set of pointfloat2 values to convert ");
	int newLen = value.length/2;
	PointFloat2[] result = new PointFloat2[newLen];
	for (int i = 0; i < newLen; i++)
		result[i] = new PointFloat2(value[i*2], value[i*2+1]);
	return new Result(result,null);
}
/**
 * The marker is held as a byte, so a tuple is masked only when a component's signed byte value
 * equals it exactly.
 */
public static Result convertToPointFloat2(byte[] value,Object nullValue) {
	if (value.length%2 != 0) throw new Error("scalar array must make a complete set of pointfloat2 values to convert ");
	int newLen = value.length/2;
	PointFloat2[] result = new PointFloat2[newLen];
	byte m = getNullAsByte(nullValue);
	NullMask nullMask = null;
	for (int i = 0; i < newLen; i++)
		if (value[i*2] == m || value[i*2+1] == m){
			if (nullMask == null) nullMask = new NullMask(new Dimensions(newLen));
			nullMask.setNull(i,true);
		} else {
		result[i] = new PointFloat2(value[i*2], value[i*2+1]);
			}
	return new Result(result,nullMask);
}
public static Result convertToPointFloat3(byte[] value) {
	if (value.length%3 != 0) throw new Error("scalar array must make a complete set of pointfloat3 values to convert ");
	int newLen = value.length/3;
	PointFloat3[] result = new PointFloat3[newLen];
	for (int i = 0; i < newLen; i++)
		result[i] = new PointFloat3(value[i*3], value[i*3+1], value[i*3+2]);
	return new Result(result,null);
}
public static Result convertToPointFloat3(byte[] value,Object nullValue) {
	if (value.length%3 != 0) throw new Error("scalar array must make a complete set of pointfloat3 values to convert ");
	int newLen = value.length/3;
	PointFloat3[] result = new PointFloat3[newLen];
	byte m = getNullAsByte(nullValue);
	NullMask nullMask = null;
	for (int i = 0; i < newLen; i++)
		if (value[i*3] == m || value[i*3+1] == m || value[i*3+2] == m) {
			if (nullMask == null) nullMask = new NullMask(new Dimensions(newLen));
			nullMask.setNull(i,true);
		} else {
		result[i] = new PointFloat3(value[i*3], value[i*3+1], value[i*3+2]);
			}
	return new Result(result,nullMask);
}
}
