package com.zalnono.openviz2.fw;

import java.awt.Color;
import java.math.BigDecimal;
import java.util.Date;

/**
 * This class contains the methods that are used when a conversion from one
 * array data type to another is needed.
 */
public class ArrayConvert {
    static Class elementClass;

    /* Data that is returned by the conversion methods */
    public static class Result {
        /**
         * A null mask here means no element was found to be null. Each method creates the mask
         * only when it meets the first null, so callers must check for null before reading it.
         */
        private NullMask nullMask;
        /**
         * Holds a typed array, for example String[] or PointFloat4[], stored as Object. Callers
         * cast it back to the element type of the conversion they asked for.
         */
        private Object array;
        public Result(Object array, NullMask nullMask) {
            this.array = array;
            this.nullMask = nullMask;
        }
        public Object getArray() {
            return array;
        }
        public NullMask getNullMask() {
            return nullMask;
        }
    }

    /**
     * Groups the byte array into PointFloat4 values, four bytes per point, in order. No element is
     * ever treated as null, so the mask is always null.
     */
    public static Result convertToPointFloat4(byte[] value) {
        if (value.length % 4 != 0)
            throw new Error("scalar array must make a complete set of pointfloat4 values to convert ");

        // Every four consecutive bytes become one point. For example, 8 bytes give 2 points, and 6
        // bytes are rejected by the check above.
        PointFloat4[] ptarray = new PointFloat4[value.length / 4];

        for (int i = 0; i < ptarray.length; i++) {
            ptarray[i] = new PointFloat4(value[4 * i],
                    value[4 * i + 1], value[4 * i + 2], value[4 * i + 3]);
        }
        return new Result(ptarray, null);
    }

    /**
     * Same grouping as the single-argument version, but a point is masked as null when any of its
     * four bytes equals the null value.
     */
    public static Result convertToPointFloat4(byte[] dataArray, Object nullValue) {
        if (dataArray.length % 4 != 0)
            throw new Error("scalar array must make a complete set of pointfloat4 values to convert ");

        PointFloat4[] ptarray = new PointFloat4[dataArray.length / 4];

        NullMask nullMask = null;
        byte nullByte = getNullAsByte(nullValue);
        for (int i = 0; i < ptarray.length; i++) {
            // If any one of the four bytes matches the null byte, the whole point is treated as
            // null, and its slot in ptarray is left null.
            if (dataArray[4 * i] == nullByte
                    || dataArray[4 * i + 1] == nullByte
                    || dataArray[4 * i + 2] == nullByte
                    || dataArray[4 * i + 3] == nullByte) {
                // The mask is created lazily. A fully valid input returns a null mask rather than
                // an empty one.
                if (nullMask == null)
                    nullMask = new NullMask(new Dimensions(ptarray.length));
                nullMask.setNull(i, true);
            } else {
                ptarray[i] = new PointFloat4(dataArray[4 * i],
                        dataArray[4 * i + 1], dataArray[4 * i + 2], dataArray[4 * i + 3]);
            }
        }
        return new Result(ptarray, nullMask);
    }

    public static Result convertToString(byte[] dataArray) {
        String[] array = new String[dataArray.length];
        for (int i = 0; i < dataArray.length; i++) {
            // String.valueOf gives the signed decimal form, so the byte 0xFF becomes "-1".
            array[i] = String.valueOf(dataArray[i]);
        }
        return new Result(array, null);
    }

    /**
     * Null bytes produce a null String slot plus a set bit in the mask. Every other byte becomes
     * its signed decimal text.
     */
    public static Result convertToString(byte[] dataArray, Object nullValue) {
        String[] array = new String[dataArray.length];

        NullMask nullMask = null;
        // The null value is turned into a byte once, and each element is then compared with plain
        // ==.
        byte nullByte = getNullAsByte(nullValue);
        for (int i = 0; i < dataArray.length; i++) {
            if (dataArray[i] == nullByte) {
                if (nullMask == null)
                    nullMask = new NullMask(new Dimensions(array.length));
                nullMask.setNull(i, true);
            } else {
                array[i] = String.valueOf(dataArray[i]);
            }
        }
        return new Result(array, nullMask);
    }

