package com.zalnono.openviz2.fw;

import java.awt.Color;
import java.util.Date;

/**
 * Static converters between array element types. Each returns a Result that pairs the new array
 * with a NullMask, which is null when no element was flagged. Overloads taking nullValue treat
 * elements equal to it as missing; the others flag only null or unparseable strings.
 */
public class ArrayConvert {
    static Class elementClass;

    /**
     * Holds the converted array, typed as Object so one class serves every element type, along
     * with its mask. Flagged slots hold the type's default: 0 for primitives, null for objects.
     */
    public static class Result {
        private NullMask nullMask;
        private Object array;

        /**
         * Both values are stored as given, and nullMask may be null.
         */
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
     * A null or unparseable entry is flagged in the mask rather than failing the call.
     */
    public static Result convertToDouble(String[] input) {
        double[] output = new double[input.length];
        NullMask nullMask = null;

        for (int i = 0; i < input.length; i++) {
            try {
                if (input[i] == null) {
                    if (nullMask == null) {
                        // The mask is created only at the first null, so a result with no nulls
                        // carries a null mask, and callers must test for that before reading it.
                        nullMask = new NullMask(new Dimensions(input.length));
                    }
                    nullMask.setNull(i, true);
                } else {
                    // Double.valueOf trims surrounding whitespace and accepts forms such as "NaN",
                    // "Infinity" and "1e3"; anything else throws NumberFormatException.
                    output[i] = Double.valueOf(input[i]).doubleValue();
                }
            } catch (NumberFormatException ex) {
                // An unparseable string is flagged just like a missing one, and its output slot
                // keeps the default 0.
                if (nullMask == null) {
                    nullMask = new NullMask(new Dimensions(input.length));
                }
                nullMask.setNull(i, true);
            }
        }

        return new Result(output, nullMask);
    }

    public static Result convertToDouble(String[] input, Object nullValue) {
        double[] output = new double[input.length];
        String nullString = getNullAsString(nullValue);
        NullMask nullMask = null;

        for (int i = 0; i < input.length; i++) {
            try {
                // A null entry short-circuits before equals is called. When nullString is null,
                // equals is false for every entry, so only missing entries and unparseable text
                // are flagged.
                if (input[i] == null || input[i].equals(nullString)) {
                    if (nullMask == null) {
                        nullMask = new NullMask(new Dimensions(input.length));
                    }
                    nullMask.setNull(i, true);
                } else {
                    output[i] = Double.valueOf(input[i]).doubleValue();
                }
            } catch (NumberFormatException ex) {
                if (nullMask == null) {
                    nullMask = new NullMask(new Dimensions(input.length));
                }
                nullMask.setNull(i, true);
            }
        }

        return new Result(output, nullMask);
    }

    public static Result convertToDouble(PointFloat2[] input) {
        // This is thrown as an Error rather than an Exception, so a catch of Exception does not
        // stop it. No fallback exists for this pair of types.
        throw new Error("Can't automatically convert from vector to scalar");
    }

    public static Result convertToDouble(PointFloat2[] input, Object nullValue) {
        throw new Error("Can't automatically convert from vector to scalar");
    }

    public static Result convertToDouble(PointFloat3[] input) {
        throw new Error("Can't automatically convert from vector to scalar");
    }

    public static Result convertToDouble(PointFloat3[] input, Object nullValue) {
        throw new Error("Can't automatically convert from vector to scalar");
    }

    public static Result convertToDouble(PointFloat4[] input) {
        throw new Error("Can't automatically convert from vector to scalar");
    }

    public static Result convertToDouble(PointFloat4[] input, Object nullValue) {
        throw new Error("Can't automatically convert from vector to scalar");
    }

    /**
     * The double is narrowed to float before building the Color, and the 0.0 to 1.0 range still
     * applies. No mask is ever produced.
     */
    public static Result convertToColor(double[] input) {
        Color[] output = new Color[input.length];
        for (int i = 0; i < input.length; i++) {
            float value = (float)input[i];
            // Color(float, float, float) accepts only 0.0 to 1.0 per component and throws
            // IllegalArgumentException otherwise, so the input must already be in that range. 0.5
            // gives mid grey.
            output[i] = new Color(value, value, value);
        }

        return new Result(output, null);
    }

