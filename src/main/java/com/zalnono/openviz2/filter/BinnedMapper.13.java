package com.zalnono.openviz2.filter;

import com.zalnono.openviz2.fw.Array;
import com.zalnono.openviz2.fw.ArrayByte;
import com.zalnono.openviz2.fw.ArrayColor;
import com.zalnono.openviz2.fw.ArrayDate;
import com.zalnono.openviz2.fw.ArrayDouble;
import com.zalnono.openviz2.fw.ArrayFloat;
import com.zalnono.openviz2.fw.ArrayInt;
import com.zalnono.openviz2.fw.ArrayLong;
import com.zalnono.openviz2.fw.ArrayObject;
import com.zalnono.openviz2.fw.ArrayPointFloat2;
import com.zalnono.openviz2.fw.ArrayPointFloat3;
import com.zalnono.openviz2.fw.ArrayShort;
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
 * Maps each input value onto the destination value of the bin that findBinIndex reports for it; a
 * bin of -1 means out of range. Each call rewrites the fields below (bin edges, lengths,
 * destination mask, output mask). Two calls running at once on one instance would overwrite each
 * other's state.
 */
public class BinnedMapper{
   private BinnedDataMap.DataMap dataMap;
   /**
    * Every mapping loop runs to this count, not to values.length. It must be set before mapping
    * and must not exceed the lengths of values and result.
    */
   int valueCount; // number of input values
   int numValues; // number of destination values
   /**
    * Indexed by input position. When it is present, inputs marked null never reach findBinIndex.
    */
   NullMask inputNullMask;
   /**
    * Indexed by bin, not by input position. Each mapValues call replaces it with the data map's
    * destination null mask, so a direct nonUniformMapValues call sees whatever the last mapValues
    * call left here.
    */
   NullMask inputNullMask2;
   /**
    * Cleared at the start of every mapValues call and returned at its end.
    */
   NullMask outputNullMask;
   
   /**
    * Edges from the latest Date mapping. The BigDecimal overloads leave this alone and store their
    * edges in binEdges.
    */
   Date[] bins;
  int inputLength; // length of the bins array
  BigDecimal[] binEdges;
   
   /**
    * map each input value onto the destination value of the bin that contains it,
    * applying the out of range behavior and the null masks.
    */
   public void nonUniformMapValues(Date[] bins
                               ,Date[] values
                               ,String[] destinationValues
                               ,String[] defaultValue
                               ,String[] result)
   {
     //acquire the length from the bins array.
     inputLength = bins.length;
    //accept the supplied bins array.
    this.bins = bins;
    
    //make sure we can properly process the null values.
    boolean hasInputDataMask = inputNullMask != null;
    // Without either mask the shorter loop below runs; with one or both, the guarded loop further
    // down runs. When no entry is marked null, both loops give the same result.
    boolean hasDestinationNullMask = inputNullMask2 != null;

    if (!hasInputDataMask && !hasDestinationNullMask){
      for (int i=0;i<valueCount;i++){
        int bin = findBinIndex(values[i]);
        // An out-of-range value follows the data map's out-of-range behavior. USE_DEFAULT writes
        // the first default element, or marks null when there is no default. USE_NULL marks null.
        // Any other behavior writes nothing, so result[i] keeps whatever the caller put there.
        if (bin == -1){
          if (dataMap.getOutOfRangeBehavior2() == OutOfRangeBehaviorEnum.USE_DEFAULT){
            // Only defaultValue[0] is ever used. Later elements of a multi-element default are
            // ignored.
            if (defaultValue == null)
              markNull(i);
            else
              result[i] = defaultValue[0];
          }
          else if (dataMap.getOutOfRangeBehavior2() == OutOfRangeBehaviorEnum.USE_NULL){
            markNull(i);
          }
        }
        else{
          // bin must be a valid index into destinationValues. If there are more bins than
          // destination values, this line throws ArrayIndexOutOfBoundsException.
          result[i] = destinationValues[bin];
        }
      }
      return;
    }
    
    
    for (int i=0;i<valueCount;i++){
      // The input mask is checked before the bin lookup. A null input therefore stays null even
      // when its value would fall in a bin, and findBinIndex is never called for it.
      if (hasInputDataMask && inputNullMask.getNull(i)){
        markNull(i);
      }
      else{
        int bin = findBinIndex(values[i]);
        if (bin == -1){
          //assign the correct default value.
          if (dataMap.getOutOfRangeBehavior2() == OutOfRangeBehaviorEnum.USE_DEFAULT){
            if (defaultValue == null)
              markNull(i);
            else
              result[i] = defaultValue[0];
          }
          else if (dataMap.getOutOfRangeBehavior2() == OutOfRangeBehaviorEnum.USE_NULL){
            markNull(i);
          }
        }else{
          // The destination mask is looked up by bin. A bin whose destination is marked null
          // yields a null output instead of destinationValues[bin].
          if (hasDestinationNullMask && inputNullMask2.getNull(bin))
            markNull(i);
          else
            result[i] = destinationValues[bin];
        }
      }
    }
   }
   
