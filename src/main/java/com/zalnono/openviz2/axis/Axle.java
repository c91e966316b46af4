package com.zalnono.openviz2.axis;

import java.awt.Color;
import java.util.Vector;

/**
 Class of get/set methods forwarding to parent axis properties.
 *	@see AxisBase
 */
class Axle implements IAxle {

	/**
	*	Constructor.
	*/
	protected Axle()
	{
	}

	/**
	 * Setters forward to every parent axis. Getters read only the first parent, which must exist
	 * or elementAt(0) throws.
	 */
	protected Axle(AxisBase parent)
	{
		_vecParents.addElement(parent);
	}

	protected void setParent(AxisBase parent)
	{
		// Appends without checking for duplicates, so a repeated parent receives each setter call
		// twice.
		_vecParents.addElement(parent); 
	}

	protected void removeParents()
	{
		// Leaves this Axle with no parents; setters then do nothing and getters throw.
		_vecParents.removeAllElements(); 
	}

	/**
	*	Get and set methods for the axle color.
	*	@return The axle color.
	*/
	public final synchronized Color getColor()
	{
		return ((AxisBase)_vecParents.elementAt(0)).getAxleColor();
	}

	/**
	*	Get and set methods for the axle color.
	*	@param color The axle color.
	*/
	public final synchronized void setColor(Color color)
	{
		for (int i = 0; i < _vecParents.size(); i++)
			((AxisBase)_vecParents.elementAt(i)).setAxleColor(color);
	}

	/**
	*	Get and set methods for the axle color style.
	*	@return The axle color style.
	*/
	public final synchronized AxisColorStyleEnum getColorStyle()
	{
		return ((AxisBase)_vecParents.elementAt(0)).getAxleColorStyle();
	}

	/**
	*	Get and set methods for the axle color style.
	*	@param style The axle color style.
	*/
	public final synchronized void setColorStyle(AxisColorStyleEnum style)
	{
		for (int i = 0; i < _vecParents.size(); i++)
			((AxisBase)_vecParents.elementAt(i)).setAxleColorStyle(style);
	}
	
	/**
	*	Get and set methods for the axle style.
	*	@return The axle style.
	*/
	public final synchronized int getStyle()
	{
		return ((AxisBase)_vecParents.elementAt(0)).getAxleStyle();
	}

	/**
	*	Get and set methods for the axle style.
	*	@param style The axle style.
	*/
	public final synchronized void setStyle(int style)
	{
		// The int style is forwarded unchecked; no range check happens here.
		for (int i = 0; i < _vecParents.size(); i++)
			((AxisBase)_vecParents.elementAt(i)).setAxleStyle(style);
	}

	/**
	*	Get and set methods for the axle width.
	*	@return The axle width.
	*/
	public final synchronized double getWidth()
	{
		return ((AxisBase)_vecParents.elementAt(0)).getAxleWidth();
	}

	/**
	*	Get and set methods for the axle width.
	*	@param width The axle width.
	*/
	public final synchronized void setWidth(double width)
	{
		for (int i = 0; i < _vecParents.size(); i++)
			((AxisBase)_vecParents.elementAt(i)).setAxleWidth(width);
	}
	
	/*
	 * Get and set methods for the axle display status.
	 *
	 * @return The axle display status.
	 *
	 */
	public final synchronized AxisElementStatusEnum getElement()
	{
		return ((AxisBase)_vecParents.elementAt(0)).getAxleElement();
	}

	/*
	 * Get and set methods for the axle display status.
	 *
	 * @param status The axle display status.
	 *
	 */
	public synchronized void setElement(AxisElementStatusEnum status)
	{
		// Not final, unlike the other accessors here, so subclasses may override how status is
		// set.
		for (int i = 0; i < _vecParents.size(); i++)
			((AxisBase)_vecParents.elementAt(i)).setAxleElement(status);
	}

        /*
         * Reset the given axle property in all parent axes.	
	*	@param property Defines the property whose value will get reset.
         *
         */
        public synchronized void resetProperty(AxlePropertyEnum property)
	{
		// Calls resetAxle on each parent in the order they were added.
		for (int i = 0; i < _vecParents.size(); i++)
			((AxisBase)_vecParents.elementAt(i)).resetAxle(property);
	}

	// This field is used by all the get/set methods to determine which axis
	// to set values in.
	protected Vector _vecParents = new Vector();

	private final static String copyright = "Copyright 1997-2000 Example Vendor";
}
