package com.zalnono.openviz2.filter;

import com.zalnono.openviz2.fw.Array;
import com.zalnono.openviz2.fw.ArrayByte;
import com.zalnono.openviz2.fw.ArrayDouble;
import com.zalnono.openviz2.fw.ArrayFloat;
import com.zalnono.openviz2.fw.ArrayInt;
import com.zalnono.openviz2.fw.ArrayLong;
import com.zalnono.openviz2.fw.ArrayShort;
import com.zalnono.openviz2.fw.Dimensions;
import com.zalnono.openviz2.fw.NullMask;
import java.util.Hashtable;

/**
 * Maps index values through this table into typed result arrays. A null from lookupInt or
 * lookupShort counts as a miss. Elements with no value are reported in a separate NullMask rather
 * than in the result array.
 */
public class DiscreteMapper extends Hashtable
{
	private static final String	copyright			= "Copyright 1997-2000 Example Corp";

	/**
	 * Sentinel that marks an entry as mapping to null. It is compared with ==, so only this shared
	 * instance counts, not another Null object.
	 */
	private static Null					nullMarker	= new Null();

	/**
	 * Supplies the default value and the destination null mask. It must be non-null before any
	 * mapValues call.
	 */
	private DiscreteDataMap.DataMap	dataMap;

	static Class								cachedClass;

