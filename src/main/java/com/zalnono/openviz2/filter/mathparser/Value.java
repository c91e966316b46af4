/*
 * Boxes one expression value as an Object: a numeric wrapper, String, PointFloat2, PointFloat3,
 * Color, Date or a Null marker. The constructors taking a String, point, Color or Date store a new
 * instance built from the argument, while the Integer, Long, Float and Double ones keep the
 * argument itself. The as* accessors read the value as a requested type and throw ParseException
 * for null or unsuitable content, whereas convertTo replaces the held object in place or throws a
 * plain Exception naming both classes.
 */
package com.zalnono.openviz2.filter.mathparser;

import com.zalnono.openviz2.fw.PointFloat2;
import com.zalnono.openviz2.fw.PointFloat3;

import java.awt.Color;
import java.util.Date;

public class Value {

    private final static String copyright = "Copyright 1997-2000 Example Vendor";
    /**
     * The no-argument constructor stores a Null marker rather than null, so isNull and the class
     * comparisons below can call getClass on it.
     */
    private Object value = null;

    Value(byte v) {
        value = new Byte(v);
    }

    Value(short v) {
        value = new Short(v);
    }

    Value(int v) {
        value = new Integer(v);
    }

    Value(Integer v) {
        value = v;
    }

    Value(long v) {
        value = new Long(v);
    }

    Value(Long v) {
        value = v;
    }

    Value(float v) {
        value = new Float(v);
    }

    Value(Float v) {
        value = v;
    }

    Value(double v) {
        value = new Double(v);
    }

    Value(Double v) {
        value = v;
    }

    Value(PointFloat3 v) {
        value = new PointFloat3(v);
    }

    Value(PointFloat2 v) {
        value = new PointFloat2(v);
    }

    Value(String v) {
        value = new String(v);
    }

    Value(Date v) {
        value = new Date(v.getTime());
    }

    Value(Color v) {
        value = new Color(v.getRGB());
    }

    Value() {
        value = new Null();
    }

    public String toString() {
        return value.toString();
    }

    /**
     * Matches the marker class exactly, by identity.
     */
    boolean isNull() {
        if (value.getClass() == nullClass) {
            return true;
        }
        return false;
    }

    /**
     * True only when the held object's direct superclass is Number, which holds for Byte, Short,
     * Integer, Long, Float and Double; a Null marker or a String fails.
     */
    boolean isNumber() {
        return (value.getClass().getSuperclass() == numberClass);
    }

    Object getObject() {
        return value;
    }

    Class getSpecType() {
        return ValueSpec.toPrimitive(value.getClass());
    }

    Class getRawClass() {
        return value.getClass();
    }

    /**
     * Narrowing goes through Number.byteValue, e.g. a Double 258.7 gives 2: truncated to 258, then
     * 258 - 256.
     */
    byte asByte() throws ParseException {
        if (isNull()) {
            throw new ParseException();
        } else if (isNumber()) {
            return ((Number) value).byteValue();
        } else {
            throw new ParseException();
        }
    }

    short asShort() throws ParseException {
        if (isNull()) {
            throw new ParseException();
        } else if (isNumber()) {
            return ((Number) value).shortValue();
        } else {
            throw new ParseException();
        }
    }

    int asInt() throws ParseException {
        if (isNull()) {
            throw new ParseException();
        } else if (isNumber()) {
            return ((Number) value).intValue();
        } else {
            throw new ParseException();
        }
    }

    long asLong() throws ParseException {
        if (isNull()) {
            throw new ParseException();
        } else if (isNumber()) {
            return ((Number) value).longValue();
        } else {
            throw new ParseException();
        }
    }

    float asFloat() throws ParseException {
        if (isNull()) {
            throw new ParseException();
        } else if (isNumber()) {
            return ((Number) value).floatValue();
        } else {
            throw new ParseException();
        }
    }

    double asDouble() throws ParseException {
        if (isNull()) {
            throw new ParseException();
        } else if (isNumber()) {
            return ((Number) value).doubleValue();
        } else {
            throw new ParseException();
        }
    }

    Color asColor() throws ParseException {
        if (isNull()) {
            throw new ParseException();
        } else if (value.getClass() == colorClass) {
            return new Color(((Color) value).getRGB());
        } else {
            throw new ParseException();
        }
    }

    PointFloat2 asPointFloat2() throws ParseException {
        if (isNull()) {
            throw new ParseException();
        } else if (value.getClass() == pointFloat2Class) {
            return new PointFloat2((PointFloat2) value);
        } else {
            throw new ParseException();
        }
    }

