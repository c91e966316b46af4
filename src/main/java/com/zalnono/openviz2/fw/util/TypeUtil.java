/*
 * Answers which type the result of combining two operand types should have, such as Integer with
 * Double or a number with a String. promoteTypes first maps wrapper classes to primitives through
 * getPrimitiveType. It then looks the pair up in a fixed symmetric table held by the single shared
 * LookupTable. The isDataType... methods separately classify a Class as a primitive number or as a
 * Number subclass. Every Class used for comparison is loaded by name through classForName and
 * cached in a static field, either on first use or while the table is built.
 */
package com.zalnono.openviz2.fw.util;

/**
 * Helper methods to determine the lowest common numeric type of two arithmetic operands.
 */
public class TypeUtil
{
    
    /**
     * Find the primitive Class that matches the given Class.
     * @param inType
     * @return Class for primitive matching inType, or inType if inType is not a wrapped primitive
     */
    public static Class getPrimitiveType(Class inType)
    {
        // Each branch fills its cache field on the first call and then compares by identity, so
        // Integer.class gives int.class. Anything not one of the six numeric wrappers comes back
        // unchanged, including null, primitives, Boolean, Character and BigDecimal.
        if (inType == (byteClass != null ? byteClass : (byteClass = classForName("java.lang.Byte"))))
            return byte.class;
        else if (inType == (shortClass != null ? shortClass : (shortClass = classForName("java.lang.Short"))))
            return short.class;
        else if (inType == (integerClass != null ? integerClass : (integerClass = classForName("java.lang.Integer"))))
            return int.class;
        else if (inType == (longClass != null ? longClass : (longClass = classForName("java.lang.Long"))))
            return long.class;
        else if (inType == (floatClass != null ? floatClass : (floatClass = classForName("java.lang.Float"))))
            return float.class;
        else if (inType == (doubleClass != null ? doubleClass : (doubleClass = classForName("java.lang.Double"))))
            return double.class;
        else
            return inType;
    }
 
    /**
     * Determine the Class for the lowest common operand type
     * @param inOne
     * @param inTwo
     * @return Class of the lowest common operand type, or null if operands have no
     * common type (e.g. String and Color).
     */
    public static Class promoteTypes(Class inOne, Class inTwo)
    {
        // handle wrapper classes
        inOne = getPrimitiveType(inOne);
        // The table is keyed only on primitives and object classes, never on wrappers, so Integer
        // with Double must become int with double to find the (int, double) entry and yield
        // double.class.
        inTwo = getPrimitiveType(inTwo);
        // The result is always a primitive for numeric pairs, so Integer with Integer returns
        // int.class, not Integer.class; null means the pair has no entry or is marked as not
        // convertible.
        return lookupTable.findPromotedType(inOne, inTwo);
   }
 
    /**
     * Determine if the Class is a primitive numeric type.
     * @param inType
     * @return true if the Class is byte, short, int, long, float or double;
     * false otherwise
     */
    public static boolean isDataTypePrimitiveNumeric(Class inType)
    {
        // Only the six primitive Class objects count, so Integer.class, boolean.class and
        // char.class all give false.
        boolean isNumeric = false;
        //
        if (inType == null)
        {
            isNumeric = false;
        }
        else if (
            inType == byte.class ||
            inType == short.class ||
            inType == int.class ||
            inType == long.class ||
            inType == float.class ||
            inType == double.class)
        {
            isNumeric = true;
        }
        else
        {
            isNumeric = false;
        }
        //
        return isNumeric;
    }
    
    /**
     * Determine if the Class is a wrapped numeric type, e.g. Byte, Short, Integer,
     * Long, Float, Double, or BigDecimal
     * @param inType
     * @return true if the Class is java.lang.Number or a direct subclass of Number
     */
    static public boolean isDataTypeWrappedNumeric(Class inType)
    {
        // Tests the class hierarchy by one level only, rather than by name.
        boolean isNumeric = false;
        //
        if (inType == null)
        {
            isNumeric = false;
        }
        else if (inType == (numberClass != null ? numberClass : (numberClass = classForName("java.lang.Number"))) ||
                inType.getSuperclass() == (numberClass != null ? numberClass : (numberClass = classForName("java.lang.Number")))
                )
        {
            // Reached for Number itself or a class whose immediate superclass is Number, such as
            // Integer or BigDecimal; a subclass of BigDecimal has BigDecimal as its superclass and
            // so gives false, and primitives and interfaces have a null superclass and also give
            // false.
            isNumeric = true;
        }
        else
        {
            isNumeric = false;
        }
        // 
        return isNumeric;
    }
    
