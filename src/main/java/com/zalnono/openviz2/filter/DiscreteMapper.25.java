package com.zalnono.openviz2.filter;

import com.zalnono.openviz2.fw.Array;
import com.zalnono.openviz2.fw.ArrayBigDecimal;
import com.zalnono.openviz2.fw.ArrayColor;
import com.zalnono.openviz2.fw.ArrayDate;
import com.zalnono.openviz2.fw.ArrayObject;
import com.zalnono.openviz2.fw.ArrayPointFloat2;
import com.zalnono.openviz2.fw.ArrayPointFloat3;
import com.zalnono.openviz2.fw.Dimensions;
import com.zalnono.openviz2.fw.NullMask;
import com.zalnono.openviz2.fw.PointFloat2;
import com.zalnono.openviz2.fw.PointFloat3;

import java.awt.Color;
import java.math.BigDecimal;
import java.util.Date;
import java.util.Hashtable;

/**
 * Lookup table whose keys are source values and whose values are mapped results. Hashtable rejects
 * null keys and values, so a mapping to null is held as nullMarker instead.
 */
public class DiscreteMapper extends Hashtable {
    
    // private unique object marking a null mapping
    private static Null nullMarker = new Null();
    
    /**
     * Every mapValues overload reads the default value and the destination null mask from this map
     * on each call.
     */
    private DiscreteDataMap.DataMap dataMap;
    
    static Class cachedClass;
    
