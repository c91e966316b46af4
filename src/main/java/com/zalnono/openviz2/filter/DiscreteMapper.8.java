package com.zalnono.openviz2.filter;

import com.zalnono.openviz2.fw.Array;
import com.zalnono.openviz2.fw.ArrayByte;
import com.zalnono.openviz2.fw.ArrayDouble;
import com.zalnono.openviz2.fw.ArrayFloat;
import com.zalnono.openviz2.fw.ArrayInt;
import com.zalnono.openviz2.fw.ArrayLong;
import com.zalnono.openviz2.fw.ArrayShort;
import com.zalnono.openviz2.fw.Dimensions;
import com.zalnono.openviz2.fw.NullMask;
import java.util.Hashtable;

/**
 * Implements a discrete, user-defined mapping. It is a Hashtable mapping
 * individual source values to arbitrary Objects. When applied during a
 * mapValues method, the results are coerced into the type of the
 * destination array.
 */
public class DiscreteMapper extends Hashtable {
  private static final String copyright = "Copyright 1997-2000 Example Corp";

  /* marker compared against looked-up values to flag results that map to null */
  private static Null nullMarker = new Null();

  private DiscreteDataMap.DataMap dataMap;

/**
 * Produces a single component float array containing the result of applying the discrete data map to a source array.
 *
 * @param dimensions
 *   the dimensionality of the source array
 * @param srcArray
 *   the source values
 * @param srcMask
 *   the null mask for the source array
 * @param dstArray
 *   pre-allocated space for the result array
 * @return
 *   a new null mask where the result was set to the null value
 */
  public NullMask mapValues(Dimensions dimensions,
                            short[] srcArray,
                            NullMask srcMask,
                            float[] dstArray) {
    // Number of elements processed. srcArray and dstArray must each hold at least this many, or
    // the loop throws ArrayIndexOutOfBoundsException. Elements marked null in the result are never
    // written, so they keep whatever dstArray held before the call.
    int length = dimensions.calculateProduct();
    // Created lazily on the first null result, so the method returns null when every element
    // received a value. Callers must treat a null return as "no nulls".
    NullMask dstMask = null;
    Object defaultValue = dataMap.getDefaultValue();
    float[] defaultValues = null;
    // The default is coerced once per call rather than per element. Only its first element is ever
    // used, as the fallback for source values that have no table entry.
    if (defaultValue != null) {
      try {
        defaultValues = new ArrayFloat(new Array(defaultValue)).getNativeArrayFloat();
      }
      catch (Throwable ex) {
        // Any coercion failure, checked or unchecked, surfaces as an Error carrying only this
        // message.
        throw new Error("failed to coerce the default value");
      }
    }
    // Only tested against null. It decides whether lookup results are compared with nullMarker,
    // not which elements become null.
    NullMask defaultMask = dataMap.getDestinationNullMask();

    // The four loops below differ only in which checks they make. Choosing once here keeps the
    // srcMask and defaultMask tests out of the per-element work.
    if (srcMask == null) {
      if (defaultMask == null) {
        for (int i=0; i<length; i++) {
          Object obj = lookupShort(srcArray[i]);

          // No table entry for this value: use the default, or mark the result null when there is
          // no default.
          if (obj == null) {
            if (defaultValues == null) {
              if (dstMask == null) {
                // The mask spans the full source dimensions, and later null results set further
                // entries in the same mask.
                dstMask = new NullMask(dimensions);
              }
              dstMask.setNull(i, true);
            }
            else {
              dstArray[i] = defaultValues[0];
            }
          }
          else {
            // With no destination null mask, every entry reached here must be a Number, or the
            // cast throws ClassCastException. floatValue rounds to 24 significand bits, so for
            // example an Integer 16777217 becomes 16777216.0f.
            dstArray[i] = ((Number) obj).floatValue();
          }
        }
      }
      else {
        for (int i=0; i<length; i++) {
          Object obj = lookupShort(srcArray[i]);

          if (obj == null) {
            if (defaultValues == null) {
              if (dstMask == null) {
                dstMask = new NullMask(dimensions);
              }
              dstMask.setNull(i, true);
            }
            else {
              dstArray[i] = defaultValues[0];
            }
          }
          else if (obj == nullMarker) {
            // This is a reference comparison with the shared static marker. Only that exact object
            // flags a null result; any other object, even another Null, falls through to the
            // Number cast.
            if (dstMask == null) {
              dstMask = new NullMask(dimensions);
            }
            dstMask.setNull(i, true);
          }
          else {
            dstArray[i] = ((Number) obj).floatValue();
          }
        }
      }
    }
    else {
      // Read once per call. When true, masked source elements take the null mapping instead of
      // staying null in the result.
      boolean null2null = hasNullMapping();

      if (defaultMask == null) {
        for (int i=0; i<length; i++) {
          // Masked source elements never consult the table or the default value.
          if (srcMask.getNull(i) == true) {
            if (null2null == true) {
              // The null mapping is fetched again for every masked element and must be a Number.
              dstArray[i] = ((Number) getNullMapping()).floatValue();
            }
            else {
              if (dstMask == null) {
                dstMask = new NullMask(dimensions);
              }
              dstMask.setNull(i, true);
            }
          }
          else {
            Object obj = lookupShort(srcArray[i]);

            if (obj == null) {
              if (defaultValues == null) {
                if (dstMask == null) {
                  dstMask = new NullMask(dimensions);
                }
                dstMask.setNull(i, true);
              }
              else {
                dstArray[i] = defaultValues[0];
              }
            }
            else {
              dstArray[i] = ((Number) obj).floatValue();
            }
          }
        }
      }
      else {
        for (int i=0; i<length; i++) {
          if (srcMask.getNull(i) == true) {
            if (null2null == true) {
              dstArray[i] = ((Number) getNullMapping()).floatValue();
            }
            else {
              if (dstMask == null) {
                dstMask = new NullMask(dimensions);
              }
              dstMask.setNull(i, true);
            }
          }
          else {
            Object obj = lookupShort(srcArray[i]);

            if (obj == null) {
              if (defaultValues == null) {
                if (dstMask == null) {
                  dstMask = new NullMask(dimensions);
                }
                dstMask.setNull(i, true);
              }
              else {
                dstArray[i] = defaultValues[0];
              }
            }
            else if (obj == nullMarker) {
              if (dstMask == null) {
                dstMask = new NullMask(dimensions);
              }
              dstMask.setNull(i, true);
            }
            else {
              dstArray[i] = ((Number) obj).floatValue();
            }
          }
        }
      }
    }

    return(dstMask);
  }

/**
 * Produces a single component long array containing the result of applying the discrete data map to a source array.
 *
 * @param dimensions
 *   the dimensionality of the source array
 * @param srcArray
 *   the source values
 * @param srcMask
 *   the null mask for the source array
 * @param dstArray
 *   pre-allocated space for the result array
 * @return
 *   a new null mask where the result was set to the null value
 */
  public NullMask mapValues(Dimensions dimensions,
                            short[] srcArray,
                            NullMask srcMask,
                            long[] dstArray) {
    // Same null handling as the float overload; only the conversion to long differs.
    int length = dimensions.calculateProduct();
    NullMask dstMask = null;
    Object defaultValue = dataMap.getDefaultValue();
    long[] defaultValues = null;
    if (defaultValue != null) {
      try {
        defaultValues = new ArrayLong(new Array(defaultValue)).getNativeArrayLong();
      }
      catch (Throwable ex) {
        throw new Error("failed to coerce the default value");
      }
    }
    NullMask defaultMask = dataMap.getDestinationNullMask();

    if (srcMask == null) {
      if (defaultMask == null) {
        for (int i=0; i<length; i++) {
          Object obj = lookupShort(srcArray[i]);

          if (obj == null) {
            if (defaultValues == null) {
              if (dstMask == null) {
                dstMask = new NullMask(dimensions);
              }
              dstMask.setNull(i, true);
            }
            else {
              dstArray[i] = defaultValues[0];
            }
          }
          else {
            // longValue truncates a fractional entry toward zero, so a Double 2.7 becomes 2 and
            // -2.7 becomes -2.
            dstArray[i] = ((Number) obj).longValue();
          }
        }
      }
      else {
        for (int i=0; i<length; i++) {
          Object obj = lookupShort(srcArray[i]);

          if (obj == null) {
            if (defaultValues == null) {
              if (dstMask == null) {
                dstMask = new NullMask(dimensions);
              }
              dstMask.setNull(i, true);
            }
            else {
              dstArray[i] = defaultValues[0];
            }
          }
          else if (obj == nullMarker) {
            if (dstMask == null) {
              dstMask = new NullMask(dimensions);
            }
            dstMask.setNull(i, true);
          }
          else {
            dstArray[i] = ((Number) obj).longValue();
          }
        }
      }
    }
    else {
      boolean null2null = hasNullMapping();

      if (defaultMask == null) {
        for (int i=0; i<length; i++) {
          if (srcMask.getNull(i) == true) {
            if (null2null == true) {
              dstArray[i] = ((Number) getNullMapping()).longValue();
            }
            else {
              if (dstMask == null) {
                dstMask = new NullMask(dimensions);
              }
              dstMask.setNull(i, true);
            }
          }
          else {
            Object obj = lookupShort(srcArray[i]);

            if (obj == null) {
              if (defaultValues == null) {
                if (dstMask == null) {
                  dstMask = new NullMask(dimensions);
                }
                dstMask.setNull(i, true);
              }
              else {
                dstArray[i] = defaultValues[0];
              }
            }
            else {
              dstArray[i] = ((Number) obj).longValue();
            }
          }
        }
      }
      else {
        for (int i=0; i<length; i++) {
          if (srcMask.getNull(i) == true) {
            if (null2null == true) {
              dstArray[i] = ((Number) getNullMapping()).longValue();
            }
            else {
              if (dstMask == null) {
                dstMask = new NullMask(dimensions);
              }
              dstMask.setNull(i, true);
            }
          }
          else {
            Object obj = lookupShort(srcArray[i]);

            if (obj == null) {
              if (defaultValues == null) {
                if (dstMask == null) {
                  dstMask = new NullMask(dimensions);
                }
                dstMask.setNull(i, true);
              }
              else {
                dstArray[i] = defaultValues[0];
              }
            }
            else if (obj == nullMarker) {
              if (dstMask == null) {
                dstMask = new NullMask(dimensions);
              }
              dstMask.setNull(i, true);
            }
            else {
              dstArray[i] = ((Number) obj).longValue();
            }
          }
        }
      }
    }

    return(dstMask);
  }

/**
 * Produces a single component int array containing the result of applying the discrete data map to a source array.
 *
 * @param dimensions
 *   the dimensionality of the source array
 * @param srcArray
 *   the source values
 * @param srcMask
 *   the null mask for the source array
 * @param dstArray
 *   pre-allocated space for the result array
 * @return
 *   a new null mask where the result was set to the null value
 */
  public NullMask mapValues(Dimensions dimensions,
                            short[] srcArray,
                            NullMask srcMask,
                            int[] dstArray) {
    // Same null handling as the float overload; only the conversion to int differs.
    int length = dimensions.calculateProduct();
    NullMask dstMask = null;
    Object defaultValue = dataMap.getDefaultValue();
    int[] defaultValues = null;
    if (defaultValue != null) {
      try {
        defaultValues = new ArrayInt(new Array(defaultValue)).getNativeArrayInt();
      }
      catch (Throwable ex) {
        throw new Error("failed to coerce the default value");
      }
    }
    NullMask defaultMask = dataMap.getDestinationNullMask();

    if (srcMask == null) {
      if (defaultMask == null) {
        for (int i=0; i<length; i++) {
          Object obj = lookupShort(srcArray[i]);

          if (obj == null) {
            if (defaultValues == null) {
              if (dstMask == null) {
                dstMask = new NullMask(dimensions);
              }
              dstMask.setNull(i, true);
            }
            else {
              dstArray[i] = defaultValues[0];
            }
          }
          else {
            // intValue keeps only the low 32 bits of a Long entry, so 4294967297L (2^32 + 1)
            // becomes 1. A Double 2.7 becomes 2.
            dstArray[i] = ((Number) obj).intValue();
          }
        }
      }
      else {
        for (int i=0; i<length; i++) {
          Object obj = lookupShort(srcArray[i]);

          if (obj == null) {
            if (defaultValues == null) {
              if (dstMask == null) {
                dstMask = new NullMask(dimensions);
              }
              dstMask.setNull(i, true);
            }
            else {
              dstArray[i] = defaultValues[0];
            }
          }
          else if (obj == nullMarker) {
            if (dstMask == null) {
              dstMask = new NullMask(dimensions);
            }
            dstMask.setNull(i, true);
          }
          else {
            dstArray[i] = ((Number) obj).intValue();
          }
        }
      }
    }
    else {
      boolean null2null = hasNullMapping();

      if (defaultMask == null) {
        for (int i=0; i<length; i++) {
          if (srcMask.getNull(i) == true) {
            if (null2null == true) {
              dstArray[i] = ((Number) getNullMapping()).intValue();
            }
            else {
              if (dstMask == null) {
                dstMask = new NullMask(dimensions);
              }
              dstMask.setNull(i, true);
            }
          }
          else {
            Object obj = lookupShort(srcArray[i]);

            if (obj == null) {
              if (defaultValues == null) {
                if (dstMask == null) {
                  dstMask = new NullMask(dimensions);
                }
                dstMask.setNull(i, true);
              }
              else {
                dstArray[i] = defaultValues[0];
              }
            }
            else {
              dstArray[i] = ((Number) obj).intValue();
            }
          }
        }
      }
      else {
        for (int i=0; i<length; i++) {
          if (srcMask.getNull(i) == true) {
            if (null2null == true) {
              dstArray[i] = ((Number) getNullMapping()).intValue();
            }
            else {
              if (dstMask == null) {
                dstMask = new NullMask(dimensions);
              }
              dstMask.setNull(i, true);
            }
          }
          else {
            Object obj = lookupShort(srcArray[i]);

            if (obj == null) {
              if (defaultValues == null) {
                if (dstMask == null) {
                  dstMask = new NullMask(dimensions);
                }
                dstMask.setNull(i, true);
              }
              else {
                dstArray[i] = defaultValues[0];
              }
            }
            else if (obj == nullMarker) {
              if (dstMask == null) {
                dstMask = new NullMask(dimensions);
              }
              dstMask.setNull(i, true);
            }
            else {
              dstArray[i] = ((Number) obj).intValue();
            }
          }
        }
      }
    }

    return(dstMask);
  }

/**
 * Produces a single component short array containing the result of applying the discrete data map to a source array.
 *
 * @param dimensions
 *   the dimensionality of the source array
 * @param srcArray
 *   the source values
 * @param srcMask
 *   the null mask for the source array
 * @param dstArray
 *   pre-allocated space for the result array
 * @return
 *   a new null mask where the result was set to the null value
 */
  public NullMask mapValues(Dimensions dimensions,
                            short[] srcArray,
                            NullMask srcMask,
                            short[] dstArray) {
    // Same null handling as the float overload; only the conversion to short differs.
    int length = dimensions.calculateProduct();
    NullMask dstMask = null;
    Object defaultValue = dataMap.getDefaultValue();
    short[] defaultValues = null;
    if (defaultValue != null) {
      try {
        // The default is narrowed to short by the same coercion, so only defaultValues[0] in short
        // form is ever written.
        defaultValues = new ArrayShort(new Array(defaultValue)).getNativeArrayShort();
      }
      catch (Throwable ex) {
        throw new Error("failed to coerce the default value");
      }
    }
    NullMask defaultMask = dataMap.getDestinationNullMask();

    if (srcMask == null) {
      if (defaultMask == null) {
        for (int i=0; i<length; i++) {
          Object obj = lookupShort(srcArray[i]);

          if (obj == null) {
            if (defaultValues == null) {
              if (dstMask == null) {
                dstMask = new NullMask(dimensions);
              }
              dstMask.setNull(i, true);
            }
            else {
              dstArray[i] = defaultValues[0];
            }
          }
          else {
            // shortValue keeps the low 16 bits, so an Integer 70000 becomes 70000 - 65536 = 4464,
            // and 40000 becomes -25536.
            dstArray[i] = ((Number) obj).shortValue();
          }
        }
      }
      else {
        for (int i=0; i<length; i++) {
          Object obj = lookupShort(srcArray[i]);

          if (obj == null) {
            if (defaultValues == null) {
              if (dstMask == null) {
                dstMask = new NullMask(dimensions);
              }
              dstMask.setNull(i, true);
            }
            else {
              dstArray[i] = defaultValues[0];
            }
          }
          else if (obj == nullMarker) {
            if (dstMask == null) {
              dstMask = new NullMask(dimensions);
            }
            dstMask.setNull(i, true);
          }
          else {
            dstArray[i] = ((Number) obj).shortValue();
          }
        }
      }
    }
    else {
      boolean null2null = hasNullMapping();

      if (defaultMask == null) {
        for (int i=0; i<length; i++) {
          if (srcMask.getNull(i) == true) {
            if (null2null == true) {
              dstArray[i] = ((Number) getNullMapping()).shortValue();
            }
            else {
              if (dstMask == null) {
                dstMask = new NullMask(dimensions);
              }
              dstMask.setNull(i, true);
            }
          }
          else {
            Object obj = lookupShort(srcArray[i]);

            if (obj == null) {
              if (defaultValues == null) {
                if (dstMask == null) {
                  dstMask = new NullMask(dimensions);
                }
                dstMask.setNull(i, true);
              }
              else {
                dstArray[i] = defaultValues[0];
              }
            }
            else {
              dstArray[i] = ((Number) obj).shortValue();
            }
          }
        }
      }
      else {
        for (int i=0; i<length; i++) {
          if (srcMask.getNull(i) == true) {
            if (null2null == true) {
              dstArray[i] = ((Number) getNullMapping()).shortValue();
            }
            else {
              if (dstMask == null) {
                dstMask = new NullMask(dimensions);
              }
              dstMask.setNull(i, true);
            }
          }
          else {
            Object obj = lookupShort(srcArray[i]);

            if (obj == null) {
              if (defaultValues == null) {
                if (dstMask == null) {
                  dstMask = new NullMask(dimensions);
                }
                dstMask.setNull(i, true);
              }
              else {
                dstArray[i] = defaultValues[0];
              }
            }
            else if (obj == nullMarker) {
              if (dstMask == null) {
                dstMask = new NullMask(dimensions);
              }
              dstMask.setNull(i, true);
            }
            else {
              dstArray[i] = ((Number) obj).shortValue();
            }
          }
        }
      }
    }

    return(dstMask);
  }

/**
 * Produces a single component byte array containing the result of applying the discrete data map to a source array.
 *
 * @param dimensions
 *   the dimensionality of the source array
 * @param srcArray
 *   the source values
 * @param srcMask
 *   the null mask for the source array
 * @param dstArray
 *   pre-allocated space for the result array
 * @return
 *   a new null mask where the result was set to the null value
 */
  public NullMask mapValues(Dimensions dimensions,
                            short[] srcArray,
                            NullMask srcMask,
                            byte[] dstArray) {
    // Same null handling as the float overload; only the conversion to byte differs.
    int length = dimensions.calculateProduct();
    NullMask dstMask = null;
    Object defaultValue = dataMap.getDefaultValue();
    byte[] defaultValues = null;
    if (defaultValue != null) {
      try {
        defaultValues = new ArrayByte(new Array(defaultValue)).getNativeArrayByte();
      }
      catch (Throwable ex) {
        throw new Error("failed to coerce the default value");
      }
    }
    NullMask defaultMask = dataMap.getDestinationNullMask();

    if (srcMask == null) {
      if (defaultMask == null) {
        for (int i=0; i<length; i++) {
          Object obj = lookupShort(srcArray[i]);

          if (obj == null) {
            if (defaultValues == null) {
              if (dstMask == null) {
                dstMask = new NullMask(dimensions);
              }
              dstMask.setNull(i, true);
            }
            else {
              dstArray[i] = defaultValues[0];
            }
          }
          else {
            // byteValue keeps the low 8 bits, so an Integer 300 becomes 300 - 256 = 44, and 200
            // becomes -56.
            dstArray[i] = ((Number) obj).byteValue();
          }
        }
      }
      else {
        for (int i=0; i<length; i++) {
          Object obj = lookupShort(srcArray[i]);

          if (obj == null) {
            if (defaultValues == null) {
              if (dstMask == null) {
                dstMask = new NullMask(dimensions);
              }
              dstMask.setNull(i, true);
            }
            else {
              dstArray[i] = defaultValues[0];
            }
          }
          else if (obj == nullMarker) {
            if (dstMask == null) {
              dstMask = new NullMask(dimensions);
            }
            dstMask.setNull(i, true);
          }
          else {
            dstArray[i] = ((Number) obj).byteValue();
          }
        }
      }
    }
    else {
      boolean null2null = hasNullMapping();

      if (defaultMask == null) {
        for (int i=0; i<length; i++) {
          if (srcMask.getNull(i) == true) {
            if (null2null == true) {
              dstArray[i] = ((Number) getNullMapping()).byteValue();
            }
            else {
              if (dstMask == null) {
                dstMask = new NullMask(dimensions);
              }
              dstMask.setNull(i, true);
            }
          }
          else {
            Object obj = lookupShort(srcArray[i]);

            if (obj == null) {
              if (defaultValues == null) {
                if (dstMask == null) {
                  dstMask = new NullMask(dimensions);
                }
                dstMask.setNull(i, true);
              }
              else {
                dstArray[i] = defaultValues[0];
              }
            }
            else {
              dstArray[i] = ((Number) obj).byteValue();
            }
          }
        }
      }
      else {
        for (int i=0; i<length; i++) {
          if (srcMask.getNull(i) == true) {
            if (null2null == true) {
              dstArray[i] = ((Number) getNullMapping()).byteValue();
            }
            else {
              if (dstMask == null) {
                dstMask = new NullMask(dimensions);
              }
              dstMask.setNull(i, true);
            }
          }
          else {
            Object obj = lookupShort(srcArray[i]);

            if (obj == null) {
              if (defaultValues == null) {
                if (dstMask == null) {
                  dstMask = new NullMask(dimensions);
                }
                dstMask.setNull(i, true);
              }
              else {
                dstArray[i] = defaultValues[0];
              }
            }
            else if (obj == nullMarker) {
              if (dstMask == null) {
                dstMask = new NullMask(dimensions);
              }
              dstMask.setNull(i, true);
            }
            else {
              dstArray[i] = ((Number) obj).byteValue();
            }
          }
        }
      }
    }

    return(dstMask);
  }

/**
 * Produces a single component double array containing the result of applying the discrete data map to a source array.
 *
 * @param dimensions
 *   the dimensionality of the source array
 * @param srcArray
 *   the source values
 * @param srcMask
 *   the null mask for the source array
 * @param dstArray
 *   pre-allocated space for the result array
 * @return
 *   a new null mask where the result was set to the null value
 */
  public NullMask mapValues(Dimensions dimensions,
                            byte[] srcArray,
                            NullMask srcMask,
                            double[] dstArray) {
    // Unlike the overloads above, the source here is byte[]. The null handling matches the float
    // overload.
    int length = dimensions.calculateProduct();
    NullMask dstMask = null;
    Object defaultValue = dataMap.getDefaultValue();
    double[] defaultValues = null;
    if (defaultValue != null) {
      try {
        defaultValues = new ArrayDouble(new Array(defaultValue)).getNativeArrayDouble();
      }
      catch (Throwable ex) {
        throw new Error("failed to coerce the default value");
      }
    }
    NullMask defaultMask = dataMap.getDestinationNullMask();

    if (srcMask == null) {
      if (defaultMask == null) {
        for (int i=0; i<length; i++) {
          // Each byte is widened with its sign before lookupShort, so a byte 0xFF is looked up as
          // -1, never as 255.
          Object obj = lookupShort(srcArray[i]);

          if (obj == null) {
            if (defaultValues == null) {
              if (dstMask == null) {
                dstMask = new NullMask(dimensions);
              }
              dstMask.setNull(i, true);
            }
            else {
              dstArray[i] = defaultValues[0];
            }
          }
          else {
            // doubleValue is exact for any int, short, byte or float entry. A Long beyond 2^53 is
            // rounded, so 9007199254740993L becomes 9007199254740992.0.
            dstArray[i] = ((Number) obj).doubleValue();
          }
        }
      }
      else {
        for (int i=0; i<length; i++) {
          Object obj = lookupShort(srcArray[i]);

          if (obj == null) {
            if (defaultValues == null) {
              if (dstMask == null) {
                dstMask = new NullMask(dimensions);
              }
              dstMask.setNull(i, true);
            }
            else {
              dstArray[i] = defaultValues[0];
            }
          }
          else if (obj == nullMarker) {
            if (dstMask == null) {
              dstMask = new NullMask(dimensions);
            }
            dstMask.setNull(i, true);
          }
          else {
            dstArray[i] = ((Number) obj).doubleValue();
          }
        }
      }
    }
    else {
      // As in the other overloads, this is read once per call and applies only to masked source
      // elements.
      boolean null2null = hasNullMapping();

      if (defaultMask == null) {
        for (int i=0; i<length; i++) {
          if (srcMask.getNull(i) == true) {
            if (null2null == true) {
              dstArray[i] = ((Number) getNullMapping()).doubleValue();
            }
            else {
              if (dstMask == null) {
                dstMask = new NullMask(dimensions);
              }
              dstMask.setNull(i, true);
            }
          }
          else {
            Object obj = lookupShort(srcArray[i]);

            if (obj == null) {
              if (defaultValues == null) {
                if (dstMask == null) {
                  dstMask = new NullMask(dimensions);
                }
                dstMask.setNull(i, true);
              }
              else {
                dstArray[i] = defaultValues[0];
              }
            }
            else {
              dstArray[i] = ((Number) obj).doubleValue();
            }
          }
        }
      }
      else {
        for (int i=0; i<length; i++) {
          if (srcMask.getNull(i) == true) {
            if (null2null == true) {
              dstArray[i] = ((Number) getNullMapping()).doubleValue();
            }
            else {
              if (dstMask == null) {
                dstMask = new NullMask(dimensions);
              }
              dstMask.setNull(i, true);
            }
          }
          else {
            Object obj = lookupShort(srcArray[i]);

            if (obj == null) {
              if (defaultValues == null) {
                if (dstMask == null) {
                  dstMask = new NullMask(dimensions);
                }
                dstMask.setNull(i, true);
              }
              else {
                dstArray[i] = defaultValues[0];
              }
            }
            else if (obj == nullMarker) {
              if (dstMask == null) {
                dstMask = new NullMask(dimensions);
              }
              dstMask.setNull(i, true);
            }
            else {
              dstArray[i] = ((Number) obj).doubleValue();
            }
          }
        }
      }
    }

    // Null unless at least one element was set to null.
    return(dstMask);
  }
}
