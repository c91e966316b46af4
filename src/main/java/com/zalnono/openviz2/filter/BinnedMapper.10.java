package com.zalnono.openviz2.filter;

import com.zalnono.openviz2.fw.Array;
import com.zalnono.openviz2.fw.ArrayBigDecimal;
import com.zalnono.openviz2.fw.ArrayColor;
import com.zalnono.openviz2.fw.ArrayDate;
import com.zalnono.openviz2.fw.ArrayObject;
import com.zalnono.openviz2.fw.ArrayPointFloat2;
import com.zalnono.openviz2.fw.ArrayPointFloat3;
import com.zalnono.openviz2.fw.ArrayString;
import com.zalnono.openviz2.fw.BinMappingEnum;
import com.zalnono.openviz2.fw.Dimensions;
import com.zalnono.openviz2.fw.NullMask;
import com.zalnono.openviz2.fw.PointFloat2;
import com.zalnono.openviz2.fw.PointFloat3;

import java.awt.Color;
import java.math.BigDecimal;
import java.util.Date;

/**
 * Maps input values through the lookup table held by a BinnedDataMap.
 */
public class BinnedMapper {

  /**
   * Supplies the destination values, bounds, default value and bin-mapping mode; every mapValues
   * call reads all of its state from here.
   */
  private BinnedDataMap.DataMap dataMap;
  /**
   * Returned by every mapValues call. It is reset to null at the start of each call, so it holds
   * only what the current call's mapping step records.
   */
  NullMask outputNullMask;
  /**
   * The destination null mask, reloaded from the data map on every call before any mapping runs.
   */
  NullMask inputNullMask2;

  /**
   * Take the input numeric data and map it to the BigDecimal values of the
   * binned map.
   *
   * @param input_data input array of native double values
   * @param output_data return array of mapped native BigDecimal values
   * @return NullMask of resultant NULL values
   */
  public NullMask mapValues(double[] input_data, java.math.BigDecimal[] output_data) {
    // destination is the data, source is the bounds
    Array destValues = dataMap.getDestinationValues();
    // The native array is cast to the output element type, so the data map's destination values
    // must be stored as BigDecimal. Any other type throws ClassCastException here, before anything
    // is written to output_data.
    BigDecimal[] destArray =
        (BigDecimal[])destValues.getNativeArray();
    // Set before the bounds are built or mapping runs, so anything later in this call that reads
    // it sees this destination's count rather than one left by an earlier call.
    numValues = destValues.getNumValues();
    // Refreshed on every call, like numValues, so it always matches the destination array fetched
    // above.
    inputNullMask2=dataMap.getDestinationNullMask();

    // A null default leaves defaultValue2_array null, and that null is what the mapping step
    // receives.
    Object defaultValue2 = dataMap.getDefaultValue2();
    BigDecimal[] defaultValue2_array =
      null;
    if (defaultValue2 != null) {
      try {
      ArrayBigDecimal coerced;
      // An array default is wrapped in an Array and converted as a whole to the destination
      // element type.
      if (defaultValue2.getClass().isArray()) {
        coerced = new ArrayBigDecimal(new Array(defaultValue2));
      } else {
        // A single default becomes a one-element array, so the mapping step always gets either
        // null or an array. For example, one BigDecimal default becomes a BigDecimal array of
        // length 1.
        coerced = new ArrayBigDecimal(new Dimensions(1));
        // A default that is not a BigDecimal fails this cast and ends up in the catch below.
        coerced.setValue(0, (BigDecimal)defaultValue2);
      }
      defaultValue2_array = coerced.getNativeArrayBigDecimal();
      } catch (Throwable e2) {
         // Any failure, including a default of the wrong type, surfaces as an Error with this
         // fixed message. The original exception is not attached, so the message is all the caller
         // sees.
         throw new Error("failed to coerce the default value");
      }
    }

    // Cleared before mapping so that a mask from an earlier call is never returned. It stays null
    // unless the mapping step assigns it.
    outputNullMask = null;

    // All three modes share nonUniformMapValues and differ only in which bounds array is passed.
    // Each bounds array is cast to double[], so bounds must be stored as doubles whatever the
    // input type.
    if (dataMap.getBinMapping2() == BinMappingEnum.NONUNIFORM_RELATIVE) {
      Array array = dataMap.getRelativeBounds();
      // Relative bounds are passed as they are stored; this method does no scaling of its own.
      nonUniformMapValues((double[])array.getNativeArray(), input_data,
                          destArray,defaultValue2_array,output_data);
    } else if (dataMap.getBinMapping2() == BinMappingEnum.NONUNIFORM_ABSOLUTE) {
      // Absolute mode takes the source bounds directly.
      Array array = dataMap.getSourceBounds();
      nonUniformMapValues((double[])array.getNativeArray(), input_data,
                          destArray,defaultValue2_array,output_data);
    } else {
      // any other bin mapping uses uniform bounds
      double[] doubleArray = createUniformDoubles();
      // Every mode other than the two nonuniform ones gets uniform bounds, rebuilt on every call
      // after numValues has been set.
      nonUniformMapValues(doubleArray, input_data,
                          destArray,defaultValue2_array,output_data);
    }
    
    // The caller receives the current object. A later call on this instance resets the field to
    // null but does not change the reference already returned.
    return(outputNullMask);
  }

