package com.zalnono.openviz2.fw;

import java.awt.Color;
import java.lang.reflect.Array;
import java.math.BigDecimal;
import java.util.Date;

/**
 * Internal helper class to assist in converting arrays of one type
 * to arrays of another type.
 */

public class ArrayConvert
{

	//
	// just a convenience routine for incoming conversions, general and specific
	//
	public static Result convertFrom(Class dest, BigDecimal data[], Object nullValue)
	{
		// Class objects are compared by identity. A boxed dest such as Double.class matches none
		// of these branches and ends in the Error.
		if (dest == Double.TYPE)
		{
			return (convertToDouble(data, nullValue));
		}
		else if (dest == Float.TYPE)
		{
			return (convertToFloat(data, nullValue));
		}
		else if (dest == Long.TYPE)
		{
			return (convertToLong(data, nullValue));
		}
		else if (dest == Integer.TYPE)
		{
			return (convertToInt(data, nullValue));
		}
		else if (dest == Short.TYPE)
		{
			return (convertToShort(data, nullValue));
		}
		else if (dest == Byte.TYPE)
		{
			return (convertToByte(data, nullValue));
		}
		else if (dest == PointFloat2.class)
		{
			return (convertToPointFloat2(data, nullValue));
		}
		else if (dest == PointFloat3.class)
		{
			return (convertToPointFloat3(data, nullValue));
		}
		else if (dest == PointFloat4.class)
		{
			return (convertToPointFloat4(data, nullValue));
		}
		else if (dest == String.class)
		{
			return (convertToString(data, nullValue));
		}
		else if (dest == Color.class)
		{
			return (convertToColor(data, nullValue));
		}
		else if (dest == Date.class)
		{
			return (convertToDate(data, nullValue));
		}
		else if (dest == BigDecimal.class)
		{
			return (convertToBigDecimal(data, nullValue));
		}
		else
		{
			// Error is unchecked and not an Exception, so a catch (Exception) in a caller will not
			// intercept an unsupported type.
			throw new Error("unsupported conversion type " + dest.toString());
		}
	}
		
	//
	// just a convenience routine for incoming conversions, general-case
	//
	public static Result convertFrom(Class dest, BigDecimal data[])
	{
		// This mirrors the dispatch above but without a null value. Keep both lists of supported
		// dest types in step.
		if (dest == Double.TYPE)
		{
			return (convertToDouble(data));
		}
		else if (dest == Float.TYPE)
		{
			return (convertToFloat(data));
		}
		else if (dest == Long.TYPE)
		{
			return (convertToLong(data));
		}
		else if (dest == Integer.TYPE)
		{
			return (convertToInt(data));
		}
		else if (dest == Short.TYPE)
		{
			return (convertToShort(data));
		}
		else if (dest == Byte.TYPE)
		{
			return (convertToByte(data));
		}
		else if (dest == PointFloat2.class)
		{
			return (convertToPointFloat2(data));
		}
		else if (dest == PointFloat3.class)
		{
			return (convertToPointFloat3(data));
		}
		else if (dest == PointFloat4.class)
		{
			return (convertToPointFloat4(data));
		}
		else if (dest == String.class)
		{
			return (convertToString(data));
		}
		else if (dest == Color.class)
		{
			return (convertToColor(data));
		}
		else if (dest == Date.class)
		{
			return (convertToDate(data));
		}
		else if (dest == BigDecimal.class)
		{
			return (convertToBigDecimal(data));
		}
		else
		{
			throw new Error("unsupported conversion type " + dest.toString());
		}
	}
		