	/**
	 * Writes one float per element into result and returns a mask of the elements left without a
	 * value. Returns null when every element got a value. The input mask is only read, never
	 * changed.
	 */
	public NullMask mapValues(Dimensions dimensions, int[] indices, 
		NullMask nullMask, float[] result)
	{
		float[] defaultValue = null;
		// Element count is the product of the dimensions, e.g. 4 x 3 gives 12. Both indices and
		// result need at least that many entries. A zero count runs no loop and returns null.
		int numElements = dimensions.calculateProduct();
		NullMask newNullMask = null;
		
		// The default is coerced on every call before any lookup, even if no lookup misses. A
		// default that cannot become this result type therefore fails the whole call.
		Object defaultObject = dataMap.getDefaultValue();
		if (defaultObject != null)
		{
			// Any failure during coercion, checked or not, surfaces as the same Error.
			try 
			{
				ArrayFloat array = new ArrayFloat(new Array(defaultObject));
				// Only the first element of the coerced default is used. It must coerce to at
				// least one element.
				defaultValue = array.getNativeArrayFloat();
			}
			catch (Throwable exc)
			{
				// throw the standard failed to coerce error
				throw new Error("failed to coerce the default value");
			}
		}
		
		// Only whether this mask exists matters here; its contents are not read. When it exists,
		// entries equal to nullMarker produce nulls.
		NullMask destNullMask = this.dataMap.getDestinationNullMask();


		// Four loop variants: with or without an input mask, and with or without the destination
		// mask. They differ only in the input-null test and the nullMarker test.
		if (nullMask == null)
		{
			if (destNullMask == null)
			{
				for (int i = 0; i < numElements; i++) 
				{
					Object value = this.lookupInt(indices[i]);
					if (value == null)
					{
						if (defaultValue == null)
						{
							if (newNullMask == null)
							{
								// Created lazily, on the first element with no value, so a call
								// where every element maps keeps returning null.
								newNullMask = new NullMask(dimensions);
							}
							newNullMask.setNull(i, true);
							// result[i] keeps whatever it held before; callers must consult the
							// returned mask.
							continue;
						}
						else
						{
							result[i] = defaultValue[0];
						}
					}
					else
					{
						// Narrowing to float can round large integers, e.g. 16777217 becomes
						// 16777216.0f.
						result[i] = ((Number) value).floatValue();
					}
				}
			}
			else
			{
				for (int i = 0; i < numElements; i++) 
				{
					Object value = this.lookupInt(indices[i]);
					if (value == null)
					{
						if (defaultValue == null)
						{
							if (newNullMask == null)
							{
								newNullMask = new NullMask(dimensions);
							}
							newNullMask.setNull(i, true);
							continue;						
						}
						else
						{
							result[i] = defaultValue[0];
						}
					}
					else if (value == nullMarker)
					{
						// A marker entry yields null even when a default exists, because the
						// default only covers misses.
						if (newNullMask == null)
						{
							newNullMask = new NullMask(dimensions);
						}
						newNullMask.setNull(i, true);
						continue;
					}
					else
					{
						result[i] = ((Number) value).floatValue();
					}
				}
			}				
		}
		else
		{
			// Read once per call, so a change to the null mapping during the loop is not seen.
			boolean hasNullMapping = this.hasNullMapping();
			if (destNullMask == null)
			{
				for (int i = 0; i < numElements; i++) 
				{
					// Input nulls are tested before the lookup, so indices[i] is never read for
					// them. The null mapping takes priority over both the table and the default.
					if (nullMask.getNull(i) == true)
					{
						if (hasNullMapping)
						{
							// Fetched and cast for every null element; the mapped value must be a
							// Number.
							result[i] = ((Number)this.getNullMapping()).floatValue();
						}
						else
						{
							if (newNullMask == null)
							{
								newNullMask = new NullMask(dimensions);
							}
							// Without a null mapping, an input null stays null in the returned
							// mask.
							newNullMask.setNull(i, true);
						}
						continue;
					}
					else
					{
						Object value = this.lookupInt(indices[i]);
						if (value == null)
						{
							if (defaultValue == null)
							{
								if (newNullMask == null)
								{
									newNullMask = new NullMask(dimensions);
								}
								newNullMask.setNull(i, true);
								continue;
							}
							else
							{
								result[i] = defaultValue[0];
							}
						}
						else
						{
							result[i] = ((Number) value).floatValue();
						}
					}
				}
			}
			else
			{
				for (int i = 0; i < numElements; i++) 
				{
					if (nullMask.getNull(i) == true)
					{
						if (hasNullMapping)
						{
							result[i] = ((Number)this.getNullMapping()).floatValue();
						}
						else
						{
							if (newNullMask == null)
							{
								newNullMask = new NullMask(dimensions);
							}
							newNullMask.setNull(i, true);
						}							
						continue;
					}
					else
					{
						Object value = this.lookupInt(indices[i]);
						if (value == null)
						{
							if (defaultValue == null)
							{
								if (newNullMask == null)
								{
									newNullMask = new NullMask(dimensions);
								}
								newNullMask.setNull(i, true);
								continue;
							}
							else
							{
								result[i] = defaultValue[0];
							}
						}
						else if (value == nullMarker)
						{
							if (newNullMask == null)
							{
								newNullMask = new NullMask(dimensions);
							}
							newNullMask.setNull(i, true);
							continue;
						}
						else
						{
							result[i] = ((Number) value).floatValue();
						}
					}
				}
			}				
		}

		// Null here means no element lacks a value.
		return newNullMask;
	}

