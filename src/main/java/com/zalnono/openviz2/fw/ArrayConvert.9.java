package com.zalnono.openviz2.fw;

/**
 * Converts a primitive numeric array into an array of a requested element type: another numeric
 * primitive, or one of PointFloat2, PointFloat3, PointFloat4, String, Color, Date or BigDecimal.
 * Each source element type has two convertFrom overloads, one taking an options object and one
 * without. Both dispatch on the target Class and hand the work to the matching convertTo method.
 */
public class ArrayConvert {

    /**
     * Holds the output of one conversion: the converted array and the NullMask produced with it.
     * The array is typed as Object because its element type depends on the target. The fields are
     * set only by the constructor and have no setters, so a Result is not reassigned after it is
     * built.
     */
    public static class Result {

        /**
         * Stores both references as given. Neither is checked for null, and the array is kept by
         * reference, not copied.
         */
        public Result (
            Object	array,
            NullMask	nullMask ) {
            this.array = array;
            this.nullMask = nullMask;
        }

        /**
         * Returns the same reference passed to the constructor, so a change to its elements is
         * seen by every holder of this Result.
         */
        public Object
        getArray () {
            return array;
        }

        public NullMask
        getNullMask () { return nullMask; }

        private NullMask nullMask;
        private Object	 array;
    }

    /**
     * Maps a wrapper class to its primitive class, for example Integer.class to int.class. Any
     * other class is returned unchanged, including a class that is already primitive. Calling it
     * again on its own result therefore gives the same class.
     */
    public static Class
    getPrimitiveType (
        Class		type ) {
        // Defaults to the input itself, which covers every type not matched below.
        Class		resultType = type;

        // Each wrapper class is looked up by name on first use and cached in a static field. Later
        // calls skip the lookup once the field holds a non-null class. The test is by identity, so
        // type must be the very Class object the lookup returns. elementClass is the field that
        // caches java.lang.Byte.
        if (type == (characterClass == null ? (characterClass = classForName ("java.lang.Character")) :
                     characterClass))
            resultType = char.class;
        else if (type == (elementClass == null ? (elementClass = classForName ("java.lang.Byte")) :
                          elementClass))
            resultType = byte.class;
        else if (type == (shortClass == null ? (shortClass = classForName ("java.lang.Short")) :
                          shortClass))
            resultType = short.class;
        else if (type == (integerClass == null ? (integerClass = classForName ("java.lang.Integer")) :
                          integerClass))
            resultType = int.class;
        else if (type == (longClass == null ? (longClass = classForName ("java.lang.Long")) :
                          longClass))
            resultType = long.class;
        else if (type == (floatClass == null ? (floatClass = classForName ("java.lang.Float")) :
                          floatClass))
            resultType = float.class;
        else if (type == (doubleClass == null ? (doubleClass = classForName ("java.lang.Double")) :
                          doubleClass))
            resultType = double.class;

        // Boolean.class and Void.class have no branch above, so they come back as themselves
        // rather than as boolean.class or void.class.
        return resultType;
    }

    /**
     * True only for char, byte, short, int, long, float and double. boolean.class, void.class and
     * every wrapper class give false. To count a wrapper such as Integer.class, pass it through
     * getPrimitiveType first.
     */
    public static boolean
    isPrimitiveType (
        Class		type ) {
        boolean		success;

        // char.class counts as primitive here, yet no convertFrom overload has a char target, and
        // they throw for it.
        if (type == char.class ||
            type == byte.class ||
            type == short.class ||
            type == int.class ||
            type == long.class ||
            type == float.class ||
            type == double.class)
            success = true;
        else
            success = false;

        return success;
    }