  /**
   * Take the input numeric data and map it to the Object values of the
   * binned map.
   *
   * @param input_data input array of native double values
   * @param output_data return array of mapped native Object values
   * @return NullMask of resultant NULL values
   */
  public NullMask mapValues(double[] input_data, java.lang.Object[] output_data) {
    // destination is the data, source is the bounds
    Array destValues = dataMap.getDestinationValues();
    // Destination values must be stored as an Object array, or this cast throws before any output
    // is written.
    Object[] destArray =
        (Object[])destValues.getNativeArray();
    numValues = destValues.getNumValues();
    inputNullMask2=dataMap.getDestinationNullMask();

    Object defaultValue2 = dataMap.getDefaultValue2();
    Object[] defaultValue2_array =
      null;
    if (defaultValue2 != null) {
      try {
      ArrayObject coerced;
      if (defaultValue2.getClass().isArray()) {
        coerced = new ArrayObject(new Array(defaultValue2));
      } else {
        coerced = new ArrayObject(new Dimensions(1));
        // There is no cast here, so any non-array object is accepted as the single default value.
        coerced.setValue(0, defaultValue2);
      }
      defaultValue2_array = coerced.getNativeArrayObject();
      } catch (Throwable e2) {
         // The same fixed-message Error is thrown as in the other overloads; the cause is dropped.
         throw new Error("failed to coerce the default value");
      }
    }

    outputNullMask = null;

    if (dataMap.getBinMapping2() == BinMappingEnum.NONUNIFORM_RELATIVE) {
      Array array = dataMap.getRelativeBounds();
      nonUniformMapValues((double[])array.getNativeArray(), input_data,
                          destArray,defaultValue2_array,output_data);
    } else if (dataMap.getBinMapping2() == BinMappingEnum.NONUNIFORM_ABSOLUTE) {
      Array array = dataMap.getSourceBounds();
      nonUniformMapValues((double[])array.getNativeArray(), input_data,
                          destArray,defaultValue2_array,output_data);
    } else {
      // any other bin mapping uses uniform bounds
      double[] doubleArray = createUniformDoubles();
      nonUniformMapValues(doubleArray, input_data,
                          destArray,defaultValue2_array,output_data);
    }
    
    return(outputNullMask);
  }

  /**
   * Take the input numeric data and map it to the PointFloat2 values of the
   * binned map.
   *
   * @param input_data input array of native float values
   * @param output_data return array of mapped native PointFloat2 values
   * @return NullMask of resultant NULL values
   */
  public NullMask mapValues(float[] input_data, PointFloat2[] output_data) {
    // destination is the data, source is the bounds
    Array destValues = dataMap.getDestinationValues();
    // Destination values must be stored as PointFloat2, or this cast throws ClassCastException.
    PointFloat2[] destArray =
        (PointFloat2[])destValues.getNativeArray();
    numValues = destValues.getNumValues();
    inputNullMask2=dataMap.getDestinationNullMask();

    Object defaultValue2 = dataMap.getDefaultValue2();
    PointFloat2[] defaultValue2_array =
      null;
    if (defaultValue2 != null) {
      try {
      ArrayPointFloat2 coerced;
      if (defaultValue2.getClass().isArray()) {
        coerced = new ArrayPointFloat2(new Array(defaultValue2));
      } else {
        coerced = new ArrayPointFloat2(new Dimensions(1));
        // A default that is not a PointFloat2 fails this cast and is reported through the Error
        // below.
        coerced.setValue(0, (PointFloat2)defaultValue2);
      }
      defaultValue2_array = coerced.getNativeArrayPointFloat2();
      } catch (Throwable e2) {
         throw new Error("failed to coerce the default value");
      }
    }

    outputNullMask = null;

    if (dataMap.getBinMapping2() == BinMappingEnum.NONUNIFORM_RELATIVE) {
      Array array = dataMap.getRelativeBounds();
      // The input stays float[], so the float overload of nonUniformMapValues is selected, while
      // the bounds are still double.
      nonUniformMapValues((double[])array.getNativeArray(), input_data,
                          destArray,defaultValue2_array,output_data);
    } else if (dataMap.getBinMapping2() == BinMappingEnum.NONUNIFORM_ABSOLUTE) {
      Array array = dataMap.getSourceBounds();
      nonUniformMapValues((double[])array.getNativeArray(), input_data,
                          destArray,defaultValue2_array,output_data);
    } else {
      // any other bin mapping uses uniform bounds
      double[] doubleArray = createUniformDoubles();
      nonUniformMapValues(doubleArray, input_data,
                          destArray,defaultValue2_array,output_data);
    }
    
    return(outputNullMask);
  }

