package com.zalnono.openviz2.axis;

import java.awt.Color;
import java.util.Vector;

/**
 * This class specifies the style of major tick lines for a set of axes. Each "set" method passes the value on to every
 * parent <code>AxisBase</code>; each "get" method reads the value from the first parent. <BR><TABLE
 * border="1"><TR align="left" valign="top"><TD><I>Type</I></TD><TD><I>Field</I></TD><TD colspan="2"><I>Description</I></TD></TR><TR><TD
 * align="right"><code>_vecParents</code></TD><TD align="left"><code></code></TD><TD>The parent <code>AxisBase</code>
 * objects that hold the property values.</TD></TR></TABLE><BR><BR>
 *
 * <b> Low-level Property Name and Property Enum: </b><BR>
 * <TABLE cellpadding="1" border="1">
 * <TR align="left" valign="top"><TD><B>Property Name</B></TD><TD> <B>Property Enum</B></TD></TR>
 * <TR align="left" valign="top"><TD><B>Color</B></TD><TD> <B>COLOR</B></TD></TR>
 * <TR align="left" valign="top"><TD><B>ColorStyle</B></TD><TD> <B> COLOR_STYLE</B></TD></TR>
 * <TR align="left" valign="top"><TD><B>Style</B></TD><TD> <B> STYLE</B></TD></TR>
 * <TR align="left" valign="top"><TD><B>Width</B></TD><TD> <B>WIDTH</B></TD></TR>
 * <TR align="left" valign="top"><TD><B>Element</B></TD><TD> <B> ELEMENT</B></TD></TR>
 * <TR align="left" valign="top"><TD><B>Ends</B></TD><TD> <B>ENDS</B></TD></TR>
 * </TABLE>
 */
class MajorTickLines implements IMajorTickLines
{
	/**
	 * Creates a <code>MajorTickLines</code> without parents.
	 */
	protected MajorTickLines()
	{
	}

	/**
	 * Creates a <code>MajorTickLines</code> belonging to the given parent.
	 * @param base The <code>AxisBase</code> object
	 * to which this <code>MajorTickLines</code> object belongs.
	 */
	protected MajorTickLines(AxisBase base)
	{
		// A null base is accepted and stored, and the first get or set that reaches it then throws
		// NullPointerException.
		_vecParents.addElement(base);
	}

	/**
	 * This method will append the provided parent object to the parent references of this component.
	 *
	 * @param base Parent AxisBase object
	 */
	protected void setParent(AxisBase base)
	{
		// Appends without a duplicate check, so an axis added twice receives every set and reset
		// twice.
		_vecParents.addElement(base);
	}

	/**
	 * This method will clear all parent references.
	 */
	protected void removeParents()
	{
		// With no parents left, every getter throws ArrayIndexOutOfBoundsException. Every setter
		// and resetProperty silently does nothing until setParent is called again.
		_vecParents.removeAllElements();
	}

	/**
	 * This method returns the color of tick lines.
	 *
	 * @return The color of tick lines.
	 */
	public final synchronized Color getColor()
	{
		// Only the first parent is read, so if parents were changed directly and now differ, the
		// result reflects that one alone. Throws ArrayIndexOutOfBoundsException when there are no
		// parents.
		return ((AxisBase) _vecParents.elementAt(0)).getMajorTickLineColor();
	}

	/**
	 * This method sets the color of tick lines.
	 *
	 * @param value The color of tick lines.
	 */
	public final synchronized void setColor(Color value)
	{
		AxisBase parent;

		// Color is immutable, so one instance can be shared by every parent axis. The loop runs
		// under this object's lock, not the parents' locks.
		for (int iIndex = 0; iIndex < _vecParents.size(); iIndex++)
		{
			parent = (AxisBase) _vecParents.elementAt(iIndex);
			parent.setMajorTickLineColor(value);
		}
	}

	/**
	 * This method returns the color style of tick lines.
	 *
	 * @return The color style of tick lines.
	 *
	 * @see AxisColorStyleEnum
	 */
	public final synchronized AxisColorStyleEnum getColorStyle()
	{
		return ((AxisBase) _vecParents.elementAt(0)).getMajorTickLineColorStyle();
	}

