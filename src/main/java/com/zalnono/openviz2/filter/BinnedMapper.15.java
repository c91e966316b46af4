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
import com.zalnono.openviz2.fw.BinMappingEnum;
import com.zalnono.openviz2.fw.Dimensions;
import com.zalnono.openviz2.fw.NullMask;
import com.zalnono.openviz2.fw.PointFloat2;
import com.zalnono.openviz2.fw.PointFloat3;
import com.zalnono.openviz2.fw.base.IDataMap;

import java.awt.Color;
import java.math.BigDecimal;
import java.util.Date;

/**
 * Maps values to destination values by bin, using the bin mode, bounds and defaults held in
 * dataMap. Each call overwrites the per-call fields below, so one instance handles one mapping at
 * a time.
 */
public class BinnedMapper
{
	/**
	 * Supplies the destination values, default value, bounds and bin mode. It is read on every
	 * call and never assigned in this class.
	 */
	private BinnedDataMap.DataMap dataMap;

	/**
	 * valueCount is the product of the input dimensions; numValues is the number of destination
	 * values. Both are reset on every call.
	 */
	int valueCount;
	int numValues;

	Dimensions dimensions;

	/**
	 * inputNullMask marks null inputs, inputNullMask2 marks null destination values, and
	 * outputNullMask is what the typed overloads return.
	 */
	NullMask inputNullMask;
	NullMask inputNullMask2;
	NullMask outputNullMask;

	/**
	 * Maps BigDecimal inputs into int outputs. The destination values must be stored as int[], and
	 * a single default must be an Integer; any other default type ends in an Error. Returns
	 * outputNullMask, which stays null unless the bin step sets it.
	 */
	public  NullMask mapValues(BigDecimal[] inputs, int[] outputs)
	{
		// The cast needs the destination array to hold exactly int elements. A mismatch throws
		// ClassCastException, which is not caught here.
		Array array = dataMap.getDestinationValues();
		int[] destinationValues = (int[]) array.getNativeArray();
		// The bin step takes no count or mask argument, so the destination count and its null mask
		// are stored in fields before it runs.
		numValues = array.getNumValues();

		inputNullMask2 = dataMap.getDestinationNullMask();

		Object defaultValueObj = dataMap.getDefaultValue2();
		int[] defaultValues = null;
		// A null default leaves defaultValues null, and it is passed on that way.
		if (defaultValueObj == null)
			defaultValues = null;
		else
		{
			try
			{
				ArrayInt arrayInt;
				// An array default is wrapped as it is. A single value becomes a one-element
				// array, so the bin step always sees an array or null.
				if (defaultValueObj.getClass().isArray())
				{
					arrayInt = new ArrayInt(new Array(defaultValueObj));
				}
				else
				{
					arrayInt = new ArrayInt(new Dimensions(1));
					arrayInt.setValue(0,((Integer)defaultValueObj).intValue());
				}
				defaultValues = arrayInt.getNativeArrayInt();
			}
			catch (Throwable t)
			{
				// Any failure, including a ClassCastException from a default of the wrong boxed
				// type, is rethrown as an Error without the cause.
				throw new Error("failed to coerce the default value");
			}
		}
		// The field outlives the call, so without this reset a mask from an earlier call would be
		// returned.
		outputNullMask = null; // reset null mask

		// Relative mode bins against the relative bounds and absolute mode against the source
		// bounds. Any other mode counts as uniform and gets bounds built by createUniformDecimals.
		if (dataMap.getBinMapping2() == BinMappingEnum.NONUNIFORM_RELATIVE)
		{
			BigDecimal[] bounds = (BigDecimal[])dataMap.getRelativeBounds().getNativeArray();
			nonUniformMapValues(bounds, inputs, destinationValues, defaultValues, outputs);
		}
		else if (dataMap.getBinMapping2() == BinMappingEnum.NONUNIFORM_ABSOLUTE)
		{
			BigDecimal[] bounds = (BigDecimal[])dataMap.getSourceBounds().getNativeArray();
			nonUniformMapValues(bounds, inputs, destinationValues, defaultValues, outputs);
		}
		else // uniform
		{
			nonUniformMapValues(
				createUniformDecimals(),
				inputs, destinationValues, defaultValues, outputs);
		}
		return outputNullMask;
	}


