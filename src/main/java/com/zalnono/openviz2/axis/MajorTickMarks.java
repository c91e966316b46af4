package com.zalnono.openviz2.axis;

import java.awt.Color;
import java.util.Vector;

/**
 * The MajorTickMarks object contains properties for setting the 
 * appearance of an axis' major tick marks.
 * <p>Each property is read from the first parent axis and is set on
 * every parent axis.</p>
 * <p>This class implements the IMajorTickMarks interface.</p>
 */

// *********************************************************************
// MajorTickMarks
// *********************************************************************
class MajorTickMarks implements IMajorTickMarks
{

    /** Copyright */
    private static final String COPYRIGHT = "Copyright 1997-2000 Example Vendor";

    // Parents
    /** The parent axes.*/
    protected Vector _vecParents;

    // *****************************************************************
    // MajorTickMarks
    // *****************************************************************
    /**
     * Constructor
     */
    protected MajorTickMarks()
    {
        // Leaves the parent list empty. Until setParent adds an axis, every getter throws
        // ArrayIndexOutOfBoundsException from elementAt(0), and setters and resetProperty do
        // nothing.
        super();
        // Allocate parents vector
        _vecParents = new Vector();
    }

    // *****************************************************************
    // MajorTickMarks 
    // *****************************************************************
    /**
     * Constructor
     *
     @param base  The AxisBase instance.
     */
    protected MajorTickMarks(AxisBase base)
    {
        super();
        // Allocate parents vector and add first parent
        _vecParents = new Vector();
        // This axis becomes element 0, which every getter reads. A null base is stored as given
        // and causes a NullPointerException on the first get or set.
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
        // Appends without a duplicate check, so an axis added twice receives every set and reset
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
        // After this the getters throw until a parent is added again, and sets and resets become
        // no-ops. The axes themselves are not touched and keep the values last set on them.
        _vecParents.removeAllElements();
    }

    // *****************************************************************
    // getJustification
    // *****************************************************************
    /**
     * Gets the placement of major tick marks along the axis line.
     *
     @return AxisTickMarkJustificationEnum   The major tick mark justification.
     */
    public final synchronized AxisTickMarkJustificationEnum
        getJustification()
    {
        // Return first parent's value
        return((AxisBase)_vecParents.elementAt(0)).
            getMajorTickMarkJustification();
    }

    // *****************************************************************
    // setJustification
    // *****************************************************************
    /**
     * Sets the placement of major tick marks along the axis line.
     *
     @param justification  The new major tick mark justification.
     */
    public final synchronized void setJustification(AxisTickMarkJustificationEnum justification    )
    {
        // Parents are updated in the order they were added. If one parent's setter throws, the
        // parents before it already hold the new value and those after it keep the old one. The
        // value is passed on unchanged, with no check here.
        int i;
        // Loop through parents and set property
        for (i = 0; i < _vecParents.size(); i++)
            ((AxisBase)_vecParents.elementAt(i)).
                setMajorTickMarkJustification(justification);
    }

    // *****************************************************************
    // getLength
    // *****************************************************************
    /**
     * Gets the length of major tick marks.
     *
     @return double  The major tick mark length.
     */
    public final synchronized double getLength()
    {
        // Return first parent's value
        return((AxisBase)_vecParents.elementAt(0)).getMajorTickMarkLength();
    }

    // *****************************************************************
    // setLength
    // *****************************************************************
    /**
     * Sets the length of major tick marks.
     *
     @param length  The new major tick mark length.
     */
    public final synchronized void setLength(double length    )
    {
        // Length goes to each parent as given. No range check is made here, so zero, negative or
        // NaN values reach every axis.
        int i;
        // Loop through parents and set property
        for (i = 0; i < _vecParents.size(); i++)
            ((AxisBase)_vecParents.elementAt(i)).setMajorTickMarkLength(length);
    }

    // *****************************************************************
    // getClearance
    // *****************************************************************
    /**
     * Gets the clearance of major tick marks.
     *
     @return double  The major tick mark clearance.
     */
    public final synchronized double getClearance()
    {
        // Return first parent's value
        return((AxisBase)_vecParents.elementAt(0)).getMajorTickMarkClearance();
    }

    // *****************************************************************
    // setClearance
    // *****************************************************************
    /**
     * Sets the clearance of major tick marks.
     *
     @param clearance  The new major tick mark clearance.
     */
    public final synchronized void setClearance(double clearance    )
    {
        // Each parent gets its own copy of the clearance. Reading it back reports only the first
        // parent's value, even if another parent was changed directly.
        int i;
        // Loop through parents and set property
        for (i = 0; i < _vecParents.size(); i++)
            ((AxisBase)_vecParents.elementAt(i)).setMajorTickMarkClearance(
                clearance);
    }

    // *****************************************************************
    // getColor
    // *****************************************************************
    /**
     * Gets the color of major tick marks.
     *
     @return Color  The major tick mark color.
     */
    public final synchronized Color getColor()
    {
        // Return first parent's value
        return((AxisBase)_vecParents.elementAt(0)).getMajorTickMarkColor();
    }

    // *****************************************************************
    // setColor
    // *****************************************************************
    /**
     * Sets the color of major tick marks.
     *
     @param color  The new major tick mark color.
     */
    public final synchronized void setColor(Color color    )
    {
        // The same Color reference is handed to every parent. A null color is passed through as
        // well.
        int i;
        // Loop through parents and set property
        for (i = 0; i < _vecParents.size(); i++)
            ((AxisBase)_vecParents.elementAt(i)).setMajorTickMarkColor(color);
    }

