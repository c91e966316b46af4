package com.zalnono.openviz2.filter;

import com.zalnono.openviz2.fw.Array;
import com.zalnono.openviz2.fw.ArrayBigDecimal;
import com.zalnono.openviz2.fw.ArrayColor;
import com.zalnono.openviz2.fw.ArrayDate;
import com.zalnono.openviz2.fw.ArrayInt;
import com.zalnono.openviz2.fw.ArrayObject;
import com.zalnono.openviz2.fw.ArrayPointFloat3;
import com.zalnono.openviz2.fw.ArrayString;
import com.zalnono.openviz2.fw.Dimensions;
import com.zalnono.openviz2.fw.NullMask;
import com.zalnono.openviz2.fw.PointFloat3;

import java.util.Date;
import java.util.Hashtable;

/*
 * Lookup table from source values to destination values. The mapValues overloads fill
 * typed destination arrays and return a mask of the entries that were left null.
 */
public class DiscreteMapper extends Hashtable
{
    /**
     * Identity marker stored as a mapped value where a source value maps to null. Hashtable
     * rejects null values, so a real object is needed, and it is compared only with ==.
     */
    static class Null {}

    // stored as a mapped value when the source value maps to null
    private static Null nullMarker = new Null();


    /**
     * Supplies the default value and the destination null mask read by every mapValues overload.
     */
    private DiscreteDataMap.DataMap dataMap;
    private ArrayInt intArray;

    
    
