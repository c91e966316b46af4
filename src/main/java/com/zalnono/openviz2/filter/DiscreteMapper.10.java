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
import com.zalnono.openviz2.fw.PointFloat2;
import com.zalnono.openviz2.fw.PointFloat3;
import java.util.Hashtable;

/**
 * Keys are lookup points and values are mapped numbers or nullMarker. Every mapValues overload
 * reads this table through get, so a point matches only when it equals a stored key under
 * Hashtable's equals and hashCode rules.
 */
public class DiscreteMapper extends Hashtable

{

    /**
     * Shared by all instances and compared with ==, so only this exact object marks a mapping to
     * null. Another Null instance stored as a value would not be recognised and would reach the
     * Number cast.
     */
    static private Null nullMarker = new Null();

    /**
     * Supplies the default value and the destination null mask. Every mapValues call reads both
     * afresh.
     */
    private DiscreteDataMap.DataMap dataMap;


    // looks up each point; unmapped points take the default value or become null

    public NullMask mapValues(Dimensions dims, PointFloat2[] from,

                              NullMask sourceNMask,

                              float[] to)

    {

        // Every loop runs i from 0 to count-1, so from, to and sourceNMask (when given) must each
        // cover at least count entries.
        int count = dims.calculateProduct();

        

        // Created only when the first point turns null, so the method returns null when every
        // point received a value. Callers must treat a null return as meaning no entry was nulled.
        NullMask destNMask = null;

        

        // Read on each call, not cached, so a change to the data map's default takes effect on the
        // next call.
        Object defaultO = dataMap.getDefaultValue3();

        float[] defaultV = null;

        

        if (defaultO != null)

        {

            try {

                // Only element 0 of the coerced array is ever used as the default. If the coercion
                // yields no elements, defaultV[0] throws on the first unmapped point.
                ArrayFloat toArray = new ArrayFloat(new Array(defaultO));

                defaultV = toArray.getNativeArrayFloat();

            } catch (Throwable e) {

                // Any failure here, unchecked exceptions and errors included, is replaced by this
                // Error with no cause attached, so the original exception never reaches callers.
                throw new Error("failed to coerce the default value");

            }

        }



        // This mask is never read element by element. Its presence only selects the loops that
        // turn a stored nullMarker into a null entry.
        NullMask destMiniCubeMask = dataMap.getDestinationNullMask();

        if (sourceNMask == null)

        {

            if (destMiniCubeMask == null)

            {

                // This loop has no nullMarker test, so every value it finds in the table must be a
                // Number or the cast throws ClassCastException.
                for (int i = 0; i < count; i++)

                {

                    // Hashtable.get throws NullPointerException for a null key, so without a
                    // source mask every from[i] below count must be non-null.
                    Object mapped = get(from[i]);

                    if (mapped == null)

                    {

                        if (defaultV == null)

                        {

                            if (destNMask == null)

                            {

                                destNMask = new NullMask(dims);

                            }

                            // A nulled entry leaves to[i] unwritten, so it keeps whatever the
                            // caller's array held; only the returned mask marks it.
                            destNMask.setNull(i, true);

                        }

                        else

                            to[i] = defaultV[0];

                    }

                    else

                        to[i] = ((Number)mapped).floatValue();

                }

            }

            else

            {

                for (int i = 0; i < count; i++)

                {

                    Object mapped = get(from[i]);

                    if (mapped == null)

                    {

                        if (defaultV == null)

                        {

                            if (destNMask == null)

                            {

                                destNMask = new NullMask(dims);

                            }

                            destNMask.setNull(i, true);

                        }

                        else

                            to[i] = defaultV[0];

                    }

                    else if (mapped == nullMarker)

			            {

                        // Reached only for a point stored with nullMarker. It becomes null even
                        // when a default exists, unlike a point with no key at all, which takes
                        // the default.
                        if (destNMask == null)

                        {

                            destNMask = new NullMask(dims);

                        }

                        destNMask.setNull(i, true);

			            }

                    else        

                        to[i] = ((Number)mapped).floatValue();

                }                

            }

        }

        else

        {       

            // Evaluated once before the loop, while getNullMapping is called again for every null
            // source point.
            boolean hasNullMapping = hasNullMapping();



            if (destMiniCubeMask == null)

            {

                for (int i = 0; i < count; i++)

                {

                    // The source mask is tested before any lookup, so a null source point never
                    // consults the table or the default. from[i] is not read there and may be
                    // null.
                    if (sourceNMask.getNull(i))

                    {

                        // The null mapping is cast to Number, so when present it must be numeric;
                        // it is never compared with nullMarker.
                        if (hasNullMapping)

                            to[i] = ((Number)getNullMapping()).floatValue();

                        else

                        {

                            if (destNMask == null)

                            {

                                destNMask = new NullMask(dims);

                            }

                            destNMask.setNull(i, true);

                        }

                    }

                    else

                    {

                        // floatValue rounds to the nearest float. A stored Double 16777217 becomes
                        // 16777216, because float holds only 24 significant bits.
                        Object mapped = get(from[i]);

                        if (mapped == null)

                        {

                            if (defaultV == null)

                            {

                                if (destNMask == null)

                                {

                                    destNMask = new NullMask(dims);

                                }

                                destNMask.setNull(i, true);

                            }

                            else

                                to[i] = defaultV[0];

                        }

                        else

                            to[i] = ((Number)mapped).floatValue();

                    }

                }

            }

            else

            {

                for (int i = 0; i < count; i++)

                {

                    // Same null-source handling as the loop above, plus the nullMarker test for
                    // points that are not null in the source.
                    if (sourceNMask.getNull(i))

                    {

                        if (hasNullMapping)

                            to[i] = ((Number)getNullMapping()).floatValue();

                        else

                        {

                            if (destNMask == null)

                            {

                                destNMask = new NullMask(dims);

                            }

                            destNMask.setNull(i, true);

                        }

                    }

                    else

                    {

                        Object mapped = get(from[i]);

                        if (mapped == null)

                        {

                            if (defaultV == null)

                            {

                                if (destNMask == null)

                                {

                                    destNMask = new NullMask(dims);

                                }

                                destNMask.setNull(i, true);

                            }

                            else

                                to[i] = defaultV[0];

                        }

			else if(mapped == nullMarker)

			{

                            if (destNMask == null)

                            {

                                destNMask = new NullMask(dims);

                            }

                            destNMask.setNull(i, true);

			}

                        else

                            to[i] = ((Number)mapped).floatValue();

                    }

                }            

            }

        }

        // Null when no point was nulled; otherwise a mask sized by dims in which every nulled
        // index is set.
        return destNMask;        

    }



