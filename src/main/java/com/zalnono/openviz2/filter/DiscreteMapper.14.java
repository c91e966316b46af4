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
 *
 * Maps discrete values to other values using a key.
 */
public class DiscreteMapper extends Hashtable
{
    /**
     * Marker stored as a mapped value when a key maps to null
     */
    private static Null nullMarker = new Null();

    /**
     * The data map containing information specific to this kind of data map
     */
    private DiscreteDataMap.DataMap dataMap;

    // cache the class
    static Class cachedClass;

    /**
     * Map values using this mapper to the given field of values
     * using this foreign field of keys.<P>
     *
     * @param sourceDimensions dimensions of source array
     * @param sourceValues source array
     * @param sourceNullMask source array NullMask (optional)
     * @param destinationValues destination array for values
     *
     * @return mask of the destination values left null, or null if there are none
     */
    public NullMask mapValues(Dimensions sourceDimensions, String[] sourceValues,
        NullMask sourceNullMask, float[] destinationValues)
    {
        // The element count is the product of the source dimensions, e.g. 4 x 3 gives 12. Both
        // arrays must hold at least 12 entries, and a source null mask must cover 12 indices. With
        // a zero extent no loop runs and null is returned.
        int numberOfValues = sourceDimensions.calculateProduct();
        // The result mask is created on the first null only, so a null return means every
        // destination entry was written. Entries set null in the returned mask are never written
        // and keep whatever the destination held before.
        NullMask nullMask = null;

        float [] mappedNullValue = null;

        // This is read once per call. A null default means keys missing from the table leave their
        // destination entries null instead of filled.
        Object obj = dataMap.getDefaultValue3();
        if (obj == null)
        {
            mappedNullValue = null;
        }
        else
        {
            try
            {
                // The default value is coerced to the destination's element type once per call,
                // and only element 0 is used. For example, if the coerced array is {7.0f}, every
                // key missing from the table writes 7.0f.
                mappedNullValue =
                    new ArrayFloat(new Array(obj)).getNativeArrayFloat();
            }
            catch (Throwable t)
            {
                // Any failure from the coercion, Errors included, is rethrown as a plain Error
                // without the cause. Callers that catch only Exception will not catch it.
                throw new Error("failed to coerce the default value");
            }
        }
        // Only whether this mask exists is used; its contents are never read here. It decides
        // whether a looked-up value can be nullMarker, and so whether the identity test is needed.
        NullMask dataMapNullMask = dataMap.getDestinationNullMask();

        if (sourceNullMask == null)
        {
            if (dataMapNullMask == null)
            {
                // no nulls in data map
                for (int i = 0; i < numberOfValues; i++)
                {
                    // Hashtable.get throws NullPointerException for a null key. When no source
                    // null mask is given, every one of the first numberOfValues source entries
                    // must therefore be non-null.
                    Object value = get(sourceValues[i]);

                    if (value == null)
                    {
                        // With no default, a missing key is reported through the returned mask
                        // rather than by writing any value.
                        if (mappedNullValue == null)
                        {
                            if (nullMask == null)
                            {
                                // The mask takes the shape of the source dimensions, so its
                                // indices line up one to one with destinationValues.
                                nullMask = new NullMask(sourceDimensions);
                            }

                            nullMask.setNull(i, true);
                        }
                        else
                        {
                            // The coerced default must hold at least one element, since element 0
                            // is read. It is read only when a key misses the table.
                            destinationValues[i] = mappedNullValue[0];
                        }
                    }
                    else
                    {
                        // This branch has no nullMarker test. It relies on no key holding
                        // nullMarker whenever the data map has no destination null mask, because
                        // every value found must cast to Number.
                        destinationValues[i] = ((Number)value).floatValue();
                    }
                }
            }
            else
            {
                // dataMapNullMask != null
                for (int i = 0; i < numberOfValues; i++)
                {
                    Object value = get(sourceValues[i]);

                    if (value == null)
                    {
                        if (mappedNullValue == null)
                        {
                            if (nullMask == null)
                            {
                                nullMask = new NullMask(sourceDimensions);
                            }

                            nullMask.setNull(i, true);
                        }
                        else
                        {
                            destinationValues[i] = mappedNullValue[0];
                        }
                    }
                    else if (value == nullMarker)
                    {
                        // A key mapped to null is stored as the shared nullMarker and matched by
                        // identity. It always makes the destination entry null, even when a
                        // default value exists; only a missing key falls back to the default.
                        if (nullMask == null)
                        {
                            nullMask = new NullMask(sourceDimensions);
                        }

                        nullMask.setNull(i, true);
                    }
                    else
                    {
                        // Float conversion can lose precision for wide integers. For example, a
                        // stored Long 16777217 becomes 16777216.0f.
                        destinationValues[i] = ((Number)value).floatValue();
                    }
                }
            }
        }
        else
        {
            // sourceNullMask != null
            boolean hasMappedNullValue = hasNullMapping();

            // hasNullMapping is asked once before the loops, and its answer holds for every null
            // source entry in this call. Null source entries bypass the table lookup and the
            // default value completely.
            if (dataMapNullMask == null)
            {
                // no nulls in data map
                for (int i = 0; i < numberOfValues; i++)
                {
                    // A source null wins over any table entry. The entry's key is not consulted,
                    // and the outcome depends only on the null mapping.
                    if (sourceNullMask.getNull(i) == true)
                    {
                        if (hasMappedNullValue)
                        {
                            // The null mapping is fetched again for each null source entry and
                            // must be a Number. It is narrowed the same way as any mapped value.
                            destinationValues[i] =
                                ((Number)getNullMapping()).floatValue();
                        }
                        else
                        {
                            if (nullMask == null)
                            {
                                nullMask = new NullMask(sourceDimensions);
                            }

                            nullMask.setNull(i, true);
                        }
                    }
                    else
                    {
                        // Entries flagged in the source null mask never reach this lookup, so they
                        // may hold null keys. Only unflagged entries are looked up in the table.
                        Object value = get(sourceValues[i]);

                        if (value == null)
                        {
                            if (mappedNullValue == null)
                            {
                                if (nullMask == null)
                                {
                                    nullMask = new NullMask(sourceDimensions);
                                }

                                nullMask.setNull(i, true);
                            }
                            else
                            {
                                destinationValues[i] = mappedNullValue[0];
                            }
                        }
                        else
                        {
                            // Same narrowing to float as in the unmasked loops, applied only to
                            // entries the source mask leaves non-null.
                            destinationValues[i] = ((Number)value).floatValue();
                        }
                    }
                }
            }
            else
            {
                // dataMapNullMask != null
                for (int i = 0; i < numberOfValues; i++)
                {
                    if (sourceNullMask.getNull(i) == true)
                    {
                        if (hasMappedNullValue)
                        {
                            destinationValues[i] =
                                ((Number)getNullMapping()).floatValue();
                        }
                        else
                        {
                            if (nullMask == null)
                            {
                                nullMask = new NullMask(sourceDimensions);
                            }

                            nullMask.setNull(i, true);
                        }
                    }
                    else
                    {
                        Object value = get(sourceValues[i]);

                        if (value == null)
                        {
                            if (mappedNullValue == null)
                            {
                                if (nullMask == null)
                                {
                                    nullMask = new NullMask(sourceDimensions);
                                }

                                nullMask.setNull(i, true);
                            }
                            else
                            {
                                destinationValues[i] = mappedNullValue[0];
                            }
                        }
                        else if (value == nullMarker)
                        {
                            if (nullMask == null)
                            {
                                nullMask = new NullMask(sourceDimensions);
                            }

                            nullMask.setNull(i, true);
                        }
                        else
                        {
                            destinationValues[i] = ((Number)value).floatValue();
                        }
                    }
                }
            }
        }

        // Null means no destination entry was left null. Otherwise the mask flags exactly the
        // entries this call did not write.
        return (nullMask);
    }

