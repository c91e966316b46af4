package com.zalnono.openviz2.filter;

import com.zalnono.openviz2.fw.Array;
import com.zalnono.openviz2.fw.ArrayByte;
import com.zalnono.openviz2.fw.ArrayFloat;
import com.zalnono.openviz2.fw.ArrayInt;
import com.zalnono.openviz2.fw.ArrayLong;
import com.zalnono.openviz2.fw.ArrayPointFloat2;
import com.zalnono.openviz2.fw.ArrayShort;
import com.zalnono.openviz2.fw.Dimensions;
import com.zalnono.openviz2.fw.NullMask;
import com.zalnono.openviz2.fw.PointFloat2;
import java.util.Hashtable;

/**
 * Lookup table whose entries map source values (keys) to destination values. Each mapValues
 * overload walks a flat source array and writes the mapped value, the default value or a null flag
 * for each element. Keys match by equals and hashCode, so an Integer 1 and a Long 1 are different
 * keys. Source elements must therefore use the same key types that are stored in the table.
 * Hashtable locks each get separately, so entries added while a loop runs may be seen by some
 * elements and not others.
 */
public class DiscreteMapper extends Hashtable
{
  private static final String copyright = "Copyright 1997-2000 Example Vendor";
  /**
   * Shared sentinel stored as a mapped value to mean "destination is null". It is matched by
   * reference, so only this instance counts. It is honoured only in the loops taken when the data
   * map has a destination null mask.
   */
  static private Null nullMarker = new Null();

  private DiscreteDataMap.DataMap dataMap;

  static Class classRef;


