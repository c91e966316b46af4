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
import java.util.Hashtable;

/**
* This is a hashtable that stores key/value pairs defined by
* the discrete data map. The value is the corresponding
* value of the destination data map.
*/
public class DiscreteMapper
    extends Hashtable
{
	/**
	 * Supplies the destination type, the default value and the global null mask. Every mapValues
	 * overload reads it before doing anything else, so it must be set first.
	 */
	private DiscreteDataMap.DataMap dataMap;
    /**
     * Sentinel that a lookup returns when the global null mask is true for the key. It is compared
     * with ==, so only this one shared instance marks a null. Any other object in that position is
     * cast to Number.
     */
    private static Null nullMarker = new Null();
	private static final String copyright =
		"Copyright 1997-2000 Example Vendor";
		

	/**
	* Maps the source values into a new array of the destination data type.
	*/
	public IDataMap.Result mapValues(Dimensions dims, BigDecimal[] sourceValues, NullMask sourceMask)
	{
	    // Each branch allocates a destination with the source's dimensions. The per-type overload
	    // then writes the mapped values into that destination's native array, one element per
	    // index.
	    Array destination = null;
	    NullMask destinationMask = null;

        // Create the appropriate destination array and map the data
	    Class destType = dataMap.getDestinationDataType();
	    // Class objects are compared by identity, and the numeric cases match only the primitive
	    // classes such as Double.TYPE. A destination type of Double.class matches nothing here and
	    // ends in the Error below.
	    if (destType == Double.TYPE)
	    {
            destination = new ArrayDouble(dims);
            double[] destinationValues = ((ArrayDouble)destination).getNativeArrayDouble();
            destinationMask = mapValues(dims, sourceValues, sourceMask, destinationValues);
	    }
	    else if (destType == Float.TYPE)
	    {
            destination = new ArrayFloat(dims);
            float[] destinationValues = ((ArrayFloat)destination).getNativeArrayFloat();
            destinationMask = mapValues(dims, sourceValues, sourceMask, destinationValues);
	    }
	    else if (destType == Long.TYPE)
	    {
            destination = new ArrayLong(dims);
            long[] destinationValues = ((ArrayLong)destination).getNativeArrayLong();
            destinationMask = mapValues(dims, sourceValues, sourceMask, destinationValues);
	    }
	    else if (destType == Integer.TYPE)
	    {
            destination = new ArrayInt(dims);
            int[] destinationValues = ((ArrayInt)destination).getNativeArrayInt();
            destinationMask = mapValues(dims, sourceValues, sourceMask, destinationValues);
	    }
	    else if (destType == Short.TYPE)
	    {
            destination = new ArrayShort(dims);
            short[] destinationValues = ((ArrayShort)destination).getNativeArrayShort();
            destinationMask = mapValues(dims, sourceValues, sourceMask, destinationValues);
	    }
	    else if (destType == Byte.TYPE)
	    {
            destination = new ArrayByte(dims);
            byte[] destinationValues = ((ArrayByte)destination).getNativeArrayByte();
            destinationMask = mapValues(dims, sourceValues, sourceMask, destinationValues);
	    }
	    else if (destType == PointFloat3.class)
	    {
            destination = new ArrayPointFloat3(dims);
            PointFloat3[] destinationValues = ((ArrayPointFloat3)destination).getNativeArrayPointFloat3();
            destinationMask = mapValues(dims, sourceValues, sourceMask, destinationValues);
	    }
	    else if (destType == PointFloat2.class)
	    {
            destination = new ArrayPointFloat2(dims);
            PointFloat2[] destinationValues = ((ArrayPointFloat2)destination).getNativeArrayPointFloat2();
            destinationMask = mapValues(dims, sourceValues, sourceMask, destinationValues);
	    }
	    else if (destType == Color.class)
	    {
            destination = new ArrayColor(dims);
            Color[] destinationValues = ((ArrayColor)destination).getNativeArrayColor();
            destinationMask = mapValues(dims, sourceValues, sourceMask, destinationValues);
	    }
	    else if (destType == java.util.Date.class)
	    {
            destination = new ArrayDate(dims);
            java.util.Date[] destinationValues = ((ArrayDate)destination).getNativeArrayDate();
            destinationMask = mapValues(dims, sourceValues, sourceMask, destinationValues);
	    }
	    else if (destType == BigDecimal.class)
	    {
            destination = new ArrayBigDecimal(dims);
            BigDecimal[] destinationValues = ((ArrayBigDecimal)destination).getNativeArrayBigDecimal();
            destinationMask = mapValues(dims, sourceValues, sourceMask, destinationValues);
	    }
	    else if (destType == String.class)
	    {
            destination = new ArrayString(dims);
            String[] destinationValues = ((ArrayString)destination).getNativeArrayString();
            destinationMask = mapValues(dims, sourceValues, sourceMask, destinationValues);
	    }
	    else if (destType == Object.class)
	    {
            destination = new ArrayObject(dims);
            Object[] destinationValues = ((ArrayObject)destination).getNativeArrayObject();
            destinationMask = mapValues(dims, sourceValues, sourceMask, destinationValues);
	    }
	    else
	    {
	        // An unsupported destination type is raised as an Error rather than an exception, so
	        // callers that catch Exception will not intercept it.
	        throw new Error("unknown destination mapping type");
	    }
	    
        // The mask is null when no element came out null, so callers must check it before reading
        // it.
        return new IDataMap.Result(destination, destinationMask);
	}

	/**
	 * Same dispatch as the BigDecimal overload, but for Color sources. The list of destination
	 * branches is repeated in all four source overloads and must stay in step across them.
	 */
	public IDataMap.Result mapValues(Dimensions dims, Color[] sourceValues, NullMask sourceMask)
	{
	    Array destination = null;
	    NullMask destinationMask = null;

        // Create the appropriate destination array and map the data
	    Class destType = dataMap.getDestinationDataType();
	    if (destType == Double.TYPE)
	    {
            destination = new ArrayDouble(dims);
            double[] destinationValues = ((ArrayDouble)destination).getNativeArrayDouble();
            destinationMask = mapValues(dims, sourceValues, sourceMask, destinationValues);
	    }
	    else if (destType == Float.TYPE)
	    {
            destination = new ArrayFloat(dims);
            float[] destinationValues = ((ArrayFloat)destination).getNativeArrayFloat();
            destinationMask = mapValues(dims, sourceValues, sourceMask, destinationValues);
	    }
	    else if (destType == Long.TYPE)
	    {
            destination = new ArrayLong(dims);
            long[] destinationValues = ((ArrayLong)destination).getNativeArrayLong();
            destinationMask = mapValues(dims, sourceValues, sourceMask, destinationValues);
	    }
	    else if (destType == Integer.TYPE)
	    {
            destination = new ArrayInt(dims);
            int[] destinationValues = ((ArrayInt)destination).getNativeArrayInt();
            destinationMask = mapValues(dims, sourceValues, sourceMask, destinationValues);
	    }
	    else if (destType == Short.TYPE)
	    {
            destination = new ArrayShort(dims);
            short[] destinationValues = ((ArrayShort)destination).getNativeArrayShort();
            destinationMask = mapValues(dims, sourceValues, sourceMask, destinationValues);
	    }
	    else if (destType == Byte.TYPE)
	    {
            destination = new ArrayByte(dims);
            byte[] destinationValues = ((ArrayByte)destination).getNativeArrayByte();
            destinationMask = mapValues(dims, sourceValues, sourceMask, destinationValues);
	    }
	    else if (destType == PointFloat3.class)
	    {
            destination = new ArrayPointFloat3(dims);
            PointFloat3[] destinationValues = ((ArrayPointFloat3)destination).getNativeArrayPointFloat3();
            destinationMask = mapValues(dims, sourceValues, sourceMask, destinationValues);
	    }
	    else if (destType == PointFloat2.class)
	    {
            destination = new ArrayPointFloat2(dims);
            PointFloat2[] destinationValues = ((ArrayPointFloat2)destination).getNativeArrayPointFloat2();
            destinationMask = mapValues(dims, sourceValues, sourceMask, destinationValues);
	    }
	    else if (destType == Color.class)
	    {
            destination = new ArrayColor(dims);
            Color[] destinationValues = ((ArrayColor)destination).getNativeArrayColor();
            destinationMask = mapValues(dims, sourceValues, sourceMask, destinationValues);
	    }
	    else if (destType == java.util.Date.class)
	    {
            destination = new ArrayDate(dims);
            java.util.Date[] destinationValues = ((ArrayDate)destination).getNativeArrayDate();
            destinationMask = mapValues(dims, sourceValues, sourceMask, destinationValues);
	    }
	    else if (destType == BigDecimal.class)
	    {
            destination = new ArrayBigDecimal(dims);
            BigDecimal[] destinationValues = ((ArrayBigDecimal)destination).getNativeArrayBigDecimal();
            destinationMask = mapValues(dims, sourceValues, sourceMask, destinationValues);
	    }
	    else if (destType == String.class)
	    {
            destination = new ArrayString(dims);
            String[] destinationValues = ((ArrayString)destination).getNativeArrayString();
            destinationMask = mapValues(dims, sourceValues, sourceMask, destinationValues);
	    }
	    else if (destType == Object.class)
	    {
            destination = new ArrayObject(dims);
            Object[] destinationValues = ((ArrayObject)destination).getNativeArrayObject();
            destinationMask = mapValues(dims, sourceValues, sourceMask, destinationValues);
	    }
	    else
	    {
	        throw new Error("unknown destination mapping type");
	    }
	    
        return new IDataMap.Result(destination, destinationMask);
	}

	/**
	 * Same dispatch as the BigDecimal overload, but for String sources.
	 */
	public IDataMap.Result mapValues(Dimensions dims, String[] sourceValues, NullMask sourceMask)
	{
	    Array destination = null;
	    NullMask destinationMask = null;

        // Create the appropriate destination array and map the data
	    Class destType = dataMap.getDestinationDataType();
	    if (destType == Double.TYPE)
	    {
            destination = new ArrayDouble(dims);
            double[] destinationValues = ((ArrayDouble)destination).getNativeArrayDouble();
            destinationMask = mapValues(dims, sourceValues, sourceMask, destinationValues);
	    }
	    else if (destType == Float.TYPE)
	    {
            destination = new ArrayFloat(dims);
            float[] destinationValues = ((ArrayFloat)destination).getNativeArrayFloat();
            destinationMask = mapValues(dims, sourceValues, sourceMask, destinationValues);
	    }
	    else if (destType == Long.TYPE)
	    {
            destination = new ArrayLong(dims);
            long[] destinationValues = ((ArrayLong)destination).getNativeArrayLong();
            destinationMask = mapValues(dims, sourceValues, sourceMask, destinationValues);
	    }
	    else if (destType == Integer.TYPE)
	    {
            destination = new ArrayInt(dims);
            int[] destinationValues = ((ArrayInt)destination).getNativeArrayInt();
            destinationMask = mapValues(dims, sourceValues, sourceMask, destinationValues);
	    }
	    else if (destType == Short.TYPE)
	    {
            destination = new ArrayShort(dims);
            short[] destinationValues = ((ArrayShort)destination).getNativeArrayShort();
            destinationMask = mapValues(dims, sourceValues, sourceMask, destinationValues);
	    }
	    else if (destType == Byte.TYPE)
	    {
            destination = new ArrayByte(dims);
            byte[] destinationValues = ((ArrayByte)destination).getNativeArrayByte();
            destinationMask = mapValues(dims, sourceValues, sourceMask, destinationValues);
	    }
	    else if (destType == PointFloat3.class)
	    {
            destination = new ArrayPointFloat3(dims);
            PointFloat3[] destinationValues = ((ArrayPointFloat3)destination).getNativeArrayPointFloat3();
            destinationMask = mapValues(dims, sourceValues, sourceMask, destinationValues);
	    }
	    else if (destType == PointFloat2.class)
	    {
            destination = new ArrayPointFloat2(dims);
            PointFloat2[] destinationValues = ((ArrayPointFloat2)destination).getNativeArrayPointFloat2();
            destinationMask = mapValues(dims, sourceValues, sourceMask, destinationValues);
	    }
	    else if (destType == Color.class)
	    {
            destination = new ArrayColor(dims);
            Color[] destinationValues = ((ArrayColor)destination).getNativeArrayColor();
            destinationMask = mapValues(dims, sourceValues, sourceMask, destinationValues);
	    }
	    else if (destType == java.util.Date.class)
	    {
            destination = new ArrayDate(dims);
            java.util.Date[] destinationValues = ((ArrayDate)destination).getNativeArrayDate();
            destinationMask = mapValues(dims, sourceValues, sourceMask, destinationValues);
	    }
	    else if (destType == BigDecimal.class)
	    {
            destination = new ArrayBigDecimal(dims);
            BigDecimal[] destinationValues = ((ArrayBigDecimal)destination).getNativeArrayBigDecimal();
            destinationMask = mapValues(dims, sourceValues, sourceMask, destinationValues);
	    }
	    else if (destType == String.class)
	    {
            destination = new ArrayString(dims);
            String[] destinationValues = ((ArrayString)destination).getNativeArrayString();
            destinationMask = mapValues(dims, sourceValues, sourceMask, destinationValues);
	    }
	    else if (destType == Object.class)
	    {
            destination = new ArrayObject(dims);
            Object[] destinationValues = ((ArrayObject)destination).getNativeArrayObject();
            destinationMask = mapValues(dims, sourceValues, sourceMask, destinationValues);
	    }
	    else
	    {
	        throw new Error("unknown destination mapping type");
	    }
	    
        return new IDataMap.Result(destination, destinationMask);
	}

	/**
	 * Same dispatch as the BigDecimal overload, but for Object sources.
	 */
	public IDataMap.Result mapValues(Dimensions dims, Object[] sourceValues, NullMask sourceMask)
	{
	    Array destination = null;
	    NullMask destinationMask = null;

        // Create the appropriate destination array and map the data
	    Class destType = dataMap.getDestinationDataType();
	    if (destType == Double.TYPE)
	    {
            destination = new ArrayDouble(dims);
            double[] destinationValues = ((ArrayDouble)destination).getNativeArrayDouble();
            destinationMask = mapValues(dims, sourceValues, sourceMask, destinationValues);
	    }
	    else if (destType == Float.TYPE)
	    {
            destination = new ArrayFloat(dims);
            float[] destinationValues = ((ArrayFloat)destination).getNativeArrayFloat();
            destinationMask = mapValues(dims, sourceValues, sourceMask, destinationValues);
	    }
	    else if (destType == Long.TYPE)
	    {
            destination = new ArrayLong(dims);
            long[] destinationValues = ((ArrayLong)destination).getNativeArrayLong();
            destinationMask = mapValues(dims, sourceValues, sourceMask, destinationValues);
	    }
	    else if (destType == Integer.TYPE)
	    {
            destination = new ArrayInt(dims);
            int[] destinationValues = ((ArrayInt)destination).getNativeArrayInt();
            destinationMask = mapValues(dims, sourceValues, sourceMask, destinationValues);
	    }
	    else if (destType == Short.TYPE)
	    {
            destination = new ArrayShort(dims);
            short[] destinationValues = ((ArrayShort)destination).getNativeArrayShort();
            destinationMask = mapValues(dims, sourceValues, sourceMask, destinationValues);
	    }
	    else if (destType == Byte.TYPE)
	    {
            destination = new ArrayByte(dims);
            byte[] destinationValues = ((ArrayByte)destination).getNativeArrayByte();
            destinationMask = mapValues(dims, sourceValues, sourceMask, destinationValues);
	    }
	    else if (destType == PointFloat3.class)
	    {
            destination = new ArrayPointFloat3(dims);
            PointFloat3[] destinationValues = ((ArrayPointFloat3)destination).getNativeArrayPointFloat3();
            destinationMask = mapValues(dims, sourceValues, sourceMask, destinationValues);
	    }
	    else if (destType == PointFloat2.class)
	    {
            destination = new ArrayPointFloat2(dims);
            PointFloat2[] destinationValues = ((ArrayPointFloat2)destination).getNativeArrayPointFloat2();
            destinationMask = mapValues(dims, sourceValues, sourceMask, destinationValues);
	    }
	    else if (destType == Color.class)
	    {
            destination = new ArrayColor(dims);
            Color[] destinationValues = ((ArrayColor)destination).getNativeArrayColor();
            destinationMask = mapValues(dims, sourceValues, sourceMask, destinationValues);
	    }
	    else if (destType == java.util.Date.class)
	    {
            destination = new ArrayDate(dims);
            java.util.Date[] destinationValues = ((ArrayDate)destination).getNativeArrayDate();
            destinationMask = mapValues(dims, sourceValues, sourceMask, destinationValues);
	    }
	    else if (destType == BigDecimal.class)
	    {
            destination = new ArrayBigDecimal(dims);
            BigDecimal[] destinationValues = ((ArrayBigDecimal)destination).getNativeArrayBigDecimal();
            destinationMask = mapValues(dims, sourceValues, sourceMask, destinationValues);
	    }
	    else if (destType == String.class)
	    {
            destination = new ArrayString(dims);
            String[] destinationValues = ((ArrayString)destination).getNativeArrayString();
            destinationMask = mapValues(dims, sourceValues, sourceMask, destinationValues);
	    }
	    else if (destType == Object.class)
	    {
            destination = new ArrayObject(dims);
            Object[] destinationValues = ((ArrayObject)destination).getNativeArrayObject();
            destinationMask = mapValues(dims, sourceValues, sourceMask, destinationValues);
	    }
	    else
	    {
	        throw new Error("unknown destination mapping type");
	    }
	    
        return new IDataMap.Result(destination, destinationMask);
	}

    /**
    * Maps the data from a double array into a double array.  If this method
    * returns a non-null null mask, then the values at the indexes of the
    * destination array indicated by the null mask should NOT be read.
    * Specifically, if the (global) null mapping is set and the value at the index 
    * in the source null mask is set, then the (global) null mapping replaces the data
    * at the index.  If the (global) null mapping is not set, then the index is
    * recorded in the destination null mask.  Source values without a mapping
    * get the default value, or are recorded in the destination null mask when
    * there is no default value.
    * <P>
    * @param dims The dimensions of the data.
    * @param sourceValues The data to be mapped.
    * @param sourceMask The null mask of the source data
    * @param destinationValues The storage for the returned mapped values.
    * @return The null mask of the destination data, or null if no index is null.
    */
	public NullMask mapValues(Dimensions dims, double[] sourceValues, NullMask sourceMask, double[] destinationValues)
	{
        NullMask destinationMask = null;
        // Number of elements to map. For example, dimensions of 4 by 3 give 12, indexes 0 through
        // 11. Both arrays must hold at least this many values.
        int doneIndex = dims.calculateProduct();

        // The default value must be coerced to the destination type
        double[] defaultValue;
        // The default value is fetched and converted once, before the loops. Every unmapped source
        // value then gets the same value without repeating the conversion.
        Object defaultObj = dataMap.getDefaultValue3();
        if (defaultObj == null)
        {
            defaultValue = null;
        }
        else
        {
            try
            {
                // Only element 0 of the converted array is used, as the default for every unmapped
                // index.
                defaultValue = (new ArrayDouble(new Array(defaultObj))).getNativeArrayDouble();
            }
            catch (Throwable ex)
            {
                // Any conversion failure becomes an Error, and the original cause is not attached
                // to it.
                throw new Error("failed to coerce the default value");
            }
        }
        
        // Get the global null mask/replacement for the discrete
        NullMask globalMask = dataMap.getDestinationNullMask();

        // Handle each possible combination of null masks
        if (sourceMask == null)
        {
            // The four loops below cover the four combinations of source mask and global mask.
            // Each combination gets its own loop so the mask tests are made once, not per element.
            if (globalMask == null)
            {
                // The source null mask is null, and the global null mask is null
                for(int i = 0; i < doneIndex; ++i)
                {
                    // This loop casts the lookup result straight to Number. That relies on the
                    // lookup never returning nullMarker when there is no global null mask.
                    Number y = (Number) lookupDouble(sourceValues[i]);
                    if (y == null)
                    {
                        if (defaultValue == null)
                        {
                            // The destination mask is created only on the first null index. A null
                            // return therefore means that no index is null.
                            if (destinationMask == null)
                            {
                                destinationMask = new NullMask(dims);
                            }
                            // The destination value at this index is left as it was. Readers must
                            // consult the mask before reading it.
                            destinationMask.setNull(i, true);
                        }
                        else
                        {
                            // A value with no mapping takes the default, and the index is not
                            // marked null.
                            destinationValues[i] = defaultValue[0];
                        }
                    }
                    else
                    {
                        destinationValues[i] = y.doubleValue();
                    }
                }
            }
            else
            {
                // The source null mask is null, and the global null mask is non-null
                for(int i = 0; i < doneIndex; ++i)
                {
                    // With a global mask, the lookup has three outcomes: null for no mapping,
                    // nullMarker for a null destination, or a Number.
                    Object y = lookupDouble(sourceValues[i]);
                    if (y == null)
                    {
                        if (defaultValue == null)
                        {
                            if (destinationMask == null)
                            {
                                destinationMask = new NullMask(dims);
                            }
                            destinationMask.setNull(i, true);
                        }
                        else
                        {
                            destinationValues[i] = defaultValue[0];
                        }
                    }
                    else if (y == nullMarker)
                    {
                        // The global null mask is true for this index
                        if (destinationMask == null)
                        {
                            // This is the first time encountering a position
                            // in the source where the global null mask is true,
                            // so we have to allocate a destination null mask now.
                            destinationMask = new NullMask(dims);
                        }
                        destinationMask.setNull(i, true);
                    }
                    else
                    {
                        destinationValues[i] = ((Number)y).doubleValue();
                    }
                }
            }
        }
        else
        {
            // Whether a null mapping exists is read once for the whole loop. It applies to every
            // index that is null in the source.
            boolean setAllNull = hasNullMapping();
            if (globalMask == null)
            {
                // The source null mask is non-null, and the global null mask is null
                for(int i = 0; i < doneIndex; ++i)
                {
                    // A null in the source takes precedence: the value at that index is never
                    // looked up.
                    if (sourceMask.getNull(i))
                    {
                        if (setAllNull)
                        {
                            // The null mapping must be a Number for a double destination; any
                            // other type fails the cast.
                            destinationValues[i] = ((Number)getNullMapping()).doubleValue();
                        }
                        else
                        {
                            // Without a null mapping, the source null carries through into the
                            // destination mask.
                            if (destinationMask == null)
                            {
                                // This is the first time encountering a position
                                // in the source where the source null mask is true,
                                // so we have to allocate a destination null mask now.
                                destinationMask = new NullMask(dims);
                            }
                            destinationMask.setNull(i, true);
                        }
                    }
                    else
                    {
                        // This branch has no global mask, so the cast below again relies on the
                        // lookup never returning nullMarker.
                        Object y = lookupDouble(sourceValues[i]);
                        if (y == null)
                        {
                            if (defaultValue == null)
                            {
                                if (destinationMask == null)
                                {
                                    destinationMask = new NullMask(dims);
                                }
                                destinationMask.setNull(i, true);
                            }
                            else
                            {
                                destinationValues[i] = defaultValue[0];
                            }
                        }
                        else
                        {
                            destinationValues[i] = ((Number)y).doubleValue();
                        }
                    }
                }
            }
            else
            {
                // The source null mask is non-null, and the global null mask is non-null
                for(int i = 0; i < doneIndex; ++i)
                {
                    // As in the loop above, a null in the source is handled before any lookup. The
                    // global mask can only affect indexes that are not null in the source.
                    if (sourceMask.getNull(i))
                    {
                        if (setAllNull)
                        {
                            destinationValues[i] = ((Number)getNullMapping()).doubleValue();
                        }
                        else
                        {
                            if (destinationMask == null)
                            {
                                // This is the first time encountering a position
                                // in the source where the source null mask is true,
                                // so we have to allocate a destination null mask now.
                                destinationMask = new NullMask(dims);
                            }
                            destinationMask.setNull(i, true);
                        }
                    }
                    else
                    {
                        // Here all three lookup outcomes are possible, so nullMarker is tested
                        // before casting to Number.
                        Object y = lookupDouble(sourceValues[i]);
                        if (y == null)
                        {
                            if (defaultValue == null)
                            {
                                // No mapping and no default value for this index
                                if (destinationMask == null)
                                {
                                    destinationMask = new NullMask(dims);
                                }
                                destinationMask.setNull(i, true);
                            }
                            else
                            {
                                destinationValues[i] = defaultValue[0];
                            }
                        }
                        else if (y == nullMarker)
                        {
                            // The global null mask is true for this index
                            if (destinationMask == null)
                            {
                                // This is the first time encountering a position
                                // in the source where the global null mask is true,
                                // so we have to allocate a destination null mask now.
                                destinationMask = new NullMask(dims);
                            }
                            destinationMask.setNull(i, true);
                        }
                        else
                        {
                            destinationValues[i] = ((Number)y).doubleValue();
                        }
                    }
                }
            }
        }
        // The mask is null unless at least one index was set null. In that case every destination
        // value is valid.
        return destinationMask;
	}

}