	/**
	 * Array data converter.  Converts an array of any type to an array
	 * of a given dest class type.  If the array passed in is a primitive
	 * array already of the dest class, a copy of it is returned.
	 * Otherwise the data is converted into a new array.
	 * @param dest class type representing the desired output array, or
	 *  null, meaning keep the type of the input array.
	 * @param arrayData the array to convert
	 * @return the converted array
	 */
	public static Result convertArray(Class dest, Object arrayData)
	{

		// This rejects both null and non-array input before any length or type is read.
		if ((arrayData == null) || !arrayData.getClass().isArray())
		{
			throw new Error("input data must be a valid non-null array");
		}

		// The result is compared below against primitive TYPE constants and wrapper classes, so it
		// must be the element class, not the array class.
		Class source = getArrayClass(arrayData);

		// With a null dest, a primitive source matches itself at the shortcut below and is copied.
		// An object source is routed to its own type's converter.
		if ( dest == null )
			dest = source;
		
		// Only the copy path uses this length. The converters take their size from the array
		// itself.
		int len = Array.getLength(arrayData);
		boolean sourcePrimitive = isPrimitiveType(source);
				
		// Only primitive arrays take the copy shortcut. A same-type object array, such as String
		// to String, still goes through its convertFrom branch below. Only types not listed below
		// reach the Object/same-class fallback.
		if (source.equals(dest) && sourcePrimitive)
		{
			//
			// data is already the right type; copy it into a new array.
			//
			Object newvec = Array.newInstance(dest, len);
			// The result is a separate array, so later writes to either array do not affect the
			// other.
			System.arraycopy(arrayData, 0, newvec, 0, len);
			// The copy path always returns a null mask, because a primitive array cannot hold null
			// entries.
			return (new Result(newvec, null));
		}
		else if ( source == Double.TYPE )
		{
			return (convertFrom(dest, (double[])arrayData));
		}
		else if ( source == Float.TYPE )
		{
			return (convertFrom(dest, (float[])arrayData));
		}
		else if ( source == Long.TYPE )
		{
			return (convertFrom(dest, (long[])arrayData));
		}
		else if ( source == Integer.TYPE )
		{
			return (convertFrom(dest, (int[])arrayData));
		}
		else if ( source == Short.TYPE )
		{
			return (convertFrom(dest, (short[])arrayData));
		}
		else if ( source == Byte.TYPE )
		{
			return (convertFrom(dest, (byte[])arrayData));
		}
		else if ( source == Double.class )
		{
			return (convertFrom(dest, (Double[])arrayData));
		}
		else if ( source == Float.class )
		{
			return (convertFrom(dest, (Float[])arrayData));
		}
		else if ( source == Long.class )
		{
			return (convertFrom(dest, (Long[])arrayData));
		}
		else if ( source == Integer.class )
		{
			return (convertFrom(dest, (Integer[])arrayData));
		}
		else if ( source == Short.class )
		{
			return (convertFrom(dest, (Short[])arrayData));
		}
		else if ( source == Byte.class )
		{
			return (convertFrom(dest, (Byte[])arrayData));
		}
		else if ( source == PointFloat2.class )
		{
			return (convertFrom(dest, (PointFloat2[])arrayData));
		}
		else if ( source == PointFloat3.class )
		{
			return (convertFrom(dest, (PointFloat3[])arrayData));
		}
		else if ( source == PointFloat4.class )
		{
			return (convertFrom(dest, (PointFloat4[])arrayData));
		}
		else if ( source == String.class )
		{
			return (convertFrom(dest, (String[])arrayData));
		}
		else if ( source == Color.class )
		{
			return (convertFrom(dest, (Color[])arrayData));
		}
		else if ( source == Date.class )
		{
			return (convertFrom(dest, (Date[])arrayData));
		}
		else if ( source == java.math.BigDecimal.class )
		{
			return (convertFrom(dest, (BigDecimal[])arrayData));
		}
		else if ((dest.equals(Object.class) || dest.equals(source)) &&
				 !sourcePrimitive)
		{
			return (convertToObject((Object[])arrayData));
		}
		else
		{
			throw new Error("unsupported input array type " + source.toString());
		}
	}


