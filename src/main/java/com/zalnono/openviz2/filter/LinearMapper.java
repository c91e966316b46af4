package com.zalnono.openviz2.filter;

import com.zalnono.openviz2.fw.Array;
import com.zalnono.openviz2.fw.ArrayBigDecimal;
import com.zalnono.openviz2.fw.ArrayByte;
import com.zalnono.openviz2.fw.ArrayColor;
import com.zalnono.openviz2.fw.ArrayDate;
import com.zalnono.openviz2.fw.ArrayDouble;
import com.zalnono.openviz2.fw.ArrayFloat;
import com.zalnono.openviz2.fw.ArrayInt;
import com.zalnono.openviz2.fw.ArrayLong;
import com.zalnono.openviz2.fw.ArrayPointFloat2;
import com.zalnono.openviz2.fw.ArrayPointFloat3;
import com.zalnono.openviz2.fw.ArrayShort;
import com.zalnono.openviz2.fw.BoundsIntervalEnum;
import com.zalnono.openviz2.fw.Dimensions;
import com.zalnono.openviz2.fw.NullMask;
import com.zalnono.openviz2.fw.OuterOpenBoundEnum;
import com.zalnono.openviz2.fw.PointFloat2;
import com.zalnono.openviz2.fw.PointFloat3;

import java.awt.Color;
import java.math.BigDecimal;
import java.util.Date;

/**
 * A class for performing piecewise linear mapping.
 */

public class LinearMapper {

  public LinearMapper( LinearDataMap.DataMap map ) {
    dataMap = map;
    clearCache();
  }

  /**
   * Drops the cached angles, points and array so that nothing computed for an earlier map is
   * reused.
   */
  void clearCache() {
    angles = null;
    cachedPoints = null;
    cachedArray = null;
  }

  /**
   * The mask is created on first use and sized by dimensions, so dimensions must be set before any
   * point is marked.
   */
  void markNull( int index ) {
    if ( nullMask2 == null ) {
      nullMask2 = new NullMask( dimensions );
    }
    nullMask2.setNull( index, true );
  }

  /**
   * Find the segment holding a value, clamping or wrapping the value when it is out of range.
   * @return -1 if the segment is not found.
   */

