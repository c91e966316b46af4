package com.zalnono.openviz2.fw;

import java.math.BigDecimal;

/**
 * This class provides convenient static methods for converting a one-dimensional
 * array from one type to another.
 *
 * It keeps track of null values when specified.
 */
public class ArrayConvert {
    static Class elementClass;

    /**
     * Pairs the converted array with its null mask. The array is returned as Object, and the
     * caller casts it to the target primitive or BigDecimal array type. The mask is null whenever
     * no element was marked null.
     */
    public static class Result {
        private NullMask nullMask;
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
     * Elements equal to nullValue are compared in the source type before any conversion, so the
     * match is exact and unaffected by rounding or truncation. Masked slots keep the array default
     * of 0.
     */
    public static Result convertToInt(float[] values, Object nullValue) {
        int[] nValues = new int[values.length];
        float nullFValue = getNullAsFloat(nullValue);
        NullMask nullMask = null;
        for(int i = 0; i < values.length; i++) {
            // Exact float equality. A NaN null value never matches, so no element is masked.
            if(values[i] == nullFValue) {
                // The mask is created lazily on the first match, so a Result with a null mask
                // means no element equalled the null value.
                if(nullMask == null) nullMask = new NullMask(new Dimensions(values.length));
                nullMask.setNull(i, true);
            }
            else {
                // Float to int truncates toward zero and saturates at the int range, and NaN
                // becomes 0. For example, -2.7f becomes -2 and 3e10f becomes 2147483647.
                nValues[i] = (int)values[i];
            }
        }
        return new Result(nValues, nullMask);
    }

    /**
     * Float to short converts to int first and then keeps the low 16 bits, so large values wrap
     * instead of saturating. For example, 70000.5f becomes 70000, which becomes 4464. No null
     * value is given, so the mask is always null.
     */
    public static Result convertToShort(float[] values) {
        short[] nValues = new short[values.length];
        for(int i = 0; i < values.length; i++) {
            nValues[i] = (short)values[i];
        }
        return new Result(nValues, null);
    }

    public static Result convertToShort(float[] values, Object nullValue) {
        short[] nValues = new short[values.length];
        float nullFValue = getNullAsFloat(nullValue);
        NullMask nullMask = null;
        for(int i = 0; i < values.length; i++) {
            if(values[i] == nullFValue) {
                if(nullMask == null) nullMask = new NullMask(new Dimensions(values.length));
                nullMask.setNull(i, true);
            }
            else {
                nValues[i] = (short)values[i];
            }
        }
        return new Result(nValues, nullMask);
    }

    /**
     * Float to byte converts to int first and then keeps the low 8 bits. For example, 300.9f
     * becomes 300, which becomes 44.
     */
    public static Result convertToByte(float[] values) {
        byte[] nValues = new byte[values.length];
        for(int i = 0; i < values.length; i++) {
            nValues[i] = (byte)values[i];
        }
        return new Result(nValues, null);
    }

    public static Result convertToByte(float[] values, Object nullValue) {
        byte[] nValues = new byte[values.length];
        float nullFValue = getNullAsFloat(nullValue);
        NullMask nullMask = null;
        for(int i = 0; i < values.length; i++) {
            if(values[i] == nullFValue) {
                if(nullMask == null) nullMask = new NullMask(new Dimensions(values.length));
                nullMask.setNull(i, true);
            }
            else {
                nValues[i] = (byte)values[i];
            }
        }
        return new Result(nValues, nullMask);
    }

    /**
     * Long to double is exact only up to 2^53. For example, 9007199254740993L becomes
     * 9007199254740992.0.
     */
    public static Result convertToDouble(long[] values) {
        double[] nValues = new double[values.length];
        for(int i = 0; i < values.length; i++) {
            nValues[i] = (double)values[i];
        }
        return new Result(nValues, null);
    }

    public static Result convertToDouble(long[] values, Object nullValue) {
        double[] nValues = new double[values.length];
        long nullLValue = getNullAsLong(nullValue);
        NullMask nullMask = null;
        for(int i = 0; i < values.length; i++) {
            if(values[i] == nullLValue) {
                if(nullMask == null) nullMask = new NullMask(new Dimensions(values.length));
                nullMask.setNull(i, true);
            }
            else {
                nValues[i] = values[i];
            }
        }
        return new Result(nValues, nullMask);
    }

