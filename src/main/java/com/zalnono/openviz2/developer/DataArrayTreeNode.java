/*
 * Shows one data array as a tree node with seven fixed children: type, label, units, tag,
 * dimensions, extents, and an ArrayTreeNode holding the values. updateArray rewrites the six label
 * rows from the array's metadata or resets them to "Unset", reloads the values node, and then
 * notifies the model for all seven children.
 */
package com.zalnono.openviz2.developer;

import com.zalnono.openviz2.fw.field.IDataArray;

import javax.swing.JTree;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.DefaultTreeModel;

class DataArrayTreeNode extends DefaultMutableTreeNode
{
	
	DefaultMutableTreeNode dimensionsNode;
	DefaultMutableTreeNode extentsNode;
	DefaultMutableTreeNode typeNode;
	DefaultMutableTreeNode tagNode;
	DefaultMutableTreeNode unitsNode;
	DefaultMutableTreeNode labelNode;
	ArrayTreeNode dataNode;
	DefaultTreeModel treeModel;
	JTree tree;
	
	DataArrayTreeNode(String name, JTree tree)
	{
		this.tree = tree;
		treeModel = (DefaultTreeModel)tree.getModel();
		setUserObject(name);
		typeNode = new DefaultMutableTreeNode("Type: Unset");
		add(typeNode);
		labelNode = new DefaultMutableTreeNode("Label: Unset");
		add(labelNode);
		unitsNode = new DefaultMutableTreeNode("Units: Unset");
		add(unitsNode);
		tagNode = new DefaultMutableTreeNode("Tag: Unset");
		add(tagNode);
		dimensionsNode = new DefaultMutableTreeNode("Dimensions: Unset");
		add(dimensionsNode);
		extentsNode = new DefaultMutableTreeNode("Extents: Unset");
		add(extentsNode);
		dataNode = new ArrayTreeNode("Data", this.tree);
		add(dataNode);
	}
	
	void updateArray(IDataArray dataArray, boolean loadAllValues, int numValuesToShow)
	{
		if (dataArray == null)
		{
			labelNode.setUserObject("Label: Unset");
			unitsNode.setUserObject("Units: Unset");
			tagNode.setUserObject("Tag: Unset");
			dimensionsNode.setUserObject("Dimensions: Unset");
			extentsNode.setUserObject("Extents: Unset");
			typeNode.setUserObject("Type: Unset");
			// Passing a null array to loadValues clears the value rows.
			dataNode.loadValues(null, null, loadAllValues, numValuesToShow);
		}
		else
		{
			dimensionsNode.setUserObject("Dimensions: " + dataArray.getDimensions());
			extentsNode.setUserObject("Extents: " + dataArray.getExtents());
			// This uses Class.toString, so a String array reads "Type: class java.lang.String" and
			// an int array reads "Type: int".
			typeNode.setUserObject("Type: " + dataArray.getDataClass());
			tagNode.setUserObject("Tag: " + dataArray.getTag());
			unitsNode.setUserObject("Units: " + dataArray.getUnit());
			labelNode.setUserObject("Label: " + dataArray.getLabel());
			dataNode.loadValues(dataArray.getValues(), dataArray.getNullMask(), loadAllValues, numValuesToShow);
		}
		// Indices 0 to 6 match the seven children in the order the constructor adds them, so
		// adding a child means extending this list.
		int [] index = {0,1,2,3,4,5,6};
		treeModel.nodesChanged(this, index);
		treeModel.nodeChanged(dataNode);
	}

}
