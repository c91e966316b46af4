package com.zalnono.openviz2.fw.field;

import com.zalnono.openviz2.fw.Array;
import com.zalnono.openviz2.fw.ArrayPointFloat3;
import com.zalnono.openviz2.fw.Dimensions;
import com.zalnono.openviz2.fw.PointFloat3;

/**
 * A RectilinearCoordinates is a <code>RectilinearCoordinatesBase</code> whose coordinates are given along each axis.
 * Storage for the coordinates is provided as at most three 1-D arrays. If an array is not provided for an axis then a
 * zero coordinate value is assumed along it.
 */
public class RectilinearCoordinates extends RectilinearCoordinatesBase {

   /**
    * Only axes up to the highest non-null argument count; placeholder arrays for the others are
    * never returned by getCoordinatesAlongAxis.
    */
   static private final String copyright = "Copyright 1997-2000 AVS";

   private ArrayPointFloat3[] coordinateArrays;
   private Dimensions dimensions;
   private int[] axisSizes;
   private int axisCount;
   private ArrayPointFloat3 extents;

   /**
    * Creates a RectilinearCoordinates with coordinates along only the X axis.
    *
    * @param coordinates An ArrayPointFloat3 giving the coordinates along the X axis.
    */
   public RectilinearCoordinates(ArrayPointFloat3 coordinates) {
      this(coordinates, null, null);
   }

   /**
    * Creates a RectilinearCoordinates with coordinates along the X and Y axes.
    *
    * @param coordinates   An ArrayPointFloat3 giving the coordinates along the X axis.
    * @param yCoordinates  An ArrayPointFloat3 giving the coordinates along the Y axis.
    */
   public RectilinearCoordinates(ArrayPointFloat3 coordinates,
                                 ArrayPointFloat3 yCoordinates) {
      this(coordinates, yCoordinates, null);
   }

   /**
    * Creates a RectilinearCoordinates with coordinates along the X, Y, and Z axes.
    *
    * @param coordinates   An ArrayPointFloat3 giving the coordinates along the X axis.
    * @param yCoordinates  An ArrayPointFloat3 giving the coordinates along the Y axis.
    * @param zCoordinates  An ArrayPointFloat3 giving the coordinates along the Z axis.
    */
   public RectilinearCoordinates(ArrayPointFloat3 coordinates,
                                 ArrayPointFloat3 yCoordinates,
                                 ArrayPointFloat3 zCoordinates) {
      super();

      // A null X array throws an Error, so every instance has at least one real axis.
      if (coordinates == null) {
         throw new Error("No coordinates given for RectilinearCoordinates");
      }

      coordinateArrays = new ArrayPointFloat3[3];
      axisSizes = new int[3];

      // The axis count comes from the highest non-null argument; that count later decides how many
      // dimensions the Dimensions gets.
      if (zCoordinates != null) {
         axisCount = 3;
      }
      else if (yCoordinates != null) {
         axisCount = 2;
      }
      else {
         axisCount = 1;
      }

      float xmin = 0, xmax = 0;
      float ymin = 0, ymax = 0;
      float zmin = 0, zmax = 0;

      // Each given array needs at least one value, since both its first and last entries are read.
      // X comes from component 0 of each X point, Y from component 1 and Z from component 2.
      coordinateArrays[0] = coordinates;
      axisSizes[0] = coordinates.getNumValues();
      xmin = coordinates.getValue(0).getValue(0);
      // Extents use only the first and last entries, so they are the minimum and maximum only when
      // the axis values run in ascending order.
      xmax = coordinates.getValue(axisSizes[0] - 1).getValue(0);

      if (axisCount > 1 && yCoordinates != null) {
         coordinateArrays[1] = yCoordinates;
         axisSizes[1] = yCoordinates.getNumValues();
         ymin = yCoordinates.getValue(0).getValue(1);
         ymax = yCoordinates.getValue(axisSizes[1] - 1).getValue(1);
      }
      else {
         // A missing axis gets a single zero point so that computational indices j and k of 0
         // still resolve in _coordFromComputationalCoord.
         coordinateArrays[1] = new ArrayPointFloat3(new Dimensions(1));
         coordinateArrays[1].setValue(0, new PointFloat3(0.0f, 0.0f, 0.0f));
         axisSizes[1] = 1;
      }

      if (axisCount > 2) {
         coordinateArrays[2] = zCoordinates;
         axisSizes[2] = zCoordinates.getNumValues();
         zmin = zCoordinates.getValue(0).getValue(2);
         zmax = zCoordinates.getValue(axisSizes[2] - 1).getValue(2);
      }
      else {
         coordinateArrays[2] = new ArrayPointFloat3(new Dimensions(1));
         coordinateArrays[2].setValue(0, new PointFloat3(0.0f, 0.0f, 0.0f));
         axisSizes[2] = 1;
      }

      // Dimensions keeps only the used axes, e.g. sizes 4 and 3 give Dimensions(4, 3) with 12
      // values. StructuredMesh picks its cell set from this dimension count.
      if (axisCount > 2) {
         dimensions = new Dimensions(axisSizes);
      }
      else if (axisCount > 1) {
         dimensions = new Dimensions(axisSizes[0], axisSizes[1]);
      }
      else {
         dimensions = new Dimensions(axisSizes[0]);
      }

      // Record extents
      extents = new ArrayPointFloat3(new Dimensions(2));
      extents.setValue(0, (new PointFloat3(xmin, ymin, zmin)));
      extents.setValue(1, (new PointFloat3(xmax, ymax, zmax)));
   }