   /**
    * map each input value onto the destination value of the bin that contains it,
    * applying the out of range behavior and the null masks.
    */
   public void nonUniformMapValues(Date[] bins
                               ,Date[] values
                               ,Object[] destinationValues
                               ,Object[] defaultValue
                               ,Object[] result)
   {
     //acquire the length from the bins array.
     inputLength = bins.length;
    //accept the supplied bins array.
    this.bins = bins;
    
    //make sure we can properly process the null values.
    boolean hasInputDataMask = inputNullMask != null;
    boolean hasDestinationNullMask = inputNullMask2 != null;

    // Same rules as the String overload: the fast path when there are no masks, the input mask
    // checked before the bin lookup, the destination mask looked up by bin, and only
    // defaultValue[0] used.
    if (!hasInputDataMask && !hasDestinationNullMask){
      for (int i=0;i<valueCount;i++){
        int bin = findBinIndex(values[i]);
        if (bin == -1){
          if (dataMap.getOutOfRangeBehavior2() == OutOfRangeBehaviorEnum.USE_DEFAULT){
            if (defaultValue == null)
              markNull(i);
            else
              result[i] = defaultValue[0];
          }
          else if (dataMap.getOutOfRangeBehavior2() == OutOfRangeBehaviorEnum.USE_NULL){
            markNull(i);
          }
        }
        else{
          result[i] = destinationValues[bin];
        }
      }
      return;
    }
    
    
    for (int i=0;i<valueCount;i++){
      if (hasInputDataMask && inputNullMask.getNull(i)){
        markNull(i);
      }
      else{
        int bin = findBinIndex(values[i]);
        if (bin == -1){
          //assign the correct default value.
          if (dataMap.getOutOfRangeBehavior2() == OutOfRangeBehaviorEnum.USE_DEFAULT){
            if (defaultValue == null)
              markNull(i);
            else
              result[i] = defaultValue[0];
          }
          else if (dataMap.getOutOfRangeBehavior2() == OutOfRangeBehaviorEnum.USE_NULL){
            markNull(i);
          }
        }else{
          if (hasDestinationNullMask && inputNullMask2.getNull(bin))
            markNull(i);
          else
            result[i] = destinationValues[bin];
        }
      }
    }
   }

