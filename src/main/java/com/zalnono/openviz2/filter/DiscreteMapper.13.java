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

import java.awt.Color;
import java.util.Hashtable;

/**
 * Maps each source value, a Color or a String, to a number by looking it up in this table. A
 * lookup has three outcomes. With no entry, the data map's default is used, or the element is
 * marked null if there is no default. The nullMarker entry marks the element null, but only where
 * the data map has a destination null mask. A Number is converted to the destination type.
 * Hashtable.get matches keys by equals and hashCode, so two distinct Color objects with the same
 * RGB and alpha find the same entry.
 */
public class DiscreteMapper extends Hashtable {
    /**
     * Compared by identity (==), so only this exact shared instance stored as a value means "map
     * to null". Another Null instance would not pass the == test.
     */
    static private Null nullMarker = new Null();
    
    /**
     * Every mapValues call reads the default value and the destination null mask from here, so
     * this must be set before the first call.
     */
    private DiscreteDataMap.DataMap dataMap;
	static Class cachedClass = null;

    /**
     * Fills destination[0..size), where size comes from dataDim, and returns a mask of the
     * elements left without a value. It returns null, not an empty mask, when every element
     * received a value, so callers must treat null as "nothing is null". Elements marked null keep
     * whatever destination held before the call. Source and destination must each hold at least
     * size elements, or the loop throws ArrayIndexOutOfBoundsException.
     */
    public NullMask mapValues(Dimensions dataDim, Color[] source,
                              NullMask nullMask, float[] destination)
    {
        // The single loop bound: source, destination, the input mask and the result mask are all
        // indexed from 0 to size - 1.
        int size = dataDim.calculateProduct();
        // Created lazily on the first null, so a call in which every element gets a value
        // allocates no mask.
        NullMask resultNullMask = null;

        float[] defaultValue;
        // The default is coerced once per call, before any lookup, so a default that cannot be
        // coerced fails the whole call even when every key is found. Only element [0] of the
        // coerced array is used. That array must hold at least one element, or the first missing
        // key throws ArrayIndexOutOfBoundsException.
        Object defaultValueObj = dataMap.getDefaultValue3();
        if (defaultValueObj == null) {
            defaultValue = null;
        }
        else {
            try {
                defaultValue = 
                    new ArrayFloat(new Array(defaultValueObj)).getNativeArrayFloat();
            }
            catch (Throwable t) {
                 // Any failure in the coercion, checked or unchecked, surfaces as this unchecked
                 // Error.
                 throw new Error("failed to coerce the default value");
            }
        }
        
        // Only tested for null; its contents are never read here. Its presence alone decides
        // whether nullMarker entries are recognised as "map to null".
        NullMask destinationNullMask = dataMap.getDestinationNullMask();
        Object obj;

        if (nullMask == null) {
            if (destinationNullMask == null) { // no input nullmask and no output nullmask
                for (int i = 0; i < size; i++) {
                    // Hashtable.get throws NullPointerException for a null key, so on this path
                    // every source element up to size must be non-null.
                    obj = get(source[i]);
                    if (obj == null) {
                        if (defaultValue == null) {
                            if (resultNullMask == null)
                                resultNullMask = new NullMask(dataDim);
                            resultNullMask.setNull(i, true);
                        }
                        else {
                            // The default bypasses Number.floatValue; its conversion is whatever
                            // ArrayFloat applies, not the conversion used for table entries.
                            destination[i] = defaultValue[0];
                        }
                    }
                    else {
                        // No nullMarker test is made on this path, so it relies on every stored
                        // value being a Number. A nullMarker entry reaching this cast throws
                        // ClassCastException.
                        destination[i] = ((Number)obj).floatValue();
                    }
                }
            }
            else // no input nullmask but an output nullmask
            {
                // Same as the loop above, except that a nullMarker entry now yields a null element
                // instead of a cast.
                for (int i = 0; i < size; i++) {
                    obj = get(source[i]);
                    if (obj == null) {
                        if (defaultValue == null) {
                            if (resultNullMask == null)
                                resultNullMask = new NullMask(dataDim);
                            resultNullMask.setNull(i, true);
                        }
                        else {
                            destination[i] = defaultValue[0];
                        }
                    }
                    else if (obj == nullMarker) {
                        // The sentinel is found as an entry, so it takes precedence over the
                        // default. The default applies only to keys with no entry at all.
                        if (resultNullMask == null)
                            resultNullMask = new NullMask(dataDim);
                        resultNullMask.setNull(i, true);
                    }
                    else {
                        destination[i] = ((Number)obj).floatValue();
                    }
                }
            }
        }
        else { // there is an input nullmask
            // Read once, before the loop. Elements flagged in the input mask never reach the
            // table, so their source entries may be null without a NullPointerException.
            boolean hasNullMapping = hasNullMapping();
            if (destinationNullMask == null) { // no output nullmask
                for (int i = 0; i < size; i++) {
                    // An input null takes precedence over any table entry for the same source
                    // value.
                    if (nullMask.getNull(i)) {
                        if (hasNullMapping) {
                            // Fetched and cast on every flagged element, so whenever
                            // hasNullMapping is true the null mapping must be a Number. Unlike
                            // table entries, it is never compared with nullMarker.
                            destination[i] = ((Number)getNullMapping()).floatValue();
                        }
                        else {
                            if (resultNullMask == null)
                                resultNullMask = new NullMask(dataDim);
                            resultNullMask.setNull(i, true);
                        }
                    }
                    else {
                        obj = get(source[i]);
                        if (obj == null) {
                            if (defaultValue == null) {
                                if (resultNullMask == null)
                                    resultNullMask = new NullMask(dataDim);
                                resultNullMask.setNull(i, true);
                            }
                            else {
                                destination[i] = defaultValue[0];
                            }
                        }
                        else {
                            // As on the unmasked path without a destination mask, nullMarker is
                            // not recognised here, so every entry hit must be a Number.
                            destination[i] = ((Number)obj).floatValue();
                        }
                    }
                }
            }
            else { // input nullmask and an output nullmask
                // Input nulls are handled first; unflagged elements then follow the same three
                // lookup outcomes as the path without an input mask.
                for (int i = 0; i < size; i++) {
                    if (nullMask.getNull(i)) {
                        if (hasNullMapping) {
                            destination[i] = ((Number)getNullMapping()).floatValue();
                        }
                        else {
                            if (resultNullMask == null)
                                resultNullMask = new NullMask(dataDim);
                            resultNullMask.setNull(i, true);
                        }
                    }
                    else {
                        obj = get(source[i]);
                        if (obj == null) {
                            if (defaultValue == null) {
                                if (resultNullMask == null)
                                    resultNullMask = new NullMask(dataDim);
                                resultNullMask.setNull(i, true);
                            }
                            else {
                                destination[i] = defaultValue[0];
                            }
                        }
                        else if (obj == nullMarker) {
                            if (resultNullMask == null)
                                resultNullMask = new NullMask(dataDim);
                            resultNullMask.setNull(i, true);
                        }
                        else {
                            destination[i] = ((Number)obj).floatValue();
                        }
                    }
                }
            }
        }

        return resultNullMask;
    }

