package com.zalnono.openviz2.fw;

import java.awt.Color;
import java.math.BigDecimal;
import java.util.Date;

/**
 * Utilities for converting between arrays of different types.
 */
public class ArrayConvert
{
    static Class cachedClass;

    /**
     * Pairs a converted array with its NullMask. A null mask means the conversion found no null
     * entries. When a mask is present, it is one-dimensional, has the same length as the array,
     * and flags the slots left null in that array.
     */
    public static class Result
    {
        private NullMask nullMask;
        private Object array;
        
        public Result(Object array, NullMask nullMask)
        {
            this.array = array;
            this.nullMask = nullMask;
        }
        public Object getArray()
        {
            return this.array;
        }
        public NullMask getNullMask()
        {
            return this.nullMask;
        }
    }

    /**
     * Converts each float, widened to double, into an exact BigDecimal, so 0.1f yields
     * 0.100000001490116119384765625 rather than 0.1. Entries equal to the null value are left null
     * in the result and flagged in the mask. So are NaN and infinite entries, which the BigDecimal
     * constructor rejects with NumberFormatException. NaN never compares equal, so a NaN null
     * value matches nothing here, but NaN entries are still masked through the exception.
     */
    public static Result convertToBigDecimal(float[] values, Object nullObj) {
        BigDecimal[] results = new BigDecimal[values.length];
        float nullValue = getNullAsFloat(nullObj);
        // The mask is created only at the first null entry, so a fully valid input, including an
        // empty one, returns a null mask.
        NullMask mask = null;
        for (int i = 0; i < values.length; i++) {
            try {
                if (values[i] == nullValue) {
                    if (null == mask) {
                        mask = new NullMask(new Dimensions(values.length));
                    }
                    mask.setNull(i, true);
                } else {
                    results[i] = new BigDecimal(values[i]);
                }
            } catch (NumberFormatException e) {
                if (null == mask) {
                    mask = new NullMask(new Dimensions(values.length));
                }
                mask.setNull(i, true);
            }
        }
        
        return new Result(results, mask);
    }
    
    /**
     * Goes through double, so longs beyond 2^53 in magnitude are rounded: 9007199254740993 becomes
     * 9007199254740992. No entry is masked, and the returned mask is always null.
     */
    public static Result convertToBigDecimal(long[] values) {
        BigDecimal[] results = new BigDecimal[values.length];
        for (int i = 0; i < values.length; i++) {
            results[i] = new BigDecimal((double) values[i]);
        }
        return new Result(results, null);
    }
    /**
     * Null detection compares the raw long before the double conversion. Only exact matches of the
     * null value are masked, even where two different longs round to the same double. Non-matching
     * values are rounded above 2^53 as in the version without a null value.
     */
    public static Result convertToBigDecimal(long[] values, Object nullObj) {
        BigDecimal[] results = new BigDecimal[values.length];
        long nullValue = getNullAsLong(nullObj);
        NullMask mask = null;
        for (int i = 0; i < values.length; i++) {
            try {
                if (values[i] == nullValue) {
                    if (null == mask) {
                        mask = new NullMask(new Dimensions(values.length));
                    }
                    mask.setNull(i, true);
                } else {
                    results[i] = new BigDecimal((double) values[i]);
                }
            } catch (NumberFormatException e) {
                if (null == mask) {
                    mask = new NullMask(new Dimensions(values.length));
                }
                mask.setNull(i, true);
            }
        }
        
        return new Result(results, mask);
    }
    
