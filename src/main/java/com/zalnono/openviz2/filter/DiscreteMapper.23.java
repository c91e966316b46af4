package com.zalnono.openviz2.filter;

import com.zalnono.openviz2.fw.Array;
import com.zalnono.openviz2.fw.ArrayBigDecimal;
import com.zalnono.openviz2.fw.ArrayColor;
import com.zalnono.openviz2.fw.ArrayDate;
import com.zalnono.openviz2.fw.ArrayObject;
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
 * Lookup table from PointFloat2 keys to output values. Matching relies on the keys' equals and
 * hashCode through the inherited Hashtable.get. A stored value may be nullMarker, which stands for
 * "maps to null".
 */
public class DiscreteMapper extends Hashtable 
{
  /**
   * Dereferenced on every mapValues call, so it must be set before the first call. The default
   * value and destination null mask are read from it fresh each time, never cached here.
   */
  private DiscreteDataMap.DataMap dataMap;

  /**
   * Maps the first n keys to PointFloat3 values, where n is outDims.calculateProduct(). Both keys
   * and values must hold at least n entries and share the flat index i. Returns a mask of the
   * entries that came out null, or null when none did. Where the mask marks an entry null,
   * values[i] is not written and keeps whatever the caller put there.
   */
  public NullMask mapValues(Dimensions outDims, PointFloat2[] keys,
                   NullMask sourceNullMask, PointFloat3[] values)
  {
    int n = outDims.calculateProduct();
    NullMask result = null;
    // Only the first element of the coerced default is used. Every unmatched key receives that
    // same object reference.
    Object defaultValue = dataMap.getDefaultValue3(); 

    PointFloat3[] defaultVal;
    if (defaultValue != null) {
      try {
        defaultVal = (new ArrayPointFloat3(
                       new Array(defaultValue))).getNativeArrayPointFloat3(); 
      } catch (Throwable tbt) {
        // Any Throwable from the coercion, including unchecked ones, becomes an Error with this
        // fixed message, and the cause is not attached.
        throw new Error ("failed to coerce the default value");
      }
    }
    else {
      defaultVal = null;
    } 
    Object obj;
    NullMask destinationNullMask;
    // Only whether this mask exists matters here: it switches on the nullMarker comparison. Its
    // contents are never read in this method.
    destinationNullMask = dataMap.getDestinationNullMask ();
    // The four loops are chosen once, from whether each mask exists, so the per-element work holds
    // no repeated mask tests. A change to the mapping rules has to be made in all four loops, and
    // in every overload.
    if (sourceNullMask == null)
    {
      if (destinationNullMask == null) 
      {
        for (int i = 0; i < n; i++)
        {
          // Hashtable.get throws NullPointerException for a null key, so keys[i] must be non-null
          // wherever a lookup happens.
          obj = get(keys[i]);
          if (obj == null)
          {
            // With no default, an unmatched key is reported through the returned mask rather than
            // left silently unset.
            if (defaultVal == null) 
            {
              // The mask is created on the first null only, so a fully mapped input allocates
              // nothing and returns null.
              if (result == null)
                result = new NullMask(outDims);
              result.setNull(i, true);
            }
            else
              values[i] = defaultVal[0];
          }
          else
            values[i] = (PointFloat3)obj; 
        }
      }
      else
      {
        // Same as the loop above, plus the check that turns a stored nullMarker into a null entry.
        for (int i = 0; i < n; i++)
        {
          obj = get(keys[i]);
          if (obj == null)
          {
            if (defaultVal == null) 
            {
              if (result == null)
                result = new NullMask(outDims);
              result.setNull(i, true);
            }
            else
              values[i] = defaultVal[0];
          }
          else
          {
            // Identity comparison, so only the shared static nullMarker instance counts, not an
            // equal copy.
            if (obj == nullMarker)
            {
              if (result == null)
                result = new NullMask(outDims);
              result.setNull(i, true);
            }
            else
              values[i] = (PointFloat3)obj; 
          }   
        }
      }
    }
    else
    {
      // Read once here rather than on every masked element.
      boolean hasNullMapping = hasNullMapping();
      if (destinationNullMask == null) 
      {
        // Same as the loop with no source mask, except that entries the source mask flags as null
        // are never looked up.
        for (int i = 0; i < n; i++)
        {
          // Entries flagged null in the source skip the key lookup, so keys[i] is not read for
          // them.
          if (sourceNullMask.getNull(i)) {
            // A null mapping takes priority over both the table and the default. Its value is cast
            // straight to PointFloat3 and is not compared with nullMarker.
            if (hasNullMapping)
              values[i] = (PointFloat3)getNullMapping();
            else
            {
              if (result == null)
                result = new NullMask(outDims);
              result.setNull(i, true);
            }
          }
          else {
            obj = get(keys[i]);
            if (obj == null)
            {
              if (defaultVal == null) 
              {
                if (result == null)
                  result = new NullMask(outDims);
                result.setNull(i, true);
              }
              else
                values[i] = defaultVal[0];
            }
            else
            {
              // With no destination null mask, stored values are not compared with nullMarker, so
              // every stored value must be a PointFloat3 to pass this cast.
              values[i] = (PointFloat3)obj; 
            }
          }
        }
      }
      else
      {
        // Combines both rules: source-null entries use the null mapping, and looked-up nullMarker
        // values become null entries.
        for (int i = 0; i < n; i++)
        {
          if (sourceNullMask.getNull(i)) {
            if (hasNullMapping)
              values[i] = (PointFloat3)getNullMapping();
            else
            {
              if (result == null)
                result = new NullMask(outDims);
              result.setNull(i, true);
            }
          }
          else {
            obj = get(keys[i]);
            if (obj == null)
            {
              if (defaultVal == null) 
              {
                if (result == null)
                  result = new NullMask(outDims);
                result.setNull(i, true);
              }
              else
                values[i] = defaultVal[0];
            }
            else
            {
              // A key present in the table but holding nullMarker yields a null entry even when a
              // default exists. The default applies only to keys that are absent.
              if (obj == nullMarker)
              {
                if (result == null)
                   result = new NullMask(outDims);
                result.setNull(i, true);
              }
              else
                values[i] = (PointFloat3)obj; 
            }   
          }
        }
      }
    }

    // Null means every one of the n entries was written into values.
    return result;
  }

