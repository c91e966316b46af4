package com.zalnono.openviz2.axis;

import java.util.Vector;

/**
*   Bin style provided by a numeric axis. Its properties are forwarded to 
*   every axis that uses this style and are read from the first one.
*/
class BinStyle implements IBinStyle {
	private static final String copyright = "Copyright 1997-2000 Example Corp";

	/**
	 * Not read by any method here; every call goes through _vecParents.
	 */
	protected NumericAxisBase	_parent;
	/**
	 * Axes that share this style. Getters read only element 0, while setters and resets are
	 * applied to every element.
	 */
	protected Vector _vecParents = new Vector();
		
	/**
	 * Leaves the list empty. Any getter then throws ArrayIndexOutOfBoundsException from
	 * elementAt(0) until setParent adds an axis.
	 */
	protected BinStyle() {}
	protected BinStyle(NumericAxisBase parent ) { 
		// The list is empty here, so this axis becomes element 0, the one every getter reads.
		_vecParents.insertElementAt(parent,0);
	}
	
	/**
	* add an axis that uses this bin style
	* @param parent axis that uses this bin style
	* @return void
	*/
	protected void setParent(NumericAxisBase parent) { 
			// Appended at the end, so the first axis stays the source for getters. Duplicates are
			// not checked, so an axis added twice gets every setter call twice.
			_vecParents.addElement(parent);
	}
	
	protected void removeParents() { 
		// After this, setters and resetProperty do nothing, and getters throw until a parent is
		// added again.
		_vecParents.removeAllElements();
	}

	/**
	* Gets whether the bin style is enabled.
	* @return true	if the bin style is enabled
	* @return false	otherwise
	*/	
	public synchronized final boolean getEnabled() {
		// Reports only the first axis. If an axis is changed directly, the others may differ from
		// this value.
		return ((NumericAxisBase) _vecParents.elementAt(0)).getBinStyleEnabled();
	}	

	/**
	* Sets whether the bin style is enabled.
	* @param enabled true to enable the bin style
	* @return void
	*/	
	public synchronized final void setEnabled(boolean enabled) {
		// Synchronized on this style object only, not on the axes it updates.
		for (int i = 0; i < _vecParents.size(); i++)
			((NumericAxisBase) _vecParents.elementAt(i)).setBinStyleEnabled(enabled);
	}

	/**
	* Get the label fitting value for Bins.
	* @return property label fitting method
	*/	
	public synchronized final AxisLabelFittingEnum getLabelFitting() {
		return ((NumericAxisBase) _vecParents.elementAt(0)).getLabelFitting();
	}	

	/**
	 * Calls the axis's setLabelFitting, not a Bin-prefixed setter as the format and alignment
	 * setters do.
	 */
	public synchronized final void setLabelFitting(AxisLabelFittingEnum fit) {
		for (int i = 0; i < _vecParents.size(); i++)
			((NumericAxisBase) _vecParents.elementAt(i)).setLabelFitting(fit);
	}

	/**
	* Get the label format style for Bins.
	* @return property label format style
	*/	
	public synchronized final String getLabelFormat() {
	    return ((NumericAxisBase) _vecParents.elementAt(0)).getBinLabelFormat();
	}
	
	public synchronized final void setLabelFormat(String format) {
		for (int i = 0; i < _vecParents.size(); i++)
			((NumericAxisBase) _vecParents.elementAt(i)).setBinLabelFormat( format );
	}

	/**
	* Get the label alignment for Bins.
	* @return property label alignment
	*/	
	public synchronized final AxisLabelAlignmentEnum getLabelAlignment() {
		return ((NumericAxisBase) _vecParents.elementAt(0)).getBinLabelAlignment();
	}
	
	public synchronized final void setLabelAlignment(AxisLabelAlignmentEnum align) {
		for (int i = 0; i < _vecParents.size(); i++)
			((NumericAxisBase) _vecParents.elementAt(i)).setBinLabelAlignment(align);
	}

	/**
	* Set the label rotation for Bins.
	* @param rotation	Enum denoting the degree of label rotation.
	* @return void
	*/	
	public synchronized final void setLabelRotation(AxisLabelRotationEnum rotation) {
		// Calls the axis's setLabelRotation, not a Bin-prefixed setter.
		for (int i = 0; i < _vecParents.size(); i++)
			((NumericAxisBase) _vecParents.elementAt(i)).setLabelRotation(rotation);
	}

	/**
	* Get the label rotation for Bins.
	* @return property Returns enum denoting the degree of label rotation.
	*/	
	public synchronized final AxisLabelRotationEnum getLabelRotation() {
		return ((NumericAxisBase) _vecParents.elementAt(0)).getLabelRotation();
	}

	/**
	* Get max label length for Bins.
	* @return property max number of characters before label truncation
	*/	
	public synchronized final int getMaxLabelLength() { 
		return ((NumericAxisBase) _vecParents.elementAt(0)).getMaxLabelLength();
	}
	
	public synchronized final void setMaxLabelLength(int maxChar) { 
		for (int i = 0; i < _vecParents.size(); i++) 
			((NumericAxisBase) _vecParents.elementAt(i)).setMaxLabelLength(maxChar);
	}

	/**
	* Get label ellipsis string for Bins.
	* @return property string added to truncated label indicate removed text
	*/	
	public synchronized final String getLabelEllipsis() { 
		return ((NumericAxisBase) _vecParents.elementAt(0)).getLabelEllipsis();
	}
	
	public synchronized final void setLabelEllipsis(String ellipsis) { 
		for (int i = 0; i < _vecParents.size(); i++) 
			((NumericAxisBase) _vecParents.elementAt(i)).setLabelEllipsis(ellipsis);
	}
	
	
	/**
	* Resets the specified property to its default value.
	* @param property item to reset
	* @return none
	*/
	public synchronized void resetProperty(BinStylePropertyEnum property) {
		// Each axis interprets the enum, including ALL.
		for (int i = 0; i < _vecParents.size(); i++)
			((NumericAxisBase) _vecParents.elementAt(i)).resetBinStyle(property);	
	}


}
