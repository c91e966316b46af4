package com.zalnono.openviz2.fw.field;

import com.zalnono.openviz2.fw.Array;
import com.zalnono.openviz2.fw.ArrayInt;
import com.zalnono.openviz2.fw.Dimensions;
import com.zalnono.openviz2.fw.NullMask;

/**
 * DataArrayBase is the base implementation of objects that implement 
 * the IDataArray interface. It holds the label, unit and tag;
 * the data itself is provided by subclasses.
 *
 * @see DataArrayCollection
 * @see Dimensions
 */
public abstract class DataArrayBase
   implements IDataArray
{
   private static final String copyright = "Copyright 1997-2000 Example Vendor";

   /** The label of this DataArray. */
   protected String _label;
   
   /** The unit of measurement of this DataArray. */
   protected String _unit;
   
   /** The tag identifying what this DataArray represents. */
   protected DataTagEnum _tag = DataTagEnum.NONE;
   
   /** DataArrayBase constructor */
   public DataArrayBase() {};
   
   
   /** 
    * Gets the label for this DataArray.
    * @return label
    */
   public String getLabel()
   {
       // Null until setLabel is called.
       return _label;
   }

   /** 
    * Gets the unit for this DataArray.
    * @return unit
    */
   public String getUnit()
   { 
       // Null until setUnit is called.
       return _unit;
   }
   
   /** Gets the tag identifying what the DataArray represents.
    * @see #setTag 
    */
   public DataTagEnum getTag()
   { 
       return _tag;
   } 

   /** 
    * Sets the label for this DataArray.
    * @param label
    */
   public void setLabel(String label)
   {
       // Any value is accepted, including null.
       _label = label;
   }

   /** Sets the unit for this DataArray.
    * @param unit
    * @see #getUnit
    */
   public void setUnit(String unit)
   { 
       _unit = unit;
    }

   /** Sets the tag of this DataArray.
    * @see #getTag 
    */
   public void setTag(DataTagEnum tag)
   { 
       // No null check, so a null tag replaces the NONE default.
       _tag = tag;
   }

   
   
   /** 
    * Gets the class of the data values.
    */
   abstract public Class getDataClass();
   
   /** 
    * Gets the dimensions of this DataArray.
    */
   abstract public Dimensions getDimensions();
   
   /** 
    * Gets the suggested range of values for this array.
    */
   abstract public Array getExtents();
   
   /** 
    * Gets the true range of values for this array.
    */
   abstract public Array getTrueExtents();

   /** 
    * Gets the number of values.
    * @return the number of values 
    */
    abstract public int getNumValues();
    
    /** Creates an Array containing a section of the data
     * between the given min and max coordinates.
     * 
     * @param minCoords The coordinates of the first element.
     * @param maxCoords The coordinates of the last element.
     * @return The section of the array.
     *
     * @see Array#getSection
     */
   abstract public Array getSection( Dimensions minCoords, Dimensions maxCoords );
    
    /** Creates an Array containing a subarray of the data,
     * starting at element startIndex.
     *
     * @param startIndex -- The index of the first element to extract.
     * @param numElements -- The number of elements in the resulting subarray.
     * @return The subarray of values.
     */
   abstract public Array getSubarray( int startIndex, int numElements );


   
   
   /**
    * Creates an Array containing values at the specified element indices.
    *
    * @param indices The indices of the elements to retrieve.
    * @return The values.
    */
   abstract public Array getValuesAtIndices(ArrayInt indices);
   
   
    /**
    * Creates an Array containing the non-null values.
    * 
    * @return The non-null values.
    *
    * @see Array#getNonNullValues
    */
   abstract public Array getNonNullValues();


   /** Gets a reference to the array of values.
    * Changing this array will change the values.
    * @return an array of values.
   */
   abstract public Array getValues();
   
   
     
   /** 
    * Gets the null mask used with this array, if it exists; otherwise returns null.
    * @see NullMask
    * 
    * @return The null mask, or null.
    */
    abstract public NullMask getNullMask();


    
    /**
    * Gets the null mask at the given indices.
    *
    * @return The null mask values, if a null mask exists; otherwise returns null.
    */
    abstract public NullMask  getNullMaskAtIndices(ArrayInt indices);
    
   
    
    /**
    * Gets a section of the null mask.
    *
    * @return The null mask section, if a null mask exists; otherwise returns null.
    */
    abstract public NullMask  getNullMaskSection(Dimensions minCoords, Dimensions maxCoords);

    
    
    /**
    * Gets a part of the null mask starting at startIndex.
    *
    * @return The part of the null mask, if a null mask exists; otherwise returns null.
    */
    abstract public NullMask  getSubNullMask(int startIndex, int numElements);

    
    /**
     * Basic method for validating the min and max coordinates of a section.
     * 
     * @param caller The name of the caller. Used in the error messages.
     * @param min The minimum coordinate of the section.
     * @param max The maximum coordinate of the section.
     * @return If an error is found, returns <code>null</code>. 
     * If the min and max values are valid, returns a Dimensions object with the 
     * dimensionality of the section.
     */
    protected Dimensions _getSectionDimensions(String caller, Dimensions min, Dimensions max)
    {
       // Each failed check prints to System.err and returns null, so callers must test for null.
       // Checks run in order, and the first failure stops the validation.
       if (min == null) {
          System.err.println(caller + ": no min coordinates given");
          return null;
       }
       
       if (max == null) {
          System.err.println(caller + ": no max coordinates given");
          return null;
       }
       
       // Coordinates are zero-based element indices, one per dimension of this array.
       Dimensions dims = getDimensions();
       int dimCount = dims.getNumDimensions();

       if (min.getNumDimensions() != dimCount) {
          System.err.println(caller + ": min coordinates array has wrong number of dimensions (" +
             min.getNumDimensions() + "); " +
             "should be " + dimCount);
          return null;
       }
       
       if (max.getNumDimensions() != dimCount) {
          System.err.println(caller + ": max coordinates array has wrong number of dimensions (" +
             max.getNumDimensions() + "); " +
             "should be " + dimCount);
          return null;
       }
       
       int[] sizes = new int[dimCount];
       
       for (int i = 0; i < dimCount; i++) {
          int maxI = max.getDimension(i);
          int minI = min.getDimension(i);
          int dim = dims.getDimension(i);
          // Both bounds are inclusive. A dimension of size 0 gives an upper bound of -1 and
          // rejects every coordinate.
          if (minI < 0 || minI > dim - 1) {
             System.err.println(caller + ": min coordinate " + i + " is " + minI +
                ". It must be between 0 and " + (dim - 1));
             return null;
          }
          if (maxI < 0 || maxI > dim - 1) {
             System.err.println(caller + ": max coordinate " + i + " is " + maxI +
                ". It must be between 0 and " + (dim - 1));
             return null;
          }
          // Equal min and max are allowed and give a size of 1 in that dimension.
          if (minI > maxI) {
             System.err.println(caller + ": min coordinate " + i + " is " + minI +
                ". It must be less than the max coordinate " + maxI);
             return null;
          }
          // Counts both ends. For a 10x5 array with min (2,0) and max (4,4), the sizes are 3 and
          // 5.
          sizes[i] = 1 + maxI - minI;
       }
       
       return new Dimensions(sizes);
    }
}
