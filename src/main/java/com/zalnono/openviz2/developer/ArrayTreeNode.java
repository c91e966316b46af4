/*
 * Builds the child rows that show the elements of a framework array under a tree node, so the
 * array can be browsed in a JTree. loadValues wraps the generic array in a typed array class and
 * decides how many rows to build. It then adds one leaf per element, with text from formatElement.
 * The expansion flag travels from the renderer into the node's FieldViewerUserObject, is copied
 * into the node by refreshExpanded, and is used to reopen the node after its children are rebuilt.
 */
package com.zalnono.openviz2.developer;

import com.zalnono.openviz2.fw.Array;
import com.zalnono.openviz2.fw.ArrayBigDecimal;
import com.zalnono.openviz2.fw.ArrayByte;
import com.zalnono.openviz2.fw.ArrayColor;
import com.zalnono.openviz2.fw.ArrayDate;
import com.zalnono.openviz2.fw.ArrayDouble;
import com.zalnono.openviz2.fw.ArrayFloat;
import com.zalnono.openviz2.fw.ArrayInt;
import com.zalnono.openviz2.fw.ArrayLong;
import com.zalnono.openviz2.fw.ArrayPointFloat2;
import com.zalnono.openviz2.fw.ArrayPointFloat3;
import com.zalnono.openviz2.fw.ArrayShort;
import com.zalnono.openviz2.fw.ArrayString;
import com.zalnono.openviz2.fw.Dimensions;
import com.zalnono.openviz2.fw.NullMask;
import com.zalnono.openviz2.fw.PointFloat2;
import com.zalnono.openviz2.fw.PointFloat3;

import java.awt.Color;
import java.math.BigDecimal;
import java.util.Date;

import javax.swing.JTree;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.DefaultTreeModel;
import javax.swing.tree.TreePath;

class ArrayTreeNode extends DefaultMutableTreeNode
{
	/**
	 * Leaves built by the last loadValues call, one per shown row, counting the "....."
	 * placeholder; its length is the clamped row count.
	 */
	DefaultMutableTreeNode [] valueNodes;
	FieldViewerUserObject fieldObject;
	DefaultTreeModel treeModel;
	/**
	 * Last expansion state copied by refreshExpanded; loadValues reopens the node when this is
	 * set.
	 */
	boolean expanded;
	JTree tree;

	ArrayTreeNode(String label, JTree tree)
	{
		this.tree = tree;
		expanded = false;
		treeModel = (DefaultTreeModel)tree.getModel();
		fieldObject = new FieldViewerUserObject(label, true);
		setUserObject(fieldObject);
	}
	
	/**
	 * Copies the flag the renderer last wrote into the user object, so the state is kept while the
	 * node is detached; CellSetTreeNode calls this just before removing the node.
	 */
	void refreshExpanded()
	{
		expanded = fieldObject.getExpanded();
	}
	