    // *****************************************************************
    // getColorStyle
    // *****************************************************************
    /**
     * Gets the color style of major tick marks.
     *
     @return AxisColorStyleEnum  The major tick mark color style.
     */
    public final synchronized AxisColorStyleEnum getColorStyle()
    {
        // Return first parent's value
        return((AxisBase)_vecParents.elementAt(0)).getMajorTickMarkColorStyle();

    }

    // *****************************************************************
    // setColorStyle 
    // *****************************************************************
    /**
     * Sets the color style of major tick marks.
     *
     @param colorStyle The new major tick mark color style.
     */
    public final synchronized void setColorStyle(AxisColorStyleEnum colorStyle)
    {
        // Every parent receives the same enum constant, in insertion order.
        int i;
        // Loop through parents and set property
        for (i = 0; i < _vecParents.size(); i++)
            ((AxisBase)_vecParents.elementAt(i)).
                setMajorTickMarkColorStyle(colorStyle);
    }

    // *****************************************************************
    // getStyle
    // *****************************************************************
    /**
     * Gets the line style of major tick marks.
     *
     @return int  The major tick mark style.
     */
    public final synchronized int getStyle()
    {
        // Return first parent's value
        return((AxisBase)_vecParents.elementAt(0)).getMajorTickMarkStyle();
    }

    // *****************************************************************
    // setStyle
    // *****************************************************************
    /**
     * Sets the line style of major tick marks.
     *
     @param style  The new major tick mark style.
     */
    public final synchronized void setStyle(int style)
    {
        // The int style is forwarded as is. Nothing here limits it to a set of known codes.
        int i;
        // Loop through parents and set property
        for (i = 0; i < _vecParents.size(); i++)
            ((AxisBase)_vecParents.elementAt(i)).setMajorTickMarkStyle(style);
    }

    // *****************************************************************
    // getWidth
    // *****************************************************************
    /**
     * Gets the width of major tick marks.
     *
     @return double  The major tick mark width.
     */
    public final synchronized double getWidth()
    {
        // Return first parent's value
        return((AxisBase)_vecParents.elementAt(0)).getMajorTickMarkWidth();
    }

    // *****************************************************************
    // setWidth
    // *****************************************************************
    /**
     * Sets the width of major tick marks.
     *
     @param width  The new major tick mark width.
     */
    public final synchronized void setWidth(double width    )
    {
        // Width, like length, is forwarded without any range check.
        int i;
        // Loop through parents and set property
        for (i = 0; i < _vecParents.size(); i++)
            ((AxisBase)_vecParents.elementAt(i)).setMajorTickMarkWidth(width);
    }

    // *****************************************************************
    // getElement
    // *****************************************************************
    /**
     * Gets whether the major tick marks are visible or not visible.
     *
     @return AxisElementStatusEnum The major tick mark element status.
     */
    public final synchronized AxisElementStatusEnum getElement()
    {
        // Return first parent's value
        return((AxisBase)_vecParents.elementAt(0)).getMajorTickMarkElement();
    }

    // *****************************************************************
    // setElement
    // *****************************************************************
    /**
     * Sets whether the major tick marks are visible or not visible.
     *
     @param element   The new major tick mark element status.
     */
    public synchronized void setElement(AxisElementStatusEnum element    )
    {
        // Unlike the other setters this method is not final, so a subclass may override it. The
        // matching getter stays final and still reads the first parent.
        int i;
        // Loop through parents and set property
        for (i = 0; i < _vecParents.size(); i++)
            ((AxisBase)_vecParents.elementAt(i)).setMajorTickMarkElement(
                element);
    }

    // *****************************************************************
    // getEnds()
    // *****************************************************************
    /**
     * Gets how the major tick marks appear at the ends of the axis line.
     *
     @return AxisElementEndsEnum The major tick mark ends.
     */
    public final synchronized AxisElementEndsEnum getEnds()
    {
        // Return first parent's value
        return((AxisBase)_vecParents.elementAt(0)).getMajorTickMarkEnds();
    }

    // *****************************************************************
    // setEnds()
    // *****************************************************************
    /**
     * Sets how the major tick marks appear at the ends of the axis line.
     *
     @param ends   The new major tick mark element ends.
     */
    public final synchronized
        void setEnds(AxisElementEndsEnum ends    )
    {
        // Same fan-out as the other setters. Each parent gets the same ends constant.
        int i;
        // Loop through parents and set property
        for (i = 0; i < _vecParents.size(); i++)
            ((AxisBase)_vecParents.elementAt(i)).setMajorTickMarkEnds(ends);
    }

    // *****************************************************************
    // resetProperty
    // *****************************************************************
    /**
     * Resets a major tick mark property to its default value.
     *
     @param property  The major tick mark property to be reset.
     */
    public synchronized void
        resetProperty(MajorTickMarksPropertyEnum property)
    {
        // Not final, like setElement. The enum value, ALL included, is handed to each parent's
        // resetMajorTickMarks, which decides what is reset for each value.
        int i;
        // Loop through parents and reset property
        for (i = 0; i < _vecParents.size(); i++)
            ((AxisBase)_vecParents.elementAt(i)).resetMajorTickMarks(property);
    }

} // MajorTickMarks
