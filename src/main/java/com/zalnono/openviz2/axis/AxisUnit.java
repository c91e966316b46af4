package com.zalnono.openviz2.axis;

import com.zalnono.openviz2.fw.text.FontStyleEnum;
import com.zalnono.openviz2.fw.text.FontWeightEnum;
import com.zalnono.openviz2.fw.text.TextHorizontalAlignmentEnum;
import com.zalnono.openviz2.fw.text.TextJustificationEnum;
import com.zalnono.openviz2.fw.text.TextVerticalAlignmentEnum;

import java.awt.Color;
import java.util.Vector;

/**
 Class of get/set methods forwarding to parent axis units.
 * @see AxisBase
 */
class AxisUnit implements IAxisUnit {

	/**
	*	Constructor.
	*/
	protected AxisUnit()
	{
	}

	/**
	 * Each parent added here or by setParent shares one set of unit properties. Setters write to
	 * every parent; getters read only the first.
	 */
	protected AxisUnit(AxisBase parent)
	{
		_vecParents.addElement(parent);
	}

	protected void setParent(AxisBase parent)
	{
		// There is no duplicate check, so adding the same axis twice makes every setter call it
		// twice.
		_vecParents.addElement(parent);
	}

	protected void removeParents()
	{
		// After this, every getter throws ArrayIndexOutOfBoundsException from elementAt(0) until a
		// parent is added again, and setters do nothing.
		_vecParents.removeAllElements();
	}

	/*
	 * Get and set methods for the first unit position.
	 *
	 * @return The first unit position.  The coordinate
	 * units are specified by getFirstPositionUnits().
	 */
	public final synchronized Object getFirstPosition()
	{
		// Reads only the first parent, so the result stands for all parents only while they were
		// set through this object.
		return ((AxisBase)_vecParents.elementAt(0)).getFirstUnitPosition();
	}

	/*
	 * Get and set methods for the first unit position.
	 *
	 * @param position The first unit position.
	 */
	public final synchronized void setFirstPosition(Object position)
	{
		// An empty parent list makes this a no-op. Parents are updated in the order they were
		// added.
		for (int i = 0; i < _vecParents.size(); i++)
			((AxisBase)_vecParents.elementAt(i)).setFirstUnitPosition(position);
	}

	/*
	 * Get and set methods for the second unit position.
	 *
	 * @return The second unit position.  The coordinate
	 * units are specified by getSecondPositionUnits().
	 */
	public final synchronized Object getSecondPosition()
	{
		return ((AxisBase)_vecParents.elementAt(0)).getSecondUnitPosition();
	}

	/*
	 * Get and set methods for the second unit position.
	 *
	 * @param position The second unit position.
	 */
	public final synchronized void setSecondPosition(Object position)
	{
		// The lock is on this object only; it does not stop code that calls a parent axis directly
		// during the loop.
		for (int i = 0; i < _vecParents.size(); i++)
			((AxisBase)_vecParents.elementAt(i)).setSecondUnitPosition(position);
	}

	/*
	 * Get and set methods for the first unit position units.
	 *
	 * @return The first unit position units.
	 */
	public final synchronized AxisCoordinateUnitsEnum getFirstPositionUnits()
	{
		// The units read here describe the value returned by getFirstPosition, so set position and
		// units through this object together.
		return ((AxisBase)_vecParents.elementAt(0)).getFirstUnitPositionUnits();
	}

	/*
	 * Get and set methods for the first unit position units.
	 *
	 * @param units The first unit position units.
	 */
	public final synchronized void setFirstPositionUnits(AxisCoordinateUnitsEnum units)
	{
		for (int i = 0; i < _vecParents.size(); i++)
			((AxisBase)_vecParents.elementAt(i)).setFirstUnitPositionUnits(units);
	}

	/*
	 * Get and set methods for the second unit position units.
	 *
	 * @return The second unit position units.
	 */
	public final synchronized AxisCoordinateUnitsEnum getSecondPositionUnits()
	{
		return ((AxisBase)_vecParents.elementAt(0)).getSecondUnitPositionUnits();
	}

	/*
	 * Get and set methods for the second unit position units.
	 *
	 * @param units The second unit position units.
	 */
	public final synchronized void setSecondPositionUnits(AxisCoordinateUnitsEnum units)
	{
		for (int i = 0; i < _vecParents.size(); i++)
			((AxisBase)_vecParents.elementAt(i)).setSecondUnitPositionUnits(units);
	}

	/**
	*	Get and set methods for the unit text string.
	*	@return The unit text string.
	*/
	public final synchronized String getText()
	{
		return ((AxisBase)_vecParents.elementAt(0)).getUnitText();
	}