    /**
     * Long to float is exact only up to 2^24. For example, 16777217L becomes 16777216.0f.
     */
    public static Result convertToFloat(long[] values) {
        float[] nValues = new float[values.length];
        for(int i = 0; i < values.length; i++) {
            nValues[i] = (float)values[i];
        }
        return new Result(nValues, null);
    }

    public static Result convertToFloat(long[] values, Object nullValue) {
        float[] nValues = new float[values.length];
        long nullLValue = getNullAsLong(nullValue);
        NullMask nullMask = null;
        for(int i = 0; i < values.length; i++) {
            if(values[i] == nullLValue) {
                if(nullMask == null) nullMask = new NullMask(new Dimensions(values.length));
                nullMask.setNull(i, true);
            }
            else {
                nValues[i] = values[i];
            }
        }
        return new Result(nValues, nullMask);
    }

    /**
     * Same type in and out, but the result is always a new array, so the caller's array is never
     * shared.
     */
    public static Result convertToLong(long[] values) {
        long[] nValues = new long[values.length];
        for(int i = 0; i < values.length; i++) {
            nValues[i] = (long)values[i];
        }
        return new Result(nValues, null);
    }

    public static Result convertToLong(long[] values, Object nullValue) {
        long[] nValues = new long[values.length];
        long nullLValue = getNullAsLong(nullValue);
        NullMask nullMask = null;
        for(int i = 0; i < values.length; i++) {
            if(values[i] == nullLValue) {
                if(nullMask == null) nullMask = new NullMask(new Dimensions(values.length));
                nullMask.setNull(i, true);
            }
            else {
                nValues[i] = values[i];
            }
        }
        return new Result(nValues, nullMask);
    }

    /**
     * Long to int keeps the low 32 bits. For example, 4294967297L becomes 1.
     */
    public static Result convertToInt(long[] values) {
        int[] nValues = new int[values.length];
        for(int i = 0; i < values.length; i++) {
            nValues[i] = (int)values[i];
        }
        return new Result(nValues, null);
    }

    public static Result convertToInt(long[] values, Object nullValue) {
        int[] nValues = new int[values.length];
        long nullLValue = getNullAsLong(nullValue);
        NullMask nullMask = null;
        for(int i = 0; i < values.length; i++) {
            if(values[i] == nullLValue) {
                if(nullMask == null) nullMask = new NullMask(new Dimensions(values.length));
                nullMask.setNull(i, true);
            }
            else {
                nValues[i] = (int)values[i];
            }
        }
        return new Result(nValues, nullMask);
    }

    /**
     * Long to short keeps the low 16 bits. For example, 65537L becomes 1.
     */
    public static Result convertToShort(long[] values) {
        short[] nValues = new short[values.length];
        for(int i = 0; i < values.length; i++) {
            nValues[i] = (short)values[i];
        }
        return new Result(nValues, null);
    }

    public static Result convertToShort(long[] values, Object nullValue) {
        short[] nValues = new short[values.length];
        long nullLValue = getNullAsLong(nullValue);
        NullMask nullMask = null;
        for(int i = 0; i < values.length; i++) {
            if(values[i] == nullLValue) {
                if(nullMask == null) nullMask = new NullMask(new Dimensions(values.length));
                nullMask.setNull(i, true);
            }
            else {
                nValues[i] = (short)values[i];
            }
        }
        return new Result(nValues, nullMask);
    }

    /**
     * Long to byte keeps the low 8 bits. For example, 257L becomes 1.
     */
    public static Result convertToByte(long[] values) {
        byte[] nValues = new byte[values.length];
        for(int i = 0; i < values.length; i++) {
            nValues[i] = (byte)values[i];
        }
        return new Result(nValues, null);
    }

    public static Result convertToByte(long[] values, Object nullValue) {
        byte[] nValues = new byte[values.length];
        long nullLValue = getNullAsLong(nullValue);
        NullMask nullMask = null;
        for(int i = 0; i < values.length; i++) {
            if(values[i] == nullLValue) {
                if(nullMask == null) nullMask = new NullMask(new Dimensions(values.length));
                nullMask.setNull(i, true);
            }
            else {
                nValues[i] = (byte)values[i];
            }
        }
        return new Result(nValues, nullMask);
    }