    public static Result convertToColor(double[] input, Object nullValue) {
        Color[] output = new Color[input.length];
        double nullDouble = getNullAsDouble(nullValue);
        NullMask nullMask = null;

        for (int i = 0; i < input.length; i++) {
            // Exact equality. A NaN null value never matches, because NaN is unequal to every
            // value, itself included.
            if (input[i] == nullDouble) {
                if (nullMask == null) {
                    nullMask = new NullMask(new Dimensions(input.length));
                }
                nullMask.setNull(i, true);
            } else {
                float value = (float)input[i];
                output[i] = new Color(value, value, value);
            }
        }

        return new Result(output, nullMask);
    }

    /**
     * Color counts as a vector here and is refused the same way.
     */
    public static Result convertToDouble(Color[] input) {
        throw new Error("Can't automatically convert from vector to scalar");
    }

    public static Result convertToDouble(Color[] input, Object nullValue) {
        throw new Error("Can't automatically convert from vector to scalar");
    }

    public static Result convertToDate(double[] input) {
        // Numbers and Dates are never mapped to each other; every such overload throws.
        throw new Error("Can't automatically convert from value to date");
    }

    public static Result convertToDate(double[] input, Object nullValue) {
        throw new Error("Can't automatically convert from value to date");
    }

    public static Result convertToDouble(Date[] input) {
        throw new Error("Can't automatically convert from date to value");
    }

    public static Result convertToDouble(Date[] input, Object nullValue) {
        throw new Error("Can't automatically convert from date to value");
    }

    public static Result convertToPointFloat2(float[] input) {
        // The length is checked before allocating, so an incomplete trailing vector fails the
        // whole call instead of being dropped. An empty array passes and gives zero points.
        if (input.length % 2 != 0) {
            throw new Error("scalar array must make a complete set of pointfloat2 values to convert ");
        }

        PointFloat2[] output = new PointFloat2[input.length / 2];

        for (int i = 0; i < output.length; i++) {
            // Point i takes components i*2 and i*2+1. Six floats give three points, and point 1 is
            // built from input[2] and input[3].
            int inIndex = i * 2;
            output[i] = new PointFloat2(input[inIndex], input[inIndex+1]);
        }

        return new Result(output, null);
    }

    public static Result convertToPointFloat2(float[] input, Object nullValue) {
        if (input.length % 2 != 0) {
            throw new Error("scalar array must make a complete set of pointfloat2 values to convert ");
        }

        PointFloat2[] output = new PointFloat2[input.length / 2];
        float nullFloat = getNullAsFloat(nullValue);
        NullMask nullMask = null;

        for (int i = 0; i < output.length; i++) {
            int inIndex = i * 2;
            // One matching component voids the whole point. The output slot stays null, and the
            // mask is indexed by point, not by scalar.
            if (input[inIndex] == nullFloat || input[inIndex+1] == nullFloat) {
                if (nullMask == null) {
                    // The mask is sized to the point count, so a 6-element input makes a 3-entry
                    // mask.
                    nullMask = new NullMask(new Dimensions(output.length));
                }
                nullMask.setNull(i, true);
            } else {
                output[i] = new PointFloat2(input[inIndex], input[inIndex+1]);
            }
        }

        return new Result(output, nullMask);
    }

    public static Result convertToPointFloat3(float[] input) {
        if (input.length % 3 != 0) {
            throw new Error("scalar array must make a complete set of pointfloat3 values to convert ");
        }

        PointFloat3[] output = new PointFloat3[input.length / 3];

        for (int i = 0; i < output.length; i++) {
            int inIndex = i * 3;
            output[i] = new PointFloat3(input[inIndex], input[inIndex+1], input[inIndex+2]);
        }

        return new Result(output, null);
    }