    /**
     * Parses each string into a byte. Null entries and entries that fail to parse are not errors.
     * They are marked in the null mask, and their slot in the byte array stays 0.
     */
    public static Result convertToByte(String[] dataArray) {
        byte[] array = new byte[dataArray.length];
        NullMask nullMask = null;
        // The outer loop only restarts the inner loop after a parse failure. The inner loop keeps
        // its place in i, so a bad entry costs one catch and conversion carries on from the next
        // element instead of starting over.
        for (int i = 0; i < dataArray.length; ) {
            try {
                for (; i < dataArray.length; i++) {
                    if (dataArray[i] == null) {
                        if (nullMask == null)
                            nullMask = new NullMask(new Dimensions(array.length));
                        nullMask.setNull(i, true);
                    } else {
                        // Parses as a double and then narrows to a byte, so fractions are cut off
                        // and large values wrap. For example "3.7" becomes 3, "-1.5" becomes -1,
                        // and "300" becomes 44, because 300 drops to its low eight bits.
                        array[i] = Double.valueOf(dataArray[i]).byteValue();
                    }
                }
            } catch (NumberFormatException ex) {
                if (nullMask == null)
                    nullMask = new NullMask(new Dimensions(array.length));
                nullMask.setNull(i, true);
                // Moves past the entry that failed to parse. Without this step the inner loop
                // would retry the same string and throw again on every pass, and the method would
                // never return.
                i++;
            }
        }
        return new Result(array, nullMask);
    }

    /**
     * Works like the single-argument version, except that entries equal to the string form of
     * nullValue are also treated as null. The match is exact, case-sensitive string equality.
     */
    public static Result convertToByte(String[] dataArray, Object nullValue) {
        byte[] array = new byte[dataArray.length];
        String nullString = getNullAsString(nullValue);
        NullMask nullMask = null;
        for (int i = 0; i < dataArray.length; ) {
            try {
                for (; i < dataArray.length; i++) {
                    // The null check comes first so that equals is never called on a missing
                    // entry.
                    if (dataArray[i] == null || dataArray[i].equals(nullString)) {
                        if (nullMask == null)
                            nullMask = new NullMask(new Dimensions(array.length));
                        nullMask.setNull(i, true);
                    } else {
                        array[i] = Double.valueOf(dataArray[i]).byteValue();
                    }
                }
            } catch (NumberFormatException ex) {
                if (nullMask == null)
                    nullMask = new NullMask(new Dimensions(array.length));
                nullMask.setNull(i, true);
                // Moves past the unparseable entry so the inner loop resumes at the next index
                // rather than failing on the same one forever.
                i++;
            }
        }
        return new Result(array, nullMask);
    }

    public static Result convertToByte(PointFloat2[] dataArray) {
        // These conversions throw Error, not Exception, so a caller that only catches Exception
        // will not intercept them.
        throw new Error("Can't automatically convert from vector to scalar");
    }

    public static Result convertToByte(PointFloat2[] dataArray, Object nullValue) {
        throw new Error("Can't automatically convert from vector to scalar");
    }

    public static Result convertToByte(PointFloat3[] dataArray) {
        throw new Error("Can't automatically convert from vector to scalar");
    }

    public static Result convertToByte(PointFloat3[] dataArray, Object nullValue) {
        throw new Error("Can't automatically convert from vector to scalar");
    }

    public static Result convertToByte(PointFloat4[] dataArray) {
        throw new Error("Can't automatically convert from vector to scalar");
    }

    public static Result convertToByte(PointFloat4[] dataArray, Object nullValue) {
        throw new Error("Can't automatically convert from vector to scalar");
    }

    /**
     * Builds a grey Color from each byte, with the same value for all three channels. No element
     * is treated as null.
     */
    public static Result convertToColor(byte[] dataArray) {
        Color[] array = new Color[dataArray.length];
        for (int i = 0; i < dataArray.length; i++) {
            array[i] = new Color((float) dataArray[i], (float) dataArray[i], (float) dataArray[i]);
        }
        return new Result(array, null);
    }

    /**
     * Bytes equal to the null value are masked and leave a null Color slot. The others become grey
     * colors as in the single-argument version.
     */
    public static Result convertToColor(byte[] dataArray, Object nullValue) {
        Color[] array = new Color[dataArray.length];
        NullMask nullMask = null;
        byte nullByte = getNullAsByte(nullValue);
        for (int i = 0; i < dataArray.length; i++) {
            if (dataArray[i] == nullByte) {
                if (nullMask == null)
                    nullMask = new NullMask(new Dimensions(array.length));
                nullMask.setNull(i, true);
            } else {
                array[i] = new Color((float) dataArray[i], (float) dataArray[i], (float) dataArray[i]);
            }
        }
        return new Result(array, nullMask);
    }

