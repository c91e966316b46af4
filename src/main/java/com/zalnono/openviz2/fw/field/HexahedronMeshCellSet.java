/*
 * Structured hexahedron grid whose shape is three node counts along x, y and z. The number of
 * cells is the product of each count minus one. An optional 3-D connectivity array renumbers
 * nodes. Cells cannot be added one by one, and both addCell forms throw an Error.
 */
package com.zalnono.openviz2.fw.field;

import com.zalnono.openviz2.fw.ArrayInt;
import com.zalnono.openviz2.fw.Dimensions;

public class HexahedronMeshCellSet extends CellSetBase
{  
    private static final String copyright = "Copyright 1997-2000 Example Vendor";   

   public HexahedronMeshCellSet()
   {
      super(CellTypeEnum.HEXAHEDRON_MESH);
      _dimConnectivity = new Dimensions(0);
   }

   public HexahedronMeshCellSet(int nxCoordinates, int nyCoordinates, int nzCoordinates)
   {
      super(CellTypeEnum.HEXAHEDRON_MESH);
      // Each count is stored plus one, so getNumCells returns nx * ny * nz, e.g. 2, 3, 4 gives 24.
      _dimConnectivity = new Dimensions(nxCoordinates + 1, nyCoordinates + 1, nzCoordinates + 1);
      // No connectivity list
      _connectivityArray = null;
   }   

   public HexahedronMeshCellSet( ArrayInt connectivity)
   {
      super(CellTypeEnum.HEXAHEDRON_MESH);

      Dimensions dimConnectivity = connectivity.getDimensions();
      if( dimConnectivity.getNumDimensions() != 3)
         throw new Error("Invalid connectivity array");
      
      _dimConnectivity = dimConnectivity;
      _connectivityArray = connectivity;
   }                                              

   public int getNumCells() 
   {
      return (_dimConnectivity.getDimension(0) - 1) * (_dimConnectivity.getDimension(1) - 1) *
         (_dimConnectivity.getDimension(2) -1);
   }

   public void addCell(ArrayInt cellIndices)
   {
      // Invalid for this cell set
      throw new Error("Not implemented");
   }

   public void addCell( ArrayInt nodeIndices, ArrayInt nodeLoopOffsets )
   {
      this.addCell(nodeIndices);
   }
}