    /**
     * Int to double is always exact.
     */
    public static Result convertToDouble(int[] values) {
        double[] nValues = new double[values.length];
        for(int i = 0; i < values.length; i++) {
            nValues[i] = (double)values[i];
        }
        return new Result(nValues, null);
    }

    public static Result convertToDouble(int[] values, Object nullValue) {
        double[] nValues = new double[values.length];
        int nullIValue = getNullAsInt(nullValue);
        NullMask nullMask = null;
        for(int i = 0; i < values.length; i++) {
            if(values[i] == nullIValue) {
                if(nullMask == null) nullMask = new NullMask(new Dimensions(values.length));
                nullMask.setNull(i, true);
            }
            else {
                nValues[i] = (double)values[i];
            }
        }
        return new Result(nValues, nullMask);
    }

    /**
     * Int to float is exact only up to 2^24. For example, 16777217 becomes 16777216.0f.
     */
    public static Result convertToFloat(int[] values) {
        float[] nValues = new float[values.length];
        for(int i = 0; i < values.length; i++) {
            nValues[i] = (float)values[i];
        }
        return new Result(nValues, null);
    }

    public static Result convertToFloat(int[] values, Object nullValue) {
        float[] nValues = new float[values.length];
        int nullIValue = getNullAsInt(nullValue);
        NullMask nullMask = null;
        for(int i = 0; i < values.length; i++) {
            if(values[i] == nullIValue) {
                if(nullMask == null) nullMask = new NullMask(new Dimensions(values.length));
                nullMask.setNull(i, true);
            }
            else {
                nValues[i] = (float)values[i];
            }
        }
        return new Result(nValues, nullMask);
    }

    /**
     * Int to long sign-extends and is always exact.
     */
    public static Result convertToLong(int[] values) {
        long[] nValues = new long[values.length];
        for(int i = 0; i < values.length; i++) {
            nValues[i] = (long)values[i];
        }
        return new Result(nValues, null);
    }

    public static Result convertToLong(int[] values, Object nullValue) {
        long[] nValues = new long[values.length];
        int nullIValue = getNullAsInt(nullValue);
        NullMask nullMask = null;
        for(int i = 0; i < values.length; i++) {
            if(values[i] == nullIValue) {
                if(nullMask == null) nullMask = new NullMask(new Dimensions(values.length));
                nullMask.setNull(i, true);
            }
            else {
                nValues[i] = (long)values[i];
            }
        }
        return new Result(nValues, nullMask);
    }

    /**
     * Same type in and out, but the result is always a new array.
     */
    public static Result convertToInt(int[] values) {
        int[] nValues = new int[values.length];
        for(int i = 0; i < values.length; i++) {
            nValues[i] = (int)values[i];
        }
        return new Result(nValues, null);
    }

    public static Result convertToInt(int[] values, Object nullValue) {
        int[] nValues = new int[values.length];
        int nullIValue = getNullAsInt(nullValue);
        NullMask nullMask = null;
        for(int i = 0; i < values.length; i++) {
            if(values[i] == nullIValue) {
                if(nullMask == null) nullMask = new NullMask(new Dimensions(values.length));
                nullMask.setNull(i, true);
            }
            else {
                nValues[i] = (int)values[i];
            }
        }
        return new Result(nValues, nullMask);
    }

    /**
     * Int to short keeps the low 16 bits. For example, 70000 becomes 4464.
     */
    public static Result convertToShort(int[] values) {
        short[] nValues = new short[values.length];
        for(int i = 0; i < values.length; i++) {
            nValues[i] = (short)values[i];
        }
        return new Result(nValues, null);
    }

    public static Result convertToShort(int[] values, Object nullValue) {
        short[] nValues = new short[values.length];
        int nullIValue = getNullAsInt(nullValue);
        NullMask nullMask = null;
        for(int i = 0; i < values.length; i++) {
            if(values[i] == nullIValue) {
                if(nullMask == null) nullMask = new NullMask(new Dimensions(values.length));
                nullMask.setNull(i, true);
            }
            else {
                nValues[i] = (short)values[i];
            }
        }
        return new Result(nValues, nullMask);
    }

    /**
     * Int to byte keeps the low 8 bits. For example, 300 becomes 44 and 200 becomes -56.
     */
    public static Result convertToByte(int[] values) {
        byte[] nValues = new byte[values.length];
        for(int i = 0; i < values.length; i++) {
            nValues[i] = (byte)values[i];
        }
        return new Result(nValues, null);
    }