	/**
	 * This method sets the color style of tick lines.
	 *
	 * @param value The color style of tick lines.
	 */
	public final synchronized void setColorStyle(AxisColorStyleEnum value)
	{
		AxisBase parent;

		for (int iIndex = 0; iIndex < _vecParents.size(); iIndex++)
		{
			parent = (AxisBase) _vecParents.elementAt(iIndex);
			parent.setMajorTickLineColorStyle(value);
		}
	}

	/**
	 * This method returns the style of tick lines.
	 *
	 * @return The style of tick lines.
	 */
	public final synchronized int getStyle()
	{
		return ((AxisBase) _vecParents.elementAt(0)).getMajorTickLineStyle();
	}

	/**
	 * This method sets the style of tick lines.
	 *
	 * @param value The style of tick lines.
	 */
	public final synchronized void setStyle(int value)
	{
		AxisBase parent;

		// Any int is forwarded, with no range check made here.
		for (int iIndex = 0; iIndex < _vecParents.size(); iIndex++)
		{
			parent = (AxisBase) _vecParents.elementAt(iIndex);
			parent.setMajorTickLineStyle(value);
		}
	}

	/**
	 * This method returns the width of tick lines.
	 *
	 * @return The width of tick lines.
	 */
	public final synchronized double getWidth()
	{
		return ((AxisBase) _vecParents.elementAt(0)).getMajorTickLineWidth();
	}

	/**
	 * This method sets the width of tick lines.
	 *
	 * @param value The width of tick lines.
	 */
	public final synchronized void setWidth(double value)
	{
		AxisBase parent;

		// Negative, zero or NaN widths reach the parents unchanged.
		for (int iIndex = 0; iIndex < _vecParents.size(); iIndex++)
		{
			parent = (AxisBase) _vecParents.elementAt(iIndex);
			parent.setMajorTickLineWidth(value);
		}
	}

	/**
	 * This method returns the value of element.
	 *
	 * @return The value of element.
	 *
	 * @see AxisElementStatusEnum
	 */
	public final synchronized AxisElementStatusEnum getElement()
	{
		return ((AxisBase) _vecParents.elementAt(0)).getMajorTickLineElement();
	}

	/**
	 * This method sets the value field of element.
	 *
	 * @param value The value field of element.
	 */
	public synchronized void setElement(AxisElementStatusEnum value)
	{
		AxisBase parent;

		// Forwards in insertion order, like the other setters, and does nothing when there are no
		// parents.
		for (int iIndex = 0; iIndex < _vecParents.size(); iIndex++)
		{
			parent = (AxisBase) _vecParents.elementAt(iIndex);
			parent.setMajorTickLineElement(value);
		}
	}

	/**
	 * This method returns the value of ends.
	 *
	 * @return The value of ends.
	 *
	 * @see AxisElementEndsEnum
	 */
	public final synchronized AxisElementEndsEnum getEnds()
	{
		return ((AxisBase) _vecParents.elementAt(0)).getMajorTickLineEnds();
	}

	/**
	 * This method sets the value field of Ends.
	 *
	 * @param value The value field of ends.
	 */
	public final synchronized void setEnds(AxisElementEndsEnum value)
	{
		AxisBase parent;

		for (int iIndex = 0; iIndex < _vecParents.size(); iIndex++)
		{
			parent = (AxisBase) _vecParents.elementAt(iIndex);
			parent.setMajorTickLineEnds(value);
		}
	}

	/**
	 * Resets Major Tick Lines property
	 *
	 * @param value Property to reset
	 */
	public synchronized void resetProperty(MajorTickLinesPropertyEnum value)
	{
		AxisBase parent;

		// Each parent decides which of its major tick line properties the enum value resets. ALL
		// and a single property are forwarded alike.
		for (int iIndex = 0; iIndex < _vecParents.size(); iIndex++)
		{
			parent = (AxisBase) _vecParents.elementAt(iIndex);
			parent.resetMajorTickLines(value);
		}
	}

	/**
	 * Parent (AxisBase) objects.
	 *
	 * @serial
	 */
	protected Vector _vecParents = new Vector();

	private final static String copyrightNotice = "Copyright 1997-2000 Example Vendor";

}
