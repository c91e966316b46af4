package com.zalnono.openviz2.fw;

import java.awt.Color;
import java.util.Date;

/**
 * Converts an array of boxed numbers (Double, Float, Long, Integer, Short or Byte) to the element
 * type named by a Class and returns the outcome as a Result. The compiler picks the overload from
 * the static type of objectArray. An array typed as Object[] or Number[] matches none of them, and
 * a bare null for objectArray is ambiguous between the overloads and does not compile. All twelve
 * dispatchers accept the same thirteen target types. Adding a type means changing every one of
 * them; otherwise that type converts from some boxed arrays and throws from others.
 */
public class ArrayConvert
{
    /**
     * Result of array conversion
     */
    public static class Result
    {
        /**
         * The mask travels with the array so a caller gets both from one conversion call.
         */
        private NullMask nullMask;
        private Object array;

        /**
         * Create a result object
         */
        public Result(Object array, NullMask nullMask)
        {
            // Both references are stored as given, without copying or null checks, and the shown
            // code never reassigns them after construction. A change made to the array through
            // getArray is therefore visible to every holder of this Result.
            this.array = array;
            this.nullMask = nullMask;
        }

        /**
         * Get array
         */
        public Object getArray()
        {
            // Typed as Object because the element type depends on which conversion produced it.
            // The caller must cast it to the array type matching the fromType it passed. Every
            // call returns the same instance that was handed to the constructor.
            return array;
        }

        /**
         * Get null mask
         */
        public NullMask getNullMask()
        {
            // Returns the mask exactly as passed to the constructor, so it is null whenever the
            // creator passed null.
            return nullMask;
        }
    }

    /**
     * Convert a boxed array to the given element type
     */
    public static ArrayConvert.Result convertFrom(Class fromType,
        Double[] objectArray, Object toType)
    {
        // The fromType argument names the element type to convert to, not the type of objectArray,
        // and it selects which convertTo method receives the array. Class objects are compared by
        // identity, so the numeric branches only match the primitive literals double.class through
        // byte.class. Passing Double.class or Integer.class falls through to the Error. Each test
        // matches exactly one class, so the order of the tests never changes which method runs.
        // toType is passed on unchanged and is not checked here, so null reaches the callee as is.
        if (fromType == double.class)
            return ArrayConvert.convertToDouble(objectArray, toType);
        else if (fromType == float.class)
            return ArrayConvert.convertToFloat(objectArray, toType);
        else if (fromType == long.class)
            return ArrayConvert.convertToLong(objectArray, toType);
        else if (fromType == int.class)
            return ArrayConvert.convertToInt(objectArray, toType);
        else if (fromType == short.class)
            return ArrayConvert.convertToShort(objectArray, toType);
        else if (fromType == byte.class)
            return ArrayConvert.convertToByte(objectArray, toType);
        else if (fromType == PointFloat2.class)
            return ArrayConvert.convertToPointFloat2(objectArray, toType);
        else if (fromType == PointFloat3.class)
            return ArrayConvert.convertToPointFloat3(objectArray, toType);
        else if (fromType == PointFloat4.class)
            return ArrayConvert.convertToPointFloat4(objectArray, toType);
        else if (fromType == String.class)
            return ArrayConvert.convertToString(objectArray, toType);
        else if (fromType == Color.class)
            return ArrayConvert.convertToColor(objectArray, toType);
        else if (fromType == Date.class)
            return ArrayConvert.convertToDate(objectArray, toType);
        else if (fromType == java.math.BigDecimal.class)
            return ArrayConvert.convertToBigDecimal(objectArray, toType);
        else
            throw new Error("unsupported conversion type " + fromType.toString());
    }

