package com.zalnono.openviz2.fw;

import java.awt.Color;
import java.math.BigDecimal;
import java.util.Date;

// Converts typed source arrays into arrays of a requested element type, returning the converted
// array together with its null mask.
public class ArrayConvert {
    /**
     * Pairs a converted array with its null mask so that both come back from one call. The array
     * is held as Object because its element type depends on the target type the caller asked for.
     */
    public static class Result {
        /**
         * Both references are stored as given, not copied, so the Result shares them with whatever
         * built it.
         */
        public Result(Object array, NullMask mask) {
            m_array = array;
            m_nullMask = mask;
        }
        /**
         * Returns the same instance passed to the constructor. Writes through it are seen by every
         * holder of this Result.
         */
        public Object getArray() {
            return m_array;
        }
        /**
         * Returns the mask stored at construction, which may be null if null was passed in;
         * nothing here checks it.
         */
        public NullMask getNullMask() {
            return m_nullMask;
        }
        private NullMask m_nullMask;
        private Object m_array;
    }
    
    /**
     * Chooses a converter for a PointFloat2 source by the requested element type. Numeric targets
     * must be given as the primitive token, such as Double.TYPE or double.class. The boxed
     * Double.class matches no branch and ends in the Error below. Java picks the overload at
     * compile time from the array's declared type, so a bare null array argument is ambiguous and
     * needs a cast.
     */
    public static Result convertFrom(Class type, PointFloat2[] array) {
        // Class objects are compared by identity. Each branch matches exactly one class object, so
        // the branches never overlap and their order carries no meaning.
        if (type == Double.TYPE) {
            return convertToDouble(array);
        } else if (type == Float.TYPE) {
            return convertToFloat(array);
        } else if (type == Long.TYPE) {
            return convertToLong(array);
        } else if (type == Integer.TYPE) {
            return convertToInt(array);
        } else if (type == Short.TYPE) {
            return convertToShort(array);
        } else if (type == Byte.TYPE) {
            return convertToByte(array);
        } else if (type == PointFloat2.class) {
            return convertToPointFloat2(array);
        } else if (type == PointFloat3.class) {
            return convertToPointFloat3(array);
        } else if (type == PointFloat4.class) {
            return convertToPointFloat4(array);
        } else if (type == String.class) {
            return convertToString(array);
        } else if (type == Color.class) {
            return convertToColor(array);
        } else if (type == Date.class) {
            return convertToDate(array);
        } else if (type == BigDecimal.class) {
            return convertToBigDecimal(array);
        }
        
        // A null type is unequal to every token above and fails here with a NullPointerException
        // from toString, not with the Error below.
        String errMsg ="unsupported conversion type " + type.toString();
        // This throws Error rather than an Exception, so a handler written as catch (Exception e)
        // lets an unsupported type pass through. A new target type must be added to every
        // convertFrom overload, or that overload will reach this line for it.
        throw new Error(errMsg);
    }
    
    /**
     * Same dispatch for a PointFloat3 source. The list of targets matches the other overloads
     * branch for branch, and should stay that way.
     */
    public static Result convertFrom(Class type, PointFloat3[] array) {
        if (type == Double.TYPE) {
            return convertToDouble(array);
        } else if (type == Float.TYPE) {
            return convertToFloat(array);
        } else if (type == Long.TYPE) {
            return convertToLong(array);
        } else if (type == Integer.TYPE) {
            return convertToInt(array);
        } else if (type == Short.TYPE) {
            return convertToShort(array);
        } else if (type == Byte.TYPE) {
            return convertToByte(array);
        } else if (type == PointFloat2.class) {
            return convertToPointFloat2(array);
        } else if (type == PointFloat3.class) {
            return convertToPointFloat3(array);
        } else if (type == PointFloat4.class) {
            return convertToPointFloat4(array);
        } else if (type == String.class) {
            return convertToString(array);
        }  else if (type == Color.class) {
            return convertToColor(array);
        } else if (type == Date.class) {
            return convertToDate(array);
        } else if (type == BigDecimal.class) {
            return convertToBigDecimal(array);
        }
        
        // Reached for any type not listed above, including boxed wrapper classes. A null type
        // fails one step earlier, on toString.
        String errMsg ="unsupported conversion type " + type.toString();
        throw new Error(errMsg);
    }
    