    /**
     * Every int is exactly representable as a double, so the values are unchanged. No entry is
     * masked, and the returned mask is always null.
     */
    public static Result convertToBigDecimal(int[] values) {
        BigDecimal[] results = new BigDecimal[values.length];
        for (int i = 0; i < values.length; i++) {
            results[i] = new BigDecimal((double) values[i]);
        }
        return new Result(results, null);
    }
    /**
     * Entries equal to the null value stay null in the result and are flagged in the mask. All
     * others convert exactly through double.
     */
    public static Result convertToBigDecimal(int[] values, Object nullObj) {
        BigDecimal[] results = new BigDecimal[values.length];
        int nullValue = getNullAsInt(nullObj);
        NullMask mask = null;
        for (int i = 0; i < values.length; i++) {
            try {
                if (values[i] == nullValue) {
                    if (null == mask) {
                        mask = new NullMask(new Dimensions(values.length));
                    }
                    mask.setNull(i, true);
                } else {
                    results[i] = new BigDecimal((double) values[i]);
                }
            } catch (NumberFormatException e) {
                if (null == mask) {
                    mask = new NullMask(new Dimensions(values.length));
                }
                mask.setNull(i, true);
            }
        }
        
        return new Result(results, mask);
    }
    
    /**
     * Every short converts exactly through double. No entry is masked, and the returned mask is
     * always null.
     */
    public static Result convertToBigDecimal(short[] values) {
        BigDecimal[] results = new BigDecimal[values.length];
        for (int i = 0; i < values.length; i++) {
            results[i] = new BigDecimal((double) values[i]);
        }
        return new Result(results, null);
    }
    public static Result convertToBigDecimal(short[] values, Object nullObj) {
        BigDecimal[] results = new BigDecimal[values.length];
        short nullValue = getNullAsShort(nullObj);
        NullMask mask = null;
        for (int i = 0; i < values.length; i++) {
            try {
                if (values[i] == nullValue) {
                    if (null == mask) {
                        mask = new NullMask(new Dimensions(values.length));
                    }
                    mask.setNull(i, true);
                } else {
                    results[i] = new BigDecimal((double) values[i]);
                }
            } catch (NumberFormatException e) {
                if (null == mask) {
                    mask = new NullMask(new Dimensions(values.length));
                }
                mask.setNull(i, true);
            }
        }
        
        return new Result(results, mask);
    }
    
    /**
     * Every byte converts exactly through double. No entry is masked, and the returned mask is
     * always null.
     */
    public static Result convertToBigDecimal(byte[] values) {
        BigDecimal[] results = new BigDecimal[values.length];
        for (int i = 0; i < values.length; i++) {
            results[i] = new BigDecimal((double) values[i]);
        }
        return new Result(results, null);
    }
    public static Result convertToBigDecimal(byte[] values, Object nullObj) {
        BigDecimal[] results = new BigDecimal[values.length];
        byte nullValue = getNullAsByte(nullObj);
        NullMask mask = null;
        for (int i = 0; i < values.length; i++) {
            try {
                if (values[i] == nullValue) {
                    if (null == mask) {
                        mask = new NullMask(new Dimensions(values.length));
                    }
                    mask.setNull(i, true);
                } else {
                    results[i] = new BigDecimal((double) values[i]);
                }
            } catch (NumberFormatException e) {
                if (null == mask) {
                    mask = new NullMask(new Dimensions(values.length));
                }
                mask.setNull(i, true);
            }
        }
        
        return new Result(results, mask);
    }
    