  /**
   * Same contract and branch structure as the PointFloat3 overload, for Date values. The default
   * is coerced through ArrayDate.
   */
  public NullMask mapValues(Dimensions outDims, PointFloat2[] keys,
                   NullMask sourceNullMask, Date[] values)
  {
    int n = outDims.calculateProduct();
    NullMask result = null;
    Object defaultValue = dataMap.getDefaultValue3(); 

    Date[] defaultVal;
    if (defaultValue != null) {
      try {
        defaultVal = (new ArrayDate(
                       new Array(defaultValue))).getNativeArrayDate(); 
      } catch (Throwable tbt) {
        // Any Throwable becomes an Error with this fixed message, and the cause is dropped.
        throw new Error ("failed to coerce the default value");
      }
    }
    else {
      defaultVal = null;
    } 
    Object obj;
    NullMask destinationNullMask;
    destinationNullMask = dataMap.getDestinationNullMask ();
    // Four loops are chosen by which masks exist. Keep them in step with one another.
    if (sourceNullMask == null)
    {
      if (destinationNullMask == null) 
      {
        for (int i = 0; i < n; i++)
        {
          obj = get(keys[i]);
          if (obj == null)
          {
            if (defaultVal == null) 
            {
              if (result == null)
                result = new NullMask(outDims);
              result.setNull(i, true);
            }
            else
              values[i] = defaultVal[0];
          }
          else
            values[i] = (Date)obj; 
        }
      }
      else
      {
        for (int i = 0; i < n; i++)
        {
          obj = get(keys[i]);
          if (obj == null)
          {
            if (defaultVal == null) 
            {
              if (result == null)
                result = new NullMask(outDims);
              result.setNull(i, true);
            }
            else
              values[i] = defaultVal[0];
          }
          else
          {
            // Identity test against the shared nullMarker instance.
            if (obj == nullMarker)
            {
              if (result == null)
                result = new NullMask(outDims);
              result.setNull(i, true);
            }
            else
              values[i] = (Date)obj; 
          }   
        }
      }
    }
    else
    {
      boolean hasNullMapping = hasNullMapping();
      if (destinationNullMask == null) 
      {
        for (int i = 0; i < n; i++)
        {
          // Source-null entries take the null mapping, if there is one, and skip the lookup.
          if (sourceNullMask.getNull(i)) {
            if (hasNullMapping)
              values[i] = (Date)getNullMapping();
            else
            {
              if (result == null)
                result = new NullMask(outDims);
              result.setNull(i, true);
            }
          }
          else {
            obj = get(keys[i]);
            if (obj == null)
            {
              if (defaultVal == null) 
              {
                if (result == null)
                  result = new NullMask(outDims);
                result.setNull(i, true);
              }
              else
                values[i] = defaultVal[0];
            }
            else
            {
              // No nullMarker test here, so stored values must all be Date instances.
              values[i] = (Date)obj; 
            }
          }
        }
      }
      else
      {
        for (int i = 0; i < n; i++)
        {
          if (sourceNullMask.getNull(i)) {
            if (hasNullMapping)
              values[i] = (Date)getNullMapping();
            else
            {
              if (result == null)
                result = new NullMask(outDims);
              result.setNull(i, true);
            }
          }
          else {
            obj = get(keys[i]);
            if (obj == null)
            {
              if (defaultVal == null) 
              {
                if (result == null)
                  result = new NullMask(outDims);
                result.setNull(i, true);
              }
              else
                values[i] = defaultVal[0];
            }
            else
            {
              if (obj == nullMarker)
              {
                if (result == null)
                   result = new NullMask(outDims);
                result.setNull(i, true);
              }
              else
                values[i] = (Date)obj; 
            }   
          }
        }
      }
    }

    return result;
  }