  /**
   * mapValues specialized for type float.
   *
   */
  public NullMask mapValues(Dimensions dimensions, Object[] sourceData,
                            NullMask sourceNullMask, float[] destinationData)
  {
    // One loop for each combination of source null mask and destination null mask.

    NullMask destinationNullMask = null;
    // Number of elements to map, the product of all dimension extents (4 x 3 gives 12). Both
    // sourceData and destinationData must hold at least this many entries. A zero extent gives 0,
    // and the method then returns null without touching either array.
    int dataLength = dimensions.calculateProduct();

    // The default is coerced to the destination element type, and only its first element is used
    // for keys missing from the table. If the coerced array is empty, the first miss throws
    // ArrayIndexOutOfBoundsException.
    Object defaultValue3 = dataMap.getDefaultValue3();
    float defaultValues[] = defaultValues = null;
    if (defaultValue3 != null)
    {
      try
      {
        Array array = new Array(defaultValue3);
        ArrayFloat afloat = new ArrayFloat(array);
        defaultValues = afloat.getNativeArrayFloat();
      }
      catch (Throwable t)
      {
        // Any failure in the coercion, not only a type mismatch, surfaces as this Error. The cause
        // is dropped, so only the message reaches the caller.
        throw new Error("failed to coerce the default value");
      }
    }

    // Only whether the data map has a destination null mask matters here; its contents are never
    // read. Without it, found values are cast to Number with no check for nullMarker.
    final NullMask destMask = dataMap.getDestinationNullMask();
    if (sourceNullMask == null)
    {
      if (destMask == null)
      {
        for (int i = 0; i < dataLength; ++i)
        {
          // Use values as keys
          Object obj = null;
          // Hashtable.get throws NullPointerException on a null key, so sourceData must hold no
          // null element within dataLength. Hashtable cannot hold null values, so a null result
          // always means the key is absent.
          obj = get(sourceData[i]);

          if (obj == null)
          {
            if (defaultValues == null)
            {
              // The result mask is created on the first null element only, so a null return means
              // every element received a value. Elements flagged null keep whatever
              // destinationData held before.
              if (destinationNullMask == null)
              {
                destinationNullMask = new NullMask(dimensions);
              }
              destinationNullMask.setNull(i, true);
            }
            else
            {
              destinationData[i] = (float)defaultValues[0];
            }
          }
          else
          {
            // Conversion follows Number.floatValue, so large long or double values lose precision.
            destinationData[i] = ((Number)obj).floatValue();
          }
        }
      }
      else
      {
        // With a destination null mask, found values are first compared with nullMarker before any
        // cast.
        for (int i = 0; i < dataLength; ++i)
        {
          // Use values as keys
          Object obj = null;
          obj = get(sourceData[i]);

          if (obj == null)
          {
            if (defaultValues == null)
            {
              if (destinationNullMask == null)
              {
                destinationNullMask = new NullMask(dimensions);
              }
              destinationNullMask.setNull(i, true);
            }
            else
            {
              destinationData[i] = (float)defaultValues[0];
            }
          }
          else if (obj == nullMarker)
          {
            // An entry whose value is nullMarker gives a null element. The default value applies
            // only to absent keys, never to these entries.
            if (destinationNullMask == null)
            {
              destinationNullMask = new NullMask(dimensions);
            }
            destinationNullMask.setNull(i, true);
          }
          else
          {
            destinationData[i] = ((Number)obj).floatValue();
          }
        }
      }
    }
    else
    {
      // Queried once per call, but getNullMapping() itself is still called for every null source
      // element.
      final boolean hasNullMapping = hasNullMapping();
      if (destMask == null)
      {
        for (int i = 0; i < dataLength; ++i)
        {
          // A null source element is never looked up in the table. It takes the null mapping when
          // there is one, otherwise it is flagged null; the default value is not used for it.
          if (sourceNullMask.getNull(i))
          {
            if (hasNullMapping)
            {
              // The null mapping must be a Number for this cast to succeed.
              destinationData[i] = ((Number)getNullMapping()).floatValue();
            }
            else
            {
              if (destinationNullMask == null)
              {
                destinationNullMask = new NullMask(dimensions);
              }
              destinationNullMask.setNull(i, true);
            }
          }
          else
          {
            Object obj = null;
            obj = get(sourceData[i]);

            if (obj == null)
            {
              if (defaultValues == null)
              {
                if (destinationNullMask == null)
                {
                  destinationNullMask = new NullMask(dimensions);
                }
                destinationNullMask.setNull(i, true);
              }
              else
              {
                destinationData[i] = (float)defaultValues[0];
              }
            }
            else
            {
              destinationData[i] = ((Number)obj).floatValue();
            }
          }
        }
      }
      else
      {
        // Same as the loop above, plus nullMarker handling for found keys.
        for (int i = 0; i < dataLength; ++i)
        {
          if (sourceNullMask.getNull(i))
          {
            if (hasNullMapping)
            {
              destinationData[i] = ((Number)getNullMapping()).floatValue();
            }
            else
            {
              if (destinationNullMask == null)
              {
                destinationNullMask = new NullMask(dimensions);
              }
              destinationNullMask.setNull(i, true);
            }
          }
          else
          {
            // Use values as keys
            Object obj = null;
            obj = get(sourceData[i]);

            if (obj == null)
            {
              if (defaultValues == null)
              {
                if (destinationNullMask == null)
                {
                  destinationNullMask = new NullMask(dimensions);
                }
                destinationNullMask.setNull(i, true);
              }
              else
              {
                destinationData[i] = (float)defaultValues[0];
              }
            }
            else if (obj == nullMarker)
            {
              if (destinationNullMask == null)
              {
                destinationNullMask = new NullMask(dimensions);
              }
              destinationNullMask.setNull(i, true);
            }
            else
            {
              destinationData[i] = ((Number)obj).floatValue();
            }
          }
        }
      }
    }
    // Null when no element was flagged null, otherwise a mask sized to dimensions.
    return destinationNullMask;
  }