  int findDoubleSegment( double a ) {

    // Binary search for the matching interval.

    int i = 0;
    int j = count - 1;
    int k = i;
    // The binary search needs the keys in ascending order. Which end of each interval is closed
    // decides where an input equal to an inner key goes.
    if ( dataMap.getBoundsInterval() == BoundsIntervalEnum.OPEN_RIGHT ) {
      if ( a < doubleKeys[0] ) {
        if ( dataMap.getOutOfRangeBehavior() == OutOfRangeBehaviorEnum.CLAMP ) {
          doubleInput = doubleKeys[0];
          k = 0;
          return k;
        }
        else
        if ( dataMap.getOutOfRangeBehavior() == OutOfRangeBehaviorEnum.WRAP ) {
          // Right-open intervals include the first key, so the [min, max) result of
          // wrapUpExactDouble is always in range.
          a = wrapUpExactDouble( a );
        }
        else
        return -1;
      }
      else {
        // With an OPEN outer bound the last key itself is out of range. Otherwise only values past
        // it are.
        boolean outOfRange = dataMap.getOuterOpenBound() == OuterOpenBoundEnum.OPEN ? a >= doubleKeys[count - 1] : a > doubleKeys[count - 1];
        if ( outOfRange ) {
          if ( dataMap.getOutOfRangeBehavior() == OutOfRangeBehaviorEnum.CLAMP ) {
            doubleInput = doubleKeys[count - 1];
            // Clamping above the range returns the last segment, count - 2. The input is set to
            // that segment's right key, so its position comes out at the segment end. This needs
            // count to be at least 2.
            k = count - 2;
            return k;
          }
          else
          if ( dataMap.getOutOfRangeBehavior() == OutOfRangeBehaviorEnum.WRAP ) {
            // The wrapped value must fall inside the valid range. wrapDownDouble gives [min, max),
            // leaving out the open last key. wrapDownExactDouble gives (min, max], so the closed
            // last key stays reachable.
            a = dataMap.getOuterOpenBound() == OuterOpenBoundEnum.OPEN ? wrapDownDouble( a ) : wrapDownExactDouble( a );
          }
          else
          return -1;
        }
      }
      while ( i != j ) {
        k = ( i + j ) / 2;
        if ( a < doubleKeys[k] ) {
          j = k;
        }
        else
        if ( a > doubleKeys[k + 1] ) {
          i = k + 1;
        }
        else
        if ( a != doubleKeys[k + 1] || doubleKeys[k] == doubleKeys[k + 1] ) {
          doubleInput = a;
          return k;
        }
        else {
          i = k + 1;
        }
      }
    }
    else {
      // This mirrors the right-open case: with an OPEN outer bound the first key itself is out of
      // range.
      boolean outOfRange = dataMap.getOuterOpenBound() == OuterOpenBoundEnum.OPEN ? a <= doubleKeys[0] : a < doubleKeys[0];
      if ( outOfRange ) {
        if ( dataMap.getOutOfRangeBehavior() == OutOfRangeBehaviorEnum.CLAMP ) {
          doubleInput = doubleKeys[0];
          k = 0;
          return k;
        }
        else
        if ( dataMap.getOutOfRangeBehavior() == OutOfRangeBehaviorEnum.WRAP ) {
          // wrapUpDouble gives (min, max], leaving out the open first key. wrapUpExactDouble gives
          // [min, max), which includes the closed first key.
          a = dataMap.getOuterOpenBound() == OuterOpenBoundEnum.OPEN ? wrapUpDouble( a ) : wrapUpExactDouble( a );
        }
        else
        return -1;
      }
      else
      if ( a > doubleKeys[count - 1] ) {
        if ( dataMap.getOutOfRangeBehavior() == OutOfRangeBehaviorEnum.CLAMP ) {
          doubleInput = doubleKeys[count - 1];
          k = count - 2;
          return k;
        }
        else
        if ( dataMap.getOutOfRangeBehavior() == OutOfRangeBehaviorEnum.WRAP ) {
          // The (min, max] result of wrapDownExactDouble keeps the closed last key reachable.
          a = wrapDownExactDouble( a );
        }
        else
        return -1;
      }
      while ( i != j ) {
        k = ( i + j ) / 2;
        if ( a < doubleKeys[k] ) {
          j = k;
        }
        else
        if ( a > doubleKeys[k + 1] ) {
          i = k + 1;
        }
        else
        if ( a != doubleKeys[k] || doubleKeys[k] == doubleKeys[k + 1] ) {
          doubleInput = a;
          return k;
        }
        else {
          j = k;
        }
      }
    }
    // The search exits here when it narrows to one key without returning. This happens for an
    // input equal to an outer key on a closed end. With keys 0, 10, 20, right-open intervals and a
    // closed outer bound, input 20 moves i to 2 and exits with k = 1, so it maps to the end of the
    // last segment.
    doubleInput = a;
    return k;
  }