    /**
     * Converts doubles to an array of the target type and passes options unchanged to the chosen
     * converter, which defines what it means. A target not listed below throws java.lang.Error
     * rather than an Exception, so a handler that catches only Exception will not intercept it.
     * Only the primitive Class objects select the numeric branches. Double.class is rejected here;
     * map it with getPrimitiveType first.
     */
    public static  Result convertFrom (
        Class		type,
        double[]	doubles,
        Object 		options ) {
        Result		result;

        // Primitive targets are tested first because they need no lookup. The object types after
        // them are resolved lazily and cached in the static fields at the end of the class, so a
        // given lookup runs only when a call gets that far down the chain.
        if (type == double.class)
            result = convertToDouble (doubles, options);
        else if (type == float.class)
            result = convertToFloat (doubles, options);
        else if (type == long.class)
            result = convertToLong (doubles, options);
        else if (type == int.class)
            result = convertToInt (doubles, options);
        else if (type == short.class)
            result = convertToShort (doubles, options);
        else if (type == byte.class)
            result = convertToByte (doubles, options);
        else if (type == (pointFloat2Class == null ? (pointFloat2Class = classForName ("com.zalnono.openviz2.fw.PointFloat2")) :
                          pointFloat2Class)) {
            result = convertToPointFloat2 (doubles, options);
        }
        else if (type == (pointFloat3Class == null ? (pointFloat3Class = classForName ("com.zalnono.openviz2.fw.PointFloat3")) :
                          pointFloat3Class))
            result = convertToPointFloat3 (doubles, options);
        else if (type == (pointFloat4Class == null ? (pointFloat4Class = classForName ("com.zalnono.openviz2.fw.PointFloat4")) :
                          pointFloat4Class))
            result = convertToPointFloat4 (doubles, options);
        else if (type == (stringClass == null ? (stringClass = classForName ("java.lang.String")) :
                          stringClass))
            result = convertToString (doubles, options);
        else if (type == (colorClass == null ? (colorClass = classForName ("java.awt.Color")) :
                          colorClass))
            result = convertToColor (doubles, options);
        else if (type == (dateClass == null ? (dateClass = classForName ("java.util.Date")) :
                          dateClass))
            result = convertToDate (doubles, options);
        else if (type == (bigDecimalClass == null ? (bigDecimalClass = classForName ("java.math.BigDecimal")) :
                          bigDecimalClass))
            result = convertToBigDecimal (doubles, options);
        else
            throw new java.lang.Error ("unsupported conversion type " + type.toString ());

        // result is always assigned when this line is reached, because every branch above either
        // assigns it or throws.
        return result;
    }

    /**
     * Same dispatch as the options overload, but the converters are called without options. Every
     * source type has this same pair of overloads testing targets in the same order. A new target
     * type has to be added to all twelve, or some source types will accept it while others throw.
     */
    public static Result
    convertFrom (
        Class		type,
        double[]	doubles ) {
        Result		result;

        if (type == double.class)
            result = convertToDouble (doubles);
        else if (type == float.class)
            result = convertToFloat (doubles);
        else if (type == long.class)
            result = convertToLong (doubles);
        else if (type == int.class)
            result = convertToInt (doubles);
        else if (type == short.class)
            result = convertToShort (doubles);
        else if (type == byte.class)
            result = convertToByte (doubles);
        else if (type == (pointFloat2Class == null ? (pointFloat2Class = classForName ("com.zalnono.openviz2.fw.PointFloat2")) :
                          pointFloat2Class)) {
            result = convertToPointFloat2 (doubles);
        }
        else if (type == (pointFloat3Class == null ? (pointFloat3Class = classForName ("com.zalnono.openviz2.fw.PointFloat3")) :
                          pointFloat3Class))
            result = convertToPointFloat3 (doubles);
        else if (type == (pointFloat4Class == null ? (pointFloat4Class = classForName ("com.zalnono.openviz2.fw.PointFloat4")) :
                          pointFloat4Class))
            result = convertToPointFloat4 (doubles);
        else if (type == (stringClass == null ? (stringClass = classForName ("java.lang.String")) :
                          stringClass))
            result = convertToString (doubles);
        else if (type == (colorClass == null ? (colorClass = classForName ("java.awt.Color")) :
                          colorClass))
            result = convertToColor (doubles);
        else if (type == (dateClass == null ? (dateClass = classForName ("java.util.Date")) :
                          dateClass))
            result = convertToDate (doubles);
        else if (type == (bigDecimalClass == null ? (bigDecimalClass = classForName ("java.math.BigDecimal")) :
                          bigDecimalClass))
            result = convertToBigDecimal (doubles);
        else
            throw new java.lang.Error ("unsupported conversion type " + type.toString ());

        return result;
    }

