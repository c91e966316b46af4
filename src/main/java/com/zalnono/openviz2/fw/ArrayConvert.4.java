package com.zalnono.openviz2.fw;

import java.awt.Color;
import java.util.Date;

/**
 * Converts arrays from one element type to another and records which positions hold no value in a
 * NullMask. Every converter creates the mask only when it finds the first missing element, so a
 * Result with a null mask means nothing was missing. An empty input gives an empty array and a
 * null mask. A null input array throws NullPointerException when its length is read.
 */
public class ArrayConvert {
  static Class elementClass;

  /**
   * Pairs the converted array with its mask. The array is typed as Object, so callers cast it to
   * the array type the method built. The mask may be null.
   */
  public static class Result {
    private NullMask nullMask;
    private Object array;
    public Result(Object array, NullMask nullMask) {
      this.array = array;
      this.nullMask = nullMask;
    }
    public Object getArray() { return array; }
    public NullMask getNullMask() { return nullMask;}
  }

  /**
   * A Java null element and an element equal to the null value are both masked, and their output
   * slot stays null. Each kept element goes through new PointFloat2, so the output holds different
   * objects from the input.
   */
  public static Result convertToPointFloat2(PointFloat2 []pfs, Object nullValue) {
    PointFloat2 outPfs[] = new PointFloat2[pfs.length];
    PointFloat2 nullv = getNullAsPointFloat2(nullValue);
    NullMask nullMask = null;
    for(int i = 0; i < pfs.length; ++i) {
      // The null test must come first: && stops before equals is called on a null element.
      if(pfs[i] != null && !pfs[i].equals(nullv)) 
        outPfs[i] = new PointFloat2(pfs[i]);
      else {
        if(nullMask == null) 
          nullMask = new NullMask(new Dimensions(pfs.length));
        nullMask.setNull(i,true);
      }
    }
    return new Result(outPfs, nullMask);
  }

  /**
   * Without a null value, only Java null elements are masked.
   */
  public static Result convertToPointFloat3(PointFloat3 []pfs) {
    PointFloat3 outPfs[] = new PointFloat3[pfs.length];
    NullMask nullMask = null;
    for(int i = 0; i < pfs.length; ++i) {
      if(pfs[i] == null) {
        if(nullMask == null) 
          nullMask = new NullMask(new Dimensions(pfs.length));
        nullMask.setNull(i,true);
      }
      else outPfs[i] = new PointFloat3(pfs[i]);
    }
    return new Result(outPfs, nullMask);
  }

  public static Result convertToPointFloat3(PointFloat3 []pfs, Object nullValue) {
    PointFloat3 outPfs[] = new PointFloat3[pfs.length];
    PointFloat3 nullv = getNullAsPointFloat3(nullValue);
    NullMask nullMask = null;
    for(int i = 0; i < pfs.length; ++i) {
      if(pfs[i] != null && !pfs[i].equals(nullv)) 
        outPfs[i] = new PointFloat3(pfs[i]);
      else {
        if(nullMask == null) 
          nullMask = new NullMask(new Dimensions(pfs.length));
        nullMask.setNull(i,true);
      }
    }
    return new Result(outPfs, nullMask);
  }

  public static Result convertToPointFloat4(PointFloat4 []pfs) {
    PointFloat4 outPfs[] = new PointFloat4[pfs.length];
    NullMask nullMask = null;
    for(int i = 0; i < pfs.length; ++i) {
      if(pfs[i] == null) {
        if(nullMask == null) 
          nullMask = new NullMask(new Dimensions(pfs.length));
        nullMask.setNull(i,true);
      }
      else outPfs[i] = new PointFloat4(pfs[i]);
    }
    return new Result(outPfs, nullMask);
  }

  public static Result convertToPointFloat4(PointFloat4 []pfs, Object nullValue) {
    PointFloat4 outPfs[] = new PointFloat4[pfs.length];
    PointFloat4 nullv = getNullAsPointFloat4(nullValue);
    NullMask nullMask = null;
    for(int i = 0; i < pfs.length; ++i) {
      if(pfs[i] != null && !pfs[i].equals(nullv)) 
        outPfs[i] = new PointFloat4(pfs[i]);
      else {
        if(nullMask == null) 
          nullMask = new NullMask(new Dimensions(pfs.length));
        nullMask.setNull(i,true);
      }
    }
    return new Result(outPfs, nullMask);
  }

