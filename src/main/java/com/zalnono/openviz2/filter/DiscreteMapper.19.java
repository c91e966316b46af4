package com.zalnono.openviz2.filter;

import com.zalnono.openviz2.fw.Array;
import com.zalnono.openviz2.fw.ArrayBigDecimal;
import com.zalnono.openviz2.fw.ArrayDate;
import com.zalnono.openviz2.fw.ArrayObject;
import com.zalnono.openviz2.fw.ArrayPointFloat2;
import com.zalnono.openviz2.fw.ArrayPointFloat3;
import com.zalnono.openviz2.fw.ArrayString;
import com.zalnono.openviz2.fw.Dimensions;
import com.zalnono.openviz2.fw.NullMask;
import com.zalnono.openviz2.fw.PointFloat2;
import com.zalnono.openviz2.fw.PointFloat3;
import java.math.BigDecimal;
import java.util.Date;
import java.util.Hashtable;

/**
 * Maps each element of a native key array to a value of the output array's element type. Elements
 * that cannot be given a value are reported through a returned NullMask. There is one mapValues
 * overload per output element type: the String and Object forms take long keys, and the others
 * take int keys.
 */
public class DiscreteMapper extends Hashtable {
    private static final String COPYRIGHT = "Copyright 1997-2000 Example Software";
    /**
     * This must be set before any mapValues call, because every overload reads the default value
     * and the destination null mask from it before touching any element.
     */
    private DiscreteDataMap.DataMap dataMap;
    /**
     * Lookup results are compared with this by identity, so only this one shared instance counts
     * as the null marker.
     */
    private static Null nullMarker = new Null();

    /**
	 * mapValues by looking up key in hashtable and returning the result as a String array
	 *
	 */
   public NullMask mapValues(Dimensions rDims, long[] nativeArray, NullMask rMask, String[] out) {

        // Elements 0 to rDims.calculateProduct() - 1 are handled, so nativeArray and out must each
        // hold at least that many entries. For dimensions 4 by 3, that is 12. Elements marked null
        // are never written and keep whatever out held before the call.
        int totalSize = rDims.calculateProduct();
        Object valueObject = null;
        Object defaultObject = null;
        String[] defaultValue = null;
        boolean hasDefault = false;

        NullMask destMask = null;

        // Setup defaultValue
        defaultObject = dataMap.getDefaultValue3();
        // The default is fetched and coerced once per call, before any key is looked up. A default
        // that cannot be coerced therefore fails the whole call, even when every key is found.
        hasDefault = (defaultObject != null);

        // convert default object, if any, to the correct type
        if (hasDefault) {
           try {
              // Only element 0 of the coerced array is ever used. A default that coerces to an
              // empty array throws ArrayIndexOutOfBoundsException at the first key that is not
              // found.
              defaultValue = (new ArrayString((new Array(defaultObject)))).getNativeArrayString();
           }
           catch (Throwable t) {
              // Any Throwable, including another Error, is replaced by this Error without the
              // original as its cause.
              throw (new Error("failed to coerce the default value"));
           }
        }

        // Only whether this mask is null matters here: it decides whether lookup results are
        // compared against nullMarker. Its contents are not read.
        NullMask writeMask = dataMap.getDestinationNullMask();
        if (rMask == null) {
            if (writeMask == null) {
                for (int i = 0; i < totalSize; i++) {
                    valueObject = lookupLong(nativeArray[i]);
                    if (valueObject == null) {
                        if (defaultValue == null) {
                            // The mask is created on first need with the source dimensions, so
                            // flat index i names the same element in source and result.
                            if(destMask == null) destMask = new NullMask(rDims);
                            destMask.setNull(i, true);
                        } else
                            out[i] = defaultValue[0];
                    } else {
                        // A mapped value that is not a String throws ClassCastException here.
                        out[i] = (String) valueObject;
                    }
                }
            } else {
                for (int i = 0; i < totalSize; i++) {
                    valueObject = lookupLong(nativeArray[i]);
                    if (valueObject == null) {
                        if (defaultValue == null) {
                            if(destMask == null) destMask = new NullMask(rDims);
                            destMask.setNull(i, true);
                        }else 
		            out[i] = defaultValue[0];
                    } else if (valueObject == nullMarker ) {
                        // A result identical to nullMarker marks the element null even when a
                        // default exists. The default applies only when the lookup returns null.
                        if(destMask == null) destMask = new NullMask(rDims);
                        destMask.setNull(i, true);
		    } else {
                        out[i] = (String) valueObject;
                    }
                }
            } // else (writeMask == null)
        } else {
            // This is asked once per call rather than once per element.
            boolean valuesHaveNull = hasNullMapping();
            if (writeMask == null) {
                for (int i = 0; i < totalSize; i++) {
                    // The source mask is checked before any lookup. The key stored at a
                    // source-null position is never looked up, and the default never applies
                    // there. Such elements take the null mapping when one exists, and otherwise
                    // become null in the result.
                    if (rMask.getNull(i)) {
                        if (valuesHaveNull) {
                            // A null mapping that is not a String throws ClassCastException here.
                            out[i] = (String) getNullMapping();
                        } else {
                            if(destMask == null) destMask = new NullMask(rDims);
                            destMask.setNull(i, true);
			}
                    } else {
                        valueObject = lookupLong(nativeArray[i]);
                        if (valueObject == null) {
                            if (defaultValue == null) {
                                if(destMask == null) destMask = new NullMask(rDims);
                                destMask.setNull(i, true);
                            } else
                                out[i] = defaultValue[0];
                        } else {
                            out[i] = (String) valueObject;
                        }
                    }
                }
            } else {
                // Both rules apply in this loop: source-null elements as in the loop above, and
                // nullMarker results as in the loop without a source mask.
                for (int i = 0; i < totalSize; i++) {
                    if (rMask.getNull(i)) {
                        if (valuesHaveNull) {
                            out[i] = (String) getNullMapping();
                        } else {
 			    if(destMask == null) destMask = new NullMask(rDims);
 		            destMask.setNull(i, true);
                        }
                    } else {
                        valueObject = lookupLong(nativeArray[i]);
                        if (valueObject == null) {
                            if (defaultValue == null) {
                                if(destMask == null) destMask = new NullMask(rDims);
                                destMask.setNull(i, true);
                            } else
                                out[i] = defaultValue[0];
                        } else if (valueObject == nullMarker ) {
                            if(destMask == null) destMask = new NullMask(rDims);
         		    destMask.setNull(i, true);
                        } else {
                            out[i] = (String) valueObject; 
                        }
                    }
                }
            }
        }
        // This stays null unless some element was marked null, so callers must read a null return
        // as "no element is null".
        return destMask;
    }

