package com.zalnono.openviz2.filter;

import com.zalnono.openviz2.fw.Array;
import com.zalnono.openviz2.fw.ArrayColor;
import com.zalnono.openviz2.fw.ArrayDate;
import com.zalnono.openviz2.fw.ArrayObject;
import com.zalnono.openviz2.fw.ArrayPointFloat2;
import com.zalnono.openviz2.fw.ArrayPointFloat3;
import com.zalnono.openviz2.fw.ArrayString;
import com.zalnono.openviz2.fw.Dimensions;
import com.zalnono.openviz2.fw.NullMask;
import com.zalnono.openviz2.fw.PointFloat2;
import com.zalnono.openviz2.fw.PointFloat3;

import java.awt.Color;
import java.math.BigDecimal;
import java.util.Date;
import java.util.Hashtable;

/**
 * A table from input keys to output values, used to recode arrays element by element. Lookups go
 * through Hashtable.get, so keys follow the equals and hashCode of their type, and a null key is
 * never allowed. A key whose stored value is nullMarker yields a null output element, but only
 * when the data map has a destination null mask.
 */
public class DiscreteMapper extends Hashtable
{
	// marker value stored in the table for keys that map to null
	private static Null nullMarker = new Null();
	/**
	 * Supplies the default value and the destination null mask read at the start of every
	 * mapValues call. Each call dereferences it first, so it must be non-null by then.
	 */
	private DiscreteDataMap.DataMap dataMap;

	static Class cachedClass;

