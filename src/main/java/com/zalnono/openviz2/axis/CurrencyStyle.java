package com.zalnono.openviz2.axis;

import java.math.BigDecimal;
import java.util.Vector;

/**
*   An instance of this class is provided by a numeric axis to provide 
*	additional currency specific properties which are used by the axis 
*   when drawing labels.
*/
class CurrencyStyle implements ICurrencyStyle {
	/**
	 * Not used anywhere in this class.
	 */
	private static final String copyright = "Copyright 1997-2000 Example Corp";

	/**
	 * Not read by any method here; every call goes through _vecParents.
	 */
	protected NumericAxisBase	_parent;
	/**
	 * Axes that share this currency style. Element 0 answers every getter, and every element
	 * receives each setter and reset.
	 */
	protected Vector _vecParents = new Vector();
		
	/**
	 * Leaves the list empty. Any getter then throws ArrayIndexOutOfBoundsException from
	 * elementAt(0) until setParent adds an axis.
	 */
	protected CurrencyStyle() {}
	protected CurrencyStyle(NumericAxisBase parent ) { 
		// The list is empty here, so this axis becomes element 0, the source for all getters.
		_vecParents.insertElementAt(parent,0);
	}
	
	/**
	* add an axis that uses this currency style 
	* @param parent axis that uses this currency style
	* @return void
	*/
	protected void setParent(NumericAxisBase parent) { 
			// Appended after the first axis, which stays the one getters read. Duplicates are not
			// checked, so an axis added twice gets each setter twice.
			_vecParents.addElement(parent);
	}
	
	protected void removeParents() { 
		// After clearing, setters and resets do nothing, and getters throw until a parent is added
		// again.
		_vecParents.removeAllElements();
	}


	/**
	* Determines whether currency styles are used
	* @return true	if currency styles are used on this axis
	* @return false	if currency styles are not used
	*/	
	public synchronized final boolean getEnabled() {
		// Only the first axis is asked. Axes changed directly may hold other values.
		return ((NumericAxisBase) _vecParents.elementAt(0)).getCurrencyStyleEnabled();
	}	

	/**
	* Indicates whether Currency styles are used on this axis
	* @param enabled Set to true to use currency styles and false to not use them
	* @return void
	*/	
	public synchronized final void setEnabled(boolean enabled) {
		// Synchronized on this style object only; the axes themselves are not locked while they
		// are updated.
		for (int i = 0; i < _vecParents.size(); i++)
			((NumericAxisBase) _vecParents.elementAt(i)).setCurrencyStyleEnabled(enabled);
	}
	
	/**
	* Gets the number of decimal places to which the label values are rounded
	* @return number of decimal places shown
	*/	
	public synchronized int getLabelDecimalPlaces() {
		return ((NumericAxisBase) _vecParents.elementAt(0)).getCurrencyLabelDecimalPlaces();
	}
	/**
	* Sets the number of decimal places to which the label values are rounded
	* @param  decimalPlaces sets the number of decimal places shown
	* @return void
	*/	
	public synchronized void setLabelDecimalPlaces(int decimalPlaces) {
		// No range check is made here; any check on decimalPlaces happens in each axis.
		for (int i = 0; i < _vecParents.size(); i++)
			((NumericAxisBase) _vecParents.elementAt(i)).setCurrencyLabelDecimalPlaces(decimalPlaces);
	}
	
	/**
	* Gets the extra exponent added to the value before display
	* @return Extra Exponent
	*/	
	public synchronized int getLabelPower() {
		return ((NumericAxisBase) _vecParents.elementAt(0)).getCurrencyLabelPower();
	}
	

	/**
	* Sets the extra exponent added to the value before display
	* @param power Extra Exponent
	* @return void
	*/	
	public synchronized void setLabelPower(int power){
		// The power goes to every axis unchanged; no bounds are checked here.
		for (int i = 0; i < _vecParents.size(); i++)
			((NumericAxisBase) _vecParents.elementAt(i)).setCurrencyLabelPower(power);
	}


	/**
	* Gets the currency symbol displayed with the label value
	* @return Currency symbol
	*/	
	public synchronized String getLabelCurrencySymbol() {
		return ((NumericAxisBase) _vecParents.elementAt(0)).getCurrencySymbol();
	}
	/**
	* Sets the currency symbol displayed with the label value
	* @param currencySymbol String containing the currency symbol to use
	* @return void
	*/	
	public synchronized void setLabelCurrencySymbol(String currencySymbol) {
		// The string is passed as given, including null; each axis decides how to handle it.
		for (int i = 0; i < _vecParents.size(); i++)
			((NumericAxisBase) _vecParents.elementAt(i)).setCurrencySymbol(currencySymbol);
	}


	/**
	* Gets the decimal separator used in the label ( e.g '.')
	* @return Decimal point
	*/	
	public synchronized String getLabelDecimalPoint() {
		return ((NumericAxisBase) _vecParents.elementAt(0)).getCurrencyDecimalPoint();
	}

	/**
	* Sets the decimal separator used in the label ( e.g '.')
	* @param decimalPoint String containing the decimal separator to use
	* @return void
	*/	
	public synchronized void setLabelDecimalPoint(String decimalPoint) {
		for (int i = 0; i < _vecParents.size(); i++)
			((NumericAxisBase) _vecParents.elementAt(i)).setCurrencyDecimalPoint(decimalPoint);
	}