    /**
     * Holds the promotion table as a static array; instances carry no state, and the one instance
     * at the bottom of TypeUtil triggers the table's construction.
     */
    private static class LookupTable
    {
        LookupTable()
        {
        } 
          
        /**
         * Order of the operands never changes the answer, because each entry is matched in both
         * directions.
         */
        Class findPromotedType(Class inOne, Class inTwo)
        {
            Class returnClass = null;
            
            // Equal pairs such as int with int, or PointFloat2 with itself, are not in the table,
            // so this identity test is what resolves them.
            if (inOne == inTwo)
            {
                // promotedClass is the same Class
                returnClass = inOne;
            }
            else if (inOne == null)
            {
                // A missing operand yields the other type, and two nulls yield null through the
                // equality test above.
                returnClass = inTwo;
            }
            else if (inTwo == null)
            {
                returnClass = inOne;
            }
            else
            {
                // order of inOne, inTwo doesn't matter
                for (int i = 0; i < elements.length; ++i)
                {
                    // Linear scan over roughly seventy entries; Class.equals is identity, so only
                    // the exact listed classes match and a subclass of Date, for example, finds
                    // nothing.
                    Class thisOperandOne = elements[i].operandOne;
                    Class thisOperandTwo = elements[i].operandTwo;
                    if (
                        (inOne.equals(thisOperandOne) && inTwo.equals(thisOperandTwo)) ||
                        (inOne.equals(thisOperandTwo) && inTwo.equals(thisOperandOne))
                        )
                    {
                        // An entry whose promotedType is null gives the same result as a pair with
                        // no entry, so int with Color and int with Boolean both return null.
                        returnClass = elements[i].promotedType;
                        break;
                    }
                }
            }
            return returnClass;
        }

        /**
         * One unordered operand pair and its result type; the fields are set once by the
         * constructor and only read by findPromotedType.
         */
        private static class LookupElement
        {
            Class operandOne;
            Class operandTwo;
            Class promotedType;
            LookupElement(Class inOperandOne, Class inOperandTwo, Class inPromotedType)
            {
                operandOne = inOperandOne;
                operandTwo = inOperandTwo;
                promotedType = inPromotedType;
            }
        };

        /**
         * These cache fields are declared before the table so that its initializer can read them;
         * each is set by the first table entry that names the class, and later entries reuse it.
         * In the table, numbers widen to the larger primitive (byte with long gives long), combine
         * with String to give String and with BigDecimal to give BigDecimal, and give null with
         * PointFloat2, PointFloat3, Color and Date. PointFloat2 with PointFloat3 gives
         * PointFloat3, String with Date gives String, String with BigDecimal gives BigDecimal, and
         * the other object pairs give null.
         */
        static Class    pointFloat2Class;
        static Class    pointFloat3Class;
        static Class    colorClass;
        static Class    stringClass;
        static Class    dateClass;
        static Class    bigDecimalClass;
 