    // looks up each point; unmapped points take the default value or become null

    public NullMask mapValues(Dimensions dims, PointFloat2[] from,

                              NullMask sourceNMask,

                              long[] to)

    {

        // Same preconditions as the float overload: from, to and sourceNMask must cover indices 0
        // to count-1.
        int count = dims.calculateProduct();

        

        NullMask destNMask = null;

        

        Object defaultO = dataMap.getDefaultValue3();

        long[] defaultV = null;

        

        if (defaultO != null)

        {

            try {

                // Only element 0 of the coerced long array serves as the default for unmapped
                // points.
                ArrayLong toArray = new ArrayLong(new Array(defaultO));

                defaultV = toArray.getNativeArrayLong();

            } catch (Throwable e) {

                // The original exception is dropped; only this message survives.
                throw new Error("failed to coerce the default value");

            }

        }

        

        // Only its presence matters: it enables the nullMarker tests below.
        NullMask destMiniCubeMask = dataMap.getDestinationNullMask();

        if (sourceNMask == null)

        {

            if (destMiniCubeMask == null)

            {

                for (int i = 0; i < count; i++)

                {

                    // longValue truncates a fractional stored value toward zero, so 2.9 maps to 2
                    // and -2.9 maps to -2.
                    Object mapped = get(from[i]);

                    if (mapped == null)

                    {

                        if (defaultV == null)

                        {

                            if (destNMask == null)

                            {

                                destNMask = new NullMask(dims);

                            }

                            destNMask.setNull(i, true);

                        }

                        else

                            to[i] = defaultV[0];

                    }

                    else

                        to[i] = ((Number)mapped).longValue();

                }

            }

            else

            {

                for (int i = 0; i < count; i++)

                {

                    Object mapped = get(from[i]);

                    if (mapped == null)

                    {

                        if (defaultV == null)

                        {

                            if (destNMask == null)

                            {

                                destNMask = new NullMask(dims);

                            }

                            destNMask.setNull(i, true);

                        }

                        else

                            to[i] = defaultV[0];

                    }

                    else if (mapped == nullMarker)

			            {

                        if (destNMask == null)

                        {

                            destNMask = new NullMask(dims);

                        }

                        destNMask.setNull(i, true);

			            }

                    else

                        to[i] = ((Number)mapped).longValue();

                }                

            }

        }

        else

        {       

            // Fixed for the whole call; a null mapping added during the loop is not seen.
            boolean hasNullMapping = hasNullMapping();



            if (destMiniCubeMask == null)

            {

                for (int i = 0; i < count; i++)

                {

                    if (sourceNMask.getNull(i))

                    {

                        // The null mapping goes through the same longValue conversion as table
                        // values.
                        if (hasNullMapping)

                            to[i] = ((Number)getNullMapping()).longValue();

                        else

                        {

                            if (destNMask == null)

                            {

                                 destNMask = new NullMask(dims);

                            }

                            destNMask.setNull(i, true);

                        }

                    }

                    else

                    {

                        Object mapped = get(from[i]);

                        if (mapped == null)

                        {

                            if (defaultV == null)

                            {

                                if (destNMask == null)

                                {

                                    destNMask = new NullMask(dims);

                                }

                                destNMask.setNull(i, true);

                            }

                            else

                                to[i] = defaultV[0];

                        }

                        else

                            to[i] = ((Number)mapped).longValue();

                    }

                }

            }

            else

            {

                for (int i = 0; i < count; i++)

                {

                    // A null source point takes the null mapping even if its coordinates are a key
                    // in the table.
                    if (sourceNMask.getNull(i))

                    {

                        if (hasNullMapping)

                            to[i] = ((Number)getNullMapping()).longValue();

                        else

                        {

                            if (destNMask == null)

                            {

                                destNMask = new NullMask(dims);

                            }

                            destNMask.setNull(i, true);

                        }

                    }

                    else

                    {

                        Object mapped = get(from[i]);

                        if (mapped == null)

                        {

                            if (defaultV == null)

                            {

                                if (destNMask == null)

                                {

                                    destNMask = new NullMask(dims);

                                }

                                destNMask.setNull(i, true);

                            }

                            else

                                to[i] = defaultV[0];

                        }

                        else if(mapped == nullMarker)

			{

                            if (destNMask == null)

                            {

                                destNMask = new NullMask(dims);

                            }

                            destNMask.setNull(i, true);

			}

                        else

                            to[i] = ((Number)mapped).longValue();

                    }

                }            

            }

        }

        return destNMask;        

    }

    