  public static Result convertToString(PointFloat2 []pfs) {
    String outStrings[] = new String[pfs.length];
    NullMask nullMask = null;
    for(int i = 0; i < pfs.length; ++i) {
      if(pfs[i] == null) {
        if(nullMask == null) 
          nullMask = new NullMask(new Dimensions(pfs.length));
        nullMask.setNull(i,true);
      }
      else outStrings[i] = pfs[i].toString();
    }
    return new Result(outStrings, nullMask);
  }

  public static Result convertToString(PointFloat2 []pfs, Object nullValue) {
    String outStrings[] = new String[pfs.length];
    PointFloat2 nullv = getNullAsPointFloat2(nullValue);
    NullMask nullMask = null;
    for(int i = 0; i < pfs.length; ++i) {
      if(pfs[i] != null && !pfs[i].equals(nullv)) 
        outStrings[i] = pfs[i].toString();
      else {
        if(nullMask == null) 
          nullMask = new NullMask(new Dimensions(pfs.length));
        nullMask.setNull(i,true);
      }
    }
    return new Result(outStrings, nullMask);
  }

  public static Result convertToString(PointFloat3 []pfs) {
    String outStrings[] = new String[pfs.length];
    NullMask nullMask = null;
    for(int i = 0; i < pfs.length; ++i) {
      if(pfs[i] == null) {
        if(nullMask == null) 
          nullMask = new NullMask(new Dimensions(pfs.length));
        nullMask.setNull(i,true);
      }
      else outStrings[i] = pfs[i].toString();
    }
    return new Result(outStrings, nullMask);
  }

  public static Result convertToString(PointFloat3 []pfs, Object nullValue) {
    String outStrings[] = new String[pfs.length];
    PointFloat3 nullv = getNullAsPointFloat3(nullValue);
    NullMask nullMask = null;
    for(int i = 0; i < pfs.length; ++i) {
      if(pfs[i] != null && !pfs[i].equals(nullv)) 
        outStrings[i] = pfs[i].toString();
      else {
        if(nullMask == null) 
          nullMask = new NullMask(new Dimensions(pfs.length));
        nullMask.setNull(i,true);
      }
    }
    return new Result(outStrings, nullMask);
  }

  public static Result convertToString(PointFloat4 []pfs) {
    String outStrings[] = new String[pfs.length];
    NullMask nullMask = null;
    for(int i = 0; i < pfs.length; ++i) {
      if(pfs[i] == null) {
        if(nullMask == null) 
          nullMask = new NullMask(new Dimensions(pfs.length));
        nullMask.setNull(i,true);
      }
      else outStrings[i] = pfs[i].toString();
    }
    return new Result(outStrings, nullMask);
  }

  public static Result convertToString(PointFloat4 []pfs, Object nullValue) {
    String outStrings[] = new String[pfs.length];
    PointFloat4 nullv = getNullAsPointFloat4(nullValue);
    NullMask nullMask = null;
    for(int i = 0; i < pfs.length; ++i) {
      if(pfs[i] != null && !pfs[i].equals(nullv)) 
        outStrings[i] = pfs[i].toString();
      else {
        if(nullMask == null) 
          nullMask = new NullMask(new Dimensions(pfs.length));
        nullMask.setNull(i,true);
      }
    }
    return new Result(outStrings, nullMask);
  }

  /**
   * Color.toString leaves out alpha, so colors that differ only in alpha give the same string.
   */
  public static Result convertToString(Color []colors) {
    String outStrings[] = new String[colors.length];
    NullMask nullMask = null;
    for(int i = 0; i < colors.length; ++i) {
      if(colors[i] == null) {
        if(nullMask == null) 
          nullMask = new NullMask(new Dimensions(colors.length));
        nullMask.setNull(i,true);
      }
      else outStrings[i] = colors[i].toString();
    }
    return new Result(outStrings, nullMask);
  }