	/**
	 * Same steps as the int overload, for short outputs. A single default must be a Short, so an
	 * Integer default ends in an Error.
	 */
	public  NullMask mapValues(BigDecimal[] inputs, short[] outputs)
	{
		Array array = dataMap.getDestinationValues();
		// The destination values must be stored as short[]; an int[] store fails this cast.
		short[] destinationValues = (short[]) array.getNativeArray();
		numValues = array.getNumValues();

		inputNullMask2 = dataMap.getDestinationNullMask();

		Object defaultValueObj = dataMap.getDefaultValue2();
		short[] defaultValues = null;
		if (defaultValueObj == null)
			defaultValues = null;
		else
		{
			try
			{
				ArrayShort arrayShort;
				if (defaultValueObj.getClass().isArray())
				{
					arrayShort = new ArrayShort(new Array(defaultValueObj));
				}
				else
				{
					arrayShort = new ArrayShort(new Dimensions(1));
					arrayShort.setValue(0,((Short)defaultValueObj).shortValue());
				}
				defaultValues = arrayShort.getNativeArrayShort();
			}
			catch (Throwable t)
			{
				throw new Error("failed to coerce the default value");
			}
		}
		outputNullMask = null; // reset null mask

		if (dataMap.getBinMapping2() == BinMappingEnum.NONUNIFORM_RELATIVE)
		{
			BigDecimal[] bounds = (BigDecimal[])dataMap.getRelativeBounds().getNativeArray();
			nonUniformMapValues(bounds, inputs, destinationValues, defaultValues, outputs);
		}
		else if (dataMap.getBinMapping2() == BinMappingEnum.NONUNIFORM_ABSOLUTE)
		{
			BigDecimal[] bounds = (BigDecimal[])dataMap.getSourceBounds().getNativeArray();
			nonUniformMapValues(bounds, inputs, destinationValues, defaultValues, outputs);
		}
		else // uniform
		{
			nonUniformMapValues(
				createUniformDecimals(),
				inputs, destinationValues, defaultValues, outputs);
		}
		return outputNullMask;
	}


	/**
	 * Same steps as the int overload, for byte outputs. A single default must be a Byte.
	 */
	public  NullMask mapValues(BigDecimal[] inputs, byte[] outputs)
	{
		Array array = dataMap.getDestinationValues();
		byte[] destinationValues = (byte[]) array.getNativeArray();
		numValues = array.getNumValues();

		inputNullMask2 = dataMap.getDestinationNullMask();

		Object defaultValueObj = dataMap.getDefaultValue2();
		byte[] defaultValues = null;
		if (defaultValueObj == null)
			defaultValues = null;
		else
		{
			try
			{
				ArrayByte arrayByte;
				if (defaultValueObj.getClass().isArray())
				{
					arrayByte = new ArrayByte(new Array(defaultValueObj));
				}
				else
				{
					arrayByte = new ArrayByte(new Dimensions(1));
					arrayByte.setValue(0,((Byte)defaultValueObj).byteValue());
				}
				defaultValues = arrayByte.getNativeArrayByte();
			}
			catch (Throwable t)
			{
				throw new Error("failed to coerce the default value");
			}
		}
		outputNullMask = null; // reset null mask

		if (dataMap.getBinMapping2() == BinMappingEnum.NONUNIFORM_RELATIVE)
		{
			BigDecimal[] bounds = (BigDecimal[])dataMap.getRelativeBounds().getNativeArray();
			nonUniformMapValues(bounds, inputs, destinationValues, defaultValues, outputs);
		}
		else if (dataMap.getBinMapping2() == BinMappingEnum.NONUNIFORM_ABSOLUTE)
		{
			BigDecimal[] bounds = (BigDecimal[])dataMap.getSourceBounds().getNativeArray();
			nonUniformMapValues(bounds, inputs, destinationValues, defaultValues, outputs);
		}
		else // uniform
		{
			nonUniformMapValues(
				createUniformDecimals(),
				inputs, destinationValues, defaultValues, outputs);
		}
		return outputNullMask;
	}