    /**
     * A PointFloat2 is also accepted and widened through the PointFloat3 constructor that takes
     * one.
     */
    PointFloat3 asPointFloat3() throws ParseException {
        if (isNull()) {
            throw new ParseException();
        } else {
            Class c = value.getClass();
            if (c == pointFloat3Class) {
                return new PointFloat3((PointFloat3) value);
            } else if (c == pointFloat2Class) {
                return new PointFloat3((PointFloat2) value);
            } else {
                throw new ParseException();
            }
        }
    }

    /**
     * No separate null check is needed: a Null marker is not a number and matches none of the
     * classes, so it ends in ParseException.
     */
    String asString() throws ParseException {
        if (isNumber()) {
            return ((Number) value).toString();
        } else {
            Class c = value.getClass();
            if (c == stringClass) {
                return new String((String) value);
            } else if (c == colorClass) {
                return new String(((Color) value).toString());
            } else if (c == pointFloat3Class) {
                return new String(((PointFloat3) value).toString());
            } else if (c == pointFloat2Class) {
                return new String(((PointFloat2) value).toString());
            } else if (c == dateClass) {
                return new String(((Date) value).toString());
            } else {
                throw new ParseException();
            }
        }
    }

    /**
     * Only a Date converts; numbers and strings are not parsed into dates.
     */
    Date asDate() throws ParseException {
        if (value.getClass() == dateClass) {
            return new Date(((Date) value).getTime());
        } else {
            throw new ParseException();
        }
    }

    private void throwCastError(Class fromClass, Class toClass) throws Exception {
        String m = new String("failed to cast from: "
                + fromClass.getName() + " to: "
                + toClass.getName());

        throw new Exception(m);
    }

    /**
     * Target c is a wrapper or object class such as Integer, not a primitive TYPE. The same class
     * or a Null value leaves the value unchanged, so nulls pass through any conversion. Example:
     * an Integer 5 converted to Double becomes 5.0, a Date converted to String becomes its
     * toString text, and a Date converted to Color throws. A number whose target matches no branch
     * keeps its value.
     */
    void convertTo(Class c) throws Exception {
        Class fromClass = value.getClass();
        if (fromClass == c) {
            return;
        } else if (fromClass == nullClass) {
            return;
        } else if (isNumber()) {
            Number v = (Number) value;
            if (c == byteClass) {
                value = new Byte(v.byteValue());
            } else if (c == shortClass) {
                value = new Short(v.shortValue());
            } else if (c == integerClass) {
                value = new Integer(v.intValue());
            } else if (c == longClass) {
                value = new Long(v.longValue());
            } else if (c == floatClass) {
                value = new Float(v.floatValue());
            } else if (c == doubleClass) {
                value = new Double(v.doubleValue());
            } else if (c == stringClass) {
                value = new String(v.toString());
            } else if (c == pointFloat2Class) {
                throwCastError(fromClass, c);
            } else if (c == pointFloat3Class) {
                throwCastError(fromClass, c);
            } else if (c == colorClass) {
                throwCastError(fromClass, c);
            } else if (c == dateClass) {
                throwCastError(fromClass, c);
            }
        } else if (c == pointFloat3Class) {
            if (fromClass == pointFloat2Class) {
                value = new PointFloat3((PointFloat2) value);
            } else {
                throwCastError(fromClass, c);
            }
        } else if (c == stringClass) {
            value = new String(value.toString());
        } else {
            throwCastError(fromClass, c);
        }
    }

    /**
     * Wraps the checked exception in an error so the static field initializers below can call it.
     */
    static Class classForName(String class_name) {
        try {
            return Class.forName(class_name);
        } catch (ClassNotFoundException x) {
            throw new NoClassDefFoundError(x.getMessage());
        }
    }

    /**
     * Resolved once when the class loads; the numeric entries are wrapper classes, matching what
     * the constructors store, not primitive types.
     */
    static Class nullClass = classForName("com.zalnono.openviz2.filter.mathparser.Null");
    static Class numberClass = classForName("java.lang.Number");
    static Class colorClass = classForName("java.awt.Color");
    static Class pointFloat2Class = classForName("com.zalnono.openviz2.fw.PointFloat2");
    static Class pointFloat3Class = classForName("com.zalnono.openviz2.fw.PointFloat3");
    static Class stringClass = classForName("java.lang.String");
    static Class dateClass = classForName("java.util.Date");
    static Class byteClass = classForName("java.lang.Byte");
    static Class shortClass = classForName("java.lang.Short");
    static Class integerClass = classForName("java.lang.Integer");
    static Class longClass = classForName("java.lang.Long");
    static Class floatClass = classForName("java.lang.Float");
    static Class doubleClass = classForName("java.lang.Double");
}
