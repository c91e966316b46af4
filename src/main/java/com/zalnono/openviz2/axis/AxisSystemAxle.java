/*
 * Axle for an axis system whose setElement records the status and a set flag, calls Axle's
 * setElement, then calls sendUpdateNeeded on the owning AxisSystem; the flag shows whether any
 * status was ever set.
 */
package com.zalnono.openviz2.axis;

class AxisSystemAxle extends Axle
{

    private AxisSystem axisSystem;

    private boolean elementSet;
    private AxisElementStatusEnum element;

    protected AxisSystemAxle(AxisSystem axisSystem)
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

    public final synchronized boolean isAxleElementSet()
    {
	return elementSet;
    }

    public final synchronized AxisElementStatusEnum getAxleElement()
    {
	return element;
    }
}