    // looks up each point; unmapped points take the default value or become null

    public NullMask mapValues(Dimensions dims, PointFloat2[] from,

                              NullMask sourceNMask,

                              int[] to)

    {

        // Same preconditions as the other overloads; count bounds from, to and sourceNMask.
        int count = dims.calculateProduct();

        

        NullMask destNMask = null;

        

        Object defaultO = dataMap.getDefaultValue3();

        int[] defaultV = null;

        

        if (defaultO != null)

        {

            try {

                // Only element 0 of the coerced int array is used as the default.
                ArrayInt toArray = new ArrayInt(new Array(defaultO));

                defaultV = toArray.getNativeArrayInt();

            } catch (Throwable e) {

                throw new Error("failed to coerce the default value");

            }

        }

        

        // Presence alone switches on the nullMarker tests below.
        NullMask destMiniCubeMask = dataMap.getDestinationNullMask();

        if (sourceNMask == null)

        {

            if (destMiniCubeMask == null)

            {

                for (int i = 0; i < count; i++)

                {

                    // intValue keeps the low 32 bits of a stored Long, so 4294967297L maps to 1. A
                    // stored Double outside the int range clamps to Integer.MAX_VALUE or
                    // Integer.MIN_VALUE.
                    Object mapped = get(from[i]);

                    if (mapped == null)

                    {

                        if (defaultV == null)

                        {

                            if (destNMask == null)

                            {

                                destNMask = new NullMask(dims);

                            }

                            destNMask.setNull(i, true);

                        }

                        else

                            to[i] = defaultV[0];

                    }

                    else

                        to[i] = ((Number)mapped).intValue();

                }

            }

            else

            {

                for (int i = 0; i < count; i++)

                {

                    Object mapped = get(from[i]);

                    if (mapped == null)

                    {

                        if (defaultV == null)

                        {

                            if (destNMask == null)

                            {

                                destNMask = new NullMask(dims);

                            }

                            destNMask.setNull(i, true);

                        }

                        else

                            to[i] = defaultV[0];

                    }

                    else if (mapped == nullMarker)

			            {

                        if (destNMask == null)

                        {

                            destNMask = new NullMask(dims);

                        }

                        destNMask.setNull(i, true);

			            }

                    else

                        to[i] = ((Number)mapped).intValue();

                }                

            }

        }

        else

        {       

            // Fixed for the whole call, while getNullMapping is read per null source point.
            boolean hasNullMapping = hasNullMapping();



            if (destMiniCubeMask == null)

            {

                for (int i = 0; i < count; i++)

                {

                    if (sourceNMask.getNull(i))

                    {

                        if (hasNullMapping)

                            to[i] = ((Number)getNullMapping()).intValue();

                        else

                        {

                            if (destNMask == null)

                            {

                                 destNMask = new NullMask(dims);

                            }

                            destNMask.setNull(i, true);

                        }

                    }

                    else

                    {

                        Object mapped = get(from[i]);

                        if (mapped == null)

                        {

                            if (defaultV == null)

                            {

                                if (destNMask == null)

                                {

                                    destNMask = new NullMask(dims);

                                }

                                destNMask.setNull(i, true);

                            }

                            else

                                to[i] = defaultV[0];

                        }

                        else

                            to[i] = ((Number)mapped).intValue();

                    }

                }

            }

            else

            {

                for (int i = 0; i < count; i++)

                {

                    // The source mask wins over the table: masked points are never looked up.
                    if (sourceNMask.getNull(i))

                    {

                        if (hasNullMapping)

                            to[i] = ((Number)getNullMapping()).intValue();

                        else

                        {

                            if (destNMask == null)

                            {

                                destNMask = new NullMask(dims);

                            }

                            destNMask.setNull(i, true);

                        }

                    }

                    else

                    {

                        Object mapped = get(from[i]);

                        if (mapped == null)

                        {

                            if (defaultV == null)

                            {

                                if (destNMask == null)

                                {

                                    destNMask = new NullMask(dims);

                                }

                                destNMask.setNull(i, true);

                            }

                            else

                                to[i] = defaultV[0];

                        }

                        else if(mapped == nullMarker)

			            {

                            if (destNMask == null)

                            {

                                destNMask = new NullMask(dims);

                            }

                            destNMask.setNull(i, true);

			            }

                        else

                            to[i] = ((Number)mapped).intValue();

                    }

                }            

            }

        }

        return destNMask;        

    }