  /**
   * This is the same search as findDoubleSegment over Date keys. before, after and equals compare
   * millisecond times.
   */
  int findDateSegment( Date a ) {

    // Binary search for the matching interval.

    int i = 0;
    int j = count - 1;
    int k = i;
    if ( dataMap.getBoundsInterval() == BoundsIntervalEnum.OPEN_RIGHT ) {
      if ( a.before( dateKeys[0] ) ) {
        if ( dataMap.getOutOfRangeBehavior() == OutOfRangeBehaviorEnum.CLAMP ) {
          dateInput = dateKeys[0];
          k = 0;
          return k;
        }
        else
        if ( dataMap.getOutOfRangeBehavior() == OutOfRangeBehaviorEnum.WRAP ) {
          a = wrapUpExactDate( a );
        }
        else
        return -1;
      }
      else {
        // Date has no on-or-after test, so the open bound checks after or equals.
        boolean outOfRange = dataMap.getOuterOpenBound() == OuterOpenBoundEnum.OPEN ? a.after(dateKeys[count - 1] ) || a.equals( dateKeys[count - 1] ) : a.after( dateKeys[count - 1] );
        if ( outOfRange ) {
          if ( dataMap.getOutOfRangeBehavior() == OutOfRangeBehaviorEnum.CLAMP ) {
            dateInput = dateKeys[count - 1];
            k = count - 2;
            return k;
          }
          else
          if ( dataMap.getOutOfRangeBehavior() == OutOfRangeBehaviorEnum.WRAP ) {
            a = dataMap.getOuterOpenBound() == OuterOpenBoundEnum.OPEN ? wrapDownDate( a ) : wrapDownExactDate( a );
          }
          else
          return -1;
        }
      }
      while ( i != j ) {
        k = ( i + j ) / 2;
        if ( a.before( dateKeys[k] ) ) {
          j = k;
        }
        else
        if ( a.after( dateKeys[k + 1] ) ) {
          i = k + 1;
        }
        else
        if ( !a.equals( dateKeys[k + 1] ) || dateKeys[k].equals( dateKeys[k + 1] ) ) {
          dateInput = a;
          return k;
        }
        else {
          i = k + 1;
        }
      }
    }
    else {
      boolean outOfRange = dataMap.getOuterOpenBound() == OuterOpenBoundEnum.OPEN ? a.before( dateKeys[0] ) || a.equals( dateKeys[0] ) : a.before( dateKeys[0] );
      if ( outOfRange ) {
        if ( dataMap.getOutOfRangeBehavior() == OutOfRangeBehaviorEnum.CLAMP ) {
          dateInput = dateKeys[0];
          k = 0;
          return k;
        }
        else
        if ( dataMap.getOutOfRangeBehavior() == OutOfRangeBehaviorEnum.WRAP ) {
          a = dataMap.getOuterOpenBound() == OuterOpenBoundEnum.OPEN ? wrapUpDate( a ) : wrapUpExactDate( a );
        }
        else
        return -1;
      }
      else
      if ( a.after( dateKeys[count - 1] ) ) {
        if ( dataMap.getOutOfRangeBehavior() == OutOfRangeBehaviorEnum.CLAMP ) {
          dateInput = dateKeys[count - 1];
          k = count - 2;
          return k;
        }
        else
        if ( dataMap.getOutOfRangeBehavior() == OutOfRangeBehaviorEnum.WRAP ) {
          a = wrapDownExactDate( a );
        }
        else
        return -1;
      }
      while ( i != j ) {
        k = ( i + j ) / 2;
        if ( a.before( dateKeys[k] ) ) {
          j = k;
        }
        else
        if ( a.after( dateKeys[k + 1] ) ) {
          i = k + 1;
        }
        else
        if ( !a.equals( dateKeys[k] ) || dateKeys[k].equals( dateKeys[k + 1] ) ) {
          dateInput = a;
          return k;
        }
        else {
          j = k;
        }
      }
    }
    dateInput = a;
    return k;
  }

