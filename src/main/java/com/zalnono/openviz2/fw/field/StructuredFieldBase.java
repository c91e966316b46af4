package com.zalnono.openviz2.fw.field;

/**
 * An StructuredFieldBase is a <code>Field</code> built on a <code>StructuredMesh</code>.
 *
 * @see StructuredMesh
 * @see RectilinearField
 */
public class StructuredFieldBase extends FieldBase {

   static private final String copyright = "Copyright 1997-2000 AVS";

   /**
    * Create an Structured Field with the given coordinate array.
    *
    * @param meshType The type of Mesh desired.
    * @param coords The coordinates for the mesh.
    */
   public StructuredFieldBase(MeshTypeEnum meshType,
                              IDataArray coords) {
      // The mesh picks its cell set from the coordinate dimensions.
      super(new StructuredMesh(meshType, coords));
   }

   /**
    * Get the CellSet for this Mesh.
    *
    * @return The CellSet for this Mesh.
    */
   public CellSetBase getCellSet() {
      // Null when the coordinates have a dimension count other than 1, 2 or 3.
      return ((StructuredMesh)getMesh()).getCellSet();
   }

}