    /**
     * Map values using this mapper to the given field of values
     * using this foreign field of keys.<P>
     *
     * @param sourceDimensions dimensions of source array
     * @param sourceValues source array
     * @param sourceNullMask source array NullMask (optional)
     * @param destinationValues destination array for values
     *
     * @return mask of the destination values left null, or null if there are none
     */
    public NullMask mapValues(Dimensions sourceDimensions, String[] sourceValues,
        NullMask sourceNullMask, long[] destinationValues)
    {
        // As for float, the element count is the product of the source dimensions. Both arrays and
        // any source mask must cover that many entries.
        int numberOfValues = sourceDimensions.calculateProduct();
        NullMask nullMask = null;

        long [] mappedNullValue = null;

        Object obj = dataMap.getDefaultValue3();
        if (obj == null)
        {
            mappedNullValue = null;
        }
        else
        {
            try
            {
                // The default is coerced to long, and only element 0 is used when a key is
                // missing.
                mappedNullValue =
                    new ArrayLong(new Array(obj)).getNativeArrayLong();
            }
            catch (Throwable t)
            {
                throw new Error("failed to coerce the default value");
            }
        }
        NullMask dataMapNullMask = dataMap.getDestinationNullMask();

        if (sourceNullMask == null)
        {
            if (dataMapNullMask == null)
            {
                // no nulls in data map
                for (int i = 0; i < numberOfValues; i++)
                {
                    // With no source mask, a null key here throws NullPointerException from
                    // Hashtable.get.
                    Object value = get(sourceValues[i]);

                    if (value == null)
                    {
                        if (mappedNullValue == null)
                        {
                            if (nullMask == null)
                            {
                                nullMask = new NullMask(sourceDimensions);
                            }

                            nullMask.setNull(i, true);
                        }
                        else
                        {
                            destinationValues[i] = mappedNullValue[0];
                        }
                    }
                    else
                    {
                        // longValue truncates fractional stored values toward zero. For example, a
                        // Double -2.7 becomes -2.
                        destinationValues[i] = ((Number)value).longValue();
                    }
                }
            }
            else
            {
                // dataMapNullMask != null
                for (int i = 0; i < numberOfValues; i++)
                {
                    Object value = get(sourceValues[i]);

                    if (value == null)
                    {
                        if (mappedNullValue == null)
                        {
                            if (nullMask == null)
                            {
                                nullMask = new NullMask(sourceDimensions);
                            }

                            nullMask.setNull(i, true);
                        }
                        else
                        {
                            destinationValues[i] = mappedNullValue[0];
                        }
                    }
                    else if (value == nullMarker)
                    {
                        // An identity match against nullMarker nulls the entry even when a default
                        // exists.
                        if (nullMask == null)
                        {
                            nullMask = new NullMask(sourceDimensions);
                        }

                        nullMask.setNull(i, true);
                    }
                    else
                    {
                        destinationValues[i] = ((Number)value).longValue();
                    }
                }
            }
        }
        else
        {
            // sourceNullMask != null
            boolean hasMappedNullValue = hasNullMapping();

            if (dataMapNullMask == null)
            {
                // no nulls in data map
                for (int i = 0; i < numberOfValues; i++)
                {
                    if (sourceNullMask.getNull(i) == true)
                    {
                        if (hasMappedNullValue)
                        {
                            // The null mapping is narrowed to long, so a fractional mapping such
                            // as 3.9 becomes 3.
                            destinationValues[i] =
                                ((Number)getNullMapping()).longValue();
                        }
                        else
                        {
                            if (nullMask == null)
                            {
                                nullMask = new NullMask(sourceDimensions);
                            }

                            nullMask.setNull(i, true);
                        }
                    }
                    else
                    {
                        // Only entries not flagged null in the source mask are looked up, so
                        // flagged entries may hold null keys.
                        Object value = get(sourceValues[i]);

                        if (value == null)
                        {
                            if (mappedNullValue == null)
                            {
                                if (nullMask == null)
                                {
                                    nullMask = new NullMask(sourceDimensions);
                                }

                                nullMask.setNull(i, true);
                            }
                            else
                            {
                                destinationValues[i] = mappedNullValue[0];
                            }
                        }
                        else
                        {
                            destinationValues[i] = ((Number)value).longValue();
                        }
                    }
                }
            }
            else
            {
                // dataMapNullMask != null
                for (int i = 0; i < numberOfValues; i++)
                {
                    if (sourceNullMask.getNull(i) == true)
                    {
                        if (hasMappedNullValue)
                        {
                            destinationValues[i] =
                                ((Number)getNullMapping()).longValue();
                        }
                        else
                        {
                            if (nullMask == null)
                            {
                                nullMask = new NullMask(sourceDimensions);
                            }

                            nullMask.setNull(i, true);
                        }
                    }
                    else
                    {
                        Object value = get(sourceValues[i]);

                        if (value == null)
                        {
                            if (mappedNullValue == null)
                            {
                                if (nullMask == null)
                                {
                                    nullMask = new NullMask(sourceDimensions);
                                }

                                nullMask.setNull(i, true);
                            }
                            else
                            {
                                destinationValues[i] = mappedNullValue[0];
                            }
                        }
                        else if (value == nullMarker)
                        {
                            if (nullMask == null)
                            {
                                nullMask = new NullMask(sourceDimensions);
                            }

                            nullMask.setNull(i, true);
                        }
                        else
                        {
                            destinationValues[i] = ((Number)value).longValue();
                        }
                    }
                }
            }
        }

        return (nullMask);
    }

