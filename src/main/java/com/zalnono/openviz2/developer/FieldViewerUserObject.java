/*
 * Holds a row's text, returned by toString for display, its icon setting, and an expansion flag
 * that the renderer writes and ArrayTreeNode reads.
 */
package com.zalnono.openviz2.developer;

class FieldViewerUserObject
{
	private String text;
	private boolean iconEnabled;
	private boolean expanded;
	
	FieldViewerUserObject(String text, boolean iconEnabled)
	{
		this.text = text;
		this.iconEnabled = iconEnabled;
	}

	boolean getIconEnabled()
	{
		return iconEnabled;
	}

	public String toString()
	{
		return text;
	}
	
	boolean getExpanded()
	{
		return expanded;
	}
	
	void setExpanded(boolean expanded)
	{
		this.expanded = expanded;
	}

}
