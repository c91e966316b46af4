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
 * Maps each element of a source array to a destination value. Results are written into the
 * caller's destination array, and elements left without a value are reported through a NullMask
 * that is created only when needed.
 */
public class DiscreteMapper extends Hashtable
{
   private static final String copyright = "Copyright 1997-2000 Example Vendor";

   /**
    * Every overload dereferences this map to read the default value and the destination null mask.
    * A null reference throws NullPointerException before any element is processed.
    */
   private DiscreteDataMap.DataMap dataMap;

   // Marker stored in the table for keys that map to null
   private static Null nullMarker = new Null();

   // Cached class reference

   static Class cachedClass;

   /**
    * Maps float keys to float values. The returned mask is null when every element received a
    * value. Otherwise it has the full dimensions and marks only the elements left without one.
    */
   public NullMask mapValues(Dimensions dimensions, 
                          float[] sourceArray, NullMask sourceNullMask, 
                          float[] destinationArray)
   {
      // The element count comes from the dimensions, not from either array. Both arrays must hold
      // at least this many entries, or the loop throws ArrayIndexOutOfBoundsException. A product
      // of zero skips every loop and returns null.
      int arrayLength = dimensions.calculateProduct();
      int i;
      NullMask destinationNullMask = null;


      // Convert these defaults to native types now so we don't convert on each loop
      Object defaultValue = this.dataMap.getDefaultValue3();
      // Null means there is no default, so lookup misses become null in the destination mask
      // instead of taking a value.
      float[] defaultValues;
      if (defaultValue == null)
         defaultValues = null;
      else {
         // Any Throwable from coercion, runtime exceptions included, is rethrown as an Error.
         // Callers that catch only Exception will not intercept it. The failure happens before any
         // destination element is written.
         try {
            defaultValues =
               (new ArrayFloat(new Array(defaultValue))).getNativeArrayFloat();
         } catch (Throwable t) {
            throw new Error("failed to coerce the default value");
         }
      }
      
      // Only whether this is null matters here. It selects the loops that check each hit for the
      // null marker, and its contents are never read.
      NullMask nullMask = this.dataMap.getDestinationNullMask();

      Object mappedObj;

      // No source null mask
      if (sourceNullMask == null)
      {
         // The four loops differ only in whether source nulls are honoured and whether hits are
         // checked for the null marker. A change to the rules in one loop needs the same change in
         // the other three and in every overload.
         if (nullMask == null)
         {
            for (i = 0; i < arrayLength; i++)
            {
               // A null result means the key has no entry. This branch runs only when the map has
               // no destination null mask, so a hit is expected to be a Number and is not checked
               // for the null marker.
               mappedObj = lookupFloat(sourceArray[i]);

               if (mappedObj == null)
               {
                  if (defaultValues == null)
                  {
                     // No default: create the destination mask on first use
                     // and mark the element null
                     if (destinationNullMask == null)
                        destinationNullMask = new NullMask(dimensions);

                     // Elements marked null are never written, so the destination keeps whatever
                     // it held there. Callers must consult the returned mask rather than the array
                     // contents.
                     destinationNullMask.setNull(i, true);
                  }
                  else
                  {
                     // Only the first element of the coerced default is used. If the coerced array
                     // were empty, this would throw, and only on the first lookup miss.
                     destinationArray[i] = defaultValues[0];
                  }
               }
               else
               {
                  Number col = (Number) mappedObj;
                  // Double or Long results are rounded to float. For example, a mapped 16777217
                  // becomes 16777216.0f.
                  destinationArray[i] = col.floatValue();
               }
            }
            
         }
         // The map has a destination null mask, so values may map to the null marker
         else
         {
            for (i = 0; i < arrayLength; i++)
            {
               mappedObj = lookupFloat(sourceArray[i]);

               if (mappedObj == null)
               {
                  if (defaultValues == null)
                  {
                     // The mask is created on the first null only and sized to the full
                     // dimensions, so a fully mapped array allocates no mask.
                     if (destinationNullMask == null)
                        destinationNullMask = new NullMask(dimensions);

                     destinationNullMask.setNull(i, true);
                  }
                  else
                     destinationArray[i] = defaultValues[0];
               }
               else if (mappedObj == nullMarker)
               {
                     // A hit on the null marker is an explicit null mapping. The element becomes
                     // null even when a default exists, because the default only covers keys with
                     // no entry at all.
                     if (destinationNullMask == null)
                        destinationNullMask = new NullMask(dimensions);

                     destinationNullMask.setNull(i, true);
               }
               else
               {
                  destinationArray[i] = ((Number)mappedObj).floatValue();
               }
            }
         }
      }
      // Argument has mask
      else
      {
         // This is evaluated once per call. It decides what every source-null element becomes for
         // the whole loop.
         boolean mapHasNullValue = hasNullMapping();

         // Source mask exists and the map has no destination null mask
         if (nullMask == null)
         {
            for (i = 0; i < arrayLength; i++)
            {
               // Elements already null in the source are never looked up and never take the
               // default. Only the map's own null mapping can give them a value.
               if (sourceNullMask.getNull(i))
               {
                  if (mapHasNullValue)
                  {
                     // The null mapping is fetched and converted again for every null source
                     // element. It must be a Number for this cast to succeed.
                     destinationArray[i] = ((Number)getNullMapping()).floatValue();
                  }
                  else 
                  {
                     if (destinationNullMask == null)
                        destinationNullMask = new NullMask(dimensions);

                     destinationNullMask.setNull(i, true);
                  }
               }
               else
               {
                  // Valid source elements follow the same rules as the unmasked case. A miss takes
                  // the default, or becomes null when there is no default.
                  mappedObj = lookupFloat(sourceArray[i]);
                  if (mappedObj == null)
                  {
                     if (defaultValues == null)
                     {
                        if (destinationNullMask == null)
                           destinationNullMask = new NullMask(dimensions);
   
                        destinationNullMask.setNull(i, true);
                     }
                     else
                        destinationArray[i] = defaultValues[0];
                  }
                  else
                  {
                     destinationArray[i] = ((Number)mappedObj).floatValue();
                  }
               }
            }
         }
         // Source mask exists and the map has a destination null mask (we must
         // check every element for the null marker)
         else
         {
            for (i = 0; i < arrayLength; i++)
            {
               // This combines both rules. Source nulls go through the null mapping, and lookup
               // hits are checked for the null marker before the cast.
               if (sourceNullMask.getNull(i))
               {
                  if (mapHasNullValue)
                  {
                     destinationArray[i] = ((Number)getNullMapping()).floatValue();
                  }
                  else 
                  {
                     if (destinationNullMask == null)
                        destinationNullMask = new NullMask(dimensions);

                     destinationNullMask.setNull(i, true);
                  }
               }
               else
               {
                     mappedObj = lookupFloat(sourceArray[i]);
                     if (mappedObj == null)
                     {
                        if (defaultValues == null)
                        {
                           if (destinationNullMask == null)
                              destinationNullMask = new NullMask(dimensions);
      
                           destinationNullMask.setNull(i, true);
                        }
                        else
                           destinationArray[i] = defaultValues[0];
                     }
                     else if (mappedObj == nullMarker)
                     {
                           if (destinationNullMask == null)
                              destinationNullMask = new NullMask(dimensions);
      
                           destinationNullMask.setNull(i, true);
                     }
                     else
                     {
                        destinationArray[i] = ((Number)mappedObj).floatValue();
                     }
               }
            }
         }
      }

      // A null return means no element was left without a value, including when the element count
      // is zero.
      return destinationNullMask;
   }

