/*
 * Lists the contents of a selection list in a Swing tree inside a scrolling panel. update empties
 * the root, then addSelections adds one entry per selected scene node, under it one entry per
 * selected cell set, and under each cell set one leaf per selected cell index, after which the
 * model is reloaded. Cell set labels are looked up in the mesh of the scene node when that node is
 * a field; otherwise, or when the lookup returns null, the label reads "Bogus".
 */
package com.zalnono.openviz2.interim;

import com.zalnono.openviz2.fw.base.IComponent;
import com.zalnono.openviz2.fw.base.ISceneNode;
import com.zalnono.openviz2.fw.field.ICellSet;
import com.zalnono.openviz2.fw.field.ICellSetCollection;
import com.zalnono.openviz2.fw.field.IField;
import com.zalnono.openviz2.fw.field.IMesh;
import com.zalnono.openviz2.viewer.ISelectedCellSet;
import com.zalnono.openviz2.viewer.ISelectedSceneNode;
import com.zalnono.openviz2.viewer.ISelectionList;

import java.awt.GridLayout;

import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTree;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.DefaultTreeModel;
import javax.swing.tree.TreeSelectionModel;

public class SelectionListViewer  extends JPanel {
//-----------------------------------------------------------------------------

    /**
     * Class constants
     */
    private static final String COPYRIGHT = "Copyright 1997-2000 Example Vendor";

    /**
     * Instance variables
     */
    private JTree tree = null;
    private DefaultMutableTreeNode rootNode = null;
    private DefaultTreeModel treeModel = null;

//-----------------------------------------------------------------------------

    public SelectionListViewer() {

	rootNode = new DefaultMutableTreeNode("Selection List");
	treeModel = new DefaultTreeModel(rootNode);
	tree      = new JTree(treeModel);

	tree.setEditable(true);
	tree.getSelectionModel().setSelectionMode
	    (TreeSelectionModel.SINGLE_TREE_SELECTION);
	tree.setShowsRootHandles(true);

	JScrollPane scrollPane = new JScrollPane(tree);
	setLayout(new GridLayout(1, 0));
	add(scrollPane);
	
   }

//-----------------------------------------------------------------------------

    private void addSelections (ISelectionList selList) {

       // A null list leaves only the empty "Selection List" root.
       if (selList == null) {
           return;
       }

       DefaultMutableTreeNode currentNode = null;
       DefaultMutableTreeNode temp = null;
       for (int i = 0; i < selList.getNumberSelectedSceneNodes(); i++) {
           // currentNode is moved down to a cell set entry further on, so it is reset to the root
           // for each selected scene node.
           currentNode = rootNode;
           ISelectedSceneNode selectedSceneNode = 
               selList.getSelectedSceneNode(i);
           ISceneNode sceneNode = selectedSceneNode.getSceneNode();

           // Component or scene node object
           String temp1;
           // The prefix depends on whether the scene node itself is a component, while the name
           // comes from the selection's own component reference, with "None" when that is null.
           if (sceneNode instanceof IComponent) {
               temp1 = "Component: ";
           } else {
               temp1 = "Scene Node Component: ";
           }
           IComponent comp = selectedSceneNode.getComponent();
           if (comp != null) {
               temp1 =  temp1 + comp.getName();
           } else {
               temp1 = temp1 + "None";
           }
           temp = new DefaultMutableTreeNode(temp1);
           currentNode.add(temp);

           // Cell set collection
           ICellSetCollection cellSetCollection = null;
           // Only fields have a mesh to look up cell set labels in; for other scene nodes the
           // collection stays null and every cell set is labelled "Bogus".
           if (sceneNode instanceof IField) {
               IField fld = (IField) sceneNode;
               IMesh mesh = fld.getMesh();
               cellSetCollection = mesh.getCellSetCollection();
           }

           // Every selected cell set hangs under the scene node entry
           DefaultMutableTreeNode sceneNodeEntry = temp;
           for (int j = 0; j < selectedSceneNode.getNumberSelectedCellSets(); j++) {
               // Resetting to the scene node entry keeps each cell set a sibling under it, even
               // though currentNode was moved to the previous cell set entry.
               currentNode = sceneNodeEntry;
               ISelectedCellSet selCellSet = 
		   selectedSceneNode.getSelectedCellSet(j);
               // For index 3 whose cell set is labelled "hex" the entry reads "CellSet: 3 : hex".
               temp1 = "CellSet: " + selCellSet.getIndex() + " : ";

               ICellSet cellSet = null;
               if (cellSetCollection != null) {
                   int index = selCellSet.getIndex();
                   cellSet = cellSetCollection.getCellSet(index);
               }
     
               if (cellSetCollection != null && cellSet != null) {
                   temp1 = temp1 + cellSet.getLabel();
               } else {
                   temp1 = temp1 + "Bogus";
               }
                
               temp = new DefaultMutableTreeNode(temp1);
               currentNode.add(temp);

               currentNode = temp;
               // Each selected cell index becomes a leaf under its cell set entry, for example
               // "Cell: 17".
               int [] arry = selCellSet.getSelectedCellsArray();
               int size2 = arry.length; 
               for (int k = 0; k < size2; k++) {
                   temp1 = "Cell: " + arry[k];
                   temp = new DefaultMutableTreeNode(temp1);
 	           currentNode.add(temp);
	       }
	    }
       }
    }

//-----------------------------------------------------------------------------

    private void clearTree () {
    
	rootNode.removeAllChildren();
        treeModel.reload();
    }

//-----------------------------------------------------------------------------

   public void update (ISelectionList selectionList) {

        clearTree();
	addSelections(selectionList);
        // The tree nodes were changed without model events, so this reload is what shows the
        // rebuilt list.
        treeModel.reload();
    }

//-----------------------------------------------------------------------------

}