	/**
	 * Same as the float overload, writing long values. Input nulls, misses and marker entries are
	 * handled identically.
	 */
	public NullMask mapValues(Dimensions dimensions, int[] indices, 
		NullMask nullMask, long[] result)
	{
		long[] defaultValue = null;
		int numElements = dimensions.calculateProduct();
		NullMask newNullMask = null;
		
		Object defaultObject = dataMap.getDefaultValue();
		if (defaultObject != null)
		{
			try 
			{
				ArrayLong array = new ArrayLong(new Array(defaultObject));
				defaultValue = array.getNativeArrayLong();
			}
			catch (Throwable exc)
			{
				// throw the standard failed to coerce error
				throw new Error("failed to coerce the default value");
			}
		}
		
		NullMask destNullMask = this.dataMap.getDestinationNullMask();


		if (nullMask == null)
		{
			if (destNullMask == null)
			{
				for (int i = 0; i < numElements; i++) 
				{
					Object value = this.lookupInt(indices[i]);
					if (value == null)
					{
						if (defaultValue == null)
						{
							if (newNullMask == null)
							{
								newNullMask = new NullMask(dimensions);
							}
							newNullMask.setNull(i, true);
							continue;
						}
						else
						{
							result[i] = defaultValue[0];
						}
					}
					else
					{
						// longValue truncates fractional entries toward zero, e.g. 2.9 becomes 2
						// and -2.9 becomes -2.
						result[i] = ((Number) value).longValue();
					}
				}
			}
			else
			{
				for (int i = 0; i < numElements; i++) 
				{
					Object value = this.lookupInt(indices[i]);
					if (value == null)
					{
						if (defaultValue == null)
						{
							if (newNullMask == null)
							{
								newNullMask = new NullMask(dimensions);
							}
							newNullMask.setNull(i, true);
							continue;						
						}
						else
						{
							result[i] = defaultValue[0];
						}
					}
					else if (value == nullMarker)
					{
						if (newNullMask == null)
						{
							newNullMask = new NullMask(dimensions);
						}
						newNullMask.setNull(i, true);
						continue;
					}
					else
					{
						result[i] = ((Number) value).longValue();
					}
				}
			}				
		}
		else
		{
			// Read once per call, as in the float overload.
			boolean hasNullMapping = this.hasNullMapping();
			if (destNullMask == null)
			{
				for (int i = 0; i < numElements; i++) 
				{
					if (nullMask.getNull(i) == true)
					{
						if (hasNullMapping)
						{
							result[i] = ((Number)this.getNullMapping()).longValue();
						}
						else
						{
							if (newNullMask == null)
							{
								newNullMask = new NullMask(dimensions);
							}
							newNullMask.setNull(i, true);
						}
						continue;
					}
					else
					{
						Object value = this.lookupInt(indices[i]);
						if (value == null)
						{
							if (defaultValue == null)
							{
								if (newNullMask == null)
								{
									newNullMask = new NullMask(dimensions);
								}
								newNullMask.setNull(i, true);
								continue;
							}
							else
							{
								result[i] = defaultValue[0];
							}
						}
						else
						{
							result[i] = ((Number) value).longValue();
						}
					}
				}
			}
			else
			{
				for (int i = 0; i < numElements; i++) 
				{
					if (nullMask.getNull(i) == true)
					{
						if (hasNullMapping)
						{
							result[i] = ((Number)this.getNullMapping()).longValue();
						}
						else
						{
							if (newNullMask == null)
							{
								newNullMask = new NullMask(dimensions);
							}
							newNullMask.setNull(i, true);
						}							
						continue;
					}
					else
					{
						Object value = this.lookupInt(indices[i]);
						if (value == null)
						{
							if (defaultValue == null)
							{
								if (newNullMask == null)
								{
									newNullMask = new NullMask(dimensions);
								}
								newNullMask.setNull(i, true);
								continue;
							}
							else
							{
								result[i] = defaultValue[0];
							}
						}
						else if (value == nullMarker)
						{
							if (newNullMask == null)
							{
								newNullMask = new NullMask(dimensions);
							}
							newNullMask.setNull(i, true);
							continue;
						}
						else
						{
							result[i] = ((Number) value).longValue();
						}
					}
				}
			}				
		}

		return newNullMask;
	}