	/**
	*	Get and set methods for the unit text string.
	*	@param text The unit text string.
	*/
	public final synchronized void setText(String text)
	{
		// A null text is passed on unchecked; every parent gets the same String reference.
		for (int i = 0; i < _vecParents.size(); i++)
			((AxisBase)_vecParents.elementAt(i)).setUnitText(text);
	}

	/**
	*	@return The unit justification.
	*/
	public final synchronized AxisJustificationEnum getJustification()
	{
		return ((AxisBase)_vecParents.elementAt(0)).getUnitJustification();
	}

	/**
	*	@param justify The unit justification.
	*/
	public final synchronized void setJustification(AxisJustificationEnum justify)
	{
		for (int i = 0; i < _vecParents.size(); i++)
			((AxisBase)_vecParents.elementAt(i)).setUnitJustification(justify);
	}

	/**
	*	Get and set methods for the unit text size.
	*	@return The units text size.
	*/
	public final synchronized double getSize()
	{
		return ((AxisBase)_vecParents.elementAt(0)).getUnitSize();
	}

	/**
	*	Get and set methods for the unit text size.
	*	@param size The units text size.
	*/
	public final synchronized void setSize(double size)
	{
		// The size is forwarded as given, with no range check here.
		for (int i = 0; i < _vecParents.size(); i++)
			((AxisBase)_vecParents.elementAt(i)).setUnitSize(size);
	}

	/**
	*	Unit text angle get and set methods.
	*	@return The unit text angle.
	*/
	public final synchronized double getTextAngle()
	{
		return ((AxisBase)_vecParents.elementAt(0)).getUnitTextAngle();
	}

	/**
	*	Unit text angle get and set methods.
	*	@param textAngle The unit text angle.
	*/
	public final synchronized void setTextAngle(double textAngle)
	{
		for (int i = 0; i < _vecParents.size(); i++)
			((AxisBase)_vecParents.elementAt(i)).setUnitTextAngle(textAngle);
	}

	/**
	*	Restrict billboarded unit text angle get and set methods.
	*	@return The unit text angle range restriction upon billboarding.
	*/
	public final synchronized BillboardTextAngleRangeEnum getRestrictBillboardTextAngle()
	{
		return ((AxisBase)_vecParents.elementAt(0)).getRestrictUnitBillboardTextAngle();
	}

	/**
	*	Restrict billboarded unit text angle get and set methods.
	*	@param range The unit text angle range restriction upon billboarding.
	*/
	public final synchronized void setRestrictBillboardTextAngle(BillboardTextAngleRangeEnum range)
	{
		for (int i = 0; i < _vecParents.size(); i++)
			((AxisBase)_vecParents.elementAt(i)).setRestrictUnitBillboardTextAngle(range);
	}

	/**
	*	Get and set methods for the unit text horizontal alignment.
	*	@return The unit text horizontal alignment.
	*/
	public final synchronized TextHorizontalAlignmentEnum getTextHorizontalAlignment()
	{
		return ((AxisBase)_vecParents.elementAt(0)).getUnitTextHorizontalAlignment();
	}

	/**
	*	Get and set methods for the unit text horizontal alignment.
	*	@param alignment The unit text horizontal alignment.
	*/
	public final synchronized void setTextHorizontalAlignment(TextHorizontalAlignmentEnum alignment)
	{
		for (int i = 0; i < _vecParents.size(); i++)
			((AxisBase)_vecParents.elementAt(i)).setUnitTextHorizontalAlignment(alignment);
	}

	/**
	*	Get and set methods for the unit text vertical alignment.
	*	@return The unit text vertical alignment.
	*/
	public final synchronized TextVerticalAlignmentEnum getTextVerticalAlignment()
	{
		return ((AxisBase)_vecParents.elementAt(0)).getUnitTextVerticalAlignment();
	}

	/**
	*	Get and set methods for the unit text vertical alignment.
	*	@param alignment The unit text vertical alignment.
	*/
	public final synchronized void setTextVerticalAlignment(TextVerticalAlignmentEnum alignment)
	{
		for (int i = 0; i < _vecParents.size(); i++)
			((AxisBase)_vecParents.elementAt(i)).setUnitTextVerticalAlignment(alignment);
	}

	/**
	*	Get and set methods for the unit text justification.
	*	@return The unit text justification.
	*/
	public final synchronized TextJustificationEnum getTextJustification()
	{
		return ((AxisBase)_vecParents.elementAt(0)).getUnitTextJustification();
	}

	/**
	*	Get and set methods for the unit text justification.
	*	@param justification The unit text justification.
	*/
	public final synchronized void setTextJustification(TextJustificationEnum justification)
	{
		for (int i = 0; i < _vecParents.size(); i++)
			((AxisBase)_vecParents.elementAt(i)).setUnitTextJustification(justification);
	}

	/*
	 * Get and set methods for the unit text color.
	 *
	 * @return The unit text color.
	 *
	 */
	public final synchronized Color getTextColor()
	{
		return ((AxisBase)_vecParents.elementAt(0)).getUnitTextColor();
	}

