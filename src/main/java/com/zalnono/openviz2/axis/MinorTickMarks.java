package com.zalnono.openviz2.axis;

import java.awt.Color;
import java.util.Vector;

/**
 * The MinorTickMarks object contains properties for setting the 
 * appearance of an axis' minor tick marks.
 * <p>Each property is read from the first parent axis and is set on
 * every parent axis.</p>
 * <p>This class implements the IMinorTickMarks interface.</p>
 */

// *********************************************************************
// MinorTickMarks
// *********************************************************************
class MinorTickMarks implements IMinorTickMarks
{

    /** Copyright */
    private static final String COPYRIGHT = "Copyright 1997-2000 Example Vendor";

    // Parents
    /** The parent axes.*/
    protected Vector _vecParents;

    // *****************************************************************
    // MinorTickMarks
    // *****************************************************************
    /**
     * Constructor
     */
    protected MinorTickMarks()
    {
        // Leaves the parent list empty. Every getter throws ArrayIndexOutOfBoundsException from
        // elementAt(0) until setParent adds an axis, while setters and resetProperty do nothing.
        super();
        // Allocate parents vector
        _vecParents = new Vector();
    }

    // *****************************************************************
    // MinorTickMarks 
    // *****************************************************************
    /**
     * Constructor
     *
     @param base  The AxisBase instance.
     */
    protected MinorTickMarks(AxisBase base)
    {
        super();
        // Allocate parents vector and add first parent
        _vecParents = new Vector();
        // This axis becomes element 0, which all getters read. A null base is stored and causes a
        // NullPointerException on the first get or set.
        _vecParents.addElement(base);
    }

    // *****************************************************************
    // setParent
    // *****************************************************************
    /**
     * Set parent
     *
     @param base  The parent Axis.
     */
    protected void setParent(AxisBase base)
    {
        // Appends without a duplicate check, so an axis added twice receives each set and reset
        // twice. Only the first axis added since the last removeParents decides what the getters
        // report.
        _vecParents.addElement(base);
    }

    // *****************************************************************
    // removeParents
    // *****************************************************************
    /**
     * Remove all parents (set vector size to 0)
     */
    protected void removeParents()
    {
        // Getters throw again until another parent is added, and sets become no-ops. The axes keep
        // the values last set on them.
        _vecParents.removeAllElements();
    }

    // *****************************************************************
    // getJustification
    // *****************************************************************
    /**
     * Gets the placement of minor tick marks along the axis line.
     *
     @return AxisTickMarkJustificationEnum   The minor tick mark justification.
     */
    public final synchronized AxisTickMarkJustificationEnum
        getJustification()
    {
        // Return first parent's value
        return((AxisBase)_vecParents.elementAt(0)).
            getMinorTickMarkJustification();
    }

    // *****************************************************************
    // setJustification
    // *****************************************************************
    /**
     * Sets the placement of minor tick marks along the axis line.
     *
     @param justification  The new minor tick mark justification.
     */
    public final synchronized void setJustification(AxisTickMarkJustificationEnum justification    )
    {
        // Parents are updated in insertion order. If one parent's setter throws, earlier parents
        // keep the new value and later ones the old. The value is passed on with no check here.
        int i;
        // Loop through parents and set property
        for (i = 0; i < _vecParents.size(); i++)
            ((AxisBase)_vecParents.elementAt(i)).
                setMinorTickMarkJustification(justification);
    }

    // *****************************************************************
    // getRange
    // *****************************************************************
    /**
     * Gets the range specification for the minor tick marks.
     *
     @return AxisMinorTickMarkRangeEnum  The minor tick mark range.
     */
    public final synchronized AxisMinorTickMarkRangeEnum getRange()
    {
        // Return first parent's value
        return((AxisBase)_vecParents.elementAt(0)).getMinorTickMarkRange();
    }

