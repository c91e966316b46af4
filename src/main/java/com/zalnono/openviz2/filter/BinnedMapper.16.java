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
import com.zalnono.openviz2.fw.ArrayObject;
import com.zalnono.openviz2.fw.ArrayPointFloat2;
import com.zalnono.openviz2.fw.ArrayPointFloat3;
import com.zalnono.openviz2.fw.ArrayShort;
import com.zalnono.openviz2.fw.ArrayString;
import com.zalnono.openviz2.fw.Dimensions;
import com.zalnono.openviz2.fw.NullMask;
import com.zalnono.openviz2.fw.PointFloat2;
import com.zalnono.openviz2.fw.PointFloat3;
import com.zalnono.openviz2.fw.base.IDataMap;
import java.awt.Color;
import java.math.BigDecimal;
import java.util.Date;

/**
 * Maps a flat array of source values into a new array of the data map's destination type, with one
 * public overload per source element type. Each overload builds the output with the same
 * dimensions as the input and returns it with the null mask produced while mapping.
 */
public class BinnedMapper {
	/**
	 * Supplies the destination type. Every mapValues call reads it afresh, so a changed
	 * destination type takes effect on the next call.
	 */
	private BinnedDataMap.DataMap dataMap;
	/**
	 * valueCount, dimensions and inputNullMask are overwritten at the start of every public
	 * mapValues call and hold only the latest call's input. Two overlapping calls on one instance
	 * would overwrite each other's values.
	 */
	int valueCount;
	Dimensions dimensions;
	NullMask inputNullMask;

	/**
	 * Entry point for long source values. The branch chain only selects the output array type;
	 * each destination type matches at most one branch.
	 */
	public IDataMap.Result mapValues(Dimensions dims, long[] values, NullMask inputNullMask){
		Class destinationType = dataMap.getDestinationType();
		Array result=null;
		NullMask nullMask=null;
		// These three fields are set before any output array is allocated, so they already
		// describe this call when the two-argument mapValues runs. valueCount is the product of
		// the dimension sizes, e.g. 12 for dimensions of 4 by 3.
		valueCount = dims.calculateProduct();
		dimensions = dims;
		this.inputNullMask = inputNullMask;
		// Class objects are compared by identity, which is exact because a class has a single
		// Class instance per loader. Primitive literals are distinct from their wrappers: a
		// destination type of Double.class matches no branch here and ends in the Error below.
		if (destinationType==double.class) {
			// The output takes the input's dimensions, so its shape always matches the source.
			ArrayDouble arr = new ArrayDouble(dims);
			// Overload resolution picks the two-argument mapValues from both the source array type
			// and the native destination array type. Its return value becomes the result's null
			// mask.
			nullMask = mapValues(values, arr.getNativeArrayDouble());
			result = arr;
		}
		else if (destinationType==float.class) {
			ArrayFloat arr = new ArrayFloat(dims);
			nullMask = mapValues(values, arr.getNativeArrayFloat());
			result = arr;
		}
		else if (destinationType==long.class) {
			ArrayLong arr = new ArrayLong(dims);
			nullMask = mapValues(values, arr.getNativeArrayLong());
			result = arr;
		}
		else if (destinationType==int.class) {
			ArrayInt arr = new ArrayInt(dims);
			nullMask = mapValues(values, arr.getNativeArrayInt());
			result = arr;
		}
		else if (destinationType==short.class) {
			ArrayShort arr = new ArrayShort(dims);
			nullMask = mapValues(values, arr.getNativeArrayShort());
			result = arr;
		}
		else if (destinationType==byte.class) {
			ArrayByte arr = new ArrayByte(dims);
			nullMask = mapValues(values, arr.getNativeArrayByte());
			result = arr;
		}
		else if (destinationType == PointFloat3.class) {
			ArrayPointFloat3 arr = new ArrayPointFloat3(dims);
			nullMask = mapValues(values, arr.getNativeArrayPointFloat3());
			result = arr;
		}
		else if (destinationType == PointFloat2.class) {
			ArrayPointFloat2 arr = new ArrayPointFloat2(dims);
			nullMask = mapValues(values, arr.getNativeArrayPointFloat2());
			result = arr;
		}
		else if (destinationType == Color.class) {
			ArrayColor arr = new ArrayColor(dims);
			nullMask = mapValues(values, arr.getNativeArrayColor());
			result = arr;
		}
		else if (destinationType == Date.class) {
			ArrayDate arr = new ArrayDate(dims);
			nullMask = mapValues(values, arr.getNativeArrayDate());
			result = arr;
		}
		else if (destinationType == BigDecimal.class) {
			ArrayBigDecimal arr = new ArrayBigDecimal(dims);
			nullMask = mapValues(values, arr.getNativeArrayBigDecimal());
			result = arr;
		}
		else if (destinationType == String.class) {
			ArrayString arr = new ArrayString(dims);
			nullMask = mapValues(values, arr.getNativeArrayString());
			result = arr;
		}
		else if (destinationType == Object.class) {
			ArrayObject arr = new ArrayObject(dims);
			nullMask = mapValues(values, arr.getNativeArrayObject());
			result = arr;
		}
		else throw new Error("unknown destination mapping type");
		// The typed wrapper, not the native array it exposed, is paired with the mask.
		return new IDataMap.Result(result, nullMask);
	}