     /**
      * Maps Date inputs to double destinations. The destination values, the destination null mask
      * and the default are read fresh from the data map on every call.
      */
     public NullMask mapValues(Date[] input, double[] result) 
   {
    Array destVals     = dataMap.getDestinationValues();
    // The destination array must hold doubles. Any other native type throws ClassCastException
    // here, outside the coercion guard below.
    double[] dest = (double[])destVals.getNativeArray();
     this.numValues = destVals.getNumValues();
     // This must be set before nonUniformMapValues runs, because that method reads it to choose
     // between the unmasked and the masked loop.
     inputNullMask2      = dataMap.getDestinationNullMask();
     Object defaultValue     = dataMap.getDefaultValue2();
    double[] nativeDefault = null;
     // A null default leaves nativeDefault null. USE_DEFAULT then marks out-of-range values null.
     if (defaultValue == null){
         nativeDefault = null;
     }
     else{
      try{
       ArrayDouble ad;
      // An array default is wrapped whole, and a scalar becomes a one-element array; only element
      // 0 is used either way. For example, a Double default of 2.5 gives {2.5}.
      if (defaultValue.getClass().isArray())
        ad = new ArrayDouble(new Array(defaultValue));
      else{
        ad = new ArrayDouble(new Dimensions(1));
        // A scalar default must already be a Double. An Integer such as 3 fails this cast, and the
        // catch below turns that into an Error.
        ad.setValue(0, (Double)defaultValue);
      }
       nativeDefault = ad.getNativeArrayDouble();
      }
      catch(Throwable t){
          // Any failure during coercion, including a ClassCastException from the cast above,
          // surfaces as this Error. The original throwable is not attached.
          throw new Error("failed to coerce the default value");
      }
     }
      
     // Cleared so that a mask from an earlier call is never returned.
     this.outputNullMask = null;
     // NONUNIFORM_RELATIVE takes its edges from the relative bounds and NONUNIFORM_ABSOLUTE from
     // the source bounds. Every other bin mapping value builds edges with createUniformDates. The
     // bounds arrays must hold Dates, or these casts throw ClassCastException.
     if (dataMap.getBinMapping2() == BinMappingEnum.NONUNIFORM_RELATIVE)
       this.nonUniformMapValues((Date[])dataMap.getRelativeBounds().getNativeArray()
                                   ,input
                                   ,dest
                                   ,nativeDefault
                                   ,result);
     else if (dataMap.getBinMapping2() == BinMappingEnum.NONUNIFORM_ABSOLUTE)
       this.nonUniformMapValues((Date[])dataMap.getSourceBounds().getNativeArray()
                                  ,input
                                  ,dest
                                  ,nativeDefault
                                  ,result);
     else
       this.nonUniformMapValues(this.createUniformDates()
                                   ,input
                                   ,dest
                                   ,nativeDefault
                                   ,result);
    return this.outputNullMask; // possibly null
  }
   
     /**
      * Same steps as the double mapping, for float destinations.
      */
     public NullMask mapValues(Date[] input, float[] result) 
   {
    Array destVals     = dataMap.getDestinationValues();
    float[] dest = (float[])destVals.getNativeArray();
     this.numValues = destVals.getNumValues();
     inputNullMask2      = dataMap.getDestinationNullMask();
     Object defaultValue     = dataMap.getDefaultValue2();
    float[] nativeDefault = null;
     if (defaultValue == null){
         nativeDefault = null;
     }
     else{
      try{
       ArrayFloat af;
      if (defaultValue.getClass().isArray())
        af = new ArrayFloat(new Array(defaultValue));
      else{
        af = new ArrayFloat(new Dimensions(1));
        // A scalar default must be a Float. A Double such as 2.5 fails this cast and ends in the
        // Error below.
        af.setValue(0, (Float)defaultValue);
      }
       nativeDefault = af.getNativeArrayFloat();
      }
      catch(Throwable t){
          throw new Error("failed to coerce the default value");
      }
     }
      
     this.outputNullMask = null;
     if (dataMap.getBinMapping2() == BinMappingEnum.NONUNIFORM_RELATIVE)
       this.nonUniformMapValues((Date[])dataMap.getRelativeBounds().getNativeArray()
                                   ,input
                                   ,dest
                                   ,nativeDefault
                                   ,result);
     else if (dataMap.getBinMapping2() == BinMappingEnum.NONUNIFORM_ABSOLUTE)
       this.nonUniformMapValues((Date[])dataMap.getSourceBounds().getNativeArray()
                                  ,input
                                  ,dest
                                  ,nativeDefault
                                 ,result);
     else
       this.nonUniformMapValues(this.createUniformDates()
                                   ,input
                                   ,dest
                                   ,nativeDefault
                                   ,result);
    return this.outputNullMask; // possibly null
  }

