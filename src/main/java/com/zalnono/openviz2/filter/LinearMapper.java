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
import com.zalnono.openviz2.fw.base.IDataMap;
import com.zalnono.openviz2.fw.base.IUniformDataMapInfo;
import com.zalnono.openviz2.fw.util.Common;

import java.awt.Color;
import java.math.BigDecimal;
import java.util.Date;

/**
 * A class for performing piecewise linear mapping.
 */

public class LinearMapper extends Object {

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
    if ( dataMap.getBoundsIntervalBehavior2() == BoundsIntervalEnum.OPEN_RIGHT ) {
      if ( a < doubleKeys[0] ) {
        if ( dataMap.getOutOfRangeBehavior3() == OutOfRangeBehaviorEnum.CLAMP ) {
          doubleInput = doubleKeys[0];
          k = 0;
          return k;
        }
        else
        if ( dataMap.getOutOfRangeBehavior3() == OutOfRangeBehaviorEnum.WRAP ) {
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
        boolean outOfRange = dataMap.getOuterOpenBoundBehavior2() == OuterOpenBoundEnum.OPEN ? a >= doubleKeys[count - 1] : a > doubleKeys[count - 1];
        if ( outOfRange ) {
          if ( dataMap.getOutOfRangeBehavior3() == OutOfRangeBehaviorEnum.CLAMP ) {
            doubleInput = doubleKeys[count - 1];
            // Clamping above the range returns the last segment, count - 2. The input is set to
            // that segment's right key, so its position comes out at the segment end. This needs
            // count to be at least 2.
            k = count - 2;
            return k;
          }
          else
          if ( dataMap.getOutOfRangeBehavior3() == OutOfRangeBehaviorEnum.WRAP ) {
            // The wrapped value must fall inside the valid range. wrapDownDouble gives [min, max),
            // leaving out the open last key. wrapDownExactDouble gives (min, max], so the closed
            // last key stays reachable.
            a = dataMap.getOuterOpenBoundBehavior2() == OuterOpenBoundEnum.OPEN ? wrapDownDouble( a ) : wrapDownExactDouble( a );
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
      boolean outOfRange = dataMap.getOuterOpenBoundBehavior2() == OuterOpenBoundEnum.OPEN ? a <= doubleKeys[0] : a < doubleKeys[0];
      if ( outOfRange ) {
        if ( dataMap.getOutOfRangeBehavior3() == OutOfRangeBehaviorEnum.CLAMP ) {
          doubleInput = doubleKeys[0];
          k = 0;
          return k;
        }
        else
        if ( dataMap.getOutOfRangeBehavior3() == OutOfRangeBehaviorEnum.WRAP ) {
          // wrapUpDouble gives (min, max], leaving out the open first key. wrapUpExactDouble gives
          // [min, max), which includes the closed first key.
          a = dataMap.getOuterOpenBoundBehavior2() == OuterOpenBoundEnum.OPEN ? wrapUpDouble( a ) : wrapUpExactDouble( a );
        }
        else
        return -1;
      }
      else
      if ( a > doubleKeys[count - 1] ) {
        if ( dataMap.getOutOfRangeBehavior3() == OutOfRangeBehaviorEnum.CLAMP ) {
          doubleInput = doubleKeys[count - 1];
          k = count - 2;
          return k;
        }
        else
        if ( dataMap.getOutOfRangeBehavior3() == OutOfRangeBehaviorEnum.WRAP ) {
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
    if ( dataMap.getBoundsIntervalBehavior2() == BoundsIntervalEnum.OPEN_RIGHT ) {
      if ( a.before( dateKeys[0] ) ) {
        if ( dataMap.getOutOfRangeBehavior3() == OutOfRangeBehaviorEnum.CLAMP ) {
          dateInput = dateKeys[0];
          k = 0;
          return k;
        }
        else
        if ( dataMap.getOutOfRangeBehavior3() == OutOfRangeBehaviorEnum.WRAP ) {
          a = wrapUpExactDate( a );
        }
        else
        return -1;
      }
      else {
        // Date has no on-or-after test, so the open bound checks after or equals.
        boolean outOfRange = dataMap.getOuterOpenBoundBehavior2() == OuterOpenBoundEnum.OPEN ? a.after(dateKeys[count - 1] ) || a.equals( dateKeys[count - 1] ) : a.after( dateKeys[count - 1] );
        if ( outOfRange ) {
          if ( dataMap.getOutOfRangeBehavior3() == OutOfRangeBehaviorEnum.CLAMP ) {
            dateInput = dateKeys[count - 1];
            k = count - 2;
            return k;
          }
          else
          if ( dataMap.getOutOfRangeBehavior3() == OutOfRangeBehaviorEnum.WRAP ) {
            a = dataMap.getOuterOpenBoundBehavior2() == OuterOpenBoundEnum.OPEN ? wrapDownDate( a ) : wrapDownExactDate( a );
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
      boolean outOfRange = dataMap.getOuterOpenBoundBehavior2() == OuterOpenBoundEnum.OPEN ? a.before( dateKeys[0] ) || a.equals( dateKeys[0] ) : a.before( dateKeys[0] );
      if ( outOfRange ) {
        if ( dataMap.getOutOfRangeBehavior3() == OutOfRangeBehaviorEnum.CLAMP ) {
          dateInput = dateKeys[0];
          k = 0;
          return k;
        }
        else
        if ( dataMap.getOutOfRangeBehavior3() == OutOfRangeBehaviorEnum.WRAP ) {
          a = dataMap.getOuterOpenBoundBehavior2() == OuterOpenBoundEnum.OPEN ? wrapUpDate( a ) : wrapUpExactDate( a );
        }
        else
        return -1;
      }
      else
      if ( a.after( dateKeys[count - 1] ) ) {
        if ( dataMap.getOutOfRangeBehavior3() == OutOfRangeBehaviorEnum.CLAMP ) {
          dateInput = dateKeys[count - 1];
          k = count - 2;
          return k;
        }
        else
        if ( dataMap.getOutOfRangeBehavior3() == OutOfRangeBehaviorEnum.WRAP ) {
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
    if ( dataMap.getBoundsIntervalBehavior2() == BoundsIntervalEnum.OPEN_RIGHT ) {
      if ( a.compareTo( decimalKeys[0] ) < 0 ) {
        if ( dataMap.getOutOfRangeBehavior3() == OutOfRangeBehaviorEnum.CLAMP ) {
          decimalInput = decimalKeys[0];
          k = 0;
          return k;
        }
        else
        if ( dataMap.getOutOfRangeBehavior3() == OutOfRangeBehaviorEnum.WRAP ) {
          a = wrapUpExactDecimal( a );
        }
        else
        return -1;
      }
      else {
        boolean outOfRange = dataMap.getOuterOpenBoundBehavior2() == OuterOpenBoundEnum.OPEN ? a.compareTo( decimalKeys[count - 1] ) >= 0 : a.compareTo( decimalKeys[count - 1] ) > 0;
        if ( outOfRange ) {
          if ( dataMap.getOutOfRangeBehavior3() == OutOfRangeBehaviorEnum.CLAMP ) {
            decimalInput = decimalKeys[count - 1];
            k = count - 2;
            return k;
          }
          else
          if ( dataMap.getOutOfRangeBehavior3() == OutOfRangeBehaviorEnum.WRAP ) {
            a = dataMap.getOuterOpenBoundBehavior2() == OuterOpenBoundEnum.OPEN ? wrapDownDecimal( a ) : wrapDownExactDecimal( a );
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
      boolean outOfRange = dataMap.getOuterOpenBoundBehavior2() == OuterOpenBoundEnum.OPEN ? a.compareTo( decimalKeys[0] ) <= 0 : a.compareTo( decimalKeys[0] ) < 0;
      if ( outOfRange ) {
        if ( dataMap.getOutOfRangeBehavior3() == OutOfRangeBehaviorEnum.CLAMP ) {
          decimalInput = decimalKeys[0];
          k = 0;
          return k;
        }
        else
        if ( dataMap.getOutOfRangeBehavior3() == OutOfRangeBehaviorEnum.WRAP ) {
          a = dataMap.getOuterOpenBoundBehavior2() == OuterOpenBoundEnum.OPEN ? wrapUpDecimal( a ) : wrapUpExactDecimal( a );
        }
        else
        return -1;
      }
      else
      if ( a.compareTo( decimalKeys[count - 1] ) > 0 ) {
        if ( dataMap.getOutOfRangeBehavior3() == OutOfRangeBehaviorEnum.CLAMP ) {
          decimalInput = decimalKeys[count - 1];
          k = count - 2;
          return k;
        }
        else
        if ( dataMap.getOutOfRangeBehavior3() == OutOfRangeBehaviorEnum.WRAP ) {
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
    Object arg = dataMap.getDefaultValue4();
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
    Object arg = dataMap.getDefaultValue4();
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
    Object arg = dataMap.getDefaultValue4();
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
    Object arg = dataMap.getDefaultValue4();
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
    Object arg = dataMap.getDefaultValue4();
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
    Object arg = dataMap.getDefaultValue4();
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
    Object arg = dataMap.getDefaultValue4();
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
    Object arg = dataMap.getDefaultValue4();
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
    Object arg = dataMap.getDefaultValue4();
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
    Object arg = dataMap.getDefaultValue4();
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
    Object arg = dataMap.getDefaultValue4();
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
      if ( dataMap.getOutOfRangeBehavior3() == OutOfRangeBehaviorEnum.USE_DEFAULT ) {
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
      if ( dataMap.getOutOfRangeBehavior3() == OutOfRangeBehaviorEnum.USE_NULL ) {
        markNull( pointIndex );
        return false;
      }
    }
    // fraction is 0 at key index. It reaches 1 at key index + 1 only if doubleInverseSpans holds the
    // reciprocal of each segment width. For example, keys 0 and 10 with a bound of 0.1 map input 5
    // to 0.5.
    fraction = ( doubleInput - doubleKeys[index] ) * doubleInverseSpans[index];
    return true;
  }

  boolean mapDate( Date date, int pointIndex, double[] defaultDoubles, double[] outputDoubles ) {
    index = findDateSegment( date );
    if ( index == -1 ) {
      if ( dataMap.getOutOfRangeBehavior3() == OutOfRangeBehaviorEnum.USE_DEFAULT ) {
        if ( defaultDoubles == null ) {
          markNull( pointIndex );
        }
        else {
          outputDoubles[pointIndex] = defaultDoubles[0];
        }
        return false;
      }
      else
      if ( dataMap.getOutOfRangeBehavior3() == OutOfRangeBehaviorEnum.USE_NULL ) {
        markNull( pointIndex );
        return false;
      }
    }
    // The key difference is in milliseconds, so the matching doubleInverseSpans entry scales
    // milliseconds.
    fraction = ( dateInput.getTime() - dateKeys[index].getTime() ) * doubleInverseSpans[index];
    return true;
  }

  boolean mapDecimal( BigDecimal decimal, int pointIndex, double[] defaultDoubles, double[] outputDoubles ) {
    index = findDecimalSegment( decimal );
    if ( index == -1 ) {
      if ( dataMap.getOutOfRangeBehavior3() == OutOfRangeBehaviorEnum.USE_DEFAULT ) {
        if ( defaultDoubles == null ) {
          markNull( pointIndex );
        }
        else {
          outputDoubles[pointIndex] = defaultDoubles[0];
        }
        return false;
      }
      else
      if ( dataMap.getOutOfRangeBehavior3() == OutOfRangeBehaviorEnum.USE_NULL ) {
        markNull( pointIndex );
        return false;
      }
    }
    // The decimal position stays a BigDecimal in fractionDecimal and is scaled by
    // decimalInverseSpans, not doubleInverseSpans. fraction is left unchanged.
    fractionDecimal = decimalInput.subtract( decimalKeys[index] );
    fractionDecimal = fractionDecimal.multiply( decimalInverseSpans[index] );
    return true;
  }

  // Finds the key segment for the input; on success stores the interpolation
  // fraction, otherwise applies the out-of-range behavior to the output slot.
  boolean locateDouble(double nDoubleInput, int outputIndex,
    float[] defaultValues, float[] outputs)
  {
    index = findDoubleSegment(nDoubleInput);
    // A segment result of -1 is treated as an input outside all key segments.
    if (index == -1)
    {
      if (dataMap.getOutOfRangeBehavior3() == OutOfRangeBehaviorEnum.USE_DEFAULT)
      {
        // Under USE_DEFAULT with no default array, the slot is handed to markNull, so it
        // ends the same way as under USE_NULL.
        if (defaultValues == null)
        {
          markNull(outputIndex);
        }
        else
        {
          // Only the first default entry is read, so a single default covers every
          // out-of-range input.
          outputs[outputIndex] = defaultValues[0];
        }
        // Returning false tells the caller the slot is already settled and must not be
        // overwritten by interpolation.
        return false;
      }
      else if (dataMap.getOutOfRangeBehavior3() == OutOfRangeBehaviorEnum.USE_NULL)
      {
        markNull(outputIndex);
        return false;
      }
    }

    // Example: with keys 2 and 6 and a bound of 0.25, an input of 3 gives (3 - 2) * 0.25 =
    // 0.25, a quarter of the way into the segment.
    fraction = (doubleInput - doubleKeys[index]) * doubleInverseSpans[index];
    return true;
  }

  /**
   * Same policy as locateDouble, but keys and input are compared as millisecond timestamps.
   */
  boolean locateDate(Date date, int outputIndex,
    float[] defaultValues, float[] outputs)
  {
    index = findDateSegment(date);
    if (index == -1)
    {
      if (dataMap.getOutOfRangeBehavior3() == OutOfRangeBehaviorEnum.USE_DEFAULT)
      {
        if (defaultValues == null)
        {
          markNull(outputIndex);
        }
        else
        {
          outputs[outputIndex] = defaultValues[0];
        }
        return false;
      }
      else if (dataMap.getOutOfRangeBehavior3() == OutOfRangeBehaviorEnum.USE_NULL)
      {
        markNull(outputIndex);
        return false;
      }
    }

    // The difference is a long count of milliseconds, widened to double by the multiply.
    // Example: an input 1500 ms after the segment's key, with a bound of 1/3000, gives 0.5.
    fraction = (dateInput.getTime() - dateKeys[index].getTime()) * doubleInverseSpans[index];
    return true;
  }

  /**
   * Same policy again, but for decimal keys. The result goes into fractionDecimal; fraction is
   * left untouched.
   */
  boolean locateDecimal(BigDecimal decimal, int outputIndex,
    float[] defaultValues, float[] outputs)
  {
    index = findDecimalSegment(decimal);
    if (index == -1)
    {
      if (dataMap.getOutOfRangeBehavior3() == OutOfRangeBehaviorEnum.USE_DEFAULT)
      {
        if (defaultValues == null)
        {
          markNull(outputIndex);
        }
        else
        {
          outputs[outputIndex] = defaultValues[0];
        }
        return false;
      }
      else if (dataMap.getOutOfRangeBehavior3() == OutOfRangeBehaviorEnum.USE_NULL)
      {
        markNull(outputIndex);
        return false;
      }
    }

    // BigDecimal subtract and multiply are exact, so the scale grows instead of rounding. For
    // example, 0.5 times 0.25 gives 0.125 with scale 3.
    fractionDecimal = (decimalInput.subtract(decimalKeys[index])).
      multiply(decimalInverseSpans[index]);

    return true;
  }

  /**
   * Each output element type needs its own overload because Java arrays are not interchangeable
   * across element types. The out-of-range handling is identical in every one of them.
   */
  boolean locateDouble(double nDoubleInput, int outputIndex,
    long[] defaultValues, long[] outputs)
  {
    index = findDoubleSegment(nDoubleInput);
    if (index == -1)
    {
      if (dataMap.getOutOfRangeBehavior3() == OutOfRangeBehaviorEnum.USE_DEFAULT)
      {
        if (defaultValues == null)
        {
          markNull(outputIndex);
        }
        else
        {
          outputs[outputIndex] = defaultValues[0];
        }
        return false;
      }
      else if (dataMap.getOutOfRangeBehavior3() == OutOfRangeBehaviorEnum.USE_NULL)
      {
        markNull(outputIndex);
        return false;
      }
    }

    fraction = (doubleInput - doubleKeys[index]) * doubleInverseSpans[index];
    return true;
  }

  boolean locateDate(Date date, int outputIndex,
    long[] defaultValues, long[] outputs)
  {
    index = findDateSegment(date);
    if (index == -1)
    {
      if (dataMap.getOutOfRangeBehavior3() == OutOfRangeBehaviorEnum.USE_DEFAULT)
      {
        if (defaultValues == null)
        {
          markNull(outputIndex);
        }
        else
        {
          outputs[outputIndex] = defaultValues[0];
        }
        return false;
      }
      else if (dataMap.getOutOfRangeBehavior3() == OutOfRangeBehaviorEnum.USE_NULL)
      {
        markNull(outputIndex);
        return false;
      }
    }

    fraction = (dateInput.getTime() - dateKeys[index].getTime()) * doubleInverseSpans[index];
    return true;
  }

  boolean locateDecimal(BigDecimal decimal, int outputIndex,
    long[] defaultValues, long[] outputs)
  {
    index = findDecimalSegment(decimal);
    if (index == -1)
    {
      if (dataMap.getOutOfRangeBehavior3() == OutOfRangeBehaviorEnum.USE_DEFAULT)
      {
        if (defaultValues == null)
        {
          markNull(outputIndex);
        }
        else
        {
          outputs[outputIndex] = defaultValues[0];
        }
        return false;
      }
      else if (dataMap.getOutOfRangeBehavior3() == OutOfRangeBehaviorEnum.USE_NULL)
      {
        markNull(outputIndex);
        return false;
      }
    }

    fractionDecimal = (decimalInput.subtract(decimalKeys[index])).
      multiply(decimalInverseSpans[index]);

    return true;
  }

  boolean locateDouble(double nDoubleInput, int outputIndex,
    int[] defaultValues, int[] outputs)
  {
    index = findDoubleSegment(nDoubleInput);
    if (index == -1)
    {
      if (dataMap.getOutOfRangeBehavior3() == OutOfRangeBehaviorEnum.USE_DEFAULT)
      {
        if (defaultValues == null)
        {
          markNull(outputIndex);
        }
        else
        {
          outputs[outputIndex] = defaultValues[0];
        }
        return false;
      }
      else if (dataMap.getOutOfRangeBehavior3() == OutOfRangeBehaviorEnum.USE_NULL)
      {
        markNull(outputIndex);
        return false;
      }
    }

    fraction = (doubleInput - doubleKeys[index]) * doubleInverseSpans[index];
    return true;
  }

  boolean locateDate(Date date, int outputIndex,
    int[] defaultValues, int[] outputs)
  {
    index = findDateSegment(date);
    if (index == -1)
    {
      if (dataMap.getOutOfRangeBehavior3() == OutOfRangeBehaviorEnum.USE_DEFAULT)
      {
        if (defaultValues == null)
        {
          markNull(outputIndex);
        }
        else
        {
          outputs[outputIndex] = defaultValues[0];
        }
        return false;
      }
      else if (dataMap.getOutOfRangeBehavior3() == OutOfRangeBehaviorEnum.USE_NULL)
      {
        markNull(outputIndex);
        return false;
      }
    }

    fraction = (dateInput.getTime() - dateKeys[index].getTime()) * doubleInverseSpans[index];
    return true;
  }

  boolean locateDecimal(BigDecimal decimal, int outputIndex,
    int[] defaultValues, int[] outputs)
  {
    index = findDecimalSegment(decimal);
    if (index == -1)
    {
      if (dataMap.getOutOfRangeBehavior3() == OutOfRangeBehaviorEnum.USE_DEFAULT)
      {
        if (defaultValues == null)
        {
          markNull(outputIndex);
        }
        else
        {
          outputs[outputIndex] = defaultValues[0];
        }
        return false;
      }
      else if (dataMap.getOutOfRangeBehavior3() == OutOfRangeBehaviorEnum.USE_NULL)
      {
        markNull(outputIndex);
        return false;
      }
    }

    fractionDecimal = (decimalInput.subtract(decimalKeys[index])).
      multiply(decimalInverseSpans[index]);

    return true;
  }

  boolean locateDouble(double nDoubleInput, int outputIndex,
    short[] defaultValues, short[] outputs)
  {
    index = findDoubleSegment(nDoubleInput);
    if (index == -1)
    {
      if (dataMap.getOutOfRangeBehavior3() == OutOfRangeBehaviorEnum.USE_DEFAULT)
      {
        if (defaultValues == null)
        {
          markNull(outputIndex);
        }
        else
        {
          outputs[outputIndex] = defaultValues[0];
        }
        return false;
      }
      else if (dataMap.getOutOfRangeBehavior3() == OutOfRangeBehaviorEnum.USE_NULL)
      {
        markNull(outputIndex);
        return false;
      }
    }

    fraction = (doubleInput - doubleKeys[index]) * doubleInverseSpans[index];
    return true;
  }

  boolean locateDate(Date date, int outputIndex,
    short[] defaultValues, short[] outputs)
  {
    index = findDateSegment(date);
    if (index == -1)
    {
      if (dataMap.getOutOfRangeBehavior3() == OutOfRangeBehaviorEnum.USE_DEFAULT)
      {
        if (defaultValues == null)
        {
          markNull(outputIndex);
        }
        else
        {
          outputs[outputIndex] = defaultValues[0];
        }
        return false;
      }
      else if (dataMap.getOutOfRangeBehavior3() == OutOfRangeBehaviorEnum.USE_NULL)
      {
        markNull(outputIndex);
        return false;
      }
    }

    fraction = (dateInput.getTime() - dateKeys[index].getTime()) * doubleInverseSpans[index];
    return true;
  }

  boolean locateDecimal(BigDecimal decimal, int outputIndex,
    short[] defaultValues, short[] outputs)
  {
    index = findDecimalSegment(decimal);
    if (index == -1)
    {
      if (dataMap.getOutOfRangeBehavior3() == OutOfRangeBehaviorEnum.USE_DEFAULT)
      {
        if (defaultValues == null)
        {
          markNull(outputIndex);
        }
        else
        {
          outputs[outputIndex] = defaultValues[0];
        }
        return false;
      }
      else if (dataMap.getOutOfRangeBehavior3() == OutOfRangeBehaviorEnum.USE_NULL)
      {
        markNull(outputIndex);
        return false;
      }
    }

    fractionDecimal = (decimalInput.subtract(decimalKeys[index])).
      multiply(decimalInverseSpans[index]);

    return true;
  }

  boolean locateDouble(double nDoubleInput, int outputIndex,
    byte[] defaultValues, byte[] outputs)
  {
    index = findDoubleSegment(nDoubleInput);
    if (index == -1)
    {
      if (dataMap.getOutOfRangeBehavior3() == OutOfRangeBehaviorEnum.USE_DEFAULT)
      {
        if (defaultValues == null)
        {
          markNull(outputIndex);
        }
        else
        {
          outputs[outputIndex] = defaultValues[0];
        }
        return false;
      }
      else if (dataMap.getOutOfRangeBehavior3() == OutOfRangeBehaviorEnum.USE_NULL)
      {
        markNull(outputIndex);
        return false;
      }
    }

    fraction = (doubleInput - doubleKeys[index]) * doubleInverseSpans[index];
    return true;
  }

  boolean locateDate(Date date, int outputIndex,
    byte[] defaultValues, byte[] outputs)
  {
    index = findDateSegment(date);
    if (index == -1)
    {
      if (dataMap.getOutOfRangeBehavior3() == OutOfRangeBehaviorEnum.USE_DEFAULT)
      {
        if (defaultValues == null)
        {
          markNull(outputIndex);
        }
        else
        {
          outputs[outputIndex] = defaultValues[0];
        }
        return false;
      }
      else if (dataMap.getOutOfRangeBehavior3() == OutOfRangeBehaviorEnum.USE_NULL)
      {
        markNull(outputIndex);
        return false;
      }
    }

    fraction = (dateInput.getTime() - dateKeys[index].getTime()) * doubleInverseSpans[index];
    return true;
  }

  boolean locateDecimal(BigDecimal decimal, int outputIndex,
    byte[] defaultValues, byte[] outputs)
  {
    index = findDecimalSegment(decimal);
    if (index == -1)
    {
      if (dataMap.getOutOfRangeBehavior3() == OutOfRangeBehaviorEnum.USE_DEFAULT)
      {
        if (defaultValues == null)
        {
          markNull(outputIndex);
        }
        else
        {
          outputs[outputIndex] = defaultValues[0];
        }
        return false;
      }
      else if (dataMap.getOutOfRangeBehavior3() == OutOfRangeBehaviorEnum.USE_NULL)
      {
        markNull(outputIndex);
        return false;
      }
    }

    fractionDecimal = (decimalInput.subtract(decimalKeys[index])).
      multiply(decimalInverseSpans[index]);

    return true;
  }

  boolean locateDouble(double nDoubleInput, int outputIndex,
    Date[] defaultValues, Date[] outputs)
  {
    index = findDoubleSegment(nDoubleInput);
    if (index == -1)
    {
      if (dataMap.getOutOfRangeBehavior3() == OutOfRangeBehaviorEnum.USE_DEFAULT)
      {
        if (defaultValues == null)
        {
          markNull(outputIndex);
        }
        else
        {
          // The default is stored by reference, so every out-of-range slot shares one
          // Date object, and changing it through one slot shows in all of them.
          outputs[outputIndex] = defaultValues[0];
        }
        return false;
      }
      else if (dataMap.getOutOfRangeBehavior3() == OutOfRangeBehaviorEnum.USE_NULL)
      {
        markNull(outputIndex);
        return false;
      }
    }

    fraction = (doubleInput - doubleKeys[index]) * doubleInverseSpans[index];
    return true;
  }

  boolean locateDate(Date date, int outputIndex,
    Date[] defaultValues, Date[] outputs)
  {
    index = findDateSegment(date);
    if (index == -1)
    {
      if (dataMap.getOutOfRangeBehavior3() == OutOfRangeBehaviorEnum.USE_DEFAULT)
      {
        if (defaultValues == null)
        {
          markNull(outputIndex);
        }
        else
        {
          outputs[outputIndex] = defaultValues[0];
        }
        return false;
      }
      else if (dataMap.getOutOfRangeBehavior3() == OutOfRangeBehaviorEnum.USE_NULL)
      {
        markNull(outputIndex);
        return false;
      }
    }

    fraction = (dateInput.getTime() - dateKeys[index].getTime()) * doubleInverseSpans[index];
    return true;
  }

  boolean locateDecimal(BigDecimal decimal, int outputIndex,
    Date[] defaultValues, Date[] outputs)
  {
    index = findDecimalSegment(decimal);
    if (index == -1)
    {
      if (dataMap.getOutOfRangeBehavior3() == OutOfRangeBehaviorEnum.USE_DEFAULT)
      {
        if (defaultValues == null)
        {
          markNull(outputIndex);
        }
        else
        {
          outputs[outputIndex] = defaultValues[0];
        }
        return false;
      }
      else if (dataMap.getOutOfRangeBehavior3() == OutOfRangeBehaviorEnum.USE_NULL)
      {
        markNull(outputIndex);
        return false;
      }
    }

    fractionDecimal = (decimalInput.subtract(decimalKeys[index])).
      multiply(decimalInverseSpans[index]);

    return true;
  }

  boolean locateDouble(double nDoubleInput, int outputIndex,
    PointFloat2[] defaultValues, PointFloat2[] outputs)
  {
    index = findDoubleSegment(nDoubleInput);
    if (index == -1)
    {
      if (dataMap.getOutOfRangeBehavior3() == OutOfRangeBehaviorEnum.USE_DEFAULT)
      {
        if (defaultValues == null)
        {
          markNull(outputIndex);
        }
        else
        {
          // The same PointFloat2 object is shared by every slot that takes the default.
          outputs[outputIndex] = defaultValues[0];
        }
        return false;
      }
      else if (dataMap.getOutOfRangeBehavior3() == OutOfRangeBehaviorEnum.USE_NULL)
      {
        markNull(outputIndex);
        return false;
      }
    }

    fraction = (doubleInput - doubleKeys[index]) * doubleInverseSpans[index];
    return true;
  }

  boolean locateDate(Date date, int outputIndex,
    PointFloat2[] defaultValues, PointFloat2[] outputs)
  {
    index = findDateSegment(date);
    if (index == -1)
    {
      if (dataMap.getOutOfRangeBehavior3() == OutOfRangeBehaviorEnum.USE_DEFAULT)
      {
        if (defaultValues == null)
        {
          markNull(outputIndex);
        }
        else
        {
          outputs[outputIndex] = defaultValues[0];
        }
        return false;
      }
      else if (dataMap.getOutOfRangeBehavior3() == OutOfRangeBehaviorEnum.USE_NULL)
      {
        markNull(outputIndex);
        return false;
      }
    }

    fraction = (dateInput.getTime() - dateKeys[index].getTime()) * doubleInverseSpans[index];
    return true;
  }

  boolean locateDecimal(BigDecimal decimal, int outputIndex,
    PointFloat2[] defaultValues, PointFloat2[] outputs)
  {
    index = findDecimalSegment(decimal);
    if (index == -1)
    {
      if (dataMap.getOutOfRangeBehavior3() == OutOfRangeBehaviorEnum.USE_DEFAULT)
      {
        if (defaultValues == null)
        {
          markNull(outputIndex);
        }
        else
        {
          outputs[outputIndex] = defaultValues[0];
        }
        return false;
      }
      else if (dataMap.getOutOfRangeBehavior3() == OutOfRangeBehaviorEnum.USE_NULL)
      {
        markNull(outputIndex);
        return false;
      }
    }

    fractionDecimal = (decimalInput.subtract(decimalKeys[index])).
      multiply(decimalInverseSpans[index]);

    return true;
  }

  boolean locateDouble(double nDoubleInput, int outputIndex,
    PointFloat3[] defaultValues, PointFloat3[] outputs)
  {
    index = findDoubleSegment(nDoubleInput);
    if (index == -1)
    {
      if (dataMap.getOutOfRangeBehavior3() == OutOfRangeBehaviorEnum.USE_DEFAULT)
      {
        if (defaultValues == null)
        {
          markNull(outputIndex);
        }
        else
        {
          outputs[outputIndex] = defaultValues[0];
        }
        return false;
      }
      else if (dataMap.getOutOfRangeBehavior3() == OutOfRangeBehaviorEnum.USE_NULL)
      {
        markNull(outputIndex);
        return false;
      }
    }

    fraction = (doubleInput - doubleKeys[index]) * doubleInverseSpans[index];
    return true;
  }

  boolean locateDate(Date date, int outputIndex,
    PointFloat3[] defaultValues, PointFloat3[] outputs)
  {
    index = findDateSegment(date);
    if (index == -1)
    {
      if (dataMap.getOutOfRangeBehavior3() == OutOfRangeBehaviorEnum.USE_DEFAULT)
      {
        if (defaultValues == null)
        {
          markNull(outputIndex);
        }
        else
        {
          outputs[outputIndex] = defaultValues[0];
        }
        return false;
      }
      else if (dataMap.getOutOfRangeBehavior3() == OutOfRangeBehaviorEnum.USE_NULL)
      {
        markNull(outputIndex);
        return false;
      }
    }

    fraction = (dateInput.getTime() - dateKeys[index].getTime()) * doubleInverseSpans[index];
    return true;
  }

  boolean locateDecimal(BigDecimal decimal, int outputIndex,
    PointFloat3[] defaultValues, PointFloat3[] outputs)
  {
    index = findDecimalSegment(decimal);
    if (index == -1)
    {
      if (dataMap.getOutOfRangeBehavior3() == OutOfRangeBehaviorEnum.USE_DEFAULT)
      {
        if (defaultValues == null)
        {
          markNull(outputIndex);
        }
        else
        {
          outputs[outputIndex] = defaultValues[0];
        }
        return false;
      }
      else if (dataMap.getOutOfRangeBehavior3() == OutOfRangeBehaviorEnum.USE_NULL)
      {
        markNull(outputIndex);
        return false;
      }
    }

    fractionDecimal = (decimalInput.subtract(decimalKeys[index])).
      multiply(decimalInverseSpans[index]);

    return true;
  }

  boolean locateDouble(double nDoubleInput, int outputIndex,
    Color[] defaultValues, Color[] outputs)
  {
    index = findDoubleSegment(nDoubleInput);
    if (index == -1)
    {
      if (dataMap.getOutOfRangeBehavior3() == OutOfRangeBehaviorEnum.USE_DEFAULT)
      {
        if (defaultValues == null)
        {
          markNull(outputIndex);
        }
        else
        {
          // The same Color object is shared by every slot that takes the default.
          outputs[outputIndex] = defaultValues[0];
        }
        return false;
      }
      else if (dataMap.getOutOfRangeBehavior3() == OutOfRangeBehaviorEnum.USE_NULL)
      {
        markNull(outputIndex);
        return false;
      }
    }

    fraction = (doubleInput - doubleKeys[index]) * doubleInverseSpans[index];
    return true;
  }

  boolean locateDate(Date date, int outputIndex,
    Color[] defaultValues, Color[] outputs)
  {
    index = findDateSegment(date);
    if (index == -1)
    {
      if (dataMap.getOutOfRangeBehavior3() == OutOfRangeBehaviorEnum.USE_DEFAULT)
      {
        if (defaultValues == null)
        {
          markNull(outputIndex);
        }
        else
        {
          outputs[outputIndex] = defaultValues[0];
        }
        return false;
      }
      else if (dataMap.getOutOfRangeBehavior3() == OutOfRangeBehaviorEnum.USE_NULL)
      {
        markNull(outputIndex);
        return false;
      }
    }

    fraction = (dateInput.getTime() - dateKeys[index].getTime()) * doubleInverseSpans[index];
    return true;
  }

  boolean locateDecimal(BigDecimal decimal, int outputIndex,
    Color[] defaultValues, Color[] outputs)
  {
    index = findDecimalSegment(decimal);
    if (index == -1)
    {
      if (dataMap.getOutOfRangeBehavior3() == OutOfRangeBehaviorEnum.USE_DEFAULT)
      {
        if (defaultValues == null)
        {
          markNull(outputIndex);
        }
        else
        {
          outputs[outputIndex] = defaultValues[0];
        }
        return false;
      }
      else if (dataMap.getOutOfRangeBehavior3() == OutOfRangeBehaviorEnum.USE_NULL)
      {
        markNull(outputIndex);
        return false;
      }
    }

    fractionDecimal = (decimalInput.subtract(decimalKeys[index])).
      multiply(decimalInverseSpans[index]);

    return true;
  }

  boolean locateDouble(double nDoubleInput, int outputIndex,
    BigDecimal[] defaultValues, BigDecimal[] outputs)
  {
    index = findDoubleSegment(nDoubleInput);
    if (index == -1)
    {
      if (dataMap.getOutOfRangeBehavior3() == OutOfRangeBehaviorEnum.USE_DEFAULT)
      {
        if (defaultValues == null)
        {
          markNull(outputIndex);
        }
        else
        {
          // The same BigDecimal object is shared by every slot that takes the default.
          outputs[outputIndex] = defaultValues[0];
        }
        return false;
      }
      else if (dataMap.getOutOfRangeBehavior3() == OutOfRangeBehaviorEnum.USE_NULL)
      {
        markNull(outputIndex);
        return false;
      }
    }

    fraction = (doubleInput - doubleKeys[index]) * doubleInverseSpans[index];
    return true;
  }

  boolean locateDate(Date date, int outputIndex,
    BigDecimal[] defaultValues, BigDecimal[] outputs)
  {
    index = findDateSegment(date);
    if (index == -1)
    {
      if (dataMap.getOutOfRangeBehavior3() == OutOfRangeBehaviorEnum.USE_DEFAULT)
      {
        if (defaultValues == null)
        {
          markNull(outputIndex);
        }
        else
        {
          outputs[outputIndex] = defaultValues[0];
        }
        return false;
      }
      else if (dataMap.getOutOfRangeBehavior3() == OutOfRangeBehaviorEnum.USE_NULL)
      {
        markNull(outputIndex);
        return false;
      }
    }

    fraction = (dateInput.getTime() - dateKeys[index].getTime()) * doubleInverseSpans[index];
    return true;
  }

  boolean locateDecimal(BigDecimal decimal, int outputIndex,
    BigDecimal[] defaultValues, BigDecimal[] outputs)
  {
    index = findDecimalSegment(decimal);
    if (index == -1)
    {
      if (dataMap.getOutOfRangeBehavior3() == OutOfRangeBehaviorEnum.USE_DEFAULT)
      {
        if (defaultValues == null)
        {
          markNull(outputIndex);
        }
        else
        {
          outputs[outputIndex] = defaultValues[0];
        }
        return false;
      }
      else if (dataMap.getOutOfRangeBehavior3() == OutOfRangeBehaviorEnum.USE_NULL)
      {
        markNull(outputIndex);
        return false;
      }
    }

    fractionDecimal = (decimalInput.subtract(decimalKeys[index])).
      multiply(decimalInverseSpans[index]);

    return true;
  }






  /**
   * Maps count2 double inputs to long outputs by interpolating between neighbouring entries of
   * values at the located segment.
   */
  void interpolateDoubles(
    double[] inputs,
    long[] values,
    long[] defaultValues,
    long[] outputs)
  {
    // Without a mask, every entry goes through the segment lookup.
    boolean nulls = (nullMask != null);
    for (int i = 0; i < count2; ++i)
    {
      // Masked entries skip the lookup, so index and fraction still hold the previous
      // entry's values and are not read for this one.
      if (nulls && nullMask.getNull(i))
      {
        markNull(i);
      }
      else if (locateDouble(inputs[i], i, defaultValues, outputs))
      {
        // Long values above 2^53 in magnitude are rounded when held in a double, so
        // results are exact only below that size.
        double nValue1 = values[index];
        double nDifference = values[index+1] - values[index];
        double nValue = nValue1 + fraction * nDifference;
        // The cast truncates toward zero. For example, values 10 and 20 with fraction 0.25
        // give 12.5, stored as 12; -12.5 would be stored as -12.
        outputs[i] = (long)nValue;
      }
    }
  }

  /**
   * Same mapping as the long variant, with int outputs.
   */
  void interpolateDoubles(
    double[] inputs,
    int[] values,
    int[] defaultValues,
    int[] outputs)
  {
    boolean nulls = (nullMask != null);
    for (int i = 0; i < count2; ++i)
    {
      if (nulls && nullMask.getNull(i))
      {
        markNull(i);
      }
      else if (locateDouble(inputs[i], i, defaultValues, outputs))
      {
        double nValue1 = values[index];
        // Subtracting the double nValue1 keeps the difference in double arithmetic. In int
        // arithmetic, 2147483647 - (-2147483648) would wrap around.
        double nDifference = values[index+1] - nValue1;
        double nValue = nValue1 + fraction * nDifference;
        // Truncates toward zero, as in the long variant.
        outputs[i] = (int)nValue;
      }
    }
  }

  /**
   * Same mapping, with short outputs. The operands are promoted before subtracting, so the
   * difference cannot wrap.
   */
  void interpolateDoubles(
    double[] inputs,
    short[] values,
    short[] defaultValues,
    short[] outputs)
  {
    boolean nulls = (nullMask != null);
    for (int i = 0; i < count2; ++i)
    {
      if (nulls && nullMask.getNull(i))
      {
        markNull(i);
      }
      else if (locateDouble(inputs[i], i, defaultValues, outputs))
      {
        double nValue1 = values[index];
        double nDifference = values[index+1] - nValue1;
        double nValue = nValue1 + fraction * nDifference;
        outputs[i] = (short)nValue;
      }
    }
  }

  /**
   * Same mapping, with byte outputs.
   */
  void interpolateDoubles(
    double[] inputs,
    byte[] values,
    byte[] defaultValues,
    byte[] outputs)
  {
    boolean nulls = (nullMask != null);
    for (int i = 0; i < count2; ++i)
    {
      if (nulls && nullMask.getNull(i))
      {
        markNull(i);
      }
      else if (locateDouble(inputs[i], i, defaultValues, outputs))
      {
        double nValue1 = values[index];
        double nDifference = values[index+1] - nValue1;
        double nValue = nValue1 + fraction * nDifference;
        // A double is narrowed to byte by way of int, truncating toward zero. Example:
        // values 10 and 20 with fraction 0.25 give 12.5, stored as 12.
        outputs[i] = (byte)nValue;
      }
    }
  }

  /**
   * Float inputs widen exactly to double for the lookup, so this group behaves like
   * interpolateDoubles.
   */
  void interpolateFloats(
    float[] inputs,
    long[] values,
    long[] defaultValues,
    long[] outputs)
  {
    boolean nulls = (nullMask != null);
    for (int i = 0; i < count2; ++i)
    {
      if (nulls && nullMask.getNull(i))
      {
        markNull(i);
      }
      else if (locateDouble(inputs[i], i, defaultValues, outputs))
      {
        double nValue1 = values[index];
        double nDifference = values[index+1] - values[index];
        double nValue = nValue1 + fraction * nDifference;
        outputs[i] = (long)nValue;
      }
    }
  }

  void interpolateFloats(
    float[] inputs,
    int[] values,
    int[] defaultValues,
    int[] outputs)
  {
    boolean nulls = (nullMask != null);
    for (int i = 0; i < count2; ++i)
    {
      if (nulls && nullMask.getNull(i))
      {
        markNull(i);
      }
      else if (locateDouble(inputs[i], i, defaultValues, outputs))
      {
        double nValue1 = values[index];
        double nDifference = values[index+1] - nValue1;
        double nValue = nValue1 + fraction * nDifference;
        outputs[i] = (int)nValue;
      }
    }
  }

  void interpolateFloats(
    float[] inputs,
    short[] values,
    short[] defaultValues,
    short[] outputs)
  {
    boolean nulls = (nullMask != null);
    for (int i = 0; i < count2; ++i)
    {
      if (nulls && nullMask.getNull(i))
      {
        markNull(i);
      }
      else if (locateDouble(inputs[i], i, defaultValues, outputs))
      {
        double nValue1 = values[index];
        double nDifference = values[index+1] - nValue1;
        double nValue = nValue1 + fraction * nDifference;
        outputs[i] = (short)nValue;
      }
    }
  }

  void interpolateFloats(
    float[] inputs,
    byte[] values,
    byte[] defaultValues,
    byte[] outputs)
  {
    boolean nulls = (nullMask != null);
    for (int i = 0; i < count2; ++i)
    {
      if (nulls && nullMask.getNull(i))
      {
        markNull(i);
      }
      else if (locateDouble(inputs[i], i, defaultValues, outputs))
      {
        double nValue1 = values[index];
        double nDifference = values[index+1] - nValue1;
        double nValue = nValue1 + fraction * nDifference;
        outputs[i] = (byte)nValue;
      }
    }
  }

  /**
   * Long inputs are widened to double for the lookup. Beyond 2^53 that rounds; for example,
   * 9007199254740993 becomes 9007199254740992, so neighbouring inputs can land on the same key
   * position.
   */
  void interpolateLongs(
    long[] inputs,
    long[] values,
    long[] defaultValues,
    long[] outputs)
  {
    boolean nulls = (nullMask != null);
    for (int i = 0; i < count2; ++i)
    {
      if (nulls && nullMask.getNull(i))
      {
        markNull(i);
      }
      else if (locateDouble(inputs[i], i, defaultValues, outputs))
      {
        double nValue1 = values[index];
        double nDifference = values[index+1] - values[index];
        double nValue = nValue1 + fraction * nDifference;
        outputs[i] = (long)nValue;
      }
    }
  }

  /**
   * Same mapping, with int outputs. The difference is computed in double, as in the other int
   * variants.
   */
  void interpolateLongs(
    long[] inputs,
    int[] values,
    int[] defaultValues,
    int[] outputs)
  {
    boolean nulls = (nullMask != null);
    for (int i = 0; i < count2; ++i)
    {
      if (nulls && nullMask.getNull(i))
      {
        markNull(i);
      }
      else if (locateDouble(inputs[i], i, defaultValues, outputs))
      {
        double nValue1 = values[index];
        double nDifference = values[index+1] - nValue1;
        double nValue = nValue1 + fraction * nDifference;
        outputs[i] = (int)nValue;
      }
    }
  }

  void interpolateLongs(
    long[] inputs,
    short[] values,
    short[] defaultValues,
    short[] outputs)
  {
    boolean nulls = (nullMask != null);
    for (int i = 0; i < count2; ++i)
    {
      if (nulls && nullMask.getNull(i))
      {
        markNull(i);
      }
      else if (locateDouble(inputs[i], i, defaultValues, outputs))
      {
        double nValue1 = values[index];
        double nDifference = values[index+1] - nValue1;
        double nValue = nValue1 + fraction * nDifference;
        outputs[i] = (short)nValue;
      }
    }
  }

  /**
   * Same mapping, with byte outputs. The result is truncated toward zero by the final cast.
   */
  void interpolateLongs(
    long[] inputs,
    byte[] values,
    byte[] defaultValues,
    byte[] outputs)
  {
    boolean nulls = (nullMask != null);
    for (int i = 0; i < count2; ++i)
    {
      if (nulls && nullMask.getNull(i))
      {
        markNull(i);
      }
      else if (locateDouble(inputs[i], i, defaultValues, outputs))
      {
        double nValue1 = values[index];
        double nDifference = values[index+1] - nValue1;
        double nValue = nValue1 + fraction * nDifference;
        outputs[i] = (byte)nValue;
      }
    }
  }

  //************************
  //Input interpolation methods
  //************************


  void interpolateIntsIntoLongs(int[] in, long[] range, long[] defaults, long[] hit)
  {
    // nullMask is tested once per call, and when it is null no position counts as masked.
    // Masked positions go to markNull and skip locate, so in[i] is never read for them and an
    // earlier element's index and fraction are never applied. The loop runs to count2, not
    // in.length, so in and hit need at least count2 elements.
    boolean checkNull = (nullMask!=null);

    for (int i=0; i<count2; i++)
    {
      if(checkNull && nullMask.getNull(i))
      {
        markNull(i);
        continue;
      }

      // index and fraction are read only when locateDouble returns true. hit[i] then becomes
      // range[index] plus fraction of the gap to range[index+1], so index+1 must be a valid
      // range position. When it returns false, hit[i] is not written here.
      if(locateDouble(in[i],i, defaults,hit))
        hit[i] = (long)(range[index] + fraction*(range[index+1]-range[index]));
    }
  }
  void interpolateIntsIntoInts(int[] in, int[] range, int[] defaults, int[] hit)
  {
    boolean checkNull = (nullMask!=null);

    for (int i=0; i<count2; i++)
    {
      if(checkNull && nullMask.getNull(i))
      {
        markNull(i);
        continue;
      }

      if(locateDouble(in[i],i, defaults,hit))
        hit[i] = (int)(range[index] + fraction*(range[index+1]-range[index]));
    }
  }
  /**
   * Short operands are promoted to int before the subtraction, so the gap between two range
   * entries cannot wrap.
   */
  void interpolateIntsIntoShorts(int[] in, short[] range, short[] defaults, short[] hit)
  {
    boolean checkNull = (nullMask!=null);

    for (int i=0; i<count2; i++)
    {
      if(checkNull && nullMask.getNull(i))
      {
        markNull(i);
        continue;
      }

      if(locateDouble(in[i],i, defaults,hit))
        hit[i] = (short)(range[index] + fraction*(range[index+1]-range[index]));
    }
  }
  /**
   * The sum is formed in double and the cast truncates toward zero. A range of 10 to 20 at
   * fraction 0.25 gives 12.5 and stores 12, and -10 to -20 gives -12.5 and stores -12. Byte
   * operands are promoted to int before the subtraction, so the gap itself cannot wrap.
   */
  void interpolateIntsIntoBytes(int[] in, byte[] range, byte[] defaults, byte[] hit)
  {
    boolean checkNull = (nullMask!=null);

    for (int i=0; i<count2; i++)
    {
      if(checkNull && nullMask.getNull(i))
      {
        markNull(i);
        continue;
      }

      if(locateDouble(in[i],i, defaults,hit))
        hit[i] = (byte)(range[index] + fraction*(range[index+1]-range[index]));
    }
  }
  void interpolateShortsIntoLongs(short[] in, long[] range, long[] defaults, long[] hit)
  {
    boolean checkNull = (nullMask!=null);

    for (int i=0; i<count2; i++)
    {
      if(checkNull && nullMask.getNull(i))
      {
        markNull(i);
        continue;
      }

      if(locateDouble(in[i],i, defaults,hit))
        hit[i] = (long)(range[index] + fraction*(range[index+1]-range[index]));
    }
  }
  void interpolateShortsIntoInts(short[] in, int[] range, int[] defaults, int[] hit)
  {
    boolean checkNull = (nullMask!=null);

    for (int i=0; i<count2; i++)
    {
      if(checkNull && nullMask.getNull(i))
      {
        markNull(i);
        continue;
      }

      if(locateDouble(in[i],i, defaults,hit))
        hit[i] = (int)(range[index] + fraction*(range[index+1]-range[index]));
    }
  }
  void interpolateShortsIntoShorts(short[] in, short[] range, short[] defaults, short[] hit)
  {
    boolean checkNull = (nullMask!=null);

    for (int i=0; i<count2; i++)
    {
      if(checkNull && nullMask.getNull(i))
      {
        markNull(i);
        continue;
      }

      if(locateDouble(in[i],i, defaults,hit))
        hit[i] = (short)(range[index] + fraction*(range[index+1]-range[index]));
    }
  }
  void interpolateShortsIntoBytes(short[] in, byte[] range, byte[] defaults, byte[] hit)
  {
    boolean checkNull = (nullMask!=null);

    for (int i=0; i<count2; i++)
    {
      if(checkNull && nullMask.getNull(i))
      {
        markNull(i);
        continue;
      }

      if(locateDouble(in[i],i, defaults,hit))
        hit[i] = (byte)(range[index] + fraction*(range[index+1]-range[index]));
    }
  }
  void interpolateBytesIntoLongs(byte[] in, long[] range, long[] defaults, long[] hit)
  {
    boolean checkNull = (nullMask!=null);

    for (int i=0; i<count2; i++)
    {
      if(checkNull && nullMask.getNull(i))
      {
        markNull(i);
        continue;
      }

      if(locateDouble(in[i],i, defaults,hit))
        hit[i] = (long)(range[index] + fraction*(range[index+1]-range[index]));
    }
  }
  void interpolateBytesIntoInts(byte[] in, int[] range, int[] defaults, int[] hit)
  {
    boolean checkNull = (nullMask!=null);

    for (int i=0; i<count2; i++)
    {
      if(checkNull && nullMask.getNull(i))
      {
        markNull(i);
        continue;
      }

      if(locateDouble(in[i],i, defaults,hit))
        hit[i] = (int)(range[index] + fraction*(range[index+1]-range[index]));
    }
  }
  void interpolateBytesIntoShorts(byte[] in, short[] range, short[] defaults, short[] hit)
  {
    boolean checkNull = (nullMask!=null);

    for (int i=0; i<count2; i++)
    {
      if(checkNull && nullMask.getNull(i))
      {
        markNull(i);
        continue;
      }

      if(locateDouble(in[i],i, defaults,hit))
        hit[i] = (short)(range[index] + fraction*(range[index+1]-range[index]));
    }
  }
  void interpolateBytesIntoBytes(byte[] in, byte[] range, byte[] defaults, byte[] hit)
  {
    boolean checkNull = (nullMask!=null);

    for (int i=0; i<count2; i++)
    {
      if(checkNull && nullMask.getNull(i))
      {
        markNull(i);
        continue;
      }

      if(locateDouble(in[i],i, defaults,hit))
        hit[i] = (byte)(range[index] + fraction*(range[index+1]-range[index]));
    }
  }
  void interpolateDatesIntoLongs(Date[] in, long[] range, long[] defaults, long[] hit)
  {
    boolean checkNull = (nullMask!=null);

    for (int i=0; i<count2; i++)
    {
      if(checkNull && nullMask.getNull(i))
      {
        markNull(i);
        continue;
      }

      // Date inputs are located with locateDate but weighted by fraction, like the numeric
      // inputs.
      if(locateDate(in[i],i, defaults,hit))
        hit[i] = (long)(range[index] + fraction*(range[index+1]-range[index]));
    }
  }
  void interpolateDatesIntoInts(Date[] in, int[] range, int[] defaults, int[] hit)
  {
    boolean checkNull = (nullMask!=null);

    for (int i=0; i<count2; i++)
    {
      if(checkNull && nullMask.getNull(i))
      {
        markNull(i);
        continue;
      }

      if(locateDate(in[i],i, defaults,hit))
        hit[i] = (int)(range[index] + fraction*(range[index+1]-range[index]));
    }
  }
  void interpolateDatesIntoShorts(Date[] in, short[] range, short[] defaults, short[] hit)
  {
    boolean checkNull = (nullMask!=null);

    for (int i=0; i<count2; i++)
    {
      if(checkNull && nullMask.getNull(i))
      {
        markNull(i);
        continue;
      }

      if(locateDate(in[i],i, defaults,hit))
        hit[i] = (short)(range[index] + fraction*(range[index+1]-range[index]));
    }
  }
  //Date to byte
  void interpolateDatesIntoBytes(Date[] in, byte[] range, byte[] defaults, byte[] hit)
  {
    boolean checkNull = (nullMask!=null);

    for (int i=0; i<count2; i++)
    {
      if(checkNull && nullMask.getNull(i))
      {
        markNull(i);
        continue;
      }

      if(locateDate(in[i],i, defaults,hit))
        hit[i] = (byte)(range[index] + fraction*(range[index+1]-range[index]));
    }
  }

  //BigDecimal to long
  void interpolateBigDecimalsIntoLongs(BigDecimal[] in, long[] range, long[] defaults, long[] hit)
  {
    boolean checkNull = (nullMask!=null);

    for (int i=0; i<count2; i++)
    {
      if(checkNull && nullMask.getNull(i))
      {
        markNull(i);
        continue;
      }

      // BigDecimal inputs take their weight from fractionDecimal rather than fraction. It is
      // converted to double before it scales the gap, so the result has double precision,
      // not decimal precision.
      if(locateDecimal(in[i],i, defaults,hit))
        hit[i] = (long)(range[index] + fractionDecimal.doubleValue()*(range[index+1]-range[index]));
    }
  }

  //BigDecimal to int
  void interpolateBigDecimalsIntoInts(BigDecimal[] in, int[] range, int[] defaults, int[] hit)
  {
    boolean checkNull = (nullMask!=null);

    for (int i=0; i<count2; i++)
    {
      if(checkNull && nullMask.getNull(i))
      {
        markNull(i);
        continue;
      }

      if(locateDecimal(in[i],i, defaults,hit))
        hit[i] = (int)(range[index] + fractionDecimal.doubleValue()*(range[index+1]-range[index]));
    }
  }

  //BigDecimal to Short
  void interpolateBigDecimalsIntoShorts(BigDecimal[] in, short[] range, short[] defaults, short[] hit)
  {
    boolean checkNull = (nullMask!=null);

    for (int i=0; i<count2; i++)
    {
      if(checkNull && nullMask.getNull(i))
      {
        markNull(i);
        continue;
      }

      if(locateDecimal(in[i],i, defaults,hit))
        hit[i] = (short)(range[index] + fractionDecimal.doubleValue()*(range[index+1]-range[index]));
    }
  }

  // BigDecimal to Bytes
  void interpolateBigDecimalsIntoBytes(BigDecimal[] in, byte[] range, byte[] defaults, byte[] hit)
  {
    boolean checkNull = (nullMask!=null);

    for (int i=0; i<count2; i++)
    {
      if(checkNull && nullMask.getNull(i))
      {
        markNull(i);
        continue;
      }

      if(locateDecimal(in[i],i, defaults,hit))
        hit[i] = (byte)(range[index] + fractionDecimal.doubleValue()*(range[index+1]-range[index]));
    }
  }


////////////////////////////////////

  void interpolateDoubleRangeIntoLongs(double start, double end, long[] range, long[] defaults, long[] hit)
  {
    // Range generators never consult nullMask, so every position from 0 to count2-1 is
    // located.
    double nextIn = start;
    // The step spreads end - start over count2 samples, and the last sample is start +
    // (count2-1)*step, so end is never reached. For example, 0 to 10 over 5 gives 0, 2, 4, 6,
    // 8. With count2 zero the division yields infinity or NaN, but the loop body never runs.
    double inStep = (end-start)/count2;

    for (int i=0; i<count2; i++)
    {
      if(locateDouble(nextIn,i, defaults, hit))
        hit[i] = (long)(range[index] + fraction*(range[index+1]-range[index]));
      nextIn = nextIn + inStep;
    }
  }
  void interpolateDoubleRangeIntoInts(double start, double end, int[] range, int[] defaults, int[] hit)
  {
    double nextIn = start;
    double inStep = (end-start)/count2;

    for (int i=0; i<count2; i++)
    {
      if(locateDouble(nextIn,i, defaults, hit))
        hit[i] = (int)(range[index] + fraction*(range[index+1]-range[index]));
      nextIn = nextIn + inStep;
    }
  }
  void interpolateDoubleRangeIntoShorts(double start, double end, short[] range, short[] defaults, short[] hit)
  {
    double nextIn = start;
    double inStep = (end-start)/count2;

    for (int i=0; i<count2; i++)
    {
      if(locateDouble(nextIn,i, defaults, hit))
        hit[i] = (short)(range[index] + fraction*(range[index+1]-range[index]));
      nextIn = nextIn + inStep;
    }
  }
  void interpolateDoubleRangeIntoBytes(double start, double end, byte[] range, byte[] defaults, byte[] hit)
  {
    double nextIn = start;
    double inStep = (end-start)/count2;

    for (int i=0; i<count2; i++)
    {
      if(locateDouble(nextIn,i, defaults, hit))
        hit[i] = (byte)(range[index] + fraction*(range[index+1]-range[index]));
      nextIn = nextIn + inStep;
    }
  }
  void interpolateFloatRangeIntoLongs(float start, float end, long[] range, long[] defaults, long[] hit)
  {
    double nextIn = start;
    // end - start is subtracted in float before widening, so the step carries float precision
    // only.
    double inStep = (double)(end-start)/count2;

    for (int i=0; i<count2; i++)
    {
      if(locateDouble(nextIn,i, defaults, hit))
        hit[i] = (long)(range[index] + fraction*(range[index+1]-range[index]));
      nextIn = nextIn + inStep;
    }
  }
  void interpolateFloatRangeIntoInts(float start, float end, int[] range, int[] defaults, int[] hit)
  {
    double nextIn = start;
    double inStep = (double)(end-start)/count2;

    for (int i=0; i<count2; i++)
    {
      if(locateDouble(nextIn,i, defaults, hit))
        hit[i] = (int)(range[index] + fraction*(range[index+1]-range[index]));
      nextIn = nextIn + inStep;
    }
  }
  void interpolateFloatRangeIntoShorts(float start, float end, short[] range, short[] defaults, short[] hit)
  {
    double nextIn = start;
    double inStep = (double)(end-start)/count2;

    for (int i=0; i<count2; i++)
    {
      if(locateDouble(nextIn,i, defaults, hit))
        hit[i] = (short)(range[index] + fraction*(range[index+1]-range[index]));
      nextIn = nextIn + inStep;
    }
  }
  void interpolateFloatRangeIntoBytes(float start, float end, byte[] range, byte[] defaults, byte[] hit)
  {
    double nextIn = start;
    double inStep = (double)(end-start)/count2;

    for (int i=0; i<count2; i++)
    {
      if(locateDouble(nextIn,i, defaults, hit))
        hit[i] = (byte)(range[index] + fraction*(range[index+1]-range[index]));
      nextIn = nextIn + inStep;
    }
  }
  void interpolateLongRangeIntoLongs(long start, long end, long[] range, long[] defaults, long[] hit)
  {
    double nextIn = start;
    double inStep = (double)(end-start)/count2;

    for (int i=0; i<count2; i++)
    {
      if(locateDouble(nextIn,i, defaults, hit))
        hit[i] = (long)(range[index] + fraction*(range[index+1]-range[index]));
      nextIn = nextIn + inStep;
    }
  }
  void interpolateLongRangeIntoInts(long start, long end, int[] range, int[] defaults, int[] hit)
  {
    double nextIn = start;
    double inStep = (double)(end-start)/count2;

    for (int i=0; i<count2; i++)
    {
      if(locateDouble(nextIn,i, defaults, hit))
        hit[i] = (int)(range[index] + fraction*(range[index+1]-range[index]));
      nextIn = nextIn + inStep;
    }
  }
  void interpolateLongRangeIntoShorts(long start, long end, short[] range, short[] defaults, short[] hit)
  {
    double nextIn = start;
    double inStep = (double)(end-start)/count2;

    for (int i=0; i<count2; i++)
    {
      if(locateDouble(nextIn,i, defaults, hit))
        hit[i] = (short)(range[index] + fraction*(range[index+1]-range[index]));
      nextIn = nextIn + inStep;
    }
  }
  void interpolateLongRangeIntoBytes(long start, long end, byte[] range, byte[] defaults, byte[] hit)
  {
    double nextIn = start;
    double inStep = (double)(end-start)/count2;

    for (int i=0; i<count2; i++)
    {
      if(locateDouble(nextIn,i, defaults, hit))
        hit[i] = (byte)(range[index] + fraction*(range[index+1]-range[index]));
      nextIn = nextIn + inStep;
    }
  }
  void interpolateIntRangeIntoLongs(int start, int end, long[] range, long[] defaults, long[] hit)
  {
    double nextIn = start;
    double inStep = (double)(end-start)/count2;

    for (int i=0; i<count2; i++)
    {
      if(locateDouble(nextIn,i, defaults, hit))
        hit[i] = (long)(range[index] + fraction*(range[index+1]-range[index]));
      nextIn = nextIn + inStep;
    }
  }
  void interpolateIntRangeIntoInts(int start, int end, int[] range, int[] defaults, int[] hit)
  {
    double nextIn = start;
    double inStep = (double)(end-start)/count2;

    for (int i=0; i<count2; i++)
    {
      if(locateDouble(nextIn,i, defaults, hit))
        hit[i] = (int)(range[index] + fraction*(range[index+1]-range[index]));
      nextIn = nextIn + inStep;
    }
  }
  void interpolateIntRangeIntoShorts(int start, int end, short[] range, short[] defaults, short[] hit)
  {
    double nextIn = start;
    double inStep = (double)(end-start)/count2;

    for (int i=0; i<count2; i++)
    {
      if(locateDouble(nextIn,i, defaults, hit))
        hit[i] = (short)(range[index] + fraction*(range[index+1]-range[index]));
      nextIn = nextIn + inStep;
    }
  }
  void interpolateIntRangeIntoBytes(int start, int end, byte[] range, byte[] defaults, byte[] hit)
  {
    double nextIn = start;
    double inStep = (double)(end-start)/count2;

    for (int i=0; i<count2; i++)
    {
      if(locateDouble(nextIn,i, defaults, hit))
        hit[i] = (byte)(range[index] + fraction*(range[index+1]-range[index]));
      nextIn = nextIn + inStep;
    }
  }
  void interpolateShortRangeIntoLongs(short start, short end, long[] range, long[] defaults, long[] hit)
  {
    double nextIn = start;
    double inStep = (double)(end-start)/count2;

    for (int i=0; i<count2; i++)
    {
      if(locateDouble(nextIn,i, defaults, hit))
        hit[i] = (long)(range[index] + fraction*(range[index+1]-range[index]));
      nextIn = nextIn + inStep;
    }
  }
  void interpolateShortRangeIntoInts(short start, short end, int[] range, int[] defaults, int[] hit)
  {
    double nextIn = start;
    double inStep = (double)(end-start)/count2;

    for (int i=0; i<count2; i++)
    {
      if(locateDouble(nextIn,i, defaults, hit))
        hit[i] = (int)(range[index] + fraction*(range[index+1]-range[index]));
      nextIn = nextIn + inStep;
    }
  }
  void interpolateShortRangeIntoShorts(short start, short end, short[] range, short[] defaults, short[] hit)
  {
    double nextIn = start;
    double inStep = (double)(end-start)/count2;

    for (int i=0; i<count2; i++)
    {
      if(locateDouble(nextIn,i, defaults, hit))
        hit[i] = (short)(range[index] + fraction*(range[index+1]-range[index]));
      nextIn = nextIn + inStep;
    }
  }
  void interpolateShortRangeIntoBytes(short start, short end, byte[] range, byte[] defaults, byte[] hit)
  {
    double nextIn = start;
    double inStep = (double)(end-start)/count2;

    for (int i=0; i<count2; i++)
    {
      if(locateDouble(nextIn,i, defaults, hit))
        hit[i] = (byte)(range[index] + fraction*(range[index+1]-range[index]));
      nextIn = nextIn + inStep;
    }
  }
  void interpolateByteRangeIntoLongs(byte start, byte end, long[] range, long[] defaults, long[] hit)
  {
    double nextIn = start;
    double inStep = (double)(end-start)/count2;

    for (int i=0; i<count2; i++)
    {
      if(locateDouble(nextIn,i, defaults, hit))
        hit[i] = (long)(range[index] + fraction*(range[index+1]-range[index]));
      nextIn = nextIn + inStep;
    }
  }
  void interpolateByteRangeIntoInts(byte start, byte end, int[] range, int[] defaults, int[] hit)
  {
    double nextIn = start;
    double inStep = (double)(end-start)/count2;

    for (int i=0; i<count2; i++)
    {
      if(locateDouble(nextIn,i, defaults, hit))
        hit[i] = (int)(range[index] + fraction*(range[index+1]-range[index]));
      nextIn = nextIn + inStep;
    }
  }
  void interpolateByteRangeIntoShorts(byte start, byte end, short[] range, short[] defaults, short[] hit)
  {
    double nextIn = start;
    double inStep = (double)(end-start)/count2;

    for (int i=0; i<count2; i++)
    {
      if(locateDouble(nextIn,i, defaults, hit))
        hit[i] = (short)(range[index] + fraction*(range[index+1]-range[index]));
      nextIn = nextIn + inStep;
    }
  }
  void interpolateByteRangeIntoBytes(byte start, byte end, byte[] range, byte[] defaults, byte[] hit)
  {
    double nextIn = start;
    double inStep = (double)(end-start)/count2;

    for (int i=0; i<count2; i++)
    {
      if(locateDouble(nextIn,i, defaults, hit))
        hit[i] = (byte)(range[index] + fraction*(range[index+1]-range[index]));
      nextIn = nextIn + inStep;
    }
  }
  void interpolateDateRangeIntoLongs(Date start, Date end, long[] range, long[] defaults, long[] hit)
  {
    // start and end must be non-null because getTime() is called on both. Samples begin at
    // start and advance in count2 steps, so end itself is never produced.
    long nextIn = start.getTime();
    long inStep = end.getTime() - nextIn;
    double step = (double)inStep/count2;

    for (int i=0; i<count2; i++)
    {
      // A fresh Date is built for every sample from the current millisecond count.
      if(locateDate(new Date(nextIn),i, defaults, hit))
        hit[i] = (long)(range[index] + fraction*(range[index+1]-range[index]));
      // The compound assignment narrows nextIn + step back to long on every pass, so the
      // fractional millisecond is dropped each time. Ten milliseconds over count2 = 4 gives
      // a step of 2.5 and samples 0, 2, 4, 6 rather than 0, 2.5, 5, 7.5.
      nextIn += step;
    }
  }
  //BigDecimal Range into Long
  void interpolateBigDecimalRangeIntoLongs(BigDecimal start, BigDecimal end, long[] range, long[] defaults, long[] hit)
  {
    // count2 must be positive here. With zero the divisor is a BigDecimal zero and divide
    // throws ArithmeticException, whereas the double paths just skip the loop. The int count2
    // converts to double exactly, so the divisor has no rounding. For example, 0 to 1 over 3
    // gives a step of 0.333... to 28 places.
    BigDecimal nextIn = start;
    // scale 28, rounding half up
    BigDecimal inStep = end.subtract(start).divide(new BigDecimal((double)count2), Common.MAX_BIG_DECIMAL_SCALE, BigDecimal.ROUND_HALF_UP);
    // This rounded step is added on every pass, so its rounding builds up over the count2
    // additions.
    inStep = Common.rescale(inStep);

    for (int i=0; i<count2; i++)
    {
      if(locateDecimal(nextIn,i, defaults, hit))
        hit[i] = (long)(range[index] + fractionDecimal.doubleValue()*(range[index+1]-range[index]));
      nextIn = nextIn.add(inStep);
    }
  }
  void interpolateDateRangeIntoInts(Date start, Date end, int[] range, int[] defaults, int[] hit)
  {
    long nextIn = start.getTime();
    long inStep = end.getTime() - nextIn;
    double step = (double)inStep/count2;

    for (int i=0; i<count2; i++)
    {
      if(locateDate(new Date(nextIn),i, defaults, hit))
        hit[i] = (int)(range[index] + fraction*(range[index+1]-range[index]));
      nextIn += step;
    }
  }
  //Int out
  void interpolateBigDecimalRangeIntoInts(BigDecimal start, BigDecimal end, int[] range, int[] defaults, int[] hit)
  {
    BigDecimal nextIn = start;
    BigDecimal inStep = end.subtract(start).divide(new BigDecimal((double)count2), Common.MAX_BIG_DECIMAL_SCALE, BigDecimal.ROUND_HALF_UP);
    inStep = Common.rescale(inStep);

    for (int i=0; i<count2; i++)
    {
      if(locateDecimal(nextIn,i, defaults, hit))
        hit[i] = (int)(range[index] + fractionDecimal.doubleValue()*(range[index+1]-range[index]));
      nextIn = nextIn.add(inStep);
    }
  }


  void interpolateDateRangeIntoShorts(Date start, Date end, short[] range, short[] defaults, short[] hit)
  {
    long nextIn = start.getTime();
    long inStep = end.getTime() - nextIn;
    double step = (double)inStep/count2;

    for (int i=0; i<count2; i++)
    {
      if(locateDate(new Date(nextIn),i, defaults, hit))
        hit[i] = (short)(range[index] + fraction*(range[index+1]-range[index]));
      nextIn += step;
    }
  }
  //Short out
  void interpolateBigDecimalRangeIntoShorts(BigDecimal start, BigDecimal end, short[] range, short[] defaults, short[] hit)
  {
    BigDecimal nextIn = start;
    BigDecimal inStep = end.subtract(start).divide(new BigDecimal((double)count2), Common.MAX_BIG_DECIMAL_SCALE, BigDecimal.ROUND_HALF_UP);
    inStep = Common.rescale(inStep);

    for (int i=0; i<count2; i++)
    {
      if(locateDecimal(nextIn,i, defaults, hit))
        hit[i] = (short)(range[index] + fractionDecimal.doubleValue()*(range[index+1]-range[index]));
      nextIn = nextIn.add(inStep);
    }
  }

  void interpolateDateRangeIntoBytes(Date start, Date end, byte[] range, byte[] defaults, byte[] hit)
  {
    long nextIn = start.getTime();
    long inStep = end.getTime() - nextIn;
    double step = (double)inStep/count2;

    for (int i=0; i<count2; i++)
    {
      if(locateDate(new Date(nextIn),i, defaults, hit))
        hit[i] = (byte)(range[index] + fraction*(range[index+1]-range[index]));
      nextIn += step;
    }
  }

  void interpolate(BigDecimal origin, BigDecimal delta, byte[] src,
            byte[] idest, byte[] ddest) {
    BigDecimal pos = origin;
    // scale 28, half-up rounding
    BigDecimal vector = Common.rescale(delta.subtract(origin).divide(
        new BigDecimal((double) count2), Common.MAX_BIG_DECIMAL_SCALE, BigDecimal.ROUND_HALF_UP));
    for (int i = 0; i < count2; i++) {
      if (locateDecimal(pos, i, idest, ddest)) {
        // The byte values are widened to double, so the blend is done in double before the
        // final narrowing.
        double val = (double) src[index];
        // Casting the double result to byte drops the fractional part toward zero. 1 + 0.5
        // * (2 - 1) = 1.5 stores 1, and -1 + 0.5 * (-2 - -1) = -1.5 stores -1.
        ddest[i] = (byte) (val + (fractionDecimal.doubleValue() * ((double) src[index+1] - val)));
      }
      pos = pos.add(vector);
    }
  }

  void interpolate(Date wstart, Date wend, BigDecimal[] source, BigDecimal[] idest, BigDecimal[] ddest) {
    long start = wstart.getTime();
    long end = wend.getTime();
    double interval = (double) (end - start) / (double) count2;
    // start is a long, so += turns start + interval back into whole milliseconds each step,
    // truncating toward zero. For example, a 10 ms window with count2 3 gives an interval of
    // 3.33 and samples at +0, +3 and +6 ms.
    for (int i = 0; i < count2; start += interval, i++)
      if (locateDate(new Date(start), i, idest, ddest)) {
        BigDecimal val = source[index];
        // locateDate sets only the double fraction, so it is converted to BigDecimal here
        // because the values being interpolated are BigDecimal.
        ddest[i] = val.add(new BigDecimal(fraction).multiply(source[index+1].subtract(val)));
      }
  }

  void interpolate(double[] times, float[] source, float[] idest, float[] ddest) {
    // The test is done once because nullMask is not reassigned inside the loop. With no mask,
    // every slot below count2 is mapped.
    boolean doCheckNulls = (nullMask != null);
    for (int i = 0; i < count2; i++) {
      // The mask is indexed by destination slot i, the same index used for times. A slot
      // flagged null goes to markNull and skips mapping, so index and fraction are not read
      // for it.
      if (doCheckNulls && nullMask.getNull(i))
        markNull(i);
      else
        if (locateDouble(times[i], i, idest, ddest)) {
          double val = (double) source[index];
          // In the float overloads the difference is taken in float and only then
          // widened, while val is already a double. The double overloads subtract in
          // double.
          ddest[i] = (float) (val + (fraction * (source[index+1] - source[index])));
        }
    }
  }

  void interpolate(double[] times, double[] source, double[] idest, double[] ddest) {
    boolean doCheckNulls = (nullMask != null);
    for (int i = 0; i < count2; i++) {
      if (doCheckNulls && nullMask.getNull(i))
        markNull(i);
      else
        if (mapDouble(times[i], i, idest, ddest)) {
          double val = source[index];
          ddest[i] = val + (fraction * (source[index+1] - val));
        }
    }
  }

  void interpolate(float[] times, float[] source, float[] idest, float[] ddest) {
    boolean doCheckNulls = (nullMask != null);
    for (int i = 0; i < count2; i++) {
      if (doCheckNulls && nullMask.getNull(i))
        markNull(i);
      else
      if (locateDouble(times[i], i, idest, ddest)) {
        double val = (double) source[index];
        ddest[i] = (float) (val + (fraction * (source[index+1] - source[index])));
      }
    }
  }

  void interpolate(float[] times, double[] source, double[] idest, double[] ddest) {
    boolean doCheckNulls = (nullMask != null);
    for (int i = 0; i < count2; i++) {
      if (doCheckNulls && nullMask.getNull(i))
        markNull(i);
      else
      if (mapDouble(times[i], i, idest, ddest)) {
        double val = source[index];
        ddest[i] = val + (fraction * (source[index+1] - val));
      }
    }
  }

  void interpolate(long[] times, float[] source, float[] idest, float[] ddest) {
    boolean doCheckNulls = (nullMask != null);
    for (int i = 0; i < count2; i++) {
      if (doCheckNulls && nullMask.getNull(i))
        markNull(i);
      else
      if (locateDouble(times[i], i, idest, ddest)) {
        double val = (double) source[index];
        ddest[i] = (float) (val + (fraction * (source[index+1] - source[index])));
      }
    }
  }

  void interpolate(long[] times, double[] source, double[] idest, double[] ddest) {
    boolean doCheckNulls = (nullMask != null);
    for (int i = 0; i < count2; i++) {
      if (doCheckNulls && nullMask.getNull(i))
        markNull(i);
      else
      if (mapDouble(times[i], i, idest, ddest)) {
        double val = source[index];
        ddest[i] = val + (fraction * (source[index+1] - val));
      }
    }
  }

  void interpolate(int[] times, float[] source, float[] idest, float[] ddest) {
    boolean doCheckNulls = (nullMask != null);
    for (int i = 0; i < count2; i++) {
      if (doCheckNulls && nullMask.getNull(i))
        markNull(i);
      else
      if (locateDouble(times[i], i, idest, ddest)) {
        double val = (double) source[index];
        ddest[i] = (float) (val + (fraction * (source[index+1] - source[index])));
      }
    }
  }

  void interpolate(int[] times, double[] source, double[] idest, double[] ddest) {
    boolean doCheckNulls = (nullMask != null);
    for (int i = 0; i < count2; i++) {
      if (doCheckNulls && nullMask.getNull(i))
        markNull(i);
      else
      if (mapDouble(times[i], i, idest, ddest)) {
        double val = source[index];
        ddest[i] = val + (fraction * (source[index+1] - val));
      }
    }
  }

  void interpolate(short[] times, float[] source, float[] idest, float[] ddest) {
    boolean doCheckNulls = (nullMask != null);
    for (int i = 0; i < count2; i++) {
      if (doCheckNulls && nullMask.getNull(i))
        markNull(i);
      else
      if (locateDouble(times[i], i, idest, ddest)) {
        double val = (double) source[index];
        ddest[i] = (float) (val + (fraction * (source[index+1] - source[index])));
      }
    }
  }

  void interpolate(short[] times, double[] source, double[] idest, double[] ddest) {
    boolean doCheckNulls = (nullMask != null);
    for (int i = 0; i < count2; i++) {
      if (doCheckNulls && nullMask.getNull(i))
        markNull(i);
      else
      if (mapDouble(times[i], i, idest, ddest)) {
        double val = source[index];
        ddest[i] = val + (fraction * (source[index+1] - val));
      }
    }
  }

  void interpolate(byte[] times, float[] source, float[] idest, float[] ddest) {
    boolean doCheckNulls = (nullMask != null);
    for (int i = 0; i < count2; i++) {
      if (doCheckNulls && nullMask.getNull(i))
        markNull(i);
      else
      if (locateDouble(times[i], i, idest, ddest)) {
        double val = (double) source[index];
        ddest[i] = (float) (val + (fraction * (source[index+1] - source[index])));
      }
    }
  }

  void interpolate(byte[] times, double[] source, double[] idest, double[] ddest) {
    boolean doCheckNulls = (nullMask != null);
    for (int i = 0; i < count2; i++) {
      if (doCheckNulls && nullMask.getNull(i))
        markNull(i);
      else
      if (mapDouble(times[i], i, idest, ddest)) {
        double val = source[index];
        ddest[i] = val + (fraction * (source[index+1] - val));
      }
    }
  }

  void interpolate(Date[] times, float[] source, float[] idest, float[] ddest) {
    boolean doCheckNulls = (nullMask != null);
    for (int i = 0; i < count2; i++) {
      if (doCheckNulls && nullMask.getNull(i))
        markNull(i);
      else
      if (locateDate(times[i], i, idest, ddest)) {
        double val = (double) source[index];
        ddest[i] = (float) (val + (fraction * (source[index+1] - source[index])));
      }
    }
  }

  void interpolate(Date[] times, double[] source, double[] idest, double[] ddest) {
    boolean doCheckNulls = (nullMask != null);
    for (int i = 0; i < count2; i++) {
      if (doCheckNulls && nullMask.getNull(i))
        markNull(i);
      else
      if (mapDate(times[i], i, idest, ddest)) {
        double val = source[index];
        ddest[i] = val + (fraction * (source[index+1] - val));
      }
    }
  }

  void interpolate(BigDecimal[] times, float[] source, float[] idest, float[] ddest) {
    boolean doCheckNulls = (nullMask != null);
    for (int i = 0; i < count2; i++) {
      if (doCheckNulls && nullMask.getNull(i))
        markNull(i);
      else
      if (locateDecimal(times[i], i, idest, ddest)) {
        double val = (double) source[index];
        // The BigDecimal fraction is converted to double, so the blend itself runs in
        // double precision.
        ddest[i] = (float) (val + (fractionDecimal.doubleValue() * (source[index+1] - source[index])));
      }
    }
  }

  void interpolate(BigDecimal[] times, double[] source, double[] idest, double[] ddest) {
    boolean doCheckNulls = (nullMask != null);
    for (int i = 0; i < count2; i++) {
      if (doCheckNulls && nullMask.getNull(i))
        markNull(i);
      else
      if (mapDecimal(times[i], i, idest, ddest)) {
        double val = source[index];
        ddest[i] = val + (fractionDecimal.doubleValue() * (source[index+1] - val));
      }
    }
  }

  void interpolate(double ostart, double oend, float[] source, float[] idest, float[] ddest) {
    double time = ostart;
    // Samples start at ostart and advance by (oend - ostart) / count2, so oend itself is never
    // sampled. For example, 0 to 10 with count2 4 maps 0, 2.5, 5 and 7.5. The range overloads
    // never consult nullMask, so every slot below count2 goes through mapDouble.
    double interval = (oend - ostart) / (double) count2;
    for (int i = 0; i < count2; time += interval, i++)
      if (locateDouble(time, i, idest, ddest)) {
        double val = (double) source[index];
        ddest[i] = (float) (val + (fraction * (source[index+1] - source[index])));
      }
  }

  void interpolate(double ostart, double oend, double[] source, double[] idest, double[] ddest) {
    double time = ostart;
    double interval = (oend - ostart) / (double) count2;
    for (int i = 0; i < count2; time += interval, i++)
      if (mapDouble(time, i, idest, ddest)) {
        double val = source[index];
        ddest[i] = val + (fraction * (source[index+1] - val));
      }
  }

  void interpolate(float ostart, float oend, float[] source, float[] idest, float[] ddest) {
    double time = (double) ostart;
    double interval = (double) (oend - ostart) / (double) count2;
    for (int i = 0; i < count2; time += interval, i++)
      if (locateDouble(time, i, idest, ddest)) {
        double val = (double) source[index];
        ddest[i] = (float) (val + (fraction * (source[index+1] - source[index])));
      }
  }

  void interpolate(float ostart, float oend, double[] source, double[] idest, double[] ddest) {
    double time = (double) ostart;
    double interval = (double) (oend - ostart) / (double) count2;
    for (int i = 0; i < count2; time += interval, i++)
      if (mapDouble(time, i, idest, ddest)) {
        double val = source[index];
        ddest[i] = val + (fraction * (source[index+1] - val));
      }
  }

  void interpolate(long ostart, long oend, float[] source, float[] idest, float[] ddest) {
    double time = (double) ostart;
    double interval = (double) (oend - ostart) / (double) count2;
    for (int i = 0; i < count2; time += interval, i++)
      if (locateDouble(time, i, idest, ddest)) {
        double val = (double) source[index];
        ddest[i] = (float) (val + (fraction * (source[index+1] - source[index])));
      }
  }

  void interpolate(long ostart, long oend, double[] source, double[] idest, double[] ddest) {
    double time = (double) ostart;
    double interval = (double) (oend - ostart) / (double) count2;
    for (int i = 0; i < count2; time += interval, i++)
      if (mapDouble(time, i, idest, ddest)) {
        double val = source[index];
        ddest[i] = val + (fraction * (source[index+1] - val));
      }
  }

  void interpolate(int ostart, int oend, float[] source, float[] idest, float[] ddest) {
    double time = (double) ostart;
    double interval = (double) (oend - ostart) / (double) count2;
    for (int i = 0; i < count2; time += interval, i++)
      if (locateDouble(time, i, idest, ddest)) {
        double val = (double) source[index];
        ddest[i] = (float) (val + (fraction * (source[index+1] - source[index])));
      }
  }

  void interpolate(int ostart, int oend, double[] source, double[] idest, double[] ddest) {
    double time = (double) ostart;
    double interval = (double) (oend - ostart) / (double) count2;
    for (int i = 0; i < count2; time += interval, i++)
      if (mapDouble(time, i, idest, ddest)) {
        double val = source[index];
        ddest[i] = val + (fraction * (source[index+1] - val));
      }
  }

  void interpolate(short ostart, short oend, float[] source, float[] idest, float[] ddest) {
    double time = (double) ostart;
    // The short and byte ends are widened to double before subtracting.
    double interval = ((double) oend - (double) ostart) / (double) count2;
    for (int i = 0; i < count2; time += interval, i++)
      if (locateDouble(time, i, idest, ddest)) {
        double val = (double) source[index];
        ddest[i] = (float) (val + (fraction * (source[index+1] - source[index])));
      }
  }

  void interpolate(short ostart, short oend, double[] source, double[] idest, double[] ddest) {
    double time = (double) ostart;
    // The short and byte ends are widened to double before subtracting, as in the float
    // overload.
    double interval = ((double) oend - (double) ostart) / (double) count2;
    for (int i = 0; i < count2; time += interval, i++)
      if (mapDouble(time, i, idest, ddest)) {
        double val = source[index];
        ddest[i] = val + (fraction * (source[index+1] - val));
      }
  }

  void interpolate(byte ostart, byte oend, float[] source, float[] idest, float[] ddest) {
    double time = (double) ostart;
    double interval = ((double) oend - (double) ostart) / (double) count2;
    for (int i = 0; i < count2; time += interval, i++)
      if (locateDouble(time, i, idest, ddest)) {
        double val = (double) source[index];
        ddest[i] = (float) (val + (fraction * (source[index+1] - source[index])));
      }
  }

  void interpolate(byte ostart, byte oend, double[] source, double[] idest, double[] ddest) {
    double time = (double) ostart;
    double interval = ((double) oend - (double) ostart) / (double) count2;
    for (int i = 0; i < count2; time += interval, i++)
      if (mapDouble(time, i, idest, ddest)) {
        double val = source[index];
        ddest[i] = val + (fraction * (source[index+1] - val));
      }
  }

  void interpolate(Date wstart, Date wend, float[] source, float[] idest, float[] ddest) {
    long start = wstart.getTime();
    long end = wend.getTime();
    double interval = (double) (end - start) / (double) count2;
    // As with the BigDecimal-valued Date range, each step is truncated back to a whole
    // millisecond.
    for (int i = 0; i < count2; start += interval, i++)
      if (locateDate(new Date(start), i, idest, ddest)) {
        double val = (double) source[index];
        ddest[i] = (float) (val + (fraction * (source[index+1] - source[index])));
      }
  }

  void interpolate(Date wstart, Date wend, double[] source, double[] idest, double[] ddest) {
    long start = wstart.getTime();
    long end = wend.getTime();
    double interval = (double) (end - start) / (double) count2;
    // Each step is truncated back to a whole millisecond, as in the other Date range
    // overloads.
    for (int i = 0; i < count2; start += interval, i++)
      if (mapDate(new Date(start), i, idest, ddest)) {
        double val = source[index];
        ddest[i] = val + (fraction * (source[index+1] - val));
      }
  }

  void interpolate(BigDecimal origin, BigDecimal delta, float[] source,
            float[] idest, float[] ddest) {
    BigDecimal pos = origin;
    // Rounding is half-up at scale 28. With count2 zero the divide throws
    // ArithmeticException.
    BigDecimal vector = Common.rescale(delta.subtract(origin).divide(
        new BigDecimal((double) count2), Common.MAX_BIG_DECIMAL_SCALE, BigDecimal.ROUND_HALF_UP));
    for (int i = 0; i < count2; i++) {
      // The position is advanced only after mapping, so slot 0 is mapped at origin exactly.
      // Because BigDecimal addition is exact, slot i sits at origin + i * vector, and the
      // only rounding comes from vector itself.
      if (locateDecimal(pos, i, idest, ddest)) {
        double val = (double) source[index];
        ddest[i] = (float) (val + (fractionDecimal.doubleValue() * (source[index+1] - source[index])));
      }
      pos = pos.add(vector);
    }
  }

  void interpolate(BigDecimal origin, BigDecimal delta, double[] source,
            double[] idest, double[] ddest) {
    BigDecimal pos = origin;
    // This uses the same step as the float overload: scale 28, half-up, and it throws when
    // count2 is zero.
    BigDecimal vector = Common.rescale(delta.subtract(origin).divide(
        new BigDecimal((double) count2), Common.MAX_BIG_DECIMAL_SCALE, BigDecimal.ROUND_HALF_UP));
    for (int i = 0; i < count2; i++) {
      if (mapDecimal(pos, i, idest, ddest)) {
        double val = source[index];
        ddest[i] = val + (fractionDecimal.doubleValue() * (source[index+1] - val));
      }
      pos = pos.add(vector);
    }
  }

  void interpolate(double[] times, Date[] source, Date[] idest, Date[] ddest) {
    boolean doCheckNulls = (nullMask != null);
    for (int i = 0; i < count2; i++) {
      if (doCheckNulls && nullMask.getNull(i))
        markNull(i);
      else
      if (locateDouble(times[i], i, idest, ddest)) {
        // The interpolated offset is cast to long, truncating toward zero. From 1000 to
        // 1003 ms with fraction 0.5 this gives 1001, not 1001.5. Every filled slot gets
        // its own new Date.
        long val = source[index].getTime();
        ddest[i] = new Date((long) (val + (fraction * (source[index+1].getTime() - val))));
      }
    }
  }

  void interpolate(float[] times, Date[] source, Date[] idest, Date[] ddest) {
    boolean doCheckNulls = (nullMask != null);
    for (int i = 0; i < count2; i++) {
      if (doCheckNulls && nullMask.getNull(i))
        markNull(i);
      else
      if (locateDouble(times[i], i, idest, ddest)) {
        long val = source[index].getTime();
        ddest[i] = new Date((long) (val + (fraction * (source[index+1].getTime() - val))));
      }
    }
  }

  void interpolate(long[] times, Date[] source, Date[] idest, Date[] ddest) {
    boolean doCheckNulls = (nullMask != null);
    for (int i = 0; i < count2; i++) {
      if (doCheckNulls && nullMask.getNull(i))
        markNull(i);
      else
      if (locateDouble(times[i], i, idest, ddest)) {
        long val = source[index].getTime();
        ddest[i] = new Date((long) (val + (fraction * (source[index+1].getTime() - val))));
      }
    }
  }

  void interpolate(int[] times, Date[] source, Date[] idest, Date[] ddest) {
    boolean doCheckNulls = (nullMask != null);
    for (int i = 0; i < count2; i++) {
      if (doCheckNulls && nullMask.getNull(i))
        markNull(i);
      else
      if (locateDouble(times[i], i, idest, ddest)) {
        long val = source[index].getTime();
        ddest[i] = new Date((long) (val + (fraction * (source[index+1].getTime() - val))));
      }
    }
  }

  void interpolate(short[] times, Date[] source, Date[] idest, Date[] ddest) {
    boolean doCheckNulls = (nullMask != null);
    for (int i = 0; i < count2; i++) {
      if (doCheckNulls && nullMask.getNull(i))
        markNull(i);
      else
      if (locateDouble(times[i], i, idest, ddest)) {
        long val = source[index].getTime();
        ddest[i] = new Date((long) (val + (fraction * (source[index+1].getTime() - val))));
      }
    }
  }

  void interpolate(byte[] times, Date[] source, Date[] idest, Date[] ddest) {
    boolean doCheckNulls = (nullMask != null);
    for (int i = 0; i < count2; i++) {
      if (doCheckNulls && nullMask.getNull(i))
        markNull(i);
      else
      if (locateDouble(times[i], i, idest, ddest)) {
        long val = source[index].getTime();
        ddest[i] = new Date((long) (val + (fraction * (source[index+1].getTime() - val))));
      }
    }
  }

  /**
   * For Date positions, mapDate selects index and fraction in place of mapDouble.
   */
  void interpolate(Date[] times, Date[] source, Date[] idest, Date[] ddest) {
    boolean doCheckNulls = (nullMask != null);
    for (int i = 0; i < count2; i++) {
      if (doCheckNulls && nullMask.getNull(i))
        markNull(i);
      else
      if (locateDate(times[i], i, idest, ddest)) {
        long val = source[index].getTime();
        ddest[i] = new Date((long) (val + (fraction * (source[index+1].getTime() - val))));
      }
    }
  }

  void interpolate(BigDecimal[] times, Date[] source, Date[] idest, Date[] ddest) {
    boolean doCheckNulls = (nullMask != null);
    for (int i = 0; i < count2; i++) {
      if (doCheckNulls && nullMask.getNull(i))
        markNull(i);
      else
      if (locateDecimal(times[i], i, idest, ddest)) {
        long val = source[index].getTime();
        ddest[i] = new Date((long) (val + (fractionDecimal.doubleValue() * (source[index+1].getTime() - val))));
      }
    }
  }

  void interpolate(BigDecimal[] times, BigDecimal[] source, BigDecimal[] idest, BigDecimal[] ddest) {
    boolean doCheckNulls = (nullMask != null);
    for (int i = 0; i < count2; i++) {
      if (doCheckNulls && nullMask.getNull(i))
        markNull(i);
      else
      if (locateDecimal(times[i], i, idest, ddest)) {
        BigDecimal val = source[index];
        // No rounding happens here. The product's scale is the sum of fractionDecimal's
        // scale and the difference's scale, so the result's scale can exceed that of the
        // source values.
        ddest[i] = val.add(fractionDecimal.multiply(source[index+1].subtract(val)));
      }
    }
  }

  void interpolate(double ostart, double oend, Date[] source, Date[] idest, Date[] ddest) {
    double time = ostart;
    double interval = (oend - ostart) / (double) count2;
    for (int i = 0; i < count2; time += interval, i++)
      if (locateDouble(time, i, idest, ddest)) {
        long val = source[index].getTime();
        ddest[i] = new Date((long) (val + (fraction * (source[index+1].getTime() - val))));
      }
  }

  void interpolate(float ostart, float oend, Date[] source, Date[] idest, Date[] ddest) {
    double time = (double) ostart;
    double interval = (double) (oend - ostart) / (double) count2;
    for (int i = 0; i < count2; time += interval, i++)
      if (locateDouble(time, i, idest, ddest)) {
        long val = source[index].getTime();
        ddest[i] = new Date((long) (val + (fraction * (source[index+1].getTime() - val))));
      }
  }

  void interpolate(long ostart, long oend, Date[] source, Date[] idest, Date[] ddest) {
    double time = (double) ostart;
    double interval = (double) (oend - ostart) / (double) count2;
    for (int i = 0; i < count2; time += interval, i++)
      if (locateDouble(time, i, idest, ddest)) {
        long val = source[index].getTime();
        ddest[i] = new Date((long) (val + (fraction * (source[index+1].getTime() - val))));
      }
  }

  void interpolate(int ostart, int oend, Date[] source, Date[] idest, Date[] ddest) {
    double time = (double) ostart;
    double interval = (double) (oend - ostart) / (double) count2;
    for (int i = 0; i < count2; time += interval, i++)
      if (locateDouble(time, i, idest, ddest)) {
        long val = source[index].getTime();
        ddest[i] = new Date((long) (val + (fraction * (source[index+1].getTime() - val))));
      }
  }

  void interpolate(short ostart, short oend, Date[] source, Date[] idest, Date[] ddest) {
    double time = (double) ostart;
    double interval = ((double) oend - (double) ostart) / (double) count2;
    for (int i = 0; i < count2; time += interval, i++)
      if (locateDouble(time, i, idest, ddest)) {
        long val = source[index].getTime();
        ddest[i] = new Date((long) (val + (fraction * (source[index+1].getTime() - val))));
      }
  }

  void interpolateBytesToDates(byte start, byte end, Date[] keys, Date[] data, Date[] destArray)
  {
    double keyValue = (double)start;
    // Samples step from start by delta for count2 steps, so end itself is never reached: 0 to
    // 10 with count2 5 gives 0, 2, 4, 6, 8. Repeated addition lets rounding error build up in
    // keyValue. With count2 zero the loop does not run.
    double delta = (end-start) / (double)count2;
    for (int i=0; i<count2; i++) {
      // destArray[i] is assigned here only when the lookup succeeds; otherwise the slot
      // keeps whatever locateDouble left in it.
      if (locateDouble(keyValue, i, data,  destArray)) {
        // Keys are blended as millisecond times, and the cast truncates toward zero.
        destArray[i] = new Date((long)(keys[index].getTime() + fraction * (keys[index+1].getTime() - keys[index].getTime())));
      }
      keyValue = keyValue + delta;
    }
  }

  void mapDoublesToDecimals(double[] positions, BigDecimal[] keys, BigDecimal[] data, BigDecimal[] destArray)
  {
    // The check is done once per call. Entries flagged in nullMask go to markNull, and their
    // position is never read. The interpolate methods do not consult the mask.
    boolean hasNullMask = nullMask != null;
    for (int i=0; i<count2; i++) {
      // The mask is indexed by output element, so it must cover count2 entries.
      if (hasNullMask && nullMask.getNull(i)) {
        markNull(i);
      } else
      if (locateDouble(positions[i], i, data,  destArray)) {
        // new BigDecimal(double) keeps the exact binary value of fraction, so 0.1 brings
        // 55 decimal places and the result's scale grows to match.
        destArray[i] = keys[index].add(new BigDecimal(fraction).multiply(keys[index+1].subtract(keys[index])));
      }
    }
  }

  void mapFloatsToDecimals(float[] positions, BigDecimal[] keys, BigDecimal[] data, BigDecimal[] destArray)
  {
    boolean hasNullMask = nullMask != null;
    for (int i=0; i<count2; i++) {
      if (hasNullMask && nullMask.getNull(i)) {
        markNull(i);
      } else
      if (locateDouble(positions[i], i, data,  destArray)) {
        destArray[i] = keys[index].add(new BigDecimal(fraction).multiply(keys[index+1].subtract(keys[index])));
      }
    }
  }

  void mapLongsToDecimals(long[] positions, BigDecimal[] keys, BigDecimal[] data, BigDecimal[] destArray)
  {
    boolean hasNullMask = nullMask != null;
    for (int i=0; i<count2; i++) {
      if (hasNullMask && nullMask.getNull(i)) {
        markNull(i);
      } else
      if (locateDouble(positions[i], i, data,  destArray)) {
        destArray[i] = keys[index].add(new BigDecimal(fraction).multiply(keys[index+1].subtract(keys[index])));
      }
    }
  }

  void mapIntsToDecimals(int[] positions, BigDecimal[] keys, BigDecimal[] data, BigDecimal[] destArray)
  {
    boolean hasNullMask = nullMask != null;
    for (int i=0; i<count2; i++) {
      if (hasNullMask && nullMask.getNull(i)) {
        markNull(i);
      } else
      if (locateDouble(positions[i], i, data,  destArray)) {
        destArray[i] = keys[index].add(new BigDecimal(fraction).multiply(keys[index+1].subtract(keys[index])));
      }
    }
  }

  void mapShortsToDecimals(short[] positions, BigDecimal[] keys, BigDecimal[] data, BigDecimal[] destArray)
  {
    boolean hasNullMask = nullMask != null;
    for (int i=0; i<count2; i++) {
      if (hasNullMask && nullMask.getNull(i)) {
        markNull(i);
      } else
      if (locateDouble(positions[i], i, data,  destArray)) {
        destArray[i] = keys[index].add(new BigDecimal(fraction).multiply(keys[index+1].subtract(keys[index])));
      }
    }
  }

  void mapBytesToDecimals(byte[] positions, BigDecimal[] keys, BigDecimal[] data, BigDecimal[] destArray)
  {
    boolean hasNullMask = nullMask != null;
    for (int i=0; i<count2; i++) {
      if (hasNullMask && nullMask.getNull(i)) {
        markNull(i);
      } else
      if (locateDouble(positions[i], i, data,  destArray)) {
        destArray[i] = keys[index].add(new BigDecimal(fraction).multiply(keys[index+1].subtract(keys[index])));
      }
    }
  }

  void mapDatesToDecimals(Date[] positions, BigDecimal[] keys, BigDecimal[] data, BigDecimal[] destArray)
  {
    boolean hasNullMask = nullMask != null;
    for (int i=0; i<count2; i++) {
      if (hasNullMask && nullMask.getNull(i)) {
        markNull(i);
      } else
      if (locateDate(positions[i], i, data,  destArray)) {
        // The date lookup path still blends with the double fraction, not fractionDecimal.
        destArray[i] = keys[index].add(new BigDecimal(fraction).multiply(keys[index+1].subtract(keys[index])));
      }
    }
  }

  void interpolateDoublesToDecimals(double start, double end, BigDecimal[] keys, BigDecimal[] data, BigDecimal[] destArray)
  {
    double keyValue = start;
    double delta = (end-start) / (double)count2;
    for (int i=0; i<count2; i++) {
      if (locateDouble(keyValue, i, data,  destArray)) {
        destArray[i] = keys[index].add(new BigDecimal(fraction).multiply(keys[index+1].subtract(keys[index])));
      }
      keyValue = keyValue + delta;
    }
  }

  void interpolateFloatsToDecimals(float start, float end, BigDecimal[] keys, BigDecimal[] data, BigDecimal[] destArray)
  {
    double keyValue = (double)start;
    // The span is a float subtraction, so it carries float precision before being widened.
    double delta = (end-start) / (double)count2;
    for (int i=0; i<count2; i++) {
      if (locateDouble(keyValue, i, data,  destArray)) {
        destArray[i] = keys[index].add(new BigDecimal(fraction).multiply(keys[index+1].subtract(keys[index])));
      }
      keyValue = keyValue + delta;
    }
  }

  void interpolateLongsToDecimals(long start, long end, BigDecimal[] keys, BigDecimal[] data, BigDecimal[] destArray)
  {
    double keyValue = (double)start;
    // end - start is computed in long arithmetic before widening, so the span must fit in a
    // long.
    double delta = (end-start) / (double)count2;
    for (int i=0; i<count2; i++) {
      if (locateDouble(keyValue, i, data,  destArray)) {
        destArray[i] = keys[index].add(new BigDecimal(fraction).multiply(keys[index+1].subtract(keys[index])));
      }
      keyValue = keyValue + delta;
    }
  }

  void interpolateIntsToDecimals(int start, int end, BigDecimal[] keys, BigDecimal[] data, BigDecimal[] destArray)
  {
    double keyValue = (double)start;
    // end - start is computed in int arithmetic before widening, so the span must fit in an
    // int.
    double delta = (end-start) / (double)count2;
    for (int i=0; i<count2; i++) {
      if (locateDouble(keyValue, i, data,  destArray)) {
        destArray[i] = keys[index].add(new BigDecimal(fraction).multiply(keys[index+1].subtract(keys[index])));
      }
      keyValue = keyValue + delta;
    }
  }

  void interpolateShortsToDecimals(short start, short end, BigDecimal[] keys, BigDecimal[] data, BigDecimal[] destArray)
  {
    double keyValue = (double)start;
    double delta = (end-start) / (double)count2;
    for (int i=0; i<count2; i++) {
      if (locateDouble(keyValue, i, data,  destArray)) {
        destArray[i] = keys[index].add(new BigDecimal(fraction).multiply(keys[index+1].subtract(keys[index])));
      }
      keyValue = keyValue + delta;
    }
  }

  void interpolateBytesToDecimals(byte start, byte end, BigDecimal[] keys, BigDecimal[] data, BigDecimal[] destArray)
  {
    double keyValue = (double)start;
    double delta = (end-start) / (double)count2;
    for (int i=0; i<count2; i++) {
      if (locateDouble(keyValue, i, data,  destArray)) {
        destArray[i] = keys[index].add(new BigDecimal(fraction).multiply(keys[index+1].subtract(keys[index])));
      }
      keyValue = keyValue + delta;
    }
  }

  void interpolateDecimalsToDates(BigDecimal start, BigDecimal end, Date[] keys, Date[] data, Date[] destArray)
  {
    BigDecimal keyValue = start;
    // Divides to 28 decimal places with ROUND_HALF_UP. count2 must be
    // positive, because a zero divisor throws ArithmeticException before the loop starts.
    BigDecimal delta = Common.rescale(end.subtract(start).divide(new BigDecimal((double)count2), Common.MAX_BIG_DECIMAL_SCALE, BigDecimal.ROUND_HALF_UP));
    for (int i=0; i<count2; i++) {
      if (locateDecimal(keyValue, i, data,  destArray)) {
        // After locateDecimal the blend reads fractionDecimal, not fraction. Its double
        // value scales the millisecond gap, and the cast truncates toward zero.
        destArray[i] = new Date((long)(keys[index].getTime() + fractionDecimal.doubleValue() * (keys[index+1].getTime() - keys[index].getTime())));
      }
      keyValue = keyValue.add(delta);
    }
  }

  void interpolateTimesToDates(Date start, Date end, Date[] keys, Date[] data, Date[] destArray)
  {
    long keyValue = start.getTime();
    // The span is taken in long milliseconds, then divided as a double.
    double delta = (double)(end.getTime() - keyValue) / (double)count2;
    for (int i=0; i<count2; i++) {
      if (locateDate(new Date(keyValue), i, data,  destArray)) {
        destArray[i] = new Date((long)(keys[index].getTime() + fraction * (keys[index+1].getTime() - keys[index].getTime())));
      }
      // The running key is truncated to whole milliseconds every step, so a fractional delta
      // is lost each time. Start 0, end 10, count2 4 gives delta 2.5 and keys 0, 2, 4, 6
      // rather than 0, 2.5, 5, 7.5.
      keyValue = (long)(((double)keyValue) + delta);
    }
  }

  void interpolateDecimalsToDecimals(BigDecimal start, BigDecimal end, BigDecimal[] keys, BigDecimal[] data, BigDecimal[] destArray)
  {
    BigDecimal keyValue = start;
    // As in interpolateDecimalsToDates, a count2 of zero throws here rather than producing an
    // empty result.
    BigDecimal delta = Common.rescale(end.subtract(start).divide(new BigDecimal((double)count2), Common.MAX_BIG_DECIMAL_SCALE, BigDecimal.ROUND_HALF_UP));
    for (int i=0; i<count2; i++) {
      if (locateDecimal(keyValue, i, data,  destArray)) {
        destArray[i] = keys[index].add(fractionDecimal.multiply(keys[index+1].subtract(keys[index])));
      }
      keyValue = keyValue.add(delta);
    }
  }

  private java.awt.Color blendRgb(double fraction, Color value1, Color value2)
  {
    int r = (int)(value1.getRed() + fraction * (value2.getRed() - value1.getRed()));
    int g = (int)(value1.getGreen() + fraction * (value2.getGreen() - value1.getGreen()));
    int b = (int)(value1.getBlue() + fraction * (value2.getBlue() - value1.getBlue()));

    // Color rejects components outside 0..255 with IllegalArgumentException, so fraction must
    // stay within [0, 1]. The casts truncate: red 0 to 255 at fraction 0.5 gives 127.
    return new Color(r, g, b);
  }

  // The red, green and blue channels carry hue, saturation and brightness here;
  // the hue is blended in increasing direction, wrapping past 255.
  private java.awt.Color blendHueIncreasing(double fraction, Color value1, Color value2)
  {
    int newH;
    int oldRed = value1.getRed();
    int newRed = value2.getRed();
    if (newRed - oldRed > 0) {
      newH = (int)(oldRed + fraction * (newRed - oldRed));
    }
    else {
      // Equal hues also land here and sweep a full turn. 200 to 50 at fraction 1 gives 200 +
      // (-150 + 255) = 305, wrapped to 50.
      newH = (int)(oldRed + fraction * ((newRed - oldRed) + 255));
      // The seam is 255, not 256, because getHSBColor uses only the fractional part of the
      // hue, so 255/255 and 0/255 are the same hue. With fraction in [0, 1] one subtraction
      // is enough.
      if (newH > 255) newH = newH - 255;
    }

    int g = (int)(value1.getGreen() + fraction * (value2.getGreen() - value1.getGreen()));
    int b = (int)(value1.getBlue() + fraction * (value2.getBlue() - value1.getBlue()));

    return java.awt.Color.getHSBColor(((float)newH)/255, ((float)g)/255, ((float)b)/255);
  }

  // Hue blended in decreasing direction, wrapping below 0.
  private java.awt.Color blendHueDecreasing(double fraction, Color value1, Color value2)
  {
    int newH;
    int oldRed = value1.getRed();
    int newRed = value2.getRed();
    if (newRed - oldRed < 0) {
      newH = (int)(oldRed + fraction * (newRed - oldRed));
    }
    else {
      // Equal hues also land here and sweep a full turn downward. 50 to 200 at fraction 1
      // gives 50 + (150 - 255) = -55, wrapped to 200.
      newH = (int)(oldRed + fraction * ((newRed - oldRed) - 255));
      // The cast truncates toward zero, so -2.5 becomes -2 before this adds 255 to give 253.
      if (newH < 0) newH = newH + 255;
    }

    int g = (int)(value1.getGreen() + fraction * (value2.getGreen() - value1.getGreen()));
    int b = (int)(value1.getBlue() + fraction * (value2.getBlue() - value1.getBlue()));

    return java.awt.Color.getHSBColor(((float)newH)/255, ((float)g)/255, ((float)b)/255);
  }

  /**
   * Takes the direct path when the hues differ by more than 127 and otherwise goes round through
   * the 255/0 seam. 10 to 60 at fraction 0.5 gives 10 + 0.5 * (50 - 255) = -92.5, truncated to
   * -92, then 163.
   */
  private java.awt.Color blendHueWrapShort(double fraction, Color value1, Color value2)
  {
    int oldRed = value1.getRed();
    int newRed = value2.getRed();
    int newH;
    // A difference of exactly 127 falls to the wrapping branch.
    if (Math.abs(newRed - oldRed) > 127) 
      newH = (int)(oldRed + fraction * (newRed - oldRed));
    else {
      if (newRed - oldRed > 0) {
        newH = (int)(oldRed + fraction * ((newRed - oldRed) - 255));
        if (newH < 0) newH = newH + 255;
      } else {
        newH = (int)(oldRed + fraction * ((newRed - oldRed) + 255));
        if (newH > 255) newH = newH - 255;
      }
    }

    int g = (int)(value1.getGreen() + fraction * (value2.getGreen() - value1.getGreen()));
    int b = (int)(value1.getBlue() + fraction * (value2.getBlue() - value1.getBlue()));

    return java.awt.Color.getHSBColor(((float)newH)/255, ((float)g)/255, ((float)b)/255);
  }

  /**
   * Takes the direct path when the hues differ by less than 127 and otherwise goes round through
   * the 255/0 seam. 10 to 60 at fraction 0.5 gives 35; 10 to 240 gives 10 + 0.5 * (230 - 255) =
   * -2.5, truncated to -2, then 253.
   */
  private java.awt.Color blendHueWrapLong(double fraction, Color value1, Color value2)
  {
    int oldRed = value1.getRed();
    int newRed = value2.getRed();		

    int newH;
    // A difference of exactly 127 falls to the wrapping branch.
    if (Math.abs(newRed - oldRed) < 127) 
      newH = (int)(oldRed + fraction * (newRed - oldRed));
    else {
      if (newRed - oldRed > 0) {
        newH = (int)(oldRed + fraction * ((newRed - oldRed) - 255));
        if (newH < 0) newH = newH + 255;
      } else {
        newH = (int)(oldRed + fraction * ((newRed - oldRed) + 255));
        if (newH > 255) newH = newH - 255;
      }			
    }

    int g = (int)(value1.getGreen() + fraction * (value2.getGreen() - value1.getGreen()));
    int b = (int)(value1.getBlue() + fraction * (value2.getBlue() - value1.getBlue()));

    return java.awt.Color.getHSBColor(((float)newH)/255, ((float)g)/255, ((float)b)/255);
  }

  void mapDoublesToRgb(double[] positions, Color[] keys, Color[] data, Color[] destArray)
  {
    boolean hasNullMask = nullMask != null;
    for (int i=0; i<count2; i++) {
      if (hasNullMask && nullMask.getNull(i)) {
        markNull(i);
      } else
      if (locateDouble(positions[i], i, data,  destArray)) {
        destArray[i] = blendRgb(fraction, keys[index], keys[index+1]);
      }
    }
  }

  void mapDoublesToWrapLong(double[] positions, Color[] keys, Color[] data, Color[] destArray)
  {
    boolean hasNullMask = nullMask != null;
    for (int i=0; i<count2; i++) {
      if (hasNullMask && nullMask.getNull(i)) {
        markNull(i);
      } else
      if (locateDouble(positions[i], i, data,  destArray)) {
        destArray[i] = blendHueWrapLong(fraction, keys[index], keys[index+1]);
      }
    }
  }

  void mapDoublesToWrapShort(double[] positions, Color[] keys, Color[] data, Color[] destArray)
  {
    boolean hasNullMask = nullMask != null;
    for (int i=0; i<count2; i++) {
      if (hasNullMask && nullMask.getNull(i)) {
        markNull(i);
      } else
      if (locateDouble(positions[i], i, data,  destArray)) {
        destArray[i] = blendHueWrapShort(fraction, keys[index], keys[index+1]);
      }
    }
  }

  void mapDoublesToIncreasing(double[] positions, Color[] keys, Color[] data, Color[] destArray)
  {
    boolean hasNullMask = nullMask != null;
    for (int i=0; i<count2; i++) {
      if (hasNullMask && nullMask.getNull(i)) {
        markNull(i);
      } else
      if (locateDouble(positions[i], i, data,  destArray)) {
        destArray[i] = blendHueIncreasing(fraction, keys[index], keys[index+1]);
      }
    }
  }

  void mapDoublesToDecreasing(double[] positions, Color[] keys, Color[] data, Color[] destArray)
  {
    boolean hasNullMask = nullMask != null;
    for (int i=0; i<count2; i++) {
      if (hasNullMask && nullMask.getNull(i)) {
        markNull(i);
      } else
      if (locateDouble(positions[i], i, data,  destArray)) {
        destArray[i] = blendHueDecreasing(fraction, keys[index], keys[index+1]);
      }
    }
  }

  void mapFloatsToRgb(float[] positions, Color[] keys, Color[] data, Color[] destArray)
  {
    boolean hasNullMask = nullMask != null;
    for (int i=0; i<count2; i++) {
      if (hasNullMask && nullMask.getNull(i)) {
        markNull(i);
      } else
      if (locateDouble((double)positions[i], i, data,  destArray)) {
        destArray[i] = blendRgb(fraction, keys[index], keys[index+1]);
      }
    }
  }

  void mapFloatsToWrapLong(float[] positions, Color[] keys, Color[] data, Color[] destArray)
  {
    boolean hasNullMask = nullMask != null;
    for (int i=0; i<count2; i++) {
      if (hasNullMask && nullMask.getNull(i)) {
        markNull(i);
      } else
      if (locateDouble((double)positions[i], i, data,  destArray)) {
        destArray[i] = blendHueWrapLong(fraction, keys[index], keys[index+1]);
      }
    }
  }

  void mapFloatsToWrapShort(float[] positions, Color[] keys, Color[] data, Color[] destArray)
  {
    boolean hasNullMask = nullMask != null;
    for (int i=0; i<count2; i++) {
      if (hasNullMask && nullMask.getNull(i)) {
        markNull(i);
      } else
      if (locateDouble((double)positions[i], i, data,  destArray)) {
        destArray[i] = blendHueWrapShort(fraction, keys[index], keys[index+1]);
      }
    }
  }

  void mapFloatsToIncreasing(float[] positions, Color[] keys, Color[] data, Color[] destArray)
  {
    boolean hasNullMask = nullMask != null;
    for (int i=0; i<count2; i++) {
      if (hasNullMask && nullMask.getNull(i)) {
        markNull(i);
      } else
      if (locateDouble((double)positions[i], i, data,  destArray)) {
        destArray[i] = blendHueIncreasing(fraction, keys[index], keys[index+1]);
      }
    }
  }

  void mapFloatsToDecreasing(float[] positions, Color[] keys, Color[] data, Color[] destArray)
  {
    boolean hasNullMask = nullMask != null;
    for (int i=0; i<count2; i++) {
      if (hasNullMask && nullMask.getNull(i)) {
        markNull(i);
      } else
      if (locateDouble((double)positions[i], i, data,  destArray)) {
        destArray[i] = blendHueDecreasing(fraction, keys[index], keys[index+1]);
      }
    }
  }

  void mapLongsToRgb(long[] positions, Color[] keys, Color[] data, Color[] destArray)
  {
    boolean hasNullMask = nullMask != null;
    for (int i=0; i<count2; i++) {
      if (hasNullMask && nullMask.getNull(i)) {
        markNull(i);
      } else
      if (locateDouble((double)positions[i], i, data,  destArray)) {
        destArray[i] = blendRgb(fraction, keys[index], keys[index+1]);
      }
    }
  }

  void mapLongsToWrapLong(long[] positions, Color[] keys, Color[] data, Color[] destArray)
  {
    boolean hasNullMask = nullMask != null;
    for (int i=0; i<count2; i++) {
      if (hasNullMask && nullMask.getNull(i)) {
        markNull(i);
      } else
      if (locateDouble((double)positions[i], i, data,  destArray)) {
        destArray[i] = blendHueWrapLong(fraction, keys[index], keys[index+1]);
      }
    }
  }

  void mapLongsToWrapShort(long[] positions, Color[] keys, Color[] data, Color[] destArray)
  {
    boolean hasNullMask = nullMask != null;
    for (int i=0; i<count2; i++) {
      if (hasNullMask && nullMask.getNull(i)) {
        markNull(i);
      } else
      if (locateDouble((double)positions[i], i, data,  destArray)) {
        destArray[i] = blendHueWrapShort(fraction, keys[index], keys[index+1]);
      }
    }
  }

  void mapLongsToIncreasing(long[] positions, Color[] keys, Color[] data, Color[] destArray)
  {
    boolean hasNullMask = nullMask != null;
    for (int i=0; i<count2; i++) {
      if (hasNullMask && nullMask.getNull(i)) {
        markNull(i);
      } else
      if (locateDouble((double)positions[i], i, data,  destArray)) {
        destArray[i] = blendHueIncreasing(fraction, keys[index], keys[index+1]);
      }
    }
  }

  void mapLongsToDecreasing(long[] positions, Color[] keys, Color[] data, Color[] destArray)
  {
    boolean hasNullMask = nullMask != null;
    for (int i=0; i<count2; i++) {
      if (hasNullMask && nullMask.getNull(i)) {
        markNull(i);
      } else
      if (locateDouble((double)positions[i], i, data,  destArray)) {
        destArray[i] = blendHueDecreasing(fraction, keys[index], keys[index+1]);
      }
    }
  }

  void mapIntsToRgb(int[] positions, Color[] keys, Color[] data, Color[] destArray)
  {
    boolean hasNullMask = nullMask != null;
    for (int i=0; i<count2; i++) {
      if (hasNullMask && nullMask.getNull(i)) {
        markNull(i);
      } else
      if (locateDouble((double)positions[i], i, data,  destArray)) {
        destArray[i] = blendRgb(fraction, keys[index], keys[index+1]);
      }
    }
  }

  void mapIntsToWrapLong(int[] positions, Color[] keys, Color[] data, Color[] destArray)
  {
    boolean hasNullMask = nullMask != null;
    for (int i=0; i<count2; i++) {
      if (hasNullMask && nullMask.getNull(i)) {
        markNull(i);
      } else
      if (locateDouble((double)positions[i], i, data,  destArray)) {
        destArray[i] = blendHueWrapLong(fraction, keys[index], keys[index+1]);
      }
    }
  }

  void mapIntsToWrapShort(int[] positions, Color[] keys, Color[] data, Color[] destArray)
  {
    boolean hasNullMask = nullMask != null;
    for (int i=0; i<count2; i++) {
      if (hasNullMask && nullMask.getNull(i)) {
        markNull(i);
      } else
      if (locateDouble((double)positions[i], i, data,  destArray)) {
        destArray[i] = blendHueWrapShort(fraction, keys[index], keys[index+1]);
      }
    }
  }

  void mapIntsToIncreasing(int[] positions, Color[] keys, Color[] data, Color[] destArray)
  {
    boolean hasNullMask = nullMask != null;
    for (int i=0; i<count2; i++) {
      if (hasNullMask && nullMask.getNull(i)) {
        markNull(i);
      } else
      if (locateDouble((double)positions[i], i, data,  destArray)) {
        destArray[i] = blendHueIncreasing(fraction, keys[index], keys[index+1]);
      }
    }
  }

  void mapIntsToDecreasing(int[] positions, Color[] keys, Color[] data, Color[] destArray)
  {
    boolean hasNullMask = nullMask != null;
    for (int i=0; i<count2; i++) {
      if (hasNullMask && nullMask.getNull(i)) {
        markNull(i);
      } else
      if (locateDouble((double)positions[i], i, data,  destArray)) {
        destArray[i] = blendHueDecreasing(fraction, keys[index], keys[index+1]);
      }
    }
  }

  void mapShortsToRgb(short[] positions, Color[] keys, Color[] data, Color[] destArray)
  {
    boolean hasNullMask = nullMask != null;
    for (int i=0; i<count2; i++) {
      if (hasNullMask && nullMask.getNull(i)) {
        markNull(i);
      } else
      if (locateDouble((double)positions[i], i, data,  destArray)) {
        destArray[i] = blendRgb(fraction, keys[index], keys[index+1]);
      }
    }
  }

  void mapShortsToWrapLong(short[] positions, Color[] keys, Color[] data, Color[] destArray)
  {
    boolean hasNullMask = nullMask != null;
    for (int i=0; i<count2; i++) {
      if (hasNullMask && nullMask.getNull(i)) {
        markNull(i);
      } else
      if (locateDouble((double)positions[i], i, data,  destArray)) {
        destArray[i] = blendHueWrapLong(fraction, keys[index], keys[index+1]);
      }
    }
  }

  void mapShortsToWrapShort(short[] positions, Color[] keys, Color[] data, Color[] destArray)
  {
    boolean hasNullMask = nullMask != null;
    for (int i=0; i<count2; i++) {
      if (hasNullMask && nullMask.getNull(i)) {
        markNull(i);
      } else
      if (locateDouble((double)positions[i], i, data,  destArray)) {
        destArray[i] = blendHueWrapShort(fraction, keys[index], keys[index+1]);
      }
    }
  }

  /**
   * Widening a short to double is exact and keeps the sign, so entries are located as values
   * from -32768 to 32767.
   */
  void interpolateHsvClockwise(short[] values, Color[] keyColors, Color[] sampleColors, Color[] resultColors) {
    // Read once per call; the mask is not looked up again inside the loop.
    boolean handleNulls = nullMask != null;
    // The bound is count2, not values.length, so a longer array is only partly coloured.
    for(int i = 0; i < count2; i++) {
      // The mask is tested before locate, so a masked entry never reaches locate,
      // whatever the values array holds at that position.
      if(handleNulls && nullMask.getNull(i)) {
        markNull(i);
      } else if(locateDouble((double) values[i], i, sampleColors, resultColors)) {
        // index and fraction are fields written by the locate call just above, so this
        // read must stay after that call. Because the per-entry result travels through
        // shared fields, one mapper must not run two of these loops at the same time.
        // keyColors must hold an entry at index + 1, so locate may report true only
        // when a colour stop follows the lower one.
        resultColors[i] = blendHueIncreasing(fraction, keyColors[index], keyColors[index + 1]);
      }
    }
  }

  /**
   * Same loop as interpolateHsvClockwise(short[]); only the blend call differs. The shorts are
   * still located as signed doubles.
   */
  void interpolateHsvCounterclockwise(short[] values, Color[] keyColors, Color[] sampleColors, Color[] resultColors) {
    boolean handleNulls = nullMask != null;
    for(int i = 0; i < count2; i++) {
      if(handleNulls && nullMask.getNull(i)) {
        markNull(i);
      } else if(locateDouble((double) values[i], i, sampleColors, resultColors)) {
        resultColors[i] = blendHueDecreasing(fraction, keyColors[index], keyColors[index + 1]);
      }
    }
  }

  /**
   * Java bytes are signed, so each entry is located as a value from -128 to 127. For example,
   * (byte)0xFF is located as -1.0, not 255.0.
   */
  void interpolateRgb(byte[] values, Color[] keyColors, Color[] sampleColors, Color[] resultColors) {
    boolean handleNulls = nullMask != null;
    for(int i = 0; i < count2; i++) {
      if(handleNulls && nullMask.getNull(i)) {
        markNull(i);
      } else if(locateDouble((double) values[i], i, sampleColors, resultColors)) {
        resultColors[i] = blendRgb(fraction, keyColors[index], keyColors[index + 1]);
      }
    }
  }

  /**
   * Same loop as interpolateRgb(byte[]), with the same signed reading of each byte; only the
   * blend call differs.
   */
  void interpolateHsvShortest(byte[] values, Color[] keyColors, Color[] sampleColors, Color[] resultColors) {
    boolean handleNulls = nullMask != null;
    for(int i = 0; i < count2; i++) {
      if(handleNulls && nullMask.getNull(i)) {
        markNull(i);
      } else if(locateDouble((double) values[i], i, sampleColors, resultColors)) {
        resultColors[i] = blendHueWrapLong(fraction, keyColors[index], keyColors[index + 1]);
      }
    }
  }

  /**
   * Same loop as interpolateRgb(byte[]), with the same signed reading of each byte; only the
   * blend call differs.
   */
  void interpolateHsvLongest(byte[] values, Color[] keyColors, Color[] sampleColors, Color[] resultColors) {
    boolean handleNulls = nullMask != null;
    for(int i = 0; i < count2; i++) {
      if(handleNulls && nullMask.getNull(i)) {
        markNull(i);
      } else if(locateDouble((double) values[i], i, sampleColors, resultColors)) {
        resultColors[i] = blendHueWrapShort(fraction, keyColors[index], keyColors[index + 1]);
      }
    }
  }

  /**
   * Byte loop for the clockwise mode. Entries are signed, as in interpolateRgb(byte[]).
   */
  void interpolateHsvClockwise(byte[] values, Color[] keyColors, Color[] sampleColors, Color[] resultColors) {
    boolean handleNulls = nullMask != null;
    for(int i = 0; i < count2; i++) {
      if(handleNulls && nullMask.getNull(i)) {
        markNull(i);
      } else if(locateDouble((double) values[i], i, sampleColors, resultColors)) {
        resultColors[i] = blendHueIncreasing(fraction, keyColors[index], keyColors[index + 1]);
      }
    }
  }

  /**
   * Byte loop for the counterclockwise mode. Entries are signed, as in interpolateRgb(byte[]).
   */
  void interpolateHsvCounterclockwise(byte[] values, Color[] keyColors, Color[] sampleColors, Color[] resultColors) {
    boolean handleNulls = nullMask != null;
    for(int i = 0; i < count2; i++) {
      if(handleNulls && nullMask.getNull(i)) {
        markNull(i);
      } else if(locateDouble((double) values[i], i, sampleColors, resultColors)) {
        resultColors[i] = blendHueDecreasing(fraction, keyColors[index], keyColors[index + 1]);
      }
    }
  }

  /**
   * Because the null mask is checked first, a null Date at a masked index is never passed to
   * locateDate. A null at an unmasked index is passed on.
   */
  void interpolateRgb(Date[] values, Color[] keyColors, Color[] sampleColors, Color[] resultColors) {
    boolean handleNulls = nullMask != null;
    for(int i = 0; i < count2; i++) {
      if(handleNulls && nullMask.getNull(i)) {
        markNull(i);
      } else if(locateDate(values[i], i, sampleColors, resultColors)) {
        resultColors[i] = blendRgb(fraction, keyColors[index], keyColors[index + 1]);
      }
    }
  }

  /**
   * Same loop as interpolateRgb(Date[]), with the mask checked before locateDate; only the
   * blend call differs.
   */
  void interpolateHsvShortest(Date[] values, Color[] keyColors, Color[] sampleColors, Color[] resultColors) {
    boolean handleNulls = nullMask != null;
    for(int i = 0; i < count2; i++) {
      if(handleNulls && nullMask.getNull(i)) {
        markNull(i);
      } else if(locateDate(values[i], i, sampleColors, resultColors)) {
        resultColors[i] = blendHueWrapLong(fraction, keyColors[index], keyColors[index + 1]);
      }
    }
  }

  /**
   * Same loop as interpolateRgb(Date[]), with the mask checked before locateDate; only the
   * blend call differs.
   */
  void interpolateHsvLongest(Date[] values, Color[] keyColors, Color[] sampleColors, Color[] resultColors) {
    boolean handleNulls = nullMask != null;
    for(int i = 0; i < count2; i++) {
      if(handleNulls && nullMask.getNull(i)) {
        markNull(i);
      } else if(locateDate(values[i], i, sampleColors, resultColors)) {
        resultColors[i] = blendHueWrapShort(fraction, keyColors[index], keyColors[index + 1]);
      }
    }
  }

  /**
   * Date loop for the clockwise mode. It reads the double fraction field, not fractionDecimal.
   */
  void interpolateHsvClockwise(Date[] values, Color[] keyColors, Color[] sampleColors, Color[] resultColors) {
    boolean handleNulls = nullMask != null;
    for(int i = 0; i < count2; i++) {
      if(handleNulls && nullMask.getNull(i)) {
        markNull(i);
      } else if(locateDate(values[i], i, sampleColors, resultColors)) {
        resultColors[i] = blendHueIncreasing(fraction, keyColors[index], keyColors[index + 1]);
      }
    }
  }

  /**
   * Date loop for the counterclockwise mode. It reads the double fraction field, not
   * fractionDecimal.
   */
  void interpolateHsvCounterclockwise(Date[] values, Color[] keyColors, Color[] sampleColors, Color[] resultColors) {
    boolean handleNulls = nullMask != null;
    for(int i = 0; i < count2; i++) {
      if(handleNulls && nullMask.getNull(i)) {
        markNull(i);
      } else if(locateDate(values[i], i, sampleColors, resultColors)) {
        resultColors[i] = blendHueDecreasing(fraction, keyColors[index], keyColors[index + 1]);
      }
    }
  }

  /**
   * locateDecimal works in BigDecimal and leaves its fraction in fractionDecimal. That fraction
   * becomes a double only at blend time, so precision is lost once, after the stop has been
   * chosen.
   */
  void interpolateRgb(BigDecimal[] values, Color[] keyColors, Color[] sampleColors, Color[] resultColors) {
    boolean handleNulls = nullMask != null;
    for(int i = 0; i < count2; i++) {
      if(handleNulls && nullMask.getNull(i)) {
        markNull(i);
      } else if(locateDecimal(values[i], i, sampleColors, resultColors)) {
        resultColors[i] = blendRgb(fractionDecimal.doubleValue(), keyColors[index], keyColors[index + 1]);
      }
    }
  }

  /**
   * Same loop as interpolateRgb(BigDecimal[]); fractionDecimal is turned into a double only
   * when blending.
   */
  void interpolateHsvShortest(BigDecimal[] values, Color[] keyColors, Color[] sampleColors, Color[] resultColors) {
    boolean handleNulls = nullMask != null;
    for(int i = 0; i < count2; i++) {
      if(handleNulls && nullMask.getNull(i)) {
        markNull(i);
      } else if(locateDecimal(values[i], i, sampleColors, resultColors)) {
        resultColors[i] = blendHueWrapLong(fractionDecimal.doubleValue(), keyColors[index], keyColors[index + 1]);
      }
    }
  }

  /**
   * Same loop as interpolateRgb(BigDecimal[]); fractionDecimal is turned into a double only
   * when blending.
   */
  void interpolateHsvLongest(BigDecimal[] values, Color[] keyColors, Color[] sampleColors, Color[] resultColors) {
    boolean handleNulls = nullMask != null;
    for(int i = 0; i < count2; i++) {
      if(handleNulls && nullMask.getNull(i)) {
        markNull(i);
      } else if(locateDecimal(values[i], i, sampleColors, resultColors)) {
        resultColors[i] = blendHueWrapShort(fractionDecimal.doubleValue(), keyColors[index], keyColors[index + 1]);
      }
    }
  }

  /**
   * BigDecimal loop for the clockwise mode. It blends with fractionDecimal, not fraction.
   */
  void interpolateHsvClockwise(BigDecimal[] values, Color[] keyColors, Color[] sampleColors, Color[] resultColors) {
    boolean handleNulls = nullMask != null;
    for(int i = 0; i < count2; i++) {
      if(handleNulls && nullMask.getNull(i)) {
        markNull(i);
      } else if(locateDecimal(values[i], i, sampleColors, resultColors)) {
        resultColors[i] = blendHueIncreasing(fractionDecimal.doubleValue(), keyColors[index], keyColors[index + 1]);
      }
    }
  }

  /**
   * BigDecimal loop for the counterclockwise mode. It blends with fractionDecimal, not
   * fraction.
   */
  void interpolateHsvCounterclockwise(BigDecimal[] values, Color[] keyColors, Color[] sampleColors, Color[] resultColors) {
    boolean handleNulls = nullMask != null;
    for(int i = 0; i < count2; i++) {
      if(handleNulls && nullMask.getNull(i)) {
        markNull(i);
      } else if(locateDecimal(values[i], i, sampleColors, resultColors)) {
        resultColors[i] = blendHueDecreasing(fractionDecimal.doubleValue(), keyColors[index], keyColors[index + 1]);
      }
    }
  }

  /**
   * Chooses a loop by the data map's colour interpolation mode, reading the mode again for each
   * comparison. A mode equal to none of the five constants falls through every branch and
   * leaves resultColors untouched.
   */
  void interpolateArray(double[] values, Color[] sampleColors, Color[] resultColors) {
    if(dataMap.getColorInterpolation2() == ColorInterpolationEnum.RGB) {
       // The RGB branch takes its stop colours from getDestinationValues. The HSV
       // branches take theirs from getDestinationColors.
       mapDoublesToRgb(values, (Color[])dataMap.getDestinationValues().getNativeArray(), sampleColors, resultColors);
    } else {
       Color[] val = ((Color[])dataMap.getDestinationColors().getNativeArray());
       if(dataMap.getColorInterpolation2() == ColorInterpolationEnum.HSV_SHORTEST) {
         mapDoublesToWrapLong(values, val, sampleColors, resultColors);
       } else if(dataMap.getColorInterpolation2() == ColorInterpolationEnum.HSV_LONGEST) {
         mapDoublesToWrapShort(values, val, sampleColors, resultColors);
       } else if(dataMap.getColorInterpolation2() == ColorInterpolationEnum.HSV_CLOCKWISE) {
         mapDoublesToIncreasing(values, val, sampleColors, resultColors);
       } else if(dataMap.getColorInterpolation2() == ColorInterpolationEnum.HSV_COUNTERCLOCKWISE) {
         mapDoublesToDecreasing(values, val, sampleColors, resultColors);
       }
    }
  }

  /**
   * Same dispatch as interpolateArray(double[]), for a span given by its first and last values
   * instead of a values array. An unmatched mode again writes nothing.
   */
  void interpolateRange(double first, double last, Color[] sampleColors, Color[] resultColors) {
    if(dataMap.getColorInterpolation2() == ColorInterpolationEnum.RGB) {
       interpolateRangeRgb(first, last, (Color[])dataMap.getDestinationValues().getNativeArray(), sampleColors, resultColors);
    } else {
       Color[] val = ((Color[])dataMap.getDestinationColors().getNativeArray());
       if(dataMap.getColorInterpolation2() == ColorInterpolationEnum.HSV_SHORTEST) {
         interpolateRangeHueWrapLong(first, last, val, sampleColors, resultColors);
       } else if(dataMap.getColorInterpolation2() == ColorInterpolationEnum.HSV_LONGEST) {
         interpolateRangeHueWrapShort(first, last, val, sampleColors, resultColors);
       } else if(dataMap.getColorInterpolation2() == ColorInterpolationEnum.HSV_CLOCKWISE) {
         interpolateRangeHueIncreasing(first, last, val, sampleColors, resultColors);
       } else if(dataMap.getColorInterpolation2() == ColorInterpolationEnum.HSV_COUNTERCLOCKWISE) {
         interpolateRangeHueDecreasing(first, last, val, sampleColors, resultColors);
       }
    }
  }

  /**
   * Float values go to the mapFloats methods by mode. An unmatched mode writes nothing.
   */
  void interpolateArray(float[] values, Color[] sampleColors, Color[] resultColors) {
    if(dataMap.getColorInterpolation2() == ColorInterpolationEnum.RGB) {
       mapFloatsToRgb(values, (Color[])dataMap.getDestinationValues().getNativeArray(), sampleColors, resultColors);
    } else {
       Color[] val = ((Color[])dataMap.getDestinationColors().getNativeArray());
       if(dataMap.getColorInterpolation2() == ColorInterpolationEnum.HSV_SHORTEST) {
         mapFloatsToWrapLong(values, val, sampleColors, resultColors);
       } else if(dataMap.getColorInterpolation2() == ColorInterpolationEnum.HSV_LONGEST) {
         mapFloatsToWrapShort(values, val, sampleColors, resultColors);
       } else if(dataMap.getColorInterpolation2() == ColorInterpolationEnum.HSV_CLOCKWISE) {
         mapFloatsToIncreasing(values, val, sampleColors, resultColors);
       } else if(dataMap.getColorInterpolation2() == ColorInterpolationEnum.HSV_COUNTERCLOCKWISE) {
         mapFloatsToDecreasing(values, val, sampleColors, resultColors);
       }
    }
  }

  /**
   * Float span version of interpolateRange. An unmatched mode writes nothing.
   */
  void interpolateRange(float first, float last, Color[] sampleColors, Color[] resultColors) {
    if(dataMap.getColorInterpolation2() == ColorInterpolationEnum.RGB) {
       interpolateRangeRgb(first, last, (Color[])dataMap.getDestinationValues().getNativeArray(), sampleColors, resultColors);
    } else {
       Color[] val = ((Color[])dataMap.getDestinationColors().getNativeArray());
       if(dataMap.getColorInterpolation2() == ColorInterpolationEnum.HSV_SHORTEST) {
         interpolateRangeHueWrapLong(first, last, val, sampleColors, resultColors);
       } else if(dataMap.getColorInterpolation2() == ColorInterpolationEnum.HSV_LONGEST) {
         interpolateRangeHueWrapShort(first, last, val, sampleColors, resultColors);
       } else if(dataMap.getColorInterpolation2() == ColorInterpolationEnum.HSV_CLOCKWISE) {
         interpolateRangeHueIncreasing(first, last, val, sampleColors, resultColors);
       } else if(dataMap.getColorInterpolation2() == ColorInterpolationEnum.HSV_COUNTERCLOCKWISE) {
         interpolateRangeHueDecreasing(first, last, val, sampleColors, resultColors);
       }
    }
  }

  /**
   * Long values go to the mapLongs methods by mode. An unmatched mode writes nothing.
   */
  void interpolateArray(long[] values, Color[] sampleColors, Color[] resultColors) {
    if(dataMap.getColorInterpolation2() == ColorInterpolationEnum.RGB) {
       mapLongsToRgb(values, (Color[])dataMap.getDestinationValues().getNativeArray(), sampleColors, resultColors);
    } else {
       Color[] val = ((Color[])dataMap.getDestinationColors().getNativeArray());
       if(dataMap.getColorInterpolation2() == ColorInterpolationEnum.HSV_SHORTEST) {
         mapLongsToWrapLong(values, val, sampleColors, resultColors);
       } else if(dataMap.getColorInterpolation2() == ColorInterpolationEnum.HSV_LONGEST) {
         mapLongsToWrapShort(values, val, sampleColors, resultColors);
       } else if(dataMap.getColorInterpolation2() == ColorInterpolationEnum.HSV_CLOCKWISE) {
         mapLongsToIncreasing(values, val, sampleColors, resultColors);
       } else if(dataMap.getColorInterpolation2() == ColorInterpolationEnum.HSV_COUNTERCLOCKWISE) {
         mapLongsToDecreasing(values, val, sampleColors, resultColors);
       }
    }
  }

  /**
   * Long span version of interpolateRange. An unmatched mode writes nothing.
   */
  void interpolateRange(long first, long last, Color[] sampleColors, Color[] resultColors) {
    if(dataMap.getColorInterpolation2() == ColorInterpolationEnum.RGB) {
       interpolateRangeRgb(first, last, (Color[])dataMap.getDestinationValues().getNativeArray(), sampleColors, resultColors);
    } else {
       Color[] val = ((Color[])dataMap.getDestinationColors().getNativeArray());
       if(dataMap.getColorInterpolation2() == ColorInterpolationEnum.HSV_SHORTEST) {
         interpolateRangeHueWrapLong(first, last, val, sampleColors, resultColors);
       } else if(dataMap.getColorInterpolation2() == ColorInterpolationEnum.HSV_LONGEST) {
         interpolateRangeHueWrapShort(first, last, val, sampleColors, resultColors);
       } else if(dataMap.getColorInterpolation2() == ColorInterpolationEnum.HSV_CLOCKWISE) {
         interpolateRangeHueIncreasing(first, last, val, sampleColors, resultColors);
       } else if(dataMap.getColorInterpolation2() == ColorInterpolationEnum.HSV_COUNTERCLOCKWISE) {
         interpolateRangeHueDecreasing(first, last, val, sampleColors, resultColors);
       }
    }
  }

  /**
   * Int values go to the mapInts methods by mode. An unmatched mode writes nothing.
   */
  void interpolateArray(int[] values, Color[] sampleColors, Color[] resultColors) {
    if(dataMap.getColorInterpolation2() == ColorInterpolationEnum.RGB) {
       mapIntsToRgb(values, (Color[])dataMap.getDestinationValues().getNativeArray(), sampleColors, resultColors);
    } else {
       Color[] val = ((Color[])dataMap.getDestinationColors().getNativeArray());
       if(dataMap.getColorInterpolation2() == ColorInterpolationEnum.HSV_SHORTEST) {
         mapIntsToWrapLong(values, val, sampleColors, resultColors);
       } else if(dataMap.getColorInterpolation2() == ColorInterpolationEnum.HSV_LONGEST) {
         mapIntsToWrapShort(values, val, sampleColors, resultColors);
       } else if(dataMap.getColorInterpolation2() == ColorInterpolationEnum.HSV_CLOCKWISE) {
         mapIntsToIncreasing(values, val, sampleColors, resultColors);
       } else if(dataMap.getColorInterpolation2() == ColorInterpolationEnum.HSV_COUNTERCLOCKWISE) {
         mapIntsToDecreasing(values, val, sampleColors, resultColors);
       }
    }
  }

  /**
   * Int span version of interpolateRange. An unmatched mode writes nothing.
   */
  void interpolateRange(int first, int last, Color[] sampleColors, Color[] resultColors) {
    if(dataMap.getColorInterpolation2() == ColorInterpolationEnum.RGB) {
       interpolateRangeRgb(first, last, (Color[])dataMap.getDestinationValues().getNativeArray(), sampleColors, resultColors);
    } else {
       Color[] val = ((Color[])dataMap.getDestinationColors().getNativeArray());
       if(dataMap.getColorInterpolation2() == ColorInterpolationEnum.HSV_SHORTEST) {
         interpolateRangeHueWrapLong(first, last, val, sampleColors, resultColors);
       } else if(dataMap.getColorInterpolation2() == ColorInterpolationEnum.HSV_LONGEST) {
         interpolateRangeHueWrapShort(first, last, val, sampleColors, resultColors);
       } else if(dataMap.getColorInterpolation2() == ColorInterpolationEnum.HSV_CLOCKWISE) {
         interpolateRangeHueIncreasing(first, last, val, sampleColors, resultColors);
       } else if(dataMap.getColorInterpolation2() == ColorInterpolationEnum.HSV_COUNTERCLOCKWISE) {
         interpolateRangeHueDecreasing(first, last, val, sampleColors, resultColors);
       }
    }
  }

  /**
   * The two directional HSV modes run the short loops in this class. The other modes go to the
   * mapShorts methods.
   */
  void interpolateArray(short[] values, Color[] sampleColors, Color[] resultColors) {
    if(dataMap.getColorInterpolation2() == ColorInterpolationEnum.RGB) {
       mapShortsToRgb(values, (Color[])dataMap.getDestinationValues().getNativeArray(), sampleColors, resultColors);
    } else {
       Color[] val = ((Color[])dataMap.getDestinationColors().getNativeArray());
       if(dataMap.getColorInterpolation2() == ColorInterpolationEnum.HSV_SHORTEST) {
         mapShortsToWrapLong(values, val, sampleColors, resultColors);
       } else if(dataMap.getColorInterpolation2() == ColorInterpolationEnum.HSV_LONGEST) {
         mapShortsToWrapShort(values, val, sampleColors, resultColors);
       } else if(dataMap.getColorInterpolation2() == ColorInterpolationEnum.HSV_CLOCKWISE) {
         interpolateHsvClockwise(values, val, sampleColors, resultColors);
       } else if(dataMap.getColorInterpolation2() == ColorInterpolationEnum.HSV_COUNTERCLOCKWISE) {
         interpolateHsvCounterclockwise(values, val, sampleColors, resultColors);
       }
    }
  }

  /**
   * Short span version of interpolateRange. An unmatched mode writes nothing.
   */
  void interpolateRange(short first, short last, Color[] sampleColors, Color[] resultColors) {
    if(dataMap.getColorInterpolation2() == ColorInterpolationEnum.RGB) {
       interpolateRangeRgb(first, last, (Color[])dataMap.getDestinationValues().getNativeArray(), sampleColors, resultColors);
    } else {
       Color[] val = ((Color[])dataMap.getDestinationColors().getNativeArray());
       if(dataMap.getColorInterpolation2() == ColorInterpolationEnum.HSV_SHORTEST) {
         interpolateRangeHueWrapLong(first, last, val, sampleColors, resultColors);
       } else if(dataMap.getColorInterpolation2() == ColorInterpolationEnum.HSV_LONGEST) {
         interpolateRangeHueWrapShort(first, last, val, sampleColors, resultColors);
       } else if(dataMap.getColorInterpolation2() == ColorInterpolationEnum.HSV_CLOCKWISE) {
         interpolateRangeHueIncreasing(first, last, val, sampleColors, resultColors);
       } else if(dataMap.getColorInterpolation2() == ColorInterpolationEnum.HSV_COUNTERCLOCKWISE) {
         interpolateRangeHueDecreasing(first, last, val, sampleColors, resultColors);
       }
    }
  }

  /**
   * All five byte modes run the loops in this class, and each one locates the entries as signed
   * values.
   */
  void interpolateArray(byte[] values, Color[] sampleColors, Color[] resultColors) {
    if(dataMap.getColorInterpolation2() == ColorInterpolationEnum.RGB) {
       interpolateRgb(values, (Color[])dataMap.getDestinationValues().getNativeArray(), sampleColors, resultColors);
    } else {
       Color[] val = ((Color[])dataMap.getDestinationColors().getNativeArray());
       if(dataMap.getColorInterpolation2() == ColorInterpolationEnum.HSV_SHORTEST) {
         interpolateHsvShortest(values, val, sampleColors, resultColors);
       } else if(dataMap.getColorInterpolation2() == ColorInterpolationEnum.HSV_LONGEST) {
         interpolateHsvLongest(values, val, sampleColors, resultColors);
       } else if(dataMap.getColorInterpolation2() == ColorInterpolationEnum.HSV_CLOCKWISE) {
         interpolateHsvClockwise(values, val, sampleColors, resultColors);
       } else if(dataMap.getColorInterpolation2() == ColorInterpolationEnum.HSV_COUNTERCLOCKWISE) {
         interpolateHsvCounterclockwise(values, val, sampleColors, resultColors);
       }
    }
  }

  /**
   * Byte span version of interpolateRange. An unmatched mode writes nothing.
   */
  void interpolateRange(byte first, byte last, Color[] sampleColors, Color[] resultColors) {
    if(dataMap.getColorInterpolation2() == ColorInterpolationEnum.RGB) {
       interpolateRangeRgb(first, last, (Color[])dataMap.getDestinationValues().getNativeArray(), sampleColors, resultColors);
    } else {
       Color[] val = ((Color[])dataMap.getDestinationColors().getNativeArray());
       if(dataMap.getColorInterpolation2() == ColorInterpolationEnum.HSV_SHORTEST) {
         interpolateRangeHueWrapLong(first, last, val, sampleColors, resultColors);
       } else if(dataMap.getColorInterpolation2() == ColorInterpolationEnum.HSV_LONGEST) {
         interpolateRangeHueWrapShort(first, last, val, sampleColors, resultColors);
       } else if(dataMap.getColorInterpolation2() == ColorInterpolationEnum.HSV_CLOCKWISE) {
         interpolateRangeHueIncreasing(first, last, val, sampleColors, resultColors);
       } else if(dataMap.getColorInterpolation2() == ColorInterpolationEnum.HSV_COUNTERCLOCKWISE) {
         interpolateRangeHueDecreasing(first, last, val, sampleColors, resultColors);
       }
    }
  }

  /**
   * All five Date modes run the loops in this class through locateDate.
   */
  void interpolateArray(Date[] values, Color[] sampleColors, Color[] resultColors) {
    if(dataMap.getColorInterpolation2() == ColorInterpolationEnum.RGB) {
       interpolateRgb(values, (Color[])dataMap.getDestinationValues().getNativeArray(), sampleColors, resultColors);
    } else {
       Color[] val = ((Color[])dataMap.getDestinationColors().getNativeArray());
       if(dataMap.getColorInterpolation2() == ColorInterpolationEnum.HSV_SHORTEST) {
         interpolateHsvShortest(values, val, sampleColors, resultColors);
       } else if(dataMap.getColorInterpolation2() == ColorInterpolationEnum.HSV_LONGEST) {
         interpolateHsvLongest(values, val, sampleColors, resultColors);
       } else if(dataMap.getColorInterpolation2() == ColorInterpolationEnum.HSV_CLOCKWISE) {
         interpolateHsvClockwise(values, val, sampleColors, resultColors);
       } else if(dataMap.getColorInterpolation2() == ColorInterpolationEnum.HSV_COUNTERCLOCKWISE) {
         interpolateHsvCounterclockwise(values, val, sampleColors, resultColors);
       }
    }
  }

  /**
   * Date span version of interpolateRange. An unmatched mode writes nothing.
   */
  void interpolateRange(Date first, Date last, Color[] sampleColors, Color[] resultColors) {
    if(dataMap.getColorInterpolation2() == ColorInterpolationEnum.RGB) {
       interpolateRangeRgb(first, last, (Color[])dataMap.getDestinationValues().getNativeArray(), sampleColors, resultColors);
    } else {
       Color[] val = ((Color[])dataMap.getDestinationColors().getNativeArray());
       if(dataMap.getColorInterpolation2() == ColorInterpolationEnum.HSV_SHORTEST) {
         interpolateRangeHueWrapLong(first, last, val, sampleColors, resultColors);
       } else if(dataMap.getColorInterpolation2() == ColorInterpolationEnum.HSV_LONGEST) {
         interpolateRangeHueWrapShort(first, last, val, sampleColors, resultColors);
       } else if(dataMap.getColorInterpolation2() == ColorInterpolationEnum.HSV_CLOCKWISE) {
         interpolateRangeHueIncreasing(first, last, val, sampleColors, resultColors);
       } else if(dataMap.getColorInterpolation2() == ColorInterpolationEnum.HSV_COUNTERCLOCKWISE) {
         interpolateRangeHueDecreasing(first, last, val, sampleColors, resultColors);
       }
    }
  }

  /**
   * All five BigDecimal modes run the loops in this class, which blend with the double form of
   * fractionDecimal.
   */
  void interpolateArray(BigDecimal[] values, Color[] sampleColors, Color[] resultColors) {
    if(dataMap.getColorInterpolation2() == ColorInterpolationEnum.RGB) {
       interpolateRgb(values, (Color[])dataMap.getDestinationValues().getNativeArray(), sampleColors, resultColors);
    } else {
       Color[] val = ((Color[])dataMap.getDestinationColors().getNativeArray());
       if(dataMap.getColorInterpolation2() == ColorInterpolationEnum.HSV_SHORTEST) {
         interpolateHsvShortest(values, val, sampleColors, resultColors);
       } else if(dataMap.getColorInterpolation2() == ColorInterpolationEnum.HSV_LONGEST) {
         interpolateHsvLongest(values, val, sampleColors, resultColors);
       } else if(dataMap.getColorInterpolation2() == ColorInterpolationEnum.HSV_CLOCKWISE) {
         interpolateHsvClockwise(values, val, sampleColors, resultColors);
       } else if(dataMap.getColorInterpolation2() == ColorInterpolationEnum.HSV_COUNTERCLOCKWISE) {
         interpolateHsvCounterclockwise(values, val, sampleColors, resultColors);
       }
    }
  }

  /**
   * BigDecimal span version of interpolateRange. An unmatched mode writes nothing.
   */
  void interpolateRange(BigDecimal first, BigDecimal last, Color[] sampleColors, Color[] resultColors) {
    if(dataMap.getColorInterpolation2() == ColorInterpolationEnum.RGB) {
       interpolateRangeRgb(first, last, (Color[])dataMap.getDestinationValues().getNativeArray(), sampleColors, resultColors);
    } else {
       Color[] val = ((Color[])dataMap.getDestinationColors().getNativeArray());
       if(dataMap.getColorInterpolation2() == ColorInterpolationEnum.HSV_SHORTEST) {
         interpolateRangeHueWrapLong(first, last, val, sampleColors, resultColors);
       } else if(dataMap.getColorInterpolation2() == ColorInterpolationEnum.HSV_LONGEST) {
         interpolateRangeHueWrapShort(first, last, val, sampleColors, resultColors);
       } else if(dataMap.getColorInterpolation2() == ColorInterpolationEnum.HSV_CLOCKWISE) {
         interpolateRangeHueIncreasing(first, last, val, sampleColors, resultColors);
       } else if(dataMap.getColorInterpolation2() == ColorInterpolationEnum.HSV_COUNTERCLOCKWISE) {
         interpolateRangeHueDecreasing(first, last, val, sampleColors, resultColors);
       }
    }
  }

  /**
   * All interpolateRange overloads fill out with count2 evenly spaced samples starting at from.
   * A sample is written only when the locate call returns true; other slots of out are left as
   * they were.
   */
  void interpolateRangeRgb( double from, double to, Color[] colors, Color[] keys, Color[] out )
  {
    // The last sample is to - step, not to. For example, from 0, to 10 and count2 5 give step
    // 2 and samples 0, 2, 4, 6, 8.
    double step = (to - from)/count2;
    double current = from;
    // With count2 zero or negative the loop body never runs, so out is untouched even though
    // step is then infinite or NaN.
    for (int i=0; i<count2; i++, current += step) {
      // The blend reads colors[index+1], so index must be at most colors.length - 2 whenever
      // the locate call returns true.
      if (locateDouble(current, i, keys, out))
        out[i] = blendRgb(fraction, colors[index], colors[index+1]);
    }
  }

  void interpolateRangeHueWrapLong( double from, double to, Color[] colors, Color[] keys, Color[] out )
  {
    double step = (to - from)/count2;
    double current = from;
    for (int i=0; i<count2; i++, current += step) {
      if (locateDouble(current, i, keys, out))
        out[i] = blendHueWrapLong(fraction, colors[index], colors[index+1]);
    }
  }

  void interpolateRangeHueWrapShort( double from, double to, Color[] colors, Color[] keys, Color[] out )
  {
    double step = (to - from)/count2;
    double current = from;
    for (int i=0; i<count2; i++, current += step) {
      if (locateDouble(current, i, keys, out))
        out[i] = blendHueWrapShort(fraction, colors[index], colors[index+1]);
    }
  }

  void interpolateRangeHueIncreasing( double from, double to, Color[] colors, Color[] keys, Color[] out )
  {
    double step = (to - from)/count2;
    double current = from;
    for (int i=0; i<count2; i++, current += step) {
      if (locateDouble(current, i, keys, out))
        out[i] = blendHueIncreasing(fraction, colors[index], colors[index+1]);
    }
  }

  void interpolateRangeHueDecreasing( double from, double to, Color[] colors, Color[] keys, Color[] out )
  {
    double step = (to - from)/count2;
    double current = from;
    for (int i=0; i<count2; i++, current += step) {
      if (locateDouble(current, i, keys, out))
        out[i] = blendHueDecreasing(fraction, colors[index], colors[index+1]);
    }
  }

  void interpolateRangeRgb( float from, float to, Color[] colors, Color[] keys, Color[] out )
  {
    double step = (double)(to - from)/count2;
    double current = from;
    for (int i=0; i<count2; i++, current += step) {
      if (locateDouble(current, i, keys, out))
        out[i] = blendRgb(fraction, colors[index], colors[index+1]);
    }
  }

  void interpolateRangeHueWrapLong( float from, float to, Color[] colors, Color[] keys, Color[] out )
  {
    double step = (double)(to - from)/count2;
    double current = from;
    for (int i=0; i<count2; i++, current += step) {
      if (locateDouble(current, i, keys, out))
        out[i] = blendHueWrapLong(fraction, colors[index], colors[index+1]);
    }
  }

  void interpolateRangeHueWrapShort( float from, float to, Color[] colors, Color[] keys, Color[] out )
  {
    double step = (double)(to - from)/count2;
    double current = from;
    for (int i=0; i<count2; i++, current += step) {
      if (locateDouble(current, i, keys, out))
        out[i] = blendHueWrapShort(fraction, colors[index], colors[index+1]);
    }
  }

  void interpolateRangeHueIncreasing( float from, float to, Color[] colors, Color[] keys, Color[] out )
  {
    double step = (double)(to - from)/count2;
    double current = from;
    for (int i=0; i<count2; i++, current += step) {
      if (locateDouble(current, i, keys, out))
        out[i] = blendHueIncreasing(fraction, colors[index], colors[index+1]);
    }
  }

  void interpolateRangeHueDecreasing( float from, float to, Color[] colors, Color[] keys, Color[] out )
  {
    double step = (double)(to - from)/count2;
    double current = from;
    for (int i=0; i<count2; i++, current += step) {
      if (locateDouble(current, i, keys, out))
        out[i] = blendHueDecreasing(fraction, colors[index], colors[index+1]);
    }
  }

  void interpolateRangeRgb( long from, long to, Color[] colors, Color[] keys, Color[] out )
  {
    double step = (double)(to - from)/count2;
    double current = from;
    for (int i=0; i<count2; i++, current += step) {
      if (locateDouble(current, i, keys, out))
        out[i] = blendRgb(fraction, colors[index], colors[index+1]);
    }
  }

  void interpolateRangeHueWrapLong( long from, long to, Color[] colors, Color[] keys, Color[] out )
  {
    double step = (double)(to - from)/count2;
    double current = from;
    for (int i=0; i<count2; i++, current += step) {
      if (locateDouble(current, i, keys, out))
        out[i] = blendHueWrapLong(fraction, colors[index], colors[index+1]);
    }
  }

  void interpolateRangeHueWrapShort( long from, long to, Color[] colors, Color[] keys, Color[] out )
  {
    double step = (double)(to - from)/count2;
    double current = from;
    for (int i=0; i<count2; i++, current += step) {
      if (locateDouble(current, i, keys, out))
        out[i] = blendHueWrapShort(fraction, colors[index], colors[index+1]);
    }
  }

  void interpolateRangeHueIncreasing( long from, long to, Color[] colors, Color[] keys, Color[] out )
  {
    double step = (double)(to - from)/count2;
    double current = from;
    for (int i=0; i<count2; i++, current += step) {
      if (locateDouble(current, i, keys, out))
        out[i] = blendHueIncreasing(fraction, colors[index], colors[index+1]);
    }
  }

  void interpolateRangeHueDecreasing( long from, long to, Color[] colors, Color[] keys, Color[] out )
  {
    double step = (double)(to - from)/count2;
    double current = from;
    for (int i=0; i<count2; i++, current += step) {
      if (locateDouble(current, i, keys, out))
        out[i] = blendHueDecreasing(fraction, colors[index], colors[index+1]);
    }
  }

  void interpolateRangeRgb( int from, int to, Color[] colors, Color[] keys, Color[] out )
  {
    double step = (double)(to - from)/count2;
    double current = from;
    for (int i=0; i<count2; i++, current += step) {
      if (locateDouble(current, i, keys, out))
        out[i] = blendRgb(fraction, colors[index], colors[index+1]);
    }
  }

  void interpolateRangeHueWrapLong( int from, int to, Color[] colors, Color[] keys, Color[] out )
  {
    double step = (double)(to - from)/count2;
    double current = from;
    for (int i=0; i<count2; i++, current += step) {
      if (locateDouble(current, i, keys, out))
        out[i] = blendHueWrapLong(fraction, colors[index], colors[index+1]);
    }
  }

  void interpolateRangeHueWrapShort( int from, int to, Color[] colors, Color[] keys, Color[] out )
  {
    double step = (double)(to - from)/count2;
    double current = from;
    for (int i=0; i<count2; i++, current += step) {
      if (locateDouble(current, i, keys, out))
        out[i] = blendHueWrapShort(fraction, colors[index], colors[index+1]);
    }
  }

  void interpolateRangeHueIncreasing( int from, int to, Color[] colors, Color[] keys, Color[] out )
  {
    double step = (double)(to - from)/count2;
    double current = from;
    for (int i=0; i<count2; i++, current += step) {
      if (locateDouble(current, i, keys, out))
        out[i] = blendHueIncreasing(fraction, colors[index], colors[index+1]);
    }
  }

  void interpolateRangeHueDecreasing( int from, int to, Color[] colors, Color[] keys, Color[] out )
  {
    double step = (double)(to - from)/count2;
    double current = from;
    for (int i=0; i<count2; i++, current += step) {
      if (locateDouble(current, i, keys, out))
        out[i] = blendHueDecreasing(fraction, colors[index], colors[index+1]);
    }
  }

  void interpolateRangeRgb( short from, short to, Color[] colors, Color[] keys, Color[] out )
  {
    double step = (double)(to - from)/count2;
    double current = from;
    for (int i=0; i<count2; i++, current += step) {
      if (locateDouble(current, i, keys, out))
        out[i] = blendRgb(fraction, colors[index], colors[index+1]);
    }
  }

  void interpolateRangeHueWrapLong( short from, short to, Color[] colors, Color[] keys, Color[] out )
  {
    double step = (double)(to - from)/count2;
    double current = from;
    for (int i=0; i<count2; i++, current += step) {
      if (locateDouble(current, i, keys, out))
        out[i] = blendHueWrapLong(fraction, colors[index], colors[index+1]);
    }
  }

  void interpolateRangeHueWrapShort( short from, short to, Color[] colors, Color[] keys, Color[] out )
  {
    double step = (double)(to - from)/count2;
    double current = from;
    for (int i=0; i<count2; i++, current += step) {
      if (locateDouble(current, i, keys, out))
        out[i] = blendHueWrapShort(fraction, colors[index], colors[index+1]);
    }
  }

  void interpolateRangeHueIncreasing( short from, short to, Color[] colors, Color[] keys, Color[] out )
  {
    double step = (double)(to - from)/count2;
    double current = from;
    for (int i=0; i<count2; i++, current += step) {
      if (locateDouble(current, i, keys, out))
        out[i] = blendHueIncreasing(fraction, colors[index], colors[index+1]);
    }
  }

  void interpolateRangeHueDecreasing( short from, short to, Color[] colors, Color[] keys, Color[] out )
  {
    double step = (double)(to - from)/count2;
    double current = from;
    for (int i=0; i<count2; i++, current += step) {
      if (locateDouble(current, i, keys, out))
        out[i] = blendHueDecreasing(fraction, colors[index], colors[index+1]);
    }
  }

  void interpolateRangeRgb( byte from, byte to, Color[] colors, Color[] keys, Color[] out )
  {
    double step = (double)(to - from)/count2;
    double current = from;
    for (int i=0; i<count2; i++, current += step) {
      if (locateDouble(current, i, keys, out))
        out[i] = blendRgb(fraction, colors[index], colors[index+1]);
    }
  }

  void interpolateRangeHueWrapLong( byte from, byte to, Color[] colors, Color[] keys, Color[] out )
  {
    double step = (double)(to - from)/count2;
    double current = from;
    for (int i=0; i<count2; i++, current += step) {
      if (locateDouble(current, i, keys, out))
        out[i] = blendHueWrapLong(fraction, colors[index], colors[index+1]);
    }
  }

  void interpolateRangeHueWrapShort( byte from, byte to, Color[] colors, Color[] keys, Color[] out )
  {
    double step = (double)(to - from)/count2;
    double current = from;
    for (int i=0; i<count2; i++, current += step) {
      if (locateDouble(current, i, keys, out))
        out[i] = blendHueWrapShort(fraction, colors[index], colors[index+1]);
    }
  }

  void interpolateRangeHueIncreasing( byte from, byte to, Color[] colors, Color[] keys, Color[] out )
  {
    double step = (double)(to - from)/count2;
    double current = from;
    for (int i=0; i<count2; i++, current += step) {
      if (locateDouble(current, i, keys, out))
        out[i] = blendHueIncreasing(fraction, colors[index], colors[index+1]);
    }
  }

  void interpolateRangeHueDecreasing( byte from, byte to, Color[] colors, Color[] keys, Color[] out )
  {
    double step = (double)(to - from)/count2;
    double current = from;
    for (int i=0; i<count2; i++, current += step) {
      if (locateDouble(current, i, keys, out))
        out[i] = blendHueDecreasing(fraction, colors[index], colors[index+1]);
    }
  }

  void interpolateRangeHueWrapLong( Date from, Date to, Color[] colors, Color[] keys, Color[] out )
  {
    // Dates are stepped in epoch milliseconds.
    long current = from.getTime();
    double step = (double)(to.getTime() - current)/count2;
    // The sum is truncated to a long on every step, so the fractional part of step is lost
    // each time. For example, from 0 ms to 10 ms with count2 4 gives step 2.5 but samples 0,
    // 2, 4 and 6 ms, not 0, 2.5, 5 and 7.5.
    for (int i=0; i<count2; i++, current = (long)(current + step)) {
      if (locateDate(new Date(current), i, keys, out))
        out[i] = blendHueWrapLong(fraction, colors[index], colors[index+1]);
    }
  }

  void interpolateRangeHueWrapShort( Date from, Date to, Color[] colors, Color[] keys, Color[] out )
  {
    long current = from.getTime();
    double step = (double)(to.getTime() - current)/count2;
    for (int i=0; i<count2; i++, current = (long)(current + step)) {
      if (locateDate(new Date(current), i, keys, out))
        out[i] = blendHueWrapShort(fraction, colors[index], colors[index+1]);
    }
  }

  void interpolateRangeRgb( Date from, Date to, Color[] colors, Color[] keys, Color[] out )
  {
    long current = from.getTime();
    double step = (double)(to.getTime() - current)/count2;
    for (int i=0; i<count2; i++, current = (long)(current + step)) {
      if (locateDate(new Date(current), i, keys, out))
        out[i] = blendRgb(fraction, colors[index], colors[index+1]);
    }
  }

  void interpolateRangeHueDecreasing( Date from, Date to, Color[] colors, Color[] keys, Color[] out )
  {
    long current = from.getTime();
    double step = (double)(to.getTime() - current)/count2;
    for (int i=0; i<count2; i++, current = (long)(current + step)) {
      if (locateDate(new Date(current), i, keys, out))
        out[i] = blendHueDecreasing(fraction, colors[index], colors[index+1]);
    }
  }

  void interpolateRangeHueIncreasing( Date from, Date to, Color[] colors, Color[] keys, Color[] out )
  {
    long current = from.getTime();
    double step = (double)(to.getTime() - current)/count2;
    for (int i=0; i<count2; i++, current = (long)(current + step)) {
      if (locateDate(new Date(current), i, keys, out))
        out[i] = blendHueIncreasing(fraction, colors[index], colors[index+1]);
    }
  }

  /**
   * Decimal overloads step exactly in BigDecimal. The only rounding is the step itself, which is
   * rounded to 28 decimal places before Common.rescale.
   */
  void interpolateRangeRgb( BigDecimal from, BigDecimal to, Color[] colors, Color[] keys, Color[] out )
  {
    BigDecimal delta = to;
    delta = delta.subtract(from);
    // Unlike the double overloads, count2 zero makes divide throw ArithmeticException before
    // the loop starts.
    BigDecimal step = delta.divide(new BigDecimal((double)count2), Common.MAX_BIG_DECIMAL_SCALE, BigDecimal.ROUND_HALF_UP);
    step = Common.rescale(step);
    BigDecimal current = from;
    for (int i=0; i<count2; i++, current = current.add(step)) {
      // These overloads blend with fractionDecimal, not fraction.
      if (locateDecimal(current, i, keys, out))
        out[i] = blendRgb(fractionDecimal.doubleValue(), colors[index], colors[index+1]);
    }
  }       

  void interpolateRangeHueWrapLong( BigDecimal from, BigDecimal to, Color[] colors, Color[] keys, Color[] out )
  {
    BigDecimal delta = to;
    delta = delta.subtract(from);
    BigDecimal step = delta.divide(new BigDecimal((double)count2), Common.MAX_BIG_DECIMAL_SCALE, BigDecimal.ROUND_HALF_UP);
    step = Common.rescale(step);
    BigDecimal current = from;
    for (int i=0; i<count2; i++, current = current.add(step)) {
      if (locateDecimal(current, i, keys, out))
        out[i] = blendHueWrapLong(fractionDecimal.doubleValue(), colors[index], colors[index+1]);
    }
  }       

  void interpolateRangeHueWrapShort( BigDecimal from, BigDecimal to, Color[] colors, Color[] keys, Color[] out )
  {
    BigDecimal delta = to;
    delta = delta.subtract(from);
    BigDecimal step = delta.divide(new BigDecimal((double)count2), Common.MAX_BIG_DECIMAL_SCALE, BigDecimal.ROUND_HALF_UP);
    step = Common.rescale(step);
    BigDecimal current = from;
    for (int i=0; i<count2; i++, current = current.add(step)) {
      if (locateDecimal(current, i, keys, out))
        out[i] = blendHueWrapShort(fractionDecimal.doubleValue(), colors[index], colors[index+1]);
    }
  }       

  void interpolateRangeHueDecreasing( BigDecimal from, BigDecimal to, Color[] colors, Color[] keys, Color[] out )
  {
    BigDecimal delta = to;
    delta = delta.subtract(from);
    BigDecimal step = delta.divide(new BigDecimal((double)count2), Common.MAX_BIG_DECIMAL_SCALE, BigDecimal.ROUND_HALF_UP);
    step = Common.rescale(step);
    BigDecimal current = from;
    for (int i=0; i<count2; i++, current = current.add(step)) {
      if (locateDecimal(current, i, keys, out))
        out[i] = blendHueDecreasing(fractionDecimal.doubleValue(), colors[index], colors[index+1]);
    }
  }       

  void interpolateRangeHueIncreasing( BigDecimal from, BigDecimal to, Color[] colors, Color[] keys, Color[] out )
  {
    BigDecimal delta = to;
    delta = delta.subtract(from);
    BigDecimal step = delta.divide(new BigDecimal((double)count2), Common.MAX_BIG_DECIMAL_SCALE, BigDecimal.ROUND_HALF_UP);
    step = Common.rescale(step);
    BigDecimal current = from;
    for (int i=0; i<count2; i++, current = current.add(step)) {
      if (locateDecimal(current, i, keys, out))
        out[i] = blendHueIncreasing(fractionDecimal.doubleValue(), colors[index], colors[index+1]);
    }
  }       

  /**
   * Builds, per segment between points i and i+1, the turning angle, the rotation axis and the
   * unit start point used by slerpPoint3. It needs at least count points and does nothing if
   * angles is already set, even when points differ from the ones the cache was built from.
   */
  void prepareSlerp3( PointFloat3[] points )
  {
    if (angles != null)
      return;

    // prepare rotation angles, rotation axes and normalized segment start points
    ArrayDouble nave = new ArrayDouble(new Dimensions(count-1));
    ArrayPointFloat3 rota = new ArrayPointFloat3(new Dimensions(count-1));
    ArrayPointFloat3 point0s = new ArrayPointFloat3(new Dimensions(count-1));
    for (int i=0; i<(count-1); i++) {
      PointFloat3 point0 = points[i];
      PointFloat3 point1 = points[i+1];
      PointFloat3 point0norm = new PointFloat3(point0);
      point0norm.normalize();
      point0s.setValue(i, point0norm);
      PointFloat3 point1norm = new PointFloat3(point1);
      point1norm.normalize();
      rota.setValue(i, point1norm);
      // The cosine must be taken before the cross product below overwrites point1norm.
      double cosine = point0norm.dotProduct(point1norm);
      // the normalized end point is turned into the rotation axis in place
      point1norm.crossProduct(point0norm);
      // This is the length of a cross product, so sine is never negative here. The turning
      // direction comes from the axis, not from a sign as in prepareSlerp2.
      double sine = point1norm.length();

      double angle = Math.acos(cosine);
      // Only opposite-facing points (cosine below zero, no cross product) need a made-up
      // axis. Parallel points keep angle 0.
      if (cosine < 0) {
        // if zero sine
        if (Common.isZero(sine)) {
          angle = Common.PI;
          // pick any axis perpendicular to the start point
          point1norm.setValue(0, 1.0F);
          point1norm.setValue(1, 1.0F);
          point1norm.setValue(2, 1.0F);
          if (point0.getValue(0)!=0)
            point1norm.setValue(0, (float)((double)(-point0.getValue(1) - point0.getValue(2))/point0.getValue(0)));
          else if (point0.getValue(1)!=0)
            point1norm.setValue(1, (float)((double)(-point0.getValue(0) - point0.getValue(2))/point0.getValue(1)));
          else
            point1norm.setValue(2, (float)((double)(-point0.getValue(0) - point0.getValue(1))/point0.getValue(2)));
        }
      }

      // Going the long way subtracts one full turn, so the rotation runs the other direction
      // round. For example, a quarter turn of about 1.5708 becomes about -4.7124.
      if (dataMap.getCoordinateInterpolation2() == CoordinateInterpolationEnum.SPHERICAL_LONGEST) {
        angle -= Common.DPI;
      }

      nave.setValue(i, angle);
      // The rotation in slerpPoint3 assumes a unit axis. The made-up perpendicular axis
      // above is generally not unit length.
      point1norm.normalize();
    }

    // cache results in fields
    angles = nave;
    cachedPoints = rota;
    cachedArray = point0s;
  }

  /**
   * Spherical interpolation within segment index: the unit start point is turned by phi times
   * the segment angle about the cached axis, then scaled by a length interpolated linearly
   * between the two end points. phi 0 gives cos1 1 and sin1 0, which returns point0 itself. Call
   * prepareSlerp3 first.
   */
  private PointFloat3 slerpPoint3( double phi, int index, PointFloat3[] points )
  {
    // get segment end points, rotation axis and normalized start point
    PointFloat3 point0 = points[index];
    PointFloat3 point1 = points[index+1];
    PointFloat3 rota = cachedPoints.getValue(index);
    PointFloat3 point0n = ((ArrayPointFloat3)cachedArray).getValue(index);
    double theta = angles.getValue(index);
    double cos1 = Math.cos(theta*phi);
    double sin1 = Math.sin(theta*phi);

    // interpolate raw magnitude
    double mag0 = point0.length();
    double magDelta = point1.length() - mag0;
    // For example, end lengths 2 and 4 with phi 0.25 give a magnitude of 2.5.
    double mag = mag0 + phi*magDelta;
    double nax = rota.getValue(0);
    double nay = rota.getValue(1);
    double naz = rota.getValue(2);
    // rotate the normalized start point about the axis
    double x = (cos1 + nax*nax*(1.0 - cos1))*point0n.getValue(0)
        + (nax*nay*(1.0 - cos1) + naz*sin1)*point0n.getValue(1)
        + (nax*naz*(1.0 - cos1) - nay*sin1)*point0n.getValue(2);
    double y = (nax*nay*(1.0 - cos1) - naz*sin1)*point0n.getValue(0)
        + (cos1 + nay*nay*(1.0 - cos1))*point0n.getValue(1)
        + (nay*naz*(1.0 - cos1) + nax*sin1)*point0n.getValue(2);
    double z = (nax*naz*(1.0 - cos1) + nay*sin1)*point0n.getValue(0)
        + (nay*naz*(1.0 - cos1) - nax*sin1)*point0n.getValue(1)
        + (cos1 + naz*naz*(1.0 - cos1))*point0n.getValue(2);
    // The rotated vector has unit length, so multiplying by mag gives the interpolated radius.
    return new PointFloat3((float)(x*mag), (float)(y*mag), (float)(z*mag));
  }

  /**
   * Straight-line interpolation. phi 0 gives point0 and phi 1 gives point1, and values outside 0
   * to 1 extrapolate. The arithmetic is done in double and narrowed to float only at the end.
   */
  private PointFloat3 lerpPoint( double phi, PointFloat3 point0, PointFloat3 point1 )
  {
    double x = point0.getValue(0) + phi*(point1.getValue(0) - point0.getValue(0));
    double y = point0.getValue(1) + phi*(point1.getValue(1) - point0.getValue(1));
    double z = point0.getValue(2) + phi*(point1.getValue(2) - point0.getValue(2));
    return new PointFloat3((float)x, (float)y, (float)z);
  }

  /**
   * 2D counterpart of prepareSlerp3. No axis is needed because the sign of the angle carries the
   * turning direction, so cachedPoints is not set here.
   */
  void prepareSlerp2( PointFloat2[] points )
  {
    if (angles != null)
      return;

    // prepare angle of rotation and normalized intermediate points
    ArrayDouble nave = new ArrayDouble(new Dimensions(count-1));
    ArrayPointFloat2 point0s = new ArrayPointFloat2(new Dimensions(count-1));
    for (int i=0; i<(count-1); i++) {
      PointFloat2 point0 = points[i];
      PointFloat2 point1 = points[i+1];
      PointFloat2 point0norm = new PointFloat2(point0);
      point0norm.normalize();
      point0s.setValue(i, point0norm);
      PointFloat2 point1norm = new PointFloat2(point1);
      point1norm.normalize();
      double cosine = point1norm.dotProduct(point0norm);
      // The signed 2D cross product gives the turning direction that is applied below. It is
      // taken end point first, as the 3D axis is, because interpolateRotated turns through minus
      // the angle: a counterclockwise segment gets a negative angle.
      double sine = PointFloat2.crossProduct(point1norm, point0norm);

      double theta = Math.acos(cosine);

      // if zero sine
      if ((cosine < 0) && (Common.isZero(sine))) {
        // Opposite-facing points are pinned to a half turn. Either direction is equally
        // valid for them.
        theta = Common.PI;
      }

      // The long-way adjustment comes before the sign flip, so the flip reverses the
      // adjusted angle. For example, a counterclockwise quarter turn, the long way round, gives
      // about -4.7124 and then 4.7124.
      if (dataMap.getCoordinateInterpolation2() == CoordinateInterpolationEnum.SPHERICAL_LONGEST) {
        theta -= Common.DPI;
      }

      if (sine < 0)
        theta = -theta;

      nave.setValue(i, theta);
    }

    // cache results in fields
    angles = nave;
    cachedArray = point0s;
  }

  // Rotates the start direction by the segment's angle and scales it to the interpolated length
  private PointFloat2 interpolateRotated(double t, int keyIndex, PointFloat2[] points) {
    // keyIndex must be at most points.length - 2, because the following point is read as well.
    PointFloat2 p0 = points[keyIndex];
    PointFloat2 p1 = points[keyIndex + 1];
    // The cast throws ClassCastException if cachedArray holds another array type. The direction
    // comes from this entry; p1 contributes only its length.
    PointFloat2 a = ((ArrayPointFloat2)cachedArray).getValue(keyIndex);
    double ang = angles.getValue(keyIndex);
    // The angle is scaled by t, so t = 0 gives no turn and t = 1 gives the full segment angle.
    double r = Math.cos(ang * t);
    double s = Math.sin(ang * t);
    double m0 = p0.length();
    double m1 = p1.length();
    // The magnitude is blended linearly while the direction turns. Example: |p0| = 2, |p1| = 4 and
    // t = 0.5 give 3.
    m0 = m0 + t * (m1 - m0);
    // This turns a through -ang * t, which is clockwise for a positive angle. Example: a = (1, 0),
    // ang = pi / 2, t = 0.5 and a blended length of 3 give r = s ≈ 0.7071, so the result is about
    // (2.121, -2.121). At t = 0 the result is a scaled by |p0|, and at t = 1 it is a turned
    // through the full angle and scaled by |p1|.
    double x = m0 * (r * a.getValue(0) + s * a.getValue(1));
    double y = m0 * (r * a.getValue(1) - s * a.getValue(0));
    // The arithmetic is in double and is narrowed to float only here.
    return new PointFloat2((float)x, (float)y);
  }

  // 2D double linear interpolation
  private PointFloat2 lerpPoint(double t, PointFloat2 p0, PointFloat2 p1) {
    // t = 0 yields p0 and t = 1 yields p1; t outside [0, 1] extrapolates past the ends. Example:
    // p0 = (1, 2), p1 = (3, 6) and t = 0.25 give (1.5, 3).
    double x = p0.getValue(0) + (t * (p1.getValue(0) - p0.getValue(0)));
    double y = p0.getValue(1) + (t * (p1.getValue(1) - p0.getValue(1)));
    // Narrowed to float only after the blend.
    return new PointFloat2((float)x, (float)y);
  }

  // 2D straight interpolation for double values
  void interpolateDoubleSegment2D(double[] doubleData, PointFloat2[] points, PointFloat2[] outputPoints, PointFloat2[] outData) {
    // start is always 0, so every row from 0 to count2 - 1 is visited.
    int start = 0;
    // The masked and unmasked loops differ only in the null check, so a change to one must also be
    // made to the other.
    if ((this.nullMask != null)) {
      for (int i = start; i < this.count2; i++) {
        // A masked row goes to markNull and its data value is never read, so that value may hold
        // anything.
        if (this.nullMask.getNull(i)) {
          markNull(i);
          continue;
        }
        // A true result means index and fraction now describe the segment for row i. On false this
        // loop writes nothing to outData[i], which keeps whatever locateDouble or an earlier write
        // left there.
        if (locateDouble(doubleData[i], i, outputPoints, outData)) {
          // index must be below points.length - 1 here, so at least two points are needed.
          PointFloat2 point0 = points[this.index];
          PointFloat2 point1 = points[this.index + 1];
          outData[i] = lerpPoint(this.fraction, point0, point1);
        }
      }
    } else {
      for (int i = start; i < this.count2; i++) {
        if (locateDouble(doubleData[i], i, outputPoints, outData)) {
          PointFloat2 point0 = points[this.index];
          PointFloat2 point1 = points[this.index + 1];
          outData[i] = lerpPoint(this.fraction, point0, point1);
        }
      }
    }
  }

  // 2D spherical interpolation for double values
  void interpolateDoublePoint2D(double[] doubleData, PointFloat2[] points, PointFloat2[] outputPoints, PointFloat2[] outData) {
    int start = 0;
    // interpolateRotated reads angles and cachedArray by segment index, so they must match this
    // points array before the loop starts. This call stays ahead of the loop for that reason.
    prepareSlerp2(points);
    if ((this.nullMask != null)) {
      for (int i = start; i < this.count2; i++) {
        if (this.nullMask.getNull(i)) {
          markNull(i);
          continue;
        }
        if (locateDouble(doubleData[i], i, outputPoints, outData)) {
          // index and fraction come from the locateDouble call just above, so no other locate call
          // may run between the two.
          outData[i] = interpolateRotated(this.fraction, this.index, points);
        }
      }
    } else {
      for (int i = start; i < this.count2; i++) {
        if (locateDouble(doubleData[i], i, outputPoints, outData)) {
          outData[i] = interpolateRotated(this.fraction, this.index, points);
        }
      }
    }
  }

  // 3D straight interpolation for double values
  void interpolateDoubleSegment3D(double[] doubleData, PointFloat3[] points, PointFloat3[] outputPoints, PointFloat3[] outData) {
    int start = 0;
    if ((this.nullMask != null)) {
      for (int i = start; i < this.count2; i++) {
        if (this.nullMask.getNull(i)) {
          markNull(i);
          continue;
        }
        if (locateDouble(doubleData[i], i, outputPoints, outData)) {
          PointFloat3 point0 = points[this.index];
          PointFloat3 point1 = points[this.index + 1];
          // The 3D straight variants follow the 2D pattern with three-component points, and index
          // + 1 must again be a valid index into points.
          outData[i] = lerpPoint(this.fraction, point0, point1);
        }
      }
    } else {
      for (int i = start; i < this.count2; i++) {
        if (locateDouble(doubleData[i], i, outputPoints, outData)) {
          PointFloat3 point0 = points[this.index];
          PointFloat3 point1 = points[this.index + 1];
          outData[i] = lerpPoint(this.fraction, point0, point1);
        }
      }
    }
  }

  // 3D spherical interpolation for double values
  void interpolateDoublePoint3D(double[] doubleData, PointFloat3[] points, PointFloat3[] outputPoints, PointFloat3[] outData) {
    int start = 0;
    // The same ordering rule applies in 3D: the segment tables must match points before any row is
    // blended.
    prepareSlerp3(points);
    if ((this.nullMask != null)) {
      for (int i = start; i < this.count2; i++) {
        if (this.nullMask.getNull(i)) {
          markNull(i);
          continue;
        }
        if (locateDouble(doubleData[i], i, outputPoints, outData)) {
          outData[i] = slerpPoint3(this.fraction, this.index, points);
        }
      }
    } else {
      for (int i = start; i < this.count2; i++) {
        if (locateDouble(doubleData[i], i, outputPoints, outData)) {
          outData[i] = slerpPoint3(this.fraction, this.index, points);
        }
      }
    }
  }

  // 2D straight interpolation for float values
  void interpolateFloatSegment2D(float[] doubleData, PointFloat2[] points, PointFloat2[] outputPoints, PointFloat2[] outData) {
    int start = 0;
    if ((this.nullMask != null)) {
      for (int i = start; i < this.count2; i++) {
        if (this.nullMask.getNull(i)) {
          markNull(i);
          continue;
        }
        // Same pattern as the double variant; only the locate call differs by element type.
        if (locateDouble(doubleData[i], i, outputPoints, outData)) {
          PointFloat2 point0 = points[this.index];
          PointFloat2 point1 = points[this.index + 1];
          outData[i] = lerpPoint(this.fraction, point0, point1);
        }
      }
    } else {
      for (int i = start; i < this.count2; i++) {
        if (locateDouble(doubleData[i], i, outputPoints, outData)) {
          PointFloat2 point0 = points[this.index];
          PointFloat2 point1 = points[this.index + 1];
          outData[i] = lerpPoint(this.fraction, point0, point1);
        }
      }
    }
  }

  // 2D spherical interpolation for float values
  void interpolateFloatPoint2D(float[] doubleData, PointFloat2[] points, PointFloat2[] outputPoints, PointFloat2[] outData) {
    int start = 0;
    prepareSlerp2(points);
    if ((this.nullMask != null)) {
      for (int i = start; i < this.count2; i++) {
        if (this.nullMask.getNull(i)) {
          markNull(i);
          continue;
        }
        if (locateDouble(doubleData[i], i, outputPoints, outData)) {
          outData[i] = interpolateRotated(this.fraction, this.index, points);
        }
      }
    } else {
      for (int i = start; i < this.count2; i++) {
        if (locateDouble(doubleData[i], i, outputPoints, outData)) {
          outData[i] = interpolateRotated(this.fraction, this.index, points);
        }
      }
    }
  }

  // 3D straight interpolation for float values
  void interpolateFloatSegment3D(float[] doubleData, PointFloat3[] points, PointFloat3[] outputPoints, PointFloat3[] outData) {
    int start = 0;
    if ((this.nullMask != null)) {
      for (int i = start; i < this.count2; i++) {
        if (this.nullMask.getNull(i)) {
          markNull(i);
          continue;
        }
        if (locateDouble(doubleData[i], i, outputPoints, outData)) {
          PointFloat3 point0 = points[this.index];
          PointFloat3 point1 = points[this.index + 1];
          outData[i] = lerpPoint(this.fraction, point0, point1);
        }
      }
    } else {
      for (int i = start; i < this.count2; i++) {
        if (locateDouble(doubleData[i], i, outputPoints, outData)) {
          PointFloat3 point0 = points[this.index];
          PointFloat3 point1 = points[this.index + 1];
          outData[i] = lerpPoint(this.fraction, point0, point1);
        }
      }
    }
  }

  // 3D spherical interpolation for float values
  void interpolateFloatPoint3D(float[] doubleData, PointFloat3[] points, PointFloat3[] outputPoints, PointFloat3[] outData) {
    int start = 0;
    prepareSlerp3(points);
    if ((this.nullMask != null)) {
      for (int i = start; i < this.count2; i++) {
        if (this.nullMask.getNull(i)) {
          markNull(i);
          continue;
        }
        if (locateDouble(doubleData[i], i, outputPoints, outData)) {
          outData[i] = slerpPoint3(this.fraction, this.index, points);
        }
      }
    } else {
      for (int i = start; i < this.count2; i++) {
        if (locateDouble(doubleData[i], i, outputPoints, outData)) {
          outData[i] = slerpPoint3(this.fraction, this.index, points);
        }
      }
    }
  }

  // 2D straight interpolation for long values
  void interpolateLongSegment2D(long[] doubleData, PointFloat2[] points, PointFloat2[] outputPoints, PointFloat2[] outData) {
    int start = 0;
    if ((this.nullMask != null)) {
      for (int i = start; i < this.count2; i++) {
        if (this.nullMask.getNull(i)) {
          markNull(i);
          continue;
        }
        if (locateDouble(doubleData[i], i, outputPoints, outData)) {
          PointFloat2 point0 = points[this.index];
          PointFloat2 point1 = points[this.index + 1];
          outData[i] = lerpPoint(this.fraction, point0, point1);
        }
      }
    } else {
      for (int i = start; i < this.count2; i++) {
        if (locateDouble(doubleData[i], i, outputPoints, outData)) {
          PointFloat2 point0 = points[this.index];
          PointFloat2 point1 = points[this.index + 1];
          outData[i] = lerpPoint(this.fraction, point0, point1);
        }
      }
    }
  }

  // 2D spherical interpolation for long values
  void interpolateLongPoint2D(long[] doubleData, PointFloat2[] points, PointFloat2[] outputPoints, PointFloat2[] outData) {
    int start = 0;
    prepareSlerp2(points);
    if ((this.nullMask != null)) {
      for (int i = start; i < this.count2; i++) {
        if (this.nullMask.getNull(i)) {
          // This variant uses else-if where the others use continue. The effect is the same: a
          // masked row never reaches locateLong.
          markNull(i);
        } else if (locateDouble(doubleData[i], i, outputPoints, outData)) {
          outData[i] = interpolateRotated(this.fraction, this.index, points);
        }
      }
    } else {
      for (int i = start; i < this.count2; i++) {
        if (locateDouble(doubleData[i], i, outputPoints, outData)) {
          outData[i] = interpolateRotated(this.fraction, this.index, points);
        }
      }
    }
  }

  // 3D straight interpolation for long values
  void interpolateLongSegment3D(long[] doubleData, PointFloat3[] points, PointFloat3[] outputPoints, PointFloat3[] outData) {
    int start = 0;
    if ((this.nullMask != null)) {
      for (int i = start; i < this.count2; i++) {
        if (this.nullMask.getNull(i)) {
          markNull(i);
          continue;
        }
        if (locateDouble(doubleData[i], i, outputPoints, outData)) {
          PointFloat3 point0 = points[this.index];
          PointFloat3 point1 = points[this.index + 1];
          outData[i] = lerpPoint(this.fraction, point0, point1);
        }
      }
    } else {
      for (int i = start; i < this.count2; i++) {
        if (locateDouble(doubleData[i], i, outputPoints, outData)) {
          PointFloat3 point0 = points[this.index];
          PointFloat3 point1 = points[this.index + 1];
          outData[i] = lerpPoint(this.fraction, point0, point1);
        }
      }
    }
  }

  // 3D spherical interpolation for long values
  void interpolateLongPoint3D(long[] doubleData, PointFloat3[] points, PointFloat3[] outputPoints, PointFloat3[] outData) {
    int start = 0;
    prepareSlerp3(points);
    if ((this.nullMask != null)) {
      for (int i = start; i < this.count2; i++) {
        if (this.nullMask.getNull(i)) {
          markNull(i);
        } else if (locateDouble(doubleData[i], i, outputPoints, outData)) {
          outData[i] = slerpPoint3(this.fraction, this.index, points);
        }
      }
    } else {
      for (int i = start; i < this.count2; i++) {
        if (locateDouble(doubleData[i], i, outputPoints, outData)) {
          outData[i] = slerpPoint3(this.fraction, this.index, points);
        }
      }
    }
  }

  // 2D straight interpolation for int values
  void interpolateIntSegment2D(int[] doubleData, PointFloat2[] points, PointFloat2[] outputPoints, PointFloat2[] outData) {
    int start = 0;
    if ((this.nullMask != null)) {
      for (int i = start; i < this.count2; i++) {
        if (this.nullMask.getNull(i)) {
          markNull(i);
          continue;
        }
        if (locateDouble(doubleData[i], i, outputPoints, outData)) {
          PointFloat2 point0 = points[this.index];
          PointFloat2 point1 = points[this.index + 1];
          outData[i] = lerpPoint(this.fraction, point0, point1);
        }
      }
    } else {
      for (int i = start; i < this.count2; i++) {
        if (locateDouble(doubleData[i], i, outputPoints, outData)) {
          PointFloat2 point0 = points[this.index];
          PointFloat2 point1 = points[this.index + 1];
          outData[i] = lerpPoint(this.fraction, point0, point1);
        }
      }
    }
  }

  // 2D spherical interpolation for int values
  void interpolateIntPoint2D(int[] doubleData, PointFloat2[] points, PointFloat2[] outputPoints, PointFloat2[] outData) {
    int start = 0;
    prepareSlerp2(points);
    if ((this.nullMask != null)) {
      for (int i = start; i < this.count2; i++) {
        if (this.nullMask.getNull(i)) {
          markNull(i);
          continue;
        }
        if (locateDouble(doubleData[i], i, outputPoints, outData)) {
          outData[i] = interpolateRotated(this.fraction, this.index, points);
        }
      }
    } else {
      for (int i = start; i < this.count2; i++) {
        if (locateDouble(doubleData[i], i, outputPoints, outData)) {
          outData[i] = interpolateRotated(this.fraction, this.index, points);
        }
      }
    }
  }

  // 3D straight interpolation for int values
  void interpolateIntSegment3D(int[] doubleData, PointFloat3[] points, PointFloat3[] outputPoints, PointFloat3[] outData) {
    int start = 0;
    if ((this.nullMask != null)) {
      for (int i = start; i < this.count2; i++) {
        if (this.nullMask.getNull(i)) {
          markNull(i);
          continue;
        }
        if (locateDouble(doubleData[i], i, outputPoints, outData)) {
          PointFloat3 point0 = points[this.index];
          PointFloat3 point1 = points[this.index + 1];
          outData[i] = lerpPoint(this.fraction, point0, point1);
        }
      }
    } else {
      for (int i = start; i < this.count2; i++) {
        if (locateDouble(doubleData[i], i, outputPoints, outData)) {
          PointFloat3 point0 = points[this.index];
          PointFloat3 point1 = points[this.index + 1];
          outData[i] = lerpPoint(this.fraction, point0, point1);
        }
      }
    }
  }

  // 3D spherical interpolation for int values
  void interpolateIntPoint3D(int[] doubleData, PointFloat3[] points, PointFloat3[] outputPoints, PointFloat3[] outData) {
    int start = 0;
    prepareSlerp3(points);
    if ((this.nullMask != null)) {
      for (int i = start; i < this.count2; i++) {
        if (this.nullMask.getNull(i)) {
          markNull(i);
          continue;
        }
        if (locateDouble(doubleData[i], i, outputPoints, outData)) {
          outData[i] = slerpPoint3(this.fraction, this.index, points);
        }
      }
    } else {
      for (int i = start; i < this.count2; i++) {
        if (locateDouble(doubleData[i], i, outputPoints, outData)) {
          outData[i] = slerpPoint3(this.fraction, this.index, points);
        }
      }
    }
  }

  // 2D straight interpolation for short values
  void interpolateShortSegment2D(short[] doubleData, PointFloat2[] points, PointFloat2[] outputPoints, PointFloat2[] outData) {
    int start = 0;
    if ((this.nullMask != null)) {
      for (int i = start; i < this.count2; i++) {
        if (this.nullMask.getNull(i)) {
          markNull(i);
          continue;
        }
        if (locateDouble(doubleData[i], i, outputPoints, outData)) {
          PointFloat2 point0 = points[this.index];
          PointFloat2 point1 = points[this.index + 1];
          outData[i] = lerpPoint(this.fraction, point0, point1);
        }
      }
    } else {
      for (int i = start; i < this.count2; i++) {
        if (locateDouble(doubleData[i], i, outputPoints, outData)) {
          PointFloat2 point0 = points[this.index];
          PointFloat2 point1 = points[this.index + 1];
          outData[i] = lerpPoint(this.fraction, point0, point1);
        }
      }
    }
  }

  // 2D spherical interpolation for short values
  void interpolateShortPoint2D(short[] doubleData, PointFloat2[] points, PointFloat2[] outputPoints, PointFloat2[] outData) {
    int start = 0;
    prepareSlerp2(points);
    if ((this.nullMask != null)) {
      for (int i = start; i < this.count2; i++) {
        if (this.nullMask.getNull(i)) {
          markNull(i);
          continue;
        }
        if (locateDouble(doubleData[i], i, outputPoints, outData)) {
          outData[i] = interpolateRotated(this.fraction, this.index, points);
        }
      }
    } else {
      for (int i = start; i < this.count2; i++) {
        if (locateDouble(doubleData[i], i, outputPoints, outData)) {
          outData[i] = interpolateRotated(this.fraction, this.index, points);
        }
      }
    }
  }

  // 3D straight interpolation for short values
  void interpolateShortSegment3D(short[] doubleData, PointFloat3[] points, PointFloat3[] outputPoints, PointFloat3[] outData) {
    int start = 0;
    if ((this.nullMask != null)) {
      for (int i = start; i < this.count2; i++) {
        if (this.nullMask.getNull(i)) {
          markNull(i);
          continue;
        }
        if (locateDouble(doubleData[i], i, outputPoints, outData)) {
          PointFloat3 point0 = points[this.index];
          PointFloat3 point1 = points[this.index + 1];
          outData[i] = lerpPoint(this.fraction, point0, point1);
        }
      }
    } else {
      for (int i = start; i < this.count2; i++) {
        if (locateDouble(doubleData[i], i, outputPoints, outData)) {
          PointFloat3 point0 = points[this.index];
          PointFloat3 point1 = points[this.index + 1];
          outData[i] = lerpPoint(this.fraction, point0, point1);
        }
      }
    }
  }

  // 3D spherical interpolation for short values
  void interpolateShortPoint3D(short[] doubleData, PointFloat3[] points, PointFloat3[] outputPoints, PointFloat3[] outData) {
    int start = 0;
    prepareSlerp3(points);
    if ((this.nullMask != null)) {
      for (int i = start; i < this.count2; i++) {
        if (this.nullMask.getNull(i)) {
          markNull(i);
          continue;
        }
        if (locateDouble(doubleData[i], i, outputPoints, outData)) {
          outData[i] = slerpPoint3(this.fraction, this.index, points);
        }
      }
    } else {
      for (int i = start; i < this.count2; i++) {
        if (locateDouble(doubleData[i], i, outputPoints, outData)) {
          outData[i] = slerpPoint3(this.fraction, this.index, points);
        }
      }
    }
  }

  // 2D straight interpolation for byte values
  void interpolateByteSegment2D(byte[] doubleData, PointFloat2[] points, PointFloat2[] outputPoints, PointFloat2[] outData) {
    int start = 0;
    if ((this.nullMask != null)) {
      for (int i = start; i < this.count2; i++) {
        if (this.nullMask.getNull(i)) {
          markNull(i);
          continue;
        }
        if (locateDouble(doubleData[i], i, outputPoints, outData)) {
          PointFloat2 point0 = points[this.index];
          PointFloat2 point1 = points[this.index + 1];
          outData[i] = lerpPoint(this.fraction, point0, point1);
        }
      }
    } else {
      for (int i = start; i < this.count2; i++) {
        if (locateDouble(doubleData[i], i, outputPoints, outData)) {
          PointFloat2 point0 = points[this.index];
          PointFloat2 point1 = points[this.index + 1];
          outData[i] = lerpPoint(this.fraction, point0, point1);
        }
      }
    }
  }

  // 2D spherical interpolation for byte values
  void interpolateBytePoint2D(byte[] doubleData, PointFloat2[] points, PointFloat2[] outputPoints, PointFloat2[] outData) {
    int start = 0;
    prepareSlerp2(points);
    if ((this.nullMask != null)) {
      for (int i = start; i < this.count2; i++) {
        if (this.nullMask.getNull(i)) {
          markNull(i);
          continue;
        }
        if (locateDouble(doubleData[i], i, outputPoints, outData)) {
          outData[i] = interpolateRotated(this.fraction, this.index, points);
        }
      }
    } else {
      for (int i = start; i < this.count2; i++) {
        if (locateDouble(doubleData[i], i, outputPoints, outData)) {
          outData[i] = interpolateRotated(this.fraction, this.index, points);
        }
      }
    }
  }

  // 3D straight interpolation for byte values
  void interpolateByteSegment3D(byte[] doubleData, PointFloat3[] points, PointFloat3[] outputPoints, PointFloat3[] outData) {
    int start = 0;
    if ((this.nullMask != null)) {
      for (int i = start; i < this.count2; i++) {
        if (this.nullMask.getNull(i)) {
          markNull(i);
          continue;
        }
        if (locateDouble(doubleData[i], i, outputPoints, outData)) {
          PointFloat3 point0 = points[this.index];
          PointFloat3 point1 = points[this.index + 1];
          outData[i] = lerpPoint(this.fraction, point0, point1);
        }
      }
    } else {
      for (int i = start; i < this.count2; i++) {
        if (locateDouble(doubleData[i], i, outputPoints, outData)) {
          PointFloat3 point0 = points[this.index];
          PointFloat3 point1 = points[this.index + 1];
          outData[i] = lerpPoint(this.fraction, point0, point1);
        }
      }
    }
  }

  // 3D spherical interpolation for byte values
  void interpolateBytePoint3D(byte[] doubleData, PointFloat3[] points, PointFloat3[] outputPoints, PointFloat3[] outData) {
    int start = 0;
    prepareSlerp3(points);
    if ((this.nullMask != null)) {
      for (int i = start; i < this.count2; i++) {
        if (this.nullMask.getNull(i)) {
          markNull(i);
          continue;
        }
        if (locateDouble(doubleData[i], i, outputPoints, outData)) {
          outData[i] = slerpPoint3(this.fraction, this.index, points);
        }
      }
    } else {
      for (int i = start; i < this.count2; i++) {
        if (locateDouble(doubleData[i], i, outputPoints, outData)) {
          outData[i] = slerpPoint3(this.fraction, this.index, points);
        }
      }
    }
  }

  // 2D straight interpolation for Date values
  void interpolateDateSegment2D(Date[] doubleData, PointFloat2[] points, PointFloat2[] outputPoints, PointFloat2[] outData) {
    int start = 0;
    if ((this.nullMask != null)) {
      for (int i = start; i < this.count2; i++) {
        if (this.nullMask.getNull(i)) {
          markNull(i);
          continue;
        }
        // A masked row is skipped before locateDate, so a null Date at a masked position is never
        // passed on.
        if (locateDate(doubleData[i], i, outputPoints, outData)) {
          PointFloat2 point0 = points[this.index];
          PointFloat2 point1 = points[this.index + 1];
          outData[i] = lerpPoint(this.fraction, point0, point1);
        }
      }
    } else {
      for (int i = start; i < this.count2; i++) {
        if (locateDate(doubleData[i], i, outputPoints, outData)) {
          PointFloat2 point0 = points[this.index];
          PointFloat2 point1 = points[this.index + 1];
          outData[i] = lerpPoint(this.fraction, point0, point1);
        }
      }
    }
  }

  // 2D spherical interpolation for Date values
  void interpolateDatePoint2D(Date[] doubleData, PointFloat2[] points, PointFloat2[] outputPoints, PointFloat2[] outData) {
    int start = 0;
    prepareSlerp2(points);
    if ((this.nullMask != null)) {
      for (int i = start; i < this.count2; i++) {
        if (this.nullMask.getNull(i)) {
          markNull(i);
          continue;
        }
        if (locateDate(doubleData[i], i, outputPoints, outData)) {
          outData[i] = interpolateRotated(this.fraction, this.index, points);
        }
      }
    } else {
      for (int i = start; i < this.count2; i++) {
        if (locateDate(doubleData[i], i, outputPoints, outData)) {
          outData[i] = interpolateRotated(this.fraction, this.index, points);
        }
      }
    }
  }

  // 3D straight interpolation for Date values
  void interpolateDateSegment3D(Date[] doubleData, PointFloat3[] points, PointFloat3[] outputPoints, PointFloat3[] outData) {
    int start = 0;
    if ((this.nullMask != null)) {
      for (int i = start; i < this.count2; i++) {
        if (this.nullMask.getNull(i)) {
          markNull(i);
          continue;
        }
        if (locateDate(doubleData[i], i, outputPoints, outData)) {
          PointFloat3 point0 = points[this.index];
          PointFloat3 point1 = points[this.index + 1];
          outData[i] = lerpPoint(this.fraction, point0, point1);
        }
      }
    } else {
      for (int i = start; i < this.count2; i++) {
        if (locateDate(doubleData[i], i, outputPoints, outData)) {
          PointFloat3 point0 = points[this.index];
          PointFloat3 point1 = points[this.index + 1];
          outData[i] = lerpPoint(this.fraction, point0, point1);
        }
      }
    }
  }

  // 3D spherical interpolation for Date values
  void interpolateDatePoint3D(Date[] doubleData, PointFloat3[] points, PointFloat3[] outputPoints, PointFloat3[] outData) {
    int start = 0;
    prepareSlerp3(points);
    if ((this.nullMask != null)) {
      for (int i = start; i < this.count2; i++) {
        if (this.nullMask.getNull(i)) {
          markNull(i);
          continue;
        }
        if (locateDate(doubleData[i], i, outputPoints, outData)) {
          outData[i] = slerpPoint3(this.fraction, this.index, points);
        }
      }
    } else {
      for (int i = start; i < this.count2; i++) {
        if (locateDate(doubleData[i], i, outputPoints, outData)) {
          outData[i] = slerpPoint3(this.fraction, this.index, points);
        }
      }
    }
  }

  // 2D straight interpolation for BigDecimal values
  void interpolateDecimalSegment2D(BigDecimal[] doubleData, PointFloat2[] points, PointFloat2[] outputPoints, PointFloat2[] outData) {
    int start = 0;
    if ((this.nullMask != null)) {
      for (int i = start; i < this.count2; i++) {
        if (this.nullMask.getNull(i)) {
          markNull(i);
          continue;
        }
        if (locateDecimal(doubleData[i], i, outputPoints, outData)) {
          PointFloat2 point0 = points[this.index];
          PointFloat2 point1 = points[this.index + 1];
          // BigDecimal rows read fractionDecimal, not fraction. doubleValue rounds it to the
          // nearest double before the blend.
          outData[i] = lerpPoint(this.fractionDecimal.doubleValue(), point0, point1);
        }
      }
    } else {
      for (int i = start; i < this.count2; i++) {
        if (locateDecimal(doubleData[i], i, outputPoints, outData)) {
          PointFloat2 point0 = points[this.index];
          PointFloat2 point1 = points[this.index + 1];
          outData[i] = lerpPoint(this.fractionDecimal.doubleValue(), point0, point1);
        }
      }
    }
  }

  // 2D spherical interpolation for BigDecimal values
  void interpolateDecimalPoint2D(BigDecimal[] doubleData, PointFloat2[] points, PointFloat2[] outputPoints, PointFloat2[] outData) {
    int start = 0;
    prepareSlerp2(points);
    if ((this.nullMask != null)) {
      for (int i = start; i < this.count2; i++) {
        if (this.nullMask.getNull(i)) {
          markNull(i);
          continue;
        }
        if (locateDecimal(doubleData[i], i, outputPoints, outData)) {
          // The angle and length are scaled by fractionDecimal converted to double, as in the
          // straight BigDecimal case.
          outData[i] = interpolateRotated(this.fractionDecimal.doubleValue(), this.index, points);
        }
      }
    } else {
      for (int i = start; i < this.count2; i++) {
        if (locateDecimal(doubleData[i], i, outputPoints, outData)) {
          outData[i] = interpolateRotated(this.fractionDecimal.doubleValue(), this.index, points);
        }
      }
    }
  }

  // 3D straight interpolation for BigDecimal values
  void interpolateDecimalSegment3D(BigDecimal[] doubleData, PointFloat3[] points, PointFloat3[] outputPoints, PointFloat3[] outData) {
    int start = 0;
    if ((this.nullMask != null)) {
      for (int i = start; i < this.count2; i++) {
        if (this.nullMask.getNull(i)) {
          markNull(i);
          continue;
        }
        if (locateDecimal(doubleData[i], i, outputPoints, outData)) {
          PointFloat3 point0 = points[this.index];
          PointFloat3 point1 = points[this.index + 1];
          outData[i] = lerpPoint(this.fractionDecimal.doubleValue(), point0, point1);
        }
      }
    } else {
      for (int i = start; i < this.count2; i++) {
        if (locateDecimal(doubleData[i], i, outputPoints, outData)) {
          PointFloat3 point0 = points[this.index];
          PointFloat3 point1 = points[this.index + 1];
          outData[i] = lerpPoint(this.fractionDecimal.doubleValue(), point0, point1);
        }
      }
    }
  }

  // 3D spherical interpolation for BigDecimal values
  void interpolateDecimalPoint3D(BigDecimal[] doubleData, PointFloat3[] points, PointFloat3[] outputPoints, PointFloat3[] outData) {
    int start = 0;
    prepareSlerp3(points);
    if ((this.nullMask != null)) {
      for (int i = start; i < this.count2; i++) {
        if (this.nullMask.getNull(i)) {
          markNull(i);
          continue;
        }
        if (locateDecimal(doubleData[i], i, outputPoints, outData)) {
          outData[i] = slerpPoint3(this.fractionDecimal.doubleValue(), this.index, points);
        }
      }
    } else {
      for (int i = start; i < this.count2; i++) {
        if (locateDecimal(doubleData[i], i, outputPoints, outData)) {
          outData[i] = slerpPoint3(this.fractionDecimal.doubleValue(), this.index, points);
        }
      }
    }
  }

  // Chooses straight or spherical interpolation from the data map's setting
  void interpolateDoubles2D(double[] oneValue, PointFloat2[] twoValues, PointFloat2[] twoAnswers, PointFloat2[] oneAnswers) {
    // SPHERICAL_SHORTEST and SPHERICAL_LONGEST run the same method here, so this dispatch by
    // itself makes no difference between them. Any other setting matches no branch and leaves the
    // output array untouched. dataMap must be set before any dispatcher runs.
    if (this.dataMap.getCoordinateInterpolation2() == CoordinateInterpolationEnum.STRAIGHT) {
      interpolateDoubleSegment2D(oneValue, twoValues, twoAnswers, oneAnswers);
    } else if (this.dataMap.getCoordinateInterpolation2() == CoordinateInterpolationEnum.SPHERICAL_SHORTEST) {
      interpolateDoublePoint2D(oneValue, twoValues, twoAnswers, oneAnswers);
    } else if (this.dataMap.getCoordinateInterpolation2() == CoordinateInterpolationEnum.SPHERICAL_LONGEST) {
      interpolateDoublePoint2D(oneValue, twoValues, twoAnswers, oneAnswers);
    }
  }

  /**
   * min and max are passed on unchanged. No null mask check and no per-row locate happens at this
   * level.
   */
  void interpolateDoubleRange2D(double min, double max, PointFloat2[] twoValues, PointFloat2[] twoAnswers, PointFloat2[] noAnswers) {
    if (this.dataMap.getCoordinateInterpolation2() == CoordinateInterpolationEnum.STRAIGHT) {
      interpolateLinear2(min, max, twoValues, twoAnswers, noAnswers);
    } else if (this.dataMap.getCoordinateInterpolation2() == CoordinateInterpolationEnum.SPHERICAL_SHORTEST) {
      interpolateSpherical2(min, max, twoValues, twoAnswers, noAnswers);
    } else if (this.dataMap.getCoordinateInterpolation2() == CoordinateInterpolationEnum.SPHERICAL_LONGEST) {
      interpolateSpherical2(min, max, twoValues, twoAnswers, noAnswers);
    }
  }

  void interpolateDoubles3D(double[] oneValue, PointFloat3[] twoValues, PointFloat3[] twoAnswers, PointFloat3[] oneAnswers) {
    if (this.dataMap.getCoordinateInterpolation2() == CoordinateInterpolationEnum.STRAIGHT) {
      interpolateDoubleSegment3D(oneValue, twoValues, twoAnswers, oneAnswers);
    } else if (this.dataMap.getCoordinateInterpolation2() == CoordinateInterpolationEnum.SPHERICAL_SHORTEST) {
      interpolateDoublePoint3D(oneValue, twoValues, twoAnswers, oneAnswers);
    } else if (this.dataMap.getCoordinateInterpolation2() == CoordinateInterpolationEnum.SPHERICAL_LONGEST) {
      interpolateDoublePoint3D(oneValue, twoValues, twoAnswers, oneAnswers);
    }
  }

  /**
   * In 3D, the two spherical settings again share one routine at this level.
   */
  void interpolateDoubleRange3D(double min, double max, PointFloat3[] twoValues, PointFloat3[] twoAnswers, PointFloat3[] noAnswers) {
    if (this.dataMap.getCoordinateInterpolation2() == CoordinateInterpolationEnum.STRAIGHT) {
      interpolateLinear3(min, max, twoValues, twoAnswers, noAnswers);
    } else if (this.dataMap.getCoordinateInterpolation2() == CoordinateInterpolationEnum.SPHERICAL_SHORTEST) {
      interpolateSpherical3(min, max, twoValues, twoAnswers, noAnswers);
    } else if (this.dataMap.getCoordinateInterpolation2() == CoordinateInterpolationEnum.SPHERICAL_LONGEST) {
      interpolateSpherical3(min, max, twoValues, twoAnswers, noAnswers);
    }
  }

  void interpolateFloats2D(float[] oneValue, PointFloat2[] twoValues, PointFloat2[] twoAnswers, PointFloat2[] oneAnswers) {
    if (this.dataMap.getCoordinateInterpolation2() == CoordinateInterpolationEnum.STRAIGHT) {
      interpolateFloatSegment2D(oneValue, twoValues, twoAnswers, oneAnswers);
    } else if (this.dataMap.getCoordinateInterpolation2() == CoordinateInterpolationEnum.SPHERICAL_SHORTEST) {
      interpolateFloatPoint2D(oneValue, twoValues, twoAnswers, oneAnswers);
    } else if (this.dataMap.getCoordinateInterpolation2() == CoordinateInterpolationEnum.SPHERICAL_LONGEST) {
      interpolateFloatPoint2D(oneValue, twoValues, twoAnswers, oneAnswers);
    }
  }

  /**
   * The float range goes to the same named routines as the double range.
   */
  void interpolateFloatRange2D(float min, float max, PointFloat2[] twoValues, PointFloat2[] twoAnswers, PointFloat2[] noAnswers) {
    if (this.dataMap.getCoordinateInterpolation2() == CoordinateInterpolationEnum.STRAIGHT) {
      interpolateLinear2(min, max, twoValues, twoAnswers, noAnswers);
    } else if (this.dataMap.getCoordinateInterpolation2() == CoordinateInterpolationEnum.SPHERICAL_SHORTEST) {
      interpolateSpherical2(min, max, twoValues, twoAnswers, noAnswers);
    } else if (this.dataMap.getCoordinateInterpolation2() == CoordinateInterpolationEnum.SPHERICAL_LONGEST) {
      interpolateSpherical2(min, max, twoValues, twoAnswers, noAnswers);
    }
  }

  void interpolateFloats3D(float[] oneValue, PointFloat3[] twoValues, PointFloat3[] twoAnswers, PointFloat3[] oneAnswers) {
    if (this.dataMap.getCoordinateInterpolation2() == CoordinateInterpolationEnum.STRAIGHT) {
      interpolateFloatSegment3D(oneValue, twoValues, twoAnswers, oneAnswers);
    } else if (this.dataMap.getCoordinateInterpolation2() == CoordinateInterpolationEnum.SPHERICAL_SHORTEST) {
      interpolateFloatPoint3D(oneValue, twoValues, twoAnswers, oneAnswers);
    } else if (this.dataMap.getCoordinateInterpolation2() == CoordinateInterpolationEnum.SPHERICAL_LONGEST) {
      interpolateFloatPoint3D(oneValue, twoValues, twoAnswers, oneAnswers);
    }
  }

  void interpolateFloatRange3D(float min, float max, PointFloat3[] twoValues, PointFloat3[] twoAnswers, PointFloat3[] noAnswers) {
    if (this.dataMap.getCoordinateInterpolation2() == CoordinateInterpolationEnum.STRAIGHT) {
      interpolateLinear3(min, max, twoValues, twoAnswers, noAnswers);
    } else if (this.dataMap.getCoordinateInterpolation2() == CoordinateInterpolationEnum.SPHERICAL_SHORTEST) {
      interpolateSpherical3(min, max, twoValues, twoAnswers, noAnswers);
    } else if (this.dataMap.getCoordinateInterpolation2() == CoordinateInterpolationEnum.SPHERICAL_LONGEST) {
      interpolateSpherical3(min, max, twoValues, twoAnswers, noAnswers);
    }
  }

  /**
   * Long data follows the same dispatch, and any unlisted setting again leaves the output
   * untouched.
   */
  void interpolateLongs2D(long[] oneValue, PointFloat2[] twoValues, PointFloat2[] twoAnswers, PointFloat2[] oneAnswers) {
    if (this.dataMap.getCoordinateInterpolation2() == CoordinateInterpolationEnum.STRAIGHT) {
      interpolateLongSegment2D(oneValue, twoValues, twoAnswers, oneAnswers);
    } else if (this.dataMap.getCoordinateInterpolation2() == CoordinateInterpolationEnum.SPHERICAL_SHORTEST) {
      interpolateLongPoint2D(oneValue, twoValues, twoAnswers, oneAnswers);
    } else if (this.dataMap.getCoordinateInterpolation2() == CoordinateInterpolationEnum.SPHERICAL_LONGEST) {
      interpolateLongPoint2D(oneValue, twoValues, twoAnswers, oneAnswers);
    }
  }

  /**
   * Dispatches on the data map's coordinate interpolation mode. SPHERICAL_SHORTEST and
   * SPHERICAL_LONGEST reach the same routine with the same arguments. Any other mode leaves
   * results untouched.
   */
  void mapSpan2(long min, long max, PointFloat2[] pts, PointFloat2[] ks, PointFloat2[] results)
  {
    // The mode is read again in each branch rather than once, so every comparison sees the
    // current value from dataMap.
    if (this.dataMap.getCoordinateInterpolation2() == CoordinateInterpolationEnum.STRAIGHT)
      this.interpolateLinear2(min, max, pts, ks, results);
    else
    if (this.dataMap.getCoordinateInterpolation2() == CoordinateInterpolationEnum.SPHERICAL_SHORTEST)
      this.interpolateSpherical2(min, max, pts, ks, results);
    else
    if (this.dataMap.getCoordinateInterpolation2() == CoordinateInterpolationEnum.SPHERICAL_LONGEST)
      this.interpolateSpherical2(min, max, pts, ks, results);
  }

  void mapSamples3(long x[], PointFloat3[] pts, PointFloat3[] ks, PointFloat3[] results)
  {
    if (this.dataMap.getCoordinateInterpolation2() == CoordinateInterpolationEnum.STRAIGHT)
      this.interpolateLongSegment3D(x, pts, ks, results);
    else
    if (this.dataMap.getCoordinateInterpolation2() == CoordinateInterpolationEnum.SPHERICAL_SHORTEST)
      this.interpolateLongPoint3D(x, pts, ks, results);
    else
    if (this.dataMap.getCoordinateInterpolation2() == CoordinateInterpolationEnum.SPHERICAL_LONGEST)
      this.interpolateLongPoint3D(x, pts, ks, results);
  }

  void mapSpan3(long min, long max, PointFloat3[] pts, PointFloat3[] ks, PointFloat3[] results)
  {
    if (this.dataMap.getCoordinateInterpolation2() == CoordinateInterpolationEnum.STRAIGHT)
      this.interpolateLinear3(min, max, pts, ks, results);
    else
    if (this.dataMap.getCoordinateInterpolation2() == CoordinateInterpolationEnum.SPHERICAL_SHORTEST)
      this.interpolateSpherical3(min, max, pts, ks, results);
    else
    if (this.dataMap.getCoordinateInterpolation2() == CoordinateInterpolationEnum.SPHERICAL_LONGEST)
      this.interpolateSpherical3(min, max, pts, ks, results);
  }

  void mapSamples2(int x[], PointFloat2[] pts, PointFloat2[] ks, PointFloat2[] results)
  {
    if (this.dataMap.getCoordinateInterpolation2() == CoordinateInterpolationEnum.STRAIGHT)
      this.interpolateIntSegment2D(x, pts, ks, results);
    else
    if (this.dataMap.getCoordinateInterpolation2() == CoordinateInterpolationEnum.SPHERICAL_SHORTEST)
      this.interpolateIntPoint2D(x, pts, ks, results);
    else
    if (this.dataMap.getCoordinateInterpolation2() == CoordinateInterpolationEnum.SPHERICAL_LONGEST)
      this.interpolateIntPoint2D(x, pts, ks, results);
  }

  void mapSpan2(int min, int max, PointFloat2[] pts, PointFloat2[] ks, PointFloat2[] results)
  {
    if (this.dataMap.getCoordinateInterpolation2() == CoordinateInterpolationEnum.STRAIGHT)
      this.interpolateLinear2(min, max, pts, ks, results);
    else
    if (this.dataMap.getCoordinateInterpolation2() == CoordinateInterpolationEnum.SPHERICAL_SHORTEST)
      this.interpolateSpherical2(min, max, pts, ks, results);
    else
    if (this.dataMap.getCoordinateInterpolation2() == CoordinateInterpolationEnum.SPHERICAL_LONGEST)
      this.interpolateSpherical2(min, max, pts, ks, results);
  }

  void mapSamples3(int x[], PointFloat3[] pts, PointFloat3[] ks, PointFloat3[] results)
  {
    if (this.dataMap.getCoordinateInterpolation2() == CoordinateInterpolationEnum.STRAIGHT)
      this.interpolateIntSegment3D(x, pts, ks, results);
    else
    if (this.dataMap.getCoordinateInterpolation2() == CoordinateInterpolationEnum.SPHERICAL_SHORTEST)
      this.interpolateIntPoint3D(x, pts, ks, results);
    else
    if (this.dataMap.getCoordinateInterpolation2() == CoordinateInterpolationEnum.SPHERICAL_LONGEST)
      this.interpolateIntPoint3D(x, pts, ks, results);
  }

  void mapSpan3(int min, int max, PointFloat3[] pts, PointFloat3[] ks, PointFloat3[] results)
  {
    if (this.dataMap.getCoordinateInterpolation2() == CoordinateInterpolationEnum.STRAIGHT)
      this.interpolateLinear3(min, max, pts, ks, results);
    else
    if (this.dataMap.getCoordinateInterpolation2() == CoordinateInterpolationEnum.SPHERICAL_SHORTEST)
      this.interpolateSpherical3(min, max, pts, ks, results);
    else
    if (this.dataMap.getCoordinateInterpolation2() == CoordinateInterpolationEnum.SPHERICAL_LONGEST)
      this.interpolateSpherical3(min, max, pts, ks, results);
  }

  void mapSamples2(short x[], PointFloat2[] pts, PointFloat2[] ks, PointFloat2[] results)
  {
    if (this.dataMap.getCoordinateInterpolation2() == CoordinateInterpolationEnum.STRAIGHT)
      this.interpolateShortSegment2D(x, pts, ks, results);
    else
    if (this.dataMap.getCoordinateInterpolation2() == CoordinateInterpolationEnum.SPHERICAL_SHORTEST)
      this.interpolateShortPoint2D(x, pts, ks, results);
    else
    if (this.dataMap.getCoordinateInterpolation2() == CoordinateInterpolationEnum.SPHERICAL_LONGEST)
      this.interpolateShortPoint2D(x, pts, ks, results);
  }

  void mapSpan2(short min, short max, PointFloat2[] pts, PointFloat2[] ks, PointFloat2[] results)
  {
    if (this.dataMap.getCoordinateInterpolation2() == CoordinateInterpolationEnum.STRAIGHT)
      this.interpolateLinear2(min, max, pts, ks, results);
    else
    if (this.dataMap.getCoordinateInterpolation2() == CoordinateInterpolationEnum.SPHERICAL_SHORTEST)
      this.interpolateSpherical2(min, max, pts, ks, results);
    else
    if (this.dataMap.getCoordinateInterpolation2() == CoordinateInterpolationEnum.SPHERICAL_LONGEST)
      this.interpolateSpherical2(min, max, pts, ks, results);
  }

  void mapSamples3(short x[], PointFloat3[] pts, PointFloat3[] ks, PointFloat3[] results)
  {
    if (this.dataMap.getCoordinateInterpolation2() == CoordinateInterpolationEnum.STRAIGHT)
      this.interpolateShortSegment3D(x, pts, ks, results);
    else
    if (this.dataMap.getCoordinateInterpolation2() == CoordinateInterpolationEnum.SPHERICAL_SHORTEST)
      this.interpolateShortPoint3D(x, pts, ks, results);
    else
    if (this.dataMap.getCoordinateInterpolation2() == CoordinateInterpolationEnum.SPHERICAL_LONGEST)
      this.interpolateShortPoint3D(x, pts, ks, results);
  }

  /**
   * The straight mode uses the shared short-range interpolateLinear3. Unlike the int and long
   * overloads, the spherical modes here go to prepareShortRangePoints3.
   */
  void mapSpan3(short min, short max, PointFloat3[] pts, PointFloat3[] ks, PointFloat3[] results)
  {
    if (this.dataMap.getCoordinateInterpolation2() == CoordinateInterpolationEnum.STRAIGHT)
      this.interpolateLinear3(min, max, pts, ks, results);
    else
    if (this.dataMap.getCoordinateInterpolation2() == CoordinateInterpolationEnum.SPHERICAL_SHORTEST)
      this.prepareShortRangePoints3(min, max, pts, ks, results);
    else
    if (this.dataMap.getCoordinateInterpolation2() == CoordinateInterpolationEnum.SPHERICAL_LONGEST)
      this.prepareShortRangePoints3(min, max, pts, ks, results);
  }

  void mapSamples2(byte x[], PointFloat2[] pts, PointFloat2[] ks, PointFloat2[] results)
  {
    if (this.dataMap.getCoordinateInterpolation2() == CoordinateInterpolationEnum.STRAIGHT)
      this.interpolateByteSegment2D(x, pts, ks, results);
    else
    if (this.dataMap.getCoordinateInterpolation2() == CoordinateInterpolationEnum.SPHERICAL_SHORTEST)
      this.interpolateBytePoint2D(x, pts, ks, results);
    else
    if (this.dataMap.getCoordinateInterpolation2() == CoordinateInterpolationEnum.SPHERICAL_LONGEST)
      this.interpolateBytePoint2D(x, pts, ks, results);
  }

  /**
   * For bytes, both the straight and the spherical modes use byte-specific routines instead of
   * the interpolateLinear2 and interpolateSpherical2 family.
   */
  void mapSpan2(byte min, byte max, PointFloat2[] pts, PointFloat2[] ks, PointFloat2[] results)
  {
    if (this.dataMap.getCoordinateInterpolation2() == CoordinateInterpolationEnum.STRAIGHT)
      this.fillByteRangePoints2(min, max, pts, ks, results);
    else
    if (this.dataMap.getCoordinateInterpolation2() == CoordinateInterpolationEnum.SPHERICAL_SHORTEST)
      this.prepareByteRangePoints2(min, max, pts, ks, results);
    else
    if (this.dataMap.getCoordinateInterpolation2() == CoordinateInterpolationEnum.SPHERICAL_LONGEST)
      this.prepareByteRangePoints2(min, max, pts, ks, results);
  }

  void mapSamples3(byte x[], PointFloat3[] pts, PointFloat3[] ks, PointFloat3[] results)
  {
    if (this.dataMap.getCoordinateInterpolation2() == CoordinateInterpolationEnum.STRAIGHT)
      this.interpolateByteSegment3D(x, pts, ks, results);
    else
    if (this.dataMap.getCoordinateInterpolation2() == CoordinateInterpolationEnum.SPHERICAL_SHORTEST)
      this.interpolateBytePoint3D(x, pts, ks, results);
    else
    if (this.dataMap.getCoordinateInterpolation2() == CoordinateInterpolationEnum.SPHERICAL_LONGEST)
      this.interpolateBytePoint3D(x, pts, ks, results);
  }

  void mapSpan3(byte min, byte max, PointFloat3[] pts, PointFloat3[] ks, PointFloat3[] results)
  {
    if (this.dataMap.getCoordinateInterpolation2() == CoordinateInterpolationEnum.STRAIGHT)
      this.fillByteRangePoints3(min, max, pts, ks, results);
    else
    if (this.dataMap.getCoordinateInterpolation2() == CoordinateInterpolationEnum.SPHERICAL_SHORTEST)
      this.prepareByteRangePoints3(min, max, pts, ks, results);
    else
    if (this.dataMap.getCoordinateInterpolation2() == CoordinateInterpolationEnum.SPHERICAL_LONGEST)
      this.prepareByteRangePoints3(min, max, pts, ks, results);
  }

  void mapSamples2(Date x[], PointFloat2[] pts, PointFloat2[] ks, PointFloat2[] results)
  {
    if (this.dataMap.getCoordinateInterpolation2() == CoordinateInterpolationEnum.STRAIGHT)
      this.interpolateDateSegment2D(x, pts, ks, results);
    else
    if (this.dataMap.getCoordinateInterpolation2() == CoordinateInterpolationEnum.SPHERICAL_SHORTEST)
      this.interpolateDatePoint2D(x, pts, ks, results);
    else
    if (this.dataMap.getCoordinateInterpolation2() == CoordinateInterpolationEnum.SPHERICAL_LONGEST)
      this.interpolateDatePoint2D(x, pts, ks, results);
  }

  /**
   * Date and BigDecimal ranges are handed to type-specific routines in every mode, because
   * neither type takes part in the primitive double arithmetic below.
   */
  void mapSpan2(Date min, Date max, PointFloat2[] pts, PointFloat2[] ks, PointFloat2[] results)
  {
    if (this.dataMap.getCoordinateInterpolation2() == CoordinateInterpolationEnum.STRAIGHT)
      this.fillDateRangePoints2(min, max, pts, ks, results);
    else
    if (this.dataMap.getCoordinateInterpolation2() == CoordinateInterpolationEnum.SPHERICAL_SHORTEST)
      this.prepareDateRangePoints2(min, max, pts, ks, results);
    else
    if (this.dataMap.getCoordinateInterpolation2() == CoordinateInterpolationEnum.SPHERICAL_LONGEST)
      this.prepareDateRangePoints2(min, max, pts, ks, results);
  }

  void mapSamples3(Date x[], PointFloat3[] pts, PointFloat3[] ks, PointFloat3[] results)
  {
    if (this.dataMap.getCoordinateInterpolation2() == CoordinateInterpolationEnum.STRAIGHT)
      this.interpolateDateSegment3D(x, pts, ks, results);
    else
    if (this.dataMap.getCoordinateInterpolation2() == CoordinateInterpolationEnum.SPHERICAL_SHORTEST)
      this.interpolateDatePoint3D(x, pts, ks, results);
    else
    if (this.dataMap.getCoordinateInterpolation2() == CoordinateInterpolationEnum.SPHERICAL_LONGEST)
      this.interpolateDatePoint3D(x, pts, ks, results);
  }

  void mapSpan3(Date min, Date max, PointFloat3[] pts, PointFloat3[] ks, PointFloat3[] results)
  {
    if (this.dataMap.getCoordinateInterpolation2() == CoordinateInterpolationEnum.STRAIGHT)
      this.fillDateRangePoints3(min, max, pts, ks, results);
    else
    if (this.dataMap.getCoordinateInterpolation2() == CoordinateInterpolationEnum.SPHERICAL_SHORTEST)
      this.prepareDateRangePoints3(min, max, pts, ks, results);
    else
    if (this.dataMap.getCoordinateInterpolation2() == CoordinateInterpolationEnum.SPHERICAL_LONGEST)
      this.prepareDateRangePoints3(min, max, pts, ks, results);
  }

  void mapSamples2(BigDecimal x[], PointFloat2[] pts, PointFloat2[] ks, PointFloat2[] results)
  {
    if (this.dataMap.getCoordinateInterpolation2() == CoordinateInterpolationEnum.STRAIGHT)
      this.interpolateDecimalSegment2D(x, pts, ks, results);
    else
    if (this.dataMap.getCoordinateInterpolation2() == CoordinateInterpolationEnum.SPHERICAL_SHORTEST)
      this.interpolateDecimalPoint2D(x, pts, ks, results);
    else
    if (this.dataMap.getCoordinateInterpolation2() == CoordinateInterpolationEnum.SPHERICAL_LONGEST)
      this.interpolateDecimalPoint2D(x, pts, ks, results);
  }

  void mapSpan2(BigDecimal min, BigDecimal max, PointFloat2[] pts, PointFloat2[] ks, PointFloat2[] results)
  {
    if (this.dataMap.getCoordinateInterpolation2() == CoordinateInterpolationEnum.STRAIGHT)
      this.fillDecimalRangePoints2(min, max, pts, ks, results);
    else
    if (this.dataMap.getCoordinateInterpolation2() == CoordinateInterpolationEnum.SPHERICAL_SHORTEST)
      this.prepareDecimalRangePoints2(min, max, pts, ks, results);
    else
    if (this.dataMap.getCoordinateInterpolation2() == CoordinateInterpolationEnum.SPHERICAL_LONGEST)
      this.prepareDecimalRangePoints2(min, max, pts, ks, results);
  }

  void mapSamples3(BigDecimal x[], PointFloat3[] pts, PointFloat3[] ks, PointFloat3[] results)
  {
    if (this.dataMap.getCoordinateInterpolation2() == CoordinateInterpolationEnum.STRAIGHT)
      this.interpolateDecimalSegment3D(x, pts, ks, results);
    else
    if (this.dataMap.getCoordinateInterpolation2() == CoordinateInterpolationEnum.SPHERICAL_SHORTEST)
      this.interpolateDecimalPoint3D(x, pts, ks, results);
    else
    if (this.dataMap.getCoordinateInterpolation2() == CoordinateInterpolationEnum.SPHERICAL_LONGEST)
      this.interpolateDecimalPoint3D(x, pts, ks, results);
  }

  void mapSpan3(BigDecimal min, BigDecimal max, PointFloat3[] pts, PointFloat3[] ks, PointFloat3[] results)
  {
    if (this.dataMap.getCoordinateInterpolation2() == CoordinateInterpolationEnum.STRAIGHT)
      this.fillDecimalRangePoints3(min, max, pts, ks, results);
    else
    if (this.dataMap.getCoordinateInterpolation2() == CoordinateInterpolationEnum.SPHERICAL_SHORTEST)
      this.prepareDecimalRangePoints3(min, max, pts, ks, results);
    else
    if (this.dataMap.getCoordinateInterpolation2() == CoordinateInterpolationEnum.SPHERICAL_LONGEST)
      this.prepareDecimalRangePoints3(min, max, pts, ks, results);
  }

  /**
   * Produces count2 evenly spaced samples starting at min. Each sample located by locateDouble
   * is written to results[i] as a straight blend of the two control points around it.
   */
  void interpolateLinear2(double min, double max, PointFloat2[] pts, PointFloat2[] ks, PointFloat2[] results)
  {
    double d = min;
    double step = (max - min) / (double)this.count2;
    // d is advanced by repeated addition, so late samples can drift slightly from min + i *
    // step. Exactly count2 samples are produced and max itself is never sampled. For example,
    // min = 0, max = 10, count2 = 4 gives step 2.5 and samples 0, 2.5, 5, 7.5. When count2 is
    // 0 the step is infinite or NaN, but the loop body never runs.
    for (int i = 0; i < this.count2; i++, d += step)
    {
      // The fraction and index fields are read right after locateDouble returns true, so
      // they are taken as describing sample d. index + 1 must be a valid position in pts;
      // when locateDouble returns false, results[i] is not written by this loop.
      if (locateDouble(d, i, ks, results))
        results[i] = lerpPoint(this.fraction, pts[index], pts[index + 1]);
    }
  }

  /**
   * This is the same stepping as the straight version, but each located sample is produced by
   * interpolateRotated instead of a straight blend.
   */
  void interpolateSpherical2(double min, double max, PointFloat2[] pts, PointFloat2[] ks, PointFloat2[] results)
  {
    // This runs once, before any sample, so every sample of this span sees pts in the state
    // prepareSlerp2 leaves it.
    prepareSlerp2(pts);
    double d = min;
    double step = (max - min) / (double)this.count2;
    for (int i = 0; i < this.count2; i++, d += step)
    {
      if (locateDouble(d, i, ks, results))
        results[i] = interpolateRotated(this.fraction, index, pts);
    }
  }

  void interpolateLinear3(double min, double max, PointFloat3[] pts, PointFloat3[] ks, PointFloat3[] results)
  {
    double d = min;
    double step = (max - min) / (double)this.count2;
    for (int i = 0; i < this.count2; i++, d += step)
    {
      if (locateDouble(d, i, ks, results))
        results[i] = lerpPoint(this.fraction, pts[index], pts[index + 1]);
    }
  }

  void interpolateSpherical3(double min, double max, PointFloat3[] pts, PointFloat3[] ks, PointFloat3[] results)
  {
    prepareSlerp3(pts);
    double d = min;
    double step = (max - min) / (double)this.count2;
    for (int i = 0; i < this.count2; i++, d += step)
    {
      if (locateDouble(d, i, ks, results))
        results[i] = slerpPoint3(this.fraction, index, pts);
    }
  }

  void interpolateLinear2(float min, float max, PointFloat2[] pts, PointFloat2[] ks, PointFloat2[] results)
  {
    double d = min;
    // The difference is computed in float and only then widened, so the step carries float
    // precision even though d and the loop run in double.
    double step = (max - min) / (double)this.count2;
    for (int i = 0; i < this.count2; i++, d += step)
    {
      if (locateDouble(d, i, ks, results))
        results[i] = lerpPoint(this.fraction, pts[index], pts[index + 1]);
    }
  }

  void interpolateSpherical2(float min, float max, PointFloat2[] pts, PointFloat2[] ks, PointFloat2[] results)
  {
    prepareSlerp2(pts);
    double d = min;
    double step = (max - min) / (double)this.count2;
    for (int i = 0; i < this.count2; i++, d += step)
    {
      if (locateDouble(d, i, ks, results))
        results[i] = interpolateRotated(this.fraction, index, pts);
    }
  }

  void interpolateLinear3(float min, float max, PointFloat3[] pts, PointFloat3[] ks, PointFloat3[] results)
  {
    double d = min;
    double step = (max - min) / (double)this.count2;
    for (int i = 0; i < this.count2; i++, d += step)
    {
      if (locateDouble(d, i, ks, results))
        results[i] = lerpPoint(this.fraction, pts[index], pts[index + 1]);
    }
  }

  void interpolateSpherical3(float min, float max, PointFloat3[] pts, PointFloat3[] ks, PointFloat3[] results)
  {
    prepareSlerp3(pts);
    double d = min;
    double step = (max - min) / (double)this.count2;
    for (int i = 0; i < this.count2; i++, d += step)
    {
      if (locateDouble(d, i, ks, results))
        results[i] = slerpPoint3(this.fraction, index, pts);
    }
  }

  /**
   * The long range is stepped in double, so for long values the computed sample positions are
   * exact only while they stay within double's 53-bit mantissa.
   */
  void interpolateLinear2(long min, long max, PointFloat2[] pts, PointFloat2[] ks, PointFloat2[] results)
  {
    double d = min;
    // The difference max - min is taken in long before widening to double, so it wraps when
    // the range is wider than Long.MAX_VALUE, and very large spans lose low-order digits in
    // the conversion.
    double step = (double)(max - min) / (double)this.count2;
    for (int i = 0; i < this.count2; i++, d += step)
    {
      if (locateDouble(d, i, ks, results))
        results[i] = lerpPoint(this.fraction, pts[index], pts[index + 1]);
    }
  }

  void interpolateSpherical2(long min, long max, PointFloat2[] pts, PointFloat2[] ks, PointFloat2[] results)
  {
    prepareSlerp2(pts);
    double d = min;
    double step = (double)(max - min) / (double)this.count2;
    for (int i = 0; i < this.count2; i++, d += step)
    {
      if (locateDouble(d, i, ks, results))
        results[i] = interpolateRotated(this.fraction, index, pts);
    }
  }

  void interpolateLinear3(long min, long max, PointFloat3[] pts, PointFloat3[] ks, PointFloat3[] results)
  {
    double d = min;
    double step = (double)(max - min) / (double)this.count2;
    for (int i = 0; i < this.count2; i++, d += step)
    {
      if (locateDouble(d, i, ks, results))
        results[i] = lerpPoint(this.fraction, pts[index], pts[index + 1]);
    }
  }

  void interpolateSpherical3(long min, long max, PointFloat3[] pts, PointFloat3[] ks, PointFloat3[] results)
  {
    prepareSlerp3(pts);
    double d = min;
    double step = (double)(max - min) / (double)this.count2;
    for (int i = 0; i < this.count2; i++, d += step)
    {
      if (locateDouble(d, i, ks, results))
        results[i] = slerpPoint3(this.fraction, index, pts);
    }
  }

  void interpolateLinear2(int min, int max, PointFloat2[] pts, PointFloat2[] ks, PointFloat2[] results)
  {
    double d = (double)min;
    // The difference is taken in int before the cast, so it wraps when max - min exceeds
    // Integer.MAX_VALUE; for example min = -2000000000 and max = 2000000000 gives a negative
    // step.
    double step = (double)(max - min) / (double)this.count2;
    for (int i = 0; i < this.count2; i++, d += step)
    {
      if (locateDouble(d, i, ks, results))
        results[i] = lerpPoint(this.fraction, pts[index], pts[index + 1]);
    }
  }

  void interpolateSpherical2(int min, int max, PointFloat2[] pts, PointFloat2[] ks, PointFloat2[] results)
  {
    prepareSlerp2(pts);
    double d = min;
    double step = (double)(max - min) / (double)this.count2;
    for (int i = 0; i < this.count2; i++, d += step)
    {
      if (locateDouble(d, i, ks, results))
        results[i] = interpolateRotated(this.fraction, index, pts);
    }
  }

  void interpolateLinear3(int min, int max, PointFloat3[] pts, PointFloat3[] ks, PointFloat3[] results)
  {
    double d = (double)min;
    double step = (double)(max - min) / (double)this.count2;
    for (int i = 0; i < this.count2; i++, d += step)
    {
      if (locateDouble(d, i, ks, results))
        results[i] = lerpPoint(this.fraction, pts[index], pts[index + 1]);
    }
  }

  void interpolateSpherical3(int min, int max, PointFloat3[] pts, PointFloat3[] ks, PointFloat3[] results)
  {
    prepareSlerp3(pts);
    double d = min;
    double step = (double)(max - min) / (double)this.count2;
    for (int i = 0; i < this.count2; i++, d += step)
    {
      if (locateDouble(d, i, ks, results))
        results[i] = slerpPoint3(this.fraction, index, pts);
    }
  }

  void interpolateLinear2(short min, short max, PointFloat2[] pts, PointFloat2[] ks, PointFloat2[] results)
  {
    double d = (double)min;
    // Both shorts are promoted to int before subtracting, so max - min cannot wrap here,
    // unlike the int and long overloads.
    double step = (double)(max - min) / (double)this.count2;
    for (int i = 0; i < this.count2; i++, d += step)
    {
      // This uses the same pts[index], pts[index + 1] bounds rule as the other straight
      // overloads.
      if (locateDouble(d, i, ks, results))
        results[i] = lerpPoint(this.fraction, pts[this.index], pts[this.index + 1]);
    }
  }

  void interpolateSpherical2(short min, short max, PointFloat2[] pts, PointFloat2[] ks, PointFloat2[] results)
  {
    prepareSlerp2(pts);
    double d = (double)min;
    double step = (double)(max - min) / (double)this.count2;
    for (int i = 0; i < this.count2; i++, d += step)
    {
      if (locateDouble(d, i, ks, results))
        results[i] = interpolateRotated(this.fraction, this.index, pts);
    }
  }

  void interpolateLinear3(short min, short max, PointFloat3[] pts, PointFloat3[] ks, PointFloat3[] results)
  {
    double d = (double)min;
    double step = (double)(max - min) / (double)this.count2;
    for (int i = 0; i < this.count2; i++, d += step)
    {
      if (locateDouble(d, i, ks, results))
        results[i] = lerpPoint(this.fraction, pts[this.index], pts[this.index + 1]);
    }
  }

  // The "fill" variants interpolate between neighbouring destination points;
  // the "prepare" variants prepare the destination points first.

  void prepareShortRangePoints3(short start, short limit, PointFloat3[] destValues2, PointFloat3[] bounds, PointFloat3[] values) {
    // prepareSlerp3 must run on the destination points before the loop, because slerpPoint3
    // reads the prepared array.
    prepareSlerp3(destValues2);
    double v = start;
    // Samples begin at start and never reach limit. For example, start 0, limit 10 and count2
    // 4 give 0, 2.5, 5 and 7.5. The running sum in v can drift slightly from start + i *
    // increment over many steps. With count2 of zero the loop does not run.
    double increment = (double)(limit - start) / this.count2;
    for (int i = 0; i < this.count2; i++, v += increment) 
      if (locateDouble(v, i, bounds, values))
        values[i] = slerpPoint3(fraction, index, destValues2);
  }

  void fillByteRangePoints2(byte start, byte limit, PointFloat2[] destValues3, PointFloat2[] bounds, PointFloat2[] values) {
    double v = start;
    // The byte subtraction is done in int, so -128 to 127 gives a span of 255 without
    // wrapping.
    double increment = (double)(limit - start) / this.count2;
    for (int i = 0; i < this.count2; i++, v += increment) 
      if (locateDouble(v, i, bounds, values))
        values[i] = lerpPoint(fraction, destValues3[index], destValues3[index + 1]);
  }

  void prepareByteRangePoints2(byte start, byte limit, PointFloat2[] destValues3, PointFloat2[] bounds, PointFloat2[] values) {
    prepareSlerp2(destValues3);
    double v = start;
    double increment = (double)(limit - start) / this.count2;
    for (int i = 0; i < this.count2; i++, v += increment) 
      if (locateDouble(v, i, bounds, values))
        values[i] = interpolateRotated(fraction, index, destValues3);
  }

  void fillByteRangePoints3(byte start, byte limit, PointFloat3[] destValues3, PointFloat3[] bounds, PointFloat3[] values) {
    double v = start;
    double increment = (double)(limit - start) / this.count2;
    for (int i = 0; i < this.count2; i++, v += increment) 
      if (locateDouble(v, i, bounds, values))
        values[i] = lerpPoint(fraction, destValues3[index], destValues3[index + 1]);
  }

  void prepareByteRangePoints3(byte start, byte limit, PointFloat3[] destValues3, PointFloat3[] bounds, PointFloat3[] values) {
    prepareSlerp3(destValues3);
    double v = start;
    double increment = (double)(limit - start) / this.count2;
    for (int i = 0; i < this.count2; i++, v += increment) 
      if (locateDouble(v, i, bounds, values))
        values[i] = slerpPoint3(fraction, index, destValues3);
  }

  void fillDateRangePoints2(Date start, Date limit, PointFloat2[] destValues3, PointFloat2[] bounds, PointFloat2[] values) {
    long v = start.getTime();
    // The span is in milliseconds.
    double increment = (double)(limit.getTime() - v) / this.count2;
    // The compound assignment narrows each sum back to long. For example, an increment of 2.5
    // from 0 gives 0, 2, 4 and 6, not 0, 2.5, 5 and 7.5.
    for (int i = 0; i < this.count2; i++, v += increment) 
      if (locateDate(new Date(v), i, bounds, values))
        values[i] = lerpPoint(fraction, destValues3[index], destValues3[index + 1]);
  }

  void prepareDateRangePoints2(Date start, Date limit, PointFloat2[] destValues3, PointFloat2[] bounds, PointFloat2[] values) {
    prepareSlerp2(destValues3);
    long v = start.getTime();
    double increment = (double)(limit.getTime() - v) / this.count2;
    for (int i = 0; i < this.count2; i++, v += increment) 
      if (locateDate(new Date(v), i, bounds, values))
        values[i] = interpolateRotated(fraction, index, destValues3);
  }

  void fillDateRangePoints3(Date start, Date limit, PointFloat3[] destValues3, PointFloat3[] bounds, PointFloat3[] values) {
    long v = start.getTime();
    double increment = (double)(limit.getTime() - v) / this.count2;
    for (int i = 0; i < this.count2; i++, v += increment) 
      if (locateDate(new Date(v), i, bounds, values))
        values[i] = lerpPoint(fraction, destValues3[index], destValues3[index + 1]);
  }

  void prepareDateRangePoints3(Date start, Date limit, PointFloat3[] destValues3, PointFloat3[] bounds, PointFloat3[] values) {
    prepareSlerp3(destValues3);
    long v = start.getTime();
    double increment = (double)(limit.getTime() - v) / this.count2;
    for (int i = 0; i < this.count2; i++, v += increment) 
      if (locateDate(new Date(v), i, bounds, values))
        values[i] = slerpPoint3(fraction, index, destValues3);
  }

  void fillDecimalRangePoints2(BigDecimal start, BigDecimal limit, PointFloat2[] destValues3, PointFloat2[] bounds, PointFloat2[] values) {
    BigDecimal v = start;
    // The division is carried to 28 decimal places, rounding half up. A count2 of zero makes
    // BigDecimal.divide throw ArithmeticException before the loop starts, unlike the double
    // and Date variants.
    BigDecimal increment = Common.rescale((limit.subtract(start)).divide(new BigDecimal((double) this.count2), 
        Common.MAX_BIG_DECIMAL_SCALE,
        BigDecimal.ROUND_HALF_UP));
    for (int i = 0; i < this.count2; i++, v = v.add(increment)) 
      if (locateDecimal(v, i, bounds, values))
        values[i] = lerpPoint(fractionDecimal.doubleValue(), destValues3[index], destValues3[index + 1]);
  }

  void prepareDecimalRangePoints2(BigDecimal start, BigDecimal limit, PointFloat2[] destValues2, PointFloat2[] bounds, PointFloat2[] values) {
    prepareSlerp2(destValues2);
    BigDecimal v = start;
    BigDecimal increment = Common.rescale((limit.subtract(start)).divide(new BigDecimal((double) this.count2), 
        Common.MAX_BIG_DECIMAL_SCALE,
        BigDecimal.ROUND_HALF_UP));
    for (int i = 0; i < this.count2; i++, v = v.add(increment)) 
      if (locateDecimal(v, i, bounds, values))
        values[i] = interpolateRotated(fractionDecimal.doubleValue(), index, destValues2);
  }

  void fillDecimalRangePoints3(BigDecimal start, BigDecimal limit, PointFloat3[] destValues3, PointFloat3[] bounds, PointFloat3[] values) {
    BigDecimal v = start;
    BigDecimal increment = Common.rescale((limit.subtract(start)).divide(new BigDecimal((double) this.count2), 
        Common.MAX_BIG_DECIMAL_SCALE,
        BigDecimal.ROUND_HALF_UP));
    for (int i = 0; i < this.count2; i++, v = v.add(increment)) 
      if (locateDecimal(v, i, bounds, values))
        values[i] = lerpPoint(fractionDecimal.doubleValue(), destValues3[index], destValues3[index + 1]);
  }

  void prepareDecimalRangePoints3(BigDecimal start, BigDecimal limit, PointFloat3[] destValues3, PointFloat3[] bounds, PointFloat3[] values) {
    prepareSlerp3(destValues3);
    BigDecimal v = start;
    BigDecimal increment = Common.rescale((limit.subtract(start)).divide(new BigDecimal((double) this.count2), 
        Common.MAX_BIG_DECIMAL_SCALE,
        BigDecimal.ROUND_HALF_UP));
    for (int i = 0; i < this.count2; i++, v = v.add(increment)) 
      if (locateDecimal(v, i, bounds, values))
        values[i] = slerpPoint3(fractionDecimal.doubleValue(), index, destValues3);
  }


  /**
   * Takes the keys and spans from dataMap for this call. The key array that gets filled depends
   * on the element type of the bounds: Date, BigDecimal or otherwise double.
   */
  void loadSourceArrays() {
    Array mappedSourceBounds = dataMap.getMappedSourceBounds();
    Array mappedInverseSpans = dataMap.getMappedInverseSpans();

    // The key count comes from the bounds array, not from the destination values.
    this.count = mappedSourceBounds.getNumValues();
    if (mappedSourceBounds.getDataType() == Date.class) {
      dateKeys = (Date[])mappedSourceBounds.getNativeArray();
    } else if (mappedSourceBounds.getDataType() == BigDecimal.class) {
      decimalKeys = (BigDecimal[])mappedSourceBounds.getNativeArray();
    } else
      doubleKeys = (double[])mappedSourceBounds.getNativeArray();
    // Inverse spans are either BigDecimal or double, and this is decided separately from the
    // key type.
    if (mappedInverseSpans.getDataType() == BigDecimal.class) {
      decimalInverseSpans = (BigDecimal[])mappedInverseSpans.getNativeArray();
    } else {
      doubleInverseSpans = (double[])mappedInverseSpans.getNativeArray();
    }

    // The reset keeps a mask from an earlier call out of this call's Result.
    nullMask2 = null;
  }

  /**
   * Maps each source value through the piecewise linear map, choosing the helper by the
   * destination element type. Integer, point, Color and BigDecimal destinations each use their
   * own helper.
   */
  public IDataMap.Result mapValues(Dimensions dimensions, double[] sourceValues, NullMask nullMask) {
    // This has to come first, since it loads the keys the helpers read and clears nullMask2.
    loadSourceArrays();
    this.dimensions = dimensions;
    // One output value is produced for each element of the dimensions.
    this.count2 = dimensions.calculateProduct();
    this.nullMask = nullMask;
    Array retArray = null;
    // Only the types below are handled. Any other type throws Error, not an Exception, so a
    // catch of Exception will not stop it.
    Class destType = dataMap.getDestinationValues().getDataType();
    if (destType == double.class) {
      ArrayDouble d = new ArrayDouble(dimensions);
      interpolate(sourceValues, (double[])dataMap.getDestinationValues().getNativeArray(),
          coerceDefaultDoubles(), d.getNativeArrayDouble());
      retArray = d;
    } else if (destType == float.class) {
      ArrayFloat d = new ArrayFloat(dimensions);
      interpolate(sourceValues, (float[])dataMap.getDestinationValues().getNativeArray(),
          coerceDefaultFloats(), d.getNativeArrayFloat());
      retArray = d;
    } else if (destType == long.class) {
      ArrayLong d = new ArrayLong(dimensions);
      interpolateDoubles(sourceValues, (long[])dataMap.getDestinationValues().getNativeArray(),
          coerceDefaultLongs(), d.getNativeArrayLong());
      retArray = d;
    } else if (destType == int.class) {
      ArrayInt d = new ArrayInt(dimensions);
      interpolateDoubles(sourceValues, (int[])dataMap.getDestinationValues().getNativeArray(),
          coerceDefaultInts(), d.getNativeArrayInt());
      retArray = d;
    } else if (destType == short.class) {
      ArrayShort d = new ArrayShort(dimensions);
      interpolateDoubles(sourceValues, (short[])dataMap.getDestinationValues().getNativeArray(),
          coerceDefaultShorts(), d.getNativeArrayShort());
      retArray = d;
    } else if (destType == byte.class) {
      ArrayByte d = new ArrayByte(dimensions);
      interpolateDoubles(sourceValues, (byte[])dataMap.getDestinationValues().getNativeArray(),
          coerceDefaultBytes(), d.getNativeArrayByte());
      retArray = d;
    } else if (destType == PointFloat3.class) {
      ArrayPointFloat3 d = new ArrayPointFloat3(dimensions);
      interpolateDoubles3D(sourceValues, (PointFloat3[])dataMap.getDestinationValues().getNativeArray(),
          coerceDefaultPointFloat3s(), d.getNativeArrayPointFloat3());
      retArray = d;
    } else if (destType == PointFloat2.class) {
      ArrayPointFloat2 d = new ArrayPointFloat2(dimensions);
      interpolateDoubles2D(sourceValues, (PointFloat2[])dataMap.getDestinationValues().getNativeArray(),
          coerceDefaultPointFloat2s(), d.getNativeArrayPointFloat2());
      retArray = d;
    } else if (destType == Color.class) {
      ArrayColor d = new ArrayColor(dimensions);
      // Only the default colors are passed here; the destination values array is not.
      interpolateArray(sourceValues,
          coerceDefaultColors(), d.getNativeArrayColor());
      retArray = d;
    } else if (destType == Date.class) {
      ArrayDate d = new ArrayDate(dimensions);
      interpolate(sourceValues, (Date[])dataMap.getDestinationValues().getNativeArray(),
          coerceDefaultDates(), d.getNativeArrayDate());
      retArray = d;
    } else if (destType == BigDecimal.class) {
      ArrayBigDecimal d = new ArrayBigDecimal(dimensions);
      mapDoublesToDecimals(sourceValues, (BigDecimal[])dataMap.getDestinationValues().getNativeArray(),
          coerceDefaultDecimals(), d.getNativeArrayBigDecimal());
      retArray = d;
    } else
      throw new Error("unknown or unsupported destination mapping type");

    // nullMask2 is whatever the helpers left after loadSourceArrays reset it, and may be null.
    return new IDataMap.Result(retArray, nullMask2);
  }

  /**
   * Maps rawCount values spaced evenly from start toward limit, without any source array. The
   * output is one-dimensional with length rawCount.
   */
  public IUniformDataMapInfo.Result mapUniformRange(int rawCount, double start, double limit) {
    loadSourceArrays();
    this.dimensions = new Dimensions(rawCount);
    this.count2 = rawCount;
    // A generated range has no source mask.
    this.nullMask = null;
    Class destType = dataMap.getDestinationValues().getDataType();
    Array retArray = null;

    if (destType == double.class) {
      ArrayDouble d = new ArrayDouble(dimensions);
      interpolate(start, limit,
          (double[])dataMap.getDestinationValues().getNativeArray(),
          coerceDefaultDoubles(), d.getNativeArrayDouble());
      retArray = d;
    } else if (destType == float.class) {
      ArrayFloat d = new ArrayFloat(dimensions);
      interpolate(start, limit,
          (float[])dataMap.getDestinationValues().getNativeArray(),
          coerceDefaultFloats(), d.getNativeArrayFloat());
      retArray = d;
    } else if (destType == long.class) {
      ArrayLong d = new ArrayLong(dimensions);
      interpolateDoubleRangeIntoLongs(start, limit,
          (long[])dataMap.getDestinationValues().getNativeArray(),
          coerceDefaultLongs(), d.getNativeArrayLong());
      retArray = d;
    } else if (destType == int.class) {
      ArrayInt d = new ArrayInt(dimensions);
      interpolateDoubleRangeIntoInts(start, limit,
          (int[])dataMap.getDestinationValues().getNativeArray(),
          coerceDefaultInts(), d.getNativeArrayInt());
      retArray = d;
    } else if (destType == short.class) {
      ArrayShort d = new ArrayShort(dimensions);
      interpolateDoubleRangeIntoShorts(start, limit,
          (short[])dataMap.getDestinationValues().getNativeArray(),
          coerceDefaultShorts(), d.getNativeArrayShort());
      retArray = d;
    } else if (destType == byte.class) {
      ArrayByte d = new ArrayByte(dimensions);
      interpolateDoubleRangeIntoBytes(start, limit,
          (byte[])dataMap.getDestinationValues().getNativeArray(),
          coerceDefaultBytes(), d.getNativeArrayByte());
      retArray = d;
    } else if (destType == PointFloat3.class) {
      ArrayPointFloat3 d = new ArrayPointFloat3(dimensions);
      interpolateDoubleRange3D(start, limit,
          (PointFloat3[])dataMap.getDestinationValues().getNativeArray(),
          coerceDefaultPointFloat3s(), d.getNativeArrayPointFloat3());
      retArray = d;
    } else if (destType == PointFloat2.class) {
      ArrayPointFloat2 d = new ArrayPointFloat2(dimensions);
      interpolateDoubleRange2D(start, limit,
          (PointFloat2[])dataMap.getDestinationValues().getNativeArray(),
          coerceDefaultPointFloat2s(), d.getNativeArrayPointFloat2());
      retArray = d;
    } else if (destType == Color.class) {
      ArrayColor d = new ArrayColor(dimensions);
      interpolateRange(start, limit,
          coerceDefaultColors(), d.getNativeArrayColor());
      retArray = d;
    } else if (destType == Date.class) {
      ArrayDate d = new ArrayDate(dimensions);
      interpolate(start, limit,
          (Date[])dataMap.getDestinationValues().getNativeArray(),
          coerceDefaultDates(), d.getNativeArrayDate());
      retArray = d;
    } else if (destType == BigDecimal.class) {
      ArrayBigDecimal d = new ArrayBigDecimal(dimensions);
      interpolateDoublesToDecimals(start, limit,
          (BigDecimal[])dataMap.getDestinationValues().getNativeArray(),
          coerceDefaultDecimals(), d.getNativeArrayBigDecimal());
      retArray = d;
    } else
      throw new Error("unknown or unsupported destination mapping type");

    return new IUniformDataMapInfo.Result(retArray, nullMask2);
  }

  /**
   * Float-source counterpart of the double mapValues. The steps and type dispatch are the same;
   * only the helper overloads differ.
   */
  public IDataMap.Result mapValues(Dimensions dimensions, float[] sourceValues, NullMask nullMask) {
    loadSourceArrays();
    this.dimensions = dimensions;
    this.count2 = dimensions.calculateProduct();
    this.nullMask = nullMask;
    Array retArray = null;
    Class destType = dataMap.getDestinationValues().getDataType();
    if (destType == double.class) {
      ArrayDouble d = new ArrayDouble(dimensions);
      interpolate(sourceValues, (double[])dataMap.getDestinationValues().getNativeArray(),
          coerceDefaultDoubles(), d.getNativeArrayDouble());
      retArray = d;
    } else if (destType == float.class) {
      ArrayFloat d = new ArrayFloat(dimensions);
      interpolate(sourceValues, (float[])dataMap.getDestinationValues().getNativeArray(),
          coerceDefaultFloats(), d.getNativeArrayFloat());
      retArray = d;
    } else if (destType == long.class) {
      ArrayLong d = new ArrayLong(dimensions);
      interpolateFloats(sourceValues, (long[])dataMap.getDestinationValues().getNativeArray(),
          coerceDefaultLongs(), d.getNativeArrayLong());
      retArray = d;
    } else if (destType == int.class) {
      ArrayInt d = new ArrayInt(dimensions);
      interpolateFloats(sourceValues, (int[])dataMap.getDestinationValues().getNativeArray(),
          coerceDefaultInts(), d.getNativeArrayInt());
      retArray = d;
    } else if (destType == short.class) {
      ArrayShort d = new ArrayShort(dimensions);
      interpolateFloats(sourceValues, (short[])dataMap.getDestinationValues().getNativeArray(),
          coerceDefaultShorts(), d.getNativeArrayShort());
      retArray = d;
    } else if (destType == byte.class) {
      ArrayByte d = new ArrayByte(dimensions);
      interpolateFloats(sourceValues, (byte[])dataMap.getDestinationValues().getNativeArray(),
          coerceDefaultBytes(), d.getNativeArrayByte());
      retArray = d;
    } else if (destType == PointFloat3.class) {
      ArrayPointFloat3 d = new ArrayPointFloat3(dimensions);
      interpolateFloats3D(sourceValues, (PointFloat3[])dataMap.getDestinationValues().getNativeArray(),
          coerceDefaultPointFloat3s(), d.getNativeArrayPointFloat3());
      retArray = d;
    } else if (destType == PointFloat2.class) {
      ArrayPointFloat2 d = new ArrayPointFloat2(dimensions);
      interpolateFloats2D(sourceValues, (PointFloat2[])dataMap.getDestinationValues().getNativeArray(),
          coerceDefaultPointFloat2s(), d.getNativeArrayPointFloat2());
      retArray = d;
    } else if (destType == Color.class) {
      ArrayColor d = new ArrayColor(dimensions);
      interpolateArray(sourceValues,
          coerceDefaultColors(), d.getNativeArrayColor());
      retArray = d;
    } else if (destType == Date.class) {
      ArrayDate d = new ArrayDate(dimensions);
      interpolate(sourceValues, (Date[])dataMap.getDestinationValues().getNativeArray(),
          coerceDefaultDates(), d.getNativeArrayDate());
      retArray = d;
    } else if (destType == BigDecimal.class) {
      ArrayBigDecimal d = new ArrayBigDecimal(dimensions);
      mapFloatsToDecimals(sourceValues, (BigDecimal[])dataMap.getDestinationValues().getNativeArray(),
          coerceDefaultDecimals(), d.getNativeArrayBigDecimal());
      retArray = d;
    } else
      throw new Error("unknown or unsupported destination mapping type");

    return new IDataMap.Result(retArray, nullMask2);
  }

  /**
   * Float-range counterpart of the double mapUniformRange, with the same order of steps: load
   * the source arrays, set the sizes, clear the mask, then dispatch on the destination type.
   */
  public IUniformDataMapInfo.Result mapUniformRange(int rawCount, float start, float limit) {
    loadSourceArrays();
    this.dimensions = new Dimensions(rawCount);
    this.count2 = rawCount;
    this.nullMask = null;
    Class destType = dataMap.getDestinationValues().getDataType();
    Array retArray = null;

    if (destType == double.class) {
      ArrayDouble d = new ArrayDouble(dimensions);
      interpolate(start, limit,
          (double[])dataMap.getDestinationValues().getNativeArray(),
          coerceDefaultDoubles(), d.getNativeArrayDouble());
      retArray = d;
    } else if (destType == float.class) {
      ArrayFloat d = new ArrayFloat(dimensions);
      interpolate(start, limit,
          (float[])dataMap.getDestinationValues().getNativeArray(),
          coerceDefaultFloats(), d.getNativeArrayFloat());
      retArray = d;
    } else if (destType == long.class) {
      ArrayLong d = new ArrayLong(dimensions);
      interpolateFloatRangeIntoLongs(start, limit,
          (long[])dataMap.getDestinationValues().getNativeArray(),
          coerceDefaultLongs(), d.getNativeArrayLong());
      retArray = d;
    } else if (destType == int.class) {
      ArrayInt d = new ArrayInt(dimensions);
      interpolateFloatRangeIntoInts(start, limit,
          (int[])dataMap.getDestinationValues().getNativeArray(),
          coerceDefaultInts(), d.getNativeArrayInt());
      retArray = d;
    } else if (destType == short.class) {
      ArrayShort d = new ArrayShort(dimensions);
      interpolateFloatRangeIntoShorts(start, limit,
          (short[])dataMap.getDestinationValues().getNativeArray(),
          coerceDefaultShorts(), d.getNativeArrayShort());
      retArray = d;
    } else if (destType == byte.class) {
      ArrayByte d = new ArrayByte(dimensions);
      interpolateFloatRangeIntoBytes(start, limit,
          (byte[])dataMap.getDestinationValues().getNativeArray(),
          coerceDefaultBytes(), d.getNativeArrayByte());
      retArray = d;
    } else if (destType == PointFloat3.class) {
      ArrayPointFloat3 d = new ArrayPointFloat3(dimensions);
      interpolateFloatRange3D(start, limit,
          (PointFloat3[])dataMap.getDestinationValues().getNativeArray(),
          coerceDefaultPointFloat3s(), d.getNativeArrayPointFloat3());
      retArray = d;
    } else if (destType == PointFloat2.class) {
      ArrayPointFloat2 d = new ArrayPointFloat2(dimensions);
      interpolateFloatRange2D(start, limit,
          (PointFloat2[])dataMap.getDestinationValues().getNativeArray(),
          coerceDefaultPointFloat2s(), d.getNativeArrayPointFloat2());
      retArray = d;
    } else if (destType == Color.class) {
      ArrayColor d = new ArrayColor(dimensions);
      interpolateRange(start, limit,
          coerceDefaultColors(), d.getNativeArrayColor());
      retArray = d;
    } else if (destType == Date.class) {
      ArrayDate d = new ArrayDate(dimensions);
      interpolate(start, limit,
          (Date[])dataMap.getDestinationValues().getNativeArray(),
          coerceDefaultDates(), d.getNativeArrayDate());
      retArray = d;
    } else if (destType == BigDecimal.class) {
      ArrayBigDecimal d = new ArrayBigDecimal(dimensions);
      interpolateFloatsToDecimals(start, limit,
          (BigDecimal[])dataMap.getDestinationValues().getNativeArray(),
          coerceDefaultDecimals(), d.getNativeArrayBigDecimal());
      retArray = d;
    } else
      throw new Error("unknown or unsupported destination mapping type");

    return new IUniformDataMapInfo.Result(retArray, nullMask2);
  }

  /**
   * Maps every value of a long array. The result array takes the caller's dimensions, so its
   * shape matches the input rather than the destination values.
   */
  public IDataMap.Result mapValues(Dimensions dimensions, long[] values, NullMask nullMask) {
    // This runs before the dimensions, count and null mask of this call are stored. While it
    // runs, those fields still hold the values left by the previous call.
    loadSourceArrays();

    // The type-specific helpers below take no dimensions, count or mask arguments and can only
    // read these fields. All three must therefore be set before the dispatch.
    this.dimensions = dimensions;
    // count2 is the value count over all dimensions taken together, not the length of one
    // axis.
    this.count2 = this.dimensions.calculateProduct();
    this.nullMask = nullMask;

    Array result;

    long[] sourceArray = values;

    // dispatch on the type of the destination values
    Class dataType = this.dataMap.getDestinationValues().getDataType();
    // Class objects are compared with ==, so only the primitive class literals match here. A
    // destination holding boxed Double values does not match double.class and ends in the
    // Error below. Exactly one branch runs per call.
    if (dataType == double.class) {
      ArrayDouble doubles = new ArrayDouble(this.dimensions);
      double[] destinationArray    = (double[])this.dataMap.getDestinationValues().getNativeArray();
      double[] defaultValues = coerceDefaultDoubles();
      result = doubles;
      interpolate(sourceArray, destinationArray, defaultValues, doubles.getNativeArrayDouble());
    }
    else if (dataType == float.class) {
      ArrayFloat floats = new ArrayFloat(this.dimensions);
      float[] destinationArray = (float[])this.dataMap.getDestinationValues().getNativeArray();
      float[] defaultValues = coerceDefaultFloats();
      result = floats;
      interpolate(sourceArray, destinationArray, defaultValues, floats.getNativeArrayFloat());
    }
    else if (dataType == long.class) {
      ArrayLong longs = new ArrayLong(this.dimensions);
      long[] destinationArray = (long[])this.dataMap.getDestinationValues().getNativeArray();
      // In this overload the long, int, short and byte destinations all go through
      // interpolateLongs overloads. The int and short overloads use helpers named per source
      // and destination type.
      long[] defaultValues = coerceDefaultLongs();
      result = longs;
      interpolateLongs(sourceArray, destinationArray, defaultValues, longs.getNativeArrayLong());
    }
    else if (dataType == int.class) {
      ArrayInt ints = new ArrayInt(this.dimensions);
      int[] destinationArray = (int[])this.dataMap.getDestinationValues().getNativeArray();
      int[] defaultValues = coerceDefaultInts();
      result = ints;
      interpolateLongs(sourceArray, destinationArray, defaultValues, ints.getNativeArrayInt());
    }
    else if (dataType == short.class) {
      ArrayShort shorts = new ArrayShort(this.dimensions);
      short[] destinationArray = (short[])this.dataMap.getDestinationValues().getNativeArray();
      short[] defaultValues = coerceDefaultShorts();
      result = shorts;
      interpolateLongs(sourceArray, destinationArray, defaultValues, shorts.getNativeArrayShort());
    }
    else if (dataType == byte.class) {
      ArrayByte bytes = new ArrayByte(this.dimensions);
      byte[] destinationArray = (byte[])this.dataMap.getDestinationValues().getNativeArray();
      byte[] defaultValues = coerceDefaultBytes();
      result = bytes;
      interpolateLongs(sourceArray, destinationArray, defaultValues, bytes.getNativeArrayByte());
    }
    else if (dataType == PointFloat3.class) {
      ArrayPointFloat3 points3D = new ArrayPointFloat3(this.dimensions);
      PointFloat3[] destinationArray = (PointFloat3[])this.dataMap.getDestinationValues().getNativeArray();
      PointFloat3[] defaultValues = coerceDefaultPointFloat3s();
      result = points3D;
      mapSamples3(sourceArray, destinationArray, defaultValues, points3D.getNativeArrayPointFloat3());
    }
    else if (dataType == PointFloat2.class) {
      ArrayPointFloat2 points2D = new ArrayPointFloat2(this.dimensions);
      PointFloat2[] destinationArray = (PointFloat2[])this.dataMap.getDestinationValues().getNativeArray();
      PointFloat2[] defaultValues = coerceDefaultPointFloat2s();
      result = points2D;
      // Here two-dimensional points go through interpolateLongs2D, while the int and short
      // overloads use mapSamples2 for the same destination type.
      interpolateLongs2D(sourceArray, destinationArray, defaultValues, points2D.getNativeArrayPointFloat2());
    }
    else if (dataType == Color.class) {
      ArrayColor colors = new ArrayColor(this.dimensions);
      // The Color branch fetches no destination array. Only the value from
      // coerceDefaultColors reaches interpolateArray.
      Color[] defaultValues = coerceDefaultColors();
      result = colors;
      interpolateArray(sourceArray, defaultValues, colors.getNativeArrayColor());
    }
    else if (dataType == Date.class) {
      ArrayDate dates = new ArrayDate(this.dimensions);
      Date[] destinationArray = (Date[])this.dataMap.getDestinationValues().getNativeArray();
      Date[] defaultValues = coerceDefaultDates();
      result = dates;
      interpolate(sourceArray, destinationArray, defaultValues, dates.getNativeArrayDate());
    }
    else if (dataType == BigDecimal.class) {
      ArrayBigDecimal decimals = new ArrayBigDecimal(this.dimensions);
      BigDecimal[] destinationArray = (BigDecimal[])this.dataMap.getDestinationValues().getNativeArray();
      BigDecimal[] defaultValues = coerceDefaultDecimals();
      result = decimals;
      mapLongsToDecimals(sourceArray, destinationArray, defaultValues, decimals.getNativeArrayBigDecimal());
    }
    else {
      // Error is unchecked and is not a subclass of Exception, so a caller catching
      // Exception will not intercept it. It is thrown after dimensions, count2 and nullMask
      // have already been replaced for this call.
      throw new Error("unknown or unsupported destination mapping type");
    }

    // This method never assigns nullMask2. It is returned as the field stands once the chosen
    // helper has run.
    return new IDataMap.Result(result, this.nullMask2);
  }

  /**
   * Maps a uniform range instead of an array. Only count, min and max are given. The result is
   * always one-dimensional with count elements: a count of 5 gives Dimensions(5), count2 of 5
   * and five output values.
   */
  public IUniformDataMapInfo.Result mapUniformRange(int count, long min, long max) {
    // As in mapValues, this runs before dimensions, count2 and nullMask are replaced for this
    // call.
    loadSourceArrays();

    Array result;

    this.dimensions = new Dimensions(count);
    this.count2 = count;
    // A uniform range carries no null entries. Clearing the field keeps a mask stored by an
    // earlier mapValues call from being applied to this range.
    this.nullMask = null;

    Class dataType = this.dataMap.getDestinationValues().getDataType();
    if (dataType == double.class) {
      ArrayDouble doubles = new ArrayDouble(this.dimensions);
      double[] destinationArray = (double[])this.dataMap.getDestinationValues().getNativeArray();
      double[] defaultValues = coerceDefaultDoubles();
      result = doubles;
      // The range helpers receive min and max in place of a source array. Each integer
      // destination type has its own helper for a long range.
      interpolate(min, max, destinationArray, defaultValues, doubles.getNativeArrayDouble());
    }
    else if (dataType == float.class) {
      ArrayFloat floats = new ArrayFloat(this.dimensions);
      float[] destinationArray = (float[])this.dataMap.getDestinationValues().getNativeArray();
      float[] defaultValues = coerceDefaultFloats();
      result = floats;
      interpolate(min, max, destinationArray, defaultValues, floats.getNativeArrayFloat());
    }
    else if (dataType == long.class) {
      ArrayLong longs = new ArrayLong(this.dimensions);
      long[] destinationArray = (long[])this.dataMap.getDestinationValues().getNativeArray();
      long[] defaultValues = coerceDefaultLongs();
      result = longs;
      interpolateLongRangeIntoLongs(min, max, destinationArray, defaultValues, longs.getNativeArrayLong());
    }
    else if (dataType == int.class) {
      ArrayInt ints = new ArrayInt(this.dimensions);
      int[] destinationArray = (int[])this.dataMap.getDestinationValues().getNativeArray();
      int[] defaultValues = coerceDefaultInts();
      result = ints;
      interpolateLongRangeIntoInts(min, max, destinationArray, defaultValues, ints.getNativeArrayInt());
    }
    else if (dataType == short.class) {
      ArrayShort shorts = new ArrayShort(this.dimensions);
      short[] destinationArray = (short[])this.dataMap.getDestinationValues().getNativeArray();
      short[] defaultValues = coerceDefaultShorts();
      result = shorts;
      interpolateLongRangeIntoShorts(min, max, destinationArray, defaultValues, shorts.getNativeArrayShort());
    }
    else if (dataType == byte.class) {
      ArrayByte bytes = new ArrayByte(this.dimensions);
      byte[] destinationArray = (byte[])this.dataMap.getDestinationValues().getNativeArray();
      byte[] defaultValues = coerceDefaultBytes();
      result = bytes;
      interpolateLongRangeIntoBytes(min, max, destinationArray, defaultValues, bytes.getNativeArrayByte());
    }
    else if (dataType == PointFloat3.class) {
      ArrayPointFloat3 points3D = new ArrayPointFloat3(this.dimensions);
      PointFloat3[] destinationArray = (PointFloat3[])this.dataMap.getDestinationValues().getNativeArray();
      PointFloat3[] defaultValues = coerceDefaultPointFloat3s();
      result = points3D;
      mapSpan3(min, max, destinationArray, defaultValues, points3D.getNativeArrayPointFloat3());
    }
    else if (dataType == PointFloat2.class) {
      ArrayPointFloat2 points2D = new ArrayPointFloat2(this.dimensions);
      PointFloat2[] destinationArray = (PointFloat2[])this.dataMap.getDestinationValues().getNativeArray();
      PointFloat2[] defaultValues = coerceDefaultPointFloat2s();
      result = points2D;
      mapSpan2(min, max, destinationArray, defaultValues, points2D.getNativeArrayPointFloat2());
    }
    else if (dataType == Color.class) {
      ArrayColor colors = new ArrayColor(this.dimensions);
      Color[] defaultValues = coerceDefaultColors();
      result = colors;
      // As in mapValues, the Color branch reads no destination array. The range goes to
      // interpolateRange with the coerced defaults only.
      interpolateRange(min, max, defaultValues, colors.getNativeArrayColor());
    }
    else if (dataType == Date.class) {
      ArrayDate dates = new ArrayDate(this.dimensions);
      Date[] destinationArray = (Date[])this.dataMap.getDestinationValues().getNativeArray();
      Date[] defaultValues = coerceDefaultDates();
      result = dates;
      interpolate(min, max, destinationArray, defaultValues, dates.getNativeArrayDate());
    }
    else if (dataType == BigDecimal.class) {
      ArrayBigDecimal decimals = new ArrayBigDecimal(this.dimensions);
      BigDecimal[] destinationArray = (BigDecimal[])this.dataMap.getDestinationValues().getNativeArray();
      BigDecimal[] defaultValues = coerceDefaultDecimals();
      result = decimals;
      interpolateLongsToDecimals(min, max, destinationArray, defaultValues, decimals.getNativeArrayBigDecimal());
    }
    else {
      // Unsupported destination types fail here as in mapValues. The dimensions of the range
      // and the cleared mask are already stored at this point.
      throw new Error("unknown or unsupported destination mapping type");
    }

    return new IUniformDataMapInfo.Result(result, this.nullMask2);
  }

  /**
   * Same dispatch as the long overload, for an int source array. The integer destination types
   * use helpers named per source and destination type, and two-dimensional points go through
   * mapSamples2.
   */
  public IDataMap.Result mapValues(Dimensions dimensions, int[] values, NullMask nullMask) {
    loadSourceArrays();

    this.dimensions = dimensions;
    this.count2 = this.dimensions.calculateProduct();
    // The mask is stored before dispatch because the helpers read it only from this field.
    this.nullMask = nullMask;

    Array result;

    int[] sourceArray = values;

    Class dataType = this.dataMap.getDestinationValues().getDataType();
    if (dataType == double.class) {
      ArrayDouble doubles = new ArrayDouble(this.dimensions);
      double[] destinationArray = (double[])this.dataMap.getDestinationValues().getNativeArray();
      double[] defaultValues = coerceDefaultDoubles();
      result = doubles;
      interpolate(sourceArray, destinationArray, defaultValues, doubles.getNativeArrayDouble());
    }
    else if (dataType == float.class) {
      ArrayFloat floats = new ArrayFloat(this.dimensions);
      float[] destinationArray = (float[])this.dataMap.getDestinationValues().getNativeArray();
      float[] defaultValues = coerceDefaultFloats();
      result = floats;
      interpolate(sourceArray, destinationArray, defaultValues, floats.getNativeArrayFloat());
    }
    else if (dataType == long.class) {
      ArrayLong longs = new ArrayLong(this.dimensions);
      long[] destinationArray = (long[])this.dataMap.getDestinationValues().getNativeArray();
      long[] defaultValues = coerceDefaultLongs();
      result = longs;
      interpolateIntsIntoLongs(sourceArray, destinationArray, defaultValues, longs.getNativeArrayLong());
    }
    else if (dataType == int.class) {
      ArrayInt ints = new ArrayInt(this.dimensions);
      int[] destinationArray = (int[])this.dataMap.getDestinationValues().getNativeArray();
      int[] defaultValues = coerceDefaultInts();
      result = ints;
      // An int source mapped to an int destination has its own helper, separate from the
      // ones that widen to long or narrow to short and byte.
      interpolateIntsIntoInts(sourceArray, destinationArray, defaultValues, ints.getNativeArrayInt());
    }
    else if (dataType == short.class) {
      ArrayShort shorts = new ArrayShort(this.dimensions);
      short[] destinationArray = (short[])this.dataMap.getDestinationValues().getNativeArray();
      short[] defaultValues = coerceDefaultShorts();
      result = shorts;
      interpolateIntsIntoShorts(sourceArray, destinationArray, defaultValues, shorts.getNativeArrayShort());
    }
    else if (dataType == byte.class) {
      ArrayByte bytes = new ArrayByte(this.dimensions);
      byte[] destinationArray = (byte[])this.dataMap.getDestinationValues().getNativeArray();
      byte[] defaultValues = coerceDefaultBytes();
      result = bytes;
      interpolateIntsIntoBytes(sourceArray, destinationArray, defaultValues, bytes.getNativeArrayByte());
    }
    else if (dataType == PointFloat3.class) {
      ArrayPointFloat3 points3D = new ArrayPointFloat3(this.dimensions);
      PointFloat3[] destinationArray = (PointFloat3[])this.dataMap.getDestinationValues().getNativeArray();
      PointFloat3[] defaultValues = coerceDefaultPointFloat3s();
      result = points3D;
      mapSamples3(sourceArray, destinationArray, defaultValues, points3D.getNativeArrayPointFloat3());
    }
    else if (dataType == PointFloat2.class) {
      ArrayPointFloat2 points2D = new ArrayPointFloat2(this.dimensions);
      PointFloat2[] destinationArray = (PointFloat2[])this.dataMap.getDestinationValues().getNativeArray();
      PointFloat2[] defaultValues = coerceDefaultPointFloat2s();
      result = points2D;
      mapSamples2(sourceArray, destinationArray, defaultValues, points2D.getNativeArrayPointFloat2());
    }
    else if (dataType == Color.class) {
      ArrayColor colors = new ArrayColor(this.dimensions);
      Color[] defaultValues = coerceDefaultColors();
      result = colors;
      interpolateArray(sourceArray, defaultValues, colors.getNativeArrayColor());
    }
    else if (dataType == Date.class) {
      ArrayDate dates = new ArrayDate(this.dimensions);
      Date[] destinationArray = (Date[])this.dataMap.getDestinationValues().getNativeArray();
      Date[] defaultValues = coerceDefaultDates();
      result = dates;
      interpolate(sourceArray, destinationArray, defaultValues, dates.getNativeArrayDate());
    }
    else if (dataType == BigDecimal.class) {
      ArrayBigDecimal decimals = new ArrayBigDecimal(this.dimensions);
      BigDecimal[] destinationArray = (BigDecimal[])this.dataMap.getDestinationValues().getNativeArray();
      BigDecimal[] defaultValues = coerceDefaultDecimals();
      result = decimals;
      mapIntsToDecimals(sourceArray, destinationArray, defaultValues, decimals.getNativeArrayBigDecimal());
    }
    else {
      throw new Error("unknown or unsupported destination mapping type");
    }

    // As in the other overloads, the returned mask is whatever nullMask2 holds after the
    // helper has run.
    return new IDataMap.Result(result, this.nullMask2);
  }

  /**
   * Uniform range over int bounds, with the same result shape as the long version: a single
   * dimension of count elements and no input mask.
   */
  public IUniformDataMapInfo.Result mapUniformRange(int count, int min, int max) {
    loadSourceArrays();

    Array result;

    this.dimensions = new Dimensions(count);
    this.count2 = count;
    // No nulls can occur in a generated range, so a mask left by an earlier call is dropped.
    this.nullMask = null;

    Class dataType = this.dataMap.getDestinationValues().getDataType();
    if (dataType == double.class) {
      ArrayDouble doubles = new ArrayDouble(this.dimensions);
      double[] destinationArray = (double[])this.dataMap.getDestinationValues().getNativeArray();
      double[] defaultValues = coerceDefaultDoubles();
      result = doubles;
      interpolate(min, max, destinationArray, defaultValues, doubles.getNativeArrayDouble());
    }
    else if (dataType == float.class) {
      ArrayFloat floats = new ArrayFloat(this.dimensions);
      float[] destinationArray = (float[])this.dataMap.getDestinationValues().getNativeArray();
      float[] defaultValues = coerceDefaultFloats();
      result = floats;
      interpolate(min, max, destinationArray, defaultValues, floats.getNativeArrayFloat());
    }
    else if (dataType == long.class) {
      ArrayLong longs = new ArrayLong(this.dimensions);
      long[] destinationArray = (long[])this.dataMap.getDestinationValues().getNativeArray();
      long[] defaultValues = coerceDefaultLongs();
      result = longs;
      interpolateIntRangeIntoLongs(min, max, destinationArray, defaultValues, longs.getNativeArrayLong());
    }
    else if (dataType == int.class) {
      ArrayInt ints = new ArrayInt(this.dimensions);
      int[] destinationArray = (int[])this.dataMap.getDestinationValues().getNativeArray();
      int[] defaultValues = coerceDefaultInts();
      result = ints;
      // Each integer destination type has a helper specific to an int range, parallel to the
      // long-range helpers.
      interpolateIntRangeIntoInts(min, max, destinationArray, defaultValues, ints.getNativeArrayInt());
    }
    else if (dataType == short.class) {
      ArrayShort shorts = new ArrayShort(this.dimensions);
      short[] destinationArray = (short[])this.dataMap.getDestinationValues().getNativeArray();
      short[] defaultValues = coerceDefaultShorts();
      result = shorts;
      interpolateIntRangeIntoShorts(min, max, destinationArray, defaultValues, shorts.getNativeArrayShort());
    }
    else if (dataType == byte.class) {
      ArrayByte bytes = new ArrayByte(this.dimensions);
      byte[] destinationArray = (byte[])this.dataMap.getDestinationValues().getNativeArray();
      byte[] defaultValues = coerceDefaultBytes();
      result = bytes;
      interpolateIntRangeIntoBytes(min, max, destinationArray, defaultValues, bytes.getNativeArrayByte());
    }
    else if (dataType == PointFloat3.class) {
      ArrayPointFloat3 points3D = new ArrayPointFloat3(this.dimensions);
      PointFloat3[] destinationArray = (PointFloat3[])this.dataMap.getDestinationValues().getNativeArray();
      PointFloat3[] defaultValues = coerceDefaultPointFloat3s();
      result = points3D;
      mapSpan3(min, max, destinationArray, defaultValues, points3D.getNativeArrayPointFloat3());
    }
    else if (dataType == PointFloat2.class) {
      ArrayPointFloat2 points2D = new ArrayPointFloat2(this.dimensions);
      PointFloat2[] destinationArray = (PointFloat2[])this.dataMap.getDestinationValues().getNativeArray();
      PointFloat2[] defaultValues = coerceDefaultPointFloat2s();
      result = points2D;
      mapSpan2(min, max, destinationArray, defaultValues, points2D.getNativeArrayPointFloat2());
    }
    else if (dataType == Color.class) {
      ArrayColor colors = new ArrayColor(this.dimensions);
      Color[] defaultValues = coerceDefaultColors();
      result = colors;
      interpolateRange(min, max, defaultValues, colors.getNativeArrayColor());
    }
    else if (dataType == Date.class) {
      ArrayDate dates = new ArrayDate(this.dimensions);
      Date[] destinationArray = (Date[])this.dataMap.getDestinationValues().getNativeArray();
      Date[] defaultValues = coerceDefaultDates();
      result = dates;
      interpolate(min, max, destinationArray, defaultValues, dates.getNativeArrayDate());
    }
    else if (dataType == BigDecimal.class) {
      ArrayBigDecimal decimals = new ArrayBigDecimal(this.dimensions);
      BigDecimal[] destinationArray = (BigDecimal[])this.dataMap.getDestinationValues().getNativeArray();
      BigDecimal[] defaultValues = coerceDefaultDecimals();
      result = decimals;
      interpolateIntsToDecimals(min, max, destinationArray, defaultValues, decimals.getNativeArrayBigDecimal());
    }
    else {
      throw new Error("unknown or unsupported destination mapping type");
    }

    return new IUniformDataMapInfo.Result(result, this.nullMask2);
  }

  /**
   * Same dispatch as the long and int overloads, for a short source array. Integer destinations
   * use short-specific helpers.
   */
  public IDataMap.Result mapValues(Dimensions dimensions, short[] values, NullMask nullMask) {
    loadSourceArrays();

    this.dimensions = dimensions;
    this.count2 = this.dimensions.calculateProduct();
    // Stored before dispatch, since the helpers take the mask only from this field.
    this.nullMask = nullMask;

    Array result;

    short[] sourceArray = values;

    Class dataType = this.dataMap.getDestinationValues().getDataType();
    if (dataType == double.class) {
      ArrayDouble doubles = new ArrayDouble(this.dimensions);
      double[] destinationArray = (double[])this.dataMap.getDestinationValues().getNativeArray();
      double[] defaultValues = coerceDefaultDoubles();
      result = doubles;
      interpolate(sourceArray, destinationArray, defaultValues, doubles.getNativeArrayDouble());
    }
    else if (dataType == float.class) {
      ArrayFloat floats = new ArrayFloat(this.dimensions);
      float[] destinationArray = (float[])this.dataMap.getDestinationValues().getNativeArray();
      float[] defaultValues = coerceDefaultFloats();
      result = floats;
      interpolate(sourceArray, destinationArray, defaultValues, floats.getNativeArrayFloat());
    }
    else if (dataType == long.class) {
      ArrayLong longs = new ArrayLong(this.dimensions);
      long[] destinationArray = (long[])this.dataMap.getDestinationValues().getNativeArray();
      long[] defaultValues = coerceDefaultLongs();
      result = longs;
      interpolateShortsIntoLongs(sourceArray, destinationArray, defaultValues, longs.getNativeArrayLong());
    }
    else if (dataType == int.class) {
      ArrayInt ints = new ArrayInt(this.dimensions);
      int[] destinationArray = (int[])this.dataMap.getDestinationValues().getNativeArray();
      int[] defaultValues = coerceDefaultInts();
      result = ints;
      interpolateShortsIntoInts(sourceArray, destinationArray, defaultValues, ints.getNativeArrayInt());
    }
    else if (dataType == short.class) {
      ArrayShort shorts = new ArrayShort(this.dimensions);
      short[] destinationArray = (short[])this.dataMap.getDestinationValues().getNativeArray();
      short[] defaultValues = coerceDefaultShorts();
      result = shorts;
      // A short source mapped to a short destination has its own helper, like the int-to-int
      // case.
      interpolateShortsIntoShorts(sourceArray, destinationArray, defaultValues, shorts.getNativeArrayShort());
    }
    else if (dataType == byte.class) {
      ArrayByte bytes = new ArrayByte(this.dimensions);
      byte[] destinationArray = (byte[])this.dataMap.getDestinationValues().getNativeArray();
      byte[] defaultValues = coerceDefaultBytes();
      result = bytes;
      interpolateShortsIntoBytes(sourceArray, destinationArray, defaultValues, bytes.getNativeArrayByte());
    }
    else if (dataType == PointFloat3.class) {
      ArrayPointFloat3 points3D = new ArrayPointFloat3(this.dimensions);
      PointFloat3[] destinationArray = (PointFloat3[])this.dataMap.getDestinationValues().getNativeArray();
      PointFloat3[] defaultValues = coerceDefaultPointFloat3s();
      result = points3D;
      mapSamples3(sourceArray, destinationArray, defaultValues, points3D.getNativeArrayPointFloat3());
    }
    else if (dataType == PointFloat2.class) {
      ArrayPointFloat2 points2D = new ArrayPointFloat2(this.dimensions);
      PointFloat2[] destinationArray = (PointFloat2[])this.dataMap.getDestinationValues().getNativeArray();
      PointFloat2[] defaultValues = coerceDefaultPointFloat2s();
      result = points2D;
      mapSamples2(sourceArray, destinationArray, defaultValues, points2D.getNativeArrayPointFloat2());
    }
    else if (dataType == Color.class) {
      ArrayColor colors = new ArrayColor(this.dimensions);
      Color[] defaultValues = coerceDefaultColors();
      result = colors;
      interpolateArray(sourceArray, defaultValues, colors.getNativeArrayColor());
    }
    else if (dataType == Date.class) {
      ArrayDate dates = new ArrayDate(this.dimensions);
      Date[] destinationArray = (Date[])this.dataMap.getDestinationValues().getNativeArray();
      Date[] defaultValues = coerceDefaultDates();
      result = dates;
      interpolate(sourceArray, destinationArray, defaultValues, dates.getNativeArrayDate());
    }
    else if (dataType == BigDecimal.class) {
      ArrayBigDecimal decimals = new ArrayBigDecimal(this.dimensions);
      BigDecimal[] destinationArray = (BigDecimal[])this.dataMap.getDestinationValues().getNativeArray();
      BigDecimal[] defaultValues = coerceDefaultDecimals();
      result = decimals;
      mapShortsToDecimals(sourceArray, destinationArray, defaultValues, decimals.getNativeArrayBigDecimal());
    }
    else {
      throw new Error("unknown or unsupported destination mapping type");
    }

    return new IDataMap.Result(result, this.nullMask2);
  }

  /**
   * Uniform range over short bounds. The result is one-dimensional with count elements, and no
   * input mask applies.
   */
  public IUniformDataMapInfo.Result mapUniformRange(int count, short min, short max) {
    loadSourceArrays();

    Array result;

    this.dimensions = new Dimensions(count);
    this.count2 = count;
    // Clears any mask left by an earlier mapValues call, since a generated range has no null
    // entries.
    this.nullMask = null;

    Class dataType = this.dataMap.getDestinationValues().getDataType();
    if (dataType == double.class) {
      ArrayDouble doubles = new ArrayDouble(this.dimensions);
      double[] destinationArray = (double[])this.dataMap.getDestinationValues().getNativeArray();
      double[] defaultValues = coerceDefaultDoubles();
      result = doubles;
      interpolate(min, max, destinationArray, defaultValues, doubles.getNativeArrayDouble());
    }
    else if (dataType == float.class) {
      ArrayFloat floats = new ArrayFloat(this.dimensions);
      float[] destinationArray = (float[])this.dataMap.getDestinationValues().getNativeArray();
      float[] defaultValues = coerceDefaultFloats();
      result = floats;
      interpolate(min, max, destinationArray, defaultValues, floats.getNativeArrayFloat());
    }
    else if (dataType == long.class) {
      ArrayLong longs = new ArrayLong(this.dimensions);
      long[] destinationArray = (long[])this.dataMap.getDestinationValues().getNativeArray();
      long[] defaultValues = coerceDefaultLongs();
      result = longs;
      interpolateShortRangeIntoLongs(min, max, destinationArray, defaultValues, longs.getNativeArrayLong());
    }
    else if (dataType == int.class) {
      ArrayInt ints = new ArrayInt(this.dimensions);
      int[] destinationArray = (int[])this.dataMap.getDestinationValues().getNativeArray();
      int[] defaultValues = coerceDefaultInts();
      result = ints;
      interpolateShortRangeIntoInts(min, max, destinationArray, defaultValues, ints.getNativeArrayInt());
    }
    else if (dataType == short.class) {
      ArrayShort shorts = new ArrayShort(this.dimensions);
      short[] destinationArray = (short[])this.dataMap.getDestinationValues().getNativeArray();
      short[] defaultValues = coerceDefaultShorts();
      result = shorts;
      interpolateShortRangeIntoShorts(min, max, destinationArray, defaultValues, shorts.getNativeArrayShort());
    }
    else if (dataType == byte.class) {
      ArrayByte bytes = new ArrayByte(this.dimensions);
      byte[] destinationArray = (byte[])this.dataMap.getDestinationValues().getNativeArray();
      byte[] defaultValues = coerceDefaultBytes();
      result = bytes;
      interpolateShortRangeIntoBytes(min, max, destinationArray, defaultValues, bytes.getNativeArrayByte());
    }
    else if (dataType == PointFloat3.class) {
      ArrayPointFloat3 points3D = new ArrayPointFloat3(this.dimensions);
      PointFloat3[] destinationArray = (PointFloat3[])this.dataMap.getDestinationValues().getNativeArray();
      PointFloat3[] defaultValues = coerceDefaultPointFloat3s();
      result = points3D;
      mapSpan3(min, max, destinationArray, defaultValues, points3D.getNativeArrayPointFloat3());
    }
    else if (dataType == PointFloat2.class) {
      ArrayPointFloat2 points2D = new ArrayPointFloat2(this.dimensions);
      PointFloat2[] destinationArray = (PointFloat2[])this.dataMap.getDestinationValues().getNativeArray();
      PointFloat2[] defaultValues = coerceDefaultPointFloat2s();
      result = points2D;
      mapSpan2(min, max, destinationArray, defaultValues, points2D.getNativeArrayPointFloat2());
    }
    else if (dataType == Color.class) {
      ArrayColor colors = new ArrayColor(this.dimensions);
      Color[] defaultValues = coerceDefaultColors();
      result = colors;
      interpolateRange(min, max, defaultValues, colors.getNativeArrayColor());
    }
    else if (dataType == Date.class) {
      ArrayDate dates = new ArrayDate(this.dimensions);
      Date[] destinationArray = (Date[])this.dataMap.getDestinationValues().getNativeArray();
      Date[] defaultValues = coerceDefaultDates();
      result = dates;
      interpolate(min, max, destinationArray, defaultValues, dates.getNativeArrayDate());
    }
    else if (dataType == BigDecimal.class) {
      ArrayBigDecimal decimals = new ArrayBigDecimal(this.dimensions);
      BigDecimal[] destinationArray = (BigDecimal[])this.dataMap.getDestinationValues().getNativeArray();
      BigDecimal[] defaultValues = coerceDefaultDecimals();
      result = decimals;
      // A decimal destination gets a short-range helper of its own, as do the int and long
      // ranges.
      interpolateShortsToDecimals(min, max, destinationArray, defaultValues, decimals.getNativeArrayBigDecimal());
    }
    else {
      // Reached only when the destination type matches none of the classes above by
      // identity.
      throw new Error("unknown or unsupported destination mapping type");
    }

    return new IUniformDataMapInfo.Result(result, this.nullMask2);
  }

  /**
   * Maps an array of byte samples shaped by the given dimensions. The output array has the same
   * dimensions as the input. The result pairs it with whatever mask nullMask2 holds once the
   * chosen helper returns.
   */
  public IDataMap.Result mapValues(Dimensions dimensions, byte values[], NullMask nullMask ) {

    // This runs at the start of every call, before any per-call field below is overwritten,
    // and it is repeated in all six entry points.
    loadSourceArrays();


    // These three fields are overwritten on each call. A second mapping started on this
    // instance before this one returns would replace them mid-run.
    this.dimensions = dimensions;
    // This is the total element count, the product of all extents. For example, dimensions 4 x
    // 3 give count2 = 12, and the output array below is allocated with those same dimensions.
    // The values array is expected to hold at least this many entries.
    this.count2 = dimensions.calculateProduct();
    // The caller's mask is stored by reference as it is, and null is stored unchanged.
    this.nullMask = nullMask;

    Array result = null;

    // determine the destination data type first...

    Class destinationDataClass = this.dataMap.getDestinationValues().getDataType();
    // Primitive destinations report their primitive class (Double.TYPE, not Double.class). The
    // cast on the native array then relies on that array really being double[]. A mismatch
    // between the data type and the native array fails with ClassCastException.
    if (destinationDataClass == Double.TYPE) {
      ArrayDouble destinationArray = new ArrayDouble(this.dimensions);
      this.interpolate(
        values,
        (double[])this.dataMap.getDestinationValues().getNativeArray(),
        this.coerceDefaultDoubles(),
        destinationArray.getNativeArrayDouble());
      result = destinationArray;
    } else if (destinationDataClass == Float.TYPE) {
      ArrayFloat destinationArray = new ArrayFloat(this.dimensions);
      this.interpolate(
        values,
        (float[])this.dataMap.getDestinationValues().getNativeArray(),
        this.coerceDefaultFloats(),
        destinationArray.getNativeArrayFloat());
      result = destinationArray;
    } else if (destinationDataClass == Long.TYPE) {
      ArrayLong destinationArray = new ArrayLong(this.dimensions);
      // Whole-number destinations (long, int, short, byte) each have a source-specific
      // helper, while double and float share the overloaded interpolate.
      this.interpolateBytesIntoLongs(
        values,
        (long[])this.dataMap.getDestinationValues().getNativeArray(),
        this.coerceDefaultLongs(),
        destinationArray.getNativeArrayLong());
      result = destinationArray;
    } else if (destinationDataClass == Integer.TYPE) {
      ArrayInt destinationArray = new ArrayInt(this.dimensions);
      this.interpolateBytesIntoInts(
        values,
        (int[])this.dataMap.getDestinationValues().getNativeArray(),
        this.coerceDefaultInts(),
        destinationArray.getNativeArrayInt());
      result = destinationArray;
    } else if (destinationDataClass == Short.TYPE) {
      ArrayShort destinationArray = new ArrayShort(this.dimensions);
      this.interpolateBytesIntoShorts(
        values,
        (short[])this.dataMap.getDestinationValues().getNativeArray(),
        this.coerceDefaultShorts(),
        destinationArray.getNativeArrayShort());
      result = destinationArray;
    } else if (destinationDataClass == Byte.TYPE) {
      ArrayByte destinationArray = new ArrayByte(this.dimensions);
      this.interpolateBytesIntoBytes(
        values,
        (byte[])this.dataMap.getDestinationValues().getNativeArray(),
        this.coerceDefaultBytes(),
        destinationArray.getNativeArrayByte());
      result = destinationArray;
    } else if (destinationDataClass == (pointFloat3Class == null ? (pointFloat3Class = classForName("com.zalnono.openviz2.fw.PointFloat3")) : pointFloat3Class)) {
      ArrayPointFloat3 destinationArray = new ArrayPointFloat3(this.dimensions);
      this.mapSamples3(
        values,
        (PointFloat3[])this.dataMap.getDestinationValues().getNativeArray(),
        this.coerceDefaultPointFloat3s(),
        destinationArray.getNativeArrayPointFloat3());
      result = destinationArray;
    } else if (destinationDataClass == (pointFloat2Class == null ? (pointFloat2Class = classForName("com.zalnono.openviz2.fw.PointFloat2")) : pointFloat2Class)) {
      ArrayPointFloat2 destinationArray = new ArrayPointFloat2(this.dimensions);
      this.mapSamples2(
        values,
        (PointFloat2[])this.dataMap.getDestinationValues().getNativeArray(),
        this.coerceDefaultPointFloat2s(),
        destinationArray.getNativeArrayPointFloat2());
      result = destinationArray;
    } else if (destinationDataClass == (colorClass == null ? (colorClass = classForName("java.awt.Color")) : colorClass)) {
      ArrayColor destinationArray = new ArrayColor(this.dimensions);
      // The Color branch, unlike the others, passes no destination native array to its
      // helper; only the defaults and the output are given.
      this.interpolateArray(
        values,
        this.coerceDefaultColors(),
        destinationArray.getNativeArrayColor());
      result = destinationArray;
    } else if (destinationDataClass == (dateClass == null ? (dateClass = classForName("java.util.Date")) : dateClass)) {
      ArrayDate destinationArray = new ArrayDate(this.dimensions);
      this.interpolate(
        values,
        (Date[])this.dataMap.getDestinationValues().getNativeArray(),
        this.coerceDefaultDates(),
        destinationArray.getNativeArrayDate());
      result = destinationArray;
    } else if (destinationDataClass == (decimalClass == null ? (decimalClass = classForName("java.math.BigDecimal")) : decimalClass)) {
      ArrayBigDecimal destinationArray = new ArrayBigDecimal(this.dimensions);
      this.mapBytesToDecimals(
        values,
        (BigDecimal[])this.dataMap.getDestinationValues().getNativeArray(),
        this.coerceDefaultDecimals(),
        destinationArray.getNativeArrayBigDecimal());
      result = destinationArray;
    } else {
      // Error is unchecked, so it passes through callers that catch only Exception. The
      // output array has not been allocated by this point.
      throw new Error("unknown or unsupported destination mapping type");
    }

    // nullMask2 is not assigned in this method, so the result carries the field's current
    // value after the helper has run.
    return new IDataMap.Result(result,nullMask2);
  }

  /**
   * Builds count evenly spread samples between min and max instead of taking an input array. For
   * example, count 5 gives Dimensions(5) and five outputs. The same destination dispatch as
   * mapValues applies, but through the range helpers.
   */
  public IUniformDataMapInfo.Result mapUniformRange(int count, byte min, byte max) {

    loadSourceArrays();


    // The result is always one-dimensional with count elements, whatever shape earlier calls
    // used.
    this.dimensions = new Dimensions(count);
    this.count2 = count;
    // A generated range has no input entries to mask, so any mask left from an earlier
    // mapValues call is cleared here.
    this.nullMask = null;

    Array result = null;

    // determine the destination data type first...

    Class destinationDataClass = this.dataMap.getDestinationValues().getDataType();
    if (destinationDataClass == Double.TYPE) {
      ArrayDouble destinationArray = new ArrayDouble(this.dimensions);
      this.interpolate(
        min,
        max,
        (double[])this.dataMap.getDestinationValues().getNativeArray(),
        this.coerceDefaultDoubles(),
        destinationArray.getNativeArrayDouble());
      result = destinationArray;
    } else if (destinationDataClass == Float.TYPE) {
      ArrayFloat destinationArray = new ArrayFloat(this.dimensions);
      this.interpolate(
        min,
        max,
        (float[])this.dataMap.getDestinationValues().getNativeArray(),
        this.coerceDefaultFloats(),
        destinationArray.getNativeArrayFloat());
      result = destinationArray;
    } else if (destinationDataClass == Long.TYPE) {
      ArrayLong destinationArray = new ArrayLong(this.dimensions);
      // min and max pass through as given, with no check that min <= max.
      this.interpolateByteRangeIntoLongs(
        min,
        max,
        (long[])this.dataMap.getDestinationValues().getNativeArray(),
        this.coerceDefaultLongs(),
        destinationArray.getNativeArrayLong());
      result = destinationArray;
    } else if (destinationDataClass == Integer.TYPE) {
      ArrayInt destinationArray = new ArrayInt(this.dimensions);
      this.interpolateByteRangeIntoInts(
        min,
        max,
        (int[])this.dataMap.getDestinationValues().getNativeArray(),
        this.coerceDefaultInts(),
        destinationArray.getNativeArrayInt());
      result = destinationArray;
    } else if (destinationDataClass == Short.TYPE) {
      ArrayShort destinationArray = new ArrayShort(this.dimensions);
      this.interpolateByteRangeIntoShorts(
        min,
        max,
        (short[])this.dataMap.getDestinationValues().getNativeArray(),
        this.coerceDefaultShorts(),
        destinationArray.getNativeArrayShort());
      result = destinationArray;
    } else if (destinationDataClass == Byte.TYPE) {
      ArrayByte destinationArray = new ArrayByte(this.dimensions);
      this.interpolateByteRangeIntoBytes(
        min,
        max,
        (byte[])this.dataMap.getDestinationValues().getNativeArray(),
        this.coerceDefaultBytes(),
        destinationArray.getNativeArrayByte());
      result = destinationArray;
    } else if (destinationDataClass == (pointFloat3Class == null ? (pointFloat3Class = classForName("com.zalnono.openviz2.fw.PointFloat3")) : pointFloat3Class)) {
      ArrayPointFloat3 destinationArray = new ArrayPointFloat3(this.dimensions);
      this.mapSpan3(
        min,
        max,
        (PointFloat3[])this.dataMap.getDestinationValues().getNativeArray(),
        this.coerceDefaultPointFloat3s(),
        destinationArray.getNativeArrayPointFloat3());
      result = destinationArray;
    } else if (destinationDataClass == (pointFloat2Class == null ? (pointFloat2Class = classForName("com.zalnono.openviz2.fw.PointFloat2")) : pointFloat2Class)) {
      ArrayPointFloat2 destinationArray = new ArrayPointFloat2(this.dimensions);
      this.mapSpan2(
        min,
        max,
        (PointFloat2[])this.dataMap.getDestinationValues().getNativeArray(),
        this.coerceDefaultPointFloat2s(),
        destinationArray.getNativeArrayPointFloat2());
      result = destinationArray;
    } else if (destinationDataClass == (colorClass == null ? (colorClass = classForName("java.awt.Color")) : colorClass)) {
      ArrayColor destinationArray = new ArrayColor(this.dimensions);
      // As in mapValues, the Color helper gets no destination native array.
      this.interpolateRange(
        min,
        max,
        this.coerceDefaultColors(),
        destinationArray.getNativeArrayColor());
      result = destinationArray;
    } else if (destinationDataClass == (dateClass == null ? (dateClass = classForName("java.util.Date")) : dateClass)) {
      ArrayDate destinationArray = new ArrayDate(this.dimensions);
      this.interpolateBytesToDates(
        min,
        max,
        (Date[])this.dataMap.getDestinationValues().getNativeArray(),
        this.coerceDefaultDates(),
        destinationArray.getNativeArrayDate());
      result = destinationArray;
    } else if (destinationDataClass == (decimalClass == null ? (decimalClass = classForName("java.math.BigDecimal")) : decimalClass)) {
      ArrayBigDecimal destinationArray = new ArrayBigDecimal(this.dimensions);
      this.interpolateBytesToDecimals(
        min,
        max,
        (BigDecimal[])this.dataMap.getDestinationValues().getNativeArray(),
        this.coerceDefaultDecimals(),
        destinationArray.getNativeArrayBigDecimal());
      result = destinationArray;
    } else {
      throw new Error("unknown or unsupported destination mapping type");
    }

    return new IUniformDataMapInfo.Result(result,nullMask2);
  }

  /**
   * Date overload of mapValues. Its steps and branch order match the byte version. Only the
   * whole-number, point, Color and BigDecimal helpers are Date-specific.
   */
  public IDataMap.Result mapValues(Dimensions dimensions, Date values[], NullMask nullMask)  {
    loadSourceArrays();


    // Per-call state is replaced here as in the byte overload, after loadSourceArrays.
    this.dimensions = dimensions;
    this.count2 = dimensions.calculateProduct();
    this.nullMask = nullMask;

    Array result = null;

    // determine the destination data type first...

    Class destinationDataClass = this.dataMap.getDestinationValues().getDataType();
    if (destinationDataClass == Double.TYPE) {
      ArrayDouble destinationArray = new ArrayDouble(this.dimensions);
      this.interpolate(
        values,
        (double[])this.dataMap.getDestinationValues().getNativeArray(),
        this.coerceDefaultDoubles(),
        destinationArray.getNativeArrayDouble());
      result = destinationArray;
    } else if (destinationDataClass == Float.TYPE) {
      ArrayFloat destinationArray = new ArrayFloat(this.dimensions);
      this.interpolate(
        values,
        (float[])this.dataMap.getDestinationValues().getNativeArray(),
        this.coerceDefaultFloats(),
        destinationArray.getNativeArrayFloat());
      result = destinationArray;
    } else if (destinationDataClass == Long.TYPE) {
      ArrayLong destinationArray = new ArrayLong(this.dimensions);
      this.interpolateDatesIntoLongs(
        values,
        (long[])this.dataMap.getDestinationValues().getNativeArray(),
        this.coerceDefaultLongs(),
        destinationArray.getNativeArrayLong());
      result = destinationArray;
    } else if (destinationDataClass == Integer.TYPE) {
      ArrayInt destinationArray = new ArrayInt(this.dimensions);
      this.interpolateDatesIntoInts(
        values,
        (int[])this.dataMap.getDestinationValues().getNativeArray(),
        this.coerceDefaultInts(),
        destinationArray.getNativeArrayInt());
      result = destinationArray;
    } else if (destinationDataClass == Short.TYPE) {
      ArrayShort destinationArray = new ArrayShort(this.dimensions);
      this.interpolateDatesIntoShorts(
        values,
        (short[])this.dataMap.getDestinationValues().getNativeArray(),
        this.coerceDefaultShorts(),
        destinationArray.getNativeArrayShort());
      result = destinationArray;
    } else if (destinationDataClass == Byte.TYPE) {
      ArrayByte destinationArray = new ArrayByte(this.dimensions);
      this.interpolateDatesIntoBytes(
        values,
        (byte[])this.dataMap.getDestinationValues().getNativeArray(),
        this.coerceDefaultBytes(),
        destinationArray.getNativeArrayByte());
      result = destinationArray;
    } else if (destinationDataClass == (pointFloat3Class == null ? (pointFloat3Class = classForName("com.zalnono.openviz2.fw.PointFloat3")) : pointFloat3Class)) {
      ArrayPointFloat3 destinationArray = new ArrayPointFloat3(this.dimensions);
      this.mapSamples3(
        values,
        (PointFloat3[])this.dataMap.getDestinationValues().getNativeArray(),
        this.coerceDefaultPointFloat3s(),
        destinationArray.getNativeArrayPointFloat3());
      result = destinationArray;
    } else if (destinationDataClass == (pointFloat2Class == null ? (pointFloat2Class = classForName("com.zalnono.openviz2.fw.PointFloat2")) : pointFloat2Class)) {
      ArrayPointFloat2 destinationArray = new ArrayPointFloat2(this.dimensions);
      this.mapSamples2(
        values,
        (PointFloat2[])this.dataMap.getDestinationValues().getNativeArray(),
        this.coerceDefaultPointFloat2s(),
        destinationArray.getNativeArrayPointFloat2());
      result = destinationArray;
    } else if (destinationDataClass == (colorClass == null ? (colorClass = classForName("java.awt.Color")) : colorClass)) {
      ArrayColor destinationArray = new ArrayColor(this.dimensions);
      this.interpolateArray(
        values,
        this.coerceDefaultColors(),
        destinationArray.getNativeArrayColor());
      result = destinationArray;
    } else if (destinationDataClass == (dateClass == null ? (dateClass = classForName("java.util.Date")) : dateClass)) {
      ArrayDate destinationArray = new ArrayDate(this.dimensions);
      this.interpolate(
        values,
        (Date[])this.dataMap.getDestinationValues().getNativeArray(),
        this.coerceDefaultDates(),
        destinationArray.getNativeArrayDate());
      result = destinationArray;
    } else if (destinationDataClass == (decimalClass == null ? (decimalClass = classForName("java.math.BigDecimal")) : decimalClass)) {
      ArrayBigDecimal destinationArray = new ArrayBigDecimal(this.dimensions);
      // BigDecimal output from Date input has its own helper rather than the shared
      // interpolate overload.
      this.mapDatesToDecimals(
        values,
        (BigDecimal[])this.dataMap.getDestinationValues().getNativeArray(),
        this.coerceDefaultDecimals(),
        destinationArray.getNativeArrayBigDecimal());
      result = destinationArray;
    } else {
      throw new Error("unknown or unsupported destination mapping type");
    }

    return new IDataMap.Result(result,nullMask2);
  }

  /**
   * Date overload of mapUniformRange. It generates count outputs from the min..max span, with
   * the same one-dimensional shape and no input mask.
   */
  public IUniformDataMapInfo.Result mapUniformRange(int count, Date min, Date max)  {
    loadSourceArrays();


    this.dimensions = new Dimensions(count);
    this.count2 = count;
    // Cleared because the generated range has no masked entries.
    this.nullMask = null;

    Array result = null;

    // determine the destination data type first...

    Class destinationDataClass = this.dataMap.getDestinationValues().getDataType();
    if (destinationDataClass == Double.TYPE) {
      ArrayDouble destinationArray = new ArrayDouble(this.dimensions);
      this.interpolate(
        min,
        max,
        (double[])this.dataMap.getDestinationValues().getNativeArray(),
        this.coerceDefaultDoubles(),
        destinationArray.getNativeArrayDouble());
      result = destinationArray;
    } else if (destinationDataClass == Float.TYPE) {
      ArrayFloat destinationArray = new ArrayFloat(this.dimensions);
      this.interpolate(
        min,
        max,
        (float[])this.dataMap.getDestinationValues().getNativeArray(),
        this.coerceDefaultFloats(),
        destinationArray.getNativeArrayFloat());
      result = destinationArray;
    } else if (destinationDataClass == Long.TYPE) {
      ArrayLong destinationArray = new ArrayLong(this.dimensions);
      this.interpolateDateRangeIntoLongs(
        min,
        max,
        (long[])this.dataMap.getDestinationValues().getNativeArray(),
        this.coerceDefaultLongs(),
        destinationArray.getNativeArrayLong());
      result = destinationArray;
    } else if (destinationDataClass == Integer.TYPE) {
      ArrayInt destinationArray = new ArrayInt(this.dimensions);
      this.interpolateDateRangeIntoInts(
        min,
        max,
        (int[])this.dataMap.getDestinationValues().getNativeArray(),
        this.coerceDefaultInts(),
        destinationArray.getNativeArrayInt());
      result = destinationArray;
    } else if (destinationDataClass == Short.TYPE) {
      ArrayShort destinationArray = new ArrayShort(this.dimensions);
      this.interpolateDateRangeIntoShorts(
        min,
        max,
        (short[])this.dataMap.getDestinationValues().getNativeArray(),
        this.coerceDefaultShorts(),
        destinationArray.getNativeArrayShort());
      result = destinationArray;
    } else if (destinationDataClass == Byte.TYPE) {
      ArrayByte destinationArray = new ArrayByte(this.dimensions);
      this.interpolateDateRangeIntoBytes(
        min,
        max,
        (byte[])this.dataMap.getDestinationValues().getNativeArray(),
        this.coerceDefaultBytes(),
        destinationArray.getNativeArrayByte());
      result = destinationArray;
    } else if (destinationDataClass == (pointFloat3Class == null ? (pointFloat3Class = classForName("com.zalnono.openviz2.fw.PointFloat3")) : pointFloat3Class)) {
      ArrayPointFloat3 destinationArray = new ArrayPointFloat3(this.dimensions);
      this.mapSpan3(
        min,
        max,
        (PointFloat3[])this.dataMap.getDestinationValues().getNativeArray(),
        this.coerceDefaultPointFloat3s(),
        destinationArray.getNativeArrayPointFloat3());
      result = destinationArray;
    } else if (destinationDataClass == (pointFloat2Class == null ? (pointFloat2Class = classForName("com.zalnono.openviz2.fw.PointFloat2")) : pointFloat2Class)) {
      ArrayPointFloat2 destinationArray = new ArrayPointFloat2(this.dimensions);
      this.mapSpan2(
        min,
        max,
        (PointFloat2[])this.dataMap.getDestinationValues().getNativeArray(),
        this.coerceDefaultPointFloat2s(),
        destinationArray.getNativeArrayPointFloat2());
      result = destinationArray;
    } else if (destinationDataClass == (colorClass == null ? (colorClass = classForName("java.awt.Color")) : colorClass)) {
      ArrayColor destinationArray = new ArrayColor(this.dimensions);
      this.interpolateRange(
        min,
        max,
        this.coerceDefaultColors(),
        destinationArray.getNativeArrayColor());
      result = destinationArray;
    } else if (destinationDataClass == (dateClass == null ? (dateClass = classForName("java.util.Date")) : dateClass)) {
      ArrayDate destinationArray = new ArrayDate(this.dimensions);
      // Date to Date over a range goes through a dedicated helper, not the interpolate
      // overload used by mapValues.
      this.interpolateTimesToDates(
        min,
        max,
        (Date[])this.dataMap.getDestinationValues().getNativeArray(),
        this.coerceDefaultDates(),
        destinationArray.getNativeArrayDate());
      result = destinationArray;
    } else if (destinationDataClass == (decimalClass == null ? (decimalClass = classForName("java.math.BigDecimal")) : decimalClass)) {
      ArrayBigDecimal destinationArray = new ArrayBigDecimal(this.dimensions);
      // BigDecimal output from a Date range uses the shared interpolate overload, unlike the
      // BigDecimal-input paths.
      this.interpolate(
        min,
        max,
        (BigDecimal[])this.dataMap.getDestinationValues().getNativeArray(),
        this.coerceDefaultDecimals(),
        destinationArray.getNativeArrayBigDecimal());
      result = destinationArray;
    } else {
      throw new Error("unknown or unsupported destination mapping type");
    }

    return new IUniformDataMapInfo.Result(result,nullMask2);
  }

  /**
   * BigDecimal overload of mapValues. The dispatch is the same. Here both the Date and the
   * BigDecimal destinations use the shared interpolate overload.
   */
  public IDataMap.Result mapValues(Dimensions dimensions, BigDecimal values[], NullMask nullMask) {
    loadSourceArrays();


    this.dimensions = dimensions;
    // As in the other overloads, count2 is the product of the extents, so a 10 x 10 grid gives
    // 100.
    this.count2 = dimensions.calculateProduct();
    this.nullMask = nullMask;

    Array result = null;

    // determine the destination data type first...

    Class destinationDataClass = this.dataMap.getDestinationValues().getDataType();
    if (destinationDataClass == Double.TYPE) {
      ArrayDouble destinationArray = new ArrayDouble(this.dimensions);
      this.interpolate(
        values,
        (double[])this.dataMap.getDestinationValues().getNativeArray(),
        this.coerceDefaultDoubles(),
        destinationArray.getNativeArrayDouble());
      result = destinationArray;
    } else if (destinationDataClass == Float.TYPE) {
      ArrayFloat destinationArray = new ArrayFloat(this.dimensions);
      this.interpolate(
        values,
        (float[])this.dataMap.getDestinationValues().getNativeArray(),
        this.coerceDefaultFloats(),
        destinationArray.getNativeArrayFloat());
      result = destinationArray;
    } else if (destinationDataClass == Long.TYPE) {
      ArrayLong destinationArray = new ArrayLong(this.dimensions);
      this.interpolateBigDecimalsIntoLongs(
        values,
        (long[])this.dataMap.getDestinationValues().getNativeArray(),
        this.coerceDefaultLongs(),
        destinationArray.getNativeArrayLong());
      result = destinationArray;
    } else if (destinationDataClass == Integer.TYPE) {
      ArrayInt destinationArray = new ArrayInt(this.dimensions);
      this.interpolateBigDecimalsIntoInts(
        values,
        (int[])this.dataMap.getDestinationValues().getNativeArray(),
        this.coerceDefaultInts(),
        destinationArray.getNativeArrayInt());
      result = destinationArray;
    } else if (destinationDataClass == Short.TYPE) {
      ArrayShort destinationArray = new ArrayShort(this.dimensions);
      this.interpolateBigDecimalsIntoShorts(
        values,
        (short[])this.dataMap.getDestinationValues().getNativeArray(),
        this.coerceDefaultShorts(),
        destinationArray.getNativeArrayShort());
      result = destinationArray;
    } else if (destinationDataClass == Byte.TYPE) {
      ArrayByte destinationArray = new ArrayByte(this.dimensions);
      this.interpolateBigDecimalsIntoBytes(
        values,
        (byte[])this.dataMap.getDestinationValues().getNativeArray(),
        this.coerceDefaultBytes(),
        destinationArray.getNativeArrayByte());
      result = destinationArray;
    } else if (destinationDataClass == (pointFloat3Class == null ? (pointFloat3Class = classForName("com.zalnono.openviz2.fw.PointFloat3")) : pointFloat3Class)) {
      ArrayPointFloat3 destinationArray = new ArrayPointFloat3(this.dimensions);
      this.mapSamples3(
        values,
        (PointFloat3[])this.dataMap.getDestinationValues().getNativeArray(),
        this.coerceDefaultPointFloat3s(),
        destinationArray.getNativeArrayPointFloat3());
      result = destinationArray;
    } else if (destinationDataClass == (pointFloat2Class == null ? (pointFloat2Class = classForName("com.zalnono.openviz2.fw.PointFloat2")) : pointFloat2Class)) {
      ArrayPointFloat2 destinationArray = new ArrayPointFloat2(this.dimensions);
      this.mapSamples2(
        values,
        (PointFloat2[])this.dataMap.getDestinationValues().getNativeArray(),
        this.coerceDefaultPointFloat2s(),
        destinationArray.getNativeArrayPointFloat2());
      result = destinationArray;
    } else if (destinationDataClass == (colorClass == null ? (colorClass = classForName("java.awt.Color")) : colorClass)) {
      ArrayColor destinationArray = new ArrayColor(this.dimensions);
      this.interpolateArray(
        values,
        this.coerceDefaultColors(),
        destinationArray.getNativeArrayColor());
      result = destinationArray;
    } else if (destinationDataClass == (dateClass == null ? (dateClass = classForName("java.util.Date")) : dateClass)) {
      ArrayDate destinationArray = new ArrayDate(this.dimensions);
      this.interpolate(
        values,
        (Date[])this.dataMap.getDestinationValues().getNativeArray(),
        this.coerceDefaultDates(),
        destinationArray.getNativeArrayDate());
      result = destinationArray;
    } else if (destinationDataClass == (decimalClass == null ? (decimalClass = classForName("java.math.BigDecimal")) : decimalClass)) {
      ArrayBigDecimal destinationArray = new ArrayBigDecimal(this.dimensions);
      // BigDecimal to BigDecimal uses the plain interpolate overload, while the byte and
      // Date sources each need a dedicated BigDecimal helper.
      this.interpolate(
        values,
        (BigDecimal[])this.dataMap.getDestinationValues().getNativeArray(),
        this.coerceDefaultDecimals(),
        destinationArray.getNativeArrayBigDecimal());
      result = destinationArray;
    } else {
      throw new Error("unknown or unsupported destination mapping type");
    }

    return new IDataMap.Result(result,nullMask2);
  }

  /**
   * BigDecimal overload of mapUniformRange. It yields count evenly generated outputs between min
   * and max, in one dimension.
   */
  public IUniformDataMapInfo.Result mapUniformRange(int count, BigDecimal min, BigDecimal max)  {
    loadSourceArrays();


    this.dimensions = new Dimensions(count);
    this.count2 = count;
    // No mask applies to a generated range, so the previous one is dropped.
    this.nullMask = null;

    Array result = null;

    // determine the destination data type first...

    Class destinationDataClass = this.dataMap.getDestinationValues().getDataType();
    if (destinationDataClass == Double.TYPE) {
      ArrayDouble destinationArray = new ArrayDouble(this.dimensions);
      this.interpolate(
        min,
        max,
        (double[])this.dataMap.getDestinationValues().getNativeArray(),
        this.coerceDefaultDoubles(),
        destinationArray.getNativeArrayDouble());
      result = destinationArray;
    } else if (destinationDataClass == Float.TYPE) {
      ArrayFloat destinationArray = new ArrayFloat(this.dimensions);
      this.interpolate(
        min,
        max,
        (float[])this.dataMap.getDestinationValues().getNativeArray(),
        this.coerceDefaultFloats(),
        destinationArray.getNativeArrayFloat());
      result = destinationArray;
    } else if (destinationDataClass == Long.TYPE) {
      ArrayLong destinationArray = new ArrayLong(this.dimensions);
      this.interpolateBigDecimalRangeIntoLongs(
        min,
        max,
        (long[])this.dataMap.getDestinationValues().getNativeArray(),
        this.coerceDefaultLongs(),
        destinationArray.getNativeArrayLong());
      result = destinationArray;
    } else if (destinationDataClass == Integer.TYPE) {
      ArrayInt destinationArray = new ArrayInt(this.dimensions);
      this.interpolateBigDecimalRangeIntoInts(
        min,
        max,
        (int[])this.dataMap.getDestinationValues().getNativeArray(),
        this.coerceDefaultInts(),
        destinationArray.getNativeArrayInt());
      result = destinationArray;
    } else if (destinationDataClass == Short.TYPE) {
      ArrayShort destinationArray = new ArrayShort(this.dimensions);
      this.interpolateBigDecimalRangeIntoShorts(
        min,
        max,
        (short[])this.dataMap.getDestinationValues().getNativeArray(),
        this.coerceDefaultShorts(),
        destinationArray.getNativeArrayShort());
      result = destinationArray;
    } else if (destinationDataClass == Byte.TYPE) {
      ArrayByte destinationArray = new ArrayByte(this.dimensions);
      // Byte output here uses the shared interpolate overload. The byte and Date range
      // overloads call dedicated byte helpers instead.
      this.interpolate(
        min,
        max,
        (byte[])this.dataMap.getDestinationValues().getNativeArray(),
        this.coerceDefaultBytes(),
        destinationArray.getNativeArrayByte());
      result = destinationArray;
    } else if (destinationDataClass == (pointFloat3Class == null ? (pointFloat3Class = classForName("com.zalnono.openviz2.fw.PointFloat3")) : pointFloat3Class)) {
      ArrayPointFloat3 destinationArray = new ArrayPointFloat3(this.dimensions);
      this.mapSpan3(
        min,
        max,
        (PointFloat3[])this.dataMap.getDestinationValues().getNativeArray(),
        this.coerceDefaultPointFloat3s(),
        destinationArray.getNativeArrayPointFloat3());
      result = destinationArray;
    } else if (destinationDataClass == (pointFloat2Class == null ? (pointFloat2Class = classForName("com.zalnono.openviz2.fw.PointFloat2")) : pointFloat2Class)) {
      ArrayPointFloat2 destinationArray = new ArrayPointFloat2(this.dimensions);
      this.mapSpan2(
        min,
        max,
        (PointFloat2[])this.dataMap.getDestinationValues().getNativeArray(),
        this.coerceDefaultPointFloat2s(),
        destinationArray.getNativeArrayPointFloat2());
      result = destinationArray;
    } else if (destinationDataClass == (colorClass == null ? (colorClass = classForName("java.awt.Color")) : colorClass)) {
      ArrayColor destinationArray = new ArrayColor(this.dimensions);
      this.interpolateRange(
        min,
        max,
        this.coerceDefaultColors(),
        destinationArray.getNativeArrayColor());
      result = destinationArray;
    } else if (destinationDataClass == (dateClass == null ? (dateClass = classForName("java.util.Date")) : dateClass)) {
      ArrayDate destinationArray = new ArrayDate(this.dimensions);
      this.interpolateDecimalsToDates(
        min,
        max,
        (Date[])this.dataMap.getDestinationValues().getNativeArray(),
        this.coerceDefaultDates(),
        destinationArray.getNativeArrayDate());
      result = destinationArray;
    } else if (destinationDataClass == (decimalClass == null ? (decimalClass = classForName("java.math.BigDecimal")) : decimalClass)) {
      ArrayBigDecimal destinationArray = new ArrayBigDecimal(this.dimensions);
      // Decimal to decimal over a range has its own helper, distinct from the interpolate
      // call used in mapValues.
      this.interpolateDecimalsToDecimals(
        min,
        max,
        (BigDecimal[])this.dataMap.getDestinationValues().getNativeArray(),
        this.coerceDefaultDecimals(),
        destinationArray.getNativeArrayBigDecimal());
      result = destinationArray;
    } else {
      throw new Error("unknown or unsupported destination mapping type");
    }

    return new IUniformDataMapInfo.Result(result,nullMask2);
  }

  /**
   * Resolves a class by name for the dispatch comparisons. Each name is a fixed class the file
   * already imports or uses.
   */
  static Class classForName(String classname) {
    try {
      return Class.forName(classname);
    } catch(ClassNotFoundException e) {
      // The checked ClassNotFoundException becomes an unchecked NoClassDefFoundError, so the
      // mapping methods need no throws clause. The failure then surfaces as an Error with
      // the original message.
      throw new NoClassDefFoundError(e.getMessage());
    }
  }

  /**
   * Bounds, inverse spans and destination values are read from this map again at the start of
   * every mapping call.
   */
  private LinearDataMap.DataMap dataMap;
  /**
   * Number of source bounds from the last loadSourceArrays call.
   */
  int count;
  double[] doubleKeys;
  Date[] dateKeys;
  BigDecimal[] decimalKeys;
  /**
   * Per-segment multiplier shared by the double and date lookups. For the result to fall between
   * values[index] and values[index+1], doubleInverseSpans[index] has to be the reciprocal of that
   * segment's width.
   */
  double[] doubleInverseSpans;
  /**
   * Per-segment multipliers for decimal keys, playing the same role that doubleInverseSpans plays for
   * double and date keys.
   */
  BigDecimal[] decimalInverseSpans;
  double doubleMin;
  double doubleMax;
  BigDecimal decimalMin;
  BigDecimal decimalMax;
  double minValue;
  double maxValue;
  BigDecimal minDecimal;
  BigDecimal maxDecimal;
  // null mask passed in with the values of the current call; cleared for uniform ranges
  NullMask nullMask;
  /**
   * Null mask that goes into the returned Result; loadSourceArrays resets it to null.
   */
  NullMask nullMask2;
  /**
   * Number of output values for the current call: the product of the dimensions, or rawCount for
   * a uniform range. It is also the loop bound for every interpolate method, so inputs, outputs
   * and the null mask must each cover at least this many entries.
   */
  int count2;
  /**
   * Number of entries each interpolate loop visits. values, resultColors and the null mask must
   * all cover at least this many positions.
   */
  int size;
  Dimensions dimensions;
  /**
   * Filled once by prepareSlerp3 or prepareSlerp2 and reused while angles is non-null.
   * cachedArray holds an ArrayPointFloat3 after prepareSlerp3 but an ArrayPointFloat2 after
   * prepareSlerp2, and slerpPoint3 casts it to the 3D type, so slerpPoint3 only works on a cache
   * built by prepareSlerp3.
   */
  ArrayDouble angles;
  ArrayPointFloat3 cachedPoints;
  Array cachedArray;
  /**
   * These hold the results of the last map call, so one mapper handles one value at a time.
   */
  double fraction;
  int index;
  int sampleIndex;
  /**
   * The find methods set these as a side effect to the input after clamping or wrapping. The map
   * methods read them right after.
   */
  double doubleInput;
  Date dateInput;
  BigDecimal fractionDecimal;
  BigDecimal decimalInput;

  /**
   * These are lazily filled Class caches shared by all instances. They start null and are set on
   * first use by the dispatch comparisons. An unsynchronized race only repeats the same lookup.
   */
  static Class dateClass;
  static Class decimalClass;
  static Class pointFloat3Class;
  static Class pointFloat2Class;
  static Class colorClass;

}