    /**
     * Same dispatch for a PointFloat4 source, with the same thirteen targets and the same rules
     * for primitive tokens.
     */
    public static Result convertFrom(Class type, PointFloat4[] array) {
        if (type == Double.TYPE) {
            return convertToDouble(array);
        } else if (type == Float.TYPE) {
            return convertToFloat(array);
        } else if (type == Long.TYPE) {
            return convertToLong(array);
        } else if (type == Integer.TYPE) {
            return convertToInt(array);
        } else if (type == Short.TYPE) {
            return convertToShort(array);
        } else if (type == Byte.TYPE) {
            return convertToByte(array);
        } else if (type == PointFloat2.class) {
            return convertToPointFloat2(array);
        } else if (type == PointFloat3.class) {
            return convertToPointFloat3(array);
        } else if (type == PointFloat4.class) {
            return convertToPointFloat4(array);
        } else if (type == String.class) {
            return convertToString(array);
        }  else if (type == Color.class) {
            return convertToColor(array);
        } else if (type == Date.class) {
            return convertToDate(array);
        } else if (type == BigDecimal.class) {
            return convertToBigDecimal(array);
        }
        
        String errMsg ="unsupported conversion type " + type.toString();
        throw new Error(errMsg);
    }
    
    /**
     * Same dispatch for a String source. Each element type shown here can act as both source and
     * target, and BigDecimal appears only as a target.
     */
    public static Result convertFrom(Class type, String[] array) {
        if (type == Double.TYPE) {
            return convertToDouble(array);
        } else if (type == Float.TYPE) {
            return convertToFloat(array);
        } else if (type == Long.TYPE) {
            return convertToLong(array);
        } else if (type == Integer.TYPE) {
            return convertToInt(array);
        } else if (type == Short.TYPE) {
            return convertToShort(array);
        } else if (type == Byte.TYPE) {
            return convertToByte(array);
        } else if (type == PointFloat2.class) {
            return convertToPointFloat2(array);
        } else if (type == PointFloat3.class) {
            return convertToPointFloat3(array);
        } else if (type == PointFloat4.class) {
            return convertToPointFloat4(array);
        } else if (type == String.class) {
            return convertToString(array);
        } else if (type == Color.class) {
            return convertToColor(array);
        } else if (type == Date.class) {
            return convertToDate(array);
        } else if (type == BigDecimal.class) {
            return convertToBigDecimal(array);
        }
        
        String errMsg ="unsupported conversion type " + type.toString();
        throw new Error(errMsg);
    }
    
    /**
     * Same dispatch for a Color source, with the same target list and the same Error for anything
     * else.
     */
    public static Result convertFrom(Class type, Color[] array) {
        if (type == Double.TYPE) {
            return convertToDouble(array);
        } else if (type == Float.TYPE) {
            return convertToFloat(array);
        } else if (type == Long.TYPE) {
            return convertToLong(array);
        } else if (type == Integer.TYPE) {
            return convertToInt(array);
        } else if (type == Short.TYPE) {
            return convertToShort(array);
        } else if (type == Byte.TYPE) {
            return convertToByte(array);
        } else if (type == PointFloat2.class) {
            return convertToPointFloat2(array);
        } else if (type == PointFloat3.class) {
            return convertToPointFloat3(array);
        } else if (type == PointFloat4.class) {
            return convertToPointFloat4(array);
        } else if (type == String.class) {
            return convertToString(array);
        } else if (type == Color.class) {
            return convertToColor(array);
        } else if (type == Date.class) {
            return convertToDate(array);
        } else if (type == BigDecimal.class) {
            return convertToBigDecimal(array);
        }
        
        String errMsg ="unsupported conversion type " + type.toString();
        throw new Error(errMsg);
    }
    
    /**
     * Same dispatch for a Date source, with the same target list and the same Error for anything
     * else.
     */
    public static Result convertFrom(Class type, Date[] array) {
        if (type == Double.TYPE) {
            return convertToDouble(array);
        } else if (type == Float.TYPE) {
            return convertToFloat(array);
        } else if (type == Long.TYPE) {
            return convertToLong(array);
        } else if (type == Integer.TYPE) {
            return convertToInt(array);
        } else if (type == Short.TYPE) {
            return convertToShort(array);
        } else if (type == Byte.TYPE) {
            return convertToByte(array);
        } else if (type == PointFloat2.class) {
            return convertToPointFloat2(array);
        } else if (type == PointFloat3.class) {
            return convertToPointFloat3(array);
        } else if (type == PointFloat4.class) {
            return convertToPointFloat4(array);
        } else if (type == String.class) {
            return convertToString(array);
        } else if (type == Color.class) {
            return convertToColor(array);
        } else if (type == Date.class) {
            return convertToDate(array);
        } else if (type == BigDecimal.class) {
            return convertToBigDecimal(array);
        }
        
        String errMsg ="unsupported conversion type " + type.toString();
        throw new Error(errMsg);
    }
    
