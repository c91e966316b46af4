package com.zalnono.openviz2.fw.field;

import com.zalnono.openviz2.fw.Array;
import com.zalnono.openviz2.fw.ArrayInt;
import com.zalnono.openviz2.fw.ArrayPointFloat3;
import com.zalnono.openviz2.fw.Dimensions;
import com.zalnono.openviz2.fw.NullMask;
import com.zalnono.openviz2.fw.PointFloat3;

/**
 * A RectilinearCoordinatesBase is a <code>DataArrayBase</code> whose point values are computed from computational
 * indices by subclasses.
 */
abstract public class RectilinearCoordinatesBase
   extends DataArrayBase {

   static private final String copyright = "Copyright 1997-2000 AVS";

   /**
    * Cached once per class after the first getDataClass call.
    */
   static Class dataClass;

   /**
    * Get class of coordinates, which is always PointFloat3.
    *
    * @return The class of the coordinates in the dataArray.
    */
   public Class getDataClass() {
      if (dataClass == null) {
         dataClass = loadClass("com.zalnono.openviz2.fw.PointFloat3");
      }
      return dataClass;
   }

   /**
    * Get the null mask of the dataArray.
    *
    * @return Always null, as these coordinates have no null values.
    */
   public NullMask getNullMask() {
      // RectilinearCoordinates can't have null mask
      return null;
   }

   /**
    * Get the null mask for the given indices.
    *
    * @param indices The list of indices to be checked.
    *
    * @return Always null, as these coordinates have no null values.
    */
   public NullMask getNullMaskAtIndices(ArrayInt indices) {
      // RectilinearCoordinates can't have null mask
      return null;
   }

   /**
    * Get the null mask for a rectangular section of the data array.
    *
    * @param firstIndices
    * @param lastIndices
    *
    * @return Always null, as these coordinates have no null values.
    */
   public NullMask getNullMaskSection(Dimensions firstIndices,
                                      Dimensions lastIndices) {
      // RectilinearCoordinates can't have null mask
      return null;
   }

   /**
    * Get the null mask for the subarray that begins with the given index and is numValues long.
    *
    * @return Always null, as these coordinates have no null values.
    */
   public NullMask getSubNullMask(int beginIndex, int numValues) {
      // RectilinearCoordinates can't have null mask
      return null;
   }

   /**
    * Gets the number of values in this dataarray.
    *
    * @return The number of values in this dataarray.
    */
   public int getNumValues() {
      // The node count is the product of the axis sizes, narrowed to int.
      return ((int)getDimensions().getProduct());
   }

   /**
    * Get a rectangular section of the data array.
    *
    * @param firstIndices Dimensions describing the index of the first value in each dimension to include.
    * @param lastIndices  Dimensions describing the index of the last value in each dimension to include.
    *
    * @return An Array representing the requested range of values.
    */
   public Array getSection(Dimensions firstIndices, Dimensions lastIndices) {
      Dimensions dim = _getSectionDimensions(
         "RectilinearCoordinatesBase.getSection",
         firstIndices,
         lastIndices);

      // The X range is always read; Y and Z ranges are read only when the coordinates have that
      // many dimensions.
      int minI = firstIndices.getDimension(0);
      int maxI = lastIndices.getDimension(0);
      int minJ, maxJ;
      int minK, maxK;

      int axisCount = getDimensions().getNumDimensions();

      if (axisCount > 1) {
         minJ = firstIndices.getDimension(1);
         maxJ = lastIndices.getDimension(1);
      }
      else {
         // Missing axes are pinned to their single index 0.
         minJ = 0;
         maxJ = 0;
      }

      if (axisCount > 2) {
         minK = firstIndices.getDimension(2);
         maxK = lastIndices.getDimension(2);
      }
      else {
         minK = 0;
         maxK = 0;
      }

      return _computeSection(
         minI,
         maxI,
         minJ,
         maxJ,
         minK,
         maxK,
         dim);
   }

   /**
    * Return the subarray starting at beginIndex and with the next numValues values.
    *
    * @param beginIndex Integer index for first value to retrieve.
    * @param numValues  Number of values to retrieve.
    */
   public Array getSubarray(int beginIndex, int numValues) {
      // Values are taken at consecutive flattened indices, in the same X-fastest order as
      // getValues.
      ArrayPointFloat3 apf = new ArrayPointFloat3(new Dimensions(numValues));

      for (int i = 0, idx = beginIndex; i < numValues; i++, idx++) {
         apf.setValue(i, (_coordFromIndex(idx)));
      }
      return apf;
   }

   /**
    * Return all values in this array.
    */
   public Array getValues() {
      Dimensions dim = getDimensions();

      int axisCount = dim.getNumDimensions();

      // Bounds are inclusive, so each upper bound is the axis size minus one.
      return _computeSection(
         0,
         dim.getDimension(0) - 1,
         0,
         axisCount > 1 ? dim.getDimension(1) - 1 : 0,
         0,
         axisCount > 2 ? dim.getDimension(2) - 1 : 0,
         dim);
   }

   /**
    * Return the values from the array that have an index in listOfIndices.
    *
    * @param listOfIndices The array of indices to retrieve values for.
    */
   public Array getValuesAtIndices(ArrayInt listOfIndices) {
      int numNodes = listOfIndices.getNumValues();
      ArrayPointFloat3 result = new ArrayPointFloat3(new Dimensions(numNodes));
      for (int i = 0; i < numNodes; i++) {
         result.setValue(i, _coordFromIndex(listOfIndices.getValue(i)));
      }
      return result;
   }

   /**
    * Get the non-null values of the dataArray. As there are no null values, this is all values.
    */
   public Array getNonNullValues() {
      return getValues();
   }

   /**
    * Get the point with the given index. Also called flattened index.
    *
    * @param index The index to be converted.
    *
    * @return A matching Float3 coordinate.
    */
   protected abstract PointFloat3 _coordFromIndex(int index);

   /**
    * Get the point with the given computational coordinates.
    *
    * @param i The i coordinate.
    * @param j The j coordinate.
    * @param k The k coordinate.
    *
    * @return A matching Float3 coordinate.
    */
   protected abstract PointFloat3 _coordFromComputationalCoord(int i,
      int j,
      int k);

   /**
    * Fills values with i fastest, then j, then k, matching the flattened index order. Ranges are
    * inclusive: minI = 1 and maxI = 3 give 3 entries along that axis.
    */
   protected Array _computeSection(int minI,
                                   int maxI,
                                   int minJ,
                                   int maxJ,
                                   int minK,
                                   int maxK,
                                   Dimensions returnDimensions) {
      // returnDimensions must describe the same number of values as this product.
      PointFloat3 values[] = new PointFloat3
         [(maxI + 1 - minI) * (maxJ + 1 - minJ) * (maxK + 1 - minK)];

      int idx = 0;

      for (int k = minK; k <= maxK; k++) {
         for (int j = minJ; j <= maxJ; j++) {
            for (int i = minI; i <= maxI; i++) {
               values[idx++] = _coordFromComputationalCoord(i, j, k);
            }
         }
      }

      return new ArrayPointFloat3(values, returnDimensions);
   }

// Loads a class by name, turning a missing class into a NoClassDefFoundError
   static Class loadClass(String cp) {
      try {
         return Class.forName(cp);
      }
      catch (ClassNotFoundException e) {
         throw new NoClassDefFoundError(e.getMessage());
      }
   }

}
