package com.zalnono.openviz2.axis;

import java.util.Vector;

/**
 * Discrete style that forwards its properties to every parent axis.
 *
 */
class DiscreteStyle
        implements IDiscreteStyle
{
    protected DiscreteAxisBase _parent;

    /**
     * The parent axes that receive the style properties.
     */
    protected Vector _vecParents;

    protected DiscreteStyle()
    {
        _vecParents = new Vector();
    }

    /**
     * @param parent com.zalnono.openviz2.axis.DiscreteAxisBase
     */
    protected DiscreteStyle(DiscreteAxisBase parent)
    {
        _vecParents = new Vector();
        _vecParents.addElement(parent);
    }

    /**
     * Adds a parent axis.
     *
     * @param parent com.zalnono.openviz2.axis.DiscreteAxisBase
     */
    protected void setParent(DiscreteAxisBase parent)
    {
        _vecParents.addElement(parent);
    }

    /**
     * Removes all parent axes.
     *
     */
    protected void removeParents()
    {
        _vecParents.removeAllElements();
    }

    /**
     * @return    the label fitting property for the axis.
     */
    public final synchronized AxisLabelFittingEnum getLabelFitting()
    {
        return ((DiscreteAxisBase) _vecParents.elementAt(0)).getLabelFitting();
    }

    /**
     * @param      labelFitting    the label fitting property for the axis.
     */
    public final synchronized void setLabelFitting(AxisLabelFittingEnum labelFitting)
    {
        for (int i = 0; i < _vecParents.size(); i++)
        {
            ((DiscreteAxisBase) _vecParents.elementAt(i)).setLabelFitting(labelFitting);
        }
    }

    /**
     * @param      labelRotation    the label rotation property for the axis.
     */
    public final synchronized void setLabelRotation(AxisLabelRotationEnum labelRotation)
    {
        for (int i = 0; i < _vecParents.size(); i++)
        {
            ((DiscreteAxisBase) _vecParents.elementAt(i)).setLabelRotation(labelRotation);
        }
    }

    /**
     * @return    the label rotation property for the axis.
     */
    public final synchronized AxisLabelRotationEnum getLabelRotation()
    {
        return ((DiscreteAxisBase) _vecParents.elementAt(0)).getLabelRotation();
    }

    /**
     * @return    the max label length property for the axis.
     */
    public final synchronized int getMaxLabelLength()
    {
        return ((DiscreteAxisBase) _vecParents.elementAt(0)).getMaxLabelLength();
    }

    /**
     * @param      maxLabelLength    the max label length property for the axis.
     */
    public final synchronized void setMaxLabelLength(int maxLabelLength)
    {
        for (int i = 0; i < _vecParents.size(); i++)
        {
            ((DiscreteAxisBase) _vecParents.elementAt(i)).setMaxLabelLength(maxLabelLength);
        }
    }

    /**
     * @return    the label ellipsis property for the axis.
     */
    public final synchronized String getLabelEllipsis()
    {
        return ((DiscreteAxisBase) _vecParents.elementAt(0)).getLabelEllipsis();
    }

    /**
     * @param      labelEllipsis    the label ellipsis property for the axis.
     */
    public final synchronized void setLabelEllipsis(String labelEllipsis)
    {
        for (int i = 0; i < _vecParents.size(); i++)
        {
            ((DiscreteAxisBase) _vecParents.elementAt(i)).setLabelEllipsis(labelEllipsis);
        }
    }

    /**
     * @return    the label format property for the axis.
     */
    public final synchronized String getLabelFormat()
    {
        return ((DiscreteAxisBase) _vecParents.elementAt(0)).getLabelFormat();
    }

    /**
     * @param      labelFormat    the label format property for the axis.
     */
    public final synchronized void setLabelFormat(String labelFormat)
    {
        for (int i = 0; i < _vecParents.size(); i++)
        {
            ((DiscreteAxisBase) _vecParents.elementAt(i)).setLabelFormat(labelFormat);
        }
    }

    /**
     * Restores the default of a specified property on every parent axis.
     *
     */
    public synchronized void resetProperty(DiscreteStylePropertyEnum property)
    {
        for (int i = 0; i < _vecParents.size(); i++)
        {
            ((DiscreteAxisBase) _vecParents.elementAt(i)).resetDiscreteStyleProperty(property);
        }
    }
}
