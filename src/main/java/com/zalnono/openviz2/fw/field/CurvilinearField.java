package com.zalnono.openviz2.fw.field;

import com.zalnono.openviz2.fw.ArrayPointFloat3;

/**
 * A CurvilinearField is a <code>StructuredFieldBase</code> whose nodes each have their own
 * position: the computational dimension of the <code>Mesh</code> (1, 2 or 3) is that of the
 * coordinate array, and the grid may be bent in any way.
 *
 * @see StructuredMesh
 */
public class CurvilinearField extends StructuredFieldBase {

   static private final String copyright = "Copyright 1997-2000 AVS";

   /**
    * Creates a CurvilinearField from the specified coordinates.
    * The dimensions of the coordinate array are those of the grid, the first one running
    * fastest; for example 4 x 3 points give a mesh of 3 x 2 quadrilaterals.
    *
    * @param coordinates The position of each node. The array is not copied.
    */
   public CurvilinearField(ArrayPointFloat3 coordinates) {
      super(MeshTypeEnum.CURVILINEAR, new DataArray(coordinates));
   }
}