   /**
    * Maps float keys to long values. It follows the same null, default and null-marker rules as
    * the float overload.
    */
   public NullMask mapValues(Dimensions dimensions,
                          float[] sourceArray, NullMask sourceNullMask,
                          long[] destinationArray) 
   {
      int arrayLength = dimensions.calculateProduct();
      int i;
      NullMask destinationNullMask = null;

      // Convert these defaults to native types now so we don't convert on each loop
      Object defaultValue = this.dataMap.getDefaultValue3();
      long[] defaultValues;
      if (defaultValue == null)
         defaultValues = null;
      else {
         try {
            defaultValues =
               (new ArrayLong(new Array(defaultValue))).getNativeArrayLong();
         } catch (Throwable t) {
            throw new Error("failed to coerce the default value");
         }
      }
      
      // Only its presence matters. It chooses the loops that recognise the null marker.
      NullMask nullMask = this.dataMap.getDestinationNullMask();

      Object mappedObj;

      // No source null mask
      if (sourceNullMask == null)
      {
         if (nullMask == null)
         {
            for (i = 0; i < arrayLength; i++)
            {
            	mappedObj = lookupFloat(sourceArray[i]);

               if (mappedObj == null)
               {
                  if (defaultValues == null)
                  {
                     // No default: create the destination mask on first use
                     // and mark the element null
                     if (destinationNullMask == null)
                        destinationNullMask = new NullMask(dimensions);

                     destinationNullMask.setNull(i, true);
                  }
                  else
                  {
                     destinationArray[i] = defaultValues[0];
                  }
               }
               else
               {
                  Number col = (Number) mappedObj;
                  // For Float or Double results, longValue truncates toward zero and saturates.
                  // For example, 2.9f gives 2, 1e20f gives Long.MAX_VALUE, and NaN gives 0.
                  destinationArray[i] = col.longValue();
               }
            }
            
         }
         // The map has a destination null mask, so values may map to the null marker
         else
         {
            for (i = 0; i < arrayLength; i++)
            {
            	mappedObj = lookupFloat(sourceArray[i]);

               if (mappedObj == null)
               {
                  if (defaultValues == null)
                  {
                     if (destinationNullMask == null)
                        destinationNullMask = new NullMask(dimensions);

                     destinationNullMask.setNull(i, true);
                  }
                  else
                     destinationArray[i] = defaultValues[0];
               }
               else if (mappedObj == nullMarker)
               {
                     // The null marker makes the element null even when a default exists. Only a
                     // missing entry falls back to the default.
                     if (destinationNullMask == null)
                        destinationNullMask = new NullMask(dimensions);

                     destinationNullMask.setNull(i, true);
               }
               else
               {
                  destinationArray[i] = ((Number)mappedObj).longValue();
               }
            }
         }
      }
      // Argument has mask
      else
      {
         boolean mapHasNullValue = hasNullMapping();

         // Source mask exists and the map has no destination null mask
         if (nullMask == null)
         {
            for (i = 0; i < arrayLength; i++)
            {
               // Source-null elements skip the lookup entirely. They become the null mapping when
               // one exists, and null otherwise.
               if (sourceNullMask.getNull(i))
               {
                  if (mapHasNullValue)
                  {
                     destinationArray[i] = ((Number)getNullMapping()).longValue();
                  }
                  else 
                  {
                     if (destinationNullMask == null)
                        destinationNullMask = new NullMask(dimensions);

                     destinationNullMask.setNull(i, true);
                  }
               }
               else
               {
                  mappedObj = lookupFloat(sourceArray[i]);

                  if (mappedObj == null)
                  {
                     if (defaultValues == null)
                     {
                        if (destinationNullMask == null)
                           destinationNullMask = new NullMask(dimensions);

                        destinationNullMask.setNull(i, true);
                     }
                     else
                        destinationArray[i] = defaultValues[0];
                  }
                  else
                  {
                     destinationArray[i] = ((Number)mappedObj).longValue();
                  }
               }
            }
         }
         // Source mask exists and the map has a destination null mask (we must
         // check every element for the null marker)
         else
         {
            for (i = 0; i < arrayLength; i++)
            {
               if (sourceNullMask.getNull(i))
               {
                  if (mapHasNullValue)
                  {
                     destinationArray[i] = ((Number)getNullMapping()).longValue();
                  }
                  else 
                  {
                     if (destinationNullMask == null)
                        destinationNullMask = new NullMask(dimensions);

                     destinationNullMask.setNull(i, true);
                  }
               }
               else
               {
                     mappedObj = lookupFloat(sourceArray[i]);
                     if (mappedObj == null)
                     {
                        if (defaultValues == null)
                        {
                           if (destinationNullMask == null)
                              destinationNullMask = new NullMask(dimensions);
      
                           destinationNullMask.setNull(i, true);
                        }
                        else
                           destinationArray[i] = defaultValues[0];
                     }
                     else if (mappedObj == nullMarker)
                     {
                           if (destinationNullMask == null)
                              destinationNullMask = new NullMask(dimensions);
      
                           destinationNullMask.setNull(i, true);
                     }
                     else
                     {
                        destinationArray[i] = ((Number)mappedObj).longValue();
                     }
               }
            }
         }
      }

      return destinationNullMask;
   }