    /**
     * Null elements are masked and left null. Each other Double becomes its exact binary
     * expansion. NaN and infinite values make the constructor throw NumberFormatException, so they
     * are masked as well.
     */
    public static Result convertToBigDecimal(Double[] values) {
        BigDecimal[] results = new BigDecimal[values.length];
        NullMask mask = null;
        for (int i = 0; i < values.length; i++) {
            try {
                if (values[i] == null) {
                    if (null == mask) {
                        mask = new NullMask(new Dimensions(values.length));
                    }
                    mask.setNull(i, true);
                } else {
                    results[i] = new BigDecimal(values[i].doubleValue());
                }
            } catch (NumberFormatException e) {
                if (null == mask) {
                    mask = new NullMask(new Dimensions(values.length));
                }
                mask.setNull(i, true);
            }
        }
        
        return new Result(results, mask);
    }
    /**
     * Entries equal to the null value by ==, plus NaN and infinite entries, are masked and left
     * null in the result.
     */
    public static Result convertToBigDecimal(Double[] values, Object nullObj) {
        BigDecimal[] results = new BigDecimal[values.length];
        double nullValue = getNullAsDouble(nullObj);
        NullMask mask = null;
        for (int i = 0; i < values.length; i++) {
            try {
                if (values[i].doubleValue() == nullValue) {
                    if (null == mask) {
                        mask = new NullMask(new Dimensions(values.length));
                    }
                    mask.setNull(i, true);
                } else {
                    results[i] = new BigDecimal(values[i].doubleValue());
                }
            } catch (NumberFormatException e) {
                if (null == mask) {
                    mask = new NullMask(new Dimensions(values.length));
                }
                mask.setNull(i, true);
            }
        }
        
        return new Result(results, mask);
    }
    
    /**
     * Null elements are masked. Each Float is widened to double first, so 0.1f converts to its
     * full binary expansion rather than 0.1. NaN and infinite values are masked through the
     * exception.
     */
    public static Result convertToBigDecimal(Float[] values) {
        BigDecimal[] results = new BigDecimal[values.length];
        NullMask mask = null;
        for (int i = 0; i < values.length; i++) {
            try {
                if (values[i] == null) {
                    if (null == mask) {
                        mask = new NullMask(new Dimensions(values.length));
                    }
                    mask.setNull(i, true);
                } else {
                    results[i] = new BigDecimal(values[i].floatValue());
                }
            } catch (NumberFormatException e) {
                if (null == mask) {
                    mask = new NullMask(new Dimensions(values.length));
                }
                mask.setNull(i, true);
            }
        }
        
        return new Result(results, mask);
    }
    /**
     * Entries equal to the null value by float ==, plus NaN and infinite entries, are masked and
     * left null.
     */
    public static Result convertToBigDecimal(Float[] values, Object nullObj) {
        BigDecimal[] results = new BigDecimal[values.length];
        float nullValue = getNullAsFloat(nullObj);
        NullMask mask = null;
        for (int i = 0; i < values.length; i++) {
            try {
                if (values[i].floatValue() == nullValue) {
                    if (null == mask) {
                        mask = new NullMask(new Dimensions(values.length));
                    }
                    mask.setNull(i, true);
                } else {
                    results[i] = new BigDecimal(values[i].floatValue());
                }
            } catch (NumberFormatException e) {
                if (null == mask) {
                    mask = new NullMask(new Dimensions(values.length));
                }
                mask.setNull(i, true);
            }
        }
        
        return new Result(results, mask);
    }
    
    /**
     * Null elements are masked. Other values pass through double and, like the primitive long
     * version, are rounded once their magnitude exceeds 2^53.
     */
    public static Result convertToBigDecimal(Long[] values) {
        BigDecimal[] results = new BigDecimal[values.length];
        NullMask mask = null;
        for (int i = 0; i < values.length; i++) {
            try {
                if (values[i] == null) {
                    if (null == mask) {
                        mask = new NullMask(new Dimensions(values.length));
                    }
                    mask.setNull(i, true);
                } else {
                    results[i] = new BigDecimal((double) values[i].longValue());
                }
            } catch (NumberFormatException e) {
                if (null == mask) {
                    mask = new NullMask(new Dimensions(values.length));
                }
                mask.setNull(i, true);
            }
        }
        
        return new Result(results, mask);
    }
    /**
     * The null value is compared against the raw long before the double conversion, so only exact
     * matches are masked.
     */
    public static Result convertToBigDecimal(Long[] values, Object nullObj) {
        BigDecimal[] results = new BigDecimal[values.length];
        long nullValue = getNullAsLong(nullObj);
        NullMask mask = null;
        for (int i = 0; i < values.length; i++) {
            try {
                if (values[i].longValue() == nullValue) {
                    if (null == mask) {
                        mask = new NullMask(new Dimensions(values.length));
                    }
                    mask.setNull(i, true);
                } else {
                    results[i] = new BigDecimal((double) values[i].longValue());
                }
            } catch (NumberFormatException e) {
                if (null == mask) {
                    mask = new NullMask(new Dimensions(values.length));
                }
                mask.setNull(i, true);
            }
        }
        
        return new Result(results, mask);
    }
    