    /**
     * Same rules as the float overload, converted with Number.longValue and with the default
     * coerced through ArrayLong. A Double 2.9 stored in the table becomes 2, truncating toward
     * zero.
     */
    public NullMask mapValues(Dimensions dataDim, Color[] source,
                              NullMask nullMask, long[] destination)
    {
        int size = dataDim.calculateProduct();
        NullMask resultNullMask = null;

        long[] defaultValue;
        Object defaultValueObj = dataMap.getDefaultValue3();
        if (defaultValueObj == null) {
            defaultValue = null;
        }
        else {
            try {
                defaultValue = 
                    new ArrayLong(new Array(defaultValueObj)).getNativeArrayLong();
            }
            catch (Throwable t) {
                 throw new Error("failed to coerce the default value");
            }
        }
        
        NullMask destinationNullMask = dataMap.getDestinationNullMask();
        Object obj;

        if (nullMask == null) {
            if (destinationNullMask == null) { // no input nullmask and no output nullmask
                for (int i = 0; i < size; i++) {
                    obj = get(source[i]);
                    if (obj == null) {
                        if (defaultValue == null) {
                            if (resultNullMask == null)
                                resultNullMask = new NullMask(dataDim);
                            resultNullMask.setNull(i, true);
                        }
                        else {
                            destination[i] = defaultValue[0];
                        }
                    }
                    else {
                        // Truncates fractional entries toward zero: -2.9 becomes -2.
                        destination[i] = ((Number)obj).longValue();
                    }
                }
            }
            else // no input nullmask but an output nullmask
            {
                for (int i = 0; i < size; i++) {
                    obj = get(source[i]);
                    if (obj == null) {
                        if (defaultValue == null) {
                            if (resultNullMask == null)
                                resultNullMask = new NullMask(dataDim);
                            resultNullMask.setNull(i, true);
                        }
                        else {
                            destination[i] = defaultValue[0];
                        }
                    }
                    else if (obj == nullMarker) {
                        if (resultNullMask == null)
                            resultNullMask = new NullMask(dataDim);
                        resultNullMask.setNull(i, true);
                    }
                    else {
                        destination[i] = ((Number)obj).longValue();
                    }
                }
            }
        }
        else { // there is an input nullmask
            boolean hasNullMapping = hasNullMapping();
            if (destinationNullMask == null) { // no output nullmask
                for (int i = 0; i < size; i++) {
                    if (nullMask.getNull(i)) {
                        if (hasNullMapping) {
                            destination[i] = ((Number)getNullMapping()).longValue();
                        }
                        else {
                            if (resultNullMask == null)
                                resultNullMask = new NullMask(dataDim);
                            resultNullMask.setNull(i, true);
                        }
                    }
                    else {
                        obj = get(source[i]);
                        if (obj == null) {
                            if (defaultValue == null) {
                                if (resultNullMask == null)
                                    resultNullMask = new NullMask(dataDim);
                                resultNullMask.setNull(i, true);
                            }
                            else {
                                destination[i] = defaultValue[0];
                            }
                        }
                        else {
                            destination[i] = ((Number)obj).longValue();
                        }
                    }
                }
            }
            else { // input nullmask and an output nullmask
                for (int i = 0; i < size; i++) {
                    if (nullMask.getNull(i)) {
                        if (hasNullMapping) {
                            destination[i] = ((Number)getNullMapping()).longValue();
                        }
                        else {
                            if (resultNullMask == null)
                                resultNullMask = new NullMask(dataDim);
                            resultNullMask.setNull(i, true);
                        }
                    }
                    else {
                        obj = get(source[i]);
                        if (obj == null) {
                            if (defaultValue == null) {
                                if (resultNullMask == null)
                                    resultNullMask = new NullMask(dataDim);
                                resultNullMask.setNull(i, true);
                            }
                            else {
                                destination[i] = defaultValue[0];
                            }
                        }
                        else if (obj == nullMarker) {
                            if (resultNullMask == null)
                                resultNullMask = new NullMask(dataDim);
                            resultNullMask.setNull(i, true);
                        }
                        else {
                            destination[i] = ((Number)obj).longValue();
                        }
                    }
                }
            }
        }

        return resultNullMask;
    }

