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
 * Maps discrete source values to destination values through the entries of this table. Results go
 * into a caller-supplied primitive array, and elements that end up with no value are reported in a
 * returned NullMask. Each mapValues overload repeats the same four loop variants for one
 * destination type.
 */
public class DiscreteMapper extends Hashtable
{
    private static final String copyright = "Copyright 1997-2000 Example Corp";
    // Value returned by a lookup for a key that is explicitly mapped to null
    static final private Null nullMarker = new Null();
    /**
     * Supplies the default value and the destination null mask read at the start of every
     * mapValues call, so it must be set before the first call.
     */
    private DiscreteDataMap.DataMap dataMap;

    
    /**
     * Fills dest[0..count-1] and returns a mask of the elements that got no value, or null when
     * every element got one. Both arrays must hold at least counts.calculateProduct() elements, or
     * the loop throws ArrayIndexOutOfBoundsException. Elements marked null in the result keep
     * whatever dest held before the call.
     */
    public NullMask mapValues(Dimensions counts, double[] source, NullMask sourceNullMask, float[] dest)
    {
        // Total element count over all dimensions; counts of 4 by 3 give 12.
        int count = counts.calculateProduct();

        // Created only when the first null result appears, so a call with no nulls allocates
        // nothing and returns null.
        NullMask newNullMask = null;
                    
        Object defaultObj = dataMap.getDefaultValue();
        float[] defaultValue;
        if (defaultObj == null)
        {
            defaultValue = null;
        }
        else
        {
            // The default is coerced to the destination type once, before the loop. Only its first
            // element is ever used, so a multi-element default contributes just element 0.
            try
            {
                Array objArray = new Array(defaultObj);
                ArrayFloat farray = new ArrayFloat(objArray);
                defaultValue = farray.getNativeArrayFloat();
            }
            catch (Throwable t)
            {
                // Any failure, including a runtime exception, surfaces as an Error, which a caller
                // catching Exception will not intercept. The original cause is dropped.
                throw new Error("failed to coerce the default value");
            }
        }

        // Only whether this is null matters here: it picks between loop variants, and its contents
        // are never read.
        NullMask destNullMask = dataMap.getDestinationNullMask();

        if (sourceNullMask == null)
        {
            if (destNullMask == null)
            {
                for (int i = 0; i < count; i++)
                {
                    // A null return means the value has no entry, and the default then applies.
                    // The null marker instead means the entry maps to null.
                    Object toObj = lookupDouble(source[i]);
                    
                    if (toObj == null)
                    {
                        // With no default, an unmapped value becomes a null element rather than an
                        // error.
                        if (defaultValue == null)
                        {
                            if (newNullMask == null)
                            {
                                // Sized by the same counts as the source, so index i addresses the
                                // same element in both.
                                newNullMask = new NullMask(counts);
                            }
                            
                                newNullMask.setNull(i, true);
                        }
                        else
                        {
                            dest[i] = defaultValue[0];
                        }
                    }
                    else
                    {
                        // The entry's Number is narrowed to float, so a Double entry such as 0.1
                        // keeps only float precision.
                        dest[i] = ((Number)toObj).floatValue();
                    }
                }
            }
            else
            {
                for (int i = 0; i < count; i++)
                {
                    Object toObj = lookupDouble(source[i]);

                    if (toObj == null)
                    {
                        if (defaultValue == null)
                        {
                            if (newNullMask == null)
                            {
                                newNullMask = new NullMask(counts);
                            }
                            
                                newNullMask.setNull(i, true);
                        }
                        else
                        {
                            dest[i] = defaultValue[0];
                        }
                    }
                    else if (toObj == nullMarker)
                    {
                        // An explicit null mapping always yields a null element. The default is
                        // not consulted here, unlike for an unmapped value.
                        if (newNullMask == null)
                        {
                            newNullMask = new NullMask(counts);
                        }
                    
                            newNullMask.setNull(i, true);
                    }
                    else
                    {
                        dest[i] = ((Number)toObj).floatValue();
                    }
                }
            }
        }
        else
        {
            // Read once per call rather than once per element.
            boolean hasNullMapping = hasNullMapping();

            if (destNullMask == null)
            {
                for (int i = 0; i < count; i++)
                {
                    // A source element marked null is never looked up, so its value in source is
                    // ignored.
                    if (sourceNullMask.getNull(i)) 
                    {
                        if (hasNullMapping)
                        {
                            // With a null mapping, a null source element receives that mapped
                            // value and is not marked null in the result.
                            dest [i] = ((Number)getNullMapping()).floatValue();
                        }
                        else if (newNullMask == null)
                        {
                            // The first null element both allocates the mask and marks itself;
                            // later ones take the else branch.
                            newNullMask = new NullMask(counts);
                            newNullMask.setNull(i, true);
                        }
                        else
                        {
                            newNullMask.setNull(i, true);
                        }
                    }
                    else
                    {
                        Object toObj = lookupDouble(source[i]);

                        if (toObj == null)
                        {
                            if (defaultValue == null)
                            {
                                if (newNullMask == null)
                                {
                                    newNullMask = new NullMask(counts);
                                }
                            
                                    newNullMask.setNull(i, true);
                            }
                            else
                            {
                                dest[i] = defaultValue[0];
                            }
                        }
                        else
                        {
                            dest[i] = ((Number)toObj).floatValue();
                        }
                    }
                }
            }
            else
            {
                for (int i = 0; i < count; i++)
                {
                    if (sourceNullMask.getNull(i)) 
                    {
                        if (hasNullMapping)
                        {
                            dest [i] = ((Number)getNullMapping()).floatValue();
                        }
                        else if (newNullMask == null)
                        {
                            newNullMask = new NullMask(counts);
                            newNullMask.setNull(i, true);
                        }
                        else
                        {
                            newNullMask.setNull(i, true);
                        }
                    }
                    else
                    {
                        Object toObj = lookupDouble(source[i]);

                        if (toObj == null)
                        {
                            if (defaultValue == null)
                            {
                                if (newNullMask == null)
                                {
                                    newNullMask = new NullMask(counts);
                                }
                            
                                    newNullMask.setNull(i, true);
                            }
                            else
                            {
                                dest[i] = defaultValue[0];
                            }
                        }
                        else if (toObj == nullMarker)
                        {
                            if (newNullMask == null)
                            {
                                newNullMask = new NullMask(counts);
                            }
                    
                            newNullMask.setNull(i, true);
                        }
                        else
                        {
                            dest [i] = ((Number)toObj).floatValue();
                        }
                    }
                }

            }
        }

        // Null means no element needs masking, so a caller has to treat it as all elements valid.
        return newNullMask;
    }