    public static Result convertToBigDecimal(Short[] values) {
        BigDecimal[] results = new BigDecimal[values.length];
        NullMask mask = null;
        for (int i = 0; i < values.length; i++) {
            try {
                if (values[i] == null) {
                    if (null == mask) {
                        mask = new NullMask(new Dimensions(values.length));
                    }
                    mask.setNull(i, true);
                } else {
                    results[i] = new BigDecimal((double) values[i].shortValue());
                }
            } catch (NumberFormatException e) {
                if (null == mask) {
                    mask = new NullMask(new Dimensions(values.length));
                }
                mask.setNull(i, true);
            }
        }
        
        return new Result(results, mask);
    }
    public static Result convertToBigDecimal(Short[] values, Object nullObj) {
        BigDecimal[] results = new BigDecimal[values.length];
        short nullValue = getNullAsShort(nullObj);
        NullMask mask = null;
        for (int i = 0; i < values.length; i++) {
            try {
                if (values[i].shortValue() == nullValue) {
                    if (null == mask) {
                        mask = new NullMask(new Dimensions(values.length));
                    }
                    mask.setNull(i, true);
                } else {
                    results[i] = new BigDecimal((double) values[i].shortValue());
                }
            } catch (NumberFormatException e) {
                if (null == mask) {
                    mask = new NullMask(new Dimensions(values.length));
                }
                mask.setNull(i, true);
            }
        }
        
        return new Result(results, mask);
    }
    
    public static Result convertToBigDecimal(Byte[] values) {
        BigDecimal[] results = new BigDecimal[values.length];
        NullMask mask = null;
        for (int i = 0; i < values.length; i++) {
            try {
                if (values[i] == null) {
                    if (null == mask) {
                        mask = new NullMask(new Dimensions(values.length));
                    }
                    mask.setNull(i, true);
                } else {
                    results[i] = new BigDecimal((double) values[i].byteValue());
                }
            } catch (NumberFormatException e) {
                if (null == mask) {
                    mask = new NullMask(new Dimensions(values.length));
                }
                mask.setNull(i, true);
            }
        }
        
        return new Result(results, mask);
    }
    public static Result convertToBigDecimal(Byte[] values, Object nullObj) {
        BigDecimal[] results = new BigDecimal[values.length];
        byte nullValue = getNullAsByte(nullObj);
        NullMask mask = null;
        for (int i = 0; i < values.length; i++) {
            try {
                if (values[i].byteValue() == nullValue) {
                    if (null == mask) {
                        mask = new NullMask(new Dimensions(values.length));
                    }
                    mask.setNull(i, true);
                } else {
                    results[i] = new BigDecimal((double) values[i].byteValue());
                }
            } catch (NumberFormatException e) {
                if (null == mask) {
                    mask = new NullMask(new Dimensions(values.length));
                }
                mask.setNull(i, true);
            }
        }
        
        return new Result(results, mask);
    }