  /**
   * This is the same search over BigDecimal keys, ordered with compareTo.
   */
  int findDecimalSegment( BigDecimal a ) {

    // Binary search for the matching interval.

    int i = 0;
    int j = count - 1;
    int k = i;
    if ( dataMap.getBoundsInterval() == BoundsIntervalEnum.OPEN_RIGHT ) {
      if ( a.compareTo( decimalKeys[0] ) < 0 ) {
        if ( dataMap.getOutOfRangeBehavior() == OutOfRangeBehaviorEnum.CLAMP ) {
          decimalInput = decimalKeys[0];
          k = 0;
          return k;
        }
        else
        if ( dataMap.getOutOfRangeBehavior() == OutOfRangeBehaviorEnum.WRAP ) {
          a = wrapUpExactDecimal( a );
        }
        else
        return -1;
      }
      else {
        boolean outOfRange = dataMap.getOuterOpenBound() == OuterOpenBoundEnum.OPEN ? a.compareTo( decimalKeys[count - 1] ) >= 0 : a.compareTo( decimalKeys[count - 1] ) > 0;
        if ( outOfRange ) {
          if ( dataMap.getOutOfRangeBehavior() == OutOfRangeBehaviorEnum.CLAMP ) {
            decimalInput = decimalKeys[count - 1];
            k = count - 2;
            return k;
          }
          else
          if ( dataMap.getOutOfRangeBehavior() == OutOfRangeBehaviorEnum.WRAP ) {
            a = dataMap.getOuterOpenBound() == OuterOpenBoundEnum.OPEN ? wrapDownDecimal( a ) : wrapDownExactDecimal( a );
          }
          else
          return -1;
        }
      }
      while ( i != j ) {
        k = ( i + j ) / 2;
        if ( a.compareTo( decimalKeys[k] ) < 0 ) {
          j = k;
        }
        else
        if ( a.compareTo( decimalKeys[k + 1] ) > 0 ) {
          i = k + 1;
        }
        else
        if ( !a.equals( decimalKeys[k + 1] ) || decimalKeys[k].equals( decimalKeys[k + 1] ) ) {
          decimalInput = a;
          return k;
        }
        else {
          i = k + 1;
        }
      }
    }
    else {
      boolean outOfRange = dataMap.getOuterOpenBound() == OuterOpenBoundEnum.OPEN ? a.compareTo( decimalKeys[0] ) <= 0 : a.compareTo( decimalKeys[0] ) < 0;
      if ( outOfRange ) {
        if ( dataMap.getOutOfRangeBehavior() == OutOfRangeBehaviorEnum.CLAMP ) {
          decimalInput = decimalKeys[0];
          k = 0;
          return k;
        }
        else
        if ( dataMap.getOutOfRangeBehavior() == OutOfRangeBehaviorEnum.WRAP ) {
          a = dataMap.getOuterOpenBound() == OuterOpenBoundEnum.OPEN ? wrapUpDecimal( a ) : wrapUpExactDecimal( a );
        }
        else
        return -1;
      }
      else
      if ( a.compareTo( decimalKeys[count - 1] ) > 0 ) {
        if ( dataMap.getOutOfRangeBehavior() == OutOfRangeBehaviorEnum.CLAMP ) {
          decimalInput = decimalKeys[count - 1];
          k = count - 2;
          return k;
        }
        else
        if ( dataMap.getOutOfRangeBehavior() == OutOfRangeBehaviorEnum.WRAP ) {
          a = wrapDownExactDecimal( a );
        }
        else
        return -1;
      }
      while ( i != j ) {
        k = ( i + j ) / 2;
        if ( a.compareTo( decimalKeys[k] ) < 0 ) {
          j = k;
        }
        else
        if ( a.compareTo( decimalKeys[k + 1] ) > 0 ) {
          i = k + 1;
        }
        else
        if ( !a.equals( decimalKeys[k] ) || decimalKeys[k].equals( decimalKeys[k + 1] ) ) {
          decimalInput = a;
          return k;
        }
        else {
          j = k;
        }
      }
    }
    decimalInput = a;
    return k;
  }

  /**
   * This shifts a down by whole periods of max - min into [min, max). With keys 0 and 10, 25
   * becomes 5 and 30 becomes 0. The first and last keys must differ, or the division by zero makes
   * the result NaN.
   */
  double wrapDownDouble( double a ) {
    double min = doubleKeys[0];
    double max = doubleKeys[count - 1];
    double delta = max - min;
    double factor = Math.floor( ( a - min ) / delta );
    return a - factor * delta;
  }

  /**
   * This works like wrapDownDouble but into (min, max], so an exact multiple lands on max rather
   * than min. With keys 0 and 10, 30 becomes 10 and 25 becomes 5.
   */
  double wrapDownExactDouble( double a ) {
    double min = doubleKeys[0];
    double max = doubleKeys[count - 1];
    double delta = max - min;
    double factor = Math.ceil( ( a - min ) / delta ) - 1.0;
    return a - factor * delta;
  }

