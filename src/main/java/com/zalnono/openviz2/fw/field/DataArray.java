package com.zalnono.openviz2.fw.field;

import com.zalnono.openviz2.fw.Array;
import com.zalnono.openviz2.fw.ArrayInt;
import com.zalnono.openviz2.fw.Dimensions;
import com.zalnono.openviz2.fw.NullMask;
import com.zalnono.openviz2.fw.PointFloat3;

import java.math.BigDecimal;
import java.util.Date;

/**
 * A DataArray holds an array of data values of any dimensionality,
 * together with optional suggested extents and an optional null mask.
 *
 * @see DataArrayCollection
 * @see Dimensions
 */
public class DataArray extends com.zalnono.openviz2.fw.field.DataArrayBase
{
   private static final String copyright = "Copyright 1997-2000 Example Vendor";

   /** The data for this array. */
   protected Array _array;

   /** The suggested extents of the data. */
   protected Array _extents;

   /** The true extents of the data. */
   protected Array _trueExtents;

   /** The null mask. */
   protected com.zalnono.openviz2.fw.NullMask _nullMask;



   /**
    * Creates a DataArray based on the array provided.  The new DataArray 
    * does <b>not</b> contain a copy of the original array.
    * 
    * @param array  The data for this array.
    */
   public DataArray(
      Array array)
   {
      // No null check here, unlike the Object constructors. A null array leaves _array null, and
      // the accessors that dereference it then throw NullPointerException.
      _array = array;
   }



   /**
    * Creates an array of the given data class and size.
    *
    * @param dataClass   The data class of the values in this array,
    *                    for example <code>float.class</code>.
    * @param dimensions  The dimensions of the array.
    *
    * @see Dimensions
    */
   public DataArray(
      Class dataClass, 
      Dimensions dimensions) 
   {
      // Create the array of the given class and size.
      Object data = java.lang.reflect.Array.newInstance(
         dataClass, (int)dimensions.getProduct());
      if (data == null)
      {
         System.err.println("Can't allocate DataArray");
         return;
      }
      
      // Wrap the new array in an Array object.
      _array = new Array(data, dimensions);
   }

   

   /**
    * Creates a one-dimensional DataArray based on the array provided. 
    * <p>
    * The new DataArray will contain a reference to the original 
    * array.
    *
    * @param data The data for this array. 
    */
   public DataArray(
      Object data)
   {
      // A null dimensions argument makes the delegate use the length of data as its single
      // dimension.
      this(data, null);
   }



   /**
    * Creates a DataArray based on the array and Dimensions provided. 
    * If no Dimensions are provided (ie, dimensions is <code>null</code>)  
    * then the array will be treated as having 1 dimension.
    * <p>
    * The new DataArray will contain a reference to the original 
    * array.
    *
    * @param data The data for this array. 
    * @param dimensions The dimensions of the array.
    *
    * @see Dimensions
    */
   public DataArray(
      Object data, 
      Dimensions dimensions)
   {
      // Null data is reported and leaves _array null. Afterwards getSection, getValuesAtIndices
      // and getNonNullValues return null, while getDataClass, getDimensions and getNumValues throw
      // NullPointerException.
      if (data == null)
      {
         System.err.println("Error: No array provided for DataArray");
         return;
      }
      
      if (dimensions == null)
      {
         // Only the top-level length is read, so a float[5] gives Dimensions(5). A non-array
         // object makes Array.getLength throw IllegalArgumentException.
         int vectorLength = java.lang.reflect.Array.getLength(data);
         dimensions = new Dimensions(vectorLength);
      }
      
      _array = new Array(data, dimensions);
   }



   /** 
    * @return the class of the array data values.
    * 
    * @see #getValues
    */
   public Class getDataClass()
   {
      // Throws NullPointerException when construction left _array null.
      return _array.getDataClass();
   }

   

   /** 
    * @return the dimensionality of this array.
    */
   public Dimensions getDimensions()
   {
      return _array.getDimensions();
   }

   