    /**
     * Float source, with options. Same targets in the same order as the double version, and the
     * same Error for anything else.
     */
    public static  Result convertFrom (
        Class		type,
        float[]		floats,
        Object 		options ) {
        Result		result;

        if (type == double.class)
            result = convertToDouble (floats, options);
        else if (type == float.class)
            result = convertToFloat (floats, options);
        else if (type == long.class)
            result = convertToLong (floats, options);
        else if (type == int.class)
            result = convertToInt (floats, options);
        else if (type == short.class)
            result = convertToShort (floats, options);
        else if (type == byte.class)
            result = convertToByte (floats, options);
        else if (type == (pointFloat2Class == null ? (pointFloat2Class = classForName ("com.zalnono.openviz2.fw.PointFloat2")) :
                          pointFloat2Class)) {
            result = convertToPointFloat2 (floats, options);
        }
        else if (type == (pointFloat3Class == null ? (pointFloat3Class = classForName ("com.zalnono.openviz2.fw.PointFloat3")) :
                          pointFloat3Class))
            result = convertToPointFloat3 (floats, options);
        else if (type == (pointFloat4Class == null ? (pointFloat4Class = classForName ("com.zalnono.openviz2.fw.PointFloat4")) :
                          pointFloat4Class))
            result = convertToPointFloat4 (floats, options);
        else if (type == (stringClass == null ? (stringClass = classForName ("java.lang.String")) :
                          stringClass))
            result = convertToString (floats, options);
        else if (type == (colorClass == null ? (colorClass = classForName ("java.awt.Color")) :
                          colorClass))
            result = convertToColor (floats, options);
        else if (type == (dateClass == null ? (dateClass = classForName ("java.util.Date")) :
                          dateClass))
            result = convertToDate (floats, options);
        else if (type == (bigDecimalClass == null ? (bigDecimalClass = classForName ("java.math.BigDecimal")) :
                          bigDecimalClass))
            result = convertToBigDecimal (floats, options);
        else
            throw new java.lang.Error ("unsupported conversion type " + type.toString ());

        return result;
    }

    /**
     * Float source, without options. Its target list must stay identical to the options overload
     * just above.
     */
    public static Result
    convertFrom (
        Class		type,
        float[]	        floats ) {
        Result		result;

        if (type == double.class)
            result = convertToDouble (floats);
        else if (type == float.class)
            result = convertToFloat (floats);
        else if (type == long.class)
            result = convertToLong (floats);
        else if (type == int.class)
            result = convertToInt (floats);
        else if (type == short.class)
            result = convertToShort (floats);
        else if (type == byte.class)
            result = convertToByte (floats);
        else if (type == (pointFloat2Class == null ? (pointFloat2Class = classForName ("com.zalnono.openviz2.fw.PointFloat2")) :
                          pointFloat2Class)) {
            result = convertToPointFloat2 (floats);
        }
        else if (type == (pointFloat3Class == null ? (pointFloat3Class = classForName ("com.zalnono.openviz2.fw.PointFloat3")) :
                          pointFloat3Class))
            result = convertToPointFloat3 (floats);
        else if (type == (pointFloat4Class == null ? (pointFloat4Class = classForName ("com.zalnono.openviz2.fw.PointFloat4")) :
                          pointFloat4Class))
            result = convertToPointFloat4 (floats);
        else if (type == (stringClass == null ? (stringClass = classForName ("java.lang.String")) :
                          stringClass))
            result = convertToString (floats);
        else if (type == (colorClass == null ? (colorClass = classForName ("java.awt.Color")) :
                          colorClass))
            result = convertToColor (floats);
        else if (type == (dateClass == null ? (dateClass = classForName ("java.util.Date")) :
                          dateClass))
            result = convertToDate (floats);
        else if (type == (bigDecimalClass == null ? (bigDecimalClass = classForName ("java.math.BigDecimal")) :
                          bigDecimalClass))
            result = convertToBigDecimal (floats);
        else
            throw new java.lang.Error ("unsupported conversion type " + type.toString ());

        return result;
    }