    public static Result convertToPointFloat3(float[] input, Object nullValue) {
        if (input.length % 3 != 0) {
            throw new Error("scalar array must make a complete set of pointfloat3 values to convert ");
        }

        PointFloat3[] output = new PointFloat3[input.length / 3];
        float nullFloat = getNullAsFloat(nullValue);
        NullMask nullMask = null;

        for (int i = 0; i < output.length; i++) {
            int inIndex = i * 3;
            // As with pairs, any one of the three components matching flags the whole point.
            if (input[inIndex] == nullFloat || input[inIndex+1] == nullFloat || input[inIndex+2] == nullFloat) {
                if (nullMask == null) {
                    // The mask is sized to output.length, one entry per point.
                    nullMask = new NullMask(new Dimensions(output.length));
                }
                nullMask.setNull(i, true);
            } else {
                output[i] = new PointFloat3(input[inIndex], input[inIndex+1], input[inIndex+2]);
            }
        }

        return new Result(output, nullMask);
    }

    public static Result convertToPointFloat4(float[] input) {
        if (input.length % 4 != 0) {
            throw new Error("scalar array must make a complete set of pointfloat4 values to convert ");
        }

        PointFloat4[] output = new PointFloat4[input.length / 4];

        for (int i = 0; i < output.length; i++) {
            int inIndex = i * 4;
            output[i] = new PointFloat4(input[inIndex], input[inIndex+1], input[inIndex+2], input[inIndex+3]);
        }

        return new Result(output, null);
    }

    public static Result convertToPointFloat4(float[] input, Object nullValue) {
        if (input.length % 4 != 0) {
            throw new Error("scalar array must make a complete set of pointfloat4 values to convert ");
        }

        PointFloat4[] output = new PointFloat4[input.length / 4];
        float nullFloat = getNullAsFloat(nullValue);
        NullMask nullMask = null;

        for (int i = 0; i < output.length; i++) {
            int inIndex = i * 4;
            // Any one of the four components matching flags the whole point.
            if (input[inIndex] == nullFloat || input[inIndex+1] == nullFloat || input[inIndex+2] == nullFloat || input[inIndex+3] == nullFloat) {
                if (nullMask == null) {
                    nullMask = new NullMask(new Dimensions(output.length));
                }
                nullMask.setNull(i, true);
            } else {
                output[i] = new PointFloat4(input[inIndex], input[inIndex+1], input[inIndex+2], input[inIndex+3]);
            }
        }

        return new Result(output, nullMask);
    }

    /**
     * Float input cannot hold null, so no mask is produced. String.valueOf gives, for example,
     * "1.0" for 1.0f.
     */
    public static Result convertToString(float[] input) {
        String[] output = new String[input.length];
        for (int i = 0; i < output.length; i++) {
            output[i] = String.valueOf(input[i]);
        }

        return new Result(output, null);
    }

    public static Result convertToString(float[] input, Object nullValue) {
        String[] output = new String[input.length];
        float nullFloat = getNullAsFloat(nullValue);
        NullMask nullMask = null;

        for (int i = 0; i < output.length; i++) {
            // A flagged element keeps a null String in the output alongside its mask bit.
            if (input[i] == nullFloat) {
                if (nullMask == null) {
                    nullMask = new NullMask(new Dimensions(input.length));
                }
                nullMask.setNull(i, true);
            } else {
                output[i] = String.valueOf(input[i]);
            }
        }

        return new Result(output, nullMask);
    }

    /**
     * This works like convertToDouble(String[]) but narrows each parsed value to float.
     */
    public static Result convertToFloat(String[] input) {
        float[] output = new float[input.length];
        NullMask nullMask = null;

        for (int i = 0; i < input.length; i++) {
            try {
                if (input[i] == null) {
                    if (nullMask == null) {
                        nullMask = new NullMask(new Dimensions(input.length));
                    }
                    nullMask.setNull(i, true);
                } else {
                    // The text is parsed as double and then narrowed, so a number past the float
                    // range becomes infinity: "1e40" yields Float.POSITIVE_INFINITY.
                    output[i] = (float)Double.valueOf(input[i]).doubleValue();
                }
            } catch (NumberFormatException ex) {
                if (nullMask == null) {
                    nullMask = new NullMask(new Dimensions(input.length));
                }
                nullMask.setNull(i, true);
            }
        }

        return new Result(output, nullMask);
    }