  public static Result convertToString(Color []colors, Object nullValue) {
    String outStrings[] = new String[colors.length];
    Color nullv = getNullAsColor(nullValue);
    NullMask nullMask = null;
    for(int i = 0; i < colors.length; ++i) {
      // Color.equals compares alpha too, so a color that differs from the null value only in alpha
      // is kept.
      if(colors[i] != null && !colors[i].equals(nullv)) 
        outStrings[i] = colors[i].toString();
      else {
        if(nullMask == null) 
          nullMask = new NullMask(new Dimensions(colors.length));
        nullMask.setNull(i,true);
      }
    }
    return new Result(outStrings, nullMask);
  }

  /**
   * Date.toString formats in the JVM default time zone, so the same dates can give different
   * strings on different hosts.
   */
  public static Result convertToString(Date []dates) {
    String outStrings[] = new String[dates.length];
    NullMask nullMask = null;
    for(int i = 0; i < dates.length; ++i) {
      if(dates[i] == null) {
        if(nullMask == null) 
          nullMask = new NullMask(new Dimensions(dates.length));
        nullMask.setNull(i,true);
      }
      else outStrings[i] = dates[i].toString();
    }
    return new Result(outStrings, nullMask);
  }

  public static Result convertToString(Date []dates, Object nullValue) {
    String outStrings[] = new String[dates.length];
    Date nullv = getNullAsDate(nullValue);
    NullMask nullMask = null;
    for(int i = 0; i < dates.length; ++i) {
      if(dates[i] != null && !dates[i].equals(nullv)) 
        outStrings[i] = dates[i].toString();
      else {
        if(nullMask == null) 
          nullMask = new NullMask(new Dimensions(dates.length));
        nullMask.setNull(i,true);
      }
    }
    return new Result(outStrings, nullMask);
  }

  /**
   * Each string is passed through unchanged. Null elements are masked and their slot stays null.
   */
  public static Result convertToString(String []strings) {
    String outStrings[] = new String[strings.length];
    NullMask nullMask = null;
    for(int i = 0; i < strings.length; ++i) {
      if(strings[i] == null) {
        if(nullMask == null) 
          nullMask = new NullMask(new Dimensions(strings.length));
        nullMask.setNull(i,true);
      }
      else outStrings[i] = strings[i].toString();
    }
    return new Result(outStrings, nullMask);
  }

  public static Result convertToString(String []strings, Object nullValue) {
    String outStrings[] = new String[strings.length];
    String nullv = getNullAsString(nullValue);
    NullMask nullMask = null;
    for(int i = 0; i < strings.length; ++i) {
      if(strings[i] != null && !strings[i].equals(nullv)) 
        outStrings[i] = strings[i].toString();
      else {
        if(nullMask == null) 
          nullMask = new NullMask(new Dimensions(strings.length));
        nullMask.setNull(i,true);
      }
    }
    return new Result(outStrings, nullMask);
  }

  /**
   * Masked slots stay 0.0, which cannot be told apart from a real zero without the mask.
   */
  public static Result convertToDouble(Number []numbers) {
    double outDoubles[] = new double[numbers.length];
    NullMask nullMask = null;
    for(int i = 0; i < numbers.length; ++i) {
      if(numbers[i] == null) {
        if(nullMask == null) 
          nullMask = new NullMask(new Dimensions(numbers.length));
        nullMask.setNull(i,true);
      }
      else outDoubles[i] = numbers[i].doubleValue();
    }
    return new Result(outDoubles, nullMask);
  }
  
  public static Result convertToDouble(Number []numbers, Object nullValue) {
    double outDoubles[] = new double[numbers.length];
    Number nullv = getNullAsNumber(nullValue);
    NullMask nullMask = null;
    for(int i = 0; i < numbers.length; ++i) {
      // The match uses equals, which for java.lang wrappers also compares the class. An Integer 5
      // does not match a Double 5.0 null value, so that element is converted rather than masked.
      if(numbers[i] != null && !numbers[i].equals(nullv)) 
        outDoubles[i] = numbers[i].doubleValue();
      else {
        if(nullMask == null) 
          nullMask = new NullMask(new Dimensions(numbers.length));
        nullMask.setNull(i,true);
      }
    }
    return new Result(outDoubles, nullMask);
  }
  