   /**
    * Maps float keys to int values. It follows the same null, default and null-marker rules as the
    * float overload.
    */
   public NullMask mapValues(Dimensions dimensions,
                          float[] sourceArray, NullMask sourceNullMask,
                          int[] destinationArray) 
   {
      int arrayLength = dimensions.calculateProduct();
      int i;
      NullMask destinationNullMask = null;

      // Convert these defaults to native types now so we don't convert on each loop
      Object defaultValue = this.dataMap.getDefaultValue3();
      int[] defaultValues;
      if (defaultValue == null)
         defaultValues = null;
      else {
         try {
            defaultValues = (new ArrayInt(new Array(defaultValue))).getNativeArrayInt();
         } catch (Throwable t) {
            throw new Error("failed to coerce the default value");
         }
      }
      
      NullMask nullMask = this.dataMap.getDestinationNullMask();

      Object mappedObj;

      // No source null mask
      if (sourceNullMask == null)
      {
         if (nullMask == null)
         {
            for (i = 0; i < arrayLength; i++)
            {
            	mappedObj = lookupFloat(sourceArray[i]);

               if (mappedObj == null)
               {
                  if (defaultValues == null)
                  {
                     // No default: create the destination mask on first use
                     // and mark the element null
                     if (destinationNullMask == null)
                        destinationNullMask = new NullMask(dimensions);

                     destinationNullMask.setNull(i, true);
                  }
                  else
                  {
                     destinationArray[i] = defaultValues[0];
                  }
               }
               else
               {
                  Number col = (Number) mappedObj;
                  // For Float or Double results, intValue truncates toward zero and saturates. For
                  // example, -2.9f gives -2 and 3e9f gives Integer.MAX_VALUE.
                  destinationArray[i] = col.intValue();
               }
            }
            
         }
         // The map has a destination null mask, so values may map to the null marker
         else
         {
            for (i = 0; i < arrayLength; i++)
            {
            	mappedObj = lookupFloat(sourceArray[i]);

               if (mappedObj == null)
               {
                  if (defaultValues == null)
                  {
                     if (destinationNullMask == null)
                        destinationNullMask = new NullMask(dimensions);

                     destinationNullMask.setNull(i, true);
                  }
                  else
                     destinationArray[i] = defaultValues[0];
               }
               else if (mappedObj == nullMarker)
               {
                     if (destinationNullMask == null)
                        destinationNullMask = new NullMask(dimensions);

                     destinationNullMask.setNull(i, true);
               }
               else
               {
                  destinationArray[i] = ((Number)mappedObj).intValue();
               }
            }
         }
      }
      // Argument has mask
      else
      {
         boolean mapHasNullValue = hasNullMapping();

         // Source mask exists and the map has no destination null mask
         if (nullMask == null)
         {
            for (i = 0; i < arrayLength; i++)
            {
               if (sourceNullMask.getNull(i))
               {
                  if (mapHasNullValue)
                  {
                     // The null mapping is narrowed the same way as lookup hits. A fractional
                     // value loses its fraction.
                     destinationArray[i] = ((Number)getNullMapping()).intValue();
                  }
                  else 
                  {
                     if (destinationNullMask == null)
                        destinationNullMask = new NullMask(dimensions);

                     destinationNullMask.setNull(i, true);
                  }
               }
               else
               {
                  mappedObj = lookupFloat(sourceArray[i]);

                  if (mappedObj == null)
                  {
                     if (defaultValues == null)
                     {
                        if (destinationNullMask == null)
                           destinationNullMask = new NullMask(dimensions);

                        destinationNullMask.setNull(i, true);
                     }
                     else
                        destinationArray[i] = defaultValues[0];
                  }
                  else
                  {
                     destinationArray[i] = ((Number)mappedObj).intValue();
                  }
               }
            }
         }
         // Source mask exists and the map has a destination null mask (we must
         // check every element for the null marker)
         else
         {
            for (i = 0; i < arrayLength; i++)
            {
               if (sourceNullMask.getNull(i))
               {
                  if (mapHasNullValue)
                  {
                     destinationArray[i] = ((Number)getNullMapping()).intValue();
                  }
                  else 
                  {
                     // Without a null mapping, a source null stays null in the destination, and
                     // the default is not applied.
                     if (destinationNullMask == null)
                        destinationNullMask = new NullMask(dimensions);

                     destinationNullMask.setNull(i, true);
                  }
               }
               else
               {
                     mappedObj = lookupFloat(sourceArray[i]);
                     if (mappedObj == null)
                     {
                        if (defaultValues == null)
                        {
                           if (destinationNullMask == null)
                              destinationNullMask = new NullMask(dimensions);
      
                           destinationNullMask.setNull(i, true);
                        }
                        else
                           destinationArray[i] = defaultValues[0];
                     }
                     else if (mappedObj == nullMarker)
                     {
                           if (destinationNullMask == null)
                              destinationNullMask = new NullMask(dimensions);
      
                           destinationNullMask.setNull(i, true);
                     }
                     else
                     {
                        destinationArray[i] = ((Number)mappedObj).intValue();
                     }
               }
            }
         }
      }

      return destinationNullMask;
   }