     /**
      * Same steps as the double mapping, for long destinations.
      */
     public NullMask mapValues(Date[] input, long[] result) 
   {
    Array destVals     = dataMap.getDestinationValues();
    long[] dest = (long[]) destVals.getNativeArray();
     this.numValues = destVals.getNumValues();
     inputNullMask2      = dataMap.getDestinationNullMask();
     Object defaultValue     = dataMap.getDefaultValue2();
    long[] nativeDefault = null;
     if (defaultValue == null){
         nativeDefault = null;
     }
     else{
      try{
       ArrayLong al;
      if (defaultValue.getClass().isArray())
        al = new ArrayLong(new Array(defaultValue));
      else{
        al = new ArrayLong(new Dimensions(1));
        // A scalar default must be a Long. An Integer such as 7 fails this cast.
        al.setValue(0, (Long)defaultValue);
      }
       nativeDefault = al.getNativeArrayLong();
      }
      catch(Throwable t){
          throw new Error("failed to coerce the default value");
      }
     }
      
     this.outputNullMask = null;
     if (dataMap.getBinMapping2() == BinMappingEnum.NONUNIFORM_RELATIVE)
       this.nonUniformMapValues((Date[])dataMap.getRelativeBounds().getNativeArray()
                                   ,input
                                   ,dest
                                   ,nativeDefault
                                   ,result);
     else if (dataMap.getBinMapping2() == BinMappingEnum.NONUNIFORM_ABSOLUTE)
       this.nonUniformMapValues((Date[])dataMap.getSourceBounds().getNativeArray()
                                  ,input
                                  ,dest
                                  ,nativeDefault
                                  ,result);
     else
       this.nonUniformMapValues(this.createUniformDates()
                                   ,input
                                   ,dest
                                   ,nativeDefault
                                   ,result);
    return this.outputNullMask; // possibly null
  }


     public NullMask mapValues(Date[] input, int[] result) 
   {
    Array destVals     = dataMap.getDestinationValues();
    int[] dest = (int[])destVals.getNativeArray();
     this.numValues = destVals.getNumValues();
     inputNullMask2      = dataMap.getDestinationNullMask();
     Object defaultValue     = dataMap.getDefaultValue2();
    int[] nativeDefault = null;
     if (defaultValue == null){
         nativeDefault = null;
     }
     else{
      try{
       ArrayInt ai;
      if (defaultValue.getClass().isArray())
        ai = new ArrayInt(new Array(defaultValue));
      else{
        ai = new ArrayInt(new Dimensions(1));
        // A scalar default must be an Integer. A Long such as 7L fails this cast.
        ai.setValue(0, (Integer)defaultValue);
      }
       nativeDefault = ai.getNativeArrayInt();
      }
      catch(Throwable t){
          throw new Error("failed to coerce the default value");
      }
     }
      
     this.outputNullMask = null;
     if (dataMap.getBinMapping2() == BinMappingEnum.NONUNIFORM_RELATIVE)
       this.nonUniformMapValues((Date[])dataMap.getRelativeBounds().getNativeArray()
                                   ,input
                                   ,dest
                                   ,nativeDefault
                                   ,result);
     else if (dataMap.getBinMapping2() == BinMappingEnum.NONUNIFORM_ABSOLUTE)
       this.nonUniformMapValues((Date[])dataMap.getSourceBounds().getNativeArray()
                                  ,input
                                  ,dest
                                  ,nativeDefault
                                  ,result);
     else
       this.nonUniformMapValues(this.createUniformDates()
                                   ,input
                                   ,dest
                                   ,nativeDefault
                                   ,result);
    return this.outputNullMask; // possibly null
  }

     public NullMask mapValues(Date[] input, short[] result) 
   {
    Array destVals     = dataMap.getDestinationValues();
    short[] dest = (short[])destVals.getNativeArray();
     this.numValues = destVals.getNumValues();
     inputNullMask2      = dataMap.getDestinationNullMask();
     Object defaultValue     = dataMap.getDefaultValue2();
    short[] nativeDefault = null;
     if (defaultValue == null){
         nativeDefault = null;
     }
     else{
      try{
       ArrayShort as;
      if (defaultValue.getClass().isArray())
        as = new ArrayShort(new Array(defaultValue));
      else{
        as = new ArrayShort(new Dimensions(1));
        // A scalar default must be a Short. A plain literal such as 1 autoboxes to Integer and
        // fails here.
        as.setValue(0, (Short)defaultValue);
      }
       nativeDefault = as.getNativeArrayShort();
      }
      catch(Throwable t){
          throw new Error("failed to coerce the default value");
      }
     }
      
     this.outputNullMask = null;
     if (dataMap.getBinMapping2() == BinMappingEnum.NONUNIFORM_RELATIVE)
       this.nonUniformMapValues((Date[])dataMap.getRelativeBounds().getNativeArray()
                                   ,input
                                   ,dest
                                   ,nativeDefault
                                   ,result);
     else if (dataMap.getBinMapping2() == BinMappingEnum.NONUNIFORM_ABSOLUTE)
       this.nonUniformMapValues((Date[])dataMap.getSourceBounds().getNativeArray()
                                  ,input
                                  ,dest
                                  ,nativeDefault
                                  ,result);
     else
       this.nonUniformMapValues(this.createUniformDates()
                                   ,input
                                   ,dest
                                   ,nativeDefault
                                   ,result);
    return this.outputNullMask; // possibly null
  }