	/**
	 * Maps each BigDecimal key to a Color in colorOut. Returns a mask of the output elements left
	 * null, or null when there are none. Both arrays must hold at least
	 * dimensions.calculateProduct() elements. An element marked null in the returned mask is never
	 * written, so colorOut keeps its previous content there.
	 */
	public NullMask mapValues (Dimensions dimensions, BigDecimal[] bigDecimals, NullMask nullMask, Color[] colorOut)
	{
		// The element count is the product of all dimensions, e.g. 4 x 3 gives 12. With a zero
		// extent the loops never run and null is returned.
		int numElements = dimensions.calculateProduct ();
		NullMask nullMaskOut = null;

		// The default replaces keys missing from the table. It is coerced to the output element
		// type once per call, and only its first element is used, so a default holding several
		// values still yields a single fill value.
		Object defaultValue = dataMap.getDefaultValue3 ();
		Color []defaultPointerOut = null;
		if (defaultValue != null)
		{
			try
			{
				ArrayColor array = new ArrayColor (new Array (defaultValue));
				defaultPointerOut = array.getNativeArrayColor ();
			}
			catch (Throwable e)
			{
				// Because Throwable is caught, any failure in coercion, including an incompatible
				// type, surfaces as an Error with this message. The original cause is not
				// attached.
				throw new Error ("failed to coerce the default value");
			}
		}

		// determine masking operation
		NullMask destinationNullMask = dataMap.getDestinationNullMask ();
		// Four loops follow, one for each combination of input mask present or absent and
		// destination null mask present or absent. Only the presence of the destination mask
		// matters here; its content is never read.
		if (nullMask == null)
		{
			// neither input nullmask nor nullmapping
			if (destinationNullMask == null)
			{
				for (int i=0; i < numElements; i++)
				{
					Object value = null;
					// BigDecimal keys compare by value and scale, so 1.0 and 1.00 are different
					// keys: one may miss while the other hits. A null entry reaching Hashtable.get
					// throws NullPointerException, so every element must be non-null when no input
					// mask covers it.
					value = get (bigDecimals[i]);

					// construct nullMask
					if (value == null)
					{
						// do default or construct nullMask if default is null
						if (defaultPointerOut == null)
						{
							// The output mask is created lazily on the first null element. A fully
							// mapped array therefore allocates no mask and returns null.
							if (nullMaskOut == null)
								nullMaskOut = new NullMask (dimensions);
							nullMaskOut.setNull (i, true);
						}
						else
							colorOut[i] = defaultPointerOut[0];
					}
					else
					{
						colorOut[i] = (Color) value; // handle mapped null value or real data value
					}
				}
			}
			// there is an output nullMask but no input nullMask
			else
			{
				for (int i=0; i < numElements; i++)
				{
					Object value = null;
					value = get (bigDecimals[i]);

					// construct nullMask
					if (value == null)
					{
						// do default or construct nullMask if default is null
						if (defaultPointerOut == null)
						{
							if (nullMaskOut == null)
								nullMaskOut = new NullMask (dimensions);
							nullMaskOut.setNull (i, true);
						}
						else
							colorOut[i] = defaultPointerOut[0];
					}
					else if (value == nullMarker)
					{
						// The comparison is by identity with the single shared marker instance, so
						// only that object, not an equal one, is treated as a mapped null.
						if (nullMaskOut == null)
							nullMaskOut = new NullMask (dimensions);
						nullMaskOut.setNull (i, true);
					}
					else
					{
						colorOut[i] = (Color) value; // handle mapped null value or real data value
					}
				}
			}
		}
		// input nullmask and nullmapping
		else
		{
			// This is read once before the loop, so a change to the null mapping during the call
			// is not seen.
			boolean anyNullMappings = this.hasNullMapping();
			if (destinationNullMask == null)
			{
				for (int i=0; i < numElements; i++)
				{
					// An element that is null in the input mask is never looked up. Its key, even
					// if null, is therefore never passed to get.
					if (nullMask.getNull (i))
					{
						// With a null mapping, every input-null element receives the same value
						// from getNullMapping and stays unmasked. Without one, the element is
						// masked null.
						if (anyNullMappings)
							colorOut[i] = (Color) getNullMapping ();
						else
						{
							if (nullMaskOut == null)
								nullMaskOut = new NullMask (dimensions);
							nullMaskOut.setNull (i, true);
						}
					}
					else
					{
						Object value = null;
						value = get (bigDecimals[i]);

						// construct nullMask
						if (value == null)
						{
							// do default or construct nullMask if default is null
							if (defaultPointerOut == null)
							{
								if (nullMaskOut == null)
									nullMaskOut = new NullMask (dimensions);
								nullMaskOut.setNull (i, true);
							}
							else
								colorOut[i] = defaultPointerOut[0];
						}
						else
						{
							colorOut[i] = (Color) value; // handle mapped null value or real data value
						}
					}
				}
			}
			// there is an output nullMask
			else
			{
				for (int i=0; i < numElements; i++)
				{
					if (nullMask.getNull (i))
					{
						if (anyNullMappings)
							colorOut[i] = (Color) getNullMapping ();
						else
						{
							if (nullMaskOut == null)
								nullMaskOut = new NullMask (dimensions);
							nullMaskOut.setNull (i, true);
						}
					}
					else
					{
						Object value = null;
						value = get (bigDecimals[i]);

						// construct nullMask
						if (value == null)
						{
							// do default or construct nullMask if default is null
							if (defaultPointerOut == null)
							{
								if (nullMaskOut == null)
									nullMaskOut = new NullMask (dimensions);
								nullMaskOut.setNull (i, true);
							}
							else
								colorOut[i] = defaultPointerOut[0];
						}
						else if (value == nullMarker)
						{
							if (nullMaskOut == null)
								nullMaskOut = new NullMask (dimensions);
							nullMaskOut.setNull (i, true);
						}
						else
						{
							colorOut[i] = (Color) value; // handle mapped null value or real data value
						}
					}
				}
			}
		}
		// A null result means no element is null, so callers must handle null rather than expect
		// an empty mask.
		return nullMaskOut;
	}