	/**
	 * Same as the float overload, writing int values.
	 */
	public NullMask mapValues(Dimensions dimensions, int[] indices, 
		NullMask nullMask, int[] result)
	{
		int[] defaultValue = null;
		int numElements = dimensions.calculateProduct();
		NullMask newNullMask = null;
		
		Object defaultObject = dataMap.getDefaultValue();
		if (defaultObject != null)
		{
			try 
			{
				ArrayInt array = new ArrayInt(new Array(defaultObject));
				defaultValue = array.getNativeArrayInt();
			}
			catch (Throwable exc)
			{
				// throw the standard failed to coerce error
				throw new Error("failed to coerce the default value");
			}
		}
		
		NullMask destNullMask = this.dataMap.getDestinationNullMask();


		if (nullMask == null)
		{
			if (destNullMask == null)
			{
				for (int i = 0; i < numElements; i++) 
				{
					Object value = this.lookupInt(indices[i]);
					if (value == null)
					{
						if (defaultValue == null)
						{
							if (newNullMask == null)
							{
								newNullMask = new NullMask(dimensions);
							}
							newNullMask.setNull(i, true);
							continue;
						}
						else
						{
							result[i] = defaultValue[0];
						}
					}
					else
					{
						// intValue keeps only the low 32 bits of a long entry, e.g. 4294967297
						// becomes 1.
						result[i] = ((Number) value).intValue();
					}
				}
			}
			else
			{
				for (int i = 0; i < numElements; i++) 
				{
					Object value = this.lookupInt(indices[i]);
					if (value == null)
					{
						if (defaultValue == null)
						{
							if (newNullMask == null)
							{
								newNullMask = new NullMask(dimensions);
							}
							newNullMask.setNull(i, true);
							continue;						
						}
						else
						{
							result[i] = defaultValue[0];
						}
					}
					else if (value == nullMarker)
					{
						if (newNullMask == null)
						{
							newNullMask = new NullMask(dimensions);
						}
						newNullMask.setNull(i, true);
						continue;
					}
					else
					{
						result[i] = ((Number) value).intValue();
					}
				}
			}				
		}
		else
		{
			// Read once per call, as in the float overload.
			boolean hasNullMapping = this.hasNullMapping();
			if (destNullMask == null)
			{
				for (int i = 0; i < numElements; i++) 
				{
					if (nullMask.getNull(i) == true)
					{
						if (hasNullMapping)
						{
							result[i] = ((Number)this.getNullMapping()).intValue();
						}
						else
						{
							if (newNullMask == null)
							{
								newNullMask = new NullMask(dimensions);
							}
							newNullMask.setNull(i, true);
						}
						continue;
					}
					else
					{
						Object value = this.lookupInt(indices[i]);
						if (value == null)
						{
							if (defaultValue == null)
							{
								if (newNullMask == null)
								{
									newNullMask = new NullMask(dimensions);
								}
								newNullMask.setNull(i, true);
								continue;
							}
							else
							{
								result[i] = defaultValue[0];
							}
						}
						else
						{
							result[i] = ((Number) value).intValue();
						}
					}
				}
			}
			else
			{
				for (int i = 0; i < numElements; i++) 
				{
					if (nullMask.getNull(i) == true)
					{
						if (hasNullMapping)
						{
							result[i] = ((Number)this.getNullMapping()).intValue();
						}
						else
						{
							if (newNullMask == null)
							{
								newNullMask = new NullMask(dimensions);
							}
							newNullMask.setNull(i, true);
						}							
						continue;
					}
					else
					{
						Object value = this.lookupInt(indices[i]);
						if (value == null)
						{
							if (defaultValue == null)
							{
								if (newNullMask == null)
								{
									newNullMask = new NullMask(dimensions);
								}
								newNullMask.setNull(i, true);
								continue;
							}
							else
							{
								result[i] = defaultValue[0];
							}
						}
						else if (value == nullMarker)
						{
							if (newNullMask == null)
							{
								newNullMask = new NullMask(dimensions);
							}
							newNullMask.setNull(i, true);
							continue;
						}
						else
						{
							result[i] = ((Number) value).intValue();
						}
					}
				}
			}				
		}

		return newNullMask;
	}