   /**
    * Gets the suggested minimum and maximum values in the array.
    * If no extents have been set, the true extents are calculated
    * and used.
    * 
    * @return The minimum and maximum values in the array. 
    * 
    * @see #getTrueExtents
    * @see #recalculateExtents
    * @see #setExtents
    * @see #getValues
    */
   public Array getExtents()
   {
      // Without suggested extents, the true extents are adopted by sharing the same Array object,
      // so a later recalculateExtents refills both. If the calculation fails, _trueExtents is null
      // and null is returned, and the next call tries again.
      if (_extents == null)
      {
         recalculateExtents();
         _extents = _trueExtents;
      }
      return _extents;
   }



   /**
    * Gets the true minimum and maximum values in the array.
    * Unlike getExtents(), this ignores any extents that have been set.
    * 
    * @return The minimum and maximum values in the array. 
    * 
    * @see #getExtents
    * @see #recalculateExtents
    * @see #setExtents
    * @see #getValues
    */
   public Array getTrueExtents()
   {
      // Calculated once and cached. Only recalculateExtents refreshes the cache; edits to the
      // values do not.
      if (_trueExtents == null)
      {
         recalculateExtents();
   
         // Suggested extents given through setExtents are kept. Only an unset value is seeded with
         // the true extents.
         if (_extents == null)
            _extents = _trueExtents;
      }
      return _trueExtents;
   }



   /**
    * @return the number of values in the array.
    *
    * @see #getDimensions
    */
   public int getNumValues()
   {
      return _array.getNumValues();
   }



   /**
    * Creates an Array containing the section of the data
    * between the given min and max coordinates.
    *
    * @param minCoords The coordinates of the first element.
    * @param maxCoords The coordinates of the last element.
    * @return The section of the array, or null if there is no data.
    *
    * @see Array#getSection
    */
   public Array getSection(
      Dimensions minCoords,
      Dimensions maxCoords)
   {
      // Returns null rather than throwing when construction left no data.
      if (_array == null)
      {
         System.err.println("DataArray.getSection: no data exists");
         return null;
      }

      return _array.getSection(minCoords, maxCoords);
   }



   /**
    * Creates an Array containing a subarray of the data,
    * starting at element startIndex.
    * 
    * @param startIndex The index of the first element to extract.
    * @param numElements The number of elements in the resulting Array.
    * @return The subarray of values.
    *
    * @see Array#getSubarray
    */
   public Array getSubarray(
      int startIndex,
      int numElements)
   {
      return _array.getSubarray(startIndex, numElements);
   }
   

   
   /**
    * @return a reference to the array of values. 
    * Changing this array will change the values of this DataArray. 
    * 
    * @see #getSection
    * @see #getSubarray
    * @see #getValuesAtIndices
    */
   public Array getValues()
   {
      // Writes through this reference do not update the extents cached by getExtents and
      // getTrueExtents; call recalculateExtents afterwards.
      return _array;
   }



   /**
    * Creates an Array containing values at the specified element indices.
    *
    * @param indices The indices of the elements to retrieve.
    * @return The values, or null if there is no data.
    *
    * @see Array#getValuesAtIndices
    */
   public Array getValuesAtIndices(
      ArrayInt indices)
   {
      if (_array == null)
      {
         System.err.println("DataArray.getValuesAtIndices: no data exists");
         return null;
      }

      return _array.getValuesAtIndices(indices);
   }




   /**
    * Creates an Array containing the values that are not null
    * according to the null mask.
    *
    * @return The non-null values, or null if there is no data.
    *
    * @see #setNullMask
    * @see Array#getNonNullValues
    */
   public Array getNonNullValues()
   {
      if (_array == null)
      {
         System.err.println("DataArray.getValuesAtIndices: no data exists");
         return null;
      }

      return _array.getNonNullValues(_nullMask);
   }