	/**
	 * Works the same as the Color overload but maps BigDecimal keys to Strings. The rules on array
	 * length, default value, masking and lazy mask creation are identical. Each table value must
	 * be a String or the cast throws ClassCastException.
	 */
	public NullMask mapValues (Dimensions dimensions, BigDecimal[] bigDecimals, NullMask nullMask, String[] opaquePointerOut)
	{
		int numElements = dimensions.calculateProduct ();
		NullMask nullMaskOut = null;

		Object defaultValue = dataMap.getDefaultValue3 ();
		String []defaultPointerOut = null;
		if (defaultValue != null)
		{
			try
			{
				ArrayString array = new ArrayString (new Array (defaultValue));
				defaultPointerOut = array.getNativeArrayString ();
			}
			catch (Throwable e)
			{
				throw new Error ("failed to coerce the default value");
			}
		}

		// determine masking operation
		NullMask destinationNullMask = dataMap.getDestinationNullMask ();
		if (nullMask == null)
		{
			// neither input nullMask nor nullmapping
			if (destinationNullMask == null)
			{
				for (int i=0; i < numElements; i++)
				{
					Object value = null;
					value = get (bigDecimals[i]);

					// construct nullMask
					if (value == null)
					{
						// do default or construct nullMask if default is null
						if (defaultPointerOut == null)
						{
							if (nullMaskOut == null)
								nullMaskOut = new NullMask (dimensions);
							nullMaskOut.setNull (i, true);
						}
						else
							opaquePointerOut[i] = defaultPointerOut[0];
					}
					else
					{
						opaquePointerOut[i] = (String) value; // handle mapped null value or real data value
					}
				}
			}
			// there is an output nullMask but no input nullMask
			else
			{
				for (int i=0; i < numElements; i++)
				{
					Object value = null;
					value = get (bigDecimals[i]);

					// construct nullMask
					if (value == null)
					{
						// do default or construct nullMask if default is null
						if (defaultPointerOut == null)
						{
							if (nullMaskOut == null)
								nullMaskOut = new NullMask (dimensions);
							nullMaskOut.setNull (i, true);
						}
						else
							opaquePointerOut[i] = defaultPointerOut[0];
					}
					else if (value == nullMarker)
					{
						if (nullMaskOut == null)
							nullMaskOut = new NullMask (dimensions);
						nullMaskOut.setNull (i, true);
					}
					else
					{
						opaquePointerOut[i] = (String) value; // handle mapped null value or real data value
					}
				}
			}
		}
		// input nullmask and nullmapping
		else
		{
			boolean anyNullMappings = this.hasNullMapping();
			if (destinationNullMask == null)
			{
				for (int i=0; i < numElements; i++)
				{
					if (nullMask.getNull (i))
					{
						if (anyNullMappings)
							opaquePointerOut[i] = (String) getNullMapping ();
						else
						{
							if (nullMaskOut == null)
								nullMaskOut = new NullMask (dimensions);
							nullMaskOut.setNull (i, true);
						}
					}
					else
					{
						Object value = null;
						value = get (bigDecimals[i]);

						// construct nullMask
						if (value == null)
						{
							// do default or construct nullMask if default is null
							if (defaultPointerOut == null)
							{
								if (nullMaskOut == null)
									nullMaskOut = new NullMask (dimensions);
								nullMaskOut.setNull (i, true);
							}
							else
								opaquePointerOut[i] = defaultPointerOut[0];
						}
						else
						{
							opaquePointerOut[i] = (String) value; // handle mapped null value or real data value
						}
					}
				}
			}
			// there is an output nullMask
			else
			{
				for (int i=0; i < numElements; i++)
				{
					if (nullMask.getNull (i))
					{
						if (anyNullMappings)
							opaquePointerOut[i] = (String) getNullMapping ();
						else
						{
							if (nullMaskOut == null)
								nullMaskOut = new NullMask (dimensions);
							nullMaskOut.setNull (i, true);
						}
					}
					else
					{
						Object value = null;
						value = get (bigDecimals[i]);

						// construct nullMask
						if (value == null)
						{
							// do default or construct nullMask if default is null
							if (defaultPointerOut == null)
							{
								if (nullMaskOut == null)
									nullMaskOut = new NullMask (dimensions);
								nullMaskOut.setNull (i, true);
							}
							else
								opaquePointerOut[i] = defaultPointerOut[0];
						}
						else if (value == nullMarker)
						{
							if (nullMaskOut == null)
								nullMaskOut = new NullMask (dimensions);
							nullMaskOut.setNull (i, true);
						}
						else
						{
							opaquePointerOut[i] = (String) value; // handle mapped null value or real data value
						}
					}
				}
			}
		}
		return nullMaskOut;
	}