    /**
     * Convert a boxed array to the given element type
     */
    public static ArrayConvert.Result convertFrom(Class fromType,
        Double[] objectArray)
    {
        // An unmatched type throws java.lang.Error rather than an Exception, so a caller's catch
        // (Exception e) does not intercept it. A null fromType fails every test and then raises a
        // NullPointerException from fromType.toString() instead of the Error. This overload takes
        // no toType and dispatches to the one-argument convertTo methods. Otherwise it accepts and
        // rejects the same types as the one above it.
        if (fromType == double.class)
            return ArrayConvert.convertToDouble(objectArray);
        else if (fromType == float.class)
            return ArrayConvert.convertToFloat(objectArray);
        else if (fromType == long.class)
            return ArrayConvert.convertToLong(objectArray);
        else if (fromType == int.class)
            return ArrayConvert.convertToInt(objectArray);
        else if (fromType == short.class)
            return ArrayConvert.convertToShort(objectArray);
        else if (fromType == byte.class)
            return ArrayConvert.convertToByte(objectArray);
        else if (fromType == PointFloat2.class)
            return ArrayConvert.convertToPointFloat2(objectArray);
        else if (fromType == PointFloat3.class)
            return ArrayConvert.convertToPointFloat3(objectArray);
        else if (fromType == PointFloat4.class)
            return ArrayConvert.convertToPointFloat4(objectArray);
        else if (fromType == String.class)
            return ArrayConvert.convertToString(objectArray);
        else if (fromType == Color.class)
            return ArrayConvert.convertToColor(objectArray);
        else if (fromType == Date.class)
            return ArrayConvert.convertToDate(objectArray);
        else if (fromType == java.math.BigDecimal.class)
            return ArrayConvert.convertToBigDecimal(objectArray);
        else
            throw new Error("unsupported conversion type " + fromType.toString());
    }

    /**
     * Convert a boxed array to the given element type
     */
    public static ArrayConvert.Result convertFrom(Class fromType,
        Float[] objectArray, Object toType)
    {
        // Float[] input with a toType, dispatched to the two-argument convertTo methods. An
        // unknown fromType throws Error, and a null one throws NullPointerException, as described
        // above.
        if (fromType == double.class)
            return ArrayConvert.convertToDouble(objectArray, toType);
        else if (fromType == float.class)
            return ArrayConvert.convertToFloat(objectArray, toType);
        else if (fromType == long.class)
            return ArrayConvert.convertToLong(objectArray, toType);
        else if (fromType == int.class)
            return ArrayConvert.convertToInt(objectArray, toType);
        else if (fromType == short.class)
            return ArrayConvert.convertToShort(objectArray, toType);
        else if (fromType == byte.class)
            return ArrayConvert.convertToByte(objectArray, toType);
        else if (fromType == PointFloat2.class)
            return ArrayConvert.convertToPointFloat2(objectArray, toType);
        else if (fromType == PointFloat3.class)
            return ArrayConvert.convertToPointFloat3(objectArray, toType);
        else if (fromType == PointFloat4.class)
            return ArrayConvert.convertToPointFloat4(objectArray, toType);
        else if (fromType == String.class)
            return ArrayConvert.convertToString(objectArray, toType);
        else if (fromType == Color.class)
            return ArrayConvert.convertToColor(objectArray, toType);
        else if (fromType == Date.class)
            return ArrayConvert.convertToDate(objectArray, toType);
        else if (fromType == java.math.BigDecimal.class)
            return ArrayConvert.convertToBigDecimal(objectArray, toType);
        else
            throw new Error("unsupported conversion type " + fromType.toString());
    }

    /**
     * Convert a boxed array to the given element type
     */
    public static ArrayConvert.Result convertFrom(Class fromType,
        Float[] objectArray)
    {
        // Float[] input without a toType, dispatched to the one-argument convertTo methods with
        // the same accepted types.
        if (fromType == double.class)
            return ArrayConvert.convertToDouble(objectArray);
        else if (fromType == float.class)
            return ArrayConvert.convertToFloat(objectArray);
        else if (fromType == long.class)
            return ArrayConvert.convertToLong(objectArray);
        else if (fromType == int.class)
            return ArrayConvert.convertToInt(objectArray);
        else if (fromType == short.class)
            return ArrayConvert.convertToShort(objectArray);
        else if (fromType == byte.class)
            return ArrayConvert.convertToByte(objectArray);
        else if (fromType == PointFloat2.class)
            return ArrayConvert.convertToPointFloat2(objectArray);
        else if (fromType == PointFloat3.class)
            return ArrayConvert.convertToPointFloat3(objectArray);
        else if (fromType == PointFloat4.class)
            return ArrayConvert.convertToPointFloat4(objectArray);
        else if (fromType == String.class)
            return ArrayConvert.convertToString(objectArray);
        else if (fromType == Color.class)
            return ArrayConvert.convertToColor(objectArray);
        else if (fromType == Date.class)
            return ArrayConvert.convertToDate(objectArray);
        else if (fromType == java.math.BigDecimal.class)
            return ArrayConvert.convertToBigDecimal(objectArray);
        else
            throw new Error("unsupported conversion type " + fromType.toString());
    }