  /**
   * Take the input numeric data and map it to the PointFloat3 values of the
   * binned map.
   *
   * @param input_data input array of native float values
   * @param output_data return array of mapped native PointFloat3 values
   * @return NullMask of resultant NULL values
   */
  public NullMask mapValues(float[] input_data, PointFloat3[] output_data) {
    // destination is the data, source is the bounds
    Array destValues = dataMap.getDestinationValues();
    // Destination values must be stored as PointFloat3, or this cast throws ClassCastException.
    PointFloat3[] destArray =
        (PointFloat3[])destValues.getNativeArray();
    numValues = destValues.getNumValues();
    inputNullMask2=dataMap.getDestinationNullMask();

    Object defaultValue2 = dataMap.getDefaultValue2();
    PointFloat3[] defaultValue2_array =
      null;
    if (defaultValue2 != null) {
      try {
      ArrayPointFloat3 coerced;
      if (defaultValue2.getClass().isArray()) {
        coerced = new ArrayPointFloat3(new Array(defaultValue2));
      } else {
        coerced = new ArrayPointFloat3(new Dimensions(1));
        // A default that is not a PointFloat3 fails this cast and is reported through the Error
        // below.
        coerced.setValue(0, (PointFloat3)defaultValue2);
      }
      defaultValue2_array = coerced.getNativeArrayPointFloat3();
      } catch (Throwable e2) {
         throw new Error("failed to coerce the default value");
      }
    }

    outputNullMask = null;

    if (dataMap.getBinMapping2() == BinMappingEnum.NONUNIFORM_RELATIVE) {
      Array array = dataMap.getRelativeBounds();
      nonUniformMapValues((double[])array.getNativeArray(), input_data,
                          destArray,defaultValue2_array,output_data);
    } else if (dataMap.getBinMapping2() == BinMappingEnum.NONUNIFORM_ABSOLUTE) {
      Array array = dataMap.getSourceBounds();
      nonUniformMapValues((double[])array.getNativeArray(), input_data,
                          destArray,defaultValue2_array,output_data);
    } else {
      // any other bin mapping uses uniform bounds
      double[] doubleArray = createUniformDoubles();
      nonUniformMapValues(doubleArray, input_data,
                          destArray,defaultValue2_array,output_data);
    }
    
    return(outputNullMask);
  }

  /**
   * Take the input numeric data and map it to the Date values of the
   * binned map.
   *
   * @param input_data input array of native float values
   * @param output_data return array of mapped native Date values
   * @return NullMask of resultant NULL values
   */
  public NullMask mapValues(float[] input_data, java.util.Date[] output_data) {
    // destination is the data, source is the bounds
    Array destValues = dataMap.getDestinationValues();
    // Destination values must be stored as Date, or this cast throws ClassCastException.
    Date[] destArray =
        (Date[])destValues.getNativeArray();
    numValues = destValues.getNumValues();
    inputNullMask2=dataMap.getDestinationNullMask();

    Object defaultValue2 = dataMap.getDefaultValue2();
    Date[] defaultValue2_array =
      null;
    if (defaultValue2 != null) {
      try {
      ArrayDate coerced;
      if (defaultValue2.getClass().isArray()) {
        coerced = new ArrayDate(new Array(defaultValue2));
      } else {
        coerced = new ArrayDate(new Dimensions(1));
        // A default that is not a Date fails this cast and is reported through the Error below.
        coerced.setValue(0, (Date)defaultValue2);
      }
      defaultValue2_array = coerced.getNativeArrayDate();
      } catch (Throwable e2) {
         throw new Error("failed to coerce the default value");
      }
    }

    outputNullMask = null;

    if (dataMap.getBinMapping2() == BinMappingEnum.NONUNIFORM_RELATIVE) {
      Array array = dataMap.getRelativeBounds();
      nonUniformMapValues((double[])array.getNativeArray(), input_data,
                          destArray,defaultValue2_array,output_data);
    } else if (dataMap.getBinMapping2() == BinMappingEnum.NONUNIFORM_ABSOLUTE) {
      Array array = dataMap.getSourceBounds();
      nonUniformMapValues((double[])array.getNativeArray(), input_data,
                          destArray,defaultValue2_array,output_data);
    } else {
      // any other bin mapping uses uniform bounds
      double[] doubleArray = createUniformDoubles();
      nonUniformMapValues(doubleArray, input_data,
                          destArray,defaultValue2_array,output_data);
    }
    
    return(outputNullMask);
  }