	/**
	 * Array data converter using a null value.  As convertArray, except that
	 * the given null value is passed on to the conversion of the entries.
	 * @param dest class type representing the desired output array, or
	 *  null, meaning keep the type of the input array.
	 * @param arrayData the array to convert
	 * @param nullValue the null value to use, or null, meaning
	 *   convert as convertArray(dest, arrayData) does.
	 * @return the converted array
	 */
	public static Result convertArray(Class dest, Object arrayData, Object nullValue)
	{
		// A null nullValue hands off entirely to the two-argument form. Below this point nullValue
		// is therefore never null.
		if (nullValue == null)
			return (convertArray(dest, arrayData));

		if ((arrayData == null) || !arrayData.getClass().isArray())
		{
			throw new Error("input data must be a valid non-null array");
		}

		Class source = getArrayClass(arrayData);

		if (dest == null)
			dest = source;
		
		// Unlike convertArray(Class, Object), there is no copy shortcut and no Object fallback
		// here. Same-type primitive input is passed to convertFrom, and unlisted element types end
		// in an Error.
		if ( source == Double.TYPE )
		{
			return (convertFrom(dest, (double[])arrayData,nullValue));
		}
		else if ( source == Float.TYPE )
		{
			return (convertFrom(dest, (float[])arrayData,nullValue));
		}
		else if ( source == Long.TYPE )
		{
			return (convertFrom(dest, (long[])arrayData,nullValue));
		}
		else if ( source == Integer.TYPE )
		{
			return (convertFrom(dest, (int[])arrayData,nullValue));
		}
		else if ( source == Short.TYPE )
		{
			return (convertFrom(dest, (short[])arrayData,nullValue));
		}
		else if ( source == Byte.TYPE )
		{
			return (convertFrom(dest, (byte[])arrayData,nullValue));
		}
		else if ( source == Double.class )
		{
			return (convertFrom(dest, (Double[])arrayData,nullValue));
		}
		else if ( source == Float.class )
		{
			return (convertFrom(dest, (Float[])arrayData,nullValue));
		}
		else if ( source == Long.class )
		{
			return (convertFrom(dest, (Long[])arrayData,nullValue));
		}
		else if ( source == Integer.class )
		{
			return (convertFrom(dest, (Integer[])arrayData,nullValue));
		}
		else if ( source == Short.class )
		{
			return (convertFrom(dest, (Short[])arrayData,nullValue));
		}
		else if ( source == Byte.class )
		{
			return (convertFrom(dest, (Byte[])arrayData,nullValue));
		}
		else if ( source == PointFloat2.class )
		{
			return (convertFrom(dest, (PointFloat2[])arrayData,nullValue));
		}
		else if ( source == PointFloat3.class )
		{
			return (convertFrom(dest, (PointFloat3[])arrayData,nullValue));
		}
		else if ( source == PointFloat4.class )
		{
			return (convertFrom(dest, (PointFloat4[])arrayData,nullValue));
		}
		else if ( source == String.class )
		{
			return (convertFrom(dest, (String[])arrayData,nullValue));
		}
		else if ( source == Color.class )
		{
			return (convertFrom(dest, (Color[])arrayData,nullValue));
		}
		else if ( source == Date.class )
		{
			return (convertFrom(dest, (Date[])arrayData,nullValue));
		}
		else if ( source == java.math.BigDecimal.class )
		{
			return (convertFrom(dest, (BigDecimal[])arrayData,nullValue));
		}
		else
		{
			throw new Error("unsupported input array type " + source.toString());
		}
	
	}

	/**
	 * This pairs the converted array with its NullMask. The mask may be null when no entries are
	 * marked as null.
	 */
	public static class Result 
	{
		private NullMask nullMask;
		private Object array;
		
		public Result(Object array, NullMask nullMask)
		{
			this.array = array;
			this.nullMask = nullMask;
		}
		
		public Object getArray()         {return array;}
		public NullMask getNullMask()    {return nullMask;}
	}
}