    /**
     * Same rules as the String overload with long keys, but values are stored without a cast, so
     * mapped objects and the null mapping of any class are accepted.
     */
    public NullMask mapValues(Dimensions rDims, long[] nativeArray, NullMask rMask, Object[] out) {
        int totalSize = rDims.calculateProduct();
        Object valueObject = null;
        Object defaultObject = null;
        Object[] defaultValue = null;
        boolean hasDefault = false;

        NullMask destMask = null;

        // Setup defaultValue
        defaultObject = dataMap.getDefaultValue3();
        hasDefault = (defaultObject != null);

        // convert default object, if any, to the correct type
        if (hasDefault) {
           try {
              // Only defaultValue[0] is used. An empty coerced array throws at the first key that
              // is not found.
              defaultValue = (new ArrayObject((new Array(defaultObject)))).getNativeArrayObject();
           }
           catch (Throwable t) {
              throw (new Error("failed to coerce the default value"));
           }
        }
        NullMask writeMask = dataMap.getDestinationNullMask();

        if (rMask == null) {
            if (writeMask == null) {
                for (int i = 0; i < totalSize; i++) {
                    valueObject = lookupLong(nativeArray[i]);
                    if (valueObject == null) {
                        if (defaultValue == null) {
                            if(destMask == null) destMask = new NullMask(rDims);
                            destMask.setNull(i, true);
                        } else
                            out[i] = defaultValue[0];
                    } else {
                        out[i] = valueObject;
                    }
                }
            } else {
                for (int i = 0; i < totalSize; i++) {
                    valueObject = lookupLong(nativeArray[i]);
                    if (valueObject == null) {
                        if (defaultValue == null) {
                            if(destMask == null) destMask = new NullMask(rDims);
                            destMask.setNull(i, true);
                        } else 
		            out[i] = defaultValue[0];
                    } else if (valueObject == nullMarker ) {
                        // Identity match with nullMarker means null in the result, not a stored
                        // value. The default is not used for it.
                        if(destMask == null) destMask = new NullMask(rDims);
                        destMask.setNull(i, true);
		    } else {
                        out[i] = valueObject;
                    }
                }
            } // else (writeMask == null)
        } else {
            boolean valuesHaveNull = hasNullMapping();
            if (writeMask == null) {
                for (int i = 0; i < totalSize; i++) {
                    if (rMask.getNull(i)) {
                        if (valuesHaveNull) {
                            // The null mapping is stored as is, with no type check.
                            out[i] = getNullMapping();
                        } else {
                            if(destMask == null) destMask = new NullMask(rDims);
                            destMask.setNull(i, true);
			}
                    } else {
                        valueObject = lookupLong(nativeArray[i]);
                        if (valueObject == null) {
                            if (defaultValue == null) {
                                if(destMask == null) destMask = new NullMask(rDims);
                                destMask.setNull(i, true);
                            } else
                                out[i] = defaultValue[0];
                        } else {
                            out[i] = valueObject;
                        }    
                    }
                }
            } else {
                for (int i = 0; i < totalSize; i++) {
                    if (rMask.getNull(i)) {
                        if (valuesHaveNull) {
                            out[i] = getNullMapping();
                        } else {
 			    if(destMask == null) destMask = new NullMask(rDims);
 		            destMask.setNull(i, true);
                        }
                    } else {
                        valueObject = lookupLong(nativeArray[i]);
                        if (valueObject == null) {
                            if (defaultValue == null) {
                                if(destMask == null) destMask = new NullMask(rDims);
                                destMask.setNull(i, true);
                            } else
                                out[i] = defaultValue[0];
                        } else if (valueObject == nullMarker ) {
                            if(destMask == null) destMask = new NullMask(rDims);
         		    destMask.setNull(i, true);
                        } else {
                            out[i] = valueObject; 
                        }
                    }
                }
            }
        }
        // Null when no element was marked null.
        return destMask;
    }
    