        // The order of elements doesn't matter, so only one of the opposite
        // order is needed. promotedType in null where conversion is not possible
        static LookupElement[] elements =
        {
            // primitives
            new LookupElement(byte.class,   short.class,  short.class),
            new LookupElement(byte.class,          int.class,           int.class),
            new LookupElement(byte.class,          long.class,          long.class),
            new LookupElement(byte.class,          float.class,       float.class),
            new LookupElement(byte.class,          double.class,     double.class),
            new LookupElement(byte.class,          pointFloat2Class != null ? pointFloat2Class : (pointFloat2Class = classForName("com.zalnono.openviz2.fw.PointFloat2")),
                    null),
            new LookupElement(byte.class,          pointFloat3Class != null ? pointFloat3Class : (pointFloat3Class = classForName("com.zalnono.openviz2.fw.PointFloat3")),
                    null),
            new LookupElement(byte.class,          colorClass != null ? colorClass : (colorClass = classForName("java.awt.Color")), null),
            new LookupElement(byte.class,          stringClass != null ? stringClass : (stringClass = classForName("java.lang.String")), 
                    stringClass != null ? stringClass : (stringClass = classForName("java.lang.String"))),
            new LookupElement(byte.class,          dateClass != null ? dateClass : (dateClass = classForName("java.util.Date")),
                    null),
            new LookupElement(byte.class,        bigDecimalClass != null ? bigDecimalClass : (bigDecimalClass = classForName("java.math.BigDecimal")), 
                    bigDecimalClass != null ? bigDecimalClass : (bigDecimalClass = classForName("java.math.BigDecimal"))),
            // shorts
            new LookupElement(short.class,          int.class,           int.class),
            new LookupElement(short.class,          long.class,          long.class),
            new LookupElement(short.class,          float.class,       float.class),
            new LookupElement(short.class,          double.class,     double.class),
            new LookupElement(short.class,          pointFloat2Class != null ? pointFloat2Class : (pointFloat2Class = classForName("com.zalnono.openviz2.fw.PointFloat2")),
                    null),
            new LookupElement(short.class,          pointFloat3Class != null ? pointFloat3Class : (pointFloat3Class = classForName("com.zalnono.openviz2.fw.PointFloat3")), 
                    null),
            new LookupElement(short.class,          colorClass != null ? colorClass : (colorClass = classForName("java.awt.Color")), null),
            new LookupElement(short.class,          stringClass != null ? stringClass : (stringClass = classForName("java.lang.String")), 
                    stringClass != null ? stringClass : (stringClass = classForName("java.lang.String"))),
            new LookupElement(short.class,          dateClass != null ? dateClass : (dateClass = classForName("java.util.Date")),
                    null),
            new LookupElement(short.class,        bigDecimalClass != null ? bigDecimalClass : (bigDecimalClass = classForName("java.math.BigDecimal")), 
                    bigDecimalClass != null ? bigDecimalClass : (bigDecimalClass = classForName("java.math.BigDecimal"))),
            // ints
            new LookupElement(int.class,          long.class,          long.class),
            new LookupElement(int.class,          float.class,       float.class),
            new LookupElement(int.class,          double.class,     double.class),
            new LookupElement(int.class,          pointFloat2Class != null ? pointFloat2Class : (pointFloat2Class = classForName("com.zalnono.openviz2.fw.PointFloat2")), 
                    null),
            new LookupElement(int.class,          pointFloat3Class != null ? pointFloat3Class : (pointFloat3Class = classForName("com.zalnono.openviz2.fw.PointFloat3")), 
                    null),
            new LookupElement(int.class,          colorClass != null ? colorClass : (colorClass = classForName("java.awt.Color")),
                    null),
            new LookupElement(int.class,          stringClass != null ? stringClass : (stringClass = classForName("java.lang.String")), 
                    stringClass != null ? stringClass : (stringClass = classForName("java.lang.String"))),
            new LookupElement(int.class,          dateClass != null ? dateClass : (dateClass = classForName("java.util.Date")),
                    null),
            new LookupElement(int.class,        bigDecimalClass != null ? bigDecimalClass : (bigDecimalClass = classForName("java.math.BigDecimal")), 
                    bigDecimalClass != null ? bigDecimalClass : (bigDecimalClass = classForName("java.math.BigDecimal"))),
            // longs
            new LookupElement(long.class,          float.class,       float.class),
            new LookupElement(long.class,          double.class,     double.class),
            new LookupElement(long.class,          pointFloat2Class != null ? pointFloat2Class : (pointFloat2Class = classForName("com.zalnono.openviz2.fw.PointFloat2")), 
                    null),
            new LookupElement(long.class,          pointFloat3Class != null ? pointFloat3Class : (pointFloat3Class = classForName("com.zalnono.openviz2.fw.PointFloat3")),
                    null),
            new LookupElement(long.class,          colorClass != null ? colorClass : (colorClass = classForName("java.awt.Color")),
                    null),
            new LookupElement(long.class,          stringClass != null ? stringClass : (stringClass = classForName("java.lang.String")), 
                    stringClass != null ? stringClass : (stringClass = classForName("java.lang.String"))),
            new LookupElement(long.class,          dateClass != null ? dateClass : (dateClass = classForName("java.util.Date")),
                    null),
            new LookupElement(long.class,        bigDecimalClass != null ? bigDecimalClass : (bigDecimalClass = classForName("java.math.BigDecimal")), 
                    bigDecimalClass != null ? bigDecimalClass : (bigDecimalClass = classForName("java.math.BigDecimal"))),
            // floats
            new LookupElement(float.class,          double.class,     double.class),
            new LookupElement(float.class,          pointFloat2Class != null ? pointFloat2Class : (pointFloat2Class = classForName("com.zalnono.openviz2.fw.PointFloat2")), 
                    null),
            new LookupElement(float.class,          pointFloat3Class != null ? pointFloat3Class : (pointFloat3Class = classForName("com.zalnono.openviz2.fw.PointFloat3")), 
                    null),
            new LookupElement(float.class,          colorClass != null ? colorClass : (colorClass = classForName("java.awt.Color")), 
                    null),
            new LookupElement(float.class,          stringClass != null ? stringClass : (stringClass = classForName("java.lang.String")), 
                    stringClass != null ? stringClass : (stringClass = classForName("java.lang.String"))),
            new LookupElement(float.class,          dateClass != null ? dateClass : (dateClass = classForName("java.util.Date")),
                    null),
            new LookupElement(float.class,        bigDecimalClass != null ? bigDecimalClass : (bigDecimalClass = classForName("java.math.BigDecimal")), 
                    bigDecimalClass != null ? bigDecimalClass : (bigDecimalClass = classForName("java.math.BigDecimal"))),
            // doubles
            new LookupElement(double.class,          pointFloat2Class != null ? pointFloat2Class : (pointFloat2Class = classForName("com.zalnono.openviz2.fw.PointFloat2")), 
                    null),
            new LookupElement(double.class,          pointFloat3Class != null ? pointFloat3Class : (pointFloat3Class = classForName("com.zalnono.openviz2.fw.PointFloat3")), 
                    null),
            new LookupElement(double.class,          colorClass != null ? colorClass : (colorClass = classForName("java.awt.Color")),
                    null),
            new LookupElement(double.class,          stringClass != null ? stringClass : (stringClass = classForName("java.lang.String")), 
                    stringClass != null ? stringClass : (stringClass = classForName("java.lang.String"))),
            new LookupElement(double.class,          dateClass != null ? dateClass : (dateClass = classForName("java.util.Date")),
                    null),
            new LookupElement(double.class,        bigDecimalClass != null ? bigDecimalClass : (bigDecimalClass = classForName("java.math.BigDecimal")), 
                    bigDecimalClass != null ? bigDecimalClass : (bigDecimalClass = classForName("java.math.BigDecimal"))),
            // object types
            new LookupElement(pointFloat2Class != null ? pointFloat2Class : (pointFloat2Class = classForName("com.zalnono.openviz2.fw.PointFloat2")), 
                    pointFloat3Class != null ? pointFloat3Class : (pointFloat3Class = classForName("com.zalnono.openviz2.fw.PointFloat3")),
                    pointFloat3Class != null ? pointFloat3Class : (pointFloat3Class = classForName("com.zalnono.openviz2.fw.PointFloat3"))
                    ),
            new LookupElement(pointFloat2Class != null ? pointFloat2Class : (pointFloat2Class = classForName("com.zalnono.openviz2.fw.PointFloat2")),
                    colorClass != null ? colorClass : (colorClass = classForName("java.awt.Color")), 
                    null),
            new LookupElement(pointFloat2Class != null ? pointFloat2Class : (pointFloat2Class = classForName("com.zalnono.openviz2.fw.PointFloat2")),
                    stringClass != null ? stringClass : (stringClass = classForName("java.lang.String")), 
                    stringClass != null ? stringClass : (stringClass = classForName("java.lang.String"))),
            new LookupElement(pointFloat2Class != null ? pointFloat2Class : (pointFloat2Class = classForName("com.zalnono.openviz2.fw.PointFloat2")),
                    dateClass != null ? dateClass : (dateClass = classForName("java.util.Date")), 
                    null),
            new LookupElement(pointFloat2Class != null ? pointFloat2Class : (pointFloat2Class = classForName("com.zalnono.openviz2.fw.PointFloat2")),
                    bigDecimalClass != null ? bigDecimalClass : (bigDecimalClass = classForName("java.math.BigDecimal")), 
                    null),
            new LookupElement(pointFloat3Class != null ? pointFloat3Class : (pointFloat3Class = classForName("com.zalnono.openviz2.fw.PointFloat3")),
                    colorClass != null ? colorClass : (colorClass = classForName("java.awt.Color")), 
                    null),
            new LookupElement(pointFloat3Class != null ? pointFloat3Class : (pointFloat3Class = classForName("com.zalnono.openviz2.fw.PointFloat3")),
                    stringClass != null ? stringClass : (stringClass = classForName("java.lang.String")), 
                    stringClass != null ? stringClass : (stringClass = classForName("java.lang.String"))),
            new LookupElement(pointFloat3Class != null ? pointFloat3Class : (pointFloat3Class = classForName("com.zalnono.openviz2.fw.PointFloat3")),
                    dateClass != null ? dateClass : (dateClass = classForName("java.util.Date")), 
                    null),
            new LookupElement(pointFloat3Class != null ? pointFloat3Class : (pointFloat3Class = classForName("com.zalnono.openviz2.fw.PointFloat3")),
                    bigDecimalClass != null ? bigDecimalClass : (bigDecimalClass = classForName("java.math.BigDecimal")), 
                    null),
            new LookupElement(colorClass != null ? colorClass : (colorClass = classForName("java.awt.Color")), 
                    stringClass != null ? stringClass : (stringClass = classForName("java.lang.String")), 
                     stringClass != null ? stringClass : (stringClass = classForName("java.lang.String"))),
            new LookupElement(colorClass != null ? colorClass : (colorClass = classForName("java.awt.Color")), 
                    dateClass != null ? dateClass : (dateClass = classForName("java.util.Date")), 
                    null),
            new LookupElement(colorClass != null ? colorClass : (colorClass = classForName("java.awt.Color")), 
                    bigDecimalClass != null ? bigDecimalClass : (bigDecimalClass = classForName("java.math.BigDecimal")), 
                    null),
            new LookupElement(stringClass != null ? stringClass : (stringClass = classForName("java.lang.String")), 
                    dateClass != null ? dateClass : (dateClass = classForName("java.util.Date")),
                    stringClass != null ? stringClass : (stringClass = classForName("java.lang.String"))),
            new LookupElement(stringClass != null ? stringClass : (stringClass = classForName("java.lang.String")), 
                    bigDecimalClass != null ? bigDecimalClass : (bigDecimalClass = classForName("java.math.BigDecimal")), 
                    bigDecimalClass != null ? bigDecimalClass : (bigDecimalClass = classForName("java.math.BigDecimal"))),
            new LookupElement(dateClass != null ? dateClass : (dateClass = classForName("java.util.Date"))
            , bigDecimalClass != null ? bigDecimalClass : (bigDecimalClass = classForName("java.math.BigDecimal")), 
                    null),
        };            
    }
    