	/**
	 * Same dispatch as the long[] overload, for int source values. When a destination type is
	 * added, the branches must stay in step across all six overloads.
	 */
	public IDataMap.Result mapValues(Dimensions dims, int[] values, NullMask inputNullMask){
		Class destinationType = dataMap.getDestinationType();
		Array result=null;
		NullMask nullMask=null;
		valueCount = dims.calculateProduct();
		dimensions = dims;
		this.inputNullMask = inputNullMask;
		if (destinationType==double.class) {
			ArrayDouble arr = new ArrayDouble(dims);
			nullMask = mapValues(values, arr.getNativeArrayDouble());
			result = arr;
		}
		else if (destinationType==float.class) {
			ArrayFloat arr = new ArrayFloat(dims);
			nullMask = mapValues(values, arr.getNativeArrayFloat());
			result = arr;
		}
		else if (destinationType==long.class) {
			ArrayLong arr = new ArrayLong(dims);
			nullMask = mapValues(values, arr.getNativeArrayLong());
			result = arr;
		}
		else if (destinationType==int.class) {
			ArrayInt arr = new ArrayInt(dims);
			nullMask = mapValues(values, arr.getNativeArrayInt());
			result = arr;
		}
		else if (destinationType==short.class) {
			ArrayShort arr = new ArrayShort(dims);
			nullMask = mapValues(values, arr.getNativeArrayShort());
			result = arr;
		}
		else if (destinationType==byte.class) {
			ArrayByte arr = new ArrayByte(dims);
			nullMask = mapValues(values, arr.getNativeArrayByte());
			result = arr;
		}
		else if (destinationType == PointFloat3.class) {
			ArrayPointFloat3 arr = new ArrayPointFloat3(dims);
			nullMask = mapValues(values, arr.getNativeArrayPointFloat3());
			result = arr;
		}
		else if (destinationType == PointFloat2.class) {
			ArrayPointFloat2 arr = new ArrayPointFloat2(dims);
			nullMask = mapValues(values, arr.getNativeArrayPointFloat2());
			result = arr;
		}
		else if (destinationType == Color.class) {
			ArrayColor arr = new ArrayColor(dims);
			nullMask = mapValues(values, arr.getNativeArrayColor());
			result = arr;
		}
		else if (destinationType == Date.class) {
			ArrayDate arr = new ArrayDate(dims);
			nullMask = mapValues(values, arr.getNativeArrayDate());
			result = arr;
		}
		else if (destinationType == BigDecimal.class) {
			ArrayBigDecimal arr = new ArrayBigDecimal(dims);
			nullMask = mapValues(values, arr.getNativeArrayBigDecimal());
			result = arr;
		}
		else if (destinationType == String.class) {
			ArrayString arr = new ArrayString(dims);
			nullMask = mapValues(values, arr.getNativeArrayString());
			result = arr;
		}
		else if (destinationType == Object.class) {
			ArrayObject arr = new ArrayObject(dims);
			nullMask = mapValues(values, arr.getNativeArrayObject());
			result = arr;
		}
		else throw new Error("unknown destination mapping type");
		return new IDataMap.Result(result, nullMask);
	}