    /**
     * Same rules as the float overload, but writes long values. Mapped entries and the default are
     * narrowed to long.
     */
    public NullMask mapValues(Dimensions counts, double[] source, NullMask sourceNullMask, long[] dest)
    {
        int count = counts.calculateProduct();

        NullMask newNullMask = null;
                    
        Object defaultObj = dataMap.getDefaultValue();
        long[] defaultValue;
        if (defaultObj == null)
        {
            defaultValue = null;
        }
        else
        {
            try
            {
                // Coerced through ArrayLong once; only element 0 is used as the default.
                Array objArray = new Array(defaultObj);
                ArrayLong larray = new ArrayLong(objArray);
                defaultValue = larray.getNativeArrayLong();
            }
            catch (Throwable t)
            {
                throw new Error("failed to coerce the default value");
            }
        }

        NullMask destNullMask = dataMap.getDestinationNullMask();

        if (sourceNullMask == null)
        {
            if (destNullMask == null)
            {
                for (int i = 0; i < count; i++)
                {
                    Object toObj = lookupDouble(source[i]);
                    
                    if (toObj == null)
                    {
                        if (defaultValue == null)
                        {
                            if (newNullMask == null)
                            {
                                newNullMask = new NullMask(counts);
                            }
                            
                                newNullMask.setNull(i, true);
                        }
                        else
                        {
                            dest[i] = defaultValue[0];
                        }
                    }
                    else
                    {
                        // longValue truncates toward zero: a Double entry of 2.9 stores 2, and
                        // -2.9 stores -2.
                        dest[i] = ((Number)toObj).longValue();
                    }
                }
            }
            else
            {
                for (int i = 0; i < count; i++)
                {
                    Object toObj = lookupDouble(source[i]);

                    if (toObj == null)
                    {
                        if (defaultValue == null)
                        {
                            if (newNullMask == null)
                            {
                                newNullMask = new NullMask(counts);
                            }
                            
                                newNullMask.setNull(i, true);
                        }
                        else
                        {
                            dest[i] = defaultValue[0];
                        }
                    }
                    else if (toObj == nullMarker)
                    {
                        // An explicit null mapping marks the element null without consulting the
                        // default.
                        if (newNullMask == null)
                        {
                            newNullMask = new NullMask(counts);
                        }
                    
                            newNullMask.setNull(i, true);
                    }
                    else
                    {
                        dest[i] = ((Number)toObj).longValue();
                    }
                }
            }
        }
        else
        {
            boolean hasNullMapping = hasNullMapping();

            if (destNullMask == null)
            {
                for (int i = 0; i < count; i++)
                {
                    // Null source elements skip the lookup and take the null mapping if there is
                    // one, otherwise they are marked null.
                    if (sourceNullMask.getNull(i)) 
                    {
                        if (hasNullMapping)
                        {
                            dest [i] = ((Number)getNullMapping()).longValue();
                        }
                        else if (newNullMask == null)
                        {
                            // The first null element allocates the mask and marks itself.
                            newNullMask = new NullMask(counts);
                            newNullMask.setNull(i, true);
                        }
                        else
                        {
                            newNullMask.setNull(i, true);
                        }
                    }
                    else
                    {
                        Object toObj = lookupDouble(source[i]);

                        if (toObj == null)
                        {
                            if (defaultValue == null)
                            {
                                if (newNullMask == null)
                                {
                                    newNullMask = new NullMask(counts);
                                }
                            
                                    newNullMask.setNull(i, true);
                            }
                            else
                            {
                                dest[i] = defaultValue[0];
                            }
                        }
                        else
                        {
                            dest[i] = ((Number)toObj).longValue();
                        }
                    }
                }
            }
            else
            {
                for (int i = 0; i < count; i++)
                {
                    if (sourceNullMask.getNull(i)) 
                    {
                        if (hasNullMapping)
                        {
                            dest [i] = ((Number)getNullMapping()).longValue();
                        }
                        else if (newNullMask == null)
                        {
                            newNullMask = new NullMask(counts);
                            newNullMask.setNull(i, true);
                        }
                        else
                        {
                            newNullMask.setNull(i, true);
                        }
                    }
                    else
                    {
                        Object toObj = lookupDouble(source[i]);

                        if (toObj == null)
                        {
                            if (defaultValue == null)
                            {
                                if (newNullMask == null)
                                {
                                    newNullMask = new NullMask(counts);
                                }
                            
                                    newNullMask.setNull(i, true);
                            }
                            else
                            {
                                dest[i] = defaultValue[0];
                            }
                        }
                        else if (toObj == nullMarker)
                        {
                            if (newNullMask == null)
                            {
                                newNullMask = new NullMask(counts);
                            }
                    
                            newNullMask.setNull(i, true);
                        }
                        else
                        {
                            dest [i] = ((Number)toObj).longValue();
                        }
                    }
                }

            }
        }

        // Null when every element received a value.
        return newNullMask;
    }