  /**
   * mapValues specialized for type long.
   *
   */
  public NullMask mapValues(Dimensions dimensions, Object[] sourceData,
                            NullMask sourceNullMask, long[] destinationData)
  {
    // One loop for each combination of source null mask and destination null mask.

    NullMask destinationNullMask = null;
    // Same four-loop layout as the float overload; only the element type and the conversion
    // differ.
    int dataLength = dimensions.calculateProduct();

    Object defaultValue3 = dataMap.getDefaultValue3();
    long defaultValues[] = defaultValues = null;
    if (defaultValue3 != null)
    {
      try
      {
        Array array = new Array(defaultValue3);
        ArrayLong afloat = new ArrayLong(array);
        defaultValues = afloat.getNativeArrayLong();
      }
      catch (Throwable t)
      {
        throw new Error("failed to coerce the default value");
      }
    }

    final NullMask destMask = dataMap.getDestinationNullMask();
    if (sourceNullMask == null)
    {
      if (destMask == null)
      {
        for (int i = 0; i < dataLength; ++i)
        {
          // Use values as keys
          Object obj = null;
          obj = get(sourceData[i]);

          if (obj == null)
          {
            if (defaultValues == null)
            {
              if (destinationNullMask == null)
              {
                destinationNullMask = new NullMask(dimensions);
              }
              destinationNullMask.setNull(i, true);
            }
            else
            {
              destinationData[i] = (long)defaultValues[0];
            }
          }
          else
          {
            // longValue truncates a Double toward zero, so 2.9 becomes 2.
            destinationData[i] = ((Number)obj).longValue();
          }
        }
      }
      else
      {
        for (int i = 0; i < dataLength; ++i)
        {
          // Use values as keys
          Object obj = null;
          obj = get(sourceData[i]);

          if (obj == null)
          {
            if (defaultValues == null)
            {
              if (destinationNullMask == null)
              {
                destinationNullMask = new NullMask(dimensions);
              }
              destinationNullMask.setNull(i, true);
            }
            else
            {
              destinationData[i] = (long)defaultValues[0];
            }
          }
          else if (obj == nullMarker)
          {
            if (destinationNullMask == null)
            {
              destinationNullMask = new NullMask(dimensions);
            }
            destinationNullMask.setNull(i, true);
          }
          else
          {
            destinationData[i] = ((Number)obj).longValue();
          }
        }
      }
    }
    else
    {
      final boolean hasNullMapping = hasNullMapping();
      if (destMask == null)
      {
        for (int i = 0; i < dataLength; ++i)
        {
          if (sourceNullMask.getNull(i))
          {
            if (hasNullMapping)
            {
              destinationData[i] = ((Number)getNullMapping()).longValue();
            }
            else
            {
              if (destinationNullMask == null)
              {
                destinationNullMask = new NullMask(dimensions);
              }
              destinationNullMask.setNull(i, true);
            }
          }
          else
          {
            Object obj = null;
            obj = get(sourceData[i]);

            if (obj == null)
            {
              if (defaultValues == null)
              {
                if (destinationNullMask == null)
                {
                  destinationNullMask = new NullMask(dimensions);
                }
                destinationNullMask.setNull(i, true);
              }
              else
              {
                destinationData[i] = (long)defaultValues[0];
              }
            }
            else
            {
              destinationData[i] = ((Number)obj).longValue();
            }
          }
        }
      }
      else
      {
        for (int i = 0; i < dataLength; ++i)
        {
          if (sourceNullMask.getNull(i))
          {
            if (hasNullMapping)
            {
              destinationData[i] = ((Number)getNullMapping()).longValue();
            }
            else
            {
              if (destinationNullMask == null)
              {
                destinationNullMask = new NullMask(dimensions);
              }
              destinationNullMask.setNull(i, true);
            }
          }
          else
          {
            // Use values as keys
            Object obj = null;
            obj = get(sourceData[i]);

            if (obj == null)
            {
              if (defaultValues == null)
              {
                if (destinationNullMask == null)
                {
                  destinationNullMask = new NullMask(dimensions);
                }
                destinationNullMask.setNull(i, true);
              }
              else
              {
                destinationData[i] = (long)defaultValues[0];
              }
            }
            else if (obj == nullMarker)
            {
              if (destinationNullMask == null)
              {
                destinationNullMask = new NullMask(dimensions);
              }
              destinationNullMask.setNull(i, true);
            }
            else
            {
              destinationData[i] = ((Number)obj).longValue();
            }
          }
        }
      }
    }
    return destinationNullMask;
  }