    // *****************************************************************
    // setRange
    // *****************************************************************
    /**
     * Sets the range specification for the minor tick marks.
     *
     @param range The new minor tick mark range.
     */
    public final synchronized void
        setRange(AxisMinorTickMarkRangeEnum range)
    {
        // Every parent receives the same range constant.
        int i;
        // Loop through parents and set property
        for (i = 0; i < _vecParents.size(); i++)
            ((AxisBase)_vecParents.elementAt(i)).setMinorTickMarkRange(range);
    }

    // *****************************************************************
    // getFrequency
    // *****************************************************************
    /**
     * Gets the frequency of minor tick marks.
     *
     @return int  The minor tick mark frequency.
     */
    public final synchronized int getFrequency()
    {
        // Return first parent's value
        return((AxisBase)_vecParents.elementAt(0)).getMinorTickMarkFrequency();
    }

    // *****************************************************************
    // setFrequency
    // *****************************************************************
    /**
     * Sets the frequency of minor tick marks.
     *
     @param frequency The new minor tick mark frequency.
     */
    public final synchronized void setFrequency(int frequency)
    {
        // Frequency is forwarded as given. Zero and negative values are not rejected here.
        int i;
        // Loop through parents and set property
        for (i = 0; i < _vecParents.size(); i++)
            ((AxisBase)_vecParents.elementAt(i)).
                setMinorTickMarkFrequency(frequency);
    }

    // *****************************************************************
    // getLength
    // *****************************************************************
    /**
     * Gets the length of minor tick marks.
     *
     @return double  The minor tick mark length.
     */
    public final synchronized double getLength()
    {
        // Return first parent's value
        return((AxisBase)_vecParents.elementAt(0)).getMinorTickMarkLength();
    }

    // *****************************************************************
    // setLength
    // *****************************************************************
    /**
     * Sets the length of minor tick marks.
     *
     @param length  The new minor tick mark length.
     */
    public final synchronized void setLength(double length    )
    {
        // No range check is made here, so zero, negative or NaN lengths reach every axis.
        int i;
        // Loop through parents and set property
        for (i = 0; i < _vecParents.size(); i++)
            ((AxisBase)_vecParents.elementAt(i)).setMinorTickMarkLength(length);
    }

    // *****************************************************************
    // getClearance
    // *****************************************************************
    /**
     * Gets the clearance of minor tick marks.
     *
     @return double  The minor tick mark clearance.
     */
    public final synchronized double getClearance()
    {
        // Return first parent's value
        return((AxisBase)_vecParents.elementAt(0)).getMinorTickMarkClearance();
    }

    // *****************************************************************
    // setClearance
    // *****************************************************************
    /**
     * Sets the clearance of minor tick marks.
     *
     @param clearance  The new minor tick mark clearance.
     */
    public final synchronized void setClearance(double clearance    )
    {
        // Each parent stores the clearance. Reading it back reports only the first parent's value.
        int i;
        // Loop through parents and set property
        for (i = 0; i < _vecParents.size(); i++)
            ((AxisBase)_vecParents.elementAt(i)).
                setMinorTickMarkClearance(clearance);
    }

    // *****************************************************************
    // getColor
    // *****************************************************************
    /**
     * Gets the color of minor tick marks.
     *
     @return Color  The minor tick mark color.
     */
    public final synchronized Color getColor()
    {
        // Return first parent's value
        return((AxisBase)_vecParents.elementAt(0)).getMinorTickMarkColor();
    }

    // *****************************************************************
    // setColor
    // *****************************************************************
    /**
     * Sets the color of minor tick marks.
     *
     @param color  The new minor tick mark color.
     */
    public final synchronized void setColor(Color color    )
    {
        // The same Color reference goes to every parent, null included.
        int i;
        // Loop through parents and set property
        for (i = 0; i < _vecParents.size(); i++)
            ((AxisBase)_vecParents.elementAt(i)).setMinorTickMarkColor(color);
    }

    // *****************************************************************
    // getColorStyle
    // *****************************************************************
    /**
     * Gets the color style of minor tick marks.
     *
     @return AxisColorStyleEnum  The minor tick mark color style.
     */
    public final synchronized AxisColorStyleEnum getColorStyle()
    {
        // Return first parent's value
        return((AxisBase)_vecParents.elementAt(0)).
            getMinorTickMarkColorStyle();

    }