    public static Result convertToBigDecimal(Integer[] values) {
        BigDecimal[] results = new BigDecimal[values.length];
        NullMask mask = null;
        for (int i = 0; i < values.length; i++) {
            try {
                if (values[i] == null) {
                    if (null == mask) {
                        mask = new NullMask(new Dimensions(values.length));
                    }
                    mask.setNull(i, true);
                } else {
                    results[i] = new BigDecimal((double) values[i].intValue());
                }
            } catch (NumberFormatException e) {
                if (null == mask) {
                    mask = new NullMask(new Dimensions(values.length));
                }
                mask.setNull(i, true);
            }
        }
        
        return new Result(results, mask);
    }
    public static Result convertToBigDecimal(Integer[] values, Object nullObj) {
        BigDecimal[] results = new BigDecimal[values.length];
        int nullValue = getNullAsInt(nullObj);
        NullMask mask = null;
        for (int i = 0; i < values.length; i++) {
            try {
                if (values[i].intValue() == nullValue) {
                    if (null == mask) {
                        mask = new NullMask(new Dimensions(values.length));
                    }
                    mask.setNull(i, true);
                } else {
                    results[i] = new BigDecimal((double) values[i].intValue());
                }
            } catch (NumberFormatException e) {
                if (null == mask) {
                    mask = new NullMask(new Dimensions(values.length));
                }
                mask.setNull(i, true);
            }
        }
        
        return new Result(results, mask);
    }
    
    /**
     * Parses each string with the BigDecimal string constructor, which keeps the written scale:
     * "1.50" gives scale 2, and exponent forms such as "1.5E3" are accepted. Null strings are
     * masked and left null. So are strings the constructor rejects, such as "abc" or " 1" with a
     * leading space.
     */
    public static Result convertToBigDecimal(String[] strings) {
        BigDecimal[] results = new BigDecimal[strings.length];
        NullMask mask = null;
        for (int i = 0; i < strings.length; i++) {
            try {
                if (strings[i] == null) {
                    if (null == mask) {
                        mask = new NullMask(new Dimensions(strings.length));
                    }
                    mask.setNull(i, true);
                } else {
                    results[i] = new BigDecimal(strings[i]);
                }
            } catch (NumberFormatException e) {
                if (null == mask) {
                    mask = new NullMask(new Dimensions(strings.length));
                }
                mask.setNull(i, true);
            }
        }
        
        return new Result(results, mask);
    }
    /**
     * Strings matching the null value and strings that fail to parse are both masked and left null
     * in the result.
     */
    public static Result convertToBigDecimal(String[] strings, Object nullObj) {
        BigDecimal[] results = new BigDecimal[strings.length];
        String nullValue = getNullAsString(nullObj);
        NullMask mask = null;
        for (int i = 0; i < strings.length; i++) {
            try {
                if (strings[i] == nullValue) {
                    if (null == mask) {
                        mask = new NullMask(new Dimensions(strings.length));
                    }
                    mask.setNull(i, true);
                } else {
                    results[i] = new BigDecimal(strings[i]);
                }
            } catch (NumberFormatException e) {
                if (null == mask) {
                    mask = new NullMask(new Dimensions(strings.length));
                }
                mask.setNull(i, true);
            }
        }
        
        return new Result(results, mask);
    }    

    
    /**
     * Copies references only, so the result shares its elements with the input. Null elements stay
     * null in place and are also flagged in the mask.
     */
    public static Result convertToObject(Object[] values) {
        Object[] results = new Object[values.length];
        NullMask mask = null;
        for (int i=0; i<values.length; ++i) {
            if (values[i] == null) {
                if (null == mask) {
                    mask = new NullMask(new Dimensions(values.length));
                }
                mask.setNull(i, true);
            }
            results[i] = values[i];
        }
        return new Result(results, mask);
    }
    