    /**
     * Variant that takes extraArrays and passes it to the chosen converter unchanged. It is
     * declared as Object, so any value compiles, and this method never inspects or validates it.
     * The rules for target tokens and for a null or unsupported type are the same as in the
     * two-argument overloads.
     */
    public static Result convertFrom(Class type, PointFloat2[] array, Object extraArrays) {
        if (type == Double.TYPE) {
            return convertToDouble(array, extraArrays);
        } else if (type == Float.TYPE) {
            return convertToFloat(array, extraArrays);
        } else if (type == Long.TYPE) {
            return convertToLong(array, extraArrays);
        } else if (type == Integer.TYPE) {
            return convertToInt(array, extraArrays);
        } else if (type == Short.TYPE) {
            return convertToShort(array, extraArrays);
        } else if (type == Byte.TYPE) {
            return convertToByte(array, extraArrays);
        } else if (type == PointFloat2.class) {
            return convertToPointFloat2(array, extraArrays);
        } else if (type == PointFloat3.class) {
            return convertToPointFloat3(array, extraArrays);
        } else if (type == PointFloat4.class) {
            return convertToPointFloat4(array, extraArrays);
        } else if (type == String.class) {
            return convertToString(array, extraArrays);
        }  else if (type == Color.class) {
            return convertToColor(array, extraArrays);
        } else if (type == Date.class) {
            return convertToDate(array, extraArrays);
        } else if (type == BigDecimal.class) {
            return convertToBigDecimal(array, extraArrays);
        }
        
        // Unlike a mismatched extraArrays, which is never examined here, an unsupported target
        // type always ends at this throw.
        String errMsg ="unsupported conversion type " + type.toString();
        throw new Error(errMsg);
    }
    
    /**
     * Three-argument dispatch for a PointFloat3 source. extraArrays goes through untouched to the
     * converter.
     */
    public static Result convertFrom(Class type, PointFloat3[] array, Object extraArrays) {
        if (type == Double.TYPE) {
            return convertToDouble(array, extraArrays);
        } else if (type == Float.TYPE) {
            return convertToFloat(array, extraArrays);
        } else if (type == Long.TYPE) {
            return convertToLong(array, extraArrays);
        } else if (type == Integer.TYPE) {
            return convertToInt(array, extraArrays);
        } else if (type == Short.TYPE) {
            return convertToShort(array, extraArrays);
        } else if (type == Byte.TYPE) {
            return convertToByte(array, extraArrays);
        } else if (type == PointFloat2.class) {
            return convertToPointFloat2(array, extraArrays);
        } else if (type == PointFloat3.class) {
            return convertToPointFloat3(array, extraArrays);
        } else if (type == PointFloat4.class) {
            return convertToPointFloat4(array, extraArrays);
        } else if (type == String.class) {
            return convertToString(array, extraArrays);
        }  else if (type == Color.class) {
            return convertToColor(array, extraArrays);
        } else if (type == Date.class) {
            return convertToDate(array, extraArrays);
        } else if (type == BigDecimal.class) {
            return convertToBigDecimal(array, extraArrays);
        }
        
        String errMsg ="unsupported conversion type " + type.toString();
        throw new Error(errMsg);
    }
    
    /**
     * Three-argument dispatch for a PointFloat4 source. extraArrays goes through untouched to the
     * converter.
     */
    public static Result convertFrom(Class type, PointFloat4[] array, Object extraArrays) {
        if (type == Double.TYPE) {
            return convertToDouble(array, extraArrays);
        } else if (type == Float.TYPE) {
            return convertToFloat(array, extraArrays);
        } else if (type == Long.TYPE) {
            return convertToLong(array, extraArrays);
        } else if (type == Integer.TYPE) {
            return convertToInt(array, extraArrays);
        } else if (type == Short.TYPE) {
            return convertToShort(array, extraArrays);
        } else if (type == Byte.TYPE) {
            return convertToByte(array, extraArrays);
        } else if (type == PointFloat2.class) {
            return convertToPointFloat2(array, extraArrays);
        } else if (type == PointFloat3.class) {
            return convertToPointFloat3(array, extraArrays);
        } else if (type == PointFloat4.class) {
            return convertToPointFloat4(array, extraArrays);
        } else if (type == String.class) {
            return convertToString(array, extraArrays);
        }  else if (type == Color.class) {
            return convertToColor(array, extraArrays);
        } else if (type == Date.class) {
            return convertToDate(array, extraArrays);
        } else if (type == BigDecimal.class) {
            return convertToBigDecimal(array, extraArrays);
        }
        
        String errMsg ="unsupported conversion type " + type.toString();
        throw new Error(errMsg);
    }
    
