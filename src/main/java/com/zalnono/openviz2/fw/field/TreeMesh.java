package com.zalnono.openviz2.fw.field;

/**
 * Mesh of type TREE: node coordinates and a single TreeCellSet whose cells are the
 * edges of the tree.
 */
public class TreeMesh extends MeshBase
{
     private static final String copyright = "Copyright 1997-2000 Example Vendor";

     /**
      * The mesh has no cell set until setCellSet is called.
      *
      * @param coords the coordinates of the nodes of the tree.
      */
     public TreeMesh(IDataArray coords)
     {
          super(MeshTypeEnum.TREE, coords);
     }

     /**
      * Sets the cell set of the tree, replacing the one set before.
      *
      * @param cellSet the edges of the tree.
      */
     public void setCellSet(TreeCellSet cellSet)
     {
          if (_cellSetCollection.getNumCellSets() == 0)
               addCellSet(cellSet);
          else
               _cellSetCollection.setElementAt(cellSet, 0);
     }

     /**
      * @return the cell set of the tree, or null when none was set.
      */
     public TreeCellSet getCellSet()
     {
          if (_cellSetCollection.getNumCellSets() == 0)
               return null;
          return (TreeCellSet)_cellSetCollection.getCellSet(0);
     }
}