	/**
	* Gets the sign displayed with any label value that is negative.
	* @return negative sign to display
	*/	
	public synchronized String getLabelNegativeSign() {
		return ((NumericAxisBase) _vecParents.elementAt(0)).getCurrencyNegativeSign();
	}	
	/**
	* Sets the sign displayed with any label value that is negative.
	* @param negativeSign String containing the negative sign
	* @return void
	*/	
	public synchronized void setLabelNegativeSign(String negativeSign) {
		for (int i = 0; i < _vecParents.size(); i++)
			((NumericAxisBase) _vecParents.elementAt(i)).setCurrencyNegativeSign(negativeSign);
	}

	/**
	* Gets the number of characters between the grouping separator
	* @return int Number of characters between the grouping separator
	*/	
	public synchronized int getLabelGroupingSize() {
		return ((NumericAxisBase) _vecParents.elementAt(0)).getCurrencyGroupingSize();
	}
	
	/**
	* Sets the number of characters between the grouping separator.
	* @param groupingSize The number of characters between grouping separator
	* @return void
	*/	
	public synchronized void setLabelGroupingSize(int groupingSize) {
		// No check is made here for zero or negative sizes; each axis receives the value as given.
		for (int i = 0; i < _vecParents.size(); i++)
			((NumericAxisBase) _vecParents.elementAt(i)).setCurrencyGroupingSize(groupingSize);
	}

	/**
	* Gets the character that separates characters grouped together in the whole number
	* part of the label value. 
	* @return Character used to separate groups of characters 
	*/	
	public synchronized String getLabelGroupingSpacer(){
		return ((NumericAxisBase) _vecParents.elementAt(0)).getCurrencyGroupingSpacer();
	}
	
	/**
	* Sets the character that separates characters grouped together in the whole number
	* part of the label value. The group size can be set by calling setLabelGroupingSize().
	* @param groupingSpacer String containing the character that separates characters 
	* @return void
	*/	
	public synchronized void setLabelGroupingSpacer(String groupingSpacer) {
		for (int i = 0; i < _vecParents.size(); i++)
			((NumericAxisBase) _vecParents.elementAt(i)).setCurrencyGroupingSpacer(groupingSpacer);
	}

	
	/**
	* Gets whether a leading zero is placed before the decimal point, where there are no digits to its left.	
	* @return Whether a leading zero is placed before the decimal point
	*/	
	public synchronized boolean getLabelLeadingZero(){
		return ((NumericAxisBase) _vecParents.elementAt(0)).getCurrencyLeadingZero();
	} 

	/**
	* Sets whether a leading zero is placed before the decimal point, where there are no digits to its left.
	* @param leadingZero whether a leading zero is placed before the decimal point
	* @return void
	*/	
	public synchronized void setLabelLeadingZero(boolean leadingZero) {
		for (int i = 0; i < _vecParents.size(); i++)
			((NumericAxisBase) _vecParents.elementAt(i)).setCurrencyLeadingZero(leadingZero);
	}

	/**
	* Gets how positive currency values are displayed.	
	* @return String containing the format for currency values
	*/	
	public synchronized String getLabelPositiveFormat(){
		return ((NumericAxisBase) _vecParents.elementAt(0)).getCurrencyPositiveFormat();
	}

	/**
	* Sets how positive currency values are displayed.
	* @param positiveFormat string containing the format for currency values
	* @return void
	*/
	public synchronized void setLabelPositiveFormat(String positiveFormat) {
		for (int i = 0; i < _vecParents.size(); i++)
			((NumericAxisBase) _vecParents.elementAt(i)).setCurrencyPositiveFormat(positiveFormat);
	}

	/**
	* Gets how negative currency values are displayed.	
	* @return String containing the format for currency values
	*/	
	public synchronized String getLabelNegativeFormat(){
		return ((NumericAxisBase) _vecParents.elementAt(0)).getCurrencyNegativeFormat();
	}

	/**
	* Sets how negative currency values are displayed.
	* @param negativeFormat string containing the format for currency values
	* @return void
	*/
	public synchronized void setLabelNegativeFormat(String negativeFormat){
		for (int i = 0; i < _vecParents.size(); i++)
			((NumericAxisBase) _vecParents.elementAt(i)).setCurrencyNegativeFormat(negativeFormat);
	}


	/**
	* Gets the scaling factor which converts the data value to currency.	
	* @return value used to scale the data value
	*/	
	public synchronized BigDecimal getLabelScaleFactor() {
	  // Returns whatever the first axis holds.
	  return ((NumericAxisBase) _vecParents.elementAt(0)).getCurrencyLabelScaleFactor();
	}		
				
	/**
	* Sets the scaling factor which converts the data value to currency.	
	* @param scaleFactor value used to scale the data value
	* @return void
	*/	
	public synchronized void setLabelScaleFactor(BigDecimal scaleFactor) {
		// The same BigDecimal instance goes to every axis. BigDecimal is immutable, so no axis can
		// alter the shared value for the others.
		for (int i = 0; i < _vecParents.size(); i++)
			((NumericAxisBase) _vecParents.elementAt(i)).setCurrencyLabelScaleFactor(scaleFactor);
	}

	
	
	/**
	* Resets all the properties of this currency style to their default values
	* @return none
	*/	
	public synchronized void resetAll() {
		// Calls the no-argument resetCurrencyStyle, while resetProperty(ALL) calls the
		// one-argument form. How the two compare is up to the axis.
		for (int i = 0; i < _vecParents.size(); i++)
			((NumericAxisBase) _vecParents.elementAt(i)).resetCurrencyStyle();
	}

	/**
	* Resets the specified property to its default value.
	* @param property item to reset
	* @return none
	*/	
	public synchronized void resetProperty(CurrencyStylePropertyEnum property) {
		// Each axis interprets the enum, including ALL.
		for (int i = 0; i < _vecParents.size(); i++)
			((NumericAxisBase) _vecParents.elementAt(i)).resetCurrencyStyle(property);
	}

}