    public static Result convertToFloat(String[] input, Object nullValue) {
        float[] output = new float[input.length];
        String nullString = getNullAsString(nullValue);
        NullMask nullMask = null;

        for (int i = 0; i < input.length; i++) {
            try {
                if (input[i] == null || input[i].equals(nullString)) {
                    if (nullMask == null) {
                        nullMask = new NullMask(new Dimensions(input.length));
                    }
                    nullMask.setNull(i, true);
                } else {
                    output[i] = (float)Double.valueOf(input[i]).doubleValue();
                }
            } catch (NumberFormatException ex) {
                if (nullMask == null) {
                    nullMask = new NullMask(new Dimensions(input.length));
                }
                nullMask.setNull(i, true);
            }
        }

        return new Result(output, nullMask);
    }

    public static Result convertToFloat(PointFloat2[] input) {
        throw new Error("Can't automatically convert from vector to scalar");
    }

    public static Result convertToFloat(PointFloat2[] input, Object nullValue) {
        throw new Error("Can't automatically convert from vector to scalar");
    }

    public static Result convertToFloat(PointFloat3[] input) {
        throw new Error("Can't automatically convert from vector to scalar");
    }

    public static Result convertToFloat(PointFloat3[] input, Object nullValue) {
        throw new Error("Can't automatically convert from vector to scalar");
    }

    public static Result convertToFloat(PointFloat4[] input) {
        throw new Error("Can't automatically convert from vector to scalar");
    }

    public static Result convertToFloat(PointFloat4[] input, Object nullValue) {
        throw new Error("Can't automatically convert from vector to scalar");
    }

    public static Result convertToColor(float[] input) {
        Color[] output = new Color[input.length];
        for (int i = 0; i < input.length; i++) {
            float value = input[i];
            output[i] = new Color(value, value, value);
        }

        return new Result(output, null);
    }

    public static Result convertToColor(float[] input, Object nullValue) {
        Color[] output = new Color[input.length];
        float nullFloat = getNullAsFloat(nullValue);
        NullMask nullMask = null;

        for (int i = 0; i < input.length; i++) {
            if (input[i] == nullFloat) {
                if (nullMask == null) {
                    nullMask = new NullMask(new Dimensions(input.length));
                }
                nullMask.setNull(i, true);
            } else {
                float value = input[i];
                output[i] = new Color(value, value, value);
            }
        }

        return new Result(output, nullMask);
    }

    public static Result convertToFloat(Color[] input) {
        throw new Error("Can't automatically convert from vector to scalar");
    }

    public static Result convertToFloat(Color[] input, Object nullValue) {
        throw new Error("Can't automatically convert from vector to scalar");
    }

    public static Result convertToDate(float[] input) {
        throw new Error("Can't automatically convert from value to date");
    }

    public static Result convertToDate(float[] input, Object nullValue) {
        throw new Error("Can't automatically convert from value to date");
    }

    public static Result convertToFloat(Date[] input) {
        throw new Error("Can't automatically convert from date to value");
    }

    public static Result convertToFloat(Date[] input, Object nullValue) {
        throw new Error("Can't automatically convert from date to value");
    }

    public static Result convertToPointFloat2(long[] input) {
        if (input.length % 2 != 0) {
            throw new Error("scalar array must make a complete set of pointfloat2 values to convert ");
        }

        PointFloat2[] output = new PointFloat2[input.length / 2];

        for (int i = 0; i < output.length; i++) {
            int inIndex = i * 2;
            // A long above 2^24 may not survive the float cast exactly: 16777217 becomes
            // 16777216.0f.
            output[i] = new PointFloat2((float)input[inIndex], (float)input[inIndex+1]);
        }

        return new Result(output, null);
    }