    /**
     * Long source, with options. Same targets and order as the other overloads, and an unsupported
     * target throws java.lang.Error.
     */
    public static  Result convertFrom (
        Class		type,
        long[]		longs,
        Object 		options ) {
        Result		result;

        if (type == double.class)
            result = convertToDouble (longs, options);
        else if (type == float.class)
            result = convertToFloat (longs, options);
        else if (type == long.class)
            result = convertToLong (longs, options);
        else if (type == int.class)
            result = convertToInt (longs, options);
        else if (type == short.class)
            result = convertToShort (longs, options);
        else if (type == byte.class)
            result = convertToByte (longs, options);
        else if (type == (pointFloat2Class == null ? (pointFloat2Class = classForName ("com.zalnono.openviz2.fw.PointFloat2")) :
                          pointFloat2Class)) {
            result = convertToPointFloat2 (longs, options);
        }
        else if (type == (pointFloat3Class == null ? (pointFloat3Class = classForName ("com.zalnono.openviz2.fw.PointFloat3")) :
                          pointFloat3Class))
            result = convertToPointFloat3 (longs, options);
        else if (type == (pointFloat4Class == null ? (pointFloat4Class = classForName ("com.zalnono.openviz2.fw.PointFloat4")) :
                          pointFloat4Class))
            result = convertToPointFloat4 (longs, options);
        else if (type == (stringClass == null ? (stringClass = classForName ("java.lang.String")) :
                          stringClass))
            result = convertToString (longs, options);
        else if (type == (colorClass == null ? (colorClass = classForName ("java.awt.Color")) :
                          colorClass))
            result = convertToColor (longs, options);
        else if (type == (dateClass == null ? (dateClass = classForName ("java.util.Date")) :
                          dateClass))
            result = convertToDate (longs, options);
        else if (type == (bigDecimalClass == null ? (bigDecimalClass = classForName ("java.math.BigDecimal")) :
                          bigDecimalClass))
            result = convertToBigDecimal (longs, options);
        else
            throw new java.lang.Error ("unsupported conversion type " + type.toString ());

        return result;
    }

    /**
     * Long source, without options. Its target list must match the options overload just above.
     */
    public static Result
    convertFrom (
        Class		type,
        long[]	        longs ) {
        Result		result;

        if (type == double.class)
            result = convertToDouble (longs);
        else if (type == float.class)
            result = convertToFloat (longs);
        else if (type == long.class)
            result = convertToLong (longs);
        else if (type == int.class)
            result = convertToInt (longs);
        else if (type == short.class)
            result = convertToShort (longs);
        else if (type == byte.class)
            result = convertToByte (longs);
        else if (type == (pointFloat2Class == null ? (pointFloat2Class = classForName ("com.zalnono.openviz2.fw.PointFloat2")) :
                          pointFloat2Class)) {
            result = convertToPointFloat2 (longs);
        }
        else if (type == (pointFloat3Class == null ? (pointFloat3Class = classForName ("com.zalnono.openviz2.fw.PointFloat3")) :
                          pointFloat3Class))
            result = convertToPointFloat3 (longs);
        else if (type == (pointFloat4Class == null ? (pointFloat4Class = classForName ("com.zalnono.openviz2.fw.PointFloat4")) :
                          pointFloat4Class))
            result = convertToPointFloat4 (longs);
        else if (type == (stringClass == null ? (stringClass = classForName ("java.lang.String")) :
                          stringClass))
            result = convertToString (longs);
        else if (type == (colorClass == null ? (colorClass = classForName ("java.awt.Color")) :
                          colorClass))
            result = convertToColor (longs);
        else if (type == (dateClass == null ? (dateClass = classForName ("java.util.Date")) :
                          dateClass))
            result = convertToDate (longs);
        else if (type == (bigDecimalClass == null ? (bigDecimalClass = classForName ("java.math.BigDecimal")) :
                          bigDecimalClass))
            result = convertToBigDecimal (longs);
        else
            throw new java.lang.Error ("unsupported conversion type " + type.toString ());

        return result;
    }