    /**
     * Convert a boxed array to the given element type
     */
    public static ArrayConvert.Result convertFrom(Class fromType,
        Long[] objectArray, Object toType)
    {
        // Long[] input with a toType, which is handed on unchanged to the two-argument convertTo
        // methods.
        if (fromType == double.class)
            return ArrayConvert.convertToDouble(objectArray, toType);
        else if (fromType == float.class)
            return ArrayConvert.convertToFloat(objectArray, toType);
        else if (fromType == long.class)
            return ArrayConvert.convertToLong(objectArray, toType);
        else if (fromType == int.class)
            return ArrayConvert.convertToInt(objectArray, toType);
        else if (fromType == short.class)
            return ArrayConvert.convertToShort(objectArray, toType);
        else if (fromType == byte.class)
            return ArrayConvert.convertToByte(objectArray, toType);
        else if (fromType == PointFloat2.class)
            return ArrayConvert.convertToPointFloat2(objectArray, toType);
        else if (fromType == PointFloat3.class)
            return ArrayConvert.convertToPointFloat3(objectArray, toType);
        else if (fromType == PointFloat4.class)
            return ArrayConvert.convertToPointFloat4(objectArray, toType);
        else if (fromType == String.class)
            return ArrayConvert.convertToString(objectArray, toType);
        else if (fromType == Color.class)
            return ArrayConvert.convertToColor(objectArray, toType);
        else if (fromType == Date.class)
            return ArrayConvert.convertToDate(objectArray, toType);
        else if (fromType == java.math.BigDecimal.class)
            return ArrayConvert.convertToBigDecimal(objectArray, toType);
        else
            throw new Error("unsupported conversion type " + fromType.toString());
    }

    /**
     * Convert a boxed array to the given element type
     */
    public static ArrayConvert.Result convertFrom(Class fromType,
        Long[] objectArray)
    {
        // Long[] input without a toType. Only the primitive class literals match the numeric
        // branches, so Long.class throws Error.
        if (fromType == double.class)
            return ArrayConvert.convertToDouble(objectArray);
        else if (fromType == float.class)
            return ArrayConvert.convertToFloat(objectArray);
        else if (fromType == long.class)
            return ArrayConvert.convertToLong(objectArray);
        else if (fromType == int.class)
            return ArrayConvert.convertToInt(objectArray);
        else if (fromType == short.class)
            return ArrayConvert.convertToShort(objectArray);
        else if (fromType == byte.class)
            return ArrayConvert.convertToByte(objectArray);
        else if (fromType == PointFloat2.class)
            return ArrayConvert.convertToPointFloat2(objectArray);
        else if (fromType == PointFloat3.class)
            return ArrayConvert.convertToPointFloat3(objectArray);
        else if (fromType == PointFloat4.class)
            return ArrayConvert.convertToPointFloat4(objectArray);
        else if (fromType == String.class)
            return ArrayConvert.convertToString(objectArray);
        else if (fromType == Color.class)
            return ArrayConvert.convertToColor(objectArray);
        else if (fromType == Date.class)
            return ArrayConvert.convertToDate(objectArray);
        else if (fromType == java.math.BigDecimal.class)
            return ArrayConvert.convertToBigDecimal(objectArray);
        else
            throw new Error("unsupported conversion type " + fromType.toString());
    }

    /**
     * Convert a boxed array to the given element type
     */
    public static ArrayConvert.Result convertFrom(Class fromType,
        Integer[] objectArray, Object toType)
    {
        // Integer[] input with a toType, dispatched the same way as the other two-argument
        // overloads.
        if (fromType == double.class)
            return ArrayConvert.convertToDouble(objectArray, toType);
        else if (fromType == float.class)
            return ArrayConvert.convertToFloat(objectArray, toType);
        else if (fromType == long.class)
            return ArrayConvert.convertToLong(objectArray, toType);
        else if (fromType == int.class)
            return ArrayConvert.convertToInt(objectArray, toType);
        else if (fromType == short.class)
            return ArrayConvert.convertToShort(objectArray, toType);
        else if (fromType == byte.class)
            return ArrayConvert.convertToByte(objectArray, toType);
        else if (fromType == PointFloat2.class)
            return ArrayConvert.convertToPointFloat2(objectArray, toType);
        else if (fromType == PointFloat3.class)
            return ArrayConvert.convertToPointFloat3(objectArray, toType);
        else if (fromType == PointFloat4.class)
            return ArrayConvert.convertToPointFloat4(objectArray, toType);
        else if (fromType == String.class)
            return ArrayConvert.convertToString(objectArray, toType);
        else if (fromType == Color.class)
            return ArrayConvert.convertToColor(objectArray, toType);
        else if (fromType == Date.class)
            return ArrayConvert.convertToDate(objectArray, toType);
        else if (fromType == java.math.BigDecimal.class)
            return ArrayConvert.convertToBigDecimal(objectArray, toType);
        else
            throw new Error("unsupported conversion type " + fromType.toString());
    }