    public static Result convertToPointFloat2(long[] input, Object nullValue) {
        if (input.length % 2 != 0) {
            throw new Error("scalar array must make a complete set of pointfloat2 values to convert ");
        }

        PointFloat2[] output = new PointFloat2[input.length / 2];
        long nullLong = getNullAsLong(nullValue);
        NullMask nullMask = null;

        for (int i = 0; i < output.length; i++) {
            int inIndex = i * 2;
            // The null test runs on the raw long, before the float cast, so it matches exactly
            // even where the float would round.
            if (input[inIndex] == nullLong || input[inIndex+1] == nullLong) {
                if (nullMask == null) {
                    nullMask = new NullMask(new Dimensions(output.length));
                }
                nullMask.setNull(i, true);
            } else {
                output[i] = new PointFloat2((float)input[inIndex], (float)input[inIndex+1]);
            }
        }

        return new Result(output, nullMask);
    }

    public static Result convertToPointFloat3(long[] input) {
        if (input.length % 3 != 0) {
            throw new Error("scalar array must make a complete set of pointfloat3 values to convert ");
        }

        PointFloat3[] output = new PointFloat3[input.length / 3];

        for (int i = 0; i < output.length; i++) {
            int inIndex = i * 3;
            output[i] = new PointFloat3((float)input[inIndex], (float)input[inIndex+1], (float)input[inIndex+2]);
        }

        return new Result(output, null);
    }

    public static Result convertToPointFloat3(long[] input, Object nullValue) {
        if (input.length % 3 != 0) {
            throw new Error("scalar array must make a complete set of pointfloat3 values to convert ");
        }

        PointFloat3[] output = new PointFloat3[input.length / 3];
        long nullLong = getNullAsLong(nullValue);
        NullMask nullMask = null;

        for (int i = 0; i < output.length; i++) {
            int inIndex = i * 3;
            if (input[inIndex] == nullLong || input[inIndex+1] == nullLong || input[inIndex+2] == nullLong) {
                if (nullMask == null) {
                    nullMask = new NullMask(new Dimensions(output.length));
                }
                nullMask.setNull(i, true);
            } else {
                output[i] = new PointFloat3((float)input[inIndex], (float)input[inIndex+1], (float)input[inIndex+2]);
            }
        }

        return new Result(output, nullMask);
    }

    public static Result convertToPointFloat4(long[] input) {
        if (input.length % 4 != 0) {
            throw new Error("scalar array must make a complete set of pointfloat4 values to convert ");
        }

        PointFloat4[] output = new PointFloat4[input.length / 4];

        for (int i = 0; i < output.length; i++) {
            int inIndex = i * 4;
            output[i] = new PointFloat4((float)input[inIndex], (float)input[inIndex+1], (float)input[inIndex+2], (float)input[inIndex+3]);
        }

        return new Result(output, null);
    }

    public static Result convertToPointFloat4(long[] input, Object nullValue) {
        if (input.length % 4 != 0) {
            throw new Error("scalar array must make a complete set of pointfloat4 values to convert ");
        }

        PointFloat4[] output = new PointFloat4[input.length / 4];
        long nullLong = getNullAsLong(nullValue);
        NullMask nullMask = null;

        for (int i = 0; i < output.length; i++) {
            int inIndex = i * 4;
            if (input[inIndex] == nullLong || input[inIndex+1] == nullLong || input[inIndex+2] == nullLong || input[inIndex+3] == nullLong) {
                if (nullMask == null) {
                    nullMask = new NullMask(new Dimensions(output.length));
                }
                nullMask.setNull(i, true);
            } else {
                output[i] = new PointFloat4((float)input[inIndex], (float)input[inIndex+1], (float)input[inIndex+2], (float)input[inIndex+3]);
            }
        }

        return new Result(output, nullMask);
    }

    /**
     * For example, 42L gives "42". No mask is produced.
     */
    public static Result convertToString(long[] input) {
        String[] output = new String[input.length];
        for (int i = 0; i < output.length; i++) {
            output[i] = String.valueOf(input[i]);
        }

        return new Result(output, null);
    }