  /**
   * Same contract as the PointFloat3 overload, for BigDecimal values. The default is coerced
   * through ArrayBigDecimal.
   */
  public NullMask mapValues(Dimensions outDims, PointFloat2[] keys,
                   NullMask sourceNullMask, BigDecimal[] values)
  {
    int n = outDims.calculateProduct();
    NullMask result = null;
    Object defaultValue = dataMap.getDefaultValue3(); 

    BigDecimal[] defaultVal;
    if (defaultValue != null) {
      try {
        defaultVal = (new ArrayBigDecimal(
                       new Array(defaultValue))).getNativeArrayBigDecimal(); 
      } catch (Throwable tbt) {
        // Any Throwable becomes an Error with this fixed message, and the cause is dropped.
        throw new Error ("failed to coerce the default value");
      }
    }
    else {
      defaultVal = null;
    } 
    Object obj;
    NullMask destinationNullMask;
    destinationNullMask = dataMap.getDestinationNullMask ();
    if (sourceNullMask == null)
    {
      if (destinationNullMask == null) 
      {
        for (int i = 0; i < n; i++)
        {
          obj = get(keys[i]);
          if (obj == null)
          {
            if (defaultVal == null) 
            {
              if (result == null)
                result = new NullMask(outDims);
              result.setNull(i, true);
            }
            else
              values[i] = defaultVal[0];
          }
          else
            values[i] = (BigDecimal)obj; 
        }
      }
      else
      {
        for (int i = 0; i < n; i++)
        {
          obj = get(keys[i]);
          if (obj == null)
          {
            if (defaultVal == null) 
            {
              if (result == null)
                result = new NullMask(outDims);
              result.setNull(i, true);
            }
            else
              values[i] = defaultVal[0];
          }
          else
          {
            // Identity test against the shared nullMarker instance.
            if (obj == nullMarker)
            {
              if (result == null)
                result = new NullMask(outDims);
              result.setNull(i, true);
            }
            else
              values[i] = (BigDecimal)obj; 
          }   
        }
      }
    }
    else
    {
      boolean hasNullMapping = hasNullMapping();
      if (destinationNullMask == null) 
      {
        for (int i = 0; i < n; i++)
        {
          // Source-null entries take the null mapping, if there is one, and skip the lookup.
          if (sourceNullMask.getNull(i)) {
            if (hasNullMapping)
              values[i] = (BigDecimal)getNullMapping();
            else
            {
              if (result == null)
                result = new NullMask(outDims);
              result.setNull(i, true);
            }
          }
          else {
            obj = get(keys[i]);
            if (obj == null)
            {
              if (defaultVal == null) 
              {
                if (result == null)
                  result = new NullMask(outDims);
                result.setNull(i, true);
              }
              else
                values[i] = defaultVal[0];
            }
            else
            {
              // No nullMarker test here, so stored values must all be BigDecimal instances.
              values[i] = (BigDecimal)obj; 
            }
          }
        }
      }
      else
      {
        for (int i = 0; i < n; i++)
        {
          if (sourceNullMask.getNull(i)) {
            if (hasNullMapping)
              values[i] = (BigDecimal)getNullMapping();
            else
            {
              if (result == null)
                result = new NullMask(outDims);
              result.setNull(i, true);
            }
          }
          else {
            obj = get(keys[i]);
            if (obj == null)
            {
              if (defaultVal == null) 
              {
                if (result == null)
                  result = new NullMask(outDims);
                result.setNull(i, true);
              }
              else
                values[i] = defaultVal[0];
            }
            else
            {
              if (obj == nullMarker)
              {
                if (result == null)
                   result = new NullMask(outDims);
                result.setNull(i, true);
              }
              else
                values[i] = (BigDecimal)obj; 
            }   
          }
        }
      }
    }

    return result;
  }