	/**
	 * Same dispatch as the long[] overload, for short source values.
	 */
	public IDataMap.Result mapValues(Dimensions dims, short[] values, NullMask inputNullMask){
		Class destinationType = dataMap.getDestinationType();
		Array result=null;
		NullMask nullMask=null;
		valueCount = dims.calculateProduct();
		dimensions = dims;
		this.inputNullMask = inputNullMask;
		if (destinationType==double.class) {
			ArrayDouble arr = new ArrayDouble(dims);
			nullMask = mapValues(values, arr.getNativeArrayDouble());
			result = arr;
		}
		else if (destinationType==float.class) {
			ArrayFloat arr = new ArrayFloat(dims);
			nullMask = mapValues(values, arr.getNativeArrayFloat());
			result = arr;
		}
		else if (destinationType==long.class) {
			ArrayLong arr = new ArrayLong(dims);
			nullMask = mapValues(values, arr.getNativeArrayLong());
			result = arr;
		}
		else if (destinationType==int.class) {
			ArrayInt arr = new ArrayInt(dims);
			nullMask = mapValues(values, arr.getNativeArrayInt());
			result = arr;
		}
		else if (destinationType==short.class) {
			ArrayShort arr = new ArrayShort(dims);
			nullMask = mapValues(values, arr.getNativeArrayShort());
			result = arr;
		}
		else if (destinationType==byte.class) {
			ArrayByte arr = new ArrayByte(dims);
			nullMask = mapValues(values, arr.getNativeArrayByte());
			result = arr;
		}
		else if (destinationType == PointFloat3.class) {
			ArrayPointFloat3 arr = new ArrayPointFloat3(dims);
			nullMask = mapValues(values, arr.getNativeArrayPointFloat3());
			result = arr;
		}
		else if (destinationType == PointFloat2.class) {
			ArrayPointFloat2 arr = new ArrayPointFloat2(dims);
			nullMask = mapValues(values, arr.getNativeArrayPointFloat2());
			result = arr;
		}
		else if (destinationType == Color.class) {
			ArrayColor arr = new ArrayColor(dims);
			nullMask = mapValues(values, arr.getNativeArrayColor());
			result = arr;
		}
		else if (destinationType == Date.class) {
			ArrayDate arr = new ArrayDate(dims);
			nullMask = mapValues(values, arr.getNativeArrayDate());
			result = arr;
		}
		else if (destinationType == BigDecimal.class) {
			ArrayBigDecimal arr = new ArrayBigDecimal(dims);
			nullMask = mapValues(values, arr.getNativeArrayBigDecimal());
			result = arr;
		}
		else if (destinationType == String.class) {
			ArrayString arr = new ArrayString(dims);
			nullMask = mapValues(values, arr.getNativeArrayString());
			result = arr;
		}
		else if (destinationType == Object.class) {
			ArrayObject arr = new ArrayObject(dims);
			nullMask = mapValues(values, arr.getNativeArrayObject());
			result = arr;
		}
		else throw new Error("unknown destination mapping type");
		return new IDataMap.Result(result, nullMask);
	}