	/**
	 * Works the same as the other BigDecimal overloads but fills an Object array. Table values and
	 * the default are stored without a cast, so values of any type pass through unchanged.
	 */
	public NullMask mapValues (Dimensions dimensions, BigDecimal[] bigDecimals, NullMask nullMask, Object[] data)
	{
		int numElements = dimensions.calculateProduct ();
		NullMask nullMaskOut = null;

		Object defaultValue = dataMap.getDefaultValue3 ();
		Object []defaultPointerOut = null;
		if (defaultValue != null)
		{
			try
			{
				ArrayObject array = new ArrayObject (new Array (defaultValue));
				defaultPointerOut = array.getNativeArrayObject ();
			}
			catch (Throwable e)
			{
				throw new Error ("failed to coerce the default value");
			}
		}

		// determine masking operation
		NullMask destinationNullMask = dataMap.getDestinationNullMask ();
		if (nullMask == null)
		{
			// neither input nullMask nor nullmapping
			if (destinationNullMask == null)
			{
				for (int i=0; i < numElements; i++)
				{
					Object value = null;
					value = get (bigDecimals[i]);

					// construct nullMask
					if (value == null)
					{
						// do default or construct nullMask if default is null
						if (defaultPointerOut == null)
						{
							if (nullMaskOut == null)
								nullMaskOut = new NullMask (dimensions);
							nullMaskOut.setNull (i, true);
						}
						else
							data[i] = defaultPointerOut[0];
					}
					else
					{
						data[i] = value; // handle mapped null value or real data value
					}
				}
			}
			// there is an output nullMask but no input nullMask
			else
			{
				for (int i=0; i < numElements; i++)
				{
					Object value = null;
					value = get (bigDecimals[i]);

					// construct nullMask
					if (value == null)
					{
						// do default or construct nullMask if default is null
						if (defaultPointerOut == null)
						{
							if (nullMaskOut == null)
								nullMaskOut = new NullMask (dimensions);
							nullMaskOut.setNull (i, true);
						}
						else
							data[i] = defaultPointerOut[0];
					}
					else if (value == nullMarker)
					{
						if (nullMaskOut == null)
							nullMaskOut = new NullMask (dimensions);
						nullMaskOut.setNull (i, true);
					}
					else
					{
						data[i] = value; // handle mapped null value or real data value
					}
				}
			}
		}
		// input nullmask and nullmapping
		else
		{
			boolean anyNullMappings = this.hasNullMapping();
			if (destinationNullMask == null)
			{
				for (int i=0; i < numElements; i++)
				{
					if (nullMask.getNull (i))
					{
						if (anyNullMappings)
							data[i] = getNullMapping ();
						else
						{
							if (nullMaskOut == null)
								nullMaskOut = new NullMask (dimensions);
							nullMaskOut.setNull (i, true);
						}
					}
					else
					{
						Object value = null;
						value = get (bigDecimals[i]);

						// construct nullMask
						if (value == null)
						{
							// do default or construct nullMask if default is null
							if (defaultPointerOut == null)
							{
								if (nullMaskOut == null)
									nullMaskOut = new NullMask (dimensions);
								nullMaskOut.setNull (i, true);
							}
							else
								data[i] = defaultPointerOut[0];
						}
						else
						{
							data[i] = value; // handle mapped null value or real data value
						}
					}
				}
			}
			// there is an output nullMask
			else
			{
				for (int i=0; i < numElements; i++)
				{
					if (nullMask.getNull (i))
					{
						if (anyNullMappings)
							data[i] = getNullMapping ();
						else
						{
							if (nullMaskOut == null)
								nullMaskOut = new NullMask (dimensions);
							nullMaskOut.setNull (i, true);
						}
					}
					else
					{
						Object value = null;
						value = get (bigDecimals[i]);

						// construct nullMask
						if (value == null)
						{
							// do default or construct nullMask if default is null
							if (defaultPointerOut == null)
							{
								if (nullMaskOut == null)
									nullMaskOut = new NullMask (dimensions);
								nullMaskOut.setNull (i, true);
							}
							else
								data[i] = defaultPointerOut[0];
						}
						else if (value == nullMarker)
						{
							if (nullMaskOut == null)
								nullMaskOut = new NullMask (dimensions);
							nullMaskOut.setNull (i, true);
						}
						else
						{
							data[i] = value; // handle mapped null value or real data value
						}
					}
				}
			}
		}
		return nullMaskOut;
	}