    /**
     * Same rules as the String overload, but keys are int. Mapped values, the null mapping and the
     * default must be PointFloat2, or the casts below throw ClassCastException.
     */
    public NullMask mapValues(Dimensions rDims, int[] nativeArray, NullMask rMask, PointFloat2[] out) {
        int totalSize = rDims.calculateProduct();
        Object valueObject = null;
        Object defaultObject = null;
        PointFloat2[] defaultValue = null;
        boolean hasDefault = false;

        NullMask destMask = null;

        // Setup defaultValue
        defaultObject = dataMap.getDefaultValue3();
        hasDefault = (defaultObject != null);

        // convert default object, if any, to the correct type
        if (hasDefault) {
           try {
              // Only defaultValue[0] is used, so an empty coerced array throws at the first key
              // that is not found.
              defaultValue = (new ArrayPointFloat2((new Array(defaultObject)))).getNativeArrayPointFloat2();
           }
           catch (Throwable t) {
              throw (new Error("failed to coerce the default value"));
           }
        }
        // A non-null destination mask only turns on the nullMarker check.
        NullMask writeMask = dataMap.getDestinationNullMask();

        if (rMask == null) {
            if (writeMask == null) {
                for (int i = 0; i < totalSize; i++) {
                    valueObject = lookupInt(nativeArray[i]);
                    if (valueObject == null) {
                        if (defaultValue == null) {
                            if(destMask == null) destMask = new NullMask(rDims);
                            destMask.setNull(i, true);
                        } else
                            out[i] = defaultValue[0];
                    } else {
                        out[i] = (PointFloat2) valueObject;
                    }
                }
            } else {
                for (int i = 0; i < totalSize; i++) {
                    valueObject = lookupInt(nativeArray[i]);
                    if (valueObject == null) {
                        if (defaultValue == null) {
                            if(destMask == null) destMask = new NullMask(rDims);
                            destMask.setNull(i, true);
                        }else 
		            out[i] = defaultValue[0];
                    } else if (valueObject == nullMarker ) {
                        // A nullMarker result becomes null in the result rather than taking the
                        // default.
                        if(destMask == null) destMask = new NullMask(rDims);
                        destMask.setNull(i, true);
		    } else {
                        out[i] = (PointFloat2) valueObject;
                    }
                }
            } // else (writeMask == null)
        } else {
            boolean valuesHaveNull = hasNullMapping();
            if (writeMask == null) {
                for (int i = 0; i < totalSize; i++) {
                    // Source-null elements are never looked up.
                    if (rMask.getNull(i)) {
                        if (valuesHaveNull) {
                            out[i] = (PointFloat2) getNullMapping();
                        } else {
                            if(destMask == null) destMask = new NullMask(rDims);
                            destMask.setNull(i, true);
			}
                    } else {
                        valueObject = lookupInt(nativeArray[i]);
                        if (valueObject == null) {
                            if (defaultValue == null) {
                                if(destMask == null) destMask = new NullMask(rDims);
                                destMask.setNull(i, true);
                            } else
                                out[i] = defaultValue[0];
                        } else {
                            out[i] = (PointFloat2) valueObject;
                        }
                    }
                }
            } else {
                for (int i = 0; i < totalSize; i++) {
                    if (rMask.getNull(i)) {
                        if (valuesHaveNull) {
                            out[i] = (PointFloat2) getNullMapping();
                        } else {
 			    if(destMask == null) destMask = new NullMask(rDims);
 		            destMask.setNull(i, true);
                        }
                    } else {
                        valueObject = lookupInt(nativeArray[i]);
                        if (valueObject == null) {
                            if (defaultValue == null) {
                                if(destMask == null) destMask = new NullMask(rDims);
                                destMask.setNull(i, true);
                            } else
                                out[i] = defaultValue[0];
                        } else if (valueObject == nullMarker ) {
                            if(destMask == null) destMask = new NullMask(rDims);
         		    destMask.setNull(i, true);
                        } else {
                            out[i] = (PointFloat2) valueObject; 
                        }
                    }
                }
            }
        }
        // Null when no element was marked null.
        return destMask;
    }

