/*
 * Wraps the axis-system labels so that setElement also keeps the status and a set flag before
 * calling sendUpdateNeeded on the owning AxisSystem, letting that system later ask whether a
 * labels status was ever given.
 */
package com.zalnono.openviz2.axis;

class AxisSystemAxisLabels extends AxisLabels
{

    private AxisSystem axisSystem;

    private boolean elementSet;
    private AxisElementStatusEnum element;

    protected AxisSystemAxisLabels(AxisSystem axisSystem)
    {
        this.axisSystem = axisSystem;
    }

    public final synchronized void setElement(AxisElementStatusEnum element)
    {
        elementSet = true;
        this.element = element;
        super.setElement(element);
        axisSystem.sendUpdateNeeded();
    }

    public final synchronized boolean isAxisLabelsElementSet()
    {
        return elementSet;
    }

    public final synchronized AxisElementStatusEnum getAxisLabelsElement()
    {
        return element;
    }
}
