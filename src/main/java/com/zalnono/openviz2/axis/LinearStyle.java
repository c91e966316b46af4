package com.zalnono.openviz2.axis;

import java.util.Vector;

/**
 * This class specifies the style of tick marks for <code>Axes</code> that use the numeric format
 * (linear scale.) Each "set" method passes the value on to every parent <code>NumericAxisBase</code>; each "get"
 * method reads the value from the first parent.
 * <BR>
 * <BR><TABLE border="1"><TR align="left" valign="top"><TD><I>Type</I></TD><TD><I>Field</I></TD><TD colspan="2"><I>Description</I></TD></TR><TR><TD
 * align="right"><code>_vecParents</code></TD><TD
 * align="left"><code></code></TD><TD>The parent <code>NumericAxisBase</code> objects that hold the property values.</TD></TR>
 * </TABLE><BR><BR>
 *
 * <b> Low-level Property Name and Property Enum: </b><BR>
 * <TABLE  cellpadding="1"  border="1">
 * <TR  align="left" valign="top"><TD><B>Property Name</B></TD><TD> <B>Property Enum</B></TD></TR>
 * <TR  align="left" valign="top"><TD><B>MajorTickMarkLayout</B></TD><TD> <B>MAJOR_TICKMARK_LAYOUT</B></TD></TR>
 * <TR  align="left" valign="top"><TD><B>MajorTickMarkFirstReference</B></TD><TD> <B>MAJOR_TICK_MARK_FIRST_REFERENCE</B></TD></TR>
 * <TR  align="left" valign="top"><TD><B>MajorTickMarkSecondReference</B></TD><TD> <B>MAJOR_TICK_MARK_SECOND_REFERENCE</B></TD></TR>
 * <TR  align="left" valign="top"><TD><B>MajorTickMarkStep</B></TD><TD> <B>MAJOR_TICK_MARK_STEP</B></TD></TR>
 * </TABLE>
 */
class LinearStyle implements ILinearStyle
{
    /**
     * Creates a <code>LinearStyle</code> without parents.
     */
    protected LinearStyle()
    {
    }

    /**
     * Creates a <code>LinearStyle</code> belonging to the given parent.
     * @param base The <code>NumericAxisBase</code> object to which this <code>LinearStyle</code> object belongs.
     */
    protected LinearStyle(NumericAxisBase base)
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
     * This method returns the value of Major TickMark Layout.
     * @return The value of Major TickMark Layout.
     * @see AxisMajorTickMarkLayoutEnum
     */
    public final synchronized AxisMajorTickMarkLayoutEnum   getMajorTickMarkLayout() {
        // Only the first parent is read, so if parents were changed directly and now differ, the
        // result reflects that one alone. The lock is on this style object, not on the parent.
        return  ((NumericAxisBase) _vecParents.elementAt(0)).getMajorTickMarkLayout();
    }

    /**
     * This method sets the value of Major TickMark Layout.
     * @param value The value of Major TickMark Layout.
     * @see AxisMajorTickMarkLayoutEnum
     */
    public final synchronized void  setMajorTickMarkLayout(AxisMajorTickMarkLayoutEnum value) {
        NumericAxisBase parent;
        // Forwards to every parent in insertion order. Holding this object's lock keeps other gets
        // and sets on this style from interleaving with the loop.
        for (int i = 0; i < _vecParents.size(); i++)
        {
            parent = (NumericAxisBase) _vecParents.elementAt(i);
            parent.setMajorTickMarkLayout( value);
        }
    }

    /**
     * This method returns the value of Major TickMark First Reference.
     * @return The value of Major TickMark First Reference.
     */
    public final synchronized double    getMajorTickMarkFirstReference() {
        // Same first-parent rule and empty-list failure as getMajorTickMarkLayout.
        return  ((NumericAxisBase) _vecParents.elementAt(0)).getMajorTickMarkFirstReference();
    }

    /**
     * This method sets the value of Major TickMark First Reference.
     * @param value The value of Major TickMark First Reference.
     */
    public final synchronized void  setMajorTickMarkFirstReference(double value) {
        NumericAxisBase parent;
        // Passed through unchanged, with no range check made here.
        for (int i = 0; i < _vecParents.size(); i++)
        {
            parent = (NumericAxisBase) _vecParents.elementAt(i);
            parent.setMajorTickMarkFirstReference( value);
        }
    }

    /**
     * This method returns the value of Major TickMark Second Reference.
     * @return The value of Major TickMark Second Reference.
     */
    public final synchronized double    getMajorTickMarkSecondReference() {
        return  ((NumericAxisBase) _vecParents.elementAt(0)).getMajorTickMarkSecondReference();
    }

    /**
     * This method sets the value of Major TickMark Second Reference.
     * @param value The value of Major TickMark Second Reference.
     */
    public final synchronized void  setMajorTickMarkSecondReference(double value) {
        NumericAxisBase parent;
        for (int i = 0; i < _vecParents.size(); i++)
        {
            parent = (NumericAxisBase) _vecParents.elementAt(i);
            parent.setMajorTickMarkSecondReference( value);
        }
    }

    /**
     * This method returns the value of Major TickMark Step.
     * @return The value of Major TickMark Step.
     */
    public final synchronized double    getMajorTickMarkStep() {
        return  ((NumericAxisBase) _vecParents.elementAt(0)).getMajorTickMarkStep();
    }

    /**
     * This method sets the value of Major TickMark Step.
     * @param value The value of Major TickMark Step.
     */
    public final synchronized void  setMajorTickMarkStep(double value) {
        NumericAxisBase parent;
        for (int i = 0; i < _vecParents.size(); i++)
        {
            parent = (NumericAxisBase) _vecParents.elementAt(i);
            parent.setMajorTickMarkStep( value);
        }
    }

    /**
     * Resets Linear property
     * @param value The property to reset
     */
    public synchronized void    resetProperty( LinearStylePropertyEnum value) {
        NumericAxisBase parent;
        // Each parent decides which of its properties the enum value resets. ALL and a single
        // property are forwarded alike.
        for (int i = 0; i < _vecParents.size(); i++)
        {
            parent = (NumericAxisBase) _vecParents.elementAt(i);
            parent.resetLinearStyle( value);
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