	void loadValues(Array array, NullMask nullMask, boolean showAllValues, int numValuesToShow)
	{
		// A null array empties the node and notifies the model, without touching the expansion
		// flag.
		if (array == null)
		{
			removeAllChildren();
			treeModel.nodeStructureChanged(this);
			return;
		}

		// Children are cleared before the type dispatch, so an array of an unsupported class
		// leaves the node with no rows.
		removeAllChildren();
		Array specificArray = null;
		// Each branch wraps the generic array in the typed class for its element class; reference
		// classes are compared against Class objects that are loaded once and cached in the static
		// fields.
		Class arrayValue = array.getDataClass();
		if (arrayValue == byte.class)
			specificArray = new ArrayByte(array);
		else if (arrayValue == short.class)
			specificArray = new ArrayShort(array);
		else if (arrayValue == int.class)
			specificArray = new ArrayInt(array);
		else if (arrayValue == long.class)
			specificArray = new ArrayLong(array);
		else if (arrayValue == float.class)
			specificArray = new ArrayFloat(array);
		else if (arrayValue == double.class)
			specificArray = new ArrayDouble(array);
		else if (arrayValue == (stringClass != null ? stringClass : (stringClass = loadClass("java.lang.String"))))
			specificArray = new ArrayString(array);
		else if (arrayValue == (dateClass != null ? dateClass : (dateClass = loadClass("java.util.Date"))))
			specificArray = new ArrayDate(array);
		else if (arrayValue == (pointFloat2Class != null ? pointFloat2Class : (pointFloat2Class = loadClass("com.zalnono.openviz2.fw.PointFloat2"))))
			specificArray = new ArrayPointFloat2(array);
		else if (arrayValue == (pointFloat3Class != null ? pointFloat3Class : (pointFloat3Class = loadClass("com.zalnono.openviz2.fw.PointFloat3"))))
			specificArray = new ArrayPointFloat3(array);
		else if (arrayValue == (colorClass != null ? colorClass : (colorClass = loadClass("java.awt.Color"))))
			specificArray = new ArrayColor(array);
		else if (arrayValue == (bigDecimalClass != null ? bigDecimalClass : (bigDecimalClass = loadClass("java.math.BigDecimal"))))
			specificArray = new ArrayBigDecimal(array);
		else
		{
			// Unmatched element class: the node stays empty.
			treeModel.nodeStructureChanged(this);
			return;
		}

		int numValues;
		if (showAllValues)
			numValues = array.getNumValues();
		else
			numValues = numValuesToShow;
		// A non-positive request with showAllValues false, or an empty array, yields no rows.
		if (numValues < 1)
		{
			treeModel.nodeStructureChanged(this);
			return;
		}
		if (numValues > array.getNumValues())
			numValues = array.getNumValues();
		valueNodes = new DefaultMutableTreeNode[numValues];
		int numFullNodes;
		// When the array is cut short and at least two rows fit, the last two slots become "....."
		// and the final element; for example 100 values with 5 to show gives elements 0, 1, 2,
		// then "....." and element 99, while 1 to show gives element 0 alone.
		if (numValues < array.getNumValues() && numValues >= 2)
			numFullNodes = numValues - 2;
		else
			numFullNodes = numValues;
		for (int i = 0; i < numFullNodes; i++)
		{
			valueNodes[i] = new DefaultMutableTreeNode(new FieldViewerUserObject(formatElement(specificArray, nullMask, i), false));
			add(valueNodes[i]);
		}
		if (numValues < array.getNumValues() && numValues >= 2)
		{
			valueNodes[numValues - 2] = new DefaultMutableTreeNode(new FieldViewerUserObject(".....", false));
			add(valueNodes[numValues - 2]);
			valueNodes[numValues - 1] = new DefaultMutableTreeNode(new FieldViewerUserObject(formatElement(specificArray, nullMask, array.getNumValues() - 1), false));
			add(valueNodes[numValues - 1]);
		}
		treeModel.nodeStructureChanged(this);
		// nodeStructureChanged can collapse the node in the JTree, so it is expanded again here
		// from the saved flag; the node must already be attached for getPathToRoot to reach the
		// root.
		if (expanded)
			tree.expandPath(new TreePath(treeModel.getPathToRoot(this)));
	}