  /**
   * This shifts a up by whole periods into [min, max). With keys 0 and 10, -5 becomes 5 and -10
   * becomes 0.
   */
  double wrapUpExactDouble( double a ) {
    double min = doubleKeys[0];
    double max = doubleKeys[count - 1];
    double delta = max - min;
    double factor = Math.ceil( ( max - a ) / delta ) - 1.0;
    return a + factor * delta;
  }

  /**
   * This shifts a up by whole periods into (min, max]. With keys 0 and 10, -10 becomes 10 and -5
   * becomes 5.
   */
  double wrapUpDouble( double a ) {
    double min = doubleKeys[0];
    double max = doubleKeys[count - 1];
    double delta = max - min;
    double factor = Math.floor( ( max - a ) / delta );
    return a + factor * delta;
  }

  /**
   * The Date versions work on millisecond times. The quotient is taken in double and the shift is
   * truncated back to long.
   */
  Date wrapDownDate( Date a ) {
    long min = dateKeys[0].getTime();
    long max = dateKeys[count - 1].getTime();
    long t2 = a.getTime();
    long delta = max - min;
    double factor = Math.floor( ( double ) ( t2 - min ) / ( double ) delta );
    factor *= delta;
    return new Date( t2 - (long) factor );
  }

  Date wrapDownExactDate( Date a ) {
    long min = dateKeys[0].getTime();
    long max = dateKeys[count - 1].getTime();
    long t2 = a.getTime();
    long delta = max - min;
    double factor = Math.ceil( ( double ) ( t2 - min ) / ( double ) delta ) - 1.0;
    factor *= delta;
    return new Date( t2 - (long) factor );
  }

  Date wrapUpExactDate( Date a ) {
    long min = dateKeys[0].getTime();
    long max = dateKeys[count - 1].getTime();
    long t2 = a.getTime();
    long delta = max - min;
    double factor = Math.ceil( ( double ) ( max - t2 ) / ( double ) delta ) - 1.0;
    factor *= delta;
    return new Date( t2 + (long) factor );
  }

  Date wrapUpDate( Date a ) {
    long min = dateKeys[0].getTime();
    long max = dateKeys[count - 1].getTime();
    long t2 = a.getTime();
    long delta = max - min;
    double factor = Math.floor( ( double ) ( max - t2 ) / ( double ) delta );
    factor *= delta;
    return new Date( t2 + (long) factor );
  }

  BigDecimal wrapDownDecimal( BigDecimal a ) {
    BigDecimal min = decimalKeys[0];
    BigDecimal max = decimalKeys[count - 1];
    BigDecimal delta = max.subtract( min );
    BigDecimal div = a.subtract( min );
    // Scale 0 with ROUND_FLOOR gives the whole number of periods, as Math.floor does for doubles.
    // divide throws ArithmeticException when the first and last keys are equal.
    div = div.divide( delta, 0, BigDecimal.ROUND_FLOOR );
    div = div.multiply( delta );
    return a.subtract( div );
  }

  BigDecimal wrapDownExactDecimal( BigDecimal a ) {
    BigDecimal min = decimalKeys[0];
    BigDecimal max = decimalKeys[count - 1];
    BigDecimal delta = max.subtract( min );
    BigDecimal div = a.subtract( min );
    // ROUND_CEILING minus one gives (min, max], matching wrapDownExactDouble.
    div = div.divide( delta, 0, BigDecimal.ROUND_CEILING );
    div = div.subtract( new BigDecimal( 1.0 ) );
    div = div.multiply( delta );
    return a.subtract( div );
  }

  BigDecimal wrapUpExactDecimal( BigDecimal a ) {
    BigDecimal min = decimalKeys[0];
    BigDecimal max = decimalKeys[count - 1];
    BigDecimal delta = max.subtract( min );
    BigDecimal div = max.subtract( a );
    div = div.divide( delta, 0, BigDecimal.ROUND_CEILING );
    div = div.subtract( new BigDecimal( 1.0 ) );
    div = div.multiply( delta );
    return a.add( div );
  }

