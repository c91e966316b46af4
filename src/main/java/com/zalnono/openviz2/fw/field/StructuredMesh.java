package com.zalnono.openviz2.fw.field;

import com.zalnono.openviz2.fw.Dimensions;

/**
 * An StructuredMesh is a <code>Mesh</code> where the computational dimension is known.
 * The cell set is set up according to the number of dimensions of the coordinates: a line strip for 1,
 * a quadrilateral mesh for 2 and a hexahedron mesh for 3. For any other count no cell set is created.
 */
public class StructuredMesh
   extends MeshBase {

   static private final String copyright = "Copyright 1997-2000 AVS";

   protected CellSetBase _cellSet;
   /**
    * Create an Structured Mesh with the given mesh type and coordinate array.
    *
    * @param meshType The type of Mesh desired.
    * @param coords The coordinates for the mesh.
    */
   public StructuredMesh(MeshTypeEnum meshType,
                         IDataArray coords) {
      // Must run first, since it sets _coordinates, which is read just below.
      super(meshType, coords);

      Dimensions dims = _coordinates.getDimensions();

      // Cell counts are node counts minus one along each axis: 5 nodes give 4 line segments, and 4
      // by 3 nodes give 3 by 2 quadrilaterals.
      switch (dims.getNumDimensions()) {
         case 1:
            this._cellSet = new LineStripCellSet(
               dims.getDimension(0) - 1);
            break;
         case 2:
            this._cellSet = new QuadrilateralMeshCellSet(
               dims.getDimension(0) - 1,
               dims.getDimension(1) - 1);
            break;
         case 3:
            this._cellSet = new HexahedronMeshCellSet(
               dims.getDimension(0) - 1,
               dims.getDimension(1) - 1,
               dims.getDimension(2) - 1);
            break;
      }
      // For any other dimension count no cell set is created or added.
      if (this._cellSet != null) {
         addCellSet(this._cellSet);
      }
   }

   /**
    * Get the CellSet for this Mesh.
    *
    * @return The CellSet for this Mesh.
    */
   public CellSetBase getCellSet() {
      return _cellSet;
   }

}