    /**
     * Fills dest[0..len) from the table and returns a mask of the entries left null, or null when
     * none were. Both source and dest need at least dim.calculateProduct() entries. Slots flagged
     * in the returned mask are never written, so dest keeps whatever it held there. Example, with
     * a->X, b->nullMarker, c missing, default D and a destination null mask: source {a,b,c} gives
     * dest {X, untouched, D} and a mask with index 1 set. Without the default, index 2 is set as
     * well.
     */
    public NullMask mapValues(Dimensions dim, Object[] source, NullMask nullMask, PointFloat3[] dest ) {

        // The element count across all dimensions, e.g. 2x3 gives 6. The loops index source and
        // dest up to this count.
        int len = dim.calculateProduct();

        // The default is coerced once, before the loop, even if no lookup misses. So a default
        // that cannot be coerced fails the call even when every value is found.
        Object defaultValue = dataMap.getDefaultValue3();
        PointFloat3[] defaultValues = null;
        if( defaultValue != null ) {
            try {
                // Only element 0 of the coerced array is used. Any further elements are ignored.
                defaultValues = (new ArrayPointFloat3(new Array(defaultValue))).getNativeArrayPointFloat3();
            } catch ( Throwable th ) {
                // Any failure during coercion, of whatever type, surfaces as an Error with this
                // message.
                throw new Error( "failed to coerce the default value" );
            }
        }

        // Created only on the first null entry. A result with no nulls costs no allocation and is
        // returned as null.
        NullMask mask = null;

        // The nullMarker test is made only when the data map has a destination null mask. The two
        // branches without the test rely on no entry holding nullMarker, because the cast would
        // fail on it.
        NullMask dataNullMask = dataMap.getDestinationNullMask();



        // Four loops cover the combinations of input mask present or absent and destination mask
        // present or absent. They differ only in the input-mask check and the nullMarker test, so
        // a change to one loop must be repeated in the other three and in every overload.
        if( nullMask == null ) {

            if( dataNullMask == null ) {

                for( int i=0; i<len; i++ ) {

                    // Hashtable.get throws NullPointerException on a null key, so with no input
                    // mask every source[i] up to len must be non-null.
                    Object obj = get( source[i] );

                    if( obj == null ) {
                        // A missing key takes the default when there is one. Otherwise the entry
                        // is flagged null.
                        if( defaultValues == null ) {
                            if( mask == null ) {
                                mask = new NullMask( dim );
                            }
                            // The mask is sized by dim, so i indexes it exactly as it indexes
                            // source and dest.
                            mask.setNull(i, true);
                        }
                        else {
                            dest[i] = defaultValues[0];
                        }
                    }
                    else {
                        // The stored value must already be a PointFloat3. Nothing is converted
                        // here.
                        dest[i] = (PointFloat3) obj;
                    }
                }
                // Null when every entry was filled.
                return mask;
            }
            // dataNullMask != null

                for( int i=0; i<len; i++ ) {

                    Object obj = get( source[i] );

                    if( obj == null ) {
                        if( defaultValues == null ) {
                            if( mask == null ) {
                                mask = new NullMask( dim );
                            }
                            mask.setNull(i, true);
                        }
                        else {
                            dest[i] = defaultValues[0];
                        }
                    }
                    else if( obj == nullMarker ) {
                        // A key mapped to nullMarker is flagged null even when a default exists.
                        // The default applies only to keys that are absent from the table.
                        if( mask == null ) {
                            mask = new NullMask( dim );
                        }
                        mask.setNull(i, true);
                    }
                    else {
                        dest[i] = (PointFloat3) obj;
                    }
                }
                return mask;
        }
        // nullmask != null

            boolean hasNullMapping = hasNullMapping();

            // hasNullMapping() is read once before the loops rather than on every entry.
            if( dataNullMask == null ) {

                for( int i=0; i<len; i++ ) {

                    // Entries flagged in the input mask are not looked up, so source[i] may be
                    // null there without a NullPointerException.
                    if( nullMask.getNull(i) ) {

                        if( hasNullMapping ) {
                            // The null mapping is cast to the destination type, so it must be a
                            // PointFloat3 for this overload.
                            dest[i] = (PointFloat3) getNullMapping();
                        }
                        else {
                            // With no null mapping, an input null stays null in the result.
                            if( mask == null ) {
                                mask = new NullMask( dim );
                            }
                            mask.setNull(i, true);
                        }
                    }
                    else {

                        // Reached only for entries the input mask leaves unflagged. These still
                        // need a non-null source value.
                        Object obj = get( source[i] );

                        if( obj == null ) {
                            if( defaultValues == null ) {
                                if( mask == null ) {
                                    mask = new NullMask( dim );
                                }
                                mask.setNull(i, true);
                            }
                            else {
                                dest[i] = defaultValues[0];
                            }
                        }
                        else {
                            dest[i] = (PointFloat3) obj;
                        }
                    }
                }
            }
            else {
                // dataNullMask != null

                for( int i=0; i<len; i++ ) {

                    // Same handling as the loop above, plus the nullMarker test on lookups.
                    if( nullMask.getNull(i) ) {

                        if( hasNullMapping ) {
                            dest[i] = (PointFloat3) getNullMapping();
                        }
                        else {
                            if( mask == null ) {
                                mask = new NullMask( dim );
                            }
                            mask.setNull(i, true);
                        }
                    }
                    else {

                        Object obj = get( source[i] );

                        if( obj == null ) {
                            if( defaultValues == null ) {
                                if( mask == null ) {
                                    mask = new NullMask( dim );
                                }
                                mask.setNull(i, true);
                            }
                            else {
                                dest[i] = defaultValues[0];
                            }
                        }
                        else if( obj == nullMarker ) {
                            // Unlike input nulls, a marker hit ignores the null mapping and is
                            // always flagged null.
                            if( mask == null ) {
                                mask = new NullMask( dim );
                            }
                            mask.setNull(i, true);
                        }
                        else {
                            dest[i] = (PointFloat3) obj;
                        }
                    }
                }
            }
        // Null when no entry was left null, in either the input-masked branches or the lookup
        // branches.
        return mask;
    }