    /**
     * Int source, with options. Same targets and order as the other overloads, and an unsupported
     * target throws java.lang.Error.
     */
    public static  Result convertFrom (
        Class		type,
        int[]		ints,
        Object 		options ) {
        Result		result;

        if (type == double.class)
            result = convertToDouble (ints, options);
        else if (type == float.class)
            result = convertToFloat (ints, options);
        else if (type == long.class)
            result = convertToLong (ints, options);
        else if (type == int.class)
            result = convertToInt (ints, options);
        else if (type == short.class)
            result = convertToShort (ints, options);
        else if (type == byte.class)
            result = convertToByte (ints, options);
        else if (type == (pointFloat2Class == null ? (pointFloat2Class = classForName ("com.zalnono.openviz2.fw.PointFloat2")) :
                          pointFloat2Class)) {
            result = convertToPointFloat2 (ints, options);
        }
        else if (type == (pointFloat3Class == null ? (pointFloat3Class = classForName ("com.zalnono.openviz2.fw.PointFloat3")) :
                          pointFloat3Class))
            result = convertToPointFloat3 (ints, options);
        else if (type == (pointFloat4Class == null ? (pointFloat4Class = classForName ("com.zalnono.openviz2.fw.PointFloat4")) :
                          pointFloat4Class))
            result = convertToPointFloat4 (ints, options);
        else if (type == (stringClass == null ? (stringClass = classForName ("java.lang.String")) :
                          stringClass))
            result = convertToString (ints, options);
        else if (type == (colorClass == null ? (colorClass = classForName ("java.awt.Color")) :
                          colorClass))
            result = convertToColor (ints, options);
        else if (type == (dateClass == null ? (dateClass = classForName ("java.util.Date")) :
                          dateClass))
            result = convertToDate (ints, options);
        else if (type == (bigDecimalClass == null ? (bigDecimalClass = classForName ("java.math.BigDecimal")) :
                          bigDecimalClass))
            result = convertToBigDecimal (ints, options);
        else
            throw new java.lang.Error ("unsupported conversion type " + type.toString ());

        return result;
    }

    /**
     * Int source, without options. Its target list must match the options overload just above.
     */
    public static  Result
    convertFrom (
        Class		type,
        int[]	        ints ) {
        Result		result;

        if (type == double.class)
            result = convertToDouble (ints);
        else if (type == float.class)
            result = convertToFloat (ints);
        else if (type == long.class)
            result = convertToLong (ints);
        else if (type == int.class)
            result = convertToInt (ints);
        else if (type == short.class)
            result = convertToShort (ints);
        else if (type == byte.class)
            result = convertToByte (ints);
        else if (type == (pointFloat2Class == null ? (pointFloat2Class = classForName ("com.zalnono.openviz2.fw.PointFloat2")) :
                          pointFloat2Class)) {
            result = convertToPointFloat2 (ints);
        }
        else if (type == (pointFloat3Class == null ? (pointFloat3Class = classForName ("com.zalnono.openviz2.fw.PointFloat3")) :
                          pointFloat3Class))
            result = convertToPointFloat3 (ints);
        else if (type == (pointFloat4Class == null ? (pointFloat4Class = classForName ("com.zalnono.openviz2.fw.PointFloat4")) :
                          pointFloat4Class))
            result = convertToPointFloat4 (ints);
        else if (type == (stringClass == null ? (stringClass = classForName ("java.lang.String")) :
                          stringClass))
            result = convertToString (ints);
        else if (type == (colorClass == null ? (colorClass = classForName ("java.awt.Color")) :
                          colorClass))
            result = convertToColor (ints);
        else if (type == (dateClass == null ? (dateClass = classForName ("java.util.Date")) :
                          dateClass))
            result = convertToDate (ints);
        else if (type == (bigDecimalClass == null ? (bigDecimalClass = classForName ("java.math.BigDecimal")) :
                          bigDecimalClass))
            result = convertToBigDecimal (ints);
        else
            throw new java.lang.Error ("unsupported conversion type " + type.toString ());

        return result;
    }