	/**
	 * Builds "[z,y,x] = value", splitting the flat index with dimension 0 varying fastest; for
	 * dimensions 4, 3, 2 and index 17 this gives z = (17/12)%2 = 1, y = (17/4)%3 = 1, x = 17%4 =
	 * 1, so "[1,1,1] = ", and an array with no dimensions gives "[] = ".
	 */
	private String formatElement(Array array, NullMask nullMask, int i)
	{
		String output = "";
		Dimensions dims = array.getDimensions();
		int maskIndex = i;
		output = output + "[";
		if(dims.getNumDimensions() > 2)
		{
			int z = (maskIndex/(dims.getDimension(0)*dims.getDimension(1)))%dims.getDimension(2);
			output = output + z + ",";
		}
		if(dims.getNumDimensions() > 1)
		{
			int y = (maskIndex/(dims.getDimension(0)))%dims.getDimension(1);
			output = output + y + ",";
		}
		if(dims.getNumDimensions() > 0)
		{
			int x = maskIndex%dims.getDimension(0);
			output = output + x;
		}
		output = output + "] = ";
		// The null mask is read before any value, so a masked element shows "(null)" whatever its
		// stored value.
		if (nullMask != null && nullMask.getNull(i))
		{
			output = output + "(null)";
			return output;
		}
		// The cast in each branch matches the element class reported by the passed array; an
		// element class with no branch prints "Unknown Data Type".
		Class arrayValue = array.getDataClass();
		if (arrayValue == byte.class)
		{
			byte single = ((ArrayByte)array).getValue(i);
			output = output + Integer.toString(single);
		}
		else if (arrayValue == short.class)
		{
			short single = ((ArrayShort)array).getValue(i);
			output = output + Integer.toString(single);
		}
		else if (arrayValue == int.class)
		{
			int single = ((ArrayInt)array).getValue(i);
			output = output + Integer.toString(single);
		}
		else if (arrayValue == long.class)
		{
			long single = ((ArrayLong)array).getValue(i);
			output = output + Long.toString(single);
		}
		else if (arrayValue == float.class)
		{
			float single = ((ArrayFloat)array).getValue(i);
			// The float is widened to double before printing, so a value such as 0.1f prints with
			// its full double expansion.
			output = output + Double.toString(single);
		}
		else if (arrayValue == double.class)
		{
			double single = ((ArrayDouble)array).getValue(i);
			output = output + Double.toString(single);
		}
		else if (arrayValue == (stringClass != null ? stringClass : (stringClass = loadClass("java.lang.String"))))
		{
			String single = ((ArrayString)array).getValue(i);
			// A null reference shows "(empty)", which differs from the "(null)" given for masked
			// elements.
			if (single == null)
				output = output + "(empty)";
			else
				output = output + single;
		}
		else if (arrayValue == (dateClass != null ? dateClass : (dateClass = loadClass("java.util.Date"))))
		{
			Date single = ((ArrayDate)array).getValue(i);
			if (single == null)
				output = output + "(empty)";
			else
				output = output + single.toString();
		}
		else if (arrayValue == (pointFloat2Class != null ? pointFloat2Class : (pointFloat2Class = loadClass("com.zalnono.openviz2.fw.PointFloat2"))))
		{
			PointFloat2 single = ((ArrayPointFloat2)array).getValue(i);
			if (single == null)
				output = output + "(empty)";
			else
				output = output + single.toString();
		}
		else if (arrayValue == (pointFloat3Class != null ? pointFloat3Class : (pointFloat3Class = loadClass("com.zalnono.openviz2.fw.PointFloat3"))))
		{
			PointFloat3 single = ((ArrayPointFloat3)array).getValue(i);
			if (single == null)
				output = output + "(empty)";
			else
				output = output + single.toString();
		}
		else if (arrayValue == (colorClass != null ? colorClass : (colorClass = loadClass("java.awt.Color"))))
		{
			Color single = ((ArrayColor)array).getValue(i);
			if (single == null)
				output = output + "(empty)";
			else
				output = output + single.toString();
		}
		else if (arrayValue == (bigDecimalClass != null ? bigDecimalClass : (bigDecimalClass = loadClass("java.math.BigDecimal"))))
		{
			BigDecimal single = ((ArrayBigDecimal)array).getValue(i);
			if (single == null)
				output = output + "(empty)";
			else
				output = output + single.toString();
		}
		else
			output = output + "Unknown Data Type";
		return output;
	}
	
	/**
	 * Class objects shared by all instances, each filled on its first comparison in loadValues or
	 * formatElement.
	 */
	static Class stringClass;
	static Class dateClass;
	static Class pointFloat2Class;
	static Class pointFloat3Class;
	static Class colorClass;
	static Class bigDecimalClass;
	
	/**
	 * Turns the checked ClassNotFoundException into the unchecked NoClassDefFoundError, so the
	 * lookups can run inside the conditional expressions.
	 */
	static Class loadClass(String name)
	{
		try
		{
			return Class.forName(name);
		}
		catch (ClassNotFoundException e)
		{
			throw new NoClassDefFoundError(e.getMessage());
		}
	}

}