	/**
	 * Same dispatch as the long[] overload, for byte source values.
	 */
	public IDataMap.Result mapValues(Dimensions dims, byte[] values, NullMask inputNullMask){
		Class destinationType = dataMap.getDestinationType();
		Array result=null;
		NullMask nullMask=null;
		valueCount = dims.calculateProduct();
		dimensions = dims;
		this.inputNullMask = inputNullMask;
		if (destinationType==double.class) {
			ArrayDouble arr = new ArrayDouble(dims);
			nullMask = mapValues(values, arr.getNativeArrayDouble());
			result = arr;
		}
		else if (destinationType==float.class) {
			ArrayFloat arr = new ArrayFloat(dims);
			nullMask = mapValues(values, arr.getNativeArrayFloat());
			result = arr;
		}
		else if (destinationType==long.class) {
			ArrayLong arr = new ArrayLong(dims);
			nullMask = mapValues(values, arr.getNativeArrayLong());
			result = arr;
		}
		else if (destinationType==int.class) {
			ArrayInt arr = new ArrayInt(dims);
			nullMask = mapValues(values, arr.getNativeArrayInt());
			result = arr;
		}
		else if (destinationType==short.class) {
			ArrayShort arr = new ArrayShort(dims);
			nullMask = mapValues(values, arr.getNativeArrayShort());
			result = arr;
		}
		else if (destinationType==byte.class) {
			ArrayByte arr = new ArrayByte(dims);
			nullMask = mapValues(values, arr.getNativeArrayByte());
			result = arr;
		}
		else if (destinationType == PointFloat3.class) {
			ArrayPointFloat3 arr = new ArrayPointFloat3(dims);
			nullMask = mapValues(values, arr.getNativeArrayPointFloat3());
			result = arr;
		}
		else if (destinationType == PointFloat2.class) {
			ArrayPointFloat2 arr = new ArrayPointFloat2(dims);
			nullMask = mapValues(values, arr.getNativeArrayPointFloat2());
			result = arr;
		}
		else if (destinationType == Color.class) {
			ArrayColor arr = new ArrayColor(dims);
			nullMask = mapValues(values, arr.getNativeArrayColor());
			result = arr;
		}
		else if (destinationType == Date.class) {
			ArrayDate arr = new ArrayDate(dims);
			nullMask = mapValues(values, arr.getNativeArrayDate());
			result = arr;
		}
		else if (destinationType == BigDecimal.class) {
			ArrayBigDecimal arr = new ArrayBigDecimal(dims);
			nullMask = mapValues(values, arr.getNativeArrayBigDecimal());
			result = arr;
		}
		else if (destinationType == String.class) {
			ArrayString arr = new ArrayString(dims);
			nullMask = mapValues(values, arr.getNativeArrayString());
			result = arr;
		}
		else if (destinationType == Object.class) {
			ArrayObject arr = new ArrayObject(dims);
			nullMask = mapValues(values, arr.getNativeArrayObject());
			result = arr;
		}
		else throw new Error("unknown destination mapping type");
		return new IDataMap.Result(result, nullMask);
	}

	/**
	 * Same dispatch and field updates as the other overloads, for Date source values.
	 */
	public IDataMap.Result mapValues(Dimensions dims, Date[] values, NullMask inputNullMask){
		Class destinationType = dataMap.getDestinationType();
		Array result=null;
		NullMask nullMask=null;
		valueCount = dims.calculateProduct();
		dimensions = dims;
		this.inputNullMask = inputNullMask;
		if (destinationType==double.class) {
			ArrayDouble arr = new ArrayDouble(dims);
			nullMask = mapValues(values, arr.getNativeArrayDouble());
			result = arr;
		}
		else if (destinationType==float.class) {
			ArrayFloat arr = new ArrayFloat(dims);
			nullMask = mapValues(values, arr.getNativeArrayFloat());
			result = arr;
		}
		else if (destinationType==long.class) {
			ArrayLong arr = new ArrayLong(dims);
			nullMask = mapValues(values, arr.getNativeArrayLong());
			result = arr;
		}
		else if (destinationType==int.class) {
			ArrayInt arr = new ArrayInt(dims);
			nullMask = mapValues(values, arr.getNativeArrayInt());
			result = arr;
		}
		else if (destinationType==short.class) {
			ArrayShort arr = new ArrayShort(dims);
			nullMask = mapValues(values, arr.getNativeArrayShort());
			result = arr;
		}
		else if (destinationType==byte.class) {
			ArrayByte arr = new ArrayByte(dims);
			nullMask = mapValues(values, arr.getNativeArrayByte());
			result = arr;
		}
		else if (destinationType == PointFloat3.class) {
			ArrayPointFloat3 arr = new ArrayPointFloat3(dims);
			nullMask = mapValues(values, arr.getNativeArrayPointFloat3());
			result = arr;
		}
		else if (destinationType == PointFloat2.class) {
			ArrayPointFloat2 arr = new ArrayPointFloat2(dims);
			nullMask = mapValues(values, arr.getNativeArrayPointFloat2());
			result = arr;
		}
		else if (destinationType == Color.class) {
			ArrayColor arr = new ArrayColor(dims);
			nullMask = mapValues(values, arr.getNativeArrayColor());
			result = arr;
		}
		else if (destinationType == Date.class) {
			ArrayDate arr = new ArrayDate(dims);
			nullMask = mapValues(values, arr.getNativeArrayDate());
			result = arr;
		}
		else if (destinationType == BigDecimal.class) {
			ArrayBigDecimal arr = new ArrayBigDecimal(dims);
			nullMask = mapValues(values, arr.getNativeArrayBigDecimal());
			result = arr;
		}
		else if (destinationType == String.class) {
			ArrayString arr = new ArrayString(dims);
			nullMask = mapValues(values, arr.getNativeArrayString());
			result = arr;
		}
		else if (destinationType == Object.class) {
			ArrayObject arr = new ArrayObject(dims);
			nullMask = mapValues(values, arr.getNativeArrayObject());
			result = arr;
		}
		else throw new Error("unknown destination mapping type");
		return new IDataMap.Result(result, nullMask);
	}