  /**
   * Same contract as the PointFloat3 overload, for Color values. The default is coerced through
   * ArrayColor.
   */
  public NullMask mapValues(Dimensions outDims, PointFloat2[] keys,
                   NullMask sourceNullMask, Color[] values)
  {
    int n = outDims.calculateProduct();
    NullMask result = null;
    Object defaultValue = dataMap.getDefaultValue3(); 

    Color[] defaultVal;
    if (defaultValue != null) {
      try {
        defaultVal = (new ArrayColor(
                       new Array(defaultValue))).getNativeArrayColor(); 
      } catch (Throwable tbt) {
        // Any Throwable becomes an Error with this fixed message, and the cause is dropped.
        throw new Error ("failed to coerce the default value");
      }
    }
    else {
      defaultVal = null;
    } 
    Object obj;
    NullMask destinationNullMask;
    destinationNullMask = dataMap.getDestinationNullMask ();
    if (sourceNullMask == null)
    {
      if (destinationNullMask == null) 
      {
        for (int i = 0; i < n; i++)
        {
          obj = get(keys[i]);
          if (obj == null)
          {
            if (defaultVal == null) 
            {
              if (result == null)
                result = new NullMask(outDims);
              result.setNull(i, true);
            }
            else
              values[i] = defaultVal[0];
          }
          else
            values[i] = (Color)obj; 
        }
      }
      else
      {
        for (int i = 0; i < n; i++)
        {
          obj = get(keys[i]);
          if (obj == null)
          {
            if (defaultVal == null) 
            {
              if (result == null)
                result = new NullMask(outDims);
              result.setNull(i, true);
            }
            else
              values[i] = defaultVal[0];
          }
          else
          {
            // Identity test against the shared nullMarker instance.
            if (obj == nullMarker)
            {
              if (result == null)
                result = new NullMask(outDims);
              result.setNull(i, true);
            }
            else
              values[i] = (Color)obj; 
          }   
        }
      }
    }
    else
    {
      boolean hasNullMapping = hasNullMapping();
      if (destinationNullMask == null) 
      {
        for (int i = 0; i < n; i++)
        {
          // Source-null entries take the null mapping, if there is one, and skip the lookup.
          if (sourceNullMask.getNull(i)) {
            if (hasNullMapping)
              values[i] = (Color)getNullMapping();
            else
            {
              if (result == null)
                result = new NullMask(outDims);
              result.setNull(i, true);
            }
          }
          else {
            obj = get(keys[i]);
            if (obj == null)
            {
              if (defaultVal == null) 
              {
                if (result == null)
                  result = new NullMask(outDims);
                result.setNull(i, true);
              }
              else
                values[i] = defaultVal[0];
            }
            else
            {
              // No nullMarker test here, so stored values must all be Color instances.
              values[i] = (Color)obj; 
            }
          }
        }
      }
      else
      {
        for (int i = 0; i < n; i++)
        {
          if (sourceNullMask.getNull(i)) {
            if (hasNullMapping)
              values[i] = (Color)getNullMapping();
            else
            {
              if (result == null)
                result = new NullMask(outDims);
              result.setNull(i, true);
            }
          }
          else {
            obj = get(keys[i]);
            if (obj == null)
            {
              if (defaultVal == null) 
              {
                if (result == null)
                  result = new NullMask(outDims);
                result.setNull(i, true);
              }
              else
                values[i] = defaultVal[0];
            }
            else
            {
              if (obj == nullMarker)
              {
                if (result == null)
                   result = new NullMask(outDims);
                result.setNull(i, true);
              }
              else
                values[i] = (Color)obj; 
            }   
          }
        }
      }
    }

    return result;
  }