	/**
	 * Works the same as the BigDecimal overloads but with Color keys mapped to PointFloat2 values.
	 * Color keys compare by their packed RGBA value, so two colors with equal red, green and blue
	 * but different alpha are different keys. A null Color entry not covered by the input mask
	 * throws NullPointerException in get.
	 */
	public NullMask mapValues (Dimensions dimensions, Color[] nativeArray, NullMask nullMask, PointFloat2[] arrayPointFloat2)
	{
		int numElements = dimensions.calculateProduct ();
		NullMask nullMaskOut = null;

		Object defaultValue = dataMap.getDefaultValue3 ();
		PointFloat2 []defaultPointerOut = null;
		if (defaultValue != null)
		{
			try
			{
				ArrayPointFloat2 array = new ArrayPointFloat2 (new Array (defaultValue));
				defaultPointerOut = array.getNativeArrayPointFloat2 ();
			}
			catch (Throwable e)
			{
				throw new Error ("failed to coerce the default value");
			}
		}

		// determine masking operation
		NullMask destinationNullMask = dataMap.getDestinationNullMask ();
		if (nullMask == null)
		{
			// neither input nullMask nor nullmapping
			if (destinationNullMask == null)
			{
				for (int i=0; i < numElements; i++)
				{
					Object value = null;
					value = get (nativeArray[i]);

					// construct nullMask
					if (value == null)
					{
						// do default or construct nullMask if default is null
						if (defaultPointerOut == null)
						{
							if (nullMaskOut == null)
								nullMaskOut = new NullMask (dimensions);
							nullMaskOut.setNull (i, true);
						}
						else
							arrayPointFloat2[i] = defaultPointerOut[0];
					}
					else
					{
						arrayPointFloat2[i] = (PointFloat2) value; // handle mapped null value or real data value
					}
				}
			}
			// there is an output nullMask but no input nullMask
			else
			{
				for (int i=0; i < numElements; i++)
				{
					Object value = null;
					value = get (nativeArray[i]);

					// construct nullMask
					if (value == null)
					{
						// do default or construct nullMask if default is null
						if (defaultPointerOut == null)
						{
							if (nullMaskOut == null)
								nullMaskOut = new NullMask (dimensions);
							nullMaskOut.setNull (i, true);
						}
						else
							arrayPointFloat2[i] = defaultPointerOut[0];
					}
					else if (value == nullMarker)
					{
						if (nullMaskOut == null)
							nullMaskOut = new NullMask (dimensions);
						nullMaskOut.setNull (i, true);
					}
					else
					{
						arrayPointFloat2[i] = (PointFloat2) value; // handle mapped null value or real data value
					}
				}
			}
		}
		// input nullmask and nullmapping
		else
		{
			boolean anyNullMappings = this.hasNullMapping();
			if (destinationNullMask == null)
			{
				for (int i=0; i < numElements; i++)
				{
					if (nullMask.getNull (i))
					{
						if (anyNullMappings)
							arrayPointFloat2[i] = (PointFloat2) getNullMapping ();
						else
						{
							if (nullMaskOut == null)
								nullMaskOut = new NullMask (dimensions);
							nullMaskOut.setNull (i, true);
						}
					}
					else
					{
						Object value = null;
						value = get (nativeArray[i]);

						// construct nullMask
						if (value == null)
						{
							// do default or construct nullMask if default is null
							if (defaultPointerOut == null)
							{
								if (nullMaskOut == null)
									nullMaskOut = new NullMask (dimensions);
								nullMaskOut.setNull (i, true);
							}
							else
								arrayPointFloat2[i] = defaultPointerOut[0];
						}
						else
						{
							arrayPointFloat2[i] = (PointFloat2) value; // handle mapped null value or real data value
						}
					}
				}
			}
			// there is an output nullMask
			else
			{
				for (int i=0; i < numElements; i++)
				{
					if (nullMask.getNull (i))
					{
						if (anyNullMappings)
							arrayPointFloat2[i] = (PointFloat2) getNullMapping ();
						else
						{
							if (nullMaskOut == null)
								nullMaskOut = new NullMask (dimensions);
							nullMaskOut.setNull (i, true);
						}
					}
					else
					{
						Object value = null;
						value = get (nativeArray[i]);

						// construct nullMask
						if (value == null)
						{
							// do default or construct nullMask if default is null
							if (defaultPointerOut == null)
							{
								if (nullMaskOut == null)
									nullMaskOut = new NullMask (dimensions);
								nullMaskOut.setNull (i, true);
							}
							else
								arrayPointFloat2[i] = defaultPointerOut[0];
						}
						else if (value == nullMarker)
						{
							if (nullMaskOut == null)
								nullMaskOut = new NullMask (dimensions);
							nullMaskOut.setNull (i, true);
						}
						else
						{
							arrayPointFloat2[i] = (PointFloat2) value; // handle mapped null value or real data value
						}
					}
				}
			}
		}
		return nullMaskOut;
	}