	/**
	 * Same dispatch and field updates as the other overloads, for BigDecimal source values.
	 */
	public IDataMap.Result mapValues(Dimensions dims, BigDecimal[] values, NullMask inputNullMask){
		Class destinationType = dataMap.getDestinationType();
		Array result=null;
		NullMask nullMask=null;
		valueCount = dims.calculateProduct();
		dimensions = dims;
		this.inputNullMask = inputNullMask;
		if (destinationType==double.class) {
			ArrayDouble arr = new ArrayDouble(dims);
			nullMask = mapValues(values, arr.getNativeArrayDouble());
			result = arr;
		}
		else if (destinationType==float.class) {
			ArrayFloat arr = new ArrayFloat(dims);
			nullMask = mapValues(values, arr.getNativeArrayFloat());
			result = arr;
		}
		else if (destinationType==long.class) {
			ArrayLong arr = new ArrayLong(dims);
			nullMask = mapValues(values, arr.getNativeArrayLong());
			result = arr;
		}
		else if (destinationType==int.class) {
			ArrayInt arr = new ArrayInt(dims);
			nullMask = mapValues(values, arr.getNativeArrayInt());
			result = arr;
		}
		else if (destinationType==short.class) {
			ArrayShort arr = new ArrayShort(dims);
			nullMask = mapValues(values, arr.getNativeArrayShort());
			result = arr;
		}
		else if (destinationType==byte.class) {
			ArrayByte arr = new ArrayByte(dims);
			nullMask = mapValues(values, arr.getNativeArrayByte());
			result = arr;
		}
		else if (destinationType == PointFloat3.class) {
			ArrayPointFloat3 arr = new ArrayPointFloat3(dims);
			nullMask = mapValues(values, arr.getNativeArrayPointFloat3());
			result = arr;
		}
		else if (destinationType == PointFloat2.class) {
			ArrayPointFloat2 arr = new ArrayPointFloat2(dims);
			nullMask = mapValues(values, arr.getNativeArrayPointFloat2());
			result = arr;
		}
		else if (destinationType == Color.class) {
			ArrayColor arr = new ArrayColor(dims);
			nullMask = mapValues(values, arr.getNativeArrayColor());
			result = arr;
		}
		else if (destinationType == Date.class) {
			ArrayDate arr = new ArrayDate(dims);
			nullMask = mapValues(values, arr.getNativeArrayDate());
			result = arr;
		}
		else if (destinationType == BigDecimal.class) {
			ArrayBigDecimal arr = new ArrayBigDecimal(dims);
			nullMask = mapValues(values, arr.getNativeArrayBigDecimal());
			result = arr;
		}
		else if (destinationType == String.class) {
			ArrayString arr = new ArrayString(dims);
			nullMask = mapValues(values, arr.getNativeArrayString());
			result = arr;
		}
		else if (destinationType == Object.class) {
			ArrayObject arr = new ArrayObject(dims);
			nullMask = mapValues(values, arr.getNativeArrayObject());
			result = arr;
		}
		else throw new Error("unknown destination mapping type");
		return new IDataMap.Result(result, nullMask);
	}
}