   /**
    * Maps float keys to short values. It follows the same null, default and null-marker rules as
    * the float overload.
    */
   public NullMask mapValues(Dimensions dimensions, 
                          float[] sourceArray, NullMask sourceNullMask,
                          short[] destinationArray) 
   {
      int arrayLength = dimensions.calculateProduct();
      int i;
      NullMask destinationNullMask = null;

      // Convert these defaults to native types now so we don't convert on each loop
      Object defaultValue = this.dataMap.getDefaultValue3();
      short[] defaultValues;
      if (defaultValue == null)
         defaultValues = null;
      else {
         try {
            defaultValues = (new ArrayShort(new Array(defaultValue))).getNativeArrayShort();
         } catch (Throwable t) {
            throw new Error("failed to coerce the default value");
         }
      }
      
      NullMask nullMask = this.dataMap.getDestinationNullMask();

      Object mappedObj;

      // No source null mask
      if (sourceNullMask == null)
      {
         if (nullMask == null)
         {
            for (i = 0; i < arrayLength; i++)
            {
            	mappedObj = lookupFloat(sourceArray[i]);

               if (mappedObj == null)
               {
                  if (defaultValues == null)
                  {
                     // No default: create the destination mask on first use
                     // and mark the element null
                     if (destinationNullMask == null)
                        destinationNullMask = new NullMask(dimensions);

                     destinationNullMask.setNull(i, true);
                  }
                  else
                  {
                     destinationArray[i] = defaultValues[0];
                  }
               }
               else
               {
                  Number col = (Number) mappedObj;
                  // Narrowing to short keeps the low 16 bits of the integer value for the standard
                  // wrapper types. For example, a mapped 40000 becomes -25536 and 2.9 becomes 2.
                  destinationArray[i] = col.shortValue();
               }
            }
            
         }
         // The map has a destination null mask, so values may map to the null marker
         else
         {
            for (i = 0; i < arrayLength; i++)
            {
            	mappedObj = lookupFloat(sourceArray[i]);

               if (mappedObj == null)
               {
                  if (defaultValues == null)
                  {
                     if (destinationNullMask == null)
                        destinationNullMask = new NullMask(dimensions);

                     destinationNullMask.setNull(i, true);
                  }
                  else
                     destinationArray[i] = defaultValues[0];
               }
               else if (mappedObj == nullMarker)
               {
                     if (destinationNullMask == null)
                        destinationNullMask = new NullMask(dimensions);

                     destinationNullMask.setNull(i, true);
               }
               else
               {
                  destinationArray[i] = ((Number)mappedObj).shortValue();
               }
            }
         }
      }
      // Argument has mask
      else
      {
         boolean mapHasNullValue = hasNullMapping();

         // Source mask exists and the map has no destination null mask
         if (nullMask == null)
         {
            for (i = 0; i < arrayLength; i++)
            {
               if (sourceNullMask.getNull(i))
               {
                  if (mapHasNullValue)
                  {
                     // The same 16-bit narrowing applies to the null mapping. A null mapping of
                     // 40000 stores -25536.
                     destinationArray[i] = ((Number)getNullMapping()).shortValue();
                  }
                  else 
                  {
                     if (destinationNullMask == null)
                        destinationNullMask = new NullMask(dimensions);

                     destinationNullMask.setNull(i, true);
                  }
               }
               else
               {
                  mappedObj = lookupFloat(sourceArray[i]);

                  if (mappedObj == null)
                  {
                     if (defaultValues == null)
                     {
                        if (destinationNullMask == null)
                           destinationNullMask = new NullMask(dimensions);

                        destinationNullMask.setNull(i, true);
                     }
                     else
                        destinationArray[i] = defaultValues[0];
                  }
                  else
                  {
                     destinationArray[i] = ((Number)mappedObj).shortValue();
                  }
               }
            }
         }
         // Source mask exists and the map has a destination null mask (we must
         // check every element for the null marker)
         else
         {
            for (i = 0; i < arrayLength; i++)
            {
               if (sourceNullMask.getNull(i))
               {
                  if (mapHasNullValue)
                  {
                     destinationArray[i] = ((Number)getNullMapping()).shortValue();
                  }
                  else 
                  {
                     // Without a null mapping, a source null stays null in the destination, and
                     // the default is not applied.
                     if (destinationNullMask == null)
                        destinationNullMask = new NullMask(dimensions);

                     destinationNullMask.setNull(i, true);
                  }
               }
               else
               {
                     mappedObj = lookupFloat(sourceArray[i]);
                     if (mappedObj == null)
                     {
                        if (defaultValues == null)
                        {
                           if (destinationNullMask == null)
                              destinationNullMask = new NullMask(dimensions);
      
                           destinationNullMask.setNull(i, true);
                        }
                        else
                           destinationArray[i] = defaultValues[0];
                     }
                     else if (mappedObj == nullMarker)
                     {
                           if (destinationNullMask == null)
                              destinationNullMask = new NullMask(dimensions);
      
                           destinationNullMask.setNull(i, true);
                     }
                     else
                     {
                        destinationArray[i] = ((Number)mappedObj).shortValue();
                     }
               }
            }
         }
      }

      return destinationNullMask;
   }