    /**
     * Mapped array of PointFloat3 to Object
     * 
     * @return Note: output values unset where nulls are set 
     */
    public NullMask mapValues(Dimensions dims, PointFloat3[] input, NullMask nulls, Object[] output) {
        Object val;
        // Number of elements to map, e.g. dims 4 x 3 gives 12. Input and output must each hold at
        // least this many entries. A size of 0 writes nothing and returns null.
        int size = dims.calculateProduct();
        // Created only when the first null result appears, so a null return means all size entries
        // of output were written.
        NullMask outNulls = null;
        // The default is read and coerced once per call, before any lookup. A default that cannot
        // be coerced fails the call even when every key is found.
        final Object defaultValue = dataMap.getDefaultValue3();
        Object[] defaultValues;
        if (defaultValue == null) {
            defaultValues = null;
        } else {
            try {
                // Only element 0 of the coerced array is used. It must have at least one element,
                // or the first missed key throws.
                defaultValues = new ArrayObject(new Array(defaultValue)).getNativeArrayObject();
            } catch (Throwable th) {
                // Every Throwable from coercion, unchecked ones included, becomes an Error, so
                // callers catching Exception will not see it.
                throw new Error("failed to coerce the default value");
            }
        }
        
        // Only tested against null. When it is set, a stored nullMarker yields a null output
        // entry; when it is null, the marker test is skipped entirely.
        final NullMask destNulls = dataMap.getDestinationNullMask();
        
        // The four loops differ only in the input-null test and the marker test. A change to the
        // lookup rules must be repeated in all four, and in every overload.
        if (nulls == null) {
            if (destNulls == null) {
                for (int i = 0; i < size; i += 1) {
                    // Hashtable.get throws NullPointerException for a null key, so every input
                    // element not masked by nulls must be non-null.
                    val = get(input[i]);
                    // A null from get means the key is absent: the default is written if there is
                    // one, otherwise the entry is marked null.
                    if (val == null) {
                        if (defaultValues == null) {
                            if (outNulls == null) {
                                outNulls = new NullMask(dims);
                            }
                            outNulls.setNull(i, true);
                        } else {
                            output[i] = defaultValues[0];
                        }
                    } else {
                        output[i] = val;
                    }
                }
            } else {
                // Same as the loop above, except that a stored nullMarker is reported in outNulls
                // instead of being written.
                for (int i = 0; i < size; i += 1) {
                    val = get(input[i]);
                    if (val == null) {
                        if (defaultValues == null) {
                            if (outNulls == null) {
                                outNulls = new NullMask(dims);
                            }
                            outNulls.setNull(i, true);
                        } else {
                            output[i] = defaultValues[0];
                        }
                    } else if (val == nullMarker) {
                        if (outNulls == null) {
                            outNulls = new NullMask(dims);
                        }
                        outNulls.setNull(i, true);
                    } else {
                        output[i] = val;
                    }
                }
            }
        } else {
            // Read once per call, although getNullMapping is still called for each masked element.
            final boolean setNullMapping = hasNullMapping();
            if (destNulls == null) {
                for (int i = 0; i < size; i += 1) {
                    // Masked entries are never looked up, so their input elements may be null.
                    if (nulls.getNull(i)) {
                        if (setNullMapping) {
                            // The null mapping is written as returned. It is not checked against
                            // nullMarker or the destination mask.
                            output[i] = getNullMapping();
                        } else {
                            if (outNulls == null) {
                                outNulls = new NullMask(dims);
                            }
                            outNulls.setNull(i, true);
                        }
                    } else {
                        val = get(input[i]);
                        if (val == null) {
                            if (defaultValues == null) {
                                if (outNulls == null) {
                                    outNulls = new NullMask(dims);
                                }
                                outNulls.setNull(i, true);
                            } else {
                                output[i] = defaultValues[0];
                            }
                        } else {
                            output[i] = val;
                        }
                    }
                }
            } else {
                for (int i = 0; i < size; i += 1) {
                    if (nulls.getNull(i)) {
                        if (setNullMapping) {
                            output[i] = getNullMapping();
                        } else {
                            if (outNulls == null) {
                                outNulls = new NullMask(dims);
                            }
                            outNulls.setNull(i, true);
                        }
                    } else {
                        val = get(input[i]);
                        if (val == null) {
                            if (defaultValues == null) {
                                if (outNulls == null) {
                                    outNulls = new NullMask(dims);
                                }
                                outNulls.setNull(i, true);
                            } else {
                                output[i] = defaultValues[0];
                            }
                        } else if (val == nullMarker) {
                            if (outNulls == null) {
                                outNulls = new NullMask(dims);
                            }
                            outNulls.setNull(i, true);
                        } else {
                            output[i] = val;
                        }
                    }
                }
            }
        }
        // Entries marked here were not written, so output keeps whatever the caller had in those
        // slots.
        return outNulls;
    }

    
    
    
    /**
     * Mapped array of Time to PointFloat2
     * 
     * @return Note: output values unset where nulls are set 
     */
    public NullMask mapValues(Dimensions dims, Date[] input, NullMask nulls, PointFloat2[] output) {
        Object val;
        // Same rules as the PointFloat3 to Object overload. Here the output is typed, so stored
        // values must be PointFloat2.
        int size = dims.calculateProduct();
        NullMask outNulls = null;
        final Object defaultValue = dataMap.getDefaultValue3();
        PointFloat2[] defaultValues;
        if (defaultValue == null) {
            defaultValues = null;
        } else {
            try {
                // Coerced to PointFloat2 so that element 0 can go straight into output.
                defaultValues = new ArrayPointFloat2(new Array(defaultValue)).getNativeArrayPointFloat2();
            } catch (Throwable th) {
                throw new Error("failed to coerce the default value");
            }
        }
        
        final NullMask destNulls = dataMap.getDestinationNullMask();
        
        if (nulls == null) {
            if (destNulls == null) {
                for (int i = 0; i < size; i += 1) {
                    // Date keys match by Date.equals, i.e. by millisecond time, so two Dates with
                    // the same time find the same entry.
                    val = get(input[i]);
                    if (val == null) {
                        if (defaultValues == null) {
                            if (outNulls == null) {
                                outNulls = new NullMask(dims);
                            }
                            outNulls.setNull(i, true);
                        } else {
                            output[i] = defaultValues[0];
                        }
                    } else {
                        // Any stored value that is not a PointFloat2 throws ClassCastException
                        // here.
                        output[i] = (PointFloat2)val;
                    }
                }
            } else {
                for (int i = 0; i < size; i += 1) {
                    val = get(input[i]);
                    if (val == null) {
                        if (defaultValues == null) {
                            if (outNulls == null) {
                                outNulls = new NullMask(dims);
                            }
                            outNulls.setNull(i, true);
                        } else {
                            output[i] = defaultValues[0];
                        }
                    } else if (val == nullMarker) {
                        if (outNulls == null) {
                            outNulls = new NullMask(dims);
                        }
                        outNulls.setNull(i, true);
                    } else {
                        output[i] = (PointFloat2)val;
                    }
                }
            }
        } else {
            final boolean setNullMapping = hasNullMapping();
            if (destNulls == null) {
                for (int i = 0; i < size; i += 1) {
                    if (nulls.getNull(i)) {
                        if (setNullMapping) {
                            // getNullMapping must return a PointFloat2 or null, or this cast
                            // throws.
                            output[i] = (PointFloat2)getNullMapping();
                        } else {
                            if (outNulls == null) {
                                outNulls = new NullMask(dims);
                            }
                            outNulls.setNull(i, true);
                        }
                    } else {
                        val = get(input[i]);
                        if (val == null) {
                            if (defaultValues == null) {
                                if (outNulls == null) {
                                    outNulls = new NullMask(dims);
                                }
                                outNulls.setNull(i, true);
                            } else {
                                output[i] = defaultValues[0];
                            }
                        } else {
                            output[i] = (PointFloat2)val;
                        }
                    }
                }
            } else {
                for (int i = 0; i < size; i += 1) {
                    if (nulls.getNull(i)) {
                        if (setNullMapping) {
                            output[i] = (PointFloat2)getNullMapping();
                        } else {
                            if (outNulls == null) {
                                outNulls = new NullMask(dims);
                            }
                            outNulls.setNull(i, true);
                        }
                    } else {
                        val = get(input[i]);
                        if (val == null) {
                            if (defaultValues == null) {
                                if (outNulls == null) {
                                    outNulls = new NullMask(dims);
                                }
                                outNulls.setNull(i, true);
                            } else {
                                output[i] = defaultValues[0];
                            }
                        } else if (val == nullMarker) {
                            if (outNulls == null) {
                                outNulls = new NullMask(dims);
                            }
                            outNulls.setNull(i, true);
                        } else {
                            output[i] = (PointFloat2)val;
                        }
                    }
                }
            }
        }
        return outNulls;
    }

    
    
    
    /**
     * Mapped array of Time to PointFloat3
     * 
     * @return Note: output values unset where nulls are set 
     */
    public NullMask mapValues(Dimensions dims, Date[] input, NullMask nulls, PointFloat3[] output) {
        Object val;
        // Same rules as the PointFloat3 to Object overload, with PointFloat3 as the output type.
        int size = dims.calculateProduct();
        NullMask outNulls = null;
        final Object defaultValue = dataMap.getDefaultValue3();
        PointFloat3[] defaultValues;
        if (defaultValue == null) {
            defaultValues = null;
        } else {
            try {
                // Coerced to PointFloat3 so that element 0 can go straight into output.
                defaultValues = new ArrayPointFloat3(new Array(defaultValue)).getNativeArrayPointFloat3();
            } catch (Throwable th) {
                throw new Error("failed to coerce the default value");
            }
        }
        
        final NullMask destNulls = dataMap.getDestinationNullMask();
        
        if (nulls == null) {
            if (destNulls == null) {
                for (int i = 0; i < size; i += 1) {
                    val = get(input[i]);
                    if (val == null) {
                        if (defaultValues == null) {
                            if (outNulls == null) {
                                outNulls = new NullMask(dims);
                            }
                            outNulls.setNull(i, true);
                        } else {
                            output[i] = defaultValues[0];
                        }
                    } else {
                        // Any stored value that is not a PointFloat3 throws ClassCastException
                        // here.
                        output[i] = (PointFloat3)val;
                    }
                }
            } else {
                for (int i = 0; i < size; i += 1) {
                    val = get(input[i]);
                    if (val == null) {
                        if (defaultValues == null) {
                            if (outNulls == null) {
                                outNulls = new NullMask(dims);
                            }
                            outNulls.setNull(i, true);
                        } else {
                            output[i] = defaultValues[0];
                        }
                    } else if (val == nullMarker) {
                        if (outNulls == null) {
                            outNulls = new NullMask(dims);
                        }
                        outNulls.setNull(i, true);
                    } else {
                        output[i] = (PointFloat3)val;
                    }
                }
            }
        } else {
            final boolean setNullMapping = hasNullMapping();
            if (destNulls == null) {
                for (int i = 0; i < size; i += 1) {
                    if (nulls.getNull(i)) {
                        if (setNullMapping) {
                            // getNullMapping must return a PointFloat3 or null, or this cast
                            // throws.
                            output[i] = (PointFloat3)getNullMapping();
                        } else {
                            if (outNulls == null) {
                                outNulls = new NullMask(dims);
                            }
                            outNulls.setNull(i, true);
                        }
                    } else {
                        val = get(input[i]);
                        if (val == null) {
                            if (defaultValues == null) {
                                if (outNulls == null) {
                                    outNulls = new NullMask(dims);
                                }
                                outNulls.setNull(i, true);
                            } else {
                                output[i] = defaultValues[0];
                            }
                        } else {
                            output[i] = (PointFloat3)val;
                        }
                    }
                }
            } else {
                for (int i = 0; i < size; i += 1) {
                    if (nulls.getNull(i)) {
                        if (setNullMapping) {
                            output[i] = (PointFloat3)getNullMapping();
                        } else {
                            if (outNulls == null) {
                                outNulls = new NullMask(dims);
                            }
                            outNulls.setNull(i, true);
                        }
                    } else {
                        val = get(input[i]);
                        if (val == null) {
                            if (defaultValues == null) {
                                if (outNulls == null) {
                                    outNulls = new NullMask(dims);
                                }
                                outNulls.setNull(i, true);
                            } else {
                                output[i] = defaultValues[0];
                            }
                        } else if (val == nullMarker) {
                            if (outNulls == null) {
                                outNulls = new NullMask(dims);
                            }
                            outNulls.setNull(i, true);
                        } else {
                            output[i] = (PointFloat3)val;
                        }
                    }
                }
            }
        }
        return outNulls;
    }

    
    
    
    /**
     * Mapped array of Time to Time
     * 
     * @return Note: output values unset where nulls are set 
     */
    public NullMask mapValues(Dimensions dims, Date[] input, NullMask nulls, Date[] output) {
        Object val;
        // Same rules as the PointFloat3 to Object overload, with Date as both key and output type.
        int size = dims.calculateProduct();
        NullMask outNulls = null;
        final Object defaultValue = dataMap.getDefaultValue3();
        Date[] defaultValues;
        if (defaultValue == null) {
            defaultValues = null;
        } else {
            try {
                // Coerced to Date so that element 0 can go straight into output.
                defaultValues = new ArrayDate(new Array(defaultValue)).getNativeArrayDate();
            } catch (Throwable th) {
                throw new Error("failed to coerce the default value");
            }
        }
        
        final NullMask destNulls = dataMap.getDestinationNullMask();
        
        if (nulls == null) {
            if (destNulls == null) {
                for (int i = 0; i < size; i += 1) {
                    val = get(input[i]);
                    if (val == null) {
                        if (defaultValues == null) {
                            if (outNulls == null) {
                                outNulls = new NullMask(dims);
                            }
                            outNulls.setNull(i, true);
                        } else {
                            // Every defaulted entry receives the same Date object, so changing one
                            // through output changes them all.
                            output[i] = defaultValues[0];
                        }
                    } else {
                        // The stored Date is placed by reference. Mutating it through output also
                        // changes the value held in this table.
                        output[i] = (Date)val;
                    }
                }
            } else {
                for (int i = 0; i < size; i += 1) {
                    val = get(input[i]);
                    if (val == null) {
                        if (defaultValues == null) {
                            if (outNulls == null) {
                                outNulls = new NullMask(dims);
                            }
                            outNulls.setNull(i, true);
                        } else {
                            output[i] = defaultValues[0];
                        }
                    } else if (val == nullMarker) {
                        if (outNulls == null) {
                            outNulls = new NullMask(dims);
                        }
                        outNulls.setNull(i, true);
                    } else {
                        output[i] = (Date)val;
                    }
                }
            }
        } else {
            final boolean setNullMapping = hasNullMapping();
            if (destNulls == null) {
                for (int i = 0; i < size; i += 1) {
                    if (nulls.getNull(i)) {
                        if (setNullMapping) {
                            // getNullMapping must return a Date or null, or this cast throws.
                            output[i] = (Date)getNullMapping();
                        } else {
                            if (outNulls == null) {
                                outNulls = new NullMask(dims);
                            }
                            outNulls.setNull(i, true);
                        }
                    } else {
                        val = get(input[i]);
                        if (val == null) {
                            if (defaultValues == null) {
                                if (outNulls == null) {
                                    outNulls = new NullMask(dims);
                                }
                                outNulls.setNull(i, true);
                            } else {
                                output[i] = defaultValues[0];
                            }
                        } else {
                            output[i] = (Date)val;
                        }
                    }
                }
            } else {
                for (int i = 0; i < size; i += 1) {
                    if (nulls.getNull(i)) {
                        if (setNullMapping) {
                            output[i] = (Date)getNullMapping();
                        } else {
                            if (outNulls == null) {
                                outNulls = new NullMask(dims);
                            }
                            outNulls.setNull(i, true);
                        }
                    } else {
                        val = get(input[i]);
                        if (val == null) {
                            if (defaultValues == null) {
                                if (outNulls == null) {
                                    outNulls = new NullMask(dims);
                                }
                                outNulls.setNull(i, true);
                            } else {
                                output[i] = defaultValues[0];
                            }
                        } else if (val == nullMarker) {
                            if (outNulls == null) {
                                outNulls = new NullMask(dims);
                            }
                            outNulls.setNull(i, true);
                        } else {
                            output[i] = (Date)val;
                        }
                    }
                }
            }
        }
        return outNulls;
    }

    
    
    
    /**
     * Mapped array of Time to BigDecimal
     * 
     * @return Note: output values unset where nulls are set 
     */
    public NullMask mapValues(Dimensions dims, Date[] input, NullMask nulls, BigDecimal[] output) {
        Object val;
        // Same rules as the PointFloat3 to Object overload, with BigDecimal as the output type.
        int size = dims.calculateProduct();
        NullMask outNulls = null;
        final Object defaultValue = dataMap.getDefaultValue3();
        BigDecimal[] defaultValues;
        if (defaultValue == null) {
            defaultValues = null;
        } else {
            try {
                // Coerced to BigDecimal so that element 0 can go straight into output.
                defaultValues = new ArrayBigDecimal(new Array(defaultValue)).getNativeArrayBigDecimal();
            } catch (Throwable th) {
                throw new Error("failed to coerce the default value");
            }
        }
        
        final NullMask destNulls = dataMap.getDestinationNullMask();
        
        if (nulls == null) {
            if (destNulls == null) {
                for (int i = 0; i < size; i += 1) {
                    val = get(input[i]);
                    if (val == null) {
                        if (defaultValues == null) {
                            if (outNulls == null) {
                                outNulls = new NullMask(dims);
                            }
                            outNulls.setNull(i, true);
                        } else {
                            output[i] = defaultValues[0];
                        }
                    } else {
                        // Any stored value that is not a BigDecimal throws ClassCastException
                        // here.
                        output[i] = (BigDecimal)val;
                    }
                }
            } else {
                for (int i = 0; i < size; i += 1) {
                    val = get(input[i]);
                    if (val == null) {
                        if (defaultValues == null) {
                            if (outNulls == null) {
                                outNulls = new NullMask(dims);
                            }
                            outNulls.setNull(i, true);
                        } else {
                            output[i] = defaultValues[0];
                        }
                    } else if (val == nullMarker) {
                        if (outNulls == null) {
                            outNulls = new NullMask(dims);
                        }
                        outNulls.setNull(i, true);
                    } else {
                        output[i] = (BigDecimal)val;
                    }
                }
            }
        } else {
            final boolean setNullMapping = hasNullMapping();
            if (destNulls == null) {
                for (int i = 0; i < size; i += 1) {
                    if (nulls.getNull(i)) {
                        if (setNullMapping) {
                            // getNullMapping must return a BigDecimal or null, or this cast
                            // throws.
                            output[i] = (BigDecimal)getNullMapping();
                        } else {
                            if (outNulls == null) {
                                outNulls = new NullMask(dims);
                            }
                            outNulls.setNull(i, true);
                        }
                    } else {
                        val = get(input[i]);
                        if (val == null) {
                            if (defaultValues == null) {
                                if (outNulls == null) {
                                    outNulls = new NullMask(dims);
                                }
                                outNulls.setNull(i, true);
                            } else {
                                output[i] = defaultValues[0];
                            }
                        } else {
                            output[i] = (BigDecimal)val;
                        }
                    }
                }
            } else {
                for (int i = 0; i < size; i += 1) {
                    if (nulls.getNull(i)) {
                        if (setNullMapping) {
                            output[i] = (BigDecimal)getNullMapping();
                        } else {
                            if (outNulls == null) {
                                outNulls = new NullMask(dims);
                            }
                            outNulls.setNull(i, true);
                        }
                    } else {
                        val = get(input[i]);
                        if (val == null) {
                            if (defaultValues == null) {
                                if (outNulls == null) {
                                    outNulls = new NullMask(dims);
                                }
                                outNulls.setNull(i, true);
                            } else {
                                output[i] = defaultValues[0];
                            }
                        } else if (val == nullMarker) {
                            if (outNulls == null) {
                                outNulls = new NullMask(dims);
                            }
                            outNulls.setNull(i, true);
                        } else {
                            output[i] = (BigDecimal)val;
                        }
                    }
                }
            }
        }
        return outNulls;
    }

    
    
    
    /**
     * Mapped array of Time to Color
     * 
     * @return Note: output values unset where nulls are set 
     */
    public NullMask mapValues(Dimensions dims, Date[] input, NullMask nulls, Color[] output) {
        Object val;
        // Same rules as the PointFloat3 to Object overload, with Color as the output type.
        int size = dims.calculateProduct();
        NullMask outNulls = null;
        final Object defaultValue = dataMap.getDefaultValue3();
        Color[] defaultValues;
        if (defaultValue == null) {
            defaultValues = null;
        } else {
            try {
                // Coerced to Color so that element 0 can go straight into output.
                defaultValues = new ArrayColor(new Array(defaultValue)).getNativeArrayColor();
            } catch (Throwable th) {
                throw new Error("failed to coerce the default value");
            }
        }
        
        final NullMask destNulls = dataMap.getDestinationNullMask();
        
        if (nulls == null) {
            if (destNulls == null) {
                for (int i = 0; i < size; i += 1) {
                    val = get(input[i]);
                    if (val == null) {
                        if (defaultValues == null) {
                            if (outNulls == null) {
                                outNulls = new NullMask(dims);
                            }
                            outNulls.setNull(i, true);
                        } else {
                            output[i] = defaultValues[0];
                        }
                    } else {
                        // Any stored value that is not a Color throws ClassCastException here.
                        output[i] = (Color)val;
                    }
                }
            } else {
                for (int i = 0; i < size; i += 1) {
                    val = get(input[i]);
                    if (val == null) {
                        if (defaultValues == null) {
                            if (outNulls == null) {
                                outNulls = new NullMask(dims);
                            }
                            outNulls.setNull(i, true);
                        } else {
                            output[i] = defaultValues[0];
                        }
                    } else if (val == nullMarker) {
                        if (outNulls == null) {
                            outNulls = new NullMask(dims);
                        }
                        outNulls.setNull(i, true);
                    } else {
                        output[i] = (Color)val;
                    }
                }
            }
        } else {
            final boolean setNullMapping = hasNullMapping();
            if (destNulls == null) {
                for (int i = 0; i < size; i += 1) {
                    if (nulls.getNull(i)) {
                        if (setNullMapping) {
                            // getNullMapping must return a Color or null, or this cast throws.
                            output[i] = (Color)getNullMapping();
                        } else {
                            if (outNulls == null) {
                                outNulls = new NullMask(dims);
                            }
                            outNulls.setNull(i, true);
                        }
                    } else {
                        val = get(input[i]);
                        if (val == null) {
                            if (defaultValues == null) {
                                if (outNulls == null) {
                                    outNulls = new NullMask(dims);
                                }
                                outNulls.setNull(i, true);
                            } else {
                                output[i] = defaultValues[0];
                            }
                        } else {
                            output[i] = (Color)val;
                        }
                    }
                }
            } else {
                for (int i = 0; i < size; i += 1) {
                    if (nulls.getNull(i)) {
                        if (setNullMapping) {
                            output[i] = (Color)getNullMapping();
                        } else {
                            if (outNulls == null) {
                                outNulls = new NullMask(dims);
                            }
                            outNulls.setNull(i, true);
                        }
                    } else {
                        val = get(input[i]);
                        if (val == null) {
                            if (defaultValues == null) {
                                if (outNulls == null) {
                                    outNulls = new NullMask(dims);
                                }
                                outNulls.setNull(i, true);
                            } else {
                                output[i] = defaultValues[0];
                            }
                        } else if (val == nullMarker) {
                            if (outNulls == null) {
                                outNulls = new NullMask(dims);
                            }
                            outNulls.setNull(i, true);
                        } else {
                            output[i] = (Color)val;
                        }
                    }
                }
            }
        }
        return outNulls;
    }

}