  /**
   * Take the input numeric data and map it to the Color values of the
   * binned map.
   *
   * @param input_data input array of native float values
   * @param output_data return array of mapped native Color values
   * @return NullMask of resultant NULL values
   */
  public NullMask mapValues(float[] input_data, java.awt.Color[] output_data) {
    // destination is the data, source is the bounds
    Array destValues = dataMap.getDestinationValues();
    // Destination values must be stored as Color, or this cast throws ClassCastException.
    Color[] destArray =
        (Color[])destValues.getNativeArray();
    numValues = destValues.getNumValues();
    inputNullMask2=dataMap.getDestinationNullMask();

    Object defaultValue2 = dataMap.getDefaultValue2();
    Color[] defaultValue2_array =
      null;
    if (defaultValue2 != null) {
      try {
      ArrayColor coerced;
      if (defaultValue2.getClass().isArray()) {
        coerced = new ArrayColor(new Array(defaultValue2));
      } else {
        coerced = new ArrayColor(new Dimensions(1));
        // A default that is not a Color fails this cast and is reported through the Error below.
        coerced.setValue(0, (Color)defaultValue2);
      }
      defaultValue2_array = coerced.getNativeArrayColor();
      } catch (Throwable e2) {
         throw new Error("failed to coerce the default value");
      }
    }

    outputNullMask = null;

    if (dataMap.getBinMapping2() == BinMappingEnum.NONUNIFORM_RELATIVE) {
      Array array = dataMap.getRelativeBounds();
      nonUniformMapValues((double[])array.getNativeArray(), input_data,
                          destArray,defaultValue2_array,output_data);
    } else if (dataMap.getBinMapping2() == BinMappingEnum.NONUNIFORM_ABSOLUTE) {
      Array array = dataMap.getSourceBounds();
      nonUniformMapValues((double[])array.getNativeArray(), input_data,
                          destArray,defaultValue2_array,output_data);
    } else {
      // any other bin mapping uses uniform bounds
      double[] doubleArray = createUniformDoubles();
      nonUniformMapValues(doubleArray, input_data,
                          destArray,defaultValue2_array,output_data);
    }
    
    return(outputNullMask);
  }

  /**
   * Take the input numeric data and map it to the String values of the
   * binned map.
   *
   * @param input_data input array of native float values
   * @param output_data return array of mapped native String values
   * @return NullMask of resultant NULL values
   */
  public NullMask mapValues(float[] input_data, java.lang.String[] output_data) {
    // destination is the data, source is the bounds
    Array destValues = dataMap.getDestinationValues();
    // Destination values must be stored as String, or this cast throws ClassCastException.
    String[] destArray =
        (String[])destValues.getNativeArray();
    numValues = destValues.getNumValues();
    inputNullMask2=dataMap.getDestinationNullMask();

    Object defaultValue2 = dataMap.getDefaultValue2();
    String[] defaultValue2_array =
      null;
    if (defaultValue2 != null) {
      try {
      ArrayString coerced;
      if (defaultValue2.getClass().isArray()) {
        coerced = new ArrayString(new Array(defaultValue2));
      } else {
        coerced = new ArrayString(new Dimensions(1));
        // A default that is not a String fails this cast and is reported through the Error below.
        coerced.setValue(0, (String)defaultValue2);
      }
      defaultValue2_array = coerced.getNativeArrayString();
      } catch (Throwable e2) {
         throw new Error("failed to coerce the default value");
      }
    }

    outputNullMask = null;

    if (dataMap.getBinMapping2() == BinMappingEnum.NONUNIFORM_RELATIVE) {
      Array array = dataMap.getRelativeBounds();
      nonUniformMapValues((double[])array.getNativeArray(), input_data,
                          destArray,defaultValue2_array,output_data);
    } else if (dataMap.getBinMapping2() == BinMappingEnum.NONUNIFORM_ABSOLUTE) {
      Array array = dataMap.getSourceBounds();
      nonUniformMapValues((double[])array.getNativeArray(), input_data,
                          destArray,defaultValue2_array,output_data);
    } else {
      // any other bin mapping uses uniform bounds
      double[] doubleArray = createUniformDoubles();
      nonUniformMapValues(doubleArray, input_data,
                          destArray,defaultValue2_array,output_data);
    }
    
    return(outputNullMask);
  }

