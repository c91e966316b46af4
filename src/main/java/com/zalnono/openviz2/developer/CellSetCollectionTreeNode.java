/*
 * Keeps a "Cell Sets" tree node in step with a cell set collection: a count row stays at child 0,
 * followed by one CellSetTreeNode per cell set. The nodes are kept in a Vector and reused across
 * updates, new ones are made only when the count grows, and surplus ones are detached and dropped.
 */
package com.zalnono.openviz2.developer;

import com.zalnono.openviz2.fw.field.ICellSetCollection;

import java.util.Vector;

import javax.swing.JTree;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.DefaultTreeModel;

class CellSetCollectionTreeNode extends DefaultMutableTreeNode
{
	
	DefaultMutableTreeNode countNode;
	DefaultTreeModel treeModel;
	Vector cellSetNodes;
	JTree tree;

	CellSetCollectionTreeNode(JTree tree)
	{
		this.tree = tree;
		treeModel = (DefaultTreeModel)tree.getModel();
		setUserObject("Cell Sets");
		countNode = new DefaultMutableTreeNode("Number of Cell Sets: Unset");
		add(countNode);
		cellSetNodes = new Vector();
	}
	
	void updateCellSets(ICellSetCollection cellSets, boolean showAllValues, int numValuesToShow)
	{
		// A null collection resets the count label and detaches every cell set node, then rebuilds
		// the whole subtree view.
		if (cellSets == null)
		{
			countNode.setUserObject("Number of Cell Sets: Unset");
			for (int i = 0; i < cellSetNodes.size(); i++)
				remove((CellSetTreeNode)cellSetNodes.elementAt(i));
			cellSetNodes.removeAllElements();
			treeModel.nodeStructureChanged(this);
			return;
		}
		int numCellSets = cellSets.getNumCellSets();
		countNode.setUserObject("Number of Cell Sets: " + numCellSets);
		treeModel.nodeChanged(countNode);
		CellSetTreeNode cellSetNode = null;
		// Cell set nodes start at child 1 because the count row holds child 0.
		int index = 1;
		for (int i=0; i < numCellSets; i++ )
		{
			if (i >= cellSetNodes.size())
			{
				cellSetNode = new CellSetTreeNode("Cell Set " + i, tree);
				cellSetNodes.addElement(cellSetNode);
			}
			else
			{
				cellSetNode = (CellSetTreeNode)cellSetNodes.elementAt(i);
			}
			cellSetNode.updateCellSet(cellSets.getCellSet(i), showAllValues, numValuesToShow);
			// insertChild attaches only nodes that have no parent, so a node already in place
			// keeps its position and is just updated.
			insertChild(cellSetNode, index++);
		}
		// Nodes beyond the new count are detached, then setSize truncates the Vector, so a later
		// growth builds fresh nodes.
		for (int i = numCellSets; i < cellSetNodes.size(); i++)
			removeChild((CellSetTreeNode)cellSetNodes.elementAt(i));
		cellSetNodes.setSize(numCellSets);
	}
	
	private void insertChild(DefaultMutableTreeNode node, int index)
	{
		if (node.getParent() == null)
			treeModel.insertNodeInto(node, this, index);
	}
	
	private void removeChild(DefaultMutableTreeNode node)
	{
		if (getIndex(node) >= 0)
			treeModel.removeNodeFromParent(node);
	}

}