    /**
     * Short source, with options. Same targets and order as the other overloads, and an
     * unsupported target throws java.lang.Error.
     */
    public static  Result convertFrom (
        Class		type,
        short[]		shorts,
        Object 		options ) {
        Result		result;

        if (type == double.class)
            result = convertToDouble (shorts, options);
        else if (type == float.class)
            result = convertToFloat (shorts, options);
        else if (type == long.class)
            result = convertToLong (shorts, options);
        else if (type == int.class)
            result = convertToInt (shorts, options);
        else if (type == short.class)
            result = convertToShort (shorts, options);
        else if (type == byte.class)
            result = convertToByte (shorts, options);
        else if (type == (pointFloat2Class == null ? (pointFloat2Class = classForName ("com.zalnono.openviz2.fw.PointFloat2")) :
                          pointFloat2Class)) {
            result = convertToPointFloat2 (shorts, options);
        }
        else if (type == (pointFloat3Class == null ? (pointFloat3Class = classForName ("com.zalnono.openviz2.fw.PointFloat3")) :
                          pointFloat3Class))
            result = convertToPointFloat3 (shorts, options);
        else if (type == (pointFloat4Class == null ? (pointFloat4Class = classForName ("com.zalnono.openviz2.fw.PointFloat4")) :
                          pointFloat4Class))
            result = convertToPointFloat4 (shorts, options);
        else if (type == (stringClass == null ? (stringClass = classForName ("java.lang.String")) :
                          stringClass))
            result = convertToString (shorts, options);
        else if (type == (colorClass == null ? (colorClass = classForName ("java.awt.Color")) :
                          colorClass))
            result = convertToColor (shorts, options);
        else if (type == (dateClass == null ? (dateClass = classForName ("java.util.Date")) :
                          dateClass))
            result = convertToDate (shorts, options);
        else if (type == (bigDecimalClass == null ? (bigDecimalClass = classForName ("java.math.BigDecimal")) :
                          bigDecimalClass))
            result = convertToBigDecimal (shorts, options);
        else
            throw new java.lang.Error ("unsupported conversion type " + type.toString ());

        return result;
    }

    /**
     * Short source, without options. Its target list must match the options overload just above.
     */
    public static Result
    convertFrom (
        Class		type,
        short[]	        shorts ) {
        Result		result;

        if (type == double.class)
            result = convertToDouble (shorts);
        else if (type == float.class)
            result = convertToFloat (shorts);
        else if (type == long.class)
            result = convertToLong (shorts);
        else if (type == int.class)
            result = convertToInt (shorts);
        else if (type == short.class)
            result = convertToShort (shorts);
        else if (type == byte.class)
            result = convertToByte (shorts);
        else if (type == (pointFloat2Class == null ? (pointFloat2Class = classForName ("com.zalnono.openviz2.fw.PointFloat2")) :
                          pointFloat2Class)) {
            result = convertToPointFloat2 (shorts);
        }
        else if (type == (pointFloat3Class == null ? (pointFloat3Class = classForName ("com.zalnono.openviz2.fw.PointFloat3")) :
                          pointFloat3Class))
            result = convertToPointFloat3 (shorts);
        else if (type == (pointFloat4Class == null ? (pointFloat4Class = classForName ("com.zalnono.openviz2.fw.PointFloat4")) :
                          pointFloat4Class))
            result = convertToPointFloat4 (shorts);
        else if (type == (stringClass == null ? (stringClass = classForName ("java.lang.String")) :
                          stringClass))
            result = convertToString (shorts);
        else if (type == (colorClass == null ? (colorClass = classForName ("java.awt.Color")) :
                          colorClass))
            result = convertToColor (shorts);
        else if (type == (dateClass == null ? (dateClass = classForName ("java.util.Date")) :
                          dateClass))
            result = convertToDate (shorts);
        else if (type == (bigDecimalClass == null ? (bigDecimalClass = classForName ("java.math.BigDecimal")) :
                          bigDecimalClass))
            result = convertToBigDecimal (shorts);
        else
            throw new java.lang.Error ("unsupported conversion type " + type.toString ());

        return result;
    }