    /**
     * returns Class for the named class, throwing NoClassDefFoundError on failure
     */
    static Class classForName(String name)
    {
        // Shared by getPrimitiveType, isDataTypeWrappedNumeric and the table initializer to load
        // classes that are named as strings.
        Class rVal;
        try 
        {
            rVal = Class.forName(name);
        }
        catch (ClassNotFoundException e)
        {
            // Converts the checked exception to an Error so that it can be used inside field
            // initializers. When that happens while the table is built, the error propagates out
            // of class initialization and TypeUtil cannot be initialized.
            throw new NoClassDefFoundError(e.getMessage());
        }
        //
        return rVal;
    }
    
    private static final String copyright = "Copyright 1997-2000 Example Vendor";
    
    /**
     * Created during TypeUtil's static initialization, which also builds every table entry and
     * loads each class they name.
     */
    static private LookupTable lookupTable = new LookupTable();
 
    /**
     * Null until getPrimitiveType first compares against them.
     */
    static Class    byteClass;
    static Class    shortClass;
    static Class    integerClass;
    static Class    longClass;
    static Class    floatClass;
    static Class    doubleClass;
    
    /**
     * Null until isDataTypeWrappedNumeric first needs it, then reused for both comparisons in that
     * method.
     */
    static Class    numberClass;
    
}