  /**
   * Same contract as the PointFloat3 overload, for String values. The default is coerced through
   * ArrayString.
   */
  public NullMask mapValues(Dimensions outDims, PointFloat2[] keys,
                   NullMask sourceNullMask, String[] values)
  {
    int n = outDims.calculateProduct();
    NullMask result = null;
    Object defaultValue = dataMap.getDefaultValue3(); 

    String[] defaultVal;
    if (defaultValue != null) {
      try {
        defaultVal = (new ArrayString(
                       new Array(defaultValue))).getNativeArrayString(); 
      } catch (Throwable tbt) {
        // Any Throwable becomes an Error with this fixed message, and the cause is dropped.
        throw new Error ("failed to coerce the default value");
      }
    }
    else {
      defaultVal = null;
    } 
    Object obj;
    NullMask destinationNullMask;
    destinationNullMask = dataMap.getDestinationNullMask ();
    if (sourceNullMask == null)
    {
      if (destinationNullMask == null) 
      {
        for (int i = 0; i < n; i++)
        {
          obj = get(keys[i]);
          if (obj == null)
          {
            if (defaultVal == null) 
            {
              if (result == null)
                result = new NullMask(outDims);
              result.setNull(i, true);
            }
            else
              values[i] = defaultVal[0];
          }
          else
            values[i] = (String)obj; 
        }
      }
      else
      {
        for (int i = 0; i < n; i++)
        {
          obj = get(keys[i]);
          if (obj == null)
          {
            if (defaultVal == null) 
            {
              if (result == null)
                result = new NullMask(outDims);
              result.setNull(i, true);
            }
            else
              values[i] = defaultVal[0];
          }
          else
          {
            // Identity test against the shared nullMarker instance.
            if (obj == nullMarker)
            {
              if (result == null)
                result = new NullMask(outDims);
              result.setNull(i, true);
            }
            else
              values[i] = (String)obj; 
          }   
        }
      }
    }
    else
    {
      boolean hasNullMapping = hasNullMapping();
      if (destinationNullMask == null) 
      {
        for (int i = 0; i < n; i++)
        {
          // Source-null entries take the null mapping, if there is one, and skip the lookup.
          if (sourceNullMask.getNull(i)) {
            if (hasNullMapping)
              values[i] = (String)getNullMapping();
            else
            {
              if (result == null)
                result = new NullMask(outDims);
              result.setNull(i, true);
            }
          }
          else {
            obj = get(keys[i]);
            if (obj == null)
            {
              if (defaultVal == null) 
              {
                if (result == null)
                  result = new NullMask(outDims);
                result.setNull(i, true);
              }
              else
                values[i] = defaultVal[0];
            }
            else
            {
              // No nullMarker test here, so stored values must all be String instances.
              values[i] = (String)obj; 
            }
          }
        }
      }
      else
      {
        for (int i = 0; i < n; i++)
        {
          if (sourceNullMask.getNull(i)) {
            if (hasNullMapping)
              values[i] = (String)getNullMapping();
            else
            {
              if (result == null)
                result = new NullMask(outDims);
              result.setNull(i, true);
            }
          }
          else {
            obj = get(keys[i]);
            if (obj == null)
            {
              if (defaultVal == null) 
              {
                if (result == null)
                  result = new NullMask(outDims);
                result.setNull(i, true);
              }
              else
                values[i] = defaultVal[0];
            }
            else
            {
              if (obj == nullMarker)
              {
                if (result == null)
                   result = new NullMask(outDims);
                result.setNull(i, true);
              }
              else
                values[i] = (String)obj; 
            }   
          }
        }
      }
    }

    return result;
  }