  /**
   * mapValues specialized for type int.
   *
   */
  public NullMask mapValues(Dimensions dimensions, Object[] sourceData,
                            NullMask sourceNullMask, int[] destinationData)
  {
    // One loop for each combination of source null mask and destination null mask.

    NullMask destinationNullMask = null;
    // Same four-loop layout as the float overload; only the element type and the conversion
    // differ.
    int dataLength = dimensions.calculateProduct();

    Object defaultValue3 = dataMap.getDefaultValue3();
    int defaultValues[] = defaultValues = null;
    if (defaultValue3 != null)
    {
      try
      {
        Array array = new Array(defaultValue3);
        ArrayInt afloat = new ArrayInt(array);
        defaultValues = afloat.getNativeArrayInt();
      }
      catch (Throwable t)
      {
        throw new Error("failed to coerce the default value");
      }
    }

    final NullMask destMask = dataMap.getDestinationNullMask();
    if (sourceNullMask == null)
    {
      if (destMask == null)
      {
        for (int i = 0; i < dataLength; ++i)
        {
          // Use values as keys
          Object obj = null;
          obj = get(sourceData[i]);

          if (obj == null)
          {
            if (defaultValues == null)
            {
              if (destinationNullMask == null)
              {
                destinationNullMask = new NullMask(dimensions);
              }
              destinationNullMask.setNull(i, true);
            }
            else
            {
              destinationData[i] = (int)defaultValues[0];
            }
          }
          else
          {
            // intValue of a Long keeps the low 32 bits, so values beyond the int range wrap
            // around.
            destinationData[i] = ((Number)obj).intValue();
          }
        }
      }
      else
      {
        for (int i = 0; i < dataLength; ++i)
        {
          // Use values as keys
          Object obj = null;
          obj = get(sourceData[i]);

          if (obj == null)
          {
            if (defaultValues == null)
            {
              if (destinationNullMask == null)
              {
                destinationNullMask = new NullMask(dimensions);
              }
              destinationNullMask.setNull(i, true);
            }
            else
            {
              destinationData[i] = (int)defaultValues[0];
            }
          }
          else if (obj == nullMarker)
          {
            if (destinationNullMask == null)
            {
              destinationNullMask = new NullMask(dimensions);
            }
            destinationNullMask.setNull(i, true);
          }
          else
          {
            destinationData[i] = ((Number)obj).intValue();
          }
        }
      }
    }
    else
    {
      final boolean hasNullMapping = hasNullMapping();
      if (destMask == null)
      {
        for (int i = 0; i < dataLength; ++i)
        {
          if (sourceNullMask.getNull(i))
          {
            if (hasNullMapping)
            {
              destinationData[i] = ((Number)getNullMapping()).intValue();
            }
            else
            {
              if (destinationNullMask == null)
              {
                destinationNullMask = new NullMask(dimensions);
              }
              destinationNullMask.setNull(i, true);
            }
          }
          else
          {
            Object obj = null;
            obj = get(sourceData[i]);

            if (obj == null)
            {
              if (defaultValues == null)
              {
                if (destinationNullMask == null)
                {
                  destinationNullMask = new NullMask(dimensions);
                }
                destinationNullMask.setNull(i, true);
              }
              else
              {
                destinationData[i] = (int)defaultValues[0];
              }
            }
            else
            {
              destinationData[i] = ((Number)obj).intValue();
            }
          }
        }
      }
      else
      {
        for (int i = 0; i < dataLength; ++i)
        {
          if (sourceNullMask.getNull(i))
          {
            if (hasNullMapping)
            {
              destinationData[i] = ((Number)getNullMapping()).intValue();
            }
            else
            {
              if (destinationNullMask == null)
              {
                destinationNullMask = new NullMask(dimensions);
              }
              destinationNullMask.setNull(i, true);
            }
          }
          else
          {
            // Use values as keys
            Object obj = null;
            obj = get(sourceData[i]);

            if (obj == null)
            {
              if (defaultValues == null)
              {
                if (destinationNullMask == null)
                {
                  destinationNullMask = new NullMask(dimensions);
                }
                destinationNullMask.setNull(i, true);
              }
              else
              {
                destinationData[i] = (int)defaultValues[0];
              }
            }
            else if (obj == nullMarker)
            {
              if (destinationNullMask == null)
              {
                destinationNullMask = new NullMask(dimensions);
              }
              destinationNullMask.setNull(i, true);
            }
            else
            {
              destinationData[i] = ((Number)obj).intValue();
            }
          }
        }
      }
    }
    return destinationNullMask;
  }