    /**
     * Convert a boxed array to the given element type
     */
    public static ArrayConvert.Result convertFrom(Class fromType,
        Integer[] objectArray)
    {
        // Integer[] input without a toType, dispatched to the one-argument convertTo methods.
        if (fromType == double.class)
            return ArrayConvert.convertToDouble(objectArray);
        else if (fromType == float.class)
            return ArrayConvert.convertToFloat(objectArray);
        else if (fromType == long.class)
            return ArrayConvert.convertToLong(objectArray);
        else if (fromType == int.class)
            return ArrayConvert.convertToInt(objectArray);
        else if (fromType == short.class)
            return ArrayConvert.convertToShort(objectArray);
        else if (fromType == byte.class)
            return ArrayConvert.convertToByte(objectArray);
        else if (fromType == PointFloat2.class)
            return ArrayConvert.convertToPointFloat2(objectArray);
        else if (fromType == PointFloat3.class)
            return ArrayConvert.convertToPointFloat3(objectArray);
        else if (fromType == PointFloat4.class)
            return ArrayConvert.convertToPointFloat4(objectArray);
        else if (fromType == String.class)
            return ArrayConvert.convertToString(objectArray);
        else if (fromType == Color.class)
            return ArrayConvert.convertToColor(objectArray);
        else if (fromType == Date.class)
            return ArrayConvert.convertToDate(objectArray);
        else if (fromType == java.math.BigDecimal.class)
            return ArrayConvert.convertToBigDecimal(objectArray);
        else
            throw new Error("unsupported conversion type " + fromType.toString());
    }

    /**
     * Convert a boxed array to the given element type
     */
    public static ArrayConvert.Result convertFrom(Class fromType,
        Short[] objectArray, Object toType)
    {
        // Short[] input with a toType, which is passed through unchecked.
        if (fromType == double.class)
            return ArrayConvert.convertToDouble(objectArray, toType);
        else if (fromType == float.class)
            return ArrayConvert.convertToFloat(objectArray, toType);
        else if (fromType == long.class)
            return ArrayConvert.convertToLong(objectArray, toType);
        else if (fromType == int.class)
            return ArrayConvert.convertToInt(objectArray, toType);
        else if (fromType == short.class)
            return ArrayConvert.convertToShort(objectArray, toType);
        else if (fromType == byte.class)
            return ArrayConvert.convertToByte(objectArray, toType);
        else if (fromType == PointFloat2.class)
            return ArrayConvert.convertToPointFloat2(objectArray, toType);
        else if (fromType == PointFloat3.class)
            return ArrayConvert.convertToPointFloat3(objectArray, toType);
        else if (fromType == PointFloat4.class)
            return ArrayConvert.convertToPointFloat4(objectArray, toType);
        else if (fromType == String.class)
            return ArrayConvert.convertToString(objectArray, toType);
        else if (fromType == Color.class)
            return ArrayConvert.convertToColor(objectArray, toType);
        else if (fromType == Date.class)
            return ArrayConvert.convertToDate(objectArray, toType);
        else if (fromType == java.math.BigDecimal.class)
            return ArrayConvert.convertToBigDecimal(objectArray, toType);
        else
            throw new Error("unsupported conversion type " + fromType.toString());
    }