  /**
   * Take the input numeric data and map it to the BigDecimal values of the
   * binned map.
   *
   * @param input_data input array of native float values
   * @param output_data return array of mapped native BigDecimal values
   * @return NullMask of resultant NULL values
   */
  public NullMask mapValues(float[] input_data, java.math.BigDecimal[] output_data) {
    // destination is the data, source is the bounds
    Array destValues = dataMap.getDestinationValues();
    // This is the same as the double overload, except that the float input selects the float form
    // of nonUniformMapValues.
    BigDecimal[] destArray =
        (BigDecimal[])destValues.getNativeArray();
    numValues = destValues.getNumValues();
    inputNullMask2=dataMap.getDestinationNullMask();

    Object defaultValue2 = dataMap.getDefaultValue2();
    BigDecimal[] defaultValue2_array =
      null;
    if (defaultValue2 != null) {
      try {
      ArrayBigDecimal coerced;
      if (defaultValue2.getClass().isArray()) {
        coerced = new ArrayBigDecimal(new Array(defaultValue2));
      } else {
        coerced = new ArrayBigDecimal(new Dimensions(1));
        coerced.setValue(0, (BigDecimal)defaultValue2);
      }
      defaultValue2_array = coerced.getNativeArrayBigDecimal();
      } catch (Throwable e2) {
         throw new Error("failed to coerce the default value");
      }
    }

    outputNullMask = null;

    if (dataMap.getBinMapping2() == BinMappingEnum.NONUNIFORM_RELATIVE) {
      Array array = dataMap.getRelativeBounds();
      nonUniformMapValues((double[])array.getNativeArray(), input_data,
                          destArray,defaultValue2_array,output_data);
    } else if (dataMap.getBinMapping2() == BinMappingEnum.NONUNIFORM_ABSOLUTE) {
      Array array = dataMap.getSourceBounds();
      nonUniformMapValues((double[])array.getNativeArray(), input_data,
                          destArray,defaultValue2_array,output_data);
    } else {
      // any other bin mapping uses uniform bounds
      double[] doubleArray = createUniformDoubles();
      nonUniformMapValues(doubleArray, input_data,
                          destArray,defaultValue2_array,output_data);
    }
    
    return(outputNullMask);
  }

  /**
   * Take the input numeric data and map it to the Object values of the
   * binned map.
   *
   * @param input_data input array of native float values
   * @param output_data return array of mapped native Object values
   * @return NullMask of resultant NULL values
   */
  public NullMask mapValues(float[] input_data, java.lang.Object[] output_data) {
    // destination is the data, source is the bounds
    Array destValues = dataMap.getDestinationValues();
    // Destination values must be stored as an Object array, or this cast throws before any output
    // is written.
    Object[] destArray =
        (Object[])destValues.getNativeArray();
    numValues = destValues.getNumValues();
    inputNullMask2=dataMap.getDestinationNullMask();

    Object defaultValue2 = dataMap.getDefaultValue2();
    Object[] defaultValue2_array =
      null;
    if (defaultValue2 != null) {
      try {
      ArrayObject coerced;
      if (defaultValue2.getClass().isArray()) {
        coerced = new ArrayObject(new Array(defaultValue2));
      } else {
        coerced = new ArrayObject(new Dimensions(1));
        // There is no cast here, so any non-array object is accepted as the single default value.
        coerced.setValue(0, defaultValue2);
      }
      defaultValue2_array = coerced.getNativeArrayObject();
      } catch (Throwable e2) {
         throw new Error("failed to coerce the default value");
      }
    }

    outputNullMask = null;

    if (dataMap.getBinMapping2() == BinMappingEnum.NONUNIFORM_RELATIVE) {
      Array array = dataMap.getRelativeBounds();
      nonUniformMapValues((double[])array.getNativeArray(), input_data,
                          destArray,defaultValue2_array,output_data);
    } else if (dataMap.getBinMapping2() == BinMappingEnum.NONUNIFORM_ABSOLUTE) {
      Array array = dataMap.getSourceBounds();
      nonUniformMapValues((double[])array.getNativeArray(), input_data,
                          destArray,defaultValue2_array,output_data);
    } else {
      // any other bin mapping uses uniform bounds
      double[] doubleArray = createUniformDoubles();
      nonUniformMapValues(doubleArray, input_data,
                          destArray,defaultValue2_array,output_data);
    }
    
    return(outputNullMask);
  }