	/*
	 * Get and set methods for the unit text color.
	 *
	 * @param color The unit text color.
	 *
	 */
	public final synchronized void setTextColor(Color color)
	{
		// Every parent receives the same Color instance; Color is immutable, so one parent cannot
		// alter the value another holds.
		for (int i = 0; i < _vecParents.size(); i++)
			((AxisBase)_vecParents.elementAt(i)).setUnitTextColor(color);
	}

	/*
	 * Get and set methods for the unit text color style.
	 *
	 * @return The unit text color style.
	 *
	 */
	public final synchronized AxisColorStyleEnum getColorStyle()
	{
		return ((AxisBase)_vecParents.elementAt(0)).getUnitColorStyle();
	}

	/*
	 * Get and set methods for the unit text color style.
	 *
	 * @param style The unit text color style.
	 *
	 */
	public final synchronized void setColorStyle(AxisColorStyleEnum style)
	{
		for (int i = 0; i < _vecParents.size(); i++)
			((AxisBase)_vecParents.elementAt(i)).setUnitColorStyle(style);
	}

	/**
	*	Get and set methods for the clearance around the unit text.
	*	@return The unit text clearance.
	*/
	public final synchronized double getClearance()
	{
		return ((AxisBase)_vecParents.elementAt(0)).getUnitClearance();
	}

	/**
	*	Get and set methods for the clearance around the unit text.
	*	@param clearance The unit text clearance.
	*/
	public final synchronized void setClearance(double clearance)
	{
		for (int i = 0; i < _vecParents.size(); i++)
			((AxisBase)_vecParents.elementAt(i)).setUnitClearance(clearance);
	}

	/**
	*	Get and set methods for the unit text font family.
	*	@return The unit text font family.
	*/
	public final synchronized String getFontFamily()
	{
		return ((AxisBase)_vecParents.elementAt(0)).getUnitFontFamily();
	}

	/**
	*	Get and set methods for the unit text font family.
	*	@param family The unit text font family.
	*/
	public final synchronized void setFontFamily(String family)
	{
		for (int i = 0; i < _vecParents.size(); i++)
			((AxisBase)_vecParents.elementAt(i)).setUnitFontFamily(family);
	}

	/**
	*	Get and set methods for the unit text font style.
	*	@return The unit text font style.
	*/
	public final synchronized FontStyleEnum getFontStyle()
	{
		return ((AxisBase)_vecParents.elementAt(0)).getUnitFontStyle();
	}

	/**
	*	Get and set methods for the unit text font style.
	*	@param style The unit text font style.
	*/
	public final synchronized void setFontStyle(FontStyleEnum style)
	{
		for (int i = 0; i < _vecParents.size(); i++)
			((AxisBase)_vecParents.elementAt(i)).setUnitFontStyle(style);
	}

	/**
	*	Get and set methods for the unit text font weight.
	*	@return The unit text font weight.
	*/
	public final synchronized FontWeightEnum getFontWeight()
	{
		return ((AxisBase)_vecParents.elementAt(0)).getUnitFontWeight();
	}

	/**
	*	Get and set methods for the unit text font weight.
	*	@param weight The unit text font weight.
	*/
	public final synchronized void setFontWeight(FontWeightEnum weight)
	{
		for (int i = 0; i < _vecParents.size(); i++)
			((AxisBase)_vecParents.elementAt(i)).setUnitFontWeight(weight);
	}

	/*
	 * Get and set methods for the unit text display status.
	 *
	 * @return The unit text display status.
	 *
	 */
	public final synchronized AxisElementStatusEnum getElement()
	{
		return ((AxisBase)_vecParents.elementAt(0)).getUnitElement();
	}

	/*
	 * Get and set methods for the unit text display status.
	 *
	 * @param status The unit text display status.
	 *
	 */
	public synchronized void setElement(AxisElementStatusEnum status)
	{
		// Not final, unlike the other accessors, so a subclass may change how display status is
		// applied.
		for (int i = 0; i < _vecParents.size(); i++)
			((AxisBase)_vecParents.elementAt(i)).setUnitElement(status);
	}

        /*
         * Reset the given unit property in all parent axes.	
	*	@param property Defines the property whose value will get reset.
         *
         */
        public synchronized void resetProperty(AxisUnitPropertyEnum property)
	{
		// Delegates to resetUnitProperties on each parent. ALL and single properties are both
		// passed through as given.
		for (int i = 0; i < _vecParents.size(); i++)
			((AxisBase)_vecParents.elementAt(i)).resetUnitProperties(property);
	}

	// This field is used by all the get/set methods to determine which axis
	// to set values in.
	protected Vector _vecParents = new Vector();

	private final static String copyright = "Copyright 1997-2000 Example Vendor";
};
