/*
 * Maps grid indices of an axis-aligned mesh with up to three dimensions to evenly spaced points.
 * The constructor pads every per-axis array to three entries. It takes the first and last corners
 * from the given extents, or derives them from the grid sizes, and stores each axis's total span.
 * Both lookup methods then place index i at origin plus i times span divided by (size minus one),
 * and keep axes of size one at the origin.
 */
package com.zalnono.openviz2.fw.field;

import com.zalnono.openviz2.fw.Array;
import com.zalnono.openviz2.fw.ArrayPointFloat3;
import com.zalnono.openviz2.fw.Dimensions;
import com.zalnono.openviz2.fw.PointFloat3;

/***********************************************************************
*
* This class implements the coordinates of a uniform mesh, which
* is a mesh where the points are spaced evenly along each axis.
* The points can be spaced differently along each axis.
*
***********************************************************************/


public class UniformCoordinates extends RectilinearCoordinatesBase
{
     private static final String copyright = "Copyright 1997-2000 Example Vendor";

     private float origin[];
     private float endPoint[];
     /**
      * Holds the full span (end minus origin) for each axis, not the step between points;
      * computeCoord divides it by the point count minus one.
      */
     private float spacing[];
     private Dimensions dimensions;
     /**
      * Always has three entries. Axes beyond numDimensions are set to 1, so the index arithmetic
      * and computeCoord treat each of them as a single point at the origin.
      */
     private int dimensionSizes[];
     private ArrayPointFloat3 extents;
     private int numDimensions;

     public UniformCoordinates(Dimensions dimensions)
     {
          this(dimensions, null);
     }

     public UniformCoordinates(Dimensions dimensions,
          ArrayPointFloat3 extents)
     {
          if (dimensions == null) {
               throw new Error("Null dimensions given for UniformCoordinates");
          }
          numDimensions = dimensions.getNumDimensions();
          // Every per-axis array has exactly three slots, so there is nowhere to store a fourth
          // dimension.
          if (numDimensions > 3) {
               throw new Error("UniformCoordinates can't have more than 3 dimensions");
          }
          this.dimensions = dimensions;
          dimensionSizes = new int[3];
          int i;
          for (i = 0;i < numDimensions;i++) {
               dimensionSizes[i] = dimensions.getDimension(i);
          }
          for (;i < 3;i++) {
               dimensionSizes[i] = 1;
          }
          origin = new float[3];
          endPoint = new float[3];
          // Entry 0 of the extents gives the first corner and entry 1 the last. The caller's array
          // itself is kept and returned as the extents.
          if (extents != null) {
               this.extents = extents;
               PointFloat3 mn = extents.getValue(0);
               for (i = 0;i < 3;i++) {
                    origin[i] = mn.getValue(i);
               }
               PointFloat3 mx = extents.getValue(1);
               for (i = 0;i < 3;i++) {
                    endPoint[i] = mx.getValue(i);
               }
          }
          else {
               for (i = 0;i < 3;i++) {
                    origin[i] = 0;
               }
               // With no extents, each used axis runs from 0 to size minus one, giving unit steps;
               // for example, a 5-point axis ends at 4.
               for (i = 0;i < numDimensions;i++) {
                    endPoint[i] = dimensionSizes[i] - 1;
               }
               for (;i < 3;i++) {
                    endPoint[i] = 0;
               }
               this.extents = new ArrayPointFloat3(new Dimensions(2));
               this.extents.setValue(0, new PointFloat3(origin));
               this.extents.setValue(1, new PointFloat3(endPoint));
          }
          spacing = new float[3];
          for (i = 0;i < numDimensions;i++) {
               // Example: origin 0, end 8 and 5 points store 8 here, so point 2 lands at 0 + 2 * 8
               // / 4 = 4.
               spacing[i] = endPoint[i] - origin[i];
          }
          for (;i < 3;i++) {
               spacing[i] = 0;
          }
     }

     public Dimensions getDimensions()
     {
          return dimensions;
     }

     public Array getExtents()
     {
          return extents;
     }

     public Array getTrueExtents()
     {
          return getExtents();
     }

     /***********************************************************************
     * Return the coordinate of a point based on its index in the coordinate
     * array. The input value is a linear index into the multi-dimensional
     * array, with the x-axis varying most rapidly and the z-axis varying
     * least rapidly.
     ***********************************************************************/
     protected PointFloat3 _coordFromIndex(int index)
     {
          float pos[] = new float[3];
          int dimLength = 1;
          int i;
          for (i = 0;i < numDimensions;i++) {
               // The x index varies fastest. For sizes 4 by 3, index 7 gives x = 7 % 4 = 3, then y
               // = (7 / 4) % 3 = 1.
               int dimIndex = (index / dimLength) % dimensionSizes[i];
               pos[i] = computeCoord(origin[i], dimIndex, spacing[i],
                    dimensionSizes[i]);
               dimLength *= dimensionSizes[i];
          }
          for (;i < 3;i++) {
               pos[i] = origin[i];
          }
          return new PointFloat3(pos);
     }

     protected PointFloat3 _coordFromComputationalCoord(int i, int j, int k)
     {
          float pos[] = new float[3];
          // Unused axes have size 1, so computeCoord returns the origin whatever i, j or k is.
          pos[0] = computeCoord(origin[0], i, spacing[0], dimensionSizes[0]);
          pos[1] = computeCoord(origin[1], j, spacing[1], dimensionSizes[1]);
          pos[2] = computeCoord(origin[2], k, spacing[2], dimensionSizes[2]);
          return new PointFloat3(pos);
     }

     private static final float computeCoord(float start, int i, float spacing,
          int size)
     {
          float f;
          // A single point has no interval to divide, so it stays at start, and the division by
          // size minus one never divides by zero.
          if (size == 1) {
               f = start;
          }
          else {
               f = start + (i * spacing) / (size - 1f);
          }
          return f;
     }
}
