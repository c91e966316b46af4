package com.zalnono.openviz2.axis;

import java.awt.Color;
import java.util.Vector;

/**
 * The MinorTickLines object contains properties that set the 
 * appearance of an axis' minor tick lines.
 * <p>Each property is read from the first parent axis and is set on
 * every parent axis.</p>
 * <p>This class implements the IMinorTickLines interface.</p>
 */

// *********************************************************************
// MinorTickLines
// *********************************************************************
class MinorTickLines implements IMinorTickLines
{

    /** Copyright */
    private static final String COPYRIGHT = "Copyright 1997-2000 Example Vendor";

    // Parents
    /** The parent axes.*/
    protected Vector _vecParents;

    // *****************************************************************
    // MinorTickLines
    // *****************************************************************
    /**
     * Constructor
     */
    protected MinorTickLines()
    {
        // Leaves the parent list empty. Getters throw ArrayIndexOutOfBoundsException from
        // elementAt(0) until setParent is called, while setters and resetProperty do nothing.
        super();
        // Allocate parents vector
        _vecParents = new Vector();
    }

    // *****************************************************************
    // MinorTickLines 
    // *****************************************************************
    /**
     * Constructor
     *
     @param base  The AxisBase instance.
     */
    protected MinorTickLines(AxisBase base)
    {
        super();
        // Allocate parents vector and add first parent
        _vecParents = new Vector();
        // This axis becomes element 0, the one every getter reads. A null base fails with
        // NullPointerException on first use.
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
        // No duplicate check. An axis added twice is set and reset twice, and only the first axis
        // added decides what getters return.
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
        // Getters throw again until a new parent is added. The axes keep the values last set on
        // them.
        _vecParents.removeAllElements();
    }

    // *****************************************************************
    // getColor
    // *****************************************************************
    /**
     * Gets the minor tick line color.
     *
     @return Color  The minor tick line color.
     */
    public final synchronized Color getColor()
    {
        // Return first parent's value
        return((AxisBase)_vecParents.elementAt(0)).getMinorTickLineColor();
    }

    // *****************************************************************
    // setColor
    // *****************************************************************
    /**
     * Sets the minor tick line color.
     *
     @param color  The new minor tick line color.
     */
    public final synchronized void setColor(Color color    )
    {
        // Parents are updated in insertion order. If one throws, earlier parents already hold the
        // new color and later ones do not. The same Color reference, null included, goes to each.
        int i;
        // Loop through parents and set property
        for (i = 0; i < _vecParents.size(); i++)
            ((AxisBase)_vecParents.elementAt(i)).setMinorTickLineColor(color);
    }

    // *****************************************************************
    // getColorStyle
    // *****************************************************************
    /**
     * Gets the color style of minor tick lines.
     *
     @return AxisColorStyleEnum  The minor tick line color style.
     */
    public final synchronized AxisColorStyleEnum getColorStyle()
    {
        // Return first parent's value
        return((AxisBase)_vecParents.elementAt(0)).getMinorTickLineColorStyle();

    }

    // *****************************************************************
    // setColorStyle 
    // *****************************************************************
    /**
     * Sets the color style of minor tick lines.
     *
     @param colorStyle The new minor tick line color style.
     */
    public final synchronized void setColorStyle(AxisColorStyleEnum colorStyle)
    {
        // Every parent receives the same enum constant.
        int i;
        // Loop through parents and set property
        for (i = 0; i < _vecParents.size(); i++)
            ((AxisBase)_vecParents.elementAt(i)).
                setMinorTickLineColorStyle(colorStyle);
    }

    // *****************************************************************
    // getStyle
    // *****************************************************************
    /**
     * Gets the line style of minor tick lines.
     *
     @return int  The minor tick line style.
     */
    public final synchronized int getStyle()
    {
        // Return first parent's value
        return((AxisBase)_vecParents.elementAt(0)).getMinorTickLineStyle();
    }

    // *****************************************************************
    // setStyle
    // *****************************************************************
    /**
     * Sets the line style of minor tick lines.
     *
     @param style  The new minor tick line style.
     */
    public final synchronized void setStyle(int style    )
    {
        // The int style is forwarded unchecked.
        int i;
        // Loop through parents and set property
        for (i = 0; i < _vecParents.size(); i++)
            ((AxisBase)_vecParents.elementAt(i)).setMinorTickLineStyle(style);
    }

    // *****************************************************************
    // getWidth
    // *****************************************************************
    /**
     * Gets the minor tick line width.
     *
     @return double  The minor tick line width.
     */
    public final synchronized double getWidth()
    {
        // Return first parent's value
        return((AxisBase)_vecParents.elementAt(0)).getMinorTickLineWidth();
    }

    // *****************************************************************
    // setWidth
    // *****************************************************************
    /**
     * Sets the width of minor tick lines.
     *
     @param width  The new minor tick line width.
     */
    public final synchronized void setWidth(double width    )
    {
        // No range check here, so zero, negative or NaN widths reach every axis.
        int i;
        // Loop through parents and set property
        for (i = 0; i < _vecParents.size(); i++)
            ((AxisBase)_vecParents.elementAt(i)).setMinorTickLineWidth(width);
    }

    // *****************************************************************
    // getElement
    // *****************************************************************
    /**
     * Gets whether the minor tick lines are visible or not visible.
     *
     @return AxisElementStatusEnum The minor tick line element status.
     */
    public final synchronized AxisElementStatusEnum getElement()
    {
        // Return first parent's value
        return((AxisBase)_vecParents.elementAt(0)).getMinorTickLineElement();
    }

    // *****************************************************************
    // setElement
    // *****************************************************************
    /**
     * Sets whether the minor tick lines are visible or not visible.
     *
     @param element   The new minor tick line element status.
     */
    public synchronized void setElement(AxisElementStatusEnum element    )
    {
        // Not final, unlike the other setters, so a subclass may override it. The getter still
        // reads only the first parent.
        int i;
        // Loop through parents and set property
        for (i = 0; i < _vecParents.size(); i++)
            ((AxisBase)_vecParents.elementAt(i)).setMinorTickLineElement(
                element);
    }

    // *****************************************************************
    // resetProperty
    // *****************************************************************
    /**
     * Resets a minor tick line property to its default value.
     *
     @param property  The minor tick line property to be reset.
     */
    public synchronized void
        resetProperty(MinorTickLinesPropertyEnum property)
    {
        // Not final either. Each parent's resetMinorTickLines decides what the given value, ALL
        // included, resets.
        int i;
        // Loop through parents and reset property
        for (i = 0; i < _vecParents.size(); i++)
            ((AxisBase)_vecParents.elementAt(i)).resetMinorTickLines(property);
    }  

} // MinorTickLines
