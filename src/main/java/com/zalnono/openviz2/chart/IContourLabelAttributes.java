package com.zalnono.openviz2.chart;

import java.awt.Color;

/**
 * The label settings of a ContourChart, as handed out by its getContourLabelsAttributes
 * method. They apply to the labels of every curve.
 */
public interface IContourLabelAttributes
{
    /**
     * Returns how labels are turned along the curves.
     * @return the angle mode.
     */
    public AngleModeEnum getAngleMode();

    /**
     * Sets how labels are turned along the curves; UPRIGHT keeps them from reading upside
     * down.
     * @param angleMode the angle mode.
     */
    public void setAngleMode(AngleModeEnum angleMode);

    public boolean getShowFrames();
    public void setShowFrames(boolean showFrames);

    public Color getFrameBackgroundColor();
    public void setFrameBackgroundColor(Color color);

    public double getFrameVerticalGap();
    public void setFrameVerticalGap(double gap);

    public double getFrameHorizontalGap();
    public void setFrameHorizontalGap(double gap);

    /**
     * Returns the lowest label angle, in degrees, from -180.
     * @return the minimum angle.
     */
    public double getMinAngleRange();
    public void setMinAngleRange(double minAngle);

    /**
     * Returns the highest label angle, in degrees, up to 180.
     * @return the maximum angle.
     */
    public double getMaxAngleRange();
    public void setMaxAngleRange(double maxAngle);

    /**
     * Sets one or all of the properties back to their defaults.
     * @param property the property, or ALL.
     */
    public void resetProperty(ContourLabelAttributesPropertyEnum property);
}