	/**
	 * Same as the float overload, writing short values.
	 */
	public NullMask mapValues(Dimensions dimensions, int[] indices, 
		NullMask nullMask, short[] result)
	{
		short[] defaultValue = null;
		int numElements = dimensions.calculateProduct();
		NullMask newNullMask = null;
		
		Object defaultObject = dataMap.getDefaultValue();
		if (defaultObject != null)
		{
			try 
			{
				ArrayShort array = new ArrayShort(new Array(defaultObject));
				// The default is narrowed to short during coercion, so it can differ from the
				// value as stored in the data map.
				defaultValue = array.getNativeArrayShort();
			}
			catch (Throwable exc)
			{
				// throw the standard failed to coerce error
				throw new Error("failed to coerce the default value");
			}
		}
		
		NullMask destNullMask = this.dataMap.getDestinationNullMask();


		if (nullMask == null)
		{
			if (destNullMask == null)
			{
				for (int i = 0; i < numElements; i++) 
				{
					Object value = this.lookupInt(indices[i]);
					if (value == null)
					{
						if (defaultValue == null)
						{
							if (newNullMask == null)
							{
								newNullMask = new NullMask(dimensions);
							}
							newNullMask.setNull(i, true);
							continue;
						}
						else
						{
							result[i] = defaultValue[0];
						}
					}
					else
					{
						// shortValue keeps the low 16 bits, e.g. 40000 becomes -25536.
						result[i] = ((Number) value).shortValue();
					}
				}
			}
			else
			{
				for (int i = 0; i < numElements; i++) 
				{
					Object value = this.lookupInt(indices[i]);
					if (value == null)
					{
						if (defaultValue == null)
						{
							if (newNullMask == null)
							{
								newNullMask = new NullMask(dimensions);
							}
							newNullMask.setNull(i, true);
							continue;						
						}
						else
						{
							result[i] = defaultValue[0];
						}
					}
					else if (value == nullMarker)
					{
						if (newNullMask == null)
						{
							newNullMask = new NullMask(dimensions);
						}
						newNullMask.setNull(i, true);
						continue;
					}
					else
					{
						result[i] = ((Number) value).shortValue();
					}
				}
			}				
		}
		else
		{
			// Read once per call, as in the float overload.
			boolean hasNullMapping = this.hasNullMapping();
			if (destNullMask == null)
			{
				for (int i = 0; i < numElements; i++) 
				{
					if (nullMask.getNull(i) == true)
					{
						if (hasNullMapping)
						{
							result[i] = ((Number)this.getNullMapping()).shortValue();
						}
						else
						{
							if (newNullMask == null)
							{
								newNullMask = new NullMask(dimensions);
							}
							newNullMask.setNull(i, true);
						}
						continue;
					}
					else
					{
						Object value = this.lookupInt(indices[i]);
						if (value == null)
						{
							if (defaultValue == null)
							{
								if (newNullMask == null)
								{
									newNullMask = new NullMask(dimensions);
								}
								newNullMask.setNull(i, true);
								continue;
							}
							else
							{
								result[i] = defaultValue[0];
							}
						}
						else
						{
							result[i] = ((Number) value).shortValue();
						}
					}
				}
			}
			else
			{
				for (int i = 0; i < numElements; i++) 
				{
					if (nullMask.getNull(i) == true)
					{
						if (hasNullMapping)
						{
							result[i] = ((Number)this.getNullMapping()).shortValue();
						}
						else
						{
							if (newNullMask == null)
							{
								newNullMask = new NullMask(dimensions);
							}
							newNullMask.setNull(i, true);
						}							
						continue;
					}
					else
					{
						Object value = this.lookupInt(indices[i]);
						if (value == null)
						{
							if (defaultValue == null)
							{
								if (newNullMask == null)
								{
									newNullMask = new NullMask(dimensions);
								}
								newNullMask.setNull(i, true);
								continue;
							}
							else
							{
								result[i] = defaultValue[0];
							}
						}
						else if (value == nullMarker)
						{
							if (newNullMask == null)
							{
								newNullMask = new NullMask(dimensions);
							}
							newNullMask.setNull(i, true);
							continue;
						}
						else
						{
							result[i] = ((Number) value).shortValue();
						}
					}
				}
			}				
		}

		return newNullMask;
	}