     public NullMask mapValues(Date[] input, byte[] result) 
   {
    Array destVals     = dataMap.getDestinationValues();
    byte[] dest = (byte[])destVals.getNativeArray();
     this.numValues = destVals.getNumValues();
     inputNullMask2      = dataMap.getDestinationNullMask();
     Object defaultValue     = dataMap.getDefaultValue2();
    byte[] nativeDefault = null;
     if (defaultValue == null){
         nativeDefault = null;
     }
     else{
      try{
       ArrayByte ab;
      if (defaultValue.getClass().isArray())
        ab = new ArrayByte(new Array(defaultValue));
      else{
        ab = new ArrayByte(new Dimensions(1));
        // A scalar default must be a Byte. An Integer fails this cast.
        ab.setValue(0, (Byte)defaultValue);
      }
       nativeDefault = ab.getNativeArrayByte();
      }
      catch(Throwable t){
          throw new Error("failed to coerce the default value");
      }
     }
      
     this.outputNullMask = null;
     if (dataMap.getBinMapping2() == BinMappingEnum.NONUNIFORM_RELATIVE)
       this.nonUniformMapValues((Date[])dataMap.getRelativeBounds().getNativeArray()
                                   ,input
                                   ,dest
                                   ,nativeDefault
                                   ,result);
     else if (dataMap.getBinMapping2() == BinMappingEnum.NONUNIFORM_ABSOLUTE)
       this.nonUniformMapValues((Date[])dataMap.getSourceBounds().getNativeArray()
                                  ,input
                                  ,dest
                                  ,nativeDefault
                                  ,result);
     else
       this.nonUniformMapValues(this.createUniformDates()
                                   ,input
                                   ,dest
                                   ,nativeDefault
                                   ,result);
    return this.outputNullMask; // possibly null
  }

     public NullMask mapValues(Date[] input, PointFloat2[] result) 
   {
    Array destVals = dataMap.getDestinationValues();
    PointFloat2[] dest = (PointFloat2[])destVals.getNativeArray();
     this.numValues = destVals.getNumValues();
     inputNullMask2      = dataMap.getDestinationNullMask();
     Object defaultValue     = dataMap.getDefaultValue2();
    PointFloat2[] nativeDefault = null;
     if (defaultValue == null){
         nativeDefault = null;
     }
     else{
      try{
       ArrayPointFloat2 apf2;
      if (defaultValue.getClass().isArray())
        apf2= new ArrayPointFloat2(new Array(defaultValue));
      else{
        apf2 = new ArrayPointFloat2(new Dimensions(1));
        // A scalar default must be a PointFloat2. A PointFloat3 fails this cast.
        apf2.setValue(0, (PointFloat2)defaultValue);
      }
       nativeDefault = apf2.getNativeArrayPointFloat2();
        }
      catch(Throwable t){
          throw new Error("failed to coerce the default value");
      }
     }
      
     this.outputNullMask = null;
     if (dataMap.getBinMapping2() == BinMappingEnum.NONUNIFORM_RELATIVE)
       this.nonUniformMapValues((Date[])dataMap.getRelativeBounds().getNativeArray()
                                   ,input
                                   ,dest
                                   ,nativeDefault
                                   ,result);
     else if (dataMap.getBinMapping2() == BinMappingEnum.NONUNIFORM_ABSOLUTE)
       this.nonUniformMapValues((Date[])dataMap.getSourceBounds().getNativeArray()
                                  ,input
                                  ,dest
                                  ,nativeDefault
                                  ,result);
     else
       this.nonUniformMapValues(this.createUniformDates()
                                   ,input
                                   ,dest
                                   ,nativeDefault
                                   ,result);
    return this.outputNullMask; // possibly null
  }