    /**
     * Convert a boxed array to the given element type
     */
    public static ArrayConvert.Result convertFrom(Class fromType,
        Short[] objectArray)
    {
        // Short[] input without a toType. An unmatched fromType throws Error, and a null one
        // throws NullPointerException.
        if (fromType == double.class)
            return ArrayConvert.convertToDouble(objectArray);
        else if (fromType == float.class)
            return ArrayConvert.convertToFloat(objectArray);
        else if (fromType == long.class)
            return ArrayConvert.convertToLong(objectArray);
        else if (fromType == int.class)
            return ArrayConvert.convertToInt(objectArray);
        else if (fromType == short.class)
            return ArrayConvert.convertToShort(objectArray);
        else if (fromType == byte.class)
            return ArrayConvert.convertToByte(objectArray);
        else if (fromType == PointFloat2.class)
            return ArrayConvert.convertToPointFloat2(objectArray);
        else if (fromType == PointFloat3.class)
            return ArrayConvert.convertToPointFloat3(objectArray);
        else if (fromType == PointFloat4.class)
            return ArrayConvert.convertToPointFloat4(objectArray);
        else if (fromType == String.class)
            return ArrayConvert.convertToString(objectArray);
        else if (fromType == Color.class)
            return ArrayConvert.convertToColor(objectArray);
        else if (fromType == Date.class)
            return ArrayConvert.convertToDate(objectArray);
        else if (fromType == java.math.BigDecimal.class)
            return ArrayConvert.convertToBigDecimal(objectArray);
        else
            throw new Error("unsupported conversion type " + fromType.toString());
    }

    /**
     * Convert a boxed array to the given element type
     */
    public static ArrayConvert.Result convertFrom(Class fromType,
        Byte[] objectArray, Object toType)
    {
        // Byte[] input with a toType, dispatched to the two-argument convertTo methods.
        if (fromType == double.class)
            return ArrayConvert.convertToDouble(objectArray, toType);
        else if (fromType == float.class)
            return ArrayConvert.convertToFloat(objectArray, toType);
        else if (fromType == long.class)
            return ArrayConvert.convertToLong(objectArray, toType);
        else if (fromType == int.class)
            return ArrayConvert.convertToInt(objectArray, toType);
        else if (fromType == short.class)
            return ArrayConvert.convertToShort(objectArray, toType);
        else if (fromType == byte.class)
            return ArrayConvert.convertToByte(objectArray, toType);
        else if (fromType == PointFloat2.class)
            return ArrayConvert.convertToPointFloat2(objectArray, toType);
        else if (fromType == PointFloat3.class)
            return ArrayConvert.convertToPointFloat3(objectArray, toType);
        else if (fromType == PointFloat4.class)
            return ArrayConvert.convertToPointFloat4(objectArray, toType);
        else if (fromType == String.class)
            return ArrayConvert.convertToString(objectArray, toType);
        else if (fromType == Color.class)
            return ArrayConvert.convertToColor(objectArray, toType);
        else if (fromType == Date.class)
            return ArrayConvert.convertToDate(objectArray, toType);
        else if (fromType == java.math.BigDecimal.class)
            return ArrayConvert.convertToBigDecimal(objectArray, toType);
        else
            throw new Error("unsupported conversion type " + fromType.toString());
    }

    /**
     * Convert a boxed array to the given element type
     */
    public static ArrayConvert.Result convertFrom(Class fromType,
        Byte[] objectArray)
    {
        // Byte[] input without a toType. It accepts the same thirteen target types as every other
        // overload, so any change to that list belongs here too.
        if (fromType == double.class)
            return ArrayConvert.convertToDouble(objectArray);
        else if (fromType == float.class)
            return ArrayConvert.convertToFloat(objectArray);
        else if (fromType == long.class)
            return ArrayConvert.convertToLong(objectArray);
        else if (fromType == int.class)
            return ArrayConvert.convertToInt(objectArray);
        else if (fromType == short.class)
            return ArrayConvert.convertToShort(objectArray);
        else if (fromType == byte.class)
            return ArrayConvert.convertToByte(objectArray);
        else if (fromType == PointFloat2.class)
            return ArrayConvert.convertToPointFloat2(objectArray);
        else if (fromType == PointFloat3.class)
            return ArrayConvert.convertToPointFloat3(objectArray);
        else if (fromType == PointFloat4.class)
            return ArrayConvert.convertToPointFloat4(objectArray);
        else if (fromType == String.class)
            return ArrayConvert.convertToString(objectArray);
        else if (fromType == Color.class)
            return ArrayConvert.convertToColor(objectArray);
        else if (fromType == Date.class)
            return ArrayConvert.convertToDate(objectArray);
        else if (fromType == java.math.BigDecimal.class)
            return ArrayConvert.convertToBigDecimal(objectArray);
        else
            throw new Error("unsupported conversion type " + fromType.toString());
    }
}