  /**
   * Take the input numeric data and map it to the PointFloat2 values of the
   * binned map.
   *
   * @param input_data input array of native long values
   * @param output_data return array of mapped native PointFloat2 values
   * @return NullMask of resultant NULL values
   */
  public NullMask mapValues(long[] input_data, PointFloat2[] output_data) {
    // destination is the data, source is the bounds
    Array destValues = dataMap.getDestinationValues();
    // Destination values must be stored as PointFloat2, or this cast throws ClassCastException.
    PointFloat2[] destArray =
        (PointFloat2[])destValues.getNativeArray();
    numValues = destValues.getNumValues();
    inputNullMask2=dataMap.getDestinationNullMask();

    Object defaultValue2 = dataMap.getDefaultValue2();
    PointFloat2[] defaultValue2_array =
      null;
    if (defaultValue2 != null) {
      try {
      ArrayPointFloat2 coerced;
      if (defaultValue2.getClass().isArray()) {
        coerced = new ArrayPointFloat2(new Array(defaultValue2));
      } else {
        coerced = new ArrayPointFloat2(new Dimensions(1));
        coerced.setValue(0, (PointFloat2)defaultValue2);
      }
      defaultValue2_array = coerced.getNativeArrayPointFloat2();
      } catch (Throwable e2) {
         throw new Error("failed to coerce the default value");
      }
    }

    outputNullMask = null;

    if (dataMap.getBinMapping2() == BinMappingEnum.NONUNIFORM_RELATIVE) {
      Array array = dataMap.getRelativeBounds();
      // The input stays long[], so the long overload of nonUniformMapValues is selected against
      // double bounds.
      nonUniformMapValues((double[])array.getNativeArray(), input_data,
                          destArray,defaultValue2_array,output_data);
    } else if (dataMap.getBinMapping2() == BinMappingEnum.NONUNIFORM_ABSOLUTE) {
      Array array = dataMap.getSourceBounds();
      nonUniformMapValues((double[])array.getNativeArray(), input_data,
                          destArray,defaultValue2_array,output_data);
    } else {
      // any other bin mapping uses uniform bounds
      double[] doubleArray = createUniformDoubles();
      nonUniformMapValues(doubleArray, input_data,
                          destArray,defaultValue2_array,output_data);
    }
    
    return(outputNullMask);
  }

  /**
   * Take the input numeric data and map it to the PointFloat3 values of the
   * binned map.
   *
   * @param input_data input array of native long values
   * @param output_data return array of mapped native PointFloat3 values
   * @return NullMask of resultant NULL values
   */
  public NullMask mapValues(long[] input_data, PointFloat3[] output_data) {
    // destination is the data, source is the bounds
    Array destValues = dataMap.getDestinationValues();
    // Destination values must be stored as PointFloat3, or this cast throws ClassCastException.
    PointFloat3[] destArray =
        (PointFloat3[])destValues.getNativeArray();
    numValues = destValues.getNumValues();
    inputNullMask2=dataMap.getDestinationNullMask();

    Object defaultValue2 = dataMap.getDefaultValue2();
    PointFloat3[] defaultValue2_array =
      null;
    if (defaultValue2 != null) {
      try {
      ArrayPointFloat3 coerced;
      if (defaultValue2.getClass().isArray()) {
        coerced = new ArrayPointFloat3(new Array(defaultValue2));
      } else {
        coerced = new ArrayPointFloat3(new Dimensions(1));
        coerced.setValue(0, (PointFloat3)defaultValue2);
      }
      defaultValue2_array = coerced.getNativeArrayPointFloat3();
      } catch (Throwable e2) {
         throw new Error("failed to coerce the default value");
      }
    }

    outputNullMask = null;

    if (dataMap.getBinMapping2() == BinMappingEnum.NONUNIFORM_RELATIVE) {
      Array array = dataMap.getRelativeBounds();
      nonUniformMapValues((double[])array.getNativeArray(), input_data,
                          destArray,defaultValue2_array,output_data);
    } else if (dataMap.getBinMapping2() == BinMappingEnum.NONUNIFORM_ABSOLUTE) {
      Array array = dataMap.getSourceBounds();
      nonUniformMapValues((double[])array.getNativeArray(), input_data,
                          destArray,defaultValue2_array,output_data);
    } else {
      // any other bin mapping uses uniform bounds
      double[] doubleArray = createUniformDoubles();
      nonUniformMapValues(doubleArray, input_data,
                          destArray,defaultValue2_array,output_data);
    }
    
    return(outputNullMask);
  }

  /**
   * Take the input numeric data and map it to the Date values of the
   * binned map.
   *
   * @param input_data input array of native long values
   * @param output_data return array of mapped native Date values
   * @return NullMask of resultant NULL values
   */
  public NullMask mapValues(long[] input_data, java.util.Date[] output_data) {
    // destination is the data, source is the bounds
    Array destValues = dataMap.getDestinationValues();
    // Destination values must be stored as Date, or this cast throws ClassCastException.
    Date[] destArray =
        (Date[])destValues.getNativeArray();
    numValues = destValues.getNumValues();
    inputNullMask2=dataMap.getDestinationNullMask();

    Object defaultValue2 = dataMap.getDefaultValue2();
    Date[] defaultValue2_array =
      null;
    if (defaultValue2 != null) {
      try {
      ArrayDate coerced;
      if (defaultValue2.getClass().isArray()) {
        coerced = new ArrayDate(new Array(defaultValue2));
      } else {
        coerced = new ArrayDate(new Dimensions(1));
        coerced.setValue(0, (Date)defaultValue2);
      }
      defaultValue2_array = coerced.getNativeArrayDate();
      } catch (Throwable e2) {
         throw new Error("failed to coerce the default value");
      }
    }

    outputNullMask = null;

    if (dataMap.getBinMapping2() == BinMappingEnum.NONUNIFORM_RELATIVE) {
      Array array = dataMap.getRelativeBounds();
      nonUniformMapValues((double[])array.getNativeArray(), input_data,
                          destArray,defaultValue2_array,output_data);
    } else if (dataMap.getBinMapping2() == BinMappingEnum.NONUNIFORM_ABSOLUTE) {
      Array array = dataMap.getSourceBounds();
      nonUniformMapValues((double[])array.getNativeArray(), input_data,
                          destArray,defaultValue2_array,output_data);
    } else {
      // any other bin mapping uses uniform bounds
      double[] doubleArray = createUniformDoubles();
      nonUniformMapValues(doubleArray, input_data,
                          destArray,defaultValue2_array,output_data);
    }
    
    return(outputNullMask);
  }