    // *****************************************************************
    // setColorStyle 
    // *****************************************************************
    /**
     * Sets the color style of minor tick marks.
     *
     @param colorStyle The new minor tick mark color style.
     */
    public final synchronized void setColorStyle(AxisColorStyleEnum colorStyle)
    {
        // Every parent receives the same color style constant.
        int i;
        // Loop through parents and set property
        for (i = 0; i < _vecParents.size(); i++)
            ((AxisBase)_vecParents.elementAt(i)).
                setMinorTickMarkColorStyle(colorStyle);
    }

    // *****************************************************************
    // getStyle
    // *****************************************************************
    /**
     * Gets the line style of minor tick marks.
     *
     @return int  The minor tick mark style.
     */
    public final synchronized int getStyle()
    {
        // Return first parent's value
        return((AxisBase)_vecParents.elementAt(0)).getMinorTickMarkStyle();
    }

    // *****************************************************************
    // setStyle
    // *****************************************************************
    /**
     * Sets the line style of minor tick marks.
     *
     @param style  The new minor tick mark style.
     */
    public final synchronized void setStyle(int style    )
    {
        // The int style is forwarded as is, not limited to known codes.
        int i;
        // Loop through parents and set property
        for (i = 0; i < _vecParents.size(); i++)
            ((AxisBase)_vecParents.elementAt(i)).setMinorTickMarkStyle(style);
    }

    // *****************************************************************
    // getWidth
    // *****************************************************************
    /**
     * Gets the width of minor tick marks.
     *
     @return double  The minor tick mark width.
     */
    public final synchronized double getWidth()
    {
        // Return first parent's value
        return((AxisBase)_vecParents.elementAt(0)).getMinorTickMarkWidth();
    }

    // *****************************************************************
    // setWidth
    // *****************************************************************
    /**
     * Sets the width of minor tick marks.
     *
     @param width  The new minor tick mark width.
     */
    public final synchronized void setWidth(double width)
    {
        // Width, like length, is forwarded without a range check.
        int i;
        // Loop through parents and set property
        for (i = 0; i < _vecParents.size(); i++)
            ((AxisBase)_vecParents.elementAt(i)).setMinorTickMarkWidth(width);
    }

    // *****************************************************************
    // getElement
    // *****************************************************************
    /**
     * Gets whether the minor tick marks are visible or not visible.
     *
     @return AxisElementStatusEnum The minor tick mark element status.
     */
    public final synchronized AxisElementStatusEnum getElement()
    {
        // Return first parent's value
        return((AxisBase)_vecParents.elementAt(0)).getMinorTickMarkElement();
    }

    // *****************************************************************
    // setElement
    // *****************************************************************
    /**
     * Sets whether the minor tick marks are visible or not visible.
     *
     @param element   The new minor tick mark element status.
     */
    public synchronized void setElement(AxisElementStatusEnum element    )
    {
        // Not final, unlike the other setters, so a subclass may override it. The getter stays
        // final and reads the first parent.
        int i;
        // Loop through parents and set property
        for (i = 0; i < _vecParents.size(); i++)
            ((AxisBase)_vecParents.elementAt(i)).
                setMinorTickMarkElement(element);
    }

    // *****************************************************************
    // resetProperty
    // *****************************************************************
    /**
     * Resets a minor tick mark property to its default value.
     *
     @param property  The minor tick mark property to be reset.
     */
    public synchronized void
        resetProperty(MinorTickMarksPropertyEnum property)
    {
        // Not final either. Each parent's resetMinorTickMarks decides what the given value, ALL
        // included, resets.
        int i;
        // Loop through parents and reset property
        for (i = 0; i < _vecParents.size(); i++)
            ((AxisBase)_vecParents.elementAt(i)).
                resetMinorTickMarks(property);
    }

} // MinorTickMarks