    /**
     * Same rules as the String overload, but keys are int. Mapped values and the null mapping must
     * be PointFloat3, or the casts throw ClassCastException.
     */
    public NullMask mapValues(Dimensions rDims, int[] nativeArray, NullMask rMask, PointFloat3[] out) {
        int totalSize = rDims.calculateProduct();
        Object valueObject = null;
        Object defaultObject = null;
        PointFloat3[] defaultValue = null;
        boolean hasDefault = false;

        NullMask destMask = null;

        // Setup defaultValue
        defaultObject = dataMap.getDefaultValue3();
        hasDefault = (defaultObject != null);

        // convert default object, if any, to the correct type
        if (hasDefault) {
           try {
              // Only defaultValue[0] is used, so an empty coerced array throws at the first key
              // that is not found.
              defaultValue = (new ArrayPointFloat3((new Array(defaultObject)))).getNativeArrayPointFloat3();
           }
           catch (Throwable t) {
              throw (new Error("failed to coerce the default value"));
           }
        }
        NullMask writeMask = dataMap.getDestinationNullMask();

        if (rMask == null) {
            if (writeMask == null) {
                for (int i = 0; i < totalSize; i++) {
                    valueObject = lookupInt(nativeArray[i]);
                    if (valueObject == null) {
                        if (defaultValue == null) {
                            if(destMask == null) destMask = new NullMask(rDims);
                            destMask.setNull(i, true);
                        } else
                            out[i] = defaultValue[0];
                    } else {
                        out[i] = (PointFloat3) valueObject;
                    }
                }
            } else {
                for (int i = 0; i < totalSize; i++) {
                    valueObject = lookupInt(nativeArray[i]);
                    if (valueObject == null) {
                        if (defaultValue == null) {
                            if(destMask == null) destMask = new NullMask(rDims);
                            destMask.setNull(i, true);
                        }else 
		            out[i] = defaultValue[0];
                    } else if (valueObject == nullMarker ) {
                        // A nullMarker result becomes null in the result rather than taking the
                        // default.
                        if(destMask == null) destMask = new NullMask(rDims);
                        destMask.setNull(i, true);
		    } else {
                        out[i] = (PointFloat3) valueObject;
                    }
                }
            } // else (writeMask == null)
        } else {
            boolean valuesHaveNull = hasNullMapping();
            if (writeMask == null) {
                for (int i = 0; i < totalSize; i++) {
                    // Source-null elements are never looked up.
                    if (rMask.getNull(i)) {
                        if (valuesHaveNull) {
                            out[i] = (PointFloat3) getNullMapping();
                        } else {
                            if(destMask == null) destMask = new NullMask(rDims);
                            destMask.setNull(i, true);
			}
                    } else {
                        valueObject = lookupInt(nativeArray[i]);
                        if (valueObject == null) {
                            if (defaultValue == null) {
                                if(destMask == null) destMask = new NullMask(rDims);
                                destMask.setNull(i, true);
                            } else
                                out[i] = defaultValue[0];
                        } else {
                            out[i] = (PointFloat3) valueObject;
                        }
                    }
                }
            } else {
                for (int i = 0; i < totalSize; i++) {
                    if (rMask.getNull(i)) {
                        if (valuesHaveNull) {
                            out[i] = (PointFloat3) getNullMapping();
                        } else {
 			    if(destMask == null) destMask = new NullMask(rDims);
 		            destMask.setNull(i, true);
                        }
                    } else {
                        valueObject = lookupInt(nativeArray[i]);
                        if (valueObject == null) {
                            if (defaultValue == null) {
                                if(destMask == null) destMask = new NullMask(rDims);
                                destMask.setNull(i, true);
                            } else
                                out[i] = defaultValue[0];
                        } else if (valueObject == nullMarker ) {
                            if(destMask == null) destMask = new NullMask(rDims);
         		    destMask.setNull(i, true);
                        } else {
                            out[i] = (PointFloat3) valueObject; 
                        }
                    }
                }
            }
        }
        // Null when no element was marked null.
        return destMask;
    }