    /**
     * Byte source, with options. Same targets and order as the other overloads, and an unsupported
     * target throws java.lang.Error.
     */
    public static  Result convertFrom (
        Class		type,
        byte[]		bytes,
        Object 		options ) {
        Result		result;

        if (type == double.class)
            result = convertToDouble (bytes, options);
        else if (type == float.class)
            result = convertToFloat (bytes, options);
        else if (type == long.class)
            result = convertToLong (bytes, options);
        else if (type == int.class)
            result = convertToInt (bytes, options);
        else if (type == short.class)
            result = convertToShort (bytes, options);
        else if (type == byte.class)
            result = convertToByte (bytes, options);
        else if (type == (pointFloat2Class == null ? (pointFloat2Class = classForName ("com.zalnono.openviz2.fw.PointFloat2")) :
                          pointFloat2Class)) {
            result = convertToPointFloat2 (bytes, options);
        }
        else if (type == (pointFloat3Class == null ? (pointFloat3Class = classForName ("com.zalnono.openviz2.fw.PointFloat3")) :
                          pointFloat3Class))
            result = convertToPointFloat3 (bytes, options);
        else if (type == (pointFloat4Class == null ? (pointFloat4Class = classForName ("com.zalnono.openviz2.fw.PointFloat4")) :
                          pointFloat4Class))
            result = convertToPointFloat4 (bytes, options);
        else if (type == (stringClass == null ? (stringClass = classForName ("java.lang.String")) :
                          stringClass))
            result = convertToString (bytes, options);
        else if (type == (colorClass == null ? (colorClass = classForName ("java.awt.Color")) :
                          colorClass))
            result = convertToColor (bytes, options);
        else if (type == (dateClass == null ? (dateClass = classForName ("java.util.Date")) :
                          dateClass))
            result = convertToDate (bytes, options);
        else if (type == (bigDecimalClass == null ? (bigDecimalClass = classForName ("java.math.BigDecimal")) :
                          bigDecimalClass))
            result = convertToBigDecimal (bytes, options);
        else
            throw new java.lang.Error ("unsupported conversion type " + type.toString ());

        return result;
    }

    /**
     * Byte source, without options. Its target list must match the options overload just above.
     */
    public static Result
    convertFrom (
        Class		type,
        byte[]	        bytes ) {
        Result		result;

        if (type == double.class)
            result = convertToDouble (bytes);
        else if (type == float.class)
            result = convertToFloat (bytes);
        else if (type == long.class)
            result = convertToLong (bytes);
        else if (type == int.class)
            result = convertToInt (bytes);
        else if (type == short.class)
            result = convertToShort (bytes);
        else if (type == byte.class)
            result = convertToByte (bytes);
        else if (type == (pointFloat2Class == null ? (pointFloat2Class = classForName ("com.zalnono.openviz2.fw.PointFloat2")) :
                          pointFloat2Class)) {
            result = convertToPointFloat2 (bytes);
        }
        else if (type == (pointFloat3Class == null ? (pointFloat3Class = classForName ("com.zalnono.openviz2.fw.PointFloat3")) :
                          pointFloat3Class))
            result = convertToPointFloat3 (bytes);
        else if (type == (pointFloat4Class == null ? (pointFloat4Class = classForName ("com.zalnono.openviz2.fw.PointFloat4")) :
                          pointFloat4Class))
            result = convertToPointFloat4 (bytes);
        else if (type == (stringClass == null ? (stringClass = classForName ("java.lang.String")) :
                          stringClass))
            result = convertToString (bytes);
        else if (type == (colorClass == null ? (colorClass = classForName ("java.awt.Color")) :
                          colorClass))
            result = convertToColor (bytes);
        else if (type == (dateClass == null ? (dateClass = classForName ("java.util.Date")) :
                          dateClass))
            result = convertToDate (bytes);
        else if (type == (bigDecimalClass == null ? (bigDecimalClass = classForName ("java.math.BigDecimal")) :
                          bigDecimalClass))
            result = convertToBigDecimal (bytes);
        else
            throw new java.lang.Error ("unsupported conversion type " + type.toString ());

        return result;
    }

    /**
     * Class objects cached on first use by getPrimitiveType and convertFrom. Each field stays null
     * until the first call that reaches its test. They are static and package-private, so they are
     * shared by all callers, and any class in this package can assign them. Assigning one changes
     * which type a test matches.
     */
    static Class             pointFloat2Class;
    static Class             pointFloat3Class;
    static Class             pointFloat4Class;
    /**
     * colorClass, dateClass and bigDecimalClass are read only by the convertFrom overloads.
     */
    static Class             colorClass;
    static Class             dateClass;
    static Class             bigDecimalClass;
    /**
     * characterClass is read only by getPrimitiveType.
     */
    static Class             characterClass;
    /**
     * Caches the class looked up as java.lang.Byte. Only getPrimitiveType reads it.
     */
    static Class             elementClass;
    /**
     * shortClass, integerClass, longClass, floatClass and doubleClass are the wrapper classes,
     * read only by getPrimitiveType.
     */
    static Class             shortClass;
    static Class             integerClass;
    static Class             longClass;
    static Class             floatClass;
    static Class             doubleClass;
    /**
     * Read only by the convertFrom overloads, which select convertToString when it matches.
     */
    static Class             stringClass;
}
