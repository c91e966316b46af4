package com.zalnono.openviz2.fw.field;

import com.zalnono.openviz2.fw.ArrayInt;
import com.zalnono.openviz2.fw.Dimensions;

/**
 * A TetrahedronCellSet is a <code>CellSetBase</code> of linear tetrahedra.
 */
public class TetrahedronCellSet
   extends CellSetBase {

   static private final String copyright = "Copyright 1997-2000 AVS";

   /**
    * Make an empty cell set of tetrahedral type. Call addCell afterwards to populate it.
    */
   public TetrahedronCellSet() {
      super(CellTypeEnum.TETRAHEDRON);
      // Zero nodes and no connectivity array, so addCell starts in sequential mode.
      _dimConnectivity = new Dimensions(0);
   }

   /**
    * Make a one-dimensional cell set of 4*cellCount nodes that assumes connectivity is simply sequential.
    *
    * @param cellCount The number of cells in this set.
    */
   public TetrahedronCellSet(int cellCount) {
      super(CellTypeEnum.TETRAHEDRON);
      // No connectivity array is kept; cell c implicitly uses nodes 4c to 4c+3.
      _dimConnectivity = new Dimensions(4 * cellCount);
   }

   /**
    * Make a cell set from a given 1D or 2D array of indices. The array can be in the form
    * [tet1_node0, .. tet1_node3, tet2_node0, .. tet2_node3, ..] or in the form
    * [[tet1_node0, tet1_node1, tet1_node2, tet1_node3], [tet2_node0, .. tet2_node3], ..]
    *
    * @param indices An ArrayInt of indices.
    */
   public TetrahedronCellSet(ArrayInt indices) {
      super(CellTypeEnum.TETRAHEDRON);
      Dimensions dims = indices.getDimensions();
      switch (dims.getNumDimensions()) {
         case 1:
            // A 1-D list must hold a multiple of 4 indices, four per tetrahedron.
            if ( (dims.getDimension(0) & 0x3) != 0) {
               throw new Error("Invalid indices array");
            }
            break;
         case 2:
            // In the 2-D form dimension 0 holds the four nodes of a cell, and dimension 1 counts
            // cells.
            if (dims.getDimension(0) != 4) {
               throw new Error("Invalid indices array");
            }
            break;
         default:
            throw new Error("Invalid indices array");
      }
      _dimConnectivity = dims;
      _connectivityArray = indices;
   }

   /**
    * Gets the number of cells in this cellSet.
    *
    * @return The number of cells in this cellSet.
    */
   public int getNumCells() {
      switch (_dimConnectivity.getNumDimensions()) {
         case 1:
            return (_dimConnectivity.getDimension(0) / 4);
         case 2:
            return _dimConnectivity.getDimension(1);
         default:
            throw new Error("Invalid connectivity array");
      }
   }

   /**
    * Add a cell to the cell set.
    *
    * @param indices An index for each node in the cell.
    */
   public void addCell(ArrayInt indices) {
      // Each call must add exactly four nodes.
      int oldSize = (int)_dimConnectivity.getProduct();
      int newCount = indices.getNumValues();
      boolean contiguousAddition = true;

      if (newCount != 4) {
         throw new Error("Invalid indices");
      }

      // While no array exists, cells whose nodes continue the running sequence stay implicit.
      // After two such cells oldSize is 8: adding 8, 9, 10, 11 keeps it implicit, but 3, 9, 10, 11
      // builds an array holding 0 to 7 followed by 3, 9, 10, 11.
      if (_connectivityArray == null) {
         for(int i=0; i<newCount; i++) {
            if (indices.getValue(i) != oldSize + i) {
               contiguousAddition = false;
               break;
            }
         }
         _dimConnectivity = new Dimensions(oldSize + newCount);
         // Check to see if we really need to maintain connectivity
         // If there's no connectivity we assume just 0,1,2,3 ....
         if (contiguousAddition == false) {
            // Have to fill in entries from beginning connectivity
            // Create connectivity array
            _connectivityArray = new ArrayInt(_dimConnectivity);
            // Fill with 0,1,2,....
            for (int i=0; i<oldSize; i++) {
               _connectivityArray.setValue(i,i);
            }
            // Now append our values
            for (int i=0; i<newCount; i++) {
               _connectivityArray.setValue(oldSize+i, indices.getValue(i));
            }
         }
      }
      else {
         // Append indices to existing array
         for (int i=0; i<newCount; i++) {
            _connectivityArray.pushBack(indices.getValue(i));
         }
         _dimConnectivity = _connectivityArray.getDimensions();
      }
   }

   /**
    * Neighbors are ignored; only the node indices are stored.
    */
   public void addCell(ArrayInt indices, ArrayInt neighbors) {
      addCell(indices);
   }

}