    public static Result convertToString(long[] input, Object nullValue) {
        String[] output = new String[input.length];
        long nullLong = getNullAsLong(nullValue);
        NullMask nullMask = null;

        for (int i = 0; i < output.length; i++) {
            // A flagged element is left as a null String.
            if (input[i] == nullLong) {
                if (nullMask == null) {
                    nullMask = new NullMask(new Dimensions(input.length));
                }
                nullMask.setNull(i, true);
            } else {
                output[i] = String.valueOf(input[i]);
            }
        }

        return new Result(output, nullMask);
    }

    /**
     * Digits are read as a double and then cast, so fractional text is accepted and truncated.
     */
    public static Result convertToLong(String[] input) {
        long[] output = new long[input.length];
        NullMask nullMask = null;

        for (int i = 0; i < input.length; i++) {
            try {
                if (input[i] == null) {
                    if (nullMask == null) {
                        nullMask = new NullMask(new Dimensions(input.length));
                    }
                    nullMask.setNull(i, true);
                } else {
                    // The cast truncates toward zero, so "3.9" gives 3 and "-2.7" gives -2. NaN
                    // becomes 0, and values past the long range clamp to Long.MAX_VALUE or
                    // Long.MIN_VALUE. Parsing as double first is what lets "1e3" yield 1000.
                    output[i] = (long)Double.valueOf(input[i]).doubleValue();
                }
            } catch (NumberFormatException ex) {
                if (nullMask == null) {
                    nullMask = new NullMask(new Dimensions(input.length));
                }
                nullMask.setNull(i, true);
            }
        }

        return new Result(output, nullMask);
    }

    public static Result convertToLong(String[] input, Object nullValue) {
        long[] output = new long[input.length];
        String nullString = getNullAsString(nullValue);
        NullMask nullMask = null;

        for (int i = 0; i < input.length; i++) {
            try {
                if (input[i] == null || input[i].equals(nullString)) {
                    if (nullMask == null) {
                        nullMask = new NullMask(new Dimensions(input.length));
                    }
                    nullMask.setNull(i, true);
                } else {
                    // Same truncation as the overload without a null value: "7.99" becomes 7.
                    output[i] = (long)Double.valueOf(input[i]).doubleValue();
                }
            } catch (NumberFormatException ex) {
                if (nullMask == null) {
                    nullMask = new NullMask(new Dimensions(input.length));
                }
                nullMask.setNull(i, true);
            }
        }

        return new Result(output, nullMask);
    }

    public static Result convertToLong(PointFloat2[] input) {
        throw new Error("Can't automatically convert from vector to scalar");
    }

    public static Result convertToLong(PointFloat2[] input, Object nullValue) {
        throw new Error("Can't automatically convert from vector to scalar");
    }

    public static Result convertToLong(PointFloat3[] input) {
        throw new Error("Can't automatically convert from vector to scalar");
    }

    public static Result convertToLong(PointFloat3[] input, Object nullValue) {
        throw new Error("Can't automatically convert from vector to scalar");
    }

    public static Result convertToLong(PointFloat4[] input) {
        throw new Error("Can't automatically convert from vector to scalar");
    }

    public static Result convertToLong(PointFloat4[] input, Object nullValue) {
        throw new Error("Can't automatically convert from vector to scalar");
    }

    public static Result convertToColor(long[] input) {
        Color[] output = new Color[input.length];
        for (int i = 0; i < input.length; i++) {
            // After the cast only 0 and 1 fall within Color's 0.0 to 1.0 range; any other value
            // throws IllegalArgumentException.
            float value = (float)input[i];
            output[i] = new Color(value, value, value);
        }

        return new Result(output, null);
    }

    public static Result convertToColor(long[] input, Object nullValue) {
        Color[] output = new Color[input.length];
        long nullLong = getNullAsLong(nullValue);
        NullMask nullMask = null;

        for (int i = 0; i < input.length; i++) {
            if (input[i] == nullLong) {
                if (nullMask == null) {
                    nullMask = new NullMask(new Dimensions(input.length));
                }
                nullMask.setNull(i, true);
            } else {
                float value = (float)input[i];
                output[i] = new Color(value, value, value);
            }
        }

        return new Result(output, nullMask);
    }

    public static Result convertToLong(Color[] input) {
        throw new Error("Can't automatically convert from vector to scalar");
    }

}