    /**
     * Each Date is copied through its millisecond time. Date is mutable, so this keeps later
     * changes to an input Date from reaching the result.
     */
    public static Result convertToDate(Date[] values) {
        Date[] results = new Date[values.length];
        NullMask mask = null;
        for (int i=0; i<values.length; ++i) {
            if (values[i] == null) {
                if (null == mask) {
                    mask = new NullMask(new Dimensions(values.length));
                }
                mask.setNull(i, true);
            }
            else {
                results[i] = new Date(values[i].getTime());
            }
        }
        return new Result(results, mask);
    }
    public static Result convertToDate(Date[] values, Object nullObj) {
        Date[] results = new Date[values.length];
        Date nullValue = getNullAsDate(nullObj);
        NullMask mask = null;
        for (int i=0; i<values.length; ++i) {
            // The null check runs first so equals is never called on a null element. Date.equals
            // compares millisecond times, so any Date at the same instant as the null value is
            // masked.
            if (values[i] == null || values[i].equals(nullValue)) {
                if (null == mask) {
                    mask = new NullMask(new Dimensions(values.length));
                }
                mask.setNull(i, true);
            }
            else {
                results[i] = new Date(values[i].getTime());
            }
        }
        return new Result(results, mask);
    }
    
    /**
     * new Color(int) ignores the alpha byte that getRGB returns, so every copied color is opaque:
     * a color with alpha 128 comes back with alpha 255. Subclasses of Color also come back as
     * plain Color.
     */
    public static Result convertToColor(Color[] values) {
        Color[] results = new Color[values.length];
        NullMask mask = null;
        for (int i=0; i<values.length; ++i) {
            if (values[i] == null) {
                if (null == mask) {
                    mask = new NullMask(new Dimensions(values.length));
                }
                mask.setNull(i, true);
            }
            else {
                results[i] = new Color(values[i].getRGB());
            }
        }
        return new Result(results, mask);
    }
    public static Result convertToColor(Color[] values, Object nullObj) {
        Color[] results = new Color[values.length];
        Color nullValue = getNullAsColor(nullObj);
        NullMask mask = null;
        for (int i=0; i<values.length; ++i) {
            // Color.equals compares the packed ARGB value. An entry matches the null value only if
            // its alpha matches too, which is checked before the copy drops alpha.
            if (values[i] == null || values[i].equals(nullValue)) {
                if (null == mask) {
                    mask = new NullMask(new Dimensions(values.length));
                }
                mask.setNull(i, true);
            }
            else {
                results[i] = new Color(values[i].getRGB());
            }
        }
        return new Result(results, mask);
    }
    
    /**
     * BigDecimal is immutable, so the references are shared rather than copied. Null entries are
     * masked and stay null.
     */
    public static Result convertToBigDecimal(BigDecimal[] values) {
        BigDecimal[] results = new BigDecimal[values.length];
        NullMask mask = null;
        for (int i=0; i<values.length; ++i) {
            if (values[i] == null) {
                if (null == mask) {
                    mask = new NullMask(new Dimensions(values.length));
                }
                mask.setNull(i, true);
            }
            else {
                results[i] = values[i];
            }
        }
        return new Result(results, mask);
    }
    public static Result convertToBigDecimal(BigDecimal[] values, Object nullObj) {
        BigDecimal[] results = new BigDecimal[values.length];
        BigDecimal nullValue = getNullAsBigDecimal(nullObj);
        NullMask mask = null;
        for (int i=0; i<values.length; ++i) {
            if (values[i] == nullValue) {
                if (null == mask) {
                    mask = new NullMask(new Dimensions(values.length));
                }
                mask.setNull(i, true);
            }
            else {
                results[i] = values[i];
            }
        }
        return new Result(results, mask);
    }
        
    /**
     * Each non-null point is rebuilt with the PointFloat2 copy constructor, so the result holds
     * new point objects rather than the input's. Null entries are masked and stay null.
     */
    public static Result convertToPointFloat2(PointFloat2[] values) {
        PointFloat2[] results = new PointFloat2[values.length];
        NullMask mask = null;
        for (int i=0; i<values.length; ++i) {
            if (values[i] == null) {
                if (null == mask) {
                    mask = new NullMask(new Dimensions(values.length));
                }
                mask.setNull(i, true);
            }
            else {
                results[i] = new PointFloat2(values[i]);
            }
        }
        return new Result(results, mask);
    }
}