	/**
	 * Same steps as the int overload, for PointFloat2 outputs. A single default must be a
	 * PointFloat2.
	 */
	public  NullMask mapValues(BigDecimal[] inputs, PointFloat2[] outputs)
	{
		Array array = dataMap.getDestinationValues();
		PointFloat2[] destinationValues = (PointFloat2[]) array.getNativeArray();
		numValues = array.getNumValues();

		inputNullMask2 = dataMap.getDestinationNullMask();

		Object defaultValueObj = dataMap.getDefaultValue2();
		PointFloat2[] defaultValues = null;
		if (defaultValueObj == null)
			defaultValues = null;
		else
		{
			try
			{
				ArrayPointFloat2 arrayPointFloat2;
				if (defaultValueObj.getClass().isArray())
				{
					arrayPointFloat2 = new ArrayPointFloat2(new Array(defaultValueObj));
				}
				else
				{
					arrayPointFloat2 = new ArrayPointFloat2(new Dimensions(1));
					arrayPointFloat2.setValue(0,(PointFloat2)defaultValueObj);
				}
				defaultValues = arrayPointFloat2.getNativeArrayPointFloat2();
			}
			catch (Throwable t)
			{
				throw new Error("failed to coerce the default value");
			}
		}
		outputNullMask = null; // reset null mask

		if (dataMap.getBinMapping2() == BinMappingEnum.NONUNIFORM_RELATIVE)
		{
			BigDecimal[] bounds = (BigDecimal[])dataMap.getRelativeBounds().getNativeArray();
			nonUniformMapValues(bounds, inputs, destinationValues, defaultValues, outputs);
		}
		else if (dataMap.getBinMapping2() == BinMappingEnum.NONUNIFORM_ABSOLUTE)
		{
			BigDecimal[] bounds = (BigDecimal[])dataMap.getSourceBounds().getNativeArray();
			nonUniformMapValues(bounds, inputs, destinationValues, defaultValues, outputs);
		}
		else // uniform
		{
			nonUniformMapValues(
				createUniformDecimals(),
				inputs, destinationValues, defaultValues, outputs);
		}
		return outputNullMask;
	}


	/**
	 * Same steps as the int overload, for PointFloat3 outputs. A single default must be a
	 * PointFloat3, not a PointFloat2.
	 */
	public  NullMask mapValues(BigDecimal[] inputs, PointFloat3[] outputs)
	{
		Array array = dataMap.getDestinationValues();
		PointFloat3[] destinationValues = (PointFloat3[]) array.getNativeArray();
		numValues = array.getNumValues();

		inputNullMask2 = dataMap.getDestinationNullMask();

		Object defaultValueObj = dataMap.getDefaultValue2();
		PointFloat3[] defaultValues = null;
		if (defaultValueObj == null)
			defaultValues = null;
		else
		{
			try
			{
				ArrayPointFloat3 arrayPointFloat3;
				if (defaultValueObj.getClass().isArray())
				{
					arrayPointFloat3 = new ArrayPointFloat3(new Array(defaultValueObj));
				}
				else
				{
					arrayPointFloat3 = new ArrayPointFloat3(new Dimensions(1));
					arrayPointFloat3.setValue(0,(PointFloat3)defaultValueObj);
				}
				defaultValues = arrayPointFloat3.getNativeArrayPointFloat3();
			}
			catch (Throwable t)
			{
				throw new Error("failed to coerce the default value");
			}
		}
		outputNullMask = null; // reset null mask

		if (dataMap.getBinMapping2() == BinMappingEnum.NONUNIFORM_RELATIVE)
		{
			BigDecimal[] bounds = (BigDecimal[])dataMap.getRelativeBounds().getNativeArray();
			nonUniformMapValues(bounds, inputs, destinationValues, defaultValues, outputs);
		}
		else if (dataMap.getBinMapping2() == BinMappingEnum.NONUNIFORM_ABSOLUTE)
		{
			BigDecimal[] bounds = (BigDecimal[])dataMap.getSourceBounds().getNativeArray();
			nonUniformMapValues(bounds, inputs, destinationValues, defaultValues, outputs);
		}
		else // uniform
		{
			nonUniformMapValues(
				createUniformDecimals(),
				inputs, destinationValues, defaultValues, outputs);
		}
		return outputNullMask;
	}