    public static Result convertToByte(int[] values, Object nullValue) {
        byte[] nValues = new byte[values.length];
        int nullIValue = getNullAsInt(nullValue);
        NullMask nullMask = null;
        for(int i = 0; i < values.length; i++) {
            if(values[i] == nullIValue) {
                if(nullMask == null) nullMask = new NullMask(new Dimensions(values.length));
                nullMask.setNull(i, true);
            }
            else {
                nValues[i] = (byte)values[i];
            }
        }
        return new Result(nValues, nullMask);
    }

    /**
     * Short to double is exact, and the sign is kept.
     */
    public static Result convertToDouble(short[] values) {
        double[] nValues = new double[values.length];
        for(int i = 0; i < values.length; i++) {
            nValues[i] = (double)values[i];
        }
        return new Result(nValues, null);
    }

    public static Result convertToDouble(short[] values, Object nullValue) {
        double[] nValues = new double[values.length];
        short nullSValue = getNullAsShort(nullValue);
        NullMask nullMask = null;
        for(int i = 0; i < values.length; i++) {
            if(values[i] == nullSValue) {
                if(nullMask == null) nullMask = new NullMask(new Dimensions(values.length));
                nullMask.setNull(i, true);
            }
            else {
                nValues[i] = (double)values[i];
            }
        }
        return new Result(nValues, nullMask);
    }

    /**
     * Short to float is exact, since every short fits in 24 bits.
     */
    public static Result convertToFloat(short[] values) {
        float[] nValues = new float[values.length];
        for(int i = 0; i < values.length; i++) {
            nValues[i] = (float)values[i];
        }
        return new Result(nValues, null);
    }

    public static Result convertToFloat(short[] values, Object nullValue) {
        float[] nValues = new float[values.length];
        short nullSValue = getNullAsShort(nullValue);
        NullMask nullMask = null;
        for(int i = 0; i < values.length; i++) {
            if(values[i] == nullSValue) {
                if(nullMask == null) nullMask = new NullMask(new Dimensions(values.length));
                nullMask.setNull(i, true);
            }
            else {
                nValues[i] = (float)values[i];
            }
        }
        return new Result(nValues, nullMask);
    }

    /**
     * Short to long sign-extends. For example, (short)-1 becomes -1L.
     */
    public static Result convertToLong(short[] values) {
        long[] nValues = new long[values.length];
        for(int i = 0; i < values.length; i++) {
            nValues[i] = (long)values[i];
        }
        return new Result(nValues, null);
    }

    public static Result convertToLong(short[] values, Object nullValue) {
        long[] nValues = new long[values.length];
        short nullSValue = getNullAsShort(nullValue);
        NullMask nullMask = null;
        for(int i = 0; i < values.length; i++) {
            if(values[i] == nullSValue) {
                if(nullMask == null) nullMask = new NullMask(new Dimensions(values.length));
                nullMask.setNull(i, true);
            }
            else {
                nValues[i] = (long)values[i];
            }
        }
        return new Result(nValues, nullMask);
    }

    public static Result convertToInt(short[] values) {
        int[] nValues = new int[values.length];
        for(int i = 0; i < values.length; i++) {
            nValues[i] = (int)values[i];
        }
        return new Result(nValues, null);
    }

    public static Result convertToInt(short[] values, Object nullValue) {
        int[] nValues = new int[values.length];
        short nullSValue = getNullAsShort(nullValue);
        NullMask nullMask = null;
        for(int i = 0; i < values.length; i++) {
            if(values[i] == nullSValue) {
                if(nullMask == null) nullMask = new NullMask(new Dimensions(values.length));
                nullMask.setNull(i, true);
            }
            else {
                nValues[i] = (int)values[i];
            }
        }
        return new Result(nValues, nullMask);
    }

    /**
     * Same type in and out, but the result is always a new array.
     */
    public static Result convertToShort(short[] values) {
        short[] nValues = new short[values.length];
        for(int i = 0; i < values.length; i++) {
            nValues[i] = (short)values[i];
        }
        return new Result(nValues, null);
    }

