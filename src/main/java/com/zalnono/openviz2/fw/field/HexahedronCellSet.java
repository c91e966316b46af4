/*
 * Explicit hexahedron cell set in which every cell has eight node indices. _dimConnectivity holds
 * either a flat list of 8 entries per cell or an 8-by-cells shape. _connectivityArray stays null
 * while cells use consecutive node indices, which reads as an identity mapping. addCell keeps that
 * implicit form while each new cell continues the sequence and switches to a stored array once one
 * does not.
 */
package com.zalnono.openviz2.fw.field;

import com.zalnono.openviz2.fw.ArrayInt;
import com.zalnono.openviz2.fw.Dimensions;

public class HexahedronCellSet extends CellSetBase
{ 
    private static final String copyright = "Copyright 1997-2000 Example Vendor";  
  
   public HexahedronCellSet()
   {
      super(CellTypeEnum.HEXAHEDRON);
      _dimConnectivity = new Dimensions(0);
   }

   public HexahedronCellSet(int numCells)
   {
       super(CellTypeEnum.HEXAHEDRON);
       _dimConnectivity = new Dimensions(8 * numCells);
   }   

   public HexahedronCellSet( ArrayInt connectivity)
   {
      super(CellTypeEnum.HEXAHEDRON);
      Dimensions dimConnectivity = connectivity.getDimensions();
      switch( dimConnectivity.getNumDimensions() )
      {
         case 1: // might only be connectivity list...
            int nVertices = dimConnectivity.getDimension(0);
            // Masking with 7 checks that the flat length is a multiple of 8; 24 passes, 20 throws.
            if( (nVertices & 0x7) != 0 )
               throw new Error("Invalid indices array");
            break;

         case 2: // connectivity offsets and list dimension.
            if( dimConnectivity.getDimension(0) != 8 )
               throw new Error("Invalid indices array");
            break;

         default:
            throw new Error("Invalid indices array");
      }
      _dimConnectivity = dimConnectivity;
      _connectivityArray = connectivity;
   }                                              

   /**
    * A flat length of 24 gives 3 cells; a 2-D shape of 8 by 5 gives 5.
    */
   public int getNumCells() 
   {
      switch(_dimConnectivity.getNumDimensions())
      {
         case 1:
            return _dimConnectivity.getDimension(0) / 8;
        

         case 2:
            return _dimConnectivity.getDimension(1);
          
         default:
            throw new Error("Invalid connectivity array");
      }
   }
  
   public void addCell(ArrayInt cellIndices)
   {
      // Despite the name this is the number of connectivity entries so far, the product of the
      // shape, which is the next node index an implicit list would use.
      int currentCell = (int)_dimConnectivity.getProduct();

      int vertCount = cellIndices.getNumValues();

      if( vertCount != 8 )
         throw new Error("Invalid indices");
      
      // With no stored array the cell is checked against the implicit sequence; with one, values
      // are appended one by one and the shape is read back from the array.
      if( _connectivityArray == null )
      {
         boolean sequential = true;
         for( int dim = 0; dim < vertCount; dim ++ )
         {
            if( cellIndices.getValue(dim) != currentCell + dim )
            {
               sequential = false;
               break;
            }
         }

         _dimConnectivity = new Dimensions(currentCell + vertCount); 

         // On the first non-consecutive cell the implicit identity entries are written out and the
         // new indices follow them, e.g. 8 prior entries become 0..7 followed by the given eight.
         if( !sequential )
         {
            _connectivityArray = new ArrayInt(_dimConnectivity);

            for( int dim = 0; dim < currentCell; dim++ )
               _connectivityArray.setValue(dim, dim);
            
            for( int dim = 0; dim < vertCount; dim++ )
               _connectivityArray.setValue(currentCell + dim, cellIndices.getValue(dim));
         }
         return;
      }

      /// indices are complicated, must add one at a time...
      for( int dim = 0; dim < vertCount; dim++ )
         _connectivityArray.pushBack(cellIndices.getValue(dim));    
 
      // redimension
      _dimConnectivity = _connectivityArray.getDimensions();
   }

   public void addCell( ArrayInt nodeIndices, ArrayInt nodeLoopOffsets)
   {
      this.addCell(nodeIndices);
   }
}