    /**
     * Map values using this mapper to the given field of values
     * using this foreign field of keys.<P>
     *
     * @param sourceDimensions dimensions of source array
     * @param sourceValues source array
     * @param sourceNullMask source array NullMask (optional)
     * @param destinationValues destination array for values
     *
     * @return mask of the destination values left null, or null if there are none
     */
    public NullMask mapValues(Dimensions sourceDimensions, String[] sourceValues,
        NullMask sourceNullMask, int[] destinationValues)
    {
        // The element count is the product of the source dimensions. The source array, the
        // destination array and any source mask must each cover that many entries.
        int numberOfValues = sourceDimensions.calculateProduct();
        NullMask nullMask = null;

        int [] mappedNullValue = null;

        Object obj = dataMap.getDefaultValue3();
        if (obj == null)
        {
            mappedNullValue = null;
        }
        else
        {
            try
            {
                // The default is coerced to int. Element 0 fills every entry whose key is absent
                // from the table.
                mappedNullValue =
                    new ArrayInt(new Array(obj)).getNativeArrayInt();
            }
            catch (Throwable t)
            {
                throw new Error("failed to coerce the default value");
            }
        }
        NullMask dataMapNullMask = dataMap.getDestinationNullMask();

        if (sourceNullMask == null)
        {
            if (dataMapNullMask == null)
            {
                // no nulls in data map
                for (int i = 0; i < numberOfValues; i++)
                {
                    // A null key throws NullPointerException here, because no source mask exempts
                    // any entry from the lookup.
                    Object value = get(sourceValues[i]);

                    if (value == null)
                    {
                        if (mappedNullValue == null)
                        {
                            if (nullMask == null)
                            {
                                nullMask = new NullMask(sourceDimensions);
                            }

                            nullMask.setNull(i, true);
                        }
                        else
                        {
                            destinationValues[i] = mappedNullValue[0];
                        }
                    }
                    else
                    {
                        // intValue keeps only the low 32 bits of a wider value. For example, a
                        // Long 4294967297 becomes 1, and a Double 2.9 becomes 2.
                        destinationValues[i] = ((Number)value).intValue();
                    }
                }
            }
            else
            {
                // dataMapNullMask != null
                for (int i = 0; i < numberOfValues; i++)
                {
                    Object value = get(sourceValues[i]);

                    if (value == null)
                    {
                        if (mappedNullValue == null)
                        {
                            if (nullMask == null)
                            {
                                nullMask = new NullMask(sourceDimensions);
                            }

                            nullMask.setNull(i, true);
                        }
                        else
                        {
                            destinationValues[i] = mappedNullValue[0];
                        }
                    }
                    else if (value == nullMarker)
                    {
                        // Only an explicit mapping to null reaches here; a missing key was handled
                        // above by the default.
                        if (nullMask == null)
                        {
                            nullMask = new NullMask(sourceDimensions);
                        }

                        nullMask.setNull(i, true);
                    }
                    else
                    {
                        destinationValues[i] = ((Number)value).intValue();
                    }
                }
            }
        }
        else
        {
            // sourceNullMask != null
            boolean hasMappedNullValue = hasNullMapping();

            if (dataMapNullMask == null)
            {
                // no nulls in data map
                for (int i = 0; i < numberOfValues; i++)
                {
                    if (sourceNullMask.getNull(i) == true)
                    {
                        if (hasMappedNullValue)
                        {
                            // The null mapping goes through the same int narrowing, so it must be
                            // a Number within int range to keep its value.
                            destinationValues[i] =
                                ((Number)getNullMapping()).intValue();
                        }
                        else
                        {
                            if (nullMask == null)
                            {
                                nullMask = new NullMask(sourceDimensions);
                            }

                            nullMask.setNull(i, true);
                        }
                    }
                    else
                    {
                        // Lookup happens only for entries the source mask leaves non-null.
                        Object value = get(sourceValues[i]);

                        if (value == null)
                        {
                            if (mappedNullValue == null)
                            {
                                if (nullMask == null)
                                {
                                    nullMask = new NullMask(sourceDimensions);
                                }

                                nullMask.setNull(i, true);
                            }
                            else
                            {
                                destinationValues[i] = mappedNullValue[0];
                            }
                        }
                        else
                        {
                            destinationValues[i] = ((Number)value).intValue();
                        }
                    }
                }
            }
            else
            {
                // dataMapNullMask != null
                for (int i = 0; i < numberOfValues; i++)
                {
                    if (sourceNullMask.getNull(i) == true)
                    {
                        if (hasMappedNullValue)
                        {
                            destinationValues[i] =
                                ((Number)getNullMapping()).intValue();
                        }
                        else
                        {
                            if (nullMask == null)
                            {
                                nullMask = new NullMask(sourceDimensions);
                            }

                            nullMask.setNull(i, true);
                        }
                    }
                    else
                    {
                        Object value = get(sourceValues[i]);

                        if (value == null)
                        {
                            if (mappedNullValue == null)
                            {
                                if (nullMask == null)
                                {
                                    nullMask = new NullMask(sourceDimensions);
                                }

                                nullMask.setNull(i, true);
                            }
                            else
                            {
                                destinationValues[i] = mappedNullValue[0];
                            }
                        }
                        else if (value == nullMarker)
                        {
                            if (nullMask == null)
                            {
                                nullMask = new NullMask(sourceDimensions);
                            }

                            nullMask.setNull(i, true);
                        }
                        else
                        {
                            destinationValues[i] = ((Number)value).intValue();
                        }
                    }
                }
            }
        }

        return (nullMask);
    }

