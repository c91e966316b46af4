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
import com.zalnono.openviz2.fw.PointFloat3;
import java.util.Date;
import java.util.Hashtable;

/**
 * Lookup table from discrete source values to numeric outputs. Keys are source elements; values
 * are Number instances or nullMarker. Each mapValues overload picks one of four loops, depending
 * on whether a source null mask is given and whether the data map has a destination null mask. The
 * overloads differ only in source element type and destination primitive type.
 */
public class DiscreteMapper extends Hashtable
{
    /*--------------------------------------------------------------------------
      Additional public methods

      These overloads of mapValues fill typed output arrays from the lookup
      table, handling null source values, keys mapped to null and the data
      map's default value.
    ---------------------------------------------------------------------------*/
    public NullMask mapValues(Dimensions destinationDimensions, PointFloat3[] sourceArray, NullMask sourceNullMask, float[] destination)
    {
      // Maps element i of sourceArray to element i of destination. The element count comes from
      // the destination dimensions, not from the arrays, so sourceArray, destination and any
      // source mask must cover at least this many elements. floatValue can round large table
      // values: Integer 16777217 becomes 16777216.0f.
      int size = destinationDimensions.calculateProduct();
      NullMask nullMask = null;
      // Read once per call, so the default in effect at entry applies to the whole array.
      Object defaultValue = dataMap.getDefaultValue3();
      float[] defaultNativeArray;
      if (defaultValue == null)
        defaultNativeArray = null;
      else
      {
        try
        {
          // Only element 0 of the coerced default is ever used; any further elements are ignored.
          defaultNativeArray = new ArrayFloat(new Array(defaultValue)).getNativeArrayFloat();
        }
        catch (Throwable e)
        {
          // Any failure while coercing, checked or unchecked, surfaces as an Error with this
          // message, and the original cause is not attached.
          throw new Error("failed to coerce the default value");
        }
      }
      // Only its presence matters here. It selects the loops that recognise nullMarker; its
      // contents are never read.
      NullMask destinationNullMask = dataMap.getDestinationNullMask();
      if (sourceNullMask == null)
      {
        if (destinationNullMask == null)
        {
          for (int i = 0; i < size; i++)
          {
            // Hashtable.get throws NullPointerException on a null key, so with no source mask
            // every sourceArray element in range must be non-null.
            Object obj = this.get(sourceArray[i]);
            
            if (obj == null)
            {
              if (defaultNativeArray == null)
              {
                // The output mask is created on first need, so a null return means every
                // destination element in range was written. Elements marked null here are left
                // untouched in destination, so callers must consult the mask rather than the array
                // for them.
                if (nullMask == null)
                  nullMask = new NullMask(destinationDimensions);
                nullMask.setNull(i, true);
              }
              else
                destination[i] = defaultNativeArray[0];
            }
            else
              destination[i] = ((Number)obj).floatValue();
          }
        }
        else
        {
          // Same as the loop above, except that a key mapped to nullMarker yields a null output
          // element instead of a value.
          for (int i = 0; i < size; i++)
          {
            Object obj = this.get(sourceArray[i]);
            
            if (obj == null)
            {
              if (defaultNativeArray == null)
              {
                if (nullMask == null)
                  nullMask = new NullMask(destinationDimensions);
                nullMask.setNull(i, true);
              }
              else
                destination[i] = defaultNativeArray[0];
            }
            else
            {
              // The marker is tested only in the loops where the data map has a destination null
              // mask. In the loops without one, every table value found is cast straight to
              // Number, so there the table must hold only numbers.
              if (obj == nullMarker)
              {
                // Only the allocation depends on this test. The setNull call below runs for every
                // marker hit despite its indentation, and destination[i] keeps whatever it held
                // before the call.
                if (nullMask == null)
                  nullMask = new NullMask(destinationDimensions);
                  nullMask.setNull(i, true);
              }
              else
                destination[i] = ((Number)obj).floatValue();
            }
          }
        }
      }
      else
      {
        // Read once before the loop. The mapping value itself is fetched and cast to Number again
        // for every null source element, so it must be a Number whenever it exists.
        boolean hasNullMapping = hasNullMapping();
        if (destinationNullMask == null)
        {
          for (int i = 0; i < size; i++)
          {
            // A source element flagged null never reaches the table. It takes the null mapping
            // when one exists; otherwise it stays null in the output, even if a default value is
            // set.
            if (sourceNullMask.getNull(i))
            {
              if (hasNullMapping)
                destination[i] = ((Number)getNullMapping()).floatValue();
              else
              {
                if (nullMask == null)
                  nullMask = new NullMask(destinationDimensions);
                nullMask.setNull(i, true);
              }
            }
            else
            {
              Object obj = this.get(sourceArray[i]);
              if (obj == null)
              {
                if (defaultNativeArray == null)
                {
                  if (nullMask == null)
                    nullMask = new NullMask(destinationDimensions);
                  nullMask.setNull(i, true);
                }
                else
                  destination[i] = defaultNativeArray[0];
              }
              else
                destination[i] = ((Number)obj).floatValue();
            }
          }
        }
        else
        {
          // Combines both rules: flagged source elements use the null mapping, and keys mapped to
          // nullMarker yield null output elements.
          for (int i = 0; i < size; i++)
          {
            if (sourceNullMask.getNull(i))
            {
              if (hasNullMapping)
                destination[i] = ((Number)getNullMapping()).floatValue();
              else
              {
                if (nullMask == null)
                  nullMask = new NullMask(destinationDimensions);
                nullMask.setNull(i, true);
              }
            }
            else
            {
              Object obj = this.get(sourceArray[i]);
              
              if (obj == null)
              {
                if (defaultNativeArray == null)
                {
                  if (nullMask == null)
                    nullMask = new NullMask(destinationDimensions);
                  nullMask.setNull(i, true);
                }
                else
                  destination[i] = defaultNativeArray[0];
              }
              else
              {
                if (obj == nullMarker)
                {
                  if (nullMask == null)
                    nullMask = new NullMask(destinationDimensions);
                    nullMask.setNull(i, true);
                }
                else
                  destination[i] = ((Number)obj).floatValue();
              }
            }
          }
        }
      }
      // Null when no element ended up null; otherwise sized by destinationDimensions.
      return nullMask;
    }
    /**
     * Same rules as the float overload. Table values are narrowed with longValue, so a Double 2.9
     * stored in the table yields 2.
     */
    public NullMask mapValues(Dimensions destinationDimensions, PointFloat3[] sourceArray, NullMask sourceNullMask, long[] destination)
    {
      int size = destinationDimensions.calculateProduct();
      NullMask nullMask = null;
      Object defaultValue = dataMap.getDefaultValue3();
      long[] defaultNativeArray;
      if (defaultValue == null)
        defaultNativeArray = null;
      else
      {
        try
        {
          // As in the float overload, only element 0 of the coerced default is used.
          defaultNativeArray = new ArrayLong(new Array(defaultValue)).getNativeArrayLong();
        }
        catch (Throwable e)
        {
          throw new Error("failed to coerce the default value");
        }
      }
      NullMask destinationNullMask = dataMap.getDestinationNullMask();
      if (sourceNullMask == null)
      {
        if (destinationNullMask == null)
        {
          for (int i = 0; i < size; i++)
          {
            Object obj = this.get(sourceArray[i]);
            
            if (obj == null)
            {
              if (defaultNativeArray == null)
              {
                if (nullMask == null)
                  nullMask = new NullMask(destinationDimensions);
                nullMask.setNull(i, true);
              }
              else
                destination[i] = defaultNativeArray[0];
            }
            else
              destination[i] = ((Number)obj).longValue();
          }
        }
        else
        {
          // Unlike the loop above, this one treats nullMarker as a null result instead of casting
          // it to Number.
          for (int i = 0; i < size; i++)
          {
            Object obj = this.get(sourceArray[i]);
            
            if (obj == null)
            {
              if (defaultNativeArray == null)
              {
                if (nullMask == null)
                  nullMask = new NullMask(destinationDimensions);
                nullMask.setNull(i, true);
              }
              else
                destination[i] = defaultNativeArray[0];
            }
            else
            {
              if (obj == nullMarker)
              {
                // Only the allocation is conditional; setNull runs for every marker hit.
                if (nullMask == null)
                  nullMask = new NullMask(destinationDimensions);
                  nullMask.setNull(i, true);
              }
              else
                destination[i] = ((Number)obj).longValue();
            }
          }
        }
      }
      else
      {
        // Fetched once; the mapping value is cast to Number for each flagged element.
        boolean hasNullMapping = hasNullMapping();
        if (destinationNullMask == null)
        {
          for (int i = 0; i < size; i++)
          {
            if (sourceNullMask.getNull(i))
            {
              if (hasNullMapping)
                destination[i] = ((Number)getNullMapping()).longValue();
              else
              {
                if (nullMask == null)
                  nullMask = new NullMask(destinationDimensions);
                nullMask.setNull(i, true);
              }
            }
            else
            {
              Object obj = this.get(sourceArray[i]);
              if (obj == null)
              {
                if (defaultNativeArray == null)
                {
                  if (nullMask == null)
                    nullMask = new NullMask(destinationDimensions);
                  nullMask.setNull(i, true);
                }
                else
                  destination[i] = defaultNativeArray[0];
              }
              else
                destination[i] = ((Number)obj).longValue();
            }
          }
        }
        else
        {
          for (int i = 0; i < size; i++)
          {
            if (sourceNullMask.getNull(i))
            {
              if (hasNullMapping)
                destination[i] = ((Number)getNullMapping()).longValue();
              else
              {
                if (nullMask == null)
                  nullMask = new NullMask(destinationDimensions);
                nullMask.setNull(i, true);
              }
            }
            else
            {
              Object obj = this.get(sourceArray[i]);
              
              if (obj == null)
              {
                if (defaultNativeArray == null)
                {
                  if (nullMask == null)
                    nullMask = new NullMask(destinationDimensions);
                  nullMask.setNull(i, true);
                }
                else
                  destination[i] = defaultNativeArray[0];
              }
              else
              {
                if (obj == nullMarker)
                {
                  if (nullMask == null)
                    nullMask = new NullMask(destinationDimensions);
                    nullMask.setNull(i, true);
                }
                else
                  destination[i] = ((Number)obj).longValue();
              }
            }
          }
        }
      }
      return nullMask;
    }
    /**
     * Same rules as the float overload. intValue keeps the low 32 bits of a Long, so 4294967297
     * becomes 1, and it truncates a Double 2.9 to 2.
     */
    public NullMask mapValues(Dimensions destinationDimensions, PointFloat3[] sourceArray, NullMask sourceNullMask, int[] destination)
    {
      int size = destinationDimensions.calculateProduct();
      NullMask nullMask = null;
      Object defaultValue = dataMap.getDefaultValue3();
      int[] defaultNativeArray;
      if (defaultValue == null)
        defaultNativeArray = null;
      else
      {
        try
        {
          defaultNativeArray = new ArrayInt(new Array(defaultValue)).getNativeArrayInt();
        }
        catch (Throwable e)
        {
          throw new Error("failed to coerce the default value");
        }
      }
      NullMask destinationNullMask = dataMap.getDestinationNullMask();
      if (sourceNullMask == null)
      {
        if (destinationNullMask == null)
        {
          for (int i = 0; i < size; i++)
          {
            Object obj = this.get(sourceArray[i]);
            
            if (obj == null)
            {
              if (defaultNativeArray == null)
              {
                if (nullMask == null)
                  nullMask = new NullMask(destinationDimensions);
                nullMask.setNull(i, true);
              }
              else
                destination[i] = defaultNativeArray[0];
            }
            else
              destination[i] = ((Number)obj).intValue();
          }
        }
        else
        {
          // Unlike the loop above, this one treats nullMarker as a null result instead of casting
          // it to Number.
          for (int i = 0; i < size; i++)
          {
            Object obj = this.get(sourceArray[i]);
            
            if (obj == null)
            {
              if (defaultNativeArray == null)
              {
                if (nullMask == null)
                  nullMask = new NullMask(destinationDimensions);
                nullMask.setNull(i, true);
              }
              else
                destination[i] = defaultNativeArray[0];
            }
            else
            {
              if (obj == nullMarker)
              {
                // Only the allocation is conditional; setNull runs for every marker hit.
                if (nullMask == null)
                  nullMask = new NullMask(destinationDimensions);
                  nullMask.setNull(i, true);
              }
              else
                destination[i] = ((Number)obj).intValue();
            }
          }
        }
      }
      else
      {
        boolean hasNullMapping = hasNullMapping();
        if (destinationNullMask == null)
        {
          for (int i = 0; i < size; i++)
          {
            if (sourceNullMask.getNull(i))
            {
              if (hasNullMapping)
                destination[i] = ((Number)getNullMapping()).intValue();
              else
              {
                if (nullMask == null)
                  nullMask = new NullMask(destinationDimensions);
                nullMask.setNull(i, true);
              }
            }
            else
            {
              Object obj = this.get(sourceArray[i]);
              if (obj == null)
              {
                if (defaultNativeArray == null)
                {
                  if (nullMask == null)
                    nullMask = new NullMask(destinationDimensions);
                  nullMask.setNull(i, true);
                }
                else
                  destination[i] = defaultNativeArray[0];
              }
              else
                destination[i] = ((Number)obj).intValue();
            }
          }
        }
        else
        {
          for (int i = 0; i < size; i++)
          {
            if (sourceNullMask.getNull(i))
            {
              if (hasNullMapping)
                destination[i] = ((Number)getNullMapping()).intValue();
              else
              {
                if (nullMask == null)
                  nullMask = new NullMask(destinationDimensions);
                nullMask.setNull(i, true);
              }
            }
            else
            {
              Object obj = this.get(sourceArray[i]);
              
              if (obj == null)
              {
                if (defaultNativeArray == null)
                {
                  if (nullMask == null)
                    nullMask = new NullMask(destinationDimensions);
                  nullMask.setNull(i, true);
                }
                else
                  destination[i] = defaultNativeArray[0];
              }
              else
              {
                if (obj == nullMarker)
                {
                  if (nullMask == null)
                    nullMask = new NullMask(destinationDimensions);
                    nullMask.setNull(i, true);
                }
                else
                  destination[i] = ((Number)obj).intValue();
              }
            }
          }
        }
      }
      return nullMask;
    }
    /**
     * Same rules as the float overload. shortValue keeps the low 16 bits, so an Integer 70000 in
     * the table becomes 4464.
     */
    public NullMask mapValues(Dimensions destinationDimensions, PointFloat3[] sourceArray, NullMask sourceNullMask, short[] destination)
    {
      int size = destinationDimensions.calculateProduct();
      NullMask nullMask = null;
      Object defaultValue = dataMap.getDefaultValue3();
      short[] defaultNativeArray;
      if (defaultValue == null)
        defaultNativeArray = null;
      else
      {
        try
        {
          defaultNativeArray = new ArrayShort(new Array(defaultValue)).getNativeArrayShort();
        }
        catch (Throwable e)
        {
          throw new Error("failed to coerce the default value");
        }
      }
      NullMask destinationNullMask = dataMap.getDestinationNullMask();
      if (sourceNullMask == null)
      {
        if (destinationNullMask == null)
        {
          for (int i = 0; i < size; i++)
          {
            Object obj = this.get(sourceArray[i]);
            
            if (obj == null)
            {
              if (defaultNativeArray == null)
              {
                if (nullMask == null)
                  nullMask = new NullMask(destinationDimensions);
                nullMask.setNull(i, true);
              }
              else
                destination[i] = defaultNativeArray[0];
            }
            else
              destination[i] = ((Number)obj).shortValue();
          }
        }
        else
        {
          // Unlike the loop above, this one treats nullMarker as a null result instead of casting
          // it to Number.
          for (int i = 0; i < size; i++)
          {
            Object obj = this.get(sourceArray[i]);
            
            if (obj == null)
            {
              if (defaultNativeArray == null)
              {
                if (nullMask == null)
                  nullMask = new NullMask(destinationDimensions);
                nullMask.setNull(i, true);
              }
              else
                destination[i] = defaultNativeArray[0];
            }
            else
            {
              if (obj == nullMarker)
              {
                // Only the allocation is conditional; setNull runs for every marker hit.
                if (nullMask == null)
                  nullMask = new NullMask(destinationDimensions);
                  nullMask.setNull(i, true);
              }
              else
                destination[i] = ((Number)obj).shortValue();
            }
          }
        }
      }
      else
      {
        boolean hasNullMapping = hasNullMapping();
        if (destinationNullMask == null)
        {
          for (int i = 0; i < size; i++)
          {
            if (sourceNullMask.getNull(i))
            {
              if (hasNullMapping)
                destination[i] = ((Number)getNullMapping()).shortValue();
              else
              {
                if (nullMask == null)
                  nullMask = new NullMask(destinationDimensions);
                nullMask.setNull(i, true);
              }
            }
            else
            {
              Object obj = this.get(sourceArray[i]);
              if (obj == null)
              {
                if (defaultNativeArray == null)
                {
                  if (nullMask == null)
                    nullMask = new NullMask(destinationDimensions);
                  nullMask.setNull(i, true);
                }
                else
                  destination[i] = defaultNativeArray[0];
              }
              else
                destination[i] = ((Number)obj).shortValue();
            }
          }
        }
        else
        {
          for (int i = 0; i < size; i++)
          {
            if (sourceNullMask.getNull(i))
            {
              if (hasNullMapping)
                destination[i] = ((Number)getNullMapping()).shortValue();
              else
              {
                if (nullMask == null)
                  nullMask = new NullMask(destinationDimensions);
                nullMask.setNull(i, true);
              }
            }
            else
            {
              Object obj = this.get(sourceArray[i]);
              
              if (obj == null)
              {
                if (defaultNativeArray == null)
                {
                  if (nullMask == null)
                    nullMask = new NullMask(destinationDimensions);
                  nullMask.setNull(i, true);
                }
                else
                  destination[i] = defaultNativeArray[0];
              }
              else
              {
                if (obj == nullMarker)
                {
                  if (nullMask == null)
                    nullMask = new NullMask(destinationDimensions);
                    nullMask.setNull(i, true);
                }
                else
                  destination[i] = ((Number)obj).shortValue();
              }
            }
          }
        }
      }
      return nullMask;
    }
    /**
     * Same rules as the float overload. byteValue keeps the low 8 bits, so an Integer 300 becomes
     * 44 and 200 becomes -56.
     */
    public NullMask mapValues(Dimensions destinationDimensions, PointFloat3[] sourceArray, NullMask sourceNullMask, byte[] destination)
    {
      int size = destinationDimensions.calculateProduct();
      NullMask nullMask = null;
      Object defaultValue = dataMap.getDefaultValue3();
      byte[] defaultNativeArray;
      if (defaultValue == null)
        defaultNativeArray = null;
      else
      {
        try
        {
          defaultNativeArray = new ArrayByte(new Array(defaultValue)).getNativeArrayByte();
        }
        catch (Throwable e)
        {
          throw new Error("failed to coerce the default value");
        }
      }
      NullMask destinationNullMask = dataMap.getDestinationNullMask();
      if (sourceNullMask == null)
      {
        if (destinationNullMask == null)
        {
          for (int i = 0; i < size; i++)
          {
            Object obj = this.get(sourceArray[i]);
            
            if (obj == null)
            {
              if (defaultNativeArray == null)
              {
                if (nullMask == null)
                  nullMask = new NullMask(destinationDimensions);
                nullMask.setNull(i, true);
              }
              else
                destination[i] = defaultNativeArray[0];
            }
            else
              destination[i] = ((Number)obj).byteValue();
          }
        }
        else
        {
          // Unlike the loop above, this one treats nullMarker as a null result instead of casting
          // it to Number.
          for (int i = 0; i < size; i++)
          {
            Object obj = this.get(sourceArray[i]);
            
            if (obj == null)
            {
              if (defaultNativeArray == null)
              {
                if (nullMask == null)
                  nullMask = new NullMask(destinationDimensions);
                nullMask.setNull(i, true);
              }
              else
                destination[i] = defaultNativeArray[0];
            }
            else
            {
              if (obj == nullMarker)
              {
                // Only the allocation is conditional; setNull runs for every marker hit.
                if (nullMask == null)
                  nullMask = new NullMask(destinationDimensions);
                  nullMask.setNull(i, true);
              }
              else
                destination[i] = ((Number)obj).byteValue();
            }
          }
        }
      }
      else
      {
        boolean hasNullMapping = hasNullMapping();
        if (destinationNullMask == null)
        {
          for (int i = 0; i < size; i++)
          {
            if (sourceNullMask.getNull(i))
            {
              if (hasNullMapping)
                destination[i] = ((Number)getNullMapping()).byteValue();
              else
              {
                if (nullMask == null)
                  nullMask = new NullMask(destinationDimensions);
                nullMask.setNull(i, true);
              }
            }
            else
            {
              Object obj = this.get(sourceArray[i]);
              if (obj == null)
              {
                if (defaultNativeArray == null)
                {
                  if (nullMask == null)
                    nullMask = new NullMask(destinationDimensions);
                  nullMask.setNull(i, true);
                }
                else
                  destination[i] = defaultNativeArray[0];
              }
              else
                destination[i] = ((Number)obj).byteValue();
            }
          }
        }
        else
        {
          for (int i = 0; i < size; i++)
          {
            if (sourceNullMask.getNull(i))
            {
              if (hasNullMapping)
                destination[i] = ((Number)getNullMapping()).byteValue();
              else
              {
                if (nullMask == null)
                  nullMask = new NullMask(destinationDimensions);
                nullMask.setNull(i, true);
              }
            }
            else
            {
              Object obj = this.get(sourceArray[i]);
              
              if (obj == null)
              {
                if (defaultNativeArray == null)
                {
                  if (nullMask == null)
                    nullMask = new NullMask(destinationDimensions);
                  nullMask.setNull(i, true);
                }
                else
                  destination[i] = defaultNativeArray[0];
              }
              else
              {
                if (obj == nullMarker)
                {
                  if (nullMask == null)
                    nullMask = new NullMask(destinationDimensions);
                    nullMask.setNull(i, true);
                }
                else
                  destination[i] = ((Number)obj).byteValue();
              }
            }
          }
        }
      }
      return nullMask;
    }
    /**
     * Same rules as the float overload, with Date keys. Date equality compares the millisecond
     * time, so two distinct Date objects for the same instant find the same entry. doubleValue can
     * drop low bits of a Long above 2^53.
     */
    public NullMask mapValues(Dimensions destinationDimensions, Date[] sourceArray, NullMask sourceNullMask, double[] destination)
    {
      int size = destinationDimensions.calculateProduct();
      NullMask nullMask = null;
      Object defaultValue = dataMap.getDefaultValue3();
      double[] defaultNativeArray;
      if (defaultValue == null)
        defaultNativeArray = null;
      else
      {
        try
        {
          defaultNativeArray = new ArrayDouble(new Array(defaultValue)).getNativeArrayDouble();
        }
        catch (Throwable e)
        {
          throw new Error("failed to coerce the default value");
        }
      }
      NullMask destinationNullMask = dataMap.getDestinationNullMask();
      if (sourceNullMask == null)
      {
        if (destinationNullMask == null)
        {
          for (int i = 0; i < size; i++)
          {
            // A null Date key makes Hashtable.get throw, so unmasked source elements must be
            // non-null.
            Object obj = this.get(sourceArray[i]);
            
            if (obj == null)
            {
              if (defaultNativeArray == null)
              {
                if (nullMask == null)
                  nullMask = new NullMask(destinationDimensions);
                nullMask.setNull(i, true);
              }
              else
                destination[i] = defaultNativeArray[0];
            }
            else
              destination[i] = ((Number)obj).doubleValue();
          }
        }
        else
        {
          // Unlike the loop above, this one treats nullMarker as a null result instead of casting
          // it to Number.
          for (int i = 0; i < size; i++)
          {
            Object obj = this.get(sourceArray[i]);
            
            if (obj == null)
            {
              if (defaultNativeArray == null)
              {
                if (nullMask == null)
                  nullMask = new NullMask(destinationDimensions);
                nullMask.setNull(i, true);
              }
              else
                destination[i] = defaultNativeArray[0];
            }
            else
            {
              if (obj == nullMarker)
              {
                // Only the allocation is conditional; setNull runs for every marker hit.
                if (nullMask == null)
                  nullMask = new NullMask(destinationDimensions);
                  nullMask.setNull(i, true);
              }
              else
                destination[i] = ((Number)obj).doubleValue();
            }
          }
        }
      }
      else
      {
        // Fetched once; the mapping value is cast to Number for each flagged element.
        boolean hasNullMapping = hasNullMapping();
        if (destinationNullMask == null)
        {
          for (int i = 0; i < size; i++)
          {
            // Flagged elements skip the table, so their Date entries may be null.
            if (sourceNullMask.getNull(i))
            {
              if (hasNullMapping)
                destination[i] = ((Number)getNullMapping()).doubleValue();
              else
              {
                if (nullMask == null)
                  nullMask = new NullMask(destinationDimensions);
                nullMask.setNull(i, true);
              }
            }
            else
            {
              Object obj = this.get(sourceArray[i]);
              if (obj == null)
              {
                if (defaultNativeArray == null)
                {
                  if (nullMask == null)
                    nullMask = new NullMask(destinationDimensions);
                  nullMask.setNull(i, true);
                }
                else
                  destination[i] = defaultNativeArray[0];
              }
              else
                destination[i] = ((Number)obj).doubleValue();
            }
          }
        }
        else
        {
          for (int i = 0; i < size; i++)
          {
            if (sourceNullMask.getNull(i))
            {
              if (hasNullMapping)
                destination[i] = ((Number)getNullMapping()).doubleValue();
              else
              {
                if (nullMask == null)
                  nullMask = new NullMask(destinationDimensions);
                nullMask.setNull(i, true);
              }
            }
            else
            {
              Object obj = this.get(sourceArray[i]);
              
              if (obj == null)
              {
                if (defaultNativeArray == null)
                {
                  if (nullMask == null)
                    nullMask = new NullMask(destinationDimensions);
                  nullMask.setNull(i, true);
                }
                else
                  destination[i] = defaultNativeArray[0];
              }
              else
              {
                if (obj == nullMarker)
                {
                  if (nullMask == null)
                    nullMask = new NullMask(destinationDimensions);
                    nullMask.setNull(i, true);
                }
                else
                  destination[i] = ((Number)obj).doubleValue();
              }
            }
          }
        }
      }
      return nullMask;
    }
    
    // Value stored in the table for keys that map to null.
    private static Null nullMarker = new Null();
    
    /*--------------------------------------------------------------------------
      members
    ---------------------------------------------------------------------------*/
  
    private DiscreteDataMap.DataMap dataMap;

    /*--------------------------------------------------------------------------
      class members
    ---------------------------------------------------------------------------*/
    static Class cachedClass;
}