  /**
   * Same contract as the PointFloat3 overload, for Object values, with no casts on stored or
   * null-mapped values. The default is coerced through ArrayObject.
   */
  public NullMask mapValues(Dimensions outDims, PointFloat2[] keys,
                   NullMask sourceNullMask, Object[] values)
  {
    int n = outDims.calculateProduct();
    NullMask result = null;
    Object defaultValue = dataMap.getDefaultValue3(); 

    Object[] defaultVal;
    if (defaultValue != null) {
      try {
        defaultVal = (new ArrayObject(
                       new Array(defaultValue))).getNativeArrayObject(); 
      } catch (Throwable tbt) {
        // Any Throwable becomes an Error with this fixed message, and the cause is dropped.
        throw new Error ("failed to coerce the default value");
      }
    }
    else {
      defaultVal = null;
    } 
    Object obj;
    NullMask destinationNullMask;
    destinationNullMask = dataMap.getDestinationNullMask ();
    if (sourceNullMask == null)
    {
      // Without a destination null mask, a stored nullMarker is copied into values as an ordinary
      // object, because nothing here casts or tests it.
      if (destinationNullMask == null) 
      {
        for (int i = 0; i < n; i++)
        {
          obj = get(keys[i]);
          if (obj == null)
          {
            if (defaultVal == null) 
            {
              if (result == null)
                result = new NullMask(outDims);
              result.setNull(i, true);
            }
            else
              values[i] = defaultVal[0];
          }
          else
            values[i] = obj; 
        }
      }
      else
      {
        for (int i = 0; i < n; i++)
        {
          obj = get(keys[i]);
          if (obj == null)
          {
            if (defaultVal == null) 
            {
              if (result == null)
                result = new NullMask(outDims);
              result.setNull(i, true);
            }
            else
              values[i] = defaultVal[0];
          }
          else
          {
            // Identity test against the shared nullMarker instance.
            if (obj == nullMarker)
            {
              if (result == null)
                result = new NullMask(outDims);
              result.setNull(i, true);
            }
            else
              values[i] = obj; 
          }   
        }
      }
    }
    else
    {
      boolean hasNullMapping = hasNullMapping();
      if (destinationNullMask == null) 
      {
        for (int i = 0; i < n; i++)
        {
          // Source-null entries take the null mapping, if there is one, and skip the lookup.
          if (sourceNullMask.getNull(i)) {
            if (hasNullMapping)
              values[i] = getNullMapping();
            else
            {
              if (result == null)
                result = new NullMask(outDims);
              result.setNull(i, true);
            }
          }
          else {
            obj = get(keys[i]);
            if (obj == null)
            {
              if (defaultVal == null) 
              {
                if (result == null)
                  result = new NullMask(outDims);
                result.setNull(i, true);
              }
              else
                values[i] = defaultVal[0];
            }
            else
            {
              values[i] = obj; 
            }
          }
        }
      }
      else
      {
        for (int i = 0; i < n; i++)
        {
          if (sourceNullMask.getNull(i)) {
            if (hasNullMapping)
              values[i] = getNullMapping();
            else
            {
              if (result == null)
                result = new NullMask(outDims);
              result.setNull(i, true);
            }
          }
          else {
            obj = get(keys[i]);
            if (obj == null)
            {
              if (defaultVal == null) 
              {
                if (result == null)
                  result = new NullMask(outDims);
                result.setNull(i, true);
              }
              else
                values[i] = defaultVal[0];
            }
            else
            {
              if (obj == nullMarker)
              {
                if (result == null)
                   result = new NullMask(outDims);
                result.setNull(i, true);
              }
              else
                values[i] = obj; 
            }   
          }
        }
      }
    }

    return result;
  }

  static Class cachedClass;
  // Stored as a mapped value to mark keys that map to null
  private static Null nullMarker = new Null();
}