	/**
	 * Same steps as the int overload, for Date outputs. A single default must be a Date.
	 */
	public  NullMask mapValues(BigDecimal[] inputs, Date[] outputs)
	{
		Array array = dataMap.getDestinationValues();
		Date[] destinationValues = (Date[]) array.getNativeArray();
		numValues = array.getNumValues();

		inputNullMask2 = dataMap.getDestinationNullMask();

		Object defaultValueObj = dataMap.getDefaultValue2();
		Date[] defaultValues = null;
		if (defaultValueObj == null)
			defaultValues = null;
		else
		{
			try
			{
				ArrayDate arrayDate;
				if (defaultValueObj.getClass().isArray())
				{
					arrayDate = new ArrayDate(new Array(defaultValueObj));
				}
				else
				{
					arrayDate = new ArrayDate(new Dimensions(1));
					arrayDate.setValue(0,((Date)defaultValueObj));
				}
				defaultValues = arrayDate.getNativeArrayDate();
			}
			catch (Throwable t)
			{
				throw new Error("failed to coerce the default value");
			}
		}
		outputNullMask = null; // reset null mask

		if (dataMap.getBinMapping2() == BinMappingEnum.NONUNIFORM_RELATIVE)
		{
			BigDecimal[] bounds = (BigDecimal[])dataMap.getRelativeBounds().getNativeArray();
			nonUniformMapValues(bounds, inputs, destinationValues, defaultValues, outputs);
		}
		else if (dataMap.getBinMapping2() == BinMappingEnum.NONUNIFORM_ABSOLUTE)
		{
			BigDecimal[] bounds = (BigDecimal[])dataMap.getSourceBounds().getNativeArray();
			nonUniformMapValues(bounds, inputs, destinationValues, defaultValues, outputs);
		}
		else // uniform
		{
			nonUniformMapValues(
				createUniformDecimals(),
				inputs, destinationValues, defaultValues, outputs);
		}
		return outputNullMask;
	}


	/**
	 * Same steps as the int overload, for BigDecimal outputs. The bounds still come from dataMap,
	 * not from the inputs.
	 */
	public  NullMask mapValues(BigDecimal[] inputs, BigDecimal[] outputs)
	{
		Array array = dataMap.getDestinationValues();
		BigDecimal[] destinationValues = (BigDecimal[]) array.getNativeArray();
		numValues = array.getNumValues();

		inputNullMask2 = dataMap.getDestinationNullMask();

		Object defaultValueObj = dataMap.getDefaultValue2();
		BigDecimal[] defaultValues = null;
		if (defaultValueObj == null)
			defaultValues = null;
		else
		{
			try
			{
				ArrayBigDecimal arrayBigDecimal;
				if (defaultValueObj.getClass().isArray())
				{
					arrayBigDecimal = new ArrayBigDecimal(new Array(defaultValueObj));
				}
				else
				{
					arrayBigDecimal = new ArrayBigDecimal(new Dimensions(1));
					arrayBigDecimal.setValue(0,((BigDecimal)defaultValueObj));
				}
				defaultValues = arrayBigDecimal.getNativeArrayBigDecimal();
			}
			catch (Throwable t)
			{
				throw new Error("failed to coerce the default value");
			}
		}
		outputNullMask = null; // reset null mask

		if (dataMap.getBinMapping2() == BinMappingEnum.NONUNIFORM_RELATIVE)
		{
			BigDecimal[] bounds = (BigDecimal[])dataMap.getRelativeBounds().getNativeArray();
			nonUniformMapValues(bounds, inputs, destinationValues, defaultValues, outputs);
		}
		else if (dataMap.getBinMapping2() == BinMappingEnum.NONUNIFORM_ABSOLUTE)
		{
			BigDecimal[] bounds = (BigDecimal[])dataMap.getSourceBounds().getNativeArray();
			nonUniformMapValues(bounds, inputs, destinationValues, defaultValues, outputs);
		}
		else // uniform
		{
			nonUniformMapValues(
				createUniformDecimals(),
				inputs, destinationValues, defaultValues, outputs);
		}
		return outputNullMask;
	}