  /**
   * mapValues specialized for type short.
   *
   */
  public NullMask mapValues(Dimensions dimensions, Object[] sourceData,
                            NullMask sourceNullMask, short[] destinationData)
  {
    // One loop for each combination of source null mask and destination null mask.

    NullMask destinationNullMask = null;
    // Same four-loop layout as the float overload; only the element type and the conversion
    // differ.
    int dataLength = dimensions.calculateProduct();

    Object defaultValue3 = dataMap.getDefaultValue3();
    short defaultValues[] = defaultValues = null;
    if (defaultValue3 != null)
    {
      try
      {
        Array array = new Array(defaultValue3);
        ArrayShort afloat = new ArrayShort(array);
        defaultValues = afloat.getNativeArrayShort();
      }
      catch (Throwable t)
      {
        throw new Error("failed to coerce the default value");
      }
    }

    final NullMask destMask = dataMap.getDestinationNullMask();
    if (sourceNullMask == null)
    {
      if (destMask == null)
      {
        for (int i = 0; i < dataLength; ++i)
        {
          // Use values as keys
          Object obj = null;
          obj = get(sourceData[i]);

          if (obj == null)
          {
            if (defaultValues == null)
            {
              if (destinationNullMask == null)
              {
                destinationNullMask = new NullMask(dimensions);
              }
              destinationNullMask.setNull(i, true);
            }
            else
            {
              destinationData[i] = (short)defaultValues[0];
            }
          }
          else
          {
            // shortValue keeps the low 16 bits, so 70000 becomes 4464.
            destinationData[i] = ((Number)obj).shortValue();
          }
        }
      }
      else
      {
        for (int i = 0; i < dataLength; ++i)
        {
          // Use values as keys
          Object obj = null;
          obj = get(sourceData[i]);

          if (obj == null)
          {
            if (defaultValues == null)
            {
              if (destinationNullMask == null)
              {
                destinationNullMask = new NullMask(dimensions);
              }
              destinationNullMask.setNull(i, true);
            }
            else
            {
              destinationData[i] = (short)defaultValues[0];
            }
          }
          else if (obj == nullMarker)
          {
            if (destinationNullMask == null)
            {
              destinationNullMask = new NullMask(dimensions);
            }
            destinationNullMask.setNull(i, true);
          }
          else
          {
            destinationData[i] = ((Number)obj).shortValue();
          }
        }
      }
    }
    else
    {
      final boolean hasNullMapping = hasNullMapping();
      if (destMask == null)
      {
        for (int i = 0; i < dataLength; ++i)
        {
          if (sourceNullMask.getNull(i))
          {
            if (hasNullMapping)
            {
              destinationData[i] = ((Number)getNullMapping()).shortValue();
            }
            else
            {
              if (destinationNullMask == null)
              {
                destinationNullMask = new NullMask(dimensions);
              }
              destinationNullMask.setNull(i, true);
            }
          }
          else
          {
            Object obj = null;
            obj = get(sourceData[i]);

            if (obj == null)
            {
              if (defaultValues == null)
              {
                if (destinationNullMask == null)
                {
                  destinationNullMask = new NullMask(dimensions);
                }
                destinationNullMask.setNull(i, true);
              }
              else
              {
                destinationData[i] = (short)defaultValues[0];
              }
            }
            else
            {
              destinationData[i] = ((Number)obj).shortValue();
            }
          }
        }
      }
      else
      {
        for (int i = 0; i < dataLength; ++i)
        {
          if (sourceNullMask.getNull(i))
          {
            if (hasNullMapping)
            {
              destinationData[i] = ((Number)getNullMapping()).shortValue();
            }
            else
            {
              if (destinationNullMask == null)
              {
                destinationNullMask = new NullMask(dimensions);
              }
              destinationNullMask.setNull(i, true);
            }
          }
          else
          {
            // Use values as keys
            Object obj = null;
            obj = get(sourceData[i]);

            if (obj == null)
            {
              if (defaultValues == null)
              {
                if (destinationNullMask == null)
                {
                  destinationNullMask = new NullMask(dimensions);
                }
                destinationNullMask.setNull(i, true);
              }
              else
              {
                destinationData[i] = (short)defaultValues[0];
              }
            }
            else if (obj == nullMarker)
            {
              if (destinationNullMask == null)
              {
                destinationNullMask = new NullMask(dimensions);
              }
              destinationNullMask.setNull(i, true);
            }
            else
            {
              destinationData[i] = ((Number)obj).shortValue();
            }
          }
        }
      }
    }
    return destinationNullMask;
  }