	/**
	 * Works the same as the PointFloat2 overload but produces PointFloat3 values. A table value or
	 * null mapping of another type fails the cast with ClassCastException.
	 */
	public NullMask mapValues (Dimensions dimensions, Color[] nativeArray, NullMask nullMask, PointFloat3[] arrayPointFloat3)
	{
		int numElements = dimensions.calculateProduct ();
		NullMask nullMaskOut = null;

		Object defaultValue = dataMap.getDefaultValue3 ();
		PointFloat3 []defaultPointerOut = null;
		if (defaultValue != null)
		{
			try
			{
				ArrayPointFloat3 array = new ArrayPointFloat3 (new Array (defaultValue));
				defaultPointerOut = array.getNativeArrayPointFloat3 ();
			}
			catch (Throwable e)
			{
				throw new Error ("failed to coerce the default value");
			}
		}

		// determine masking operation
		NullMask destinationNullMask = dataMap.getDestinationNullMask ();
		if (nullMask == null)
		{
			// neither input nullMask nor nullmapping
			if (destinationNullMask == null)
			{
				for (int i=0; i < numElements; i++)
				{
					Object value = null;
					value = get (nativeArray[i]);

					// construct nullMask
					if (value == null)
					{
						// do default or construct nullMask if default is null
						if (defaultPointerOut == null)
						{
							if (nullMaskOut == null)
								nullMaskOut = new NullMask (dimensions);
							nullMaskOut.setNull (i, true);
						}
						else
							arrayPointFloat3[i] = defaultPointerOut[0];
					}
					else
					{
						arrayPointFloat3[i] = (PointFloat3) value; // handle mapped null value or real data value
					}
				}
			}
			// there is an output nullMask but no input nullMask
			else
			{
				for (int i=0; i < numElements; i++)
				{
					Object value = null;
					value = get (nativeArray[i]);

					// construct nullMask
					if (value == null)
					{
						// do default or construct nullMask if default is null
						if (defaultPointerOut == null)
						{
							if (nullMaskOut == null)
								nullMaskOut = new NullMask (dimensions);
							nullMaskOut.setNull (i, true);
						}
						else
							arrayPointFloat3[i] = defaultPointerOut[0];
					}
					else if (value == nullMarker)
					{
						if (nullMaskOut == null)
							nullMaskOut = new NullMask (dimensions);
						nullMaskOut.setNull (i, true);
					}
					else
					{
						arrayPointFloat3[i] = (PointFloat3) value; // handle mapped null value or real data value
					}
				}
			}
		}
		// input nullmask and nullmapping
		else
		{
			boolean anyNullMappings = this.hasNullMapping();
			if (destinationNullMask == null)
			{
				for (int i=0; i < numElements; i++)
				{
					if (nullMask.getNull (i))
					{
						if (anyNullMappings)
							arrayPointFloat3[i] = (PointFloat3) getNullMapping ();
						else
						{
							if (nullMaskOut == null)
								nullMaskOut = new NullMask (dimensions);
							nullMaskOut.setNull (i, true);
						}
					}
					else
					{
						Object value = null;
						value = get (nativeArray[i]);

						// construct nullMask
						if (value == null)
						{
							// do default or construct nullMask if default is null
							if (defaultPointerOut == null)
							{
								if (nullMaskOut == null)
									nullMaskOut = new NullMask (dimensions);
								nullMaskOut.setNull (i, true);
							}
							else
								arrayPointFloat3[i] = defaultPointerOut[0];
						}
						else
						{
							arrayPointFloat3[i] = (PointFloat3) value; // handle mapped null value or real data value
						}
					}
				}
			}
			// there is an output nullMask
			else
			{
				for (int i=0; i < numElements; i++)
				{
					if (nullMask.getNull (i))
					{
						if (anyNullMappings)
							arrayPointFloat3[i] = (PointFloat3) getNullMapping ();
						else
						{
							if (nullMaskOut == null)
								nullMaskOut = new NullMask (dimensions);
							nullMaskOut.setNull (i, true);
						}
					}
					else
					{
						Object value = null;
						value = get (nativeArray[i]);

						// construct nullMask
						if (value == null)
						{
							// do default or construct nullMask if default is null
							if (defaultPointerOut == null)
							{
								if (nullMaskOut == null)
									nullMaskOut = new NullMask (dimensions);
								nullMaskOut.setNull (i, true);
							}
							else
								arrayPointFloat3[i] = defaultPointerOut[0];
						}
						else if (value == nullMarker)
						{
							if (nullMaskOut == null)
								nullMaskOut = new NullMask (dimensions);
							nullMaskOut.setNull (i, true);
						}
						else
						{
							arrayPointFloat3[i] = (PointFloat3) value; // handle mapped null value or real data value
						}
					}
				}
			}
		}
		return nullMaskOut;
	}