   /**
    * Maps float keys to byte values. It follows the same null, default and null-marker rules as
    * the float overload.
    */
   public NullMask mapValues(Dimensions dimensions, 
                          float[] sourceArray, NullMask sourceNullMask, 
                          byte[] destinationArray)
   {
      int arrayLength = dimensions.calculateProduct();
      int i;
      NullMask destinationNullMask = null;

      // Convert these defaults to native types now so we don't convert on each loop
      Object defaultValue = this.dataMap.getDefaultValue3();
      byte[] defaultValues;
      if (defaultValue == null)
         defaultValues = null;
      else {
         try {
            defaultValues = (new ArrayByte(new Array(defaultValue))).getNativeArrayByte();
         } catch (Throwable t) {
            throw new Error("failed to coerce the default value");
         }
      }
      
      NullMask nullMask = this.dataMap.getDestinationNullMask();

      Object mappedObj;

      // No source null mask
      if (sourceNullMask == null)
      {
         if (nullMask == null)
         {
            for (i = 0; i < arrayLength; i++)
            {
            	mappedObj = lookupFloat(sourceArray[i]);

               if (mappedObj == null)
               {
                  if (defaultValues == null)
                  {
                     // No default: create the destination mask on first use
                     // and mark the element null
                     if (destinationNullMask == null)
                        destinationNullMask = new NullMask(dimensions);

                     destinationNullMask.setNull(i, true);
                  }
                  else
                  {
                     destinationArray[i] = defaultValues[0];
                  }
               }
               else
               {
                  Number col = (Number) mappedObj;
                  // Narrowing to byte keeps the low 8 bits for the standard wrapper types. For
                  // example, a mapped 200 becomes -56 and 300 becomes 44.
                  destinationArray[i] = col.byteValue();
               }
            }
            
         }
         // The map has a destination null mask, so values may map to the null marker
         else
         {
            for (i = 0; i < arrayLength; i++)
            {
            	mappedObj = lookupFloat(sourceArray[i]);

               if (mappedObj == null)
               {
                  if (defaultValues == null)
                  {
                     if (destinationNullMask == null)
                        destinationNullMask = new NullMask(dimensions);

                     destinationNullMask.setNull(i, true);
                  }
                  else
                     destinationArray[i] = defaultValues[0];
               }
               else if (mappedObj == nullMarker)
               {
                     if (destinationNullMask == null)
                        destinationNullMask = new NullMask(dimensions);

                     destinationNullMask.setNull(i, true);
               }
               else
               {
                  destinationArray[i] = ((Number)mappedObj).byteValue();
               }
            }
         }
      }
      // Argument has mask
      else
      {
         boolean mapHasNullValue = hasNullMapping();

         // Source mask exists and the map has no destination null mask
         if (nullMask == null)
         {
            for (i = 0; i < arrayLength; i++)
            {
               if (sourceNullMask.getNull(i))
               {
                  if (mapHasNullValue)
                  {
                     // The same 8-bit narrowing applies to the null mapping. A null mapping of 200
                     // stores -56.
                     destinationArray[i] = ((Number)getNullMapping()).byteValue();
                  }
                  else 
                  {
                     if (destinationNullMask == null)
                        destinationNullMask = new NullMask(dimensions);

                     destinationNullMask.setNull(i, true);
                  }
               }
               else
               {
                  mappedObj = lookupFloat(sourceArray[i]);

                  if (mappedObj == null)
                  {
                     if (defaultValues == null)
                     {
                        if (destinationNullMask == null)
                           destinationNullMask = new NullMask(dimensions);

                        destinationNullMask.setNull(i, true);
                     }
                     else
                        destinationArray[i] = defaultValues[0];
                  }
                  else
                  {
                     destinationArray[i] = ((Number)mappedObj).byteValue();
                  }
               }
            }
         }
         // Source mask exists and the map has a destination null mask (we must
         // check every element for the null marker)
         else
         {
            for (i = 0; i < arrayLength; i++)
            {
               if (sourceNullMask.getNull(i))
               {
                  if (mapHasNullValue)
                  {
                     destinationArray[i] = ((Number)getNullMapping()).byteValue();
                  }
                  else 
                  {
                     // Without a null mapping, a source null stays null in the destination, and
                     // the default is not applied.
                     if (destinationNullMask == null)
                        destinationNullMask = new NullMask(dimensions);

                     destinationNullMask.setNull(i, true);
                  }
               }
               else
               {
                     mappedObj = lookupFloat(sourceArray[i]);
                     if (mappedObj == null)
                     {
                        if (defaultValues == null)
                        {
                           if (destinationNullMask == null)
                              destinationNullMask = new NullMask(dimensions);
      
                           destinationNullMask.setNull(i, true);
                        }
                        else
                           destinationArray[i] = defaultValues[0];
                     }
                     else if (mappedObj == nullMarker)
                     {
                           if (destinationNullMask == null)
                              destinationNullMask = new NullMask(dimensions);
      
                           destinationNullMask.setNull(i, true);
                     }
                     else
                     {
                        destinationArray[i] = ((Number)mappedObj).byteValue();
                     }
               }
            }
         }
      }

      return destinationNullMask;
   }