    /**
     * Three-argument dispatch for a String source. extraArrays goes through untouched to the
     * converter.
     */
    public static Result convertFrom(Class type, String[] array, Object extraArrays) {
        if (type == Double.TYPE) {
            return convertToDouble(array, extraArrays);
        } else if (type == Float.TYPE) {
            return convertToFloat(array, extraArrays);
        } else if (type == Long.TYPE) {
            return convertToLong(array, extraArrays);
        } else if (type == Integer.TYPE) {
            return convertToInt(array, extraArrays);
        } else if (type == Short.TYPE) {
            return convertToShort(array, extraArrays);
        } else if (type == Byte.TYPE) {
            return convertToByte(array, extraArrays);
        } else if (type == PointFloat2.class) {
            return convertToPointFloat2(array, extraArrays);
        } else if (type == PointFloat3.class) {
            return convertToPointFloat3(array, extraArrays);
        } else if (type == PointFloat4.class) {
            return convertToPointFloat4(array, extraArrays);
        } else if (type == String.class) {
            return convertToString(array, extraArrays);
        } else if (type == Color.class) {
            return convertToColor(array, extraArrays);
        } else if (type == Date.class) {
            return convertToDate(array, extraArrays);
        } else if (type == BigDecimal.class) {
            return convertToBigDecimal(array, extraArrays);
        }
        
        String errMsg ="unsupported conversion type " + type.toString();
        throw new Error(errMsg);
    }
    
    /**
     * Three-argument dispatch for a Color source. extraArrays goes through untouched to the
     * converter.
     */
    public static Result convertFrom(Class type, Color[] array, Object extraArrays) {
        if (type == Double.TYPE) {
            return convertToDouble(array, extraArrays);
        } else if (type == Float.TYPE) {
            return convertToFloat(array, extraArrays);
        } else if (type == Long.TYPE) {
            return convertToLong(array, extraArrays);
        } else if (type == Integer.TYPE) {
            return convertToInt(array, extraArrays);
        } else if (type == Short.TYPE) {
            return convertToShort(array, extraArrays);
        } else if (type == Byte.TYPE) {
            return convertToByte(array, extraArrays);
        } else if (type == PointFloat2.class) {
            return convertToPointFloat2(array, extraArrays);
        } else if (type == PointFloat3.class) {
            return convertToPointFloat3(array, extraArrays);
        } else if (type == PointFloat4.class) {
            return convertToPointFloat4(array, extraArrays);
        } else if (type == String.class) {
            return convertToString(array, extraArrays);
        } else if (type == Color.class) {
            return convertToColor(array, extraArrays);
        } else if (type == Date.class) {
            return convertToDate(array, extraArrays);
        } else if (type == BigDecimal.class) {
            return convertToBigDecimal(array, extraArrays);
        }
        
        String errMsg ="unsupported conversion type " + type.toString();
        throw new Error(errMsg);
    }
    
    /**
     * Three-argument dispatch for a Date source. Keep its target list in step with the
     * two-argument Date overload so both forms accept the same types.
     */
    public static Result convertFrom(Class type, Date[] array, Object extraArrays) {
        if (type == Double.TYPE) {
            return convertToDouble(array, extraArrays);
        } else if (type == Float.TYPE) {
            return convertToFloat(array, extraArrays);
        } else if (type == Long.TYPE) {
            return convertToLong(array, extraArrays);
        } else if (type == Integer.TYPE) {
            return convertToInt(array, extraArrays);
        } else if (type == Short.TYPE) {
            return convertToShort(array, extraArrays);
        } else if (type == Byte.TYPE) {
            return convertToByte(array, extraArrays);
        } else if (type == PointFloat2.class) {
            return convertToPointFloat2(array, extraArrays);
        } else if (type == PointFloat3.class) {
            return convertToPointFloat3(array, extraArrays);
        } else if (type == PointFloat4.class) {
            return convertToPointFloat4(array, extraArrays);
        } else if (type == String.class) {
            return convertToString(array, extraArrays);
        }  else if (type == Color.class) {
            return convertToColor(array, extraArrays);
        } else if (type == Date.class) {
            return convertToDate(array, extraArrays);
        } else if (type == BigDecimal.class) {
            return convertToBigDecimal(array, extraArrays);
        }
        
        String errMsg ="unsupported conversion type " + type.toString();
        throw new Error(errMsg);
    }

}
