package com.zalnono.openviz2.axis;

import java.util.Vector;

/**
* The Object level access to NumericStyle properties in Primary,
* Secondary and optionally Teritiary axes.  It also allows resetting 
* of numeric style properties back to defaults.
*/
class NumericStyle implements INumericStyle {
	
	private static final String copyrightNotice = "Copyright 1997-2000 Example Vendor";

	/**
	 * With no parent, getters throw ArrayIndexOutOfBoundsException and setters do nothing until
	 * setParent adds an axis.
	 */
	protected NumericStyle() { 
		_vecParents = new Vector();
	}

	protected NumericStyle(NumericAxisBase axis) { 
		_vecParents = new Vector();
		_vecParents.addElement(axis);
	}

	/**
	 * Appends rather than replaces, and duplicates are not checked: adding the same axis twice
	 * makes every setter and reset reach it twice.
	 */
	protected void setParent(NumericAxisBase axis) {
		_vecParents.addElement(axis);
	}

	/**
	 * Afterwards the object behaves like one built with no parent: getters throw and setters do
	 * nothing.
	 */
	protected void removeParents() {
		_vecParents.removeAllElements();
	}

	/**
	 * Every element must be a NumericAxisBase, because each accessor casts without checking.
	 * Element 0 is the sole source for all getters.
	 */
	protected Vector _vecParents;

	/**
	* Return the labeling format.
	*/
	public final synchronized AxisLabelFormatEnum getLabelFormat() {
		// Reads only the first parent. If a later parent is changed directly on its axis, this
		// value need not match that axis.
		return ((NumericAxisBase)_vecParents.elementAt(0)).getLabelFormat();
	}

	/**
	* Set the labeling format.
	*/
	public final synchronized void setLabelFormat(AxisLabelFormatEnum value) {
		// Applies the value to every parent in insertion order. The lock is on this style object
		// only, not on the axes.
		for(int i = 0; i < _vecParents.size(); i++) {
			((NumericAxisBase)_vecParents.elementAt(i)).setLabelFormat(value);
		}
	}

	/**
	* Return the number of decimal places in labels.
	*/
	public final synchronized int getLabelDecimalPlaces() {
		// Like every getter here, this reflects the first parent only.
		return ((NumericAxisBase)_vecParents.elementAt(0)).getLabelDecimalPlaces();
	}

	/**
	* Set the number of decimal places in labels.
	*/
	public final synchronized void setLabelDecimalPlaces(int value) {
		// Range checks, if any, are left to each axis. A throw stops the loop with earlier parents
		// already updated.
		for(int i = 0; i < _vecParents.size(); i++) {
			((NumericAxisBase)_vecParents.elementAt(i)).setLabelDecimalPlaces(value);
		}
	}

	/**
	* Return the label power.
	*/
	public final synchronized int getLabelPower() {
		return ((NumericAxisBase)_vecParents.elementAt(0)).getLabelPower();
	}

	/**
	* Set the label power.
	*/
	public final synchronized void setLabelPower(int value) {
		for(int i = 0; i < _vecParents.size(); i++) {
			((NumericAxisBase)_vecParents.elementAt(i)).setLabelPower(value);
		}
	}

	/**
	* Return the zero fraction format.
	*/
	public final synchronized AxisLabelZeroFractionsEnum getLabelZeroFractions() {
		return ((NumericAxisBase)_vecParents.elementAt(0)).getLabelZeroFractions();
	}

	/**
	* Set the zero fraction format.
	*/
	public final synchronized void setLabelZeroFractions(AxisLabelZeroFractionsEnum value) {
		for(int i = 0; i < _vecParents.size(); i++) {
			((NumericAxisBase)_vecParents.elementAt(i)).setLabelZeroFractions(value);
		}
	}

	/**
	* Return the character used as a decimal point.
	*/
	public final synchronized String getLabelDecimalPoint() {
		return ((NumericAxisBase)_vecParents.elementAt(0)).getLabelDecimalPoint();
	}

