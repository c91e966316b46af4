package com.zalnono.openviz2.axis;

import java.util.Vector;

/**
 * This class specifies the style of labels and tick marks for <code>Axes</code> that use the numeric format
 * (base 10 logarithmic scale.) Each "set" method passes the value on to every parent <code>NumericAxisBase</code>;
 * each "get" method reads the value from the first parent. <BR><TABLE border="1"><TR
 * align="left" valign="top"><TD><I>Type</I></TD><TD><I>Field</I></TD><TD
 * colspan="2"><I>Description</I></TD></TR><TR><TD align="right"><code>_vecParents</code></TD><TD
 * align="left"><code></code></TD><TD>The parent <code>NumericAxisBase</code> objects that hold the property
 * values.</TD></TR></TABLE><BR><BR>
 *
 * <b> Low-level Property Name and Property Enum: </b><BR>
 * <TABLE  cellpadding="1"  border="1">
 * <TR  align="left" valign="top"><TD><B>Property Name</B></TD><TD> <B>Property Enum</B></TD></TR>
 * <TR  align="left" valign="top"><TD><B>MajorTickMarkPattern</B></TD><TD> <B>MAJOR_TICK_MARK_PATTERN</B></TD></TR>
 * <TR  align="left" valign="top"><TD><B>MajorTickMarkReference</b></TD><TD> <B>MAJOR_TICK_MARK_REFERENCE</B></TD></TR>
 * <TR  align="left" valign="top"><TD><B>MajorTickMarkStep</b></TD><TD> <B>MAJOR_TICK_MARK_STEP</B></TD></TR>
 * <TR  align="left" valign="top"><TD><B>LabelPattern</b></TD><TD> <B>LABEL_PATTERN</B></TD></TR>
 * </TABLE>
 */

class Log10Style implements ILog10Style
{
	/**
	 * Creates a <code>Log10Style</code> without parents.
	 */
	protected Log10Style()
	{
	}

	/**
	 * Creates a <code>Log10Style</code> belonging to the given parent.
	 * @param base The <code>NumericAxisBase</code> object
	 * to which this <code>Log10Style</code> object belongs.
	 */
	protected Log10Style(NumericAxisBase base)
	{
		// A null base is accepted and stored, and the first get or set that reaches it then throws
		// NullPointerException.
		_vecParents.addElement(base);
	}
	/**
	 * This method will append the provided parent object to the parent references of this component.
	 * @param base Parent NumericAxisBase object
	 */
	protected void	setParent(NumericAxisBase base) {
		// Appends without a duplicate check, so an axis added twice receives every set and reset
		// twice.
		_vecParents.addElement( base);
	}

	/**
	 * This method will clear all parent references
	 */
	protected void	removeParents() {
		// With no parents left, every getter throws ArrayIndexOutOfBoundsException. Every setter
		// and resetProperty silently does nothing until setParent is called again.
		_vecParents.removeAllElements();
	}

	/**
	 * This method returns the value of Major TickMark Pattern.
	 * @return The value of Major TickMark Pattern.
	 * @see AxisLog10Enum
	 */
	public final synchronized AxisLog10Enum	getMajorTickMarkPattern()
	{
		// Reads the plain log10 pattern of the first parent, not the currency pattern that
		// Log10CurrencyStyle uses. Throws ArrayIndexOutOfBoundsException when there are no
		// parents.
		return	((NumericAxisBase)_vecParents.elementAt(0)).getMajorTickMarkLog10Pattern();
	}

	/**
	 * This method sets the value of Major TickMark Pattern.
	 * @param value The value of Major TickMark Pattern.
	 */
	public final synchronized void	setMajorTickMarkPattern(AxisLog10Enum value)
	{
		NumericAxisBase parent;
		// Forwards in insertion order under this object's lock, so other gets and sets on this
		// style cannot interleave with the loop.
		for (int i = 0; i < _vecParents.size(); i++)
		{
			parent = (NumericAxisBase)_vecParents.elementAt(i);
			parent.setMajorTickMarkLog10Pattern( value);
		}
	}

	/**
	 * This method returns the value of Major TickMark Step.
	 * @return The value of Major TickMark Step.
	 */
	public final synchronized double	getMajorTickMarkStep()
	{
		return	((NumericAxisBase)_vecParents.elementAt(0)).getMajorTickMarkLog10Step();
	}

	/**
	 * This method sets the value of Major TickMark Step.
	 * @param value The value of Major TickMark Step.
	 */
	public final synchronized void	setMajorTickMarkStep(double value)
	{
		NumericAxisBase parent;
		// Zero, negative or NaN steps reach every parent unchanged, with no check made here.
		for (int i = 0; i < _vecParents.size(); i++)
		{
			parent = (NumericAxisBase)_vecParents.elementAt(i);
			parent.setMajorTickMarkLog10Step( value);
		}
	}

	/**
	 * This method returns the value of Major TickMark Reference.
	 * @return The value of Major TickMark Reference.
	 */
	public final synchronized double	getMajorTickMarkReference()
	{
		return	((NumericAxisBase)_vecParents.elementAt(0)).getMajorTickMarkLog10Reference();
	}

	/**
	 * This method sets the value of Major TickMark Reference.
	 * @param value The value of Major TickMark Reference.
	 */
	public final synchronized void	setMajorTickMarkReference(double value)
	{
		NumericAxisBase parent;
		for (int i = 0; i < _vecParents.size(); i++)
		{
			parent = (NumericAxisBase)_vecParents.elementAt(i);
			parent.setMajorTickMarkLog10Reference( value);
		}
	}

	/**
	 * This method returns the value of Label Pattern.
	 * @return The value of Label Pattern.
	 * @see AxisLog10Enum
	 */
	public final synchronized AxisLog10Enum	getLabelPattern()
	{
		return	((NumericAxisBase)_vecParents.elementAt(0)).getLabelLog10Pattern();
	}

	/**
	 * This method sets the value of Label Pattern.
	 * @param value The value of Label Pattern.
	 */
	public final synchronized void	setLabelPattern(AxisLog10Enum value)
	{
		NumericAxisBase parent;
		for (int i = 0; i < _vecParents.size(); i++)
		{
			parent = (NumericAxisBase)_vecParents.elementAt(i);
			parent.setLabelLog10Pattern( value);
		}
	}

	/**
	 * Resets Log10 property
	 * @param value Property to reset
	 */
	public synchronized void	resetProperty(Log10StylePropertyEnum value) {
		NumericAxisBase parent;
		// Each parent decides which of its log10 properties the enum value resets. ALL and a
		// single property are forwarded alike.
		for (int i = 0; i < _vecParents.size(); i++)
		{
			parent = (NumericAxisBase)_vecParents.elementAt(i);
			parent.resetLog10Style( value);
		}
	}

	/**
	 * Parent (NumericAxisBase) objects.
	 * @serial
	 * @uml.property name="_vecParents"
	 * @uml.associationEnd multiplicity="(0 -1)" elementType="com.zalnono.openviz2.axis.NumericAxisBase"
	 */
	protected Vector _vecParents = new Vector();

	private final static String copyrightNotice = "Copyright 1997-2000 Example Vendor";

}