    /**
     * Same rules as the float overload, converted with Number.intValue and with the default
     * coerced through ArrayInt. intValue keeps the low 32 bits of a Long, so 4294967297 becomes 1.
     */
    public NullMask mapValues(Dimensions dataDim, Color[] source,
                              NullMask nullMask, int[] destination)
    {
        int size = dataDim.calculateProduct();
        NullMask resultNullMask = null;

        int[] defaultValue;
        Object defaultValueObj = dataMap.getDefaultValue3();
        if (defaultValueObj == null) {
            defaultValue = null;
        }
        else {
            try {
                defaultValue = 
                    new ArrayInt(new Array(defaultValueObj)).getNativeArrayInt();
            }
            catch (Throwable t) {
                 throw new Error("failed to coerce the default value");
            }
        }
        
        NullMask destinationNullMask = dataMap.getDestinationNullMask();
        Object obj;

        if (nullMask == null) {
            if (destinationNullMask == null) { // no input nullmask and no output nullmask
                for (int i = 0; i < size; i++) {
                    obj = get(source[i]);
                    if (obj == null) {
                        if (defaultValue == null) {
                            if (resultNullMask == null)
                                resultNullMask = new NullMask(dataDim);
                            resultNullMask.setNull(i, true);
                        }
                        else {
                            destination[i] = defaultValue[0];
                        }
                    }
                    else {
                        // Narrowing can change sign or magnitude without any error; out-of-range
                        // entries are not detected.
                        destination[i] = ((Number)obj).intValue();
                    }
                }
            }
            else // no input nullmask but an output nullmask
            {
                for (int i = 0; i < size; i++) {
                    obj = get(source[i]);
                    if (obj == null) {
                        if (defaultValue == null) {
                            if (resultNullMask == null)
                                resultNullMask = new NullMask(dataDim);
                            resultNullMask.setNull(i, true);
                        }
                        else {
                            destination[i] = defaultValue[0];
                        }
                    }
                    else if (obj == nullMarker) {
                        if (resultNullMask == null)
                            resultNullMask = new NullMask(dataDim);
                        resultNullMask.setNull(i, true);
                    }
                    else {
                        destination[i] = ((Number)obj).intValue();
                    }
                }
            }
        }
        else { // there is an input nullmask
            boolean hasNullMapping = hasNullMapping();
            if (destinationNullMask == null) { // no output nullmask
                for (int i = 0; i < size; i++) {
                    if (nullMask.getNull(i)) {
                        if (hasNullMapping) {
                            destination[i] = ((Number)getNullMapping()).intValue();
                        }
                        else {
                            if (resultNullMask == null)
                                resultNullMask = new NullMask(dataDim);
                            resultNullMask.setNull(i, true);
                        }
                    }
                    else {
                        obj = get(source[i]);
                        if (obj == null) {
                            if (defaultValue == null) {
                                if (resultNullMask == null)
                                    resultNullMask = new NullMask(dataDim);
                                resultNullMask.setNull(i, true);
                            }
                            else {
                                destination[i] = defaultValue[0];
                            }
                        }
                        else {
                            destination[i] = ((Number)obj).intValue();
                        }
                    }
                }
            }
            else { // input nullmask and an output nullmask
                for (int i = 0; i < size; i++) {
                    if (nullMask.getNull(i)) {
                        if (hasNullMapping) {
                            destination[i] = ((Number)getNullMapping()).intValue();
                        }
                        else {
                            if (resultNullMask == null)
                                resultNullMask = new NullMask(dataDim);
                            resultNullMask.setNull(i, true);
                        }
                    }
                    else {
                        obj = get(source[i]);
                        if (obj == null) {
                            if (defaultValue == null) {
                                if (resultNullMask == null)
                                    resultNullMask = new NullMask(dataDim);
                                resultNullMask.setNull(i, true);
                            }
                            else {
                                destination[i] = defaultValue[0];
                            }
                        }
                        else if (obj == nullMarker) {
                            if (resultNullMask == null)
                                resultNullMask = new NullMask(dataDim);
                            resultNullMask.setNull(i, true);
                        }
                        else {
                            destination[i] = ((Number)obj).intValue();
                        }
                    }
                }
            }
        }

        return resultNullMask;
    }

