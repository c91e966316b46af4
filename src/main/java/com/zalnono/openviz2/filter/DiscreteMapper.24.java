package com.zalnono.openviz2.filter;

import com.zalnono.openviz2.fw.Array;
import com.zalnono.openviz2.fw.ArrayBigDecimal;
import com.zalnono.openviz2.fw.ArrayColor;
import com.zalnono.openviz2.fw.ArrayDate;
import com.zalnono.openviz2.fw.ArrayPointFloat2;
import com.zalnono.openviz2.fw.ArrayPointFloat3;
import com.zalnono.openviz2.fw.ArrayString;
import com.zalnono.openviz2.fw.Dimensions;
import com.zalnono.openviz2.fw.NullMask;
import com.zalnono.openviz2.fw.PointFloat2;
import com.zalnono.openviz2.fw.PointFloat3;

import java.awt.Color;
import java.math.BigDecimal;
import java.util.Date;
import java.util.Hashtable;

/**
 * Hashtable that maps source values to destination values for a discrete
 * data map. The mapValues methods look up each source value and fall back
 * to the data map's default value, the null mapping or a null entry in the
 * returned NullMask.
 */
public class DiscreteMapper 
	extends Hashtable {

  /**
   * Hashtable cannot hold a null value, so a key that maps to null stores this shared sentinel
   * instead. It is tested by identity (==), so only this one instance counts as the marker.
   */
  private static Null nullMarker = new Null();

  /**
   * The default value and the destination NullMask are read from here at the start of every
   * mapValues call.
   */
  private DiscreteDataMap.DataMap dataMap;

  /**
   * Maps the first length elements of src into dest, and returns a NullMask of the dest elements
   * that received no value. Precedence per element: a source masked as null takes the null mapping
   * if there is one, or else becomes null. Otherwise a table hit gives its stored value, or null
   * for nullMarker. A miss gives the default value, or null when there is no default. Elements
   * marked null in the result are never written, so dest keeps whatever it held there.
   */
  public NullMask mapValues(
    Dimensions dimensions, 
    PointFloat3[] src,
    NullMask srcNullMask,
    PointFloat2[] dest) {

    // The element count is the product of the dimensions, e.g. 4 by 3 gives 12. src, dest and
    // srcNullMask must each cover at least that many entries or the loops index past their ends.
    int length = dimensions.calculateProduct();

    // Created on the first null only, so a call in which every element gets a value returns null
    // rather than an empty mask.
    NullMask destNullMask = null;

    Object o;
    PointFloat2[] defaultValue;
    // Read and coerced once per call, before any loop, so every miss in this call receives the
    // same value.
    Object val = dataMap.getDefaultValue3();
    if (val == null)
      defaultValue = null;
    else {
      try {
        // Any failure during coercion, unchecked ones included, is rethrown as an Error. Only
        // element 0 of the coerced array is ever used as the default.
        defaultValue = new ArrayPointFloat2(new Array(val)).getNativeArrayPointFloat2();
      } catch (Throwable t) { throw new Error("failed to coerce the default value"); }
    }

    // get the dataMap's destination NullMask
    NullMask dataMapNM = dataMap.getDestinationNullMask();

    // Four loops follow, one for each combination of source mask present or absent and data map
    // destination mask present or absent. They differ only in whether masked sources are checked
    // and whether nullMarker is recognised.
    if (srcNullMask == null) {
      if (dataMapNM == null) {
        for (int i=0; i<length; i++) {
          // Hashtable.get throws NullPointerException for a null key, so with no source mask every
          // src[i] up to length must be non-null. Matching uses hashCode as well as equals, so a
          // key matches by value, not by instance.
          o = get(src[i]); // get calls equals on the key
          if (o == null) { // get returns null if the value hasn't been set
            // A miss falls back to the default only when the data map has one; otherwise the
            // element is marked null.
            if (defaultValue == null) {
              if (destNullMask == null)
                destNullMask = new NullMask(dimensions);
              destNullMask.setNull(i, true);
            }
            else 
              dest[i] = defaultValue[0];
          }
          else
            dest[i] = (PointFloat2)o;
        }
      }
      else {
        // Same as the loop above, except that a stored nullMarker produces a null element instead
        // of being cast.
        for (int i=0; i<length; i++) {
          o = get(src[i]);
          if (o == null ) {
            if (defaultValue == null) {
              if (destNullMask == null)
                destNullMask = new NullMask(dimensions);
              destNullMask.setNull(i, true);
            }
            else 
              dest[i] = defaultValue[0];
          }
          else if (o == nullMarker ) { // the value maps to null
            if (destNullMask == null)
              destNullMask = new NullMask(dimensions);
            destNullMask.setNull(i, true);
          }
          else
            dest[i] = (PointFloat2)o;
        }
      }
    }
    else { // source nullMask exists
      // Evaluated once per call. getNullMapping is still fetched for each masked element and cast
      // to the destination type, so it must be castable to PointFloat2.
      boolean dataMapHasNullMapping = this.hasNullMapping();
      // Masked sources take the null mapping; stored nullMarker entries are not recognised on this
      // branch.
      if (dataMapNM == null) {
        // don't even consider the destinationNullMask
        for (int i=0; i<length; i++) {
          // Masked elements are resolved before any lookup, so src[i] may be null here and the
          // table is never consulted. The null mapping takes precedence over any entry stored for
          // that key.
          if (srcNullMask.getNull(i) ) { // srcNullMask's value is set to indicate the src[i] is null
            if (dataMapHasNullMapping) 
              dest[i] = (PointFloat2)this.getNullMapping();
            else {
              if (destNullMask == null)
                destNullMask = new NullMask(dimensions);
              destNullMask.setNull(i, true);
            }
          }
          else {
            o = get(src[i]);
            if (o == null) {
              if (defaultValue == null) {
                if (destNullMask == null)
                  destNullMask = new NullMask(dimensions);
                destNullMask.setNull(i, true);
              }
              else 
                dest[i] = defaultValue[0];
            }
            else
              dest[i] = (PointFloat2)o;
          }
        }
      }
      else {
        // Both masks present: masked sources go through the null mapping, and lookups also
        // recognise nullMarker.
        for (int i=0; i<length; i++) {
          if (srcNullMask.getNull(i) ) { // srcNullMask's value is set to indicate the src[i] is null
            if (dataMapHasNullMapping) 
              dest[i] = (PointFloat2)this.getNullMapping();
            else {
              if (destNullMask == null)
                destNullMask = new NullMask(dimensions);
              destNullMask.setNull(i, true);
            }
          }
          else {
            o = get(src[i]);
            if (o == null) {
              if (defaultValue == null) {
                if (destNullMask == null)
                  destNullMask = new NullMask(dimensions);
                destNullMask.setNull(i, true);
              }
              else 
                dest[i] = defaultValue[0];
            }
            else if (o == nullMarker ) { // the value maps to null
              if (destNullMask == null)
                destNullMask = new NullMask(dimensions);
              destNullMask.setNull(i, true);
            }
            else
              dest[i] = (PointFloat2)o;
          }
        }
      }
    }

    // Null when no element was marked, so callers must treat a null result as meaning no null
    // elements.
    return destNullMask;
  }

  /**
   * Same rules and precedence as the PointFloat2 overload, writing PointFloat3 values. The default
   * still comes from getDefaultValue3, coerced through ArrayPointFloat3, and only its first
   * element is used.
   */
  public NullMask mapValues(
    Dimensions dimensions, 
    PointFloat3[] src,
    NullMask srcNullMask,
    PointFloat3[] dest) {

    int length = dimensions.calculateProduct();

    NullMask destNullMask = null;

    Object o;
    PointFloat3[] defaultValue;
    Object val = dataMap.getDefaultValue3();
    if (val == null)
      defaultValue = null;
    else {
      try {
        defaultValue = new ArrayPointFloat3(new Array(val)).getNativeArrayPointFloat3();
      } catch (Throwable t) { throw new Error("failed to coerce the default value"); }
    }

    // get the dataMap's destination NullMask
    NullMask dataMapNM = dataMap.getDestinationNullMask();

    if (srcNullMask == null) {
      if (dataMapNM == null) {
        for (int i=0; i<length; i++) {
          // A null key makes Hashtable.get throw, so unmasked src entries must be non-null.
          o = get(src[i]); // get calls equals on the key
          if (o == null ) { // get returns null if the value hasn't been set
            if (defaultValue == null) {
              if (destNullMask == null)
                destNullMask = new NullMask(dimensions);
              destNullMask.setNull(i, true);
            }
            else 
              dest[i] = defaultValue[0];
          }
          else
            dest[i] = (PointFloat3)o;
        }
      }
      else {
        for (int i=0; i<length; i++) {
          o = get(src[i]);
          if (o == null ) {
            if (defaultValue == null) {
              if (destNullMask == null)
                destNullMask = new NullMask(dimensions);
              destNullMask.setNull(i, true);
            }
            else 
              dest[i] = defaultValue[0];
          }
          else if (o == nullMarker ) { // the value maps to null
            if (destNullMask == null)
              destNullMask = new NullMask(dimensions);
            destNullMask.setNull(i, true);
          }
          else
            dest[i] = (PointFloat3)o;
        }
      }
    }
    else { // source nullMask exists
      boolean dataMapHasNullMapping = this.hasNullMapping();
      if (dataMapNM == null) {
        // don't even consider the destinationNullMask
        for (int i=0; i<length; i++) {
          // Masked elements never reach the lookup, so a null src[i] is allowed here.
          if (srcNullMask.getNull(i) ) { // srcNullMask's value is set to indicate the src[i] is null
            if (dataMapHasNullMapping) 
              dest[i] = (PointFloat3)this.getNullMapping();
            else {
              if (destNullMask == null)
                destNullMask = new NullMask(dimensions);
              destNullMask.setNull(i, true);
            }
          }
          else {
            o = get(src[i]);
            if (o == null ) {
              if (defaultValue == null) {
                if (destNullMask == null)
                  destNullMask = new NullMask(dimensions);
                destNullMask.setNull(i, true);
              }
              else 
                dest[i] = defaultValue[0];
            }
            else
              dest[i] = (PointFloat3)o;
          }
        }
      }
      else {
        for (int i=0; i<length; i++) {
          if (srcNullMask.getNull(i) ) { // srcNullMask's value is set to indicate the src[i] is null
            if (dataMapHasNullMapping) 
              dest[i] = (PointFloat3)this.getNullMapping();
            else {
              if (destNullMask == null)
                destNullMask = new NullMask(dimensions);
              destNullMask.setNull(i, true);
            }
          }
          else {
            o = get(src[i]);
            if (o == null ) {
              if (defaultValue == null) {
                if (destNullMask == null)
                  destNullMask = new NullMask(dimensions);
                destNullMask.setNull(i, true);
              }
              else 
                dest[i] = defaultValue[0];
            }
            else if (o == nullMarker ) {// the value maps to null
              if (destNullMask == null)
                destNullMask = new NullMask(dimensions);
              destNullMask.setNull(i, true);
            }
            else
              dest[i] = (PointFloat3)o;
          }
        }
      }
    }

    return destNullMask;
  }

  /**
   * Same rules and precedence as the PointFloat2 overload, writing Date values. The default comes
   * from getDefaultValue3, coerced through ArrayDate, and only its first element is used.
   */
  public NullMask mapValues(
    Dimensions dimensions, 
    PointFloat3[] src,
    NullMask srcNullMask,
    Date[] dest) {

    int length = dimensions.calculateProduct();

    NullMask destNullMask = null;

    Object o;
    Date[] defaultValue;
    Object val = dataMap.getDefaultValue3();
    if (val == null)
      defaultValue = null;
    else {
      try {
        defaultValue = new ArrayDate(new Array(val)).getNativeArrayDate();
      } catch (Throwable t) { throw new Error("failed to coerce the default value"); }
    }

    // get the dataMap's destination NullMask
    NullMask dataMapNM = dataMap.getDestinationNullMask();

    if (srcNullMask == null) {
      if (dataMapNM == null) {
        for (int i=0; i<length; i++) {
          o = get(src[i]); // get calls equals on the key
          if (o == null ) { // get returns null if the value hasn't been set
            if (defaultValue == null) {
              if (destNullMask == null)
                destNullMask = new NullMask(dimensions);
              destNullMask.setNull(i, true);
            }
            else 
              dest[i] = defaultValue[0];
          }
          else
            dest[i] = (Date)o;
        }
      }
      else {
        for (int i=0; i<length; i++) {
          o = get(src[i]);
          if (o == null ) {
            if (defaultValue == null) {
              if (destNullMask == null)
                destNullMask = new NullMask(dimensions);
              destNullMask.setNull(i, true);
            }
            else 
              dest[i] = defaultValue[0];
          }
          else if (o == nullMarker ) {// the value maps to null
            if (destNullMask == null)
              destNullMask = new NullMask(dimensions);
            destNullMask.setNull(i, true);
          }
          else
            dest[i] = (Date)o;
        }
      }
    }
    else {
      boolean dataMapHasNullMapping = this.hasNullMapping();
      if (dataMapNM == null) {
        // don't even consider the destinationNullMask
        for (int i=0; i<length; i++) {
          if (srcNullMask.getNull(i) ) { // srcNullMask's value is set to indicate the src[i] is null
            if (dataMapHasNullMapping) 
              dest[i] = (Date)this.getNullMapping();
            else {
              if (destNullMask == null)
                destNullMask = new NullMask(dimensions);
              destNullMask.setNull(i, true);
            }
          }
          else {
            o = get(src[i]);
            if (o == null ) {
              if (defaultValue == null) {
                if (destNullMask == null)
                  destNullMask = new NullMask(dimensions);
                destNullMask.setNull(i, true);
              }
              else 
                dest[i] = defaultValue[0];
            }
            else
              dest[i] = (Date)o;
          }
        }
      }
      else {
        for (int i=0; i<length; i++) {
          if (srcNullMask.getNull(i) ) { // srcNullMask's value is set to indicate the src[i] is null
            if (dataMapHasNullMapping) 
              dest[i] = (Date)this.getNullMapping();
            else {
              if (destNullMask == null)
                destNullMask = new NullMask(dimensions);
              destNullMask.setNull(i, true);
            }
          }
          else {
            o = get(src[i]);
            if (o == null ) {
              if (defaultValue == null) {
                if (destNullMask == null)
                  destNullMask = new NullMask(dimensions);
                destNullMask.setNull(i, true);
              }
              else 
                dest[i] = defaultValue[0];
            }
            else if (o == nullMarker ) { // the value maps to null
              if (destNullMask == null)
                destNullMask = new NullMask(dimensions);
              destNullMask.setNull(i, true);
            }
            else
              dest[i] = (Date)o;
          }
        }
      }
    }

    return destNullMask;
  }

  /**
   * Same rules and precedence as the PointFloat2 overload, writing BigDecimal values. The default
   * comes from getDefaultValue3, coerced through ArrayBigDecimal, and only its first element is
   * used.
   */
  public NullMask mapValues(
    Dimensions dimensions, 
    PointFloat3[] src,
    NullMask srcNullMask,
    BigDecimal[] dest) {

    int length = dimensions.calculateProduct();

    NullMask destNullMask = null;

    Object o;
    BigDecimal[] defaultValue;
    Object val = dataMap.getDefaultValue3();
    if (val == null)
      defaultValue = null;
    else {
      try {
        defaultValue = new ArrayBigDecimal(new Array(val)).getNativeArrayBigDecimal();
      } catch (Throwable t) { throw new Error("failed to coerce the default value"); }
    }

    // get the dataMap's destination NullMask
    NullMask dataMapNM = dataMap.getDestinationNullMask();

    if (srcNullMask == null) {
      if (dataMapNM == null) {
        for (int i=0; i<length; i++) {
          o = get(src[i]); // get calls equals on the key
          if (o == null ) { // get returns null if the value hasn't been set
            if (defaultValue == null) {
              if (destNullMask == null)
                destNullMask = new NullMask(dimensions);
              destNullMask.setNull(i, true);
            }
            else 
              dest[i] = defaultValue[0];
          }
          else
            dest[i] = (BigDecimal)o;
        }
      }
      else {
        for (int i=0; i<length; i++) {
          o = get(src[i]);
          if (o == null ) {
            if (defaultValue == null) {
              if (destNullMask == null)
                destNullMask = new NullMask(dimensions);
              destNullMask.setNull(i, true);
            }
            else 
              dest[i] = defaultValue[0];
          }
          else if (o == nullMarker ) {// the value maps to null
            if (destNullMask == null)
              destNullMask = new NullMask(dimensions);
            destNullMask.setNull(i, true);
          }
          else
            dest[i] = (BigDecimal)o;
        }
      }
    }
    else {
      boolean dataMapHasNullMapping = this.hasNullMapping();
      if (dataMapNM == null) {
        // don't even consider the destinationNullMask
        for (int i=0; i<length; i++) {
          if (srcNullMask.getNull(i) ) { // srcNullMask's value is set to indicate the src[i] is null
            if (dataMapHasNullMapping) 
              dest[i] = (BigDecimal)this.getNullMapping();
            else {
              if (destNullMask == null)
                destNullMask = new NullMask(dimensions);
              destNullMask.setNull(i, true);
            }
          }
          else {
            o = get(src[i]);
            if (o == null ) {
              if (defaultValue == null) {
                if (destNullMask == null)
                  destNullMask = new NullMask(dimensions);
                destNullMask.setNull(i, true);
              }
              else 
                dest[i] = defaultValue[0];
            }
            else
              dest[i] = (BigDecimal)o;
          }
        }
      }
      else {
        for (int i=0; i<length; i++) {
          if (srcNullMask.getNull(i) ) { // srcNullMask's value is set to indicate the src[i] is null
            if (dataMapHasNullMapping) 
              dest[i] = (BigDecimal)this.getNullMapping();
            else {
              if (destNullMask == null)
                destNullMask = new NullMask(dimensions);
              destNullMask.setNull(i, true);
            }
          }
          else {
            o = get(src[i]);
            if (o == null ) {
              if (defaultValue == null) {
                if (destNullMask == null)
                  destNullMask = new NullMask(dimensions);
                destNullMask.setNull(i, true);
              }
              else 
                dest[i] = defaultValue[0];
            }
            else if (o == nullMarker ) { // the value maps to null
              if (destNullMask == null)
                destNullMask = new NullMask(dimensions);
              destNullMask.setNull(i, true);
            }
            else
              dest[i] = (BigDecimal)o;
          }
        }
      }
    }

    return destNullMask;
  }

  /**
   * Same rules and precedence as the PointFloat2 overload, writing Color values. The default comes
   * from getDefaultValue3, coerced through ArrayColor, and only its first element is used.
   */
  public NullMask mapValues(
    Dimensions dimensions, 
    PointFloat3[] src,
    NullMask srcNullMask,
    Color[] dest) {

    int length = dimensions.calculateProduct();

    NullMask destNullMask = null;

    Object o;
    Color[] defaultValue;
    Object val = dataMap.getDefaultValue3();
    if (val == null)
      defaultValue = null;
    else {
      try {
        defaultValue = new ArrayColor(new Array(val)).getNativeArrayColor();
      } catch (Throwable t) { throw new Error("failed to coerce the default value"); }
    }

    // get the dataMap's destination NullMask
    NullMask dataMapNM = dataMap.getDestinationNullMask();

    if (srcNullMask == null) {
      if (dataMapNM == null) {
        for (int i=0; i<length; i++) {
          o = get(src[i]); // get calls equals on the key
          if (o == null ) { // get returns null if the value hasn't been set
            if (defaultValue == null) {
              if (destNullMask == null)
                destNullMask = new NullMask(dimensions);
              destNullMask.setNull(i, true);
            }
            else 
              dest[i] = defaultValue[0];
          }
          else
            dest[i] = (Color)o;
        }
      }
      else {
        for (int i=0; i<length; i++) {
          o = get(src[i]);
          if (o == null ) {
            if (defaultValue == null) {
              if (destNullMask == null)
                destNullMask = new NullMask(dimensions);
              destNullMask.setNull(i, true);
            }
            else 
              dest[i] = defaultValue[0];
          }
          else if (o == nullMarker ) {// the value maps to null
            if (destNullMask == null)
              destNullMask = new NullMask(dimensions);
            destNullMask.setNull(i, true);
          }
          else
            dest[i] = (Color)o;
        }
      }
    }
    else {
      boolean dataMapHasNullMapping = this.hasNullMapping();
      if (dataMapNM == null) {
        // don't even consider the destinationNullMask
        for (int i=0; i<length; i++) {
          if (srcNullMask.getNull(i) ) { // srcNullMask's value is set to indicate the src[i] is null
            if (dataMapHasNullMapping) 
              dest[i] = (Color)this.getNullMapping();
            else {
              if (destNullMask == null)
                destNullMask = new NullMask(dimensions);
              destNullMask.setNull(i, true);
            }
          }
          else {
            o = get(src[i]);
            if (o == null ) {
              if (defaultValue == null) {
                if (destNullMask == null)
                  destNullMask = new NullMask(dimensions);
                destNullMask.setNull(i, true);
              }
              else 
                dest[i] = defaultValue[0];
            }
            else
              dest[i] = (Color)o;
          }
        }
      }
      else {
        for (int i=0; i<length; i++) {
          if (srcNullMask.getNull(i) ) { // srcNullMask's value is set to indicate the src[i] is null
            if (dataMapHasNullMapping) 
              dest[i] = (Color)this.getNullMapping();
            else {
              if (destNullMask == null)
                destNullMask = new NullMask(dimensions);
              destNullMask.setNull(i, true);
            }
          }
          else {
            o = get(src[i]);
            if (o == null ) {
              if (defaultValue == null) {
                if (destNullMask == null)
                  destNullMask = new NullMask(dimensions);
                destNullMask.setNull(i, true);
              }
              else 
                dest[i] = defaultValue[0];
            }
            else if (o == nullMarker ) {// the value maps to null
              if (destNullMask == null)
                destNullMask = new NullMask(dimensions);
              destNullMask.setNull(i, true);
            }
            else
              dest[i] = (Color)o;
          }
        }
      }
    }

    return destNullMask;
  }

  /**
   * Same rules and precedence as the PointFloat2 overload, writing String values. The default
   * comes from getDefaultValue3, coerced through ArrayString, and only its first element is used.
   */
  public NullMask mapValues(
    Dimensions dimensions, 
    PointFloat3[] src,
    NullMask srcNullMask,
    String[] dest) {

    int length = dimensions.calculateProduct();

    NullMask destNullMask = null;

    Object o;
    String[] defaultValue;
    Object val = dataMap.getDefaultValue3();
    if (val == null)
      defaultValue = null;
    else {
      try {
        defaultValue = new ArrayString(new Array(val)).getNativeArrayString();
      } catch (Throwable t) { throw new Error("failed to coerce the default value"); }
    }

    // get the dataMap's destination NullMask
    NullMask dataMapNM = dataMap.getDestinationNullMask();

    if (srcNullMask == null) {
      if (dataMapNM == null) {
        for (int i=0; i<length; i++) {
          o = get(src[i]); // get calls equals on the key
          if (o == null ) { // get returns null if the value hasn't been set
            if (defaultValue == null) {
              if (destNullMask == null)
                destNullMask = new NullMask(dimensions);
              destNullMask.setNull(i, true);
            }
            else 
              dest[i] = defaultValue[0];
          }
          else
            dest[i] = (String)o;
        }
      }
      else {
        for (int i=0; i<length; i++) {
          o = get(src[i]);
          if (o == null ) {
            if (defaultValue == null) {
              if (destNullMask == null)
                destNullMask = new NullMask(dimensions);
              destNullMask.setNull(i, true);
            }
            else 
              dest[i] = defaultValue[0];
          }
          else if (o == nullMarker ) {// the value maps to null
            if (destNullMask == null)
              destNullMask = new NullMask(dimensions);
            destNullMask.setNull(i, true);
          }
          else
            dest[i] = (String)o;
        }
      }
    }
    else {
      boolean dataMapHasNullMapping = this.hasNullMapping();
      if (dataMapNM == null) {
        // don't even consider the destinationNullMask
        for (int i=0; i<length; i++) {
          if (srcNullMask.getNull(i) ) { // srcNullMask's value is set to indicate the src[i] is null
            if (dataMapHasNullMapping) 
              dest[i] = (String)this.getNullMapping();
            else {
              if (destNullMask == null)
                destNullMask = new NullMask(dimensions);
              destNullMask.setNull(i, true);
            }
          }
          else {
            o = get(src[i]);
            if (o == null ) {
              if (defaultValue == null) {
                if (destNullMask == null)
                  destNullMask = new NullMask(dimensions);
                destNullMask.setNull(i, true);
              }
              else 
                dest[i] = defaultValue[0];
            }
            else
              dest[i] = (String)o;
          }
        }
      }
      else {
        for (int i=0; i<length; i++) {
          if (srcNullMask.getNull(i) ) { // srcNullMask's value is set to indicate the src[i] is null
            if (dataMapHasNullMapping) 
              dest[i] = (String)this.getNullMapping();
            else {
              if (destNullMask == null)
                destNullMask = new NullMask(dimensions);
              destNullMask.setNull(i, true);
            }
          }
          else {
            o = get(src[i]);
            if (o == null ) {
              if (defaultValue == null) {
                if (destNullMask == null)
                  destNullMask = new NullMask(dimensions);
                destNullMask.setNull(i, true);
              }
              else 
                dest[i] = defaultValue[0];
            }
            else if (o == nullMarker ) {// the value maps to null
              if (destNullMask == null)
                destNullMask = new NullMask(dimensions);
              destNullMask.setNull(i, true);
            }
            else
              dest[i] = (String)o;
          }
        }
      }
    }

    return destNullMask;
  }

}
