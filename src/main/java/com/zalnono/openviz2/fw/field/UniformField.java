package com.zalnono.openviz2.fw.field;

import com.zalnono.openviz2.fw.ArrayPointFloat3;
import com.zalnono.openviz2.fw.Dimensions;

/***********************************************************************
*
* This class implements the field type created by augmenting a
* uniform mesh with one or more datasets.
*
***********************************************************************/


public class UniformField extends StructuredFieldBase
{
     private static final String copyright = "Copyright 1997-2000 Example Vendor";

     /***********************************************************************
     * Constructs a uniform field with an empty mesh with the dimensions
     * specified in the Dimensions object argument. The extents of the
     * mesh are set so that the points are evenly spaced, such that the
     * first point is at the origin and the last point is at integer-valued
     * coordinates corresponding to the highest index value along each axis.
     ***********************************************************************/
     public UniformField(Dimensions dimensions)
     {
          // Default extents run from the origin to size - 1 along each axis. For example,
          // dimensions 5 x 3 give corners (0,0,0) and (4,2,0).
          super(MeshTypeEnum.UNIFORM, new UniformCoordinates(dimensions));
     }

     /***********************************************************************
     * Constructs a uniform field with an empty mesh with the dimensions
     * specified in the Dimensions object argument. The extents of the
     * mesh are set by the Extents object. If there are multiple dimensions,
     * the domain is axis-aligned.
     ***********************************************************************/
     public UniformField(Dimensions dimensions, ArrayPointFloat3 extents)
     {
          // Extents holds two points, the minimum corner and then the maximum corner. A null value
          // falls back to the default extents, and at most three dimensions are accepted.
          super(MeshTypeEnum.UNIFORM, new UniformCoordinates(dimensions, extents));
     }
}