    /**
     * Map values using this mapper to the given field of values
     * using this foreign field of keys.<P>
     *
     * @param sourceDimensions dimensions of source array
     * @param sourceValues source array
     * @param sourceNullMask source array NullMask (optional)
     * @param destinationValues destination array for values
     *
     * @return mask of the destination values left null, or null if there are none
     */
    public NullMask mapValues(Dimensions sourceDimensions, String[] sourceValues,
        NullMask sourceNullMask, short[] destinationValues)
    {
        // The element count is the product of the source dimensions. Every array and mask used
        // below must cover that many entries.
        int numberOfValues = sourceDimensions.calculateProduct();
        NullMask nullMask = null;

        short [] mappedNullValue = null;

        Object obj = dataMap.getDefaultValue3();
        if (obj == null)
        {
            mappedNullValue = null;
        }
        else
        {
            try
            {
                // The default is coerced to short, and only element 0 is used.
                mappedNullValue =
                    new ArrayShort(new Array(obj)).getNativeArrayShort();
            }
            catch (Throwable t)
            {
                throw new Error("failed to coerce the default value");
            }
        }
        NullMask dataMapNullMask = dataMap.getDestinationNullMask();

        if (sourceNullMask == null)
        {
            if (dataMapNullMask == null)
            {
                // no nulls in data map
                for (int i = 0; i < numberOfValues; i++)
                {
                    Object value = get(sourceValues[i]);

                    if (value == null)
                    {
                        if (mappedNullValue == null)
                        {
                            if (nullMask == null)
                            {
                                nullMask = new NullMask(sourceDimensions);
                            }

                            nullMask.setNull(i, true);
                        }
                        else
                        {
                            destinationValues[i] = mappedNullValue[0];
                        }
                    }
                    else
                    {
                        // shortValue keeps the low 16 bits. For example, 70000 becomes 4464 (70000
                        // - 65536), and 40000 becomes -25536.
                        destinationValues[i] = ((Number)value).shortValue();
                    }
                }
            }
            else
            {
                // dataMapNullMask != null
                for (int i = 0; i < numberOfValues; i++)
                {
                    Object value = get(sourceValues[i]);

                    if (value == null)
                    {
                        if (mappedNullValue == null)
                        {
                            if (nullMask == null)
                            {
                                nullMask = new NullMask(sourceDimensions);
                            }

                            nullMask.setNull(i, true);
                        }
                        else
                        {
                            destinationValues[i] = mappedNullValue[0];
                        }
                    }
                    else if (value == nullMarker)
                    {
                        // An explicit null mapping wins over the default value.
                        if (nullMask == null)
                        {
                            nullMask = new NullMask(sourceDimensions);
                        }

                        nullMask.setNull(i, true);
                    }
                    else
                    {
                        destinationValues[i] = ((Number)value).shortValue();
                    }
                }
            }
        }
        else
        {
            // sourceNullMask != null
            boolean hasMappedNullValue = hasNullMapping();

            if (dataMapNullMask == null)
            {
                // no nulls in data map
                for (int i = 0; i < numberOfValues; i++)
                {
                    if (sourceNullMask.getNull(i) == true)
                    {
                        if (hasMappedNullValue)
                        {
                            // The null mapping is narrowed to short as well. For example, a
                            // mapping of 70000 writes 4464.
                            destinationValues[i] =
                                ((Number)getNullMapping()).shortValue();
                        }
                        else
                        {
                            if (nullMask == null)
                            {
                                nullMask = new NullMask(sourceDimensions);
                            }

                            nullMask.setNull(i, true);
                        }
                    }
                    else
                    {
                        Object value = get(sourceValues[i]);

                        if (value == null)
                        {
                            if (mappedNullValue == null)
                            {
                                if (nullMask == null)
                                {
                                    nullMask = new NullMask(sourceDimensions);
                                }

                                nullMask.setNull(i, true);
                            }
                            else
                            {
                                destinationValues[i] = mappedNullValue[0];
                            }
                        }
                        else
                        {
                            // Same 16-bit narrowing, applied to looked-up values of non-null
                            // source entries.
                            destinationValues[i] = ((Number)value).shortValue();
                        }
                    }
                }
            }
            else
            {
                // dataMapNullMask != null
                for (int i = 0; i < numberOfValues; i++)
                {
                    if (sourceNullMask.getNull(i) == true)
                    {
                        if (hasMappedNullValue)
                        {
                            destinationValues[i] =
                                ((Number)getNullMapping()).shortValue();
                        }
                        else
                        {
                            if (nullMask == null)
                            {
                                nullMask = new NullMask(sourceDimensions);
                            }

                            nullMask.setNull(i, true);
                        }
                    }
                    else
                    {
                        Object value = get(sourceValues[i]);

                        if (value == null)
                        {
                            if (mappedNullValue == null)
                            {
                                if (nullMask == null)
                                {
                                    nullMask = new NullMask(sourceDimensions);
                                }

                                nullMask.setNull(i, true);
                            }
                            else
                            {
                                destinationValues[i] = mappedNullValue[0];
                            }
                        }
                        else if (value == nullMarker)
                        {
                            if (nullMask == null)
                            {
                                nullMask = new NullMask(sourceDimensions);
                            }

                            nullMask.setNull(i, true);
                        }
                        else
                        {
                            destinationValues[i] = ((Number)value).shortValue();
                        }
                    }
                }
            }
        }

        return (nullMask);
    }

