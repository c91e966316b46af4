package com.zalnono.openviz2.chart;

/**
 * One region of a ContourChart, between two consecutive levels, as handed out by its
 * getRegion and getPickedRegion methods.
 */
public interface IContourRegion
{
    /**
     * Returns the lower level of the region.
     * @return the minimum isolevel.
     */
    public double getMinLevel();

    /**
     * Returns the upper level of the region.
     * @return the maximum isolevel.
     */
    public double getMaxLevel();

    /**
     * Returns whether the region is drawn, or null if not set on this region, in which case
     * the chart's setting applies.
     * @return the region's own setting, or null.
     */
    public Boolean getShowRegion();

    /**
     * Sets whether the region is drawn; null removes the setting.
     * @param showRegion the setting, or null.
     */
    public void setShowRegion(Boolean showRegion);

    /**
     * Removes the region's own value of one or all of its properties.
     * @param property the property, or ALL.
     */
    public void resetProperty(ContourRegionPropertyEnum property);
}
