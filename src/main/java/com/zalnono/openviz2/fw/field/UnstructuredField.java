/*
 * A field over an unstructured mesh whose coordinates are the given point array wrapped in a
 * DataArray. Cell sets and their data are forwarded to that mesh.
 */
package com.zalnono.openviz2.fw.field;

import com.zalnono.openviz2.fw.ArrayPointFloat3;

public class UnstructuredField extends FieldBase
{
     private static final String copyright = "Copyright 1997-2000 Example Vendor";

     public UnstructuredField(ArrayPointFloat3 extents)
     {
          super(new UnstructuredMesh(new DataArray(extents)));
     }

     public void addCellSet(ICellSet cellSet)
     {
          ((UnstructuredMesh)getMesh()).addCellSet(cellSet);
     }

     public void addCellSetData(IDataArray cellData)
     {
          ((UnstructuredMesh)getMesh()).addCellSetData(cellData);
     }
}