	/**
	 * Same steps as the int overload, for Color outputs. A single default must be a Color.
	 */
	public  NullMask mapValues(BigDecimal[] inputs, Color[] outputs)
	{
		Array array = dataMap.getDestinationValues();
		Color[] destinationValues = (Color[]) array.getNativeArray();
		numValues = array.getNumValues();

		inputNullMask2 = dataMap.getDestinationNullMask();

		Object defaultValueObj = dataMap.getDefaultValue2();
		Color[] defaultValues = null;
		if (defaultValueObj == null)
			defaultValues = null;
		else
		{
			try
			{
				ArrayColor arrayColor;
				if (defaultValueObj.getClass().isArray())
				{
					arrayColor = new ArrayColor(new Array(defaultValueObj));
				}
				else
				{
					arrayColor = new ArrayColor(new Dimensions(1));
					arrayColor.setValue(0,((Color)defaultValueObj));
				}
				defaultValues = arrayColor.getNativeArrayColor();
			}
			catch (Throwable t)
			{
				throw new Error("failed to coerce the default value");
			}
		}
		outputNullMask = null; // reset null mask

		if (dataMap.getBinMapping2() == BinMappingEnum.NONUNIFORM_RELATIVE)
		{
			BigDecimal[] bounds = (BigDecimal[])dataMap.getRelativeBounds().getNativeArray();
			nonUniformMapValues(bounds, inputs, destinationValues, defaultValues, outputs);
		}
		else if (dataMap.getBinMapping2() == BinMappingEnum.NONUNIFORM_ABSOLUTE)
		{
			BigDecimal[] bounds = (BigDecimal[])dataMap.getSourceBounds().getNativeArray();
			nonUniformMapValues(bounds, inputs, destinationValues, defaultValues, outputs);
		}
		else // uniform
		{
			nonUniformMapValues(
				createUniformDecimals(),
				inputs, destinationValues, defaultValues, outputs);
		}
		return outputNullMask;
	}


	/**
	 * Same steps as the int overload, for String outputs. A single default must be a String.
	 */
	public  NullMask mapValues(BigDecimal[] inputs, String[] outputs)
	{
		Array array = dataMap.getDestinationValues();
		String[] destinationValues = (String[]) array.getNativeArray();
		numValues = array.getNumValues();

		inputNullMask2 = dataMap.getDestinationNullMask();

		Object defaultValueObj = dataMap.getDefaultValue2();
		String[] defaultValues = null;
		if (defaultValueObj == null)
			defaultValues = null;
		else
		{
			try
			{
				ArrayString arrayString;
				if (defaultValueObj.getClass().isArray())
				{
					arrayString = new ArrayString(new Array(defaultValueObj));
				}
				else
				{
					arrayString = new ArrayString(new Dimensions(1));
					arrayString.setValue(0,((String)defaultValueObj));
				}
				defaultValues = arrayString.getNativeArrayString();
			}
			catch (Throwable t)
			{
				throw new Error("failed to coerce the default value");
			}
		}
		outputNullMask = null; // reset null mask

		if (dataMap.getBinMapping2() == BinMappingEnum.NONUNIFORM_RELATIVE)
		{
			BigDecimal[] bounds = (BigDecimal[])dataMap.getRelativeBounds().getNativeArray();
			nonUniformMapValues(bounds, inputs, destinationValues, defaultValues, outputs);
		}
		else if (dataMap.getBinMapping2() == BinMappingEnum.NONUNIFORM_ABSOLUTE)
		{
			BigDecimal[] bounds = (BigDecimal[])dataMap.getSourceBounds().getNativeArray();
			nonUniformMapValues(bounds, inputs, destinationValues, defaultValues, outputs);
		}
		else // uniform
		{
			nonUniformMapValues(
				createUniformDecimals(),
				inputs, destinationValues, defaultValues, outputs);
		}
		return outputNullMask;
	}


	/**
	 * Same steps as the int overload, for Object outputs. Any single default is accepted, since it
	 * is stored without a cast.
	 */
	public  NullMask mapValues(BigDecimal[] inputs, Object[] outputs)
	{
		Array array = dataMap.getDestinationValues();
		Object[] destinationValues = (Object[]) array.getNativeArray();
		numValues = array.getNumValues();

		inputNullMask2 = dataMap.getDestinationNullMask();

		Object defaultValueObj = dataMap.getDefaultValue2();
		Object[] defaultValues = null;
		if (defaultValueObj == null)
			defaultValues = null;
		else
		{
			try
			{
				ArrayObject arrayObject;
				if (defaultValueObj.getClass().isArray())
				{
					arrayObject = new ArrayObject(new Array(defaultValueObj));
				}
				else
				{
					arrayObject = new ArrayObject(new Dimensions(1));
					arrayObject.setValue(0,defaultValueObj);
				}
				defaultValues = arrayObject.getNativeArrayObject();
			}
			catch (Throwable t)
			{
				throw new Error("failed to coerce the default value");
			}
		}
		outputNullMask = null; // reset null mask

		if (dataMap.getBinMapping2() == BinMappingEnum.NONUNIFORM_RELATIVE)
		{
			BigDecimal[] bounds = (BigDecimal[])dataMap.getRelativeBounds().getNativeArray();
			nonUniformMapValues(bounds, inputs, destinationValues, defaultValues, outputs);
		}
		else if (dataMap.getBinMapping2() == BinMappingEnum.NONUNIFORM_ABSOLUTE)
		{
			BigDecimal[] bounds = (BigDecimal[])dataMap.getSourceBounds().getNativeArray();
			nonUniformMapValues(bounds, inputs, destinationValues, defaultValues, outputs);
		}
		else // uniform
		{
			nonUniformMapValues(
				createUniformDecimals(),
				inputs, destinationValues, defaultValues, outputs);
		}
		return outputNullMask;
	}