    /**
     * Same rules as the float overload, but writes int values.
     */
    public NullMask mapValues(Dimensions counts, double[] source, NullMask sourceNullMask, int[] dest)
    {
        int count = counts.calculateProduct();

        NullMask newNullMask = null;
                    
        Object defaultObj = dataMap.getDefaultValue();
        int[] defaultValue;
        if (defaultObj == null)
        {
            defaultValue = null;
        }
        else
        {
            try
            {
                // Coerced through ArrayInt once; only element 0 is used as the default.
                Array objArray = new Array(defaultObj);
                ArrayInt iarray = new ArrayInt(objArray);
                defaultValue = iarray.getNativeArrayInt();
            }
            catch (Throwable t)
            {
                throw new Error("failed to coerce the default value");
            }
        }

        NullMask destNullMask = dataMap.getDestinationNullMask();

        if (sourceNullMask == null)
        {
            if (destNullMask == null)
            {
                for (int i = 0; i < count; i++)
                {
                    Object toObj = lookupDouble(source[i]);
                    
                    if (toObj == null)
                    {
                        if (defaultValue == null)
                        {
                            if (newNullMask == null)
                            {
                                newNullMask = new NullMask(counts);
                            }
                            
                                newNullMask.setNull(i, true);
                        }
                        else
                        {
                            dest[i] = defaultValue[0];
                        }
                    }
                    else
                    {
                        // A Double entry narrows by truncation and saturation, so 3.9e9 stores
                        // 2147483647. A Long entry keeps its low 32 bits, so 4294967297 stores 1.
                        dest[i] = ((Number)toObj).intValue();
                    }
                }
            }
            else
            {
                for (int i = 0; i < count; i++)
                {
                    Object toObj = lookupDouble(source[i]);

                    if (toObj == null)
                    {
                        if (defaultValue == null)
                        {
                            if (newNullMask == null)
                            {
                                newNullMask = new NullMask(counts);
                            }
                            
                                newNullMask.setNull(i, true);
                        }
                        else
                        {
                            dest[i] = defaultValue[0];
                        }
                    }
                    else if (toObj == nullMarker)
                    {
                        // An explicit null mapping marks the element null without consulting the
                        // default.
                        if (newNullMask == null)
                        {
                            newNullMask = new NullMask(counts);
                        }
                    
                            newNullMask.setNull(i, true);
                    }
                    else
                    {
                        dest[i] = ((Number)toObj).intValue();
                    }
                }
            }
        }
        else
        {
            boolean hasNullMapping = hasNullMapping();

            if (destNullMask == null)
            {
                for (int i = 0; i < count; i++)
                {
                    // Null source elements skip the lookup and take the null mapping if there is
                    // one, otherwise they are marked null.
                    if (sourceNullMask.getNull(i)) 
                    {
                        if (hasNullMapping)
                        {
                            dest [i] = ((Number)getNullMapping()).intValue();
                        }
                        else if (newNullMask == null)
                        {
                            newNullMask = new NullMask(counts);
                            newNullMask.setNull(i, true);
                        }
                        else
                        {
                            newNullMask.setNull(i, true);
                        }
                    }
                    else
                    {
                        Object toObj = lookupDouble(source[i]);

                        if (toObj == null)
                        {
                            if (defaultValue == null)
                            {
                                if (newNullMask == null)
                                {
                                    newNullMask = new NullMask(counts);
                                }
                            
                                    newNullMask.setNull(i, true);
                            }
                            else
                            {
                                dest[i] = defaultValue[0];
                            }
                        }
                        else
                        {
                            dest[i] = ((Number)toObj).intValue();
                        }
                    }
                }
            }
            else
            {
                for (int i = 0; i < count; i++)
                {
                    if (sourceNullMask.getNull(i)) 
                    {
                        if (hasNullMapping)
                        {
                            dest [i] = ((Number)getNullMapping()).intValue();
                        }
                        else if (newNullMask == null)
                        {
                            newNullMask = new NullMask(counts);
                            newNullMask.setNull(i, true);
                        }
                        else
                        {
                            newNullMask.setNull(i, true);
                        }
                    }
                    else
                    {
                        Object toObj = lookupDouble(source[i]);

                        if (toObj == null)
                        {
                            if (defaultValue == null)
                            {
                                if (newNullMask == null)
                                {
                                    newNullMask = new NullMask(counts);
                                }
                            
                                    newNullMask.setNull(i, true);
                            }
                            else
                            {
                                dest[i] = defaultValue[0];
                            }
                        }
                        else if (toObj == nullMarker)
                        {
                            if (newNullMask == null)
                            {
                                newNullMask = new NullMask(counts);
                            }
                    
                            newNullMask.setNull(i, true);
                        }
                        else
                        {
                            dest [i] = ((Number)toObj).intValue();
                        }
                    }
                }

            }
        }

        // Null when every element received a value.
        return newNullMask;
    }