   /**
    * Sets the suggested limits for this array.
    * A null value clears them; a value whose data class does not match
    * the data class of this array is rejected.
    * 
    * @param extents The suggested range of values.
    * 
    * @see #getExtents
    * @see #getTrueExtents
    * @see #getValues
    * @see #recalculateExtents
    */
   public void setExtents(
      Array extents)
   {
      // Validate the extents array.
      if (extents != null && !_validateArrayDataClass(extents, "setExtents"))
         return;	

      // A mismatched data class returns early and keeps the previous extents. Null clears them, so
      // the next getExtents falls back to the true extents.
      _extents = extents;
   }



   /**
    * Recalculates the true extents from the array.
    * If they cannot be calculated, the true extents are set to null.
    * @see #setExtents
    * @see #getExtents
    * @see #getTrueExtents
    * @see #getValues
    */
   public void recalculateExtents()
   {
      try
      {
         // The two-element result is allocated once and then refilled in place, which keeps any
         // _extents sharing it in step. For int data it is an int[2] holding {min, max}.
         if (_trueExtents == null) 
         {
            Object values = java.lang.reflect.Array.newInstance(getDataClass(), 2);
            Dimensions dim = new Dimensions(2);
            _trueExtents = new Array(values, dim);
         }

         // Throws Error when every value is masked or null, or when the data class has no helper.
         _calculateExtents();
      }

      catch(Error e)
      {
         // Only Error is caught, and it leaves _trueExtents null so the getters return null and
         // retry on their next call. Exceptions still propagate to the caller.
         _trueExtents = null;
      }
   }



   /**
    * Gets the null mask used with this array, if it exists; otherwise returns null.
    *
    * @see #setNullMask 
    * @see #getNullMaskSection
    * @see #getSubNullMask
    * @see #getNullMaskAtIndices
    */
   public com.zalnono.openviz2.fw.NullMask getNullMask()
   {
      return _nullMask;
   }



   /**
    * Sets the null mask.
    *
    * @see #getNullMask 
    */
   public void setNullMask(com.zalnono.openviz2.fw.NullMask nullMask)
   {
      // Stored as given, with no check that its size matches the number of values. Element i of
      // the flat data is tested with getNull(i).
      _nullMask = nullMask;
   }



   /**
    * Gets the null mask at the given indices.
    *
    * @return The null mask values, if a null mask exists; otherwise returns null.
    * @see com.zalnono.openviz2.fw.NullMask
    * @see #getNullMaskSection
    * @see #getSubNullMask
    * @see #setNullMask
    */
   public com.zalnono.openviz2.fw.NullMask  getNullMaskAtIndices(ArrayInt indices)
   {
      return (_nullMask == null) ? null : _nullMask.getNullMaskAtIndices(indices);
   }



   /**
    * Gets a section of the null mask.
    *
    * @return The null mask section, if a null mask exists; otherwise returns null.
    * @see com.zalnono.openviz2.fw.NullMask
    * @see #getNullMaskAtIndices
    * @see #getSubNullMask
    * @see #setNullMask
    */
   public com.zalnono.openviz2.fw.NullMask getNullMaskSection(
      Dimensions minCoords, 
      Dimensions maxCoords)
   {
      return (_nullMask == null) ? null : _nullMask.getNullMaskSection(minCoords, maxCoords);
   }



   /**
    * Gets a part of the null mask starting at startIndex.
    *
    * @return The part of the null mask, if a null mask exists; otherwise returns null.
    * @see com.zalnono.openviz2.fw.NullMask
    * @see #getNullMaskAtIndices
    * @see #getNullMaskSection
    * @see #setNullMask
    */
   public com.zalnono.openviz2.fw.NullMask getSubNullMask(int startIndex, int numElements)
   {
      return (_nullMask == null) ? null : _nullMask.getSubNullMask(startIndex, numElements);
   }



   /**
    * Validates the class of the array provided.
    * If the class doesn't match the data class of the array,
    * an error message is output.
    */
   protected boolean _validateArrayDataClass(
      Array array,
      String callingMethod)
   {
       // A null array is rejected without printing a message.
       if (array == null)
         return false;

      // Class objects are compared by identity, so float data accepts only float extents. A null
      // callingMethod suppresses the messages but still rejects the array.
      if (getDataClass() != array.getDataClass()) {
         if (callingMethod != null){
            System.err.println("Error in DataArray."+callingMethod+":");
            System.err.println("    Given value is of class " +
               array.getDataClass().getName());
            System.err.println("    Objects in array are of class " + getDataClass().getName());
}          
         return false;
      }
      return true;
   }


