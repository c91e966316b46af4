/*
 * Draws tree rows using the default renderer. For rows carrying a FieldViewerUserObject it stores
 * the current expansion state in that object, which ArrayTreeNode later reads, and it hides the
 * icon when the object disables icons.
 */
package com.zalnono.openviz2.developer;

import java.awt.Component;

import javax.swing.JTree;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.DefaultTreeCellRenderer;

class FieldViewerCellRenderer extends DefaultTreeCellRenderer 
{
	public Component getTreeCellRendererComponent( JTree tree, Object value, boolean sel, boolean expanded, 
			boolean leaf, int row, boolean hasFocus ) 
	{
    	super.getTreeCellRendererComponent(tree, value, sel, expanded, leaf, row, hasFocus);
		Object object = ((DefaultMutableTreeNode)value).getUserObject();
		if(object instanceof FieldViewerUserObject)
		{
			FieldViewerUserObject userObject = (FieldViewerUserObject)object;
			// The expanded flag is written on every paint, so the object holds the state from the
			// last time its row was drawn.
			userObject.setExpanded(expanded);
			if(!userObject.getIconEnabled())
				setIcon(null);
		}
		return this;
	}
}