    /**
     * Same rules as the float overload, but writes short values.
     */
    public NullMask mapValues(Dimensions counts, double[] source, NullMask sourceNullMask, short[] dest)
    {
        int count = counts.calculateProduct();

        NullMask newNullMask = null;
                    
        Object defaultObj = dataMap.getDefaultValue();
        short[] defaultValue;
        if (defaultObj == null)
        {
            defaultValue = null;
        }
        else
        {
            try
            {
                // Coerced through ArrayShort once; only element 0 is used as the default.
                Array objArray = new Array(defaultObj);
                ArrayShort sarray = new ArrayShort(objArray);
                defaultValue = sarray.getNativeArrayShort();
            }
            catch (Throwable t)
            {
                throw new Error("failed to coerce the default value");
            }
        }

        NullMask destNullMask = dataMap.getDestinationNullMask();

        if (sourceNullMask == null)
        {
            if (destNullMask == null)
            {
                for (int i = 0; i < count; i++)
                {
                    Object toObj = lookupDouble(source[i]);
                    
                    if (toObj == null)
                    {
                        if (defaultValue == null)
                        {
                            if (newNullMask == null)
                            {
                                newNullMask = new NullMask(counts);
                            }
                            
                                newNullMask.setNull(i, true);
                        }
                        else
                        {
                            dest[i] = defaultValue[0];
                        }
                    }
                    else
                    {
                        // shortValue keeps the low 16 bits of an integer entry: 70000 stores 4464
                        // (70000 - 65536).
                        dest[i] = ((Number)toObj).shortValue();
                    }
                }
            }
            else
            {
                for (int i = 0; i < count; i++)
                {
                    Object toObj = lookupDouble(source[i]);

                    if (toObj == null)
                    {
                        if (defaultValue == null)
                        {
                            if (newNullMask == null)
                            {
                                newNullMask = new NullMask(counts);
                            }
                            
                                newNullMask.setNull(i, true);
                        }
                        else
                        {
                            dest[i] = defaultValue[0];
                        }
                    }
                    else if (toObj == nullMarker)
                    {
                        // An explicit null mapping marks the element null without consulting the
                        // default.
                        if (newNullMask == null)
                        {
                            newNullMask = new NullMask(counts);
                        }
                    
                            newNullMask.setNull(i, true);
                    }
                    else
                    {
                        dest[i] = ((Number)toObj).shortValue();
                    }
                }
            }
        }
        else
        {
            boolean hasNullMapping = hasNullMapping();

            if (destNullMask == null)
            {
                for (int i = 0; i < count; i++)
                {
                    // Null source elements skip the lookup and take the null mapping if there is
                    // one, otherwise they are marked null.
                    if (sourceNullMask.getNull(i)) 
                    {
                        if (hasNullMapping)
                        {
                            // The null mapping is narrowed the same way as any entry, so a value
                            // outside the short range wraps.
                            dest [i] = ((Number)getNullMapping()).shortValue();
                        }
                        else if (newNullMask == null)
                        {
                            newNullMask = new NullMask(counts);
                            newNullMask.setNull(i, true);
                        }
                        else
                        {
                            newNullMask.setNull(i, true);
                        }
                    }
                    else
                    {
                        Object toObj = lookupDouble(source[i]);

                        if (toObj == null)
                        {
                            if (defaultValue == null)
                            {
                                if (newNullMask == null)
                                {
                                    newNullMask = new NullMask(counts);
                                }
                            
                                    newNullMask.setNull(i, true);
                            }
                            else
                            {
                                dest[i] = defaultValue[0];
                            }
                        }
                        else
                        {
                            dest[i] = ((Number)toObj).shortValue();
                        }
                    }
                }
            }
            else
            {
                for (int i = 0; i < count; i++)
                {
                    if (sourceNullMask.getNull(i)) 
                    {
                        if (hasNullMapping)
                        {
                            dest [i] = ((Number)getNullMapping()).shortValue();
                        }
                        else if (newNullMask == null)
                        {
                            newNullMask = new NullMask(counts);
                            newNullMask.setNull(i, true);
                        }
                        else
                        {
                            newNullMask.setNull(i, true);
                        }
                    }
                    else
                    {
                        Object toObj = lookupDouble(source[i]);

                        if (toObj == null)
                        {
                            if (defaultValue == null)
                            {
                                if (newNullMask == null)
                                {
                                    newNullMask = new NullMask(counts);
                                }
                            
                                    newNullMask.setNull(i, true);
                            }
                            else
                            {
                                dest[i] = defaultValue[0];
                            }
                        }
                        else if (toObj == nullMarker)
                        {
                            if (newNullMask == null)
                            {
                                newNullMask = new NullMask(counts);
                            }
                    
                            newNullMask.setNull(i, true);
                        }
                        else
                        {
                            dest [i] = ((Number)toObj).shortValue();
                        }
                    }
                }

            }
        }

        // Null when every element received a value.
        return newNullMask;
    }