   /**
    * Calculates the true extents of the given data.
    * @see #recalculateExtents
    */
   protected void _calculateExtents()
   {
      Class dataClass = getDataClass();

      // Each supported class needs both a branch here and its own helper. Any other class throws
      // Error, which recalculateExtents turns into null true extents.
      if (dataClass == boolean.class)
         _calculateBooleanExtents();

      else if (dataClass == byte.class)
         _calculateByteExtents();

      else if (dataClass == char.class)
         _calculateCharExtents();

      else if (dataClass == double.class)
         _calculateDoubleExtents();

      else if (dataClass == float.class)
         _calculateFloatExtents();

      else if (dataClass == int.class)
         _calculateIntExtents();

      else if (dataClass == long.class)
         _calculateLongExtents();

      else if (dataClass == PointFloat3.class)
         _calculatePointFloat3Extents();

      else if (dataClass == short.class)
         _calculateShortExtents();

      else if (dataClass == Date.class)
         _calculateDateExtents();

      else if (dataClass == BigDecimal.class)
         _calculateBigDecimalExtents();

      else
       throw new Error("DataArray." + "_calculateExtents: Can't get extents of an array of Objects");
   }
   
   
   /** Helper method for _calculateExtents. Do not call directly. */
   protected void _calculateBooleanExtents()
   {
      boolean[] extentsArray = (boolean []) _trueExtents.getNativeArray();
      boolean[] data = (boolean []) _array.getNativeArray();
      
      boolean min = false;
      boolean max = false;
      boolean uninitialized = true;
      boolean value;

      for (int i = 0; i < data.length; i++) {
         // Element i of the flat data is skipped when the mask marks it null.
         if (_nullMask == null || !_nullMask.getNull(i)) {
            value = data[i];
            if (uninitialized) {
               uninitialized = false;
               min = max = value;
            }
            else {
               // min becomes false once any false is seen and max becomes true once any true is
               // seen. For example, {true, false, true} gives {false, true}.
               if (value) max = true;
               else min = false;
               // Both limits are then final, so the rest of the data need not be read.
               if (max == true && min == false) break;
            }
         }
      }

      // An empty array, or one whose every element is masked, has no extents. The Error is caught
      // by recalculateExtents.
      if (uninitialized) throw new Error("Array has no values");
      extentsArray[0] = min;
      extentsArray[1] = max;
   }

   
   /** Helper method for _calculateExtents. Do not call directly. */
   protected void _calculateByteExtents()
   {
      byte[] extentsArray = (byte []) _trueExtents.getNativeArray();
      byte[] data = (byte []) _array.getNativeArray();
      
      byte min=0, max=0;
      boolean uninitialized = true;
      byte value;

      for (int i = 0; i < data.length; i++) {
         if (_nullMask == null || !_nullMask.getNull(i)) {
            value = data[i];
            if (uninitialized) {
               uninitialized = false;
               // The first unmasked value seeds both limits, so the initial zeros never reach the
               // result. For example, {5, -3, 9} gives {-3, 9}.
               min = max = value;
            }
            else {
               if (min > value) min = value;
               if (max < value) max = value;
            }
         }
      }

      if (uninitialized) throw new Error("Array has no values");
      extentsArray[0] = min;
      extentsArray[1] = max;
   }

   
   /** Helper method for _calculateExtents. Do not call directly. */
   protected void _calculateCharExtents()
   {
      char[] extentsArray = (char []) _trueExtents.getNativeArray();
      char[] data = (char []) _array.getNativeArray();
      
      char min=0, max=0;
      boolean uninitialized = true;
      char value;

      for (int i = 0; i < data.length; i++) {
         if (_nullMask == null || !_nullMask.getNull(i))	 {
            value = data[i];
            if (uninitialized) {
               uninitialized = false;
               min = max = value;
            }
            else {
               if (min > value) min = value;
               if (max < value) max = value;
            }
         }
      }

      if (uninitialized) throw new Error("Array has no values");
      extentsArray[0] = min;
      extentsArray[1] = max;
   }