    public static Result convertToByte(Color[] dataArray) {
        throw new Error("Can't automatically convert from vector to scalar");
    }

    public static Result convertToByte(Color[] dataArray, Object nullValue) {
        throw new Error("Can't automatically convert from vector to scalar");
    }

    public static Result convertToDate(byte[] dataArray) {
        throw new Error("Can't automatically convert from value to date");
    }

    public static Result convertToDate(byte[] dataArray, Object nullValue) {
        throw new Error("Can't automatically convert from value to date");
    }

    public static Result convertToByte(Date[] dataArray) {
        throw new Error("Can't automatically convert from date to value");
    }

    public static Result convertToByte(Date[] dataArray, Object nullValue) {
        throw new Error("Can't automatically convert from date to value");
    }

    /**
     * Builds a grey Color from each value, using the same float for red, green and blue. The
     * result has no null mask.
     */
    public static Result convertToColor(BigDecimal[] dataArray) {
        Color[] array = new Color[dataArray.length];
        for (int i = 0; i < dataArray.length; i++) {
            array[i] = new Color(dataArray[i].floatValue(), dataArray[i].floatValue(), dataArray[i].floatValue());
        }
        return new Result(array, null);
    }

    public static Result convertToColor(BigDecimal[] dataArray, Object nullValue) {
        Color[] array = new Color[dataArray.length];
        NullMask nullMask = null;
        // The null value is converted once, before the loop, so every element is compared against
        // the same BigDecimal.
        BigDecimal nullBigDecimal = getNullAsBigDecimal(nullValue);
        for (int i = 0; i < dataArray.length; i++) {
            // BigDecimal.equals also compares scale. A value of 1.0 therefore does not match a
            // null value of 1.00, and that element is converted as data instead of masked.
            if (dataArray[i].equals(nullBigDecimal)) {
                if (nullMask == null)
                    nullMask = new NullMask(new Dimensions(array.length));
                nullMask.setNull(i, true);
            } else {
                array[i] = new Color(dataArray[i].floatValue(), dataArray[i].floatValue(), dataArray[i].floatValue());
            }
        }
        return new Result(array, nullMask);
    }

    /**
     * Widens each PointFloat3 to a PointFloat4. A null element is recorded in the mask, and its
     * output slot stays null.
     */
    public static Result convertToPointFloat4(PointFloat3[] dataArray) {
        PointFloat4[] pointFloat4 = new PointFloat4[dataArray.length];
        NullMask nullMask = null;
        for (int i = 0; i < dataArray.length; i++) {
            if (dataArray[i] == null) {
                if (nullMask == null)
                    nullMask = new NullMask(new Dimensions(dataArray.length));
                nullMask.setNull(i, true);
            } else {
                pointFloat4[i] = new PointFloat4(dataArray[i]);
            }
        }
        return new Result(pointFloat4, nullMask);
    }

    /**
     * Besides null elements, points equal to the converted null value are masked as well.
     */
    public static Result convertToPointFloat4(PointFloat3[] dataArray, Object nullValue) {
        PointFloat4[] pointFloat4 = new PointFloat4[dataArray.length];
        PointFloat3 nullPoint = getNullAsPointFloat3(nullValue);
        NullMask nullMask = null;
        for (int i = 0; i < dataArray.length; i++) {
            if (dataArray[i] == null || dataArray[i].equals(nullPoint)) {
                if (nullMask == null)
                    nullMask = new NullMask(new Dimensions(dataArray.length));
                nullMask.setNull(i, true);
            } else {
                pointFloat4[i] = new PointFloat4(dataArray[i]);
            }
        }
        return new Result(pointFloat4, nullMask);
    }

    public static Result convertToPointFloat4(PointFloat2[] dataArray) {
        PointFloat4[] pointFloat4 = new PointFloat4[dataArray.length];
        NullMask nullMask = null;
        for (int i = 0; i < dataArray.length; i++) {
            if (dataArray[i] == null) {
                if (nullMask == null)
                    nullMask = new NullMask(new Dimensions(pointFloat4.length));
                nullMask.setNull(i, true);
            } else {
                pointFloat4[i] = new PointFloat4(dataArray[i]);
            }
        }
        return new Result(pointFloat4, nullMask);
    }