    public static Result convertToShort(short[] values, Object nullValue) {
        short[] nValues = new short[values.length];
        short nullSValue = getNullAsShort(nullValue);
        NullMask nullMask = null;
        for(int i = 0; i < values.length; i++) {
            if(values[i] == nullSValue) {
                if(nullMask == null) nullMask = new NullMask(new Dimensions(values.length));
                nullMask.setNull(i, true);
            }
            else {
                nValues[i] = (short)values[i];
            }
        }
        return new Result(nValues, nullMask);
    }

    /**
     * Short to byte keeps the low 8 bits. For example, 200 becomes -56.
     */
    public static Result convertToByte(short[] values) {
        byte[] nValues = new byte[values.length];
        for(int i = 0; i < values.length; i++) {
            nValues[i] = (byte)values[i];
        }
        return new Result(nValues, null);
    }

    public static Result convertToByte(short[] values, Object nullValue) {
        byte[] nValues = new byte[values.length];
        short nullSValue = getNullAsShort(nullValue);
        NullMask nullMask = null;
        for(int i = 0; i < values.length; i++) {
            if(values[i] == nullSValue) {
                if(nullMask == null) nullMask = new NullMask(new Dimensions(values.length));
                nullMask.setNull(i, true);
            }
            else {
                nValues[i] = (byte)values[i];
            }
        }
        return new Result(nValues, nullMask);
    }

    /**
     * Byte to double is exact, and the sign is kept. For example, (byte)-1 becomes -1.0, not
     * 255.0.
     */
    public static Result convertToDouble(byte[] values) {
        double[] nValues = new double[values.length];
        for(int i = 0; i < values.length; i++) {
            nValues[i] = (double)values[i];
        }
        return new Result(nValues, null);
    }

    public static Result convertToDouble(byte[] values, Object nullValue) {
        double[] nValues = new double[values.length];
        byte nullBValue = getNullAsByte(nullValue);
        NullMask nullMask = null;
        for(int i = 0; i < values.length; i++) {
            if(values[i] == nullBValue) {
                if(nullMask == null) nullMask = new NullMask(new Dimensions(values.length));
                nullMask.setNull(i, true);
            }
            else {
                nValues[i] = (double)values[i];
            }
        }
        return new Result(nValues, nullMask);
    }

    public static Result convertToFloat(byte[] values) {
        float[] nValues = new float[values.length];
        for(int i = 0; i < values.length; i++) {
            nValues[i] = (float)values[i];
        }
        return new Result(nValues, null);
    }

    public static Result convertToFloat(byte[] values, Object nullValue) {
        float[] nValues = new float[values.length];
        byte nullBValue = getNullAsByte(nullValue);
        NullMask nullMask = null;
        for(int i = 0; i < values.length; i++) {
            if(values[i] == nullBValue) {
                if(nullMask == null) nullMask = new NullMask(new Dimensions(values.length));
                nullMask.setNull(i, true);
            }
            else {
                nValues[i] = (float)values[i];
            }
        }
        return new Result(nValues, nullMask);
    }

    public static Result convertToLong(byte[] values) {
        long[] nValues = new long[values.length];
        for(int i = 0; i < values.length; i++) {
            nValues[i] = (long)values[i];
        }
        return new Result(nValues, null);
    }

    public static Result convertToLong(byte[] values, Object nullValue) {
        long[] nValues = new long[values.length];
        byte nullBValue = getNullAsByte(nullValue);
        NullMask nullMask = null;
        for(int i = 0; i < values.length; i++) {
            if(values[i] == nullBValue) {
                if(nullMask == null) nullMask = new NullMask(new Dimensions(values.length));
                nullMask.setNull(i, true);
            }
            else {
                nValues[i] = (long)values[i];
            }
        }
        return new Result(nValues, nullMask);
    }

    /**
     * Byte to int sign-extends. For example, (byte)0x80 becomes -128.
     */
    public static Result convertToInt(byte[] values) {
        int[] nValues = new int[values.length];
        for(int i = 0; i < values.length; i++) {
            nValues[i] = (int)values[i];
        }
        return new Result(nValues, null);
    }

    public static Result convertToInt(byte[] values, Object nullValue) {
        int[] nValues = new int[values.length];
        byte nullBValue = getNullAsByte(nullValue);
        NullMask nullMask = null;
        for(int i = 0; i < values.length; i++) {
            if(values[i] == nullBValue) {
                if(nullMask == null) nullMask = new NullMask(new Dimensions(values.length));
                nullMask.setNull(i, true);
            }
            else {
                nValues[i] = (int)values[i];
            }
        }
        return new Result(nValues, nullMask);
    }