    /**
     * Same rules as the float overload, but writes byte values.
     */
    public NullMask mapValues(Dimensions counts, double[] source, NullMask sourceNullMask, byte[] dest)
    {
        int count = counts.calculateProduct();

        NullMask newNullMask = null;
                    
        Object defaultObj = dataMap.getDefaultValue();
        byte[] defaultValue;
        if (defaultObj == null)
        {
            defaultValue = null;
        }
        else
        {
            try
            {
                // Coerced through ArrayByte once; only element 0 is used as the default.
                Array objArray = new Array(defaultObj);
                ArrayByte barray = new ArrayByte(objArray);
                defaultValue = barray.getNativeArrayByte();
            }
            catch (Throwable t)
            {
                throw new Error("failed to coerce the default value");
            }
        }

        NullMask destNullMask = dataMap.getDestinationNullMask();

        if (sourceNullMask == null)
        {
            if (destNullMask == null)
            {
                for (int i = 0; i < count; i++)
                {
                    Object toObj = lookupDouble(source[i]);
                    
                    if (toObj == null)
                    {
                        if (defaultValue == null)
                        {
                            if (newNullMask == null)
                            {
                                newNullMask = new NullMask(counts);
                            }
                            
                                newNullMask.setNull(i, true);
                        }
                        else
                        {
                            dest[i] = defaultValue[0];
                        }
                    }
                    else
                    {
                        // byteValue keeps the low 8 bits of an integer entry: 300 stores 44, and
                        // 200 stores -56.
                        dest[i] = ((Number)toObj).byteValue();
                    }
                }
            }
            else
            {
                for (int i = 0; i < count; i++)
                {
                    Object toObj = lookupDouble(source[i]);

                    if (toObj == null)
                    {
                        if (defaultValue == null)
                        {
                            if (newNullMask == null)
                            {
                                newNullMask = new NullMask(counts);
                            }
                            
                                newNullMask.setNull(i, true);
                        }
                        else
                        {
                            dest[i] = defaultValue[0];
                        }
                    }
                    else if (toObj == nullMarker)
                    {
                        // An explicit null mapping marks the element null without consulting the
                        // default.
                        if (newNullMask == null)
                        {
                            newNullMask = new NullMask(counts);
                        }
                    
                            newNullMask.setNull(i, true);
                    }
                    else
                    {
                        dest[i] = ((Number)toObj).byteValue();
                    }
                }
            }
        }
        else
        {
            boolean hasNullMapping = hasNullMapping();

            if (destNullMask == null)
            {
                for (int i = 0; i < count; i++)
                {
                    // Null source elements skip the lookup and take the null mapping if there is
                    // one, otherwise they are marked null.
                    if (sourceNullMask.getNull(i)) 
                    {
                        if (hasNullMapping)
                        {
                            // The null mapping is narrowed the same way as any entry, so 300
                            // stores 44 here too.
                            dest [i] = ((Number)getNullMapping()).byteValue();
                        }
                        else if (newNullMask == null)
                        {
                            newNullMask = new NullMask(counts);
                            newNullMask.setNull(i, true);
                        }
                        else
                        {
                            newNullMask.setNull(i, true);
                        }
                    }
                    else
                    {
                        Object toObj = lookupDouble(source[i]);

                        if (toObj == null)
                        {
                            if (defaultValue == null)
                            {
                                if (newNullMask == null)
                                {
                                    newNullMask = new NullMask(counts);
                                }
                            
                                    newNullMask.setNull(i, true);
                            }
                            else
                            {
                                dest[i] = defaultValue[0];
                            }
                        }
                        else
                        {
                            dest[i] = ((Number)toObj).byteValue();
                        }
                    }
                }
            }
            else
            {
                for (int i = 0; i < count; i++)
                {
                    if (sourceNullMask.getNull(i)) 
                    {
                        if (hasNullMapping)
                        {
                            dest [i] = ((Number)getNullMapping()).byteValue();
                        }
                        else if (newNullMask == null)
                        {
                            newNullMask = new NullMask(counts);
                            newNullMask.setNull(i, true);
                        }
                        else
                        {
                            newNullMask.setNull(i, true);
                        }
                    }
                    else
                    {
                        Object toObj = lookupDouble(source[i]);

                        if (toObj == null)
                        {
                            if (defaultValue == null)
                            {
                                if (newNullMask == null)
                                {
                                    newNullMask = new NullMask(counts);
                                }
                            
                                    newNullMask.setNull(i, true);
                            }
                            else
                            {
                                dest[i] = defaultValue[0];
                            }
                        }
                        else if (toObj == nullMarker)
                        {
                            if (newNullMask == null)
                            {
                                newNullMask = new NullMask(counts);
                            }
                    
                            newNullMask.setNull(i, true);
                        }
                        else
                        {
                            dest [i] = ((Number)toObj).byteValue();
                        }
                    }
                }

            }
        }

        // Null when every element received a value.
        return newNullMask;
    }