    public static Result convertToPointFloat4(PointFloat2[] dataArray, Object nullValue) {
        PointFloat4[] pointFloat4 = new PointFloat4[dataArray.length];
        PointFloat2 nullPoint = getNullAsPointFloat2(nullValue);
        NullMask nullMask = null;
        for (int i = 0; i < dataArray.length; i++) {
            if (dataArray[i] == null || dataArray[i].equals(nullPoint)) {
                if (nullMask == null)
                    nullMask = new NullMask(new Dimensions(pointFloat4.length));
                nullMask.setNull(i, true);
            } else {
                pointFloat4[i] = new PointFloat4(dataArray[i]);
            }
        }
        return new Result(pointFloat4, nullMask);
    }

    /**
     * Widens each PointFloat2 to a PointFloat3. Null elements are masked and leave a null slot.
     */
    public static Result convertToPointFloat3(PointFloat2[] dataArray) {
        PointFloat3[] pointFloat3 = new PointFloat3[dataArray.length];
        NullMask nullMask = null;
        for (int i = 0; i < dataArray.length; i++) {
            if (dataArray[i] == null) {
                if (nullMask == null)
                    nullMask = new NullMask(new Dimensions(dataArray.length));
                nullMask.setNull(i, true);
            } else {
                pointFloat3[i] = new PointFloat3(dataArray[i]);
            }
        }
        return new Result(pointFloat3, nullMask);
    }

    public static Result convertToPointFloat3(PointFloat2[] dataArray, Object nullValue) {
        PointFloat3[] pointFloat3 = new PointFloat3[dataArray.length];
        PointFloat2 nullPoint = getNullAsPointFloat2(nullValue);
        NullMask nullMask = null;
        for (int i = 0; i < dataArray.length; i++) {
            if (dataArray[i] == null || dataArray[i].equals(nullPoint)) {
                if (nullMask == null)
                    nullMask = new NullMask(new Dimensions(dataArray.length));
                nullMask.setNull(i, true);
            } else {
                pointFloat3[i] = new PointFloat3(dataArray[i]);
            }
        }
        return new Result(pointFloat3, nullMask);
    }

    /**
     * Copies the integer channels of each Color, each between 0 and 255, into a PointFloat3. For
     * example, pure red becomes (255, 0, 0).
     */
    public static Result convertToPointFloat3(Color[] colorArray) {
        PointFloat3[] dataArray = new PointFloat3[colorArray.length];
        NullMask nullMask = null;
        for (int i = 0; i < colorArray.length; i++) {
            Color color = colorArray[i];
            if (color == null) {
                if (nullMask == null)
                    nullMask = new NullMask(new Dimensions(dataArray.length));
                nullMask.setNull(i, true);
            } else {
                dataArray[i] = new PointFloat3(color.getRed(),
                        color.getGreen(), color.getBlue());
            }
        }
        return new Result(dataArray, nullMask);
    }

    public static Result convertToPointFloat3(Color[] colorArray, Object nullValue) {
        PointFloat3[] dataArray = new PointFloat3[colorArray.length];
        // Colors equal to this value are masked in the same way as null entries.
        Color nullColor = getNullAsColor(nullValue);
        NullMask nullMask = null;
        for (int i = 0; i < colorArray.length; i++) {
            Color color = colorArray[i];
            if (color == null || color.equals(nullColor)) {
                if (nullMask == null)
                    nullMask = new NullMask(new Dimensions(dataArray.length));
                nullMask.setNull(i, true);
            } else {
                dataArray[i] = new PointFloat3(color.getRed(),
                        color.getGreen(), color.getBlue());
            }
        }
        return new Result(dataArray, nullMask);
    }

    /**
     * Uses the first three components of each point as red, green and blue. Null points are masked
     * and leave a null Color.
     */
    public static Result convertToColor(PointFloat3[] dataArray) {
        Color[] colorArray = new Color[dataArray.length];
        NullMask nullMask = null;
        for (int i = 0; i < dataArray.length; i++) {
            PointFloat3 point = dataArray[i];
            if (point == null) {
                if (nullMask == null)
                    nullMask = new NullMask(new Dimensions(colorArray.length));
                nullMask.setNull(i, true);
            } else {
                colorArray[i] = new Color(point.getValue(0), point.getValue(1),
                        point.getValue(2));
            }
        }
        return new Result(colorArray, nullMask);
    }

