package com.zalnono.openviz2.axis;

import java.util.Vector;

/**
 * Hierarchical style that forwards its properties to every parent axis.
 *
 */
class HierarchicalStyle
        implements IHierarchicalStyle
{
    /**
     * The parent axes that receive the style properties.
     */
    protected Vector _vecParents;

    /**
     * The labels level objects created so far.
     */
    protected Vector _vecLabelsLevel;

    protected HierarchicalStyle()
    {
        _vecParents = new Vector();
        _vecLabelsLevel = new Vector();
    }

    protected HierarchicalStyle(DiscreteAxisBase parent)
    {
        _vecParents = new Vector();
        _vecLabelsLevel = new Vector();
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
     * @return    the enabled property for the axis.
     */
    public final synchronized boolean getEnabled()
    {
        return ((DiscreteAxisBase) _vecParents.elementAt(0)).getHierarchicalStyleEnabled();
    }

    /**
     * @param      enabled    the enabled property for the axis.
     */
    public final synchronized void setEnabled(boolean enabled)
    {
        for (int i = 0; i < _vecParents.size(); i++)
        {
            ((DiscreteAxisBase) _vecParents.elementAt(i)).setHierarchicalStyleEnabled(enabled);
        }
    }

    /**
     * @return    the layout property for the axis.
     */
    public final synchronized AxisHierarchicalLayoutEnum getLayout()
    {
        return ((DiscreteAxisBase) _vecParents.elementAt(0)).getHierarchicalLayout();
    }

    /**
     * @param      layout    the layout property for the axis.
     */
    public final synchronized void setLayout(AxisHierarchicalLayoutEnum layout)
    {
        for (int i = 0; i < _vecParents.size(); i++)
        {
            ((DiscreteAxisBase) _vecParents.elementAt(i)).setHierarchicalLayout(layout);
        }
    }

    /**
     * @return    the Rolled Up Label Prefix property for the axis.
     */
    public final synchronized String getRolledUpLabelPrefix()
    {
        return ((DiscreteAxisBase) _vecParents.elementAt(0)).getRolledUpLabelPrefix();
    }

    /**
     * @param      rolledUpLabelPrefix    the Rolled Up Label Prefix property for the axis.
     */
    public final synchronized void setRolledUpLabelPrefix(String rolledUpLabelPrefix)
    {
        for (int i = 0; i < _vecParents.size(); i++)
        {
            ((DiscreteAxisBase) _vecParents.elementAt(i)).setRolledUpLabelPrefix(rolledUpLabelPrefix);
        }
    }

    /**
     * Gets the labels of a depth, creating them if needed.
     *
     * @param      depth    the axis level at which there a labels level to attain.
     */
    public final synchronized IAxisLabels getLabelsAtDepth(int depth)
    {
        if (depth < 0)
        {
            return null;
        }

        for (int index = 0; index < _vecLabelsLevel.size(); index++)
        {
            if (((AxisLabelsLevel) _vecLabelsLevel.elementAt(index)).getLevel() == depth)
            {
                return (IAxisLabels) _vecLabelsLevel.elementAt(index);
            }
        }

        // Create a new Labels Level object.
        AxisLabelsLevel labelsLevel = new AxisLabelsLevel();

        if (labelsLevel == null)
        {
            return null;
        }

        labelsLevel.setParent((DiscreteAxisBase) _vecParents.elementAt(0));
        labelsLevel.setLevel(depth);
        _vecLabelsLevel.addElement(labelsLevel);

        return labelsLevel;
    }

    /**
     * Tells whether labels of a depth have been created.
     *
     * @param      depth    the axis level at which there a labels level to attain.
     */
    protected boolean labelsLevelExists(int depth)
    {
        for (int index = 0; index < _vecLabelsLevel.size(); index++)
        {
            if (((AxisLabelsLevel) _vecLabelsLevel.elementAt(index)).getLevel() == depth)
            {
                return true;
            }
        }

        return false;
    }

    /**
     * Gets the labels level of a depth, creating it if needed.
     *
     * @param      depth    the axis level at which there a labels level to attain.
     */
    protected AxisLabelsLevel getLabelsLevel(int depth)
    {
        if (depth < 0)
        {
            return null;
        }

        for (int index = 0; index < _vecLabelsLevel.size(); index++)
        {
            if (((AxisLabelsLevel) _vecLabelsLevel.elementAt(index)).getLevel() == depth)
            {
                return (AxisLabelsLevel) _vecLabelsLevel.elementAt(index);
            }
        }

        // Create a new Labels Level object.
        AxisLabelsLevel labelsLevel = new AxisLabelsLevel();

        if (labelsLevel == null)
        {
            return null;
        }

        labelsLevel.setParent((DiscreteAxisBase) _vecParents.elementAt(0));
        labelsLevel.setLevel(depth);
        _vecLabelsLevel.addElement(labelsLevel);

        return labelsLevel;
    }

    /**
     * Restores the default of a specified property on every parent axis.
     *
     */
    public synchronized void resetProperty(HierarchicalStylePropertyEnum property)
    {
        for (int i = 0; i < _vecParents.size(); i++)
        {
            ((DiscreteAxisBase) _vecParents.elementAt(i)).resetHierarchicalStyleProperty(property);
        }
    }

}