     public NullMask mapValues(Date[] input, PointFloat3[] result) 
   {
    Array destVals = dataMap.getDestinationValues();
    PointFloat3[] dest = (PointFloat3[])destVals.getNativeArray();
     this.numValues = destVals.getNumValues();
     inputNullMask2      = dataMap.getDestinationNullMask();
     Object defaultValue     = dataMap.getDefaultValue2();
    PointFloat3[] nativeDefault = null;
     if (defaultValue == null){
         nativeDefault = null;
     }
     else{
      try{
       ArrayPointFloat3 apf3;
      if (defaultValue.getClass().isArray())
        apf3= new ArrayPointFloat3(new Array(defaultValue));
      else{
        apf3 = new ArrayPointFloat3(new Dimensions(1));
        apf3.setValue(0, (PointFloat3)defaultValue);
      }
       nativeDefault = apf3.getNativeArrayPointFloat3();
    }
      catch(Throwable t){
          throw new Error("failed to coerce the default value");
      }
     }
      
     this.outputNullMask = null;
     if (dataMap.getBinMapping2() == BinMappingEnum.NONUNIFORM_RELATIVE)
       this.nonUniformMapValues((Date[])dataMap.getRelativeBounds().getNativeArray()
                                   ,input
                                   ,dest
                                   ,nativeDefault
                                   ,result);
     else if (dataMap.getBinMapping2() == BinMappingEnum.NONUNIFORM_ABSOLUTE)
       this.nonUniformMapValues((Date[])dataMap.getSourceBounds().getNativeArray()
                                  ,input
                                  ,dest
                                  ,nativeDefault
                                  ,result);
     else
       this.nonUniformMapValues(this.createUniformDates()
                                   ,input
                                   ,dest
                                   ,nativeDefault
                                   ,result);
    return this.outputNullMask; // possibly null
  }

     public NullMask mapValues(Date[] input, Date[] result) 
   {
    Array destVals = dataMap.getDestinationValues();
    Date[] dest = (Date[]) destVals.getNativeArray();
     this.numValues = destVals.getNumValues();
     inputNullMask2      = dataMap.getDestinationNullMask();
     Object defaultValue     = dataMap.getDefaultValue2();
    Date[] nativeDefault = null;
     if (defaultValue == null){
         nativeDefault = null;
     }
     else{
      try{
       ArrayDate ad;
      if (defaultValue.getClass().isArray())
        ad = new ArrayDate(new Array(defaultValue));
      else{
        ad = new ArrayDate(new Dimensions(1));
        // A scalar default must be a Date.
        ad.setValue(0, (Date)defaultValue);
      }
       nativeDefault = ad.getNativeArrayDate();
      }
      catch(Throwable t){
          throw new Error("failed to coerce the default value");
      }
     }
      
     this.outputNullMask = null;
     if (dataMap.getBinMapping2() == BinMappingEnum.NONUNIFORM_RELATIVE)
       this.nonUniformMapValues((Date[])dataMap.getRelativeBounds().getNativeArray()
                                   ,input
                                   ,dest
                                   ,nativeDefault
                                   ,result);
     else if (dataMap.getBinMapping2() == BinMappingEnum.NONUNIFORM_ABSOLUTE)
       this.nonUniformMapValues((Date[])dataMap.getSourceBounds().getNativeArray()
                                  ,input
                                  ,dest
                                  ,nativeDefault
                                  ,result);
     else
       this.nonUniformMapValues(this.createUniformDates()
                                   ,input
                                   ,dest
                                   ,nativeDefault
                                   ,result);
    return this.outputNullMask; // possibly null
  }

     public NullMask mapValues(Date[] input, Color[] result) 
   {
    Array destVals = dataMap.getDestinationValues();
    Color[] dest = (Color[]) destVals.getNativeArray();
     this.numValues = destVals.getNumValues();
     inputNullMask2      = dataMap.getDestinationNullMask();
     Object defaultValue     = dataMap.getDefaultValue2();
    Color[] nativeDefault = null;
     if (defaultValue == null){
         nativeDefault = null;
     }
     else{
      try{
       ArrayColor ac;
      if (defaultValue.getClass().isArray())
        ac = new ArrayColor(new Array(defaultValue));
      else{
        ac = new ArrayColor(new Dimensions(1));
        // A scalar default must be a Color.
        ac.setValue(0, (Color)defaultValue);
      }
       nativeDefault = ac.getNativeArrayColor();
      }
      catch(Throwable t){
          throw new Error("failed to coerce the default value");
      }
     }
      
     this.outputNullMask = null;
     if (dataMap.getBinMapping2() == BinMappingEnum.NONUNIFORM_RELATIVE)
       this.nonUniformMapValues((Date[])dataMap.getRelativeBounds().getNativeArray()
                                   ,input
                                   ,dest
                                   ,nativeDefault
                                   ,result);
     else if (dataMap.getBinMapping2() == BinMappingEnum.NONUNIFORM_ABSOLUTE)
       this.nonUniformMapValues((Date[])dataMap.getSourceBounds().getNativeArray()
                                  ,input
                                  ,dest
                                  ,nativeDefault
                                  ,result);
     else
       this.nonUniformMapValues(this.createUniformDates()
                                   ,input
                                   ,dest
                                   ,nativeDefault
                                   ,result);
    return this.outputNullMask; // possibly null
  }

