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
import java.util.Hashtable;

/**
 * Turns an array of discrete index values into a typed result array plus null mask, with the
 * element type chosen by the destination data type of dataMap.
 */
public class DiscreteMapper extends Hashtable
{

    /**
     * Must be set before any mapValues call. Every overload reads its destination type first, so a
     * null here throws NullPointerException before any output is allocated.
     */
    private DiscreteDataMap.DataMap dataMap;
    /**
     * Entry point for short indices. The five public overloads differ only in the index element
     * type and share the same dispatch chain. A destination type added to or removed from one
     * chain has to be changed in all five, or the overloads will stop agreeing on what they
     * accept.
     */
    public IDataMap.Result mapValues (Dimensions dim, short [] indices, NullMask nullMask)
    {
		// The destination type is read once per call. If dataMap changes its type between calls,
		// the same indices can come back as a different Array subclass.
		Class destinationDataType = dataMap.getDestinationDataType ();
		Array destinationArray = null;
		NullMask destinationNullMask = null;

		// Branches compare Class objects with ==, so a type matches only when it is exactly that
		// class. double.class and Double.class are different objects, so a destination type of
		// Double.class matches no branch and reaches the Error below.
		if (destinationDataType == double.class) {
			// The result is always shaped by dim, whatever the length of indices. The
			// four-argument overload writes into the native array of this new wrapper and returns
			// the mask that goes with the result.
			ArrayDouble arrayDouble = new ArrayDouble (dim);
			destinationNullMask = mapValues (dim, indices, nullMask, arrayDouble.getNativeArrayDouble ());
			destinationArray = arrayDouble;
		} else if (destinationDataType == float.class) {
			ArrayFloat arrayFloat = new ArrayFloat (dim);
			destinationNullMask = mapValues (dim, indices, nullMask, arrayFloat.getNativeArrayFloat ());
			destinationArray = arrayFloat;
		} else if (destinationDataType == long.class) {
			ArrayLong arrayLong = new ArrayLong (dim);
			destinationNullMask = mapValues (dim, indices, nullMask, arrayLong.getNativeArrayLong ());
			destinationArray = arrayLong;
		} else if (destinationDataType == int.class) {
			ArrayInt arrayInt = new ArrayInt (dim);
			destinationNullMask = mapValues (dim, indices, nullMask, arrayInt.getNativeArrayInt ());
			destinationArray = arrayInt;
		} else if (destinationDataType == short.class) {
			ArrayShort arrayShort = new ArrayShort (dim);
			destinationNullMask = mapValues (dim, indices, nullMask, arrayShort.getNativeArrayShort ());
			destinationArray = arrayShort;
		} else if (destinationDataType == byte.class) {
			ArrayByte arrayByte = new ArrayByte (dim);
			destinationNullMask = mapValues (dim, indices, nullMask, arrayByte.getNativeArrayByte ());
			destinationArray = arrayByte;
		} else if (destinationDataType == PointFloat3.class) {
			ArrayPointFloat3 arrayPointFloat3 = new ArrayPointFloat3 (dim);
			destinationNullMask = mapValues (dim, indices, nullMask, arrayPointFloat3.getNativeArrayPointFloat3 ());
			destinationArray = arrayPointFloat3;
		} else if (destinationDataType == PointFloat2.class) {
			ArrayPointFloat2 arrayPointFloat2 = new ArrayPointFloat2 (dim);
			destinationNullMask = mapValues (dim, indices, nullMask, arrayPointFloat2.getNativeArrayPointFloat2 ());
			destinationArray = arrayPointFloat2;
		} else if (destinationDataType == Color.class) {
			ArrayColor arrayColor = new ArrayColor (dim);
			destinationNullMask = mapValues (dim, indices, nullMask, arrayColor.getNativeArrayColor ());
			destinationArray = arrayColor;
		} else if (destinationDataType == Date.class) {
			ArrayDate arrayDate = new ArrayDate (dim);
			destinationNullMask = mapValues (dim, indices, nullMask, arrayDate.getNativeArrayDate ());
			destinationArray = arrayDate;
		} else if (destinationDataType == BigDecimal.class) {
			ArrayBigDecimal arrayBigDecimal = new ArrayBigDecimal (dim);
			destinationNullMask = mapValues (dim, indices, nullMask, arrayBigDecimal.getNativeArrayBigDecimal ());
			destinationArray = arrayBigDecimal;
		} else if (destinationDataType == String.class) {
			ArrayString arrayString = new ArrayString (dim);
			destinationNullMask = mapValues (dim, indices, nullMask, arrayString.getNativeArrayString ());
			destinationArray = arrayString;		
		} else if (destinationDataType == Object.class) {
			ArrayObject arrayObject = new ArrayObject (dim);
			destinationNullMask = mapValues (dim, indices, nullMask, arrayObject.getNativeArrayObject ());
			destinationArray = arrayObject;		
		} else {
			throw (new Error ("unknown destination mapping type"));
		}

		// The returned mask is the one produced by the four-argument overload, not the nullMask
		// passed in. Callers should read nulls from the result and not from their own input mask.
		return (new IDataMap.Result (destinationArray, destinationNullMask));
	}
    /**
     * Same dispatch as the short overload, for byte indices. The supported destination types and
     * the Error for any other type are identical.
     */
    public IDataMap.Result mapValues (Dimensions dim, byte [] indices, NullMask nullMask)
    {
		// Read fresh on every call, as in the other overloads. Nothing is cached between calls.
		Class destinationDataType = dataMap.getDestinationDataType ();
		Array destinationArray = null;
		NullMask destinationNullMask = null;

		if (destinationDataType == double.class) {
			ArrayDouble arrayDouble = new ArrayDouble (dim);
			destinationNullMask = mapValues (dim, indices, nullMask, arrayDouble.getNativeArrayDouble ());
			destinationArray = arrayDouble;
		} else if (destinationDataType == float.class) {
			ArrayFloat arrayFloat = new ArrayFloat (dim);
			destinationNullMask = mapValues (dim, indices, nullMask, arrayFloat.getNativeArrayFloat ());
			destinationArray = arrayFloat;
		} else if (destinationDataType == long.class) {
			ArrayLong arrayLong = new ArrayLong (dim);
			destinationNullMask = mapValues (dim, indices, nullMask, arrayLong.getNativeArrayLong ());
			destinationArray = arrayLong;
		} else if (destinationDataType == int.class) {
			ArrayInt arrayInt = new ArrayInt (dim);
			destinationNullMask = mapValues (dim, indices, nullMask, arrayInt.getNativeArrayInt ());
			destinationArray = arrayInt;
		} else if (destinationDataType == short.class) {
			ArrayShort arrayShort = new ArrayShort (dim);
			destinationNullMask = mapValues (dim, indices, nullMask, arrayShort.getNativeArrayShort ());
			destinationArray = arrayShort;
		} else if (destinationDataType == byte.class) {
			ArrayByte arrayByte = new ArrayByte (dim);
			destinationNullMask = mapValues (dim, indices, nullMask, arrayByte.getNativeArrayByte ());
			destinationArray = arrayByte;
		} else if (destinationDataType == PointFloat3.class) {
			ArrayPointFloat3 arrayPointFloat3 = new ArrayPointFloat3 (dim);
			destinationNullMask = mapValues (dim, indices, nullMask, arrayPointFloat3.getNativeArrayPointFloat3 ());
			destinationArray = arrayPointFloat3;
		} else if (destinationDataType == PointFloat2.class) {
			ArrayPointFloat2 arrayPointFloat2 = new ArrayPointFloat2 (dim);
			destinationNullMask = mapValues (dim, indices, nullMask, arrayPointFloat2.getNativeArrayPointFloat2 ());
			destinationArray = arrayPointFloat2;
		} else if (destinationDataType == Color.class) {
			ArrayColor arrayColor = new ArrayColor (dim);
			destinationNullMask = mapValues (dim, indices, nullMask, arrayColor.getNativeArrayColor ());
			destinationArray = arrayColor;
		} else if (destinationDataType == Date.class) {
			ArrayDate arrayDate = new ArrayDate (dim);
			destinationNullMask = mapValues (dim, indices, nullMask, arrayDate.getNativeArrayDate ());
			destinationArray = arrayDate;
		} else if (destinationDataType == BigDecimal.class) {
			ArrayBigDecimal arrayBigDecimal = new ArrayBigDecimal (dim);
			destinationNullMask = mapValues (dim, indices, nullMask, arrayBigDecimal.getNativeArrayBigDecimal ());
			destinationArray = arrayBigDecimal;
		} else if (destinationDataType == String.class) {
			ArrayString arrayString = new ArrayString (dim);
			destinationNullMask = mapValues (dim, indices, nullMask, arrayString.getNativeArrayString ());
			destinationArray = arrayString;		
		} else if (destinationDataType == Object.class) {
			ArrayObject arrayObject = new ArrayObject (dim);
			destinationNullMask = mapValues (dim, indices, nullMask, arrayObject.getNativeArrayObject ());
			destinationArray = arrayObject;		
		} else {
			// The same error message is used in every overload, so the message alone does not show
			// which index type was being mapped.
			throw (new Error ("unknown destination mapping type"));
		}

		return (new IDataMap.Result (destinationArray, destinationNullMask));
	}
    /**
     * Same dispatch for PointFloat2 indices. Each index is a point rather than a scalar, but the
     * output is still one value per element, shaped by dim.
     */
    public IDataMap.Result mapValues (Dimensions dim, PointFloat2 [] indices, NullMask nullMask)
    {
		Class destinationDataType = dataMap.getDestinationDataType ();
		Array destinationArray = null;
		NullMask destinationNullMask = null;

		// The chain accepts the same destination types as the scalar overloads, including
		// PointFloat2 itself. A PointFloat2 index can therefore map to a PointFloat2 result.
		if (destinationDataType == double.class) {
			ArrayDouble arrayDouble = new ArrayDouble (dim);
			destinationNullMask = mapValues (dim, indices, nullMask, arrayDouble.getNativeArrayDouble ());
			destinationArray = arrayDouble;
		} else if (destinationDataType == float.class) {
			ArrayFloat arrayFloat = new ArrayFloat (dim);
			destinationNullMask = mapValues (dim, indices, nullMask, arrayFloat.getNativeArrayFloat ());
			destinationArray = arrayFloat;
		} else if (destinationDataType == long.class) {
			ArrayLong arrayLong = new ArrayLong (dim);
			destinationNullMask = mapValues (dim, indices, nullMask, arrayLong.getNativeArrayLong ());
			destinationArray = arrayLong;
		} else if (destinationDataType == int.class) {
			ArrayInt arrayInt = new ArrayInt (dim);
			destinationNullMask = mapValues (dim, indices, nullMask, arrayInt.getNativeArrayInt ());
			destinationArray = arrayInt;
		} else if (destinationDataType == short.class) {
			ArrayShort arrayShort = new ArrayShort (dim);
			destinationNullMask = mapValues (dim, indices, nullMask, arrayShort.getNativeArrayShort ());
			destinationArray = arrayShort;
		} else if (destinationDataType == byte.class) {
			ArrayByte arrayByte = new ArrayByte (dim);
			destinationNullMask = mapValues (dim, indices, nullMask, arrayByte.getNativeArrayByte ());
			destinationArray = arrayByte;
		} else if (destinationDataType == PointFloat3.class) {
			ArrayPointFloat3 arrayPointFloat3 = new ArrayPointFloat3 (dim);
			destinationNullMask = mapValues (dim, indices, nullMask, arrayPointFloat3.getNativeArrayPointFloat3 ());
			destinationArray = arrayPointFloat3;
		} else if (destinationDataType == PointFloat2.class) {
			ArrayPointFloat2 arrayPointFloat2 = new ArrayPointFloat2 (dim);
			destinationNullMask = mapValues (dim, indices, nullMask, arrayPointFloat2.getNativeArrayPointFloat2 ());
			destinationArray = arrayPointFloat2;
		} else if (destinationDataType == Color.class) {
			ArrayColor arrayColor = new ArrayColor (dim);
			destinationNullMask = mapValues (dim, indices, nullMask, arrayColor.getNativeArrayColor ());
			destinationArray = arrayColor;
		} else if (destinationDataType == Date.class) {
			ArrayDate arrayDate = new ArrayDate (dim);
			destinationNullMask = mapValues (dim, indices, nullMask, arrayDate.getNativeArrayDate ());
			destinationArray = arrayDate;
		} else if (destinationDataType == BigDecimal.class) {
			ArrayBigDecimal arrayBigDecimal = new ArrayBigDecimal (dim);
			destinationNullMask = mapValues (dim, indices, nullMask, arrayBigDecimal.getNativeArrayBigDecimal ());
			destinationArray = arrayBigDecimal;
		} else if (destinationDataType == String.class) {
			ArrayString arrayString = new ArrayString (dim);
			destinationNullMask = mapValues (dim, indices, nullMask, arrayString.getNativeArrayString ());
			destinationArray = arrayString;		
		} else if (destinationDataType == Object.class) {
			ArrayObject arrayObject = new ArrayObject (dim);
			destinationNullMask = mapValues (dim, indices, nullMask, arrayObject.getNativeArrayObject ());
			destinationArray = arrayObject;		
		} else {
			throw (new Error ("unknown destination mapping type"));
		}

		return (new IDataMap.Result (destinationArray, destinationNullMask));
	}
    /**
     * Same dispatch for PointFloat3 indices, with the same list of destination types and the same
     * Error for unknown ones.
     */
    public IDataMap.Result mapValues (Dimensions dim, PointFloat3 [] indices, NullMask nullMask)
    {
		Class destinationDataType = dataMap.getDestinationDataType ();
		Array destinationArray = null;
		NullMask destinationNullMask = null;

		if (destinationDataType == double.class) {
			ArrayDouble arrayDouble = new ArrayDouble (dim);
			destinationNullMask = mapValues (dim, indices, nullMask, arrayDouble.getNativeArrayDouble ());
			destinationArray = arrayDouble;
		} else if (destinationDataType == float.class) {
			ArrayFloat arrayFloat = new ArrayFloat (dim);
			destinationNullMask = mapValues (dim, indices, nullMask, arrayFloat.getNativeArrayFloat ());
			destinationArray = arrayFloat;
		} else if (destinationDataType == long.class) {
			ArrayLong arrayLong = new ArrayLong (dim);
			destinationNullMask = mapValues (dim, indices, nullMask, arrayLong.getNativeArrayLong ());
			destinationArray = arrayLong;
		} else if (destinationDataType == int.class) {
			ArrayInt arrayInt = new ArrayInt (dim);
			destinationNullMask = mapValues (dim, indices, nullMask, arrayInt.getNativeArrayInt ());
			destinationArray = arrayInt;
		} else if (destinationDataType == short.class) {
			ArrayShort arrayShort = new ArrayShort (dim);
			destinationNullMask = mapValues (dim, indices, nullMask, arrayShort.getNativeArrayShort ());
			destinationArray = arrayShort;
		} else if (destinationDataType == byte.class) {
			ArrayByte arrayByte = new ArrayByte (dim);
			destinationNullMask = mapValues (dim, indices, nullMask, arrayByte.getNativeArrayByte ());
			destinationArray = arrayByte;
		} else if (destinationDataType == PointFloat3.class) {
			ArrayPointFloat3 arrayPointFloat3 = new ArrayPointFloat3 (dim);
			destinationNullMask = mapValues (dim, indices, nullMask, arrayPointFloat3.getNativeArrayPointFloat3 ());
			destinationArray = arrayPointFloat3;
		} else if (destinationDataType == PointFloat2.class) {
			ArrayPointFloat2 arrayPointFloat2 = new ArrayPointFloat2 (dim);
			destinationNullMask = mapValues (dim, indices, nullMask, arrayPointFloat2.getNativeArrayPointFloat2 ());
			destinationArray = arrayPointFloat2;
		} else if (destinationDataType == Color.class) {
			ArrayColor arrayColor = new ArrayColor (dim);
			destinationNullMask = mapValues (dim, indices, nullMask, arrayColor.getNativeArrayColor ());
			destinationArray = arrayColor;
		} else if (destinationDataType == Date.class) {
			ArrayDate arrayDate = new ArrayDate (dim);
			destinationNullMask = mapValues (dim, indices, nullMask, arrayDate.getNativeArrayDate ());
			destinationArray = arrayDate;
		} else if (destinationDataType == BigDecimal.class) {
			ArrayBigDecimal arrayBigDecimal = new ArrayBigDecimal (dim);
			destinationNullMask = mapValues (dim, indices, nullMask, arrayBigDecimal.getNativeArrayBigDecimal ());
			destinationArray = arrayBigDecimal;
		} else if (destinationDataType == String.class) {
			ArrayString arrayString = new ArrayString (dim);
			destinationNullMask = mapValues (dim, indices, nullMask, arrayString.getNativeArrayString ());
			destinationArray = arrayString;		
		} else if (destinationDataType == Object.class) {
			ArrayObject arrayObject = new ArrayObject (dim);
			destinationNullMask = mapValues (dim, indices, nullMask, arrayObject.getNativeArrayObject ());
			destinationArray = arrayObject;		
		} else {
			throw (new Error ("unknown destination mapping type"));
		}

		return (new IDataMap.Result (destinationArray, destinationNullMask));
	}
    /**
     * Same dispatch for Date indices. Dates are reference values, so whether a null Date element
     * is treated as masked depends on the four-argument overload and the nullMask passed in.
     */
    public IDataMap.Result mapValues (Dimensions dim, Date [] indices, NullMask nullMask)
    {
		Class destinationDataType = dataMap.getDestinationDataType ();
		Array destinationArray = null;
		NullMask destinationNullMask = null;

		if (destinationDataType == double.class) {
			ArrayDouble arrayDouble = new ArrayDouble (dim);
			destinationNullMask = mapValues (dim, indices, nullMask, arrayDouble.getNativeArrayDouble ());
			destinationArray = arrayDouble;
		} else if (destinationDataType == float.class) {
			ArrayFloat arrayFloat = new ArrayFloat (dim);
			destinationNullMask = mapValues (dim, indices, nullMask, arrayFloat.getNativeArrayFloat ());
			destinationArray = arrayFloat;
		} else if (destinationDataType == long.class) {
			ArrayLong arrayLong = new ArrayLong (dim);
			destinationNullMask = mapValues (dim, indices, nullMask, arrayLong.getNativeArrayLong ());
			destinationArray = arrayLong;
		} else if (destinationDataType == int.class) {
			ArrayInt arrayInt = new ArrayInt (dim);
			destinationNullMask = mapValues (dim, indices, nullMask, arrayInt.getNativeArrayInt ());
			destinationArray = arrayInt;
		} else if (destinationDataType == short.class) {
			ArrayShort arrayShort = new ArrayShort (dim);
			destinationNullMask = mapValues (dim, indices, nullMask, arrayShort.getNativeArrayShort ());
			destinationArray = arrayShort;
		} else if (destinationDataType == byte.class) {
			ArrayByte arrayByte = new ArrayByte (dim);
			destinationNullMask = mapValues (dim, indices, nullMask, arrayByte.getNativeArrayByte ());
			destinationArray = arrayByte;
		} else if (destinationDataType == PointFloat3.class) {
			ArrayPointFloat3 arrayPointFloat3 = new ArrayPointFloat3 (dim);
			destinationNullMask = mapValues (dim, indices, nullMask, arrayPointFloat3.getNativeArrayPointFloat3 ());
			destinationArray = arrayPointFloat3;
		} else if (destinationDataType == PointFloat2.class) {
			ArrayPointFloat2 arrayPointFloat2 = new ArrayPointFloat2 (dim);
			destinationNullMask = mapValues (dim, indices, nullMask, arrayPointFloat2.getNativeArrayPointFloat2 ());
			destinationArray = arrayPointFloat2;
		} else if (destinationDataType == Color.class) {
			ArrayColor arrayColor = new ArrayColor (dim);
			destinationNullMask = mapValues (dim, indices, nullMask, arrayColor.getNativeArrayColor ());
			destinationArray = arrayColor;
		} else if (destinationDataType == Date.class) {
			ArrayDate arrayDate = new ArrayDate (dim);
			destinationNullMask = mapValues (dim, indices, nullMask, arrayDate.getNativeArrayDate ());
			destinationArray = arrayDate;
		} else if (destinationDataType == BigDecimal.class) {
			ArrayBigDecimal arrayBigDecimal = new ArrayBigDecimal (dim);
			destinationNullMask = mapValues (dim, indices, nullMask, arrayBigDecimal.getNativeArrayBigDecimal ());
			destinationArray = arrayBigDecimal;
		} else if (destinationDataType == String.class) {
			ArrayString arrayString = new ArrayString (dim);
			destinationNullMask = mapValues (dim, indices, nullMask, arrayString.getNativeArrayString ());
			destinationArray = arrayString;		
		} else if (destinationDataType == Object.class) {
			ArrayObject arrayObject = new ArrayObject (dim);
			destinationNullMask = mapValues (dim, indices, nullMask, arrayObject.getNativeArrayObject ());
			destinationArray = arrayObject;		
		} else {
			throw (new Error ("unknown destination mapping type"));
		}

		// Every branch either assigns both destinationArray and destinationNullMask or throws. The
		// initial nulls are therefore never returned.
		return (new IDataMap.Result (destinationArray, destinationNullMask));
	}

	static Class pointFloat3Class;
	static Class pointFloat2Class;
	static Class colorClass;
	static Class dateClass;
	static Class bigDecimalClass;
	static Class stringClass;
	static Class objectClass;
}