    // looks up each point; unmapped points take the default value or become null

    public NullMask mapValues(Dimensions dims, PointFloat2[] from,

                              NullMask sourceNMask,

                              short[] to)

    {

        // Same preconditions as the other overloads; count bounds from, to and sourceNMask.
        int count = dims.calculateProduct();

        

        NullMask destNMask = null;

        

        Object defaultO = dataMap.getDefaultValue3();

        short[] defaultV = null;

        

        if (defaultO != null)

        {

            try {

                // Only element 0 of the coerced short array is used as the default.
                ArrayShort toArray = new ArrayShort(new Array(defaultO));

                defaultV = toArray.getNativeArrayShort();

            } catch (Throwable e) {

                throw new Error("failed to coerce the default value");

            }

        }

        

        // Presence alone switches on the nullMarker tests below.
        NullMask destMiniCubeMask = dataMap.getDestinationNullMask();

        if (sourceNMask == null)

        {

            if (destMiniCubeMask == null)

            {

                for (int i = 0; i < count; i++)

                {

                    // shortValue keeps the low 16 bits of a stored integer, so an Integer 70000
                    // maps to 4464 (70000 - 65536).
                    Object mapped = get(from[i]);

                    if (mapped == null)

                    {

                        if (defaultV == null)

                        {

                            if (destNMask == null)

                            {

                                destNMask = new NullMask(dims);

                            }

                            destNMask.setNull(i, true);

                        }

                        else

                            to[i] = defaultV[0];

                    }

                    else

                        to[i] = ((Number)mapped).shortValue();

                }

            }

            else

            {

                for (int i = 0; i < count; i++)

                {

                    Object mapped = get(from[i]);

                    if (mapped == null)

                    {

                        if (defaultV == null)

                        {

                            if (destNMask == null)

                            {

                                destNMask = new NullMask(dims);

                            }

                            destNMask.setNull(i, true);

                        }

                        else

                            to[i] = defaultV[0];

                    }

                    else if (mapped == nullMarker)

			            {

                        if (destNMask == null)

                        {

                            destNMask = new NullMask(dims);

                        }

                        destNMask.setNull(i, true);

			            }

                    else

                        to[i] = ((Number)mapped).shortValue();

                }                

            }

        }

        else

        {       

            // Fixed for the whole call, while getNullMapping is read per null source point.
            boolean hasNullMapping = hasNullMapping();



            if (destMiniCubeMask == null)

            {

                for (int i = 0; i < count; i++)

                {

                    if (sourceNMask.getNull(i))

                    {

                        // The null mapping is narrowed by shortValue too, so a value outside the
                        // short range wraps the same way.
                        if (hasNullMapping)

                            to[i] = ((Number)getNullMapping()).shortValue();

                        else

                        {

                            if (destNMask == null)

                            {

                                 destNMask = new NullMask(dims);

                            }

                            destNMask.setNull(i, true);

                        }

                    }

                    else

                    {

                        Object mapped = get(from[i]);

                        if (mapped == null)

                        {

                            if (defaultV == null)

                            {

                                if (destNMask == null)

                                {

                                    destNMask = new NullMask(dims);

                                }

                                destNMask.setNull(i, true);

                            }

                            else

                                to[i] = defaultV[0];

                        }

                        else

                            to[i] = ((Number)mapped).shortValue();

                    }

                }

            }

            else

            {

                for (int i = 0; i < count; i++)

                {

                    if (sourceNMask.getNull(i))

                    {

                        if (hasNullMapping)

                            to[i] = ((Number)getNullMapping()).shortValue();

                        else

                        {

                            if (destNMask == null)

                            {

                                destNMask = new NullMask(dims);

                            }

                            destNMask.setNull(i, true);

                        }

                    }

                    else

                    {

                        Object mapped = get(from[i]);

                        if (mapped == null)

                        {

                            if (defaultV == null)

                            {

                                if (destNMask == null)

                                {

                                    destNMask = new NullMask(dims);

                                }

                                destNMask.setNull(i, true);

                            }

                            else

                                to[i] = defaultV[0];

                        }

                        else if(mapped == nullMarker)

			{

                            if (destNMask == null)

                            {

                                destNMask = new NullMask(dims);

                            }

                            destNMask.setNull(i, true);

			}

                        else

                            to[i] = ((Number)mapped).shortValue();

                    }

                }            

            }

        }

        return destNMask;        

    }