    /**
     * Byte to short sign-extends, so negative bytes stay negative.
     */
    public static Result convertToShort(byte[] values) {
        short[] nValues = new short[values.length];
        for(int i = 0; i < values.length; i++) {
            nValues[i] = (short)values[i];
        }
        return new Result(nValues, null);
    }

    public static Result convertToShort(byte[] values, Object nullValue) {
        short[] nValues = new short[values.length];
        byte nullBValue = getNullAsByte(nullValue);
        NullMask nullMask = null;
        for(int i = 0; i < values.length; i++) {
            if(values[i] == nullBValue) {
                if(nullMask == null) nullMask = new NullMask(new Dimensions(values.length));
                nullMask.setNull(i, true);
            }
            else {
                nValues[i] = (short)values[i];
            }
        }
        return new Result(nValues, nullMask);
    }

    /**
     * Same type in and out, but the result is always a new array.
     */
    public static Result convertToByte(byte[] values) {
        byte[] nValues = new byte[values.length];
        for(int i = 0; i < values.length; i++) {
            nValues[i] = (byte)values[i];
        }
        return new Result(nValues, null);
    }

    public static Result convertToByte(byte[] values, Object nullValue) {
        byte[] nValues = new byte[values.length];
        byte nullBValue = getNullAsByte(nullValue);
        NullMask nullMask = null;
        for(int i = 0; i < values.length; i++) {
            if(values[i] == nullBValue) {
                if(nullMask == null) nullMask = new NullMask(new Dimensions(values.length));
                nullMask.setNull(i, true);
            }
            else {
                nValues[i] = (byte)values[i];
            }
        }
        return new Result(nValues, nullMask);
    }

    /**
     * new BigDecimal(double) keeps the exact binary value, not the shortest decimal. For example,
     * 0.1 becomes 0.1000000000000000055511151231257827021181583404541015625. A NaN or infinite
     * element throws NumberFormatException out of this method.
     */
    public static Result convertToBigDecimal(double[] values) {
        BigDecimal[] nValues = new BigDecimal[values.length];
        for(int i = 0; i < values.length; i++) {
            nValues[i] = new BigDecimal(values[i]);
        }
        return new Result(nValues, null);
    }

    /**
     * Converts to BigDecimal and masks elements equal to nullValue. It also masks any element that
     * BigDecimal rejects, so the result never holds a NaN or infinity. The mask stays null if
     * nothing is masked.
     */
    public static Result convertToBigDecimal(double[] values, Object nullValue) {
        BigDecimal[] nValues = new BigDecimal[values.length];
        double nullBValue = getNullAsDouble(nullValue);
        NullMask nullMask = null;
        // Declared outside the loops so the catch block can see the index that threw.
        int i = 0;
        // The outer loop restarts the inner for loop after each caught failure. Because i lives
        // outside both loops, the catch knows which element failed, and the scan resumes just
        // after it instead of starting over.
        while(i < values.length) {
            try {
                for(;i < values.length; i++) {
                    // Exact double equality. If the null value is NaN it never matches anything,
                    // but NaN elements are still masked by the catch below.
                    if(values[i] == nullBValue) {
                        if(nullMask == null) nullMask = new NullMask(new Dimensions(values.length));
                        nullMask.setNull(i, true);
                    }
                    else {
                        nValues[i] = new BigDecimal(values[i]);
                    }
                }
            }
            catch(NumberFormatException ex) { // for NaN or Infinity
                // A masked slot keeps the array default of null, so callers must check the mask
                // before using any element.
                if(nullMask == null) nullMask = new NullMask(new Dimensions(values.length));
                nullMask.setNull(i, true);
                // This step past the failing element is needed. Without it the inner loop would
                // retry the same NaN or infinite value and throw forever.
                i++;
            }
        }
        return new Result(nValues, nullMask);
    }

    /**
     * Each float is widened exactly to double before conversion. A NaN or infinite element throws
     * NumberFormatException out of this method, because nothing catches it here.
     */
    public static Result convertToBigDecimal(float[] values) {
        BigDecimal[] nValues = new BigDecimal[values.length];
        for(int i = 0; i < values.length; i++) {
            nValues[i] = new BigDecimal(values[i]);
        }
        return new Result(nValues, null);
    }

}