    /**
     * Same rules as the PointFloat3 overload, with Date values. The stored values, the default's
     * first element and the null mapping must all be Dates.
     */
    public NullMask mapValues(Dimensions dim, Object[] source, NullMask nullMask, Date[] dest ) {

        int len = dim.calculateProduct();

        Object defaultValue = dataMap.getDefaultValue3();
        Date[] defaultValues = null;
        if( defaultValue != null ) {
            try {
                // Coerced through ArrayDate. Only element 0 is used, and any failure becomes an
                // Error.
                defaultValues = (new ArrayDate(new Array(defaultValue))).getNativeArrayDate();
            } catch ( Throwable th ) {
                throw new Error( "failed to coerce the default value" );
            }
        }

        NullMask mask = null;

        NullMask dataNullMask = dataMap.getDestinationNullMask();



        if( nullMask == null ) {

            if( dataNullMask == null ) {

                for( int i=0; i<len; i++ ) {

                    Object obj = get( source[i] );

                    if( obj == null ) {
                        if( defaultValues == null ) {
                            if( mask == null ) {
                                mask = new NullMask( dim );
                            }
                            mask.setNull(i, true);
                        }
                        else {
                            dest[i] = defaultValues[0];
                        }
                    }
                    else {
                        // The stored value must already be a Date, or the cast fails.
                        dest[i] = (Date) obj;
                    }
                }
                return mask;
            }
            // dataNullMask != null

                for( int i=0; i<len; i++ ) {

                    Object obj = get( source[i] );

                    if( obj == null ) {
                        if( defaultValues == null ) {
                            if( mask == null ) {
                                mask = new NullMask( dim );
                            }
                            mask.setNull(i, true);
                        }
                        else {
                            dest[i] = defaultValues[0];
                        }
                    }
                    else if( obj == nullMarker ) {
                        if( mask == null ) {
                            mask = new NullMask( dim );
                        }
                        mask.setNull(i, true);
                    }
                    else {
                        dest[i] = (Date) obj;
                    }
                }
                return mask;
        }
        // nullmask != null

            boolean hasNullMapping = hasNullMapping();

            if( dataNullMask == null ) {

                for( int i=0; i<len; i++ ) {

                    if( nullMask.getNull(i) ) {

                        if( hasNullMapping ) {
                            // The null mapping must be a Date for this overload.
                            dest[i] = (Date) getNullMapping();
                        }
                        else {
                            if( mask == null ) {
                                mask = new NullMask( dim );
                            }
                            mask.setNull(i, true);
                        }
                    }
                    else {

                        Object obj = get( source[i] );

                        if( obj == null ) {
                            if( defaultValues == null ) {
                                if( mask == null ) {
                                    mask = new NullMask( dim );
                                }
                                mask.setNull(i, true);
                            }
                            else {
                                dest[i] = defaultValues[0];
                            }
                        }
                        else {
                            dest[i] = (Date) obj;
                        }
                    }
                }
            }
            else {
                // dataNullMask != null

                for( int i=0; i<len; i++ ) {

                    if( nullMask.getNull(i) ) {

                        if( hasNullMapping ) {
                            dest[i] = (Date) getNullMapping();
                        }
                        else {
                            if( mask == null ) {
                                mask = new NullMask( dim );
                            }
                            mask.setNull(i, true);
                        }
                    }
                    else {

                        Object obj = get( source[i] );

                        if( obj == null ) {
                            if( defaultValues == null ) {
                                if( mask == null ) {
                                    mask = new NullMask( dim );
                                }
                                mask.setNull(i, true);
                            }
                            else {
                                dest[i] = defaultValues[0];
                            }
                        }
                        else if( obj == nullMarker ) {
                            if( mask == null ) {
                                mask = new NullMask( dim );
                            }
                            mask.setNull(i, true);
                        }
                        else {
                            dest[i] = (Date) obj;
                        }
                    }
                }
            }
        return mask;
    }