  BigDecimal wrapUpDecimal( BigDecimal a ) {
    BigDecimal min = decimalKeys[0];
    BigDecimal max = decimalKeys[count - 1];
    BigDecimal delta = max.subtract( min );
    BigDecimal div = max.subtract( a );
    div = div.divide( delta, 0, BigDecimal.ROUND_FLOOR );
    div = div.multiply( delta );
    return a.add( div );
  }

  double[] coerceDefaultDoubles() {
    Object arg = dataMap.getDefaultValue();
    if ( arg == null ) {
      return null;
    }
    try {
      ArrayDouble defaultArray;
      // An array default is handed to ArrayDouble through Array, and a single value becomes a
      // one-element array. The cast needs exactly a Double, so an Integer default fails. That
      // failure, like any other, is rethrown as the Error below.
      if ( arg.getClass().isArray() ) {
        defaultArray = new ArrayDouble( new Array( arg ) );
      }
      else {
        defaultArray = new ArrayDouble( new Dimensions( 1 ) );
        defaultArray.setValue( 0, ( Double ) arg );
      }
      return defaultArray.getNativeArrayDouble();
    }
    catch ( Throwable t ) {
      throw new Error( "failed to coerce the default value" );
    }
  }

  float[] coerceDefaultFloats() {
    Object arg = dataMap.getDefaultValue();
    if ( arg == null ) {
      return null;
    }
    try {
      ArrayFloat defaultArray;
      if ( arg.getClass().isArray() ) {
        defaultArray = new ArrayFloat( new Array( arg ) );
      }
      else {
        defaultArray = new ArrayFloat( new Dimensions( 1 ) );
        defaultArray.setValue( 0, ( Float ) arg );
      }
      return defaultArray.getNativeArrayFloat();
    }
    catch ( Throwable t ) {
      throw new Error( "failed to coerce the default value" );
    }
  }

  long[] coerceDefaultLongs() {
    Object arg = dataMap.getDefaultValue();
    if ( arg == null ) {
      return null;
    }
    try {
      ArrayLong defaultArray;
      if ( arg.getClass().isArray() ) {
        defaultArray = new ArrayLong( new Array( arg ) );
      }
      else {
        defaultArray = new ArrayLong( new Dimensions( 1 ) );
        defaultArray.setValue( 0, ( Long ) arg );
      }
      return defaultArray.getNativeArrayLong();
    }
    catch ( Throwable t ) {
      throw new Error( "failed to coerce the default value" );
    }
  }

  int[] coerceDefaultInts() {
    Object arg = dataMap.getDefaultValue();
    if ( arg == null ) {
      return null;
    }
    try {
      ArrayInt defaultArray;
      if ( arg.getClass().isArray() ) {
        defaultArray = new ArrayInt( new Array( arg ) );
      }
      else {
        defaultArray = new ArrayInt( new Dimensions( 1 ) );
        defaultArray.setValue( 0, ( Integer ) arg );
      }
      return defaultArray.getNativeArrayInt();
    }
    catch ( Throwable t ) {
      throw new Error( "failed to coerce the default value" );
    }
  }

  short[] coerceDefaultShorts() {
    Object arg = dataMap.getDefaultValue();
    if ( arg == null ) {
      return null;
    }
    try {
      ArrayShort defaultArray;
      if ( arg.getClass().isArray() ) {
        defaultArray = new ArrayShort( new Array( arg ) );
      }
      else {
        defaultArray = new ArrayShort( new Dimensions( 1 ) );
        defaultArray.setValue( 0, ( Short ) arg );
      }
      return defaultArray.getNativeArrayShort();
    }
    catch ( Throwable t ) {
      throw new Error( "failed to coerce the default value" );
    }
  }