	/**
	 * Same as the float overload, writing byte values.
	 */
	public NullMask mapValues(Dimensions dimensions, int[] indices, 
		NullMask nullMask, byte[] result)
	{
		byte[] defaultValue = null;
		int numElements = dimensions.calculateProduct();
		NullMask newNullMask = null;
		
		Object defaultObject = dataMap.getDefaultValue();
		if (defaultObject != null)
		{
			try 
			{
				ArrayByte array = new ArrayByte(new Array(defaultObject));
				defaultValue = array.getNativeArrayByte();
			}
			catch (Throwable exc)
			{
				// throw the standard failed to coerce error
				throw new Error("failed to coerce the default value");
			}
		}
		
		NullMask destNullMask = this.dataMap.getDestinationNullMask();


		if (nullMask == null)
		{
			if (destNullMask == null)
			{
				for (int i = 0; i < numElements; i++) 
				{
					Object value = this.lookupInt(indices[i]);
					if (value == null)
					{
						if (defaultValue == null)
						{
							if (newNullMask == null)
							{
								newNullMask = new NullMask(dimensions);
							}
							newNullMask.setNull(i, true);
							continue;
						}
						else
						{
							result[i] = defaultValue[0];
						}
					}
					else
					{
						// byteValue keeps the low 8 bits, e.g. 300 becomes 44 and 128 becomes
						// -128.
						result[i] = ((Number) value).byteValue();
					}
				}
			}
			else
			{
				for (int i = 0; i < numElements; i++) 
				{
					Object value = this.lookupInt(indices[i]);
					if (value == null)
					{
						if (defaultValue == null)
						{
							if (newNullMask == null)
							{
								newNullMask = new NullMask(dimensions);
							}
							newNullMask.setNull(i, true);
							continue;						
						}
						else
						{
							result[i] = defaultValue[0];
						}
					}
					else if (value == nullMarker)
					{
						if (newNullMask == null)
						{
							newNullMask = new NullMask(dimensions);
						}
						newNullMask.setNull(i, true);
						continue;
					}
					else
					{
						result[i] = ((Number) value).byteValue();
					}
				}
			}				
		}
		else
		{
			// Read once per call, as in the float overload.
			boolean hasNullMapping = this.hasNullMapping();
			if (destNullMask == null)
			{
				for (int i = 0; i < numElements; i++) 
				{
					if (nullMask.getNull(i) == true)
					{
						if (hasNullMapping)
						{
							result[i] = ((Number)this.getNullMapping()).byteValue();
						}
						else
						{
							if (newNullMask == null)
							{
								newNullMask = new NullMask(dimensions);
							}
							newNullMask.setNull(i, true);
						}
						continue;
					}
					else
					{
						Object value = this.lookupInt(indices[i]);
						if (value == null)
						{
							if (defaultValue == null)
							{
								if (newNullMask == null)
								{
									newNullMask = new NullMask(dimensions);
								}
								newNullMask.setNull(i, true);
								continue;
							}
							else
							{
								result[i] = defaultValue[0];
							}
						}
						else
						{
							result[i] = ((Number) value).byteValue();
						}
					}
				}
			}
			else
			{
				for (int i = 0; i < numElements; i++) 
				{
					if (nullMask.getNull(i) == true)
					{
						if (hasNullMapping)
						{
							result[i] = ((Number)this.getNullMapping()).byteValue();
						}
						else
						{
							if (newNullMask == null)
							{
								newNullMask = new NullMask(dimensions);
							}
							newNullMask.setNull(i, true);
						}							
						continue;
					}
					else
					{
						Object value = this.lookupInt(indices[i]);
						if (value == null)
						{
							if (defaultValue == null)
							{
								if (newNullMask == null)
								{
									newNullMask = new NullMask(dimensions);
								}
								newNullMask.setNull(i, true);
								continue;
							}
							else
							{
								result[i] = defaultValue[0];
							}
						}
						else if (value == nullMarker)
						{
							if (newNullMask == null)
							{
								newNullMask = new NullMask(dimensions);
							}
							newNullMask.setNull(i, true);
							continue;
						}
						else
						{
							result[i] = ((Number) value).byteValue();
						}
					}
				}
			}				
		}

		return newNullMask;
	}