    public static Result convertToColor(PointFloat3[] dataArray, Object nullValue) {
        Color[] colorArray = new Color[dataArray.length];
        // The null value is converted to a point once, before the loop. Each element is then
        // compared to it with equals.
        PointFloat3 nullPoint = getNullAsPointFloat3(nullValue);
        NullMask nullMask = null;
        for (int i = 0; i < dataArray.length; i++) {
            PointFloat3 point = dataArray[i];
            if (point == null || point.equals(nullPoint)) {
                if (nullMask == null)
                    nullMask = new NullMask(new Dimensions(colorArray.length));
                nullMask.setNull(i, true);
            } else {
                colorArray[i] = new Color(point.getValue(0), point.getValue(1),
                        point.getValue(2));
            }
        }
        return new Result(colorArray, nullMask);
    }

    public static Result convertToPointFloat2(PointFloat3[] dataArray) {
        throw new Error("Can't automatically convert from PointFloat3 to PointFloat2");
    }

    public static Result convertToPointFloat2(PointFloat3[] dataArray, Object nullValue) {
        throw new Error("Can't automatically convert from PointFloat3 to PointFloat2");
    }

    public static Result convertToPointFloat2(PointFloat4[] dataArray) {
        throw new Error("Can't automatically convert from PointFloat4 to PointFloat2");
    }

    public static Result convertToPointFloat2(PointFloat4[] dataArray, Object nullValue) {
        throw new Error("Can't automatically convert from PointFloat4 to PointFloat2");
    }

    public static Result convertToPointFloat2(Color[] dataArray) {
        throw new Error("Can't automatically convert from Color to PointFloat2");
    }

    public static Result convertToPointFloat2(Color[] dataArray, Object nullValue) {
        throw new Error("Can't automatically convert from Color to PointFloat2");
    }

    public static Result convertToPointFloat2(Date[] dataArray) {
        throw new Error("Can't automatically convert from Date to PointFloat2");
    }

    public static Result convertToPointFloat2(Date[] dataArray, Object nullValue) {
        throw new Error("Can't automatically convert from Date to PointFloat2");
    }

    public static Result convertToPointFloat2(String[] dataArray) {
        throw new Error("Can't automatically convert from String to PointFloat2");
    }

    public static Result convertToPointFloat2(String[] dataArray, Object nullValue) {
        throw new Error("Can't automatically convert from String to PointFloat2");
    }

    public static Result convertToPointFloat3(PointFloat4[] dataArray) {
        throw new Error("Can't automatically convert from PointFloat4 to PointFloat3");
    }

    public static Result convertToPointFloat3(PointFloat4[] dataArray, Object nullValue) {
        throw new Error("Can't automatically convert from PointFloat4 to PointFloat3");
    }

    public static Result convertToPointFloat3(Date[] dataArray) {
        throw new Error("Can't automatically convert from Date to PointFloat3");
    }

    public static Result convertToPointFloat3(Date[] dataArray, Object nullValue) {
        throw new Error("Can't automatically convert from Date to PointFloat3");
    }

    public static Result convertToPointFloat3(String[] dataArray) {
        throw new Error("Can't automatically convert from String to PointFloat3");
    }

    public static Result convertToPointFloat3(String[] dataArray, Object nullValue) {
        throw new Error("Can't automatically convert from String to PointFloat3");
    }

    public static Result convertToPointFloat4(Color[] dataArray) {
        throw new Error("Can't automatically convert from Color to PointFloat4");
    }

    public static Result convertToPointFloat4(Color[] dataArray, Object nullValue) {
        throw new Error("Can't automatically convert from Color to PointFloat4");
    }

    public static Result convertToPointFloat4(Date[] dataArray) {
        throw new Error("Can't automatically convert from Date to PointFloat4");
    }

    public static Result convertToPointFloat4(Date[] dataArray, Object nullValue) {
        throw new Error("Can't automatically convert from Date to PointFloat4");
    }

    public static Result convertToPointFloat4(String[] dataArray) {
        throw new Error("Can't automatically convert from String to PointFloat4");
    }