    /**
     * Same rules as the PointFloat3 overload, with BigDecimal values. The stored values, the
     * default's first element and the null mapping must all be BigDecimal.
     */
    public NullMask mapValues(Dimensions dim, Object[] source, NullMask nullMask, java.math.BigDecimal[] dest ) {

        int len = dim.calculateProduct();

        Object defaultValue = dataMap.getDefaultValue3();
        java.math.BigDecimal[] defaultValues = null;
        if( defaultValue != null ) {
            try {
                // Coerced through ArrayBigDecimal. Only element 0 is used, and any failure becomes
                // an Error.
                defaultValues = (new ArrayBigDecimal(new Array(defaultValue))).getNativeArrayBigDecimal();
            } catch ( Throwable th ) {
                throw new Error( "failed to coerce the default value" );
            }
        }

        NullMask mask = null;

        NullMask dataNullMask = dataMap.getDestinationNullMask();



        if( nullMask == null ) {

            if( dataNullMask == null ) {

                for( int i=0; i<len; i++ ) {

                    Object obj = get( source[i] );

                    if( obj == null ) {
                        if( defaultValues == null ) {
                            if( mask == null ) {
                                mask = new NullMask( dim );
                            }
                            mask.setNull(i, true);
                        }
                        else {
                            dest[i] = defaultValues[0];
                        }
                    }
                    else {
                        // No numeric conversion happens here. The stored value must already be a
                        // BigDecimal.
                        dest[i] = (java.math.BigDecimal) obj;
                    }
                }
                return mask;
            }
            // dataNullMask != null

                for( int i=0; i<len; i++ ) {

                    Object obj = get( source[i] );

                    if( obj == null ) {
                        if( defaultValues == null ) {
                            if( mask == null ) {
                                mask = new NullMask( dim );
                            }
                            mask.setNull(i, true);
                        }
                        else {
                            dest[i] = defaultValues[0];
                        }
                    }
                    else if( obj == nullMarker ) {
                        if( mask == null ) {
                            mask = new NullMask( dim );
                        }
                        mask.setNull(i, true);
                    }
                    else {
                        dest[i] = (java.math.BigDecimal) obj;
                    }
                }
                return mask;
        }
        // nullmask != null

            boolean hasNullMapping = hasNullMapping();

            if( dataNullMask == null ) {

                for( int i=0; i<len; i++ ) {

                    if( nullMask.getNull(i) ) {

                        if( hasNullMapping ) {
                            // The null mapping must be a BigDecimal for this overload.
                            dest[i] = (java.math.BigDecimal) getNullMapping();
                        }
                        else {
                            if( mask == null ) {
                                mask = new NullMask( dim );
                            }
                            mask.setNull(i, true);
                        }
                    }
                    else {

                        Object obj = get( source[i] );

                        if( obj == null ) {
                            if( defaultValues == null ) {
                                if( mask == null ) {
                                    mask = new NullMask( dim );
                                }
                                mask.setNull(i, true);
                            }
                            else {
                                dest[i] = defaultValues[0];
                            }
                        }
                        else {
                            dest[i] = (java.math.BigDecimal) obj;
                        }
                    }
                }
            }
            else {
                // dataNullMask != null

                for( int i=0; i<len; i++ ) {

                    if( nullMask.getNull(i) ) {

                        if( hasNullMapping ) {
                            dest[i] = (java.math.BigDecimal) getNullMapping();
                        }
                        else {
                            if( mask == null ) {
                                mask = new NullMask( dim );
                            }
                            mask.setNull(i, true);
                        }
                    }
                    else {

                        Object obj = get( source[i] );

                        if( obj == null ) {
                            if( defaultValues == null ) {
                                if( mask == null ) {
                                    mask = new NullMask( dim );
                                }
                                mask.setNull(i, true);
                            }
                            else {
                                dest[i] = defaultValues[0];
                            }
                        }
                        else if( obj == nullMarker ) {
                            if( mask == null ) {
                                mask = new NullMask( dim );
                            }
                            mask.setNull(i, true);
                        }
                        else {
                            dest[i] = (java.math.BigDecimal) obj;
                        }
                    }
                }
            }
        return mask;
    }
    