	/**
	* Set the character used as a decimal point.
	*/
	public final synchronized void setLabelDecimalPoint(String value) {
		for(int i = 0; i < _vecParents.size(); i++) {
			((NumericAxisBase)_vecParents.elementAt(i)).setLabelDecimalPoint(value);
		}
	}

	/**
	* Return the character to use for positive numbers.
	*/
	public final synchronized String getLabelPlusSign() {
		return ((NumericAxisBase)_vecParents.elementAt(0)).getLabelPlusSign();
	}

	/**
	* Set the character to use for positive numbers.
	*/
	public final synchronized void setLabelPlusSign(String value) {
		for(int i = 0; i < _vecParents.size(); i++) {
			((NumericAxisBase)_vecParents.elementAt(i)).setLabelPlusSign(value);
		}
	}

	/**
	* Return the character to use for negative numbers.
	*/
	public final synchronized String getLabelMinusSign() {
		return ((NumericAxisBase)_vecParents.elementAt(0)).getLabelMinusSign();
	}

	/**
	* Set the character to use for negative numbers.
	*/
	public final synchronized void setLabelMinusSign(String value) {
		for(int i = 0; i < _vecParents.size(); i++) {
			((NumericAxisBase)_vecParents.elementAt(i)).setLabelMinusSign(value);
		}
	}

	/**
	* Return the character(s) to insert in strings of 3 digits.
	*/
	public final synchronized String getLabel3DigitSpacer() {
		return ((NumericAxisBase)_vecParents.elementAt(0)).getLabel3DigitSpacer();
	}

	/**
	* Set the character(s) to insert in strings of 3 digits.
	*/
	public final synchronized void setLabel3DigitSpacer(String value) {
		for(int i = 0; i < _vecParents.size(); i++) {
			((NumericAxisBase)_vecParents.elementAt(i)).setLabel3DigitSpacer(value);
		}
	}

	/**
	* Return the format to use for positive numbers.
	*/
	public final synchronized String getLabelPositiveFormat() {
		return ((NumericAxisBase)_vecParents.elementAt(0)).getLabelPositiveFormat();
	}

	/**
	* Set the format to use for positive numbers.
	*/
	public final synchronized void setLabelPositiveFormat(String value) {
		for(int i = 0; i < _vecParents.size(); i++) {
			((NumericAxisBase)_vecParents.elementAt(i)).setLabelPositiveFormat(value);
		}
	}

	/**
	* Return the format to use for negative numbers.
	*/
	public final synchronized String getLabelNegativeFormat() {
		return ((NumericAxisBase)_vecParents.elementAt(0)).getLabelNegativeFormat();
	}

	/**
	* Set the format to use for negative numbers.
	*/
	public final synchronized void setLabelNegativeFormat(String value) {
		for(int i = 0; i < _vecParents.size(); i++) {
			((NumericAxisBase)_vecParents.elementAt(i)).setLabelNegativeFormat(value);
		}
	}

	/**
	* Return the scale factor applied to values shown in labels.
	*/
	public final synchronized double getLabelScaleFactor() {
		// A scale factor set on one axis directly is not seen here unless that axis is the first
		// parent.
		return ((NumericAxisBase)_vecParents.elementAt(0)).getLabelScaleFactor();
	}

	/**
	* Set the scale factor applied to values shown in labels.
	*/
	public final synchronized void setLabelScaleFactor(double value) {
		for(int i = 0; i < _vecParents.size(); i++) {
			((NumericAxisBase)_vecParents.elementAt(i)).setLabelScaleFactor(value);
		}
	}

	/**
	* Reset an individually specified property field in the INumericStyle
	* interface back to its default.  Alternatively, use ALL to reset all
	* properties.
	*/
	public final synchronized void resetProperty(NumericStylePropertyEnum property) {
		// Each parent resets itself. ALL is passed through unchanged, so its meaning is decided by
		// resetStyleProperties.
		for(int i = 0; i < _vecParents.size(); i++) {
			((NumericAxisBase)_vecParents.elementAt(i)).resetStyleProperties(property);
		}
	}
}