    /**
     * Same rules as the float overload, converted with Number.shortValue and with the default
     * coerced through ArrayShort. shortValue keeps the low 16 bits, so an Integer 70000 becomes
     * 4464.
     */
    public NullMask mapValues(Dimensions dataDim, Color[] source,
                              NullMask nullMask, short[] destination)
    {
        int size = dataDim.calculateProduct();
        NullMask resultNullMask = null;

        short[] defaultValue;
        Object defaultValueObj = dataMap.getDefaultValue3();
        if (defaultValueObj == null) {
            defaultValue = null;
        }
        else {
            try {
                defaultValue = 
                    new ArrayShort(new Array(defaultValueObj)).getNativeArrayShort();
            }
            catch (Throwable t) {
                 throw new Error("failed to coerce the default value");
            }
        }
        
        NullMask destinationNullMask = dataMap.getDestinationNullMask();
        Object obj;

        if (nullMask == null) {
            if (destinationNullMask == null) { // no input nullmask and no output nullmask
                for (int i = 0; i < size; i++) {
                    obj = get(source[i]);
                    if (obj == null) {
                        if (defaultValue == null) {
                            if (resultNullMask == null)
                                resultNullMask = new NullMask(dataDim);
                            resultNullMask.setNull(i, true);
                        }
                        else {
                            destination[i] = defaultValue[0];
                        }
                    }
                    else {
                        // Silent narrowing: no range check is made against the short range of
                        // -32768 to 32767.
                        destination[i] = ((Number)obj).shortValue();
                    }
                }
            }
            else // no input nullmask but an output nullmask
            {
                for (int i = 0; i < size; i++) {
                    obj = get(source[i]);
                    if (obj == null) {
                        if (defaultValue == null) {
                            if (resultNullMask == null)
                                resultNullMask = new NullMask(dataDim);
                            resultNullMask.setNull(i, true);
                        }
                        else {
                            destination[i] = defaultValue[0];
                        }
                    }
                    else if (obj == nullMarker) {
                        if (resultNullMask == null)
                            resultNullMask = new NullMask(dataDim);
                        resultNullMask.setNull(i, true);
                    }
                    else {
                        destination[i] = ((Number)obj).shortValue();
                    }
                }
            }
        }
        else { // there is an input nullmask
            boolean hasNullMapping = hasNullMapping();
            if (destinationNullMask == null) { // no output nullmask
                for (int i = 0; i < size; i++) {
                    if (nullMask.getNull(i)) {
                        if (hasNullMapping) {
                            destination[i] = ((Number)getNullMapping()).shortValue();
                        }
                        else {
                            if (resultNullMask == null)
                                resultNullMask = new NullMask(dataDim);
                            resultNullMask.setNull(i, true);
                        }
                    }
                    else {
                        obj = get(source[i]);
                        if (obj == null) {
                            if (defaultValue == null) {
                                if (resultNullMask == null)
                                    resultNullMask = new NullMask(dataDim);
                                resultNullMask.setNull(i, true);
                            }
                            else {
                                destination[i] = defaultValue[0];
                            }
                        }
                        else {
                            destination[i] = ((Number)obj).shortValue();
                        }
                    }
                }
            }
            else { // input nullmask and an output nullmask
                for (int i = 0; i < size; i++) {
                    if (nullMask.getNull(i)) {
                        if (hasNullMapping) {
                            destination[i] = ((Number)getNullMapping()).shortValue();
                        }
                        else {
                            if (resultNullMask == null)
                                resultNullMask = new NullMask(dataDim);
                            resultNullMask.setNull(i, true);
                        }
                    }
                    else {
                        obj = get(source[i]);
                        if (obj == null) {
                            if (defaultValue == null) {
                                if (resultNullMask == null)
                                    resultNullMask = new NullMask(dataDim);
                                resultNullMask.setNull(i, true);
                            }
                            else {
                                destination[i] = defaultValue[0];
                            }
                        }
                        else if (obj == nullMarker) {
                            if (resultNullMask == null)
                                resultNullMask = new NullMask(dataDim);
                            resultNullMask.setNull(i, true);
                        }
                        else {
                            destination[i] = ((Number)obj).shortValue();
                        }
                    }
                }
            }
        }

        return resultNullMask;
    }

