/*
 * Shows one cell set as a tree node. The "Cell Type" and "Number of Cells" rows stay fixed as
 * children 0 and 1. The indices, loop offsets, loop connectivity and cell data rows are attached
 * only while the cell set supplies them, always in that order. The rows are created once and
 * attached or detached on each update.
 */
package com.zalnono.openviz2.developer;

import com.zalnono.openviz2.fw.ArrayInt;
import com.zalnono.openviz2.fw.field.ICellSet;
import com.zalnono.openviz2.fw.field.IDataArrayCollection;

import javax.swing.JTree;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.DefaultTreeModel;

class CellSetTreeNode extends DefaultMutableTreeNode
{
	DefaultMutableTreeNode cellTypeNode;
	DefaultMutableTreeNode cellCountNode;
	ArrayTreeNode indicesNode;
	DefaultMutableTreeNode loopOffsetsNode;
	DefaultMutableTreeNode loopConnectivityNode;
	DataCollectionTreeNode cellDataNode;
	DefaultTreeModel treeModel;
	JTree tree;
	
	/**
	 * Only the type and count rows are attached here; the four optional rows are built but wait
	 * for updateCellSet to attach them.
	 */
	CellSetTreeNode(String label, JTree tree)
	{
		this.tree = tree;
		treeModel = (DefaultTreeModel)tree.getModel();
		setUserObject(label);
		cellTypeNode = new DefaultMutableTreeNode("Cell Type: Unset");
		add(cellTypeNode);
		cellCountNode = new DefaultMutableTreeNode("Number of Cells: Unset");
		add(cellCountNode);
		indicesNode = new ArrayTreeNode("Indices", this.tree);
		loopOffsetsNode = new DefaultMutableTreeNode("Loop Offsets: Unset");
		loopConnectivityNode = new DefaultMutableTreeNode("Loop Connectivity Offsets: Unset");
		cellDataNode = new DataCollectionTreeNode("Cell Data Collection", this.tree);
	}
	
	void updateCellSet(ICellSet cellSet, boolean loadAllValues, int numValuesToShow)
	{
		// A null cell set resets the two fixed labels but leaves any attached optional rows as
		// they are.
		if (cellSet == null)
		{
			cellTypeNode.setUserObject("Cell Type: Unset");
			cellCountNode.setUserObject("Number of Cells: Unset");
			treeModel.nodeStructureChanged(this);
			return;
		}
		cellTypeNode.setUserObject("Cell Type: " + cellSet.getType());
		treeModel.nodeChanged(cellTypeNode);
		cellCountNode.setUserObject("Number of Cells: " + cellSet.getNumCells());
		treeModel.nodeChanged(cellCountNode);
		// Optional rows start at slot 2, after the fixed rows, and each present row takes the next
		// slot, so their relative order holds when some are missing.
		int index = 2;
		ArrayInt indices = cellSet.getNodeConnectivityList();
		if (indices != null)
		{
			// The node is attached before loadValues, because loadValues builds a path to the root
			// to re-expand it.
			insertChild(indicesNode, index++);
			indicesNode.loadValues(indices, null, loadAllValues, numValuesToShow);
		}
		else
			removeChild(indicesNode);
		ArrayInt loopOffsets = cellSet.getLoopOffsets();
		if (loopOffsets != null)
		{
			insertChild(loopOffsetsNode, index++);
			// The label shows the ArrayInt object's own string form, not its elements.
			loopOffsetsNode.setUserObject("Loop Offsets: " + loopOffsets);
		}
		else
			removeChild(loopOffsetsNode);
		ArrayInt loopConnectivityOffsets = cellSet.getLoopConnectivityOffsets();
		if (loopConnectivityOffsets != null)
		{
			insertChild(loopConnectivityNode, index++);
			loopConnectivityNode.setUserObject("Loop Connectivity Offsets: " + loopConnectivityOffsets);
		}
		else
			removeChild(loopConnectivityNode);
		IDataArrayCollection cellDataCollection = cellSet.getCellDataCollection();
		if (cellDataCollection != null && cellDataCollection.getNumDataArrays() > 0)
		{
			insertChild(cellDataNode, index++);
			cellDataNode.updateArrays(cellDataCollection, loadAllValues, numValuesToShow);
		}
		else
			removeChild(cellDataNode);
	}

	private void insertChild(DefaultMutableTreeNode node, int index)
	{
		// A row that is already attached is repainted in place instead of inserted again.
		if (node.getParent() == null)
			treeModel.insertNodeInto(node, this, index);
		else
			treeModel.nodeChanged(node);
	}
	
	private void removeChild(DefaultMutableTreeNode node)
	{
		if (getIndex(node) >= 0)
		{
			if (node instanceof ArrayTreeNode)
				((ArrayTreeNode)node).refreshExpanded();
			treeModel.removeNodeFromParent(node);
		}
	}

}
