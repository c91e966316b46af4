package com.zalnono.openviz2.axis;

import java.math.BigDecimal;
import java.util.Vector;

/**
 * This class specifies the style of labels and tick marks for <code>Axes</code> that use the currency
 * base 10 logarithmic format (currency log scale.) Each "set" method passes the value on to every parent
 * <code>NumericAxisBase</code>; each "get" method reads the value from the first parent. <BR>
 * <BR>
 * <TABLE border="1"><TR align="left" valign="top"><TD><I>Type</I></TD><TD><I>Field</I></TD><TD colspan="2"><I>Description</I></TD></TR><TR><TD
 * align="right"><code>_vecParents</code></TD><TD align="left"><code></code></TD><TD>The parent
 * <code>NumericAxisBase</code> objects that hold the property values.</TD></TR>
 * </TABLE><BR>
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
class Log10CurrencyStyle implements ILog10CurrencyStyle
{
    /**
     * Creates a <code>Log10CurrencyStyle</code> without parents.
     */
    protected Log10CurrencyStyle()
    {
    }

    /**
     * Creates a <code>Log10CurrencyStyle</code> belonging to the given parent.
     * @param base The <code>NumericAxisBase</code> object to which this <code>Log10CurrencyStyle</code> object belongs.
     */
    protected Log10CurrencyStyle(NumericAxisBase base)
    {
        // A null base is accepted and stored, and the first get or set that reaches it then throws
        // NullPointerException.
        _vecParents.addElement(base);
    }

    /**
     * This method will append the provided parent object to the parent references of this component
     * @param base Parent <code>NumericAxisBase</code> object
     */
    protected void setParent(NumericAxisBase base)
    {
        // Appends without a duplicate check, so an axis added twice receives every set and reset
        // twice.
        _vecParents.addElement(base);
    }

    /**
     * This method will clear all parent references
     */
    protected void removeParents()
    {
        // With no parents left, every getter throws ArrayIndexOutOfBoundsException. Every setter
        // and resetProperty silently does nothing until setParent is called again.
        _vecParents.removeAllElements();
    }

    /**
     * This method returns the value of Major TickMark Pattern.
     * @return The value of Major TickMark Pattern.
     */
    public final synchronized AxisLog10Enum getMajorTickMarkPattern()
    {
        // Reads the currency log10 pattern of the first parent, which is kept apart from the plain
        // log10 pattern that Log10Style uses. Throws ArrayIndexOutOfBoundsException when there are
        // no parents.
        return ((NumericAxisBase) _vecParents.elementAt(0)).getCurrencyMajorTickMarkLog10Pattern();
    }

    /**
     * This method sets the value of Major TickMark Pattern.
     * @param value The value of Major TickMark Pattern.
     */
    public final synchronized void setMajorTickMarkPattern(AxisLog10Enum value)
    {
        NumericAxisBase parent;
        // Forwards in insertion order under this object's lock, so other gets and sets on this
        // style cannot interleave with the loop.
        for (int i = 0; i < _vecParents.size(); i++)
        {
            parent = (NumericAxisBase) _vecParents.elementAt(i);
            parent.setCurrencyMajorTickMarkLog10Pattern(value);
        }
    }

    /**
     * This method returns the value of Major TickMark Step.
     * @return The value of Major TickMark Step.
     */
    public final synchronized BigDecimal getMajorTickMarkStep()
    {
        return ((NumericAxisBase) _vecParents.elementAt(0)).getCurrencyMajorTickMarkLog10Step();
    }

    /**
     * This method sets the value of Major TickMark Step.
     * @param value The value of Major TickMark Step.
     */
    public final synchronized void setMajorTickMarkStep(BigDecimal value)
    {
        NumericAxisBase parent;
        // BigDecimal is immutable, so handing the same instance to every parent cannot let one
        // axis alter another's step. A null value is forwarded as is.
        for (int i = 0; i < _vecParents.size(); i++)
        {
            parent = (NumericAxisBase) _vecParents.elementAt(i);
            parent.setCurrencyMajorTickMarkLog10Step(value);
        }
    }

    /**
     * This method returns the value of Major TickMark Reference.
     * @return The value of Major TickMark Reference.
     */
    public final synchronized BigDecimal getMajorTickMarkReference()
    {
        return ((NumericAxisBase) _vecParents.elementAt(0)).getCurrencyMajorTickMarkLog10Reference();
    }

    /**
     * This method sets the value of Major TickMark Reference.
     * @param value The value of Major TickMark Reference.
     */
    public final synchronized void setMajorTickMarkReference(BigDecimal value)
    {
        NumericAxisBase parent;
        // The same shared, immutable reference goes to each parent, with no range check made here.
        for (int i = 0; i < _vecParents.size(); i++)
        {
            parent = (NumericAxisBase) _vecParents.elementAt(i);
            parent.setCurrencyMajorTickMarkLog10Reference(value);
        }
    }

    /**
     * This method returns the value of Label Pattern.
     * @return The value of Label Pattern.
     */
    public final synchronized AxisLog10Enum getLabelPattern()
    {
        return ((NumericAxisBase) _vecParents.elementAt(0)).getCurrencyLabelLog10Pattern();
    }

    /**
     * This method sets the value of Label Pattern.
     * @param value The value of Label Pattern.
     */
    public final synchronized void setLabelPattern(AxisLog10Enum value)
    {
        NumericAxisBase parent;
        for (int i = 0; i < _vecParents.size(); i++)
        {
            parent = (NumericAxisBase) _vecParents.elementAt(i);
            parent.setCurrencyLabelLog10Pattern(value);
        }
    }

    /**
     * Resets property of Log10 Currency Style
     * @param value Property to reset
     */
    public synchronized void resetProperty(Log10CurrencyStylePropertyEnum value)
    {
        NumericAxisBase parent;
        // Each parent decides which of its currency log10 properties the enum value resets. ALL
        // and a single property are forwarded alike.
        for (int i = 0; i < _vecParents.size(); i++)
        {
            parent = (NumericAxisBase) _vecParents.elementAt(i);
            parent.resetLog10CurrencyStyle(value);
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