  /**
   * mapValues specialized for type byte.
   *
   */
  public NullMask mapValues(Dimensions dimensions, Object[] sourceData,
                            NullMask sourceNullMask, byte[] destinationData)
  {
    // One loop for each combination of source null mask and destination null mask.

    NullMask destinationNullMask = null;
    // Same four-loop layout as the float overload; only the element type and the conversion
    // differ.
    int dataLength = dimensions.calculateProduct();

    Object defaultValue3 = dataMap.getDefaultValue3();
    byte defaultValues[] = defaultValues = null;
    if (defaultValue3 != null)
    {
      try
      {
        Array array = new Array(defaultValue3);
        ArrayByte afloat = new ArrayByte(array);
        defaultValues = afloat.getNativeArrayByte();
      }
      catch (Throwable t)
      {
        throw new Error("failed to coerce the default value");
      }
    }

    final NullMask destMask = dataMap.getDestinationNullMask();
    if (sourceNullMask == null)
    {
      if (destMask == null)
      {
        for (int i = 0; i < dataLength; ++i)
        {
          // Use values as keys
          Object obj = null;
          obj = get(sourceData[i]);

          if (obj == null)
          {
            if (defaultValues == null)
            {
              if (destinationNullMask == null)
              {
                destinationNullMask = new NullMask(dimensions);
              }
              destinationNullMask.setNull(i, true);
            }
            else
            {
              destinationData[i] = (byte)defaultValues[0];
            }
          }
          else
          {
            // byteValue keeps the low 8 bits, so an Integer 300 becomes 44 and 200 becomes -56.
            destinationData[i] = ((Number)obj).byteValue();
          }
        }
      }
      else
      {
        for (int i = 0; i < dataLength; ++i)
        {
          // Use values as keys
          Object obj = null;
          obj = get(sourceData[i]);

          if (obj == null)
          {
            if (defaultValues == null)
            {
              if (destinationNullMask == null)
              {
                destinationNullMask = new NullMask(dimensions);
              }
              destinationNullMask.setNull(i, true);
            }
            else
            {
              destinationData[i] = (byte)defaultValues[0];
            }
          }
          else if (obj == nullMarker)
          {
            if (destinationNullMask == null)
            {
              destinationNullMask = new NullMask(dimensions);
            }
            destinationNullMask.setNull(i, true);
          }
          else
          {
            destinationData[i] = ((Number)obj).byteValue();
          }
        }
      }
    }
    else
    {
      final boolean hasNullMapping = hasNullMapping();
      if (destMask == null)
      {
        for (int i = 0; i < dataLength; ++i)
        {
          if (sourceNullMask.getNull(i))
          {
            if (hasNullMapping)
            {
              destinationData[i] = ((Number)getNullMapping()).byteValue();
            }
            else
            {
              if (destinationNullMask == null)
              {
                destinationNullMask = new NullMask(dimensions);
              }
              destinationNullMask.setNull(i, true);
            }
          }
          else
          {
            Object obj = null;
            obj = get(sourceData[i]);

            if (obj == null)
            {
              if (defaultValues == null)
              {
                if (destinationNullMask == null)
                {
                  destinationNullMask = new NullMask(dimensions);
                }
                destinationNullMask.setNull(i, true);
              }
              else
              {
                destinationData[i] = (byte)defaultValues[0];
              }
            }
            else
            {
              destinationData[i] = ((Number)obj).byteValue();
            }
          }
        }
      }
      else
      {
        for (int i = 0; i < dataLength; ++i)
        {
          if (sourceNullMask.getNull(i))
          {
            if (hasNullMapping)
            {
              destinationData[i] = ((Number)getNullMapping()).byteValue();
            }
            else
            {
              if (destinationNullMask == null)
              {
                destinationNullMask = new NullMask(dimensions);
              }
              destinationNullMask.setNull(i, true);
            }
          }
          else
          {
            // Use values as keys
            Object obj = null;
            obj = get(sourceData[i]);

            if (obj == null)
            {
              if (defaultValues == null)
              {
                if (destinationNullMask == null)
                {
                  destinationNullMask = new NullMask(dimensions);
                }
                destinationNullMask.setNull(i, true);
              }
              else
              {
                destinationData[i] = (byte)defaultValues[0];
              }
            }
            else if (obj == nullMarker)
            {
              if (destinationNullMask == null)
              {
                destinationNullMask = new NullMask(dimensions);
              }
              destinationNullMask.setNull(i, true);
            }
            else
            {
              destinationData[i] = ((Number)obj).byteValue();
            }
          }
        }
      }
    }
    return destinationNullMask;
  }