    /**
     * Same rules as the PointFloat3 overload, with java.awt.Color values. The stored values, the
     * default's first element and the null mapping must all be Colors.
     */
    public NullMask mapValues(Dimensions dim, Object[] source, NullMask nullMask, java.awt.Color[] dest ) {

        int len = dim.calculateProduct();

        Object defaultValue = dataMap.getDefaultValue3();
        java.awt.Color[] defaultValues = null;
        if( defaultValue != null ) {
            try {
                // Coerced through ArrayColor. Only element 0 is used, and any failure becomes an
                // Error.
                defaultValues = (new ArrayColor(new Array(defaultValue))).getNativeArrayColor();
            } catch ( Throwable th ) {
                throw new Error( "failed to coerce the default value" );
            }
        }

        NullMask mask = null;

        NullMask dataNullMask = dataMap.getDestinationNullMask();



        if( nullMask == null ) {

            if( dataNullMask == null ) {

                for( int i=0; i<len; i++ ) {

                    Object obj = get( source[i] );

                    if( obj == null ) {
                        if( defaultValues == null ) {
                            if( mask == null ) {
                                mask = new NullMask( dim );
                            }
                            mask.setNull(i, true);
                        }
                        else {
                            dest[i] = defaultValues[0];
                        }
                    }
                    else {
                        // The stored value must already be a Color, or the cast fails.
                        dest[i] = (java.awt.Color) obj;
                    }
                }
                return mask;
            }
            // dataNullMask != null

                for( int i=0; i<len; i++ ) {

                    Object obj = get( source[i] );

                    if( obj == null ) {
                        if( defaultValues == null ) {
                            if( mask == null ) {
                                mask = new NullMask( dim );
                            }
                            mask.setNull(i, true);
                        }
                        else {
                            dest[i] = defaultValues[0];
                        }
                    }
                    else if( obj == nullMarker ) {
                        if( mask == null ) {
                            mask = new NullMask( dim );
                        }
                        mask.setNull(i, true);
                    }
                    else {
                        dest[i] = (java.awt.Color) obj;
                    }
                }
                return mask;
        }
        // nullmask != null

            boolean hasNullMapping = hasNullMapping();

            if( dataNullMask == null ) {

                for( int i=0; i<len; i++ ) {

                    if( nullMask.getNull(i) ) {

                        if( hasNullMapping ) {
                            // The null mapping must be a Color for this overload.
                            dest[i] = (java.awt.Color) getNullMapping();
                        }
                        else {
                            if( mask == null ) {
                                mask = new NullMask( dim );
                            }
                            mask.setNull(i, true);
                        }
                    }
                    else {

                        Object obj = get( source[i] );

                        if( obj == null ) {
                            if( defaultValues == null ) {
                                if( mask == null ) {
                                    mask = new NullMask( dim );
                                }
                                mask.setNull(i, true);
                            }
                            else {
                                dest[i] = defaultValues[0];
                            }
                        }
                        else {
                            dest[i] = (java.awt.Color) obj;
                        }
                    }
                }
            }
            else {
                // dataNullMask != null

                for( int i=0; i<len; i++ ) {

                    if( nullMask.getNull(i) ) {

                        if( hasNullMapping ) {
                            dest[i] = (java.awt.Color) getNullMapping();
                        }
                        else {
                            if( mask == null ) {
                                mask = new NullMask( dim );
                            }
                            mask.setNull(i, true);
                        }
                    }
                    else {

                        Object obj = get( source[i] );

                        if( obj == null ) {
                            if( defaultValues == null ) {
                                if( mask == null ) {
                                    mask = new NullMask( dim );
                                }
                                mask.setNull(i, true);
                            }
                            else {
                                dest[i] = defaultValues[0];
                            }
                        }
                        else if( obj == nullMarker ) {
                            if( mask == null ) {
                                mask = new NullMask( dim );
                            }
                            mask.setNull(i, true);
                        }
                        else {
                            dest[i] = (java.awt.Color) obj;
                        }
                    }
                }
            }
        return mask;
    }
    