  /**
   * floatValue can round large longs and precise doubles. Masked slots stay 0.
   */
  public static Result convertToFloat(Number []numbers) {
    float outFloats[] = new float[numbers.length];
    NullMask nullMask = null;
    for(int i = 0; i < numbers.length; ++i) {
      if(numbers[i] == null) {
        if(nullMask == null) 
          nullMask = new NullMask(new Dimensions(numbers.length));
        nullMask.setNull(i,true);
      }
      else outFloats[i] = numbers[i].floatValue();
    }
    return new Result(outFloats, nullMask);
  }
  
  public static Result convertToFloat(Number []numbers, Object nullValue) {
    float outFloats[] = new float[numbers.length];
    Number nullv = getNullAsNumber(nullValue);
    NullMask nullMask = null;
    for(int i = 0; i < numbers.length; ++i) {
      if(numbers[i] != null && !numbers[i].equals(nullv)) 
        outFloats[i] = numbers[i].floatValue();
      else {
        if(nullMask == null) 
          nullMask = new NullMask(new Dimensions(numbers.length));
        nullMask.setNull(i,true);
      }
    }
    return new Result(outFloats, nullMask);
  }
  
  /**
   * For a Double, longValue truncates toward zero like intValue. Masked slots stay 0.
   */
  public static Result convertToLong(Number []numbers) {
    long outLongs[] = new long[numbers.length];
    NullMask nullMask = null;
    for(int i = 0; i < numbers.length; ++i) {
      if(numbers[i] == null) {
        if(nullMask == null) 
          nullMask = new NullMask(new Dimensions(numbers.length));
        nullMask.setNull(i,true);
      }
      else outLongs[i] = numbers[i].longValue();
    }
    return new Result(outLongs, nullMask);
  }
  
  public static Result convertToLong(Number []numbers, Object nullValue) {
    long outLongs[] = new long[numbers.length];
    Number nullv = getNullAsNumber(nullValue);
    NullMask nullMask = null;
    for(int i = 0; i < numbers.length; ++i) {
      if(numbers[i] != null && !numbers[i].equals(nullv)) 
        outLongs[i] = numbers[i].longValue();
      else {
        if(nullMask == null) 
          nullMask = new NullMask(new Dimensions(numbers.length));
        nullMask.setNull(i,true);
      }
    }
    return new Result(outLongs, nullMask);
  }
  
  /**
   * For a Double, intValue truncates toward zero: 2.7 becomes 2 and -2.7 becomes -2. Masked slots
   * stay 0.
   */
  public static Result convertToInt(Number []numbers) {
    int outInts[] = new int[numbers.length];
    NullMask nullMask = null;
    for(int i = 0; i < numbers.length; ++i) {
      if(numbers[i] == null) {
        if(nullMask == null) 
          nullMask = new NullMask(new Dimensions(numbers.length));
        nullMask.setNull(i,true);
      }
      else outInts[i] = numbers[i].intValue();
    }
    return new Result(outInts, nullMask);
  }
  
  public static Result convertToInt(Number []numbers, Object nullValue) {
    int outInts[] = new int[numbers.length];
    Number nullv = getNullAsNumber(nullValue);
    NullMask nullMask = null;
    for(int i = 0; i < numbers.length; ++i) {
      if(numbers[i] != null && !numbers[i].equals(nullv)) 
        outInts[i] = numbers[i].intValue();
      else {
        if(nullMask == null) 
          nullMask = new NullMask(new Dimensions(numbers.length));
        nullMask.setNull(i,true);
      }
    }
    return new Result(outInts, nullMask);
  }
  
  /**
   * For java.lang wrappers, shortValue keeps only the low 16 bits: 40000 becomes -25536. Masked
   * slots stay 0.
   */
  public static Result convertToShort(Number []numbers) {
    short outShorts[] = new short[numbers.length];
    NullMask nullMask = null;
    for(int i = 0; i < numbers.length; ++i) {
      if(numbers[i] == null) {
        if(nullMask == null) 
          nullMask = new NullMask(new Dimensions(numbers.length));
        nullMask.setNull(i,true);
      }
      else outShorts[i] = numbers[i].shortValue();
    }
    return new Result(outShorts, nullMask);
  }
  