    /**
     * Map values using this mapper to the given field of values
     * using this foreign field of keys.<P>
     *
     * @param sourceDimensions dimensions of source array
     * @param sourceValues source array
     * @param sourceNullMask source array NullMask (optional)
     * @param destinationValues destination array for values
     *
     * @return mask of the destination values left null, or null if there are none
     */
    public NullMask mapValues(Dimensions sourceDimensions, String[] sourceValues,
        NullMask sourceNullMask, byte[] destinationValues)
    {
        // The element count is the product of the source dimensions. Every array and mask used
        // below must cover that many entries.
        int numberOfValues = sourceDimensions.calculateProduct();
        NullMask nullMask = null;

        byte [] mappedNullValue = null;

        Object obj = dataMap.getDefaultValue3();
        if (obj == null)
        {
            mappedNullValue = null;
        }
        else
        {
            try
            {
                // The default is coerced to byte, and only element 0 is used.
                mappedNullValue =
                    new ArrayByte(new Array(obj)).getNativeArrayByte();
            }
            catch (Throwable t)
            {
                throw new Error("failed to coerce the default value");
            }
        }
        NullMask dataMapNullMask = dataMap.getDestinationNullMask();

        if (sourceNullMask == null)
        {
            if (dataMapNullMask == null)
            {
                // no nulls in data map
                for (int i = 0; i < numberOfValues; i++)
                {
                    // A null key throws NullPointerException here, since every entry is looked up
                    // when no source mask is given.
                    Object value = get(sourceValues[i]);

                    if (value == null)
                    {
                        if (mappedNullValue == null)
                        {
                            if (nullMask == null)
                            {
                                nullMask = new NullMask(sourceDimensions);
                            }

                            nullMask.setNull(i, true);
                        }
                        else
                        {
                            destinationValues[i] = mappedNullValue[0];
                        }
                    }
                    else
                    {
                        // byteValue keeps the low 8 bits. For example, 300 becomes 44 and 200
                        // becomes -56, so mapped values outside -128..127 wrap.
                        destinationValues[i] = ((Number)value).byteValue();
                    }
                }
            }
            else
            {
                // dataMapNullMask != null
                for (int i = 0; i < numberOfValues; i++)
                {
                    Object value = get(sourceValues[i]);

                    if (value == null)
                    {
                        if (mappedNullValue == null)
                        {
                            if (nullMask == null)
                            {
                                nullMask = new NullMask(sourceDimensions);
                            }

                            nullMask.setNull(i, true);
                        }
                        else
                        {
                            destinationValues[i] = mappedNullValue[0];
                        }
                    }
                    else if (value == nullMarker)
                    {
                        // A key explicitly mapped to null yields a null entry even when a default
                        // exists.
                        if (nullMask == null)
                        {
                            nullMask = new NullMask(sourceDimensions);
                        }

                        nullMask.setNull(i, true);
                    }
                    else
                    {
                        destinationValues[i] = ((Number)value).byteValue();
                    }
                }
            }
        }
        else
        {
            // sourceNullMask != null
            boolean hasMappedNullValue = hasNullMapping();

            if (dataMapNullMask == null)
            {
                // no nulls in data map
                for (int i = 0; i < numberOfValues; i++)
                {
                    if (sourceNullMask.getNull(i) == true)
                    {
                        if (hasMappedNullValue)
                        {
                            // The null mapping wraps the same way. For example, a mapping of 255
                            // writes -1.
                            destinationValues[i] =
                                ((Number)getNullMapping()).byteValue();
                        }
                        else
                        {
                            if (nullMask == null)
                            {
                                nullMask = new NullMask(sourceDimensions);
                            }

                            nullMask.setNull(i, true);
                        }
                    }
                    else
                    {
                        Object value = get(sourceValues[i]);

                        if (value == null)
                        {
                            if (mappedNullValue == null)
                            {
                                if (nullMask == null)
                                {
                                    nullMask = new NullMask(sourceDimensions);
                                }

                                nullMask.setNull(i, true);
                            }
                            else
                            {
                                destinationValues[i] = mappedNullValue[0];
                            }
                        }
                        else
                        {
                            // Only entries left non-null by the source mask are looked up and
                            // narrowed to byte.
                            destinationValues[i] = ((Number)value).byteValue();
                        }
                    }
                }
            }
            else
            {
                // dataMapNullMask != null
                for (int i = 0; i < numberOfValues; i++)
                {
                    if (sourceNullMask.getNull(i) == true)
                    {
                        if (hasMappedNullValue)
                        {
                            destinationValues[i] =
                                ((Number)getNullMapping()).byteValue();
                        }
                        else
                        {
                            if (nullMask == null)
                            {
                                nullMask = new NullMask(sourceDimensions);
                            }

                            nullMask.setNull(i, true);
                        }
                    }
                    else
                    {
                        Object value = get(sourceValues[i]);

                        if (value == null)
                        {
                            if (mappedNullValue == null)
                            {
                                if (nullMask == null)
                                {
                                    nullMask = new NullMask(sourceDimensions);
                                }

                                nullMask.setNull(i, true);
                            }
                            else
                            {
                                destinationValues[i] = mappedNullValue[0];
                            }
                        }
                        else if (value == nullMarker)
                        {
                            if (nullMask == null)
                            {
                                nullMask = new NullMask(sourceDimensions);
                            }

                            nullMask.setNull(i, true);
                        }
                        else
                        {
                            destinationValues[i] = ((Number)value).byteValue();
                        }
                    }
                }
            }
        }

        return (nullMask);
    }

