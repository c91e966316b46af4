package com.zalnono.openviz2.fw.field;

import com.zalnono.openviz2.fw.ArrayInt;
import com.zalnono.openviz2.fw.Dimensions;

/**
 * Structured grid of quadrilaterals. Its two dimensions are node counts per axis, with
 * the first axis running fastest, and no cells can be added.
 */
public class QuadrilateralMeshCellSet extends CellSetBase
{
    private static final String copyright = "Copyright 1997-2000 Example Vendor";

   public QuadrilateralMeshCellSet()
   {
      super(CellTypeEnum.QUADRILATERAL_MESH);
      _dimConnectivity = new Dimensions(0, 0);
   }

   /**
    * A grid of the given number of cells along each axis; it has one more node than cells
    * along each axis, numbered in order, so no connectivity list is stored.
    */
   public QuadrilateralMeshCellSet(int nxCells, int nyCells)
   {
      super(CellTypeEnum.QUADRILATERAL_MESH);
      _dimConnectivity = new Dimensions(nxCells + 1, nyCells + 1);
      // No connectivity list
      _connectivityArray = null;
   }

   /**
    * The connectivity array must be 2-D, and its shape is taken as the grid's node dimensions.
    */
   public QuadrilateralMeshCellSet( ArrayInt connectivity)
   {
      super(CellTypeEnum.QUADRILATERAL_MESH);

      Dimensions dimConnectivity = connectivity.getDimensions();
      if( dimConnectivity.getNumDimensions() != 2)
         throw new Error("Invalid connectivity array");

      _dimConnectivity = dimConnectivity;
      _connectivityArray = connectivity;
   }

   /**
    * Each axis has one fewer cell than nodes; for example, 4x3 nodes give 3*2 = 6 cells.
    */
   public int getNumCells()
   {
      int nx = _dimConnectivity.getDimension(0) - 1;
      int ny = _dimConnectivity.getDimension(1) - 1;
      if (nx <= 0 || ny <= 0)
         return 0;
      return nx * ny;
   }

   /**
    * The grid shape fixes the cells, so adding one always throws.
    */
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
