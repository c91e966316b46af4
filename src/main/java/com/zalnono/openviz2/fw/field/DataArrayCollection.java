package com.zalnono.openviz2.fw.field;

import java.util.Vector;

/**
 * A DataArrayCollection is a vector of IDataArray objects.
 */

// The DataArrayCollection extends the Vector class. All Vector 
// methods (for example, size) apply.

public class DataArrayCollection
   extends Vector
   implements IDataArrayCollection
   {
      private static final String copyright = "Copyright 1997-2000 Example Vendor";

   /**
    * Creates an empty DataArrayCollection.
    * For example, to add 'mass' and 'volume' data:
    *<pre>
    * DataArrayCollection dataArrayCollection = new DataArrayCollection();
    *
    * double[] massArray = new double[] {1.0, 1.2};
    * DataArray massDataArray = new DataArray(massArray);
    * dataArrayCollection.addDataArray (massDataArray);
    * 
    * float[] volumeArray = new float[] { 3.3f, 4.4f};
    * DataArray volumeDataArray = new DataArray(volumeArray);
    * dataArrayCollection.addDataArray (volumeDataArray);
    *</pre>
    */
   public DataArrayCollection()
   {
   };



   /** 
    * Gets the number of DataArrays in this collection.
    * @return  the number of DataArrays
    * @see #addDataArray
    *
    */
   public int getNumDataArrays()
   {
      // Counts every element, including nulls added through addDataArray.
      return this.size();
   }



   /** 
    * Gets the DataArray at the specified index of this collection.
    * @param index The location of the DataArray to retrieve.
    * @return the IDataArray at the specified index.
    * @see #addDataArray
    */
   public IDataArray getDataArray(int index)
   { 
     // elementAt throws ArrayIndexOutOfBoundsException outside 0..size()-1. The cast throws
     // ClassCastException if a non-IDataArray was added through an inherited Vector method.
     return (IDataArray) elementAt(index);
   }



   /**
    * Adds a DataArray to this collection.
    * @param values -- The DataArray to add.
    * @see #getDataArray
    */
   public void addDataArray(IDataArray values)
   { 
      // Nulls and duplicates are accepted. The order of addition sets the index used by
      // getDataArray.
      addElement(values);
   } 
}