  byte[] coerceDefaultBytes() {
    Object arg = dataMap.getDefaultValue();
    if ( arg == null ) {
      return null;
    }
    try {
      ArrayByte defaultArray;
      if ( arg.getClass().isArray() ) {
        defaultArray = new ArrayByte( new Array( arg ) );
      }
      else {
        defaultArray = new ArrayByte( new Dimensions( 1 ) );
        defaultArray.setValue( 0, ( Byte ) arg );
      }
      return defaultArray.getNativeArrayByte();
    }
    catch ( Throwable t ) {
      throw new Error( "failed to coerce the default value" );
    }
  }

  Date[] coerceDefaultDates() {
    Object arg = dataMap.getDefaultValue();
    if ( arg == null ) {
      return null;
    }
    try {
      ArrayDate defaultArray;
      if ( arg.getClass().isArray() ) {
        defaultArray = new ArrayDate( new Array( arg ) );
      }
      else {
        defaultArray = new ArrayDate( new Dimensions( 1 ) );
        defaultArray.setValue( 0, ( Date ) arg );
      }
      return defaultArray.getNativeArrayDate();
    }
    catch ( Throwable t ) {
      throw new Error( "failed to coerce the default value" );
    }
  }

  PointFloat2[] coerceDefaultPointFloat2s() {
    Object arg = dataMap.getDefaultValue();
    if ( arg == null ) {
      return null;
    }
    try {
      ArrayPointFloat2 defaultArray;
      if ( arg.getClass().isArray() ) {
        defaultArray = new ArrayPointFloat2( new Array( arg ) );
      }
      else {
        defaultArray = new ArrayPointFloat2( new Dimensions( 1 ) );
        defaultArray.setValue( 0, ( PointFloat2 ) arg );
      }
      return defaultArray.getNativeArrayPointFloat2();
    }
    catch ( Throwable t ) {
      throw new Error( "failed to coerce the default value" );
    }
  }

  PointFloat3[] coerceDefaultPointFloat3s() {
    Object arg = dataMap.getDefaultValue();
    if ( arg == null ) {
      return null;
    }
    try {
      ArrayPointFloat3 defaultArray;
      if ( arg.getClass().isArray() ) {
        defaultArray = new ArrayPointFloat3( new Array( arg ) );
      }
      else {
        defaultArray = new ArrayPointFloat3( new Dimensions( 1 ) );
        defaultArray.setValue( 0, ( PointFloat3 ) arg );
      }
      return defaultArray.getNativeArrayPointFloat3();
    }
    catch ( Throwable t ) {
      throw new Error( "failed to coerce the default value" );
    }
  }

  Color[] coerceDefaultColors() {
    Object arg = dataMap.getDefaultValue();
    if ( arg == null ) {
      return null;
    }
    try {
      ArrayColor defaultArray;
      if ( arg.getClass().isArray() ) {
        defaultArray = new ArrayColor( new Array( arg ) );
      }
      else {
        defaultArray = new ArrayColor( new Dimensions( 1 ) );
        defaultArray.setValue( 0, ( Color ) arg );
      }
      return defaultArray.getNativeArrayColor();
    }
    catch ( Throwable t ) {
      throw new Error( "failed to coerce the default value" );
    }
  }

  BigDecimal[] coerceDefaultDecimals() {
    Object arg = dataMap.getDefaultValue();
    if ( arg == null ) {
      return null;
    }
    try {
      ArrayBigDecimal defaultArray;
      if ( arg.getClass().isArray() ) {
        defaultArray = new ArrayBigDecimal( new Array( arg ) );
      }
      else {
        defaultArray = new ArrayBigDecimal( new Dimensions( 1 ) );
        defaultArray.setValue( 0, ( BigDecimal ) arg );
      }
      return defaultArray.getNativeArrayBigDecimal();
    }
    catch ( Throwable t ) {
      throw new Error( "failed to coerce the default value" );
    }
  }

