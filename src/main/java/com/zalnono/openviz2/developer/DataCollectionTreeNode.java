/*
 * Keeps a data array collection node in step with an IDataArrayCollection. A count row stays at
 * child 0, followed by one DataArrayTreeNode per array. The nodes are cached in a Vector, reused
 * across updates, created on growth, and detached and dropped when the collection shrinks.
 */
package com.zalnono.openviz2.developer;

import com.zalnono.openviz2.fw.field.IDataArrayCollection;

import java.util.Vector;

import javax.swing.JTree;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.DefaultTreeModel;

class DataCollectionTreeNode extends DefaultMutableTreeNode
{
	
	DefaultMutableTreeNode countNode;
	DefaultTreeModel treeModel;
	Vector dataArrayNodes;
	JTree tree;
	
	DataCollectionTreeNode(String label, JTree tree)
	{
		this.tree = tree;
		treeModel = (DefaultTreeModel)tree.getModel();
		setUserObject(label);
		countNode = new DefaultMutableTreeNode("Number of Arrays: Unset");
		add(countNode);
		dataArrayNodes = new Vector();
	}
	
	void updateArrays(IDataArrayCollection dataArrays, boolean loadAllValues, int numValuesToShow)
	{
		// With a null collection only the count label text is reset; existing array nodes stay
		// attached.
		if (dataArrays == null)
		{
			countNode.setUserObject("Number of Arrays: Unset");
			return;
		}
		int numDataArrays = dataArrays.getNumDataArrays();
		countNode.setUserObject("Number of Arrays: " + numDataArrays);
		treeModel.nodeChanged(countNode);
		DataArrayTreeNode arrayNode = null;
		// Array nodes start at child 1 because the count row holds child 0.
		int index = 1;
		for (int i=0; i < numDataArrays; i++)
		{
			if (i >= dataArrayNodes.size())
			{
				arrayNode = new DataArrayTreeNode("Data Array " + i, tree);
				dataArrayNodes.addElement(arrayNode);
			}
			else
			{
				arrayNode = (DataArrayTreeNode)dataArrayNodes.elementAt(i);
			}
			arrayNode.updateArray(dataArrays.getDataArray(i), loadAllValues, numValuesToShow);
			// insertChild attaches only parentless nodes, so reused nodes keep their position.
			insertChild(arrayNode, index++);
		}
		// Surplus nodes are detached, then the Vector is truncated so later growth creates fresh
		// nodes.
		for (int i = numDataArrays; i < dataArrayNodes.size(); i++)
			removeChild((DataArrayTreeNode)dataArrayNodes.elementAt(i));
		dataArrayNodes.setSize(numDataArrays);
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