  public static Result convertToShort(Number []numbers, Object nullValue) {
    short outShorts[] = new short[numbers.length];
    Number nullv = getNullAsNumber(nullValue);
    NullMask nullMask = null;
    for(int i = 0; i < numbers.length; ++i) {
      if(numbers[i] != null && !numbers[i].equals(nullv)) 
        outShorts[i] = numbers[i].shortValue();
      else {
        if(nullMask == null) 
          nullMask = new NullMask(new Dimensions(numbers.length));
        nullMask.setNull(i,true);
      }
    }
    return new Result(outShorts, nullMask);
  }
  
  /**
   * For java.lang wrappers, byteValue keeps only the low 8 bits: 300 becomes 44 and 200 becomes
   * -56. Masked slots stay 0, so check the mask before trusting a 0.
   */
  public static Result convertToByte(Number []numbers) {
    byte outBytes[] = new byte[numbers.length];
    NullMask nullMask = null;
    for(int i = 0; i < numbers.length; ++i) {
      if(numbers[i] == null) {
        if(nullMask == null) 
          nullMask = new NullMask(new Dimensions(numbers.length));
        nullMask.setNull(i,true);
      }
      else outBytes[i] = numbers[i].byteValue();
    }
    return new Result(outBytes, nullMask);
  }
  
  public static Result convertToByte(Number []numbers, Object nullValue) {
    byte outBytes[] = new byte[numbers.length];
    Number nullv = getNullAsNumber(nullValue);
    NullMask nullMask = null;
    for(int i = 0; i < numbers.length; ++i) {
      if(numbers[i] != null && !numbers[i].equals(nullv)) 
        outBytes[i] = numbers[i].byteValue();
      else {
        if(nullMask == null) 
          nullMask = new NullMask(new Dimensions(numbers.length));
        nullMask.setNull(i,true);
      }
    }
    return new Result(outBytes, nullMask);
  }

  public static Result convertToPointFloat2(double []doubles) {
    // The input must hold whole pairs: 6 doubles give 3 points, and 5 throw. Point i reads
    // doubles[2i] and doubles[2i+1], each narrowed to float. This throws an Error, so a catch of
    // Exception does not stop it.
    if(doubles.length%2 != 0) throw new Error("scalar array must make a complete set of pointfloat2 values to convert ");
    int ndim = doubles.length/2;
    PointFloat2 outPfs[] = new PointFloat2[ndim];
    for(int i = 0; i < ndim; ++i)
      outPfs[i] = new PointFloat2((float) doubles[i*2],(float) doubles[i*2+1]);
    // This overload has no null value, so the mask is always null.
    return  new Result(outPfs,null);
  }
  
  public static Result convertToPointFloat2(double []doubles, Object nullValue) {
    if(doubles.length%2 != 0) throw new Error("scalar array must make a complete set of pointfloat2 values to convert ");
    int ndim = doubles.length/2;
    PointFloat2 outPfs[] = new PointFloat2[ndim];
    double nullv = getNullAsDouble(nullValue);
    NullMask nullMask = null;
    for(int i = 0; i < ndim; ++i) {
      // A point is masked when any one of its components equals nullv, not only when both do. The
      // test uses !=, so a NaN null value never matches and no point is masked.
      if(doubles[i*2] != nullv && doubles[i*2+1] != nullv) 
        outPfs[i] = new PointFloat2((float) doubles[i*2],(float) doubles[i*2+1]);
      else {
        if(nullMask == null) 
          nullMask = new NullMask(new Dimensions(ndim));
        nullMask.setNull(i,true);
      }
    }
    return new Result(outPfs, nullMask);
  }

  public static Result convertToPointFloat3(double []doubles) {
    // The input must hold whole triples: 9 doubles give 3 points, and 10 throw an Error. Point i
    // starts at doubles[3i].
    if(doubles.length%3 != 0) throw new Error("scalar array must make a complete set of pointfloat3 values to convert ");
    int ndim = doubles.length/3;
    PointFloat3 outPfs[] = new PointFloat3[ndim];
    for(int i = 0; i < ndim; ++i) {
      outPfs[i] = new PointFloat3((float) doubles[i*3],(float) doubles[i*3+1],(float) doubles[i*3+2]);
    }
    return  new Result(outPfs,null);
  }
  