   /** Helper method for _calculateExtents. Do not call directly. */
   protected void _calculateDoubleExtents()
   {
      double[] extentsArray = (double []) _trueExtents.getNativeArray();
      double[] data = (double []) _array.getNativeArray();
      double min=0, max=0;

      boolean uninitialized = true;
      double value;

      for (int i = 0; i < data.length; i++) {
         if (_nullMask == null || !_nullMask.getNull(i))	 {
            value = data[i];
            if (uninitialized) {
               uninitialized = false;
               min = max = value;
            }
            else {
               // Comparisons with NaN are false, so a NaN met later is ignored, but a NaN first
               // value stays as both limits.
               if (min > value) min = value;
               if (max < value) max = value;
            }
         }
      }

      if (uninitialized) throw new Error("Array has no values");
      extentsArray[0] = min;
      extentsArray[1] = max;
   }


   /** Helper method for _calculateExtents. Do not call directly. */
   protected void _calculateFloatExtents()
   {
      float[] extentsArray = (float []) _trueExtents.getNativeArray();
      float[] data = (float []) _array.getNativeArray();

      float min=0, max=0;
      boolean uninitialized = true;
      float value;

      for (int i = 0; i < data.length; i++) {
         if (_nullMask == null || !_nullMask.getNull(i))	 {
            value = data[i];
            if (uninitialized) {
               uninitialized = false;
               min = max = value;
            }
            else {
               // Same NaN behaviour as the double helper.
               if (min > value) min = value;
               if (max < value) max = value;
            }
         }
      }

      if (uninitialized) throw new Error("Array has no values");
      extentsArray[0] = min;
      extentsArray[1] = max;
   }

   
   /** Helper method for _calculateExtents. Do not call directly. */
   protected void _calculateIntExtents()
   {
      int[] extentsArray = (int []) _trueExtents.getNativeArray();
      int[] data = (int []) _array.getNativeArray();

      int min=0, max=0;
      boolean uninitialized = true;
      int value;

      for (int i = 0; i < data.length; i++) {
         if (_nullMask == null || !_nullMask.getNull(i))	 {
            value = data[i];
            if (uninitialized) {
               uninitialized = false;
               min = max = value;
            }
            else {
               if (min > value) min = value;
               if (max < value) max = value;
            }
         }
      }

      if (uninitialized) throw new Error("Array has no values");
      extentsArray[0] = min;
      extentsArray[1] = max;
   }

   
   /** Helper method for _calculateExtents. Do not call directly. */
   protected void _calculateLongExtents()
   {
      long[] extentsArray = (long []) _trueExtents.getNativeArray();
      long[] data = (long []) _array.getNativeArray();

      long min=0, max=0;
      boolean uninitialized = true;
      long value;

      for (int i = 0; i < data.length; i++){
         if (_nullMask == null || !_nullMask.getNull(i))	 {
            value = data[i];
            if (uninitialized) {
               uninitialized = false;
               min = max = value;
            }
            else {
               if (min > value) min = value;
               if (max < value) max = value;
            }
         }
      }

      if (uninitialized) throw new Error("Array has no values");
      extentsArray[0] = min;
      extentsArray[1] = max;
   }