   /**
    * This is the only overload keyed by long. It uses lookupLong instead of lookupFloat and widens
    * results to double, with the same null, default and null-marker rules.
    */
   public NullMask mapValues(Dimensions dimensions, 
                          long[] sourceArray, NullMask sourceNullMask,
                          double[] destinationArray )
   {
      int arrayLength = dimensions.calculateProduct();
      int i;
      NullMask destinationNullMask = null;

      // Convert these defaults to native types now so we don't convert on each loop
      Object defaultValue = this.dataMap.getDefaultValue3();
      double[] defaultValues;
      if (defaultValue == null)
         defaultValues = null;
      else {
         try {
            defaultValues = (new ArrayDouble(new Array(defaultValue))).getNativeArrayDouble();
         } catch (Throwable t) {
            throw new Error("failed to coerce the default value");
         }
      }
      
      NullMask nullMask = this.dataMap.getDestinationNullMask();

      Object mappedObj;

      // No source null mask
      if (sourceNullMask == null)
      {
         if (nullMask == null)
         {
            for (i = 0; i < arrayLength; i++)
            {
            	mappedObj = lookupLong(sourceArray[i]);

               if (mappedObj == null)
               {
                  if (defaultValues == null)
                  {
                     // No default: create the destination mask on first use
                     // and mark the element null
                     if (destinationNullMask == null)
                        destinationNullMask = new NullMask(dimensions);

                     destinationNullMask.setNull(i, true);
                  }
                  else 
                  {
                     destinationArray[i] = defaultValues[0];
                  }
               }
               else
               {
                  Number col = (Number) mappedObj;
                  // Long results beyond 2^53 are rounded. For example, 9007199254740993 becomes
                  // 9007199254740992.0, while Float results widen exactly.
                  destinationArray[i] = col.doubleValue();
               }
            }
         }
         // The map has a destination null mask, so values may map to the null marker
         else 
         {
            for (i = 0; i < arrayLength; i++)
            {
            	mappedObj = lookupLong(sourceArray[i]);

               if (mappedObj == null)
               {
                  if (defaultValues == null)
                  {
                     if (destinationNullMask == null)
                        destinationNullMask = new NullMask(dimensions);

                     destinationNullMask.setNull(i, true);
                  }
                  else
                     destinationArray[i] = defaultValues[0];
               }
               else if (mappedObj == nullMarker)
               {
                     if (destinationNullMask == null)
                        destinationNullMask = new NullMask(dimensions);

                     destinationNullMask.setNull(i, true);
               }
               else
               {
                  destinationArray[i] = ((Number)mappedObj).doubleValue();
               }
            }
         }
      }
      // Argument has mask
      else
      {
         boolean mapHasNullValue = hasNullMapping();

         // Source mask exists and the map has no destination null mask
         if (nullMask == null)
         {
            for (i = 0; i < arrayLength; i++)
            {
               // Source-null elements are never passed to lookupLong, so a key stored under a
               // masked element's raw value has no effect for that element.
               if (sourceNullMask.getNull(i))
               {
                  if (mapHasNullValue)
                  {
                     destinationArray[i] = ((Number)getNullMapping()).doubleValue();
                  }
                  else
                  {
                     if (destinationNullMask == null)
                        destinationNullMask = new NullMask(dimensions);
                     
                     destinationNullMask.setNull(i, true);
                  }
               }
               else
               {
                  mappedObj = lookupLong(sourceArray[i]);

                  if (mappedObj == null)
                  {
                     if (defaultValues == null)
                     {
                        if (destinationNullMask == null)
                           destinationNullMask = new NullMask(dimensions);

                        destinationNullMask.setNull(i, true);
                     }
                     else
                        destinationArray[i] = defaultValues[0];
                  }
                  else
                  {
                     destinationArray[i] = ((Number)mappedObj).doubleValue();
                  }
               }
            }
         }
         // Source mask exists and the map has a destination null mask (we must
         // check every element for the null marker)
         else
         {
            for (i = 0; i < arrayLength; i++)
            {
               if (sourceNullMask.getNull(i))
               {
                  if (mapHasNullValue)
                  {
                     destinationArray[i] = ((Number)getNullMapping()).doubleValue();
                  }
                  else 
                  {
                     // Without a null mapping, a source null stays null in the destination, and
                     // the default is not applied.
                     if (destinationNullMask == null)
                        destinationNullMask = new NullMask(dimensions);

                     destinationNullMask.setNull(i, true);
                  }
               }
               else
               {
                     mappedObj = lookupLong(sourceArray[i]);
                     // A miss is checked before the null marker. The default therefore applies to
                     // absent keys but never to keys explicitly mapped to null.
                     if (mappedObj == null)
                     {
                        if (defaultValues == null)
                        {
                           if (destinationNullMask == null)
                              destinationNullMask = new NullMask(dimensions);
      
                           destinationNullMask.setNull(i, true);
                        }
                        else
                           destinationArray[i] = defaultValues[0];
                     }
                     else if (mappedObj == nullMarker)
                     {
                           if (destinationNullMask == null)
                              destinationNullMask = new NullMask(dimensions);
      
                           destinationNullMask.setNull(i, true);
                     }
                     else
                     {
                        destinationArray[i] = ((Number)mappedObj).doubleValue();
                     }
               }
            }
         }
      }

      // The returned mask, when present, has the same dimensions as the input. Elements not marked
      // in it hold a mapped, default or null-mapping value.
      return destinationNullMask;
   }

}