  public static Result convertToPointFloat3(double []doubles, Object nullValue) {
    if(doubles.length%3 != 0) throw new Error("scalar array must make a complete set of pointfloat3 values to convert ");
    int ndim = doubles.length/3;
    PointFloat3 outPfs[] = new PointFloat3[ndim];
    double nullv = getNullAsDouble(nullValue);
    NullMask nullMask = null;
    for(int i = 0; i < ndim; ++i) {
      // A single component equal to nullv masks the whole point. A NaN null value never matches
      // under !=.
      if(doubles[i*3] != nullv && doubles[i*3+1] != nullv && doubles[i*3+2] != nullv) 
        outPfs[i] = new PointFloat3((float) doubles[i*3],(float) doubles[i*3+1],(float) doubles[i*3+2]);
      else {
        if(nullMask == null) 
          nullMask = new NullMask(new Dimensions(ndim));
        nullMask.setNull(i,true);
      }
    }
    return new Result(outPfs, nullMask);
  }

  public static Result convertToPointFloat4(double []doubles) {
    // The input must hold whole quadruples: 8 doubles give 2 points, and 9 throw an Error. Point i
    // starts at doubles[4i].
    if(doubles.length%4 != 0) throw new Error("scalar array must make a complete set of pointfloat4 values to convert ");
    int ndim = doubles.length/4;
    PointFloat4 outPfs[] = new PointFloat4[ndim];
    for(int i = 0; i < ndim; ++i) {
      outPfs[i] = new PointFloat4((float) doubles[i*4],(float) doubles[i*4+1],(float) doubles[i*4+2],(float) doubles[i*4+3]);
    }
    return new Result(outPfs,null);
  }
  
  public static Result convertToPointFloat4(double []doubles, Object nullValue) {
    if(doubles.length%4 != 0) throw new Error("scalar array must make a complete set of pointfloat4 values to convert ");
    int ndim = doubles.length/4;
    PointFloat4 outPfs[] = new PointFloat4[ndim];
    double nullv = getNullAsDouble(nullValue);
    NullMask nullMask = null;
    for(int i = 0; i < ndim; ++i) {
      // A single component equal to nullv masks the whole point. A NaN null value never matches
      // under !=.
      if(doubles[i*4] != nullv && doubles[i*4+1] != nullv && doubles[i*4+2] != nullv && doubles[i*4+3] != nullv) 
        outPfs[i] = new PointFloat4((float) doubles[i*4],(float) doubles[i*4+1],(float) doubles[i*4+2],(float) doubles[i*4+3]);
      else {
        if(nullMask == null) 
          nullMask = new NullMask(new Dimensions(ndim));
        nullMask.setNull(i,true);
      }
    }
    return new Result(outPfs, nullMask);
  }
  
  /**
   * No element counts as missing here, so the mask is always null. 1.0 becomes "1.0" and NaN
   * becomes "NaN".
   */
  public static Result convertToString(double []doubles) {
    String outStrings[] = new String[doubles.length];
    for(int i = 0; i < doubles.length; ++i) 
      outStrings[i] = String.valueOf(doubles[i]);
    return new Result(outStrings, null);
  }

  public static Result convertToString(double []doubles, Object nullValue) {
    String outStrings[] = new String[doubles.length];
    double nullv = getNullAsDouble(nullValue);
    NullMask nullMask = null;
    for(int i = 0; i < doubles.length; ++i) {
      // == never matches NaN, so with a NaN null value nothing is masked and NaN elements come out
      // as "NaN".
      if(doubles[i] == nullv) {
        if(nullMask == null) 
          nullMask = new NullMask(new Dimensions(doubles.length));
        nullMask.setNull(i,true);
      }
      else 
        outStrings[i] = String.valueOf(doubles[i]);
    }
    return new Result(outStrings, nullMask);
  }
}