    /**
     * Same rules as the PointFloat3 overload, with String values. The stored values, the default's
     * first element and the null mapping must all be Strings.
     */
    public NullMask mapValues(Dimensions dim, Object[] source, NullMask nullMask, String[] dest ) {

        int len = dim.calculateProduct();

        Object defaultValue = dataMap.getDefaultValue3();
        String[] defaultValues = null;
        if( defaultValue != null ) {
            try {
                // Coerced through ArrayString. Only element 0 is used, and any failure becomes an
                // Error.
                defaultValues = (new ArrayString(new Array(defaultValue))).getNativeArrayString();
            } catch ( Throwable th ) {
                throw new Error( "failed to coerce the default value" );
            }
        }

        NullMask mask = null;

        NullMask dataNullMask = dataMap.getDestinationNullMask();



        if( nullMask == null ) {

            if( dataNullMask == null ) {

                for( int i=0; i<len; i++ ) {

                    Object obj = get( source[i] );

                    if( obj == null ) {
                        if( defaultValues == null ) {
                            if( mask == null ) {
                                mask = new NullMask( dim );
                            }
                            mask.setNull(i, true);
                        }
                        else {
                            dest[i] = defaultValues[0];
                        }
                    }
                    else {
                        // The cast does not convert. A stored value that is not a String fails
                        // here rather than being turned into text.
                        dest[i] = (String) obj;
                    }
                }
                return mask;
            }
            // dataNullMask != null

                for( int i=0; i<len; i++ ) {

                    Object obj = get( source[i] );

                    if( obj == null ) {
                        if( defaultValues == null ) {
                            if( mask == null ) {
                                mask = new NullMask( dim );
                            }
                            mask.setNull(i, true);
                        }
                        else {
                            dest[i] = defaultValues[0];
                        }
                    }
                    else if( obj == nullMarker ) {
                        if( mask == null ) {
                            mask = new NullMask( dim );
                        }
                        mask.setNull(i, true);
                    }
                    else {
                        dest[i] = (String) obj;
                    }
                }
                return mask;
        }
        // nullmask != null

            boolean hasNullMapping = hasNullMapping();

            if( dataNullMask == null ) {

                for( int i=0; i<len; i++ ) {

                    if( nullMask.getNull(i) ) {

                        if( hasNullMapping ) {
                            // The null mapping must be a String for this overload.
                            dest[i] = (String) getNullMapping();
                        }
                        else {
                            if( mask == null ) {
                                mask = new NullMask( dim );
                            }
                            mask.setNull(i, true);
                        }
                    }
                    else {

                        Object obj = get( source[i] );

                        if( obj == null ) {
                            if( defaultValues == null ) {
                                if( mask == null ) {
                                    mask = new NullMask( dim );
                                }
                                mask.setNull(i, true);
                            }
                            else {
                                dest[i] = defaultValues[0];
                            }
                        }
                        else {
                            dest[i] = (String) obj;
                        }
                    }
                }
            }
            else {
                // dataNullMask != null

                for( int i=0; i<len; i++ ) {

                    if( nullMask.getNull(i) ) {

                        if( hasNullMapping ) {
                            dest[i] = (String) getNullMapping();
                        }
                        else {
                            if( mask == null ) {
                                mask = new NullMask( dim );
                            }
                            mask.setNull(i, true);
                        }
                    }
                    else {

                        Object obj = get( source[i] );

                        if( obj == null ) {
                            if( defaultValues == null ) {
                                if( mask == null ) {
                                    mask = new NullMask( dim );
                                }
                                mask.setNull(i, true);
                            }
                            else {
                                dest[i] = defaultValues[0];
                            }
                        }
                        else if( obj == nullMarker ) {
                            if( mask == null ) {
                                mask = new NullMask( dim );
                            }
                            mask.setNull(i, true);
                        }
                        else {
                            dest[i] = (String) obj;
                        }
                    }
                }
            }
        return mask;
    }