    public static Result convertToPointFloat4(String[] dataArray, Object nullValue) {
        throw new Error("Can't automatically convert from String to PointFloat4");
    }

    public static Result convertToColor(PointFloat2[] dataArray) {
        throw new Error("Can't automatically convert from PointFloat2 to Color");
    }

    public static Result convertToColor(PointFloat2[] dataArray, Object nullValue) {
        throw new Error("Can't automatically convert from PointFloat2 to Color");
    }

    public static Result convertToColor(PointFloat4[] dataArray) {
        throw new Error("Can't automatically convert from PointFloat4 to Color");
    }

    public static Result convertToColor(PointFloat4[] dataArray, Object nullValue) {
        throw new Error("Can't automatically convert from PointFloat4 to Color");
    }

    public static Result convertToColor(Date[] dataArray) {
        throw new Error("Can't automatically convert from Date to Color");
    }

    public static Result convertToColor(Date[] dataArray, Object nullValue) {
        throw new Error("Can't automatically convert from Date to Color");
    }

    public static Result convertToColor(String[] dataArray) {
        throw new Error("Can't automatically convert from String to Color");
    }

    public static Result convertToColor(String[] dataArray, Object nullValue) {
        throw new Error("Can't automatically convert from String to Color");
    }

    public static Result convertToDate(Color[] dataArray) {
        throw new Error("Can't automatically convert from Color to Date");
    }

    public static Result convertToDate(Color[] dataArray, Object nullValue) {
        throw new Error("Can't automatically convert from Color to Date");
    }

    public static Result convertToDate(PointFloat2[] dataArray) {
        throw new Error("Can't automatically convert from PointFloat2 to Date");
    }

    public static Result convertToDate(PointFloat2[] dataArray, Object nullValue) {
        throw new Error("Can't automatically convert from PointFloat2 to Date");
    }

    public static Result convertToDate(PointFloat3[] dataArray) {
        throw new Error("Can't automatically convert from PointFloat3 to Date");
    }

    public static Result convertToDate(PointFloat3[] dataArray, Object nullValue) {
        throw new Error("Can't automatically convert from PointFloat3 to Date");
    }

    public static Result convertToDate(PointFloat4[] dataArray) {
        throw new Error("Can't automatically convert from PointFloat4 to Date");
    }

    public static Result convertToDate(PointFloat4[] dataArray, Object nullValue) {
        throw new Error("Can't automatically convert from PointFloat4 to Date");
    }

    public static Result convertToDate(String[] dataArray) {
        throw new Error("Can't automatically convert from String to Date");
    }

    public static Result convertToDate(String[] dataArray, Object nullValue) {
        throw new Error("Can't automatically convert from String to Date");
    }

    public static Result convertToBigDecimal(Color[] dataArray) {
        throw new Error("Can't automatically convert from Color to BigDecimal");
    }

    public static Result convertToBigDecimal(Color[] dataArray, Object nullValue) {
        throw new Error("Can't automatically convert from Color to BigDecimal");
    }

    public static Result convertToBigDecimal(PointFloat2[] dataArray) {
        throw new Error("Can't automatically convert from PointFloat2 to BigDecimal");
    }

    public static Result convertToBigDecimal(PointFloat2[] dataArray, Object nullValue) {
        throw new Error("Can't automatically convert from PointFloat2 to BigDecimal");
    }

    public static Result convertToBigDecimal(PointFloat3[] dataArray) {
        throw new Error("Can't automatically convert from PointFloat3 to BigDecimal");
    }

    public static Result convertToBigDecimal(PointFloat3[] dataArray, Object nullValue) {
        throw new Error("Can't automatically convert from PointFloat3 to BigDecimal");
    }

    public static Result convertToBigDecimal(PointFloat4[] dataArray) {
        throw new Error("Can't automatically convert from PointFloat4 to BigDecimal");
    }

    public static Result convertToBigDecimal(PointFloat4[] dataArray, Object nullValue) {
        throw new Error("Can't automatically convert from PointFloat4 to BigDecimal");
    }

    public static Result convertToBigDecimal(Date[] dataArray) {
        throw new Error("Can't automatically convert from Date to BigDecimal");
    }

    public static Result convertToBigDecimal(Date[] dataArray, Object nullValue) {
        throw new Error("Can't automatically convert from Date to BigDecimal");
    }
}
