/*
 * A mesh tagged UNSTRUCTURED over a coordinate array; addCellSet forwards directly to the MeshBase
 * implementation.
 */
package com.zalnono.openviz2.fw.field;

public class UnstructuredMesh extends MeshBase
{
     private static final String copyright = "Copyright 1997-2000 Example Vendor";

     public UnstructuredMesh(IDataArray coords)
     {
          super(MeshTypeEnum.UNSTRUCTURED, coords);
     }

     public void addCellSet(ICellSet cellSet)
     {
          super.addCellSet(cellSet);
     }
}