    /**
     * Same rules as the String overload, but keys are int. Mapped values and the null mapping must
     * be Date, or the casts throw ClassCastException. The same default instance is stored in every
     * element that falls back to it.
     */
    public NullMask mapValues(Dimensions rDims, int[] nativeArray, NullMask rMask, Date[] out) {
        int totalSize = rDims.calculateProduct();
        Object valueObject = null;
        Object defaultObject = null;
        Date[] defaultValue = null;
        boolean hasDefault = false;

        NullMask destMask = null;
        // Setup defaultValue
        defaultObject = dataMap.getDefaultValue3();
        hasDefault = (defaultObject != null);

        // convert default object, if any, to the correct type
        if (hasDefault) {
           try {
              // Only defaultValue[0] is used, so an empty coerced array throws at the first key
              // that is not found.
              defaultValue = (new ArrayDate((new Array(defaultObject)))).getNativeArrayDate();
           }
           catch (Throwable t) {
              throw (new Error("failed to coerce the default value"));
           }
        }
        NullMask writeMask = dataMap.getDestinationNullMask();

        if (rMask == null) {
            if (writeMask == null) {
                for (int i = 0; i < totalSize; i++) {
                    valueObject = lookupInt(nativeArray[i]);
                    if (valueObject == null) {
                        if (defaultValue == null) {
                            if(destMask == null) destMask = new NullMask(rDims);
                            destMask.setNull(i, true);
                        } else
                            out[i] = defaultValue[0];
                    } else {
                        out[i] = (Date) valueObject;
                    }
                }
            } else {
                for (int i = 0; i < totalSize; i++) {
                    valueObject = lookupInt(nativeArray[i]);
                    if (valueObject == null) {
                        if (defaultValue == null) {
                            if(destMask == null) destMask = new NullMask(rDims);
                            destMask.setNull(i, true);
                        }else 
		            out[i] = defaultValue[0];
                    } else if (valueObject == nullMarker ) {
                        // A nullMarker result becomes null in the result rather than taking the
                        // default.
                        if(destMask == null) destMask = new NullMask(rDims);
                        destMask.setNull(i, true);
		    } else {
                        out[i] = (Date) valueObject;
                    }
                }
            } // else (writeMask == null)
        } else {
            boolean valuesHaveNull = hasNullMapping();
            if (writeMask == null) {
                for (int i = 0; i < totalSize; i++) {
                    // Source-null elements are never looked up.
                    if (rMask.getNull(i)) {
                        if (valuesHaveNull) {
                            out[i] = (Date) getNullMapping();
                        } else {
                            if(destMask == null) destMask = new NullMask(rDims);
                            destMask.setNull(i, true);
			}
                    } else {
                        valueObject = lookupInt(nativeArray[i]);
                        if (valueObject == null) {
                            if (defaultValue == null) {
                                if(destMask == null) destMask = new NullMask(rDims);
                                destMask.setNull(i, true);
                            } else
                                out[i] = defaultValue[0];
                        } else {
                            out[i] = (Date) valueObject;
                        }
                    }
                }
            } else {
                for (int i = 0; i < totalSize; i++) {
                    if (rMask.getNull(i)) {
                        if (valuesHaveNull) {
                            out[i] = (Date) getNullMapping();
                        } else {
 			    if(destMask == null) destMask = new NullMask(rDims);
 		            destMask.setNull(i, true);
                        }
                    } else {
                        valueObject = lookupInt(nativeArray[i]);
                        if (valueObject == null) {
                            if (defaultValue == null) {
                                if(destMask == null) destMask = new NullMask(rDims);
                                destMask.setNull(i, true);
                            } else
                                out[i] = defaultValue[0];
                        } else if (valueObject == nullMarker ) {
                            if(destMask == null) destMask = new NullMask(rDims);
         		    destMask.setNull(i, true);
                        } else {
                            out[i] = (Date) valueObject; 
                        }
                    }
                }
            }
        }
        // Null when no element was marked null.
        return destMask;
    }