   /** Helper method for _calculateExtents. Do not call directly. */
   protected void _calculatePointFloat3Extents()
   {
      PointFloat3[] extentsArray = (PointFloat3 []) _trueExtents.getNativeArray();
      PointFloat3[] data = (PointFloat3 []) _array.getNativeArray();

      float minX=0, minY=0, minZ=0, maxX=0, maxY=0, maxZ=0;
      boolean uninitialized = true;

      PointFloat3 pt;
      float x, y, z;
      for (int i = 0; i < data.length; i++)
      {
         if (_nullMask == null || !_nullMask.getNull(i))	 {
            pt = data[i];
            // Each axis is reduced separately, so the two extents need not be points of the data.
            // For example, (0,5,1) and (2,1,1) give (0,1,1) and (2,5,1).
            x = pt.getValue(0); 
            y = pt.getValue(1); 
            z = pt.getValue(2);  
            if (uninitialized) {
               uninitialized = false;
               maxX = minX = x;
               maxY = minY = y;
               maxZ = minZ = z;
            }
            else {
               if (minX > x) minX = x;
               if (minY > y) minY = y;
               if (minZ > z) minZ = z;
               if (maxX < x) maxX = x;
               if (maxY < y) maxY = y;
               if (maxZ < z) maxZ = z;
            }
         }
      }

      if (uninitialized) throw new Error("Array has no values");
      // New points are stored, so the extents share no PointFloat3 objects with the data.
      extentsArray[0] = new PointFloat3(minX, minY, minZ);
      extentsArray[1] = new PointFloat3(maxX, maxY, maxZ);
   }

   
   /** Helper method for _calculateExtents. Do not call directly. */
   protected void _calculateShortExtents()
   {
      short[] extentsArray = (short []) _trueExtents.getNativeArray();
      short[] data = (short []) _array.getNativeArray();

      short min=0, max=0;
      boolean uninitialized = true;
      short value;

      for (int i = 0; i < data.length; i++) {
         if (_nullMask == null || !_nullMask.getNull(i))	 {
            value = data[i];
            if (uninitialized) {
               uninitialized = false;
               min = max = value;
            }
            else {
               if (min > value) min = value;
               if (max < value) max = value;
            }
         }
      }

      if (uninitialized) throw new Error("Array has no values");
      extentsArray[0] = min;
      extentsArray[1] = max;
   }

   
   /** Helper method for _calculateExtents. Do not call directly. */
   protected void _calculateDateExtents()
   {
      Date[] extentsArray = (Date []) _trueExtents.getNativeArray();
      Date[] data = (Date []) _array.getNativeArray();

      Date min = null;
      Date max = null;
      boolean uninitialized = true;
      Date value;

      for (int i = 0; i < data.length; i++) {
          value = data[i];
          // Unlike the primitive helpers, null elements are skipped as well as masked ones, so an
          // all-null array throws Error.
          if (value != null &&
             (_nullMask == null || !_nullMask.getNull(i)))	 {
            if (uninitialized) {
               uninitialized = false;
               // The extents hold the same Date objects as the data, so changing one of those
               // dates also changes the extents.
               min = max = value;
            }
            else {
               if (value.before(min)) min = value;
               // Of several equal dates, the first one met is kept.
               if (value.after(max)) max = value;
            }
         }
      }

      if (uninitialized) throw new Error("Array has no values");
      extentsArray[0] = min;
      extentsArray[1] = max;
   }

   
   /** Helper method for _calculateExtents. Do not call directly. */
   protected void _calculateBigDecimalExtents()
   {
      BigDecimal[] extentsArray = (BigDecimal []) _trueExtents.getNativeArray();
      BigDecimal[] data = (BigDecimal []) _array.getNativeArray();

      BigDecimal min = null;
      BigDecimal max = null;
      boolean uninitialized = true;
      BigDecimal value;

      for (int i = 0; i < data.length; i++) {
          value = data[i];
          if (value != null &&
             (_nullMask == null || !_nullMask.getNull(i)))	 {
            if (uninitialized) {
               uninitialized = false;
               min = max = value;
            }
            else {
               // compareTo ignores scale, so 2.0 and 2.00 count as equal and the first one met is
               // kept.
               if (value.compareTo(min) < 0) min = value;
               if (value.compareTo(max) > 0) max = value;
            }
         }
      }

      if (uninitialized) throw new Error("Array has no values");
      extentsArray[0] = min;
      extentsArray[1] = max;
   }
}
