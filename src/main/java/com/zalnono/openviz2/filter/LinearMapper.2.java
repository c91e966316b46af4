package com.zalnono.openviz2.filter;
import com.zalnono.openviz2.fw.NullMask;
import com.zalnono.openviz2.fw.PointFloat2;
import com.zalnono.openviz2.fw.PointFloat3;

import java.awt.Color;
import java.math.BigDecimal;
import java.util.Date;

/**
 * Executes mapping on an array of scalars linearly interpolating between
 * mapped values if available, using the default value if not.
 */
public class LinearMapper
	extends Object
{
	/**
	 * Supplies the out-of-range policy that every locate method consults when no key segment
	 * contains the input.
	 */
	private LinearDataMap.DataMap dataMap;

	NullMask nullMask;
	double[] doubleKeys;
	Date[] dateKeys;
	BigDecimal[] decimalKeys;
	/**
	 * Per-segment multiplier shared by the double and date lookups. For the result to fall between
	 * values[index] and values[index+1], doubleBounds[index] has to be the reciprocal of that
	 * segment's width.
	 */
	double[] doubleBounds;
	/**
	 * Set by locateDouble and locateDate and read by the interpolate methods right after the call.
	 * A second locate call in between overwrites it.
	 */
	double fraction;
	BigDecimal fractionDecimal;
	/**
	 * Segment found by the last locate call. It is valid only when that call returned true, and
	 * the caller reads it together with fraction.
	 */
	int index;
	/**
	 * Per-segment multipliers for decimal keys, playing the same role that doubleBounds plays for
	 * double and date keys.
	 */
	BigDecimal[] bigDecimalValues;
	Date dateInput;
	BigDecimal decimalInput;
	double doubleInput;
	/**
	 * Loop bound for every interpolate method. Inputs, outputs and the null mask must each cover
	 * at least this many entries.
	 */
	int count2;

	// Finds the key segment for the input; on success stores the interpolation
	// fraction, otherwise applies the out-of-range behavior to the output slot.
	boolean locateDouble(double nDoubleInput, int outputIndex,
		float[] defaultValues, float[] outputs)
	{
		index = findDoubleSegment(nDoubleInput);
		// A segment result of -1 is treated as an input outside all key segments.
		if (index == -1)
		{
			if (dataMap.getOutOfRangeBehavior() == OutOfRangeBehaviorEnum.USE_DEFAULT)
			{
				// Under USE_DEFAULT with no default array, the slot is handed to markNull, so it
				// ends the same way as under USE_NULL.
				if (defaultValues == null)
				{
					markNull(outputIndex);
				}
				else
				{
					// Only the first default entry is read, so a single default covers every
					// out-of-range input.
					outputs[outputIndex] = defaultValues[0];
				}
				// Returning false tells the caller the slot is already settled and must not be
				// overwritten by interpolation.
				return false;
			}
			else if (dataMap.getOutOfRangeBehavior() == OutOfRangeBehaviorEnum.USE_NULL)
			{
				markNull(outputIndex);
				return false;
			}
		}

		// Example: with keys 2 and 6 and a bound of 0.25, an input of 3 gives (3 - 2) * 0.25 =
		// 0.25, a quarter of the way into the segment.
		fraction = (doubleInput - doubleKeys[index]) * doubleBounds[index];
		return true;
	}

	/**
	 * Same policy as locateDouble, but keys and input are compared as millisecond timestamps.
	 */
	boolean locateDate(Date date, int outputIndex,
		float[] defaultValues, float[] outputs)
	{
		index = findDateSegment(date);
		if (index == -1)
		{
			if (dataMap.getOutOfRangeBehavior() == OutOfRangeBehaviorEnum.USE_DEFAULT)
			{
				if (defaultValues == null)
				{
					markNull(outputIndex);
				}
				else
				{
					outputs[outputIndex] = defaultValues[0];
				}
				return false;
			}
			else if (dataMap.getOutOfRangeBehavior() == OutOfRangeBehaviorEnum.USE_NULL)
			{
				markNull(outputIndex);
				return false;
			}
		}

		// The difference is a long count of milliseconds, widened to double by the multiply.
		// Example: an input 1500 ms after the segment's key, with a bound of 1/3000, gives 0.5.
		fraction = (dateInput.getTime() - dateKeys[index].getTime()) * doubleBounds[index];
		return true;
	}

	/**
	 * Same policy again, but for decimal keys. The result goes into fractionDecimal; fraction is
	 * left untouched.
	 */
	boolean locateDecimal(BigDecimal decimal, int outputIndex,
		float[] defaultValues, float[] outputs)
	{
		index = findDecimalSegment(decimal);
		if (index == -1)
		{
			if (dataMap.getOutOfRangeBehavior() == OutOfRangeBehaviorEnum.USE_DEFAULT)
			{
				if (defaultValues == null)
				{
					markNull(outputIndex);
				}
				else
				{
					outputs[outputIndex] = defaultValues[0];
				}
				return false;
			}
			else if (dataMap.getOutOfRangeBehavior() == OutOfRangeBehaviorEnum.USE_NULL)
			{
				markNull(outputIndex);
				return false;
			}
		}

		// BigDecimal subtract and multiply are exact, so the scale grows instead of rounding. For
		// example, 0.5 times 0.25 gives 0.125 with scale 3.
		fractionDecimal = (decimalInput.subtract(decimalKeys[index])).
			multiply(bigDecimalValues[index]);

		return true;
	}

	/**
	 * Each output element type needs its own overload because Java arrays are not interchangeable
	 * across element types. The out-of-range handling is identical in every one of them.
	 */
	boolean locateDouble(double nDoubleInput, int outputIndex,
		long[] defaultValues, long[] outputs)
	{
		index = findDoubleSegment(nDoubleInput);
		if (index == -1)
		{
			if (dataMap.getOutOfRangeBehavior() == OutOfRangeBehaviorEnum.USE_DEFAULT)
			{
				if (defaultValues == null)
				{
					markNull(outputIndex);
				}
				else
				{
					outputs[outputIndex] = defaultValues[0];
				}
				return false;
			}
			else if (dataMap.getOutOfRangeBehavior() == OutOfRangeBehaviorEnum.USE_NULL)
			{
				markNull(outputIndex);
				return false;
			}
		}

		fraction = (doubleInput - doubleKeys[index]) * doubleBounds[index];
		return true;
	}

	boolean locateDate(Date date, int outputIndex,
		long[] defaultValues, long[] outputs)
	{
		index = findDateSegment(date);
		if (index == -1)
		{
			if (dataMap.getOutOfRangeBehavior() == OutOfRangeBehaviorEnum.USE_DEFAULT)
			{
				if (defaultValues == null)
				{
					markNull(outputIndex);
				}
				else
				{
					outputs[outputIndex] = defaultValues[0];
				}
				return false;
			}
			else if (dataMap.getOutOfRangeBehavior() == OutOfRangeBehaviorEnum.USE_NULL)
			{
				markNull(outputIndex);
				return false;
			}
		}

		fraction = (dateInput.getTime() - dateKeys[index].getTime()) * doubleBounds[index];
		return true;
	}

	boolean locateDecimal(BigDecimal decimal, int outputIndex,
		long[] defaultValues, long[] outputs)
	{
		index = findDecimalSegment(decimal);
		if (index == -1)
		{
			if (dataMap.getOutOfRangeBehavior() == OutOfRangeBehaviorEnum.USE_DEFAULT)
			{
				if (defaultValues == null)
				{
					markNull(outputIndex);
				}
				else
				{
					outputs[outputIndex] = defaultValues[0];
				}
				return false;
			}
			else if (dataMap.getOutOfRangeBehavior() == OutOfRangeBehaviorEnum.USE_NULL)
			{
				markNull(outputIndex);
				return false;
			}
		}

		fractionDecimal = (decimalInput.subtract(decimalKeys[index])).
			multiply(bigDecimalValues[index]);

		return true;
	}

	boolean locateDouble(double nDoubleInput, int outputIndex,
		int[] defaultValues, int[] outputs)
	{
		index = findDoubleSegment(nDoubleInput);
		if (index == -1)
		{
			if (dataMap.getOutOfRangeBehavior() == OutOfRangeBehaviorEnum.USE_DEFAULT)
			{
				if (defaultValues == null)
				{
					markNull(outputIndex);
				}
				else
				{
					outputs[outputIndex] = defaultValues[0];
				}
				return false;
			}
			else if (dataMap.getOutOfRangeBehavior() == OutOfRangeBehaviorEnum.USE_NULL)
			{
				markNull(outputIndex);
				return false;
			}
		}

		fraction = (doubleInput - doubleKeys[index]) * doubleBounds[index];
		return true;
	}

	boolean locateDate(Date date, int outputIndex,
		int[] defaultValues, int[] outputs)
	{
		index = findDateSegment(date);
		if (index == -1)
		{
			if (dataMap.getOutOfRangeBehavior() == OutOfRangeBehaviorEnum.USE_DEFAULT)
			{
				if (defaultValues == null)
				{
					markNull(outputIndex);
				}
				else
				{
					outputs[outputIndex] = defaultValues[0];
				}
				return false;
			}
			else if (dataMap.getOutOfRangeBehavior() == OutOfRangeBehaviorEnum.USE_NULL)
			{
				markNull(outputIndex);
				return false;
			}
		}

		fraction = (dateInput.getTime() - dateKeys[index].getTime()) * doubleBounds[index];
		return true;
	}

	boolean locateDecimal(BigDecimal decimal, int outputIndex,
		int[] defaultValues, int[] outputs)
	{
		index = findDecimalSegment(decimal);
		if (index == -1)
		{
			if (dataMap.getOutOfRangeBehavior() == OutOfRangeBehaviorEnum.USE_DEFAULT)
			{
				if (defaultValues == null)
				{
					markNull(outputIndex);
				}
				else
				{
					outputs[outputIndex] = defaultValues[0];
				}
				return false;
			}
			else if (dataMap.getOutOfRangeBehavior() == OutOfRangeBehaviorEnum.USE_NULL)
			{
				markNull(outputIndex);
				return false;
			}
		}

		fractionDecimal = (decimalInput.subtract(decimalKeys[index])).
			multiply(bigDecimalValues[index]);

		return true;
	}

	boolean locateDouble(double nDoubleInput, int outputIndex,
		short[] defaultValues, short[] outputs)
	{
		index = findDoubleSegment(nDoubleInput);
		if (index == -1)
		{
			if (dataMap.getOutOfRangeBehavior() == OutOfRangeBehaviorEnum.USE_DEFAULT)
			{
				if (defaultValues == null)
				{
					markNull(outputIndex);
				}
				else
				{
					outputs[outputIndex] = defaultValues[0];
				}
				return false;
			}
			else if (dataMap.getOutOfRangeBehavior() == OutOfRangeBehaviorEnum.USE_NULL)
			{
				markNull(outputIndex);
				return false;
			}
		}

		fraction = (doubleInput - doubleKeys[index]) * doubleBounds[index];
		return true;
	}

	boolean locateDate(Date date, int outputIndex,
		short[] defaultValues, short[] outputs)
	{
		index = findDateSegment(date);
		if (index == -1)
		{
			if (dataMap.getOutOfRangeBehavior() == OutOfRangeBehaviorEnum.USE_DEFAULT)
			{
				if (defaultValues == null)
				{
					markNull(outputIndex);
				}
				else
				{
					outputs[outputIndex] = defaultValues[0];
				}
				return false;
			}
			else if (dataMap.getOutOfRangeBehavior() == OutOfRangeBehaviorEnum.USE_NULL)
			{
				markNull(outputIndex);
				return false;
			}
		}

		fraction = (dateInput.getTime() - dateKeys[index].getTime()) * doubleBounds[index];
		return true;
	}

	boolean locateDecimal(BigDecimal decimal, int outputIndex,
		short[] defaultValues, short[] outputs)
	{
		index = findDecimalSegment(decimal);
		if (index == -1)
		{
			if (dataMap.getOutOfRangeBehavior() == OutOfRangeBehaviorEnum.USE_DEFAULT)
			{
				if (defaultValues == null)
				{
					markNull(outputIndex);
				}
				else
				{
					outputs[outputIndex] = defaultValues[0];
				}
				return false;
			}
			else if (dataMap.getOutOfRangeBehavior() == OutOfRangeBehaviorEnum.USE_NULL)
			{
				markNull(outputIndex);
				return false;
			}
		}

		fractionDecimal = (decimalInput.subtract(decimalKeys[index])).
			multiply(bigDecimalValues[index]);

		return true;
	}

	boolean locateDouble(double nDoubleInput, int outputIndex,
		byte[] defaultValues, byte[] outputs)
	{
		index = findDoubleSegment(nDoubleInput);
		if (index == -1)
		{
			if (dataMap.getOutOfRangeBehavior() == OutOfRangeBehaviorEnum.USE_DEFAULT)
			{
				if (defaultValues == null)
				{
					markNull(outputIndex);
				}
				else
				{
					outputs[outputIndex] = defaultValues[0];
				}
				return false;
			}
			else if (dataMap.getOutOfRangeBehavior() == OutOfRangeBehaviorEnum.USE_NULL)
			{
				markNull(outputIndex);
				return false;
			}
		}

		fraction = (doubleInput - doubleKeys[index]) * doubleBounds[index];
		return true;
	}

	boolean locateDate(Date date, int outputIndex,
		byte[] defaultValues, byte[] outputs)
	{
		index = findDateSegment(date);
		if (index == -1)
		{
			if (dataMap.getOutOfRangeBehavior() == OutOfRangeBehaviorEnum.USE_DEFAULT)
			{
				if (defaultValues == null)
				{
					markNull(outputIndex);
				}
				else
				{
					outputs[outputIndex] = defaultValues[0];
				}
				return false;
			}
			else if (dataMap.getOutOfRangeBehavior() == OutOfRangeBehaviorEnum.USE_NULL)
			{
				markNull(outputIndex);
				return false;
			}
		}

		fraction = (dateInput.getTime() - dateKeys[index].getTime()) * doubleBounds[index];
		return true;
	}

	boolean locateDecimal(BigDecimal decimal, int outputIndex,
		byte[] defaultValues, byte[] outputs)
	{
		index = findDecimalSegment(decimal);
		if (index == -1)
		{
			if (dataMap.getOutOfRangeBehavior() == OutOfRangeBehaviorEnum.USE_DEFAULT)
			{
				if (defaultValues == null)
				{
					markNull(outputIndex);
				}
				else
				{
					outputs[outputIndex] = defaultValues[0];
				}
				return false;
			}
			else if (dataMap.getOutOfRangeBehavior() == OutOfRangeBehaviorEnum.USE_NULL)
			{
				markNull(outputIndex);
				return false;
			}
		}

		fractionDecimal = (decimalInput.subtract(decimalKeys[index])).
			multiply(bigDecimalValues[index]);

		return true;
	}

	boolean locateDouble(double nDoubleInput, int outputIndex,
		Date[] defaultValues, Date[] outputs)
	{
		index = findDoubleSegment(nDoubleInput);
		if (index == -1)
		{
			if (dataMap.getOutOfRangeBehavior() == OutOfRangeBehaviorEnum.USE_DEFAULT)
			{
				if (defaultValues == null)
				{
					markNull(outputIndex);
				}
				else
				{
					// The default is stored by reference, so every out-of-range slot shares one
					// Date object, and changing it through one slot shows in all of them.
					outputs[outputIndex] = defaultValues[0];
				}
				return false;
			}
			else if (dataMap.getOutOfRangeBehavior() == OutOfRangeBehaviorEnum.USE_NULL)
			{
				markNull(outputIndex);
				return false;
			}
		}

		fraction = (doubleInput - doubleKeys[index]) * doubleBounds[index];
		return true;
	}

	boolean locateDate(Date date, int outputIndex,
		Date[] defaultValues, Date[] outputs)
	{
		index = findDateSegment(date);
		if (index == -1)
		{
			if (dataMap.getOutOfRangeBehavior() == OutOfRangeBehaviorEnum.USE_DEFAULT)
			{
				if (defaultValues == null)
				{
					markNull(outputIndex);
				}
				else
				{
					outputs[outputIndex] = defaultValues[0];
				}
				return false;
			}
			else if (dataMap.getOutOfRangeBehavior() == OutOfRangeBehaviorEnum.USE_NULL)
			{
				markNull(outputIndex);
				return false;
			}
		}

		fraction = (dateInput.getTime() - dateKeys[index].getTime()) * doubleBounds[index];
		return true;
	}

	boolean locateDecimal(BigDecimal decimal, int outputIndex,
		Date[] defaultValues, Date[] outputs)
	{
		index = findDecimalSegment(decimal);
		if (index == -1)
		{
			if (dataMap.getOutOfRangeBehavior() == OutOfRangeBehaviorEnum.USE_DEFAULT)
			{
				if (defaultValues == null)
				{
					markNull(outputIndex);
				}
				else
				{
					outputs[outputIndex] = defaultValues[0];
				}
				return false;
			}
			else if (dataMap.getOutOfRangeBehavior() == OutOfRangeBehaviorEnum.USE_NULL)
			{
				markNull(outputIndex);
				return false;
			}
		}

		fractionDecimal = (decimalInput.subtract(decimalKeys[index])).
			multiply(bigDecimalValues[index]);

		return true;
	}

	boolean locateDouble(double nDoubleInput, int outputIndex,
		PointFloat2[] defaultValues, PointFloat2[] outputs)
	{
		index = findDoubleSegment(nDoubleInput);
		if (index == -1)
		{
			if (dataMap.getOutOfRangeBehavior() == OutOfRangeBehaviorEnum.USE_DEFAULT)
			{
				if (defaultValues == null)
				{
					markNull(outputIndex);
				}
				else
				{
					// The same PointFloat2 object is shared by every slot that takes the default.
					outputs[outputIndex] = defaultValues[0];
				}
				return false;
			}
			else if (dataMap.getOutOfRangeBehavior() == OutOfRangeBehaviorEnum.USE_NULL)
			{
				markNull(outputIndex);
				return false;
			}
		}

		fraction = (doubleInput - doubleKeys[index]) * doubleBounds[index];
		return true;
	}

	boolean locateDate(Date date, int outputIndex,
		PointFloat2[] defaultValues, PointFloat2[] outputs)
	{
		index = findDateSegment(date);
		if (index == -1)
		{
			if (dataMap.getOutOfRangeBehavior() == OutOfRangeBehaviorEnum.USE_DEFAULT)
			{
				if (defaultValues == null)
				{
					markNull(outputIndex);
				}
				else
				{
					outputs[outputIndex] = defaultValues[0];
				}
				return false;
			}
			else if (dataMap.getOutOfRangeBehavior() == OutOfRangeBehaviorEnum.USE_NULL)
			{
				markNull(outputIndex);
				return false;
			}
		}

		fraction = (dateInput.getTime() - dateKeys[index].getTime()) * doubleBounds[index];
		return true;
	}

	boolean locateDecimal(BigDecimal decimal, int outputIndex,
		PointFloat2[] defaultValues, PointFloat2[] outputs)
	{
		index = findDecimalSegment(decimal);
		if (index == -1)
		{
			if (dataMap.getOutOfRangeBehavior() == OutOfRangeBehaviorEnum.USE_DEFAULT)
			{
				if (defaultValues == null)
				{
					markNull(outputIndex);
				}
				else
				{
					outputs[outputIndex] = defaultValues[0];
				}
				return false;
			}
			else if (dataMap.getOutOfRangeBehavior() == OutOfRangeBehaviorEnum.USE_NULL)
			{
				markNull(outputIndex);
				return false;
			}
		}

		fractionDecimal = (decimalInput.subtract(decimalKeys[index])).
			multiply(bigDecimalValues[index]);

		return true;
	}

	boolean locateDouble(double nDoubleInput, int outputIndex,
		PointFloat3[] defaultValues, PointFloat3[] outputs)
	{
		index = findDoubleSegment(nDoubleInput);
		if (index == -1)
		{
			if (dataMap.getOutOfRangeBehavior() == OutOfRangeBehaviorEnum.USE_DEFAULT)
			{
				if (defaultValues == null)
				{
					markNull(outputIndex);
				}
				else
				{
					outputs[outputIndex] = defaultValues[0];
				}
				return false;
			}
			else if (dataMap.getOutOfRangeBehavior() == OutOfRangeBehaviorEnum.USE_NULL)
			{
				markNull(outputIndex);
				return false;
			}
		}

		fraction = (doubleInput - doubleKeys[index]) * doubleBounds[index];
		return true;
	}

	boolean locateDate(Date date, int outputIndex,
		PointFloat3[] defaultValues, PointFloat3[] outputs)
	{
		index = findDateSegment(date);
		if (index == -1)
		{
			if (dataMap.getOutOfRangeBehavior() == OutOfRangeBehaviorEnum.USE_DEFAULT)
			{
				if (defaultValues == null)
				{
					markNull(outputIndex);
				}
				else
				{
					outputs[outputIndex] = defaultValues[0];
				}
				return false;
			}
			else if (dataMap.getOutOfRangeBehavior() == OutOfRangeBehaviorEnum.USE_NULL)
			{
				markNull(outputIndex);
				return false;
			}
		}

		fraction = (dateInput.getTime() - dateKeys[index].getTime()) * doubleBounds[index];
		return true;
	}

	boolean locateDecimal(BigDecimal decimal, int outputIndex,
		PointFloat3[] defaultValues, PointFloat3[] outputs)
	{
		index = findDecimalSegment(decimal);
		if (index == -1)
		{
			if (dataMap.getOutOfRangeBehavior() == OutOfRangeBehaviorEnum.USE_DEFAULT)
			{
				if (defaultValues == null)
				{
					markNull(outputIndex);
				}
				else
				{
					outputs[outputIndex] = defaultValues[0];
				}
				return false;
			}
			else if (dataMap.getOutOfRangeBehavior() == OutOfRangeBehaviorEnum.USE_NULL)
			{
				markNull(outputIndex);
				return false;
			}
		}

		fractionDecimal = (decimalInput.subtract(decimalKeys[index])).
			multiply(bigDecimalValues[index]);

		return true;
	}

	boolean locateDouble(double nDoubleInput, int outputIndex,
		Color[] defaultValues, Color[] outputs)
	{
		index = findDoubleSegment(nDoubleInput);
		if (index == -1)
		{
			if (dataMap.getOutOfRangeBehavior() == OutOfRangeBehaviorEnum.USE_DEFAULT)
			{
				if (defaultValues == null)
				{
					markNull(outputIndex);
				}
				else
				{
					// The same Color object is shared by every slot that takes the default.
					outputs[outputIndex] = defaultValues[0];
				}
				return false;
			}
			else if (dataMap.getOutOfRangeBehavior() == OutOfRangeBehaviorEnum.USE_NULL)
			{
				markNull(outputIndex);
				return false;
			}
		}

		fraction = (doubleInput - doubleKeys[index]) * doubleBounds[index];
		return true;
	}

	boolean locateDate(Date date, int outputIndex,
		Color[] defaultValues, Color[] outputs)
	{
		index = findDateSegment(date);
		if (index == -1)
		{
			if (dataMap.getOutOfRangeBehavior() == OutOfRangeBehaviorEnum.USE_DEFAULT)
			{
				if (defaultValues == null)
				{
					markNull(outputIndex);
				}
				else
				{
					outputs[outputIndex] = defaultValues[0];
				}
				return false;
			}
			else if (dataMap.getOutOfRangeBehavior() == OutOfRangeBehaviorEnum.USE_NULL)
			{
				markNull(outputIndex);
				return false;
			}
		}

		fraction = (dateInput.getTime() - dateKeys[index].getTime()) * doubleBounds[index];
		return true;
	}

	boolean locateDecimal(BigDecimal decimal, int outputIndex,
		Color[] defaultValues, Color[] outputs)
	{
		index = findDecimalSegment(decimal);
		if (index == -1)
		{
			if (dataMap.getOutOfRangeBehavior() == OutOfRangeBehaviorEnum.USE_DEFAULT)
			{
				if (defaultValues == null)
				{
					markNull(outputIndex);
				}
				else
				{
					outputs[outputIndex] = defaultValues[0];
				}
				return false;
			}
			else if (dataMap.getOutOfRangeBehavior() == OutOfRangeBehaviorEnum.USE_NULL)
			{
				markNull(outputIndex);
				return false;
			}
		}

		fractionDecimal = (decimalInput.subtract(decimalKeys[index])).
			multiply(bigDecimalValues[index]);

		return true;
	}

	boolean locateDouble(double nDoubleInput, int outputIndex,
		BigDecimal[] defaultValues, BigDecimal[] outputs)
	{
		index = findDoubleSegment(nDoubleInput);
		if (index == -1)
		{
			if (dataMap.getOutOfRangeBehavior() == OutOfRangeBehaviorEnum.USE_DEFAULT)
			{
				if (defaultValues == null)
				{
					markNull(outputIndex);
				}
				else
				{
					// The same BigDecimal object is shared by every slot that takes the default.
					outputs[outputIndex] = defaultValues[0];
				}
				return false;
			}
			else if (dataMap.getOutOfRangeBehavior() == OutOfRangeBehaviorEnum.USE_NULL)
			{
				markNull(outputIndex);
				return false;
			}
		}

		fraction = (doubleInput - doubleKeys[index]) * doubleBounds[index];
		return true;
	}

	boolean locateDate(Date date, int outputIndex,
		BigDecimal[] defaultValues, BigDecimal[] outputs)
	{
		index = findDateSegment(date);
		if (index == -1)
		{
			if (dataMap.getOutOfRangeBehavior() == OutOfRangeBehaviorEnum.USE_DEFAULT)
			{
				if (defaultValues == null)
				{
					markNull(outputIndex);
				}
				else
				{
					outputs[outputIndex] = defaultValues[0];
				}
				return false;
			}
			else if (dataMap.getOutOfRangeBehavior() == OutOfRangeBehaviorEnum.USE_NULL)
			{
				markNull(outputIndex);
				return false;
			}
		}

		fraction = (dateInput.getTime() - dateKeys[index].getTime()) * doubleBounds[index];
		return true;
	}

	boolean locateDecimal(BigDecimal decimal, int outputIndex,
		BigDecimal[] defaultValues, BigDecimal[] outputs)
	{
		index = findDecimalSegment(decimal);
		if (index == -1)
		{
			if (dataMap.getOutOfRangeBehavior() == OutOfRangeBehaviorEnum.USE_DEFAULT)
			{
				if (defaultValues == null)
				{
					markNull(outputIndex);
				}
				else
				{
					outputs[outputIndex] = defaultValues[0];
				}
				return false;
			}
			else if (dataMap.getOutOfRangeBehavior() == OutOfRangeBehaviorEnum.USE_NULL)
			{
				markNull(outputIndex);
				return false;
			}
		}

		fractionDecimal = (decimalInput.subtract(decimalKeys[index])).
			multiply(bigDecimalValues[index]);

		return true;
	}






	/**
	 * Maps count2 double inputs to long outputs by interpolating between neighbouring entries of
	 * values at the located segment.
	 */
	void interpolateDoubles(
		double[] inputs,
		long[] values,
		long[] defaultValues,
		long[] outputs)
	{
		// Without a mask, every entry goes through the segment lookup.
		boolean nulls = (nullMask != null);
		for (int i = 0; i < count2; ++i)
		{
			// Masked entries skip the lookup, so index and fraction still hold the previous
			// entry's values and are not read for this one.
			if (nulls && nullMask.getNull(i))
			{
				markNull(i);
			}
			else if (locateDouble(inputs[i], i, defaultValues, outputs))
			{
				// Long values above 2^53 in magnitude are rounded when held in a double, so
				// results are exact only below that size.
				double nValue1 = values[index];
				double nDifference = values[index+1] - values[index];
				double nValue = nValue1 + fraction * nDifference;
				// The cast truncates toward zero. For example, values 10 and 20 with fraction 0.25
				// give 12.5, stored as 12; -12.5 would be stored as -12.
				outputs[i] = (long)nValue;
			}
		}
	}

	/**
	 * Same mapping as the long variant, with int outputs.
	 */
	void interpolateDoubles(
		double[] inputs,
		int[] values,
		int[] defaultValues,
		int[] outputs)
	{
		boolean nulls = (nullMask != null);
		for (int i = 0; i < count2; ++i)
		{
			if (nulls && nullMask.getNull(i))
			{
				markNull(i);
			}
			else if (locateDouble(inputs[i], i, defaultValues, outputs))
			{
				double nValue1 = values[index];
				// Subtracting the double nValue1 keeps the difference in double arithmetic. In int
				// arithmetic, 2147483647 - (-2147483648) would wrap around.
				double nDifference = values[index+1] - nValue1;
				double nValue = nValue1 + fraction * nDifference;
				// Truncates toward zero, as in the long variant.
				outputs[i] = (int)nValue;
			}
		}
	}

	/**
	 * Same mapping, with short outputs. The operands are promoted before subtracting, so the
	 * difference cannot wrap.
	 */
	void interpolateDoubles(
		double[] inputs,
		short[] values,
		short[] defaultValues,
		short[] outputs)
	{
		boolean nulls = (nullMask != null);
		for (int i = 0; i < count2; ++i)
		{
			if (nulls && nullMask.getNull(i))
			{
				markNull(i);
			}
			else if (locateDouble(inputs[i], i, defaultValues, outputs))
			{
				double nValue1 = values[index];
				double nDifference = values[index+1] - nValue1;
				double nValue = nValue1 + fraction * nDifference;
				outputs[i] = (short)nValue;
			}
		}
	}

	/**
	 * Same mapping, with byte outputs.
	 */
	void interpolateDoubles(
		double[] inputs,
		byte[] values,
		byte[] defaultValues,
		byte[] outputs)
	{
		boolean nulls = (nullMask != null);
		for (int i = 0; i < count2; ++i)
		{
			if (nulls && nullMask.getNull(i))
			{
				markNull(i);
			}
			else if (locateDouble(inputs[i], i, defaultValues, outputs))
			{
				double nValue1 = values[index];
				double nDifference = values[index+1] - nValue1;
				double nValue = nValue1 + fraction * nDifference;
				// A double is narrowed to byte by way of int, truncating toward zero. Example:
				// values 10 and 20 with fraction 0.25 give 12.5, stored as 12.
				outputs[i] = (byte)nValue;
			}
		}
	}

	/**
	 * Float inputs widen exactly to double for the lookup, so this group behaves like
	 * interpolateDoubles.
	 */
	void interpolateFloats(
		float[] inputs,
		long[] values,
		long[] defaultValues,
		long[] outputs)
	{
		boolean nulls = (nullMask != null);
		for (int i = 0; i < count2; ++i)
		{
			if (nulls && nullMask.getNull(i))
			{
				markNull(i);
			}
			else if (locateDouble(inputs[i], i, defaultValues, outputs))
			{
				double nValue1 = values[index];
				double nDifference = values[index+1] - values[index];
				double nValue = nValue1 + fraction * nDifference;
				outputs[i] = (long)nValue;
			}
		}
	}

	void interpolateFloats(
		float[] inputs,
		int[] values,
		int[] defaultValues,
		int[] outputs)
	{
		boolean nulls = (nullMask != null);
		for (int i = 0; i < count2; ++i)
		{
			if (nulls && nullMask.getNull(i))
			{
				markNull(i);
			}
			else if (locateDouble(inputs[i], i, defaultValues, outputs))
			{
				double nValue1 = values[index];
				double nDifference = values[index+1] - nValue1;
				double nValue = nValue1 + fraction * nDifference;
				outputs[i] = (int)nValue;
			}
		}
	}

	void interpolateFloats(
		float[] inputs,
		short[] values,
		short[] defaultValues,
		short[] outputs)
	{
		boolean nulls = (nullMask != null);
		for (int i = 0; i < count2; ++i)
		{
			if (nulls && nullMask.getNull(i))
			{
				markNull(i);
			}
			else if (locateDouble(inputs[i], i, defaultValues, outputs))
			{
				double nValue1 = values[index];
				double nDifference = values[index+1] - nValue1;
				double nValue = nValue1 + fraction * nDifference;
				outputs[i] = (short)nValue;
			}
		}
	}

	void interpolateFloats(
		float[] inputs,
		byte[] values,
		byte[] defaultValues,
		byte[] outputs)
	{
		boolean nulls = (nullMask != null);
		for (int i = 0; i < count2; ++i)
		{
			if (nulls && nullMask.getNull(i))
			{
				markNull(i);
			}
			else if (locateDouble(inputs[i], i, defaultValues, outputs))
			{
				double nValue1 = values[index];
				double nDifference = values[index+1] - nValue1;
				double nValue = nValue1 + fraction * nDifference;
				outputs[i] = (byte)nValue;
			}
		}
	}

	/**
	 * Long inputs are widened to double for the lookup. Beyond 2^53 that rounds; for example,
	 * 9007199254740993 becomes 9007199254740992, so neighbouring inputs can land on the same key
	 * position.
	 */
	void interpolateLongs(
		long[] inputs,
		long[] values,
		long[] defaultValues,
		long[] outputs)
	{
		boolean nulls = (nullMask != null);
		for (int i = 0; i < count2; ++i)
		{
			if (nulls && nullMask.getNull(i))
			{
				markNull(i);
			}
			else if (locateDouble(inputs[i], i, defaultValues, outputs))
			{
				double nValue1 = values[index];
				double nDifference = values[index+1] - values[index];
				double nValue = nValue1 + fraction * nDifference;
				outputs[i] = (long)nValue;
			}
		}
	}

	/**
	 * Same mapping, with int outputs. The difference is computed in double, as in the other int
	 * variants.
	 */
	void interpolateLongs(
		long[] inputs,
		int[] values,
		int[] defaultValues,
		int[] outputs)
	{
		boolean nulls = (nullMask != null);
		for (int i = 0; i < count2; ++i)
		{
			if (nulls && nullMask.getNull(i))
			{
				markNull(i);
			}
			else if (locateDouble(inputs[i], i, defaultValues, outputs))
			{
				double nValue1 = values[index];
				double nDifference = values[index+1] - nValue1;
				double nValue = nValue1 + fraction * nDifference;
				outputs[i] = (int)nValue;
			}
		}
	}

	void interpolateLongs(
		long[] inputs,
		short[] values,
		short[] defaultValues,
		short[] outputs)
	{
		boolean nulls = (nullMask != null);
		for (int i = 0; i < count2; ++i)
		{
			if (nulls && nullMask.getNull(i))
			{
				markNull(i);
			}
			else if (locateDouble(inputs[i], i, defaultValues, outputs))
			{
				double nValue1 = values[index];
				double nDifference = values[index+1] - nValue1;
				double nValue = nValue1 + fraction * nDifference;
				outputs[i] = (short)nValue;
			}
		}
	}

	/**
	 * Same mapping, with byte outputs. The result is truncated toward zero by the final cast.
	 */
	void interpolateLongs(
		long[] inputs,
		byte[] values,
		byte[] defaultValues,
		byte[] outputs)
	{
		boolean nulls = (nullMask != null);
		for (int i = 0; i < count2; ++i)
		{
			if (nulls && nullMask.getNull(i))
			{
				markNull(i);
			}
			else if (locateDouble(inputs[i], i, defaultValues, outputs))
			{
				double nValue1 = values[index];
				double nDifference = values[index+1] - nValue1;
				double nValue = nValue1 + fraction * nDifference;
				outputs[i] = (byte)nValue;
			}
		}
	}
}
