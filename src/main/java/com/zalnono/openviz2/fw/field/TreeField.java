package com.zalnono.openviz2.fw.field;

import com.zalnono.openviz2.fw.ArrayInt;
import com.zalnono.openviz2.fw.ArrayPointFloat3;

/**
 * A field built on a <code>TreeMesh</code>: the nodes of a tree at the given positions and a
 * <code>TreeCellSet</code> holding its edges.
 *
 * @see TreeMesh
 * @see TreeCellSet
 */
public class TreeField extends FieldBase
{
     private static final String copyright = "Copyright 1997-2000 Example Vendor";

     /**
      * @param coordinates the position of each node; the array is wrapped, not copied.
      * @param edges the edges as flat parent, child pairs of node indices.
      */
     public TreeField(ArrayPointFloat3 coordinates, ArrayInt edges)
     {
          super(new TreeMesh(new DataArray(coordinates)));
          ((TreeMesh)_mesh).setCellSet(new TreeCellSet(edges));
     }

     /**
      * @return the cell set holding the edges of the tree.
      */
     public CellSetBase getCellSet()
     {
          return ((TreeMesh)getMesh()).getCellSet();
     }

     public void addCellSetData(IDataArray cellData)
     {
          ((TreeMesh)getMesh()).addCellSetData(cellData);
     }
}