   /**
    * Gets the Dimensions of the coordinates.
    *
    * @return The Dimensions.
    */
   public Dimensions getDimensions() {
      return dimensions;
   }

   /**
    * Returns the extents of the coordinates, taken from the first and last coordinate along each axis.
    *
    * @return The Float3 extents array. Two points packed as (xmin, ymin, zmin, xmax, ymax, zmax).
    */
   public Array getExtents() {
      return extents;
   }

   /**
    * Returns the true extents of the coordinates, which here are the same as the extents.
    *
    * @return The Float3 extents array. Two points packed as (xmin, ymin, zmin, xmax, ymax, zmax).
    */
   public Array getTrueExtents() {
      return getExtents();
   }

   /**
    * Returns the coordinates for one of the axes.
    *
    * @param axis The axis for which coordinates are desired. 0 is X, 1 is Y, 2 is Z.
    *
    * @return The coordinates along the requested axis. null if axis number is out of range or if there is no coordinate information for the requested axis.
    */
   public ArrayPointFloat3 getCoordinatesAlongAxis(int axis) {
      if (axis == 0) {
         return coordinateArrays[0];
      }
      else if (axis == 1) {
         if (axisCount > 1) {
            return coordinateArrays[1];
         }
         else {
            System.err.println(
               "RectilinearCoordinates.getCoordinatesAlongAxis: 1D field does not have a Y axis");
            return null;
         }
      }
      else if (axis == 2) {
         if (axisCount > 2) {
            return coordinateArrays[2];
         }
         else {
            System.err.println(
               "RectilinearCoordinates.getCoordinatesAlongAxis: "
               + axisCount
               + "D field does not have a Z axis");
            return null;
         }
      }
      else {
         System.err.println(
            "RectilinearCoordinates.getCoordinatesAlongAxis: axis index "
            + axis
            + " is out of range; it must be between 0 "
            + "and "
            + (axisCount - 1));
         return null;
      }
   }

   /**
    * Splits a flattened index with X varying fastest. For sizes 4, 3, 2 and index 17: i = 17 % 4 =
    * 1, j = (17 / 4) % 3 = 1, k = (17 / 12) % 2 = 1, and 1 + 1*4 + 1*12 = 17.
    */
   protected PointFloat3 _coordFromIndex(int index) {
      float[] f = new float[3];

      int nextFac = 1;
      int i;
      for (i = 0; i < axisCount; i++) {
         int index2 = (index / nextFac) % axisSizes[i];

         f[i] = coordinateArrays[i].getValue(index2).getValue(i);

         nextFac *= axisSizes[i];
      }

      // Axes past axisCount always get 0, matching the zero placeholders.
      for (; i < 3; i++) {
         f[i] = 0;
      }

      return new PointFloat3(f);
   }

   /**
    * Unused axes only have index 0, so j and k must be 0 for those axes.
    */
   protected PointFloat3 _coordFromComputationalCoord(int i, int j, int k) {
      return new PointFloat3(coordinateArrays[0].getValue(i).getValue(0),
                             coordinateArrays[1].getValue(j).getValue(1),
                             coordinateArrays[2].getValue(k).getValue(2));
   }
}