    // looks up each point; unmapped points take the default value or become null

    public NullMask mapValues(Dimensions dims, PointFloat2[] from,

                              NullMask sourceNMask,

                              byte[] to)

    {

        // Same preconditions as the other overloads; count bounds from, to and sourceNMask.
        int count = dims.calculateProduct();

        

        NullMask destNMask = null;

        

        Object defaultO = dataMap.getDefaultValue3();

        byte[] defaultV = null;

        

        if (defaultO != null)

        {

            try {

                // Only element 0 of the coerced byte array is used as the default.
                ArrayByte toArray = new ArrayByte(new Array(defaultO));

                defaultV = toArray.getNativeArrayByte();

            } catch (Throwable e) {

                throw new Error("failed to coerce the default value");

            }

        }

        

        // Presence alone switches on the nullMarker tests below.
        NullMask destMiniCubeMask = dataMap.getDestinationNullMask();

        if (sourceNMask == null)

        {

            if (destMiniCubeMask == null)

            {

                for (int i = 0; i < count; i++)

                {

                    // byteValue keeps the low 8 bits of a stored integer, so an Integer 300 maps
                    // to 44 and 200 maps to -56.
                    Object mapped = get(from[i]);

                    if (mapped == null)

                    {

                        if (defaultV == null)

                        {

                            if (destNMask == null)

                            {

                                destNMask = new NullMask(dims);

                            }

                            destNMask.setNull(i, true);

                        }

                        else

                            to[i] = defaultV[0];

                    }

                    else

                        to[i] = ((Number)mapped).byteValue();

                }

            }

            else

            {

                for (int i = 0; i < count; i++)

                {

                    Object mapped = get(from[i]);

                    if (mapped == null)

                    {

                        if (defaultV == null)

                        {

                            if (destNMask == null)

                            {

                                destNMask = new NullMask(dims);

                            }

                            destNMask.setNull(i, true);

                        }

                        else

                            to[i] = defaultV[0];

                    }

                    else if (mapped == nullMarker)

			            {

                        if (destNMask == null)

                        {

                            destNMask = new NullMask(dims);

                        }

                        destNMask.setNull(i, true);

			            }

                    else

                        to[i] = ((Number)mapped).byteValue();

                }                

            }

        }

        else

        {       

            // Fixed for the whole call, while getNullMapping is read per null source point.
            boolean hasNullMapping = hasNullMapping();



            if (destMiniCubeMask == null)

            {

                for (int i = 0; i < count; i++)

                {

                    if (sourceNMask.getNull(i))

                    {

                        // The null mapping is narrowed by byteValue too, so it wraps like table
                        // values.
                        if (hasNullMapping)

                            to[i] = ((Number)getNullMapping()).byteValue();

                        else

                        {

                            if (destNMask == null)

                            {

                                 destNMask = new NullMask(dims);

                            }

                            destNMask.setNull(i, true);

                        }

                    }

                    else

                    {

                        Object mapped = get(from[i]);

                        if (mapped == null)

                        {

                            if (defaultV == null)

                            {

                                if (destNMask == null)

                                {

                                    destNMask = new NullMask(dims);

                                }

                                destNMask.setNull(i, true);

                            }

                            else

                                to[i] = defaultV[0];

                        }

                        else

                            to[i] = ((Number)mapped).byteValue();

                    }

                }

            }

            else

            {

                for (int i = 0; i < count; i++)

                {

                    if (sourceNMask.getNull(i))

                    {

                        if (hasNullMapping)

                            to[i] = ((Number)getNullMapping()).byteValue();

                        else

                        {

                            if (destNMask == null)

                            {

                                destNMask = new NullMask(dims);

                            }

                            destNMask.setNull(i, true);

                        }

                    }

                    else

                    {

                        Object mapped = get(from[i]);

                        if (mapped == null)

                        {

                            if (defaultV == null)

                            {

                                if (destNMask == null)

                                {

                                    destNMask = new NullMask(dims);

                                }

                                destNMask.setNull(i, true);

                            }

                            else

                                to[i] = defaultV[0];

                        }

                        else if(mapped == nullMarker)

			{

                            if (destNMask == null)

                            {

                                destNMask = new NullMask(dims);

                            }

                            destNMask.setNull(i, true);

			}

                        else

                            to[i] = ((Number)mapped).byteValue();

                    }

                }            

            }

        }

        return destNMask;        

    }

 