  /**
   * Take the input numeric data and map it to the Color values of the
   * binned map.
   *
   * @param input_data input array of native long values
   * @param output_data return array of mapped native Color values
   * @return NullMask of resultant NULL values
   */
  public NullMask mapValues(long[] input_data, java.awt.Color[] output_data) {
    // destination is the data, source is the bounds
    Array destValues = dataMap.getDestinationValues();
    // Destination values must be stored as Color, or this cast throws ClassCastException.
    Color[] destArray =
        (Color[])destValues.getNativeArray();
    numValues = destValues.getNumValues();
    inputNullMask2=dataMap.getDestinationNullMask();

    Object defaultValue2 = dataMap.getDefaultValue2();
    Color[] defaultValue2_array =
      null;
    if (defaultValue2 != null) {
      try {
      ArrayColor coerced;
      if (defaultValue2.getClass().isArray()) {
        coerced = new ArrayColor(new Array(defaultValue2));
      } else {
        coerced = new ArrayColor(new Dimensions(1));
        coerced.setValue(0, (Color)defaultValue2);
      }
      defaultValue2_array = coerced.getNativeArrayColor();
      } catch (Throwable e2) {
         throw new Error("failed to coerce the default value");
      }
    }

    outputNullMask = null;

    if (dataMap.getBinMapping2() == BinMappingEnum.NONUNIFORM_RELATIVE) {
      Array array = dataMap.getRelativeBounds();
      nonUniformMapValues((double[])array.getNativeArray(), input_data,
                          destArray,defaultValue2_array,output_data);
    } else if (dataMap.getBinMapping2() == BinMappingEnum.NONUNIFORM_ABSOLUTE) {
      Array array = dataMap.getSourceBounds();
      nonUniformMapValues((double[])array.getNativeArray(), input_data,
                          destArray,defaultValue2_array,output_data);
    } else {
      // any other bin mapping uses uniform bounds
      double[] doubleArray = createUniformDoubles();
      nonUniformMapValues(doubleArray, input_data,
                          destArray,defaultValue2_array,output_data);
    }
    
    return(outputNullMask);
  }

  /**
   * Take the input numeric data and map it to the String values of the
   * binned map.
   *
   * @param input_data input array of native long values
   * @param output_data return array of mapped native String values
   * @return NullMask of resultant NULL values
   */
  public NullMask mapValues(long[] input_data, java.lang.String[] output_data) {
    // destination is the data, source is the bounds
    Array destValues = dataMap.getDestinationValues();
    // Destination values must be stored as String, or this cast throws ClassCastException.
    String[] destArray =
        (String[])destValues.getNativeArray();
    numValues = destValues.getNumValues();
    inputNullMask2=dataMap.getDestinationNullMask();

    Object defaultValue2 = dataMap.getDefaultValue2();
    String[] defaultValue2_array =
      null;
    if (defaultValue2 != null) {
      try {
      ArrayString coerced;
      if (defaultValue2.getClass().isArray()) {
        coerced = new ArrayString(new Array(defaultValue2));
      } else {
        coerced = new ArrayString(new Dimensions(1));
        coerced.setValue(0, (String)defaultValue2);
      }
      defaultValue2_array = coerced.getNativeArrayString();
      } catch (Throwable e2) {
         throw new Error("failed to coerce the default value");
      }
    }

    outputNullMask = null;

    if (dataMap.getBinMapping2() == BinMappingEnum.NONUNIFORM_RELATIVE) {
      Array array = dataMap.getRelativeBounds();
      nonUniformMapValues((double[])array.getNativeArray(), input_data,
                          destArray,defaultValue2_array,output_data);
    } else if (dataMap.getBinMapping2() == BinMappingEnum.NONUNIFORM_ABSOLUTE) {
      Array array = dataMap.getSourceBounds();
      nonUniformMapValues((double[])array.getNativeArray(), input_data,
                          destArray,defaultValue2_array,output_data);
    } else {
      // any other bin mapping uses uniform bounds
      double[] doubleArray = createUniformDoubles();
      nonUniformMapValues(doubleArray, input_data,
                          destArray,defaultValue2_array,output_data);
    }
    
    return(outputNullMask);
  }

