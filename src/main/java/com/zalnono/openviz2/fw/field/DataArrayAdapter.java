package com.zalnono.openviz2.fw.field;

import com.zalnono.openviz2.fw.Array;
import com.zalnono.openviz2.fw.ArrayInt;
import com.zalnono.openviz2.fw.Dimensions;
import com.zalnono.openviz2.fw.NullMask;

/**
 * A DataArrayAdapter wraps an IDataArray and forwards all calls to it.
 *<p>
 * For example:
 * <pre>
 *    DataArray dataArray = new DataArray(values);
 *    DataArrayAdapter dataArrayAdapter = new DataArrayAdapter(dataArray);
 * </pre>
 *
 * @see com.zalnono.openviz2.fw.field.IDataArray
 */
public class DataArrayAdapter
{
   /**
    * Every method forwards to dataArray without a null check. Until attach is called, or after
    * attach(null), each call throws NullPointerException. attach replaces the wrapped object
    * without any validation. Each result is exactly what the wrapped object returns, so the null
    * returns and error messages described for DataArray apply only when a DataArray is attached.
    * The adapter holds no state of its own besides that reference, so several adapters may wrap
    * the same object and will all see its changes.
    */
   private static final String copyright = "Copyright 1997-2000 Example Vendor";
   
   /** Default constructor */
   public DataArrayAdapter() {}

   /** 
    * Common constructor
    * @param dataArray -- The interface to be wrapped
   */
   public DataArrayAdapter(IDataArray dataArray) {attach(dataArray);}
   
   /** 
    * Connect an interface to the adapter. 
    * @param dataArray -- The interface to be wrapped 
   */
   public void attach(IDataArray dataArray) { this.dataArray = dataArray;}
   
   /** Returns the data class of the values.
    * @see com.zalnono.openviz2.fw.field.DataArray#getDataClass
    */
   public Class getDataClass() { return dataArray.getDataClass();}
   
   /** Returns Dimensions object representing dimensions of data.
    * @see com.zalnono.openviz2.fw.field.DataArray#getDimensions
    */
   public Dimensions getDimensions() { return dataArray.getDimensions();} 
   
   /** Gets the suggested range of values for this array.
    * @see com.zalnono.openviz2.fw.field.DataArray#getExtents
    */
   public Array getExtents() { return dataArray.getExtents();} 

   /** Gets the <i>true</i> range of values for this array.
    * @see com.zalnono.openviz2.fw.field.DataArray#getTrueExtents
    */
   public Array getTrueExtents() { return dataArray.getTrueExtents();} 

   /** Gets the label for this DataArray.
    *  @see com.zalnono.openviz2.fw.field.DataArray#getLabel
    */
   public String getLabel() { return dataArray.getLabel(); }

   /** Gets the unit for this DataArray.
    *  @see com.zalnono.openviz2.fw.field.DataArray#getUnit
    */
   public String getUnit() { return dataArray.getUnit(); }

   /** Gets the null mask used with this array.
    *
    * @return The null mask, if it exists; otherwise returns null.
    *
    * @see com.zalnono.openviz2.fw.NullMask
    * @see com.zalnono.openviz2.fw.field.DataArray#getNullMask
    */
   public NullMask getNullMask(){ return dataArray.getNullMask();}

   /** Gets the null mask at the given indices.
    *
    * @see com.zalnono.openviz2.fw.NullMask
    * @see com.zalnono.openviz2.fw.field.DataArray#getNullMaskAtIndices
    */
   public NullMask getNullMaskAtIndices(ArrayInt indices)
   { return dataArray.getNullMaskAtIndices(indices);}

   /** Gets a section of the null mask between the given coordinates.
    *
    * @param minCoords The coordinates of the first element.
    * @param maxCoords The coordinates of the last element.
    *
    * @see com.zalnono.openviz2.fw.NullMask
    * @see com.zalnono.openviz2.fw.field.DataArray#getNullMaskSection
    */
   public NullMask getNullMaskSection(Dimensions minCoords, Dimensions maxCoords)
   {return dataArray.getNullMaskSection(minCoords, maxCoords);}

   /** Gets a part of the null mask starting at startIndex.
    *
    * @param startIndex index of the first element.
    * @param numElements number of elements.
    * @see com.zalnono.openviz2.fw.NullMask
    * @see com.zalnono.openviz2.fw.field.DataArray#getSubNullMask
    */
   public NullMask getSubNullMask(int startIndex, int numElements)
   {return dataArray.getSubNullMask(startIndex, numElements);}

   /** Gets the number of values in this DataArray.
    * @see com.zalnono.openviz2.fw.field.DataArray#getNumValues
    */
   public int getNumValues() { return dataArray.getNumValues();} 

   /** Creates an array containing the section of the data
    * between the given min and max coordinates.
    *
    * @param minCoords The coordinates of the first element.
    * @param maxCoords The coordinates of the last element.
    * @return The section of the array. 
    * @see com.zalnono.openviz2.fw.field.DataArray#getSection
    */
   public Array getSection(Dimensions minCoords, Dimensions maxCoords)
   { return dataArray.getSection(minCoords, maxCoords);} 

   /** Creates an Array containing a subarray of the data,
    * starting at element startIndex.
    * 
    * @param startIndex The index of the first element to extract.
    * @param numElements The number of elements in the resulting Array.
    * @return The subarray of values.
    *
    * @see com.zalnono.openviz2.fw.field.DataArray#getSubarray
    */
   public Array getSubarray(int startIndex, int numElements)
   { return dataArray.getSubarray(startIndex, numElements);} 

   /** Gets the tag identifying what the DataArray represents.
    * @see com.zalnono.openviz2.fw.field.DataTagEnum
    * @see com.zalnono.openviz2.fw.field.DataArray#getTag
    */
   public DataTagEnum getTag() { return dataArray.getTag();} 

   /** Gets the values in this DataArray.
    * @see com.zalnono.openviz2.fw.field.DataArray#getValues
   */
   public Array getValues() { return dataArray.getValues();} 

   /** Creates an Array containing values at the specified element indices.
    *
    * @param indices The indices of the elements to retrieve.
    * @return The values.
    *
    * @see com.zalnono.openviz2.fw.field.DataArray#getValuesAtIndices
    */
   public Array getValuesAtIndices(ArrayInt indices)
   { return dataArray.getValuesAtIndices(indices);} 

   /** Returns the wrapped interface 
     * @return interface for DataArray
     */
   public IDataArray getInterface() {return dataArray;}

   /** The object being wrapped by this adapter */
   IDataArray dataArray;
   
}