    /**
     * Map values using this mapper to the given field of values
     * using this foreign field of keys.<P>
     *
     * @param sourceDimensions dimensions of source array
     * @param sourceValues source array
     * @param sourceNullMask source array NullMask (optional)
     * @param destinationValues destination array for values
     *
     * @return mask of the destination values left null, or null if there are none
     */
    public NullMask mapValues(Dimensions sourceDimensions, Object[] sourceValues,
        NullMask sourceNullMask, double[] destinationValues)
    {
        // This overload takes Object keys rather than Strings. The element count is still the
        // product of the source dimensions.
        int numberOfValues = sourceDimensions.calculateProduct();
        NullMask nullMask = null;

        double [] mappedNullValue = null;

        Object obj = dataMap.getDefaultValue3();
        if (obj == null)
        {
            mappedNullValue = null;
        }
        else
        {
            try
            {
                // The default is coerced to double, and only element 0 is used when a key misses.
                mappedNullValue =
                    new ArrayDouble(new Array(obj)).getNativeArrayDouble();
            }
            catch (Throwable t)
            {
                throw new Error("failed to coerce the default value");
            }
        }
        NullMask dataMapNullMask = dataMap.getDestinationNullMask();

        if (sourceNullMask == null)
        {
            if (dataMapNullMask == null)
            {
                // no nulls in data map
                for (int i = 0; i < numberOfValues; i++)
                {
                    // Keys match by equals and hashCode, so an Integer 1 and a Long 1 are
                    // different keys and the second would miss. A null key throws
                    // NullPointerException.
                    Object value = get(sourceValues[i]);

                    if (value == null)
                    {
                        if (mappedNullValue == null)
                        {
                            if (nullMask == null)
                            {
                                nullMask = new NullMask(sourceDimensions);
                            }

                            nullMask.setNull(i, true);
                        }
                        else
                        {
                            destinationValues[i] = mappedNullValue[0];
                        }
                    }
                    else
                    {
                        // doubleValue is exact for stored float, int and short values. A Long
                        // above 2^53 can round, e.g. 9007199254740993 becomes 9007199254740992.0.
                        destinationValues[i] = ((Number)value).doubleValue();
                    }
                }
            }
            else
            {
                // dataMapNullMask != null
                for (int i = 0; i < numberOfValues; i++)
                {
                    Object value = get(sourceValues[i]);

                    if (value == null)
                    {
                        if (mappedNullValue == null)
                        {
                            if (nullMask == null)
                            {
                                nullMask = new NullMask(sourceDimensions);
                            }

                            nullMask.setNull(i, true);
                        }
                        else
                        {
                            destinationValues[i] = mappedNullValue[0];
                        }
                    }
                    else if (value == nullMarker)
                    {
                        // An identity match against the shared nullMarker marks the entry null
                        // regardless of the default.
                        if (nullMask == null)
                        {
                            nullMask = new NullMask(sourceDimensions);
                        }

                        nullMask.setNull(i, true);
                    }
                    else
                    {
                        destinationValues[i] = ((Number)value).doubleValue();
                    }
                }
            }
        }
        else
        {
            // sourceNullMask != null
            boolean hasMappedNullValue = hasNullMapping();

            if (dataMapNullMask == null)
            {
                // no nulls in data map
                for (int i = 0; i < numberOfValues; i++)
                {
                    if (sourceNullMask.getNull(i) == true)
                    {
                        if (hasMappedNullValue)
                        {
                            // The null mapping must be a Number. It is written as a double for
                            // each null source entry.
                            destinationValues[i] =
                                ((Number)getNullMapping()).doubleValue();
                        }
                        else
                        {
                            if (nullMask == null)
                            {
                                nullMask = new NullMask(sourceDimensions);
                            }

                            nullMask.setNull(i, true);
                        }
                    }
                    else
                    {
                        // Null source entries skip this lookup, so their Object keys may be null.
                        Object value = get(sourceValues[i]);

                        if (value == null)
                        {
                            if (mappedNullValue == null)
                            {
                                if (nullMask == null)
                                {
                                    nullMask = new NullMask(sourceDimensions);
                                }

                                nullMask.setNull(i, true);
                            }
                            else
                            {
                                destinationValues[i] = mappedNullValue[0];
                            }
                        }
                        else
                        {
                            destinationValues[i] = ((Number)value).doubleValue();
                        }
                    }
                }
            }
            else
            {
                // dataMapNullMask != null
                for (int i = 0; i < numberOfValues; i++)
                {
                    if (sourceNullMask.getNull(i) == true)
                    {
                        if (hasMappedNullValue)
                        {
                            destinationValues[i] =
                                ((Number)getNullMapping()).doubleValue();
                        }
                        else
                        {
                            if (nullMask == null)
                            {
                                nullMask = new NullMask(sourceDimensions);
                            }

                            nullMask.setNull(i, true);
                        }
                    }
                    else
                    {
                        Object value = get(sourceValues[i]);

                        if (value == null)
                        {
                            if (mappedNullValue == null)
                            {
                                if (nullMask == null)
                                {
                                    nullMask = new NullMask(sourceDimensions);
                                }

                                nullMask.setNull(i, true);
                            }
                            else
                            {
                                destinationValues[i] = mappedNullValue[0];
                            }
                        }
                        else if (value == nullMarker)
                        {
                            if (nullMask == null)
                            {
                                nullMask = new NullMask(sourceDimensions);
                            }

                            nullMask.setNull(i, true);
                        }
                        else
                        {
                            destinationValues[i] = ((Number)value).doubleValue();
                        }
                    }
                }
            }
        }

        return (nullMask);
    }
}