    /**
     * Same rules as the float overload, converted with Number.byteValue and with the default
     * coerced through ArrayByte. byteValue keeps the low 8 bits, so an Integer 300 becomes 44 and
     * 200 becomes -56.
     */
    public NullMask mapValues(Dimensions dataDim, Color[] source,
                              NullMask nullMask, byte[] destination)
    {
        int size = dataDim.calculateProduct();
        NullMask resultNullMask = null;

        byte[] defaultValue;
        Object defaultValueObj = dataMap.getDefaultValue3();
        if (defaultValueObj == null) {
            defaultValue = null;
        }
        else {
            try {
                defaultValue = 
                    new ArrayByte(new Array(defaultValueObj)).getNativeArrayByte();
            }
            catch (Throwable t) {
                 throw new Error("failed to coerce the default value");
            }
        }
        
        NullMask destinationNullMask = dataMap.getDestinationNullMask();
        Object obj;

        if (nullMask == null) {
            if (destinationNullMask == null) { // no input nullmask and no output nullmask
                for (int i = 0; i < size; i++) {
                    obj = get(source[i]);
                    if (obj == null) {
                        if (defaultValue == null) {
                            if (resultNullMask == null)
                                resultNullMask = new NullMask(dataDim);
                            resultNullMask.setNull(i, true);
                        }
                        else {
                            destination[i] = defaultValue[0];
                        }
                    }
                    else {
                        // Entries above 127 wrap to negative values; no range check is made.
                        destination[i] = ((Number)obj).byteValue();
                    }
                }
            }
            else // no input nullmask but an output nullmask
            {
                for (int i = 0; i < size; i++) {
                    obj = get(source[i]);
                    if (obj == null) {
                        if (defaultValue == null) {
                            if (resultNullMask == null)
                                resultNullMask = new NullMask(dataDim);
                            resultNullMask.setNull(i, true);
                        }
                        else {
                            destination[i] = defaultValue[0];
                        }
                    }
                    else if (obj == nullMarker) {
                        if (resultNullMask == null)
                            resultNullMask = new NullMask(dataDim);
                        resultNullMask.setNull(i, true);
                    }
                    else {
                        destination[i] = ((Number)obj).byteValue();
                    }
                }
            }
        }
        else { // there is an input nullmask
            boolean hasNullMapping = hasNullMapping();
            if (destinationNullMask == null) { // no output nullmask
                for (int i = 0; i < size; i++) {
                    if (nullMask.getNull(i)) {
                        if (hasNullMapping) {
                            destination[i] = ((Number)getNullMapping()).byteValue();
                        }
                        else {
                            if (resultNullMask == null)
                                resultNullMask = new NullMask(dataDim);
                            resultNullMask.setNull(i, true);
                        }
                    }
                    else {
                        obj = get(source[i]);
                        if (obj == null) {
                            if (defaultValue == null) {
                                if (resultNullMask == null)
                                    resultNullMask = new NullMask(dataDim);
                                resultNullMask.setNull(i, true);
                            }
                            else {
                                destination[i] = defaultValue[0];
                            }
                        }
                        else {
                            destination[i] = ((Number)obj).byteValue();
                        }
                    }
                }
            }
            else { // input nullmask and an output nullmask
                for (int i = 0; i < size; i++) {
                    if (nullMask.getNull(i)) {
                        if (hasNullMapping) {
                            destination[i] = ((Number)getNullMapping()).byteValue();
                        }
                        else {
                            if (resultNullMask == null)
                                resultNullMask = new NullMask(dataDim);
                            resultNullMask.setNull(i, true);
                        }
                    }
                    else {
                        obj = get(source[i]);
                        if (obj == null) {
                            if (defaultValue == null) {
                                if (resultNullMask == null)
                                    resultNullMask = new NullMask(dataDim);
                                resultNullMask.setNull(i, true);
                            }
                            else {
                                destination[i] = defaultValue[0];
                            }
                        }
                        else if (obj == nullMarker) {
                            if (resultNullMask == null)
                                resultNullMask = new NullMask(dataDim);
                            resultNullMask.setNull(i, true);
                        }
                        else {
                            destination[i] = ((Number)obj).byteValue();
                        }
                    }
                }
            }
        }

        return resultNullMask;
    }