    /**
     * Same rules as the String overload, but keys are int. Mapped values and the null mapping must
     * be BigDecimal, or the casts throw ClassCastException.
     */
    public NullMask mapValues(Dimensions rDims, int[] nativeArray, NullMask rMask, BigDecimal[] out) {
        int totalSize = rDims.calculateProduct();
        Object valueObject = null;
        Object defaultObject = null;
        BigDecimal[] defaultValue = null;
        boolean hasDefault = false;

        NullMask destMask = null;
        // Setup defaultValue
        defaultObject = dataMap.getDefaultValue3();
        hasDefault = (defaultObject != null);

        // convert default object, if any, to the correct type
        if (hasDefault) {
           try {
              // Only defaultValue[0] is used, so an empty coerced array throws at the first key
              // that is not found.
              defaultValue = (new ArrayBigDecimal((new Array(defaultObject)))).getNativeArrayBigDecimal();
           }
           catch (Throwable t) {
              throw (new Error("failed to coerce the default value"));
           }
        }
        NullMask writeMask = dataMap.getDestinationNullMask();

        if (rMask == null) {
            if (writeMask == null) {
                for (int i = 0; i < totalSize; i++) {
                    valueObject = lookupInt(nativeArray[i]);
                    if (valueObject == null) {
                        if (defaultValue == null) {
                            if(destMask == null) destMask = new NullMask(rDims);
                            destMask.setNull(i, true);
                        } else
                            out[i] = defaultValue[0];
                    } else {
                        out[i] = (BigDecimal) valueObject;
                    }
                }
            } else {
                for (int i = 0; i < totalSize; i++) {
                    valueObject = lookupInt(nativeArray[i]);
                    if (valueObject == null) {
                        if (defaultValue == null) {
                            if(destMask == null) destMask = new NullMask(rDims);
                            destMask.setNull(i, true);
                        }else 
		            out[i] = defaultValue[0];
                    } else if (valueObject == nullMarker ) {
                        // A nullMarker result becomes null in the result rather than taking the
                        // default.
                        if(destMask == null) destMask = new NullMask(rDims);
                        destMask.setNull(i, true);
		    } else {
                        out[i] = (BigDecimal) valueObject;
                    }
                }
            } // else (writeMask == null)
        } else {
            boolean valuesHaveNull = hasNullMapping();
            if (writeMask == null) {
                for (int i = 0; i < totalSize; i++) {
                    // Source-null elements are never looked up.
                    if (rMask.getNull(i)) {
                        if (valuesHaveNull) {
                            out[i] = (BigDecimal) getNullMapping();
                        } else {
                            if(destMask == null) destMask = new NullMask(rDims);
                            destMask.setNull(i, true);
			}
                    } else {
                        valueObject = lookupInt(nativeArray[i]);
                        if (valueObject == null) {
                            if (defaultValue == null) {
                                if(destMask == null) destMask = new NullMask(rDims);
                                destMask.setNull(i, true);
                            } else
                                out[i] = defaultValue[0];
                        } else {
                            out[i] = (BigDecimal) valueObject;
                        }
                    }
                }
            } else {
                for (int i = 0; i < totalSize; i++) {
                    if (rMask.getNull(i)) {
                        if (valuesHaveNull) {
                            out[i] = (BigDecimal) getNullMapping();
                        } else {
 			    if(destMask == null) destMask = new NullMask(rDims);
 		            destMask.setNull(i, true);
                        }
                    } else {
                        valueObject = lookupInt(nativeArray[i]);
                        if (valueObject == null) {
                            if (defaultValue == null) {
                                if(destMask == null) destMask = new NullMask(rDims);
                                destMask.setNull(i, true);
                            } else
                                out[i] = defaultValue[0];
                        } else if (valueObject == nullMarker ) {
                            if(destMask == null) destMask = new NullMask(rDims);
         		    destMask.setNull(i, true);
                        } else {
                            out[i] = (BigDecimal) valueObject; 
                        }
                    }
                }
            }
        }
        // Null when no element was marked null.
        return destMask;
    }

}