	/**
	 * Maps the input data to mapped data.
	 */
	public IDataMap.Result mapValues(Dimensions dims, double[] in, NullMask nullMask)
	{
		// Picks the output array type from the destination type, fills it, and returns it with the
		// mask from the typed step. The mask passed in is kept only in inputNullMask and is not
		// returned.
		Class destinationType = dataMap.getDestinationType();
		Array result = null;

		// For example, dims of 4 by 3 give valueCount 12. The output array is built from the same
		// dims, so it holds that many values.
		valueCount = dims.calculateProduct();
		dimensions = dims;
		inputNullMask = nullMask;

		// Primitive destinations must be given as the primitive class, such as double.class. The
		// boxed Double.class matches none of the branches and ends in the Error below. Only the
		// exact classes listed here match, so a subclass of Date or Color also ends in that Error.
		if (destinationType == (Class)Double.TYPE)
		{
			// no output range constraints
			ArrayDouble res = new ArrayDouble(dims);
			double[] out = res.getNativeArrayDouble();
			// nullMask now holds the mask returned by the typed step, which may be null even when
			// the input mask was not.
			nullMask = mapValues(in,out);
			result = res;
		}
		else if (destinationType == (Class)Float.TYPE)
		{
			// no output range constraints
			ArrayFloat res = new ArrayFloat(dims);
			float[] out = res.getNativeArrayFloat();
			nullMask = mapValues(in,out);
			result = res;
		}
		else if (destinationType == (Class)Long.TYPE)
		{
			// no output range constraints
			ArrayLong res = new ArrayLong(dims);
			long[] out = res.getNativeArrayLong();
			nullMask = mapValues(in,out);
			result = res;
		}
		else if (destinationType == (Class)Integer.TYPE)
		{
			// no output range constraints
			ArrayInt res = new ArrayInt(dims);
			int[] out = res.getNativeArrayInt();
			nullMask = mapValues(in,out);
			result = res;
		}
		else if (destinationType == (Class)Short.TYPE)
		{
			// no output range constraints
			ArrayShort res = new ArrayShort(dims);
			short[] out = res.getNativeArrayShort();
			nullMask = mapValues(in,out);
			result = res;
		}
		else if (destinationType == (Class)Byte.TYPE)
		{
			// no output range constraints
			ArrayByte res = new ArrayByte(dims);
			byte[] out = res.getNativeArrayByte();
			nullMask = mapValues(in,out);
			result = res;
		}
		else if (destinationType == PointFloat3.class)
		{
			// no output range constraints
			ArrayPointFloat3 res = new ArrayPointFloat3(dims);
			PointFloat3[] out = res.getNativeArrayPointFloat3();
			nullMask = mapValues(in,out);
			result = res;
		}
		else if (destinationType == PointFloat2.class)
		{
			// no output range constraints
			ArrayPointFloat2 res = new ArrayPointFloat2(dims);
			PointFloat2[] out = res.getNativeArrayPointFloat2();
			nullMask = mapValues(in,out);
			result = res;
		}
		else if (destinationType == Color.class)
		{
			// Object destinations are checked after the primitive and point types, but the order
			// does not matter, because every test is an exact class match.
			ArrayColor res = new ArrayColor(dims);
			Color[] out = res.getNativeArrayColor();
			nullMask = mapValues(in,out);
			result = res;
		}
		else if (destinationType == Date.class)
		{
			ArrayDate res = new ArrayDate(dims);
			Date[] out = res.getNativeArrayDate();
			nullMask = mapValues(in,out);
			result = res;
		}
		else if (destinationType == BigDecimal.class)
		{
			ArrayBigDecimal res = new ArrayBigDecimal(dims);
			BigDecimal[] out = res.getNativeArrayBigDecimal();
			nullMask = mapValues(in,out);
			result = res;
		}
		else if (destinationType == String.class)
		{
			ArrayString res = new ArrayString(dims);
			String[] out = res.getNativeArrayString();
			nullMask = mapValues(in,out);
			result = res;
		}
		else if (destinationType == Object.class)
		{
			ArrayObject res = new ArrayObject(dims);
			Object[] out = res.getNativeArrayObject();
			nullMask = mapValues(in,out);
			result = res;
		}
		else throw new Error("unknown destination mapping type");

		// The array is returned with the same dims as the input, so callers can index both alike.
		return new IDataMap.Result(result, nullMask);
	}