    /**
     * Same rules as the float overload, but the keys are Strings matched by String.equals, so case
     * and whitespace must match exactly. A table keyed by Colors finds nothing here, so every
     * element takes the default or becomes null.
     */
    public NullMask mapValues(Dimensions dataDim, String[] source,
                              NullMask nullMask, double[] destination)
    {
        int size = dataDim.calculateProduct();
        NullMask resultNullMask = null;

        double[] defaultValue;
        Object defaultValueObj = dataMap.getDefaultValue3();
        if (defaultValueObj == null) {
            defaultValue = null;
        }
        else {
            try {
                // Coerced through ArrayDouble rather than doubleValue, so the default follows that
                // class's conversion, not the one applied to table entries.
                defaultValue = 
                    new ArrayDouble(new Array(defaultValueObj)).getNativeArrayDouble();
            }
            catch (Throwable t) {
                 throw new Error("failed to coerce the default value");
            }
        }
        
        NullMask destinationNullMask = dataMap.getDestinationNullMask();
        Object obj;

        if (nullMask == null) {
            if (destinationNullMask == null) { // no input nullmask and no output nullmask
                for (int i = 0; i < size; i++) {
                    obj = get(source[i]);
                    if (obj == null) {
                        if (defaultValue == null) {
                            if (resultNullMask == null)
                                resultNullMask = new NullMask(dataDim);
                            resultNullMask.setNull(i, true);
                        }
                        else {
                            destination[i] = defaultValue[0];
                        }
                    }
                    else {
                        // doubleValue widens any Number, but a Long beyond 2^53 in magnitude may
                        // round to the nearest representable double.
                        destination[i] = ((Number)obj).doubleValue();
                    }
                }
            }
            else // no input nullmask but an output nullmask
            {
                for (int i = 0; i < size; i++) {
                    obj = get(source[i]);
                    if (obj == null) {
                        if (defaultValue == null) {
                            if (resultNullMask == null)
                                resultNullMask = new NullMask(dataDim);
                            resultNullMask.setNull(i, true);
                        }
                        else {
                            destination[i] = defaultValue[0];
                        }
                    }
                    else if (obj == nullMarker) {
                        if (resultNullMask == null)
                            resultNullMask = new NullMask(dataDim);
                        resultNullMask.setNull(i, true);
                    }
                    else {
                        destination[i] = ((Number)obj).doubleValue();
                    }
                }
            }
        }
        else { // there is an input nullmask
            boolean hasNullMapping = hasNullMapping();
            if (destinationNullMask == null) { // no output nullmask
                for (int i = 0; i < size; i++) {
                    if (nullMask.getNull(i)) {
                        if (hasNullMapping) {
                            // The null mapping is converted with doubleValue on every flagged
                            // element, the same as a table entry.
                            destination[i] = ((Number)getNullMapping()).doubleValue();
                        }
                        else {
                            if (resultNullMask == null)
                                resultNullMask = new NullMask(dataDim);
                            resultNullMask.setNull(i, true);
                        }
                    }
                    else {
                        obj = get(source[i]);
                        if (obj == null) {
                            if (defaultValue == null) {
                                if (resultNullMask == null)
                                    resultNullMask = new NullMask(dataDim);
                                resultNullMask.setNull(i, true);
                            }
                            else {
                                destination[i] = defaultValue[0];
                            }
                        }
                        else {
                            destination[i] = ((Number)obj).doubleValue();
                        }
                    }
                }
            }
            else { // input nullmask and an output nullmask
                for (int i = 0; i < size; i++) {
                    if (nullMask.getNull(i)) {
                        if (hasNullMapping) {
                            destination[i] = ((Number)getNullMapping()).doubleValue();
                        }
                        else {
                            if (resultNullMask == null)
                                resultNullMask = new NullMask(dataDim);
                            resultNullMask.setNull(i, true);
                        }
                    }
                    else {
                        obj = get(source[i]);
                        if (obj == null) {
                            if (defaultValue == null) {
                                if (resultNullMask == null)
                                    resultNullMask = new NullMask(dataDim);
                                resultNullMask.setNull(i, true);
                            }
                            else {
                                destination[i] = defaultValue[0];
                            }
                        }
                        else if (obj == nullMarker) {
                            if (resultNullMask == null)
                                resultNullMask = new NullMask(dataDim);
                            resultNullMask.setNull(i, true);
                        }
                        else {
                            destination[i] = ((Number)obj).doubleValue();
                        }
                    }
                }
            }
        }

        return resultNullMask;
    }

}