	/**
	 * Variant taking short indices, looked up through lookupShort, and writing double values.
	 * Indices are limited to -32768..32767 by their type.
	 */
	public NullMask mapValues(Dimensions dimensions, short[] indices, 
		NullMask nullMask, double[] result)
	{
		double[] defaultValue = null;
		// Element count and sizing rules match the int-index overloads.
		int numElements = dimensions.calculateProduct();
		NullMask newNullMask = null;
		
		Object defaultObject = dataMap.getDefaultValue();
		if (defaultObject != null)
		{
			try 
			{
				ArrayDouble array = new ArrayDouble(new Array(defaultObject));
				defaultValue = array.getNativeArrayDouble();
			}
			catch (Throwable exc)
			{
				// throw the standard failed to coerce error
				throw new Error("failed to coerce the default value");
			}
		}
		
		NullMask destNullMask = this.dataMap.getDestinationNullMask();


		if (nullMask == null)
		{
			if (destNullMask == null)
			{
				for (int i = 0; i < numElements; i++) 
				{
					Object value = this.lookupShort(indices[i]);
					if (value == null)
					{
						if (defaultValue == null)
						{
							if (newNullMask == null)
							{
								newNullMask = new NullMask(dimensions);
							}
							newNullMask.setNull(i, true);
							continue;
						}
						else
						{
							result[i] = defaultValue[0];
						}
					}
					else
					{
						// doubleValue is exact for int entries but rounds longs above 2^53, e.g.
						// 9007199254740993 becomes 9007199254740992.0.
						result[i] = ((Number) value).doubleValue();
					}
				}
			}
			else
			{
				for (int i = 0; i < numElements; i++) 
				{
					Object value = this.lookupShort(indices[i]);
					if (value == null)
					{
						if (defaultValue == null)
						{
							if (newNullMask == null)
							{
								newNullMask = new NullMask(dimensions);
							}
							newNullMask.setNull(i, true);
							continue;						
						}
						else
						{
							result[i] = defaultValue[0];
						}
					}
					else if (value == nullMarker)
					{
						if (newNullMask == null)
						{
							newNullMask = new NullMask(dimensions);
						}
						newNullMask.setNull(i, true);
						continue;
					}
					else
					{
						result[i] = ((Number) value).doubleValue();
					}
				}
			}				
		}
		else
		{
			// Read once per call, as in the float overload.
			boolean hasNullMapping = this.hasNullMapping();
			if (destNullMask == null)
			{
				for (int i = 0; i < numElements; i++) 
				{
					// Input nulls are tested before lookupShort, so indices[i] is not read for
					// them.
					if (nullMask.getNull(i) == true)
					{
						if (hasNullMapping)
						{
							result[i] = ((Number)this.getNullMapping()).doubleValue();
						}
						else
						{
							if (newNullMask == null)
							{
								newNullMask = new NullMask(dimensions);
							}
							newNullMask.setNull(i, true);
						}
						continue;
					}
					else
					{
						Object value = this.lookupShort(indices[i]);
						if (value == null)
						{
							if (defaultValue == null)
							{
								if (newNullMask == null)
								{
									newNullMask = new NullMask(dimensions);
								}
								newNullMask.setNull(i, true);
								continue;
							}
							else
							{
								result[i] = defaultValue[0];
							}
						}
						else
						{
							result[i] = ((Number) value).doubleValue();
						}
					}
				}
			}
			else
			{
				for (int i = 0; i < numElements; i++) 
				{
					if (nullMask.getNull(i) == true)
					{
						if (hasNullMapping)
						{
							result[i] = ((Number)this.getNullMapping()).doubleValue();
						}
						else
						{
							if (newNullMask == null)
							{
								newNullMask = new NullMask(dimensions);
							}
							newNullMask.setNull(i, true);
						}							
						continue;
					}
					else
					{
						Object value = this.lookupShort(indices[i]);
						if (value == null)
						{
							if (defaultValue == null)
							{
								if (newNullMask == null)
								{
									newNullMask = new NullMask(dimensions);
								}
								newNullMask.setNull(i, true);
								continue;
							}
							else
							{
								result[i] = defaultValue[0];
							}
						}
						else if (value == nullMarker)
						{
							if (newNullMask == null)
							{
								newNullMask = new NullMask(dimensions);
							}
							newNullMask.setNull(i, true);
							continue;
						}
						else
						{
							result[i] = ((Number) value).doubleValue();
						}
					}
				}
			}				
		}

		// Null here means no element lacks a value.
		return newNullMask;
	}
	
}