     public NullMask mapValues(Date[] input, String[] result) 
   {
    Array destVals = dataMap.getDestinationValues();
    String[] dest = (String[]) destVals.getNativeArray();
     this.numValues = destVals.getNumValues();
     inputNullMask2      = dataMap.getDestinationNullMask();
     Object defaultValue     = dataMap.getDefaultValue2();
    String[] nativeDefault = null;
     if (defaultValue == null){
         nativeDefault = null;
     }
     else{
      try{
       ArrayString as;
      if (defaultValue.getClass().isArray())
        as = new ArrayString(new Array(defaultValue));
      else{
        as = new ArrayString(new Dimensions(1));
        // A scalar default must be a String. Other objects are not converted to text; they fail
        // the cast.
        as.setValue(0, (String)defaultValue);
      }
       nativeDefault = as.getNativeArrayString();
      }
      catch(Throwable t){
          throw new Error("failed to coerce the default value");
      }
     }
      
     this.outputNullMask = null;
     if (dataMap.getBinMapping2() == BinMappingEnum.NONUNIFORM_RELATIVE)
       this.nonUniformMapValues((Date[])dataMap.getRelativeBounds().getNativeArray()
                                   ,input
                                   ,dest
                                   ,nativeDefault
                                   ,result);
     else if (dataMap.getBinMapping2() == BinMappingEnum.NONUNIFORM_ABSOLUTE)
       this.nonUniformMapValues((Date[])dataMap.getSourceBounds().getNativeArray()
                                  ,input
                                  ,dest
                                  ,nativeDefault
                                  ,result);
     else
       this.nonUniformMapValues(this.createUniformDates()
                                   ,input
                                   ,dest
                                   ,nativeDefault
                                   ,result);
    return this.outputNullMask; // possibly null
  }
   
     public NullMask mapValues(Date[] input, Object[] result) 
   {
    Array destVals     = dataMap.getDestinationValues();
    Object[] dest = (Object[])destVals.getNativeArray();
     this.numValues = destVals.getNumValues();
     inputNullMask2      = dataMap.getDestinationNullMask();
     Object defaultValue     = dataMap.getDefaultValue2();
    Object[] nativeDefault = null;
     if (defaultValue == null){
         nativeDefault = null;
     }
     else{
      try{
       ArrayObject ao;
      if (defaultValue.getClass().isArray())
        ao = new ArrayObject(new Array(defaultValue));
      else{
        ao = new ArrayObject(new Dimensions(1));
        // There is no cast here, so any non-array object is accepted as the default.
        ao.setValue(0, defaultValue);
      }
       nativeDefault = ao.getNativeArrayObject();
      }
      catch(Throwable t){
          throw new Error("failed to coerce the default value");
      }
     }
      
     this.outputNullMask = null;
     if (dataMap.getBinMapping2() == BinMappingEnum.NONUNIFORM_RELATIVE)
       this.nonUniformMapValues((Date[])dataMap.getRelativeBounds().getNativeArray()
                                   ,input
                                   ,dest
                                   ,nativeDefault
                                   ,result);
     else if (dataMap.getBinMapping2() == BinMappingEnum.NONUNIFORM_ABSOLUTE)
       this.nonUniformMapValues((Date[])dataMap.getSourceBounds().getNativeArray()
                                  ,input
                                  ,dest
                                  ,nativeDefault
                                  ,result);
     else
       this.nonUniformMapValues(this.createUniformDates()
                                   ,input
                                   ,dest
                                   ,nativeDefault
                                   ,result);
    return this.outputNullMask; // possibly null
  }
   