  /**
   * mapValues specialized for type PointFloat2.
   *
   */
  public NullMask mapValues(Dimensions dimensions, double[] sourceData,
                            NullMask sourceNullMask, PointFloat2[] destinationData)
  {
    // One loop for each combination of source null mask and destination null mask.

    NullMask destinationNullMask = null;
    // Same four-loop layout as the numeric overloads. The difference is that keys are primitive
    // doubles passed to lookupDouble rather than get, and found values are stored as PointFloat2
    // references.
    int dataLength = dimensions.calculateProduct();

    Object defaultValue3 = dataMap.getDefaultValue3();
    PointFloat2 defaultValues[] = defaultValues = null;
    if (defaultValue3 != null)
    {
      try
      {
        Array array = new Array(defaultValue3);
        ArrayPointFloat2 afloat = new ArrayPointFloat2(array);
        defaultValues = afloat.getNativeArrayPointFloat2();
      }
      catch (Throwable t)
      {
        throw new Error("failed to coerce the default value");
      }
    }

    final NullMask destMask = dataMap.getDestinationNullMask();
    if (sourceNullMask == null)
    {
      if (destMask == null)
      {
        for (int i = 0; i < dataLength; ++i)
        {
          // Use values as keys
          Object obj = null;
          obj = lookupDouble(sourceData[i]);

          if (obj == null)
          {
            if (defaultValues == null)
            {
              if (destinationNullMask == null)
              {
                destinationNullMask = new NullMask(dimensions);
              }
              destinationNullMask.setNull(i, true);
            }
            else
            {
              // Every defaulted element receives the same defaultValues[0] object, so changing one
              // in place changes all of them.
              destinationData[i] = (PointFloat2)defaultValues[0];
            }
          }
          else
          {
            // Assigns the reference without copying. All elements mapped from one stored object
            // share that object.
            destinationData[i] = (PointFloat2)obj;
          }
        }
      }
      else
      {
        for (int i = 0; i < dataLength; ++i)
        {
          // Use values as keys
          Object obj = null;
          obj = lookupDouble(sourceData[i]);

          if (obj == null)
          {
            if (defaultValues == null)
            {
              if (destinationNullMask == null)
              {
                destinationNullMask = new NullMask(dimensions);
              }
              destinationNullMask.setNull(i, true);
            }
            else
            {
              destinationData[i] = (PointFloat2)defaultValues[0];
            }
          }
          else if (obj == nullMarker)
          {
            if (destinationNullMask == null)
            {
              destinationNullMask = new NullMask(dimensions);
            }
            destinationNullMask.setNull(i, true);
          }
          else
          {
            destinationData[i] = (PointFloat2)obj;
          }
        }
      }
    }
    else
    {
      final boolean hasNullMapping = hasNullMapping();
      if (destMask == null)
      {
        for (int i = 0; i < dataLength; ++i)
        {
          if (sourceNullMask.getNull(i))
          {
            if (hasNullMapping)
            {
              // The null mapping must be a PointFloat2 here. A Number null mapping that works for
              // the numeric overloads fails this cast.
              destinationData[i] = (PointFloat2)getNullMapping();
            }
            else
            {
              if (destinationNullMask == null)
              {
                destinationNullMask = new NullMask(dimensions);
              }
              destinationNullMask.setNull(i, true);
            }
          }
          else
          {
            Object obj = null;
            obj = lookupDouble(sourceData[i]);

            if (obj == null)
            {
              if (defaultValues == null)
              {
                if (destinationNullMask == null)
                {
                  destinationNullMask = new NullMask(dimensions);
                }
                destinationNullMask.setNull(i, true);
              }
              else
              {
                destinationData[i] = (PointFloat2)defaultValues[0];
              }
            }
            else
            {
              destinationData[i] = (PointFloat2)obj;
            }
          }
        }
      }
      else
      {
        for (int i = 0; i < dataLength; ++i)
        {
          if (sourceNullMask.getNull(i))
          {
            if (hasNullMapping)
            {
              destinationData[i] = (PointFloat2)getNullMapping();
            }
            else
            {
              if (destinationNullMask == null)
              {
                destinationNullMask = new NullMask(dimensions);
              }
              destinationNullMask.setNull(i, true);
            }
          }
          else
          {
            // Use values as keys
            Object obj = null;
            obj = lookupDouble(sourceData[i]);

            if (obj == null)
            {
              if (defaultValues == null)
              {
                if (destinationNullMask == null)
                {
                  destinationNullMask = new NullMask(dimensions);
                }
                destinationNullMask.setNull(i, true);
              }
              else
              {
                destinationData[i] = (PointFloat2)defaultValues[0];
              }
            }
            else if (obj == nullMarker)
            {
              if (destinationNullMask == null)
              {
                destinationNullMask = new NullMask(dimensions);
              }
              destinationNullMask.setNull(i, true);
            }
            else
            {
              destinationData[i] = (PointFloat2)obj;
            }
          }
        }
      }
    }
    return destinationNullMask;
  }

}