    /**
     * Same rules as the overloads with a double source, but takes a float source and writes double
     * values. Keys are matched with lookupFloat against the float source value.
     */
    public NullMask mapValues(Dimensions counts, float[] source, NullMask sourceNullMask, double[] dest)
    {
        int count = counts.calculateProduct();

        NullMask newNullMask = null;
                    
        Object defaultObj = dataMap.getDefaultValue();
        double[] defaultValue;
        if (defaultObj == null)
        {
            defaultValue = null;
        }
        else
        {
            try
            {
                // Coerced through ArrayDouble once; only element 0 is used as the default.
                Array objArray = new Array(defaultObj);
                ArrayDouble darray = new ArrayDouble(objArray);
                defaultValue = darray.getNativeArrayDouble();
            }
            catch (Throwable t)
            {
                throw new Error("failed to coerce the default value");
            }
        }

        NullMask destNullMask = dataMap.getDestinationNullMask();

        if (sourceNullMask == null)
        {
            if (destNullMask == null)
            {
                for (int i = 0; i < count; i++)
                {
                    // The lookup goes through lookupFloat rather than lookupDouble, because the
                    // source holds floats.
                    Object toObj = lookupFloat(source[i]);
                    
                    if (toObj == null)
                    {
                        if (defaultValue == null)
                        {
                            if (newNullMask == null)
                            {
                                newNullMask = new NullMask(counts);
                            }
                            
                                newNullMask.setNull(i, true);
                        }
                        else
                        {
                            dest[i] = defaultValue[0];
                        }
                    }
                    else
                    {
                        // Widening to double is exact for Float, Integer and Double entries.
                        dest[i] = ((Number)toObj).doubleValue();
                    }
                }
            }
            else
            {
                for (int i = 0; i < count; i++)
                {
                    Object toObj = lookupFloat(source[i]);

                    if (toObj == null)
                    {
                        if (defaultValue == null)
                        {
                            if (newNullMask == null)
                            {
                                newNullMask = new NullMask(counts);
                            }
                            
                                newNullMask.setNull(i, true);
                        }
                        else
                        {
                            dest[i] = defaultValue[0];
                        }
                    }
                    else if (toObj == nullMarker)
                    {
                        // An explicit null mapping marks the element null without consulting the
                        // default.
                        if (newNullMask == null)
                        {
                            newNullMask = new NullMask(counts);
                        }
                    
                            newNullMask.setNull(i, true);
                    }
                    else
                    {
                        dest[i] = ((Number)toObj).doubleValue();
                    }
                }
            }
        }
        else
        {
            boolean hasNullMapping = hasNullMapping();

            if (destNullMask == null)
            {
                for (int i = 0; i < count; i++)
                {
                    // Null source elements skip the lookup and take the null mapping if there is
                    // one, otherwise they are marked null.
                    if (sourceNullMask.getNull(i)) 
                    {
                        if (hasNullMapping)
                        {
                            dest [i] = ((Number)getNullMapping()).doubleValue();
                        }
                        else if (newNullMask == null)
                        {
                            // The first null element allocates the mask and marks itself.
                            newNullMask = new NullMask(counts);
                            newNullMask.setNull(i, true);
                        }
                        else
                        {
                            newNullMask.setNull(i, true);
                        }
                    }
                    else
                    {
                        Object toObj = lookupFloat(source[i]);

                        if (toObj == null)
                        {
                            if (defaultValue == null)
                            {
                                if (newNullMask == null)
                                {
                                    newNullMask = new NullMask(counts);
                                }
                            
                                    newNullMask.setNull(i, true);
                            }
                            else
                            {
                                dest[i] = defaultValue[0];
                            }
                        }
                        else
                        {
                            dest[i] = ((Number)toObj).doubleValue();
                        }
                    }
                }
            }
            else
            {
                for (int i = 0; i < count; i++)
                {
                    if (sourceNullMask.getNull(i)) 
                    {
                        if (hasNullMapping)
                        {
                            dest [i] = ((Number)getNullMapping()).doubleValue();
                        }
                        else if (newNullMask == null)
                        {
                            newNullMask = new NullMask(counts);
                            newNullMask.setNull(i, true);
                        }
                        else
                        {
                            newNullMask.setNull(i, true);
                        }
                    }
                    else
                    {
                        Object toObj = lookupFloat(source[i]);

                        if (toObj == null)
                        {
                            if (defaultValue == null)
                            {
                                if (newNullMask == null)
                                {
                                    newNullMask = new NullMask(counts);
                                }
                            
                                    newNullMask.setNull(i, true);
                            }
                            else
                            {
                                dest[i] = defaultValue[0];
                            }
                        }
                        else if (toObj == nullMarker)
                        {
                            if (newNullMask == null)
                            {
                                newNullMask = new NullMask(counts);
                            }
                    
                            newNullMask.setNull(i, true);
                        }
                        else
                        {
                            dest [i] = ((Number)toObj).doubleValue();
                        }
                    }
                }

            }
        }

        // Null when every element received a value.
        return newNullMask;
    }
}