	/**
	 * Works the same scheme with Color keys mapped to Dates. As in the other typed overloads, each
	 * table value must be a Date or the cast throws ClassCastException, and the default is coerced
	 * through ArrayDate before its first element is used.
	 */
	public NullMask mapValues (Dimensions dimensions, Color[] nativeArray, NullMask nullMask, Date[] arrayDate)
	{
		int numElements = dimensions.calculateProduct ();
		NullMask nullMaskOut = null;

		Object defaultValue = dataMap.getDefaultValue3 ();
		Date []defaultPointerOut = null;
		if (defaultValue != null)
		{
			try
			{
				ArrayDate array = new ArrayDate (new Array (defaultValue));
				defaultPointerOut = array.getNativeArrayDate ();
			}
			catch (Throwable e)
			{
				throw new Error ("failed to coerce the default value");
			}
		}

		// determine masking operation
		NullMask destinationNullMask = dataMap.getDestinationNullMask ();
		if (nullMask == null)
		{
			// neither input nullMask nor nullmapping
			if (destinationNullMask == null)
			{
				for (int i=0; i < numElements; i++)
				{
					Object value = null;
					value = get (nativeArray[i]);

					// construct nullMask
					if (value == null)
					{
						// do default or construct nullMask if default is null
						if (defaultPointerOut == null)
						{
							if (nullMaskOut == null)
								nullMaskOut = new NullMask (dimensions);
							nullMaskOut.setNull (i, true);
						}
						else
							arrayDate[i] = defaultPointerOut[0];
					}
					else
					{
						arrayDate[i] = (Date) value; // handle mapped null value or real data value
					}
				}
			}
			// there is an output nullMask but no input nullMask
			else
			{
				for (int i=0; i < numElements; i++)
				{
					Object value = null;
					value = get (nativeArray[i]);

					// construct nullMask
					if (value == null)
					{
						// do default or construct nullMask if default is null
						if (defaultPointerOut == null)
						{
							if (nullMaskOut == null)
								nullMaskOut = new NullMask (dimensions);
							nullMaskOut.setNull (i, true);
						}
						else
							arrayDate[i] = defaultPointerOut[0];
					}
					else if (value == nullMarker)
					{
						if (nullMaskOut == null)
							nullMaskOut = new NullMask (dimensions);
						nullMaskOut.setNull (i, true);
					}
					else
					{
						arrayDate[i] = (Date) value; // handle mapped null value or real data value
					}
				}
			}
		}
		// input nullmask and nullmapping
		else
		{
			boolean anyNullMappings = this.hasNullMapping();
			if (destinationNullMask == null)
			{
				for (int i=0; i < numElements; i++)
				{
					if (nullMask.getNull (i))
					{
						if (anyNullMappings)
							arrayDate[i] = (Date) getNullMapping ();
						else
						{
							if (nullMaskOut == null)
								nullMaskOut = new NullMask (dimensions);
							nullMaskOut.setNull (i, true);
						}
					}
					else
					{
						Object value = null;
						value = get (nativeArray[i]);

						// construct nullMask
						if (value == null)
						{
							// do default or construct nullMask if default is null
							if (defaultPointerOut == null)
							{
								if (nullMaskOut == null)
									nullMaskOut = new NullMask (dimensions);
								nullMaskOut.setNull (i, true);
							}
							else
								arrayDate[i] = defaultPointerOut[0];
						}
						else
						{
							arrayDate[i] = (Date) value; // handle mapped null value or real data value
						}
					}
				}
			}
			// there is an output nullMask
			else
			{
				for (int i=0; i < numElements; i++)
				{
					if (nullMask.getNull (i))
					{
						if (anyNullMappings)
							arrayDate[i] = (Date) getNullMapping ();
						else
						{
							if (nullMaskOut == null)
								nullMaskOut = new NullMask (dimensions);
							nullMaskOut.setNull (i, true);
						}
					}
					else
					{
						Object value = null;
						value = get (nativeArray[i]);

						// construct nullMask
						if (value == null)
						{
							// do default or construct nullMask if default is null
							if (defaultPointerOut == null)
							{
								if (nullMaskOut == null)
									nullMaskOut = new NullMask (dimensions);
								nullMaskOut.setNull (i, true);
							}
							else
								arrayDate[i] = defaultPointerOut[0];
						}
						else if (value == nullMarker)
						{
							if (nullMaskOut == null)
								nullMaskOut = new NullMask (dimensions);
							nullMaskOut.setNull (i, true);
						}
						else
						{
							arrayDate[i] = (Date) value; // handle mapped null value or real data value
						}
					}
				}
			}
		}
		return nullMaskOut;
	}

	}