    /**
     * Same rules as the PointFloat3 overload, but values are stored without a cast. Whatever the
     * table holds is copied into dest as is, including nullMarker in the two branches that do not
     * test for it.
     */
    public NullMask mapValues(Dimensions dim, Object[] source, NullMask nullMask, Object[] dest ) {

        int len = dim.calculateProduct();

        Object defaultValue = dataMap.getDefaultValue3();
        Object[] defaultValues = null;
        if( defaultValue != null ) {
            try {
                // Coerced through ArrayObject. Only element 0 is used, and any failure becomes an
                // Error.
                defaultValues = (new ArrayObject(new Array(defaultValue))).getNativeArrayObject();
            } catch ( Throwable th ) {
                throw new Error( "failed to coerce the default value" );
            }
        }

        NullMask mask = null;

        NullMask dataNullMask = dataMap.getDestinationNullMask();



        if( nullMask == null ) {

            if( dataNullMask == null ) {

                for( int i=0; i<len; i++ ) {

                    Object obj = get( source[i] );

                    if( obj == null ) {
                        if( defaultValues == null ) {
                            if( mask == null ) {
                                mask = new NullMask( dim );
                            }
                            mask.setNull(i, true);
                        }
                        else {
                            dest[i] = defaultValues[0];
                        }
                    }
                    else {
                        // No cast, so a nullMarker entry would land in dest here instead of being
                        // flagged.
                        dest[i] = obj;
                    }
                }
                return mask;
            }
            // dataNullMask != null

                for( int i=0; i<len; i++ ) {

                    Object obj = get( source[i] );

                    if( obj == null ) {
                        if( defaultValues == null ) {
                            if( mask == null ) {
                                mask = new NullMask( dim );
                            }
                            mask.setNull(i, true);
                        }
                        else {
                            dest[i] = defaultValues[0];
                        }
                    }
                    else if( obj == nullMarker ) {
                        if( mask == null ) {
                            mask = new NullMask( dim );
                        }
                        mask.setNull(i, true);
                    }
                    else {
                        dest[i] = obj;
                    }
                }
                return mask;
        }
        // nullmask != null

            boolean hasNullMapping = hasNullMapping();

            if( dataNullMask == null ) {

                for( int i=0; i<len; i++ ) {

                    if( nullMask.getNull(i) ) {

                        if( hasNullMapping ) {
                            // Stored without a cast, so the null mapping may be of any type.
                            dest[i] = getNullMapping();
                        }
                        else {
                            if( mask == null ) {
                                mask = new NullMask( dim );
                            }
                            mask.setNull(i, true);
                        }
                    }
                    else {

                        Object obj = get( source[i] );

                        if( obj == null ) {
                            if( defaultValues == null ) {
                                if( mask == null ) {
                                    mask = new NullMask( dim );
                                }
                                mask.setNull(i, true);
                            }
                            else {
                                dest[i] = defaultValues[0];
                            }
                        }
                        else {
                            dest[i] = obj;
                        }
                    }
                }
            }
            else {
                // dataNullMask != null

                for( int i=0; i<len; i++ ) {

                    if( nullMask.getNull(i) ) {

                        if( hasNullMapping ) {
                            // Input nulls take the null mapping when there is one. Only lookups
                            // that hit nullMarker are flagged unconditionally.
                            dest[i] = getNullMapping();
                        }
                        else {
                            if( mask == null ) {
                                mask = new NullMask( dim );
                            }
                            mask.setNull(i, true);
                        }
                    }
                    else {

                        Object obj = get( source[i] );

                        if( obj == null ) {
                            if( defaultValues == null ) {
                                if( mask == null ) {
                                    mask = new NullMask( dim );
                                }
                                mask.setNull(i, true);
                            }
                            else {
                                dest[i] = defaultValues[0];
                            }
                        }
                        else if( obj == nullMarker ) {
                            if( mask == null ) {
                                mask = new NullMask( dim );
                            }
                            mask.setNull(i, true);
                        }
                        else {
                            dest[i] = obj;
                        }
                    }
                }
            }
        return mask;
    }

}