  /**
   * Returns false when this point's output is already settled, either by the first default value
   * or by a null mark. True means index and fraction now hold the segment and the position within
   * it.
   */
  boolean mapDouble( double value, int pointIndex, double[] defaultDoubles, double[] outputDoubles ) {
    index = findDoubleSegment( value );
    if ( index == -1 ) {
      if ( dataMap.getOutOfRangeBehavior() == OutOfRangeBehaviorEnum.USE_DEFAULT ) {
        if ( defaultDoubles == null ) {
          markNull( pointIndex );
        }
        else {
          // Only the first default value is used, whatever the length of the default array.
          outputDoubles[pointIndex] = defaultDoubles[0];
        }
        return false;
      }
      else
      if ( dataMap.getOutOfRangeBehavior() == OutOfRangeBehaviorEnum.USE_NULL ) {
        markNull( pointIndex );
        return false;
      }
    }
    // fraction is 0 at key index. It reaches 1 at key index + 1 only if doubleBounds holds the
    // reciprocal of each segment width. For example, keys 0 and 10 with a bound of 0.1 map input 5
    // to 0.5.
    fraction = ( doubleInput - doubleKeys[index] ) * doubleBounds[index];
    return true;
  }

  boolean mapDate( Date date, int pointIndex, double[] defaultDoubles, double[] outputDoubles ) {
    index = findDateSegment( date );
    if ( index == -1 ) {
      if ( dataMap.getOutOfRangeBehavior() == OutOfRangeBehaviorEnum.USE_DEFAULT ) {
        if ( defaultDoubles == null ) {
          markNull( pointIndex );
        }
        else {
          outputDoubles[pointIndex] = defaultDoubles[0];
        }
        return false;
      }
      else
      if ( dataMap.getOutOfRangeBehavior() == OutOfRangeBehaviorEnum.USE_NULL ) {
        markNull( pointIndex );
        return false;
      }
    }
    // The key difference is in milliseconds, so the matching doubleBounds entry scales
    // milliseconds.
    fraction = ( dateInput.getTime() - dateKeys[index].getTime() ) * doubleBounds[index];
    return true;
  }

  boolean mapDecimal( BigDecimal decimal, int pointIndex, double[] defaultDoubles, double[] outputDoubles ) {
    index = findDecimalSegment( decimal );
    if ( index == -1 ) {
      if ( dataMap.getOutOfRangeBehavior() == OutOfRangeBehaviorEnum.USE_DEFAULT ) {
        if ( defaultDoubles == null ) {
          markNull( pointIndex );
        }
        else {
          outputDoubles[pointIndex] = defaultDoubles[0];
        }
        return false;
      }
      else
      if ( dataMap.getOutOfRangeBehavior() == OutOfRangeBehaviorEnum.USE_NULL ) {
        markNull( pointIndex );
        return false;
      }
    }
    // The decimal position stays a BigDecimal in fractionDecimal and is scaled by
    // bigDecimalValues, not doubleBounds. fraction is left unchanged.
    fractionDecimal = decimalInput.subtract( decimalKeys[index] );
    fractionDecimal = fractionDecimal.multiply( bigDecimalValues[index] );
    return true;
  }

  private LinearDataMap.DataMap dataMap;
  int count;
  double[] doubleKeys;
  Date[] dateKeys;
  BigDecimal[] decimalKeys;
  double[] doubleBounds;
  BigDecimal[] bigDecimalValues;
  double doubleMin;
  double doubleMax;
  BigDecimal decimalMin;
  BigDecimal decimalMax;
  NullMask nullMask;
  NullMask nullMask2;
  int count2;
  Dimensions dimensions;
  ArrayDouble angles;
  ArrayPointFloat3 cachedPoints;
  Array cachedArray;
  /**
   * These hold the results of the last map call, so one mapper handles one value at a time.
   */
  double fraction;
  int index;
  /**
   * The find methods set these as a side effect to the input after clamping or wrapping. The map
   * methods read them right after.
   */
  double doubleInput;
  Date dateInput;
  BigDecimal fractionDecimal;
  BigDecimal decimalInput;

  static Class dateClass;
  static Class decimalClass;
  static Class pointFloat3Class;
  static Class pointFloat2Class;
  static Class colorClass;

}