   /**
    * map each input value onto the destination value of the bin that contains it,
    * applying the out of range behavior and the null masks.
    */
   public void nonUniformMapValues(BigDecimal [] bins
                               ,BigDecimal [] values
                               ,double[] destinationValues
                               ,double[] defaultValue
                               ,double[] result)
   {
     //acquire the length from the bins array.
     inputLength = bins.length;
    //accept the supplied bins array.
    this.binEdges = bins;
    
    //fast path when neither null mask is present.
    if ((inputNullMask == null) && (inputNullMask2 == null)){
      // Without masks, every element of values goes through findBinIndex, including any null
      // element.
      for (int i=0;i<valueCount;i++){
        int bin = findBinIndex(values[i]);
        if (bin == -1){
          if (dataMap.getOutOfRangeBehavior2() == OutOfRangeBehaviorEnum.USE_DEFAULT){
            if (defaultValue == null)
              markNull(i);
            else
              result[i] = defaultValue[0];
          }
          else if (dataMap.getOutOfRangeBehavior2() == OutOfRangeBehaviorEnum.USE_NULL){
            markNull(i);
          }
        }
        else{
          result[i] = destinationValues[bin];
        }
      }
      return;
    }
    
    //make sure we can properly process the null values.
    boolean hasInputDataMask = inputNullMask != null;
    boolean hasDestinationNullMask = inputNullMask2 != null;
    
    // The same rules as the Date overloads apply; only the edge field (binEdges) and the element
    // types differ.
    for (int i=0;i<valueCount;i++){
      if (hasInputDataMask && inputNullMask.getNull(i)){
        markNull(i);
      }
      else{
        int bin = findBinIndex(values[i]);
        if (bin == -1){
          if (dataMap.getOutOfRangeBehavior2() == OutOfRangeBehaviorEnum.USE_DEFAULT){
            if (defaultValue == null)
              markNull(i);
            else
              result[i] = defaultValue[0];
          }
          else if (dataMap.getOutOfRangeBehavior2() == OutOfRangeBehaviorEnum.USE_NULL){
            markNull(i);
          }
        } else{
          if (hasDestinationNullMask && inputNullMask2.getNull(bin))
            markNull(i);
          else{
            result[i] = destinationValues[bin];
          }
        }
      }
    }
  }
   
   /**
    * map each input value onto the destination value of the bin that contains it,
    * applying the out of range behavior and the null masks.
    */
   public void nonUniformMapValues(BigDecimal [] bins
                               ,BigDecimal [] values
                               ,float[] destinationValues
                               ,float[] defaultValue
                               ,float[] result)
   {
     //acquire the length from the bins array.
     inputLength = bins.length;
    //accept the supplied bins array.
    this.binEdges = bins;
    
    //fast path when neither null mask is present.
    if ((inputNullMask == null) && (inputNullMask2 == null)){
      // Same logic as the double overload, for float arrays.
      for (int i=0;i<valueCount;i++){
        int bin = findBinIndex(values[i]);
        if (bin == -1){
          if (dataMap.getOutOfRangeBehavior2() == OutOfRangeBehaviorEnum.USE_DEFAULT){
            if (defaultValue == null)
              markNull(i);
            else
              result[i] = defaultValue[0];
          }
          else if (dataMap.getOutOfRangeBehavior2() == OutOfRangeBehaviorEnum.USE_NULL){
            markNull(i);
          }
        }
        else{
          result[i] = destinationValues[bin];
        }
      }
      return;
    }
    
    //make sure we can properly process the null values.
    boolean hasInputDataMask = inputNullMask != null;
    boolean hasDestinationNullMask = inputNullMask2 != null;
    
    for (int i=0;i<valueCount;i++){
      if (hasInputDataMask && inputNullMask.getNull(i)){
        markNull(i);
      }
      else{
        int bin = findBinIndex(values[i]);
        if (bin == -1){
          if (dataMap.getOutOfRangeBehavior2() == OutOfRangeBehaviorEnum.USE_DEFAULT){
            if (defaultValue == null)
              markNull(i);
            else
              result[i] = defaultValue[0];
          }
          else if (dataMap.getOutOfRangeBehavior2() == OutOfRangeBehaviorEnum.USE_NULL){
            markNull(i);
          }
        } else{
          if (hasDestinationNullMask && inputNullMask2.getNull(bin))
            markNull(i);
          else{
            result[i] = destinationValues[bin];
          }
        }
      }
    }
  }
}