	/**
	 * Maps the input data to mapped data.
	 */
	public IDataMap.Result mapValues(Dimensions dims, float[] in, NullMask nullMask)
	{
		// Same as the double overload, for float input. The type checks and the Error for an
		// unknown destination type are identical.
		Class destinationType = dataMap.getDestinationType();
		Array result = null;

		// Overwrites the count, dims and input mask left by any earlier call, whether that call
		// took double or float input.
		valueCount = dims.calculateProduct();
		dimensions = dims;
		inputNullMask = nullMask;

		if (destinationType == (Class)Double.TYPE)
		{
			// no output range constraints
			ArrayDouble res = new ArrayDouble(dims);
			double[] out = res.getNativeArrayDouble();
			nullMask = mapValues(in,out);
			result = res;
		}
		else if (destinationType == (Class)Float.TYPE)
		{
			// no output range constraints
			ArrayFloat res = new ArrayFloat(dims);
			float[] out = res.getNativeArrayFloat();
			nullMask = mapValues(in,out);
			result = res;
		}
		else if (destinationType == (Class)Long.TYPE)
		{
			// no output range constraints
			ArrayLong res = new ArrayLong(dims);
			long[] out = res.getNativeArrayLong();
			nullMask = mapValues(in,out);
			result = res;
		}
		else if (destinationType == (Class)Integer.TYPE)
		{
			// no output range constraints
			ArrayInt res = new ArrayInt(dims);
			int[] out = res.getNativeArrayInt();
			nullMask = mapValues(in,out);
			result = res;
		}
		else if (destinationType == (Class)Short.TYPE)
		{
			// no output range constraints
			ArrayShort res = new ArrayShort(dims);
			short[] out = res.getNativeArrayShort();
			nullMask = mapValues(in,out);
			result = res;
		}
		else if (destinationType == (Class)Byte.TYPE)
		{
			// no output range constraints
			ArrayByte res = new ArrayByte(dims);
			byte[] out = res.getNativeArrayByte();
			nullMask = mapValues(in,out);
			result = res;
		}
		else if (destinationType == PointFloat3.class)
		{
			// no output range constraints
			ArrayPointFloat3 res = new ArrayPointFloat3(dims);
			PointFloat3[] out = res.getNativeArrayPointFloat3();
			nullMask = mapValues(in,out);
			result = res;
		}
		else if (destinationType == PointFloat2.class)
		{
			// no output range constraints
			ArrayPointFloat2 res = new ArrayPointFloat2(dims);
			PointFloat2[] out = res.getNativeArrayPointFloat2();
			nullMask = mapValues(in,out);
			result = res;
		}
		else if (destinationType == Color.class)
		{
			ArrayColor res = new ArrayColor(dims);
			Color[] out = res.getNativeArrayColor();
			nullMask = mapValues(in,out);
			result = res;
		}
		else if (destinationType == Date.class)
		{
			ArrayDate res = new ArrayDate(dims);
			Date[] out = res.getNativeArrayDate();
			nullMask = mapValues(in,out);
			result = res;
		}
		else if (destinationType == BigDecimal.class)
		{
			ArrayBigDecimal res = new ArrayBigDecimal(dims);
			BigDecimal[] out = res.getNativeArrayBigDecimal();
			nullMask = mapValues(in,out);
			result = res;
		}
		else if (destinationType == String.class)
		{
			ArrayString res = new ArrayString(dims);
			String[] out = res.getNativeArrayString();
			nullMask = mapValues(in,out);
			result = res;
		}
		else if (destinationType == Object.class)
		{
			ArrayObject res = new ArrayObject(dims);
			Object[] out = res.getNativeArrayObject();
			nullMask = mapValues(in,out);
			result = res;
		}
		else throw new Error("unknown destination mapping type");

		// nullMask here is the output mask, not the one passed in.
		return new IDataMap.Result(result, nullMask);
	}
}
