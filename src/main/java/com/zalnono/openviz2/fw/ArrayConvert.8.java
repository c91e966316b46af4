package com.zalnono.openviz2.fw;

import java.awt.Color;
import java.math.BigDecimal;
import java.util.Date;

/**
 * Convenience methods to convert one type of array into another.
 * {@link #convert(Object, Class)} handles conversion among arrays of the following element types:<br>
 * <ol>
 * <li>double</li>
 * <li>float</li>
 * <li>long</li>
 * <li>int</li>
 * <li>short</li>
 * <li>byte</li>
 * <li>PointFloat3</li>
 * <li>PointFloat4</li>
 * <li>Color</li>
 * <li>Date</li>
 * <li>BigDecimal</li>
 * </ol>
 * Any other combination of element types throws an Error.
 */
public class ArrayConvert {
    
    /**
     * Converts fromArray into an array whose element type is toClass by dispatching on the pair of
     * element types. toClass must be exactly one of the Class objects listed in the class comment.
     * Pass double.class, not Double.class, and Date.class, not a subclass of it. Every test below
     * uses ==, so any other Class object matches no branch and ends in the Error at the bottom.
     * The result is typed Object, so the caller has to cast it to the type it asked for.
     */
    public static Object convert(Object fromArray, Class toClass) {
        
        // fromClass is compared by identity against element classes such as double.class, the same
        // kind of value as toClass. The branches only match if it comes back as an element class,
        // not an array class such as double[].class.
        Class fromClass = getArrayClass(fromArray);
        
        // no conversion necessary
        if (fromClass == toClass) {
            // When the element types already match, the caller gets fromArray itself back, not a
            // copy. Writes to the result therefore also change the input. A caller that needs an
            // independent array has to copy it after this call.
            return fromArray;
        }
        
        // do the conversion
        if (fromClass == double.class && toClass == double.class) {
            return convertToDouble((double [])fromArray).getArray();
        }
        // The branches are grouped by source type, and within each group the targets follow the
        // order of the class comment. Eleven source types times eleven targets gives 121 branches.
        // Adding a twelfth type takes 23 more: 11 from the new type, 11 into it, and 1 for the
        // type to itself. The new type also has to be added to the class comment.
        if (fromClass == double.class && toClass == float.class) {
            // Each cast to a source array type relies on fromClass agreeing with the runtime type
            // of fromArray. If the two disagree, a ClassCastException is thrown at the cast
            // instead of reaching the Error at the end.
            return convertToFloat((double [])fromArray).getArray();
        }
        if (fromClass == double.class && toClass == long.class) {
            return convertToLong((double [])fromArray).getArray();
        }
        if (fromClass == double.class && toClass == int.class) {
            return convertToInt((double [])fromArray).getArray();
        }
        if (fromClass == double.class && toClass == short.class) {
            return convertToShort((double [])fromArray).getArray();
        }
        if (fromClass == double.class && toClass == byte.class) {
            return convertToByte((double [])fromArray).getArray();
        }
        if (fromClass == double.class && toClass == PointFloat3.class) {
            return convertToPointFloat3((double [])fromArray).getArray();
        }
        if (fromClass == double.class && toClass == PointFloat4.class) {
            return convertToPointFloat4((double [])fromArray).getArray();
        }
        if (fromClass == double.class && toClass == Color.class) {
            return convertToColor((double [])fromArray).getArray();
        }
        if (fromClass == double.class && toClass == Date.class) {
            return convertToDate((double [])fromArray).getArray();
        }
        if (fromClass == double.class && toClass == BigDecimal.class) {
            return convertToBigDecimal((double [])fromArray).getArray();
        }
        if (fromClass == float.class && toClass == double.class) {
            return convertToDouble((float [])fromArray).getArray();
        }
        if (fromClass == float.class && toClass == float.class) {
            return convertToFloat((float [])fromArray).getArray();
        }
        if (fromClass == float.class && toClass == long.class) {
            return convertToLong((float [])fromArray).getArray();
        }
        if (fromClass == float.class && toClass == int.class) {
            return convertToInt((float [])fromArray).getArray();
        }
        if (fromClass == float.class && toClass == short.class) {
            return convertToShort((float [])fromArray).getArray();
        }
        if (fromClass == float.class && toClass == byte.class) {
            return convertToByte((float [])fromArray).getArray();
        }
        if (fromClass == float.class && toClass == PointFloat3.class) {
            return convertToPointFloat3((float [])fromArray).getArray();
        }
        if (fromClass == float.class && toClass == PointFloat4.class) {
            return convertToPointFloat4((float [])fromArray).getArray();
        }
        if (fromClass == float.class && toClass == Color.class) {
            return convertToColor((float [])fromArray).getArray();
        }
        if (fromClass == float.class && toClass == Date.class) {
            return convertToDate((float [])fromArray).getArray();
        }
        if (fromClass == float.class && toClass == BigDecimal.class) {
            return convertToBigDecimal((float [])fromArray).getArray();
        }
        if (fromClass == long.class && toClass == double.class) {
            return convertToDouble((long [])fromArray).getArray();
        }
        if (fromClass == long.class && toClass == float.class) {
            return convertToFloat((long [])fromArray).getArray();
        }
        if (fromClass == long.class && toClass == long.class) {
            return convertToLong((long [])fromArray).getArray();
        }
        if (fromClass == long.class && toClass == int.class) {
            return convertToInt((long [])fromArray).getArray();
        }
        if (fromClass == long.class && toClass == short.class) {
            return convertToShort((long [])fromArray).getArray();
        }
        if (fromClass == long.class && toClass == byte.class) {
            return convertToByte((long [])fromArray).getArray();
        }
        if (fromClass == long.class && toClass == PointFloat3.class) {
            return convertToPointFloat3((long [])fromArray).getArray();
        }
        if (fromClass == long.class && toClass == PointFloat4.class) {
            return convertToPointFloat4((long [])fromArray).getArray();
        }
        if (fromClass == long.class && toClass == Color.class) {
            return convertToColor((long [])fromArray).getArray();
        }
        if (fromClass == long.class && toClass == Date.class) {
            return convertToDate((long [])fromArray).getArray();
        }
        if (fromClass == long.class && toClass == BigDecimal.class) {
            return convertToBigDecimal((long [])fromArray).getArray();
        }
        if (fromClass == int.class && toClass == double.class) {
            return convertToDouble((int [])fromArray).getArray();
        }
        if (fromClass == int.class && toClass == float.class) {
            return convertToFloat((int [])fromArray).getArray();
        }
        if (fromClass == int.class && toClass == long.class) {
            return convertToLong((int [])fromArray).getArray();
        }
        if (fromClass == int.class && toClass == int.class) {
            return convertToInt((int [])fromArray).getArray();
        }
        if (fromClass == int.class && toClass == short.class) {
            return convertToShort((int [])fromArray).getArray();
        }
        if (fromClass == int.class && toClass == byte.class) {
            return convertToByte((int [])fromArray).getArray();
        }
        if (fromClass == int.class && toClass == PointFloat3.class) {
            return convertToPointFloat3((int [])fromArray).getArray();
        }
        if (fromClass == int.class && toClass == PointFloat4.class) {
            return convertToPointFloat4((int [])fromArray).getArray();
        }
        if (fromClass == int.class && toClass == Color.class) {
            return convertToColor((int [])fromArray).getArray();
        }
        if (fromClass == int.class && toClass == Date.class) {
            return convertToDate((int [])fromArray).getArray();
        }
        if (fromClass == int.class && toClass == BigDecimal.class) {
            return convertToBigDecimal((int [])fromArray).getArray();
        }
        if (fromClass == short.class && toClass == double.class) {
            return convertToDouble((short [])fromArray).getArray();
        }
        if (fromClass == short.class && toClass == float.class) {
            return convertToFloat((short [])fromArray).getArray();
        }
        if (fromClass == short.class && toClass == long.class) {
            return convertToLong((short [])fromArray).getArray();
        }
        if (fromClass == short.class && toClass == int.class) {
            return convertToInt((short [])fromArray).getArray();
        }
        if (fromClass == short.class && toClass == short.class) {
            return convertToShort((short [])fromArray).getArray();
        }
        if (fromClass == short.class && toClass == byte.class) {
            return convertToByte((short [])fromArray).getArray();
        }
        if (fromClass == short.class && toClass == PointFloat3.class) {
            return convertToPointFloat3((short [])fromArray).getArray();
        }
        if (fromClass == short.class && toClass == PointFloat4.class) {
            return convertToPointFloat4((short [])fromArray).getArray();
        }
        if (fromClass == short.class && toClass == Color.class) {
            return convertToColor((short [])fromArray).getArray();
        }
        if (fromClass == short.class && toClass == Date.class) {
            return convertToDate((short [])fromArray).getArray();
        }
        if (fromClass == short.class && toClass == BigDecimal.class) {
            return convertToBigDecimal((short [])fromArray).getArray();
        }
        if (fromClass == byte.class && toClass == double.class) {
            return convertToDouble((byte [])fromArray).getArray();
        }
        if (fromClass == byte.class && toClass == float.class) {
            return convertToFloat((byte [])fromArray).getArray();
        }
        if (fromClass == byte.class && toClass == long.class) {
            return convertToLong((byte [])fromArray).getArray();
        }
        if (fromClass == byte.class && toClass == int.class) {
            return convertToInt((byte [])fromArray).getArray();
        }
        if (fromClass == byte.class && toClass == short.class) {
            return convertToShort((byte [])fromArray).getArray();
        }
        if (fromClass == byte.class && toClass == byte.class) {
            return convertToByte((byte [])fromArray).getArray();
        }
        if (fromClass == byte.class && toClass == PointFloat3.class) {
            return convertToPointFloat3((byte [])fromArray).getArray();
        }
        if (fromClass == byte.class && toClass == PointFloat4.class) {
            return convertToPointFloat4((byte [])fromArray).getArray();
        }
        if (fromClass == byte.class && toClass == Color.class) {
            return convertToColor((byte [])fromArray).getArray();
        }
        if (fromClass == byte.class && toClass == Date.class) {
            return convertToDate((byte [])fromArray).getArray();
        }
        if (fromClass == byte.class && toClass == BigDecimal.class) {
            return convertToBigDecimal((byte [])fromArray).getArray();
        }
        // From this group on, the sources are object arrays rather than primitive arrays. The
        // casts below are to reference array types, so an array whose elements are a subtype still
        // passes the cast when fromClass matches.
        if (fromClass == PointFloat3.class && toClass == double.class) {
            return convertToDouble((PointFloat3 [])fromArray).getArray();
        }
        if (fromClass == PointFloat3.class && toClass == float.class) {
            return convertToFloat((PointFloat3 [])fromArray).getArray();
        }
        if (fromClass == PointFloat3.class && toClass == long.class) {
            return convertToLong((PointFloat3 [])fromArray).getArray();
        }
        if (fromClass == PointFloat3.class && toClass == int.class) {
            return convertToInt((PointFloat3 [])fromArray).getArray();
        }
        if (fromClass == PointFloat3.class && toClass == short.class) {
            return convertToShort((PointFloat3 [])fromArray).getArray();
        }
        if (fromClass == PointFloat3.class && toClass == byte.class) {
            return convertToByte((PointFloat3 [])fromArray).getArray();
        }
        if (fromClass == PointFloat3.class && toClass == PointFloat3.class) {
            return convertToPointFloat3((PointFloat3 [])fromArray).getArray();
        }
        if (fromClass == PointFloat3.class && toClass == PointFloat4.class) {
            return convertToPointFloat4((PointFloat3 [])fromArray).getArray();
        }
        if (fromClass == PointFloat3.class && toClass == Color.class) {
            return convertToColor((PointFloat3 [])fromArray).getArray();
        }
        if (fromClass == PointFloat3.class && toClass == Date.class) {
            return convertToDate((PointFloat3 [])fromArray).getArray();
        }
        if (fromClass == PointFloat3.class && toClass == BigDecimal.class) {
            return convertToBigDecimal((PointFloat3 [])fromArray).getArray();
        }
        if (fromClass == PointFloat4.class && toClass == double.class) {
            return convertToDouble((PointFloat4 [])fromArray).getArray();
        }
        if (fromClass == PointFloat4.class && toClass == float.class) {
            return convertToFloat((PointFloat4 [])fromArray).getArray();
        }
        if (fromClass == PointFloat4.class && toClass == long.class) {
            return convertToLong((PointFloat4 [])fromArray).getArray();
        }
        if (fromClass == PointFloat4.class && toClass == int.class) {
            return convertToInt((PointFloat4 [])fromArray).getArray();
        }
        if (fromClass == PointFloat4.class && toClass == short.class) {
            return convertToShort((PointFloat4 [])fromArray).getArray();
        }
        if (fromClass == PointFloat4.class && toClass == byte.class) {
            return convertToByte((PointFloat4 [])fromArray).getArray();
        }
        if (fromClass == PointFloat4.class && toClass == PointFloat3.class) {
            return convertToPointFloat3((PointFloat4 [])fromArray).getArray();
        }
        if (fromClass == PointFloat4.class && toClass == PointFloat4.class) {
            return convertToPointFloat4((PointFloat4 [])fromArray).getArray();
        }
        if (fromClass == PointFloat4.class && toClass == Color.class) {
            return convertToColor((PointFloat4 [])fromArray).getArray();
        }
        if (fromClass == PointFloat4.class && toClass == Date.class) {
            return convertToDate((PointFloat4 [])fromArray).getArray();
        }
        if (fromClass == PointFloat4.class && toClass == BigDecimal.class) {
            return convertToBigDecimal((PointFloat4 [])fromArray).getArray();
        }
        // Color here is java.awt.Color from the import. A Color class from any other package does
        // not match and falls through to the Error.
        if (fromClass == Color.class && toClass == double.class) {
            return convertToDouble((Color [])fromArray).getArray();
        }
        if (fromClass == Color.class && toClass == float.class) {
            return convertToFloat((Color [])fromArray).getArray();
        }
        if (fromClass == Color.class && toClass == long.class) {
            return convertToLong((Color [])fromArray).getArray();
        }
        if (fromClass == Color.class && toClass == int.class) {
            return convertToInt((Color [])fromArray).getArray();
        }
        if (fromClass == Color.class && toClass == short.class) {
            return convertToShort((Color [])fromArray).getArray();
        }
        if (fromClass == Color.class && toClass == byte.class) {
            return convertToByte((Color [])fromArray).getArray();
        }
        if (fromClass == Color.class && toClass == PointFloat3.class) {
            return convertToPointFloat3((Color [])fromArray).getArray();
        }
        if (fromClass == Color.class && toClass == PointFloat4.class) {
            return convertToPointFloat4((Color [])fromArray).getArray();
        }
        if (fromClass == Color.class && toClass == Color.class) {
            return convertToColor((Color [])fromArray).getArray();
        }
        if (fromClass == Color.class && toClass == Date.class) {
            return convertToDate((Color [])fromArray).getArray();
        }
        if (fromClass == Color.class && toClass == BigDecimal.class) {
            return convertToBigDecimal((Color [])fromArray).getArray();
        }
        // Date here is java.util.Date from the import. java.sql.Date and java.sql.Timestamp are
        // different Class objects, so passing either one as toClass falls through to the Error.
        if (fromClass == Date.class && toClass == double.class) {
            return convertToDouble((Date [])fromArray).getArray();
        }
        if (fromClass == Date.class && toClass == float.class) {
            return convertToFloat((Date [])fromArray).getArray();
        }
        if (fromClass == Date.class && toClass == long.class) {
            return convertToLong((Date [])fromArray).getArray();
        }
        if (fromClass == Date.class && toClass == int.class) {
            return convertToInt((Date [])fromArray).getArray();
        }
        if (fromClass == Date.class && toClass == short.class) {
            return convertToShort((Date [])fromArray).getArray();
        }
        if (fromClass == Date.class && toClass == byte.class) {
            return convertToByte((Date [])fromArray).getArray();
        }
        if (fromClass == Date.class && toClass == PointFloat3.class) {
            return convertToPointFloat3((Date [])fromArray).getArray();
        }
        if (fromClass == Date.class && toClass == PointFloat4.class) {
            return convertToPointFloat4((Date [])fromArray).getArray();
        }
        if (fromClass == Date.class && toClass == Color.class) {
            return convertToColor((Date [])fromArray).getArray();
        }
        if (fromClass == Date.class && toClass == Date.class) {
            return convertToDate((Date [])fromArray).getArray();
        }
        if (fromClass == Date.class && toClass == BigDecimal.class) {
            return convertToBigDecimal((Date [])fromArray).getArray();
        }
        // BigDecimal is java.math.BigDecimal from the import. It is the last source group, so a
        // new source type added after it must still come before the final throw.
        if (fromClass == BigDecimal.class && toClass == double.class) {
            return convertToDouble((BigDecimal [])fromArray).getArray();
        }
        if (fromClass == BigDecimal.class && toClass == float.class) {
            return convertToFloat((BigDecimal [])fromArray).getArray();
        }
        if (fromClass == BigDecimal.class && toClass == long.class) {
            return convertToLong((BigDecimal [])fromArray).getArray();
        }
        if (fromClass == BigDecimal.class && toClass == int.class) {
            return convertToInt((BigDecimal [])fromArray).getArray();
        }
        if (fromClass == BigDecimal.class && toClass == short.class) {
            return convertToShort((BigDecimal [])fromArray).getArray();
        }
        if (fromClass == BigDecimal.class && toClass == byte.class) {
            return convertToByte((BigDecimal [])fromArray).getArray();
        }
        if (fromClass == BigDecimal.class && toClass == PointFloat3.class) {
            return convertToPointFloat3((BigDecimal [])fromArray).getArray();
        }
        if (fromClass == BigDecimal.class && toClass == PointFloat4.class) {
            return convertToPointFloat4((BigDecimal [])fromArray).getArray();
        }
        if (fromClass == BigDecimal.class && toClass == Color.class) {
            return convertToColor((BigDecimal [])fromArray).getArray();
        }
        if (fromClass == BigDecimal.class && toClass == Date.class) {
            return convertToDate((BigDecimal [])fromArray).getArray();
        }
        if (fromClass == BigDecimal.class && toClass == BigDecimal.class) {
            return convertToBigDecimal((BigDecimal [])fromArray).getArray();
        }
        // This is reached for any pair outside the eleven listed element types, including wrapper
        // classes such as Double.class and subclasses of Date, Color or BigDecimal. Error is not a
        // subclass of Exception, so a catch (Exception e) around a call to convert does not catch
        // it.
        throw new Error("we should never get here");
    }

}