    // looks up each point; unmapped points take the default value or become null

    public NullMask mapValues(Dimensions dims, PointFloat3[] from,

                              NullMask sourceNMask,

                              double[] to)

    {

        // This overload looks up PointFloat3 points while the others look up PointFloat2, so here
        // a point matches only keys that equal a PointFloat3.
        int count = dims.calculateProduct();

        

        NullMask destNMask = null;

        

        Object defaultO = dataMap.getDefaultValue3();

        double[] defaultV = null;

        

        if (defaultO != null)

        {

            try {

                // Only element 0 of the coerced double array is used as the default.
                ArrayDouble toArray = new ArrayDouble(new Array(defaultO));

                defaultV = toArray.getNativeArrayDouble();

            } catch (Throwable e) {

                throw new Error("failed to coerce the default value");

            }

        }

        

        // Presence alone switches on the nullMarker tests below.
        NullMask destMiniCubeMask = dataMap.getDestinationNullMask();

        if (sourceNMask == null)

        {

            if (destMiniCubeMask == null)

            {

                for (int i = 0; i < count; i++)

                {

                    // doubleValue is exact for stored integers up to 2^53 and for any Float, so a
                    // Float keeps its own rounding: 0.1f maps to 0.10000000149011612.
                    Object mapped = get(from[i]);

                    if (mapped == null)

                    {

                        if (defaultV == null)

                        {

                            if (destNMask == null)

                            {

                                destNMask = new NullMask(dims);

                            }

                            destNMask.setNull(i, true);

                        }

                        else

                            to[i] = defaultV[0];

                    }

                    else

                        to[i] = ((Number)mapped).doubleValue();

                }

            }

            else

            {

                for (int i = 0; i < count; i++)

                {

                    Object mapped = get(from[i]);

                    if (mapped == null)

                    {

                        if (defaultV == null)

                        {

                            if (destNMask == null)

                            {

                                destNMask = new NullMask(dims);

                            }

                            destNMask.setNull(i, true);

                        }

                        else

                            to[i] = defaultV[0];

                    }

                    else if (mapped == nullMarker)

			            {

                        if (destNMask == null)

                        {

                            destNMask = new NullMask(dims);

                        }

                        destNMask.setNull(i, true);

			            }

                    else

                        to[i] = ((Number)mapped).doubleValue();

                }                

            }

        }

        else

        {       

            // Fixed for the whole call, while getNullMapping is read per null source point.
            boolean hasNullMapping = hasNullMapping();



            if (destMiniCubeMask == null)

            {

                for (int i = 0; i < count; i++)

                {

                    if (sourceNMask.getNull(i))

                    {

                        if (hasNullMapping)

                            to[i] = ((Number)getNullMapping()).doubleValue();

                        else

                        {

                            if (destNMask == null)

                            {

                                 destNMask = new NullMask(dims);

                            }

                            destNMask.setNull(i, true);

                        }

                    }

                    else

                    {

                        Object mapped = get(from[i]);

                        if (mapped == null)

                        {

                            if (defaultV == null)

                            {

                                if (destNMask == null)

                                {

                                    destNMask = new NullMask(dims);

                                }

                                destNMask.setNull(i, true);

                            }

                            else

                                to[i] = defaultV[0];

                        }

                        else

                            to[i] = ((Number)mapped).doubleValue();

                    }

                }

            }

            else

            {

                for (int i = 0; i < count; i++)

                {

                    // The source mask is tested first, so a masked point never reaches the table
                    // or the default.
                    if (sourceNMask.getNull(i))

                    {

                        if (hasNullMapping)

                            to[i] = ((Number)getNullMapping()).doubleValue();

                        else

                        {

                            if (destNMask == null)

                            {

                                destNMask = new NullMask(dims);

                            }

                            destNMask.setNull(i, true);

                        }

                    }

                    else

                    {

                        Object mapped = get(from[i]);

                        if (mapped == null)

                        {

                            if (defaultV == null)

                            {

                                if (destNMask == null)

                                {

                                    destNMask = new NullMask(dims);

                                }

                                destNMask.setNull(i, true);

                            }

                            else

                                to[i] = defaultV[0];

                        }

                        else if(mapped == nullMarker)

			            {

                            if (destNMask == null)

                            {

                                destNMask = new NullMask(dims);

                            }

                            destNMask.setNull(i, true);

			            }

                        else

                            to[i] = ((Number)mapped).doubleValue();

                    }

                }            

            }

        }

        return destNMask;        

    }





}