  /**
   * Take the input numeric data and map it to the BigDecimal values of the
   * binned map.
   *
   * @param input_data input array of native long values
   * @param output_data return array of mapped native BigDecimal values
   * @return NullMask of resultant NULL values
   */
  public NullMask mapValues(long[] input_data, java.math.BigDecimal[] output_data) {
    // destination is the data, source is the bounds
    Array destValues = dataMap.getDestinationValues();
    // Destination values must be stored as BigDecimal, or this cast throws ClassCastException.
    BigDecimal[] destArray =
        (BigDecimal[])destValues.getNativeArray();
    numValues = destValues.getNumValues();
    inputNullMask2=dataMap.getDestinationNullMask();

    Object defaultValue2 = dataMap.getDefaultValue2();
    BigDecimal[] defaultValue2_array =
      null;
    if (defaultValue2 != null) {
      try {
      ArrayBigDecimal coerced;
      if (defaultValue2.getClass().isArray()) {
        coerced = new ArrayBigDecimal(new Array(defaultValue2));
      } else {
        coerced = new ArrayBigDecimal(new Dimensions(1));
        coerced.setValue(0, (BigDecimal)defaultValue2);
      }
      defaultValue2_array = coerced.getNativeArrayBigDecimal();
      } catch (Throwable e2) {
         throw new Error("failed to coerce the default value");
      }
    }

    outputNullMask = null;

    if (dataMap.getBinMapping2() == BinMappingEnum.NONUNIFORM_RELATIVE) {
      Array array = dataMap.getRelativeBounds();
      nonUniformMapValues((double[])array.getNativeArray(), input_data,
                          destArray,defaultValue2_array,output_data);
    } else if (dataMap.getBinMapping2() == BinMappingEnum.NONUNIFORM_ABSOLUTE) {
      Array array = dataMap.getSourceBounds();
      nonUniformMapValues((double[])array.getNativeArray(), input_data,
                          destArray,defaultValue2_array,output_data);
    } else {
      // any other bin mapping uses uniform bounds
      double[] doubleArray = createUniformDoubles();
      nonUniformMapValues(doubleArray, input_data,
                          destArray,defaultValue2_array,output_data);
    }
    
    return(outputNullMask);
  }

  /**
   * Take the input numeric data and map it to the Object values of the
   * binned map.
   *
   * @param input_data input array of native long values
   * @param output_data return array of mapped native Object values
   * @return NullMask of resultant NULL values
   */
  public NullMask mapValues(long[] input_data, java.lang.Object[] output_data) {
    // destination is the data, source is the bounds
    Array destValues = dataMap.getDestinationValues();
    // Destination values must be stored as an Object array, or this cast throws before any output
    // is written.
    Object[] destArray =
        (Object[])destValues.getNativeArray();
    numValues = destValues.getNumValues();
    inputNullMask2=dataMap.getDestinationNullMask();

    Object defaultValue2 = dataMap.getDefaultValue2();
    Object[] defaultValue2_array =
      null;
    if (defaultValue2 != null) {
      try {
      ArrayObject coerced;
      if (defaultValue2.getClass().isArray()) {
        coerced = new ArrayObject(new Array(defaultValue2));
      } else {
        coerced = new ArrayObject(new Dimensions(1));
        // There is no cast here, so any non-array object is accepted as the single default value.
        coerced.setValue(0, defaultValue2);
      }
      defaultValue2_array = coerced.getNativeArrayObject();
      } catch (Throwable e2) {
         throw new Error("failed to coerce the default value");
      }
    }

    outputNullMask = null;

    if (dataMap.getBinMapping2() == BinMappingEnum.NONUNIFORM_RELATIVE) {
      Array array = dataMap.getRelativeBounds();
      nonUniformMapValues((double[])array.getNativeArray(), input_data,
                          destArray,defaultValue2_array,output_data);
    } else if (dataMap.getBinMapping2() == BinMappingEnum.NONUNIFORM_ABSOLUTE) {
      Array array = dataMap.getSourceBounds();
      nonUniformMapValues((double[])array.getNativeArray(), input_data,
                          destArray,defaultValue2_array,output_data);
    } else {
      // any other bin mapping uses uniform bounds
      double[] doubleArray = createUniformDoubles();
      nonUniformMapValues(doubleArray, input_data,
                          destArray,defaultValue2_array,output_data);
    }
    
    return(outputNullMask);
  }
  /**
   * Count of destination values, reloaded from the destination array on every mapValues call
   * before the bounds are built or mapping runs. Each call overwrites this and the mask fields, so
   * one instance serves one mapping call at a time.
   */
  int numValues;

}
